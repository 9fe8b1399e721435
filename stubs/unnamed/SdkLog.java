// Stand-in for an obfuscated outside class: the SDK's log tag.
package unnamed;

public final class SdkLog {
    public static final String TAG = "DormeVo";
}
