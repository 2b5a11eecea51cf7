/*
 * Adds the container's close button when a message with what 0 arrives. Other codes are ignored,
 * and an exception from adding the button is swallowed.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

final class CloseButtonHandler extends Handler
{
  private QuabevikBannerAd quabevikBannerAd;

  CloseButtonHandler(QuabevikBannerAd quabevikBannerAd)
  {
    this.quabevikBannerAd = quabevikBannerAd;
  }

  public final void handleMessage(Message msg)
  {
    try
    {
      if (msg.what == 0)
        this.quabevikBannerAd.addCloseButton();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
