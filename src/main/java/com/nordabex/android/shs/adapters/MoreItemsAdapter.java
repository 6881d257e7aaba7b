/*
 * Shows a menu of category rows in a RecyclerView, each with an icon and a name. An item whose
 * icon resource id is 0 is drawn as a header, in the category text colour with its icon hidden and
 * its ripple disabled. A divider shows only at positions 1, 9 and 14. Taps on the ripple layout go
 * to an optional listener with the row's adapter position. The item list is kept as given, not
 * copied.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.MoreCategoryItem;

import java.util.List;

public class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemsAdapter.ItemCategoryHolder> {

    private List<MoreCategoryItem> mItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MoreItemsAdapter(Context context, List<MoreCategoryItem> items) {
        mContext = context;
        mItems = items;
    }


    @Override
    public ItemCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_category, parent, false);
        return new ItemCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemCategoryHolder holder, int position) {
        MoreCategoryItem item = mItems.get(position);

        holder.ivIcon.setImageResource(item.getIconResId());
        holder.tvCategoryName.setText(item.getName());

        // The divider positions are fixed indexes, so adding or removing items before them moves
        // the dividers onto other rows.
        switch (position) {
            case 1:
            case 9:
            case 14:
                holder.divider.setVisibility(View.VISIBLE);
                break;
            default:
                // A recycled holder may still show a divider from one of those positions.
                holder.divider.setVisibility(View.GONE);
                break;
        }

        // Items without an icon act as non-clickable category headers
        if (item.getIconResId() == 0) {
            holder.tvCategoryName.setTextColor(ContextCompat.getColor(mContext, R.color.text_category_color));
            holder.ivIcon.setVisibility(View.GONE);
            holder.materialRippleLayout.setEnabled(false);
        } else {
            holder.tvCategoryName.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.materialRippleLayout.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ItemCategoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.tv_category_name)
        TextView tvCategoryName;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.ripple)
        MaterialRippleLayout materialRippleLayout;

        public ItemCategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The click listener is set once per holder and reads mOnItemClickListener at tap
            // time, so a listener set later still reaches existing rows. A tap before a new layout
            // pass may report the position -1 (NO_POSITION).
            materialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
