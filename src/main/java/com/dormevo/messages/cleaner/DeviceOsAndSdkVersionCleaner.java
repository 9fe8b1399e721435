package com.dormevo.messages.cleaner;

import com.dormevo.messages.kinds.MarketKind;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.LoggerFactory;

/**
 * Maps free-form device OS and SDK version strings to integers. Known versions found in the string are encoded by
 * dropping the dots; strings without a known version give 0.
 */
public class DeviceOsAndSdkVersionCleaner {
    private static final Logger logger = LoggerFactory.getLogger(DeviceOsAndSdkVersionCleaner.class);

    /**
     * Order matters: extractSemVerFromString takes the first entry contained in the string.
     * Three-part versions must come before their two-part prefixes, or "4.4.2" would match "4.4"
     * first.
     */
    private static final List<String> androidOsVersions = new ArrayList<String>() {{
        add("6.0.1");
        add("5.1.1");
        add("5.0.2");
        add("5.0.1");
        add("4.4.4");
        add("4.4.3");
        add("4.4.2");
        add("4.4.1");
        add("4.3.1");
        add("4.2.2");
        add("4.2.1");
        add("4.1.2");
        add("4.1.1");
        add("4.0.4");
        add("4.0.3");
        add("4.0.2");
        add("4.0.1");
        add("2.3.7");
        add("2.3.6");
        add("2.3.5");
        add("2.3.4");
        add("2.3.3");
        add("2.3.2");
        add("2.3.1");
        add("4.0");
        add("6.0");
        add("5.1");
        add("5.0");
        add("4.4");
        add("4.3");
        add("4.2");
        add("4.1");
        add("2.3");
    }};

    /**
     * Same ordering rule as the Android list. For versions absent from it, such as "8.4.2", the
     * string matches "8.4" and encodes as 84.
     */
    private static final List<String> iosOsVersions = new ArrayList<String>() {{
        add("9.2.1");
        add("9.0.2");
        add("9.0.1");
        add("8.4.1");
        add("7.0.6");
        add("7.0.5");
        add("7.0.4");
        add("7.0.3");
        add("7.0.2");
        add("9.2");
        add("9.1");
        add("9.0");
        add("8.4");
        add("8.3");
        add("8.2");
        add("8.1");
        add("7.1");
        add("7.0");
    }};

    /**
     * Returns 0 for null input or no known version. Example: "Android 5.1.1" gives "5.1.1" and
     * then 511.
     */
    public static Integer cleanOsVersion(MarketKind market, String osVersion) {
        Integer normalizedOsVer = 0;
        String cleanedVersion;
        if (market == MarketKind.APPLE_ITUNES) {
            cleanedVersion = extractSemVerFromString(osVersion, iosOsVersions);
        } else {
            cleanedVersion = extractSemVerFromString(osVersion, androidOsVersions);
        }
        if (cleanedVersion != null) {
            normalizedOsVer = encodeSemVerAsInteger(cleanedVersion);
        }
        return normalizedOsVer;
    }

    /**
     * For android it's a plain int (which is interpreted, NOT semver). For ios it's a semver encoded as int.
     */
    public static Integer cleanSDKVersion(MarketKind market, String sdkVersion) {
        Integer normalizedSdkVer = 0;
        if (market == MarketKind.APPLE_ITUNES) {
            String cleanedVersion = extractSemVerFromString(sdkVersion, iosOsVersions);
            if (cleanedVersion != null) {
                normalizedSdkVer = encodeSemVerAsInteger(cleanedVersion);
            }
        } else {
            try {
                // Android SDK levels are taken as whole integers, e.g. "23" gives 23. Null or
                // non-numeric input leaves the result at 0.
                normalizedSdkVer = Integer.parseInt(sdkVersion);
            } catch (Throwable th) {
                //silently
            }
        }
        return normalizedSdkVer;
    }


    private static String extractSemVerFromString(String rawString, List<String> lookupList) {
        String cleanedVersion = null;
        if (rawString == null) {
            return cleanedVersion;
        }
        // First listed version contained in the string wins, so longer versions are listed first
        for (String version : lookupList) {
            // Substring match, so a version can be found inside a longer number. Example: "19.0"
            // contains "9.0" and gives 90.
            if (rawString.contains(version)) {
                cleanedVersion = version;
                break;
            }
        }
        return cleanedVersion;
    }

    private static Integer encodeSemVerAsInteger(String semVer) {
        // Dropping dots makes codes comparable only within one digit pattern. Example: "9.2.1"
        // gives 921 while "9.2" gives 92.
        return Integer.parseInt(semVer.replace(".", ""));
    }
}
