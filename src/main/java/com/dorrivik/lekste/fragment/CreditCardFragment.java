/*
 * Drives a credit card entry form whose number, expiry and CVV fields are mirrored live onto a
 * card picture made of two child fragments, a front and a back. Text watchers detect the card type
 * from the number's prefix, resize the number and CVV limits, and write each value onto the face
 * it is printed on, while focus changes flip the card between faces. The detected cardType is the
 * state they share: the number watcher sets it, and the CVV watcher and onFocusChange read it. A
 * card.io scan can fill all three fields, and the save button checks them before passing them to
 * CreditCardActivity.createCreditCard with the chosen saving option.
 */
package com.dorrivik.lekste.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import apputils.library.utility.FormUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.CodeValidator;
import org.apache.commons.validator.routines.CreditCardValidator;
import org.apache.commons.validator.routines.RegexValidator;
import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CreditCardFragment extends Fragment implements View.OnFocusChangeListener {

    /**
     * Request code for the card.io scan; onActivityResult acts only on results carrying it.
     */
    private static final int SCAN_REQUEST = 19;
    /**
     * Used both to parse the field in validate and to print a scanned expiry, so a scan writes the
     * same shape validate expects.
     */
    private static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormat.forPattern("MM/yy");
    private FragmentManager manager;
    @Bind(R.id.card_number)
    EditText cardNumber;
    @Bind(R.id.card_date)
    EditText cardDate;
    @Bind(R.id.cvv)
    EditText cvv;
    @Bind(R.id.save_card)
    FloatingActionButton saveCard;
    @Bind(R.id.scan_card)
    TextView scanCard;
    @Bind(R.id.card_saving_options)
    LinearLayout cardSavingOptions;
    @Bind(R.id.complete_and_save)
    RadioButton radioCompleteAndSave;
    @Bind(R.id.complete_without_save)
    RadioButton radioCompleteWithoutSave;
    /**
     * Saving option passed to createCreditCard; setSavingOption keeps it in step with the radio
     * buttons.
     */
    private boolean mSaveCard = true;
    /**
     * Null until the number matches one of the patterns below; set by the number watcher, read by
     * the CVV watcher and onFocusChange.
     */
    private Utils.CardType cardType;
    private CustomCreditCardValidator validator;
    /**
     * detect consults only the regex half; the Luhn check rides along in the CodeValidator. This
     * pattern needs a digit after the prefix, so 3, 4 gives no type yet while 3, 4, 1 matches, and
     * it allows at most 15 digits.
     */
    private final CodeValidator AMEX_VALIDATOR = new CodeValidator(
            new CustomRegexValidator("^(3[47]\\d{1,13})$",
                    Utils.CardType.AMERICAN_EXPRESS), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    /**
     * Prefixes 300 to 305, 3095, 36, 38 and 39, each needing at least one more digit (two after
     * 36) before it matches.
     */
    private final CodeValidator DINERS_VALIDATOR = new CodeValidator(
            new CustomRegexValidator("^(30[0-5]\\d{1,11}|3095\\d{1,10}|36\\d{2,12}|3[8-9]\\d{1,12})$",
                    Utils.CardType.DINERS), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    private final CodeValidator DISCOVER_VALIDATOR = new CodeValidator(
            new CustomRegexValidator(
                    new String[]{"^(6011\\d{1,12})$", "^(64[4-9]\\d{1,13})$", "^(65\\d{1,14})$"},
                    Utils.CardType.DISCOVER), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    /**
     * The alternatives split the 51 to 55 prefixes and the range 2221 to 2720 into pieces a regex
     * can express digit by digit; any one matching is enough.
     */
    private final CodeValidator MASTERCARD_VALIDATOR = new CodeValidator(
            new CustomRegexValidator(
                    new String[]{"^(5[1-5]\\d{2,14})$", "^(2221\\d{1,12})$"
                            , "^(222[2-9]\\d{1,12})$", "^(22[3-9]\\d{1,13})$"
                            , "^(2[3-6]\\d{2,14})$", "^(27[01]\\d{1,13})$"
                            , "^(2720\\d{1,12})$"},
                    Utils.CardType.MASTERCARD), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    /**
     * A leading 4 plus three to fifteen more digits, so a Visa is recognised once four digits are
     * typed.
     */
    private final CodeValidator VISA_VALIDATOR = new CodeValidator(
            new CustomRegexValidator("^(4)(\\d{3,12}|\\d{3,15})$",
                    Utils.CardType.VISA), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    /**
     * Prefix 3528 to 3589 followed by two to twelve digits, so six digits are needed before JCB is
     * reported.
     */
    private final CodeValidator JCB_VALIDATOR = new CodeValidator(
            new CustomRegexValidator("^35(?:2[89]|[3-8]\\d)\\d{2,12}$",
                    Utils.CardType.JCB), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    /**
     * Four-digit prefixes 50xx, 56xx to 58xx, 6304, 6390 or 67xx plus two to fifteen digits,
     * giving 6 to 19 digits.
     */
    private final CodeValidator MAESTRO_VALIDATOR = new CodeValidator(
            new CustomRegexValidator("^(?:5[0678]\\d\\d|6304|6390|67\\d\\d)\\d{2,15}$",
                    Utils.CardType.MAESTRO), LuhnCheckDigit.LUHN_CHECK_DIGIT);

    /**
     * detect returns the type of the first entry in this order whose pattern matches.
     */
    private final CodeValidator[] validators = {
            AMEX_VALIDATOR, DINERS_VALIDATOR, DISCOVER_VALIDATOR, MASTERCARD_VALIDATOR,
            VISA_VALIDATOR, JCB_VALIDATOR, MAESTRO_VALIDATOR
    };

    /**
     * Keeps its own list of the validators in constructor order for detect to walk; each entry
     * must wrap a CustomRegexValidator, or the cast in detect throws ClassCastException.
     */
    private class CustomCreditCardValidator extends CreditCardValidator {
        private final List<CodeValidator> cardTypes = new ArrayList<>();

        public CustomCreditCardValidator(final CodeValidator[] creditCardValidators) {
            super(creditCardValidators);
            Collections.addAll(cardTypes, creditCardValidators);
        }

        /**
         * Returns null for null, empty or unmatched input. For 4111 the Amex, Diners, Discover and
         * Mastercard patterns fail and Visa is returned.
         */
        public Utils.CardType detect(final String card) {
            Utils.CardType type = null;

            if (card != null && card.length() != 0) {
                for (CodeValidator cardType : cardTypes) {
                    CustomRegexValidator regexValidator = (CustomRegexValidator) cardType.getRegexValidator();
                    // RegexValidator.match returns the captured groups on a match and null
                    // otherwise.
                    if (regexValidator.match(card) != null) {
                        type = regexValidator.getType();
                        break;
                    }
                }
            }
            return type;
        }
    }


    private boolean isFlipping = false;

    private CreditCardFrontFragment mFrontFragment;
    private CreditCardBackFragment mBackFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getChildFragmentManager();
        mFrontFragment = new CreditCardFrontFragment();
        mBackFragment = new CreditCardBackFragment();
        // Must exist before onActivityCreated, whose number watcher calls detect on every edit.
        validator = new CustomCreditCardValidator(validators);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_credit_card, container, false);
        // Fills the @Bind fields and click handlers; every view used below is null until this
        // runs.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView) ((CreditCardActivity) getActivity()).getToolbar().findViewById(R.id.toolbarTitle))
                .setText(R.string.credit_card_add_title);

        // All three fields share onFocusChange, which picks the card face from the view that
        // gained focus.
        cardNumber.setOnFocusChangeListener(this);
        cardDate.setOnFocusChangeListener(this);
        cvv.setOnFocusChangeListener(this);

        cardSavingOptions.setVisibility(cameFromCheckout() ? View.VISIBLE : View.GONE);

        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Analyze the new character for card type.
                cardType = validator.detect(s.toString());
                // Unrecognised or empty numbers fall back to 16 number digits and a 3-digit CVV,
                // and the face is told the type is unknown.
                if (cardType == null) {
                    // This card has not been recognized, apply generics.
                    cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    mFrontFragment.setCardType(null, s.length());
                } else {
                    // Apply card modifier accordingly.
                    switch (cardType) {
                        // Amex, from a prefix such as 341, gets 15 number digits and a 4-digit
                        // CVV.
                        case AMERICAN_EXPRESS:
                            cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            break;
                        case MAESTRO:
                            cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                            break;
                        case DINERS:
                            cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                            break;
                        // Covers Visa, Mastercard, Discover and JCB, the remaining types detect
                        // can return; setFilters replaces the previous filter array, so only the
                        // latest limit applies.
                        default:
                            cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                            cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                            break;
                    }
                    // The face gets the type and current length here, before afterTextChanged
                    // writes the digits.
                    mFrontFragment.setCardType(cardType, s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the whole current text each time, not just the changed character.
                mFrontFragment.writeCardNumber(s.toString().toCharArray());
            }
        });

        cardDate.addTextChangedListener(new TextWatcher() {
            // Length before the latest edit; afterTextChanged compares it with the new length to
            // tell typing from deleting.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = s.toString();
                len = str.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = cardDate.getText().toString();

                // Format input date.
                if ((str.length() == 2) && len < str.length()) {
                    // Typing the second month digit, as 1 then 2, grows the text from 1 to 2
                    // characters, so a slash is appended to give 12/. The watcher calls this
                    // re-enters see length 3 and take neither branch.
                    s.append("/");
                    cardDate.setText(s);
                } else if (str.length() == 2 && len > str.length()) {
                    // Shrinking to 2 characters means the slash was just deleted, as in 12/ to 12,
                    // so the last month digit goes too, leaving 1.
                    int length = s.length();
                    s.delete(length - 1, length);
                    cardDate.setText(s);
                }
                // Replacing the text moves the cursor, so it is put back at the end.
                Selection.setSelection(cardDate.getText(), cardDate.getText().length());
                // The face receives the text after any slash insertion or removal.
                mFrontFragment.writeDate(s.toString().toCharArray());
            }
        });

        // Write CVV onto the side of the card it is printed on.
        cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses cardType from the number watcher to choose the face the CVV is printed on.
                if (cardType == Utils.CardType.AMERICAN_EXPRESS) {
                    // Write data onto front
                    mFrontFragment.writeCardCvv(s.toString().toCharArray());
                } else {
                    // Write data onto back
                    mBackFragment.writeCardCvv(s.toString().toCharArray());
                }
            }
        });

        // Needs the bound radio buttons and an attached activity for the colours.
        setSavingOption(true);

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate checks only for empty fields and a parseable, unexpired date; the
                // number's pattern and check digit are not tested here.
                if (validate()) {
                    // After validate passes, the text parsed as MM/yy, so it holds a slash: index
                    // 0 is the month and 1 the year.
                    final String[] expirationDate = cardDate.getText().toString().split("/");
                    ((CreditCardActivity) getActivity()).createCreditCard(
                            cardNumber.getText().toString(),
                            expirationDate[0], expirationDate[1],
                            cvv.getText().toString(), mSaveCard);
                }
            }
        });

        scanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initScan();
            }
        });

        // The front of the card is shown first; onFocusChange swaps the sides later. A face restored
        // with the form after a recreation is replaced by this one.
        manager.beginTransaction()
                .replace(R.id.container, mFrontFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when move is made to other target from one of the credit card related views.
     * Card will get flipped accordingly.
     *
     * @param v        View target on which focus has changed
     * @param hasFocus Indicates if focus is gained or lost
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when focus is gained, not during a flip, and only while attached to an
        // activity.
        if (!isFlipping && hasFocus && getActivity() != null) {
            // Don't flip card if it is AMEX and going over CVV, otherwise flip it.
            if (cardType == Utils.CardType.AMERICAN_EXPRESS)
                return;

            // Decide which side of card.
            if (v.getId() == R.id.cvv) {
                // Flips only when the back is not already showing.
                if (mBackFragment == null || !mBackFragment.isVisible()) {
                    manager.beginTransaction()
                            .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                            .replace(R.id.container, mBackFragment)
                            .commit();
                    // Runs the replace now, so the back face's views exist before the CVV is
                    // written onto them.
                    manager.executePendingTransactions();
                    mBackFragment.writeCardCvv(FormUtils.getValue(cvv).toCharArray());
                }
            } else {
                // Any field other than the CVV brings the front back when it is not showing.
                if (mFrontFragment == null || !mFrontFragment.isVisible()) {
                    // Flip the front as usual and write values on it.
                    manager.beginTransaction()
                            .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                            .replace(R.id.container, mFrontFragment)
                            .commit();
                    manager.executePendingTransactions();
                    // Re-adding the front rebuilds its views, so type, number and date are written
                    // again from the form fields.
                    mFrontFragment.setCardType(cardType, FormUtils.getValue(cardNumber).length());
                    mFrontFragment.writeCardNumber(FormUtils.getValue(cardNumber).toCharArray());
                    mFrontFragment.writeDate(FormUtils.getValue(cardDate).toCharArray());
                    if (cardType == Utils.CardType.AMERICAN_EXPRESS) {
                        mFrontFragment.writeCardCvv(FormUtils.getValue(cvv).toCharArray());
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not consulted: a result without a scan extra is treated as cancelled.
        switch (requestCode) {
            case SCAN_REQUEST:
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    final CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                    if (scanResult != null) {
                        // card.io's formatted number contains spaces; stripping them lets the
                        // number watcher detect the type and apply its length limit.
                        cardNumber.setText(StringUtils.deleteWhitespace(scanResult.getFormattedCardNumber()));
                        // Starts from now and swaps in the scanned month and year; only those two
                        // are printed.
                        DateTime expiry = new DateTime().withMonthOfYear(scanResult.expiryMonth)
                                .withYear(scanResult.expiryYear);
                        cardDate.setText(EXPIRY_FORMAT.print(expiry));
                        // Set after the number, so the CVV watcher routes it by the type that
                        // number produced.
                        cvv.setText(scanResult.cvv);
                    } else {
                        CustomDialog.errorDialog(R.string.label_scan_failed).show((FragmentActivity) getActivity());
                    }
                } else {
                    CustomDialog.errorDialog(R.string.label_scan_cancelled).show((FragmentActivity) getActivity());
                }
                break;
        }
    }

    /**
     * Initialize card.io scan activity.
     */
    private void initScan() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // Asks card.io for expiry and CVV too, so a successful result fills all three fields, and
        // turns off its manual-entry fallback.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);

        startActivityForResult(scanIntent, SCAN_REQUEST);
    }

    /**
     * Validate first credit card details provided by the user.
     */
    private boolean validate() {
        // Checks run in field order and stop at the first problem, so only one field gets an error
        // and the focus.
        boolean result = true;

        if (StringUtils.isEmpty(cardNumber.getText())) {
            cardNumber.setError(getString(R.string.error_card_empty_number));
            cardNumber.requestFocus();
            result = false;
        } else if (StringUtils.isEmpty(cardDate.getText())) {
            cardDate.setError(getString(R.string.error_card_empty_date));
            cardDate.requestFocus();
            result = false;
        } else {
            DateTime expiryDate;
            try {
                // Text that does not fit MM/yy, such as month 13 or a missing slash, ends
                // validation at once.
                expiryDate = DateTime.parse(cardDate.getText().toString(), EXPIRY_FORMAT);
            } catch (Exception e) {
                cardDate.setError(getString(R.string.error_card_invalid_date));
                cardDate.requestFocus();
                return false;
            }

            // A card stays valid until the end of its expiry month.
            if (expiryDate.plusMonths(1).isBeforeNow()) {
                // Parsing yields the first day of the expiry month, so adding a month gives the
                // moment the card lapses: month 03 stays valid until month 04 begins.
                cardDate.setError(getString(R.string.error_card_invalid_date));
                cardDate.requestFocus();
                result = false;
            } else if (StringUtils.isEmpty(cvv.getText())) {
                cvv.setError(getString(R.string.error_card_empty_cvv));
                cvv.requestFocus();
                result = false;
            }
        }

        return result;
    }

    /**
     * Display given error on the matching field or in a toast.
     *
     * @param error specify what should be displayed based on this parameter (msg)
     */
    public void displayError(CardError error) {
        // NUMBER, EXP_DATE and CVV put a fixed message on their field and focus it; DEFAULT shows
        // that constant's current errorText in a long toast.
        switch (error) {
            case NUMBER:
                cardNumber.setError(getString(R.string.error_card_invalid_number));
                cardNumber.requestFocus();
                break;
            case EXP_DATE:
                cardDate.setError(getString(R.string.error_card_invalid_date));
                cardDate.requestFocus();
                break;
            case CVV:
                cvv.setError(getString(R.string.error_card_invalid_cvv));
                cvv.requestFocus();
                break;
            case DEFAULT:
                Toast.makeText(getActivity(),
                        error.getErrorText(),
                        Toast.LENGTH_LONG)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Inform fragment that card is being flipped. Perform operations based on this value.
     *
     * @param flipping flip or no flip
     */
    public void setFlipping(boolean flipping) {
        // Besides blocking onFocusChange, stops the three fields taking focus by touch until
        // flipping is set false again.
        isFlipping = flipping;
        cardNumber.setFocusableInTouchMode(!flipping);
        cardDate.setFocusableInTouchMode(!flipping);
        cvv.setFocusableInTouchMode(!flipping);
    }

    /**
     * Check if user came to this screen through checkout.
     *
     * @return true if the checkout flag is set in the arguments
     */
    public boolean cameFromCheckout() {
        Bundle bundle = getArguments();
        return bundle != null && bundle.getBoolean("came_from_checkout_extra", false);
    }

    /**
     * Enable option for credit card to be saved
     */
    @OnClick(R.id.complete_and_save)
    void completeAndSaveSelected() {
        // Reached through the click listener bound to the complete_and_save radio button.
        setSavingOption(true);
    }

    /**
     * Enable option for credit card to persist only in current session
     */
    @OnClick(R.id.complete_without_save)
    void completeWithoutSave() {
        setSavingOption(false);
    }

    /**
     * To set appropriate UI when user has selected an option to be used in the flow
     *
     * @param option false for persist in current session, true for permanently save card
     */
    private void setSavingOption(final boolean option) {
        // Both radio buttons are set here by hand, so they show opposite states matching
        // mSaveCard.
        mSaveCard = option;
        radioCompleteAndSave.setChecked(option);
        radioCompleteWithoutSave.setChecked(!option);

        // The chosen option gets the secondary text colour, the other the tertiary one.
        radioCompleteAndSave.setTextColor(ContextCompat.getColor(getActivity(),
                option ? R.color.text_color_secondary : R.color.text_color_tertiary));
        radioCompleteWithoutSave.setTextColor(ContextCompat.getColor(getActivity(),
                !option ? R.color.text_color_secondary : R.color.text_color_tertiary));
    }

    /**
     * Types of card error.
     */
    public enum CardError {
        NUMBER,
        EXP_DATE,
        CVV,
        DEFAULT;

        // Keep default error message
        private String errorText = "";

        /**
         * Each enum constant is a single shared instance, so text set here stays with that
         * constant for every later use until replaced.
         */
        public void setErrorText(final String errorText) {
            this.errorText = errorText;
        }

        public String getErrorText() {
            return errorText;
        }
    }

    /**
     * Attaches a card type to a RegexValidator so detect can report which brand's patterns
     * matched.
     */
    private class CustomRegexValidator extends RegexValidator {
        private Utils.CardType type;

        public CustomRegexValidator(String regex, Utils.CardType type) {
            super(regex);
            this.type = type;
        }

        public CustomRegexValidator(String[] regex, Utils.CardType type) {
            super(regex);
            this.type = type;
        }

        public Utils.CardType getType() {
            return type;
        }
    }
}
