/*
 * Shows the front face of a payment card as rows of single-character TextViews and fills them one
 * character at a time. setCardType attaches one cached number layout to cardNumberLayout, chosen
 * by card type and number length. It then rebuilds the per-slot lists that the write methods index
 * by input position. onCreateAnimator reports when a flip starts and ends to the parent
 * CreditCardFragment. The lists and bound layouts come from the created view, so setCardType and
 * the write methods must run after it exists.
 */
package com.dorrivik.lekste.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CreditCardFrontFragment extends Fragment {
    @Bind(R.id.card_type)
    ImageView cardType;
    @Bind(R.id.card_number_layout)
    FrameLayout cardNumberLayout;
    @Bind(R.id.card_month_layout)
    LinearLayout cardMonthLayout;
    @Bind(R.id.card_year_layout)
    LinearLayout cardYearLayout;

    /**
     * Each list holds views in layout order, so slot i shows character i of the matching input.
     * collectTextViews refills the lists whenever the layout changes.
     */
    private List<TextView> cardNumber = new ArrayList<>();
    private List<TextView> cardMonth = new ArrayList<>();
    private List<TextView> cardYear = new ArrayList<>();
    private List<TextView> cardCvv = new ArrayList<>();

    /**
     * Number layouts are inflated once and then reused. Only one of them is attached to
     * cardNumberLayout at a time.
     */
    private ViewGroup amex, dinersShort, maestroLong, standart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_front, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the cached layouts means the next setCardType inflates each one afresh.
        amex = null;
        dinersShort = null;
        maestroLong = null;
        standart = null;
        collectTextViews(cardNumberLayout);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, final int nextAnim) {
        Animator animator = null;

        // When nextAnim is zero, no animator is loaded, no flip listener is added, and null is
        // returned.
        if (nextAnim != 0) {
            animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            if (animator != null) {
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The front side starts leaving: a flip is in progress
                        if (!enter) {
                            ((CreditCardFragment) getParentFragment()).setFlipping(true);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The front side has come back: the flip is over
                        if (enter) {
                            ((CreditCardFragment) getParentFragment()).setFlipping(false);
                        }
                    }
                });
            }
        }
        return animator;
    }

    public void setCardType(Utils.CardType type, int length) {
        // Clearing first keeps exactly one number layout attached. It also detaches a cached
        // group, which addView would otherwise refuse because the group would still have a parent.
        cardNumberLayout.removeAllViews();
        if (type != null && !type.equals(Utils.CardType.UNKNOWN)) {
            switch (type) {
                case AMERICAN_EXPRESS:
                    if (amex == null) {
                        amex = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_amex, cardNumberLayout, false);
                    }
                    cardNumberLayout.addView(amex);
                    // In the American Express layout, child 1 holds the number slots and child 0
                    // holds the CVV slots. The CVV list must be filled after collectTextViews,
                    // because that call empties it.
                    collectTextViews((ViewGroup)amex.getChildAt(1));
                    findTextViews((ViewGroup)amex.getChildAt(0), cardCvv);
                    break;
                case MAESTRO:
                    // Maestro numbers longer than 16 use the long layout: length 19 goes to
                    // maestroLong, while 16 falls back to the standard layout.
                    if (length > 16) {
                        if (maestroLong == null) {
                            maestroLong = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_maestro_long, cardNumberLayout, false);
                        }
                        cardNumberLayout.addView(maestroLong);
                        collectTextViews(maestroLong);
                    } else {
                        showStandart();
                    }
                    break;
                case DINERS:
                    // Diners numbers shorter than 15 use the short layout: 14 goes to dinersShort,
                    // while 15 or more falls back to the standard layout.
                    if (length < 15) {
                        if (dinersShort == null) {
                            dinersShort = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_diners_short, cardNumberLayout, false);
                        }
                        cardNumberLayout.addView(dinersShort);
                        collectTextViews(dinersShort);
                    } else {
                        showStandart();
                    }
                    break;
                default:
                    showStandart();
                    break;
            }
            cardType.setImageResource(type.getIconResId());
        } else {
            // A null or UNKNOWN type clears the icon and shows the standard layout.
            cardType.setImageDrawable(null);
            showStandart();
        }
    }

    /**
     * Inflates the standard layout on first use, attaches it, and rebuilds the lists from it. The
     * caller must already have emptied cardNumberLayout.
     */
    private void showStandart() {
        if (standart == null) {
            standart = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_standart, cardNumberLayout, false);
        }
        cardNumberLayout.addView(standart);
        collectTextViews(standart);
    }

    /**
     * The parameter shadows the field, so number slots come from the passed group while month and
     * year slots always come from the bound layouts. The CVV list is emptied here and refilled
     * only by the American Express branch.
     */
    public void collectTextViews(ViewGroup cardNumberLayout) {
        cardNumber.clear();
        cardMonth.clear();
        cardYear.clear();
        cardCvv.clear();
        findTextViews(cardNumberLayout, cardNumber);
        findTextViews(cardMonthLayout, cardMonth);
        findTextViews(cardYearLayout, cardYear);
    }

    /**
     * Character i goes into slot i and is shown. Leftover slots are blanked and set to GONE, and
     * input beyond the last slot is ignored. With four slots and an input of length 2, slots 0 and
     * 1 show characters and slots 2 and 3 collapse.
     */
    public void writeCardNumber(char[] input) {
        for (int i = 0; i < cardNumber.size(); i++) {
            TextView textView = cardNumber.get(i);
            if (i < input.length) {
                textView.setText(String.valueOf(input[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText(StringUtils.EMPTY);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same slot filling as writeCardNumber, applied to the CVV list.
     */
    public void writeCardCvv(char[] input) {
        for (int i = 0; i < cardCvv.size(); i++) {
            TextView textView = cardCvv.get(i);
            if (i < input.length) {
                textView.setText(String.valueOf(input[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText(StringUtils.EMPTY);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Month slots read the input from index 0. Year slot i reads input[3 + i], so the year loop
     * never reads index 2.
     */
    public void writeDate(char[] input) {
        for (int i = 0; i < cardMonth.size(); i++) {
            TextView textView = cardMonth.get(i);
            if (i < input.length) {
                textView.setText(String.valueOf(input[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText(StringUtils.EMPTY);
                textView.setVisibility(View.GONE);
            }
        }
        // An input of length 3 or less hides every year slot. With length 5, year slots 0 and 1
        // show input[3] and input[4], and any later slots collapse.
        if (input.length > 3) {
            for (int i = 0, j = 3; i < cardYear.size(); i++, j++) {
                TextView textView = cardYear.get(i);
                if (j < input.length) {
                    textView.setText(String.valueOf(input[j]));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setText(StringUtils.EMPTY);
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < cardYear.size(); i++) {
                TextView textView = cardYear.get(i);
                textView.setText(StringUtils.EMPTY);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the children depth-first in child order and adds each TextView it finds. Nested groups
     * are descended into rather than added, so slot order follows the layout's child order.
     */
    private void findTextViews(ViewGroup vg, List<TextView> list) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                findTextViews((ViewGroup) v, list);
            } else if (v instanceof TextView) {
                list.add((TextView) v);
            }
        }
    }
}
