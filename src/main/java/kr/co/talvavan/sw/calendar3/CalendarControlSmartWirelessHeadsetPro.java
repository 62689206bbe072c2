/*
 * Draws one centred line on the headset's display: today's medium-style date, or the
 * permission_error string once the licence check has refused. The constructor sizes the bitmap
 * from dimension resources and starts a LicenseManager check, whose answers come back as messages
 * to mLvlHandler. onStart and onResume redraw, and the handler redraws when it clears
 * mLicensePermission. That flag is the only state the handler and displayDate share. Nothing in
 * this class sets it back to true, so a refusal lasts for the control's life.
 */
package kr.co.talvavan.sw.calendar3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

import java.text.DateFormat;
import java.util.Date;

import kr.co.talvavan.sw.calendar3.utils.LicenseManager;

/**
 * Shows today's date as one line of text on the Smart Wireless Headset pro's display.
 */
public class CalendarControlSmartWirelessHeadsetPro extends ControlExtension {

  /** Bitmap configuration setting. */
  private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

  /**
   * Fixed in the constructor; every frame is a new bitmap of exactly this size, and displayDate
   * centres the text on it.
   */
  private final int width;
  private final int height;

  private Context mContext;

  /** License Verification Logic */
  private LicenseManager mLvlMgr;
  /**
   * Starts true, so the date is drawn until an answer arrives; only case 4097 writes it, and only
   * to false.
   */
  private Boolean mLicensePermission = true;

  private Handler mLvlHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      switch (msg.what) {
        // On 4097 the permission flag turns false, and the screen is redrawn with the
        // permission_error text in place of the date.
        case 4097:
          mLicensePermission = false;
          displayDate();
          break;

        // 4098 and 4099 only log, so the flag and the screen stay as they were. LicenceTest shows
        // applicationError becoming 4098 and a RETRY refusal becoming 4099.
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
   * Create host application control instance.
   * 
   * @param hostAppPackageName The host application package name.
   * @param context The context.
   * @param handler The handler to use
   */
  CalendarControlSmartWirelessHeadsetPro(String hostAppPackageName, Context context,
      Handler handler) {
    super(context, hostAppPackageName);
    if (handler == null) {
      throw new IllegalArgumentException("handler == null");
    }

    width = getSupportedControlWidth(context);
    height = getSupportedControlHeight(context);

    mContext = context;

    // The answer arrives later, on mLvlHandler: after only a start intent, LicenceTest sees the
    // date in the first frame and the refusal in the last.
    mLvlMgr = new LicenseManager(mContext, mLvlHandler);
    mLvlMgr.check();
  }

  /**
   * Get supported control width.
   * 
   * @param context The context.
   * @return the width.
   */
  public static int getSupportedControlWidth(Context context) {
    return context.getResources().getDimensionPixelSize(R.dimen.headset_pro_control_width);
  }

  /**
   * Get supported control height.
   * 
   * @param context The context.
   * @return the height.
   */
  public static int getSupportedControlHeight(Context context) {
    return context.getResources().getDimensionPixelSize(R.dimen.headset_pro_control_height);
  }

  @Override
  public void onDestroy() {
    mLvlMgr.destory();
  }

  @Override
  public void onStart() {
    // onResume draws as well, so a start followed by a resume sends two identical frames, and a
    // pause and resume add one.
    displayDate();
  }

  @Override
  public void onResume() {
    displayDate();
  }

  /**
   * Draws today's date, or the permission error once the licence is refused, as one line.
   */
  private void displayDate() {
    Bitmap bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
    bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(mContext.getResources().getDimension(R.dimen.headset_pro_text_size));

    String text;
    if (mLicensePermission) {
      text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
    } else {
      text = mContext.getString(R.string.permission_error);
    }

    Canvas canvas = new Canvas(bitmap);
    // Align.CENTER makes x the middle. The baseline centres the text box vertically; ascent is
    // negative, so with height 36, ascent -14 and descent 4 the baseline is (36 + 14 - 4) / 2 =
    // 23, and the glyphs span 9 to 27 around 18.
    canvas.drawText(text, width / 2, (height - paint.ascent() - paint.descent()) / 2, paint);
    showBitmap(bitmap);
  }
}
