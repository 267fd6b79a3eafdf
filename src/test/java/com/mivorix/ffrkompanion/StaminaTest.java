/*
 * Robolectric tests cover the stamina notification: StaminaTracker builds it from stored figures,
 * MainActivity's switch schedules or cancels a repeating alarm and enables or disables components,
 * AlarmReceiver reacts to the alarm and to boot, and ScreenOnOffService refreshes on screen-on.
 * All tests share the app's default SharedPreferences. Services started along the way are read
 * through startedServices, which empties the shadow's queue, so each assertion sees only the
 * services started since the previous call.
 */
package com.mivorix.ffrkompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StaminaTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The simple names of the services started since the last call, with the update action marked. */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        ShadowApplication shadow = shadowOf(app);
        for (Intent i = shadow.getNextStartedService(); i != null; i = shadow.getNextStartedService()) {
            // getShortClassName gives a name such as .StaminaTracker for a class in the app
            // package, and removing the dots leaves the simple name the assertions compare.
            String name = i.getComponent().getShortClassName().replace(".", "");
            started.add(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION.equals(i.getAction()) ? name + " update" : name);
        }
        return started;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private int enabledState(Class<?> component) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, component));
    }

    private Notification handleUpdate() {
        Intent update = new Intent(app, StaminaTracker.class).setAction(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION);
        // onHandleIntent is called directly on the test thread instead of through startService, so
        // the notification is posted before the method returns; getNotification(0) yields null if
        // nothing was posted.
        StaminaTracker tracker = Robolectric.buildIntentService(StaminaTracker.class, update).create().get();
        tracker.onHandleIntent(update);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void trackerShowsCurrentStaminaAndWhenItIsFull() {
        int now = (int) (System.currentTimeMillis() / 1000L);
        settings.edit().putInt("maxStamina", 100).putInt("serverTime", now)
                .putInt("staminaRecoveryRemainingTime", 400).putInt("staminaRecoveryTime", 180).commit();
        // No staminaNotificationRefresh is stored yet, so the tracker posts nothing.
        assertNull(handleUpdate());

        settings.edit().putLong("staminaNotificationRefresh", StaminaTracker.DEFAULT_REFRESH_INTERVAL).commit();
        // 400 seconds to full at 180 seconds per point is 2.2 points, counted as 3 missing, so 100
        // - 3 gives the expected 97.
        Notification notification = handleUpdate();
        assertEquals(app.getString(R.string.stamina_notification_title) + ": 97 / 100",
                notification.extras.getString(Notification.EXTRA_TITLE));
        // Full time is serverTime plus the 400 remaining seconds, formatted as local clock time;
        // 400 seconds also appears in the text as 0:06:40.
        String full = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date((now + 400) * 1000L));
        // A second may pass between storing the figures and the update
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        String format = app.getString(R.string.stamina_notification_full_time);
        assertTrue(text, text.equals(String.format(format, "0:06:40", full)) || text.equals(String.format(format, "0:06:39", full)));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The cancelAll above clears the earlier notification, so the null below proves that a
        // zero maximum posts nothing.
        settings.edit().putInt("maxStamina", 0).commit();
        assertNull(handleUpdate());
    }

    @Test
    public void notificationSwitchSchedulesAndCancelsTheAlarm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        // Runs the work queued on the main looper by setup and the page change before the switch
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        startedServices();
        Switch notification = (Switch) activity.findViewById(R.id.switchStaminaNotification);

        notification.setChecked(true);
        assertEquals(900000, settings.getLong("staminaNotificationRefresh", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(900000, alarm.getIntervalMs());
        // The alarm's PendingIntent must target AlarmReceiver with the stamina alarm action.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(AlarmReceiver.ACTION_STAMINA_NOTIFICATION_ALARM, fired.getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabledState(AlarmReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabledState(ScreenOnOffService.class));
        assertTrue(startedServices().contains("ScreenOnOffService"));

        notification.setChecked(false);
        // The default is -1, so reading 0 shows the switch wrote 0 rather than removing the key.
        assertEquals(0, settings.getLong("staminaNotificationRefresh", -1));
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(ScreenOnOffService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabledState(ScreenOnOffService.class));

        // With tracking off, boot still reaches the receiver, which starts the overlay service
        List<ResolveInfo> boot = app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0);
        // ScreenOnOffService is disabled, but AlarmReceiver stays enabled, so exactly one receiver
        // in the package answers boot.
        assertEquals(1, boot.size());
        assertEquals(AlarmReceiver.class.getName(), boot.get(0).activityInfo.name);
    }

    @Test
    public void alarmReceiverUpdatesOnTheAlarmAndStartsAgainAfterBoot() {
        // Broadcasts sent through the app are delivered on the main looper, so it is idled before
        // reading started services.
        app.sendBroadcast(new Intent(AlarmReceiver.ACTION_STAMINA_NOTIFICATION_ALARM).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listOf("StaminaTracker update"), startedServices());

        // An intent with no action starts nothing.
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(listOf(), startedServices());

        settings.edit().putBoolean("serviceEnabled", false).commit();
        // With serviceEnabled false, boot starts nothing.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(listOf(), startedServices());

        settings.edit().putBoolean("serviceEnabled", true)
                .putLong("staminaNotificationRefresh", StaminaTracker.DEFAULT_REFRESH_INTERVAL).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // With serviceEnabled true and an interval stored, boot starts the services in exactly
        // this order, ScreenOnOffService twice, and reschedules the alarm at the default interval.
        assertEquals(listOf("ScreenOnOffService", "StaminaTracker update", "OverlayService", "ScreenOnOffService"),
                startedServices());
        assertEquals(900000, alarms().peekNextScheduledAlarm().getIntervalMs());
    }

    /**
     * Builds an ArrayList so that List.equals compares element by element with startedServices'
     * result.
     */
    private static List<String> listOf(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    @Test
    public void screenOnRefreshesTheNotificationWhileTheServiceRuns() {
        // Creating the service, without starting it, is enough for SCREEN_ON to request an update;
        // after destroy the same broadcast starts nothing.
        ServiceController<ScreenOnOffService> controller = Robolectric.buildService(ScreenOnOffService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listOf("StaminaTracker update"), startedServices());

        controller.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listOf(), startedServices());
    }
}
