/*
 * Lists share platforms by name, either as the full list or collapsed to four rows, and setShowAll
 * switches between the two and redraws.
 */
package ui.list;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;

import app.robot.core.adapter.BaseListAdapter;
import app.util.LanguageLists;

import java.util.List;

public class ShareAdapter extends BaseListAdapter<String> {

    private boolean showAll;

    public ShareAdapter(Context context, List<String> datas, BaseListAdapter.OnItemClickListener<String> handler, boolean showAll) {
        super(context, datas, R.layout.item_share, handler);
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        if (showAll) {
            return dataList.size();
        }
        // Collapsed mode reports exactly 4 rows whatever the list size.
        return 4;
    }

    public void setShowAll(boolean status) {
        showAll = status;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(int position, View view, String data) {
        // A null entry gets a blank row: icon resource 0 and empty text.
        if (data == null) {
            setImageResource(view, R.id.share_img_icon, 0);
            setText(view, R.id.share_txt_name, "");
        } else {
            // The platform's index selects matching entries from the parallel icon and name
            // resource arrays.
            int index = LanguageLists.indexOfPlatform(data);
            setImageResource(view, R.id.share_img_icon, LanguageLists.shareIconRes[index]);
            setTextResource(view, R.id.share_txt_name, LanguageLists.shareNameRes[index]);
        }
    }
}
