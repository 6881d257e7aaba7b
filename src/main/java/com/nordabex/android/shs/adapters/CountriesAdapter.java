/*
 * Lists countries by name and flag and tells a listener which one was tapped. The list given to
 * the constructor is kept, not copied, so setData clears and refills that same list object and its
 * owner sees the change. Each bind sets the name and asks Picasso for the flag image at the
 * address CountryUtils builds for that country, and a tap reads the list through the outer
 * adapter.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.Country;
import com.nordabex.android.shs.utils.CountryUtils;

import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.Holder> {
    private LayoutInflater layoutInflater;
    private List<Country> countries;
    private Picasso picasso;
    private OnCountrySelectListener listener;

    public CountriesAdapter(Context context, List<Country> countries, OnCountrySelectListener listener) {
        layoutInflater = LayoutInflater.from(context);
        // Picasso.with returns one shared instance for the application, so all flags go through
        // the same image cache.
        picasso = Picasso.with(context);
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_country, parent, false);
        return new Holder(view, listener);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Country country = countries.get(position);

        holder.tvCountryName.setText(country.getName());

        picasso.load(CountryUtils.getFlagUrl(country)).into(holder.ivCountryFlag);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public void setData(List<Country> data) {
        countries.clear();
        countries.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so onClick reads the adapter's current countries list; each holder
     * gets the same listener that was handed to the adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        private OnCountrySelectListener listener;

        @Bind(R.id.ivCountryFlag)
        ImageView ivCountryFlag;
        @Bind(R.id.ivCountryName)
        TextView tvCountryName;

        public Holder(View itemView, OnCountrySelectListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        /**
         * The country is looked up at tap time through getAdapterPosition(), so the row's current
         * content is reported even after the list changed. A tap before the changed list is laid
         * out again has no position and selects nothing.
         */
        @OnClick(R.id.llContainer)
        void onClick() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onCountrySelected(countries.get(getAdapterPosition()));
        }
    }

    /**
     * Receives the Country element taken from the list at the tapped position.
     */
    public interface OnCountrySelectListener {
        void onCountrySelected(Country country);
    }
}
