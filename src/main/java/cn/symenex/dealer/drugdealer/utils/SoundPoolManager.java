package cn.symenex.dealer.drugdealer.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.symenex.dealer.drugdealer.R;

/**
 * 功能：扫码提示音。The sounds are loaded once, in the order of the scan screens' players:
 * 0 = 扫码成功 (truemc), 1 = 重复 (chognfu), 2 = 不符合要求 (falsemc).
 */
public class SoundPoolManager {
    private static SoundPoolManager instance;
    private SoundPool soundPool;
    private int[] soundIds = new int[3];

    private SoundPoolManager(Context context) {
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds[0] = soundPool.load(context, R.raw.truemc, 1);
        soundIds[1] = soundPool.load(context, R.raw.chognfu, 1);
        soundIds[2] = soundPool.load(context, R.raw.falsemc, 1);
    }

    /**
     * The single instance keeps the application context, not the calling activity.
     */
    public static synchronized SoundPoolManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 播放第 index 个提示音
     */
    public void playSound(int index) {
        soundPool.play(soundIds[index], 1f, 1f, 1, 0, 1f);
    }
}
