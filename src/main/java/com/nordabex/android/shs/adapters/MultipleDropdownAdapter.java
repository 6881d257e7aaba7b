/*
 * Shows a list of options as numbered rows, each with a spinner of that option's answers, and
 * reports the answer chosen in a row to a listener. Options are appended with addData and removed
 * with clearData. Each bind builds a new spinner adapter from the row's answers, restores the
 * row's last choice from a shared map of row position to answer index, tints the spinner
 * background and then attaches the holder as selection listener. Choices are recorded in that map
 * and forwarded only while a listener is set.
 */
package com.nordabex.android.shs.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.interfaces.MultipleDropdownChangeListener;
import com.nordabex.android.shs.models.templates.Option;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleDropdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final String BASIC_TAG=MultipleDropdownAdapter.class.getName();

    private List<Option> mData;

    private Context mContext;

    /**
     * May be null; then choices are neither recorded nor reported.
     */
    private MultipleDropdownChangeListener mCallback;

    /**
     * The answer chosen in each row, so that a row bound again shows it instead of the first.
     */
    private SparseIntArray mSelections = new SparseIntArray();


    public MultipleDropdownAdapter(Context context , MultipleDropdownChangeListener callback){
        mContext=context;
        mCallback = callback;
        mData = new ArrayList<>();
    }

    public void addData(Option[] data, boolean updateUi){
        addData(Arrays.asList(data),updateUi);
    }

    public void addData(List<Option> data, boolean updateUi){
        // New rows start at the old size: with 3 rows and 2 added, rows 3 and 4 are announced as
        // inserted. If that raises IndexOutOfBoundsException, the whole list is refreshed instead.
        int startCount = mData.size();
        mData.addAll(data);
        if (updateUi) {
            try {
                notifyItemRangeInserted(startCount, data.size());
            }catch (IndexOutOfBoundsException e){
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    public void clearData(boolean updateUi){
        mData.clear();
        // Choices are keyed by row position, so they are dropped along with the rows and do not
        // carry over to later data.
        mSelections.clear();
        if(updateUi){
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes to it alter the rows without any notify call.
     */
    public List<Option> getData(){
        return mData;
    }





    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Option getItem(int position) {
        return mData.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultipleDropdownHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_question_multiple_dropdown, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultipleDropdownHolder viewHolder = (MultipleDropdownHolder) holder;
        final Option item = mData.get(position);
        // The number shown is the option's id, not its position.
        viewHolder.tvNumber.setText(String.valueOf(item.getId()));
        viewHolder.init( position);

    }

    public class MultipleDropdownHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener{

        @Bind(R.id.tv_item_question_multiple_dropdown_number)TextView tvNumber;
        @Bind(R.id.spinner_item_question_multiple_dropdown)Spinner spinner;

        private SpinnerAdapter mAdapter;
        private int mAdapterPosition;

        public MultipleDropdownHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Runs on every bind, so a recycled holder gets a fresh spinner adapter and position
         * before the listener is set again.
         */
        public void init(int position){
            initVariables();
            addAnswers(position);
            setupUi();
            spinner.setOnItemSelectedListener(this);
        }

        private void initVariables(){
            mAdapter = new SpinnerAdapter(mContext,null);
        }


        private void addAnswers( int position){

            String TAG=Util.stringsToPath(BASIC_TAG,"addAnswers");
            LogUtil.log(TAG,"Position "+position);

            mAdapterPosition = position;
            // A negative position adds no answers, leaving the spinner empty.
            if( position < 0){
                return;
            }

            mAdapter.addData( mData.get(position).getAnswers());
        }

        private void setupUi(){
            spinner.setAdapter(mAdapter);
            // SparseIntArray returns 0 for a row with no recorded choice, so such a row shows its
            // first answer.
            spinner.setSelection(mSelections.get(mAdapterPosition));
            changeSpinnerArrowColor();
        }

        private void changeSpinnerArrowColor(){
            // The tint goes on a new drawable made from the background's constant state, which
            // then replaces the background.
            Drawable spinnerDrawable = spinner.getBackground().getConstantState().newDrawable();
            spinnerDrawable.setColorFilter(mContext.getResources().getColor(R.color.text_session_card_start),
                    PorterDuff.Mode.SRC_ATOP);
            spinner.setBackground(spinnerDrawable);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(mCallback != null){
                // Stores the spinner index under this row's position, then hands the listener the
                // row position and the chosen answer.
                mSelections.put(mAdapterPosition, position);
                mCallback.onChange(mAdapterPosition ,mAdapter.getItem(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


}
