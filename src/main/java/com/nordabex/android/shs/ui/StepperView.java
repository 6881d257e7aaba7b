/*
 * Lays out a horizontal row of numbered StepView items joined by connectors and marks each step as
 * done, current or pending. Callers add names with addStep, then call drawStepper, which builds
 * the steps before their widths are known. The first onMeasure that sees steps and a positive
 * width records the full width and each step's width, derives the connector length, and rebuilds
 * the steps with those sizes, once only. updateProgress then sets each step's state from a 1-based
 * step number.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;

public class StepperView extends LinearLayout {

    public static final String BASIC_TAG = StepperView.class.getName();

    /**
     * Guards the one-time width capture in onMeasure; later measures reuse the stored sizes.
     */
    private boolean mIsMeasured = false;
    private int mFullWidth = 0, mConnectorSize = 0, mStepsCount;
    private ArrayList<StepView> mStepsList = new ArrayList<>();
    private ArrayList<String> mStepsNames = new ArrayList<>();
    /**
     * Filled once, in step order, from the first built steps; setSteps reads entry i for step i.
     */
    private ArrayList<Integer> mStepsWidths = new ArrayList<>();
    private int mCurrentProgress;
    private boolean allPassed;

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public StepperView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mStepsCount != 0 && getMeasuredWidth() > 0 && !mIsMeasured) {
            mFullWidth = getMeasuredWidth();
            for (int i = 0; i < mStepsList.size(); i++) {
                mStepsWidths.add(mStepsList.get(i).getMeasuredWidth());
            }
            setConnectorSize();
            setSteps(mStepsCount);
            mIsMeasured = true;
        }
    }

    public void addStep(String name) {
        mStepsNames.add(name);
    }

    public void drawStepper() {
        setSteps(mStepsNames.size());
    }

    private void setConnectorSize() {
        int totalWidth = 0;
        for (int i = 0; i < mStepsList.size(); i++) {
            totalWidth += mStepsList.get(i).getMeasuredWidth();
        }

        if (mStepsCount > 1) {
            // Spreads the width left over after the steps evenly across the gaps between them,
            // e.g. a full width of 900 and three steps of 200 give (900 - 600) / 2 = 150 pixels.
            mConnectorSize = (mFullWidth - totalWidth) / (mStepsList.size() - 1);
        }
    }

    private void setSteps(int count) {
        removeAllViews();
        mStepsList.clear();
        mStepsCount = count;
        for (int i = 0; i < count; i++) {
            boolean isLastItem = false;
            if (i == count - 1) {
                isLastItem = true;
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            StepView sv = new StepView(this.getContext());
            sv.setStepCompleted(allPassed);
            // Names come from addStep in order, so count must not exceed the number of names
            // added.
            sv.setStepName(getFormattedStepName(mStepsNames.get(i)));
            sv.setStepNumber(i + 1);
            if (mFullWidth > 0) {
                // Half the step's width less 16dp, e.g. a 200px step at 2x density gives |100 -
                // 32| = 68 pixels.
                sv.setSecondConnectorWidth(Math.abs((mStepsWidths.get(i) / 2) - Util.convertDpiToPixels(getContext(), 16.0)));
            }
            sv.setSecondConnectorVisibility(!isLastItem);
            sv.setLayoutParams(params);
            if (i == 0) {
                sv.setFirstConnectorVisibility(false);
            }
            if (!isLastItem) {
                sv.setConnectorViewWidth(mConnectorSize);
            }
            addView(sv);
            mStepsList.add(sv);
        }
        // A rebuild, as the one in onMeasure, keeps the progress already set. The first build
        // starts at step 1, or past the last step when all steps are passed.
        updateProgress(allPassed ? count + 1 : Math.max(mCurrentProgress, 1));
    }

    public void updateProgress(int step) {
        setCurrentProgress(step);
        StepView currView;
        for (int i = 0; i < mStepsList.size(); i++) {
            currView = mStepsList.get(i);
            // With step 2 of three, index 0 is done, index 1 is current and index 2 is pending; a
            // step past the last marks every step as done.
            if (i < (step - 1)) {
                currView.setStepState(true);
                currView.setStepCompleted(true);
            } else if (i == (step - 1)) {
                currView.setStepState(true);
                currView.setStepCompleted(false);
            } else {
                currView.setStepState(false);
                currView.setStepCompleted(false);
            }
        }
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.mCurrentProgress = currentProgress;
    }

    public String getFormattedStepName(String originalStepName) {
        // Names under ten characters get three spaces on each side.
        return originalStepName.length() < 10 ? String.format("   %s   ", originalStepName) : originalStepName;
    }

    public void setAllPassed(boolean allPassed) {
        this.allPassed = allPassed;
    }

    public boolean isAllPassed() {
        return allPassed;
    }
}
