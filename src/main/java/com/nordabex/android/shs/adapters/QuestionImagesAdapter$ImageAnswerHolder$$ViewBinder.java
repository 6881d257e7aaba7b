/*
 * Fills the radio button and image fields of a QuestionImagesAdapter row holder by looking up
 * required views by id in the row view and casting them. Unbind sets both fields back to null.
 */
package com.nordabex.android.shs.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class QuestionImagesAdapter$ImageAnswerHolder$$ViewBinder<T extends QuestionImagesAdapter.ImageAnswerHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_question_images, "field 'ivAnswerImage'");
        target.ivAnswerImage = finder.castView(view, R.id.iv_item_question_images, "field 'ivAnswerImage'");
        view = finder.findRequiredView(source, R.id.rb_item_question_images, "field 'rbAnswer'");
        target.rbAnswer = finder.castView(view, R.id.rb_item_question_images, "field 'rbAnswer'");
    }

    @Override
    public void unbind(T target) {
        target.ivAnswerImage = null;
        target.rbAnswer = null;
    }
}
