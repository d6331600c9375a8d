package com.norridex.sysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ck.sdk.Interface.CKUnionSDK;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.StubServers;

/** Runs the game as a person would: starts the stand-ins and the launcher, and allows what it asks. */
public class Launch {

    /** The activity last started; its permission requests are answered while waiting. */
    static Activity current;
    private static ShadowActivity.PermissionsRequest answered;

    public static <T extends Activity> T start(Class<T> activityClass) throws Exception {
        StubServers.start();
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        CKUnionSDK.entity = null;
        CKUnionSDK.roleinfo = null;
        CKUnionSDK.mList = null;
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        current = activity;
        allowAsked(activity);
        return activity;
    }

    /** Plays the user who allows each permission the activity asks for, until it asks no more. */
    public static void allowAsked(Activity activity) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity shadow = shadowOf(activity);
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == null || request == answered) {
                return;
            }
            answered = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Runs the main looper until the condition holds, letting the SDK's threads and servers work. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (current != null) {
                allowAsked(current);
            }
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The payloads of the messages the game received for one method, oldest first. */
    public static List<String> received(String method) {
        List<String> found = new ArrayList<String>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                String[] parts = m.split("\\|", 3);
                if (parts[1].equals(method)) {
                    found.add(parts[2]);
                }
            }
        }
        return found;
    }
}
