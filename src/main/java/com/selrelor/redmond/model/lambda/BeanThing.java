package com.selrelor.redmond.model.lambda;

/**
 * One thing (device) in a room, as listed by Redmond_User_Query_All_Thing.
 */
public class BeanThing {
    private String Thing_Name;
    private String Thing_Nick_Name;
    private String Thing_Image_Url;

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }

    public String getThing_Image_Url() {
        return Thing_Image_Url;
    }
}
