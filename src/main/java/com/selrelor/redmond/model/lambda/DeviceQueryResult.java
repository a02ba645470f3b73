package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * Reply of Redmond_User_Query_All_Thing: the user's family and its rooms, each room listing
 * its things.
 */
public class DeviceQueryResult extends BaseLambdaResultInfo {
    private String Family_Id;
    private List<BeanRoom> Room;

    public String getFamily_Id() {
        return Family_Id;
    }

    public List<BeanRoom> getRoom() {
        return Room;
    }
}
