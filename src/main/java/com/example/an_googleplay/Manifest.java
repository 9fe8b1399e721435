/*
 * Exposes one permission name as a compile-time constant nested under permission.
 */
package com.example.an_googleplay;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.Company.ProductName.permission.C2D_MESSAGE";
    }
}
