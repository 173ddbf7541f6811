/*
 * Exposes one permission name as a string constant in a nested class.
 */
package com.braratra.swapp;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "id.bussidmodskin.truckfusoterbaru.permission.C2D_MESSAGE";
    }
}
