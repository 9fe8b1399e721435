/*
 * Collects raw device properties through chained setters, each storing its argument and returning
 * the builder, then turns them into a DeviceInfo in build. When no form factor was set, build
 * derives one from ecosystem, product, screen size and dpi. It also converts the raw OS and SDK
 * version strings into integers through DeviceOsAndSdkVersionCleaner, keeping both the raw and
 * cleaned forms. Nothing is validated on set, and build does not clear the builder, though it
 * writes a derived form factor back into the builder's own field.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.cleaner.DeviceFormFactorCleaner;
import com.dormevo.messages.cleaner.DeviceOsAndSdkVersionCleaner;
import com.dormevo.messages.kinds.AndroidScreenSizeKind;
import com.dormevo.messages.kinds.ConnectivityKind;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.DeviceInfo;

import java.util.TimeZone;

public class DeviceInfoBuilder {

    private String manufacturer;
    private String model;
    private String product;
    private String deviceBrand;
    private MarketKind ecosystem;
    /**
     * Set by the caller only; unlike formFactor, build never derives it.
     */
    private DeviceKind deviceKind;
    /**
     * Either supplied by the caller or, when left null, filled in by build from other fields; a
     * value set here always takes precedence over the derived one.
     */
    private DeviceKind formFactor;
    private DeviceWallet wallet;
    private String cpuName;
    private Integer totalRAMInKB;
    private Integer primaryStorageTotalInMB;
    private Integer primaryStorageFreeInMB;
    /**
     * Stored and passed on as given; build does not compute it from the total and free values.
     */
    private Integer primaryStorageUsed;
    private Integer secondaryStorageTotalInMB;
    private Integer secondaryStorageFreeInMB;
    private Integer secondaryStorageUsed;
    private Integer screenHeightPixels;
    private Integer screenWidthPixels;
    private Double screenDiagonalInches;
    /**
     * Used with yDpi, screen size, product and ecosystem to derive formFactor; if either dpi value
     * is null, no derivation happens.
     */
    private Double xDpi;
    private Double yDpi;
    private Integer densityDpi;
    private String osVersion;
    private String sdkVersion;
    private String androidFingerprint;
    private String androidDevice;
    private String androidBoard;
    private String androidDisplay;
    private ConnectivityKind connectivity;
    private AndroidScreenSizeKind androidScreenSize;
    private String carrierName;
    private String mvnoName;
    /**
     * Kept independently of utcOffsetMinutes; build does not check that the two agree.
     */
    private TimeZone timeZone;
    private Integer utcOffsetMinutes;

    public DeviceInfoBuilder setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public DeviceInfoBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    public DeviceInfoBuilder setProduct(String product) {
        this.product = product;
        return this;
    }

    public DeviceInfoBuilder setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    public DeviceInfoBuilder setEcosystem(MarketKind ecosystem) {
        this.ecosystem = ecosystem;
        return this;
    }

    public DeviceInfoBuilder setDeviceKind(DeviceKind deviceKind) {
        this.deviceKind = deviceKind;
        return this;
    }

    public DeviceInfoBuilder setFormFactor(DeviceKind formFactor) {
        this.formFactor = formFactor;
        return this;
    }

    public DeviceInfoBuilder setWallet(DeviceWallet wallet) {
        this.wallet = wallet;
        return this;
    }

    public DeviceInfoBuilder setCpuName(String cpuName) {
        this.cpuName = cpuName;
        return this;
    }

    public DeviceInfoBuilder setTotalRAMInKB(Integer totalRAMInKB) {
        this.totalRAMInKB = totalRAMInKB;
        return this;
    }

    public DeviceInfoBuilder setPrimaryStorageTotalInMB(Integer primaryStorageTotalInMB) {
        this.primaryStorageTotalInMB = primaryStorageTotalInMB;
        return this;
    }

    public DeviceInfoBuilder setPrimaryStorageFreeInMB(Integer primaryStorageFreeInMB) {
        this.primaryStorageFreeInMB = primaryStorageFreeInMB;
        return this;
    }

    public DeviceInfoBuilder setPrimaryStorageUsed(Integer primaryStorageUsed) {
        this.primaryStorageUsed = primaryStorageUsed;
        return this;
    }

    public DeviceInfoBuilder setSecondaryStorageTotalInMB(Integer secondaryStorageTotalInMB) {
        this.secondaryStorageTotalInMB = secondaryStorageTotalInMB;
        return this;
    }

    public DeviceInfoBuilder setSecondaryStorageFreeInMB(Integer secondaryStorageFreeInMB) {
        this.secondaryStorageFreeInMB = secondaryStorageFreeInMB;
        return this;
    }

    public DeviceInfoBuilder setSecondaryStorageUsed(Integer secondaryStorageUsed) {
        this.secondaryStorageUsed = secondaryStorageUsed;
        return this;
    }

    public DeviceInfoBuilder setScreenHeightPixels(Integer screenHeightPixels) {
        this.screenHeightPixels = screenHeightPixels;
        return this;
    }

    public DeviceInfoBuilder setScreenWidthPixels(Integer screenWidthPixels) {
        this.screenWidthPixels = screenWidthPixels;
        return this;
    }

    public DeviceInfoBuilder setScreenDiagonalInches(Double screenDiagonalInches) {
        this.screenDiagonalInches = screenDiagonalInches;
        return this;
    }

    public DeviceInfoBuilder setXDpi(Double xDpi) {
        this.xDpi = xDpi;
        return this;
    }

    public DeviceInfoBuilder setYDpi(Double yDpi) {
        this.yDpi = yDpi;
        return this;
    }

    public DeviceInfoBuilder setDensityDpi(Integer densityDpi) {
        this.densityDpi = densityDpi;
        return this;
    }

    public DeviceInfoBuilder setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public DeviceInfoBuilder setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public DeviceInfoBuilder setAndroidFingerprint(String androidFingerprint) {
        this.androidFingerprint = androidFingerprint;
        return this;
    }

    public DeviceInfoBuilder setAndroidDevice(String androidDevice) {
        this.androidDevice = androidDevice;
        return this;
    }

    public DeviceInfoBuilder setAndroidBoard(String androidBoard) {
        this.androidBoard = androidBoard;
        return this;
    }

    public DeviceInfoBuilder setAndroidDisplay(String androidDisplay) {
        this.androidDisplay = androidDisplay;
        return this;
    }

    public DeviceInfoBuilder setConnectivity(ConnectivityKind connectivity) {
        this.connectivity = connectivity;
        return this;
    }

    public DeviceInfoBuilder setAndroidScreenSize(AndroidScreenSizeKind androidScreenSize) {
        this.androidScreenSize = androidScreenSize;
        return this;
    }

    public DeviceInfoBuilder setCarrierName(String carrierName) {
        this.carrierName = carrierName;
        return this;
    }

    public DeviceInfoBuilder setMvnoName(String mvnoName) {
        this.mvnoName = mvnoName;
        return this;
    }

    public DeviceInfoBuilder setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public DeviceInfoBuilder setUtcOffsetMinutes(Integer utcOffsetMinutes) {
        this.utcOffsetMinutes = utcOffsetMinutes;
        return this;
    }

    public DeviceInfo build() {

        // Derivation runs only when formFactor is unset and all six inputs are present. For
        // example, with ecosystem, product, height 1920 and width 1080 set but xDpi missing,
        // formFactor stays null in the built DeviceInfo. The cleaner takes height before width and
        // yDpi before xDpi.
        if (formFactor == null && ecosystem != null && product != null &&
                screenHeightPixels != null && screenWidthPixels != null && yDpi != null && xDpi != null) {
            // Assigns to the builder field, so a later build reuses this value instead of
            // recomputing it, even if screen values were changed in between.
            formFactor = DeviceFormFactorCleaner.getFormFactor(ecosystem, product,
                    screenHeightPixels, screenWidthPixels, yDpi, xDpi);
        }

        // A missing OS version becomes 0 rather than null, so a DeviceInfo built without one
        // carries the raw null alongside a cleaned 0.
        Integer cleanedOsVersion = 0;
        if (osVersion != null) {
            // ecosystem is passed as is and may be null here, since only osVersion is checked.
            cleanedOsVersion = DeviceOsAndSdkVersionCleaner.cleanOsVersion(ecosystem, osVersion);
        }

        Integer cleanedSdkVersion = 0;
        // Same rule as the OS version: an absent sdkVersion yields 0, otherwise the cleaner turns
        // the string into an integer for the given ecosystem.
        if (sdkVersion != null) {
            cleanedSdkVersion = DeviceOsAndSdkVersionCleaner.cleanSDKVersion(ecosystem, sdkVersion);
        }

        // Arguments are positional, and their order differs from the field order here:
        // connectivity comes after cleanedSdkVersion and before androidFingerprint. Any change
        // must therefore follow DeviceInfo's constructor exactly; each raw version string is
        // followed by its cleaned integer.
        return new DeviceInfo(manufacturer, model, product, deviceBrand, ecosystem, deviceKind, formFactor, wallet,
                cpuName, totalRAMInKB, primaryStorageTotalInMB, primaryStorageFreeInMB, primaryStorageUsed,
                secondaryStorageTotalInMB, secondaryStorageFreeInMB, secondaryStorageUsed, screenHeightPixels,
                screenWidthPixels, screenDiagonalInches, xDpi, yDpi, densityDpi, osVersion, cleanedOsVersion,
                sdkVersion, cleanedSdkVersion, connectivity, androidFingerprint, androidDevice, androidBoard,
                androidDisplay, androidScreenSize, carrierName, mvnoName, timeZone, utcOffsetMinutes);
    }
}
