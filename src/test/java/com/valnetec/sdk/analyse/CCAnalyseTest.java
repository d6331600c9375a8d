/*
 * Tests the analytics SDK against the stub servers. The first test sets a fresh settings value,
 * initialises the SDK the way the app does at start-up, records one event and polls the level
 * folder until exactly that event can be read back. It then checks the event's fields, uses
 * /proc/self/fd to check that no event file is still open, and waits until the settings show the
 * fresh value. The second test fakes a storage card's block counts and checks the reported free
 * space.
 */
package com.valnetec.sdk.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.norridex.sysdk.Launch;
import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.util.CCAppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.AccountServer;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CCAnalyseTest {

    @Test
    public void eventIsStoredCompressedAndSettingsLoadFromTheServer() throws Exception {
        StubServers.start();
        // Unique to this run, so the last wait can only pass once the SDK holds settings served
        // after this put.
        String encrypt = "e" + System.nanoTime();
        AccountServer.settings.put("oos", new JSONObject().put("encrypt", encrypt));
        // as CCSdk.init starts it
        Application app = RuntimeEnvironment.getApplication();
        CCHttpURLs.SetServerType(CCHttpURLs.SERVERTYPE.OnLine);
        CCAppContext.setApplicationContext(app);
        CCAnalyse.init(app, "10001", "000000");

        CCAnalyse.setUid("10042");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", "CocoLogin");
        CCAnalyse.onEvent("CMDUNL_S", params, false);

        File dir = new File(CCStorage.getFileRootDir(), CCExecuteHandler.LEVEL_DIR);
        // Polls, because stored skips files that do not decode yet; it waits for exactly one event
        // in all files.
        Launch.until("the stored event", () -> stored(dir).length() == 1);
        JSONObject event = stored(dir).getJSONObject(0);
        assertEquals("cc_CMDUNL_S", event.getString("id"));
        assertEquals("CocoLogin", event.getJSONObject("params").getString("from"));
        assertEquals("10042", event.getString("uid"));
        // reading the events left none of their files open
        for (File file : dir.listFiles()) {
            // toRealPath resolves links so the path compares equal to the targets that
            // readSymbolicLink gives for open descriptors.
            assertFalse(file.getName(), openFiles().contains(file.toPath().toRealPath()));
        }

        Launch.until("the settings", () -> encrypt.equals(CCSetting.getInstance().getAsString("oos", "encrypt", null)));
    }

    @Test
    public void freeSpaceOfALargeCard() {
        // 1,000,000 blocks of 4 KB: about 4 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
        // 1,000,000 available blocks give an expected BLOCK_SIZE × 999,996, four blocks fewer than
        // are available.
        assertEquals(ShadowStatFs.BLOCK_SIZE * (1000000L - 4), CCFileUtil.getSDFreeSpace());
    }

    /** The files this process holds open (Linux). */
    private static Set<Path> openFiles() throws IOException {
        Set<Path> open = new HashSet<Path>();
        // Each entry under /proc/self/fd is a link from a descriptor number to the file it holds,
        // so this works only on Linux.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor can close between listing and reading its link; such an entry
                    // is skipped.
                    open.add(Files.readSymbolicLink(fd));
                } catch (IOException e) {
                    // closed meanwhile
                }
            }
        }
        return open;
    }

    /** Every event in the folder's files, each file a compressed JSON array. */
    private static JSONArray stored(File dir) {
        JSONArray all = new JSONArray();
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that does not exist yet, which counts as no events.
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                // A file that fails to read, decompress or parse as a JSON array adds nothing, so
                // a half-written file is picked up on a later poll.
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
