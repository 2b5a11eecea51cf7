/*
 * Shows the first banner, sent as the message object by the rotator when the flipper has no
 * current view. The banner is added to the flipper and then passed to listenerSwitch, unless its
 * solution has mode 1 and only one banner. It is impression-logged when its impression mode is 0,
 * and checkLockSolution runs last. Any exception is printed, and the remaining steps are skipped.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.model.BannerAd;

final class BannerSwitchHandler extends Handler
{
  private BannerRotator br;

  BannerSwitchHandler(BannerRotator rotator)
  {
    this.br = rotator;
  }

  public final void handleMessage(Message msg)
  {
    try
    {
      BannerAd bannerAd = (BannerAd)msg.obj;
      BannerRotator.showBanner(this.br, bannerAd);
      if ((this.br.quabevikBannerAd.curBannerCount > 1) || (bannerAd.getSolution().getMode() != 1))
        this.br.quabevikBannerAd.listenerSwitch(bannerAd, null);
      if (bannerAd.getImpressionMode() == 0)
      {
        this.br.quabevikBannerAd.isFirstPutBanner = true;
        this.br.quabevikBannerAd.putLogToShowTimeHashMap(bannerAd);
      }
      this.br.quabevikBannerAd.checkLockSolution(this.br.bannerSolutions);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
