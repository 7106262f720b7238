/*
 * Exposes the app-specific C2D_MESSAGE permission name as a string constant inside a nested
 * permission class.
 */
package com.studio.bill.cristianoronaldosign;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.studio.bill.cristianoronaldosign.permission.C2D_MESSAGE";
    }
}
