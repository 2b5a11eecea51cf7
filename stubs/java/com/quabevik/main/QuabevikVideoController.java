// Stand-in for the quabevik aggregator (com.quabevik.main): control of a video ad.
package com.quabevik.main;

public interface QuabevikVideoController {
    boolean init();

    boolean isControlAvailable();

    void muteAudio();

    void pauseVideo();

    void removeVideo();

    void restartVideo();

    void resumeVideo();

    void setVolume(int volume);

    void unmuteAudio();
}
