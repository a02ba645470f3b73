/*
 * Adds Response_Data to the common Request_Result and Fail_Reason reply.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Reply of WeBack_Customer_Service_Auto_Response.
 */
public class AutoResponseResult extends BaseLambdaResultInfo {
    private ResponseDataBean Response_Data;
}
