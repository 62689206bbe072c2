/*
 * Classifies the current connection. Wi-Fi takes precedence over mobile data, a connected mobile
 * network is split into LTE and every other type, and no connection gives NETWORK_NOTWORK.
 * ResourceUtil.getSignalTypeResId maps these codes to icons.
 */
package kr.co.talvavan.sw.calendar3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkStatus {
	public final static int NETWORK_3G = 0;
    public final static int NETWORK_LTE = 1;
    public final static int NETWORK_WIFI = 2;
    public final static int NETWORK_NOTWORK = 3;
    
	public static int getNetworkStatus(Context context) {
		// The LTE default remains only when mobile data is connected with network type LTE. For
		// example, a connected HSPA network becomes NETWORK_3G.
		int status = NETWORK_LTE;
		
        ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 
        if (wifi.isConnected()) 
        	status = NETWORK_WIFI;
        else if (mobile != null && mobile.isConnected()) {
        	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            if (networkType != TelephonyManager.NETWORK_TYPE_LTE)
            	status = NETWORK_3G;
        }
        else 
        	status = NETWORK_NOTWORK;
        
        return status;
	}
}
