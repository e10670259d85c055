// Stand-in for com.shuyu.gsyvideoplayer.utils.GSYVideoHelper of the GSYVideoPlayer library (not
// served by any registry); it plays through Android's VideoView and MediaController.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Plays videos inside list rows with one shared player. A row hands its container to
 * addVideoPlayer(); the row whose position and tag were passed to setPlayPositionAndTag() and
 * then started with startPlay() gets the player, every other row gets its cover. The player's
 * full-screen button moves it over the whole activity; backFromFull() moves it back.
 */
public class GSYVideoHelper {
    private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Context context;
    private GSYVideoHelperBuilder builder;
    private int playPosition = -1;
    private String playTag = "NULL";
    private FrameLayout player;
    private VideoView videoView;
    private TextView titleView;
    private ViewGroup rowContainer;
    private boolean full;
    private int orientationBeforeFull;

    /** @param context the activity that shows the list */
    public GSYVideoHelper(Context context) {
        this.context = context;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    public void setPlayPositionAndTag(int playPosition, String playTag) {
        this.playPosition = playPosition;
        this.playTag = playTag;
    }

    /** The position of the row given to the player; -1 when none. */
    public int getPlayPosition() {
        return playPosition;
    }

    /** The tag given to the player; "NULL" when none. */
    public String getPlayTAG() {
        return playTag;
    }

    /**
     * Fills a row's container: the player when this row's video is playing, otherwise coverView,
     * with playBtn shown.
     */
    public void addVideoPlayer(int position, View coverView, String tag, ViewGroup container,
            View playBtn) {
        container.removeAllViews();
        GSYVideoManager manager = GSYVideoManager.instance();
        if (player != null && position == playPosition && tag.equals(playTag)
                && position == manager.getPlayPosition() && tag.equals(manager.getPlayTag())) {
            rowContainer = container;
            if (!full) {
                detach(player);
                container.addView(player, MATCH_PARENT, MATCH_PARENT);
            }
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            detach(coverView);
            container.addView(coverView);
            playBtn.setVisibility(View.VISIBLE);
        }
    }

    /** Plays the builder's url for the position and tag set last; the previous video stops. */
    public void startPlay() {
        if (player == null) {
            createPlayer();
        }
        titleView.setText(builder.videoTitle);
        GSYVideoManager.instance().setCurrentVideo(videoView, playPosition, playTag);
        videoView.setVideoURI(Uri.parse(builder.url));
        videoView.start();
    }

    /** Stops this helper's video and takes the player out of its row. */
    public void releaseVideoPlayer() {
        backFromFull();
        if (player != null) {
            detach(player);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (playPosition == manager.getPlayPosition() && playTag.equals(manager.getPlayTag())) {
            GSYVideoManager.releaseAllVideos();
        }
        playPosition = -1;
        playTag = "NULL";
    }

    /** @return true if the player was full screen and has gone back to its row */
    public boolean backFromFull() {
        if (!full) {
            return false;
        }
        Activity activity = (Activity) context;
        if (builder.hideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (builder.lockLand) {
            activity.setRequestedOrientation(orientationBeforeFull);
        }
        titleView.setVisibility(View.GONE);
        full = false;
        player.setId(View.NO_ID);
        movePlayer(rowContainer);
        return true;
    }

    private void goFull() {
        Activity activity = (Activity) context;
        if (builder.hideStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (builder.lockLand) {
            orientationBeforeFull = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        titleView.setVisibility(View.VISIBLE);
        full = true;
        player.setId(GSYVideoManager.FULLSCREEN_ID);
        movePlayer((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /** Moves the player into parent, going on from the same point of the video. */
    private void movePlayer(ViewGroup parent) {
        int at = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        detach(player);
        if (parent != null) {
            parent.addView(player, MATCH_PARENT, MATCH_PARENT);
        }
        // The VideoView reopens the video when its surface is created again in the new parent.
        videoView.seekTo(at);
        if (playing) {
            videoView.start();
        }
    }

    /** The player: the video with media controls, a title (full screen only) and a full button. */
    private void createPlayer() {
        player = new FrameLayout(context);
        player.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        player.addView(videoView,
                new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 24, 24, 24);
        titleView.setVisibility(View.GONE);
        player.addView(titleView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        TextView fullButton = new TextView(context);
        fullButton.setText("[ ]");
        fullButton.setTextColor(Color.WHITE);
        fullButton.setPadding(24, 24, 24, 24);
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (full) {
                    backFromFull();
                } else {
                    goFull();
                }
            }
        });
        player.addView(fullButton, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Player options; those this stand-in has no use for are accepted and have no effect. */
    public static class GSYVideoHelperBuilder {
        private boolean hideStatusBar;
        private boolean lockLand;
        private String videoTitle;
        private String url;

        /** Hides the status bar while full screen. */
        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        /** Turns the screen to landscape while full screen. */
        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            this.lockLand = lockLand;
            return this;
        }

        /** No effect: there is no lock button. */
        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            return this;
        }

        /** No effect: the video is streamed, not cached. */
        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            return this;
        }

        /** No effect: going full screen is never animated. */
        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            return this;
        }

        /** No effect: the player never turns with the device. */
        public GSYVideoHelperBuilder setRotateViewAuto(boolean rotateViewAuto) {
            return this;
        }

        /** No effect: no callback event of this stand-in is ever reported. */
        public GSYVideoHelperBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
