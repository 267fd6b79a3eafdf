/*
 * Robolectric tests that start the real OverlayService and reach it over sockets. Each test points
 * HttpURLConnection at the service's proxy port and asks for game URLs, which are answered by a
 * JDK HttpServer on 127.0.0.1. The server answers each path from the answers map, or with {}, and
 * logs every request in requests, so a test can check what passed through the proxy. The overlay
 * panel's text is read from the window views Robolectric records. The service parses answers on
 * another thread, so tests poll with waitUntil and idle the main looper to see the results.
 */
package com.mivorix.ffrkompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Game answers through the service's proxy. A local server stands for the game's server; the
 * game's host names point at 127.0.0.1 through the hosts file in src/test.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    /**
     * Template for one enemy: a name, a max HP, an item drop with a count and a second drop with
     * an amount. Its attribute list supplies the lines the enemies tab prints under the HP.
     */
    static final String ENEMY = "{\"children\":[{\"params\":[{\"disp_name\":\"%s\",\"max_hp\":%d,\"def_attributes\":["
            + "{\"attribute_id\":\"100\",\"factor\":\"1\"},{\"attribute_id\":\"101\",\"factor\":\"24\"},"
            + "{\"attribute_id\":\"102\",\"factor\":\"0\"},{\"attribute_id\":\"200\",\"factor\":\"1\"}]}],"
            + "\"drop_item_list\":[{\"item_id\":\"40000033\",\"num\":\"%d\",\"rarity\":3,\"type\":51},"
            + "{\"type\":11,\"amount\":%d,\"rarity\":1}]}]}";
    /**
     * One battle of two rounds built from ENEMY: Goblin with count 2 and amount 500, and Bomb with
     * 3 and 700. Round 1 also has a round-level item and a materia, round 2 has neither. There is
     * one buddy, whose uid matches the key in the boost map.
     */
    static final String BATTLE = "{\"success\":true,\"battle\":{\"rounds\":["
            + "{\"round\":1,\"enemy\":[" + String.format(ENEMY, "Goblin", 1234, 2, 500) + "],"
            + "\"drop_item_list\":[{\"type\":\"21\",\"rarity\":1,\"round\":1}],"
            + "\"drop_materias\":[{\"name\":\"Magic Materia\",\"rarity\":3}]},"
            + "{\"round\":2,\"enemy\":[" + String.format(ENEMY, "Bomb", 800, 3, 700) + "],"
            + "\"drop_item_list\":[],\"drop_materias\":[]}],"
            + "\"buddy_boost_map\":{\"exp\":{\"101\":50}},"
            + "\"buddy\":[{\"uid\":\"101\",\"params\":[{\"disp_name\":\"Tyro\"}]}],"
            + "\"show_timer_type\":\"0\"}}";
    /**
     * A battle list answer with one score target and two possible drops. The second drop's id has
     * no name, so it is shown raw.
     */
    static final String BATTLES = "{\"user_dungeon\":{\"captures\":[{\"sp_scores\":[{\"title\":\"Win with fire\"}]}],"
            + "\"battle_drop_items\":[{\"item_id\":\"40000033\"},{\"item_id\":\"999\"}]}}";
    /**
     * The battle init path used by most tests.
     */
    static final String INIT = "/dff/event/suppress/1/get_battle_init_data";

    ServiceController<OverlayService> controller;
    OverlayService service;
    SharedPreferences settings;
    HttpServer game;
    int proxyPort;
    /**
     * Maps each path to its answer body. It is read on the server's thread, hence the concurrent
     * map.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Entries read "METHOD path body" and are appended from the server's thread.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port for the local server.
        game = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        game.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + read(exchange.getRequestBody()));
            // Every path is answered with 200 and the body stored for it, or {} when none is
            // stored, after the request is logged.
            byte[] body = answers.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        game.start();
        // A free port is found by binding a socket and closing it again, then stored as proxyPort
        // so the service listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            proxyPort = free.getLocalPort();
        }
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The port is committed before the service is created, since the service reads it when it
        // starts.
        settings.edit().putInt("proxyPort", proxyPort).commit();
    }

    void startService() {
        // Only create() runs, with no start command. Idling then runs the work onCreate posted,
        // after which the floating button window is present.
        controller = Robolectric.buildService(OverlayService.class).create();
        service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // controller is null when a test never started the service or has already destroyed it.
        if (controller != null) {
            controller.destroy();
        }
        game.stop(0);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream; the > 0 test also ends the loop on a read of 0
        // bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Asks for a URL through the proxy; gives the status and the body. */
    String fetch(String url) throws IOException {
        // Every request goes through the HTTP proxy on proxyPort.
        HttpURLConnection connection = (HttpURLConnection) new URL(url)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort)));
        int status = connection.getResponseCode();
        // Statuses of 400 and up are read from the error stream, which can be null; the result is
        // then just the status and a space.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return status + " " + (in == null ? "" : read(in));
    }

    /** The game's server answers path with body, asked through the proxy. */
    String game(String path, String body) throws IOException {
        answers.put(path, body);
        // The body is stored before the request so the server answers with it. The game's host
        // name is joined to the local server's port, so the proxy treats the request as game
        // traffic.
        return fetch("http://ffrk.denagames.com:" + game.getAddress().getPort() + path);
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 seconds, idling the main looper on each pass so results posted there
        // are applied, with 20 ms sleeps between checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets a parse finish that the test has no view to wait on. */
    static void settle() throws InterruptedException {
        // A fixed 300 ms wait and one idle, used where nothing visible changes that could be
        // polled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<View> windows() {
        // Robolectric's window manager shadow records the views added as windows, so the overlay's
        // button and panel are found among them.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    <T extends View> T window(Class<T> type) {
        // Gives the first window view of the class, or null when there is none.
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** Taps the floating button and gives the panel it opens. */
    LinearLayout openPanel() {
        // Throws NullPointerException when no button window exists, as while the panel is open.
        window(ImageButton.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return window(LinearLayout.class);
    }

    static String text(LinearLayout panel) {
        return ((TextView) panel.findViewById(R.id.overlay_text)).getText().toString();
    }

    static String tab(LinearLayout panel, int position) {
        ((Spinner) panel.findViewById(R.id.overlay_spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return text(panel);
    }

    /** Parses answer on the path and waits until the visible tab shows something else. */
    void battle(LinearLayout panel, String path, String answer) throws Exception {
        String before = text(panel);
        game(path, answer);
        // The wait is for any change, not for a value, so an answer that leaves the text as it was
        // times out.
        waitUntil(() -> !text(panel).equals(before));
    }

    @Test
    public void proxyForwardsOtherHostsUnreadAndStopsFromItsNotification() throws Exception {
        startService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification's title carries the port the service read from preferences.
        assertEquals("Listening on port " + proxyPort, notification.extras.getString(Notification.EXTRA_TITLE));

        LinearLayout panel = openPanel();
        String none = text(panel);
        answers.put("/dff/battle/win", "{\"a\":1}");
        // A request to a host that is not the game's comes back unchanged through the proxy.
        assertEquals("200 {\"a\":1}", fetch("http://localhost:" + game.getAddress().getPort() + "/dff/battle/win"));
        battle(panel, INIT, BATTLE);
        // After a battle is shown, a win from such a host does not reset the panel, so answers
        // from other hosts are not parsed.
        fetch("http://localhost:" + game.getAddress().getPort() + "/dff/battle/win");
        settle();
        assertFalse(text(panel).equals(none));

        // The notification's first action holds the stop intent. Delivering it makes the service
        // stop itself and store serviceEnabled as false.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        controller.withIntent(stop).startCommand(0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        controller = null;
        assertFalse(settings.getBoolean("serviceEnabled", true));
        // After destroy the port must refuse connections, and a successful connect fails the test.
        try (Socket socket = new Socket("127.0.0.1", proxyPort)) {
            fail("the proxy still listens");
        } catch (IOException expected) {
        }
    }

    @Test
    public void battleInitDataFillsDropsEnemiesAndBattleInfo() throws Exception {
        startService();
        LinearLayout panel = openPanel();
        game(INIT, BATTLE);
        waitUntil(() -> text(panel).startsWith("Round 1"));
        // Drops are listed per round under a dashed line: the enemy drops, then the round-level
        // item, then the materia. Rounds are separated by a blank line, and lines end in \r\n.
        assertEquals("Round 1\r\n-------\r\nFire Orb x2\r\nGold x500\r\nPotion\r\nMagic Materia\r\n"
                + "\r\nRound 2\r\n-------\r\nFire Orb x3\r\nGold x700\r\n", text(panel));
        String enemies = tab(panel, 1);
        // HP is printed with a thousands separator, so 1234 shows as 1,234.
        assertTrue(enemies, enemies.contains("Round 1\r\n-------\r\nGoblin: 1,234HP\r\nFire: 200% | Ice: 170%\r\n"
                + "Silence, Paralyze, Confuse, Slow, Stop, Blind, Sleep, Petrify, Death, Berserk, Sap, Stun\r\n"));
        assertTrue(enemies, enemies.contains("Bomb: 800HP"));
        // Boost exp 50 under key "101" is matched to the buddy with uid 101 and printed with its
        // name. This tab ends its line with \n alone.
        assertEquals("Tyro: 50% XP\n", tab(panel, 2));

        // The setting is read again for each answer, since it changes after the service started.
        settings.edit().putBoolean("compactDrops", true).commit();
        tab(panel, 0);
        String answer = game(INIT, BATTLE.replace("\"Magic Materia\"", "\"Ice Materia\""));
        // The proxy passes the answer body through unchanged while it parses it.
        assertEquals("200 " + BATTLE.replace("\"Magic Materia\"", "\"Ice Materia\""), answer);
        waitUntil(() -> text(panel).startsWith("Ice Materia"));
        // With compactDrops on, the rounds merge. The materia comes first, then counts summed
        // across rounds, 2 + 3 = 5 and 500 + 700 = 1,200, then the round item once.
        assertEquals("Ice Materia\r\nFire Orb x5\r\nGold x1,200\r\nPotion\r\n", text(panel));
    }

    @Test
    public void battleListShowsTargetsAndDropsUntilAWin() throws Exception {
        startService();
        LinearLayout panel = openPanel();
        tab(panel, 2);
        battle(panel, "/dff/event/suppress/1/battles", BATTLES);
        String targets = "Target score\r\n----------\r\nWin with fire\r\n\r\n";
        // The battle list fills the info tab with the score target and the possible drops, with
        // the unnamed id 999 shown raw.
        assertEquals(targets + "Possible drops\r\n----------\r\nFire Orb\r\n999\r\n", text(panel));

        battle(panel, INIT, BATTLE);
        // The targets stay through later battles and through an escape.
        assertEquals(targets + "Tyro: 50% XP\n", text(panel));
        battle(panel, "/dff/battle/escape", "{}");
        battle(panel, INIT, BATTLE);
        assertEquals(targets + "Tyro: 50% XP\n", text(panel));
        battle(panel, "/dff/battle/win", "{}");
        battle(panel, INIT, BATTLE);
        // After a win the targets are gone, so the next init shows buddy XP alone.
        assertEquals("Tyro: 50% XP\n", text(panel));
    }

    @Test
    public void endsAndOtherAnswersResetTheOverlayButMultiReadyKeepsIt() throws Exception {
        startService();
        LinearLayout panel = openPanel();
        String none = service.getString(R.string.no_battle_data);
        // A win, an escape and an unrelated answer each clear the shown tab back to the no-data
        // text.
        for (String end : new String[]{"/dff/battle/win", "/dff/event/suppress/1/escape_battle", "/dff/world/list"}) {
            battle(panel, INIT, BATTLE);
            battle(panel, end, "{}");
            assertEquals(none, text(panel));
        }
        // The other tabs are cleared as well.
        assertEquals(none, tab(panel, 1));
        assertEquals(none, tab(panel, 2));

        battle(panel, INIT, BATTLE);
        String info = text(panel);
        // A multi ready answer leaves the shown battle in place; settle is used because there is
        // no change to wait for.
        game("/dff/event/multi/ready", "{}");
        settle();
        assertEquals(info, text(panel));

        // A cut-off JSON body puts the parse error text on every tab in place of the previous
        // battle.
        battle(panel, INIT, "{\"battle\":{\"rounds\":[");
        assertEquals(service.getString(R.string.json_parse_error), text(panel));
        assertEquals(service.getString(R.string.json_parse_error), tab(panel, 0));
    }

    @Test
    public void injectTimerShowsTheBattleTimer() throws Exception {
        startService();
        // Without injectTimer the body passes through untouched.
        assertEquals("200 " + BATTLE, game(INIT, BATTLE));
        settings.edit().putBoolean("injectTimer", true).commit();
        // With it, show_timer_type is rewritten from "0" to "1" in the answer the client gets.
        assertEquals("200 " + BATTLE.replace("\"show_timer_type\":\"0\"", "\"show_timer_type\":\"1\""), game(INIT, BATTLE));
    }

    @Test
    public void partyListIsPostedToTheCallbackUrl() throws Exception {
        // The callback URL points back at the local server, so the post can be seen in requests.
        settings.edit().putString("partyCallbackURL", "http://127.0.0.1:" + game.getAddress().getPort() + "/party").commit();
        startService();
        String party = "{\"buddies\":[{\"name\":\"Tyro & co\"}]}";
        game("/dff/party/list", party);
        // The first request is the party list itself, and the second is the post it triggers.
        waitUntil(() -> requests.size() == 2);
        String post = requests.get(1);
        assertTrue(post, post.startsWith("POST /party party="));
        // The post is a form field named party holding the whole answer URL-encoded, and the & in
        // the name checks that encoding.
        assertEquals(party, URLDecoder.decode(post.substring("POST /party party=".length()), "UTF-8"));
    }

    @Test
    public void staminaAnswersStoreTheFiguresAndUpdateTheTracker() throws Exception {
        startService();
        // An answer without a user stores nothing.
        game("/dff/party/list", "{\"SERVER_TIME\":1000}");
        settle();
        assertFalse(settings.contains("serverTime"));

        game("/dff/party/list", "{\"SERVER_TIME\":1000,\"user\":{\"max_stamina\":120,"
                + "\"stamina_recovery_remaining_time\":400,\"stamina_recovery_time\":180}}");
        Intent[] update = new Intent[1];
        // An answer with user figures starts a StaminaTracker update, which is awaited here.
        waitUntil(() -> (update[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(StaminaTracker.class.getName(), update[0].getComponent().getClassName());
        assertEquals(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION, update[0].getAction());
        // The server time and the three stamina figures are stored under their own keys.
        assertEquals(1000, settings.getInt("serverTime", 0));
        assertEquals(120, settings.getInt("maxStamina", 0));
        assertEquals(400, settings.getInt("staminaRecoveryRemainingTime", 0));
        assertEquals(180, settings.getInt("staminaRecoveryTime", 0));
        // With no callback URL the party is not posted
        settle();
        // The two requests are the two party list answers themselves.
        assertEquals(2, requests.size());
    }

    @Test
    public void hostsNamedInTheHostsFileAreBlocked() throws Exception {
        settings.edit().putString("partyCallbackURL", "https://ffrk-utilities.herokuapp.com/party").commit();
        File hosts = new File(Environment.getExternalStorageDirectory(), "Download/hosts");
        hosts.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(hosts)) {
            // Comment lines are skipped, and every name after the address on a line is blocked.
            out.write("# ads\n0.0.0.0 other.test blocked.test\n".getBytes(StandardCharsets.UTF_8));
        }
        startService();
        int port = game.getAddress().getPort();
        fetch("http://blocked.test:" + port + "/blocked");
        assertEquals("200 {}", fetch("http://open.test:" + port + "/open"));
        // The blocked request never reaches the server, so /open is the only request logged.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("GET /open"));
    }

    @Test
    public void parseResponseIntentReadsTheSavedAnswerAndDeletesIt() throws Exception {
        startService();
        LinearLayout panel = openPanel();
        File saved = new File(service.getCacheDir(), "ffrk_answer.txt");
        try (OutputStream out = new FileOutputStream(saved)) {
            // The saved file holds a raw HTTP answer, with a status line and a blank line before
            // the body.
            out.write(("HTTP/1.1 200 OK\r\n\r\n" + BATTLE).getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(service, OverlayService.class)
                .setAction(OverlayService.ACTION_PARSE_RESPONSE)
                .putExtra("com.mivorix.ffrkompanion.extra.PATH", INIT)
                .putExtra("com.mivorix.ffrkompanion.extra.DATA", saved.getPath());
        // The PARSE_RESPONSE intent names the path and the file. The file is parsed on delivery
        // and then deleted.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(panel).startsWith("Round 1\r\n-------\r\nFire Orb x2"));
        assertFalse(saved.exists());
    }

    @Test
    public void overlayWindowOpensClosesStopsAndResizes() throws Exception {
        startService();
        // The button and the panel are never shown at once: opening the panel removes the button
        // window, and closing it brings the button back.
        assertEquals(1, windowsOf(ImageButton.class));
        LinearLayout panel = openPanel();
        assertEquals(0, windowsOf(ImageButton.class));
        game(INIT, BATTLE);
        waitUntil(() -> text(panel).startsWith("Round 1"));
        assertTrue(tab(panel, 1).contains("Goblin"));

        service.closeButtonClicked(panel.findViewById(R.id.overlay_button_close));
        assertEquals(0, windowsOf(LinearLayout.class));
        assertEquals(1, windowsOf(ImageButton.class));

        float density = service.getResources().getDisplayMetrics().density;
        controller.withIntent(new Intent(OverlayService.ACTION_OVERLAY_BUTTON_SIZE_CHANGED)
                .putExtra(OverlayService.EXTRA_OVERLAY_BUTTON_SIZE, 60)).startCommand(0, 2);
        // Button size is in dp. 60 dp at density d becomes (int) (60 * d + 0.5) pixels, so 120 at
        // density 2.
        assertEquals((int) (60 * density + .5f), window(ImageButton.class).getLayoutParams().width);

        controller.withIntent(new Intent(OverlayService.ACTION_OVERLAY_HEIGHT_CHANGED)
                .putExtra(OverlayService.EXTRA_OVERLAY_HEIGHT, 0.5f)).startCommand(0, 3);
        controller.withIntent(new Intent(OverlayService.ACTION_OVERLAY_WIDTH_CHANGED)
                .putExtra(OverlayService.EXTRA_OVERLAY_WIDTH, 0.5f)).startCommand(0, 4);
        controller.withIntent(new Intent(OverlayService.ACTION_OVERLAY_OPACITY_CHANGED)
                .putExtra(OverlayService.EXTRA_OVERLAY_OPACITY, 0.4f)).startCommand(0, 5);
        LinearLayout reopened = openPanel();
        // Reopening reuses the same panel view, so the sizes sent while it was closed apply to it.
        assertEquals(panel, reopened);
        int heightPixels = service.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = service.getResources().getDisplayMetrics().widthPixels;
        // Height and width are fractions of the display, so 0.5 gives (int) (heightPixels * 0.5)
        // and (int) (widthPixels * 0.5).
        assertEquals((int) (heightPixels * 0.5f), panel.findViewById(R.id.overlay_scroll).getLayoutParams().height);
        assertEquals((int) (widthPixels * 0.5f), panel.findViewById(R.id.overlay_resizable).getLayoutParams().width);
        // Opacity becomes the alpha of the scroll view.
        assertEquals(0.4f, panel.findViewById(R.id.overlay_scroll).getAlpha(), 0.001f);

        service.stopButtonClicked(panel.findViewById(R.id.overlay_button_stop));
        // Stop removes every window.
        assertEquals(0, windows().size());
        game("/dff/world/list", "{}");
        // The next game answer brings the button back.
        waitUntil(() -> windowsOf(ImageButton.class) == 1);
        // settle lets the remaining work finish before tearDown destroys the service.
        settle();
    }

    /**
     * Counts the window views of a class, for checks where only presence or absence matters.
     */
    int windowsOf(Class<? extends View> type) {
        int count = 0;
        for (View view : windows()) {
            count += type.isInstance(view) ? 1 : 0;
        }
        return count;
    }
}
