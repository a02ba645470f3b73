package com.selrelor.redmond.model.awsInfo;

/**
 * Whole shadow document of a lamp update, published as is:
 * {"state":{"desired":{...}}}.
 */
public class LampShadowUpdataInfo {
    private StateBean state;

    /**
     * The "state" object of the update.
     */
    public static class StateBean {
        private DesiredBean desired;

        /**
         * Desired lamp state.
         */
        public static class DesiredBean {
            private String working_status;
            private int color_red_value;
            private int color_green_value;
            private int color_blue_value;
        }
    }
}
