/*
 * Tests the account models end to end against the stub account server: password sign-up and login,
 * a duplicate name and a wrong password, requests made with no network, a session login answering
 * two overlapping calls once each, the outcome of each one-click SMS, and how the reply formatter
 * handles non-JSON. setUp selects the online servers before each test. call sends one request
 * through a model, polls until the handler has the reply string, and parses it. Names carry
 * System.nanoTime so no earlier registration on the server has taken them.
 */
package com.valnetec.sdkmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;

import com.norridex.sysdk.Launch;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.http.CCResultFormat;
import com.valnetec.sdkmodel.util.CCAppContext;
import com.valnetec.sdkmodel.util.CCResultUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CCAccountModelTest {

    private static final String APPID = "10001";

    /**
     * Lets a test pass a model call as a lambda that receives the reply handler that call
     * supplies.
     */
    interface Request {
        void send(CCISDKHttpCallBackHandler handler);
    }

    /** What CCSdk.init sets up for the models: the online servers and the network context. */
    @Before
    public void setUp() throws Exception {
        StubServers.start();
        CCHttpURLs.SetServerType(CCHttpURLs.SERVERTYPE.OnLine);
        CCAppContext.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    private static JSONObject call(Request request) throws Exception {
        // A one-element array because the lambda may capture only effectively final locals; it
        // stays null until the handler fires.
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
        // The server stores the login type it received and sends it back; a login by name is 1.
        assertEquals("1", user.getString("ltp"));
        assertFalse(user.getString("sid").isEmpty());
        assertFalse(user.getString("tkn").isEmpty());

        JSONObject again = call(h -> CCRegistModel.RegistUnPwd(name, "other123", APPID, h));
        // The server refuses a name it already holds with res 101, which the model must report as
        // USER_EXIST.
        assertEquals(CCResultUtil.USER_EXIST, again.getInt("error"));

        JSONObject wrong = call(h -> CCLoginModel.LoginPassword(name, "secret13", CCLoginModel.LTP_UN, APPID, h));
        assertEquals(CCResultUtil.UN_PWD_ERROR, wrong.getInt("error"));
        // The server's own code for a password that does not match is still present in res, next
        // to the mapped error.
        assertEquals(108, wrong.getInt("res"));
    }

    @Test
    public void offlineRequestAnswersAtOnceAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored once the offline part is done.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        // With no active network the models must see no connection.
        cm.setActiveNetworkInfo(null);
        // a one-click SMS that no one listens to gets no number to go to: it is not sent, and nothing throws
        CCSmsManager.getInstance(RuntimeEnvironment.getApplication()).sendMsg("mid", null);
        String name = "offline" + System.nanoTime();
        String[] result = new String[1];
        CCRegistModel.RegistUnPwd(name, "secret12", APPID, r -> result[0] = r);
        // No wait here: offline, the model must answer before RegistUnPwd returns.
        assertNotNull(result[0]);
        JSONObject offline = new JSONObject(result[0]);
        assertEquals(CCResultUtil.NETWORK_DISCONNECTED, offline.getInt("error"));

        // nothing reached the server: back online, the name is still free
        cm.setActiveNetworkInfo(online);
        // Had the offline request reached the server, this same name would now be refused with
        // 101, so error 0 shows that nothing was sent.
        assertEquals(0, call(h -> CCRegistModel.RegistUnPwd(name, "secret12", APPID, h)).getInt("error"));
    }

    @Test
    public void sessionLoginAnswersEachCallOnceWithItsOwnResult() throws Exception {
        String name = "session" + System.nanoTime();
        call(h -> CCRegistModel.RegistUnPwd(name, "secret12", APPID, h));
        JSONObject user = call(h -> CCLoginModel.LoginPassword(name, "secret12", CCLoginModel.LTP_UN, APPID, h))
                .getJSONObject("data");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        // the first call is made offline, the second online before the first's 3 s are up
        cm.setActiveNetworkInfo(null);
        CCLoginModel.LoginSid(user.getString("sid"), user.getString("uid"), user.getString("coco"), first::add);
        cm.setActiveNetworkInfo(online);
        CCLoginModel.LoginSid(user.getString("sid"), user.getString("uid"), user.getString("coco"), second::add);
        // Moves the main looper's clock past the first call's 3 s, so its delayed answer can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second call needs the server's reply, so the test polls in real time.
        Launch.until("the second call's answer", () -> !second.isEmpty());
        // Another 3 s, so that any extra or late answer to either call lands before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, first.size());
        assertEquals(CCResultUtil.NETWORK_DISCONNECTED, new JSONObject(first.get(0)).getInt("error"));
        assertEquals(1, second.size());
        // The second list holds the server's session reply for this user, not the first call's
        // offline error.
        assertEquals(user.getString("uid"), new JSONObject(second.get(0)).getJSONObject("data").getString("uid"));
    }

    @Test
    public void oneClickSmsReportsEachSendsOwnOutcome() throws Exception {
        CCSmsManager sms = CCSmsManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
        List<String> outcomes = new ArrayList<String>();
        // One send reported as sent, then one reported as failed with no service; the expected
        // outcomes are "true" then "false".
        for (int code : new int[] { Activity.RESULT_OK, SmsManager.RESULT_ERROR_NO_SERVICE }) {
            // The count before this send, so the wait below needs an outcome from this send.
            int before = outcomes.size();
            // Cleared so the next wait sees this round's message, not the previous round's.
            radio.clearLastSentTextMessageParams();
            sms.sendMsg("mid" + System.nanoTime(), outcomes::add);
            Launch.until("the SMS", () -> radio.getLastSentTextMessageParams() != null);
            // Firing the sent intent with a result code acts as the radio reporting how the send
            // went.
            radio.getLastSentTextMessageParams().getSentIntent().send(code);
            Launch.until("the SMS's outcome", () -> outcomes.size() > before);
        }
        assertEquals(Arrays.asList("true", "false"), outcomes);
    }

    @Test
    public void replyThatIsNoJsonIsADataError() throws Exception {
        // HTML in place of JSON: format must still give a JSON object whose result carries
        // DATA_ERROR.
        JSONObject formatted = new JSONObject(CCResultFormat.format(0, "<html>busy</html>"));
        assertEquals(CCResultUtil.DATA_ERROR, formatted.getJSONObject("result").getInt("error"));
    }
}
