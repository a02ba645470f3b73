/*
 * Extends the common reply with Request_Cotent, which has one entry per account related to the
 * thing. Each entry pairs an Identity_Id with its User_Account.
 */
package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Reply of Redmond_Admin_Query_Thing_Contact: the accounts that share a thing.
 */
public class AdminQueryResultInfo extends BaseLambdaResultInfo {
    /**
     * Stays null until the reply fills it, so callers check it before iterating.
     */
    private List<RequestCotentBean> Request_Cotent;

    public List<RequestCotentBean> getRequest_Cotent() {
        return Request_Cotent;
    }

    /**
     * One account related to the thing.
     */
    public static class RequestCotentBean {
        private String Identity_Id;
        private String User_Account;

        public String getIdentity_Id() {
            return Identity_Id;
        }

        public String getUser_Account() {
            return User_Account;
        }

        /**
         * Prints both fields, for logging one entry.
         */
        @Override
        public String toString() {
            return "RequestCotentBean{Identity_Id='" + Identity_Id + "', User_Account='" + User_Account + "'}";
        }
    }
}
