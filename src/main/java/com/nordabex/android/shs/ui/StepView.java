/*
 * One step of a step indicator, made of an image, a name, a number that gives way to a check mark
 * when completed, and three connector lines. The constructor inflates the layout into itself and
 * binds the fields, after which the setters restyle parts of it. Completion thickens and recolours
 * the connector and second connector, while selection restyles the image, the name and the first
 * connector, so the two states can be set independently.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.utils.Util;

public class StepView extends RelativeLayout {
    @Bind(R.id.iv_view_step) ImageView iv;
    @Bind(R.id.tv_view_step_name) TextView tvName;
    @Bind(R.id.tv_view_step_number) TextView tvNumber;
    @Bind(R.id.iv_view_step_completed) ImageView ivCompleted;

    @Bind(R.id.v_view_step_connector) View vConnector;
    @Bind(R.id.v_view_step_first_connector) View vFirstConnector;
    @Bind(R.id.v_view_step_second_connector) View vSecondConnector;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_step, this, true);
        ButterKnife.bind(this, this);
    }

    public ImageView getStepImageView() {
        return iv;
    }

    public void setStepName(String name) {
        tvName.setText(name);
    }

    public void setStepNumber(int number) {
        tvNumber.setText(String.valueOf(number));
    }

    public void setStepCompleted(boolean completed) {
        // Exactly one of the number and the check mark is visible.
        tvNumber.setVisibility(completed ? GONE : VISIBLE);
        ivCompleted.setVisibility(completed ? VISIBLE : GONE);

        // Completed connectors are 3 dp thick and the others 1 dp, converted to pixels for the
        // layout params.
        vSecondConnector.getLayoutParams().height = completed ? Util.convertDpiToPixels(getContext(), 3) :
                Util.convertDpiToPixels(getContext(), 1);
        vConnector.getLayoutParams().height = completed ? Util.convertDpiToPixels(getContext(), 3) :
                Util.convertDpiToPixels(getContext(), 1);

        // Uses the same two colours as the step name in setStepState.
        vSecondConnector.setBackgroundColor(completed ? getResources().getColor(R.color.text_selected_step) :
                getResources().getColor(R.color.text_unselected_step));

        vConnector.setBackgroundColor(completed ? getResources().getColor(R.color.text_selected_step) :
                getResources().getColor(R.color.text_unselected_step));
    }

    public void setConnectorViewWidth(int width) {
        // The width is in pixels and is written straight into the existing layout params.
        vConnector.getLayoutParams().width = width;
    }

    public void setFirstConnectorVisibility(boolean isVisible) {
        vFirstConnector.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setSecondConnectorVisibility(boolean isVisible) {
        vSecondConnector.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setSecondConnectorWidth(int width) {
        vSecondConnector.getLayoutParams().width = width;
    }

    public void setStepState(boolean isSelected) {
        // The selected flag lets the image's drawable state choose its look.
        iv.setSelected(isSelected);
        tvName.setTextColor(isSelected ? getResources().getColor(R.color.text_selected_step) :
                getResources().getColor(R.color.text_unselected_step));

        // Matches setStepCompleted for the first connector: 3 dp and the selected colour when
        // selected, otherwise 1 dp and the unselected colour.
        vFirstConnector.getLayoutParams().height = isSelected ? Util.convertDpiToPixels(getContext(), 3) :
                Util.convertDpiToPixels(getContext(), 1);
        vFirstConnector.setBackgroundColor(isSelected ? getResources()
                .getColor(R.color.text_selected_step) : getResources().getColor(R.color.text_unselected_step));
    }
}
