/*
 * Classifies a device as PHONE, PHABLET, MINI or TABLET. For the APPLE_ITUNES market the model id
 * is looked up in a fixed table; for every other market the class follows from the screen diagonal
 * in inches, computed from pixel size and density. The result is null when an Apple model id is
 * missing or not in the table.
 */
package com.dormevo.messages.cleaner;

import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.MarketKind;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;
import unnamed.LoggerFactory;

public class DeviceFormFactorCleaner {
    private static final Logger logger = LoggerFactory.getLogger(DeviceFormFactorCleaner.class);


    /**
     * Built once when the class loads, through an anonymous HashMap subclass; repeated keys simply
     * overwrite with the same value. Lookups are exact, so the entries ending in an asterisk only
     * match ids that contain it.
     */
    private static final Map<String, DeviceKind> appleModelIdToDeviceKind = new HashMap<String, DeviceKind>() {{
        // IPads
        put("iPad1,1", DeviceKind.TABLET);
        put("iPad1,1", DeviceKind.TABLET);
        put("iPad2,1", DeviceKind.TABLET);
        put("iPad2,2", DeviceKind.TABLET);
        put("iPad2,3", DeviceKind.TABLET);
        put("iPad2,4", DeviceKind.TABLET);
        put("iPad3,1", DeviceKind.TABLET);
        put("iPad3,3", DeviceKind.TABLET);
        put("iPad3,2", DeviceKind.TABLET);
        put("iPad3,4", DeviceKind.TABLET);
        put("iPad3,5", DeviceKind.TABLET);
        put("iPad3,6", DeviceKind.TABLET);
        put("iPad2,5", DeviceKind.MINI);
        put("iPad2,6", DeviceKind.MINI);
        put("iPad2,7", DeviceKind.MINI);
        put("iPad4,1", DeviceKind.TABLET);
        put("iPad4,2", DeviceKind.TABLET);
        put("iPad4,3", DeviceKind.TABLET);
        put("iPad4,4", DeviceKind.MINI);
        put("iPad4,5", DeviceKind.MINI);
        put("iPad4,6", DeviceKind.MINI);
        put("iPad5,3", DeviceKind.TABLET);
        put("iPad5,4", DeviceKind.TABLET);
        put("iPad4,7", DeviceKind.TABLET);
        put("iPad4,8", DeviceKind.TABLET);

        // Iphones
        put("iPhone1,1", DeviceKind.PHONE);
        put("iPhone1,2", DeviceKind.PHONE);
        put("iPhone2,1", DeviceKind.PHONE);
        put("iPhone1,2*", DeviceKind.PHONE);
        put("iPhone2,1*", DeviceKind.PHONE);
        put("iPhone3,1", DeviceKind.PHONE);
        put("iPhone3,3", DeviceKind.PHONE);
        put("iPhone4,1", DeviceKind.PHONE);
        put("iPhone4,1*", DeviceKind.PHONE);
        put("iPhone5,1", DeviceKind.PHONE);
        put("iPhone5,2", DeviceKind.PHONE);
        put("iPhone5,3", DeviceKind.PHONE);
        put("iPhone5,4", DeviceKind.PHONE);
        put("iPhone6,1", DeviceKind.PHONE);
        put("iPhone6,2", DeviceKind.PHONE);
        put("iPhone7,2", DeviceKind.PHONE);
        put("iPhone7,2*", DeviceKind.PHONE);
        put("iPhone7,1", DeviceKind.PHABLET);
        put("iPhone7,1*", DeviceKind.PHABLET);

        // Ipods
        put("iPod1,1", DeviceKind.PHONE);
        put("iPod2,1", DeviceKind.PHONE);
        put("iPod2,1", DeviceKind.PHONE);
        put("iPod3,1", DeviceKind.PHONE);
        put("iPod4,1", DeviceKind.PHONE);
        put("iPod4,1", DeviceKind.PHONE);
        put("iPod4,1", DeviceKind.PHONE);
        put("iPod5,1", DeviceKind.PHONE);
        put("iPod5,1", DeviceKind.PHONE);
        put("iPod5,1", DeviceKind.PHONE);
    }};

    /**
     * Apple devices ignore the screen arguments and other markets ignore modelId; a null
     * marketKind takes the screen-based path.
     */
    public static DeviceKind getFormFactor(MarketKind marketKind, String modelId, double width, double height, double xdpi, double ydpi) {
        DeviceKind formFactor;
        if (marketKind == MarketKind.APPLE_ITUNES) {
            if (modelId == null) {
                // Logs and returns null instead of throwing.
                logger.log("Product field not set for apple device");
                formFactor = null;
            } else {
                formFactor = deviceKindForIosDevices(modelId);
            }
        } else {
            formFactor = deviceKindForAndroidDevices(width, height, xdpi, ydpi);
        }
        return formFactor;
    }


    private static DeviceKind deviceKindForAndroidDevices(double width, double height, double xdpi, double ydpi) {
        // Screen diagonal in inches, from pixel size and pixel density
        double widthInches = width / xdpi;
        double heightInches = height / ydpi;
        // Example: 1080 by 1920 pixels at 480 dpi on both axes gives 2.25 by 4.0 inches and a
        // diagonal near 4.59, so PHONE; 1600 by 2560 at 320 dpi gives 5 by 8 inches, about 9.43,
        // so TABLET. A zero dpi with nonzero size gives an infinite diagonal and TABLET, while
        // zero size with zero dpi gives NaN, which fails every test and yields PHONE.
        double diagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        return diagonal >= 8.56 ? DeviceKind.TABLET
                : diagonal >= 7.0 ? DeviceKind.MINI
                : diagonal >= 5.5 ? DeviceKind.PHABLET : DeviceKind.PHONE;
    }


    private static DeviceKind deviceKindForIosDevices(String modelId) {
        // Returns null for any model id not in the table.
        return appleModelIdToDeviceKind.get(modelId);
    }
}
