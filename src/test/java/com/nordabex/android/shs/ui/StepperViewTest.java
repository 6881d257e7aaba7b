/*
 * Checks that a StepperView keeps its progress when its steps are rebuilt on the first measure,
 * and that setAllPassed before drawing reports progress past the last step.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StepperViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void progressAndAllPassedOutliveTheRebuilds() {
        StepperView stepper = new StepperView(context);
        stepper.addStep("One");
        stepper.addStep("Two");
        stepper.addStep("Three");
        stepper.drawStepper();
        stepper.updateProgress(2);
        // the first measure rebuilds the steps with their sizes
        stepper.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Progress 2 was set before measuring, so it has to survive the rebuild rather than be
        // reset.
        assertEquals(2, stepper.getCurrentProgress());

        StepperView passed = new StepperView(context);
        passed.addStep("One");
        passed.setAllPassed(true);
        // With a single step and all passed, progress reads 2, one more than the number of steps.
        passed.drawStepper();
        // past the last step: every step completed
        assertEquals(2, passed.getCurrentProgress());
    }
}
