/*
 * Shows a vertical RecyclerView list built from the string array more_items_names, giving each
 * entry an icon chosen by its position. Taps come back to this fragment as the adapter's listener
 * and are dispatched by position. Depending on the position, a tap opens an info page or the
 * doctor chat, shares the app link, plays or shares an introductory video, or logs out. The video
 * URL is read from the Backendless page_content table. getIconResId and onItemClick both key on
 * the same positions, so they must stay in step with the order of the string array.
 */
package com.nordabex.android.shs.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.ChatWithDoctorActivity;
import com.nordabex.android.shs.activities.InfoPageActivity;
import com.nordabex.android.shs.activities.LoginActivity;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.adapters.MoreItemsAdapter;
import com.nordabex.android.shs.models.MoreCategoryItem;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.tasks.LogoutTask;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreFragment extends Fragment implements MoreItemsAdapter.OnItemClickListener {
    public static final String BASIC_TAG = MoreFragment.class.getName();

    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    public MoreFragment() {
        // Required empty public constructor
    }

    public static MoreFragment getInstance() {
        return new MoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // Binding must come before setupRecyclerView, since recyclerView stays null until
        // ButterKnife fills it from the inflated layout.
        ButterKnife.bind(this, view);

        setupRecyclerView();

        return view;
    }

    private void setupRecyclerView() {
        // The fragment itself is the click listener, so every tap arrives at onItemClick with the
        // row's position.
        MoreItemsAdapter adapter = new MoreItemsAdapter(getActivity(), buildItemsList());
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one item per string in more_items_names, in array order, so a list position equals
     * the array index. An empty array gives an empty list.
     */
    private List<MoreCategoryItem> buildItemsList() {
        String[] strings = getResources().getStringArray(R.array.more_items_names);

        List<MoreCategoryItem> list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            MoreCategoryItem item = new MoreCategoryItem();
            item.setName(strings[i]);
            // The icon depends only on the index, e.g. index 4 gets the people icon and index 10
            // the share icon.
            item.setIconResId(getIconResId(i));
            list.add(item);
        }

        return list;
    }

    /**
     * Positions 1 and 9 return 0. Any position not handled here, such as 15 or above, also keeps
     * the starting value 0.
     */
    private int getIconResId(int position) {
        int result = 0;
        switch (position) {
            case 0: {
                result = R.drawable.ic_notifications_none_black_24dp;
                break;
            }
            case 1: {
                break;
            }
            case 2: { // about us
                result = R.drawable.ic_touch_app_black_24dp;
                break;
            }
            case 3: { // the science
                result = R.drawable.ic_flare_black_24dp;
                break;
            }
            case 4: { // our team
                result = R.drawable.ic_people_black_24dp;
                break;
            }
            case 5: { // examples
                result = R.drawable.ic_book_black_24dp;
                break;
            }
            case 6: { // terms of use
                result = R.drawable.ic_touch_app_black_24dp;
                break;
            }
            case 7: { // instructions
                result = R.drawable.ic_flare_black_24dp;
                break;
            }
            case 8: { // chat with doctor
                result = R.drawable.ic_touch_app_black_24dp;
                break;
            }
            case 9: {
                result = 0;
                break;
            }
            case 10: { // share SHS
                result = R.drawable.ic_share_black_24dp;
                break;
            }
            case 11: { // introducing video
                result = R.drawable.ic_local_movies_black_24dp;
                break;
            }
            case 12: { // introducing video
                result = R.drawable.ic_touch_app_black_24dp;
                break;
            }
            case 13: { // Contact Us
                result = R.drawable.ic_email_black_24dp;
                break;
            }
            case 14: {
                result = R.drawable.ic_exit_24;
            }
        }

        return result;
    }

    /**
     * Positions match the indexes used by buildItemsList. Positions 0 and 1, and any position
     * above 14, do nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: { // about us
                // The InfoPageActivity cases differ only in the page key passed to getIntent.
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.ABOUT_US_PAGE_KEY);
                startActivity(intent);
                break;
            }
            case 3: { // the science
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.SCIENCE_PAGE_KEY);
                startActivity(intent);
                break;
            }
            case 4: { // our team
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.OUR_TEAM_KEY);
                startActivity(intent);
                break;
            }
            case 5: { // examples
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.GOLDEN_CARD_PAGE_KEY);
                startActivity(intent);
                break;
            }
            case 6: { // terms of use
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.TERM_OF_USE_PAGE_KEY);
                startActivity(intent);
                break;
            }
            case 7: { // instructions
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.INSTRUCTIONS_PAGE_KEY);
                startActivity(intent);
                break;
            }
            case 8: { // chat with doctor
                Intent intent = ChatWithDoctorActivity.getIntent(getActivity());
                startActivity(intent);
                break;
            }
            case 9: {
                // Shows a fixed text in a short toast; nothing is shared here.
                Toast.makeText(getActivity(), "This is SHS sharing text.", Toast.LENGTH_SHORT).show();
                break;
            }
            case 10: { // share SHS
                // Offers the app's store listing link through the system share chooser.
                shareUrl("https://play.google.com/store/apps/details?id=com.nordabex.speachfluency");
                break;
            }
            case 11: { // introducing video
                // Positions 11 and 12 both look up the same introducing_video row: 11 shares its
                // URL and 12 plays it.
                shareVideo();
                break;
            }
            case 12: { // introducing video
                showVideo();
                break;
            }
            case 13: { // Contact Us
                Intent intent = InfoPageActivity.getIntent(getActivity(), InfoPageActivity.CONTACT_US_PAGE_KEY);
                startActivity(intent);
                break;
            }
            case 14: {
                requestLogout();
            }
        }
    }

    /**
     * Wraps the text in an ACTION_SEND intent of type text/plain and launches it through a chooser
     * titled with the send_to string, so the user picks the target app.
     */
    private void shareUrl(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    /**
     * Queries page_content asynchronously with the where clause name = 'introducing_video'. On
     * success it opens PlayVideoActivity, using the value column of the first row as the video
     * URL.
     */
    private void showVideo() {
        String query = "name = '%s'";
        String key = "introducing_video";
        query = String.format(query, key);
        BackendlessDataQuery bql = new BackendlessDataQuery(query);
        Backendless.Data.of("page_content").find(bql, new AsyncCallback<BackendlessCollection<Map>>() {
            @Override
            public void handleResponse(BackendlessCollection<Map> mapBackendlessCollection) {
                // Only the first page of results is read, and if several rows match, only the
                // first one is used.
                List<Map> results = mapBackendlessCollection.getCurrentPage();
                // When no row matches, or the user has left the screen, nothing happens and no
                // message is shown.
                if (results.size() > 0 && Util.isActivityAlive(MoreFragment.this)) {
                    String url = (String) results.get(0).get("value");
                    Intent intent = PlayVideoActivity.getIntent(getActivity(), url);
                    startActivity(intent);
                }
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {
                // Every server or network fault gives the same general error toast, while the
                // user is still on the screen.
                if (Util.isActivityAlive(MoreFragment.this))
                    Toast.makeText(getActivity(), R.string.error_general, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs the same lookup as showVideo, but the found URL is passed to shareUrl instead of being
     * played. With no matching row nothing happens, and a fault shows the general error toast
     * while the user is still on the screen.
     */
    private void shareVideo() {
        String query = "name = '%s'";
        String key = "introducing_video";
        query = String.format(query, key);
        BackendlessDataQuery bql = new BackendlessDataQuery(query);
        Backendless.Data.of("page_content").find(bql, new AsyncCallback<BackendlessCollection<Map>>() {
            @Override
            public void handleResponse(BackendlessCollection<Map> mapBackendlessCollection) {
                List<Map> results = mapBackendlessCollection.getCurrentPage();
                if (results.size() > 0 && Util.isActivityAlive(MoreFragment.this)) {
                    String url = (String) results.get(0).get("value");
                    shareUrl(url);
                }
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {
                if (Util.isActivityAlive(MoreFragment.this))
                    Toast.makeText(getActivity(), R.string.error_general, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs LogoutTask. When it completes, this clears all AppPreferences, opens LoginActivity and
     * finishes the host activity.
     */
    public void requestLogout() {
        // Kept for the end of the task, when the fragment may have left its activity.
        final Activity activity = getActivity();
        new LogoutTask(new SimpleTask.SimpleCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Boolean res) {
                AppPreferences.clearAll(activity);
                activity.startActivity(LoginActivity.getIntent(activity));
                activity.finish();
            }
        }).execute();
    }

}
