/*
 * Parcelable creator that rebuilds a MapData through its Parcel constructor and allocates MapData
 * arrays of the requested size.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.os.Parcel;
import android.os.Parcelable;

final class MapDataCreator implements Parcelable.Creator<MapData> {

    @Override
    public MapData createFromParcel(Parcel parcel) {
        return new MapData(parcel);
    }

    @Override
    public MapData[] newArray(int size) {
        return new MapData[size];
    }
}
