/*
 * Plays short sounds from res/raw, chosen by resource name, through one lazily created shared
 * instance. Each call makes its own MediaPlayer, which releases itself when playback ends. Several
 * sounds can therefore overlap, and the class keeps no player.
 */
package com.dordalin.android.lib.common.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

/**
 * Plays the app's short sounds, found by name in res/raw.
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private static SoundPlayer sInstance = null;

    public static synchronized SoundPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new SoundPlayer();
        }
        return sInstance;
    }

    /**
     * Plays res/raw/&lt;name&gt; once. A name with no sound resource plays nothing.
     */
    public void playByName(Context context, String name) {
        if (context == null) {
            return;
        }
        // getIdentifier returns 0 when no raw resource has this name, which the next check
        // catches.
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (resId == 0) {
            DordalinApp.debugLog(TAG, "no sound named " + name);
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        // MediaPlayer.create returns null when the player cannot be set up, and then nothing
        // plays.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
