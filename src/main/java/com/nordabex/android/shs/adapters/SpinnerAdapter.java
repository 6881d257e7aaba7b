/*
 * Adapts a list of Answer objects for a spinner, showing each one's getAnswer text in the
 * platform's simple spinner layouts. The adapter holds its own list: the constructor and addData
 * both append to it, skip null input, and only addData notifies the spinner. getView and
 * getDropDownView share bindText, which differs only by layout and reuses convertView when one is
 * given.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordabex.android.shs.models.templates.Answer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the text of each answer in a spinner.
 */
public class SpinnerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's items are copied into this list, so later changes to the caller's list appear
     * only through addData.
     */
    private List<Answer> mData = new ArrayList<>();

    public SpinnerAdapter(Context context, List<Answer> data) {
        mInflater = LayoutInflater.from(context);
        if (data != null) mData.addAll(data);
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each answer
     * twice.
     */
    public void addData(List<Answer> data) {
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Answer getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; because data is only ever appended, an existing item's
        // position never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindText(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused as is; both platform layouts hold an android.R.id.text1
        // TextView, so the lookup below works for either.
        View view = convertView != null ? convertView : mInflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getAnswer());
        return view;
    }
}
