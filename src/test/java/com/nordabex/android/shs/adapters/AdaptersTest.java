/*
 * Puts each adapter in a real RecyclerView on a bare activity and lets list() lay it out. The
 * tests then either call onBindViewHolder by hand, to stand in for recycling, or change the data
 * and tap before any new layout. The image and dropdown tests check that a row's choice lives with
 * its adapter position, not with its holder. The countries test checks that a holder whose
 * position is no longer known reports no selection.
 */
package com.nordabex.android.shs.adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.interfaces.MultipleDropdownChangeListener;
import com.nordabex.android.shs.models.Country;
import com.nordabex.android.shs.models.templates.Answer;
import com.nordabex.android.shs.models.templates.Option;
import com.nordabex.android.shs.models.templates.Type5Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rows as the list recycles them: a holder bound again, as when a row scrolls out and back, keeps
 * each row's choice; a tap between a data change and the next layout has no row.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * An exact 480 by 4000 measure and layout gives every row a holder. Without a layout,
     * findViewHolderForAdapterPosition would return null.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void aRecycledImageRowShowsItsOwnChoice() {
        // Two picture answers with values 1 and 2.
        List<Type5Data.Answer> answers = new Gson().fromJson(
                "[{\"image_url\":\"http://localhost/1.png\",\"value\":1},{\"image_url\":\"http://localhost/2.png\",\"value\":2}]",
                new TypeToken<List<Type5Data.Answer>>() {}.getType());
        QuestionImagesAdapter adapter = new QuestionImagesAdapter(activity, answers);
        RecyclerView list = list(adapter);
        QuestionImagesAdapter.ImageAnswerHolder first = (QuestionImagesAdapter.ImageAnswerHolder) list.findViewHolderForAdapterPosition(0);
        QuestionImagesAdapter.ImageAnswerHolder second = (QuestionImagesAdapter.ImageAnswerHolder) list.findViewHolderForAdapterPosition(1);
        // Chooses the first row, whose answer has value 1.
        first.rbAnswer.performClick();

        // Swaps the holders' positions, so the checked state must follow position 0, now shown by
        // second, rather than stay on the holder that was clicked.
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(second, 0);
        assertFalse(first.rbAnswer.isChecked());
        assertTrue(second.rbAnswer.isChecked());
        assertEquals(1, adapter.getSelectedAnswer().getValue());
    }

    @Test
    public void aDropdownRowBoundAgainKeepsItsAnswer() {
        MultipleDropdownAdapter adapter = new MultipleDropdownAdapter(activity, new MultipleDropdownChangeListener() {
            @Override
            public void onChange(int position, Answer a) {
            }
        });
        // One option with two answers, easy at index 0 and hard at index 1.
        adapter.addData(new Gson().fromJson(
                "[{\"id\":1,\"answers\":[{\"answer\":\"easy\",\"value\":1},{\"answer\":\"hard\",\"value\":2}]}]",
                Option[].class), false);
        // The holder is created directly, with the laid-out list as its parent, so it can be bound
        // again at will.
        MultipleDropdownAdapter.MultipleDropdownHolder row =
                (MultipleDropdownAdapter.MultipleDropdownHolder) adapter.onCreateViewHolder(list(adapter), 0);
        adapter.onBindViewHolder(row, 0);
        // Selects hard, index 1, through the holder's own listener.
        row.onItemSelected(row.spinner, null, 1, 1);

        // Rebinding the same position must restore index 1, not reset the spinner.
        adapter.onBindViewHolder(row, 0);
        assertEquals(1, row.spinner.getSelectedItemPosition());
    }

    @Test
    public void aTapRightAfterTheCountriesChangeSelectsNothing() {
        final List<Country> picked = new ArrayList<>();
        // A mutable copy, so setData below receives a distinct list.
        List<Country> countries = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"name\":\"Egypt\",\"iso\":\"EG\",\"phone_code\":\"20\"}]", Country[].class)));
        CountriesAdapter adapter = new CountriesAdapter(activity, countries, new CountriesAdapter.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(Country country) {
                picked.add(country);
            }
        });
        // Taken from the layout made before the data change.
        RecyclerView.ViewHolder row = list(adapter).findViewHolderForAdapterPosition(0);

        // No layout follows setData, so the old holder's adapter position is unknown when it is
        // tapped, and the listener must not be called.
        adapter.setData(new ArrayList<>(countries));
        row.itemView.findViewById(R.id.llContainer).performClick();
        assertTrue(picked.isEmpty());
    }
}
