/*
 * Builds the app's server calls over HttpURLConnection and turns the JSON replies into domain
 * objects. Most public methods wrap a function name and payload with createRequest, sometimes add
 * the stored user token and the payment test-mode flag, and then hand off to getResponse.
 * getResponse posts the request as a URL-encoded jsonrequest form field to the single API server
 * and parses a generic Response around the requested data class. Four methods (createPayment,
 * checkPaymentStatus, getPaymentCategories, uploadPicture) instead append a path and query string
 * to the web-service server and send Basic authentication. Each of these five connection users
 * opens its connection through getConnection, disconnects it in a finally block, and logs
 * exceptions before returning null.
 */
package com.dorrivik.lekste.util;

import android.util.Base64;

import apputils.library.utility.Json;
import apputils.library.utility.Logger;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.domain.Feedback;
import com.dorrivik.lekste.domain.Menucard;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.OrderTimes;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.Settings;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.BtRemoveRequest;
import com.dorrivik.lekste.domain.request.BtTransactionRequest;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.EmailRequest;
import com.dorrivik.lekste.domain.request.FinalizeOrderRequest;
import com.dorrivik.lekste.domain.request.GetOrderRequest;
import com.dorrivik.lekste.domain.request.GetOrdersRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRatingsRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRequest;
import com.dorrivik.lekste.domain.request.IdRequest;
import com.dorrivik.lekste.domain.request.Request;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.StripeCreatePaymentMethodRequest;
import com.dorrivik.lekste.domain.request.StripeRemoveRequest;
import com.dorrivik.lekste.domain.request.StripeTransactionRequest;
import com.dorrivik.lekste.domain.request.UpdateOrderFavoriteRequest;
import com.dorrivik.lekste.domain.request.UpdateOrderRatingRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.request.VerifyOrderItemsRequest;
import com.dorrivik.lekste.domain.response.BtPaymentMethodsResponse;
import com.dorrivik.lekste.domain.response.BtTokenResponse;
import com.dorrivik.lekste.domain.response.BtTransactionResponse;
import com.dorrivik.lekste.domain.response.GetOrdersResponse;
import com.dorrivik.lekste.domain.response.GetRestaurantRatingsResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantCategoriesResponse;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.domain.response.StatusResponse;
import com.dorrivik.lekste.domain.response.StripeCreatePaymentMethodResponse;
import com.dorrivik.lekste.domain.response.StripePaymentMethodsResponse;
import com.dorrivik.lekste.domain.response.StripeTransactionResponse;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONObject;

public class RestClient {

    /**
     * Log tag passed to every Logger call in this class, so all request and response lines share
     * one filter.
     */
    private static final String TAG = RestClient.class.getSimpleName();

    /**
     * Passed to setRequestMethod; all RPC calls use POST, and uploadPicture also posts.
     */
    private static final String POST = "POST";

    /**
     * Used by the three web-service reads that send their arguments in the query string.
     */
    private static final String GET = "GET";

    /**
     * Function names from here down to STRIPE_CREATE_PAYMENT_METHOD go into the request's function
     * field. Every RPC call posts to the same Config.getApiServer() URL with no path, so this
     * field is the only part of the request that tells the calls apart.
     */
    private static final String VERIFY_USER_TOKEN = "VerifyUserToken";

    private static final String CHECK_USER = "CheckUser";

    private static final String AUTHENTICATE_USER = "AuthenticateUser";

    private static final String MERGE_USER = "MergeUser";

    private static final String CREATE_USER = "CreateUser";

    private static final String GET_USER = "GetUser";

    private static final String UPDATE_USER = "UpdateUser";

    private static final String SEARCH = "Search";

    private static final String GET_RESTAURANTS = "GetRestaurants";

    private static final String GET_RESTAURANT = "GetRestaurant";

    private static final String GET_SETTINGS = "GetSettings";

    private static final String GET_RESTAURANT_CATEGORIES = "GetRestaurantCategories";

    private static final String GET_RESTAURANT_RATINGS = "GetRestaurantRatings";

    private static final String GET_MENUCARD = "GetMenucard";

    private static final String CREATE_ORDER = "CreateOrder";

    private static final String FINALIZE_ORDER = "FinalizeOrder";

    private static final String VALIDATE_ORDER = "ValidateOrder";

    private static final String GET_ORDERS = "GetOrders";

    private static final String GET_ORDER = "GetOrder";

    private static final String UPDATE_ORDER_RATING = "UpdateOrderRating";

    private static final String UPDATE_ORDER_FAVORITE = "UpdateOrderFavorite";

    private static final String VERIFY_ORDER_ITEMS = "VerifyOrderItems";

    private static final String GET_ORDER_TIMES = "GetOrderTimes";

    private static final String PASSWORD_RESET = "PasswordReset";

    private static final String CREATE_USER_ADDRESS = "CreateUserAddress";

    private static final String GET_USER_ADDRESS = "GetUserAddress";

    private static final String GET_USER_ADDRESSES = "GetUserAddresses";

    private static final String UPDATE_USER_ADDRESS = "UpdateUserAddress";

    private static final String DELETE_USER_ADDRESS = "DeleteUserAddress";

    private static final String CREATE_FEEDBACK = "CreateFeedback";

    /**
     * Names with the Btp prefix, like the Stripe ones below, are sent by methods that also set the
     * test-mode flag from Config.isPaymentTestMode().
     */
    private static final String BT_GET_CLIENT_TOKEN = "BtpGetClientToken";

    private static final String INVALIDATE_USER = "InvalidateUser";

    private static final String BT_GET_PAYMENT_METHODS = "BtpGetPaymentMethods";

    private static final String BT_CREATE_TRANSACTION = "BtpCreateTransaction";

    private static final String BT_DELETE_PAYMENT_METHOD = "BtpDeletePaymentMethod";

    private static final String STRIPE_CREATE_TRANSACTION = "StripeCreateTransaction";

    private static final String STRIPE_GET_PAYMENT_METHODS = "StripeGetPaymentMethods";

    private static final String STRIPE_DELETE_PAYMENT_METHOD = "StripeDeletePaymentMethod";

    private static final String STRIPE_CREATE_PAYMENT_METHOD = "StripeCreatePaymentMethod";

    /**
     * Relative path filled in order with the locale path segment, the user token, the restaurant
     * id, the pickup flag and the company id. With locale "de_DE", restaurant 12, pickup null and
     * company 3, the path becomes
     * api/payment/de_DE?API_TOKEN=…&restaurantId=12&customerPickup=false&companyId=3, because %b
     * gets a primitive from BooleanUtils.toBoolean.
     */
    private static final String GET_PAYMENTS = "api/payment/%s?API_TOKEN=%s&restaurantId=%s&customerPickup=%b&companyId=%s";

    /**
     * Appended to the web-service server; the token sits in the query string, which getConnection
     * masks before logging the URL.
     */
    private static final String UPLOAD_PICTURE = "api/profile/upload-image?API_TOKEN=%s";

    /**
     * 30 000 ms, applied by getConnection to both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;

    private static TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) {
        }
    }};

    /**
     * Uses the token passed in instead of the stored account token, so it needs no logged-in user
     * data. An empty string stands in as the payload.
     */
    public static Response<User> getUser(String token) {
        Request<String> request = createRequest(GET_USER, "");
        request.setUserToken(token);
        return getResponse(POST, request, User.class);
    }

    /**
     * Sends no user token; the UserRequest payload is the only identity in the request. mergeUser
     * and createUser below follow the same pattern.
     */
    public static Response<User> authenticateUser(UserRequest userRequest) {
        Request<UserRequest> request = createRequest(AUTHENTICATE_USER, userRequest);
        return getResponse(POST, request, User.class);
    }

    public static Response<User> mergeUser(UserRequest userRequest) {
        Request<UserRequest> request = createRequest(MERGE_USER, userRequest);
        return getResponse(POST, request, User.class);
    }

    public static Response<User> createUser(UserRequest userRequest) {
        Request<UserRequest> request = createRequest(CREATE_USER, userRequest);
        return getResponse(POST, request, User.class);
    }

    /**
     * The token is read from App.getAccountManager().getUserData() before getResponse's try block
     * runs. If that user data is null, a NullPointerException escapes to the caller instead of
     * becoming a null return. The same applies to every method below that reads the stored token.
     */
    public static Response<User> updateUser(UserRequest userRequest) {
        Request<UserRequest> request = createRequest(UPDATE_USER, userRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, User.class);
    }

    /**
     * Object as the response class leaves the data part untyped, so callers can only rely on the
     * status fields of the Response.
     */
    public static Response<Object> checkUser(UserRequest userRequest) {
        Request<UserRequest> request = createRequest(CHECK_USER, userRequest);
        return getResponse(POST, request, Object.class);
    }

    /**
     * The address calls from here to getUserAddress all attach the stored user token, and each
     * names its own function constant.
     */
    public static Response<UserAddress> createUserAddress(UserAddress userAddress) {
        Request<UserAddress> request = createRequest(CREATE_USER_ADDRESS, userAddress);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, UserAddress.class);
    }

    public static Response<Object> deleteUserAddress(IdRequest idRequest) {
        Request<IdRequest> request = createRequest(DELETE_USER_ADDRESS, idRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Object.class);
    }

    public static Response<UserAddress> updateUserAddress(UserAddress userAddress) {
        Request<UserAddress> request = createRequest(UPDATE_USER_ADDRESS, userAddress);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, UserAddress.class);
    }

    /**
     * The address list is requested with a RestaurantRequest payload, not a user id; the user is
     * identified only by the token.
     */
    public static Response<UserAddressesResponse> getUserAddresses(RestaurantRequest restaurantRequest) {
        Request<RestaurantRequest> request = createRequest(GET_USER_ADDRESSES, restaurantRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, UserAddressesResponse.class);
    }

    public static Response<UserAddress> getUserAddress(IdRequest idRequest) {
        Request<IdRequest> request = createRequest(GET_USER_ADDRESS, idRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, UserAddress.class);
    }

    /**
     * The search and the plain restaurant list share the payload type and the RestaurantsResponse
     * type and differ only in function name. Neither sends a user token.
     */
    public static Response<RestaurantsResponse> searchRestaurants(RestaurantRequest restaurantRequest) {
        Request<RestaurantRequest> request = createRequest(SEARCH, restaurantRequest);
        return getResponse(POST, request, RestaurantsResponse.class);
    }

    public static Response<RestaurantsResponse> getRestaurants(RestaurantRequest restaurantRequest) {
        Request<RestaurantRequest> request = createRequest(GET_RESTAURANTS, restaurantRequest);
        return getResponse(POST, request, RestaurantsResponse.class);
    }

    public static Response<Restaurant> getRestaurant(GetRestaurantRequest restaurantRequest) {
        Request<GetRestaurantRequest> request = createRequest(GET_RESTAURANT, restaurantRequest);
        return getResponse(POST, request, Restaurant.class);
    }

    /**
     * Takes no argument; the empty string goes into the data field because createRequest only sets
     * data when it is non-null.
     */
    public static Response<RestaurantCategoriesResponse> getRestaurantCategories() {
        Request<String> request = createRequest(GET_RESTAURANT_CATEGORIES, "");
        return getResponse(POST, request, RestaurantCategoriesResponse.class);
    }

    public static Response<GetRestaurantRatingsResponse> getRestaurantRatings(GetRestaurantRatingsRequest getRestaurantRatingsRequest) {
        Request<GetRestaurantRatingsRequest> request = createRequest(GET_RESTAURANT_RATINGS, getRestaurantRatingsRequest);
        return getResponse(POST, request, GetRestaurantRatingsResponse.class);
    }

    public static Response<Menucard> getMenucard(RestaurantRequest restaurantRequest) {
        Request<RestaurantRequest> request = createRequest(GET_MENUCARD, restaurantRequest);
        return getResponse(POST, request, Menucard.class);
    }

    /**
     * createOrder and validateOrder send the same CreateOrderRequest shape and both expect an
     * Order back; only the function name decides which server action runs.
     */
    public static Response<Order> createOrder(CreateOrderRequest orderRequest) {
        Request<CreateOrderRequest> request = createRequest(CREATE_ORDER, orderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Order.class);
    }

    public static Response<Order> validateOrder(CreateOrderRequest orderRequest) {
        Request<CreateOrderRequest> request = createRequest(VALIDATE_ORDER, orderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Order.class);
    }

    public static Response<GetOrdersResponse> getOrders(GetOrdersRequest orderRequest) {
        Request<GetOrdersRequest> request = createRequest(GET_ORDERS, orderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, GetOrdersResponse.class);
    }

    public static Response<Order> getOrder(GetOrderRequest orderRequest) {
        Request<GetOrderRequest> request = createRequest(GET_ORDER, orderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Order.class);
    }

    /**
     * Uses the raw Response type with Response.class as the data class, so any data in the reply
     * is parsed as a nested Response.
     */
    public static Response updateOrderRating(UpdateOrderRatingRequest orderRequest) {
        Request<UpdateOrderRatingRequest> request = createRequest(UPDATE_ORDER_RATING, orderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Response.class);
    }

    public static Response updateOrderFavorite(UpdateOrderFavoriteRequest orderRequest) {
        Request<UpdateOrderFavoriteRequest> request = createRequest(UPDATE_ORDER_FAVORITE, orderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Response.class);
    }

    /**
     * Sends the item list for checking and expects a VerifiedOrderItems object back inside the
     * usual Response wrapper.
     */
    public static Response<VerifiedOrderItems> verifyOrderItems(VerifyOrderItemsRequest verifyOrderItemsRequest) {
        Request<VerifyOrderItemsRequest> request = createRequest(VERIFY_ORDER_ITEMS, verifyOrderItemsRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, VerifiedOrderItems.class);
    }

    public static Response<Order> finalizeOrder(FinalizeOrderRequest finalizeOrderRequest) {
        Request<FinalizeOrderRequest> request = createRequest(FINALIZE_ORDER, finalizeOrderRequest);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Order.class);
    }

    /**
     * Unlike the other order calls, this one sends no user token.
     */
    public static Response<OrderTimes> getOrderTimes(RestaurantRequest restaurantRequest) {
        Request<RestaurantRequest> request = createRequest(GET_ORDER_TIMES, restaurantRequest);
        return getResponse(POST, request, OrderTimes.class);
    }

    /**
     * Only an email payload is sent, with no token, so it can be called without stored user data.
     */
    public static Response<Object> passwordReset(EmailRequest emailRequest) {
        Request<EmailRequest> request = createRequest(PASSWORD_RESET, emailRequest);
        return getResponse(POST, request, Object.class);
    }

    /**
     * Like getUser, this takes the token as an argument. The parsed StatusResponse is checked by
     * getResponse for the invalid-token status like any other reply.
     */
    public static Response<StatusResponse> verifyUserToken(String token) {
        Request<String> request = createRequest(VERIFY_USER_TOKEN, "");
        request.setUserToken(token);
        return getResponse(POST, request, StatusResponse.class);
    }

    /**
     * Sends the given token, not the stored one, with an empty payload.
     */
    public static Response<Object> invalidateUser(String token) {
        Request<String> request = createRequest(INVALIDATE_USER, "");
        request.setUserToken(token);
        return getResponse(POST, request, Object.class);
    }

    /**
     * The same Feedback type serves as both the payload and the expected data class of the reply.
     */
    public static Response<Feedback> createFeedback(Feedback feedback) {
        Request<Feedback> request = createRequest(CREATE_FEEDBACK, feedback);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, request, Feedback.class);
    }

    /**
     * When useUserToken is false, the token is the empty string and the account manager is never
     * consulted, so this works with no user data stored. The raw Request type lets the String
     * payload go with the extra setters without generics.
     */
    public static Response<BtTokenResponse> getBtClientToken(boolean useUserToken) {
        Request request = createRequest(BT_GET_CLIENT_TOKEN, "");
        request.setUserToken(useUserToken ? App.getAccountManager().getUserData().getToken() : "");
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, BtTokenResponse.class);
    }

    /**
     * Each of the Bt and Stripe calls sets the stored token and the test-mode flag before posting;
     * they differ only in function name, payload and data class.
     */
    public static Response<BtTransactionResponse> createBtPayment(BtTransactionRequest req) {
        Request request = createRequest(BT_CREATE_TRANSACTION, req);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, BtTransactionResponse.class);
    }

    public static Response<BtPaymentMethodsResponse> getBtPaymentMethods() {
        Request request = createRequest(BT_GET_PAYMENT_METHODS, "");
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, BtPaymentMethodsResponse.class);
    }

    /**
     * Returns a raw Response, so callers see only the status of the removal.
     */
    public static Response removeBtPaymentMethod(BtRemoveRequest req) {
        Request request = createRequest(BT_DELETE_PAYMENT_METHOD, req);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, Response.class);
    }

    public static Response<StripeTransactionResponse> createStripePayment(StripeTransactionRequest req) {
        Request request = createRequest(STRIPE_CREATE_TRANSACTION, req);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, StripeTransactionResponse.class);
    }

    /**
     * Adds a Stripe payment method from the request and expects a
     * StripeCreatePaymentMethodResponse as the data.
     */
    public static Response<StripeCreatePaymentMethodResponse> createStripePaymentMethod(StripeCreatePaymentMethodRequest req) {
        Request request = createRequest(STRIPE_CREATE_PAYMENT_METHOD, req);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, StripeCreatePaymentMethodResponse.class);
    }

    public static Response<StripePaymentMethodsResponse> getStripePaymentMethods() {
        Request request = createRequest(STRIPE_GET_PAYMENT_METHODS, "");
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, StripePaymentMethodsResponse.class);
    }

    public static Response removeStripePaymentMethod(StripeRemoveRequest req) {
        Request request = createRequest(STRIPE_DELETE_PAYMENT_METHOD, req);
        request.setUserToken(App.getAccountManager().getUserData().getToken());
        request.setTestMode(Config.isPaymentTestMode());
        return getResponse(POST, request, Response.class);
    }

    /**
     * Sends no user token and no payload beyond the common fields set by createRequest.
     */
    public static Response<Settings> getSettings() {
        Request<String> request = createRequest(GET_SETTINGS, "");
        return getResponse(POST, request, Settings.class);
    }

    /**
     * Calls the web service with GET instead of the RPC endpoint. The path holds the locale, and
     * the query holds the stored token, the order id, the payment method id and format=json. An
     * HTTP error status makes getInputStream throw, which ends in a logged exception and a null
     * return.
     */
    public static Response createPayment(int orderId, int paymentId) {
        HttpURLConnection urlConnection = null;
        try {
            String parameters = String.format("api/payment/create/%s?API_TOKEN=%s&orderId=%s&paymentMethodId=%s&format=%s", PrefManager.getInstance().getLanguage().getLocale().toString(),
                    App.getAccountManager().getUserData().getToken(), orderId, String.valueOf(paymentId), "json");
            urlConnection = getConnection(GET, false, parameters);
            // Lets the connection follow a redirect reply to its target before the body is read.
            urlConnection.setInstanceFollowRedirects(true);
            String response = convertStreamToString(urlConnection.getInputStream());
            Logger.i(TAG, "Response from server: " + response);
            // The body is parsed straight into a raw Response, with no generic data class and
            // without the logout check that getResponse does.
            return Json.toObject(response, Response.class);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Reads only the integer under order_status and maps it with OrderStatusCode.forValue. A
     * missing key or a non-JSON body throws inside the try, so the caller gets null.
     */
    public static OrderStatusCode checkPaymentStatus(int orderId) {
        HttpURLConnection urlConnection = null;
        try {
            String parameters = String.format("api/order/status/check/%s?orderId=%s&API_TOKEN=%s", PrefManager.getInstance().getLanguage().getLocale().toString(), orderId, App.getAccountManager().getUserData().getToken());
            urlConnection = getConnection(GET, false, parameters);
            urlConnection.setInstanceFollowRedirects(true);
            String response = convertStreamToString(urlConnection.getInputStream());
            Logger.i(TAG, "Response from server: " + response);
            JSONObject jsonObject = new JSONObject(response);
            return OrderStatusCode.forValue(jsonObject.getInt("order_status"));
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * A null customerPickup is sent as false through BooleanUtils.toBoolean. The reply is expected
     * to be a bare JSON array, which is parsed into an ArrayList of PaymentCategory.
     */
    public static List<PaymentCategory> getPaymentCategories(int restaurantId, Boolean customerPickup) {
        HttpURLConnection urlConnection = null;
        try {
            String parameters = String.format(GET_PAYMENTS, PrefManager.getInstance().getLanguage().getLocale().toString(), App.getAccountManager().getUserData().getToken(), String.valueOf(restaurantId), BooleanUtils.toBoolean(customerPickup), String.valueOf(Config.getCompanyId()));
            urlConnection = getConnection(GET, false, parameters);
            String response = convertStreamToString(urlConnection.getInputStream());
            Logger.i(TAG, "Response from server: " + response);
            return Json.toCollection(response, ArrayList.class, PaymentCategory.class);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts the picture string inside a JSON object under the key image, with the given token in
     * the query string. On HTTP 200 it returns the string the server sends back under image. Any
     * other status logs the error body and returns null.
     */
    public static String uploadPicture(String picture, String userToken) {
        HttpURLConnection urlConnection = null;
        try {
            JSONObject jsonParameters = new JSONObject();
            jsonParameters.put("image", picture);
            String parameters = String.format(UPLOAD_PICTURE, userToken);
            urlConnection = getConnection(POST, false, parameters);
            urlConnection.setDoOutput(true);
            // The length is taken from the same JSON text that writeParameters writes next, so the
            // header and the body come from one string.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(jsonParameters.toString().length()));
            writeParameters(urlConnection, jsonParameters.toString());
            // Calling getResponseCode first lets a non-200 reply be read from the error stream
            // instead of throwing from getInputStream.
            int responseCode = urlConnection.getResponseCode();
            String response;
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                response = convertStreamToString(urlConnection.getInputStream());
                Logger.i(TAG, "Response from server: " + response);
                JSONObject jsonObject = new JSONObject(response);
                return jsonObject.getString("image");
            } else {
                response = convertStreamToString(urlConnection.getErrorStream());
                Logger.e(TAG, "Error from server: " + response);
                return null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Shared by every RPC call. It opens a POST connection to the API server, writes the request
     * as a form field, reads the whole body and parses it into a Response whose data is of
     * responseClass. Any exception while writing, reading or parsing is logged and turned into
     * null.
     */
    private static <T, U> Response<T> getResponse(String requestMethod, Request<U> request, Class<T> responseClass) {
        HttpURLConnection urlConnection = getConnection(requestMethod, true, "");
        if (request == null) {
            Logger.e(TAG, "Request is null!");
            return null;
        }
        try {
            Logger.i(TAG, "Request method: " + request.getFunction());
            urlConnection.setDoOutput(true);
            // The JSON is URL-encoded as UTF-8 under the form key jsonrequest, which matches the
            // application/x-www-form-urlencoded content type that getConnection sets for RPC
            // calls.
            writeParameters(urlConnection, "jsonrequest=" + URLEncoder.encode(Json.fromObject(request), "utf-8"));
            String response = convertStreamToString(urlConnection.getInputStream());
            Logger.i(TAG, "Response from method: " + request.getFunction());
            Logger.i(TAG, "Response from server: " + response);
            // toGenericObject builds the outer Response with its data field typed as
            // responseClass. For example, passing User.class yields a Response<User>.
            Response<T> result = Json.toGenericObject(response, Response.class, responseClass);
            // An invalid-token or access-denied status logs the user out, but only while one is
            // logged in. The result is still returned, so the caller also sees the status code.
            if (result != null && (result.getStatusCode().equals(StatusCode.RequestInvalidUserToken) || result.getStatusCode().equals(StatusCode.RequestAccessDenied)) && App.getAccountManager().isUserLoggedIn()) {
                App.getAccountManager().logout();
            }
            // Records the data class on the result, so later code can tell what type the data
            // field holds.
            result.setType(responseClass);
            return result;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Fills the fields common to every RPC call: website, company id, client code and version from
     * Config, and the API language from PrefManager. A null data argument leaves the data field
     * unset, which is why the no-payload methods pass "" instead.
     */
    private static <T> Request<T> createRequest(String function, T data) {
        Request<T> request = new Request<T>();
        request.setWebsite(Config.getWebsite());
        request.setCompanyID(Config.getCompanyId());
        request.setClientCode(Config.getClientCode());
        request.setClientVersion(Config.getClientVersion());
        request.setLanguage(PrefManager.getInstance().getLanguage().getApiLanguage());
        request.setFunction(function);
        if (data != null) {
            request.setData(data);
        }
        return request;
    }

    /**
     * For RPC calls, the URL is Config.getApiServer() and the parameters are ignored. Otherwise
     * the URL is Config.getWsServer() followed by the parameters, so those must be a relative path
     * that fits the server string. An IOException, such as a malformed URL, is logged and yields
     * null.
     */
    private static HttpURLConnection getConnection(String requestMethod, boolean isRPC, String parameters) {
        HttpURLConnection urlConnection = null;
        try {
            String url;
            if (isRPC) {
                url = Config.getApiServer();
            } else {
                url = Config.getWsServer() + parameters;
            }
            // the user token travels in the query string and must not reach the log
            String loggedUrl = url.replaceAll("API_TOKEN=[^&]*", "API_TOKEN=***");
            // The scheme test is case-sensitive, so only a lowercase https prefix goes through
            // getSecureConnection.
            if (url.startsWith("https")) {
                Logger.i(TAG, "getSecureConnection - URL " + loggedUrl);
                urlConnection = getSecureConnection(url);
            } else {
                Logger.i(TAG, "getConnection - URL " + loggedUrl);
                urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
            }
            urlConnection.setRequestMethod(requestMethod);
            // RPC bodies are form-encoded. Web-service calls declare JSON and carry the Basic
            // credentials from basicAuth.
            if (isRPC) {
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/json");
                String authentication = basicAuth();
                urlConnection.setRequestProperty("Authorization", authentication);
            }

            urlConnection.setRequestProperty("Accept", "application/json");
            // Asks the server to close the connection after the reply, and each caller also
            // disconnects in its finally block.
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setReadTimeout(TIMEOUT);
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
        return urlConnection;
    }

    /**
     * Opens the HTTPS connection. When Config.isIgnoreCertificate() is false, the connection keeps
     * the platform's default socket factory and hostname verifier. An IOException on opening is
     * logged and returns null.
     */
    private static HttpsURLConnection getSecureConnection(String url) {
        // The trusting socket factory goes on this connection only, never on the process default.
        SSLContext sc = null;
        if (Config.isIgnoreCertificate()) {
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(null, trustAllCerts, new SecureRandom());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                Logger.e(TAG, e);
                sc = null;
            }
        }
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
            if (sc != null) {
                urlConnection.setSSLSocketFactory(sc.getSocketFactory());
            }
            if (Config.isIgnoreCertificate()) {
                urlConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
        return urlConnection;
    }

    /**
     * readLine drops line terminators, so a reply spread over several lines is joined with no
     * separators; that is harmless for JSON between tokens. The stream is decoded as UTF-8 and
     * closed after the last line is read.
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        is.close();
        return sb.toString();
    }

    /**
     * Silently writes nothing if the connection or the text is null.
     */
    private static void writeParameters(HttpURLConnection urlConnection, String parameters) throws IOException {
        if (urlConnection == null || parameters == null) return;
        OutputStream os = urlConnection.getOutputStream();
        writeParameters(os, parameters);
    }

    /**
     * Closing the writer flushes the buffered text into the request body, which has to happen
     * before the response is read.
     */
    private static void writeParameters(OutputStream os, String parameters) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(parameters);
        writer.close();
        os.close();
    }

    /**
     * Builds the Authorization header value from Config.getBasicAuthentication(). NO_WRAP keeps
     * line breaks out of the header. For example, "user:pass" becomes "Basic dXNlcjpwYXNz".
     */
    public static String basicAuth() {
        String auth = Config.getBasicAuthentication();
        String b64 = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
        return "Basic " + b64;
    }

}
