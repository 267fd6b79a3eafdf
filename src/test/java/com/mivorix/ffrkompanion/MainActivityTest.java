package com.mivorix.ffrkompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = PreferenceManager.getDefaultSharedPreferences(activity);
        clearStartedServices();
    }

    private void clearStartedServices() {
        ShadowApplication app = shadowOf(activity.getApplication());
        while (app.getNextStartedService() != null) {
        }
    }

    private Intent nextService() {
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    private void showTab(int position) {
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsThreeTabsAndTheCheckedServiceSwitch() throws Exception {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_title_overlay_settings), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.tab_title_proxy_settings), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.tab_title_other_settings), tabs.getTabAt(2).getText());
        assertTrue(((Switch) activity.findViewById(R.id.serviceSwitch)).isChecked());

        File script = new File(activity.getFilesDir(), "send_intent.sh");
        assertEquals(activity.getString(R.string.send_intent_script), new String(Files.readAllBytes(script.toPath())));
    }

    @Test
    public void startRunsTheServiceOnlyWithTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity allowed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OverlayService.class.getName(), nextService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(denied).getNextStartedActivity().getAction());
    }
}
