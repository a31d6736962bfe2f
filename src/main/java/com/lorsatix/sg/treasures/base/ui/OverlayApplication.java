/*
 * Application class that records the package name for static access. On every API level except 22
 * it adds a view to the window manager as a toast-type window. The window cannot take focus, spans
 * the full width and sits 50 dp below the top. The window manager, layout parameters and inflater
 * are kept in static fields set once in onCreate.
 */
package com.lorsatix.sg.treasures.base.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class OverlayApplication extends Application {

  private static boolean initialized;
  private static WindowManager windowManager;
  private static WindowManager.LayoutParams layoutParams;
  private static View overlayView;
  private static LayoutInflater layoutInflater;

  private static String packageName;
  private static List<BaseActivity> tasks = new ArrayList<BaseActivity>();

  @Override
  public void onCreate() {
    super.onCreate();
    packageName = getApplicationContext().getPackageName();
    initialized = true;
    if(Build.VERSION.SDK_INT != 22){
      showOverlay();
    }
  }

  private void showOverlay() {
    float density = getResources().getDisplayMetrics().density;
    // Converts 50 dp to pixels with rounding: density 2.0 gives 50*2+0.5 = 100.5, cast to 100;
    // density 1.5 gives 75.5, cast to 75.
    int topVal = (int) (50.0f * density + 0.5f);
    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_TOAST);
    // NOT_FOCUSABLE leaves key input with the windows underneath, and WATCH_OUTSIDE_TOUCH still
    // reports touches outside the view as ACTION_OUTSIDE.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    layoutParams.format = PixelFormat.RGBA_8888;
    layoutParams.gravity = Gravity.TOP;
    layoutParams.x = 0;
    layoutParams.y = topVal;
    // Overrides the WRAP_CONTENT width given to the constructor so the window stretches across the
    // screen.
    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    windowManager.addView(overlayView, layoutParams);
  }

  /**
   * Returns null until onCreate has run.
   */
  public static String getAppPackageName() {
    return packageName;
  }
}
