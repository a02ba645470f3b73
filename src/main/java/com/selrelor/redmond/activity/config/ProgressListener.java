/*
 * Receives each tick from ProgressTimer; ConfigActivity uses it to poll configuration progress.
 */
package com.selrelor.redmond.activity.config;

public interface ProgressListener {
    void onTick();
}
