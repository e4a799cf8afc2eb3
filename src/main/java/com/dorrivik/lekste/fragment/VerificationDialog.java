/*
 * Shows a non-cancelable dialog whose title, message, button labels and visible controls are
 * chosen by a REASON value. newInstance puts the reason in the arguments and keeps the callback in
 * a plain field. onCreateView inflates the layout and binds the views. onActivityCreated applies
 * the texts for the reason, then any custom title or message, then wires the three click
 * listeners. Each listener reports to the callback and dismisses the dialog.
 */
package com.dorrivik.lekste.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.TermsHandler;

public class VerificationDialog extends DialogFragment {

	/**
	 * Not saved in the arguments, so a dialog that the system recreates through its no-arg
	 * constructor has a null callback. Its buttons then only dismiss.
	 */
	private OnVerificationCallback callback;

	private static final String ARG_REASON = "reason";

    /**
     * Read only in onActivityCreated, so the setters must be called before then. A null or empty
     * value leaves the reason's own text in place.
     */
    private String customTitle;
    private String customMessage;

	@Bind(R.id.title) TextView title;
	@Bind(R.id.message) TextView message;
	@Bind(R.id.primary) Button primary;
	@Bind(R.id.secondary) Button secondary;
	@Bind(R.id.cancel_order) TextView cancel;
    @Bind(R.id.checkbox) CheckBox checkbox;

    public enum REASON {
		ADDRESS,
        ADDRESS_NO_PICKUP,
		SUM,
        SUM_NO_PICKUP,
		ITEMS,
		REST_CLOSED,
		DELIVERY_TOMORROW,
		PREORDERS_ONLY,
        ACCEPT_TERMS
    }

	public interface OnVerificationCallback {
		void onPrimaryAction(REASON reason);
		void onSecondaryAction(REASON reason);
		void onCancel();
	}

	/**
	 * onError is called when the primary button is tapped for ACCEPT_TERMS while the checkbox is
	 * unchecked. A plain OnVerificationCallback gets no notice in that case.
	 */
	public interface OnVerificationCallbackWithCheckbox extends OnVerificationCallback {
		void onError();

	}

	public static VerificationDialog newInstance(REASON type, OnVerificationCallback callback) {
		VerificationDialog fragment = new VerificationDialog();
		Bundle args = new Bundle();
		args.putSerializable(ARG_REASON, type);
		fragment.setArguments(args);
		fragment.setOnVerificationCallback(callback);
		return fragment;
	}

	void setOnVerificationCallback(OnVerificationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.TransparentDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_verification, container, false);

		// The binding must happen before cancel is touched. The underline flag is OR-ed in so the
		// existing paint flags are kept.
		ButterKnife.bind(this, root);
		cancel.setPaintFlags(cancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		// Neither back nor an outside touch closes the dialog, so only the three click handlers
		// dismiss it.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		// If the argument is missing, reason is null and the switch throws a NullPointerException.
		final REASON reason = (REASON) getArguments().getSerializable(ARG_REASON);

		switch (reason) {
			case ADDRESS:
				title.setText(R.string.cant_deliver_address_title);
				message.setText(R.string.cant_deliver_address_message);
				primary.setText(R.string.cant_deliver_pickup);
				secondary.setText(R.string.cant_deliver_address);
				break;
			case ADDRESS_NO_PICKUP:
				title.setText(R.string.cant_deliver_address_title);
				message.setText(R.string.cant_deliver_address_message_no_pickup);
				primary.setText(R.string.cant_deliver_address);
				secondary.setText(R.string.cant_deliver_cancel);
				cancel.setVisibility(View.GONE);
				break;
			case SUM:
				title.setText(R.string.cant_deliver_basked_title);
				message.setText(R.string.cant_deliver_basked_message);
				primary.setText(R.string.cant_deliver_basket);
				secondary.setText(R.string.cant_deliver_pickup);
				break;
			case SUM_NO_PICKUP:
				title.setText(R.string.cant_deliver_basked_title);
				message.setText(R.string.cant_deliver_basked_message_no_pickup);
				primary.setText(R.string.cant_deliver_basket);
				secondary.setText(R.string.cant_deliver_cancel);
				cancel.setVisibility(View.GONE);
				break;
			case ITEMS:
				title.setText(R.string.cant_deliver_items_title);
				message.setText(R.string.cant_deliver_items_message);
				primary.setText(R.string.cant_deliver_times);
				secondary.setText(R.string.cant_deliver_items);
				break;
			case REST_CLOSED:
				title.setText(R.string.restaurant_closed_title);
				message.setText(R.string.restaurant_closed_message);
				primary.setText(R.string.restaurant_closed_button_primary);
				secondary.setText(R.string.restaurant_closed_button_secondary);
				cancel.setVisibility(View.GONE);
				break;
			case DELIVERY_TOMORROW:
				// No title or message is set here, so the layout's own texts show unless custom
				// ones are supplied.
				primary.setText(R.string.check_delivery_date_continue);
				secondary.setText(R.string.check_delivery_date_back);
				cancel.setVisibility(View.GONE);
				break;
            case PREORDERS_ONLY:
                title.setText("");
                message.setText(R.string.restaurant_closed_for_orders);
                // The labels are swapped compared with DELIVERY_TOMORROW: "back" is the primary
                // action here.
                primary.setText(R.string.check_delivery_date_back);
                secondary.setText(R.string.check_delivery_date_continue);
                cancel.setVisibility(View.GONE);
                break;
            case ACCEPT_TERMS:
                title.setText(R.string.updated_terms_title);
                message.setText(R.string.updated_terms);
                TermsHandler.addTermsAndConditionsLink(getActivity(),message);
                primary.setText(R.string.i_agree);
                secondary.setText(R.string.cancel);
                cancel.setVisibility(View.GONE);
                // The checkbox appears only for this reason, and the primary listener checks its
                // state before reporting.
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setText(R.string.read_and_agree_terms);
                break;
        }

        // Applied after the switch so that custom texts override the reason's texts.
        if(customTitle!=null && !customTitle.isEmpty()){
            title.setText(customTitle);
        }
        if(customMessage!=null && !customMessage.isEmpty()){
            message.setText(customMessage);
        }

		primary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
                    // terms must be confirmed via the checkbox; the dialog stays open otherwise
                    if (reason == REASON.ACCEPT_TERMS && !checkbox.isChecked()) {
                        if (callback instanceof OnVerificationCallbackWithCheckbox) {
                            ((OnVerificationCallbackWithCheckbox) callback).onError();
                        }
                        return;
                    }

					callback.onPrimaryAction(reason);
                }
				dismiss();
			}
		});

		secondary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The secondary and cancel handlers always dismiss, whether or not a callback is
				// set.
				if (callback != null) callback.onSecondaryAction(reason);
				dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) callback.onCancel();
				dismiss();
			}
		});
	}

    /**
     * Only stores the value; it takes effect if set before onActivityCreated runs.
     */
    public void setCustomTitle(String title){
        this.customTitle=title;
    }
    public void setCustomMessage(String message){
        this.customMessage=message;
    }
}
