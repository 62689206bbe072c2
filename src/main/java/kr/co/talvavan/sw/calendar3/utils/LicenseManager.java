/*
 * Runs a license check through the Play licensing library and reports the answer as a Message to
 * the handler passed to the constructor. The constructor builds a LicenseChecker with a
 * ServerManagedPolicy whose stored data is tied to LicenseInfo.SALT, the package name and the
 * device ANDROID_ID. check starts the request. The inner callback turns each reply into one of the
 * LICENSE_RESULT codes in msg.what. destory releases the checker.
 */
package kr.co.talvavan.sw.calendar3.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LicenseManager {
	/**
	 * These values are placed in Message.what for the handler to read.
	 */
	public static final int LICENSE_RESULT_ALLOW = 0x1000;
	public static final int LICENSE_RESULT_DONT_ALLOW = 0x1001;
	public static final int LICENSE_RESULT_ERROR = 0x1002;
	public static final int LICENSE_RESULT_RETRY = 0x1003;
	

	 private LicenseCheckerCallback mLicenseCheckerCallback;
	 private LicenseChecker mChecker;
	 private Handler mHandler;

	 public LicenseManager(Context context, Handler handler) {
	  mHandler = handler;
	  
	  String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	  mLicenseCheckerCallback = new SWLicenseCheckCallback();
	  mChecker = new LicenseChecker(context, new ServerManagedPolicy(context, new AESObfuscator(LicenseInfo.SALT, context.getPackageName(), deviceId)), "YOUR_LICENSE_PUBLIC_KEY");
	 }
	 
	 public void check() {
		 Log.d("Result", "start");
		 mChecker.checkAccess(mLicenseCheckerCallback);
	 }
	 
	 public void destory() {
		 mChecker.onDestroy();
	 }
	 
	 private void sendResult(int resultCode) {
	  // The message is handled on the handler's own looper thread, not inside the licensing
	  // callback.
	  Message msg = new Message();
	  msg.what = resultCode;
	  mHandler.sendMessage(msg);
	 }

    private class SWLicenseCheckCallback implements LicenseCheckerCallback {
       public void allow(int reason) {
    	   sendResult(LICENSE_RESULT_ALLOW);
              }
           public void dontAllow(int reason) {
        	   // Only RETRY and NOT_LICENSED send a message. Any other reason sends none.
        	   switch(reason) {
        	   case Policy.RETRY:
        		   sendResult(LICENSE_RESULT_RETRY);
        		   break;
        	   case Policy.NOT_LICENSED:
        		   sendResult(LICENSE_RESULT_DONT_ALLOW);
        		   break;
        	   }
        }

        /**
         * The error code is only logged. The handler receives the single LICENSE_RESULT_ERROR
         * code.
         */
        public void applicationError(int errorCode) {
               Log.d("LVL Result", "error code " + errorCode);
               sendResult(LICENSE_RESULT_ERROR);
         }
     }
}
