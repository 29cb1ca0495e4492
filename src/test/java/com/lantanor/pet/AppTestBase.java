package com.lantanor.pet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantanor.networkrequest.http.HttpManager;
import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.activity.PersonListActivity;
import com.lantanor.pet.model.User;
import com.lantanor.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server in-process on a free port and points every request of the app at it
 * through the JVM's HTTP proxy setting, as README says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // ButterKnife ignores clicks until a posted runnable runs; one left unrun by an earlier test would swallow ours
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // The request singletons keep the context of the test that made them
        for (Class<?> c : new Class<?>[]{RequestManager.class, HttpManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends the app's requests to a closed port, so that each fails as with no network, or back to the server. */
    protected void network(boolean up) {
        System.setProperty("http.proxyPort", up ? String.valueOf(server.port()) : "1");
    }

    /** Lets the list's next page fail with no network, then taps the fail row's retry with the network back. */
    protected void retryFailedPage(RecyclerView list) {
        network(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> {
            list.scrollToPosition(adapter(list).getItemCount() - 1);
            return textView(list, "加载失败，点击重试") != null;
        });
        network(true);
        click(textView(list, "加载失败，点击重试"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Calls the server directly (not through the app) with key, value pairs, and gives its JSON answer. */
    protected JSONObject api(String path, Object... kv) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        }
        URL url = new URL("http://127.0.0.1:" + server.port() + "/ChongWu/" + path + "?" + query);
        try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a user on the server and gives its login answer (userId, sessionId, token, user). */
    protected JSONObject register(String phone, String name) throws Exception {
        api("user/code", "phone", phone, "type", 1);
        api("user/register", "phone", phone, "password", "secret1", "code", server.smsCodes.get(phone + ":1"),
                "userName", name, "sex", 1, "city", "青岛");
        return api("user/login", "phone", phone, "password", "secret1", "device", "android", "channelId", "");
    }

    /** Registers a user and stores the login on the device as LoginActivity does; gives the userId. */
    protected int loginAs(String phone, String name) throws Exception {
        JSONObject login = register(phone, name);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setSharedIntData(context, "sp_user_logined", 1);
        SharedPreferenceUtil.setSharedIntData(context, "sp_user_id", login.getInt("userId"));
        SharedPreferenceUtil.setSharedStringData(context, "sp_user_sessionId", login.getString("sessionId"));
        SharedPreferenceUtil.setSharedStringData(context, "sp_token", login.getString("token"));
        User user = new User();
        user.parse(login.getJSONObject("user"));
        SharedPreferenceUtil.setSharedStringData(context, "sp_user_info", new Gson().toJson(user));
        SharedPreferenceUtil.setSharedStringData(context, "sp_account", user.getAccid());
        return login.getInt("userId");
    }

    /** The session of the user logged in on the device. */
    protected static String session() {
        return SharedPreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), "sp_user_sessionId");
    }

    /** Taps a view between two runs of the main looper. */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's view with the id between two runs of the main looper. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Calls a method of the WebView's JS interface, as the page would. */
    protected static void js(WebView web, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fetches a page through the proxy setting, as the WebView would. */
    protected String page(String url) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest popup window that the app showed. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the latest popup's field and taps its send button. */
    protected static void send(int field, int submit, String text) {
        View content = popup().getContentView();
        ((EditText) content.findViewById(field)).setText(text);
        content.findViewById(submit).performClick();
    }

    protected static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The row of the data item at position (below the header). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** Opens the people list that the intent asks for, waits for its first page of ten and scrolls on to load the next. */
    protected static RecyclerView peopleScrolled(Intent intent) {
        Activity list = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.personlist_recy);
        waitFor(() -> adapter(rows).getData().size() == 10);
        rows.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return rows;
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views with the id below root, in view order. */
    protected static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The first view of the class below root, in view order. */
    protected static <T> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView below root that shows the text. */
    protected static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts that a screen shows, in view order. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
