/*
 * Checks that NetworkStatus reports NETWORK_NOTWORK when the connectivity service has no mobile
 * network info.
 */
package kr.co.talvavan.sw.calendar3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.talvavan.sw.calendar3.utils.NetworkStatus;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

    @Test
    public void aPhoneWithNoMobileRadioAndWifiOffHasNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // After this, getNetworkInfo for TYPE_MOBILE gives null in Robolectric's connectivity
        // shadow.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(NetworkStatus.NETWORK_NOTWORK, NetworkStatus.getNetworkStatus(context));
    }
}
