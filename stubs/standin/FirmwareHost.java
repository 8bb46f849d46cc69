/* Stand-in for the firmware host of the OTA check (www.firmware-host.example, www.device-maker.example: not to be had here): a small HTTP server on 127.0.0.1 that serves version.xml and the firmware files from a folder, with Range requests so that a download can resume. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET (and HEAD) of any file under the folder, the request path taken with repeated slashes as one
 * ("/bloc//ota/acme/bp-1/version.xml" is folder/bloc/ota/acme/bp-1/version.xml); a missing file is
 * 404. "Range: bytes=a-b" (or "a-") is answered 206 with Content-Range. The app's checkers read
 * &lt;base&gt;/bloc//ota/&lt;manufacturer&gt;/&lt;model&gt;/version.xml, lowercased, then the
 * file it names in the same folder: {@link #publish} writes both.
 */
public class FirmwareHost {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File folder;
    private final List<String> requests = new ArrayList<String>();
    private HttpServer server;
    private int breakAfter = -1;

    public FirmwareHost(File folder) {
        this.folder = folder;
    }

    /** Starts listening on 127.0.0.1 (any free port) and returns the base address, "http://127.0.0.1:port". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Offers firmware for a device: writes bloc/ota/&lt;manufacturer&gt;/&lt;model&gt;/version.xml
     * (lowercased, as the app asks for it) naming the file and its version, and the file itself
     * with this content (none when content is null, so the download fails).
     */
    public File publish(String manufacturer, String model, int firmware, String fileName, String content) throws IOException {
        File dir = new File(folder, ("bloc/ota/" + manufacturer + "/" + model).toLowerCase(Locale.UK));
        dir.mkdirs();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<firmwares>\n<hex>\n<name>" + model + "</name>\n"
                + "<description>Firmware " + firmware + " for " + model + "</description>\n<file>" + fileName + "</file>\n"
                + "<size>" + (content == null ? 0 : content.length()) + "</size>\n<firmware>" + firmware + "</firmware>\n"
                + "<manufacturer>" + manufacturer + "</manufacturer>\n<model>" + model + "</model>\n</hex>\n</firmwares>\n";
        Files.write(new File(dir, "version.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        File file = new File(dir, fileName.toLowerCase(Locale.UK));
        if (content != null) {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    /** The next ranged answer breaks off (the connection drops) after this many bytes of its body. */
    public synchronized void breakAfter(int bytes) {
        breakAfter = bytes;
    }

    /** Every request so far, as "GET /path" with " bytes=a-b" when ranged. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String range = exchange.getRequestHeaders().getFirst("Range");
        int cut = -1;
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range));
            if (range != null) {
                cut = breakAfter;
                breakAfter = -1;
            }
        }
        File file = new File(folder, path).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        int from = 0;
        int to = body.length - 1;
        int code = 200;
        Matcher m = RANGE.matcher(range == null ? "" : range.trim());
        if (m.matches()) {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(code, length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body, from, cut >= 0 ? Math.min(cut, length) : length);
            out.flush();
        } catch (IOException e) {
            // the client went away (e.g. it asked for the size only)
        }
        // With bytes missing, close throws and the server drops the connection: the body ends early.
        out.close();
    }
}
