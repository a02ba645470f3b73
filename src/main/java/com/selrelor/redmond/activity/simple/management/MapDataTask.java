/*
 * Fetches one map's stored data, decodes it from Base64, decompresses it with ByteUtils and saves
 * the UTF-8 text as the item's map path. It then tells the listener: moveMapItem with the index
 * for a map from the list, or selectMapItem for an unsaved map. MapManager starts one task per
 * listed map and one per unsaved map.
 */
package com.selrelor.redmond.activity.simple.management;

import android.util.Base64;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.SpecifiedReuseMapResponse;

import app.util.ByteUtils;
import app.robot.cloud.RobotCloudService;

class MapDataTask extends app.robot.core.task.ResponseCallback<SpecifiedReuseMapResponse>
{
    final MapManager manager;

    final MapItem item;

    /**
     * This is the item's position in MapManager's list from applyMaps, or -1 from updateMapList
     * for an UNSAVED map.
     */
    final int index;

    MapDataTask(final MapManager manager, final MapItem item, final int index)
    {
        this.manager = manager;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onSuccess(ResponseBean<SpecifiedReuseMapResponse> response)
    {
        byte[] unzip;

        // Any failure in decoding, decompression, charset handling or the listener call only
        // prints a stack trace, so the listener hears nothing for that item.
        try
        {
            byte[] decode = Base64.decode(response.getObject().getPayload().getMap_Data(), Base64.DEFAULT);
            unzip = ByteUtils.decompress(decode);
            String s = new String(unzip, "UTF-8");
            this.item.setMapPath(s);
            // Any negative index takes the UNSAVED branch; the item was never added to the list,
            // so it is selected rather than moved.
            if (this.index >= 0)
            {
                this.manager.listener.moveMapItem(this.item, this.index);

            }
            else {
                //此处表示是UNSAVED的地图
                this.manager.listener.selectMapItem(this.item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public ResponseBean<SpecifiedReuseMapResponse> sendRequest() {
        return RobotCloudService.getSpecifiedReuseMap(manager.robotInfo,item.getMapBean());
    }


    /**
     * A failed request is ignored: no toast is shown and the listener is not called.
     */
    @Override
    public void onFail(ResponseBean<SpecifiedReuseMapResponse> response)
    {
    }
}
