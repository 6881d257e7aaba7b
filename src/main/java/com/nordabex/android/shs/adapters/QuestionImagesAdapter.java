/*
 * Shows answers as rows, each an image loaded by Picasso beside a radio button, and allows one
 * chosen answer across all rows. A click on a row's button unchecks the last clicked button,
 * checks the new one and records its row position. Binding checks only the row at that position,
 * and the chosen answer is read back by that position.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.templates.Type5Data;

import java.util.List;

public class QuestionImagesAdapter extends RecyclerView.Adapter<QuestionImagesAdapter.ImageAnswerHolder>{


    private List<Type5Data.Answer> mAnswers;

    private Context mContext;

    private Picasso mPicasso;

    private RadioButton mActiveRadioButton;
    /**
     * -1 means no answer has been chosen.
     */
    private int mActiveRadioButtonPosition = -1;

    public QuestionImagesAdapter(Context context ,
            List<Type5Data.Answer> imagesURLList){

        mContext=context;
        mPicasso=Picasso.with(context);
        mAnswers = imagesURLList;

    }


    @Override
    public QuestionImagesAdapter.ImageAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(mContext).inflate(R.layout.item_question_image,null);
        return new QuestionImagesAdapter.ImageAnswerHolder(view);

    }

    @Override
    public void onBindViewHolder(QuestionImagesAdapter.ImageAnswerHolder holder, int position) {

        // fit() resizes the image to the size of the view.
        mPicasso.load(mAnswers.get(position).getImageUrl()).fit().into(holder.ivAnswerImage);
        // A recycled holder shows the choice of the row it now holds.
        holder.rbAnswer.setChecked(position == mActiveRadioButtonPosition);
        if (position == mActiveRadioButtonPosition) mActiveRadioButton = holder.rbAnswer;


    }

    @Override
    public int getItemCount() {
        return mAnswers.size();
    }

    @Nullable
    public RadioButton getSelectedRadioButton(){
        return mActiveRadioButton;
    }

    @Nullable
    public Type5Data.Answer getSelectedAnswer(){
        // Returns null until a button is clicked. It also returns null when the click came while
        // the row had no adapter position, since getAdapterPosition then gives -1.
        return  mActiveRadioButtonPosition < 0 ? null : mAnswers.get( mActiveRadioButtonPosition);
    }

    public class ImageAnswerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.rb_item_question_images)RadioButton rbAnswer;
        @Bind(R.id.iv_item_question_images)ImageView ivAnswerImage;

        public ImageAnswerHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

            // Only clicks on the radio button itself change the choice; the row's image has no
            // listener.
            rbAnswer.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            RadioButton rb = (RadioButton) v;

            // Unchecks the previously clicked button so only one appears checked.
            if(mActiveRadioButton != null) {
                mActiveRadioButton.setChecked(false);
            }
            rb.setChecked(true);
            mActiveRadioButton = rb;
            mActiveRadioButtonPosition = getAdapterPosition();
        }
    }

}
