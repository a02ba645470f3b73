/*
 * Names the thing whose version is checked, for Identity_Id.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Thing_Upgrade_Version_Detection_V2.
 */
public class CheckDeviceVersionRequest {
    private String Identity_Id;
    private String Thing_Name;
}
