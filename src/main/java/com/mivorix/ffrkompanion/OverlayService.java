/*
 * Runs as a foreground Android service that starts a local HTTP proxy, reads game responses
 * passing through it, and shows battle details in a draggable floating window drawn over other
 * apps. The proxy hands matching response bodies to parseData on new threads. parseData makes sure
 * the overlay exists on the main thread, decodes the JSON with Gson according to the request path,
 * and stores text for three tabs, which visibleViewChanged posts to the main-thread handler for
 * display. Stamina fields are saved to default shared preferences, and StaminaTracker is started
 * to refresh its notification. Intents can also deliver saved response files, stop the service, or
 * resize and fade the overlay.
 */
package com.mivorix.ffrkompanion;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivorix.ffrkompanion.json.BattleJson;
import com.mivorix.ffrkompanion.json.DungeonsJson;
import com.mivorix.ffrkompanion.json.EnterDungeonJson;
import com.mivorix.ffrkompanion.json.EnterMultiJson;
import com.mivorix.ffrkompanion.json.PartyJson;
import com.mivorix.ffrkompanion.json.StaminaJson;
import com.mivorix.ffrkompanion.json.WorldBattlesJson;
import com.mivorix.ffrkompanion.mainFragments.OverlaySettingsFragment;
import com.mivorix.ffrkompanion.mainFragments.ProxySettingsFragment;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.util.CharsetUtil;

import org.littleshoot.proxy.HttpFilters;
import org.littleshoot.proxy.HttpFiltersAdapter;
import org.littleshoot.proxy.HttpFiltersSourceAdapter;
import org.littleshoot.proxy.HttpProxyServer;
import org.littleshoot.proxy.impl.DefaultHttpProxyServer;

/**
 * Receives touches and clicks for the floating button itself, so onTouch and onClick both see the
 * button as their view; the panel's close and stop buttons go through the public methods that take
 * a View.
 */
public class OverlayService extends Service implements View.OnTouchListener, View.OnClickListener {
    public static final String ACTION_PARSE_RESPONSE = "com.mivorix.ffrkompanion.action.PARSE_RESPONSE";
    public static final String ACTION_STOP = "com.mivorix.ffrkompanion.action.STOP";
    public static final String ACTION_STOP_VIA_NOTIFICATION = "com.mivorix.ffrkompanion.action.STOP_VIA_NOTIFICATION";
    public static final String ACTION_OVERLAY_WIDTH_CHANGED = "com.mivorix.ffrkompanion.action.OVERLAY_WIDTH_CHANGED";
    public static final String ACTION_OVERLAY_HEIGHT_CHANGED = "com.mivorix.ffrkompanion.action.OVERLAY_HEIGHT_CHANGED";
    public static final String ACTION_OVERLAY_OPACITY_CHANGED = "com.mivorix.ffrkompanion.action.OVERLAY_OPACITY_CHANGED";
    public static final String ACTION_OVERLAY_BUTTON_SIZE_CHANGED = "com.mivorix.ffrkompanion.action.OVERLAY_BUTTON_SIZE_CHANGED";
    private static final String EXTRA_PATH = "com.mivorix.ffrkompanion.extra.PATH";
    private static final String EXTRA_DATA = "com.mivorix.ffrkompanion.extra.DATA";
    public static final String EXTRA_OVERLAY_WIDTH = "com.mivorix.ffrkompanion.extra.OVERLAY_WIDTH";
    public static final String EXTRA_OVERLAY_HEIGHT = "com.mivorix.ffrkompanion.extra.OVERLAY_HEIGHT";
    public static final String EXTRA_OVERLAY_OPACITY = "com.mivorix.ffrkompanion.extra.OVERLAY_OPACITY";
    public static final String EXTRA_OVERLAY_BUTTON_SIZE = "com.mivorix.ffrkompanion.extra.OVERLAY_BUTTON_SIZE";
    private static final String TAG = "FFRKompanion";
    private static final int TAB_DROPS = 0;
    private static final int TAB_ENEMIES = 1;
    private static final int TAB_BATTLE_INFO = 2;
    private static final int FOREGROUND_SERVICE_ID = 8675309;
    /**
     * Lower-case host names collected from the hosts file; proxy threads read it for every
     * request, so startProxy fills it before the server starts.
     */
    HashSet<String> blockedHosts;
    /**
     * Application context stored by onCreate and returned by getContext; it stays null until the
     * first onCreate and is also used to colour spinner drop-down rows.
     */
    private static Context mContext;
    /**
     * Per-tab {x, y} scroll offsets keyed by the TAB_ constants. visibleViewChanged reads the
     * entry for the shown tab, so all three keys must be present, and resetScrollPositions always
     * puts all three.
     */
    private Map<Integer, int[]> scrollPosition;
    /**
     * Index of the tab on show, the same as the spinner position: 0 drops, 1 enemies, 2 battle
     * info.
     */
    private int visibleView;
    /**
     * Screen location of the button captured just before it is swapped for the panel, so
     * closeButtonClicked can put it back in the same place.
     */
    private int[] iconPosition = new int[2];
    private String aiText = "";
    private String battleInfoText = "";
    private String dropsText = "";
    private String enemiesText = "";
    /**
     * Capture text from the last world battles response; it is put in front of the battle info
     * text and cleared when a battle is won.
     */
    private String targetScores = "";
    private WindowManager wm;
    private LinearLayout mainLayout;
    /**
     * Window position of the button when a drag starts; ACTION_MOVE adds the finger's raw movement
     * to it.
     */
    private int originalXPos;
    private int originalYPos;
    private float offsetX;
    private float offsetY;
    private ImageButton overlayedButton;
    private TextView oText;
    private HttpProxyServer server;
    /**
     * Time of the last ACTION_DOWN, used by ACTION_UP to detect a short tap.
     */
    private long clickTime;
    /**
     * Raw coordinates of the previous ACTION_UP. createOverlay sets them to 0, and the next
     * release is compared against them rather than against the press point.
     */
    private float releaseX;
    private float releaseY;
    /**
     * Zero-size window pinned at top-left whose screen position gives the offset between window
     * coordinates and screen coordinates.
     */
    private View topLeftView;
    private boolean moving;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it touches views on that
     * thread; parseData and visibleViewChanged need it before they run.
     */
    private Handler handler;
    /**
     * True only while the button is attached to the window manager; updateOverlayButtonSize
     * resizes the button only in that state.
     */
    private boolean overlayedButtonVisible = false;

    /**
     * The data extra is a file path, not a response body: readResponse loads the file and
     * deleteResponse removes it once it has been parsed.
     */
    private void handleActionParseResponse(String path, String data) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean serviceEnabled = settings.getBoolean("serviceEnabled", true);
        // When the serviceEnabled preference is false, nothing is parsed and the file is left in
        // place; onDestroy sets this flag to false.
        if (serviceEnabled) {
            Log.i(TAG, "HANDLING PARSE_RESPONSE: " + path + " || " + data);
            parseData(path, readResponse(data));
            deleteResponse(data);
        }
    }

    /**
     * Parse json response data for the overlay and stamina tracking
     */
    final void parseData(String path, String data) {
        Log.i(TAG, "HANDLING parseData: " + path + " || " + data.length());
        // parseData is called from proxy threads, so overlay creation is posted to the main
        // thread, or run at once when the helper script's intent brings it there. createOverlay
        // does nothing while the button exists and rebuilds the overlay after hideOverlay has
        // cleared it. Parsing waits for it, because a rebuild resets the texts and scroll
        // positions that the parse below sets.
        FutureTask<Void> overlay = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                createOverlay();
            }
        }, null);
        // On the main thread the task runs in place, because posting it and then waiting on get()
        // would block the looper that has to run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            overlay.run();
        } else {
            handler.post(overlay);
        }
        try {
            overlay.get();
        } catch (InterruptedException | ExecutionException e) {
            // An interrupt or a failure inside createOverlay is rethrown unchecked, which ends a
            // proxy parse thread before any overlay text changes.
            throw new RuntimeException(e);
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Text before the first brace is dropped, so "xx{\"a\":1}" is parsed from index 2. Without
        // a brace, every tab keeps its current text.
        int index = data.indexOf("{");
        if (index == -1) {
            //Do nothing
        } else {
            final String contents = data.substring(index);
            try {
                // Branches are tested in order and the first match wins, and paths are the full
                // request URI, so a query string can affect contains() but not endsWith().
                if (path.contains("get_battle_init_data")) {
                    Answers.getInstance().logCustom(new CustomEvent("Entered Battle"));

                    Gson gson = new Gson();
                    BattleJson json = gson.fromJson(contents, BattleJson.class);
                    // The compactDrops preference, false by default, chooses the shorter drops
                    // format.
                    dropsText = json.getBattle().getDrops(settings.getBoolean("compactDrops", false));
                    enemiesText = json.getBattle().getEnemies();
                    // The capture text saved from the preceding /battles response goes in front of
                    // this battle's info.
                    battleInfoText = targetScores + json.getBattle().getInfo();
                    // New battle text starts at the top of every tab; visibleViewChanged then
                    // repaints the shown tab through the handler.
                    resetScrollPositions();
                    visibleViewChanged(visibleView);
                } else if (path.contains("party/list")) {
                    Gson gson = new Gson();
                    PartyJson json = gson.fromJson(contents, PartyJson.class);
                    updateStamina(json);
                    // The raw party JSON goes to the user's callback URL when one is set.
                    postPartyData(contents);
                } else if (path.endsWith("/dungeons") || path.contains("/dungeons?world_id")) {
                    Gson gson = new Gson();
                    DungeonsJson json = gson.fromJson(contents, DungeonsJson.class);
                    updateStamina(json);
                } else if (path.contains("enter_multi")) {
                    Gson gson = new Gson();
                    EnterMultiJson json = gson.fromJson(contents, EnterMultiJson.class);
                    updateStamina(json);
                } else if (path.contains("enter_dungeon")) {
                    Gson gson = new Gson();
                    EnterDungeonJson json = gson.fromJson(contents, EnterDungeonJson.class);
                    updateStamina(json);
                } else if (path.endsWith("/battles")) {
                    Gson gson = new Gson();
                    WorldBattlesJson json = gson.fromJson(contents, WorldBattlesJson.class);
                    // Captures are kept in targetScores so that later battle init responses can
                    // show them again.
                    targetScores = json.getCaptures();
                    battleInfoText = targetScores + json.getDrops();
                    resetScrollPositions();
                    visibleViewChanged(visibleView);
                    updateStamina(json);
                } else if (path.endsWith("/dff/battle/escape") || path.endsWith("/dff/battle/win") || path.endsWith("/escape_battle") || path.endsWith("/win_battle")) {
                    // Actually escaped/won battle
                    if (path.contains("escape")) {
                        Answers.getInstance().logCustom(new CustomEvent("Fled Battle"));
                    } else if (path.endsWith("/win_battle") || path.endsWith("/battle/win")) {
                        Answers.getInstance().logCustom(new CustomEvent("Won Battle"));
                        targetScores = "";
                    }
                    resetOverlayText();
                } else if (path.endsWith("multi/ready") || path.endsWith("multi/lose_guest")) {
                    // don't clear overlay
                } else {
                    resetOverlayText();
                }
            } catch (JsonSyntaxException e) {
                Crashlytics.setString("url_parsed", path);
                Crashlytics.setInt("data_length", data.length());
                Crashlytics.logException(e);

                // set exception text to disply on screen
                dropsText = getString(R.string.json_parse_error);
                enemiesText = dropsText;
                battleInfoText = dropsText;
                aiText = dropsText;

                resetScrollPositions();
                visibleViewChanged(visibleView);
            }
        }

    }

    /**
     * Puts back the same placeholder text that createOverlay sets, then resets the scroll
     * positions and repaints the shown tab; targetScores is left alone.
     */
    private void resetOverlayText() {
        // Show the no battle data text again
        dropsText = getResources().getString(R.string.no_battle_data);
        enemiesText = dropsText;
        battleInfoText = dropsText;
        aiText = dropsText;
        resetScrollPositions();
        visibleViewChanged(visibleView);
    }

    /**
     * Called with several response types through their common StaminaJson type. If a getter throws
     * NullPointerException, for example with no user object, commit is never reached, so nothing
     * is saved and StaminaTracker is not started.
     */
    private void updateStamina(StaminaJson json) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        try {
            editor.putInt("serverTime", json.getServerTime());
            editor.putInt("maxStamina", json.getUser().getMaxStamina());
            editor.putInt("staminaRecoveryRemainingTime", json.getUser().getStaminaRecoveryRemainingTime());
            editor.putInt("staminaRecoveryTime", json.getUser().getStaminaRecoveryTime());
            // commit writes synchronously, so the values are stored before StaminaTracker is
            // started to read them.
            editor.commit();

            Intent staminaSvc = new Intent(this.getApplicationContext(), StaminaTracker.class);
            staminaSvc.setAction(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION);
            startService(staminaSvc);
        } catch (NullPointerException ee) {
            // Ignore
        }
    }

    /**
     * POSTs the party JSON to the partyCallbackURL preference; an empty preference, the default,
     * means no request is made.
     */
    private void postPartyData(String data) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final String callbackURL = settings.getString("partyCallbackURL", "");
        if (!callbackURL.isEmpty()) {
            // The request runs on AsyncTask's default executor, so proxy or parse threads never
            // wait for the network.
            AsyncTask.execute(new Runnable() {
                String callbackURL;
                String data;

                // An anonymous class can't declare a constructor, so init copies the values into
                // fields and returns the instance for execute.
                public Runnable init(String url, String data) {
                    this.callbackURL = url;
                    this.data = data;
                    return this;
                }

                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        try {
                            URL url = new URL(callbackURL);
                            //Create connection
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded");

                            // The body is a single form field: {"a":1} is sent as
                            // party=%7B%22a%22%3A1%7D.
                            String urlParameters = "party=" + URLEncoder.encode(data, "UTF-8");

                            // URL encoding leaves only ASCII characters, so this byte count is
                            // also the character count written by writeBytes.
                            connection.setRequestProperty("Content-Length",
                                    Integer.toString(urlParameters.getBytes().length));
                            connection.setRequestProperty("Content-Language", "en-US");

                            connection.setUseCaches(false);
                            connection.setDoInput(true);
                            connection.setDoOutput(true);

                            Log.i(TAG, "POSTing to " + callbackURL);
                            //Send request
                            DataOutputStream wr = new DataOutputStream(
                                    connection.getOutputStream());
                            wr.writeBytes(urlParameters);
                            wr.flush();
                            wr.close();

                            //Get Response
                            InputStream is = connection.getInputStream();
                            // The reply is read to the end and the reader closed before the
                            // finally block disconnects.
                            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                            String line;
                            StringBuffer response = new StringBuffer();
                            while ((line = rd.readLine()) != null) {
                                response.append(line);
                                response.append('\r');
                            }
                            rd.close();
                        } catch (Exception e) {
                            // Any failure, including a bad URL or an HTTP error status, is logged
                            // and goes no further, so party posting can't affect overlay parsing.
                            Crashlytics.setString("party_url", callbackURL);
                            Crashlytics.logException(e);
                            Log.i(TAG, "POST exception: " + e.getMessage());
                        }
                    } finally {
                        // connection stays null when the URL fails to parse, so disconnect is only
                        // called on a connection that was opened.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }.init(callbackURL, data));

        }
    }

    /**
     * Reads the whole file into memory in one go, sized by file.length(), and skips the bytes
     * before the first brace.
     */
    private String readResponse(String filename) {

        String s;
        try {
            File file = new File(filename);
            byte[] contents = new byte[(int) file.length()];
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            dis.readFully(contents);
            dis.close();
            int x = 0;
            while (!(contents[x] == '{') && x < contents.length) {
                x++;
            }
            // Bytes are decoded with the platform default charset.
            s = new String(Arrays.copyOfRange(contents, x, contents.length));
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.i(TAG, e.toString());
            // On any exception, "{}" is returned so parseData still runs its path matching on an
            // empty object.
            s = "{}";
        }
        return s;
    }

    /**
     * Only deletes paths containing "ffrk"; other paths are kept, and a failed delete is ignored.
     */
    private void deleteResponse(String filename) {
        if (filename.contains("ffrk")) {
            File file = new File(filename);
            file.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    /**
     * A null intent, as on a sticky restart, or one without an action does nothing beyond keeping
     * the service alive.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            if (ACTION_PARSE_RESPONSE.equals(action)) {
                final String data = intent.getStringExtra(EXTRA_DATA);
                final String path = intent.getStringExtra(EXTRA_PATH);
                handleActionParseResponse(path, data);
            } else if (ACTION_STOP.equals(action) || ACTION_STOP_VIA_NOTIFICATION.equals(action)) {
                if (ACTION_STOP_VIA_NOTIFICATION.equals(action)) {
                    // Log if this is stopped from the notification action
                    Crashlytics.setBool("service_enabled", false);
                    Crashlytics.log("User pressed stop proxy notification action");
                }
                // stopSelf leads to onDestroy, which removes the overlay and stops the proxy.
                stopSelf();

            } else if (ACTION_OVERLAY_WIDTH_CHANGED.equals(action)) {
                // Width, height and opacity arrive as fractions; each falls back to the settings
                // fragment's default when the extra is missing.
                float width = intent.getFloatExtra(EXTRA_OVERLAY_WIDTH, OverlaySettingsFragment.DEFAULT_OVERLAY_WIDTH);
                updateOverlayWidth(width);
            } else if (ACTION_OVERLAY_HEIGHT_CHANGED.equals(action)) {
                float height = intent.getFloatExtra(EXTRA_OVERLAY_HEIGHT, OverlaySettingsFragment.DEFAULT_OVERLAY_HEIGHT);
                updateOverlayHeight(height);
            } else if (ACTION_OVERLAY_OPACITY_CHANGED.equals(action)) {
                float opacity = intent.getFloatExtra(EXTRA_OVERLAY_OPACITY, OverlaySettingsFragment.DEFAULT_OVERLAY_OPACITY);
                updateOverlayOpacity(opacity);
            } else if (ACTION_OVERLAY_BUTTON_SIZE_CHANGED.equals(action)) {
                int iconSize = intent.getIntExtra(EXTRA_OVERLAY_BUTTON_SIZE, OverlaySettingsFragment.DEFAULT_OVERLAY_ICON_SIZE);
                updateOverlayButtonSize(iconSize);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restarts the overlay and the proxy.
        return START_STICKY;
    }

    /**
     * Static accessor for the application context; it returns null until the service has been
     * created.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Order matters: the handler must exist before anything posts to it, and the notification is
     * shown before the proxy starts listening.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        mContext = getApplicationContext();
        createOverlay();
        foregroundService();
        startProxy();
    }

    private void createOverlay() {
        // Guarded by overlayedButton, so repeated calls do nothing until hideOverlay has cleared
        // the reference.
        if (overlayedButton == null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

            overlayedButton = new ImageButton(this);

            float scale = getResources().getDisplayMetrics().density;
            int iconSize = settings.getInt("overlayButtonSize", OverlaySettingsFragment.DEFAULT_OVERLAY_ICON_SIZE);
            // Converts dp to pixels with rounding: 48 dp at density 2.0 gives 96.5, truncated to
            // 96 px.
            int px = (int) ((iconSize * scale) + .5f);
            overlayedButton.setPadding(0, 0, 0, 0);
            overlayedButton.setScaleType(ImageButton.ScaleType.FIT_CENTER);
            // The drawable is looked up by name at run time, so renaming the resource breaks this
            // line without a compile error.
            overlayedButton.setImageResource(getResources().getIdentifier("gysahl_greens", "drawable", getApplicationContext().getPackageName()));
            overlayedButton.setOnTouchListener(this);
            overlayedButton.setAlpha(1f);
            // The alpha byte is 0, so the button background is fully transparent and only the
            // image shows.
            overlayedButton.setBackgroundColor(0x00FE4444);
            overlayedButton.setOnClickListener(this);
            // TYPE_SYSTEM_ALERT draws above other apps. Not focusable and not touch-modal means
            // touches outside the button, and the keyboard, stay with the app underneath.
            WindowManager.LayoutParams par = new WindowManager.LayoutParams(px,
                    px,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            par.gravity = Gravity.LEFT | Gravity.TOP;
            par.x = 0;
            par.y = 0;
            // The button starts at the top-left corner; the panel is inflated by buildWindow but
            // only attached when the button is clicked.
            wm.addView(overlayedButton, par);
            overlayedButtonVisible = true;

            // Resetting the last release point makes the first tap measure its distance from the
            // corner.
            releaseX = 0;
            releaseY = 0;

            // Zero-size, non-interactive reference window at the same gravity as the panel,
            // measured later to find where window y = 0 lands on screen.
            topLeftView = new View(this);
            WindowManager.LayoutParams topLeftParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            topLeftParams.gravity = Gravity.LEFT | Gravity.TOP;
            topLeftParams.x = 0;
            topLeftParams.y = 0;
            topLeftParams.width = 0;
            topLeftParams.height = 0;
            wm.addView(topLeftView, topLeftParams);

            // The tabs start with the placeholder text.
            dropsText = getResources().getString(R.string.no_battle_data);
            enemiesText = dropsText;
            battleInfoText = dropsText;
            aiText = dropsText;

            // buildWindow overwrites visibleView and the scroll map, so every rebuild returns to
            // the drops tab at the top.
            buildWindow();
        }
    }

    /**
     * Builds an ongoing notification that shows the proxy port, offers a stop action, and opens
     * the main screen when tapped.
     */
    private void foregroundService() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final int port = settings.getInt("proxyPort", ProxySettingsFragment.DEFAULT_PROXY_PORT);

        // Add stop action to notification
        Intent stopIntent = new Intent(this, OverlayService.class);
        stopIntent.setAction(ACTION_STOP_VIA_NOTIFICATION);
        // The stop action sends ACTION_STOP_VIA_NOTIFICATION to this service; FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with the same request code.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 87678, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        // The string resource is a format pattern that receives the port number.
        builder.setContentTitle(String.format(getString(R.string.listening_on_port), port))
                .setSmallIcon(R.mipmap.ic_gysahl_greens)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.stop_proxy), stopPendingIntent)
                .setOngoing(true)
        ;

        // Add intent for app's main activity
        Intent resultIntent = new Intent(this, MainActivity.class);
        // The back stack is built from MainActivity's declared parents, so Back from the opened
        // screen follows that hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);
        // Foreground status keeps the service, and with it the proxy, running while the game is in
        // front.
        startForeground(FOREGROUND_SERVICE_ID, builder.build());
    }

    /**
     * Read and parse hosts file from device
     */
    private void readHostsFile() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // A new empty set is made on every call, so calling this again drops earlier entries, and
        // the set stays empty unless the condition below holds.
        this.blockedHosts = new HashSet<>();

        // Only read the hosts file when the party callback points at ffrk-utilities
        String partyCallbackURL = settings.getString("partyCallbackURL", "");
        if (partyCallbackURL.indexOf("ffrk-utilities.herokuapp.com") != -1) {
            // Reads a file named hosts in the Download folder of external storage.
            String inputFilePath = Environment.getExternalStorageDirectory() + "/Download/hosts";
            Pattern WHITESPACES = Pattern.compile("[ \t]+");

            BufferedReader buff;
            try {
                buff = new BufferedReader(new FileReader(inputFilePath));
                String line;

                while ((line = buff.readLine()) != null) {
                    // remove any comments
                    int commentPosition = line.indexOf('#');
                    if (commentPosition != -1) {
                        line = line.substring(0, commentPosition);
                    }

                    line = line.trim();
                    if (!line.isEmpty()) {
                        List<String> lineParts = new ArrayList<>();
                        for (String s : WHITESPACES.split(line)) {
                            if (!s.isEmpty()) {
                                lineParts.add(s);
                            }
                        }
                        // Lines need an address and at least one name. The address is only checked
                        // for being non-empty, so names are blocked whatever address they map to.
                        if (lineParts.size() >= 2) {
                            String ip = lineParts.get(0);
                            if (ip != null && !ip.equals("")) {
                                for (int i = 1; i < lineParts.size(); ++i) {
                                    String hostname = lineParts.get(i);
                                    String hostnameLower = hostname.toLowerCase();
                                    this.blockedHosts.add(hostnameLower);
                                }
                            }
                        }
                    }
                }
                // A missing file or a read error ends reading and leaves the names collected up to
                // that point.
                buff.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * Substring test on the host, so any host containing either of the two strings, such as a
     * subdomain, counts as a game host.
     */
    final boolean checkURL(String url) {
        return (url.indexOf("ffrk.denagames.com") > -1 || url.indexOf("dff.sp.mbga.jp") > -1);
    }

    /**
     * Starts a LittleProxy server on the saved port with a filter for every request; the port is
     * read once, so a new port takes effect only after the service restarts.
     */
    private void startProxy() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final int port = settings.getInt("proxyPort", ProxySettingsFragment.DEFAULT_PROXY_PORT);

        // The blocked-host set must be filled before the filters, which read it from proxy
        // threads, start running.
        readHostsFile();

        server = DefaultHttpProxyServer
                .bootstrap()
                .withPort(port)
                .withFiltersSource(new HttpFiltersSourceAdapter() {
                    @Override
                    public HttpFilters filterRequest(HttpRequest originalRequest, ChannelHandlerContext ctx) {

                        return new HttpFiltersAdapter(originalRequest) {
                            @Override
                            public HttpResponse clientToProxyRequest(HttpObject httpObject) {
                                // Only the request head is checked. The port is stripped from the
                                // Host header and the name lower-cased: "Example.com:443" is
                                // looked up as "example.com".
                                if (httpObject instanceof HttpRequest) {
                                    Log.i(TAG, "Requesting: " + ((HttpRequest) httpObject).getUri());
                                    String host = ((HttpRequest) httpObject).headers().get("host");
                                    int colonPosition = host.indexOf(":");
                                    if (colonPosition >= 0) {
                                        host = host.substring(0, colonPosition);
                                    }
                                    if (blockedHosts.contains(host.toLowerCase())) {
                                        ((HttpRequest) httpObject).setUri("0.0.0.0");
                                    }
                                }

                                // Returning null lets the request continue instead of answering it
                                // from the proxy.
                                return null;
                            }

                            @Override
                            public HttpObject serverToProxyResponse(HttpObject httpObject) {
                                // Only aggregated full responses are inspected, which needs the
                                // nonzero buffer size set below.
                                if (httpObject instanceof FullHttpResponse) {
                                    Log.i(TAG, "Got response for: " + originalRequest.getUri());
                                    // Relative or otherwise unparsable URIs leave urlToCheck null,
                                    // and the response passes through untouched.
                                    URL urlToCheck = null;
                                    try {
                                        urlToCheck = new URL(originalRequest.getUri());
                                    } catch (MalformedURLException e) {
                                        Crashlytics.logException(e);
                                        Log.i(TAG, "url exception", e);
                                    }

                                    // Check if this call is from one of the domains we're looking for
                                    if (urlToCheck != null && checkURL(urlToCheck.getHost())) {
                                        // The body is decoded as UTF-8 before any change, so the
                                        // parser sees the server's original text.
                                        Crashlytics.log("Processing URL: " + urlToCheck);
                                        final FullHttpResponse response = (FullHttpResponse) httpObject;
                                        CompositeByteBuf contentBuf = (CompositeByteBuf) response.content();
                                        final String contentStr = contentBuf.toString(CharsetUtil.UTF_8);

                                        // Parsing runs on its own thread because parseData waits
                                        // for the main thread, and the proxy thread must not be
                                        // held while the response is returned.
                                        Thread t = new Thread() {
                                            public void run() {
                                                parseData(originalRequest.getUri(), contentStr);
                                            }
                                        };
                                        t.start();

                                        // The timer is injected only into battle init responses
                                        // and only when the injectTimer preference is on.
                                        if (urlToCheck.getPath().indexOf("get_battle_init_data") > -1) {
                                            boolean timer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("injectTimer", false);
                                            if (!timer) {
                                                return response;
                                            }
                                            // Replacing "0" with "1" keeps the body the same byte
                                            // length, so the response's length stays correct.
                                            String newBody = contentStr.replace("\"show_timer_type\":\"0\"", "\"show_timer_type\":\"1\"");
                                            final ByteBuf bodyContent = Unpooled.copiedBuffer(newBody, CharsetUtil.UTF_8);
                                            // The buffer is cleared and rewritten in place, so the
                                            // same response object carries the changed body.
                                            contentBuf.clear().writeBytes(bodyContent);
                                        }
                                    }
                                }
                                return httpObject;
                            }
                        };
                    }

                    @Override
                    public int getMaximumResponseBufferSizeInBytes() {
                        return 10 * 1048576;
                    }
                })
                .start();
    }

    /**
     * Tears down in the reverse order of onCreate and clears serviceEnabled, so later parse
     * intents are ignored by handleActionParseResponse.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only attached windows are removed, so this works whether the button or the panel is
        // showing.
        hideOverlay();
        server.stop();
        stopForeground(true);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("serviceEnabled", false);
        editor.commit();
    }

    /**
     * Drags the button window and decides on release whether the gesture was a tap; it returns
     * true only after a move event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touchConsumed = false;
        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) v.getLayoutParams();

        switch (event.getAction()) {
            // Records where the window and the finger start, so moves apply a relative offset.
            case MotionEvent.ACTION_DOWN:
                moving = false;
                originalXPos = layoutParams.x;
                originalYPos = layoutParams.y;
                offsetX = event.getRawX();
                offsetY = event.getRawY();
                clickTime = System.currentTimeMillis();
                break;
            // Window start plus finger movement: start (100,200), press at raw (150,250), move to
            // (180,240) gives (130,190).
            case MotionEvent.ACTION_MOVE:
                //move window
                layoutParams.x = originalXPos + (int) (event.getRawX() - offsetX);
                layoutParams.y = originalYPos + (int) (event.getRawY() - offsetY);
                wm.updateViewLayout(v, layoutParams);
                moving = true;
                break;
            case MotionEvent.ACTION_UP:
                // Distance is Manhattan and measured from the previous release point, not this
                // press point.
                float totalMoved = Math.abs(releaseX - event.getRawX()) + Math.abs(releaseY - event.getRawY());
                long totalTime = System.currentTimeMillis() - clickTime;
                // A release under 50 px from the last release or under 100 ms after the press
                // counts as a click.
                if (totalMoved < 50 || totalTime < 100) {
                    onClick(v);
                }
                releaseX = event.getRawX();
                releaseY = event.getRawY();
                // A gesture without moves is not consumed, so the view's own click handling still
                // runs.
                touchConsumed = moving;
                break;

        }
        return touchConsumed;
    }

    /**
     * Swaps the floating button for the panel; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        if (v.equals(overlayedButton)) {
            // Clicked overlay button
            overlayedButton.getLocationOnScreen(iconPosition);
            // The location is read first because a removed view no longer has a position on
            // screen.
            wm.removeView(overlayedButton);
            overlayedButtonVisible = false;
            WindowManager.LayoutParams par = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            par.gravity = Gravity.LEFT | Gravity.TOP;
            par.x = 0;
            par.y = 0;

            // The panel always opens at the top-left, then repaints the tab it had last.
            wm.addView(mainLayout, par);
            visibleViewChanged(visibleView);
        }
    }

    /**
     * Called by the spinner; storing the index first means later parses repaint the newly selected
     * tab.
     */
    private void changeVisibleView(int v) {
        visibleView = v;
        visibleViewChanged(v);
    }

    /**
     * Posts to the main thread because parse threads call this too. The Runnable reads the tab
     * text when it runs, not when it is posted.
     */
    private void visibleViewChanged(final int v) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Indexes outside the three tabs leave the text unchanged.
                switch (v) {
                    case TAB_DROPS:
                        oText.setText(dropsText);
                        break;
                    case TAB_ENEMIES:
                        oText.setText(enemiesText);
                        break;
                    case TAB_BATTLE_INFO:
                        oText.setText(battleInfoText);
                        break;
                }
                // Requires an entry for v in scrollPosition, which resetScrollPositions guarantees
                // for the three tabs.
                int[] position = scrollPosition.get(v);
                oText.scrollTo(position[0], position[1]);
            }
        });
    }

    /**
     * Reverses onClick: removes the panel and reattaches the button at its saved position and the
     * configured size.
     */
    public void closeButtonClicked(View v) {
        Logging.logButtonClicked("overlay close");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // The reference view is measured before the panel is removed.
        int[] topLeftLocationOnScreen = new int[2];
        topLeftView.getLocationOnScreen(topLeftLocationOnScreen);
        wm.removeView(mainLayout);

        // Draw imagebutton to current position
        float scale = getResources().getDisplayMetrics().density;
        // The size is read again from preferences so a size changed while the panel was open is
        // applied now.
        int iconSize = settings.getInt("overlayButtonSize", OverlaySettingsFragment.DEFAULT_OVERLAY_ICON_SIZE);
        int px = (int) ((iconSize * scale) + .5f);
        WindowManager.LayoutParams par = new WindowManager.LayoutParams(px,
                px,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        par.gravity = Gravity.LEFT | Gravity.TOP;
        par.x = iconPosition[0];
        // Window y starts below the area above the top-left view: a button at screen y 300 with
        // the reference at 48 is placed at y 252; x needs no change.
        par.y = iconPosition[1] - topLeftLocationOnScreen[1];

        wm.addView(overlayedButton, par);
        overlayedButtonVisible = true;
    }

    /**
     * Only removes the overlay; the proxy keeps running, and the next parsed response recreates
     * the overlay through createOverlay.
     */
    public void stopButtonClicked(View v) {
        Logging.logButtonClicked("overlay stop");
        hideOverlay();
    }

    /**
     * Removes only windows that are attached, then drops every view reference so createOverlay
     * will rebuild them from scratch.
     */
    private void hideOverlay() {
        if (overlayedButton != null && overlayedButton.getWindowToken() != null) {
            wm.removeView(overlayedButton);
        }
        if (topLeftView != null && topLeftView.getWindowToken() != null) {
            wm.removeView(topLeftView);
        }
        if (mainLayout != null && mainLayout.getWindowToken() != null) {
            wm.removeView(mainLayout);
        }
        // Clearing overlayedButton is what re-enables createOverlay.
        overlayedButton = null;
        topLeftView = null;
        oText = null;
        mainLayout = null;
        overlayedButtonVisible = false;
    }

    /**
     * Inflates the panel without attaching it, applies the saved size and opacity, and resets the
     * tab state.
     */
    private void buildWindow() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The inflated layout has no parent, so its size settings are applied directly to its
        // child views.
        mainLayout = (LinearLayout) layoutInflater.inflate(R.layout.overlay_main, null);
        createSpinner();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // The update methods check mainLayout, which is set just above, so they apply here.
        updateOverlayHeight(settings.getFloat("overlayHeight", OverlaySettingsFragment.DEFAULT_OVERLAY_HEIGHT));
        updateOverlayWidth(settings.getFloat("overlayWidth", OverlaySettingsFragment.DEFAULT_OVERLAY_WIDTH));
        updateOverlayOpacity(settings.getFloat("overlayOpacity", OverlaySettingsFragment.DEFAULT_OVERLAY_OPACITY));

        oText = (TextView) mainLayout.findViewById(R.id.overlay_text);
        oText.setMovementMethod(new ScrollingMovementMethod());

        // Tab 0 matches the spinner's initial selection.
        visibleView = 0;
        scrollPosition = new HashMap<>();
        resetScrollPositions();
    }


    /**
     * Fills the tab spinner from the options array and switches tabs when the user picks one.
     */
    private void createSpinner() {
        Spinner spinner = (Spinner) mainLayout.findViewById(R.id.overlay_spinner);

        ArrayAdapter<CharSequence> adapter;

        // Need to use custom view to change text color
        boolean customSpinner = true;

        if (customSpinner) {
            // Drop-down rows reuse convertView or inflate the platform layout, then let the
            // superclass set the text before styling it at 16 sp, white, with 10 px padding.
            adapter = new ArrayAdapter<CharSequence>(this, R.layout.overlay_spinner_item, getResources().getStringArray(R.array.overlay_spinner_options)) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = convertView;
                    if (view == null) {
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
                    }

                    TextView rowTextView = (TextView) super.getDropDownView(position, view, parent); // init rowTextView
                    rowTextView.setTextSize(16f);
                    rowTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    rowTextView.setPadding(10, 10, 10, 10);

                    return rowTextView;
                }
            };
        } else {

            adapter = ArrayAdapter.createFromResource(this,
                    R.array.overlay_spinner_options, R.layout.overlay_spinner_item);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        // Only selections made after the first event for the current adapter reach
        // changeVisibleView.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Skips the selection event fired when the adapter is first set
            protected Adapter initializedAdapter = null;

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (initializedAdapter != parentView.getAdapter()) {
                    initializedAdapter = parentView.getAdapter();
                    return;
                }
                changeVisibleView(position);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Width is a fraction of the current screen width: 0.5 on a 1080 px screen gives 540 px. It
     * does nothing before the panel has been built.
     */
    private void updateOverlayWidth(float width) {
        if (mainLayout != null) {
            RelativeLayout cL = (RelativeLayout) mainLayout.findViewById(R.id.overlay_resizable);

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) cL.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int widthInt = (int) (displayMetrics.widthPixels * width);
            p.width = widthInt;
            cL.setLayoutParams(p);
        }
    }

    /**
     * Height is a fraction of the screen height: 0.4 on a 1920 px screen gives 768 px.
     */
    private void updateOverlayHeight(float height) {
        if (mainLayout != null) {
            ScrollView cL = (ScrollView) mainLayout.findViewById(R.id.overlay_scroll);

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cL.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int heightInt = (int) (displayMetrics.heightPixels * height);

            p.height = heightInt;
            cL.setLayoutParams(p);
        }
    }

    /**
     * Applies the same alpha to the scroll area, the spinner container and both buttons.
     */
    private void updateOverlayOpacity(float opacity) {
        if (mainLayout != null) {
            mainLayout.findViewById(R.id.overlay_scroll).setAlpha(opacity);
            mainLayout.findViewById(R.id.overlay_spinner_container).setAlpha(opacity);
            mainLayout.findViewById(R.id.overlay_button_stop).setAlpha(opacity);
            mainLayout.findViewById(R.id.overlay_button_close).setAlpha(opacity);
        }
    }

    /**
     * Resizes only while the button is attached; otherwise the size is read from the
     * overlayButtonSize preference when the button is next added.
     */
    private void updateOverlayButtonSize(int iconSize) {
        if (overlayedButton != null && overlayedButtonVisible) {
            wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            float scale = getResources().getDisplayMetrics().density;
            int px = (int) ((iconSize * scale) + .5f);

            // The attached button's params are WindowManager params, so changing them and calling
            // updateViewLayout resizes the window itself.
            ViewGroup.LayoutParams params = overlayedButton.getLayoutParams();
            params.height = px;
            params.width = px;

            wm.updateViewLayout(overlayedButton, params);
        }
    }

    /**
     * Puts {0,0} for all three tabs, so every tab starts at the top.
     */
    private void resetScrollPositions() {
        scrollPosition.put(TAB_DROPS, new int[]{0, 0});
        scrollPosition.put(TAB_ENEMIES, new int[]{0, 0});
        scrollPosition.put(TAB_BATTLE_INFO, new int[]{0, 0});
    }

    /**
     * Screen dimensions swap on rotation, so the width and height fractions are applied again
     * against the new display metrics.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        updateOverlayHeight(settings.getFloat("overlayHeight", OverlaySettingsFragment.DEFAULT_OVERLAY_HEIGHT));
        updateOverlayWidth(settings.getFloat("overlayWidth", OverlaySettingsFragment.DEFAULT_OVERLAY_WIDTH));
    }
}
