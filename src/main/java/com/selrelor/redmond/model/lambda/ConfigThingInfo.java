/*
 * Sends the operation Opt on Thing_Name for Identity_Id.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Device_Manager_V2.
 */
public class ConfigThingInfo {
    private String Identity_Id;
    private String Thing_Name;
    private String Opt;
}
