/*
 * Event names the SDK sends to its tracking, plus a few upper-case values used as keys for stored
 * timestamps and session data. Grouped by flow: startup and resource download, permission prompts,
 * login methods, dashboard, payment, maintenance and sessions.
 */
package com.galnoro.sdk.comon.constants;

public interface ConstantTrackEvent {
    /**
     * Startup events, covering resource extraction and download start and finish, app launch and
     * first launch.
     */
    String TRACK_EXTRACT_STARTED = "extract_started";
    String TRACK_EXTRACT_FINISHED = "extract_finished";
    String TRACK_DOWNLOAD_RES_STARTED = "resource_started";
    String TRACK_DOWNLOAD_RES_FINISHED = "resource_finished";
    String STR_EVENT_LAUNCHER = "app_launched";
    String TRACK_LICK_OVERLAY_PERMISTION = "overlay_click_permission";
    String TRACK_FIRST_LAUNCH = "first_launched";
    String TRACK_EXTRACT_CDN_FINISH = "extract_cdn_finished";
    String END_PERMISISON = "end_permission";
    String START_PERMISISON = "start_permisison";
    String TRACK_APP_CLOSE = "app_close";
    String TRACK_CHARACTER_CREATED_SUCCESS = "character_created_call_api_success";
    String TRACK_CHARACTER_CREATED_FAIL = "character_created_call_api_fail";
    String TRACK_CHARACTER_CREATED = "character_created";
    String TRACK_LOGOUT_SUCCESS = "logout_success";

    /**
     * Unlike the lower-case event names around them, these values are upper-case keys that mark
     * when an action or API call began.
     */
    String START_TIME = "BEGIN_ACTION_TIME";
    String START_TIME_CALL_API = "START_TIME_CALL_API";
    String START_TIME_LOGIN = "BEGIN_ACTION_LOGIN_TIME";


    /**
     * Events for fetching the game resource config: the request start, then its success or
     * failure.
     */
    String START_CALL_GET_SDK_CONFIG = "start_get_resource";
    String TRACK_LS_GET_SDK_CONFIG_SUCCESS = "ls_game_config_call_api_success";
    String TRACK_LS_GET_SDK_CONFIG_FAILED = "ls_game_config_call_api_fail";

    String TRACK_CLICK_BTN_ENTER_GAME = "enter_game_btn_clicked";
    String TRACK_FORM_LOGIN_OPENED = "login_screen_opened";

    /**
     * Email login follows a fixed pattern: button click, API call, then API success or failure.
     */
    String TRACK_CLICK_BTN_LOGIN_EMAIL = "ls_login_email_btn_clicked";
    String TRACK_LS_LOGIN_EMAIL_CALL_API_SUCCESS = "ls_login_email_api_call_success";
    String TRACK_LS_LOGIN_EMAIL_CALL_API_FAIL = "ls_login_email_api_call_fail";
    String TRACK_LS_LOGIN_EMAIL_CALL_API = "ls_login_email_api_call";

    /**
     * Events for the generic login button and for the authentication call that follows it.
     */
    String TRACK_CLICK_BTN_LOGIN = "ls_login_btn_clicked";
    String TRACK_LS_AUTHEN_SUCESS = "ls_get_authen_api_call_success";
    String TRACK_LS_AUTHEN_FAILED = "ls_get_authen_api_call_fail";

    String TRACK_LOGIN_SCREEN_CLOSE = "ls_close_btn_clicked";
    String TRACK_LS_REGISTER_LOAD_SUCCESS = "ls_register_form_load_success";
    String TRACK_LS_REGISTER_SUBMIT_FORM = "ls_register_form_submited";


    String TRACK_DASHBOARD_SCREEN_TOP_MENU_BUTTON_CLICKED = "dashboard_screen_top_menu_button_clicked";

    String TRACK_LS_CLICK_BTN_REGISTER = "ls_register_btn_clicked";

    /**
     * Each social login block has the same six events: button click, API call, provider error, API
     * success, API failure and user cancel.
     */
    String TRACK_LS_CLICK_BTN_LOGIN_FACEBOOK = "ls_login_facebook_btn_clicked";
    String TRACK_LS_LOGIN_FACEBOOK_CALL_API = "ls_login_facebook_api_call";
    String TRACK_LS_LOGIN_FACEBOOK_ERR = "ls_login_facebook_have_error";
    String TRACK_LS_LOGIN_FACEBOOK_CALL_API_SUCCESS = "ls_login_facebook_api_call_success";
    String TRACK_LS_LOGIN_FACEBOOK_CALL_API_FAIL = "ls_login_facebook_api_call_fail";
    String TRACK_LS_LOGIN_FACEBOOK_CANCEL = "ls_login_facebook_user_canceled";

    String TRACK_LS_CLICK_BTN_LOGIN_GOOGLE = "ls_login_google_btn_clicked";
    String TRACK_LS_LOGIN_GOOGLE_CALL_API = "ls_login_google_api_call";
    String TRACK_LS_LOGIN_GOOGLE_ERR = "ls_login_google_have_error";
    String TRACK_LS_LOGIN_GOOGLE_CALL_API_SUCCESS = "ls_login_google_api_call_success";
    String TRACK_LS_LOGIN_GOOGLE_CALL_API_FAIL = "ls_login_google_api_call_fail";
    String TRACK_LS_LOGIN_GOOGLE_CANCEL = "ls_login_google_user_canceled";

    String TRACK_LS_CLICK_BTN_LOGIN_TIKTOK = "ls_login_tiktok_btn_clicked";
    String TRACK_LS_LOGIN_TIKTOK_CALL_API = "ls_login_tiktok_api_call";
    String TRACK_LS_LOGIN_TIKTOK_ERR = "ls_login_tiktok_have_error";
    String TRACK_LS_LOGIN_TIKTOK_CALL_API_SUCCESS = "ls_login_tiktok_api_call_success";
    String TRACK_LS_LOGIN_TIKTOK_CALL_API_FAIL = "ls_login_tiktok_api_call_fail";
    String TRACK_LS_LOGIN_TIKTOK_CANCEL = "ls_login_tiktok_user_canceled";

    /**
     * The quick-play constant named CALL_API holds a button-click event value.
     */
    String TRACK_LS_LOGIN_PLAYNOW_CALL_API_SUCCESS = "ls_login_playnow_api_call_success";
    String TRACK_LS_LOGIN_PLAYNOW_CALL_API_FAIL = "ls_login_playnow_api_call_fail";
    String TRACK_LS_LOGIN_PLAYNOW_CALL_API = "ls_login_playnow_btn_clicked";
    String TRACK_LS_FORGOT_PASS = "ls_forgot_password_btn_clicked";
    String TRACK_LOGIN_EMAIL_INPUT_ERR = "ls_login_email_input_error";

    /**
     * Dashboard lifecycle events: opened, menu and sub-screen use, image upload, closed.
     */
    String TRACK_DASHBOARD_SCREEN_OPENED = "dashboard_screen_opened";
    String TRACK_DASHBOARD_SCREEN_LEMENU_BUTTON_CLICKED = "dashboard_screen_lemenu_button_clicked";
    String TRACK_DASHBOARD_SCREEN_SUB_SCREEN_OPENED = "dashboard_screen_sub_screen_opened";
    String TRACK_DASHBOARD_SCREEN_CLOSED = "dashboard_screen_closed";
    String TRACK_DASHBOARD_UPLOAD_IMAGE_SUCCESS = "dashboard_upload_image_success";


    /**
     * Events for loading and opening the payment screen.
     */
    String TRACK_LOAD_PAYMENT_SCREEN_SUCEESS = "payment_screen_load_success";
    String TRACK_LOAD_PAYMENT_SCREEN_FAILED = "payment_screen_load_fail";
    String TRACK_LOAD_PAYMENT_SCREEN_OPENED = "payment_screen_opened";

    /**
     * Events around purchase verification, retry failures, purchase logging and reaching a VIP
     * level.
     */
    String TRACK_PAYMENT_BEFOR_VERIFY = "payment_before_verify";
    String TRACK_VIP_ACHIEVED = "vip_achieved";
    String TRACK_RETRY_PURCHASE_FAIL = "payment_retry_purchase_fail";
    String TRACK_PURCHASE_LOG = "purchase_log";
    String TRACK_PAYMENT_VERIFY_FAIL = "payment_verify_fail";

    String TRACK_MAINTAIN_SCREEN_OPENED = "maintain_screen_opened";
    /**
     * Upper-case keys for the start, end and details of the last session, next to the lower-case
     * session event name.
     */
    String LAST_SESSION_START = "LAST_SESSION_START";
    String LAST_SESSION_END = "LAST_SESSION_END";
    String TRACK_SESSION = "session";
    String LAST_SESSION_DETAl = "LAST_SESSION_DETAl";

    /**
     * The first-launch flag name.
     */
    String IS_FIRST_LAUCH = "is_first_launch";
}
