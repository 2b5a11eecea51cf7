package com.quabevik.main;

import android.view.View;

import com.xxx.view.AdView2;
import com.xxx.view.OverlayView;
import com.xxx.view.VideoAdView;

final class BannerVideoController
  implements QuabevikVideoController
{
  private QuabevikVideoController adVideoController;
  private QuabevikBannerAd quabevikBannerAd;

  BannerVideoController(QuabevikBannerAd paramQuabevikBannerAd)
  {
    this.quabevikBannerAd = paramQuabevikBannerAd;
  }

  public final boolean init()
  {
    boolean bool = false;
    if (this.adVideoController == null)
    {
      try
      {
        AdView2 localAdView2;
        if (this.quabevikBannerAd.isfullAd)
          localAdView2 = (AdView2)this.quabevikBannerAd.getChildAt(0);
        else
          localAdView2 = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
        if ((localAdView2 != null) && (localAdView2.hasVideo))
        {
          this.adVideoController = localAdView2.getVideoController();
          bool = true;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return bool;
  }

  public final boolean isControlAvailable()
  {
    return this.adVideoController != null;
  }

  public final void muteAudio()
  {
    QuabevikVideoController localQuabevikVideoController = this.adVideoController;
    if (localQuabevikVideoController != null)
      localQuabevikVideoController.muteAudio();
  }

  public final void pauseVideo()
  {
    if (this.adVideoController != null)
      this.adVideoController.pauseVideo();
  }

  public final void removeVideo()
  {
    if (this.adVideoController != null)
    {
      this.adVideoController.removeVideo();
      AdView2 localAdView2 = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
      for (int i = 0; i < localAdView2.getChildCount(); i++)
      {
        View localView = localAdView2.getChildAt(i);
        if ((localView instanceof VideoAdView))
        {
          ((VideoAdView)localView).pauseVideo();
          localView.setVisibility(4);
          return;
        }
        if ((localView instanceof OverlayView) && (localView.getVisibility() == 4))
          localView.setVisibility(0);
      }
    }
  }

  public final void restartVideo()
  {
    if (this.adVideoController != null)
      this.adVideoController.restartVideo();
  }

  public final void resumeVideo()
  {
    if (this.adVideoController != null)
      this.adVideoController.resumeVideo();
  }

  public final void setVolume(int paramInt)
  {
    if (this.adVideoController != null)
      this.adVideoController.setVolume(paramInt);
  }

  public final void unmuteAudio()
  {
    if (this.adVideoController != null)
      this.adVideoController.unmuteAudio();
  }
}
