/*
 * Holds shared string constants: a base address with endpoint file names, full web page addresses,
 * and key names for customer, message, status and user profile fields.
 */
package com.brabelix.mobile.config;

public class Constants {
    public static final String KEY_EMPTY = "";
    /**
     * Ends with a slash, so appending one of the endpoint names below gives a path with exactly
     * one separator.
     */
    public static final String BASEURL = "https://api.service.example/android-app-apis/";
    public static final String LOGIN = "login.php";
    public static final String REGISTER = "register.php";
    public static final String VERIFYOTP = "verify-otp.php";
    public static final String RESENDOTP = "resend-otp.php";
    public static final String FORGOTPASSWORD = "forgot_password.php";
    public static final String ACTIVATEKEY = "activate-subscription-key.php";
    /**
     * These page addresses are complete on their own and do not build on BASEURL.
     */
    public static final String ABOUTUSURL = "https://www.company.example/#aboutus";
    public static final String SUPPORTURL = "https://www.company.example/#contactus";
    public static final String PRIVACYURL = "https://www.company.example/index.html";
    public static final String TERMSCONDITIONS = "https://www.company.example/index.html";

    public static final String KEY_CUSTOMER_UNIQUE_CODE = "customer_unique_code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STATUS = "status";

    public static final String KEY_FULL_NAME = "user_full_name";
    public static final String KEY_EMAIL = "user_email";
    public static final String KEY_MOBILE = "user_mobile";
    public static final String KEY_CITY = "user_city";
    public static final String KEY_PASSWORD = "user_password";
    /**
     * The constant name and its string differ: KEY_EXPIRES holds "user_expiry".
     */
    public static final String KEY_EXPIRES = "user_expiry";

}
