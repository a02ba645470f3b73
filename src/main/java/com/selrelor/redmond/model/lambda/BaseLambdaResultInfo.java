package com.selrelor.redmond.model.lambda;

/**
 * Common reply of the Lambda functions. Request_Result is "success" when the call worked;
 * Fail_Reason says why it did not.
 */
public class BaseLambdaResultInfo {
    private String Request_Result;
    private String Fail_Reason;

    public String getRequest_Result() {
        return Request_Result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{Request_Result='" + Request_Result + "', Fail_Reason='" + Fail_Reason + "'}";
    }
}
