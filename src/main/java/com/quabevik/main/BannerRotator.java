/*
 * Rotates banners for a container on a background thread that the constructor starts. Every 200 ms
 * the loop checks background state, visibility, focus and preload readiness, and pauses videos
 * that are not current. It also counts delayTime down and, when it reaches zero, picks the next
 * banner with nextBanner. Adding and switching views is handed off: the first banner goes to
 * BannerSwitchHandler, and later ones go to ShowViewTask on the UI thread, which passes the old
 * view on to BannerFlipHandler. Those helpers share nextBannerAd, bannerView and isVideoPaused,
 * and stop ends the loop.
 */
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
  /**
   * The banner picked for the next switch. run sets it before ShowViewTask reads it, and
   * BannerFlipHandler checks it to decide whether to animate.
   */
  BannerAd nextBannerAd;
  /**
   * The view returned by the last showBanner call in ShowViewTask, or null when nothing could be
   * shown. BannerFlipHandler uses it for impression logs.
   */
  AdView2 bannerView;
  final QuabevikBannerAd quabevikBannerAd;
  Handler flipHandler;
  BannerSolutions bannerSolutions;
  private Handler switchHandler;
  /**
   * Set and cleared by VideoVisibilityTask, so a video is paused or restarted only once each time
   * it crosses the 25 percent line.
   */
  boolean isVideoPaused;
  private boolean isViewRuning;
  private Thread mViewThread;
  /**
   * Counts consecutive nextBanner results that yielded no banner. It resets on a success, or when
   * it reaches the number of solutions.
   */
  private int skipCount;
  /**
   * IDs of solutions that yielded no banner; this class only appends to it.
   */
  private ArrayList skippedIds;

  /**
   * The handlers are created on the constructing thread, so that thread needs a Looper. The view
   * cache is replaced before the loop thread starts, so views from an earlier rotator are not
   * reused.
   */
  public BannerRotator(QuabevikBannerAd quabevikBannerAd, BannerSolutions bannerSolutions)
  {
    this.quabevikBannerAd = quabevikBannerAd;
    this.isViewRuning = false;
    this.skipCount = 0;
    this.skippedIds = new ArrayList();
    this.switchHandler = new BannerSwitchHandler(this);
    this.flipHandler = new BannerFlipHandler(this);
    this.bannerSolutions = bannerSolutions;
    quabevikBannerAd.bannerViewHash = new HashMap();
    this.isViewRuning = true;
    this.mViewThread = new Thread(this);
    this.mViewThread.start();
    System.out.println("start");
  }

  /**
   * Converts the banner's duration from seconds to milliseconds, falling back to 5000 when the
   * result is not positive; duration 8 gives 8000, and 0 gives 5000.
   */
  private static long getDelayMillis(BannerAd bannerAd)
  {
    long millis = 1000 * bannerAd.getDuration();
    if (millis <= 0L)
      return 5000L;
    return millis;
  }

  /**
   * Finds or creates a view for the banner, appends it to the flipper, bumps the banner's show
   * count and its solution's impression and rotation counts, and then logs the solution. Up to
   * three views per banner id are cached, under the keys id, id+"copy" and "copy"+id, so one
   * banner can be on screen while a copy of it is added. A cached view is usable only when its
   * status is negative, and a missing key gets a new view. The method returns null for a null
   * banner or when all three views are in use.
   */
  static AdView2 showBanner(BannerRotator rotator, BannerAd bannerAd)
  {
    if (bannerAd != null)
    {
      AdView2 adView2 = (AdView2)rotator.quabevikBannerAd.bannerViewHash.get("" + bannerAd.getId());
      // The finish handler is set statically on AdView2 on every call, even when no usable view is
      // found.
      AdView2.setFinishHandler(rotator.quabevikBannerAd.mFinishHandler);
      boolean usable;
      if (adView2 != null)
      {
        // a view still in use is replaced by one of two spare copies
        if (adView2.status < 0)
        {
          usable = true;
        }
        else
        {
          adView2 = (AdView2)rotator.quabevikBannerAd.bannerViewHash.get(bannerAd.getId() + "copy");
          if (adView2 == null)
          {
            adView2 = new AdView2(rotator.quabevikBannerAd.mContext, bannerAd, rotator.quabevikBannerAd.mCID, rotator.quabevikBannerAd);
            adView2.setClickListener(rotator.quabevikBannerAd.bannerOnClickListener, rotator.bannerSolutions.getClickMode());
            rotator.quabevikBannerAd.bannerViewHash.put(bannerAd.getId() + "copy", adView2);
            usable = true;
          }
          else if (adView2.status < 0)
          {
            usable = true;
          }
          else
          {
            adView2 = (AdView2)rotator.quabevikBannerAd.bannerViewHash.get("copy" + bannerAd.getId());
            if (adView2 != null)
            {
              usable = adView2.status < 0;
            }
            else
            {
              adView2 = new AdView2(rotator.quabevikBannerAd.mContext, bannerAd, rotator.quabevikBannerAd.mCID, rotator.quabevikBannerAd);
              adView2.setClickListener(rotator.quabevikBannerAd.bannerOnClickListener, rotator.bannerSolutions.getClickMode());
              rotator.quabevikBannerAd.bannerViewHash.put("copy" + bannerAd.getId(), adView2);
              usable = true;
            }
          }
        }
      }
      else
      {
        adView2 = new AdView2(rotator.quabevikBannerAd.mContext, bannerAd, rotator.quabevikBannerAd.mCID, rotator.quabevikBannerAd);
        adView2.setClickListener(rotator.quabevikBannerAd.bannerOnClickListener, rotator.bannerSolutions.getClickMode());
        rotator.quabevikBannerAd.bannerViewHash.put(bannerAd.getId() + "", adView2);
        usable = true;
      }
      adView2.setAdContainer(rotator.quabevikBannerAd);
      if (usable)
      {
        // Status 0 marks the view as in use, so a later call for the same id moves on to a copy.
        adView2.status = 0;
        // Appends the view after all existing children.
        rotator.quabevikBannerAd.viewFlipper.addView(adView2, rotator.quabevikBannerAd.viewFlipper.getChildCount());
        adView2.getBannerAd().showCount = (1 + adView2.getBannerAd().showCount);
        BannerSolution solution = adView2.getBannerAd().getSolution();
        solution.impressionCount = (1 + solution.impressionCount);
        solution.rotationCount = (1 + solution.rotationCount);
        rotator.quabevikBannerAd.solutionLog(solution);
        return adView2;
      }
    }
    return null;
  }

  /**
   * Scans forward from the container's solutionIndex for an available solution, takes its current
   * banner and advances it, then moves solutionIndex past it for the next call. An index with no
   * solution resets to 0 and returns the default banner, with curBannerCount set to 1. A solution
   * with no banner is recorded as skipped and the method recurses. After as many consecutive skips
   * as there are solutions it returns null; for example, with three empty solutions the third call
   * returns null.
   */
  private BannerAd nextBanner()
  {
    if (this.bannerSolutions == null)
      return null;
    BannerSolution solution = this.bannerSolutions.getSolution(this.quabevikBannerAd.solutionIndex);
    if (solution == null)
    {
      this.quabevikBannerAd.solutionIndex = 0;
      BannerAd bannerAd = this.bannerSolutions.getDefaultBanner();
      this.quabevikBannerAd.curBannerCount = 1;
      return bannerAd;
    }
    // The scan only runs from the current index to the end of the list. On reaching the end the
    // index resets to 0, and the last unavailable solution stays selected, so the default banner
    // is used below.
    while (!solution.isAvailable())
    {
      this.quabevikBannerAd.solutionIndex = (1 + this.quabevikBannerAd.solutionIndex);
      if (this.quabevikBannerAd.solutionIndex >= this.bannerSolutions.getSolutions().size())
      {
        this.quabevikBannerAd.solutionIndex = 0;
        break;
      }
      solution = this.bannerSolutions.getSolution(this.quabevikBannerAd.solutionIndex);
    }
    BannerAd bannerAd;
    if (solution.isAvailable())
    {
      bannerAd = solution.getBanner(-1);
      solution.advance();
    }
    else
    {
      bannerAd = this.bannerSolutions.getDefaultBanner();
    }
    // The index advances even when the default banner was taken.
    this.quabevikBannerAd.solutionIndex = (1 + this.quabevikBannerAd.solutionIndex);
    if (bannerAd == null)
    {
      this.skippedIds.add(Integer.valueOf(solution.getId()));
      this.skipCount = (1 + this.skipCount);
      int solutionCount = this.bannerSolutions.getSolutions().size();
      if (this.quabevikBannerAd.solutionIndex >= solutionCount)
        this.quabevikBannerAd.solutionIndex = 0;
      if (this.skipCount >= solutionCount)
      {
        this.skipCount = 0;
        return null;
      }
      bannerAd = nextBanner();
    }
    else
      this.skipCount = 0;
    // BannerSwitchHandler reads curBannerCount. After a recursive call, this line sets it from
    // this frame's solution.
    this.quabevikBannerAd.curBannerCount = solution.getBanners().size();
    return bannerAd;
  }

  /**
   * Clearing the flag ends the loop after its current pass. The interrupt breaks a pending
   * Thread.sleep, and the loop catches that exception, which also stops it.
   */
  public final void stop()
  {
    this.isViewRuning = false;
    this.mViewThread.interrupt();
  }

  /**
   * Any exception in a pass is printed and stops the rotator for good.
   */
  public final void run()
  {
    while (this.isViewRuning)
    {
      try
      {
        // While the app is in the background, the loop only idles in one-second steps.
        if (this.quabevikBannerAd.isApplicationBroughtToBackground())
        {
          Thread.sleep(1000L);
          continue;
        }
        // Before the first visible pass, focus is forced on so the first banner does not wait for
        // a focus change.
        if (!this.quabevikBannerAd.isInit)
          this.quabevikBannerAd.isFocused = true;
        // A pass runs only when the container is not GONE, preload is off or the ready callback
        // has arrived, and the container has focus. After that, isInit stays true.
        if ((this.quabevikBannerAd.getWindowVisibility() != View.GONE) && ((!this.quabevikBannerAd.preload) || (this.quabevikBannerAd.isReadyCallback)) && (this.quabevikBannerAd.isFocused))
        {
          this.quabevikBannerAd.isInit = true;
          int visiblePercent = this.quabevikBannerAd.getVisiblilityPercents();
          // canPV turns on when visibility exceeds the box threshold and impressions are not
          // manual; with threshold 50, a value of 60 percent turns it on. Nothing here turns it
          // off.
          if ((this.quabevikBannerAd.mAdbox != null) && (this.quabevikBannerAd.mAdbox.getVisibilityThreshold() < visiblePercent) && (!this.quabevikBannerAd.isManualImpression))
            this.quabevikBannerAd.canPV = true;
          // Videos in every non-current child are paused. In the current view, the first
          // VideoAdView child gets the visible percent and a VideoVisibilityTask on the UI thread.
          if ((this.quabevikBannerAd.viewFlipper != null) && (this.quabevikBannerAd.isCheckVideoShow))
          {
            AdView2 currentView = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
            if (currentView != null)
            {
              for (int index = 0; index < this.quabevikBannerAd.viewFlipper.getChildCount(); index++)
              {
                AdView2 child = (AdView2)this.quabevikBannerAd.viewFlipper.getChildAt(index);
                if ((child.hasVideo) && (!currentView.equals(child)))
                  child.getVideoController().pauseVideo();
              }
              int childCount = currentView.getChildCount();
              for (int index = 0; index < childCount; index++)
              {
                View childView = currentView.getChildAt(index);
                if ((childView instanceof VideoAdView))
                {
                  VideoAdView videoAdView = (VideoAdView)childView;
                  if (videoAdView != null)
                  {
                    videoAdView.visiblePercent = visiblePercent;
                    ((Activity)this.quabevikBannerAd.mContext).runOnUiThread(new VideoVisibilityTask(this, visiblePercent, videoAdView));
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
              View currentView = this.quabevikBannerAd.viewFlipper.getCurrentView();
              // Once a set play limit is reached, the ordered listener decides what happens. If it
              // returns 0, the loop stops and the container is released; otherwise playCount
              // resets and rotation goes on.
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
              // No current view means this is the first banner, which is shown through
              // switchHandler. intval becomes the playlist time left after this banner; a 30 s
              // total with a 5 s banner gives 25000.
              if (currentView == null)
              {
                BannerAd bannerAd = nextBanner();
                if (bannerAd != null)
                {
                  Message msg = new Message();
                  msg.obj = bannerAd;
                  this.switchHandler.sendMessage(msg);
                  this.quabevikBannerAd.delayTime = getDelayMillis(bannerAd);
                  this.quabevikBannerAd.playCount = (1 + this.quabevikBannerAd.playCount);
                  this.quabevikBannerAd.intval = (1000 * this.bannerSolutions.getTotalSeconds() - this.quabevikBannerAd.delayTime);
                }
              }
              else
              {
                // Later banners are chosen here and added by ShowViewTask on the UI thread. intval
                // drops by each banner's delay, so delayTime + intval stays the playlist time
                // left, which CountDownTask shows.
                this.nextBannerAd = nextBanner();
                if (this.nextBannerAd != null)
                {
                  ((Activity)this.quabevikBannerAd.mContext).runOnUiThread(new ShowViewTask(this, currentView));
                  this.quabevikBannerAd.delayTime = getDelayMillis(this.nextBannerAd);
                  this.quabevikBannerAd.playCount = (1 + this.quabevikBannerAd.playCount);
                  this.quabevikBannerAd.intval = (this.quabevikBannerAd.intval - this.quabevikBannerAd.delayTime);
                }
              }
            }
            else if (this.quabevikBannerAd.viewFlipper != null)
            {
              // While the current banner still has time, its countdown is refreshed on the UI
              // thread on every pass.
              AdView2 currentView = (AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView();
              if (currentView != null)
                ((Activity)this.quabevikBannerAd.mContext).runOnUiThread(new CountDownTask(this, currentView));
            }
          }
          // With impressionStatus 1, the current banner is logged on every pass while canPV holds.
          if ((this.quabevikBannerAd.canPV) && (this.quabevikBannerAd.impressionStatus == 1) && (this.quabevikBannerAd.viewFlipper != null) && (this.quabevikBannerAd.viewFlipper.getCurrentView() != null))
            this.quabevikBannerAd.putLogToShowTimeHashMap(((AdView2)this.quabevikBannerAd.viewFlipper.getCurrentView()).getBannerAd());
          // delayTime only falls during visible passes, by 200 each, so a 5000 ms banner switches
          // after about 25 of them.
          this.quabevikBannerAd.sleep(200L);
          this.quabevikBannerAd.delayTime -= 200L;
          continue;
        }
        // After init, detaching from the window ends the loop; before init the loop keeps waiting.
        if ((this.quabevikBannerAd.isInit) && (!this.quabevikBannerAd.isAttachedFromWindow))
          this.isViewRuning = false;
        this.quabevikBannerAd.sleep(200L);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.isViewRuning = false;
      }
    }
  }
}
