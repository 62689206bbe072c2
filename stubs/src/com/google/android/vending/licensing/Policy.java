/*
 * Stand-in for the Play licensing library's Policy, which no registry serves: the response codes
 * that LicenseManager tells apart. Written from its caller.
 */
package com.google.android.vending.licensing;

public interface Policy {

    /**
     * The library's Policy also has LICENSED, and its codes have other values than these.
     */
    int NOT_LICENSED = 1;
    int RETRY = 2;
}
