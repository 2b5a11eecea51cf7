package com.quabevik.main;

import com.xxx.view.VideoAdView;

final class VideoVisibilityTask
  implements Runnable
{
  private int visiblePercent;
  private BannerRotator bannerRotator;
  private VideoAdView videoAdView;

  VideoVisibilityTask(BannerRotator paramBannerRotator, int paramInt, VideoAdView paramVideoAdView)
  {
    this.bannerRotator = paramBannerRotator;
    this.visiblePercent = paramInt;
    this.videoAdView = paramVideoAdView;
  }

  public final void run()
  {
    if ((this.visiblePercent < 25) && (!this.bannerRotator.isVideoPaused))
    {
      this.videoAdView.pauseVideo();
      this.videoAdView.showPausedCover();
      this.bannerRotator.isVideoPaused = true;
    }
    while ((this.visiblePercent <= 25) || (!this.bannerRotator.isVideoPaused))
      return;
    this.videoAdView.restartVideo();
    this.bannerRotator.isVideoPaused = false;
  }
}
