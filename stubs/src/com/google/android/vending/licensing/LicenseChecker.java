/*
 * Stand-in for the Play licensing library's LicenseChecker, which no registry serves. It stands in
 * for the licence server too, and no server can be reached here: every check is refused with
 * NOT_LICENSED, answered later on the main looper as the real service answers after binding.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(final Context context, final Policy policy, final String encodedPublicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always refuses with NOT_LICENSED and never consults the policy, whereas the
                // library answers allow at once when its policy already allows access.
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    /** Drops an answer not yet given. */
    public synchronized void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
