package com.valnetec.sdk.analyse;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norridex.sysdk.Launch;
import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.util.CCNetworkLatency;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stubs.AccountServer;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CCAnalyseTest {

    @Test
    public void eventIsStoredCompressedAndSettingsLoadFromTheServer() throws Exception {
        StubServers.start();
        String encrypt = "e" + System.nanoTime();
        AccountServer.settings.put("oos", new JSONObject().put("encrypt", encrypt));
        // as CCSdk.init starts it
        Application app = RuntimeEnvironment.getApplication();
        CCHttpURLs.SetServerType(CCHttpURLs.SERVERTYPE.OnLine);
        CCNetworkLatency.setApplicationContext(app);
        CCAnalyse.init(app, "10001", "000000");

        CCAnalyse.setUid("10042");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", "CocoLogin");
        CCAnalyse.onEvent("CMDUNL_S", params, false);

        File dir = new File(CCStorage.getFileRootDir(), CCExecuteHandler.LEVEL_DIR);
        Launch.until("the stored event", () -> stored(dir).length() == 1);
        JSONObject event = stored(dir).getJSONObject(0);
        assertEquals("cc_CMDUNL_S", event.getString("id"));
        assertEquals("CocoLogin", event.getJSONObject("params").getString("from"));
        assertEquals("10042", event.getString("uid"));

        Launch.until("the settings", () -> encrypt.equals(CCSetting.getInstance().getAsString("oos", "encrypt", null)));
    }

    /** Every event in the folder's files, each file a compressed JSON array. */
    private static JSONArray stored(File dir) {
        JSONArray all = new JSONArray();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                JSONArray events = new JSONArray(CCCompress.decompress(CCFileLoader.readFile(files[i])));
                for (int j = 0; j < events.length(); j++) {
                    all.put(events.get(j));
                }
            } catch (Exception e) {
                // still being written
            }
        }
        return all;
    }
}
