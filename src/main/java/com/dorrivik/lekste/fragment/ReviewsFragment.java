/*
 * Shows a restaurant's reviews that have written comments, in an animated list with a count in the
 * title. newInstance stores the Restaurant in the arguments, and onCreate creates the adapter.
 * onActivityCreated restyles the inherited list, wraps the adapter in a fade-in animation and
 * starts loadReviews. loadReviews fetches the ratings for the restaurant's id on a task. Its
 * callback keeps only ratings with comments, then either shows the empty state or sets the title
 * and fills the adapter.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.FrameLayout;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.StringsUtils;
import apputils.library.utility.ViewUtil;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.ReviewsAdapter;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantRating;
import com.dorrivik.lekste.domain.request.GetRestaurantRatingsRequest;
import com.dorrivik.lekste.domain.response.GetRestaurantRatingsResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ReviewsFragment extends ListFragment {

    private ReviewsAdapter mAdapter;

    /**
     * The restaurant is stored as a Serializable under "restaurant_extra", the same key
     * getRestaurantExtra reads, so the two keys must stay identical.
     */
    public static ReviewsFragment newInstance(Restaurant restaurant) {
        ReviewsFragment f = new ReviewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("restaurant_extra", restaurant);
        f.setArguments(args);
        return f;
    }

    public Restaurant getRestaurantExtra() {
        // Throws a NullPointerException if the fragment was built without arguments, because
        // getArguments() then returns null.
        return (Restaurant) getArguments().getSerializable("restaurant_extra");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here so it already exists when onActivityCreated wraps it and
        // when the load callback calls setData on it.
        mAdapter = new ReviewsAdapter();
    }

    @Override
    public void showEmptyMessage() {
        // Uses the base overload with the no-reviews icon and texts, then recolors both texts. It
        // also lays the empty-state layout out full width, pinned to the top and horizontally
        // centered, 90 dp down.
        showEmptyMessage(R.drawable.no_reviews_icon, R.string.no_reviews_message, R.string.no_reviews_submessage, true);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        mSubMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP |  Gravity.CENTER ;
        layoutParams.topMargin = ViewUtil.dpToPx(90);
        mEmptyListLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lighter_grey));
        mListLayout.setPadding(0, 0, 0, 0);


        // The base decoration is removed before the light-divider one is added; otherwise both
        // would draw between rows.
        mListView.removeItemDecoration(mDecoration);
        mDecoration = new ListFragment.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);
        mListView.addItemDecoration(mDecoration);

        // Items fade in from alpha 0.25 over 500 ms. With setFirstOnly(true), each position
        // animates only the first time it is shown, not when scrolled back into view.
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter, 0.25f);
        alphaAdapter.setFirstOnly(true);
        alphaAdapter.setDuration(500);

        mListView.setAdapter(alphaAdapter);

        // Loading starts only after the animated adapter is attached, so the callback's setData
        // updates a list that is already on screen.
        loadReviews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupToolbar() {
        //Don't initiate the toolbar
    }

    @TaskStartMethod
    public void loadReviews() {
        showProgress();
        Callback<Response<GetRestaurantRatingsResponse>> callback = new Callback<Response<GetRestaurantRatingsResponse>>() {
            @Override
            public void onResponseReceived(Response<GetRestaurantRatingsResponse> response, Exception serviceError) {

                // If the response is an error or has no ratings list, the empty message is shown.
                // Otherwise ratings whose comment is null or "" are dropped; a comment of only
                // spaces is kept. For example, 5 ratings with 2 empty comments leave 3, and the
                // title becomes the reviews label followed by " (3)".
                List<RestaurantRating> ratings = new ArrayList<>();

                if (!Utils.isResponseError(response, getActivity()) && response.getData().getRatings() != null) {
                    // only ratings with a written comment are shown
                    for (RestaurantRating rating : response.getData().getRatings()) {
                        if (!StringUtils.isEmpty(rating.getComment())) {
                            ratings.add(rating);
                        }
                    }

                    if (CollectionUtils.isEmpty(ratings)) {
                        showEmptyMessage();
                    } else {
                        SpannableStringBuilder title = new SpannableStringBuilder();
                        title.append(getString(R.string.label_reviews));
                        // Only the count suffix is colored, through a span, so the label keeps its
                        // own color.
                        title.append(StringsUtils.setStringColor(" (" + ratings.size() + ")", ContextCompat.getColor(getContext(), R.color.text_color_secondary)));
                        showListTitle(title, false);

                        showList();
                        mAdapter.setData(ratings);
                    }
                } else {
                    showEmptyMessage();
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<GetRestaurantRatingsResponse>>(callback) {
            @Override
            protected Response<GetRestaurantRatingsResponse> doInBackground() throws Exception {
                // Runs inside the task; the only input to the request is the id of the restaurant
                // read from the arguments, and the returned response is passed to the callback
                // above.
                Restaurant restaurant = getRestaurantExtra();

                GetRestaurantRatingsRequest request = new GetRestaurantRatingsRequest();
                request.setRestaurantId(restaurant.getId());

                return RestClient.getRestaurantRatings(request);
            }
        });
    }
}
