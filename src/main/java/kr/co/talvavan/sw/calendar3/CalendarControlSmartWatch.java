/*
 * Renders a calendar on a SmartWatch accessory by inflating Android layouts off-screen, drawing
 * them into one RGB_565 bitmap and sending it with showBitmap. There are two screens: a monthly
 * page set driven by MonthlyScene, and a daily page showing date images, ringer mode, battery
 * level and time. The current mode is saved through PrefInfo, so onStart and onResume reopen the
 * last screen. Touch releases switch screens or toggle the theme, and left or right swipes move
 * monthly pages while PageAnimation eases the scene's x offset through posts on the supplied
 * handler. A license check started in the constructor can clear mLicensePermission, which shows a
 * warning on both screens.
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
import android.os.Handler;
import android.os.Message;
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

/**
 * ControlExtension class. This class is used by the host application to signal certain events such
 * as key presses and user defined actions from within the control.
 */
public class CalendarControlSmartWatch extends ControlExtension {

  /** Bitmap configuration setting. */
  private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

  /** Toggle position. */
  private static final Point TOGGLE_POSITION = new Point(105, 38);

  /** Screen modes. */
  private static final int SCREEN_MODE_UNKNOWN = 0;
  /**
   * Mode values go through PrefInfo.setLastScreen and getLastScreen, so renumbering them changes
   * how a stored last screen is read back.
   */
  private static final int SCREEN_MODE_MONTHLY = 1;
  private static final int SCREEN_MODE_DAILY = 2;

  /** View update delta in ms. */
  private static final int ANIMATION_DELTA_MS = 100;

  /** Stores the Root Layout. */
  private FrameLayout mRootView;

  /** Bitmap used to show the view in the accessory. */
  private Bitmap mMainBitmap;

  /**
   * Read once from dimension resources; both the shared bitmap and every manual measure and layout
   * use this size.
   */
  private final int width;
  private final int height;

  private Context mContext;
  /**
   * Checked non-null in the constructor; PageAnimation posts its frames on it.
   */
  private Handler mHandler;

  /** Handles page change animation. */
  private PageAnimation mPageAnimation;

  /**
   * onStart and onResume overwrite this with the stored last screen before anything is drawn.
   */
  private int mCurrentMode = SCREEN_MODE_MONTHLY;

  /**
   * Created in onStart, so the display, swipe and animation paths assume onStart has already run.
   */
  private MonthlyScene mMonthlyScene;

  /**
   * Because inflate is given mRootView as parent, it returns mRootView, so this is the same frame
   * that holds the monthly layout.
   */
  private ViewGroup mContentLayout;

  /**
   * True from the start of a page animation until x reaches its target; onSwipe ignores swipes
   * while it is set.
   */
  private boolean mIsAnimation;

  /** License Verification Logic */
  private LicenseManager mLvlMgr;
  /**
   * Starts true and is only set to false by the license result handled in mLvlHandler.
   */
  private Boolean mLicensePermission = true;

  /**
   * Receives LicenseManager results by msg.what; the no-argument Handler binds to the Looper of
   * the thread that creates this control.
   */
  private Handler mLvlHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      switch (msg.what) {
        // Clears the permission flag and redraws the current screen so its permission_denied view
        // becomes visible.
        case 4097:
          mLicensePermission = false;
          if (mCurrentMode == SCREEN_MODE_DAILY) {
            displayDaily();
          } else {
            displayMonthly();
          }

          break;

        // This result and the next are only logged; the flag stays as it is, so the screens keep
        // working.
        case 4098:
          Log.d("LVL Result", "error");
          break;

        case 4099:
          Log.d("LVL Result", "retry");

          break;

      }
      // Passes the message on to the base Handler after the result is handled.
      super.dispatchMessage(msg);
    }
  };

  /**
   * Ringer changes redraw only the daily screen, since only that screen draws a ringer indicator.
   */
  private BroadcastReceiver audioReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (mCurrentMode == SCREEN_MODE_DAILY) {
        displayDaily();
      }
    }
  };

  /**
   * Create host application control instance.
   * 
   * @param hostAppPackageName The host application package name.
   * @param context The context.
   * @param handler The handler to use
   */
  CalendarControlSmartWatch(String hostAppPackageName, Context context, Handler handler) {
    // Rejects a null handler because page animation frames are posted through it.
    super(context, hostAppPackageName);
    if (handler == null) {
      throw new IllegalArgumentException("handler == null");
    }

    width = getSupportedControlWidth(context);
    height = getSupportedControlHeight(context);

    mContext = context;
    mHandler = handler;
    mPageAnimation = new PageAnimation();

    mLvlMgr = new LicenseManager(mContext, mLvlHandler);
    // The result arrives later through mLvlHandler; a result that clears permission redraws with
    // the bitmap and views made in onStart.
    mLvlMgr.check();
  }

  /**
   * Get supported control width.
   * 
   * @param context The context.
   * @return the width.
   */
  public static int getSupportedControlWidth(Context context) {
    // getDimensionPixelSize converts the dimension to whole pixels for this device.
    return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_width);
  }

  /**
   * Get supported control height.
   * 
   * @param context The context.
   * @return the height.
   */
  public static int getSupportedControlHeight(Context context) {
    return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_height);
  }

  @Override
  public void onDestroy() {
    // Releases the license manager through its method as named.
    mLvlMgr.destory();
  }

  @Override
  public void onStart() {

    // 화면크기 공유하기
    ResourceUtil.setScreenWidth(width);

    // Resets the flag so that an animation left over from before cannot keep blocking swipes.
    mIsAnimation = false;

    // Every screen is drawn into this one bitmap, so its size must match the layouts measured
    // below.
    mMainBitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
    mMainBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

    mRootView = new FrameLayout(mContext);
    mRootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    mContentLayout =
        (ViewGroup) RelativeLayout.inflate(mContext, R.layout.sw1_monthly, mRootView);

    // The views are never attached to a window, so they must be measured and laid out here or they
    // would have no size when drawn.
    mContentLayout.measure(width, height);
    mContentLayout.layout(0, 0, mContentLayout.getMeasuredWidth(),
        mContentLayout.getMeasuredHeight());

    // The scene is given the screen size and fills its page before the first monthly draw.
    mMonthlyScene = new MonthlyScene(
        mContentLayout.findViewById(R.id.sw1_monthly_layout), mContext);
    mMonthlyScene.setWidth(width);
    mMonthlyScene.setHeight(height);
    mMonthlyScene.displayPage();

    // 요일 정보를 설정한다.
    setWeekDayView();

    // 라스트 정보를 가져온다.
    mCurrentMode = PrefInfo.getLastScreen(mContext);

    // Main 화면을 초기화 한다.
    initDisplay();

  }

  /**
   * Nothing is released here; the receiver is unregistered in onPause instead.
   */
  @Override
  public void onStop() {}

  @Override
  public void onResume() {
    // Registration here is paired with unregistration in onPause.
    mContext.registerReceiver(audioReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    
    // Rereads the saved mode; initDisplay then resets a monthly view to page 6, just as onStart
    // does.
    mCurrentMode = PrefInfo.getLastScreen(mContext);
    // Main 화면을 초기화 한다.
    initDisplay();
  }

  @Override
  public void onPause() {
    mContext.unregisterReceiver(audioReceiver);
  }

  @Override
  public void onSwipe(int direction) {

    // Swipes during an animation are dropped, so the page index cannot move again before x
    // settles.
    if (!mIsAnimation) {

      switch (direction) {

        case Control.Intents.SWIPE_DIRECTION_LEFT:
          if (mCurrentMode == SCREEN_MODE_MONTHLY) {
            Log.d("Swpie", "curr page " + mMonthlyScene.getCurrentPage());
            // Pages run from 0 to 11; starting at page 6 allows five left swipes up to 11 and six
            // right swipes down to 0.
            if (mMonthlyScene.getCurrentPage() < 11) {
              // The animation draws its first frame at once, then displayMonthly updates the title
              // for the new page and redraws.
              gotoNextPage();
              displayMonthly();
            }
          }
          break;

        case Control.Intents.SWIPE_DIRECTION_RIGHT:
          if (mCurrentMode == SCREEN_MODE_MONTHLY) {
            if (mMonthlyScene.getCurrentPage() > 0) {
              gotoBeforePage();
              displayMonthly();
            }
          }
          break;
      }
    }
  }

  /**
   * 화면 빌드에 필요한 Flag 들을 초기화 한다.
   */
  private void initDisplay() {
    // Page 6 sits in the middle of the 0 to 11 range, so swipes can go either way; the daily mode
    // keeps its page.
    if (mCurrentMode == SCREEN_MODE_UNKNOWN || mCurrentMode == SCREEN_MODE_MONTHLY) {
      mMonthlyScene.setCurrentPage(6);
      displayMonthly();
    } else {
      displayDaily();
    }
  }

  /**
   * 이전 달로 이동한다.
   */
  private void gotoBeforePage() {
    mMonthlyScene.gotoBeforePage();
    mPageAnimation.start();
  }

  /**
   * 다음 달로 이동한다.
   */
  private void gotoNextPage() {
    mMonthlyScene.gotoNextPage();
    mPageAnimation.start();
  }

  /**
   * Get Battery Level.
   * 
   * @return Round Level.
   */
  private int getBatterySpace() {

    // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
    // anything.
    Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    // The raw level extra is returned as is, or -1 when it is missing; displayDaily's thresholds
    // treat it as a percentage.
    int level = batteryIntent.getIntExtra("level", -1);

    return level;

  }

  /**
   * 터치 이벤트에 대한 처리 루틴
   */
  @Override
  public void onTouch(final ControlTouchEvent event) {
    Log.d("Calendar3", "onTouch() " + event.getAction());
    // Only release events act; press and long-press events are only logged.
    if (event.getAction() == Control.Intents.TOUCH_ACTION_RELEASE) {

      // From the unknown or daily mode, any release goes back to the monthly screen.
      if (mCurrentMode == SCREEN_MODE_UNKNOWN) {
        displayMonthly();
      } else if (mCurrentMode == SCREEN_MODE_DAILY) {
        displayMonthly();
      } else {
        int y = event.getY();
        // On the monthly screen, a release at y 38 or above the top edge toggles the theme; for
        // example y 20 toggles and y 100 opens the daily screen.
        if (y <= TOGGLE_POSITION.y) {
          toggleTheme();
          displayMonthly();
        } else {
          displayDaily();
        }
      }
    }
  }

  /*
   * Toggle Theme
   */
  private void toggleTheme() {
    // displayMonthly reads the background from ResourceUtil afterwards, so the toggled theme
    // appears on the next draw.
    ResourceUtil.toggleTheme(mContext);
  }

  /**
   * Daily Screen Display Routine
   */
  private void displayDaily() {

    // The mode is saved before drawing so that onStart or onResume reopen this screen.
    mCurrentMode = SCREEN_MODE_DAILY;

    PrefInfo.setLastScreen(mContext, mCurrentMode);

    // Unlike the monthly screen, a fresh daily layout is inflated on every call.
    RelativeLayout rootView = new RelativeLayout(mContext);
    // Set the explicit layout param, otherwise the fragments will not know
    // their own size and they would not be visible
    rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

    // Inflating the layout file
    RelativeLayout daily =
        (RelativeLayout) RelativeLayout.inflate(mContext, R.layout.sw1_daily, rootView);

    // Ensure that the fragments are correctly measure and laid out.
    daily.measure(width, height);
    daily.layout(0, 0, daily.getMeasuredWidth(), daily.getMeasuredHeight());
    
    // The permission warning stays hidden unless the license result cleared the flag.
    LinearLayout warinig = (LinearLayout)daily.findViewById(R.id.permission_denied);
    if (mLicensePermission) {
      warinig.setVisibility(View.GONE);
    } else {
      warinig.setVisibility(View.VISIBLE);
    }

    // 배경이미지 처리
    ImageView bgDaily = daily.findViewById(R.id.sw1_daily_bg);
    bgDaily.setBackgroundResource(ResourceUtil.getDailyBG(mContext));

    // 일자 이미지 처리
    ImageView dayofMonthDaily = daily.findViewById(R.id.sw1_daily_dayofmonth);
    int resId = ResourceUtil.getDayofMonthResId(mContext);
    dayofMonthDaily.setBackgroundResource(resId);

    ImageView dayofWeek = daily.findViewById(R.id.sw1_daily_dayofweek);
    dayofWeek.setBackgroundResource(ResourceUtil.getDayofWeekResId());

    ImageView modeView = daily.findViewById(R.id.sw1_daily_device_stat);
    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    // Silent and vibrate get their own icons; normal or any other mode uses the plain speaker
    // icon.
    if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
      modeView.setBackgroundResource(R.drawable.sw1_indicator_spicker_muted);
    } else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
      modeView.setBackgroundResource(R.drawable.sw1_indicator_spicker_shake);
    } else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
      modeView.setBackgroundResource(R.drawable.sw1_indicator_spicker);
    } else {
      modeView.setBackgroundResource(R.drawable.sw1_indicator_spicker);
    }
    

    ImageView batteryGauge = daily.findViewById(R.id.sw1_daily_device_battery);

    /** Battery Check */
    int batterySpace = getBatterySpace();

    // Buckets: below 10, 10 to 39, 40 to 59, 60 to 79, and 80 or more; for example 45 selects
    // battery_3, and a missing level of -1 selects battery_1.
    if (batterySpace < 10) {
      batteryGauge.setBackgroundResource(R.drawable.sw1_battery_1);
    } else if (batterySpace >= 10 && batterySpace < 40) {
      batteryGauge.setBackgroundResource(R.drawable.sw1_battery_2);
    } else if (batterySpace >= 40 && batterySpace < 60) {
      batteryGauge.setBackgroundResource(R.drawable.sw1_battery_3);
    } else if (batterySpace >= 60 && batterySpace < 80) {
      batteryGauge.setBackgroundResource(R.drawable.sw1_battery_4);
    } else {
      batteryGauge.setBackgroundResource(R.drawable.sw1_battery_5);
    }

    // Twelve-hour clock with an AM/PM marker, formatted in the default locale.
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
    TextView currentTime = daily.findViewById(R.id.sw1_daily_current_time);
    currentTime.setText(sdf.format(new Date()));

    // Drawing overwrites whatever screen the shared bitmap held before; showBitmap then sends it.
    Canvas canvas = new Canvas(mMainBitmap);
    daily.draw(canvas);
    showBitmap(mMainBitmap);

  }

  /**
   * Monthly Screen
   */
  private void displayMonthly() {

    // The mode is saved first so that a reopen returns to the monthly screen.
    mCurrentMode = SCREEN_MODE_MONTHLY;

    PrefInfo.setLastScreen(mContext, mCurrentMode);

    Canvas canvas = new Canvas(mMainBitmap);
    
    // The monthly layout is reused, so only the warning, title and background are refreshed here.
    LinearLayout warinig = (LinearLayout)mRootView.findViewById(R.id.permission_denied);
    if (mLicensePermission) {
      warinig.setVisibility(View.GONE);
    } else {
      warinig.setVisibility(View.VISIBLE);
    }

    TextView title = mRootView.findViewById(R.id.sw1_month_title);
    title.setText(getMonthlyTitle());

    ImageView bgMonthly = mRootView.findViewById(R.id.sw1_monthly_bg);
    bgMonthly.setBackgroundResource(ResourceUtil.getMonthlyBG(mContext));

    mRootView.draw(canvas);
    showBitmap(mMainBitmap);
  }

  private String getMonthlyTitle() {
    int year = mMonthlyScene.getCurrentYear() + 1;
    // The month is a 0-based index: index 2 gives "Mar." followed by the year, or the year
    // followed by ".3" for Korean.
    int month = mMonthlyScene.getCurrentMonth();

    String[] Month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    // Only the language code "ko" selects the year-first numeric title.
    Locale systemLocale = mContext.getResources().getConfiguration().locale;
    String strLanguage = systemLocale.getLanguage();
    Log.d("Locale", "strLanguage = " + strLanguage);

    String sMonth;
    if (strLanguage.equals("ko")) {
      sMonth = year + "." + (month + 1);

    } else {
      sMonth = Month[month] + "." + year;
    }

    return sMonth;
  }

  /**
   * Main Routine SnapShot View
   */
  private void updateScene() {
    // Fills the bitmap with black first, so any area the layout does not paint shows black rather
    // than the previous frame.
    Canvas canvas = new Canvas(mMainBitmap);
    Paint paint = new Paint();
    paint.setColor(mContext.getResources().getColor(android.R.color.black));
    canvas.drawRect(0, 0, width, height, paint);
    mRootView.draw(canvas);
    showBitmap(mMainBitmap);
  }

  /**
   * 요일의 문자열을 설정한다.
   */
  private void setWeekDayView() {
    // The preference list needs at least seven entries; the views week0 to week6 are found by name
    // in this package.
    String[] weekdays = PrefInfo.getWeekList(mContext);

    for (int i = 0; i < 7; i++) {
      int resId = mContext.getResources().getIdentifier("week" + i, "id", "kr.co.talvavan.sw.calendar3");

      TextView textview = mContentLayout.findViewById(resId);
      textview.setText(weekdays[i]);
    }
  }

  /**
   * SnapShot Animation
   * 
   */
  private class PageAnimation implements Runnable {

    /**
     * Calendar Monthly Page 에 대한 애니메이션을 시작한다.
     */
    public void start() {
      // The flag is set before the first frame, which runs right away on the calling thread.
      mIsAnimation = true;
      run();
    }

    @Override
    public void run() {
      // Each frame moves 80% of the remaining gap: from 100 the steps are 80, 16 and 3.2, then
      // 0.64 is under 1, so x snaps to the target.
      float dX = (mMonthlyScene.getTargetX() - mMonthlyScene.getCurrentX()) * 0.8f;
      if (Math.abs(dX) > 1.0f) {
        mMonthlyScene.setCurrentX(mMonthlyScene.getCurrentX() + dX);
        // While steps stay above 1 pixel, the next frame is posted 100 ms later.
        if (mHandler != null) {
          mHandler.postDelayed(this, ANIMATION_DELTA_MS);
        }
      } else {
        // Snaps to the exact target, drops any pending frame and clears the flag so swipes are
        // accepted again.
        mMonthlyScene.setCurrentX(mMonthlyScene.getTargetX());
        mHandler.removeCallbacks(mPageAnimation);

        // 애니메이션이 끝난 후에 반드시 업데이트 해준다.
        mIsAnimation = false;
      }

      // Every frame, the final snap included, is drawn and sent.
      updateScene();
    }
  }
}
