package com.selrelor.redmond.model.lambda;

/**
 * Reply of User_Del_Device_Message.
 */
public class DeleteMessageResult extends BaseLambdaResultInfo {
}
