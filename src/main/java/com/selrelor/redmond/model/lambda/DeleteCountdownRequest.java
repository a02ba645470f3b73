/*
 * Auto_Id is a list, so one request can delete several countdown tasks of the same thing.
 */
package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Request of User_Delete_Countdown_By_AutoId.
 */
public class DeleteCountdownRequest {
    private String Identity_Id;
    private String Thing_Name;
    private List<String> Auto_Id;
}
