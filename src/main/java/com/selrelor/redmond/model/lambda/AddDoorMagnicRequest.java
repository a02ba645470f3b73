/*
 * Names the thing and the DoorMagnic_Id to add to it, for Identity_Id.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Admin_Add_DoorMagnic.
 */
public class AddDoorMagnicRequest {
    private String Identity_Id;
    private String Thing_Name;
    private long DoorMagnic_Id;
}
