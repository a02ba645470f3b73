package app.robot.core.adapter;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.PlaceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Place list grouped by head letter: the first row of each letter shows the letter above it.
 * letterPositions tells the letter index where each letter's group starts.
 */
public class PlaceAdapter extends BaseListAdapter<PlaceBean> {

    /**
     * Receives taps on place rows.
     */
    public interface OnPlaceClickListener {
        void onPlaceClick(int position, View view);
    }

    /**
     * Head letter to the position of the first place listed under it.
     */
    public final Map<String, Integer> letterPositions = new HashMap<String, Integer>();

    public PlaceAdapter(Context context, List<PlaceBean> places, OnPlaceClickListener listener) {
        super(context, places, R.layout.item_place, new RowListener(listener));
        indexLetters();
    }

    @Override
    public void notifyDataSetChanged() {
        indexLetters();
        super.notifyDataSetChanged();
    }

    private void indexLetters() {
        letterPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = dataList.get(i).getHeadChar();
            if (!letterPositions.containsKey(letter)) {
                letterPositions.put(letter, i);
            }
        }
    }

    @Override
    public void bindItem(int position, View view, PlaceBean item) {
        String letter = item.getHeadChar();
        Integer first = letterPositions.get(letter);
        View letterView = findChild(view, R.id.place_item_letter);
        if (first != null && first == position) {
            letterView.setVisibility(View.VISIBLE);
            setText(view, R.id.place_item_letter, letter);
        } else {
            letterView.setVisibility(View.GONE);
        }
        setText(view, R.id.place_item_name, item.getPlace_name());
        setText(view, R.id.place_item_num, item.getPlace_num());
    }

    /**
     * Hands a row tap to the place listener with the row's position.
     */
    private static class RowListener implements OnItemClickListener<PlaceBean> {
        private final OnPlaceClickListener listener;

        RowListener(OnPlaceClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemClick(int position, PlaceBean item, View view) {
            if (listener != null) {
                listener.onPlaceClick(position, view);
            }
        }
    }
}
