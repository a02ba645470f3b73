/*
 * Declares no methods; WallZoneUploader only stores an instance.
 */
package com.selrelor.redmond.activity.simple.visual;

public interface WallZoneCallback {
}
