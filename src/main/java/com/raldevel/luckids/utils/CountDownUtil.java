/*
 * Runs one countdown at a time on an Android CountDownTimer and reports days, hours, minutes and
 * seconds left to a callback. Each start overload computes the remaining milliseconds, builds a
 * new timer (cancelling any previous one), and either starts it or calls onFinish at once when the
 * end has already passed. onDestroy must be called when the owner goes away to stop pending ticks.
 */
package com.raldevel.luckids.utils;

import android.os.CountDownTimer;

public class CountDownUtil {
  private int interval = 1000;

  private CountDownTimer mTimer;

  public void start(long startTime, int durationMinute, OnCountDownCallBack callBack) {
    // Example: 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms.
    long duration = durationMinute * 60 * interval;

    // 13 位视为毫秒，否则按秒换算为毫秒
    startTime *= String.valueOf(startTime).length() == 13 ? 1 : interval;
    long endTime = startTime + duration;
    long currentTime = System.currentTimeMillis();

    long millisInFuture = endTime - currentTime;

    mTimer = getTimer(millisInFuture, interval, callBack);
    // The absolute value also ends at once when the start lies further in the future than the
    // duration.
    if(Math.abs((currentTime - startTime)) > duration) {
      if (null != callBack)
        callBack.onFinish();
    } else {
      mTimer.start();
    }

  }

  private CountDownTimer getTimer(long millisInFuture, long interval, OnCountDownCallBack callBack) {
    // A new countdown replaces the one still running.
    onDestroy();
    CountDownTimer timer = new CountDownTimer(millisInFuture, interval) {
      @Override
      public void onTick(long millisUntilFinished) {
        int giveDays = 0;//日
        int giveHours = 0;//时
        // Example: 90,061,000 ms is 90061 s, so minutes 1501 and seconds 1, then hours 25 and
        // minutes 1, then days 1 and hours 1.
        int giveMinutes = (int)(millisUntilFinished / interval / 60);//分
        int giveSeconds = (int) ((millisUntilFinished / interval) % 60);//秒
        if (giveMinutes >= 60) {
          giveHours = giveMinutes / 60;
          giveMinutes %= 60;
        }
        if (giveHours >= 24) {
          giveDays = giveHours / 24;
          giveHours %= 24;
        }

        if (null != callBack) {
          callBack.onProcess(giveDays, giveHours, giveMinutes, giveSeconds);
        }
      }

      @Override
      public void onFinish() {
        if (null != callBack)
          callBack.onFinish();
      }
    };
    return timer;
  }

  public void start(long endTime, OnCountDownCallBack callBack) {
    long currentTime = System.currentTimeMillis();
    long millisInFuture = endTime - currentTime;

    mTimer =  getTimer(millisInFuture, interval, callBack);
    if (endTime < currentTime) {
      if (null != callBack)
        callBack.onFinish();
    } else {
      mTimer.start();
    }
  }

  /**
   * Takes the current time from the caller, such as a server clock, instead of the device clock.
   */
  public void start(long endTime, long currentTime, OnCountDownCallBack callBack) {
    long millisInFuture = endTime - currentTime;

    mTimer = getTimer(millisInFuture, interval, callBack);
    if (endTime < currentTime) {
      if (null != callBack)
        callBack.onFinish();
    } else {
      mTimer.start();
    }
  }

  public interface OnCountDownCallBack {
    void onProcess(int days, int hours, int minutes, int seconds);

    void onFinish();
  }

  public void onDestroy() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
  }


}
