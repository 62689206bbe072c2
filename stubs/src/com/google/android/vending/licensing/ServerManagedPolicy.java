/*
 * Stand-in for the Play licensing library's ServerManagedPolicy, which no registry serves: only the
 * constructor that LicenseManager calls.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(final Context context, final AESObfuscator obfuscator) {
    }
}
