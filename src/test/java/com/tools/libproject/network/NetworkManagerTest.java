package com.tools.libproject.network;

import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norridex.sysdk.Launch;
import com.norridex.sysdk.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private final Object[] answer = new Object[1];

    private void send(NetworkManager request) throws Exception {
        request.setCallback(new ICallback() {
            public void onComplete(String response) {
                answer[0] = response;
            }

            public void onIOException(IOException e) {
                answer[0] = e;
            }
        });
        request.execute();
        until("the answer", () -> answer[0] != null);
    }

    @Test
    public void requestReachesTheServerWithTheSdkHeaders() throws Exception {
        Launch.start(UnityPlayerActivity.class);
        NetworkManager request = new NetworkManager("https://sdk.login-host.example/api/user/login",
                NetworkManager.NetworkMode.POST);
        request.setEntity("{\"open_id\":\"p1\",\"account_token\":\"t1\"}");
        send(request);
        // The sign-in service signs the account in only to the game its gameid header names.
        JSONObject reply = new JSONObject((String) answer[0]);
        assertEquals(0, reply.getInt("code"));
        assertTrue(new JSONObject(reply.getString("content")).getString("user_id").matches("\\d+"));
    }

    @Test
    public void unreachableServerReportsTheFailure() throws Exception {
        send(new NetworkManager("http://nowhere.example/", NetworkManager.NetworkMode.GET));
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof UnknownHostException);
    }
}
