package com.dallanex.kastlesdk.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.ArrayMap;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

/**
 * Manages media notification actions such as playing notification sounds and vibrating the device.
 * Supports different types of notification actions based on the provided action codes.
 */
public class KSMediaNotificationManager {

    private static final String TAG = KSMediaNotificationManager.class.getSimpleName();
    /**
     * Created eagerly with no Context, so the system services are looked up lazily on the first
     * sendNotification call.
     */
    private static final KSMediaNotificationManager SInstance = new KSMediaNotificationManager();
    private AudioManager mAudioManager;
    private ArrayMap<Integer, MediaPlayer> mMediaPlayerMap;
    private Vibrator mVibrator;

    /**
     * Gets the singleton instance of the KSMediaNotificationManager.
     *
     * @return The singleton instance of the KSMediaNotificationManager.
     */
    public static KSMediaNotificationManager getInstance() {
        return SInstance;
    }

    /**
     * Sends a notification with the specified action code.
     * The action code determines the type of notification to be played.
     *
     * @param actionCode The action code representing the type of notification.
     */
    public synchronized void sendNotification(Context context, int actionCode) {
        if (context != null) {
            try {
                boolean isEnableSound = isSoundSettingEnabled();
                boolean isEnableVibration = isVibrationSettingEnabled();
                // The AudioManager is cached after the first lookup, and later contexts are not
                // used for it.
                if (mAudioManager == null) {
                    initializeAudioManager(context);
                }
                if (mAudioManager != null) {
                    // The ringer mode can only narrow the user preferences: vibrate mode drops
                    // sound, silent drops both, and normal keeps them as set.
                    int audioMode = mAudioManager.getRingerMode();
                    switch (audioMode) {
                        case AudioManager.RINGER_MODE_VIBRATE:
                            isEnableSound = false;
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            isEnableSound = false;
                            isEnableVibration = false;
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                        default:
                            // User already set the SettingEnable through setting.
                            break;
                    }
                    // Returns before the vibrator is looked up when neither output is allowed.
                    if (!isEnableSound && !isEnableVibration) {
                        return;
                    }
                    // Action code 7 never vibrates when sound is on and never plays a sound
                    if (isEnableVibration) {
                        if (mVibrator == null) {
                            initializeVibrator(context);
                        }
                    }
                    if (isEnableSound) {
                        if (actionCode == 7) {
                            isEnableVibration = false;
                        } else {
                            playNotificationSound(context, actionCode);
                        }
                    }
                    // For action code 7, vibration remains only when sound is disabled.
                    if (isEnableVibration) {
                        vibrateDevice();
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the caller gets no signal that nothing
                // was played.
                DallanexLogger.e(TAG, null, e);
            }
        }
    }

    /**
     * Initializes the AudioManager if needed.
     *
     */

    private synchronized void initializeAudioManager( Context context) {
        // A null context leaves mAudioManager null, so the next sendNotification tries again.
        if (context != null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Initializes the Vibrator if needed.
     *
     */
    private synchronized void initializeVibrator(Context context) {
        if (context != null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Checks if the sound notification setting is enabled based on user preferences.
     *
     * @return True if sound notification setting is enabled; otherwise, false.
     */
    private boolean isSoundSettingEnabled() {
        return KSUserPreferenceUtil.getSoundEnabled();
    }

    /**
     * Checks if the vibration notification setting is enabled based on user preferences.
     *
     * @return True if vibration notification setting is enabled; otherwise, false.
     */
    private boolean isVibrationSettingEnabled() {
        return KSUserPreferenceUtil.getVibrateEnabled();
    }

    /**
     * Gets the MediaPlayer instance associated with the specified action code.
     *
     * @param actionCode The action code representing the type of notification.
     * @return The MediaPlayer instance.
     */

    private MediaPlayer getMediaPlayer(int actionCode, Context context) {
        // Players are cached per action code and reused on later calls; nothing here releases
        // them.
        if (mMediaPlayerMap == null) {
            mMediaPlayerMap = new ArrayMap<>();
        }

        // Retrieve the media player from the map based on the action code
        MediaPlayer mediaPlayer = mMediaPlayerMap.get(actionCode);

        // Create a new media player if not found and the context is valid; only action code 3 has a sound
        if (mediaPlayer == null && context != null && actionCode == 3) {
            // Every other code returns null and nothing is cached for it. A null from
            // MediaPlayer.create is also not cached, so creation is retried on the next call.
            mediaPlayer = MediaPlayer.create(context, R.raw.sound_character_written);
        }

        // Put the media player into the map if it exists
        if (mediaPlayer != null) {
            mMediaPlayerMap.put(actionCode, mediaPlayer);
        }

        // Return the media player
        return mediaPlayer;
    }


    /**
     * Plays the appropriate notification sound based on the specified action code.
     *
     * @param actionCode The action code representing the type of notification.
     */
    private void playNotificationSound(Context context, int actionCode) {

        MediaPlayer mediaPlayer = getMediaPlayer(actionCode,context);
        // A sound that is still playing is neither restarted nor overlapped, so the repeated
        // notification is dropped.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Vibrates the device for a short duration if the vibrator is available.
     */
    private void vibrateDevice() {
        if (null != mVibrator) {
            // A single 500 ms pulse at the default amplitude. VibrationEffect needs API level 26
            // or higher.
            mVibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
