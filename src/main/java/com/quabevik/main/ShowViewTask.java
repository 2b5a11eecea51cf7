/*
 * Runs on the UI thread: adds the already chosen nextBannerAd and stores the result as bannerView.
 * It then passes the previously current view to BannerFlipHandler, which animates the switch.
 */
package com.quabevik.main;

import android.os.Message;
import android.view.View;

final class ShowViewTask
  implements Runnable
{
  private BannerRotator br;
  private View view;

  ShowViewTask(BannerRotator rotator, View view)
  {
    this.br = rotator;
    this.view = view;
  }

  public final void run()
  {
    this.br.bannerView = BannerRotator.showBanner(this.br, this.br.nextBannerAd);
    Message msg = new Message();
    msg.obj = this.view;
    this.br.flipHandler.sendMessage(msg);
  }
}
