/*
 * Posts a log body on a background thread to the box's log server URL, with the device parameters
 * appended as a query. In mode 1 the body is the stored serverlog entry, which is deleted after a
 * non-empty answer. In other modes the body is the first execute argument, and nothing is deleted.
 * A blank body or any exception yields an empty answer.
 */
package com.quabevik.main;

import android.os.AsyncTask;
import android.util.Log;

import com.xxx.util.AdUtils;
import com.xxx.config.LogConfig;

final class LogSendTask extends AsyncTask
{
  // 1: send the stored server log, otherwise send the given text
  private int mode = 0;
  private QuabevikBannerAd quabevikBannerAd;

  public LogSendTask(QuabevikBannerAd quabevikBannerAd, int mode)
  {
    this.quabevikBannerAd = quabevikBannerAd;
    this.mode = mode;
  }

  private String sendLog(String[] texts)
  {
    try
    {
      String log = (this.mode == 1 ? LogConfig.getInstance().read("serverlog", "log") : texts[0]);
      // A null log throws here; the exception is caught, so the result is the same empty answer as
      // for a blank log.
      String body = log.trim();
      if ((body != null) && (body.length() > 0))
      {
        String url = this.quabevikBannerAd.mAdbox.logServerUrl + AdUtils.buildQuery(AdUtils.getDeviceParams(this.quabevikBannerAd.mContext));
        // The counter and the success log are updated before postData runs, so they count attempts
        // rather than confirmed sends.
        QuabevikBannerAd.TestLogSendCount = 1 + QuabevikBannerAd.TestLogSendCount;
        Log.i("SendLogToServer", "success");
        return AdUtils.postData(url, body);
      }
      return "";
    }
    catch (Exception e)
    {
      return "";
    }
  }

  protected final Object doInBackground(Object[] params)
  {
    return sendLog((String[])params);
  }

  protected final void onPostExecute(Object result)
  {
    String answer = (String)result;
    try
    {
      if ((answer.length() > 0) && (1 == this.mode))
      {
        if (LogConfig.getInstance() == null)
          return;
        LogConfig.getInstance().remove("serverlog", "log");
      }
      return;
    }
    catch (Exception e)
    {
    }
  }
}
