package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class CloseButtonHandler extends Handler
{
  private QuabevikBannerAd quabevikBannerAd;

  CloseButtonHandler(QuabevikBannerAd paramQuabevikBannerAd)
  {
    this.quabevikBannerAd = paramQuabevikBannerAd;
  }

  public final void handleMessage(Message paramMessage)
  {
    try
    {
      if (paramMessage.what == 0)
        this.quabevikBannerAd.addCloseButton();
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
