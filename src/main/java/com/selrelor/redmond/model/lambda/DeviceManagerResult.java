package com.selrelor.redmond.model.lambda;

/**
 * Reply of Device_Manager_V2.
 */
public class DeviceManagerResult extends BaseLambdaResultInfo {
}
