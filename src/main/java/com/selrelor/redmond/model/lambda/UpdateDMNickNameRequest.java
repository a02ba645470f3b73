/*
 * Names the DoorMagnic_Id entry of a thing and the new DoorMagnic_Nick_Name to give it.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Admin_Update_DoorMagnic_Nick_Name.
 */
public class UpdateDMNickNameRequest {
    private String Identity_Id;
    private String Thing_Name;
    private long DoorMagnic_Id;
    private String DoorMagnic_Nick_Name;
}
