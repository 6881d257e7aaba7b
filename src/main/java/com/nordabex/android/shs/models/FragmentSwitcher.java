/*
 * Tracks which fragment fills a single container and swaps it on demand. switchFragment replaces
 * the container's content through a FragmentTransaction, sets the optional ActionBar title,
 * records the new tag, title and fragment, and then notifies the optional callback. Because the
 * state is updated before the callback runs, the getters already return the new fragment inside
 * onFragmentSwitched.
 */
package com.nordabex.android.shs.models;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

public class FragmentSwitcher {
    private FragmentManager mFragMan;
    private int mFragContainerResId;
    private ActionBar mActionBar;
    private FragmentSwitcherCallback mCallback;

    public FragmentSwitcher(FragmentManager fragMan, int fragContainerResId) {
        this(fragMan, fragContainerResId, null, null);
    }
    public FragmentSwitcher(FragmentManager fragMan, int fragContainerResId, ActionBar actionBar) {
        this(fragMan, fragContainerResId, actionBar, null);
    }
    /**
     * Either actionBar or callback may be null; switchFragment then skips that step.
     */
    public FragmentSwitcher(FragmentManager fragMan, int fragContainerResId, ActionBar actionBar, FragmentSwitcherCallback callback) {
        this.mFragMan = fragMan;
        this.mFragContainerResId = fragContainerResId;
        this.mActionBar = actionBar;
        this.mCallback = callback;
    }

    public void setCallback(FragmentSwitcherCallback callback){
        this.mCallback = callback;
    }

    private String mCurrFragTag;
    private String mCurrFragTitle;
    private Fragment mCurrFragment;
    public String getCurrFragmentTag() {
        return mCurrFragTag;
    }

    public String getCurrFragmentTitle() {
        return mCurrFragTitle;
    }

    public Fragment getCurrFragment() {
        return mCurrFragment;
    }

    public boolean hasFragment(){
        return mCurrFragment != null;
    }

    //replace current showing fragment by 'newFragment' -> with tag -> title -> and update ActionBar title, if given
    public void switchFragment(String tag, String title, Fragment newFragment) {
        //swith fragment
        FragmentTransaction ft = mFragMan.beginTransaction();
        // Replace removes whatever fragment the container holds, so only one is shown at a time;
        // commit only schedules the change, so the new fragment may not be attached yet when this
        // method returns.
        ft.replace(mFragContainerResId, newFragment, tag);
        // Complete the changes added above
        ft.commit();

        //update toolbar to show new fragment title
        if(mActionBar != null) {
            mActionBar.setTitle(title);
        }

        //update state
        mCurrFragTag = tag;
        mCurrFragTitle = title;
        mCurrFragment = newFragment;

        //run completed progs
        if(mCallback != null) {
            mCallback.onFragmentSwitched(tag, title, newFragment);
        }
    }

    public interface FragmentSwitcherCallback {
        void onFragmentSwitched(String tag, String title, Fragment newFragment);
    }
}
