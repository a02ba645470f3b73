// Stand-in for the modified pickerview library's array adapter (obfuscated there as d.b.a.a.a,
// ArrayWheelAdapter in the original), which no registry serves.
package d.b.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one WheelView, shown by their toString().
 */
public class a_2<T> {

    private final List<T> items;

    public a_2(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * Number of items.
     */
    public int a() {
        return items.size();
    }

    /**
     * The item at index, or null when index is out of range.
     */
    public Object a(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
}
