package com.selrelor.redmond.configs;

/**
 * 账户服务器接口地址，全部建立在 baseUrl 之上
 */
public final class ApiUrls {

    /**
     * Where the account server runs unless the "redmond.api.base" system property says otherwise.
     */
    public static final String DEFAULT_BASE_URL = "https://127.0.0.1:8443/";

    /**
     * Root of every URL below, ending in "/". Use setBaseUrl to change it, so regionOverride
     * follows.
     */
    public static String baseUrl = System.getProperty("redmond.api.base", DEFAULT_BASE_URL);

    /**
     * The login URL of the account's region, as the pre-login answer gave it; AccountApi.login
     * records each URL it is called with, and later logins reuse it.
     */
    public static String regionOverride = getLoginUrl();

    private ApiUrls() {
    }

    /**
     * Points every URL at a new root and resets regionOverride to that root's login URL.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        regionOverride = getLoginUrl();
    }

    private static String regionPrefix(boolean china) {
        return baseUrl + (china ? "cn/" : "");
    }

    /**
     * Pre-login: tells the account's region and login URL, and the latest app version.
     */
    public static String getPreLoginUrl(boolean china) {
        return regionPrefix(china) + "pre_login";
    }

    /**
     * Login: answers the cloud identity (pool, identity id, token, end point, region).
     */
    public static String getLoginUrl() {
        return baseUrl + "login";
    }

    /**
     * Sends a verification code for register or change_password; answers the URL that then
     * registers or resets the password with that code.
     */
    public static String getIdentifyVerifyUrl(boolean china) {
        return regionPrefix(china) + "verification_code";
    }

    /**
     * Country codes and their names.
     */
    public static String getCountryCodeUrl() {
        return baseUrl + "country_code";
    }

    /**
     * The user's signature for the chat service.
     */
    public static String getUserSigUrl() {
        return baseUrl + "user_sig";
    }

    /**
     * Sends a verification code by SMS to a phone that registers.
     */
    public static String getSmsVerificationCodeUrl() {
        return baseUrl + "phone/send_code";
    }

    /**
     * Checks whether a phone is registered and sends it a code.
     */
    public static String getGetVerificationCodeUrl() {
        return baseUrl + "phone/get_code";
    }

    /**
     * Checks a phone's verification code.
     */
    public static String getCheckVerificationCodeUrl() {
        return baseUrl + "phone/check_code";
    }

    /**
     * Resets a phone account's password with its verification code.
     */
    public static String getUpdatePasswordUrl() {
        return baseUrl + "phone/update_password";
    }

    /**
     * Feedback that the user writes.
     */
    public static String getFeedbackUrl() {
        return baseUrl + "feedback";
    }

    /**
     * The data-post API that every enveloped robot request goes to.
     */
    public static String getDataPostUrl() {
        return baseUrl + "data_post";
    }

    /**
     * The storage bucket of a cloud region, e.g. "redmond-userfiles-us-east-1".
     */
    public static String getRegionEndpoint(String region) {
        return "redmond-userfiles-" + region;
    }
}
