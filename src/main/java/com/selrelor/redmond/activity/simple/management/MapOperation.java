/*
 * The five actions a map row can request, one per tappable control.
 */
package com.selrelor.redmond.activity.simple.management;

public enum MapOperation {
    MAP_RESET, MAP_SAVE, MAP_USE, MAP_UPDATE, EDIT
}
