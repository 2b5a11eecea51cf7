/*
 * Each message, whatever it holds, makes the container build its banner views from its current
 * mAdbox on this handler's thread.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class BannerInitHandler extends Handler
{
  private QuabevikBannerAd quabevikBannerAd;

  BannerInitHandler(QuabevikBannerAd quabevikBannerAd)
  {
    this.quabevikBannerAd = quabevikBannerAd;
  }

  public final void handleMessage(Message msg)
  {
    this.quabevikBannerAd.initBannerVew(this.quabevikBannerAd.mAdbox);
  }
}
