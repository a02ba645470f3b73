package com.selrelor.redmond.utils.permit;

import java.util.List;

/**
 * Outcome of a PermitHelper request. Only a grant must be handled; a denial is ignored unless
 * onDenied is overridden.
 */
public abstract class PermissionCallback {

    /**
     * Every permission asked for was granted.
     */
    public abstract void onGranted();

    /**
     * At least one permission was refused; deniedPermissions names them.
     */
    public void onDenied(List<String> deniedPermissions) {
    }
}
