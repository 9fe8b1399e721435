/*
 * Holds a permission name string as a constant, so code can reference it without repeating the
 * literal.
 */
package com.brasatec.android.sdk.notifications;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.Company.ProductName.permission.C2D_MESSAGE";
    }
}
