/*
 * Hands ad clicks to the listener held by the banner container and returns its answer, or false
 * when no listener is set.
 */
package com.quabevik.main;

import com.xxx.view.AdClickListener;

final class AdClickForwarder
  implements AdClickListener
{
  private QuabevikBannerAd quabevikBannerAd;

  private AdClickForwarder(QuabevikBannerAd quabevikBannerAd)
  {
    this.quabevikBannerAd = quabevikBannerAd;
  }

  /**
   * The byte argument is ignored; it only gives package code a constructor apart from the private
   * one.
   */
  AdClickForwarder(QuabevikBannerAd quabevikBannerAd, byte unused)
  {
    this(quabevikBannerAd);
  }

  public final boolean onAdClick(String url)
  {
    if (this.quabevikBannerAd.listener != null)
      return this.quabevikBannerAd.listener.onClickAd(url);
    return false;
  }
}
