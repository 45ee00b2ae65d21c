package com.melsator.popstar4;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
