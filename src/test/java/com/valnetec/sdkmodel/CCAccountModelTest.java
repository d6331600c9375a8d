package com.valnetec.sdkmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norridex.sysdk.Launch;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCNetworkLatency;
import com.valnetec.sdkmodel.util.CCResultUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CCAccountModelTest {

    private static final String APPID = "10001";

    interface Request {
        void send(CCISDKHttpCallBackHandler handler);
    }

    /** What CCSdk.init sets up for the models: the online servers and the network context. */
    @Before
    public void setUp() throws Exception {
        StubServers.start();
        CCHttpURLs.SetServerType(CCHttpURLs.SERVERTYPE.OnLine);
        CCNetworkLatency.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    private static JSONObject call(Request request) throws Exception {
        final String[] result = new String[1];
        request.send(r -> result[0] = r);
        Launch.until("the model's answer", () -> result[0] != null);
        return new JSONObject(result[0]);
    }

    @Test
    public void registeredNameLogsInAndIsRefusedTwiceOrWithAWrongPassword() throws Exception {
        String name = "player" + System.nanoTime();
        JSONObject reg = call(h -> CCRegistModel.RegistUnPwd(name, "secret12", APPID, h));
        assertEquals(0, reg.getInt("error"));
        JSONObject registered = reg.getJSONObject("data");
        assertEquals(name, registered.getString("un"));

        JSONObject login = call(h -> CCLoginModel.LoginPassword(name, "secret12", CCLoginModel.LTP_UN, APPID, h));
        assertEquals(0, login.getInt("error"));
        JSONObject user = login.getJSONObject("data");
        assertEquals(registered.getString("uid"), user.getString("uid"));
        assertEquals(registered.getString("coco"), user.getString("coco"));
        assertEquals("1", user.getString("ltp"));
        assertFalse(user.getString("sid").isEmpty());
        assertFalse(user.getString("tkn").isEmpty());

        JSONObject again = call(h -> CCRegistModel.RegistUnPwd(name, "other123", APPID, h));
        assertEquals(CCResultUtil.USER_EXIST, again.getInt("error"));

        JSONObject wrong = call(h -> CCLoginModel.LoginPassword(name, "secret13", CCLoginModel.LTP_UN, APPID, h));
        assertEquals(CCResultUtil.UN_PWD_ERROR, wrong.getInt("error"));
        assertEquals(108, wrong.getInt("res"));
    }

    @Test
    public void offlineRequestAnswersAtOnceAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        cm.setActiveNetworkInfo(null);
        String name = "offline" + System.nanoTime();
        String[] result = new String[1];
        CCRegistModel.RegistUnPwd(name, "secret12", APPID, r -> result[0] = r);
        assertNotNull(result[0]);
        JSONObject offline = new JSONObject(result[0]);
        assertEquals(CCResultUtil.NETWORK_DISCONNECTED, offline.getInt("error"));

        // nothing reached the server: back online, the name is still free
        cm.setActiveNetworkInfo(online);
        assertEquals(0, call(h -> CCRegistModel.RegistUnPwd(name, "secret12", APPID, h)).getInt("error"));
    }
}
