/*
 * Drives the app's account flows under Robolectric, the way a user taps through them. Each test
 * starts the main screen, opens another screen through the drawer, and types into and taps that
 * screen's views. It then checks the local state (the account manager, default shared preferences,
 * toasts and dialogs) against what RestClient reads back from the server. mActions holds the main
 * screen's controller. openFromDrawer pauses it when an entry starts another screen, and tests
 * resume it after that screen finishes so the drawer shows the new login state. The private
 * helpers at the end hold the repeated steps and lookups.
 */
package com.dorrivik.lekste;

import static com.dorrivik.lekste.Journey.click;
import static com.dorrivik.lekste.Journey.dialogMessage;
import static com.dorrivik.lekste.Journey.row;
import static com.dorrivik.lekste.Journey.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.AddressBookActivity;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.activity.PasswordReminderActivity;
import com.dorrivik.lekste.activity.ProfileActivity;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.fragment.AddressFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.LoginView;
import com.facebook.login.LoginManager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account jobs as a user does them: from the splash screen to the main screen, then through
 * its drawer to login and registration (by e-mail and by Facebook), logout, the password reminder, the profile, the address
 * book and the updated terms, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Account that already exists on the server, with the password startLoggedIn uses; the prefill
     * and account-name checks compare against it.
     */
    private static final String EMAIL = "anna.berg@example.com";

    /**
     * Set only by startApp, so every helper or test that pauses or resumes it must run after
     * startApp in the same test.
     */
    private ActivityController<ActionsActivity> mActions;

    /**
     * Runs before each test, so no test relies on an account, token or prefill left by an earlier
     * one.
     */
    @Before
    public void setUp() throws Exception {
        Journey.clearSharedState();
        TestSupport.startServer();
    }

    @Test
    public void loginWithAGoodPasswordStoresUserAndTokenAndPrefillsTheEmail() throws Exception {
        ActionsActivity actions = startLoggedIn();

        // The account is stored under the e-mail, and the stored token is still accepted by the
        // server. The e-mail is also kept as the prefill for the next login form.
        User user = App.getAccountManager().getUserData();
        assertEquals(EMAIL, App.getAccountManager().getAccount().name);
        assertEquals("Anna Berg", user.getName());
        assertEquals(StatusCode.OK, RestClient.getUser(user.getToken()).getStatusCode());
        assertEquals(EMAIL, PreferenceManager.getDefaultSharedPreferences(actions).getString(LoginView.PREFILL, null));

        // Back on the main screen the drawer offers the account entries instead of login.
        assertEquals(View.GONE, actions.findViewById(R.id.drawer_item_login).getVisibility());
        assertEquals(View.VISIBLE, actions.findViewById(R.id.drawer_item_profile).getVisibility());
        assertTrue(text(decor(actions), R.id.drawer_profile_name).contains("Anna Berg"));
    }

    /**
     * A missing password is caught on the form with field_required before the wrong password is
     * tried.
     */
    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        Activity login = openFromDrawer(startApp(), R.id.drawer_item_login, MainActivity.class);

        type(login, R.id.username, EMAIL);
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.field_required), error(login, R.id.password));

        type(login, R.id.password, "Wrong999");
        click(login.findViewById(R.id.login));
        // The server's refusal comes back as a dialog, so the test waits for one before comparing
        // it with the message resource of UserAuthenticationFailed.
        TestSupport.await(() -> dialogMessage() != null);

        assertEquals(login.getString(StatusCode.UserAuthenticationFailed.getMessageRes()), dialogMessage());
        // A failed login keeps the form open and writes neither an account nor the prefill.
        assertFalse(App.getAccountManager().isUserLoggedIn());
        assertFalse(login.isFinishing());
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString(LoginView.PREFILL, null));
    }

    /**
     * The register toggle reveals the extra fields; until a name is given, checkUser confirms the
     * server has no such user.
     */
    @Test
    public void registrationRefusesAnEmptyNameThenCreatesTheUser() throws Exception {
        Activity login = openFromDrawer(startApp(), R.id.drawer_item_login, MainActivity.class);
        click(login.findViewById(R.id.register_toggle));
        assertEquals(View.VISIBLE, login.findViewById(R.id.additional_registration_fields).getVisibility());

        type(login, R.id.username, "nina.lund@example.com");
        type(login, R.id.password, "Secret456");
        type(login, R.id.phone, "22334455");
        click(login.findViewById(R.id.login));
        // An empty name stops registration with error_name. checkUser with a null password then
        // reports UserNotFound, so nothing was created.
        assertEquals(login.getString(R.string.error_name), error(login, R.id.name));
        assertEquals(StatusCode.UserNotFound,
                RestClient.checkUser(new UserRequest("nina.lund@example.com", null)).getStatusCode());

        type(login, R.id.name, "Nina Lund");
        click(login.findViewById(R.id.login));
        TestSupport.await(() -> App.getAccountManager().isUserLoggedIn());

        User user = App.getAccountManager().getUserData();
        assertEquals("Nina Lund", user.getName());
        assertEquals("nina.lund@example.com", App.getAccountManager().getAccount().name);
        assertEquals(StatusCode.OK, RestClient.getUser(user.getToken()).getStatusCode());
        // A new account has not accepted the terms yet, so it is asked to.
        TestSupport.await(() -> termsDialog(login) != null);
    }

    /**
     * Facebook sign-up for an unknown e-mail shows the registration fields with password and phone
     * hidden and the name already filled.
     */
    @Test
    public void facebookSignUpAsksNoPasswordOrPhoneAndKeepsTheToken() throws Exception {
        Activity login = openFromDrawer(startApp(), R.id.drawer_item_login, MainActivity.class);
        // No test profile is set yet, so this first tap leaves the registration fields hidden.
        click(login.findViewById(R.id.facebook_login));
        assertEquals(View.GONE, login.findViewById(R.id.additional_registration_fields).getVisibility());

        // From here the Facebook login returns this token, e-mail and name. The e-mail is not
        // registered, so the form switches to sign-up.
        LoginManager.setProfileForTest("fb-nina", "nina.lund@example.com", "Nina Lund");
        click(login.findViewById(R.id.facebook_login));
        TestSupport.await(() -> login.findViewById(R.id.additional_registration_fields).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.phone_container).getVisibility());
        assertEquals("Nina Lund", text(decor(login), R.id.name));

        click(login.findViewById(R.id.login));
        TestSupport.await(() -> App.getAccountManager().isUserLoggedIn());
        assertEquals("nina.lund@example.com", App.getAccountManager().getAccount().name);
        // Authenticating with only the Facebook token returns the new user, which shows the token
        // was saved with the account.
        UserRequest byToken = new UserRequest();
        byToken.setFacebookToken("fb-nina");
        assertEquals("Nina Lund", RestClient.authenticateUser(byToken).getData().getName());
    }

    /**
     * Facebook login for an e-mail that already has a password account must be confirmed once with
     * that password; later the token alone logs in.
     */
    @Test
    public void facebookLinksARegisteredEmailByItsPasswordThenLogsInAlone() throws Exception {
        ActionsActivity actions = startApp();
        Activity login = openFromDrawer(actions, R.id.drawer_item_login, MainActivity.class);
        LoginManager.setProfileForTest("fb-anna", EMAIL, "Anna Berg");
        click(login.findViewById(R.id.facebook_login));
        // The facebook_merge toast asks for the existing account's password, and the username
        // field is filled with the e-mail.
        TestSupport.await(() -> login.getString(R.string.facebook_merge).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EMAIL, text(decor(login), R.id.username));

        type(login, R.id.password, "Secret123");
        click(login.findViewById(R.id.login));
        TestSupport.await(login::isFinishing);
        // The main screen was paused when the login screen opened; resuming it rebuilds the drawer
        // for the logged-in user.
        mActions.resume();

        click(actions.findViewById(R.id.mapDrawer));
        click(actions.findViewById(R.id.drawer_item_logout));
        TestSupport.await(() -> !App.getAccountManager().isUserLoggedIn());
        // The same Facebook profile is set again for the new login screen, and this time the
        // screen finishes without any password being typed.
        Activity again = openFromDrawer(actions, R.id.drawer_item_login, MainActivity.class);
        LoginManager.setProfileForTest("fb-anna", EMAIL, "Anna Berg");
        click(again.findViewById(R.id.facebook_login));
        TestSupport.await(again::isFinishing);
        assertEquals("Anna Berg", App.getAccountManager().getUserData().getName());
    }

    @Test
    public void logoutClearsTheAccountAndEndsTheSession() throws Exception {
        ActionsActivity actions = startLoggedIn();
        // The token is read before logout so it can be checked on the server afterwards.
        String token = App.getAccountManager().getUserData().getToken();

        click(actions.findViewById(R.id.mapDrawer));
        click(actions.findViewById(R.id.drawer_item_logout));
        TestSupport.await(() -> !App.getAccountManager().isUserLoggedIn());

        assertNull(App.getAccountManager().getUserData());
        // The underlying account store keeps no account, and the old token is refused with
        // RequestInvalidUserToken.
        assertEquals(0, App.getAccountManager().getAccountManager().getAccounts().length);
        assertEquals(StatusCode.RequestInvalidUserToken, RestClient.getUser(token).getStatusCode());
        assertEquals(View.VISIBLE, actions.findViewById(R.id.drawer_item_login).getVisibility());
        assertEquals(View.GONE, actions.findViewById(R.id.drawer_item_logout).getVisibility());
    }

    @Test
    public void passwordReminderIsRefusedForAnUnknownEmailAndSentForAKnownOne() throws Exception {
        Activity login = openFromDrawer(startApp(), R.id.drawer_item_login, MainActivity.class);
        click(login.findViewById(R.id.forgot_password));
        // Journey.follow opens the screen that the forgot-password tap started.
        Activity reminder = Journey.follow(login, PasswordReminderActivity.class).get();

        click(reminder.findViewById(R.id.send));
        // An empty e-mail is caught on the form with error_email.
        assertEquals(reminder.getString(R.string.error_email), error(reminder, R.id.email));

        type(reminder, R.id.email, "nobody@example.com");
        click(reminder.findViewById(R.id.send));
        TestSupport.await(() -> dialogMessage() != null);
        // For an unknown e-mail the reminder screen shows cannot_send_reminder and stays open; a
        // known one closes it with the reminder_sent toast.
        assertEquals(reminder.getString(R.string.cannot_send_reminder), dialogMessage());
        assertFalse(reminder.isFinishing());

        type(reminder, R.id.email, EMAIL);
        click(reminder.findViewById(R.id.send));
        TestSupport.await(reminder::isFinishing);
        assertEquals(reminder.getString(R.string.reminder_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileChangeIsRefusedWithoutANameThenSavedAndReadBackFromTheServer() throws Exception {
        ActionsActivity actions = startLoggedIn();
        Activity profile = openFromDrawer(actions, R.id.drawer_item_profile, ProfileActivity.class);
        assertEquals("Anna Berg", text(decor(profile), R.id.user_name));

        // Clearing the name blocks the save with error_name and keeps the screen open.
        type(profile, R.id.user_name, "");
        click(profile.findViewById(R.id.save_profile));
        assertEquals(profile.getString(R.string.error_name), error(profile, R.id.user_name));
        assertFalse(profile.isFinishing());

        type(profile, R.id.user_name, "Anna Holm");
        type(profile, R.id.phone_number, "20304099");
        // A camera that hands back nothing leaves the picture as it was.
        click(profile.findViewById(R.id.add_profile_pic));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, null);
        // After the empty camera result, a gallery pick and crop supply the picture; the non-empty
        // image on the server confirms it was uploaded.
        pickAndCropPicture(profile);
        click(profile.findViewById(R.id.save_profile));
        TestSupport.await(profile::isFinishing);

        // Both the server copy and the locally stored user carry the new name, and the server has
        // the new phone.
        User stored = App.getAccountManager().getUserData();
        User server = RestClient.getUser(stored.getToken()).getData();
        assertEquals("Anna Holm", server.getName());
        assertEquals("20304099", server.getPhone());
        assertFalse(server.getImage().isEmpty());
        assertEquals("Anna Holm", stored.getName());
        assertEquals(profile.getString(R.string.profile_saved), ShadowToast.getTextOfLatestToast());

        // Resuming the main screen refreshes the drawer header with the changed name.
        mActions.resume();
        assertTrue(text(decor(actions), R.id.drawer_profile_name).contains("Anna Holm"));
    }

    /**
     * Covers opening a saved address, refusing an empty street, adding one by picking a geocoder
     * suggestion, and editing it in place.
     */
    @Test
    public void addressIsAddedFromASuggestionThenEditedInTheAddressBook() throws Exception {
        FragmentActivity book = openFromDrawer(startLoggedIn(), R.id.drawer_item_address_book, AddressBookActivity.class);
        View list = book.findViewById(R.id.list);
        // The book fills its list from the server, so the test waits for the saved row before
        // tapping it.
        TestSupport.await(() -> row(list, "Vesterbrogade 4, 1620 Copenhagen V") != null);
        // A saved address tapped in the book opens with its own street.
        click(row(list, "Vesterbrogade 4, 1620 Copenhagen V"));
        assertEquals("Vesterbrogade 4", street(form(book)).getText().toString());
        // Back closes the form so the add button below can open a fresh one.
        book.onBackPressed();

        click(book.findViewById(R.id.add_address));
        View form = form(book);
        click(form.findViewById(R.id.buttonSave));
        assertEquals(book.getString(R.string.error_address_required), street(form).getError());

        AutoCompleteTextView street = street(form);
        // The geocoder must be answered before typing, because filtering the typed text asks this
        // adapter's geocoder for the suggestions.
        answerGeocoder(street);
        street.requestFocus();
        street.setText("Isted");
        // Exactly one suggestion, since answerGeocoder gives a one-element list.
        TestSupport.await(() -> street.getAdapter().getCount() == 1);
        // Robolectric's windows are never marked shown, so the view can't open its list itself
        // when the suggestions arrive; it is opened here as the view would, then tapped.
        street.showDropDown();
        // Lets the popup lay out its list before position 0 is clicked.
        Journey.idleFor(100);
        // mPopup is a private field read by reflection. performItemClick returns true only when
        // the position is handled by the list.
        assertTrue(((ListPopupWindow) ReflectionHelpers.getField(street, "mPopup")).performItemClick(0));
        // Picking fills the street from thoroughfare and sub-thoroughfare, and the city from
        // locality.
        assertEquals("Istedgade 10", street.getText().toString());
        assertEquals("Copenhagen V", text(form, R.id.city));

        click(form.findViewById(R.id.buttonSave));
        // Rows read as street, postal code and city. The list being shown again means the form has
        // closed after saving.
        TestSupport.await(() -> row(list, "Istedgade 10, 1650 Copenhagen V") != null && list.isShown());
        UserAddress added = serverAddress();
        // The saved latitude is the one set on the geocoder's Address, so coordinates travel from
        // the suggestion to the server.
        assertEquals(55.669, added.getLatitude(), 1e-9);

        click(row(list, "Istedgade 10, 1650 Copenhagen V"));
        form = form(book);
        assertEquals("Istedgade 10", street(form).getText().toString());
        // The reopened form has its own adapter and geocoder, so the answer is set again.
        answerGeocoder(street(form));
        type(book, R.id.address2, "2. th");
        click(form.findViewById(R.id.buttonSave));
        TestSupport.await(() -> "2. th".equals(serverAddress().getAddress2()) && list.isShown());

        // The same id means saving an opened address updates it rather than adding another. The
        // count of two is the saved one plus the added one.
        assertEquals(added.getId(), serverAddress().getId());
        assertEquals(2, RestClient.getUserAddresses(new RestaurantRequest()).getData().getUserAddresses().size());
        // The saved address is the delivery address: a new start shows it in the map's address field.
        assertEquals("Istedgade 10, 1650 Copenhagen V", text(decor(Journey.start().get()), R.id.address_input));
    }

    @Test
    public void updatedTermsMustBeTickedDeclineLogsOutAndAcceptIsSaved() throws Exception {
        // The user is created directly through RestClient, and the server starts it with terms not
        // accepted.
        UserRequest request = new UserRequest("ole.dam@example.com", "Secret456");
        request.setName("Ole Dam");
        request.setPhone("22334466");
        assertFalse(RestClient.createUser(request).getData().getTermsAccepted());

        Activity login = openFromDrawer(startApp(), R.id.drawer_item_login, MainActivity.class);
        logIn(login, "ole.dam@example.com", "Secret456");
        TestSupport.await(() -> termsDialog(login) != null);
        View dialog = termsDialog(login);
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        // The terms text holds two clickable spans.
        assertEquals(2, message.getSpans(0, message.length(), ClickableSpan.class).length);

        // Accepting without ticking the box only shows accept_terms_required and leaves the dialog
        // up.
        click(dialog.findViewById(R.id.primary));
        assertEquals(login.getString(R.string.accept_terms_required), ShadowToast.getTextOfLatestToast());
        assertNotNull(termsDialog(login));

        // Declining logs the user out and removes the dialog.
        click(dialog.findViewById(R.id.secondary));
        assertFalse(App.getAccountManager().isUserLoggedIn());
        assertNull(termsDialog(login));

        // The form still holds the credentials, so one more tap logs in and brings the dialog
        // back.
        click(login.findViewById(R.id.login));
        TestSupport.await(() -> termsDialog(login) != null);
        dialog = termsDialog(login);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        click(dialog.findViewById(R.id.primary));
        TestSupport.await(login::isFinishing);

        // Once accepted, the flag is true both in the stored user and on the server.
        User stored = App.getAccountManager().getUserData();
        assertTrue(stored.getTermsAccepted());
        assertTrue(RestClient.getUser(stored.getToken()).getData().getTermsAccepted());
    }

    // ------------------------------------------------------------------ the user's steps

    /** Launches the app at the splash screen and follows it to the main screen. */
    private ActionsActivity startApp() throws Exception {
        // Keeps the controller in mActions for later pause and resume calls.
        mActions = Journey.start();
        return mActions.get();
    }

    /** Logs Anna in through the drawer's login entry and returns to the main screen. */
    private ActionsActivity startLoggedIn() throws Exception {
        ActionsActivity actions = startApp();
        Activity login = openFromDrawer(actions, R.id.drawer_item_login, MainActivity.class);
        logIn(login, EMAIL, "Secret123");
        TestSupport.await(login::isFinishing);
        // openFromDrawer paused the main screen, so it is resumed here before the test continues
        // on it.
        mActions.resume();
        return actions;
    }

    /** Opens the drawer with the map's menu button, taps the entry and opens the screen it starts. */
    private <T extends Activity> T openFromDrawer(ActionsActivity actions, int entry, Class<T> screen)
            throws Exception {
        // Tapping the map's menu button opens the drawer. The visibility check fails early if the
        // entry does not fit the current login state.
        click(actions.findViewById(R.id.mapDrawer));
        assertEquals(View.VISIBLE, actions.findViewById(entry).getVisibility());
        click(actions.findViewById(entry));
        // The main screen is paused before the started screen is followed, as when a new screen
        // comes to the front.
        mActions.pause();
        return Journey.follow(actions, screen).get();
    }

    private static void logIn(Activity login, String email, String password) {
        type(login, R.id.username, email);
        type(login, R.id.password, password);
        click(login.findViewById(R.id.login));
    }

    /**
     * The whole window's root, so text() also finds views that are outside the content view.
     */
    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Returns null both when no fragment carries the terms_dialog tag and when that fragment has
     * no view.
     */
    private static View termsDialog(Activity activity) {
        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("terms_dialog");
        return dialog != null ? dialog.getView() : null;
    }

    /**
     * Taps the picture button, answers the chooser with a gallery picture and the crop screen with
     * a cropped picture in the file the profile asked it to write.
     */
    private static void pickAndCropPicture(Activity profile) throws Exception {
        click(profile.findViewById(R.id.add_profile_pic));
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.crop";
        cropApp.activityInfo.name = "com.example.crop.CropActivity";
        // Registers an app for the CROP intent on the picked image, so the package manager can
        // resolve it when the profile screen asks.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"), cropApp);
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The profile passes a file URI in the crop intent's output extra. A 16 by 16 JPEG is
        // written there as the cropped result.
        try (OutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    // ------------------------------------------------------------------ the address book

    private static View form(FragmentActivity book) {
        // Asserts rather than returning null, so a test that expects an open form fails with a
        // clear message.
        Fragment form = book.getSupportFragmentManager().findFragmentByTag(AddressFragment.TAG);
        assertNotNull("the address form is not open", form);
        return form.getView();
    }

    private static AutoCompleteTextView street(View form) {
        return form.findViewById(R.id.address);
    }

    /**
     * Looks up the added address on the server by its street. Returns null when it is missing, so
     * the awaited condition at the edit step would throw rather than return false.
     */
    private static UserAddress serverAddress() {
        for (UserAddress address : RestClient.getUserAddresses(new RestaurantRequest()).getData().getUserAddresses()) {
            if ("Istedgade 10".equals(address.getAddress())) {
                return address;
            }
        }
        return null;
    }

    /** The form's geocoder answers every name with Istedgade 10 in Copenhagen V. */
    private static void answerGeocoder(AutoCompleteTextView street) {
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare("Istedgade");
        address.setSubThoroughfare("10");
        address.setLocality("Copenhagen V");
        address.setPostalCode("1650");
        address.setLatitude(55.669);
        address.setLongitude(12.558);
        // Reads the adapter's private mGeocoder field by reflection, so the test depends on that
        // field's name. setFromLocation gives every lookup this single address.
        Geocoder geocoder = ReflectionHelpers.getField(street.getAdapter(), "mGeocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }
}
