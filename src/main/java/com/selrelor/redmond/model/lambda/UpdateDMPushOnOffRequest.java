/*
 * Names the DoorMagnic_Id entry of a thing and the DoorMagnic_Push_OnOff value to set for it.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Admin_Update_DoorMagnic_Push_OnOff.
 */
public class UpdateDMPushOnOffRequest {
    private String Identity_Id;
    private String Thing_Name;
    private long DoorMagnic_Id;
    private String DoorMagnic_Push_OnOff;
}
