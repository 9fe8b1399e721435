package ppl.unity.JuiceCubesBeta;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ppl.unity.JuiceCubesBeta";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.85.33";
    public static final int VERSION_CODE = 18533;
}
