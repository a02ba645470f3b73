// Stand-in for the modified pickerview library's item-selected listener (obfuscated there as
// d.b.a.b.b), which no registry serves; the app imports it under this name.
package app.widget.wheel.listener;

import android.view.View;

/**
 * Told when a WheelView settles on another item.
 */
public interface WheelChangeListener {

    /**
     * @param wheel the WheelView that changed
     * @param index the index of the item it now shows in its centre
     */
    void onWheelChanged(View wheel, int index);
}
