/*
 * Refreshes the countdown on the current banner view, on the UI thread.
 */
package com.quabevik.main;

import com.xxx.view.AdView2;

final class CountDownTask
  implements Runnable
{
  private AdView2 bannerView;
  private BannerRotator br;

  CountDownTask(BannerRotator rotator, AdView2 bannerView)
  {
    this.br = rotator;
    this.bannerView = bannerView;
  }

  public final void run()
  {
    if ((this.br.bannerSolutions != null) && (this.br.bannerSolutions.playLimit > 0))
    {
      // values of 100000 and above carry the skip offset in seconds
      int skipSeconds = 100000;
      // With a play limit, the number shown is the whole-playlist time, (delayTime + intval) /
      // 1000 + 1 seconds. A skipCode of 100005 gives an offset of 5, so with 30 total seconds the
      // countdown view takes the container as click listener once 25 or fewer seconds remain.
      if (this.br.bannerSolutions.skipCode >= 100000)
        skipSeconds = this.br.bannerSolutions.skipCode - 100000;
      long secondsLeft = 1L + (this.br.quabevikBannerAd.delayTime + this.br.quabevikBannerAd.intval) / 1000L;
      if (secondsLeft >= 0L)
      {
        if ((this.br.quabevikBannerAd.countDownView != null) && (this.br.bannerSolutions.getTotalSeconds() - skipSeconds >= secondsLeft))
        {
          this.br.quabevikBannerAd.countDownView.setOnClickListener(this.br.quabevikBannerAd);
          this.br.quabevikBannerAd.countDownView = this.bannerView.showCountDown(secondsLeft + "");
          return;
        }
        this.br.quabevikBannerAd.countDownView = this.bannerView.showCountDown(secondsLeft + "");
      }
      return;
    }
    // Without a play limit, only the current banner's remaining seconds are shown, truncated
    // toward zero.
    this.bannerView.showCountDown(String.valueOf(this.br.quabevikBannerAd.delayTime / 1000L));
  }
}
