package com.nordabex.android.shs.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.BuildConfig;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.fragments.SessionCardFragment;
import com.nordabex.android.shs.interfaces.IGotPicasso;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.Session;
import com.nordabex.android.shs.models.UserProgressHelper;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.service.SyncUserLogsService;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.ui.SessionCardView;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.List;

/**
 * Displays a session details screen.
 *
 */
public class SessionActivity extends AActivity
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer,IGotPicasso, SessionCardView.SessionCardCallback {

    /**
     * Fully qualified class name, used as the prefix of every log tag built in this class.
     */
    public static final String BASIC_TAG = SessionActivity.class.getName();

    /**
     * Extra keys. BUNDLE_SESSION_ID is also the key of the result intent sent back when the screen
     * closes as finished or pending approval.
     */
    private static final String BUNDLE_PASSED_SESSION = "session_passed";
    private static final String BUNDLE_SESSION_ID = "session_id";

    private static final int SHOW_VIEWPAGER = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY = 3;

    @Bind(R.id.toolbar_activity_session_details)
    Toolbar toolbar;
    @Bind(R.id.vp_activity_session_details)
    ViewPager vp;
    @Bind(R.id.pv_activity_session_details)
    ProgressView pv;
    @Bind(R.id.tv_activity_session_details_empty)
    TextView tvEmpty;

    private Picasso mPicasso;

    //data
    private Session mSession;
    private List<Card> mCards;
    private int mCurrentCardIndex;
    private long mSessionId;
    private SessionDetailsAdapter mAdapter;
    private boolean isPassed;

    /**
     * Opens a session in the normal flow, where stored progress picks the starting card and cards
     * are opened for the user.
     */
    public static Intent getIntent(Context context, long sessionId) {
        Intent i = new Intent(context, SessionActivity.class);
        i.putExtra(BUNDLE_SESSION_ID, sessionId);
        i.putExtra(BUNDLE_PASSED_SESSION,false);
        return i;
    }


    /**
     * Opens a session already passed: it starts at the first card, every card is flagged as
     * passed, and steps are launched with request code CARD_PASSED.
     */
    public static Intent getPassedSessionIntent(Context context, Long id) {
        Intent i = new Intent(context, SessionActivity.class);
        i.putExtra(BUNDLE_SESSION_ID, id);
        i.putExtra(BUNDLE_PASSED_SESSION,true);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_details);
        // bind views using butterknife
        ButterKnife.bind(this);

        // Order matters. Views are bound above, extras must be read before loadSession uses
        // mSessionId, and the toolbar must be the support action bar before loadSession sets its
        // title.
        initExtras();
        initVariables();
        initListeners();
        setUiSettings();
        loadSession();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CARD_COMPLETED is the request code onStartClick uses in the normal flow. A null result
        // intent counts as the card being completed.
        if ((requestCode == Constants.CARD_COMPLETED) && (resultCode == RESULT_OK)) {
            if (data == null) {
                mCurrentCardIndex++;
                // Past the last card, the session ends as finished or pending approval, depending
                // on the stored card states.
                if (mCurrentCardIndex >= mCards.size()) {

                    checkIfSessionFinished();
                    SyncUserLogsService.notifySessionSubmitted(this, mSession.getTitle());

                } else {
                    // The adapter is rebuilt rather than only notified. FragmentStatePagerAdapter
                    // keeps existing fragments by default, and each fragment's passed flag is
                    // fixed from mCurrentCardIndex when it is created.
                    setupViewPager();
                    mAdapter.notifyDataSetChanged();
                    vp.setCurrentItem(BuildConfig.IS_RTL ? mCards.size() - mCurrentCardIndex - 1 : mCurrentCardIndex, true);
                    openCard(mCards.get(mCurrentCardIndex).getObjectId());
                }

            } else {
                // With a result intent, only a pending card state advances. Any other value, or a
                // missing extra (read as 0), leaves the index unchanged.
                int sessionCardState = data.getIntExtra(StepsActivity.INTENT_DATA_CARD_STATE, 0);
                if (sessionCardState == UserProgressLocal.APPROVAL_STATE_PENDING) {
                    mCurrentCardIndex++;
                    if (mCurrentCardIndex >= mCards.size()) {
                        // Reaching the end by this path always ends as pending approval, without
                        // checking the stored states.
                        notifySessionPendingApproval();
                        SyncUserLogsService.notifySessionSubmitted(this, mSession.getTitle());

                    } else {
                        setupViewPager();
                        mAdapter.notifyDataSetChanged();
                        vp.setCurrentItem(BuildConfig.IS_RTL ? mCards.size() - mCurrentCardIndex - 1 : mCurrentCardIndex, true);
                        openCard(mCards.get(mCurrentCardIndex).getObjectId());
                    }
                }
            }
        }
        // CARD_PASSED is the request code of the passed-session flow. The index advances only when
        // the steps screen also returns CARD_PASSED.
        if (requestCode == Constants.CARD_PASSED && resultCode == Constants.CARD_PASSED){
            mCurrentCardIndex++;
            vp.setCurrentItem(BuildConfig.IS_RTL ? mCards.size() - mCurrentCardIndex - 1 : mCurrentCardIndex, true);
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Ends with result code 1 if any card of this session is pending approval in local progress,
     * otherwise with RESULT_OK. With no matching session entry, it ends as finished.
     */
    private void checkIfSessionFinished() {

        List<UserProgressLocal.SessionProgress> list = getUPD().getSessions();

        for (UserProgressLocal.SessionProgress sessionProgress : list) {
            if (sessionProgress.getSessionId().equals(mSession.getObjectId())){
                for (UserProgressLocal.SessionProgress.CardProgress cardProgress :sessionProgress.getCards()) {
                    if (cardProgress.getApprovalState() == UserProgressLocal.APPROVAL_STATE_PENDING){
                        notifySessionPendingApproval();
                        return;
                    }

                }
            }
        }
        notifySessionFinished();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up acts like Back. No result is set, so the caller receives RESULT_CANCELED.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initExtras() {
        String TAG = Util.stringsToPath(BASIC_TAG, "initExtras");

        Intent intent = getIntent();
        // -1 when the extra is missing.
        mSessionId = intent.getLongExtra(BUNDLE_SESSION_ID, -1);
        isPassed = intent.getBooleanExtra(BUNDLE_PASSED_SESSION, false);

        LogUtil.log(TAG, String.format("session id: %s", mSessionId));
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
    }

    private void initListeners() {
        vp.addOnPageChangeListener(this);
        vp.setPageTransformer(false, this);
    }

    /**
     * Maps a ViewPager transform position to an elevation. Position 0 (centred) gives 30, 0.5
     * gives 30 - 28 * 0.5 = 16, and 1 gives 2. Anything beyond 1 on either side stays at 2.
     */
    private float calculateCardElevation(float position) {
        final float MAX_ELEVATION = 30f;
        final float MIN_ELEVATION = 2f;

        float transformedValue = 0;
        float absValue = Math.abs(position);
        if (absValue > 1) {
            transformedValue = MIN_ELEVATION;
        } else {
            transformedValue = MAX_ELEVATION - (MAX_ELEVATION - MIN_ELEVATION) * absValue;
        }

        return transformedValue;
    }

    /**
     * Sets up the appearance of all activity related views
     */
    private void setUiSettings() {
        // setup toolbar
        setToolbarUiSettings();

        //set status bar color
        Util.changeStatusBarColor(this);
    }

    private void setToolbarUiSettings() {
        // setup toolbar
        setSupportActionBar(toolbar);

        // enable home button to act as up button
        // this will cause the left button to act as up button and not as a drawer
        getSupportActionBar().setHomeButtonEnabled(true);
        // show up icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // 178 of 255, about 70% opacity.
        upArrow.setAlpha(178);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    /**
     * Loads the session, then its cards from the database. A missing session or an empty card list
     * shows the empty view; otherwise the pager is shown.
     */
    private void loadSession() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "loadSession");
        Session.findById(mSessionId, new SimpleTask.SimpleCallback<Session>() {
            @Override
            public void onStart() {
                // first show progress view
                showView(SHOW_PROGRESS_VIEW);
            }

            @Override
            public void onComplete(Session res) {
                mSession = res;
                // Gson writes "null" here when the session was not found.
                LogUtil.log(TAG, new Gson().toJson(mSession));
                if (mSession == null) {
                    // session could not be loaded, show empty view
                    showView(SHOW_EMPTY);
                } else {
                    // set session details in activity
                    // and load cards for this session
                    getSupportActionBar().setTitle(mSession.getTitle());

                    // load session's cards
                    mSession.getCardsFromDb(new SimpleTask.SimpleCallback<List<Card>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(List<Card> res) {
                            mCards = res;

                            if (Util.isListNotEmpty(mCards)) {
                                LogUtil.log(TAG, "cards are not null");
                                // session has cards
                                // set up viewpager
                                showView(SHOW_VIEWPAGER);
                                // get last saved position for a card
                                updateCardIndex();
                                // setup viewpager
                                setupViewPager();
                            } else {
                                LogUtil.log(TAG, "cards are null");
                                // session is empty, show empty view
                                showView(SHOW_EMPTY);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passed sessions always start at 0 and open no card. Otherwise the index comes from stored
     * progress, and zero or a negative value is treated as a fresh start and reported as session
     * started.
     */
    private void updateCardIndex() {
        if (isPassed) {
            mCurrentCardIndex = 0;
        } else {
            UserProgressLocal upd = getUPD();
            if (upd != null) {
                mCurrentCardIndex = UserProgressHelper.getCurrentCardIndex(upd, mSession.getObjectId(), mCards);
            }
            if (mCurrentCardIndex <= 0) {
                mCurrentCardIndex = 0;
                SyncUserLogsService.notifySessionStarted(this, mSession.getTitle());
            }

            // Opens the current card for the user. If opening returns the passed state, the screen
            // closes at once as finished.
            if (openCard(mCards.get(mCurrentCardIndex).getObjectId()) == UserProgressLocal.APPROVAL_STATE_PASSED) {
                notifySessionFinished();
            }
        }
    }

    /**
     * RESULT_OK with the session id tells the caller the session is finished.
     */
    private void notifySessionFinished() {
        Intent i = new Intent();
        i.putExtra(BUNDLE_SESSION_ID, mSessionId);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Result code 1, distinct from RESULT_OK (-1), marks the session as pending approval.
     */
    private void notifySessionPendingApproval() {
        Intent i = new Intent();
        i.putExtra(BUNDLE_SESSION_ID, mSessionId);
        setResult(1, i);
        finish();
    }

    /**
     * Creates a new adapter on each call so the fragments are rebuilt with the current index.
     */
    private void setupViewPager() {
        mAdapter = new SessionDetailsAdapter(mCards);
        vp.setAdapter(mAdapter);
        // In RTL builds the adapter positions run in reverse, as in SessionDetailsAdapter.
        vp.setCurrentItem(BuildConfig.IS_RTL ? mCards.size() - mCurrentCardIndex - 1 : mCurrentCardIndex, true);
        // Keeps up to VIEWPAGER_LIMIT pages on each side alive, so neighbouring cards keep their
        // state while swiping.
        vp.setOffscreenPageLimit(Constants.VIEWPAGER_LIMIT);

        // A negative margin makes neighbouring pages overlap by 48dp. On a density of 2.0 that is
        // -96px.
        int dp48 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        vp.setPageMargin(-dp48);
    }

    /*
    Page Change Listener methods
    * */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //nothing here
    }

    @Override
    public void onPageSelected(int position) {
        //nothing here
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //nothing here
    }

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }


    /**
     * Show one of the views included in the activity. ViewPager is hidden in case the session is empty.
     * Progressbar is only shown on first load.
     *
     * @param viewId one of the following {@link #SHOW_VIEWPAGER}, {@link #SHOW_PROGRESS_VIEW}
     *               and {@link #SHOW_EMPTY}
     */
    private void showView(int viewId) {
        // Exactly one view is visible for the three known ids. Any other value hides all three.
        pv.setVisibility(viewId == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
        vp.setVisibility(viewId == SHOW_VIEWPAGER ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(viewId == SHOW_EMPTY ? View.VISIBLE : View.GONE);
    }

    /**
     * Only pages whose root is a RelativeLayout with a SessionCardView as its first child get an
     * elevation. Other pages are left untouched.
     */
    @Override
    public void transformPage(View page, float position) {
        if ((page instanceof RelativeLayout) && (((RelativeLayout) page).getChildAt(0) instanceof SessionCardView)) {

            SessionCardView sessionCardView = (SessionCardView) ((RelativeLayout) page).getChildAt(0);
            float cardElevation = calculateCardElevation(position);
            sessionCardView.getCardViewContainer().setCardElevation(cardElevation);
        }

    }

    /**
     * Passed sessions open steps directly with request code CARD_PASSED. Otherwise the card is
     * opened first and its state decides: not ready and rejected open steps with CARD_COMPLETED,
     * and pending shows the pending-review message. Any other state, including -1 when there is no
     * local progress, does nothing.
     */
    @Override
    public void onStartClick(int position) {

        if (isPassed) {
            // passed session

            startActivityForResult(StepsActivity
                    .getPassedIntent(this,
                            mSession.getObjectId(),
                            mCards.get(position).getId() ), Constants.CARD_PASSED);
        }else {
            // normal flow
            int approvalState = openCard(mCards.get(position).getObjectId());

            switch (approvalState) {
                case UserProgressLocal.APPROVAL_STATE_NOT_READY:

                    startActivityForResult(StepsActivity
                            .getIntent(this,
                                    mSession.getObjectId(),
                                    mCards.get(position).getId() ), Constants.CARD_COMPLETED);

                    break;
                case UserProgressLocal.APPROVAL_STATE_PENDING:
                    showAlertDialog(R.string.dialog_submission_pending_review);
                    break;

                case UserProgressLocal.APPROVAL_STATE_REJECTED:

                    startActivityForResult(StepsActivity
                            .getIntent(this,
                                    mSession.getObjectId(),
                                    mCards.get(position).getId() ), Constants.CARD_COMPLETED);

                    break;
            }
        }



    }

    /**
     * Pager adapter over the session's cards. Cards up to mCurrentCardIndex, or all cards for a
     * passed session, are flagged as passed or current.
     */
    public class SessionDetailsAdapter extends FragmentStatePagerAdapter {

        private List<Card> mCardsList;

        public SessionDetailsAdapter(List<Card> cards) {
            super(SessionActivity.this.getFragmentManager());
            mCardsList = cards;
        }

        @Override
        public Fragment getItem(int position) {
            boolean isPassedOrCurrentCard;

            // In RTL builds adapter positions run in reverse, so position p shows card size - p -
            // 1. With 5 cards and index 1, positions 3 and 4 (cards 1 and 0) are flagged.
            if (BuildConfig.IS_RTL) {

                // take all cards before current as passed cards
                isPassedOrCurrentCard = isPassed || (position >= mCardsList.size() - mCurrentCardIndex - 1);


                return SessionCardFragment.getInstance(mSession.getObjectId(),
                        mCardsList.get((mCardsList.size() - position - 1)).getId(), mCardsList.size(), isPassedOrCurrentCard);
            } else {
                // take all cards before current as passed cards
               isPassedOrCurrentCard = isPassed || (position <= mCurrentCardIndex);



                return SessionCardFragment.getInstance(mSession.getObjectId(),
                        mCardsList.get(position).getId(), mCardsList.size(), isPassedOrCurrentCard);
            }
        }


        @Override
        public int getCount() {
            // A missing card list gives an empty pager.
            return (mCardsList != null) ? mCardsList.size() : 0;
        }
    }

    private void showAlertDialog(int resId) {
        new AlertDialog.Builder(this)
                .setMessage(resId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    private void showAlertDialog(int titleResId, int messageResId) {
        new AlertDialog.Builder(this)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * opens a card for this user if not already open
     *
     * @param cardId card's object id
     * @return card's current state
     */
    private int openCard(String cardId) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "openCard");

        // -1 when there is no local progress, otherwise the state reported for the opened card.
        int res;
        UserProgressLocal upd = getUPD();
        if (upd == null) {
            // upd is null, can't open any card
            LogUtil.log(TAG, "UPD is null, can't open new card");
            res = -1;
        } else {
            // upd is not null
            // open card, get current state
            res = upd.openCard(this, mSession.getObjectId(), cardId);
            LogUtil.log(TAG, String.format("UPD -> %s", new Gson().toJson(upd)));
        }
        return res;
    }

    /**
     * Local user progress comes from MainActivity. openCard and updateCardIndex handle a null
     * result.
     */
    private UserProgressLocal getUPD() {
        return MainActivity.getUserProgressLocal(this);
    }
}
