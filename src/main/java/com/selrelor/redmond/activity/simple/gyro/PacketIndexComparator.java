/*
 * Orders map packets by ascending packet index, using the difference of the two indices; if either
 * getter throws, the pair compares as equal.
 */
package com.selrelor.redmond.activity.simple.gyro;

import com.selrelor.redmond.model.FlowMapData;

import java.util.Comparator;

/**
 * 按索引号对对象排序
 */
final class PacketIndexComparator implements Comparator<FlowMapData.MapDataBean> {


    @Override
    public int compare(FlowMapData.MapDataBean lhs, FlowMapData.MapDataBean rhs) {
        try {
            return lhs.getPacket_index() - rhs.getPacket_index();
        } catch (Exception e) {
        }
        return 0;
    }
}
