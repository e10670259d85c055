package cn.symenex.dealer.drugdealer.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.symenex.dealer.drugdealer.R;

/**
 * 扫码成功提示：播放提示音并振动。The player is made on first use and released by close, so it
 * is made again after the scan screen comes back from a pause.
 */
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // 音量键调节的是提示音所在的媒体音量
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(activity, R.raw.truemc);
        }
        // create 在资源无法播放时返回 null，此时只振动
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
