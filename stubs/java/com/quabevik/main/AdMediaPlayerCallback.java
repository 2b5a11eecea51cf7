// Stand-in for the quabevik aggregator (com.quabevik.main): a video ad's player callbacks.
package com.quabevik.main;

public interface AdMediaPlayerCallback {
    void onPrepared();

    void onCompletion();
}
