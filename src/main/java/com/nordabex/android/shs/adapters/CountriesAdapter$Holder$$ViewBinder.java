/*
 * Binds a country row's flag image and name text into the holder and sends taps on the row
 * container to the holder's onClick. The name text is found under the id ivCountryName although it
 * is stored in tvCountryName.
 */
package com.nordabex.android.shs.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nordabex.android.shs.R;

public class CountriesAdapter$Holder$$ViewBinder<T extends CountriesAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivCountryFlag, "field 'ivCountryFlag'");
    target.ivCountryFlag = (ImageView) finder.castView(view, R.id.ivCountryFlag, "field 'ivCountryFlag'");
    view = finder.findRequiredView(source, R.id.ivCountryName, "field 'tvCountryName'");
    target.tvCountryName = (TextView) finder.castView(view, R.id.ivCountryName, "field 'tvCountryName'");
    view = finder.findRequiredView(source, R.id.llContainer, "method 'onClick'");
    // ButterKnife's debouncing listener ignores taps that arrive before the next frame after a
    // handled one, so a quick double tap selects a country once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivCountryFlag = null;
    target.tvCountryName = null;
  }
}
