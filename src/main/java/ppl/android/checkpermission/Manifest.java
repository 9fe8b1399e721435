/*
 * Provides the permission name as a constant nested under permission.
 */
package ppl.android.checkpermission;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.Company.ProductName.permission.C2D_MESSAGE";
    }
}
