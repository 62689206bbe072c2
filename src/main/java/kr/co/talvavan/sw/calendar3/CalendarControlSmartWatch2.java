/*
 * Drives a calendar control on a smart watch screen by laying out Android views off-screen,
 * drawing them into a bitmap and sending that bitmap to the watch with showBitmap. The control has
 * two screens. The monthly screen reuses one view tree and bitmap built in onStart. The daily
 * screen is rebuilt from scratch on each draw and shows the ringer mode, battery level and time.
 * Swipes move between monthly pages through a timed slide animation. Touches switch screens or
 * toggle the theme. A license check runs in the background and can later turn on a warning overlay
 * on both screens.
 */
package kr.co.talvavan.sw.calendar3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.talvavan.sw.calendar3.scene.MonthlyScene;
import kr.co.talvavan.sw.calendar3.utils.LicenseManager;
import kr.co.talvavan.sw.calendar3.utils.PrefInfo;
import kr.co.talvavan.sw.calendar3.utils.ResourceUtil;

public class CalendarControlSmartWatch2 extends ControlExtension {

    private static final int SCREEN_MODE_UNKNOWN = -1;
    private static final int SCREEN_MODE_MONTHLY = 0;
    private static final int SCREEN_MODE_DAILY = 1;

    /**
     * Mode of the screen on the watch; set by displayDaily and displayMonthly, saved to
     * preferences and restored in onStart.
     */
    private int mCurrentMode = SCREEN_MODE_MONTHLY;

    /**
     * RGB_565 bitmaps carry no alpha, so anything drawn into them is opaque.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    /**
     * Only the y value is read: a release at or above y = 50 on the monthly screen toggles the
     * theme.
     */
    private static final Point TOGGLE_POSITION = new Point(190, 50);
    private static final int ANIMATION_DELTA_MS = 100;

    private final int width;
    private final int height;

    private Handler mHandler;
    private Context mContext;

    private ViewGroup mContentLayout;
    private FrameLayout mRootView;

    private Bitmap mMainBitmap;
    private MonthlyScene mMonthlyScene;
    private PageAnimation mPageAnimation;
    private LicenseManager mLvlMgr;

    private boolean mIsAnimation;
    private PhoneSignalStateListener mSignalListener;
    private TelephonyManager mTelMgr;

    /**
     * Starts as true so no warning shows until the license check reports a denial.
     */
    private Boolean mLicensePermission = true;

    // Receives the license check results posted by LicenseManager
    private Handler mLvlHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only 4097 changes state: permission is switched off and the current screen is
            // redrawn so its permission_denied overlay becomes visible; 4098 and 4099 are only
            // logged.
            switch (msg.what) {
                case 4097:
                    mLicensePermission = false;

                    if( mCurrentMode == SCREEN_MODE_DAILY) {
                        displayDaily();
                    } else {
                        displayMonthly();
                    }

                    break;
                case 4098:
                    Log.d("LVL Result", "error");
                    break;
                case 4099:
                    Log.d("LVL Result", "retry");
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Static so the extension service can compare this size with the host's displays before it
     * creates a control.
     */
    public static int getSupportedControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_width);
    }

    public static int getSupportedControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_height);
    }

    CalendarControlSmartWatch2(final String hostAppPackageName,
                               final Context context,
                               final Handler handler) {
        super(context, hostAppPackageName);
        // The handler schedules the page animation frames, so a control without one is rejected at
        // construction.
        if (handler == null) {
            throw new IllegalArgumentException("handler == null");
        }

        width = getSupportedControlWidth(context);
        height = getSupportedControlHeight(context);

        mContext = context;
        mHandler = handler;

        mSignalListener = new PhoneSignalStateListener();
        mTelMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is registered here and removed in onDestroy.
        mTelMgr.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        mPageAnimation = new PageAnimation();

        mLvlMgr = new LicenseManager(mContext, mLvlHandler);
        // The result arrives later as a message on mLvlHandler, possibly after a screen has
        // already been drawn.
        mLvlMgr.check();
    }

    @Override
    public void onDestroy() {
        // Stops the signal updates and license work started in the constructor.
        mTelMgr.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
        mLvlMgr.destory();
    }

    @Override
    public void onStart() {
        ResourceUtil.setScreenWidth(width);

        mIsAnimation = false;

        // Bitmap and view tree for the monthly screen are built once per start and reused by
        // displayMonthly and updateScene.
        mMainBitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        mMainBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        mRootView = new FrameLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        mContentLayout = (ViewGroup) RelativeLayout.inflate(mContext, R.layout.sw2_monthly, mRootView);
        // The view tree is never attached to a window, so it has to be measured and laid out by
        // hand before draw() renders anything.
        mContentLayout.measure(width, height);
        mContentLayout.layout(0, 0, mContentLayout.getMeasuredWidth(), mContentLayout.getMeasuredHeight());

        mMonthlyScene = new MonthlyScene(mContentLayout.findViewById(R.id.sw2_monthly_layout), mContext);

        mMonthlyScene.setWidth(width);
        mMonthlyScene.setHeight(height);
        mMonthlyScene.displayPage();

        // Fills the week-day header cells, which must exist in the inflated layout before this
        // call.
        setWeekDayView();

        // Restores the screen shown last; initDisplay treats SCREEN_MODE_UNKNOWN like monthly.
        mCurrentMode = PrefInfo.getLastScreen(mContext);
        initDisplay();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause; the two must stay paired, since Android
        // throws when a receiver that is not registered is unregistered.
        mContext.registerReceiver(audioReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // Runs on every resume, so a monthly screen is always reset to page 6.
        initDisplay();
    }

    @Override
    public void onPause() {
        mContext.unregisterReceiver(audioReceiver);
    }

    private BroadcastReceiver audioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the daily screen shows the ringer icon, so a monthly screen ignores ringer
            // changes.
            if( mCurrentMode == SCREEN_MODE_DAILY) {
                displayDaily();
            }
        }
    };

    @Override
    public void onSwipe(int direction) {

        // Swipes are ignored while a slide is in progress and on the daily screen. Pages run from
        // 0 to 11: left advances while the page is below 11, right goes back while it is above 0.
        if( mIsAnimation == false ) {
            switch (direction) {
                case Control.Intents.SWIPE_DIRECTION_LEFT:
                    if( mCurrentMode == SCREEN_MODE_MONTHLY ) {
                        if (mMonthlyScene.getCurrentPage() < 11) {
                            // The slide's first frame is drawn synchronously inside gotoNextPage;
                            // displayMonthly then refreshes the title for the new page.
                            gotoNextPage();
                            displayMonthly();
                        }
                    }
                    break;
                case Control.Intents.SWIPE_DIRECTION_RIGHT:
                    if( mCurrentMode == SCREEN_MODE_MONTHLY ) {
                        if (mMonthlyScene.getCurrentPage() > 0) {
                            gotoBeforePage();
                            displayMonthly();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void gotoBeforePage() {
        mMonthlyScene.gotoBeforePage();
        mPageAnimation.start();
    }

    private void gotoNextPage() {
        mMonthlyScene.gotoNextPage();
        mPageAnimation.start();
    }

    private int getBatterySpace() {
        IntentFilter battFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery intent returns the last broadcast
        // without subscribing.
        Intent battIntent = mContext.registerReceiver(null, battFilter);

        // Yields -1 when the extra is absent; displayDaily then picks the lowest gauge image.
        int level = battIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        return level;
    }

    @Override
    public void onTouch(ControlTouchEvent event) {
        Log.d("Calendar3", "onTouch() "  + event.getAction());

        // Only releases act. From the daily or unknown screen any tap returns to monthly. On the
        // monthly screen a tap at y <= 50 toggles the theme, and lower taps open the daily screen.
        if (event.getAction() == Control.Intents.TOUCH_ACTION_RELEASE) {
            if (mCurrentMode == SCREEN_MODE_UNKNOWN) {
                displayMonthly();
            } else if (mCurrentMode == SCREEN_MODE_DAILY) {
                displayMonthly();
            } else {
                Log.d("Calendar3", "onTouch() x = " + event.getX() + ", y = " + event.getY());
                int touchY = event.getY();
                if (touchY <= TOGGLE_POSITION.y) {
                    toggleTheme();
                    displayMonthly();
                } else {
                    displayDaily();
                }
            }
        }
    }

    private void initDisplay() {
        if(mCurrentMode == SCREEN_MODE_UNKNOWN || mCurrentMode == SCREEN_MODE_MONTHLY) {
            // Page 6 is the middle of the 0 to 11 range, leaving room to swipe both ways.
            mMonthlyScene.setCurrentPage(6);
            displayMonthly();
        } else {
            displayDaily();
        }
    }

    private void toggleTheme() {
        ResourceUtil.toggleTheme(mContext);
    }

    private void displayDaily() {
        mCurrentMode = SCREEN_MODE_DAILY;
        PrefInfo.setLastScreen(mContext, mCurrentMode);

        // Unlike the monthly screen, a new bitmap and view tree are built on every call, so each
        // draw reads fresh ringer, battery and time values.
        Bitmap background = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        background.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        RelativeLayout mainLayout =  new RelativeLayout(mContext);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        RelativeLayout bgLayout = (RelativeLayout) RelativeLayout.inflate(mContext, R.layout.sw2_daily, mainLayout);
        bgLayout.measure(width, height);
        bgLayout.layout(0, 0, bgLayout.getMeasuredWidth(), bgLayout.getMeasuredHeight());

        LinearLayout warinig = (LinearLayout) bgLayout.findViewById(R.id.permission_denied);
        if(mLicensePermission) {
            warinig.setVisibility(View.GONE);
        } else {
            warinig.setVisibility(View.VISIBLE);
        }

        ImageView themeBG = bgLayout.findViewById(R.id.sw2_daily_bg);
        themeBG.setBackgroundResource(ResourceUtil.getDailyBG(mContext));

        ImageView dayofMonthBG = bgLayout.findViewById(R.id.sw2_daily_dayofmonth);
        int dayofMonthId = ResourceUtil.getDayofMonthResId(mContext);
        dayofMonthBG.setBackgroundResource(dayofMonthId);

        ImageView dayofWeek = bgLayout.findViewById(R.id.sw2_daily_dayofweek);
        dayofWeek.setBackgroundResource(ResourceUtil.getDayofWeekResId());

        ImageView modeView = bgLayout.findViewById(R.id.sw2_daily_device_stat);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Each ringer mode picks its own icon; any other value falls back to the normal speaker
        // icon.
        if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ) {
            modeView.setBackgroundResource(R.drawable.sw2_indicator_spicker_muted);
        } else if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ) {
            modeView.setBackgroundResource(R.drawable.sw2_indicator_spicker_shake);
        } else if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ) {
            modeView.setBackgroundResource(R.drawable.sw2_indicator_spicker);
        } else {
            modeView.setBackgroundResource(R.drawable.sw2_indicator_spicker);
        }

        ImageView batteryGauge = bgLayout.findViewById(R.id.sw2_daily_device_battery);
        int batterySpace = getBatterySpace();
        // Levels map to five images: below 10 gives battery_1, 10 to 39 battery_2, 40 to 59
        // battery_3, 60 to 79 battery_4, and 80 or more battery_5; for example a level of 39 gives
        // battery_2 and 40 gives battery_3.
        if (batterySpace < 10) {
            batteryGauge.setBackgroundResource(R.drawable.sw2_battery_1);
        } else if (batterySpace >= 10 && batterySpace < 40) {
            batteryGauge.setBackgroundResource(R.drawable.sw2_battery_2);
        } else if (batterySpace >= 40 && batterySpace < 60) {
            batteryGauge.setBackgroundResource(R.drawable.sw2_battery_3);
        } else if (batterySpace >= 60 && batterySpace < 80) {
            batteryGauge.setBackgroundResource(R.drawable.sw2_battery_4);
        } else {
            batteryGauge.setBackgroundResource(R.drawable.sw2_battery_5);
        }

        // A 12-hour clock with an AM/PM marker, for example 03:07 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

        TextView time = bgLayout.findViewById(R.id.sw2_daily_current_time);
        time.setText(sdf.format(new Date()));

        Canvas canvas = new Canvas(background);
        bgLayout.draw(canvas);
        showBitmap(background);
    }

    private void displayMonthly() {
        // Draws over the previous frame in mMainBitmap without clearing it. The background view is
        // redrawn with the current theme on each call.
        mCurrentMode = SCREEN_MODE_MONTHLY;
        PrefInfo.setLastScreen(mContext, mCurrentMode);

        Canvas canvas = new Canvas(mMainBitmap);

        LinearLayout warinig = (LinearLayout) mRootView.findViewById(R.id.permission_denied);
        if(mLicensePermission) {
            warinig.setVisibility(View.GONE);
        } else {
            warinig.setVisibility(View.VISIBLE);
        }

        TextView title = mRootView.findViewById(R.id.sw2_month_title);
        title.setText(getMonthlyTitle());

        ImageView themeBG = mRootView.findViewById(R.id.sw2_monthly_bg);
        themeBG.setBackgroundResource(ResourceUtil.getMonthlyBG(mContext));
        mRootView.draw(canvas);
        showBitmap(mMainBitmap);
    }

    private String getMonthlyTitle() {
        // The year is the scene's value plus one. With a month index of 2, a Korean locale gives
        // "year.3" and any other gives "Mar.year".
        int year = mMonthlyScene.getCurrentYear() + 1;
        int month = mMonthlyScene.getCurrentMonth();

        String[] monthly = new String[12];
        monthly[0] = "Jan"; monthly[1] = "Feb"; monthly[2] = "Mar";
        monthly[3] = "Apr"; monthly[4] = "May"; monthly[5] = "Jun";
        monthly[6] = "Jul"; monthly[7] = "Aug"; monthly[8] = "Sep";
        monthly[9] = "Oct"; monthly[10] = "Nov"; monthly[11] = "Dec";

        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        String strLanguage = systemLocale.getLanguage();
        Log.d("Locale","strLanguage = " + strLanguage);

        String s;
        // Only the "ko" language uses the numeric year-first form with a one-based month; every
        // other language uses the English abbreviations.
        if(strLanguage.equals("ko")) {
            s = year + "." + (month + 1);
        } else {
            s = monthly[month] + "." + year;
        }
        return s;
    }

    private void updateScene() {
        // Fills the bitmap with black before drawing, so areas uncovered by the sliding page do
        // not keep pixels from the previous frame.
        Canvas canvas = new Canvas(mMainBitmap);
        Paint paint = new Paint();
        paint.setColor(mContext.getResources().getColor(android.R.color.black));
        canvas.drawRect(0, 0, width, height, paint);
        mRootView.draw(canvas);
        showBitmap(mMainBitmap);
    }

    private void setWeekDayView() {
        String[] weekDays = PrefInfo.getWeekList(mContext);

        for (int i = 0; i < 7; i++)  {
            // The header cells are looked up by name as week0 to week6, so the layout must define
            // all seven ids and the week list must hold at least seven entries.
            int resId = mContext.getResources().getIdentifier("week" + i, "id", "kr.co.talvavan.sw.calendar3");
            TextView view = mContentLayout.findViewById(resId);
            view.setText(weekDays[i]);
        }
    }

    private class PageAnimation implements Runnable {

        public void start() {
            mIsAnimation = true;
            run();
        }

        @Override
        public void run() {
            // Each frame covers 80% of the remaining distance. Going from 0 to a target of 100,
            // the frames reach 80, 96 and 99.2. The next step would be 0.64, which is not above 1,
            // so the scene snaps to 100 and mIsAnimation is cleared. Frames are 100 ms apart.
            float movement = (mMonthlyScene.getTargetX() - mMonthlyScene.getCurrentX()) * 0.8f;
            if (Math.abs(movement) > 1.0f) {
                mMonthlyScene.setCurrentX(mMonthlyScene.getCurrentX() + movement);

                if (mHandler != null) {
                    mHandler.postDelayed(this, ANIMATION_DELTA_MS);
                }
            } else {
                mMonthlyScene.setCurrentX(mMonthlyScene.getTargetX());
                mHandler.removeCallbacks(mPageAnimation);
                mIsAnimation = false;
            }
            // Every frame, including the last snapped one, is pushed to the watch.
            updateScene();
        }
    }

    private class PhoneSignalStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signal) {
            // Only passes the callback on; no signal value is read.
            super.onSignalStrengthsChanged(signal);
        }
    }
}
