package com.dorrivik.lekste.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the back face of a credit card, with one TextView per CVV digit. It is the twin of
 * CreditCardFrontFragment, shown while the CVV field has the focus (except for American Express,
 * whose CVV is printed on the front).
 */
public class CreditCardBackFragment extends Fragment {
    @Bind(R.id.card_cvv_layout)
    LinearLayout cardCvvLayout;

    /**
     * Empty until the view exists, so CVV written before the first flip is simply not shown; the
     * parent writes it again after each flip.
     */
    private List<TextView> cardCvv = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_back, container, false);
        // Binding must come before onActivityCreated, which reads cardCvvLayout.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first, because this runs again whenever the view is recreated. Without it,
        // TextViews from the old view would remain in the list.
        cardCvv.clear();
        // Every child of the layout must be a TextView, or the cast fails. Children are taken in
        // layout order, so the i-th child shows the i-th digit.
        for (int i = 0; i < cardCvvLayout.getChildCount(); i++) {
            cardCvv.add((TextView) cardCvvLayout.getChildAt(i));
        }
    }

    /**
     * The mirror of the front's animator listener: leaving starts a flip, and arriving ends it, so
     * the parent's flip lock is released after a flip to either side.
     */
    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, final int nextAnim) {
        Animator animator = null;

        // nextAnim is 0 when no animation was requested. Returning null then means no custom
        // animator.
        if (nextAnim != 0) {
            animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            if (animator != null) {
                animator.addListener(new AnimatorListenerAdapter() {

                    // The parent fragment must be a CreditCardFragment, or the cast throws as the
                    // flip starts.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The back side starts leaving: a flip is in progress
                        if (!enter) {
                            ((CreditCardFragment) getParentFragment()).setFlipping(true);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The back side has arrived: the flip is over
                        if (enter) {
                            ((CreditCardFragment) getParentFragment()).setFlipping(false);
                        }
                    }
                });
            }
        }
        return animator;
    }

    /**
     * Digits past the input length are emptied and set to GONE, as on the front.
     */
    public void writeCardCvv(char[] input) {
        // Walks the digit views, not the input. With 3 views and "1234", only 1, 2 and 3 are shown
        // and the 4 is dropped.
        for (int i = 0; i < cardCvv.size(); i++) {
            TextView textView = cardCvv.get(i);
            // With 4 views and "12", views 0 and 1 show 1 and 2, while views 2 and 3 are emptied
            // and hidden. Input must not be null once the views exist.
            if (i < input.length) {
                textView.setText(String.valueOf(input[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText(StringUtils.EMPTY);
                textView.setVisibility(View.GONE);
            }
        }
    }
}
