/*
 * Tests the download engine against the stub console, which serves files from the /stubs/
 * resources. Two downloads of the same URL to one path must both reach their handlers, each with
 * status 0 and the file's length, and must leave the served bytes on disk. A missing file must
 * report 404 with -1 and create no file. Handlers record "scode status" strings in a synchronized
 * list and the tests poll its size.
 */
package com.valnetec.sdkmodel.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norridex.sysdk.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CCDownloadTest {

    private static final String FILES = "http://capi.accounts.example/download/";

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        StubServers.start();
    }

    private void download(String url, File path) {
        CCSDKHttpEnginer.SendDownloadNetWorkRequest(new CCSDKDownloadHttpGet(url, path.getPath()),
                (scode, status) -> calls.add(scode + " " + status));
    }

    @Test
    public void downloadSavesTheFileAndTellsEveryHandlerWaitingForIt() throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/games.json");
        download(FILES + "union_games.json", path);
        download(FILES + "union_games.json", path);
        // Both requests write to the same path; the identical expected strings let them finish in
        // either order.
        Launch.until("both handlers", () -> calls.size() == 2);

        byte[] served = read(getClass().getResourceAsStream("/stubs/union_games.json"));
        assertArrayEquals(served, Files.readAllBytes(path.toPath()));
        // Each handler gets scode 0 and a status equal to the byte count, e.g. "0 1234" for a
        // 1234-byte file.
        assertEquals(Collections.nCopies(2, "0 " + served.length), calls);
    }

    @Test
    public void missingFileReportsItsStatusAndSavesNothing() throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/none");
        download(FILES + "none.json", path);
        Launch.until("the handler", () -> calls.size() == 1);
        // The console answers 404 for a resource it cannot find; the handler sees that code and
        // -1.
        assertEquals("404 -1", calls.get(0));
        assertFalse(path.exists());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream; the test stops on any count of 0 or less.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
