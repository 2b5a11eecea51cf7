// Stand-in for the ad SDK under the quabevik aggregator (com.xxx), which no registry serves: a
// banner click callback.
package com.xxx.view;

public interface AdClickListener {
    boolean onAdClick(String url);
}
