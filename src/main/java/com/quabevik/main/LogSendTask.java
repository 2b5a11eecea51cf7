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

  public LogSendTask(QuabevikBannerAd paramQuabevikBannerAd, int paramInt)
  {
    this.quabevikBannerAd = paramQuabevikBannerAd;
    this.mode = paramInt;
  }

  private String sendLog(String[] paramArrayOfString)
  {
    try
    {
      String str2 = (this.mode == 1 ? LogConfig.getInstance().read("serverlog", "log") : paramArrayOfString[0]);
      String str3 = str2.trim();
      if ((str3 != null) && (str3.length() > 0))
      {
        String str4 = this.quabevikBannerAd.mAdbox.logServerUrl + AdUtils.buildQuery(AdUtils.getDeviceParams(this.quabevikBannerAd.mContext));
        QuabevikBannerAd.TestLogSendCount = 1 + QuabevikBannerAd.TestLogSendCount;
        Log.i("SendLogToServer", "success");
        return AdUtils.postData(str4, str3);
      }
      return "";
    }
    catch (Exception localException)
    {
      return "";
    }
  }

  protected final Object doInBackground(Object[] paramArrayOfString)
  {
    return sendLog((String[])paramArrayOfString);
  }

  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    try
    {
      if ((str.length() > 0) && (1 == this.mode))
      {
        if (LogConfig.getInstance() == null)
          return;
        LogConfig.getInstance().remove("serverlog", "log");
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
