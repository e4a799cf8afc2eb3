/*
 * Drives the delivery-details step of an order. It collects name, phones, comment, invoice flag,
 * delivery-or-pickup choice, date and time, and keeps the shared order request and the Basket in
 * step with them. A change of type, a new time selection or a resolved address calls
 * verifyOrderItems. The orderItemsValidated override then handles the verified items: it sets
 * prices, radio states, the address sub-fragment and warning dialogs, and refetches the restaurant
 * to rebuild the date and time spinners. verifyStep validates the form, fills in a missing profile
 * name or phone, and for delivery matches, updates or creates the address on the server before
 * verifying again. The flags moveToNextStep, mTimeChangedShowWarning and mVerifyOrder carry state
 * between these asynchronous rounds.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.FormUtils;
import apputils.library.utility.Json;
import apputils.library.utility.Logger;
import apputils.library.utility.StringsUtils;
import apputils.library.widget.CustomSnackbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.adapter.DropDownAdapter;
import com.dorrivik.lekste.adapter.TimesAdapter;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.GetRestaurantRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.CustomInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DeliveryFragment extends BaseOrderFragment implements VerificationDialog.OnVerificationCallback {
    private static final String TAG = DeliveryFragment.class.getSimpleName();

    /**
     * These view fields are filled by the binder in onCreateView and nulled by its unbind, so they
     * are only usable while the view exists.
     */
    @Bind(R.id.delivery_price)
    TextView deliveryPrice;
    @Bind(R.id.pickup_price)
    TextView pickupPrice;
    @Bind(R.id.delivery_estimate)
    TextView deliveryEstimate;
    @Bind(R.id.date)
    Spinner date;
    @Bind(R.id.time)
    Spinner time;
    @Bind(R.id.user_name)
    TextInputEditText name;
    @Bind(R.id.phone)
    TextInputEditText phone;
    @Bind(R.id.add_contact_number)
    TextView addContactNumber;
    @Bind(R.id.contact_phone_input)
    CustomInputLayout contactPhoneInput;
    @Bind(R.id.contact_phone)
    TextInputEditText contactPhone;
    @Bind(R.id.add_comment)
    TextView addComment;
    @Bind(R.id.comment_input)
    CustomInputLayout commentInput;
    @Bind(R.id.comment)
    TextInputEditText comment;
    @Bind(R.id.invoice)
    AppCompatCheckBox invoice;
    @Bind(R.id.voucher_next_step)
    TextView voucherNextStep;
    @Bind(R.id.single_address)
    FrameLayout singleAddress;

    @Bind(R.id.type_delivery)
    RadioButton typeDelivery;

    @Bind(R.id.type_pickup)
    RadioButton typePickup;

    /**
     * Address editor shown inside the single_address container for delivery. It is created in
     * onCreate from the basket address and stays null while App.isScreenGrabbing() is true.
     */
    private DeliveryAddressFragment innerFragment;
    /**
     * Default shared preferences holding the last resolved address as JSON under
     * "delivery_address". It is read in onCreate and rewritten after every successful address
     * match, create or update.
     */
    private SharedPreferences mPreferences;
    /**
     * Set by updateOrderRequest and cleared by both type radios. When orderItemsValidated ends
     * with no dialog shown and no time warning pending, it clears this flag and advances the
     * activity to the next step.
     */
    private boolean moveToNextStep = false;
    /**
     * Set when a saved or updated address differs from the edited one. The next
     * orderItemsValidated that opens no dialog shows the delivery-time warning instead of
     * advancing.
     */
    private boolean mTimeChangedShowWarning = false;
    /**
     * Gate for the spinner callbacks. It is reset whenever date items are reloaded and set by the
     * first time selection after that, so only later selections reload times or verify the order
     * again.
     */
    private boolean mVerifyOrder = false;
    /**
     * Becomes true only when the user confirms the DELIVERY_TOMORROW dialog; until then loadTimes
     * shows that dialog again on every reload without a today slot.
     */
    private boolean mDeliveryNotAvailableTodayShowed = false;
    /**
     * Keeps the delay warning to at most one showing per fragment instance; it is also set when
     * the tomorrow dialog is confirmed for delivery.
     */
    private boolean mDelayTimeWarningShowed = false;
    /**
     * Last chosen time row, restored after the spinners are rebuilt. The type radios reset it to 0
     * because the time list differs between delivery and pickup.
     */
    private int mTimeSelectorPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In screen-grabbing mode nothing is restored and innerFragment is not created.
        if (!App.isScreenGrabbing()) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String storeDeliveryAddress = mPreferences.getString("delivery_address", null);
            UserAddress userAddress = null;
            // A stored address exists only after an earlier successful address call; a missing or
            // empty value leaves userAddress null.
            if (storeDeliveryAddress != null && !storeDeliveryAddress.isEmpty()) {
                userAddress = Json.toObject(storeDeliveryAddress, UserAddress.class);
            }
            // An address already in the basket wins and only takes the stored title. With an empty
            // basket the stored address, possibly null, is used as is.
            if (Basket.getInstance().getUserAddress() == null) {
                mBasket.setUserAddress(userAddress);
            } else if (userAddress != null) {
                mBasket.getUserAddress().setTitle(userAddress.getTitle());
            }
            innerFragment = DeliveryAddressFragment.getInstance(Basket.getInstance().getUserAddress(), false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery, container, false);
        // Binding has to happen here, before onActivityCreated reads or writes any of the view
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!App.isScreenGrabbing()) {
            setToolbarTitle(R.string.delivery_info);

            FormUtils.addTextChangeListener(name);
            FormUtils.addTextChangeListener(phone);
            FormUtils.addTextChangeListener(contactPhone);

            // Prefers a non-empty name already in the order request, so coming back to this step
            // keeps what was entered; otherwise the account name is used.
            if (getOrderRequest() != null && getOrderRequest().getName() != null && !getOrderRequest().getName().isEmpty()) {
                name.setText(getOrderRequest().getName());
            } else {
                name.setText(App.getAccountManager().getUserData().getName());
            }

            // Falls back to the account phone only when the request has no phone at all; an empty
            // string in the request is kept.
            phone.setText(getOrderRequest().getPhone() != null ? getOrderRequest().getPhone() : App.getAccountManager().getUserData().getPhone());
            contactPhone.setText(getOrderRequest().getContactPhone() != null ? getOrderRequest().getContactPhone() : "");
            comment.setText(getOrderRequest().getComments());
            App.getAccountManager().getUserData().getUserType();

            // First validation round, using whatever the spinners hold at this point. Its result
            // reaches orderItemsValidated, which sets prices and radios and, through
            // updateRestaurant, fills the date and time spinners.
            verifyOrderItems((String) date.getSelectedItem(), (String) time.getSelectedItem());
            voucherNextStep.setVisibility(View.VISIBLE);

            // A contact phone or comment kept from earlier reopens its field with the "remove"
            // label, matching the visible state that the toggle handlers read with isShown.
            if (getOrderRequest().getContactPhone() != null && !getOrderRequest().getContactPhone().isEmpty()) {
                addContactNumber.setText(getString(R.string.remove_contact_number));
                contactPhone.setText(getOrderRequest().getContactPhone());
                contactPhoneInput.setVisibility(View.VISIBLE);
            }

            if (getOrderRequest().getComments() != null && !getOrderRequest().getComments().isEmpty()) {
                addComment.setText(getString(R.string.remove_comment));
                comment.setText(getOrderRequest().getComments());
                commentInput.setVisibility(View.VISIBLE);
            }

            typeDelivery.setOnClickListener(onTypeDeliveryClickListener);

            // For a restaurant without customer pickup the pickup radio is disabled and gets no
            // listener.
            if(mBasket.getRestaurant().getCustomerPickup()) {
                typePickup.setOnClickListener(onTypePickUpClickListener);
            } else {
                typePickup.setEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the form checks for this step and, when all pass, starts the chain that saves data and
     * verifies the order again. Address handling is skipped for pickup or when the address
     * fragment is not attached.
     */
    @Override
    protected void verifyStep() {
        // Address
        if (!innerFragment.isAdded() ||
                getOrderRequest().getCustomerPickup()) {
            // Skip address
        } else {
            // getAddress can throw IOException. The exception is logged, and the basket null check
            // below then decides whether the step stops.
            try {
                // Validate address
                UserAddress address = innerFragment.getAddress();
                // A null address ends the step here without any message from this method.
                if (address == null) {
                    return;
                }
                // The contact name typed in the form is copied onto the address before the address
                // goes into the basket.
                address.setName(FormUtils.getValue(name));
                mBasket.setUserAddress(innerFragment.getAddress());
            } catch (IOException e) {
                Logger.e(TAG, e);
            }
            // Check address
            if (mBasket.getUserAddress() == null) {
                CustomSnackbar.shortMessage(getView(), R.string.address_required);
                return;
            }
        }

        // Checks run in the order phone, optional contact phone, name. The first failure marks and
        // focuses that field, and nothing further happens. The contact phone is only checked when
        // it is non-empty.
        if (!Utils.isValidPhone(FormUtils.getValue(phone))) {
            phone.setError(getString(R.string.error_phone_number));
            phone.requestFocus();
        } else if (!FormUtils.getValue(contactPhone).isEmpty() && !Utils.isValidPhone(FormUtils.getValue(contactPhone))) {
            contactPhone.setError(getString(R.string.error_phone_number));
            contactPhone.requestFocus();
        } else if (StringUtils.isEmpty(FormUtils.getValue(name))) {
            name.setError(getString(R.string.error_name));
            name.requestFocus();
        } else {
            User user = App.getAccountManager().getUserData();
            // An account missing its name or phone is first updated with the form values;
            // updateProfile calls goToNextStep itself on success.
            if (user.getName() != null && !user.getName().isEmpty() && user.getPhone() != null && !user.getPhone().isEmpty()) {
                goToNextStep();
            } else {
                updateProfile(user);
            }
        }

    }

    /**
     * Delivery first resolves the server-side address through getAddressBook. Pickup needs no
     * address, so user address id 0 is sent and validation runs at once, with moveToNextStep armed
     * by updateOrderRequest.
     */
    private void goToNextStep() {
        if (!getOrderRequest().getCustomerPickup()) {
            getAddressBook();
        } else {
            getOrderRequest().setUserAddressId(0);
            updateOrderRequest();
            verifyOrderItems(getSelectedDate(), getSelectedTime());
        }
    }

    /**
     * Handles a verification result. The first branch covers restaurants that deliver; the second
     * covers restaurants that only offer pickup. showDialog records whether a blocking dialog was
     * opened, and at the end that suppresses both the time warning and the auto-advance.
     */
    @Override
    protected void orderItemsValidated(VerifiedOrderItems verifiedOrderItems) {
        boolean showDialog = false;
        if(verifiedOrderItems.getDelivery()) {
            // A null pickup flag counts as delivery, and a pickup choice is overruled when the
            // restaurant offers no pickup.
            boolean isPickup = BooleanUtils.toBooleanDefaultIfNull(getOrderRequest().getCustomerPickup(), false);
            if (!mBasket.getRestaurant().getCustomerPickup() && isPickup) {
                isPickup = false;
            }

            // Delivery chosen but not allowed: a minimum-sum failure comes first. Otherwise,
            // missing coordinates for an address that has text means the address could not be
            // placed. Each dialog variant depends on whether pickup is offered as an alternative.
            if (!isPickup && !verifiedOrderItems.getDeliveryAllowed()) {
                if (!verifiedOrderItems.getDeliveryMinLimitReached()) {
                    // Show sum dialog
                    showDialog = true;
                    VerificationDialog.newInstance(mBasket.getRestaurant().getCustomerPickup() ?
                                    VerificationDialog.REASON.SUM :
                                    VerificationDialog.REASON.SUM_NO_PICKUP, this)
                            .show(getChildFragmentManager(), "dialog");
                } else if (verifiedOrderItems.getLatitude() == null && verifiedOrderItems.getLongitude() == null && mBasket.getUserAddress() != null && mBasket.getUserAddress().getAddress() != null) {
                    // Show address dialog
                    showDialog = true;
                    VerificationDialog.newInstance(mBasket.getRestaurant().getCustomerPickup() ?
                                    VerificationDialog.REASON.ADDRESS :
                                    VerificationDialog.REASON.ADDRESS_NO_PICKUP, this)
                            .show(getChildFragmentManager(), "dialog");
                }
            }

            // Radios and the request are synced to the decided type. Delivery is re-enabled
            // because the pickup-only branch below may have disabled it in an earlier round.
            typePickup.setChecked(isPickup);
            typeDelivery.setChecked(!isPickup);
            typeDelivery.setEnabled(true);
            getOrderRequest().setCustomerPickup(isPickup);
            fillTotalPrice(isPickup ?
                    verifiedOrderItems.getTotalForPickup() :
                    verifiedOrderItems.getTotalForDelivery());

            // The delivery fee label is only rewritten when the fee is positive; a zero fee leaves
            // the previous text in place.
            if(verifiedOrderItems.getDeliveryFinal() > 0) {
                deliveryPrice.setText(Utils.formatAmount(verifiedOrderItems.getDeliveryFinal()));
            }

            updateTexts(isPickup);
            // Fetches the restaurant again with the basket address coordinates and then rebuilds
            // the date and time spinners for the decided type.
            updateRestaurant(isPickup, verifiedOrderItems);

            // The address editor goes into single_address only for delivery; replace swaps out
            // whatever the container already holds, so repeated rounds do not stack copies.
            if (!isPickup) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.single_address, innerFragment)
                        .commit();
                singleAddress.setVisibility(View.VISIBLE);
            } else {
                singleAddress.setVisibility(View.GONE);
            }
        }else if(mBasket.getRestaurant().getCustomerPickup()) {
            getOrderRequest().setCustomerPickup(true);
            fillTotalPrice(verifiedOrderItems.getTotalForPickup());
            typeDelivery.setChecked(false);
            typePickup.setChecked(true);
            typeDelivery.setEnabled(false);
            typePickup.setEnabled(true);
            singleAddress.setVisibility(View.GONE);
            updateTexts(true);
            // These lines run after updateTexts(true) so the lighter grey overrides the tertiary
            // color it gave the delivery texts.
            typeDelivery.setTextColor(ContextCompat.getColor(getContext(), R.color.lighter_grey_3));
            deliveryPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.lighter_grey_3));
            updateRestaurant(true, verifiedOrderItems);
            // Example: a preparation time of 25 is put into the pickup estimate text, and the span
            // from the first "25" to two characters later is bolded.
            if(verifiedOrderItems.getPreparationTime() > 0) {
                String preparationTime = String.valueOf(verifiedOrderItems.getPreparationTime());
                String estimateTime = getString(R.string.order_estimate_time_pickup, preparationTime);
                int start = estimateTime.indexOf(preparationTime);
                int end = start + preparationTime.length();
                deliveryEstimate.setText(StringsUtils.boldSpan(estimateTime, start, end));
            }
        }

        // The time-change warning takes priority over advancing, and while it is shown
        // moveToNextStep stays set. If this round opened a dialog, the pending warning flag is
        // dropped and the step does not advance.
        if (mTimeChangedShowWarning && !showDialog) {
            mTimeChangedShowWarning = false;
            displayTimeChangeWarning();
        } else {
            if (moveToNextStep && !showDialog) {
                moveToNextStep = false;
                getOrderActivity().showNextStep();
            }
            mTimeChangedShowWarning = false;
        }
    }

    @Override
    protected void orderValidated(Order order, boolean readyToPlaceOrder) {
        // Don't need to handle order validation response
    }

    @Override
    protected void orderCreated(Order order, PaymentMethod paymentMethod) {
        // Don't need to handle order created response
    }

    /**
     * Highlights the chosen type: the secondary color for the chosen radio and its price, the
     * tertiary color for the other pair.
     */
    private void updateTexts(boolean isPickup) {
        if(isPickup) {
            typePickup.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            pickupPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            typeDelivery.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
            deliveryPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        } else {
            typePickup.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
            pickupPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
            typeDelivery.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            deliveryPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        }
    }

    /**
     * Builds the per-date time lists for the chosen type and refreshes both spinners; an empty map
     * leaves the spinners unchanged.
     */
    private void loadTimes(final VerifiedOrderItems verifiedOrderItems, boolean isPickup) {

        // Keys are the date labels shown in the date spinner, including the today label when today
        // has slots; each value is the list of selectable times for that date.
        final Map<String, List<DateTime>> orderTimes = Utils.getDeliveryRanges(Basket.getInstance().getRestaurant(), verifiedOrderItems, !isPickup);

        if (!orderTimes.isEmpty()) {
            // Prepare values for UI elements
            loadDateSpinnerValues(orderTimes, !isPickup);

            // No slots today: DELIVERY_TOMORROW shows the first date and its first time. For
            // delivery the time appears as a window; for example, a first slot of 10:00 with range
            // settings 15 and 45 reads "10:15 - 10:45" in the configured time format.
            if(!orderTimes.containsKey(getString(R.string.today)) && !mDeliveryNotAvailableTodayShowed) {
                Map.Entry<String, List<DateTime>> date = orderTimes.entrySet().iterator().next();
                if(date != null && date.getKey() != null && date.getValue() != null) {
                    String d = date.getKey();
                    DateTime t = date.getValue().get(0);
                    VerificationDialog verificationDialog = VerificationDialog.newInstance(
                            VerificationDialog.REASON.DELIVERY_TOMORROW, this);

                    verificationDialog.setCustomTitle(isPickup ? getString(R.string.check_pickup_date_title) : getString(R.string.check_delivery_date_title));
                    verificationDialog.setCustomMessage(getString(R.string.check_delivery_date_text,
                            String.format("%s %s",
                                    d,
                                    isPickup ?
                                            Config.getTimeFormatter().print(t) :
                                            Config.getTimeFormatter().print(t.plusMinutes(PrefManager.getInstance().getSettings().getTimeSelectorRangeStart()))
                                            + " - " + Config.getTimeFormatter().print(t.plusMinutes(PrefManager.getInstance().getSettings().getTimeSelectorRangeEnd())))));
                    // Shown through the activity's fragment manager, unlike the other dialogs
                    // here, which use the child fragment manager.
                    verificationDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                }
            } else if (verifiedOrderItems.getDelayExpected() != null && verifiedOrderItems.getDelayExpected() > 0 && !mDelayTimeWarningShowed && !isPickup) {
                showDelayExpectedWaning(verifiedOrderItems.getDelayExpected());
                mDelayTimeWarningShowed = true;
            }

            // Check order dates
            if (!StringUtils.isEmpty(getOrderRequest().getSelectedDateTime()[0])) {
                String dateFromRequest = ((DropDownAdapter) this.date.getAdapter()).getItem(getOrderRequest().getSelectedDateTime()[0]);
                loadTimeSpinnerValues(orderTimes, dateFromRequest, !isPickup);

                int pos = ((DropDownAdapter) this.date.getAdapter()).getPosition(dateFromRequest);
                if (pos > -1 && pos < this.date.getCount()) {
                    this.date.setSelection(pos, false);
                }

                if(mTimeSelectorPosition > -1 && mTimeSelectorPosition < this.time.getCount()) {
                    this.time.setSelection(mTimeSelectorPosition, false);
                }

            } else {
                // With no stored date, the times of the first date label are shown.
                String dateFromRequest = ((DropDownAdapter) this.date.getAdapter()).getItem(0);
                loadTimeSpinnerValues(orderTimes, dateFromRequest, !isPickup);
            }
        }
    }

    /**
     * Fills the date spinner from the map keys in iteration order. It also resets the mVerifyOrder
     * gate, so the selection events that new adapters fire do not verify the order again.
     */
    private void loadDateSpinnerValues(final Map<String, List<DateTime>> orderTimes, final boolean isDelivery) {
        final List<String> dates = new ArrayList<>();
        for (String key : orderTimes.keySet()) {
            dates.add(key);
        }

        mVerifyOrder = false;
        this.date.setAdapter(new DropDownAdapter(getContext(), dates));
        this.date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A date change reloads the time list only once the gate is open. The new time
                // adapter's own selection then reaches the time listener.
                if (mVerifyOrder) {
                    loadTimeSpinnerValues(orderTimes, dates.get(position), isDelivery);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the times for one date. An unknown date, or one with an empty list, falls back to the
     * first list in the map's iteration order.
     */
    private void loadTimeSpinnerValues(Map<String, List<DateTime>> orderTimes, String date, final boolean isDelivery) {
        List<DateTime> datesToShow = orderTimes.get(date);
        if (CollectionUtils.isEmpty(datesToShow)) {
            datesToShow = (List) orderTimes.values().toArray()[0];
        }

        this.time.setAdapter(new TimesAdapter(getContext(), datesToShow, isDelivery));
        this.time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each time selection records when the user chose and remembers the row so it can
                // be restored after the next rebuild.
                getOrderActivity().setUserTimeSelectionTime(DateTime.now());
                mTimeSelectorPosition = position;
                boolean isPickUp = typePickup.isChecked();

                // For the ASAP row the estimate is shown with its time bolded; for example,
                // "12:30" inside the estimate text gets the span from its first index to that
                // index plus 5. The request is also marked as for now. Any other row hides the
                // estimate and clears that flag.
                if(((TimesAdapter)time.getAdapter()).isAsap(position)) {
                    deliveryEstimate.setVisibility(View.VISIBLE);
                    String estimateTime = Config.getTimeFormatter().print((DateTime)parent.getItemAtPosition(position));
                    String estimateInfo = getString(isPickUp ? R.string.order_estimate_time_pickup : R.string.order_estimate_time_delivery, estimateTime);
                    int start = estimateInfo.indexOf(estimateTime);
                    int end = start + estimateTime.length();
                    deliveryEstimate.setText(StringsUtils.boldSpan(estimateInfo, start, end));
                    getOrderRequest().setForNow(true);
                } else {
                    deliveryEstimate.setVisibility(View.GONE);
                    getOrderRequest().setForNow(false);
                }

                // The first callback after new adapters only opens the gate. Later selections
                // verify again, which leads back to orderItemsValidated and another rebuild of the
                // spinners.
                if (mVerifyOrder) {
                    verifyOrderItems(getSelectedDate(), getSelectedTime());
                } else {
                    mVerifyOrder = true;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Primary button of VerificationDialog. ADDRESS switches to pickup through the radio's click
     * listener, which verifies again. The SUM variants close the activity but, unlike onCancel,
     * keep the basket.
     */
    @Override
    public void onPrimaryAction(VerificationDialog.REASON reason) {
        switch (reason) {
            case ADDRESS:
                typePickup.performClick();
                break;
            case SUM:
            case SUM_NO_PICKUP:
                getActivity().finish();
                break;
            // Confirming tomorrow's slot stops that dialog from returning; for delivery it also
            // suppresses the delay warning.
            case DELIVERY_TOMORROW:
                mDeliveryNotAvailableTodayShowed = true;
                if(!getOrderRequest().getCustomerPickup()) {
                    mDelayTimeWarningShowed = true;
                }
                break;
        }
    }

    @Override
    public void onSecondaryAction(VerificationDialog.REASON reason) {
        switch (reason) {
            case ADDRESS_NO_PICKUP:
                onCancel();
                break;
            case SUM:
                typePickup.performClick();
                break;
            case SUM_NO_PICKUP:
                onCancel();
                break;
            case ITEMS:
                ((OrderActivity) getActivity()).showBasket();
                break;
            case DELIVERY_TOMORROW:
                ((OrderActivity) getActivity()).forceBack();
                break;
        }
    }

    /**
     * Clears the basket before closing, so the order is dropped rather than kept for later.
     */
    @Override
    public void onCancel() {
        mBasket.clear();
        getActivity().finish();
    }

    @TaskStartMethod
    private void saveAddress() {
        Callback saveCallback = new Callback<Response<UserAddress>>() {
            @Override
            public void onResponseReceived(Response<UserAddress> response, Exception error) {
                hideProgress();
                if (!Utils.isResponseError(response, getActivity())) {
                    UserAddress userAddress = response.getData();

                    if (userAddress != null) {

                        // An edited address can change delivery times, so the warning is queued
                        // for the next validation round.
                        if(innerFragment.isAddressChanged()) {
                            mTimeChangedShowWarning = true;
                        }

                        mPreferences.edit()
                                .putString("delivery_address", Json.fromObject(userAddress))
                                .apply();
                        getOrderRequest().setUserAddressId(getOrderRequest().getCustomerPickup() ? 0 : userAddress.getId());
                        updateOrderRequest();

                        verifyOrderItems(getSelectedDate(), getSelectedTime());
                    } else {
                        CustomDialog.errorDialog(R.string.user_address_creation_failed).show(getActivity());
                    }

                }
            }
        };
        TaskManager.startTask(this, new Task<Object>(saveCallback) {
            @Override
            protected Response<UserAddress> doInBackground() throws Exception {
                mBasket.getUserAddress().setDisplayable(false);
                return RestClient.createUserAddress(mBasket.getUserAddress());
            }
        });
    }

    @TaskStartMethod
    private void updateAddress() {
        Callback updateCallback = new Callback<Response<UserAddress>>() {
            @Override
            public void onResponseReceived(Response<UserAddress> response, Exception error) {
                hideProgress();
                if (!Utils.isResponseError(response, getActivity())) {

                    UserAddress userAddress = response.getData();
                    if (userAddress != null) {

                        if(innerFragment.isAddressChanged()) {
                            mTimeChangedShowWarning = true;
                        }

                        mPreferences.edit()
                                .putString("delivery_address", Json.fromObject(userAddress))
                                .apply();
                        getOrderRequest().setUserAddressId(getOrderRequest().getCustomerPickup() ? 0 : userAddress.getId());
                        updateOrderRequest();

                        verifyOrderItems(getSelectedDate(), getSelectedTime());
                    } else {
                        CustomDialog.errorDialog(R.string.user_address_update_failed).show(getActivity());
                    }

                }
            }
        };
        TaskManager.startTask(this, new Task<Object>(updateCallback) {
            @Override
            protected Response<UserAddress> doInBackground() throws Exception {
                return RestClient.updateUserAddress(mBasket.getUserAddress());
            }
        });
    }

    /**
     * Returns the chosen date in server form, or null when neither the spinner nor the request
     * holds one. The display label is written back to index 0 of the request's selected date-time
     * array so loadTimes can restore it. The today label becomes the current date printed as
     * yyyy-MM-dd; other labels go through Utils.convertDateToServerFormat.
     */
    private String getSelectedDate() {
        String date = null;
        if (!StringUtils.isBlank((String) this.date.getSelectedItem())) {
            date = (String) this.date.getSelectedItem();
        } else {
            date = getOrderRequest().getSelectedDateTime()[0];
        }
        if (StringUtils.isEmpty(date)) {
            return null;
        } else {
            getOrderRequest().getSelectedDateTime()[0] = date;
            if(date.equals(getString(R.string.today))) {
               return DateTimeFormat.forPattern("yyyy-MM-dd").print(DateTime.now());
            } else {
                return Utils.convertDateToServerFormat(date);
            }
        }
    }

    /**
     * Formats the selected DateTime with the configured formatter and stores that display string
     * in index 1 of the request's selected date-time array. It returns the time converted to
     * server form, or null when the formatted string is empty.
     */
    private String getSelectedTime() {
        DateTime time = (DateTime)this.time.getSelectedItem();
        String timeString = Config.getTimeFormatter().print(time);
        if (StringUtils.isEmpty(timeString)) {
            return null;
        } else {
            getOrderRequest().getSelectedDateTime()[1] = timeString;
            return Utils.convertTimeToServerFormat(timeString);
        }
    }

    /**
     * Copies the form into the shared order request. Setting moveToNextStep here lets the
     * following orderItemsValidated advance; each path that finishes the step calls this just
     * before verifyOrderItems.
     */
    private void updateOrderRequest() {
        getOrderRequest().setUserInvoiceRequested(invoice.isChecked());
        getOrderRequest().setComments(FormUtils.getValue(comment));
        getOrderRequest().setName(FormUtils.getValue(name));
        getOrderRequest().setPhone(FormUtils.getValue(phone));
        getOrderRequest().setContactPhone(FormUtils.getValue(contactPhone));
        moveToNextStep = true;
    }

    @TaskStartMethod
    private void getAddressBook() {
        showProgress();
        Callback<Response<UserAddressesResponse>> getCallback = new Callback<Response<UserAddressesResponse>>() {
            @Override
            public void onResponseReceived(Response<UserAddressesResponse> response, Exception error) {
                if (!Utils.isResponseError(response, getActivity())) {
                    List<UserAddress> addresses = response.getData().getUserAddresses();
                    // A null or empty list skips both passes and goes straight to creating the
                    // address.
                    if (addresses != null && addresses.size() > 0) {
                        UserAddress userAddress = mBasket.getUserAddress();
                        for (UserAddress address : addresses) {
                            // An equal entry finishes the same way as saveAddress but needs no
                            // further server write.
                            if (address.equals(userAddress)) {
                                hideProgress();
                                mPreferences.edit()
                                        .putString("delivery_address", Json.fromObject(address))
                                        .apply();
                                getOrderRequest().setUserAddressId(getOrderRequest().getCustomerPickup() ? 0 : address.getId());
                                updateOrderRequest();

                                verifyOrderItems(getSelectedDate(), getSelectedTime());
                                return;
                            }
                        }
                        // This second pass only runs when no equal entry exists; the first
                        // coordinate match supplies the id.
                        for (UserAddress address : addresses) {
                            if (address.getCoordinates().equals(userAddress.getCoordinates())) {
                                mBasket.getUserAddress().setId(address.getId());
                                updateAddress();
                                return;
                            }
                        }
                    }
                    // create new address
                    saveAddress();
                } else {
                    hideProgress();
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<UserAddressesResponse>>(getCallback) {
            @Override
            protected Response<UserAddressesResponse> doInBackground() throws Exception {
                return RestClient.getUserAddresses(new RestaurantRequest(mBasket.getRestaurant().getId()));
            }
        });
    }

    @TaskStartMethod
    private void updateRestaurant(final boolean isPickup, final VerifiedOrderItems verifiedOrderItems) {
        showProgress();
        Callback orderItemsGetCallback = new Callback<Response<Restaurant>>() {
            @Override
            public void onResponseReceived(Response<Restaurant> response, Exception error) {
                hideProgress();
                if (!Utils.isResponseError(response, getActivity())) {
                    Restaurant restaurant = response.getData();
                    Basket.getInstance().setRestaurant(restaurant);

                    loadTimes(verifiedOrderItems, isPickup);

                    for (OrderItem orderItem : verifiedOrderItems.getOrderItems()) {
                        // A null availability counts as unavailable here.
                        if(!BooleanUtils.toBoolean(orderItem.getAvailable())) {
                            VerificationDialog dialog = VerificationDialog.newInstance(
                                    VerificationDialog.REASON.ITEMS, DeliveryFragment.this);
                            dialog.show(getChildFragmentManager(), "dialog");
                            break;
                        }
                    }
                }
            }
        };
        TaskManager.startTask(this, new Task<Object>(orderItemsGetCallback) {
            @Override
            protected Response<Restaurant> doInBackground() throws Exception {
                GetRestaurantRequest request = new GetRestaurantRequest();
                request.setId(Basket.getInstance().getRestaurant().getId());

                UserAddress address = Basket.getInstance().getUserAddress();
                if (address != null) {
                    request.setLongitude(address.getLongitude());
                    request.setLatitude(address.getLatitude());
                }
                return RestClient.getRestaurant(request);
            }
        });
    }

    @TaskStartMethod
    private void updateProfile(final User user) {
        showProgress();
        Callback<Response<User>> callback = new Callback<Response<User>>() {
            @Override
            public void onResponseReceived(Response<User> response, Exception error) {
                if (Utils.isResponseError(response, getActivity())) {
                    hideProgress();
                    return;
                }

                App.getAccountManager().saveUserData(response.getData());
                goToNextStep();
            }
        };
        TaskManager.startTask(this, new Task<Response<User>>(callback) {
            @Override
            protected Response<User> doInBackground() throws Exception {
                UserRequest userRequest = new UserRequest();
                if (user.getName() == null || user.getName().isEmpty()) {
                    userRequest.setName(FormUtils.getValue(name));
                }
                if (user.getPhone() == null || user.getPhone().isEmpty()) {
                    userRequest.setPhone(FormUtils.getValue(phone));
                }
                return RestClient.updateUser(userRequest);
            }
        });
    }

    /**
     * Informational dialog with listeners that do nothing, so closing it neither advances the step
     * nor changes the order.
     */
    private void displayTimeChangeWarning() {
        CustomDialog.infoDialog(R.string.label_delivery_time, R.string.delivery_time_changed)
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onYesSelected(int requestCode, Intent data) {
                    }
                    @Override
                    public void onNoSelected(int requestCode, Intent data) {
                    }
                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {}
                }).show(getChildFragmentManager());
    }

    /**
     * Shows the delay in minutes from the verified items; loadTimes makes sure this appears at
     * most once per instance.
     */
    private void showDelayExpectedWaning(int delayTime) {
        CustomDialog.infoDialog(R.string.label_warning, getString(R.string.delay_time_applied, delayTime))
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onYesSelected(int requestCode, Intent data) {
                    }
                    @Override
                    public void onNoSelected(int requestCode, Intent data) {
                    }
                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {}
                }).show(getChildFragmentManager());
    }

    @OnClick(R.id.add_comment)
    void onAddCommentClick() {
        commentInput.setVisibility(commentInput.isShown() ? View.GONE : View.VISIBLE);
        // isShown is read after the visibility change, so it reports the new state. Opening the
        // field focuses it; closing it clears its text, so a removed comment is not sent.
        addComment.setText(getString(commentInput.isShown() ? R.string.remove_comment : R.string.add_comment));
        if (commentInput.isShown()) {
            comment.requestFocus();
        } else {
            comment.setText("");
        }
    }

    @OnClick(R.id.add_contact_number)
    void onAddContactPhoneClick() {
        contactPhoneInput.setVisibility(contactPhoneInput.isShown() ? View.GONE : View.VISIBLE);
        addContactNumber.setText(getString(contactPhoneInput.isShown() ? R.string.remove_contact_number : R.string.add_contact_number));
        // Closing the contact phone field clears its number, so a removed number is neither
        // checked nor sent.
        if (!contactPhoneInput.isShown()) {
            contactPhone.setText("");
        }
    }

    /**
     * Delivery radio. It clears the remembered time row, because the time list changes with the
     * type, and unchecks pickup. It also drops any pending advance so switching type never jumps
     * to the next step, then verifies again with pickup read from the pickup radio.
     */
    View.OnClickListener onTypeDeliveryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTimeSelectorPosition = 0;
            boolean isChecked = ((RadioButton) v).isChecked();
            if(isChecked) {
                typePickup.setChecked(false);
            }
            moveToNextStep = false;
            getOrderRequest().setCustomerPickup(typePickup.isChecked());
            verifyOrderItems(getSelectedDate(), getSelectedTime());
        }
    };

    /**
     * Pickup counterpart: after the click has checked this radio, the request's pickup flag reads
     * typePickup.isChecked(), so it becomes true.
     */
    View.OnClickListener onTypePickUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTimeSelectorPosition = 0;
            boolean isChecked = ((RadioButton) v).isChecked();

            if(isChecked) {
                typeDelivery.setChecked(false);
            }
            moveToNextStep = false;
            getOrderRequest().setCustomerPickup(typePickup.isChecked());
            verifyOrderItems(getSelectedDate(), getSelectedTime());
        }
    };
}
