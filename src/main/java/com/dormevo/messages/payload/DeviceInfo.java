/*
 * Holds a snapshot of one device's properties as a Serializable value object that Gson can read
 * and write: make and model, market and kind, CPU and memory, storage, screen geometry, OS and SDK
 * versions, connectivity, carrier and time zone. Instances are filled once through the
 * all-arguments constructor or left empty by the no-arg one. Values are read back through getters,
 * since the class has no setters. equals and hashCode cover every one of the 36 fields, so two
 * instances with the same values act as one in hash-based collections, while toString renders most
 * of them for logs.
 */
package com.dormevo.messages.payload;

import com.dormevo.messages.kinds.AndroidScreenSizeKind;
import com.dormevo.messages.kinds.ConnectivityKind;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Every field is a reference type, including the boxed numbers, so any value can be null to mean
 * it was not supplied; nothing in the class fills in defaults or checks ranges.
 */
public class DeviceInfo implements Serializable {
    private String manufacturer;
    private String model;
    private String product;
    private String deviceBrand;
    private MarketKind ecosystem;
    /**
     * deviceKind and formFactor share the DeviceKind type but are stored, compared and hashed
     * separately, so one does not constrain the other and both may hold the same constant.
     */
    private DeviceKind deviceKind;
    private DeviceKind formFactor;
    private DeviceWallet wallet;
    private String cpuName;
    /**
     * The RAM and storage figures are stored exactly as passed; the class does no unit conversion
     * and does not check that used and free agree with total for either storage area.
     */
    private Integer totalRAMInKB;
    private Integer primaryStorageTotalInMB;
    private Integer primaryStorageFreeInMB;
    private Integer primaryStorageUsed;
    private Integer secondaryStorageTotalInMB;
    private Integer secondaryStorageFreeInMB;
    private Integer secondaryStorageUsed;
    private Integer screenHeightPixels;
    private Integer screenWidthPixels;
    private Double screenDiagonalInches;
    @SerializedName("xDpi")
    private Double xDpi;
    @SerializedName("yDpi")
    private Double yDpi;
    private Integer densityDpi;
    private String osVersion;
    /**
     * The raw version string and its Integer form are independent fields, and this class never
     * derives one from the other, so the caller must keep them in step; the same holds for
     * sdkVersion and sdkVersionCleaned, and a mismatch makes otherwise identical instances
     * unequal.
     */
    private Integer osVersionCleaned;
    private String sdkVersion;
    private Integer sdkVersionCleaned;
    private ConnectivityKind connectivity;
    private String androidFingerprint;
    private String androidDevice;
    private String androidBoard;
    private String androidDisplay;
    private AndroidScreenSizeKind androidScreenSize;
    private String carrierName;
    private String mvnoName;
    /**
     * timeZone and utcOffsetMinutes are stored side by side with nothing tying them together; for
     * example, a zone two hours ahead of UTC paired with an offset of 60 is accepted as given.
     */
    private TimeZone timeZone;
    private Integer utcOffsetMinutes;

    /**
     * Leaves every field null. Gson can create an instance through a no-arg constructor like this
     * one and then set the private fields directly by reflection, so data read from JSON arrives
     * without setters.
     */
    public DeviceInfo() {
        // nothing to do here
    }

    /**
     * Copies each argument into the field of the same name, in declaration order, with no checks;
     * null is stored as-is. Many neighbouring parameters share a type, such as the six storage
     * Integers or deviceKind and formFactor, so swapping two arguments still compiles and silently
     * stores values in the wrong fields.
     */
    public DeviceInfo(
            String manufacturer,
            String model,
            String product,
            String deviceBrand,
            MarketKind ecosystem,
            DeviceKind deviceKind,
            DeviceKind formFactor,
            DeviceWallet wallet,
            String cpuName,
            Integer totalRAMInKB,
            Integer primaryStorageTotalInMB,
            Integer primaryStorageFreeInMB,
            Integer primaryStorageUsed,
            Integer secondaryStorageTotalInMB,
            Integer secondaryStorageFreeInMB,
            Integer secondaryStorageUsed,
            Integer screenHeightPixels,
            Integer screenWidthPixels,
            Double screenDiagonalInches,
            Double xDpi,
            Double yDpi,
            Integer densityDpi,
            String osVersion,
            Integer osVersionCleaned,
            String sdkVersion,
            Integer sdkVersionCleaned,
            ConnectivityKind connectivity,
            String androidFingerprint,
            String androidDevice,
            String androidBoard,
            String androidDisplay,
            AndroidScreenSizeKind androidScreenSize,
            String carrierName,
            String mvnoName,
            TimeZone timeZone,
            Integer utcOffsetMinutes
    ) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.deviceBrand = deviceBrand;
        this.ecosystem = ecosystem;
        this.deviceKind = deviceKind;
        this.formFactor = formFactor;
        this.wallet = wallet;
        this.cpuName = cpuName;
        this.totalRAMInKB = totalRAMInKB;
        this.primaryStorageTotalInMB = primaryStorageTotalInMB;
        this.primaryStorageFreeInMB = primaryStorageFreeInMB;
        this.primaryStorageUsed = primaryStorageUsed;
        this.secondaryStorageTotalInMB = secondaryStorageTotalInMB;
        this.secondaryStorageFreeInMB = secondaryStorageFreeInMB;
        this.secondaryStorageUsed = secondaryStorageUsed;
        this.screenHeightPixels = screenHeightPixels;
        this.screenWidthPixels = screenWidthPixels;
        this.screenDiagonalInches = screenDiagonalInches;
        this.xDpi = xDpi;
        this.yDpi = yDpi;
        this.densityDpi = densityDpi;
        this.osVersion = osVersion;
        this.osVersionCleaned = osVersionCleaned;
        this.sdkVersion = sdkVersion;
        this.sdkVersionCleaned = sdkVersionCleaned;
        this.connectivity = connectivity;
        this.androidFingerprint = androidFingerprint;
        this.androidDevice = androidDevice;
        this.androidBoard = androidBoard;
        this.androidDisplay = androidDisplay;
        this.androidScreenSize = androidScreenSize;
        this.carrierName = carrierName;
        this.mvnoName = mvnoName;
        // The TimeZone reference is kept, not cloned, so a caller that later changes that TimeZone
        // object, for example with setRawOffset, also changes this instance and its equals and
        // hashCode results.
        this.timeZone = timeZone;
        this.utcOffsetMinutes = utcOffsetMinutes;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getProduct() {
        return product;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public MarketKind getEcosystem() {
        return ecosystem;
    }

    public DeviceKind getDeviceKind() {
        return deviceKind;
    }

    public DeviceKind getFormFactor() {
        return formFactor;
    }

    public DeviceWallet getWallet() {
        return wallet;
    }

    public String getCpuName() {
        return cpuName;
    }

    /**
     * Boxed getters hand back null for a value that was never supplied, so assigning the result
     * straight to an int throws NullPointerException; callers should test for null first.
     */
    public Integer getTotalRAMInKB() {
        return totalRAMInKB;
    }

    public Integer getPrimaryStorageTotalInMB() {
        return primaryStorageTotalInMB;
    }

    public Integer getPrimaryStorageFreeInMB() {
        return primaryStorageFreeInMB;
    }

    public Integer getPrimaryStorageUsed() {
        return primaryStorageUsed;
    }

    public Integer getSecondaryStorageTotalInMB() {
        return secondaryStorageTotalInMB;
    }

    public Integer getSecondaryStorageFreeInMB() {
        return secondaryStorageFreeInMB;
    }

    public Integer getSecondaryStorageUsed() {
        return secondaryStorageUsed;
    }

    public Integer getScreenHeightPixels() {
        return screenHeightPixels;
    }

    public Integer getScreenWidthPixels() {
        return screenWidthPixels;
    }

    public Double getScreenDiagonalInches() {
        return screenDiagonalInches;
    }

    /**
     * Gson reads and writes fields, not getters, so the capital X in this method name has no
     * effect on the JSON key, which stays xDpi.
     */
    public Double getXDpi() {
        return xDpi;
    }

    public Double getYDpi() {
        return yDpi;
    }

    public Integer getDensityDpi() {
        return densityDpi;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Integer getOsVersionCleaned() {
        return osVersionCleaned;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public Integer getSdkVersionCleaned() {
        return sdkVersionCleaned;
    }

    public String getAndroidFingerprint() {
        return androidFingerprint;
    }

    public String getAndroidDevice() {
        return androidDevice;
    }

    public String getAndroidBoard() {
        return androidBoard;
    }

    public String getAndroidDisplay() {
        return androidDisplay;
    }

    public AndroidScreenSizeKind getAndroidScreenSize() {
        return androidScreenSize;
    }

    public ConnectivityKind getConnectivity() {
        return connectivity;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getMvnoName() {
        return mvnoName;
    }

    /**
     * Returns the stored TimeZone object itself, so changes made through the returned reference
     * also reach this instance.
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Integer getUtcOffsetMinutes() {
        return utcOffsetMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain DeviceInfo, even when every field matches, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        // Each check is a null-safe comparison: two nulls match, null against a value does not,
        // and otherwise the field's own equals decides; the first mismatch returns false at once.
        if (androidBoard != null ? !androidBoard.equals(that.androidBoard) : that.androidBoard != null) return false;
        if (androidDevice != null ? !androidDevice.equals(that.androidDevice) : that.androidDevice != null)
            return false;
        if (androidDisplay != null ? !androidDisplay.equals(that.androidDisplay) : that.androidDisplay != null)
            return false;
        if (androidFingerprint != null ? !androidFingerprint.equals(that.androidFingerprint) : that.androidFingerprint != null)
            return false;
        // Enum fields are compared with != because each enum constant is a single instance, and
        // this also treats two nulls as equal without a separate null test.
        if (androidScreenSize != that.androidScreenSize) return false;
        if (deviceBrand != null ? !deviceBrand.equals(that.deviceBrand) : that.deviceBrand != null) return false;
        if (carrierName != null ? !carrierName.equals(that.carrierName) : that.carrierName != null) return false;
        if (connectivity != that.connectivity) return false;
        if (cpuName != null ? !cpuName.equals(that.cpuName) : that.cpuName != null) return false;
        // Integer.equals compares values, so two boxed 480s match even when they are different
        // objects, whereas == on boxed values would only match within the small range that boxing
        // caches.
        if (densityDpi != null ? !densityDpi.equals(that.densityDpi) : that.densityDpi != null) return false;
        if (deviceKind != that.deviceKind) return false;
        if (ecosystem != that.ecosystem) return false;
        if (formFactor != that.formFactor) return false;
        if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null) return false;
        if (model != null ? !model.equals(that.model) : that.model != null) return false;
        if (mvnoName != null ? !mvnoName.equals(that.mvnoName) : that.mvnoName != null) return false;
        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null) return false;
        if (osVersionCleaned != null ? !osVersionCleaned.equals(that.osVersionCleaned) : that.osVersionCleaned != null) return false;
        if (primaryStorageFreeInMB != null ? !primaryStorageFreeInMB.equals(that.primaryStorageFreeInMB) : that.primaryStorageFreeInMB != null)
            return false;
        if (primaryStorageTotalInMB != null ? !primaryStorageTotalInMB.equals(that.primaryStorageTotalInMB) : that.primaryStorageTotalInMB != null)
            return false;
        if (primaryStorageUsed != null ? !primaryStorageUsed.equals(that.primaryStorageUsed) : that.primaryStorageUsed != null)
            return false;
        if (product != null ? !product.equals(that.product) : that.product != null) return false;
        // Double.equals compares the bit patterns from doubleToLongBits, so NaN matches NaN while
        // 0.0 and -0.0 do not match, unlike the primitive == operator; xDpi and yDpi below follow
        // the same rule.
        if (screenDiagonalInches != null ? !screenDiagonalInches.equals(that.screenDiagonalInches) : that.screenDiagonalInches != null)
            return false;
        if (screenHeightPixels != null ? !screenHeightPixels.equals(that.screenHeightPixels) : that.screenHeightPixels != null)
            return false;
        if (screenWidthPixels != null ? !screenWidthPixels.equals(that.screenWidthPixels) : that.screenWidthPixels != null)
            return false;
        if (sdkVersion != null ? !sdkVersion.equals(that.sdkVersion) : that.sdkVersion != null) return false;
        if (sdkVersionCleaned != null ? !sdkVersionCleaned.equals(that.sdkVersionCleaned) : that.sdkVersionCleaned != null) return false;
        if (secondaryStorageFreeInMB != null ? !secondaryStorageFreeInMB.equals(that.secondaryStorageFreeInMB) : that.secondaryStorageFreeInMB != null)
            return false;
        if (secondaryStorageTotalInMB != null ? !secondaryStorageTotalInMB.equals(that.secondaryStorageTotalInMB) : that.secondaryStorageTotalInMB != null)
            return false;
        if (secondaryStorageUsed != null ? !secondaryStorageUsed.equals(that.secondaryStorageUsed) : that.secondaryStorageUsed != null)
            return false;
        if (timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null) return false;
        if (totalRAMInKB != null ? !totalRAMInKB.equals(that.totalRAMInKB) : that.totalRAMInKB != null) return false;
        if (wallet != that.wallet) return false;
        if (xDpi != null ? !xDpi.equals(that.xDpi) : that.xDpi != null) return false;
        if (yDpi != null ? !yDpi.equals(that.yDpi) : that.yDpi != null) return false;
        if (utcOffsetMinutes != null ? !utcOffsetMinutes.equals(that.utcOffsetMinutes) : that.utcOffsetMinutes != null) return false;

        // Reaching this point means all 36 fields matched.
        return true;
    }

    /**
     * Combines field hashes with the usual multiply-by-31 scheme, using 0 for a null field.
     * Example: with only manufacturer set (hash h) and every later field null, the result is h *
     * 31^35 in int arithmetic. Overflow wraps silently, which is expected here. Any field compared
     * in equals must be hashed here as well, or equal objects could hash apart.
     */
    @Override
    public int hashCode() {
        int result;
        // Fields are hashed in declaration order while equals checks them in a different order;
        // that is harmless because both cover the same set, but here the order matters, since
        // swapping two lines changes nearly every resulting hash value.
        result = manufacturer != null ? manufacturer.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (product != null ? product.hashCode() : 0);
        result = 31 * result + (deviceBrand != null ? deviceBrand.hashCode() : 0);
        result = 31 * result + (ecosystem != null ? ecosystem.hashCode() : 0);
        result = 31 * result + (deviceKind != null ? deviceKind.hashCode() : 0);
        result = 31 * result + (formFactor != null ? formFactor.hashCode() : 0);
        result = 31 * result + (wallet != null ? wallet.hashCode() : 0);
        result = 31 * result + (cpuName != null ? cpuName.hashCode() : 0);
        result = 31 * result + (totalRAMInKB != null ? totalRAMInKB.hashCode() : 0);
        result = 31 * result + (primaryStorageTotalInMB != null ? primaryStorageTotalInMB.hashCode() : 0);
        result = 31 * result + (primaryStorageFreeInMB != null ? primaryStorageFreeInMB.hashCode() : 0);
        result = 31 * result + (primaryStorageUsed != null ? primaryStorageUsed.hashCode() : 0);
        result = 31 * result + (secondaryStorageTotalInMB != null ? secondaryStorageTotalInMB.hashCode() : 0);
        result = 31 * result + (secondaryStorageFreeInMB != null ? secondaryStorageFreeInMB.hashCode() : 0);
        result = 31 * result + (secondaryStorageUsed != null ? secondaryStorageUsed.hashCode() : 0);
        result = 31 * result + (screenHeightPixels != null ? screenHeightPixels.hashCode() : 0);
        result = 31 * result + (screenWidthPixels != null ? screenWidthPixels.hashCode() : 0);
        // Double.hashCode is built from the same bits that Double.equals compares, so values equal
        // under equals hash alike; 0.0 and -0.0, which equals tells apart, also hash differently.
        result = 31 * result + (screenDiagonalInches != null ? screenDiagonalInches.hashCode() : 0);
        result = 31 * result + (xDpi != null ? xDpi.hashCode() : 0);
        result = 31 * result + (yDpi != null ? yDpi.hashCode() : 0);
        result = 31 * result + (densityDpi != null ? densityDpi.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (osVersionCleaned != null ? osVersionCleaned.hashCode() : 0);
        result = 31 * result + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = 31 * result + (sdkVersionCleaned != null ? sdkVersionCleaned.hashCode() : 0);
        result = 31 * result + (connectivity != null ? connectivity.hashCode() : 0);
        result = 31 * result + (androidFingerprint != null ? androidFingerprint.hashCode() : 0);
        result = 31 * result + (androidDevice != null ? androidDevice.hashCode() : 0);
        result = 31 * result + (androidBoard != null ? androidBoard.hashCode() : 0);
        result = 31 * result + (androidDisplay != null ? androidDisplay.hashCode() : 0);
        result = 31 * result + (androidScreenSize != null ? androidScreenSize.hashCode() : 0);
        result = 31 * result + (carrierName != null ? carrierName.hashCode() : 0);
        result = 31 * result + (mvnoName != null ? mvnoName.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (utcOffsetMinutes != null ? utcOffsetMinutes.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, with string fields wrapped in single quotes and a
        // null printed as null; formFactor, osVersionCleaned, sdkVersionCleaned and timeZone are
        // not part of the output, so the text alone cannot tell apart instances that differ only
        // in those fields.
        return "DeviceInfo{" +
                "manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", product='" + product + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", ecosystem=" + ecosystem +
                ", deviceKind=" + deviceKind +
                ", wallet=" + wallet +
                ", cpuName='" + cpuName + '\'' +
                ", totalRAMInKB=" + totalRAMInKB +
                ", primaryStorageTotalInMB=" + primaryStorageTotalInMB +
                ", primaryStorageFreeInMB=" + primaryStorageFreeInMB +
                ", primaryStorageUsed=" + primaryStorageUsed +
                ", secondaryStorageTotalInMB=" + secondaryStorageTotalInMB +
                ", secondaryStorageFreeInMB=" + secondaryStorageFreeInMB +
                ", secondaryStorageUsed=" + secondaryStorageUsed +
                ", screenHeightPixels=" + screenHeightPixels +
                ", screenWidthPixels=" + screenWidthPixels +
                ", screenDiagonalInches=" + screenDiagonalInches +
                ", xDpi=" + xDpi +
                ", yDpi=" + yDpi +
                ", densityDpi=" + densityDpi +
                ", osVersion='" + osVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", connectivity=" + connectivity +
                ", androidFingerprint='" + androidFingerprint + '\'' +
                ", androidDevice='" + androidDevice + '\'' +
                ", androidBoard='" + androidBoard + '\'' +
                ", androidDisplay='" + androidDisplay + '\'' +
                ", androidScreenSize=" + androidScreenSize +
                ", carrierName='" + carrierName + '\'' +
                ", mvnoName='" + mvnoName + '\'' +
                ", utcOffsetMinutes='" + utcOffsetMinutes + '\'' +
                '}';
    }
}
