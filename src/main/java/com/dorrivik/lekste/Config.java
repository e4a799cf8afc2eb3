/*
 * Central settings read by the rest of the app. Server addresses, client codes, phone rules and
 * market are read from string and integer resources through App.getContext(), so every such getter
 * needs App.onCreate to have run. The version and the test-mode flag come from BuildConfig. The
 * date formatters follow the language saved in PrefManager, and the payment-button flag follows
 * the saved settings. Both are rebuilt on each call, so a language or settings change shows up at
 * once.
 */
package com.dorrivik.lekste;

import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.util.PrefManager;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Config {
    public static final int PICTURE_SIZE = 512;

    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_DATE_TIME_FORMAT_FULL = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String SERVER_DAY_FORMAT = "yyyy-MM-dd";
    public static final String SERVER_TIME_FORMAT = "HH:mm:ss";

    public static final String LOGGER_TAG = "TimeLogger";
    /**
     * A shared, fixed-pattern formatter for server timestamps such as 2020-01-31 14:05:00. It does
     * not depend on the user's language.
     */
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(SERVER_DATE_TIME_FORMAT);

    // One day, in seconds
    public static final long SYNC_INTERVAL = 24 * 60 * 60;

    public static String getApiServer() {
        return App.getContext().getString(R.string.api_server);
    }
    public static String getWsServer() {
        return App.getContext().getString(R.string.ws_server);
    }
    public static String getClientCode() {
        return App.getContext().getString(R.string.client_code);
    }
    public static Double getClientVersion() {
        String version = BuildConfig.VERSION_NAME;
        String[] versionNumbers = version.split("\\.");
        // Only the first two parts of the version name are kept. For example, "0.0.4590" splits
        // into three parts, becomes "0.0", and parses to 0.0. A name with no dot is used whole.
        version = versionNumbers.length >= 2 ? versionNumbers[0] + "." + versionNumbers[1] : version;

        Double doubleVersion;
        try {
            doubleVersion = Double.valueOf(version);
        } catch (Exception e) {
            // Any parse failure yields 0.0 instead of an exception.
            doubleVersion = 0d;
        }
        return doubleVersion;
    }
    public static String getBasicAuthentication() {
        return App.getContext().getString(R.string.basic_authentication);
    }
    public static String getPicturesServer(String size) {
        return App.getContext().getString(R.string.pictures_server, size);
    }

    public static String getWsServerWithAuthentication() {
        int index = getWsServer().indexOf("://") + "://".length();
        return getWsServer().substring(0, index) + getBasicAuthentication() + "@" + getWsServer().substring(index, getWsServer().length());
    }

    public static boolean isIgnoreCertificate() {
        // Fixed at false, so certificates are never ignored.
        return false;
    }

    /**
     * The payment gateways run in their test mode only for the test and staging servers.
     */
    public static boolean isPaymentTestMode() {
        return BuildConfig.WS_CONFIG_KEY.equals("TST") || BuildConfig.WS_CONFIG_KEY.equals("STG");
    }

    public static String getWebsite() {
        return App.getContext().getString(R.string.website);
    }

    public static Integer getCompanyId() {
        return App.getContext().getResources().getInteger(R.integer.company_id);
    }

    public static DateTimeFormatter getDateTimeShortFormatter() {
        // Each formatter is created per call in the saved language's locale, not the device
        // locale.
        return DateTimeFormat.shortDateTime().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }
    public static DateTimeFormatter getDateTimeFormatter() {
        return DateTimeFormat.mediumDateTime().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }
    public static DateTimeFormatter getDateFormatter() {
        return DateTimeFormat.mediumDate().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }
    public static DateTimeFormatter getTimeFormatter() {
        return DateTimeFormat.shortTime().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }
    public static String getPhoneValidationRegex() {
        return App.getContext().getString(R.string.phone_regex);
    }
    public static boolean isMultiplePhoneNumbersAllowed() {
        // Boolean.parseBoolean gives true only for "true", in any case; any other value, such as
        // "yes", means false.
        return Boolean.parseBoolean(App.getContext().getString(R.string.multiple_phone_numbers));
    }

    public static boolean showVAT() {
        String market = App.getContext().getString(R.string.app_market);
        // VAT is not shown for the DK market
        return !market.equalsIgnoreCase("DK");
    }

    public static boolean showMenuPaymentButton() {
        // The menu payment button is hidden only when the saved default payment type is None.
        return PrefManager.getInstance().getSettings().getDefaultPaymentType() != PaymentType.None;
    }

    public static boolean isGoogleLoginEnabled() {
        // Fixed at false, so Google login is always off.
        return false;
    }

}
