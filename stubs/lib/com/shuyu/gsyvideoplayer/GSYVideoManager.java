// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager of the GSYVideoPlayer library (not served
// by any registry); it plays through Android's VideoView.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

/**
 * Keeps the one video that plays at a time, with the list position and tag it was started for.
 */
public class GSYVideoManager {
    /** The id of a player shown full screen in the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager instance;

    private VideoView videoView;
    private int playPosition = -22;
    private String playTag = "";
    private int pausedAt;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The list position of the playing video; negative when none plays. */
    public int getPlayPosition() {
        return playPosition;
    }

    /** The tag of the list the playing video belongs to; "" when none plays. */
    public String getPlayTag() {
        return playTag;
    }

    /** Makes videoView the playing video, stopping the one before. */
    public void setCurrentVideo(VideoView videoView, int playPosition, String playTag) {
        releaseAllVideos();
        this.videoView = videoView;
        this.playPosition = playPosition;
        this.playTag = playTag;
    }

    public static boolean isFullState(Activity activity) {
        return activity.findViewById(FULLSCREEN_ID) != null;
    }

    /** Stops the playing video. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.videoView != null) {
            manager.videoView.stopPlayback();
            manager.videoView = null;
        }
        manager.playPosition = -22;
        manager.playTag = "";
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        if (manager.videoView != null) {
            manager.pausedAt = manager.videoView.getCurrentPosition();
            manager.videoView.pause();
        }
    }

    /** Plays the video paused by onPause() on from where it stopped. */
    public static void onResume() {
        GSYVideoManager manager = instance();
        if (manager.videoView != null) {
            manager.videoView.seekTo(manager.pausedAt);
            manager.videoView.start();
        }
    }
}
