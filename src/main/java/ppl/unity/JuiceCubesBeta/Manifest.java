package ppl.unity.JuiceCubesBeta;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name for receiving cloud-to-device messages, kept as a compile-time constant.
         */
        public static final String C2D_MESSAGE="ppl.unity.JuiceCubesBeta.permission.C2D_MESSAGE";
    }
}
