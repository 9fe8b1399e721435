// Stand-in for an obfuscated outside class: the SDK's log tag.
package unnamed;

public final class aj {
    public static final String a = "DormeVo";
}
