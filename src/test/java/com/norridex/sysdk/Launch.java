package com.norridex.sysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ck.sdk.Interface.CKUnionSDK;
import com.evneno.norridex.coco.R;
import com.unity3d.player.UnityPlayer;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdkmodel.CCRegistModel;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.StubServers;
import stubs.UnionBackend;

/** Runs the game as a person would: starts the stand-ins and the launcher, and allows what it asks. */
public class Launch {

    /** The activity last started; its permission requests are answered while waiting. */
    static Activity current;
    /**
     * The request handled last; the shadow keeps returning its last request, so without this the
     * same one would be answered on every wait.
     */
    private static ShadowActivity.PermissionsRequest answered;

    public static <T extends Activity> T start(Class<T> activityClass) throws Exception {
        T activity = launch(activityClass);
        // Answers the requests the start made before the caller goes on.
        allowAsked(activity);
        return activity;
    }

    /** Starts the game shell without answering what it asks yet; waiting with until answers it. */
    public static <T extends Activity> T launch(Class<T> activityClass) throws Exception {
        StubServers.start();
        // Locked as received() locks it, because SDK threads add to the list.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // Static SDK state outlives one test; cleared so a former login, role or list is not seen.
        CKUnionSDK.entity = null;
        CKUnionSDK.roleinfo = null;
        CKUnionSDK.mList = null;
        // as in a new process, the device id is read from the test's storage, which starts empty
        CKUnionSDK.deviceid = null;
        // setup() runs the activity through create, start and resume.
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        current = activity;
        return activity;
    }

    /** Plays the user who allows each permission the activity asks for, until it asks no more. */
    public static void allowAsked(Activity activity) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity shadow = shadowOf(activity);
        // At most five requests a call; a longer chain is answered by the next until() round.
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // The same request object again means nothing new was asked.
            if (request == null || request == answered) {
                return;
            }
            answered = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            // Called directly: the result is not delivered by the runner.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Runs the main looper until the condition holds, letting the SDK's threads and servers work. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // 20 s of wall time; the sleep lets the SDK's threads and the servers' replies come in.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (current != null) {
                allowAsked(current);
            }
            // A null from the condition counts as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Has the host's stand-in answer as a failing gateway does, with a page that is no JSON; returns the site to put back. */
    public static StubServers.Site gatewayDown(String host) {
        // A 502 with an HTML body, so the SDK's JSON parse of the answer fails; the returned site
        // is for a finally to put back.
        return StubServers.register(host, ex -> StubServers.reply(ex, 502, "<html><body>502 Bad Gateway</body></html>"));
    }

    /** The payloads of the messages the game received for one method, oldest first. */
    public static List<String> received(String method) {
        List<String> found = new ArrayList<String>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                // A message has three |-separated fields with the method second; the limit of 3
                // keeps any | inside the payload, e.g. "obj|OnExit|a|b" gives payload "a|b".
                String[] parts = m.split("\\|", 3);
                if (parts[1].equals(method)) {
                    found.add(parts[2]);
                }
            }
        }
        return found;
    }

    /**
     * Starts the launcher and waits until the union SDK reported the account SDK's init and its
     * version check, so that no reply of the check reaches the next test.
     */
    public static UnityPlayerActivity startGame() throws Exception {
        // Counted before the start, so only events of this start end the wait.
        int before = UnionBackend.events("SDK_INIT_CHANNE_OK").size();
        int checked = versionChecks();
        UnityPlayerActivity game = start(UnityPlayerActivity.class);
        until("the account SDK's init", () -> UnionBackend.events("SDK_INIT_CHANNE_OK").size() > before
                && versionChecks() > checked);
        return game;
    }

    private static int versionChecks() {
        // Either outcome of the version check counts.
        return UnionBackend.events("SDK_INIT_CK_OK").size() + UnionBackend.events("SDK_INIT_CK_FAIL").size();
    }

    /** The SDK page the program opened next, started as Android would start it. */
    public static CCActivity open(String page) throws Exception {
        final Intent[] next = new Intent[1];
        until("the page " + page, () -> {
            // the permission requests among the started activities are answered while waiting
            do {
                next[0] = shadowOf(current).getNextStartedActivity();
            } while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        // The page extra decides which page the SDK activity shows.
        assertEquals(page, next[0].getStringExtra("name"));
        return Robolectric.buildActivity(CCActivity.class, next[0]).setup().get();
    }

    /** The game's login() while an account is kept: the user cancels its login on the entry page. */
    public static CCActivity cancelKeptLogin(UnityPlayerActivity game) throws Exception {
        game.login();
        CCActivity entry = open("cc_page_guest_login");
        // The kept account's login dialog; its login button is what cancels that login here.
        until("the kept account's login", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ed_loginbutn).performClick());
        return entry;
    }

    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    public static void tap(Activity page, int id) {
        // performClick returns false for a view with no click listener, so a tap that does nothing
        // fails the test.
        assertTrue(page.findViewById(id).performClick());
    }

    /** The text an error view shows, or null while it is hidden or has no room for its line. */
    public static String error(Activity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        // Idled first so layout has run and the height below is current.
        shadowOf(Looper.getMainLooper()).idle();
        // A visible view shorter than one line, e.g. of height 0, counts as not shown.
        boolean seen = view.getVisibility() == View.VISIBLE && view.getHeight() >= view.getLineHeight();
        return seen ? view.getText().toString() : null;
    }

    /** A name and password the account stand-in knows, registered as the register page does. */
    public static String registered(String pwd) throws Exception {
        // nanoTime makes each name new to the account server.
        String name = "hero" + System.nanoTime();
        final String[] result = new String[1];
        CCRegistModel.RegistUnPwd(name, pwd, CCSystem.getInstance().getAppId(), r -> result[0] = r);
        until("the registration", () -> result[0] != null);
        // Error 0 means the name was registered.
        assertEquals(0, new JSONObject(result[0]).getInt("error"));
        return name;
    }
}
