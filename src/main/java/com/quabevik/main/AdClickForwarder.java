package com.quabevik.main;

import com.xxx.view.AdClickListener;

final class AdClickForwarder
  implements AdClickListener
{
  private QuabevikBannerAd quabevikBannerAd;

  private AdClickForwarder(QuabevikBannerAd paramQuabevikBannerAd)
  {
    this.quabevikBannerAd = paramQuabevikBannerAd;
  }

  AdClickForwarder(QuabevikBannerAd paramQuabevikBannerAd, byte paramByte)
  {
    this(paramQuabevikBannerAd);
  }

  public final boolean onAdClick(String paramString)
  {
    if (this.quabevikBannerAd.listener != null)
      return this.quabevikBannerAd.listener.onClickAd(paramString);
    return false;
  }
}
