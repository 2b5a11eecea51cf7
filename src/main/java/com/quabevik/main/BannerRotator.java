package com.quabevik.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import com.xxx.model.BannerAd;
import com.xxx.model.BannerSolution;
import com.xxx.model.BannerSolutions;
import com.xxx.view.AdView2;
import com.xxx.view.VideoAdView;

final class BannerRotator
  implements Runnable
{
  BannerAd nextBannerAd;
  AdView2 bannerView;
  final QuabevikBannerAd quabevikBannerAd;
  Handler flipHandler;
  BannerSolutions bannerSolutions;
  private Handler switchHandler;
  boolean isVideoPaused;
  private boolean isViewRuning;
  private Thread mViewThread;
  private int skipCount;
  private ArrayList skippedIds;

  public BannerRotator(QuabevikBannerAd paramQuabevikBannerAd, BannerSolutions paramBannerSolutions)
  {
    this.quabevikBannerAd = paramQuabevikBannerAd;
    this.isViewRuning = false;
    this.skipCount = 0;
    this.skippedIds = new ArrayList();
    this.switchHandler = new BannerSwitchHandler(this);
    this.flipHandler = new BannerFlipHandler(this);
    this.bannerSolutions = paramBannerSolutions;
    paramQuabevikBannerAd.bannerViewHash = new HashMap();
    this.isViewRuning = true;
    this.mViewThread = new Thread(this);
    this.mViewThread.start();
    System.out.println("start");
  }

  private static long getDelayMillis(BannerAd paramBannerAd)
  {
    long l = 1000 * paramBannerAd.getDuration();
    if (l <= 0L)
      return 5000L;
    return l;
  }

  static AdView2 showBanner(BannerRotator paramBannerRotator, BannerAd paramBannerAd)
  {
    if (paramBannerAd != null)
    {
      AdView2 adView2 = (AdView2)paramBannerRotator.quabevikBannerAd.bannerViewHash.get("" + paramBannerAd.getId());
      AdView2.setFinishHandler(paramBannerRotator.quabevikBannerAd.mFinishHandler);
      boolean bool;
      if (adView2 != null)
      {
        // a view still in use is replaced by one of two spare copies
        if (adView2.status < 0)
        {
          bool = true;
        }
        else
        {
          adView2 = (AdView2)paramBannerRotator.quabevikBannerAd.bannerViewHash.get(paramBannerAd.getId() + "copy");
          if (adView2 == null)
          {
            adView2 = new AdView2(paramBannerRotator.quabevikBannerAd.mContext, paramBannerAd, paramBannerRotator.quabevikBannerAd.mCID, paramBannerRotator.quabevikBannerAd);
            adView2.setClickListener(paramBannerRotator.quabevikBannerAd.bannerOnClickListener, paramBannerRotator.bannerSolutions.getClickMode());
            paramBannerRotator.quabevikBannerAd.bannerViewHash.put(paramBannerAd.getId() + "copy", adView2);
            bool = true;
          }
          else if (adView2.status < 0)
          {
            bool = true;
          }
          else
          {
            adView2 = (AdView2)paramBannerRotator.quabevikBannerAd.bannerViewHash.get("copy" + paramBannerAd.getId());
            if (adView2 != null)
            {
              bool = adView2.status < 0;
            }
            else
            {
              adView2 = new AdView2(paramBannerRotator.quabevikBannerAd.mContext, paramBannerAd, paramBannerRotator.quabevikBannerAd.mCID, paramBannerRotator.quabevikBannerAd);
              adView2.setClickListener(paramBannerRotator.quabevikBannerAd.bannerOnClickListener, paramBannerRotator.bannerSolutions.getClickMode());
              paramBannerRotator.quabevikBannerAd.bannerViewHash.put("copy" + paramBannerAd.getId(), adView2);
              bool = true;
            }
          }
        }
      }
      else
      {
        adView2 = new AdView2(paramBannerRotator.quabevikBannerAd.mContext, paramBannerAd, paramBannerRotator.quabevikBannerAd.mCID, paramBannerRotator.quabevikBannerAd);
        adView2.setClickListener(paramBannerRotator.quabevikBannerAd.bannerOnClickListener, paramBannerRotator.bannerSolutions.getClickMode());
        paramBannerRotator.quabevikBannerAd.bannerViewHash.put(paramBannerAd.getId() + "", adView2);
        bool = true;
      }
      adView2.setAdContainer(paramBannerRotator.quabevikBannerAd);
      if (bool)
      {
        adView2.status = 0;
        paramBannerRotator.quabevikBannerAd.viewFlipper.addView(adView2, paramBannerRotator.quabevikBannerAd.viewFlipper.getChildCount());
        adView2.getBannerAd().showCount = (1 + adView2.getBannerAd().showCount);
        BannerSolution localBannerSolution = adView2.getBannerAd().getSolution();
        localBannerSolution.impressionCount = (1 + localBannerSolution.impressionCount);
        localBannerSolution.rotationCount = (1 + localBannerSolution.rotationCount);
        paramBannerRotator.quabevikBannerAd.solutionLog(localBannerSolution);
        return adView2;
      }
    }
    return null;
  }

  private BannerAd nextBanner()
  {
    BannerSolutions localBannerSolutions = this.bannerSolutions;
    if (localBannerSolutions == null)
      return null;
    BannerSolution localBannerSolution = localBannerSolutions.getSolution(this.quabevikBannerAd.solutionIndex);
    String str = localBannerSolution + "   " + this.quabevikBannerAd.solutionIndex + "   " + this.bannerSolutions.getSolutions().size();
    if (localBannerSolution == null)
    {
      this.quabevikBannerAd.solutionIndex = 0;
      BannerAd localBannerAd = this.bannerSolutions.getDefaultBanner();
      this.quabevikBannerAd.curBannerCount = 1;
      return localBannerAd;
    }
    while (!localBannerSolution.isAvailable())
    {
      this.quabevikBannerAd.solutionIndex = (1 + this.quabevikBannerAd.solutionIndex);
      if (this.quabevikBannerAd.solutionIndex >= this.bannerSolutions.getSolutions().size())
      {
        this.quabevikBannerAd.solutionIndex = 0;
        break;
      }
      localBannerSolution = this.bannerSolutions.getSolution(this.quabevikBannerAd.solutionIndex);
    }
    BannerAd localBannerAd;
    if (localBannerSolution.isAvailable())
    {
      localBannerAd = localBannerSolution.getBanner(-1);
      localBannerSolution.advance();
    }
    else
    {
      localBannerAd = this.bannerSolutions.getDefaultBanner();
    }
    this.quabevikBannerAd.solutionIndex = (1 + this.quabevikBannerAd.solutionIndex);
    if (localBannerAd == null)
    {
      this.skippedIds.add(Integer.valueOf(localBannerSolution.getId()));
      this.skipCount = (1 + this.skipCount);
      int i = this.bannerSolutions.getSolutions().size();
      if (this.quabevikBannerAd.solutionIndex >= i)
        this.quabevikBannerAd.solutionIndex = 0;
      if (this.skipCount >= i)
      {
        this.skipCount = 0;
        return null;
      }
      localBannerAd = nextBanner();
    }
    else
      this.skipCount = 0;
    this.quabevikBannerAd.curBannerCount = localBannerSolution.getBanners().size();
    return localBannerAd;
  }

  public final void stop()
  {
    this.isViewRuning = false;
    this.mViewThread.interrupt();
  }

  public final void run()
  {
    while (this.isViewRuning)
    {
      try
      {
        if (this.quabevikBannerAd.isApplicationBroughtToBackground())
        {
          Thread.sleep(1000L);
          continue;
        }
        if (!this.quabevikBannerAd.isInit)
          this.quabevikBannerAd.isFocused = true;
        if ((this.quabevikBannerAd.getWindowVisibility() != 8) && ((!this.quabevikBannerAd.preload) || (this.quabevikBannerAd.isReadyCallback)) && (this.quabevikBannerAd.isFocused))
        {
          this.quabevikBannerAd.isInit = true;
          int i = this.quabevikBannerAd.getVisiblilityPercents();
          if ((this.quabevikBannerAd.mAdbox != null) && (this.quabevikBannerAd.mAdbox.getVisibilityThreshold() < i) && (!this.quabevikBannerAd.isManualImpression))
            this.quabevikBannerAd.canPV = true;
          if ((this.quabevikBannerAd.viewFlipper != null) && (this.quabevikBannerAd.isCheckVideoShow))
          {
            AdView2 localAdView2 = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
            if (localAdView2 != null)
            {
              for (int j = 0; j < this.quabevikBannerAd.viewFlipper.getChildCount(); j++)
              {
                AdView2 localAdView22 = (AdView2)this.quabevikBannerAd.viewFlipper.getChildAt(j);
                if ((localAdView22.hasVideo) && (!localAdView2.equals(localAdView22)))
                  localAdView22.getVideoController().pauseVideo();
              }
              int k = localAdView2.getChildCount();
              for (int m = 0; m < k; m++)
              {
                View localView = localAdView2.getChildAt(m);
                if ((localView instanceof VideoAdView))
                {
                  VideoAdView localVideoAdView = (VideoAdView)localView;
                  if (localVideoAdView != null)
                  {
                    localVideoAdView.visiblePercent = i;
                    ((Activity)this.quabevikBannerAd.mContext).runOnUiThread(new VideoVisibilityTask(this, i, localVideoAdView));
                    break;
                  }
                }
              }
            }
          }
          if ((this.quabevikBannerAd.isShown()) || (this.quabevikBannerAd.canPV))
          {
            if ((this.quabevikBannerAd.delayTime <= 0L) && (this.quabevikBannerAd.viewFlipper != null))
            {
              View localView2 = this.quabevikBannerAd.viewFlipper.getCurrentView();
              if ((this.quabevikBannerAd.mAdbox.playLimit > 0) && (this.quabevikBannerAd.mOrderedAdListener != null) && (this.quabevikBannerAd.playCount == this.quabevikBannerAd.mAdbox.playLimit))
              {
                if (this.quabevikBannerAd.mOrderedAdListener.OnOrderedFinishedListener() == 0)
                {
                  this.isViewRuning = false;
                  this.quabevikBannerAd.release();
                  return;
                }
                this.quabevikBannerAd.playCount = 0;
              }
              if (localView2 == null)
              {
                BannerAd localBannerAd = nextBanner();
                if (localBannerAd != null)
                {
                  Message localMessage2 = new Message();
                  localMessage2.obj = localBannerAd;
                  this.switchHandler.sendMessage(localMessage2);
                  this.quabevikBannerAd.delayTime = getDelayMillis(localBannerAd);
                  this.quabevikBannerAd.playCount = (1 + this.quabevikBannerAd.playCount);
                  this.quabevikBannerAd.intval = (1000 * this.bannerSolutions.getTotalSeconds() - this.quabevikBannerAd.delayTime);
                }
              }
              else
              {
                this.nextBannerAd = nextBanner();
                if (this.nextBannerAd != null)
                {
                  ((Activity)this.quabevikBannerAd.mContext).runOnUiThread(new ShowViewTask(this, localView2));
                  this.quabevikBannerAd.delayTime = getDelayMillis(this.nextBannerAd);
                  this.quabevikBannerAd.playCount = (1 + this.quabevikBannerAd.playCount);
                  this.quabevikBannerAd.intval = (this.quabevikBannerAd.intval - this.quabevikBannerAd.delayTime);
                }
              }
            }
            else if (this.quabevikBannerAd.viewFlipper != null)
            {
              AdView2 localAdView21 = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
              if (localAdView21 != null)
                ((Activity)this.quabevikBannerAd.mContext).runOnUiThread(new CountDownTask(this, localAdView21));
            }
          }
          if ((this.quabevikBannerAd.canPV) && (this.quabevikBannerAd.impressionStatus == 1) && (this.quabevikBannerAd.viewFlipper != null) && (this.quabevikBannerAd.viewFlipper.getCurrentView() != null))
            this.quabevikBannerAd.putLogToShowTimeHashMap(((AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView()).getBannerAd());
          this.quabevikBannerAd.sleep(200L);
          this.quabevikBannerAd.delayTime -= 200L;
          continue;
        }
        if ((this.quabevikBannerAd.isInit) && (!this.quabevikBannerAd.isAttachedFromWindow))
          this.isViewRuning = false;
        this.quabevikBannerAd.sleep(200L);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        this.isViewRuning = false;
      }
    }
  }
}
