// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): a rotation of banners.
package com.xxx.model;

import java.util.ArrayList;
import java.util.List;

public class BannerSolution {
    public int impressionCount;
    public int rotationCount;
    private int id;
    private int mode;
    private int index;
    private final List<BannerAd> banners = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public List<BannerAd> getBanners() {
        return banners;
    }

    public boolean isAvailable() {
        return !banners.isEmpty();
    }

    /** The banner at a position, or the current one for -1. */
    public BannerAd getBanner(int position) {
        if (banners.isEmpty()) {
            return null;
        }
        return banners.get(position < 0 ? index : position);
    }

    public void advance() {
        index = banners.isEmpty() ? 0 : (index + 1) % banners.size();
    }
}
