/*
 * Names the thing and the DoorMagnic_Id to delete from it.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Admin_Delete_DoorMagnic.
 */
public class DelDoorMagnicRequest {
    private String Identity_Id;
    private String Thing_Name;
    private long DoorMagnic_Id;
}
