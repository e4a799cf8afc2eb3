/*
 * Checks, by assertions alone, how the apputils Json helper maps int-coded domain enums to and
 * from their wire numbers, how PackageManagerUtil orders version strings, and one
 * StringsUtils.toString case. Each unmatched code tested here falls back to a None or Unknown
 * constant rather than failing.
 */
package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;

import apputils.library.utility.Json;
import apputils.library.utility.PackageManagerUtil;
import apputils.library.utility.StringsUtils;

import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The int-coded enums on the wire, and the small rules of the apputils helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

    @Test
    public void intCodedEnumsMapBothWaysAndUnknownCodesFallBack() {
        // Serializing an array shows each enum written as its bare int code, not its name.
        assertEquals("[108,2]", Json.fromObject(new Object[]{PaymentType.Stripe, OrderStatusCode.Paid}));
        assertEquals(PaymentType.MobilePay, Json.toObject("103", PaymentType.class));
        assertEquals(PaymentType.None, Json.toObject("109", PaymentType.class));
        assertEquals(DiscountType.Percentage, Json.toObject("2", DiscountType.class));
        assertEquals(OrderStatusCode.None, Json.toObject("42", OrderStatusCode.class));
        assertEquals(StatusCode.UserAuthenticationFailed, Json.toObject("10304", StatusCode.class));
        assertEquals(StatusCode.OK, Json.toObject("5", StatusCode.class));
        // StatusCode falls back to Unknown, where PaymentType and OrderStatusCode fall back to
        // None.
        assertEquals(StatusCode.Unknown, Json.toObject("10613", StatusCode.class));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts compare as numbers: 2 against 10 decides it, so "1.2.9" ranks below "1.10" though
        // it is greater as text.
        assertEquals(-1, PackageManagerUtil.compareVersions("1.2.9", "1.10"));
        assertEquals(0, PackageManagerUtil.compareVersions("2.0", "2.0"));
        // With equal leading parts, the longer version ranks higher, in either argument order.
        assertEquals(1, PackageManagerUtil.compareVersions("2.0.1", "2.0"));
        assertEquals(-1, PackageManagerUtil.compareVersions("2.0", "2.0.1"));
        // The null argument adds nothing, and "Ab" is expected back in lower case.
        assertEquals("ab3", StringsUtils.toString("Ab", null, 3));
    }
}
