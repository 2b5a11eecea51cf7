// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): an ad space's solutions.
package com.xxx.model;

import java.util.ArrayList;
import java.util.List;

public class BannerSolutions {
    public int playLimit;
    public int skipCode;
    public String logServerUrl;
    private int clickMode;
    private int totalSeconds;
    private int visibilityThreshold;
    private BannerAd defaultBanner;
    private final List<BannerSolution> solutions = new ArrayList<>();

    public List<BannerSolution> getSolutions() {
        return solutions;
    }

    /** The solution at an index, or null past the end. */
    public BannerSolution getSolution(int index) {
        return index < solutions.size() ? solutions.get(index) : null;
    }

    public BannerAd getDefaultBanner() {
        return defaultBanner;
    }

    public int getClickMode() {
        return clickMode;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public int getVisibilityThreshold() {
        return visibilityThreshold;
    }
}
