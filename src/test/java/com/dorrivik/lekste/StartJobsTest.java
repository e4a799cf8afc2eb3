/*
 * Drives the app from its splash screen under Robolectric with native graphics, against the local
 * server. The tests cover the map screen's markers and info panel, address search by typing and by
 * moving the map, the restaurant list with its filter and sort, and the language switch with its
 * restart. startToMap is the common entry: it follows the splash's intent into ActionsActivity,
 * waits for one marker per pickup restaurant and refuses the location request. follow builds
 * whichever activity a screen started, after checking its class name. Singletons are reset before
 * and after each test, and the server is stopped after it.
 */
package com.dorrivik.lekste;

import static com.dorrivik.lekste.Journey.click;
import static com.dorrivik.lekste.Journey.idleFor;
import static com.dorrivik.lekste.Journey.text;
import static com.dorrivik.lekste.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.fragment.FilterFragment;
import com.dorrivik.lekste.fragment.RestaurantsFragment2;
import com.dorrivik.lekste.fragment.SearchFragment;
import com.dorrivik.lekste.stubserver.StubServer;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs from the program's start: splash to the map of pickup restaurants, the address search
 * and its list, the list's filter and sort, and the language switch.
 * Every job starts at SplashActivity and goes on by the taps a user makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

    /** Seeded restaurants 1-4, in the server's order; all offer pickup. */
    private static final List<String> PICKUP = Arrays.asList(
            "Pizza Piazza", "Harbour Sushi", "Northside Burgers", "Green Garden Salads");

    /**
     * Set by startToMap; fragment() and the tests reach the map screen through these fields, so
     * startToMap must run first.
     */
    private ActivityController<ActionsActivity> mController;
    private ActionsActivity mActions;

    @Before
    public void setUp() throws Exception {
        clearSharedState();
        TestSupport.startServer();
    }

    /**
     * Other test classes may run in another Robolectric sandbox, with their own copy of the
     * server class, so this one's server must let go of the port.
     */
    @After
    public void tearDown() {
        StubServer.stop();
        clearSharedState();
    }

    /**
     * The README's start command runs this test: it also writes the first screen to
     * target/screenshots/start.png.
     */
    @Test
    public void startShowsMap() throws Exception {
        GoogleMap map = startToMap();

        // The refused location leaves the map on the default centre with a note.
        assertNotNull(withText(mActions.getWindow().getDecorView(), mActions.getString(R.string.location_not_found)));
        // Each marker position is written as "lat,lng" in the order the markers were added;
        // Double.toString drops trailing zeros, as in 12.586.
        List<String> places = new ArrayList<>();
        for (Marker marker : map.getMarkersForTest()) {
            places.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        assertEquals(Arrays.asList("55.6787,12.5722", "55.6712,12.586", "55.692,12.556", "55.665,12.545"), places);

        // Three seconds of idle let the screen finish loading and settle before it is drawn to the
        // file.
        idleFor(3000);
        writeScreenshot(mActions, new File("target/screenshots/start.png"));

        // A marker opens its info panel; a second one replaces it; the panel opens the restaurant.
        View panel = mActions.findViewById(R.id.info_window_block);
        // Marker 2 is Northside Burgers, third in the server's order; its panel hides the bonus
        // view, while Pizza Piazza's shows it.
        map.clickMarkerForTest(map.getMarkersForTest().get(2));
        idleFor(400);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Northside Burgers", text(panel, R.id.title));
        assertEquals(View.GONE, panel.findViewById(R.id.bonus).getVisibility());
        // Clicking a second marker reuses the same panel, now filled with the new restaurant.
        map.clickMarkerForTest(map.getMarkersForTest().get(0));
        idleFor(400);
        assertEquals("Pizza Piazza", text(panel, R.id.title));
        assertEquals("Pizza, Italian", text(panel, R.id.categories));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bonus).getVisibility());

        // Clicking the panel starts RestaurantActivity, which follow then checks and builds.
        panel.performClick();
        Activity restaurant = follow(mActions, RestaurantActivity.class);
        assertEquals("Pizza Piazza", text(restaurant.getWindow().getDecorView(), R.id.toolbarTitle));
    }

    @Test
    public void addressSearchListsTheRestaurantsThatDeliverThereAndOpensOne() throws Exception {
        startToMap();
        View searchView = mActions.findViewById(R.id.address_search_view);
        // The search view's adapter keeps its own Geocoder in private fields, reached by
        // reflection so that its shadow can be told which address to return.
        Object adapter = ReflectionHelpers.getField(searchView, "mAdapter");
        Geocoder geocoder = ReflectionHelpers.getField(adapter, "mGeocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(address("Vesterbrogade", "1620", "Copenhagen V", 55.6745, 12.565)));

        // Searching with an empty field only tells the user to enter an address.
        click(mActions.findViewById(R.id.submit_search));
        // The empty field shows the error and opens no list, so the list fragment is still absent.
        assertNotNull(withText(mActions.getWindow().getDecorView(), mActions.getString(R.string.error_address_not_selected)));
        assertEquals(null, fragment(RestaurantsFragment2.TAG));

        ((EditText) mActions.findViewById(R.id.address_input)).setText("Vesterbrogade 4");
        click(mActions.findViewById(R.id.submit_search));
        // awaitList waits until exactly 2 rows are laid out.
        RecyclerView list = awaitList(2);
        // Restaurant 3 is too far to deliver and 4 does not deliver; nearest first.
        assertEquals(Arrays.asList("Pizza Piazza", "Harbour Sushi"), titles(list));

        // Row 1 is Harbour Sushi, the second nearest.
        click(list.getChildAt(1));
        Activity restaurant = follow(mActions, RestaurantActivity.class);
        assertEquals("Harbour Sushi", text(restaurant.getWindow().getDecorView(), R.id.toolbarTitle));
    }

    @Test
    public void mapMovedAbroadEmptiesTheAddressAndKeepsTheEarlierOne() throws Exception {
        GoogleMap map = startToMap();
        Object adapter = ReflectionHelpers.getField(mActions.findViewById(R.id.address_search_view), "mAdapter");
        Geocoder geocoder = ReflectionHelpers.getField(adapter, "mGeocoder");
        EditText input = (EditText) mActions.findViewById(R.id.address_input);

        // The map moved to a street in Copenhagen: its address fills the field.
        shadowOf(geocoder).setFromLocation(Arrays.asList(address("Vesterbrogade", "1620", "Copenhagen V", 55.6745, 12.565)));
        // The camera move makes the app look up the new centre through the shadowed geocoder,
        // which fills the field.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.6745, 12.565), 16));
        TestSupport.await(() -> {
            idleFor(50);
            return input.getText().length() > 0;
        });
        // The basket holds the address to deliver to; its zip comes from the geocoded address,
        // 1620.
        UserAddress home = Basket.getInstance().getUserAddress();
        assertEquals("1620", home.getZip());

        // Moved abroad: the field empties and the Copenhagen address stays the one to deliver to.
        shadowOf(geocoder).setFromLocation(Arrays.asList(address("Unter den Linden", "10117", "Berlin", 52.517, 13.389)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.517, 13.389), 16));
        TestSupport.await(() -> {
            idleFor(50);
            return input.getText().length() == 0;
        });
        // The very same object is still in the basket, so the Berlin result never replaced it.
        assertSame(home, Basket.getInstance().getUserAddress());
    }

    @Test
    public void filterByCategoryAndSortByRatingChangeTheList() throws Exception {
        startToMap();
        // The empty search lists all four pickup restaurants, unfiltered, in the server's order.
        click(mActions.findViewById(R.id.empty_search));
        RecyclerView list = awaitList(4);
        assertEquals(PICKUP, titles(list));

        click(mActions.findViewById(R.id.action_filter));
        // The filter fragment is added by a transaction: wait for it, then give its view 100 ms.
        TestSupport.await(() -> fragment(FilterFragment.TAG) != null);
        idleFor(100);
        View filter = fragment(FilterFragment.TAG).getView();
        // Ratings: Green Garden 5.0, Harbour Sushi 4.5, Pizza Piazza 4.0, Northside 3.0.
        ((Spinner) filter.findViewById(R.id.sort_spinner)).setSelection(1);
        idleFor(100);
        // Selection 1 sorts by rating, highest first, so the list reads 5.0, 4.5, 4.0, 3.0; the
        // list re-sorts while the filter is still open.
        assertEquals(Arrays.asList("Green Garden Salads", "Harbour Sushi", "Pizza Piazza", "Northside Burgers"),
                titles(list));

        click(withText(filter, "Italian"));
        click(withText(filter, "Salads"));
        // Back closes the filter, and the chosen categories stay applied to the list.
        mActions.onBackPressed();
        idleFor(100);
        assertEquals(null, fragment(FilterFragment.TAG));
        // Either category is kept, still by rating: Green Garden Salads at 5.0, then Pizza Piazza,
        // which lists Italian, at 4.0.
        assertEquals(Arrays.asList("Green Garden Salads", "Pizza Piazza"), titles(list));
    }

    @Test
    public void languageChangeRestartsIntoTheNewLanguage() throws Exception {
        startToMap();
        click(mActions.findViewById(R.id.mapDrawer));
        idleFor(500);
        Spinner languages = (Spinner) mActions.findViewById(R.id.drawer_language_spinner);
        // At start DK_EN is selected and the activity's locale language is en.
        assertEquals(Language.DK_EN, languages.getSelectedItem());
        assertEquals("en", mActions.getResources().getConfiguration().locale.getLanguage());

        languages.setSelection(Language.getLanguages().indexOf(Language.DK_DK));
        idleFor(100);
        // Choosing DK_DK finishes the screen and restarts the app at SplashActivity.
        assertTrue(mActions.isFinishing());
        Intent restart = shadowOf(mActions).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // A new, cleared task, so no screen in the old language stays behind; any other flag fails
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // Robolectric does not start activities on its own, so the recorded restart intent is
        // built by hand.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The new language is in force in the splash already, before any other screen.
        assertEquals("da", splash.getResources().getConfiguration().locale.getLanguage());
        ActionsActivity actions = (ActionsActivity) follow(splash, ActionsActivity.class);
        assertEquals("da", actions.getResources().getConfiguration().locale.getLanguage());
        languages = (Spinner) actions.findViewById(R.id.drawer_language_spinner);
        assertEquals(Language.DK_DK, languages.getSelectedItem());
        // A Danish string on the map screen shows that the resources were reloaded, not only the
        // locale set.
        assertNotNull(withText(actions.getWindow().getDecorView(), "Find restauranter"));

        // And back to English.
        languages.setSelection(Language.getLanguages().indexOf(Language.DK_EN));
        idleFor(100);
        // The same restart path, this time switching back to DK_EN.
        splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(actions).getNextStartedActivity()).setup().get();
        actions = (ActionsActivity) follow(splash, ActionsActivity.class);
        assertNotNull(withText(actions.getWindow().getDecorView(), "Find restaurants"));
    }

    /**
     * Launches the app at SplashActivity and follows it to the map, waits for the restaurants'
     * markers, and answers the location request that a start with no saved address makes: refused.
     */
    private GoogleMap startToMap() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands over asynchronously, so this polls until it has started the next
        // activity.
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActionsActivity.class.getName(), main.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and makes it visible.
        mController = Robolectric.buildActivity(ActionsActivity.class, main).setup();
        mActions = mController.get();

        // The map is a child fragment of the search fragment, tagged with its class's simple name.
        SupportMapFragment mapFragment = (SupportMapFragment) fragment(SearchFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getSimpleName());
        // A one-element array lets the callback lambda store the map.
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        // Waits for the map and one marker per pickup restaurant, 4 in all.
        TestSupport.await(() -> map[0] != null && map[0].getMarkersForTest().size() == PICKUP.size());

        idleFor(200);
        // Robolectric records the permission request as a started activity, so it is taken off the
        // queue here; otherwise the next getNextStartedActivity would return it instead of the
        // screen a test expects.
        Intent permission = shadowOf(mActions).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, permission.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(mActions).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // Answering denied sends the app down the path with no location, which shows the note
        // checked in startShowsMap.
        mActions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idleFor(100);
        return map[0];
    }

    /** Sets up the screen the given one started, after checking it is the expected one. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // Idles first so the start caused by the last click has been recorded.
        idleFor(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private RecyclerView awaitList(int rows) throws Exception {
        TestSupport.await(() -> fragment(RestaurantsFragment2.TAG) != null);
        idleFor(100);
        RecyclerView list = (RecyclerView) fragment(RestaurantsFragment2.TAG).getView().findViewById(R.id.list);
        // Counts laid-out children, not adapter items, so all the expected rows must fit on the
        // screen.
        TestSupport.await(() -> {
            idleFor(20);
            return list.getChildCount() == rows;
        });
        return list;
    }

    /** A street address, house number 4, as the geocoder finds it. */
    private static Address address(String street, String zip, String city, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare(street);
        // House number 4 matches the "Vesterbrogade 4" that the address search test types.
        address.setSubThoroughfare("4");
        address.setPostalCode(zip);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    private Fragment fragment(String tag) {
        // Needs mActions, so startToMap must have run.
        return mActions.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the laid-out rows, in screen order.
            titles.add(text(list.getChildAt(i), R.id.title));
        }
        return titles;
    }

    private static void writeScreenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must be laid out: createBitmap throws when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored, so an existing folder does not stop the write.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The app's singletons outlive a test in Robolectric's class loader: the shared filter, the
     * basket's address and the preferences of an earlier test's context, with its language.
     */
    private static void clearSharedState() {
        // The names must match the singletons' private static fields exactly; ReflectionHelpers
        // throws for a field it cannot find.
        ReflectionHelpers.setStaticField(RestaurantsFilter.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Basket.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefManager.class, "mInstance", null);
    }
}
