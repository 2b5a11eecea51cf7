/*
 * Completes a banner switch that ShowViewTask starts, on this handler's looper thread. The message
 * object is the view that was showing before the switch, and the rotator's bannerView is the view
 * that was just added. The handler trims the flipper's old children, animates to the new view, and
 * then reports the switch and impression logs to the container.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.util.AdUtils;
import com.xxx.view.AdView2;

final class BannerFlipHandler extends Handler
{
  final BannerRotator br;

  BannerFlipHandler(BannerRotator rotator)
  {
    this.br = rotator;
  }

  public final void handleMessage(Message msg)
  {
    try
    {
      AdView2 currentView = (AdView2)msg.obj;
      // With three or more children, the oldest child at index 0 gets status -1 so that showBanner
      // may reuse it. Its video is removed, and its detaching is posted through RemoveViewTask so
      // it runs after this handler returns.
      if (this.br.quabevikBannerAd.viewFlipper.getChildCount() >= 3)
      {
        AdView2 oldestView = (AdView2)this.br.quabevikBannerAd.viewFlipper.getChildAt(0);
        oldestView.status = -1;
        if (oldestView.hasVideo)
          oldestView.getVideoController().removeVideo();
        this.br.quabevikBannerAd.viewFlipper.post(new RemoveViewTask(this, oldestView));
      }
      if (this.br.nextBannerAd != null)
      {
        // Both animations share the previous banner's type and its centre as the pivot (a 320x50
        // banner gives 160,25). The out animation negates the direction of the in animation.
        int animationType = currentView.getBannerAd().getAnimationType();
        int centerX = currentView.getBannerAd().getWidth() / 2;
        int centerY = currentView.getBannerAd().getHeight() / 2;
        int direction = currentView.getBannerAd().getAnimationDirection();
        this.br.quabevikBannerAd.viewFlipper.setInAnimation(AdUtils.createAnimation(direction, animationType, centerX, centerY));
        this.br.quabevikBannerAd.viewFlipper.setOutAnimation(AdUtils.createAnimation(-direction, animationType, centerX, centerY));
        this.br.quabevikBannerAd.viewFlipper.showNext();
      }
      this.br.quabevikBannerAd.listenerSwitch(currentView.getBannerAd(), (this.br.bannerView == null ? null : this.br.bannerView.getBannerAd()));
      // Impression mode 1 logs the banner being replaced. Mode 0 logs the new banner, or falls
      // back to the old one when showBanner returned null.
      if ((currentView != null) && (currentView.getBannerAd().getImpressionMode() == 1))
        this.br.quabevikBannerAd.putLogToShowTimeHashMap(currentView.getBannerAd());
      if (this.br.bannerView != null)
      {
        if (this.br.bannerView.getBannerAd().getImpressionMode() == 0)
          this.br.quabevikBannerAd.putLogToShowTimeHashMap(this.br.bannerView.getBannerAd());
      }
      else if (currentView.getBannerAd().getImpressionMode() == 0)
        this.br.quabevikBannerAd.putLogToShowTimeHashMap(currentView.getBannerAd());
      this.br.quabevikBannerAd.checkLockSolution(this.br.bannerSolutions);
    }
    catch (Exception e)
    {
      // Any exception is printed, and the rest of the switch is skipped.
      e.printStackTrace();
    }
  }
}
