package com.raldevel.luckids;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldevel.luckids.backendstub.BackendStub;
import com.raldevel.luckids.bean.loginbean.LoginResopnse;
import com.raldevel.luckids.login.UserSession;
import com.raldevel.luckids.rx.RetrofitManager;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.fragment.PersonalFragment;
import com.raldevel.luckids.utils.SharedUtil;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as a user would: the backend stand-in on a loopback port, the settings that point the
 * app at it and place the phone, and the launcher's activity started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Started once when the class loads, on a port the system picks (0), and shared by every test
     * of every subclass in the JVM.
     */
    protected static final BackendStub SERVER;

    static {
        try {
            SERVER = BackendStub.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // Set in the static block, which runs before any subclass test, so the properties are in
        // place before the app first starts.
        System.setProperty("luckids.api", SERVER.baseUrl());
        System.setProperty("luckids.h5", "http://127.0.0.1:" + SERVER.port());
        System.setProperty("luckids.upload", SERVER.upHost());
        System.setProperty("luckids.location", "30.2741,120.1551,杭州市,武林广场,浙江省杭州市武林广场");
    }

    /**
     * Robolectric gives each test a new Application, while the UserSession singleton lives on in the class's JVM and
     * would keep the first test's: the session starts afresh on this test's, as in a new process.
     */
    @Before
    public void newSession() {
        // The name must match UserSession's static field; if it is renamed, every test fails here
        // with a reflection error.
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
    }

    /** Starts the launcher activity of the manifest, grants its permissions and follows it to MainActivity. */
    protected MainActivity launch() {
        // Permissions are granted before the splash is built, since its whole start-up runs inside
        // build.
        grantStartPermissions();
        Activity splash = build(launcherIntent());
        // Advances the main looper's clock one second, running what the splash posted with delays
        // up to that.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Fails unless the splash's last started activity is MainActivity.
        MainActivity main = next(splash, MainActivity.class);
        waitIdle();
        return main;
    }

    /** Grants the permissions the splash asks for. */
    protected static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
    }

    /** The launcher's intent from the manifest. */
    protected static Intent launcherIntent() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launcher);
        return launcher;
    }

    /** Builds the activity an intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T build(Intent intent) {
        try {
            // The intent must name a component; the cast to T is unchecked, so a wrong type shows
            // up only where the caller uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, postCreate, resume and making it
            // visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity `from` started last, which must be of the given class, built and started. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        // Compares exact class names, so a subclass of the expected type fails.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return build(intent);
    }

    /** The intent of the activity `from` started last (or, failing that, the application). */
    protected static Intent nextIntent(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one;
        // starts made through the application are looked for only when the activity has none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 10 s of wall clock, checking the condition after each idle, about every
        // 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the requests in flight answer and their results reach the screen. */
    protected static void waitIdle() {
        // No condition, just about 300 ms of idling and sleeping, so a slower answer can still
        // arrive after this returns.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns early; callers keep looping.
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the shown TextViews under a view, in screen order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE drops its whole subtree; traversal is depth first in child
        // order, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---------------------------------------------------------------- the screen

    /** The text of the TextView with this id under root, or in the activity. */
    protected static String text(View root, int id) {
        // Casts whatever has the id; with no such view findViewById gives null and this throws
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        // Searches from the decor view, so views outside the content layout count too.
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The first view under root (root included, shown or not, in screen order) that matches, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Predicate<View> match) {
        // Depth first with the parent tested before its children; visibility is not looked at
        // here.
        if (match.test(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first TextView under root with exactly this text, it and the views between it and root shown; or null. */
    protected static TextView find(View root, String text) {
        // The text must match exactly after toString, so styling spans make no difference.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && shown(v, root));
    }

    private static boolean shown(View view, View root) {
        // True only when every view from this one up to root, root included, is VISIBLE.
        for (View v = view; v.getVisibility() == View.VISIBLE; v = (View) v.getParent()) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    /** Taps the shown text, or the list row or tag that holds it, as a finger would; then waits. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        // Climbs to the nearest view with a click listener, such as a list row; a tag TextView in
        // AutoFlowLayout has its own and is clicked directly.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitIdle();
    }

    /** Taps a view again: first waits out the app's guard against double taps (500 ms); then waits. */
    protected static void tap(View view) {
        pause();
        view.performClick();
        waitIdle();
    }

    /** Waits out the app's guard against double taps (500 ms, on the wall clock). */
    protected static void pause() {
        // 600 ms leaves 100 ms of margin over the 500 ms guard.
        sleep(600);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // First match in the manager's list order; child fragments are not searched.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The mine tab's view, after tapping its bottom-bar entry. */
    protected static View mine(MainActivity main) {
        main.findViewById(R.id.rl_mine).performClick();
        waitIdle();
        // Throws AssertionError when no PersonalFragment is attached after the tap.
        return fragment(main.getSupportFragmentManager(), PersonalFragment.class).getView();
    }

    /** The text of the last toast shown, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text has been shown (the app shows each toast from its own thread). */
    protected static void waitShownToast(String text) {
        // Passes once any toast with this text has appeared in this test, even if another was
        // shown after it.
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Waits until the last toast shown has this text. */
    protected static void waitToast(String text) {
        // String.valueOf turns a missing toast into "null", so the check runs without a
        // NullPointerException before any toast.
        waitUntil("toast " + text, () -> text.equals(String.valueOf(toast())));
    }

    protected static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects a clip with at least one item that has text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Points the app at a closed loopback port, so that its calls fail, or back at the stand-in. */
    protected static void backendDown(boolean down) {
        System.setProperty("luckids.api", down ? "http://127.0.0.1:9/api/" : SERVER.baseUrl());
        RetrofitManager.getInstance().initRetrofit();
    }

    // ---------------------------------------------------------------- login

    /** Logs in on an open login screen with the SMS code the stand-in sent; waits until the screen closes. */
    protected static void logIn(LoginActivity login, String mobile) {
        type(login, R.id.et_phone, mobile);
        TextView send = login.findViewById(R.id.tv_send);
        send.performClick();
        // The countdown starts once the app has the stand-in's answer: the code is then the new one.
        waitUntil("the SMS code", () -> send.getText().toString().startsWith("重发"));
        type(login, R.id.et_code, SERVER.lastSmsCode(mobile));
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("the login", login::isFinishing);
    }

    /** Logs in from the mine tab's login button; returns the mine tab's view. */
    protected static View smsLogin(MainActivity main, String mobile) {
        View mine = mine(main);
        // The tap must have started LoginActivity from main, or next fails.
        mine.findViewById(R.id.tv_login).performClick();
        logIn(next(main, LoginActivity.class), mobile);
        return mine;
    }

    protected static String pref(String key) {
        // A missing key gives the empty string, not null.
        return SharedUtil.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** The login the app saved, or null. */
    protected static LoginResopnse saved() {
        return SharedUtil.getObject(RuntimeEnvironment.getApplication(), LoginResopnse.class);
    }

    // ---------------------------------------------------------------- the stand-in's API, called as another device

    /** A POST with a body, else a GET; the whole answer. */
    protected static JsonObject call(String path, String token, String body) {
        try {
            // path is appended to the base URL as is, so it takes no leading slash when the base
            // URL ends in one.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            if (token != null) {
                c.setRequestProperty("X-TOKEN", token);
            }
            if (body != null) {
                // setDoOutput makes HttpURLConnection send a POST; an HTTP error status makes
                // getInputStream throw, which ends as an AssertionError.
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(UTF_8));
                }
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), UTF_8)) {
                // The answer must be a JSON object, or getAsJsonObject throws.
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The answer's data, which must be a success. */
    protected static JsonElement api(String path, String token, String body) {
        JsonObject answer = call(path, token, body);
        // 1000 is the status of a success; on a mismatch the message is the whole answer.
        assertEquals(answer.toString(), 1000, answer.get("status").getAsInt());
        return answer.get("data");
    }

    /** Adds the kid 小明 to the account; the kid's number. */
    protected static String addKid(String token, String idNumber) {
        // idNumber is pasted into the body as is; the answer's data must be an object holding
        // kidsNo.
        return api("luckids/kids/add", token, "{name:'小明',birthday:'2016-01-01',sex:1,type:1,idNumber:'" + idNumber + "'}")
                .getAsJsonObject().get("kidsNo").getAsString();
    }
}
