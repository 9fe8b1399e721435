/*
 * Tests message model types built through their builders: DeviceInfo's form factor and version
 * cleaning, NationalCurrencyKind code lookup, PurchaseValidationOutcome defaults and identity, and
 * DeviceSequence's clock correction. Each case states expected values for small inputs, so the
 * assertions double as worked examples of each derivation.
 */
package com.dormevo.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.dormevo.api.PurchaseId;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.kinds.NationalCurrencyKind;
import com.dormevo.messages.kinds.ValidationOutcome;
import com.dormevo.messages.payload.DeviceInfo;
import com.dormevo.messages.payload.PurchaseValidationOutcome;
import com.dormevo.messages.payload.builder.DeviceInfoBuilder;
import com.dormevo.messages.payload.builder.PurchaseValidationOutcomeBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;

public class MessageModelTest {

    /**
     * A Google Play device with equal x and y density, the screen input from which the form factor
     * is derived.
     */
    private static DeviceInfoBuilder androidScreen(int width, int height, double dpi) {
        return new DeviceInfoBuilder().setEcosystem(MarketKind.GOOGLE_PLAY).setProduct("p")
                .setScreenWidthPixels(width).setScreenHeightPixels(height).setXDpi(dpi).setYDpi(dpi);
    }

    @Test
    public void deviceInfoDerivesFormFactorFromScreenOrAppleModel() {
        // These four screens measure about 4.6, 6.1, 7.5 and 10.1 inches diagonally (1080 by 1920
        // is about 2203 pixels across, over 480 dpi), and the kinds run phone, phablet, mini,
        // tablet in that order.
        assertEquals(DeviceKind.PHONE, androidScreen(1080, 1920, 480).build().getFormFactor());
        assertEquals(DeviceKind.PHABLET, androidScreen(1440, 2560, 480).build().getFormFactor());
        assertEquals(DeviceKind.MINI, androidScreen(1200, 1920, 300).build().getFormFactor());
        assertEquals(DeviceKind.TABLET, androidScreen(1600, 2560, 300).build().getFormFactor());

        // Every Apple case here has the same screen, yet the models give mini, phablet or, for an
        // unknown model, null, so the product model decides.
        assertEquals(DeviceKind.MINI, apple("iPad2,5").build().getFormFactor());
        assertEquals(DeviceKind.PHABLET, apple("iPhone7,1").build().getFormFactor());
        assertNull(apple("iPhone99,9").build().getFormFactor());
    }

    /**
     * Reuses the Android screen and switches only the ecosystem and product.
     */
    private static DeviceInfoBuilder apple(String model) {
        return androidScreen(1536, 2048, 326).setEcosystem(MarketKind.APPLE_ITUNES).setProduct(model);
    }

    @Test
    public void deviceInfoKeepsASetFormFactorAndLeavesItNullWithoutInput() {
        // A form factor set on the builder is kept even where the screen would give phone; without
        // a dpi or an ecosystem nothing is derived.
        assertEquals(DeviceKind.TABLET, androidScreen(1080, 1920, 480).setFormFactor(DeviceKind.TABLET).build().getFormFactor());
        assertNull(androidScreen(1080, 1920, 480).setXDpi(null).build().getFormFactor());
        assertNull(androidScreen(1080, 1920, 480).setEcosystem(null).build().getFormFactor());
    }

    @Test
    public void deviceInfoCleansOsAndSdkVersions() {
        DeviceInfo android = new DeviceInfoBuilder().setEcosystem(MarketKind.GOOGLE_PLAY)
                .setOsVersion("Android 4.4.2 KitKat").setSdkVersion("19").build();
        // For Android, OS 4.4.2 gives 442 and sdk 19 stays 19, while the raw string is kept
        // unchanged.
        assertEquals(Integer.valueOf(442), android.getOsVersionCleaned());
        assertEquals(Integer.valueOf(19), android.getSdkVersionCleaned());
        assertEquals("Android 4.4.2 KitKat", android.getOsVersion());

        DeviceInfo ios = new DeviceInfoBuilder().setEcosystem(MarketKind.APPLE_ITUNES)
                .setOsVersion("iOS 8.4.2").setSdkVersion("9.2.1").build();
        // For iOS, OS 8.4.2 gives 84, while sdk 9.2.1 gives 921.
        assertEquals(Integer.valueOf(84), ios.getOsVersionCleaned());
        assertEquals(Integer.valueOf(921), ios.getSdkVersionCleaned());

        DeviceInfo unknown = new DeviceInfoBuilder().setOsVersion("Android 12").setSdkVersion("beta").build();
        // Without an ecosystem even a plain version cleans to 0, as do missing values, so callers
        // get 0 rather than null.
        assertEquals(Integer.valueOf(0), unknown.getOsVersionCleaned());
        assertEquals(Integer.valueOf(0), unknown.getSdkVersionCleaned());
        DeviceInfo absent = new DeviceInfoBuilder().build();
        assertEquals(Integer.valueOf(0), absent.getOsVersionCleaned());
        assertEquals(Integer.valueOf(0), absent.getSdkVersionCleaned());
    }

    @Test
    public void nationalCurrencyLooksUpByCodeAndFirstDeclaredWins() {
        // fromInt maps a numeric code to its kind, and toInt returns that code, as the BTN round
        // trip shows.
        assertEquals(NationalCurrencyKind.USD, NationalCurrencyKind.fromInt(840));
        assertEquals(NationalCurrencyKind.EUR, NationalCurrencyKind.fromInt(978));
        assertEquals(NationalCurrencyKind.BBD, NationalCurrencyKind.fromInt(52));
        assertEquals(NationalCurrencyKind.BTN, NationalCurrencyKind.fromInt(64));
        assertEquals(NationalCurrencyKind.BTN, NationalCurrencyKind.fromInt(NationalCurrencyKind.BTN.toInt()));
        // Where kinds share a code, the first one declared is returned; 0 gives GGP.
        assertEquals(NationalCurrencyKind.GGP, NationalCurrencyKind.fromInt(0));
        assertEquals(840, NationalCurrencyKind.USD.toInt());
    }

    /**
     * A code that no kind has, here -1, throws IllegalArgumentException instead of returning null.
     */
    @Test(expected = IllegalArgumentException.class)
    public void nationalCurrencyRejectsAnUnknownCode() {
        NationalCurrencyKind.fromInt(-1);
    }

    @Test
    public void validationOutcomeCountsOneUnlessSetAndIsIdentifiedByPurchaseId() {
        // The last outcome call wins, so invalid then valid gives VALID; quantity is 1 unless
        // withQuantity sets it, as with 3 below.
        PurchaseValidationOutcome valid = new PurchaseValidationOutcomeBuilder()
                .withPurchaseId(new PurchaseId("p-1")).withInvalidOutcome().withValidOutcome().build();
        assertEquals(1, valid.getQuantity());
        assertEquals(ValidationOutcome.VALID, valid.getOutcome());
        assertEquals(3, new PurchaseValidationOutcomeBuilder().withQuantity(3).build().getQuantity());

        PurchaseValidationOutcome sameId = new PurchaseValidationOutcomeBuilder()
                .withPurchaseId(new PurchaseId("p-1")).withUnauthorizedOutcome().withCents(99L).build();
        // Equality and hash code use only the purchase id: the outcome and cents differ, yet the
        // two objects are equal, and a different id is not.
        assertEquals(valid, sameId);
        assertEquals(valid.hashCode(), sameId.hashCode());
        assertNotEquals(valid, new PurchaseValidationOutcomeBuilder().withPurchaseId(new PurchaseId("p-2")).build());
    }

    @Test
    public void deviceSequenceCorrectsOnlyTheTimestamp() throws Exception {
        // The third argument is an offset applied to the timestamp only: 1000 ms plus -200 gives
        // 800, while the original 1000 and the sequence 7 are kept.
        DeviceSequence corrected = new DeviceSequence(new Date(1000), 7L, -200L);
        assertEquals(new Date(800), corrected.getTimestamp());
        assertEquals(new Date(1000), corrected.getOriginalTimestamp());
        assertEquals(Long.valueOf(7), corrected.getSequence());
        assertEquals(new Date(1000), new DeviceSequence(new Date(1000), 7L).getTimestamp());
        // Equality ignores the correction, so this matches an uncorrected sequence with the same
        // date and number.
        assertEquals(new DeviceSequence(new Date(1000), 7L), corrected);

        // Java-serialized, as a message header carries it
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(corrected);
        DeviceSequence read = (DeviceSequence) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // After reading back, the timestamp is still the corrected 800.
        assertEquals(new Date(800), read.getTimestamp());
    }
}
