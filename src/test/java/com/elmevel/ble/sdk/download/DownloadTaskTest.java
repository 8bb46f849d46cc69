/*
 * Checks that DownloadTask resumes an interrupted HTTP download instead of starting over. A
 * FirmwareHost in a temporary folder serves a published 3000-byte file, and the test breaks the
 * first transfer. It then reads the positions SqliteProgressStore kept for the URL and checks that
 * the second transfer asks for a byte range starting at one of them. The @Before method builds the
 * host, URL, content and target file, download() runs one task and returns the listener's events
 * in order, and @After stops the host.
 */
package com.elmevel.ble.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FirmwareHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FirmwareHost host;
    private String url;
    private File saved;
    private String content;

    @Before
    public void hostWithAFile() throws Exception {
        host = new FirmwareHost(folder.newFolder("host"));
        url = host.start() + "/bloc//ota/acme/bp-1/fw.hex";
        StringBuilder text = new StringBuilder();
        // Builds 3000 characters cycling through the 16 lowercase hex digits, so the published
        // body is well over the 700 the host is told to break after.
        for (int i = 0; i < 3000; i++) {
            text.append(Integer.toHexString(i % 16));
        }
        content = text.toString();
        host.publish("acme", "BP-1", 2, "fw.hex", content);
        saved = new File(folder.newFolder("phone"), "ota1.hex");
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * The listener hears onStart when the transfer starts, onFinish when the file is whole; a
     * broken transfer keeps its positions in the store and the next download of the URL goes on
     * from them.
     */
    @Test
    public void anInterruptedDownloadResumesFromTheStoredPositions() throws Exception {
        host.breakAfter(700);
        // The first download must end with onError, not onFinish, and leave progress stored under
        // the URL.
        assertEquals("[started, error]", download());
        Map stored = SqliteProgressStore.getInstance(RuntimeEnvironment.getApplication()).loadProgress(url);
        // Two stored entries are expected; below, the test only relies on their values being
        // positions a resumed request may start from.
        assertEquals(2, stored.size());
        // Requests are counted before the second download so only the requests that download makes
        // are inspected.
        int before = host.requests().size();
        assertEquals("[started, done]", download());
        List<String> resumed = new ArrayList<String>();
        for (String request : host.requests().subList(before, host.requests().size())) {
            if (request.contains("bytes=")) {
                // Cuts the start of a "bytes=N-" range out of the request: for "bytes=512-" it
                // takes from just past the 6 characters of "bytes=" up to the next '-', giving
                // "512".
                resumed.add(request.substring(request.indexOf("bytes=") + 6, request.indexOf('-', request.indexOf("bytes="))));
            }
        }
        // Exactly one ranged request, starting above zero and at a stored position, shows the
        // transfer went on rather than restarting.
        assertEquals(1, resumed.size());
        assertTrue(stored.containsValue(Integer.valueOf(resumed.get(0))));
        assertTrue(Integer.parseInt(resumed.get(0)) > 0);
        assertArrayEquals(content.getBytes(), Files.readAllBytes(saved.toPath()));
        // A finished download clears its stored progress, so loading it again for the URL gives an
        // empty map.
        assertEquals(0, SqliteProgressStore.getInstance(RuntimeEnvironment.getApplication()).loadProgress(url).size());
    }

    /** Starts a download to the saved file and waits for its end: what the listener heard. */
    private String download() throws InterruptedException {
        final List<String> heard = new CopyOnWriteArrayList<String>();
        new DownloadTask(RuntimeEnvironment.getApplication(), url, saved.getParent(), saved.getName()).start(new DownloadListener() {
            public void onStart() {
                heard.add("started");
            }

            public void onError(String message) {
                heard.add("error");
            }

            public void onFinish() {
                heard.add("done");
            }
        });
        // Polls every 10 ms for at most 1000 rounds, about 10 s, until two events arrived: onStart
        // plus onFinish or onError. On timeout the shorter list is returned and the caller's
        // assertion fails.
        for (int i = 0; i < 1000 && heard.size() < 2; i++) {
            Thread.sleep(10);
        }
        return heard.toString();
    }
}
