/*
 * Shows the splash layout and closes itself 1.5 seconds after it starts by posting finish to a
 * Handler created in onCreate. onDestroy removes any pending finish task so it cannot fire after
 * destruction.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.dorvetec.b.ui.BaseActivity;
import com.dorvetec.send.telefonica.R;

/**
 * Simple Splash Activity that closes itself after a short delay.
 *
 */
public class SplashActivity extends BaseActivity
{

  private final Runnable finishTask = this::finish;
  private Handler handler;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Override the Screen Layout to Portrait Mode
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    setContentView(R.layout.splash_activity);

    // Created here so onStart can post to it; the no-argument Handler uses the calling main
    // thread's looper.
    handler = new Handler();
  }

  @Override
  public void onStart()
  {
    super.onStart();

    // Posted on every onStart, so a restart schedules another finish.
    handler.postDelayed(finishTask, 1500L);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    handler.removeCallbacks(finishTask);
  }
}
