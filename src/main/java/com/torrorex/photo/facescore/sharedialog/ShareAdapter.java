/*
 * Supplies a list of ShareTarget entries to an AdapterView, one row per entry showing its icon and
 * label from the item_share_more layout. Rows are recycled: the first inflation stores a
 * ViewHolder in the view's tag, and reused views read it back instead of calling findViewById
 * again.
 */
package com.torrorex.photo.facescore.sharedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrorex.photo.facescore.R;
import com.torrorex.utils.share.ShareTarget;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    Context context;
    //整个页面的数据项集合
    private List<ShareTarget> items;
    private LayoutInflater inflater;

    public ShareAdapter(Context context, List<ShareTarget> items) {
        this.context = context;
        // The caller's list itself is kept, not a copy, so positions here match the caller's own
        // indexes.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_share_more, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled view always came from this adapter's inflate branch, so its tag holds a
            // ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }
        ShareTarget mShareTarget = items.get(i);
        viewHolder.icon.setImageDrawable(mShareTarget.icon);
        viewHolder.label.setText(mShareTarget.label);
        return view;
    }

    public class ViewHolder {

        //应用的图标、标签名的TextView
        ImageView icon;
        TextView label;

        public ViewHolder(View view) {
            //对应布局中的节点id
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            label = (TextView) view.findViewById(R.id.tv_name);
        }

    }

    public ShareTarget getEntry(int i) {
        return items.get(i);
    }
}
