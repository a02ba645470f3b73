package com.selrelor.redmond.model.awsInfo;

/**
 * Shadow update of a power socket: {"state":{"desired":{"sock1_status":...}}}.
 */
public class PBShadowUpdataInfo {
    private StateBean state;

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * The "state" object of the update.
     */
    public static class StateBean {
        private DesiredBean desired;

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        /**
         * Desired socket state.
         */
        public static class DesiredBean {
            private String sock1_status;

            public void setSock1_status(String sock1_status) {
                this.sock1_status = sock1_status;
            }
        }
    }
}
