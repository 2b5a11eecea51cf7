package com.quabevik.main;

import android.os.Message;
import android.view.View;

final class ShowViewTask
  implements Runnable
{
  private BannerRotator br;
  private View view;

  ShowViewTask(BannerRotator paramBannerRotator, View paramView)
  {
    this.br = paramBannerRotator;
    this.view = paramView;
  }

  public final void run()
  {
    this.br.bannerView = BannerRotator.showBanner(this.br, this.br.nextBannerAd);
    Message localMessage = new Message();
    localMessage.obj = this.view;
    this.br.flipHandler.sendMessage(localMessage);
  }
}
