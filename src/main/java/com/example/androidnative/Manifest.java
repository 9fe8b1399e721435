/*
 * Keeps the messaging permission name as a constant in this package.
 */
package com.example.androidnative;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.Company.ProductName.permission.C2D_MESSAGE";
    }
}
