/*
 * Stand-in for the Play licensing library's AESObfuscator, which no registry serves: only the
 * constructor that LicenseManager calls. Nothing is stored, so nothing is obfuscated.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {

    public AESObfuscator(final byte[] salt, final String applicationId, final String deviceId) {
    }
}
