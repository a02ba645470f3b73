package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Request of User_Del_Device_Message: the ids of the messages to delete.
 */
public class DeleteMessageRequest {
    private String Identity_Id;
    private List<String> Message_Id;

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setMessage_Id(List<String> Message_Id) {
        this.Message_Id = Message_Id;
    }
}
