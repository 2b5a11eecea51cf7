package com.quabevik.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener
  implements DialogInterface.OnClickListener
{
  private QuabevikBrowser quabevikBrowser;

  OpenUrlClickListener(QuabevikBrowser paramQuabevikBrowser)
  {
    this.quabevikBrowser = paramQuabevikBrowser;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == -1)
    {
      try
      {
        Uri localUri = Uri.parse(this.quabevikBrowser.targetUrl);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.quabevikBrowser.startActivity(localIntent);
        return;
      }
      catch (Exception localException)
      {
        localException.getMessage();
      }
    }
  }
}
