/*
 * Binds a message row's avatar image, sender name and message text into the holder by id, failing
 * with the quoted field name if a view is missing or of another type; unbind clears the three
 * fields so the holder no longer references the row views.
 */
package com.nordabex.android.shs.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class MessagesAdapter$Holder$$ViewBinder<T extends MessagesAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = (TextView) finder.castView(view, R.id.tvText, "field 'tvText'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvText = null;
  }
}
