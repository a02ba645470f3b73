package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Reply of User_Get_Device_Message.
 */
public class DeviceMessageResult extends BaseLambdaResultInfo {
    private List<MessageBean> Message;

    public List<MessageBean> getMessage() {
        return Message;
    }

    /**
     * One stored device message; Message_Id names it for deletion.
     */
    public static class MessageBean {
        private String Message_Id;
        private String Thing_Name;
        private String Message_Info;
        private long Timestamp;

        public String getMessage_Id() {
            return Message_Id;
        }
    }
}
