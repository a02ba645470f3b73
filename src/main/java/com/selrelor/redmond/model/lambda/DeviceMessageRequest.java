package com.selrelor.redmond.model.lambda;

/**
 * Request of User_Get_Device_Message: the messages the devices left for this identity.
 */
public class DeviceMessageRequest {
    private String Identity_Id;

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }
}
