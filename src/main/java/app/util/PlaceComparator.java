/*
 * Orders PlaceBean entries by head character with String.compareTo, but puts "#" after every other
 * value, e.g. "A" < "Z" < "#".
 */
package app.util;

import com.selrelor.redmond.model.PlaceBean;

import java.util.Comparator;

final class PlaceComparator implements Comparator<PlaceBean> {
    @Override
    public int compare(PlaceBean o1, PlaceBean o2) {
        if (o1.getHeadChar().equals("#")) {
            return o2.getHeadChar().equals("#") ? 0 : 1;
        } else if (o2.getHeadChar().equals("#")) {
            return -1;
        }
        return o1.getHeadChar().compareTo(o2.getHeadChar());
    }
}
