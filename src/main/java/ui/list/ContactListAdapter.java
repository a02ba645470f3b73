/*
 * Feeds a list of Phone entries into a ListView with alphabetical sections keyed on the first
 * character of each entry's sort letters. getView asks getSectionForPosition and
 * getPositionForSection whether a row starts its section, and shows the letter header only there.
 * It also hides a row's divider when the next row begins a new section. Entries without a Chinese
 * name are shown as an unknown number with an add prompt instead.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.Phone;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Phone> phones = null;

    public ContactListAdapter(Context context, List<Phone> phones) {
        this.context = context;
        this.phones = phones;
    }

    /**
     * Replaces the list reference and redraws. The adapter keeps using the caller's list object.
     */
    public void setPhones(List<Phone> phones) {
        this.phones = phones;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan comparing the upper-cased first sort character with the section code. It
        // returns -1 when no entry matches, and an empty sort string throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < getCount(); i++) {
            if ((int) phones.get(i).getmSortLetters().toUpperCase()
                    .charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character's code without upper-casing it, so sort letters "B" give 66.
        return phones.get(position).getmSortLetters().charAt(0);
    }


    @Override
    public Object[] getSections() {
        // Section objects are not provided; sections here are plain character codes.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_contacts, null);
            viewHolder = new ContactListAdapter.ViewHolder(convertView);
        }
        // The ViewHolder constructor stores itself as the view's tag, so this lookup works for
        // both new and recycled views.
        viewHolder = (ViewHolder) convertView.getTag();

        Phone phone = phones.get(position);
        if (phone.getmChineseName() == null) {
            //没有联系人
            viewHolder.catalogText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            String string = String.format(TApplication.getInstance().getResources().getString(R.string.add_unknow_number_to_family), phone.getmPhoneNumber());
            viewHolder.phoneText.setText(string);
            viewHolder.avatarImage.setImageResource(R.drawable.img_home_addpeople);
        } else {
            // Example with sort letters A, A, B: position 0 has section 65 and is the first 65, so
            // its header shows. Position 1 is not the first 65, so its header is hidden.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.catalogText.setVisibility(View.VISIBLE);
                viewHolder.catalogText.setText(phones.get(position).getmSortLetters());
            } else {
                viewHolder.catalogText.setVisibility(View.GONE);
            }

            // Continuing the example, at position 1 the next row (2) is the first B, so this row's
            // divider is hidden. The last row always keeps its divider.
            int sectionNext = position + 1;
            if (sectionNext < phones.size() && getPositionForSection(getSectionForPosition(sectionNext)) == sectionNext) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(phones.get(position).getmChineseName());
            viewHolder.phoneText.setText(phones.get(position).getmPhoneNumber());
            viewHolder.avatarImage.setImageResource(R.drawable.img_def_person);
        }
        return convertView;
    }

    static final class ViewHolder {
        RelativeLayout phoneLayout;
        TextView nameText;
        TextView catalogText;
        ImageView avatarImage;
        TextView phoneText;
        View divider;

        public ViewHolder(View itemView) {
            phoneLayout = itemView.findViewById(R.id.phone_layout);
            nameText = itemView.findViewById(R.id.name_text);
            catalogText = itemView.findViewById(R.id.catalog);
            avatarImage = itemView.findViewById(R.id.user_image);
            phoneText = itemView.findViewById(R.id.phone_text);
            divider = itemView.findViewById(R.id.phone_view_line);
            itemView.setTag(this);
        }
    }

    public List<Phone> getPhones() {
        return phones;
    }
}
