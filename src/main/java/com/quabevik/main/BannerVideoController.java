/*
 * Gives the container a single video control that delegates to the controller of the shown ad
 * view. init binds that controller from the first child in full-ad mode, or from the flipper's
 * current view otherwise. Until binding succeeds, every control call is a no-op and
 * isControlAvailable is false, and nothing here clears a bound controller.
 */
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

  BannerVideoController(QuabevikBannerAd quabevikBannerAd)
  {
    this.quabevikBannerAd = quabevikBannerAd;
  }

  /**
   * Returns true only on the call that binds a controller. Once one is bound, later calls return
   * false without checking again. A view without video, or a failed cast, leaves the controller
   * unbound so that init can be retried.
   */
  public final boolean init()
  {
    boolean found = false;
    if (this.adVideoController == null)
    {
      try
      {
        AdView2 adView;
        if (this.quabevikBannerAd.isfullAd)
          adView = (AdView2)this.quabevikBannerAd.getChildAt(0);
        else
          adView = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
        if ((adView != null) && (adView.hasVideo))
        {
          this.adVideoController = adView.getVideoController();
          found = true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return found;
  }

  public final boolean isControlAvailable()
  {
    return this.adVideoController != null;
  }

  public final void muteAudio()
  {
    if (this.adVideoController != null)
      this.adVideoController.muteAudio();
  }

  public final void pauseVideo()
  {
    if (this.adVideoController != null)
      this.adVideoController.pauseVideo();
  }

  /**
   * After the delegate removes its video, the children of the current flipper view are scanned in
   * order. Invisible overlays met before the first VideoAdView are made visible again. That
   * VideoAdView is paused and hidden, and the scan stops, so overlays after it are left as they
   * are.
   */
  public final void removeVideo()
  {
    if (this.adVideoController != null)
    {
      this.adVideoController.removeVideo();
      AdView2 adView = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
      for (int i = 0; i < adView.getChildCount(); i++)
      {
        View child = adView.getChildAt(i);
        if ((child instanceof VideoAdView))
        {
          ((VideoAdView)child).pauseVideo();
          child.setVisibility(View.INVISIBLE);
          return;
        }
        if ((child instanceof OverlayView) && (child.getVisibility() == View.INVISIBLE))
          child.setVisibility(View.VISIBLE);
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

  public final void setVolume(int volume)
  {
    if (this.adVideoController != null)
      this.adVideoController.setVolume(volume);
  }

  public final void unmuteAudio()
  {
    if (this.adVideoController != null)
      this.adVideoController.unmuteAudio();
  }
}
