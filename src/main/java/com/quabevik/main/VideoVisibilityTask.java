/*
 * Applies one visibility sample to a video on the UI thread. Below 25 percent the video is paused
 * and covered, once; above 25 percent a video this rotator paused is restarted. So 10 pauses, 25
 * keeps the current state, and 40 restarts.
 */
package com.quabevik.main;

import com.xxx.view.VideoAdView;

final class VideoVisibilityTask
  implements Runnable
{
  private int visiblePercent;
  private BannerRotator bannerRotator;
  private VideoAdView videoAdView;

  VideoVisibilityTask(BannerRotator bannerRotator, int visiblePercent, VideoAdView videoAdView)
  {
    this.bannerRotator = bannerRotator;
    this.visiblePercent = visiblePercent;
    this.videoAdView = videoAdView;
  }

  public final void run()
  {
    if ((this.visiblePercent < 25) && (!this.bannerRotator.isVideoPaused))
    {
      this.videoAdView.pauseVideo();
      this.videoAdView.showPausedCover();
      this.bannerRotator.isVideoPaused = true;
    }
    if ((this.visiblePercent <= 25) || (!this.bannerRotator.isVideoPaused))
      return;
    this.videoAdView.restartVideo();
    this.bannerRotator.isVideoPaused = false;
  }
}
