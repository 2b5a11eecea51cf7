/*
 * On the positive dialog button only, opens the browser's targetUrl with a view intent. An
 * exception from parsing or starting the activity is swallowed, and other buttons do nothing.
 */
package com.quabevik.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener
  implements DialogInterface.OnClickListener
{
  private QuabevikBrowser quabevikBrowser;

  OpenUrlClickListener(QuabevikBrowser quabevikBrowser)
  {
    this.quabevikBrowser = quabevikBrowser;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (which == DialogInterface.BUTTON_POSITIVE)
    {
      try
      {
        Uri uri = Uri.parse(this.quabevikBrowser.targetUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.quabevikBrowser.startActivity(intent);
        return;
      }
      catch (Exception e)
      {
        e.getMessage();
      }
    }
  }
}
