package com.selrelor.redmond.model.lambda;

/**
 * Reply of WeBack_Get_User_Sig: the user signature for the chat service.
 */
public class GetSigResult extends BaseLambdaResultInfo {
    private String Sig;

    public String getSig() {
        return Sig;
    }
}
