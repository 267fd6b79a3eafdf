/*
 * Posts a notification showing estimated current stamina and the time until it is full, both
 * derived from values stored in the default preferences. Intents are handled on the IntentService
 * worker thread, and only ACTION_UPDATE_STAMINA_NOTIFICATION does any work. The stored remaining
 * recovery time is first reduced by the seconds elapsed since the stored server time, and stamina
 * is then derived from what is left.
 */
package com.mivorix.ffrkompanion;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StaminaTracker extends IntentService {
    public static final String ACTION_UPDATE_STAMINA_NOTIFICATION = "com.mivorix.ffrkompanion.action.UPDATE_STAMINA_NOTIFICATION";
    /**
     * 15 minutes in milliseconds: 1000 × 60 × 15 = 900000.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 1000 * 60 * 15;

    public StaminaTracker() {
        super("StaminaTracker");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (ACTION_UPDATE_STAMINA_NOTIFICATION.equals(action)) {
                updateNotification();
            }
        }
    }

    private void updateNotification() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        long staminaNotificationRefresh = settings.getLong("staminaNotificationRefresh", 0);
        // When the refresh setting is zero or max stamina is unknown there is nothing to show, so
        // no notification is posted.
        if (staminaNotificationRefresh == 0) {
            return;
        }
        int maxStamina = settings.getInt("maxStamina", 0);
        if (maxStamina == 0) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000L);
        int recoveryTime = settings.getInt("staminaRecoveryRemainingTime", 0);
        int rechargeRate = settings.getInt("staminaRecoveryTime", 180);
        int serverTime = settings.getInt("serverTime", now);
        // Worked example: 600 s remaining, saved at a server time 120 s ago, leaves 480 s. At the
        // default rate of 180 s, ceil(480/180) = 3 points are missing, so stamina shows max − 3
        // and the text reads 0:08:00. With no stored server time, the difference is zero.
        int timeDiff = now - serverTime;
        recoveryTime -= timeDiff;
        // Clamped so that a reading older than the full recovery shows full stamina and zero time
        // left.
        if (recoveryTime < 0) {
            recoveryTime = 0;
        }
        int currentStamina = maxStamina - (int)Math.ceil((float)recoveryTime/(float)rechargeRate);
        int hours = recoveryTime / 3600;
        int minutes = (recoveryTime % 3600) / 60;
        int seconds = recoveryTime % 60;
        String s = String.format("%d:%02d:%02d", hours, minutes, seconds);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // The seconds are widened to long before the millisecond multiply.
        Date target = new Date((now + recoveryTime) * 1000L);
        String targetText = sdf.format(target);

        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(String.format("%s: %d / %d", getString(R.string.stamina_notification_title), currentStamina, maxStamina))
        .setContentText(String.format(getString(R.string.stamina_notification_full_time), s, targetText))
        .setSmallIcon(R.mipmap.ic_launcher)
        .setProgress(maxStamina, currentStamina, false);

        Intent resultIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Tapping the notification opens MainActivity with its parent stack built, and
        // FLAG_UPDATE_CURRENT updates the existing PendingIntent for this request code rather than
        // creating a new one.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        85858,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);
        // The fixed id 0 makes each update replace the previous notification instead of adding
        // another one.
        notifyManager.notify(0, builder.build());
    }
}
