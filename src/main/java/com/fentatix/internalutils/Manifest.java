/*
 * Gives this package a single permission-name constant to reference instead of the literal.
 */
package com.fentatix.internalutils;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.Company.ProductName.permission.C2D_MESSAGE";
    }
}
