/*
 * Sends a POST through NetworkManager to a stub handler registered for localhost and captures the
 * headers and body it receives. It then checks that the callback got the reply and that the SDK's
 * game id, channel, version and OS headers were attached. The game is launched first so the SDK
 * interface has those values.
 */
package com.tools.libproject.network;

import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.norridex.sysdk.Launch;
import com.norridex.sysdk.UnityPlayerActivity;
import com.sun.net.httpserver.Headers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * One-element array, so the anonymous callback can store either the response text or the
     * IOException for the polling lambda to read.
     */
    private final Object[] answer = new Object[1];

    @Test
    public void requestCarriesTheSdkHeadersAndItsBody() throws Exception {
        Launch.start(UnityPlayerActivity.class);
        Headers[] sent = new Headers[1];
        String[] body = new String[1];
        // Arrays let the handler hand the request headers and body back to the test.
        StubServers.register("localhost", ex -> {
            sent[0] = ex.getRequestHeaders();
            body[0] = StubServers.body(ex);
            StubServers.reply(ex, 200, "ok");
        });
        NetworkManager request = new NetworkManager("http://localhost/api", NetworkManager.NetworkMode.POST);
        request.setEntity("{\"open_id\":\"p1\"}");
        request.setCallback(new ICallback() {
            public void onComplete(String response) {
                answer[0] = response;
            }

            public void onIOException(IOException e) {
                answer[0] = e;
            }
        });
        request.execute();
        // execute() completes asynchronously, so the test polls until one of the callback methods
        // has stored a result.
        until("the answer", () -> answer[0] != null);
        assertEquals("ok", answer[0]);
        assertEquals("{\"open_id\":\"p1\"}", body[0]);
        // Each SDK header must equal the value the SDK itself reports.
        assertEquals(CKUnionSDKInterface.getInstance().getGameID(), sent[0].getFirst("gameid"));
        assertEquals(CKUnionSDKInterface.getInstance().getCurrChannel(), sent[0].getFirst("channelid"));
        assertEquals(CKUnionSDK.SDKVERSION, sent[0].getFirst("sdkversion"));
        assertEquals(CKUnionSDK.infoEntity.getOS(), sent[0].getFirst("OS"));
    }
}
