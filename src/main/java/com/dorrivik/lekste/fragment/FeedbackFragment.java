/*
 * Lets the user rate an order for food, delivery and service, add a comment and send it to the
 * server from a translucent dialog. The order arrives through the arguments and pre-fills the form
 * in onActivityCreated; the submit button calls update(), which checks the ratings, builds an
 * UpdateOrderRatingRequest and runs RestClient.updateOrderRating through TaskManager. The response
 * decides whether the button is enabled again for another try or the dialog closes after notifying
 * the listener.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.widget.CustomToast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.request.UpdateOrderRatingRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

public class FeedbackFragment extends ExtendedDialogFragment {

    @Bind(R.id.submit_review)
    FloatingActionButton submit;

    @Bind(R.id.rating_bar1)
    AppCompatRatingBar ratingBarFood;
    @Bind(R.id.rating_bar2)
    AppCompatRatingBar ratingBarDelivery;
    @Bind(R.id.rating_bar3)
    AppCompatRatingBar ratingBarService;
    @Bind(R.id.message)
    EditText editText;

    private static final String ORDER = "order";
    private Order order;

    private OnFeedbackSavedListener mListener;

    public FeedbackFragment() {
    }

    /**
     * The order goes into the arguments, but the listener is kept only in this instance's field;
     * update() checks it for null before calling.
     */
    public static FeedbackFragment getInstance(Order order, OnFeedbackSavedListener
            l) {
        FeedbackFragment frag = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORDER, order);
        frag.setArguments(args);
        frag.setOnFeedbackSavedListener(l);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a translucent theme, so the layout draws its own appearance over the
        // screen behind.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_feedback, container, false);

        ButterKnife.bind(this, v);

        // Touching the dialog background hides the keyboard left open by the message field.
        super.setupKeyboardDismissListener(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dialog animation
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // getDialog() above must be non-null, so this fragment has to be shown as a dialog, not
        // embedded.
        order = (Order) getArguments().getSerializable(ORDER);

        // intValue drops any fraction, so a stored rating of 3.5 shows as 3 stars.
        ratingBarFood.setRating(order.getRatingFood().intValue());
        ratingBarDelivery.setRating(order.getRatingDelivery().intValue());
        ratingBarService.setRating(order.getRatingService().intValue());
        editText.setText(order.getRatingComment());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
    }

    @TaskStartMethod
    public void update() {

        // A rating below 1 means that bar was left at zero; the user gets a Snackbar and no
        // request is sent.
        if (ratingBarFood.getRating() < 1 || ratingBarDelivery.getRating() < 1 ||
                ratingBarService.getRating() < 1) {
            Snackbar.make(submit, R.string.label_rate_order_please, Snackbar.LENGTH_SHORT).show();
            return;
        } else {
            // Disabled before sending so a second tap cannot start a duplicate request; every
            // failure branch in the callback enables it again.
            submit.setEnabled(false);
        }
        final UpdateOrderRatingRequest request = new UpdateOrderRatingRequest();
        request.setOrderId(order.getId());
        // getRating returns a float, widened here to the request's double, for example 4.0f to
        // 4.0.
        request.setRatingFood((double) ratingBarFood.getRating());
        request.setRatingDelivery((double) ratingBarDelivery.getRating());
        request.setRatingService((double) ratingBarService.getRating());
        // Leading and trailing whitespace is stripped from the comment before sending.
        request.setMessage(editText.getText().toString().trim());

        Callback<Response> callback = new Callback<Response>() {
            @Override
            public void onResponseReceived(Response response, Exception serviceError) {
                // A null response, whatever serviceError holds, just re-enables the button with no
                // message.
                if (response == null) {
                    submit.setEnabled(true);
                } else if (!response.getStatus()) {
                    // A response with a false status shows an error dialog whose text comes from
                    // the status code's message resource.
                    CustomDialog.errorDialog(response.getStatusCode().getMessageRes())
                            .show
                                    (getActivity());
                    submit.setEnabled(true);
                } else {
                    // On success the user is thanked, the listener (if any) is told, and the
                    // dialog closes.
                    CustomToast.shortToast(getContext(), R.string.label_thank_you_feedback);
                    if (mListener != null) {
                        mListener.onFeedbackSaved();
                    }
                    dismiss();
                }
            }
        };

        // doInBackground performs the REST call; its result, or the exception it throws, is handed
        // to the callback above.
        TaskManager.startTask(this, new Task<Response>(callback) {

            @Override
            protected Response doInBackground() throws Exception {
                return RestClient.updateOrderRating(request);
            }
        });
    }

    public void setOnFeedbackSavedListener(OnFeedbackSavedListener l) {
        mListener = l;
    }

    public interface OnFeedbackSavedListener {
        void onFeedbackSaved();
    }
}
