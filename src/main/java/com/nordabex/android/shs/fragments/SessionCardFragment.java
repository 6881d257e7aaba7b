/*
 * Shows one session card in a SessionCardView, taking the card id, total card count and
 * availability from the arguments bundle. After the activity is created it reads the arguments and
 * makes the host activity the view's callback. It then loads the card asynchronously through
 * Card.findById and fills the view when the result arrives.
 */
package com.nordabex.android.shs.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.ui.SessionCardView;

public class SessionCardFragment extends Fragment {
    public static final String BASIC_TAG = SessionCardFragment.class.getName();
    @Bind(R.id.scv_fragment_session_card)
    SessionCardView scv;
    private static final String BUNDLE_SESSION_ID = "session_id";
    private static final String BUNDLE_CARD_ID = "card_id";
    private static final String BUNDLE_TOTAL_CARDS_COUNT = "total_cards_count";
    private static final String BUNDLE_CARD_POSITION = "card_position";
    private static final String BUNDLE_IS_AVAILABLE = "is_available";
    private String mSessionId;
    private Long mCardId;
    private int mTotalCardsCount;
    private Card mCard;
    private boolean mIsAvailable;

    public SessionCardFragment() {
        // Required empty public constructor
    }

    /**
     * cardId is unboxed for putLong, so it must not be null.
     */
    public static SessionCardFragment getInstance(String sessionId, Long cardId,
                                                  int totalCardsCount,
                                                  boolean isAvailable) {
        SessionCardFragment f = new SessionCardFragment();
        Bundle b = new Bundle();

        b.putString(BUNDLE_SESSION_ID, sessionId);
        b.putLong(BUNDLE_CARD_ID, cardId);
        b.putInt(BUNDLE_TOTAL_CARDS_COUNT, totalCardsCount);
        b.putBoolean(BUNDLE_IS_AVAILABLE, isAvailable);

        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_session_card, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because loadCard uses mCardId, mIsAvailable and mTotalCardsCount.
        initArgs();
        initListeners();
        loadCard();

    }

    private void initArgs() {
        Bundle b = getArguments();

        mSessionId = b.getString(BUNDLE_SESSION_ID);
        mCardId = b.getLong(BUNDLE_CARD_ID);
        mTotalCardsCount = b.getInt(BUNDLE_TOTAL_CARDS_COUNT);
        mIsAvailable = b.getBoolean(BUNDLE_IS_AVAILABLE);
    }

    /**
     * The host activity must implement SessionCardView.SessionCardCallback, or this cast throws
     * ClassCastException.
     */
    private void initListeners() {
        scv.setCallback((SessionCardView.SessionCardCallback) getActivity());
    }

    /**
     * onStart marks the card unavailable while loading. A null result leaves it that way, with no
     * title or description set.
     */
    private void loadCard() {
        Card.findById(mCardId, new SimpleTask.SimpleCallback<Card>() {
            @Override
            public void onStart() {
                scv.setSessionCardAvailability(false);
            }

            @Override
            public void onComplete(Card res) {
                mCard = res;
                if (mCard != null) {
                    scv.setTitle(mCard.getName());
                    scv.setSessionCardAvailability(mIsAvailable);
                    scv.setDescription(mCard.getDescr());
                    // The position comes from the card's own order value out of the total passed
                    // in, e.g. order 2 of 5 cards.
                    scv.setPosition(mCard.getMyOrder(), mTotalCardsCount);
                    scv.isAnswered(false);
                }
            }
        });
    }
}
