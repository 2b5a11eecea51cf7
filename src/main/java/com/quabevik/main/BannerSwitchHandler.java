package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.model.BannerAd;

final class BannerSwitchHandler extends Handler
{
  private BannerRotator br;

  BannerSwitchHandler(BannerRotator paramBannerRotator)
  {
    this.br = paramBannerRotator;
  }

  public final void handleMessage(Message paramMessage)
  {
    try
    {
      BannerAd localBannerAd = (BannerAd)paramMessage.obj;
      BannerRotator.showBanner(this.br, localBannerAd);
      if ((this.br.quabevikBannerAd.curBannerCount > 1) || (localBannerAd.getSolution().getMode() != 1))
        this.br.quabevikBannerAd.listenerSwitch(localBannerAd, null);
      if (localBannerAd.getImpressionMode() == 0)
      {
        this.br.quabevikBannerAd.isFirstPutBanner = true;
        this.br.quabevikBannerAd.putLogToShowTimeHashMap(localBannerAd);
      }
      this.br.quabevikBannerAd.checkLockSolution(this.br.bannerSolutions);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
