package com.selrelor.redmond.configs;

/**
 * 应用常量
 */
public final class AppConstants {

    /**
     * Domain of the chat accounts: a saved user name is "name@" plus this domain.
     */
    private static final String DOMAIN_NAME = "redmond.local";

    private AppConstants() {
    }

    public static String getDomainName() {
        return DOMAIN_NAME;
    }
}
