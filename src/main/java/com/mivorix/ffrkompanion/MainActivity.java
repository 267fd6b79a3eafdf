/*
 * Hosts the app's settings screen, with three settings fragments in swipeable tabs and a toolbar
 * switch that turns the overlay service on or off. The switch and requestPermissions both read the
 * default preference serviceEnabled, which defaults to true, and the switch writes it back. On
 * creation the activity starts crash reporting, applies any stored locale override, builds the
 * tabs, writes a helper script to private storage, asks for permissions and schedules the stamina
 * alarm. mainMenu is kept so onResume can bring the switch back in line with the stored
 * preference.
 */
package com.mivorix.ffrkompanion;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.mivorix.ffrkompanion.mainFragments.OtherSettingsFragment;
import com.mivorix.ffrkompanion.mainFragments.OverlaySettingsFragment;
import com.mivorix.ffrkompanion.mainFragments.ProxySettingsFragment;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements OtherSettingsFragment.OnFragmentInteractionListener, OverlaySettingsFragment.OnFragmentInteractionListener, ProxySettingsFragment.OnFragmentInteractionListener {

    /**
     * Request code attached to the runtime storage permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the overlay-permission settings screen opened in requestPermissions.
     */
    private static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    private ViewPager viewPager;
    /**
     * Null until onCreateOptionsMenu runs, so onResume must check it before reaching the switch.
     */
    private Menu mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started first so the Crashlytics calls made later in creation and
        // from the menu have a running instance.
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
        // The locale is applied before setContentView so that the inflated layout and the tab
        // titles read through getString use the override.
        MainActivity.updateLanguage(this);
        setContentView(R.layout.activity_main);
        setupTabs();
        createScript();
        requestPermissions();
        AlarmReceiver.scheduleStaminaAlarm(this);
    }

    private void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs appear in insertion order: overlay, proxy, then other settings.
        adapter.addFragment(OverlaySettingsFragment.newInstance(), getString(R.string.tab_title_overlay_settings));
        adapter.addFragment(ProxySettingsFragment.newInstance(), getString(R.string.tab_title_proxy_settings));
        adapter.addFragment(OtherSettingsFragment.newInstance(), getString(R.string.tab_title_other_settings));
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        // setupWithViewPager builds one tab per adapter page and titles each one from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A missing localeOverride key yields the empty string, which the two-argument overload turns
     * into the device default locale.
     */
    public static void updateLanguage(Context ctx) {
        String language = PreferenceManager.getDefaultSharedPreferences(ctx).getString("localeOverride", "");
        updateLanguage(ctx, language);
    }

    /**
     * The tag is split on "-", so "de" gives language de and "pt-BR" gives language pt with
     * country BR, and any third part is dropped. Only the locale of a fresh Configuration is set
     * before it is applied to the context's resources.
     */
    public static void updateLanguage(Context ctx, String language) {
        Configuration cfg = new Configuration();
        if (!TextUtils.isEmpty(language)) {
            String[] parts = language.split("-");
            if (parts.length == 1) {
                cfg.locale = new Locale(parts[0]);
            } else {
                cfg.locale = new Locale(parts[0], parts[1]);
            }
        }
        else {
            cfg.locale = Locale.getDefault();
        }
        ctx.getResources().updateConfiguration(cfg, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved so onResume can reach the switch whenever the user comes back to the activity.
        mainMenu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem toggleService = menu.findItem(R.id.toggleService);
        View actionView = MenuItemCompat.getActionView(toggleService);
        Switch serviceSwitch = (Switch) actionView.findViewById(R.id.serviceSwitch);
        boolean serviceEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("serviceEnabled", true);
        // The checked state is set before the listener is attached, so this first setChecked
        // neither writes the preference nor starts the service.
        serviceSwitch.setChecked(serviceEnabled);
        Crashlytics.setBool("service_enabled", serviceEnabled);
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logging.logSwitchToggled("service_enabled", isChecked);
                // commit writes synchronously, so the new value is stored before the service is
                // started below.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("serviceEnabled", isChecked);
                editor.commit();
                Intent svc=new Intent(getApplicationContext(), OverlayService.class);
                // Turning the switch on sends a plain start intent, and turning it off sends the
                // same intent with ACTION_STOP, so startService carries both cases.
                if (!isChecked) {
                    svc.setAction(OverlayService.ACTION_STOP);
                }
                startService(svc);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null before the menu is first built; in that case onCreateOptionsMenu sets the switch
        // itself.
        if (mainMenu != null) {
            MenuItem toggleService = mainMenu.findItem(R.id.toggleService);
            View actionView = MenuItemCompat.getActionView(toggleService);
            Switch serviceSwitch = (Switch) actionView.findViewById(R.id.serviceSwitch);
            boolean state = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("serviceEnabled", true);
            // If the stored value differs from the one shown, setChecked fires the listener, which
            // stores the same value again and starts or stops the service to match.
            serviceSwitch.setChecked(state);
            Crashlytics.setBool("service_enabled", state);
        }
    }

    /**
     * Writes the script text from string resources into the app's private files directory,
     * replacing any earlier copy, then makes it readable and executable for all users rather than
     * the owner only. A failed write is logged and reported, and the permission changes still run.
     */
    private void createScript() {
        String file_name = "send_intent.sh";
        try {
            String data = getResources().getString(R.string.send_intent_script);
            FileOutputStream fos = openFileOutput(file_name, Context.MODE_PRIVATE);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }
        }
        catch (Exception e) {
            Log.i("FFRKompanion", "File error: " + e.toString());
            Crashlytics.logException(e);
        }
        File file = new File("/data/data/com.mivorix.ffrkompanion/files/send_intent.sh");
        file.setExecutable(true, false);
        file.setReadable(true, false);
    }

    private void requestPermissions() {
        // From API 23 these permissions are granted at run time; on older releases they are
        // granted from the manifest at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            // Without the overlay permission, the system settings page for this package opens
            // instead of the service starting; with it, the service starts at once.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
            else {
                Intent svc = new Intent(this, OverlayService.class);
                startService(svc);
            }
        }
        else {
            // Before API 23 the service starts only when the stored switch state is on.
            boolean serviceEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("serviceEnabled", true);
            if (serviceEnabled) {
                Intent svc = new Intent(this, OverlayService.class);
                startService(svc);
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Keeps fragments and titles in two parallel lists, and addFragment appends to both so that
     * index i always pairs a page with its title. setupTabs adds every page before it hands the
     * adapter to the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
