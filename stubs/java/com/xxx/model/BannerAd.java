// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): one banner of a solution.
package com.xxx.model;

/**
 * Nothing here assigns the private fields, so each getter gives 0, or null for the solution.
 */
public class BannerAd {
    public int showCount;
    private int id;
    private int width;
    private int height;
    private int duration;
    private int animationType;
    private int animationDirection;
    private int impressionMode;
    private BannerSolution solution;

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getAnimationDirection() {
        return animationDirection;
    }

    public int getImpressionMode() {
        return impressionMode;
    }

    public BannerSolution getSolution() {
        return solution;
    }
}
