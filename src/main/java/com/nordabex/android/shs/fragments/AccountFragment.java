/*
 * Shows the account screen: the user's name, avatar, points, level and earned badges, with buttons
 * to edit the profile, email a payment confirmation and log out. onAttach takes the user and a
 * Picasso instance from the host activity. onViewCreated renders that cached user and asks
 * Backendless for a fresh copy, whose callback then loads sessions to compute the level.
 * onActivityCreated wires listeners, sets up the badge list and starts a two-step badge lookup.
 * mUser is shared by all of these; server refreshes and results from the edit screen replace it,
 * and each replacement is followed by updateUI.
 */
package com.nordabex.android.shs.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.EditAccountActivity;
import com.nordabex.android.shs.activities.LoginActivity;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.adapters.BadgesAdapter;
import com.nordabex.android.shs.constants.RequestConstants;
import com.nordabex.android.shs.constants.UserConstants;
import com.nordabex.android.shs.interfaces.IGotPicasso;
import com.nordabex.android.shs.interfaces.OnSynchronizationListener;
import com.nordabex.android.shs.models.Badges;
import com.nordabex.android.shs.models.Session;
import com.nordabex.android.shs.models.UserProgressHelper;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.picasso.CircleTransform;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.tasks.LogoutTask;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountFragment extends Fragment implements View.OnClickListener {

    public final static String BASIC_TAG = AccountFragment.class.getName();

    /**
     * Request codes matched in onActivityResult. They must differ from
     * RequestConstants.SEND_REGISTRATION_EMAIL, because the if/else-if there would send an equal
     * code into the first branch.
     */
    private static final int REQUEST_SIGN_UP = 1, REQUEST_EDIT_PROFILE = 2;
    /**
     * Shown as the total after the earned-badge count in tvBadgesText. It does not limit how many
     * badges the list shows.
     */
    private final int MAX_BADGES_COUNT = 11;

    @Bind(R.id.tv_fragment_account_username)
    TextView tvUsername;
    @Bind(R.id.iv_fragment_account_profile)
    ImageView ivProfileImage;
    @Bind(R.id.fab_fragment_account_edit_account)
    FloatingActionButton fabEdit;
    @Bind(R.id.btn_fragment_account_confirm_payment)
    com.rey.material.widget.Button btnConfirmPayment;
    @Bind(R.id.btn_fragment_account_log_out)
    Button btnLogout;
    @Bind(R.id.tv_fragment_account_badges)
    TextView tvBadgesText;
    @Bind(R.id.tv_fragment_account_points)
    TextView tvPointsText;
    @Bind(R.id.tv_fragment_account_level)
    TextView tvLevel;
    @Bind(R.id.rv_fragment_account_badges)
    RecyclerView rvBadges;

    /**
     * Null when the activity has no user. updateUI then shows the anonymous layout, and no badges
     * are fetched.
     */
    private BackendlessUser mUser;
    private BadgesAdapter mBadgesAdapter;
    private Picasso mPicasso;

    public AccountFragment(){

    }

    public static AccountFragment getInstance(){
        return new AccountFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {

            // Both casts must succeed: the host must extend AActivity and implement IGotPicasso. A
            // failure of either is rethrown as a ClassCastException whose message names the host.
            mUser = ((AActivity) activity).getUser();
            mPicasso = ((IGotPicasso) activity).getPicasso();

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must extend " + AActivity.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView and onViewCreated, so the bound views exist when listeners and
        // the adapter are attached.
        super.onActivityCreated(savedInstanceState);

        initListeners();

        setupUI();

        if (mUser != null)
            fetchBadges();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_account, container, false);
        // Fills the @Bind fields from v. Every later method that touches a view depends on this
        // call having run first.
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Renders the cached user at once, or the anonymous layout when there is none, before the
        // server copy arrives.
        updateUI(mUser == null);

        refreshUser();
        // Stores the current, possibly stale user right away. A successful refreshUser callback
        // overwrites it with the server copy.
        AppPreferences.setUser(getActivity(), mUser);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGN_UP || requestCode == REQUEST_EDIT_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {

                if (Util.isFragmentOk(this)) {
                    ((AActivity) getActivity()).setUser(AppPreferences.getUser(getActivity()));
                    mUser = AppPreferences.getUser(getActivity());
                }

                ((OnSynchronizationListener) getActivity()).onSynchronize();

                updateUI(false);

            }
        } else if (requestCode == RequestConstants.SEND_REGISTRATION_EMAIL) {

            // update user

            mUser.setProperty(UserConstants.IS_PAYMENT_CONFIRMED_PROPERTY, true);

            // Runs whatever result code the email chooser returns. The flag set on mUser makes
            // updateUI hide the confirm button.
            updateUI(false);
        }
    }

    private void initListeners() {
        fabEdit.setOnClickListener(this);
        btnConfirmPayment.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, covering the three views that initListeners gives
        // this listener.
        switch (v.getId()) {
            case R.id.fab_fragment_account_edit_account:
                startActivityForResult(EditAccountActivity.getIntent(getActivity()), REQUEST_EDIT_PROFILE);
                break;
            case R.id.btn_fragment_account_confirm_payment:
                sendEmail();
                break;
            case R.id.btn_fragment_account_log_out:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a chooser for a prepared email whose body is R.string.send_email filled with the
     * user's name. The chooser's return comes back to onActivityResult under
     * SEND_REGISTRATION_EMAIL.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                .fromParts("mailto", "billing@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SHS Bank Transfer Confirmation");
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.send_email, mUser.getProperty(UserConstants.NAME_PROPERTY)));
        startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), RequestConstants.SEND_REGISTRATION_EMAIL);

    }

    private void logout() {

        new LogoutTask(new SimpleTask.SimpleCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Boolean res) {
                AppPreferences.clearAll(getActivity());

                startActivity(LoginActivity.getIntent(getActivity()));
                if (Util.isActivityAlive(AccountFragment.this))
                    getActivity().finish();
            }
        }).execute();
    }


    private void refreshUser() {
        // Loads the logged-in user's record by id. On success it replaces mUser, hands the new
        // copy to the activity and preferences, re-renders the screen, and only then loads
        // sessions, so the level depends on this request succeeding.
        Backendless.Data.of(BackendlessUser.class).findById(Backendless.UserService.loggedInUser(), new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser backendlessUser) {
                if (Util.isFragmentOk(AccountFragment.this)) {
                    mUser = backendlessUser;
                    ((AActivity) getActivity()).setUser(mUser);
                    AppPreferences.setUser(getActivity(), mUser);
                    updateUI(mUser == null);
                    loadSessions();
                }
            }

            // On a fault nothing changes, so the cached user stays shown and the level is not
            // loaded.
            @Override
            public void handleFault(BackendlessFault backendlessFault) {

            }
        });
    }

    private void setupUI() {
        mBadgesAdapter = new BadgesAdapter(getActivity(), mPicasso);

        // Badges scroll horizontally in reading order. setBadges later fills this adapter.
        rvBadges.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvBadges.setAdapter(mBadgesAdapter);
        // Round guest image as the default avatar until updateUI loads the user's own.
        mPicasso.load(R.drawable.guest_image).transform(new CircleTransform()).into(ivProfileImage);
    }

    private void setBadges(List<Badges> badges) {
        mBadgesAdapter.setData(badges);

        int orange = ContextCompat.getColor(getActivity(), R.color.text_account_stats_orange);
        int darkGrey = ContextCompat.getColor(getActivity(), R.color.text_account_stats_dark);
        // %X prints the ARGB int in uppercase hex, and substring(2) drops the two alpha digits:
        // 0xFFFF8800 gives "FFFF8800" and then "FF8800" for the HTML color.
        String sOrange = String.format("%X", orange).substring(2);
        String sDarkGrey = String.format("%X", darkGrey).substring(2);
        // The badge count is shown in orange, then the fixed text and MAX_BADGES_COUNT in dark
        // grey. With 3 badges the first span is 3 and the last number is 11.
        String content = String.format(Locale.getDefault(), "<font color=\"#%s\">%d</font><font color=\"#%s\"> من %d</font>", sOrange, badges.size(), sDarkGrey, MAX_BADGES_COUNT);

        // Html.fromHtml turns the font tags into colored spans.
        tvBadgesText.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
    }

    /**
     * isAnonymous hides the edit and confirm buttons. The user's details are filled only when a
     * user is present, so an anonymous call leaves the earlier text and image in place.
     */
    private void updateUI(boolean isAnonymous) {
        btnConfirmPayment.setVisibility(isAnonymous ? View.GONE : View.VISIBLE);
        fabEdit.setVisibility(isAnonymous ? View.GONE : View.VISIBLE);

        if (!isAnonymous && mUser != null) {
            tvUsername.setText((String) mUser.getProperty(UserConstants.NAME_PROPERTY));

            // Points may arrive as Double or Integer. A Double of 12.7 becomes 12 through
            // intValue, and any other type or a missing value shows 0.
            int points = 0;
            if (mUser.getProperty(UserConstants.POINTS) instanceof Double) {
                points = ((Double) mUser.getProperty(UserConstants.POINTS)).intValue();
            } else if (mUser.getProperty(UserConstants.POINTS) instanceof Integer) {
                points = (int) mUser.getProperty(UserConstants.POINTS);
            }

            tvPointsText.setText(String.valueOf(points));

            String avatarUrl = (String) mUser.getProperty(UserConstants.AVATAR_URL);
            Boolean isPaymentConfirmedObj = (Boolean) mUser.getProperty(UserConstants.IS_PAYMENT_CONFIRMED_PROPERTY);
            // A missing flag counts as unpaid, so the confirm button stays visible.
            boolean isPaymentConfirmed = isPaymentConfirmedObj == null ? false : isPaymentConfirmedObj;
            btnConfirmPayment.setVisibility(isPaymentConfirmed ? View.GONE : View.VISIBLE);
            // Without an accepted URL the previous image, by default the guest one, stays shown.
            if (Util.isStringNotNull(avatarUrl))
                mPicasso.load(avatarUrl).placeholder(R.drawable.guest_image).transform(new CircleTransform()).into(ivProfileImage);
        }
    }

    /**
     * First step of the badge lookup: reads the user-to-badge link rows for this userId and
     * collects their badgeId values.
     */
    private void fetchBadges() {
        BackendlessDataQuery backendlessDataQuery = new BackendlessDataQuery();
        backendlessDataQuery.setWhereClause("userId='" + mUser.getUserId() + "'");
        // Only the first page is read, so at most 20 link rows are used.
        backendlessDataQuery.setPageSize(20);

        Backendless.Data.of("rel_user_badges").find(backendlessDataQuery, new AsyncCallback<BackendlessCollection<Map>>() {
            @Override
            public void handleResponse(BackendlessCollection<Map> mapBackendlessCollection) {
                // Faults are ignored in both steps, so on failure the badge list and text keep
                // their previous state.
                List<Map> list = mapBackendlessCollection.getCurrentPage();

                List<String> ids = new ArrayList<String>();
                for (Map map : list)
                    ids.add((String) map.get("badgeId"));

                fetchBadges(ids);
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {

            }
        });

    }

    private void fetchBadges(List<String> ids) {
        // No badges yet: an empty in-list is no valid query, and the count is 0.
        if (ids.isEmpty()) {
            if (Util.isFragmentOk(AccountFragment.this)) setBadges(new ArrayList<Badges>());
            return;
        }

        // Builds a quoted, comma-separated list: ids ["a","b"] become ('a','b'), giving the where
        // clause badgeId in ('a','b').
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < ids.size(); i++) {
            if (i != 0)
                builder.append(",");
            builder.append("'").append(ids.get(i)).append("'");
        }
        builder.append(")");

        BackendlessDataQuery backendlessDataQuery = new BackendlessDataQuery();
        backendlessDataQuery.setWhereClause("badgeId in " + builder.toString());
        // The second query also reads only one page of up to 20 badges.
        backendlessDataQuery.setPageSize(20);

        Backendless.Data.of(Badges.class).find(backendlessDataQuery, new AsyncCallback<BackendlessCollection<Badges>>() {
            @Override
            public void handleResponse(BackendlessCollection<Badges> mapBackendlessCollection) {
                // The response arrives asynchronously, so views are updated only if
                // Util.isFragmentOk accepts the fragment at that moment.
                if (Util.isFragmentOk(AccountFragment.this)) {
                    List<Badges> badges = mapBackendlessCollection.getCurrentPage();
                    setBadges(badges);
                }
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {

            }
        });

    }


    /**
     * Computes the level shown in tvLevel from all sessions and the locally stored progress.
     */
    private void loadSessions() {
        Session.findAllSessions(new SimpleTask.SimpleCallback<List<Session>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(List<Session> res) {
                if (Util.isListNotEmpty(res)) {

                    // An empty or missing session list, or a fragment that is not visible, leaves
                    // the level text unchanged.
                    if (isVisible()) {

                        UserProgressLocal upd = MainActivity.getUserProgressLocal(getActivity());
                        int currentSessionIndex = 0;
                        // The index is zero-based and the shown level is one-based. Index 2 shows
                        // "3", and without stored progress the level shows "1".
                        if (upd != null)
                            currentSessionIndex = UserProgressHelper.getCurrentSessionIndex(upd, res);
                        tvLevel.setText(String.valueOf(currentSessionIndex + 1));
                    }
                }
            }
        });
    }

}
