/*
 * Shows share targets in a RecyclerView, one cell per ShareInfo, each a quarter of the screen
 * wide. Clicking a cell passes its ShareInfo to the listener given at construction. The public
 * create and bind helpers do the work for onCreateViewHolder and onBindViewHolder, which cast to
 * ItemViewHolder.
 */
package com.torrorex.photo.facescore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.sharemodel.ShareInfo;
import com.torrorex.utils.DimenUtils;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter {
    private List<ShareInfo> items;
    private OnItemClickListener itemClickListener;

    int itemWidth;

    public interface OnItemClickListener {
        void onItemClick(ShareInfo info);
    }
    
    public ShareItemAdapter(Context context, List<ShareInfo> items, OnItemClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
        // Computed once. For example, a screen 1080 wide gives 270 per cell, so four cells fill
        // the width.
        itemWidth = DimenUtils.getScreenWidth(context) / 4;
    }

    public ItemViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with no parent skips the layout params that RecyclerView's container would
        // supply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, null);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // The listener captures this position's ShareInfo, so a recycled holder gets a new
        // listener on every bind.
        final ShareInfo info = items.get(position);
        // titleRes and iconRes are both passed as resource ids.
        holder.name.setText(info.titleRes);
        holder.icon.setImageResource(info.iconRes);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(info);
            }
        });
        // The root view's params must be LinearLayout.LayoutParams, or the cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.root.getLayoutParams();
        lp.width = itemWidth;
        holder.root.setLayoutParams(lp);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View root;

        public ItemViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            root = view.findViewById(R.id.layout_root);
        }
    }
}
