/*
 * Robolectric tests that drive MainActivity through its real views and check two results: the
 * values in the default SharedPreferences and the intents sent with startService, read one at a
 * time from the application shadow. setUp grants the overlay permission, builds the activity and
 * drains the intents from startup, so each test sees only the intents it causes. Tabs other than
 * the first are brought up through the ViewPager, with the main looper idled before their views
 * are looked up.
 */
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
        // This must come before buildActivity, because the activity checks the permission while
        // starting, and without it no service start is queued.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = PreferenceManager.getDefaultSharedPreferences(activity);
        clearStartedServices();
    }

    private void clearStartedServices() {
        ShadowApplication app = shadowOf(activity.getApplication());
        // getNextStartedService removes the intent it returns, so the empty loop body just drains
        // the queue until null.
        while (app.getNextStartedService() != null) {
        }
    }

    private Intent nextService() {
        // Returns null once the queue is empty, which the tests use to prove that no intent was
        // sent.
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    private void showTab(int position) {
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(position);
        // Idling runs the pending main-thread work, so the page change is finished before views on
        // that page are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsThreeTabsAndTheCheckedServiceSwitch() throws Exception {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        // Titles are compared against string resources, so the check holds in whatever locale the
        // runner uses.
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_title_overlay_settings), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.tab_title_proxy_settings), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.tab_title_other_settings), tabs.getTabAt(2).getText());
        assertTrue(((Switch) activity.findViewById(R.id.serviceSwitch)).isChecked());

        // Startup writes the send_intent_script string resource to send_intent.sh in the files
        // directory, and the bytes must match exactly.
        File script = new File(activity.getFilesDir(), "send_intent.sh");
        assertEquals(activity.getString(R.string.send_intent_script), new String(Files.readAllBytes(script.toPath())));
    }

    @Test
    public void startRunsTheServiceOnlyWithTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity allowed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permission, the first start queued by a new activity targets OverlayService.
        assertEquals(OverlayService.class.getName(), nextService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission no service is started, and the activity opens the system
        // overlay-permission screen instead.
        assertNull(nextService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(denied).getNextStartedActivity().getAction());
    }

    @Test
    public void serviceSwitchStoresItsStateAndStopsOrStartsTheService() {
        Switch serviceSwitch = (Switch) activity.findViewById(R.id.serviceSwitch);
        serviceSwitch.setChecked(false);
        // The default of true makes this check fail if the switch wrote nothing.
        assertFalse(settings.getBoolean("serviceEnabled", true));
        // Unchecking sends the stop action to the service.
        assertEquals(OverlayService.ACTION_STOP, nextService().getAction());

        serviceSwitch.setChecked(true);
        // The default is flipped to false for the same reason, so only a real write of true
        // passes.
        assertTrue(settings.getBoolean("serviceEnabled", false));
        Intent start = nextService();
        assertEquals(OverlayService.class.getName(), start.getComponent().getClassName());
        // Checking again sends a plain start whose action is null, not a dedicated start action.
        assertNull(start.getAction());
    }

    @Test
    public void overlayTabStoresAndSendsEachValue() {
        EditText height = (EditText) activity.findViewById(R.id.editTextOverlayHeight);
        SeekBar heightBar = (SeekBar) activity.findViewById(R.id.seekBarOverlayHeight);
        height.setText("30");
        // Typing 30 moves the bar to 30 and stores 30 / 100 = 0.30 as a fraction.
        assertEquals(30, heightBar.getProgress());
        assertEquals(0.30f, settings.getFloat("overlayHeight", 0), 0.0001f);
        Intent sent = nextService();
        // The same fraction goes to the service as an OVERLAY_HEIGHT_CHANGED intent.
        assertEquals(OverlayService.ACTION_OVERLAY_HEIGHT_CHANGED, sent.getAction());
        assertEquals(0.3f, sent.getFloatExtra(OverlayService.EXTRA_OVERLAY_HEIGHT, 0), 0.0001f);

        // An emptied field changes nothing
        height.setText("");
        assertEquals(30, heightBar.getProgress());
        assertEquals(0.30f, settings.getFloat("overlayHeight", 0), 0.0001f);
        assertNull(nextService());

        // A number past either end of the bar is stored and sent as the bar shows it
        height.setText("150");
        // 150 is clamped to the top of the bar, 100, so 100 / 100 = 1.0 is stored and sent.
        assertEquals(1f, settings.getFloat("overlayHeight", 0), 0.0001f);
        assertEquals(1f, nextService().getFloatExtra(OverlayService.EXTRA_OVERLAY_HEIGHT, 0), 0.0001f);
        ((EditText) activity.findViewById(R.id.editTextOverlayOpacity)).setText("-5");
        // -5 clamps to 0. The default of -1 makes a missing write fail, since a stored 0 is the
        // expected value.
        assertEquals(0f, settings.getFloat("overlayOpacity", -1), 0.0001f);

        // A seek bar moved by hand writes its field
        SeekBar widthBar = (SeekBar) activity.findViewById(R.id.seekBarOverlayWidth);
        // The listener is called directly with fromUser true, as a drag would call it. The field
        // then reads 55 and 55 / 100 = 0.55 is stored.
        shadowOf(widthBar).getOnSeekBarChangeListener().onProgressChanged(widthBar, 55, true);
        assertEquals("55", ((EditText) activity.findViewById(R.id.editTextOverlayWidth)).getText().toString());
        assertEquals(0.55f, settings.getFloat("overlayWidth", 0), 0.0001f);

        Switch compact = (Switch) activity.findViewById(R.id.switchCompactDrops);
        // Compact drops and button size are changed first, so the reset below has values to undo.
        compact.setChecked(true);
        assertTrue(settings.getBoolean("compactDrops", false));
        ((EditText) activity.findViewById(R.id.editTextOverlayButtonSize)).setText("70");
        // The intents from those changes are drained, so the loop below sees only the reset's
        // intents.
        clearStartedServices();

        activity.findViewById(R.id.buttonDefaultOverlaySettings).performClick();
        // The reset writes height 15, width 100, opacity 90 and button size 48 to the fields,
        // moves the bars to match and turns compact drops off.
        assertEquals("15", height.getText().toString());
        assertEquals("100", ((EditText) activity.findViewById(R.id.editTextOverlayWidth)).getText().toString());
        assertEquals("90", ((EditText) activity.findViewById(R.id.editTextOverlayOpacity)).getText().toString());
        assertEquals("48", ((EditText) activity.findViewById(R.id.editTextOverlayButtonSize)).getText().toString());
        assertEquals(15, heightBar.getProgress());
        assertEquals(48, ((SeekBar) activity.findViewById(R.id.seekBarOverlayButtonSize)).getProgress());
        assertFalse(compact.isChecked());
        assertFalse(settings.getBoolean("compactDrops", true));
        Intent last = null;
        // The reset sends one intent per setting. The loop walks them all, and any width intent
        // must carry 100 / 100 = 1.0.
        for (Intent i = nextService(); i != null; i = nextService()) {
            last = i;
            if (OverlayService.ACTION_OVERLAY_WIDTH_CHANGED.equals(i.getAction())) {
                assertEquals(1f, i.getFloatExtra(OverlayService.EXTRA_OVERLAY_WIDTH, 0), 0.0001f);
            }
        }
        // The button size intent must come last and carry 48.
        assertEquals(OverlayService.ACTION_OVERLAY_BUTTON_SIZE_CHANGED, last.getAction());
        assertEquals(48, last.getIntExtra(OverlayService.EXTRA_OVERLAY_BUTTON_SIZE, 0));
    }

    @Test
    public void proxyTabStoresAValidPortAndRestartsTheService() {
        showTab(1);
        EditText port = (EditText) activity.findViewById(R.id.editTextProxyPort);
        // The field starts at the default 8081 because nothing is stored yet.
        assertEquals("8081", port.getText().toString());
        port.setText("");
        // An empty field and 70000 are both rejected, so the stored port stays 8081 and no intent
        // is queued.
        port.setText("70000");
        assertEquals(8081, settings.getInt("proxyPort", 8081));
        assertNull(nextService());

        // setText replaces the text in one change, so only the whole value 9090 is checked, not
        // each digit as with typing.
        port.setText("9090");
        assertEquals(9090, settings.getInt("proxyPort", 8081));
        // A valid port restarts the service: the stop first, then a start with no action.
        assertEquals(OverlayService.ACTION_STOP, nextService().getAction());
        assertNull(nextService().getAction());
    }

    @Test
    public void otherTabStoresTheSettingsAndRebuildsTheScreenInANewLanguage() {
        showTab(2);
        ((EditText) activity.findViewById(R.id.editTextPartyUrl)).setText("http://example.org/party");
        // The party URL is stored under partyCallbackURL as it is typed, and the timer switch
        // under injectTimer.
        assertEquals("http://example.org/party", settings.getString("partyCallbackURL", ""));
        ((Switch) activity.findViewById(R.id.switchInjectTimer)).setChecked(true);
        assertTrue(settings.getBoolean("injectTimer", false));

        // The selection made on opening changes nothing
        assertFalse(settings.contains("localeOverride"));
        assertFalse(activity.isFinishing());

        Spinner language = (Spinner) activity.findViewById(R.id.spinnerLanguage);
        // Index 2 of the language spinner is stored as "es". Idling delivers the selection
        // callback.
        language.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("es", settings.getString("localeOverride", ""));
        // The new language restarts the service with a stop and then a plain start, and the
        // activity finishes itself.
        assertEquals(OverlayService.ACTION_STOP, nextService().getAction());
        assertNull(nextService().getAction());
        assertTrue(activity.isFinishing());

        // The activity started in its place is built from that intent. Its tab titles come out in
        // Spanish, so the stored locale is applied when the activity is created.
        Intent refresh = shadowOf(activity).getNextStartedActivity();
        MainActivity spanish = Robolectric.buildActivity(MainActivity.class, refresh).setup().get();
        TabLayout tabs = (TabLayout) spanish.findViewById(R.id.main_tabs);
        assertEquals("Superposici\u00F3n", tabs.getTabAt(0).getText());
        assertEquals("Otros", tabs.getTabAt(2).getText());
    }
}
