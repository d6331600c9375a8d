/*
 * Checks that CKApplication forwards attach, create, configuration-change and terminate to
 * listener classes named in the application's meta-data. run() writes the two names into the
 * package's meta-data, clears the shared call log, and drives a fresh CKApplication through its
 * lifecycle in order. The tests then compare the log. A name that loads no class yields no calls,
 * and the application is still registered with the SDK.
 */
package com.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.IApplicationListener;
import com.ck.sdk.IApplicationListenerTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** CKApplication hands its lifecycle to the game's proxies named in the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationProxyTest {

    /**
     * Both proxies append to this one static list, so it records how their calls interleave; run()
     * clears it first.
     */
    static final List<String> calls = new ArrayList<String>();
    /**
     * Holds the Application passed to ProxyTwo's create, so the test can check it is the
     * CKApplication itself.
     */
    static Application created;

    /**
     * Listener for the U8_APPLICATION_PROXY_NAME slot; it is the only one of the two that gets
     * terminate.
     */
    public static class Proxy implements IApplicationListener {
        public void onProxyAttachBaseContext(Context base) { calls.add("attach"); }
        public void onProxyCreate() { calls.add("create"); }
        public void onProxyTerminate() { calls.add("terminate"); }
        public void onProxyConfigurationChanged(Configuration c) { calls.add("configuration"); }
    }

    /**
     * Listener for the GAME_APPLICATION_PROXY_NAME slot; it receives the Application in
     * onProxyCreate.
     */
    public static class ProxyTwo implements IApplicationListenerTwo {
        public void onProxyAttachBaseContext(Context base) { calls.add("two attach"); }
        public void onProxyCreate(Application app) { calls.add("two create"); created = app; }
        public void onProxyConfigurationChanged(Configuration c) { calls.add("two configuration"); }
    }

    /** Runs an application with these proxy names in its meta-data through its whole life. */
    private static CKApplication run(String proxy, String gameProxy) {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is edited in place on the package info, so CKApplication reads these names
        // when it attaches.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("U8_APPLICATION_PROXY_NAME", proxy);
        meta.putString("GAME_APPLICATION_PROXY_NAME", gameProxy);
        calls.clear();
        CKApplication ck = new CKApplication();
        ck.attachBaseContext(app.getBaseContext());
        ck.onCreate();
        ck.onConfigurationChanged(new Configuration());
        ck.onTerminate();
        return ck;
    }

    @Test
    public void proxiesNamedInTheMetaDataReceiveEachCall() {
        CKApplication app = run(".ApplicationProxyTest$Proxy", ProxyTwo.class.getName());
        // For each step, the first proxy runs before the second, and terminate reaches only the
        // first. The leading-dot name resolved to Proxy, which shows it is taken relative to the
        // package name.
        assertEquals("[attach, two attach, create, two create, configuration, two configuration, terminate]",
                calls.toString());
        assertSame(app, created);
    }

    @Test
    public void proxyThatLoadsNoClassIsLeftOut() {
        // Neither name loads a class, so nothing is called.
        CKApplication app = run(".NoSuchProxy", "com.example.NoSuchProxy");
        assertEquals("[]", calls.toString());
        // Even without proxies, the application is still handed to the SDK interface and its game
        // name is available.
        assertSame(app, CKUnionSDKInterface.getInstance().getApplication());
        assertEquals("Security", CKUnionSDKInterface.getInstance().getGameName());
    }
}
