package app.robot.core.adapter;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.PlaceBean;

import java.util.List;

/**
 * Places that match a search: name and calling code, no letter headings. Taps go to the list
 * view's item click listener.
 */
public class SearchPlaceAdapter extends BaseListAdapter<PlaceBean> {

    public SearchPlaceAdapter(Context context, List<PlaceBean> places) {
        super(context, places, R.layout.item_place);
    }

    @Override
    public void bindItem(int position, View view, PlaceBean item) {
        findChild(view, R.id.place_item_letter).setVisibility(View.GONE);
        setText(view, R.id.place_item_name, item.getPlace_name());
        setText(view, R.id.place_item_num, item.getPlace_num());
    }
}
