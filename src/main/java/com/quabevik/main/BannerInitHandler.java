package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class BannerInitHandler extends Handler
{
  private QuabevikBannerAd quabevikBannerAd;

  BannerInitHandler(QuabevikBannerAd paramQuabevikBannerAd)
  {
    this.quabevikBannerAd = paramQuabevikBannerAd;
  }

  public final void handleMessage(Message paramMessage)
  {
    this.quabevikBannerAd.initBannerVew(this.quabevikBannerAd.mAdbox);
  }
}
