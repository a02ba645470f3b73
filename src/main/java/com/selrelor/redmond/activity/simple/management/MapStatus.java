/*
 * Strings matched against map beans: CURRENT and SAVED against the status field, Uploading against
 * the lifecycle field.
 */
package com.selrelor.redmond.activity.simple.management;

public class MapStatus {
    public static final String CURRENT_STATUS = "CURRENT";
    public static final String UNSAVED_STATUS = "UNSAVED";
    public static final String SAVED_STATUS = "SAVED";
    public static final String UPLOADING_STATUS = "Uploading";
}
