package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.util.AdUtils;
import com.xxx.model.BannerAd;
import com.xxx.view.AdView2;

final class BannerFlipHandler extends Handler
{
  final BannerRotator br;

  BannerFlipHandler(BannerRotator paramBannerRotator)
  {
    this.br = paramBannerRotator;
  }

  public final void handleMessage(Message paramMessage)
  {
    try
    {
      AdView2 localAdView2 = (AdView2)paramMessage.obj;
      if (this.br.quabevikBannerAd.viewFlipper.getChildCount() >= 3)
      {
        AdView2 localAdView22 = (AdView2)this.br.quabevikBannerAd.viewFlipper.getChildAt(0);
        localAdView22.status = -1;
        if (localAdView22.hasVideo)
          localAdView22.getVideoController().removeVideo();
        this.br.quabevikBannerAd.viewFlipper.post(new RemoveViewTask(this, localAdView22));
      }
      if (this.br.nextBannerAd != null)
      {
        int i = localAdView2.getBannerAd().getAnimationType();
        int j = localAdView2.getBannerAd().getWidth() / 2;
        int k = localAdView2.getBannerAd().getHeight() / 2;
        int m = localAdView2.getBannerAd().getAnimationDirection();
        this.br.quabevikBannerAd.viewFlipper.setInAnimation(AdUtils.createAnimation(m, i, j, k));
        this.br.quabevikBannerAd.viewFlipper.setOutAnimation(AdUtils.createAnimation(-m, i, j, k));
        this.br.quabevikBannerAd.viewFlipper.showNext();
      }
      QuabevikBannerAd localQuabevikBannerAd = this.br.quabevikBannerAd;
      BannerAd localBannerAd = localAdView2.getBannerAd();
      BannerAd localBannerAd2 = (this.br.bannerView == null ? null : this.br.bannerView.getBannerAd());
      localQuabevikBannerAd.listenerSwitch(localBannerAd, localBannerAd2);
      if ((localAdView2 != null) && (localAdView2.getBannerAd().getImpressionMode() == 1))
        this.br.quabevikBannerAd.putLogToShowTimeHashMap(localAdView2.getBannerAd());
      if (this.br.bannerView != null)
      {
        if (this.br.bannerView.getBannerAd().getImpressionMode() == 0)
          this.br.quabevikBannerAd.putLogToShowTimeHashMap(this.br.bannerView.getBannerAd());
      }
      else if (localAdView2.getBannerAd().getImpressionMode() == 0)
        this.br.quabevikBannerAd.putLogToShowTimeHashMap(localAdView2.getBannerAd());
      this.br.quabevikBannerAd.checkLockSolution(this.br.bannerSolutions);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
