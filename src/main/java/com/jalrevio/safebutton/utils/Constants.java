/*
 * Gathers app-wide values: server result and error codes, request, dialog and fragment codes,
 * dialog tags, type and status strings matched as text, timing periods and map and location
 * settings. Most fields are compile-time constants that Java copies into every class that reads
 * them, so changing one means recompiling its readers. LOGGING_DIR, CHANNEL_ID, CHANNEL_NAME and
 * the four non-final parameter strings are not constants, so reading any of them runs this class's
 * initializer. That initializer calls SafeButtonApp.getInstance(), so the application object must
 * exist before any of those fields is first read.
 */
package com.jalrevio.safebutton.utils;

import com.jalrevio.safebutton.SafeButtonApp;

public class Constants {
    /**
     * Compared with the errorCode of a server reply; TimerPresenter treats only this value as
     * success.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final int NOTIFICATION_ID = 10001;
    public static final String PHONE_TYPE = "Phone";
    public static final String EMAIL_TYPE = "Email";
    public static final String TRACKER_TYPE = "Tracker";
    public static final String TRACK_BY_PARENT_TYPE = "TrackByParent";
    /**
     * Server error codes, all distinct from each other; callers match them by equality, so
     * changing a number changes which replies match.
     */
    public static final int CLIENT_NOT_FOUND_ERROR = 21;
    public static final int CLIENT_NOT_ACTIVE_ERROR = 22;
    public static final int WRONG_REGION_ERROR = 23;
    public static final int ACTIVATION_CODE_HAS_BEEN_USED_ERROR = 11;
    public static final int ACTIVE_CASE_NOT_FOUND_ERROR = 32;
    public static final int ENABLED_TRACKING_IS_NOT_FOUND_ERROR = 51;
    public static final int CHILDS_NOT_IN_PARENT_CONTROL_GROUP_ERROR = 63;
    public static final int PARENT_NOT_FOUND_ERROR = 61;
    public static final int PARENT_CONTROL_GROUP_NOT_FOUND_ERROR = 62;
    public static final String HOTLINE_PHONE = "+70000000000";
    public static final String HOTLINE_PHONE_FORMATTED = "8 (000) 0000000";
    public static final String HELP_SERVICE_PHONE = "112";
    public static final String HOTLINE_URL = "http://company.example";
    public static final String HOTLINE_PRIVACY_URL = "https://company.example/privacy";
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.jalrevio.safebutton";
    public static final String GOOGLE_MARKET_URL = "market://details?id=com.jalrevio.safebutton";
    public static final String RU_HOTLINE_URL = "https://www.company.example/";
    public static final String EN_HOTLINE_URL = "https://www.company.example/";
    public static final String RU_LANG = "ru";
    public static final String EN_LANG = "en";
    public static final String VK_URL = "https://vk.com/examplecompany ";
    public static final String FACEBOOK_URL = "https://www.facebook.com/examplecompany/?ref=bookmarks";
    public static final String INSTAGRAM_URL = "https://www.instagram.com/example_company/?hl=ru ";
    public static final String IMAGE_CROP_FOLDER_PATH = "SafeButton/crop";
    /**
     * Activation type strings sent with a case request; TimerPresenter sends
     * TIMER_ACTIVATION_TYPE.
     */
    public static final String ALARM_ACTIVATION_TYPE = "Alarm";
    public static final String TIMER_ACTIVATION_TYPE = "Timer";
    public static final String GPS_LOCATION_SOURCE = "GPS";
    public static final String NETWORK_LOCATION_SOURCE = "Network";
    public static final String SPECIFIED_LOCATION_SOURCE = "Specified";
    /**
     * A plain literal whose text merely contains "BuildConfig.CHILD_ID"; it reads no generated
     * build field.
     */
    public static final String CHILD_ID = "com.jalrevio.safebutton.BuildConfig.CHILD_ID";
    public static final String CLIENT_IS_ACTIVATED = "Activated";
    public static final String CLIENT_IS_NOT_ACTIVATED = "NotActivated";
    public static final String CASE_IS_PROCESSING = "Processing";
    public static final String CASE_IS_OPENED = "Opened";
    public static final String CASE_IS_DISABLED = "Disabled";
    public static final String USER_IS_CLIENT = "Client";
    public static final String USER_IS_CHILD = "Child";
    public static final String USER_IS_PARENT = "Parent";
    public static final String REGULAR_INFO_LOG_TYPE = "regular_info";
    public static final String ERROR_LOG_TYPE = "error";
    public static final String UNCAUGHT_EXCEPTION_LOG_TYPE = "uncaught_exception";
    public static final String SEND_LOG_TYPE = "send_log_type";
    public static final String SEND_LOG_MESSAGE = "send_log_message";
    /**
     * Two separate numeric ranges, 500 to 502 and 600 to 601, so a chat message code never equals
     * a consultation code.
     */
    public static final int CLIENT_CHAT_MESSAGE_TYPE_CODE = 500;
    public static final int OPERATOR_CHAT_MESSAGE_TYPE_CODE = 501;
    public static final int OPERATOR_HELLO_CHAT_MESSAGE_TYPE_CODE = 502;
    public static final int LAWYER_CONSULTATION_TYPE_CODE = 600;
    public static final int LEGAL_CONSULTATION_TYPE_CODE = 601;
    /**
     * CLIENT_CHAT_MESSAGE has the same text as USER_IS_CLIENT, so matching on the string alone
     * cannot tell the two apart.
     */
    public static final String CLIENT_CHAT_MESSAGE = "Client";
    public static final String HELLO_CHAT_MESSAGE = "OperatorHello";
    public static final String OPERATOR_CHAT_MESSAGE = "Operator";
    public static final String LAWYER_CONSULTATION_TYPE = "Lawyer";
    public static final String LEGAL_CONSULTATION_TYPE = "Legal";
    /**
     * TimerPresenter stores WRONG_REGION_DIALOG_TAG on its dialog and matches it back ignoring
     * case, so tags must stay distinct even ignoring case, as all of them here are.
     */
    public static final String LOGOUT_CONFIRM_DIALOG_TAG = "lougout_confirm_dialog_tag";
    public static final String CHAT_DIALOG_TAG = "chat_dialog_tag";
    public static final String REQUEST_REFUSED_DIALOG_TAG = "request_refused_dialog_tag";
    public static final String NO_NETWORK_DIALOG_TAG = "no_network_dialog_tag";
    public static final String GPS_DIALOG_TAG = "gps_dialog_tag";
    public static final String LOCATION_PERMISSION_DIALOG_TAG = "location_permisssion_dialog_tag";
    public static final String IMG_GET_DIALOG_TAG = "img_get_dialog_tag";
    public static final String SEND_LOG_REPORT_DIALOG_TAG = "send_log_report_dialog_tag";
    public static final String ROUTE_REPORT_DIALOG_TAG = "route_report_dialog_tag";
    public static final String TRACKER_CONFIRM_DIALOG_TAG = "tracker_confirm_dialog_tag";
    public static final String PLAN_DESCRIPTION_DIALOG_TAG = "plan_description_dialog_tag";
    public static final String TECHNICAL_INFO_DIALOG_TAG = "technical_info_dialog_tag";
    public static final String PHONE_TO_HELP_SERVICE_DIALOG_TAG = "phone_to_help_service_dialog_tag";
    public static final String ALARM_CANCEL_DIALOG_TAG = "alarm_cancel_dialog_tag";
    public static final String SERVICE_EXPIRED_DIALOG_TAG = "service_expired_dialog_tag";
    public static final String WRONG_REGION_DIALOG_TAG = "wrong_region_dialog_tag";
    public static final String CLOSE_APP_APPROVE_DIALOG_TAG = "close_app_approve_dialog_tag";
    public static final String SAVE_DATA_APPROVE_DIALOG_TAG = "save_data_approve_dialog_tag";
    public static final String SERVICE_TERMS_DIALOG_TAG = "service_terms_dialog_tag";
    public static final String ACTIVATION_ERROR_DIALOG_TAG = "activation_error_dialog_tag";
    public static final String MESSAGE_IS_SENT_DIALOG_TAG = "message_is_sent_dialog_tag";
    public static final String MESSAGE_IS_NOT_SENT_DIALOG_TAG = "message_is_not_sent_dialog_tag";
    public static final String DATA_IS_SAVED_DIALOG_TAG = "data_is_saved_dialog_tag";
    public static final String UPLOAD_IMAGE_DIALOG_TAG = "upload_image_dialog_tag";
    public static final String UPDATE_VERSION_DIALOG_TAG = "update_version_dialog_tag";
    public static final String ACT_COD_DIALOG_TAG = "act_dialog_tag";
    /**
     * Evaluated once, when the class initializes, as the cache directory path of the SafeButtonApp
     * instance.
     */
    public static final String LOGGING_DIR = SafeButtonApp.getInstance().getCacheDir().toString();
    public static final String  AGREEMENT_TYPE = "AgreementCheckboxType";
    public static final String Privacy_TYPE = "PrivacyCheckboxType";
    public static final String LOGGING_DEFAULT_SUBJECT = "SafeButton log report";
    public static final String LOGGING_DEFAULT_EMAIL = "issue.report@mail.example";
    public static final String LOGGING_DEFAULT_CONTENT = "SafeButton log report";
    public static final String GENERAL_CLIENT_INFO_TYPE = "GeneralInfo";
    public static final String GENERAL_CLIENT_UPDATE_TYPE = "UpdateInfo";
    public static final String ADDITIONAL_CLIENT_INFO_TYPE = "AdditionalInfo";
    public static final int SEND_LOG_REPORT_REQUEST_CODE = 12701;

    /**
     * Products like this are computed in int and only then widened to long; these stay small, but
     * a 30-day period written the same way, 30*24*60*60*1000 = 2,592,000,000, would exceed
     * Integer.MAX_VALUE and wrap before widening unless one factor were a long literal.
     */
    public static final long CHILD_LOC_OLD_MAX_MINUTES = 10 * 60 * 1000; // 10 minutes, max inactive child user location period in milliseconds
    public static final long SOS_BTN_SEND_TICK_STEP_IN_MILLIS = 1 * 1000;
    /**
     * Both tick steps equal 1000; SOS_BTN_SEND_IN_MILLIS further down is built from the SOS one.
     */
    public static final long TIMER_TICK_STEP_IN_MILLIS = 1 * 1000;
    /**
     * ONE_MINUTE_MILLIS is 60,000 and ONE_HOUR_MILLIS is 3,600,000, while ONE_DAY_HOURS counts
     * hours rather than milliseconds.
     */
    public static final long ONE_MINUTE_MILLIS = 1 * 60 * 1000;
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    public static final int ONE_DAY_HOURS = 24;
    /**
     * A millisecond count kept as int, unlike the long periods above.
     */
    public static final int ONE_SECOND = 1000;
    /**
     * These int millisecond periods evaluate to 10,000, 1,800,000, 10,000, 60,000, 30,000 and
     * 300,000, all far inside int range.
     */
    public static final int CASE_ACTIVATED_PERIOD_MILLIS = 10 * 1000;
    public static final int PASSIVE_PERIOD_MILLIS = 30 * 60 * 1000;
    public static final int FOREGROUND_SHORT_PERIOD_MILLIS = 10 * 1000;
    public static final int FOREGROUND_LONG_PERIOD_MILLIS = 60 * 1000;
    public static final int BACKGROUND_SHORT_PERIOD_MILLIS = 30 * 1000;
    public static final int BACKGROUND_LONG_PERIOD_MILLIS = 5 * 60 * 1000;
    /**
     * Evaluates to 15,000, and TRACK_DATA_PERIOD below evaluates to 1,800,000, the same number as
     * PASSIVE_PERIOD_MILLIS.
     */
    public static final long BLOCK_BUTTON_PERIOD = 15 * 1000;
    public static final long VIBRATE_PERIOD = 500;
    public static final long TRACK_DATA_PERIOD = 30 * 60 * 1000;
    public static final int CREATE_IMAGE = 100;
    public static final int LOAD_IMAGE = 101;
    public static final int APP_IS_BACKGROUND = 400;
    public static final int APP_IS_FOREGROUND = 401;
    /**
     * Dialog codes fill 700 to 708 with no gaps or repeats; SERVICE_TERMS_DIALOG_CODE (707) sits
     * further down, so check both places before adding one.
     */
    public static final int CHAT_DIALOG_CODE = 703;
    public static final int ALARM_CANCEL_DIALOG_CODE = 702;
    public static final int ACT_COD_DIALOG_CODE = 700;
    public static final int ACTIVATION_ERROR_DIALOG_CODE = 701;
    public static final int DATA_IS_SAVED_DIALOG_CODE = 704;
    public static final int GET_IMAGE_DIALOG_CODE = 705;
    public static final int SAVE_DATA_APPROVE_DIALOG_CODE = 706;
    public static final int UPLOAD_IMAGE_DIALOG_CODE = 708;
    /**
     * Fragment codes run from 1100 to 1116 without gaps, with TIMER_FRAG_CODE at 1113, so the next
     * free value is 1117.
     */
    public static final int ABOUT_COMPANY_FRAG_CODE = 1100;
    public static final int ADDITIONAL_CLIENT_INFO_FRAG_CODE = 1101;
    public static final int ALARM_FRAG_CODE = 1102;
    public static final int BUTTONS_FRAG_CODE = 1103;
    public static final int CONSULT_FRAG_CODE = 1104;
    public static final int GENERAL_CLIENT_INFO_FRAG_CODE = 1105;
    public static final int LOADING_FRAG_CODE = 1106;
    public static final int PC_ADD_CHILDREN_FRAG_CODE = 1107;
    public static final int PC_CHILD_FRAG_CODE = 1108;
    public static final int PC_CHILD_LOCK_REQUEST_FRAG_CODE = 1109;
    public static final int PC_DETAILS_FRAG_CODE = 1110;
    public static final int PC_MAIN_FRAG_CODE = 1111;
    public static final int SOS_BTN_FRAG_CODE = 1112;
    public static final int TIMER_FRAG_CODE = 1113;
    public static final int TRACKER_FRAG_CODE = 1114;
    public static final int PLAN_FRAG_CODE = 1115;
    public static final int CLIENT_MESSAGE_FRAG_CODE = 1116;
    /**
     * Starting timer number for TimerPresenter and the first value shown in the field; the
     * decrease button can lower it no further than 1.
     */
    public static final int DEF_TIMER_VALUE = 5;
    /**
     * Request codes 300 to 304, apart from the 700s dialog codes and the 1100s fragment codes.
     */
    public static final int PLAY_SERVICES_RES_REQUEST = 300;
    public static final int CALL_PHONE_PERM_RESULT = 301;
    public static final int CREATE_IMG_PERM_RESULT = 302;
    public static final int LOCATION_PERM_RESULT = 303;
    public static final int PICK_IMG_PERM_RESULT = 304;
    /**
     * Map camera defaults: zoom 15, tilt 0 and bearing 0.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 15f;
    public static final float DEFAULT_TILT = 0f;
    public static final float DEFAULT_BEARING = 0f;
    public static final int ROUTE_LINE_WIDTH_PX = 8;
    public static final String INCOMPLETE_REGISTRATION_DIALOG_TAG = "incomplete_registration_dialog_tag";
    public static final int SERVICE_TERMS_DIALOG_CODE = 707;
    /** The identifier for the notification channel */
    public static final String CHANNEL_ID = "com.jalrevio.safebutton".concat("_notification_id");
    /**
     * The concat call yields "com.jalrevio.safebutton_notification_name"; like CHANNEL_ID it is
     * not a compile-time constant, so it is read from this class at run time.
     */
    public static final String CHANNEL_NAME = "com.jalrevio.safebutton".concat("_notification_name");
    /**
     * Not final, so any code can reassign these keys at run time and every reader sees the change;
     * as non-constants they are not copied into the classes that read them.
     */
    public static String DIALOG_CODE_PARAM = "dialog_code";
    public static String FRAG_CODE_PARAM = "fragment_code";
    public static String FRAG_VALUE_PARAM = "fragment_value";
    public static String IsNotification_CODE = "isNotification";
    /**
     * Two send ticks: 2 × 1000 = 2000 milliseconds.
     */
    public static final long SOS_BTN_SEND_IN_MILLIS = 2 * SOS_BTN_SEND_TICK_STEP_IN_MILLIS;
    public static final int MIN_DISTANCE = 3; // min distance moved
    public static final long UPDATE_INTERVAL = 10000;
    public static final long FASTEST_INTERVAL = 10000;
    public static final long READ_TIMEOUT = 40;
    public static final long WRITE_TIMEOUT = 40;
    public static final String BASE_URL = "https://api.example/api/v3/";
    /**
     * A plain string, not a reference to a generated class; the three keys below append to it, so
     * RECEIVER is "com.jalrevio.safebutton.BuildConfig.RECEIVER".
     */
    public static final String PACKAGE_NAME =  "com.jalrevio.safebutton.BuildConfig";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
}
