package com.selrelor.redmond.model.lambda;

/**
 * The part of a thing's shadow document that a schedule sets: {"state":{"desired":{...}}}.
 */
public class ThingShadowBean {
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * The "state" object of the shadow document.
     */
    public static class StateBean {
        private DesiredBean desired;

        public DesiredBean getDesired() {
            return desired;
        }

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        /**
         * Desired values the schedule writes to the thing.
         */
        public static class DesiredBean {
            private String working_status;
            private String undisturb_mode;

            public String getWorking_status() {
                return working_status;
            }

            public void setWorking_status(String working_status) {
                this.working_status = working_status;
            }

            public String getUndisturb_mode() {
                return undisturb_mode;
            }

            public void setUndisturb_mode(String undisturb_mode) {
                this.undisturb_mode = undisturb_mode;
            }
        }

        /**
         * Desired state for the older models; it carries the same keys as DesiredBean.
         */
        public static class LampDesiredBean extends DesiredBean {
        }
    }
}
