/*
 * Binds a menu row's divider, icon, category name and ripple layout into the holder by id, raising
 * an error that names the field when a view is missing or of the wrong type; unbind clears all
 * four references.
 */
package com.nordabex.android.shs.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nordabex.android.shs.R;

public class MoreItemsAdapter$ItemCategoryHolder$$ViewBinder<T extends MoreItemsAdapter.ItemCategoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The divider is kept as a plain View, so no cast is made and any view type under that id is
    // accepted.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_category_name, "field 'tvCategoryName'");
    target.tvCategoryName = (TextView) finder.castView(view, R.id.tv_category_name, "field 'tvCategoryName'");
    view = finder.findRequiredView(source, R.id.ripple, "field 'materialRippleLayout'");
    // This ripple layout is the view that the holder later gives its click listener.
    target.materialRippleLayout = (MaterialRippleLayout) finder.castView(view, R.id.ripple, "field 'materialRippleLayout'");
  }

  @Override
  public void unbind(T target) {
    target.divider = null;
    target.ivIcon = null;
    target.tvCategoryName = null;
    target.materialRippleLayout = null;
  }
}
