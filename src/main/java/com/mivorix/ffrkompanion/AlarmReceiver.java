/*
 * Keeps the stamina notification refreshed on a repeating alarm and restores the app's services
 * after boot. scheduleStaminaAlarm reads the staminaNotificationRefresh preference. A positive
 * value enables this receiver and the ScreenOnOffService component, refreshes the notification
 * once, and sets an alarm that broadcasts ACTION_STAMINA_NOTIFICATION_ALARM back here. A value of
 * zero or less cancels that alarm and turns the components back off. onReceive passes each alarm
 * tick on to StaminaTracker; on boot it reschedules the alarm and starts OverlayService unless
 * serviceEnabled is false.
 */
package com.mivorix.ffrkompanion;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The PendingIntent in scheduleStaminaAlarm and the check in onReceive both use this string,
     * so alarm broadcasts are only recognized while the two match.
     */
    public static final String ACTION_STAMINA_NOTIFICATION_ALARM = "com.mivorix.ffrkompanion.alarms.STAMINA_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning early here keeps the equals calls below from running on a null action.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(ACTION_STAMINA_NOTIFICATION_ALARM)) {
            // Stamina notification refresh
            Intent staminaSvc = new Intent(context, StaminaTracker.class);
            staminaSvc.setAction(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION);
            // Each tick only asks StaminaTracker to redraw; AlarmManager owns the repeating
            // schedule, so nothing is rescheduled here.
            context.startService(staminaSvc);
        }
        // Reschedule alarm after reboot
        else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Reschedule stamina alarm
            scheduleStaminaAlarm(context);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            // If service is enabled, start it
            if (settings.getBoolean("serviceEnabled", true)) {
                Intent svc = new Intent(context, OverlayService.class);
                context.startService(svc);
            }

            // Start screen on/off service if stamina tracking is enabled
            long refreshInterval = settings.getLong("staminaNotificationRefresh", 0);
            // Uses the same key and default of 0 as scheduleStaminaAlarm, so the screen service
            // starts exactly when that call has just set the alarm.
            if (refreshInterval > 0) {
                Intent screenIntent = new Intent(context, ScreenOnOffService.class);
                context.startService(screenIntent);
            }
        }
    }

    /**
     * Schedule an alarm to update stamina notification
     */
    public static void scheduleStaminaAlarm(Context context) {
        // Get current notification refresh interval from settings
        long refreshInterval = PreferenceManager.getDefaultSharedPreferences(context).getLong("staminaNotificationRefresh", 0);

        // Schedule alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_STAMINA_NOTIFICATION_ALARM);
        // Request code 0 with the same component and action matches the PendingIntent registered
        // earlier, which is what lets cancel below find and remove an existing alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Set alarm if stamina tracking notification is enabled
        if (refreshInterval > 0) {
            // Components are enabled before the alarm is set, so the first broadcast finds this
            // receiver enabled.
            enableAlarmReceiver(context);

            // Update the notification now
            Intent staminaSvc = new Intent(context, StaminaTracker.class);
            staminaSvc.setAction(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION);
            context.startService(staminaSvc);

            // ELAPSED_REALTIME counts from boot and does not wake the device, so ticks that fall
            // during sleep are delivered on the next wake. The first trigger is now; after that
            // ticks come about every refreshInterval milliseconds, so 300000 gives roughly
            // five-minute ticks.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), refreshInterval, alarmIntent);
        }
        // Otherwise, cancel scheduled alarm
        else {
            // The cancel that follows runs unconditionally, so an alarm is removed even when the
            // receiver was already at its default state.
            disableAlarmReceiver(context);

            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Enable alarm receiver
     */
    private static void enableAlarmReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DEFAULT (0) and DISABLED (2) both fail this mask against ENABLED (1). The block
        // therefore runs only on the switch to enabled, and later calls skip restarting the screen
        // service.
        if ((pm.getComponentEnabledSetting(receiver) & PackageManager.COMPONENT_ENABLED_STATE_ENABLED) == 0) {
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            // ScreenOnOffService is toggled as a component too, so its enabled state follows the
            // alarm's.
            ComponentName screenReceiver = new ComponentName(context, ScreenOnOffService.class);
            pm.setComponentEnabledSetting(screenReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            // Start screen on/off service
            Intent intent = new Intent(context, ScreenOnOffService.class);
            context.startService(intent);
        }
    }

    /**
     * Disable alarm receiver
     */
    private static void disableAlarmReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Mirror of the enable check: the work runs only while this receiver is explicitly
        // enabled, so repeated calls with interval 0 only cancel the alarm.
        if ((pm.getComponentEnabledSetting(receiver) & PackageManager.COMPONENT_ENABLED_STATE_ENABLED) != 0) {
            // Stop screen on/off service
            Intent intent = new Intent(context, ScreenOnOffService.class);
            context.stopService(intent);

            // Back to the manifest's default, not disabled: the receiver must still get boot
            // completion to start the overlay service.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

            ComponentName screenReceiver = new ComponentName(context, ScreenOnOffService.class);
            // The screen component is set to fully disabled, so it stays off, including after a
            // reboot, until enableAlarmReceiver turns it back on.
            pm.setComponentEnabledSetting(screenReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
