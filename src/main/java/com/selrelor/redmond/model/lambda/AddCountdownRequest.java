package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Request of User_Add_Countdown_By_Thing: new countdown tasks for a thing.
 */
public class AddCountdownRequest {
    private String Identity_Id;
    private String Thing_Name;
    private List<CountdownAutoBean> Auto;
}
