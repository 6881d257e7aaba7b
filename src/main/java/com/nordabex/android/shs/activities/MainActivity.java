/*
 * Main tabbed screen with a toolbar and a BottomBar built from a menu, whose tabs swap the
 * Account, Timeline and More fragments into the nested scroll view through FragmentSwitcher. The
 * activity registers on the default EventBus in onCreate, unregisters in onDestroy, and starts a
 * synchronization run on every create. When synchronization completes, it clears the cached user
 * progress, marks itself synchronized and posts EventSynchronizeCompleted. Card approval events
 * show a passed or rejected dialog on the UI thread. A static UserProgressLocal is loaded lazily
 * and shared by all callers until renewUserProgressLocal clears it.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.fragments.AccountFragment;
import com.nordabex.android.shs.fragments.MoreFragment;
import com.nordabex.android.shs.fragments.TimelineFragment;
import com.nordabex.android.shs.fragments.WizardFirstTimeFragment;
import com.nordabex.android.shs.interfaces.IGotPicasso;
import com.nordabex.android.shs.interfaces.ISynchronizeable;
import com.nordabex.android.shs.interfaces.OnSynchronizationListener;
import com.nordabex.android.shs.interfaces.TabActivityBridge;
import com.nordabex.android.shs.models.FragmentSwitcher;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.models.eventbus.EventCardProgressStateChanged;
import com.nordabex.android.shs.models.eventbus.EventSynchronizeCompleted;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.tasks.SynchronizeTask;
import com.nordabex.android.shs.utils.DialogUtil;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AActivity implements IGotPicasso, ISynchronizeable, TabActivityBridge,
        OnSynchronizationListener {

    //**********************#STATIC VARIABLES REGION#*******************************************

    public static final String BASIC_TAG = MainActivity.class.getName();

    //**********************#STATIC VARIABLES REGION END#***************************************

    //**********************#GENERAL VARIABLES REGION#******************************************

    private FragmentSwitcher mFragSwitcher;
    private Picasso mPicasso;
    private EventBus mBus;
    /**
     * False until this instance's own SynchronizeTask completes, and it is not saved in instance
     * state, so a recreated activity reports false until its new run finishes.
     */
    private boolean mSynchronized;
    /**
     * Static, so the cached progress outlives any single activity and is shared by every caller;
     * null means the next getUserProgressLocal call rebuilds it.
     */
    private static UserProgressLocal mUserProgressLocal;
    //**********************#GENERAL VARIABLES REGION END#**************************************

    //**********************#BINDINGS REGION#***************************************************

    @Bind(R.id.toolbar_activity_main)
    Toolbar toolbar;
    @Bind(R.id.cl_activity_main)
    CoordinatorLayout cl;
    @Bind(R.id.nsv_activity_main_root)
    NestedScrollView nsv;

    /**
     * Not bound by ButterKnife; BottomBar.attach in setupUi creates it, so it is null before
     * setupUi runs.
     */
    BottomBar bottomBar;
    //**********************#BINDINGS REGION END#**********************************************

    //**********************#OVERRIDDEN METHODS REGION#*****************************************

    public static Intent getIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before setupUi, which hands toolbar to setSupportActionBar.
        ButterKnife.bind(this);
        initVariables();
        setupUi(savedInstanceState);

        // If the first-time wizard has not been shown yet, show it
        if (!AppPreferences.isFirstTimeWizardShown(this)) {
            // The wizard is shown as a fragment over the main screen, and synchronization below
            // starts either way.
            WizardFirstTimeFragment.show(getFragmentManager());
        }
        // Runs on every onCreate, including recreation after a configuration change, so
        // mSynchronized starts false again each time.
        onSynchronize();
    }

    /**
     * Saves the BottomBar state along with the activity state.
     * */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle written here is read back by BottomBar.attach in setupUi to restore the tab
        // state.
        if (bottomBar != null) {
            bottomBar.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_toolbar, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events reaching a destroyed activity; mBus is null only
        // if initVariables never ran.
        if (mBus != null) {
            mBus.unregister(this);
        }
        super.onDestroy();
    }

    //**********************#OVERRIDDEN METHODS REGION END#*************************************

    //**********************#METHODS REGION#***************************************************

    private void initVariables() {
        // This registration pairs with the unregister in onDestroy; without that pair the default
        // bus would keep a reference to the activity.
        mBus = EventBus.getDefault();
        mBus.register(this);
    }

    private void setupUi(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        mPicasso = Picasso.with(this);
        // Fragments are placed into the nested scroll view's id, and each tab passes its own tag,
        // title and instance.
        mFragSwitcher = new FragmentSwitcher(getFragmentManager(), R.id.nsv_activity_main_root,
                getSupportActionBar());

        // Passing savedInstanceState lets BottomBar restore what onSaveInstanceState saved.
        bottomBar = BottomBar.attach(this, savedInstanceState);
        bottomBar.setItemsFromMenu(R.menu.menu_main, new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                // menu_settings opens MoreFragment, and ids not listed here are ignored.
                switch (menuItemId) {
                    case R.id.menu_account:
                        mFragSwitcher.switchFragment(AccountFragment.BASIC_TAG,
                                getString(R.string.menu_account), AccountFragment.getInstance());
                        break;
                    case R.id.menu_timeline:
                        mFragSwitcher.switchFragment(TimelineFragment.BASIC_TAG,
                                getString(R.string.menu_timeline), TimelineFragment.getInstance());
                        break;
                    case R.id.menu_settings:
                        mFragSwitcher.switchFragment(MoreFragment.BASIC_TAG,
                                getString(R.string.menu_more), MoreFragment.getInstance());
                        break;
                    default:break;
                }
            }

            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {
                // Reselecting the current tab does nothing.
                switch (menuItemId) {
                    default:break;
                }
            }
        });
    }

    /**
     * Lazy, cached lookup. If the cache is empty, it loads saved progress from preferences; if
     * none is saved but a user is stored, it creates a fresh UserProgressLocal; with neither, it
     * returns null and tries again on the next call. For example, a logged-in user with no saved
     * progress gets a new object that stays cached until it is renewed.
     */
    public static UserProgressLocal getUserProgressLocal(Context context) {
        if (mUserProgressLocal == null) {
            if (AppPreferences.hasUserProgressLocal(context)) {
                mUserProgressLocal = AppPreferences.getUserProgressLocal(context);
            }
            else if (AppPreferences.hasUser(context)) // If has user and no user progress saved at this moment
                mUserProgressLocal = new UserProgressLocal(); // create initial user progress local object
        }
        return mUserProgressLocal;
    }

    /**
     * Clearing the cache forces the next getUserProgressLocal call to reload from preferences.
     */
    public static void renewUserProgressLocal() {
        mUserProgressLocal = null;
    }
    //**********************#METHODS REGION END#***********************************************

    //**********************#GETTER/SETTER REGION#*********************************************

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }
    //**********************#GETTER/SETTER REGION END#*****************************************

    //**********************#ONSYNCHRONIZE REGION#*********************************************

    @Override
    public void onSynchronize() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "synchronize");

        // onComplete clears the cache before setting the flag and posting the event, so
        // subscribers reacting to EventSynchronizeCompleted read freshly loaded progress.
        new SynchronizeTask(this, new SimpleTask.SimpleCallback<Void>() {
            @Override
            public void onStart() {}

            @Override
            public void onComplete(Void res) {
                LogUtil.log(TAG, "synchronize completed");
                renewUserProgressLocal();
                mSynchronized = true;
                EventBus.getDefault().post(new EventSynchronizeCompleted());
            }
        }).execute();
    }

    @Override
    public boolean isSynchronized() {
        return mSynchronized;
    }
    //**********************#ONSYNCHRONIZE REGION END#*****************************************

    //**********************#EVENTS REGION#***************************************************

    @Subscribe
    public void onEvent(EventCardProgressStateChanged event) {
        // The dialogs are shown through runOnUiThread because the event may be delivered on a
        // non-main thread. Approval states other than passed and rejected show nothing.
        if (event.getApprovalState() == UserProgressLocal.APPROVAL_STATE_PASSED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getSimpleMessageDialog(MainActivity.this, "",
                            getString(R.string.dialog_submission_approved),
                            getString(android.R.string.ok), true).show();
                }
            });
        }
        else if (event.getApprovalState() == UserProgressLocal.APPROVAL_STATE_REJECTED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getSimpleMessageDialog(MainActivity.this, "",
                            getString(R.string.dialog_submission_rejected),
                            getString(android.R.string.ok), true).show();
                }
            });
        }
    }
    //**********************#EVENTS REGION END#************************************************

    //**********************#TABACTIVITYBRIDGE REGION#*****************************************

    @Override
    public void openAccountScreen() {
        // Selects the first tab, with the second argument asking BottomBar to animate the change;
        // the other two bridge methods have empty bodies.
        bottomBar.selectTabAtPosition(0, true);
    }

    @Override
    public void openTimelineScreen() {
    }

    @Override
    public void openInfoScreen() {
    }
    //**********************#TABACTIVITYBRIDGE REGION END#*************************************
}
