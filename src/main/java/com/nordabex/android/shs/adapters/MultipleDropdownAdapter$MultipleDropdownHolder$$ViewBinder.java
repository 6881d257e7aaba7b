/*
 * Fills the two view fields of a MultipleDropdownAdapter row holder by looking up required views
 * by id in the row view and casting them to the field types. Unbind clears both fields again.
 */
package com.nordabex.android.shs.adapters;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class MultipleDropdownAdapter$MultipleDropdownHolder$$ViewBinder<T extends MultipleDropdownAdapter.MultipleDropdownHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_question_multiple_dropdown_number, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tv_item_question_multiple_dropdown_number, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.spinner_item_question_multiple_dropdown, "field 'spinner'");
        target.spinner = finder.castView(view, R.id.spinner_item_question_multiple_dropdown, "field 'spinner'");
    }

    @Override
    public void unbind(T target) {
        target.tvNumber = null;
        target.spinner = null;
    }
}
