/*
 * Names the DoorMagnic_Id entry of a thing and the User_Account to remove from its contacts.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Admin_Delete_DoorMagnic_Contact.
 */
public class DelDoorMagnicContactRequest {
    private String Identity_Id;
    private String Thing_Name;
    private long DoorMagnic_Id;
    private String User_Account;
}
