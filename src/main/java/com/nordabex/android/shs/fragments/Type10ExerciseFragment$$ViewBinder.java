/*
 * Generated ButterKnife binder for the recording exercise: bind looks up seven required views by
 * id in the inflated layout, casts each to its field's type and stores it on the fragment, and
 * unbind sets the same seven fields back to null.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.RecordAudioButton;

public class Type10ExerciseFragment$$ViewBinder<T extends Type10ExerciseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, naming the field from the
    // description string in that message; castView then converts the view to the field's declared
    // type using the same id and description.
    view = finder.findRequiredView(source, R.id.tv_fragment_exercise_explanation, "field 'tvExplanation'");
    target.tvExplanation = finder.castView(view, R.id.tv_fragment_exercise_explanation, "field 'tvExplanation'");
    view = finder.findRequiredView(source, R.id.tv_fragment_exercise_word, "field 'tvWord'");
    target.tvWord = finder.castView(view, R.id.tv_fragment_exercise_word, "field 'tvWord'");
    view = finder.findRequiredView(source, R.id.record_a_btn_fragment_exercise, "field 'recordABtn'");
    target.recordABtn = finder.castView(view, R.id.record_a_btn_fragment_exercise, "field 'recordABtn'");
    view = finder.findRequiredView(source, R.id.tv_fragment_exercise_preparation, "field 'tvPreparation'");
    target.tvPreparation = finder.castView(view, R.id.tv_fragment_exercise_preparation, "field 'tvPreparation'");
    view = finder.findRequiredView(source, R.id.tv_fragment_exercise_timer, "field 'tvTimer'");
    target.tvTimer = finder.castView(view, R.id.tv_fragment_exercise_timer, "field 'tvTimer'");
    view = finder.findRequiredView(source, R.id.btn_audio_play_preview, "field 'btnPlayAudioPreview'");
    target.btnPlayAudioPreview = finder.castView(view, R.id.btn_audio_play_preview, "field 'btnPlayAudioPreview'");
    view = finder.findRequiredView(source, R.id.rl_fragment_exercise_container, "field 'rlPlayAudioContainer'");
    target.rlPlayAudioContainer = finder.castView(view, R.id.rl_fragment_exercise_container, "field 'rlPlayAudioContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the views be collected once the fragment's view is destroyed; any
    // field read after unbind is null.
    target.tvExplanation = null;
    target.tvWord = null;
    target.recordABtn = null;
    target.tvPreparation = null;
    target.tvTimer = null;
    target.btnPlayAudioPreview = null;
    target.rlPlayAudioContainer = null;
  }
}
