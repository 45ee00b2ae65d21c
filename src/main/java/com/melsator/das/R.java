package com.melsator.das;

public final class R {
    public static final class id {
        public static final int umeng_common_icon_view = 2131296256;
        public static final int umeng_common_notification = 2131296260;
        public static final int umeng_common_notification_controller = 2131296257;
        public static final int umeng_common_progress_bar = 2131296263;
        public static final int umeng_common_progress_text = 2131296262;
        public static final int umeng_common_rich_notification_cancel = 2131296259;
        public static final int umeng_common_rich_notification_continue = 2131296258;
        public static final int umeng_common_title = 2131296261;
    }
    
    public static final class layout {
        public static final int umeng_common_download_notification = 2130903040;
    }
    
    public static final class string {
        public static final int umeng_common_action_cancel = 2131099712;
        public static final int umeng_common_action_continue = 2131099711;
        public static final int umeng_common_action_info_exist = 2131099708;
        public static final int umeng_common_action_pause = 2131099710;
        public static final int umeng_common_download_failed = 2131099718;
        public static final int umeng_common_download_finish = 2131099719;
        public static final int umeng_common_download_notification_prefix = 2131099713;
        public static final int umeng_common_icon = 2131099722;
        public static final int umeng_common_info_interrupt = 2131099709;
        public static final int umeng_common_network_break_alert = 2131099717;
        public static final int umeng_common_patch_finish = 2131099720;
        public static final int umeng_common_pause_notification_prefix = 2131099714;
        public static final int umeng_common_silent_download_finish = 2131099721;
        public static final int umeng_common_start_download_notification = 2131099715;
        public static final int umeng_common_start_patch_notification = 2131099716;
    }
    
    public static final class drawable {
        public static final int umeng_common_gradient_green = 2130837505;
        public static final int umeng_common_gradient_orange = 2130837506;
        public static final int umeng_common_gradient_red = 2130837507;
    }
}
