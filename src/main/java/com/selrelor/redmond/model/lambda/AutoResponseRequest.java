package com.selrelor.redmond.model.lambda;

/**
 * Request of WeBack_Customer_Service_Auto_Response: a question for the automatic answer.
 */
public class AutoResponseRequest {
    private String User_Account;
    private String Question;
    private String SourceLanguageCode;
}
