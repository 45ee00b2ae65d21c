/*
 * Stand-in for the game's native library (Cocos2d-x C++ side). It gives pay ids made from payId
 * and opId, and writes each result that Java hands back to the Android log under the tag "game".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logInfo(JNIEnv *env, const char *message) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, message));
}

static jstring makePayId(JNIEnv *env, const char *kind, jint payId, jint opId) {
	char id[64];
	snprintf(id, sizeof id, "%s-%d-%d", kind, (int) payId, (int) opId);
	return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jstring JNICALL Java_com_melsator_popstar4_AppActivity_getPayChargeId(JNIEnv *env,
		jobject self, jint payId, jint opId) {
	return makePayId(env, "charge", payId, opId);
}

JNIEXPORT jstring JNICALL Java_com_melsator_popstar4_AppActivity_getPayRequestId(JNIEnv *env,
		jobject self, jint payId, jint opId) {
	return makePayId(env, "request", payId, opId);
}

JNIEXPORT void JNICALL Java_com_melsator_popstar4_AppActivity_payResult(JNIEnv *env,
		jobject self, jint code, jstring requestId, jint opId) {
	const char *id = (*env)->GetStringUTFChars(env, requestId, NULL);
	char message[128];
	snprintf(message, sizeof message, "payResult %d %s %d", (int) code, id, (int) opId);
	(*env)->ReleaseStringUTFChars(env, requestId, id);
	logInfo(env, message);
}

JNIEXPORT void JNICALL Java_com_melsator_popstar4_AppActivity_fetchNDResult(JNIEnv *env,
		jobject self, jboolean success, jstring data) {
	const char *body = (*env)->GetStringUTFChars(env, data, NULL);
	size_t size = strlen(body) + 32;
	char *message = malloc(size);
	snprintf(message, size, "fetchNDResult %s %s", success ? "true" : "false", body);
	(*env)->ReleaseStringUTFChars(env, data, body);
	logInfo(env, message);
	free(message);
}
