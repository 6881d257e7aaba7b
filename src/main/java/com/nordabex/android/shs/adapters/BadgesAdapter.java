/*
 * Shows badges as round icons in a RecyclerView. setData replaces the adapter's own list and
 * redraws every row, and each bind loads the badge's icon image through the given Picasso instance
 * and crops it to a circle. The list starts empty, so no rows show until setData is first called.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.Badges;
import com.nordabex.android.shs.picasso.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class BadgesAdapter extends RecyclerView.Adapter<BadgesAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<Badges> mBadges;
    private Picasso mPicasso;

    public BadgesAdapter(Context context, Picasso picasso) {
        mLayoutInflater = LayoutInflater.from(context);
        mPicasso = picasso;
        mBadges = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_badge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Badges badges = mBadges.get(position);
        mPicasso.load(badges.getIconImage())
                .transform(new CircleTransform())
                .into(holder.badge);
    }

    @Override
    public int getItemCount() {
        return mBadges.size();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData runs again; a null list fails in addAll after the old items were
     * already cleared.
     */
    public void setData(List<Badges> badgesList) {
        mBadges.clear();
        mBadges.addAll(badgesList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView badge;

        public ViewHolder(View v) {
            super(v);
            badge = (ImageView) v.findViewById(R.id.iv_badge);
        }
    }
}
