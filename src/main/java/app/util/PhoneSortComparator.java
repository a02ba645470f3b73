/*
 * Orders Phone entries by sort letters. "@" sorts before everything, "#" after everything, and the
 * rest by String.compareTo, e.g. "@" < "A" < "B" < "#".
 */
package app.util;

import com.selrelor.redmond.model.Phone;

import java.util.Comparator;

final class PhoneSortComparator implements Comparator<Phone> {
    @Override
    public int compare(Phone o1, Phone o2) {
        if (o1.getmSortLetters().equals(o2.getmSortLetters())) {
            return 0;
        } else if (o1.getmSortLetters().equals("@")
                || o2.getmSortLetters().equals("#")) {
            return -1;
        } else if (o1.getmSortLetters().equals("#")
                || o2.getmSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getmSortLetters().compareTo(o2.getmSortLetters());
        }
    }
}
