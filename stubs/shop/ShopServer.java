/*
 * Stand-in for the shop's API server: a small HTTPS server, written from this app's calls, that
 * serves the paths the app requests. Catalogue and seed user come from stubs/shop/seed.json; all
 * state (users, carts, orders, addresses, after-sales...) is kept in memory.
 */
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Two HTTPS servers over one {@link ShopApi}: the main port (NetWorkLink.getBaseUrl() and the
 * admin/ paths) and the second port (getPortUrl(): the find lists and gt100/getLogisticsInfo).
 */
public class ShopServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpsServer main;
    private final HttpsServer port;
    private final ExecutorService pool;
    private final ShopApi api;

    private ShopServer(int mainPort, int portPort) throws Exception {
        SSLContext ssl = sslContext();
        main = HttpsServer.create(new InetSocketAddress("localhost", mainPort), 0);
        port = HttpsServer.create(new InetSocketAddress("localhost", portPort), 0);
        api = new ShopApi(readSeed(), "https://localhost:" + main.getAddress().getPort() + "/");
        pool = Executors.newFixedThreadPool(4);
        for (HttpsServer s : new HttpsServer[]{main, port}) {
            final boolean second = s == port;
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", ex -> serve(ex, second));
            s.setExecutor(pool);
            s.start();
        }
    }

    /** Starts both servers; 0 picks any free port. */
    public static ShopServer start(int mainPort, int portPort) {
        try {
            return new ShopServer(mainPort, portPort);
        } catch (Exception e) {
            throw new IllegalStateException("shop server did not start: " + e, e);
        }
    }

    public int getMainPort() {
        return main.getAddress().getPort();
    }

    public int getPortPort() {
        return port.getAddress().getPort();
    }

    /** The last SMS code issued for this phone, or null. */
    public String lastCode(String phone) {
        return api.lastCode(phone);
    }

    /**
     * Publishes an app version (name as the shop gives it, e.g. "V1.0.1"): the version check answers
     * it and its package can be downloaded from the url it names.
     */
    public void publishVersion(String name, String content) {
        api.publishVersion(name, content);
    }

    public void stop() {
        main.stop(0);
        port.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int m = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        int p = args.length > 1 ? Integer.parseInt(args[1]) : 8444;
        ShopServer s = start(m, p);
        System.out.println("shop server: main port " + s.getMainPort() + ", second port " + s.getPortPort());
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange ex, boolean second) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            Req r = new Req(ex, path);
            if (path.startsWith("img/") || path.startsWith("upload/") || path.startsWith("apk/")) {
                byte[] file = path.startsWith("img/") ? image(path)
                        : path.startsWith("apk/") ? api.apk(path) : api.upload(path.substring(7));
                if (file == null) {
                    status = 404;
                    out = "{\"code\":404,\"msg\":\"文件不存在\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
                } else {
                    type = path.endsWith(".png") ? "image/png"
                            : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
                    out = file;
                }
            } else {
                JsonObject res = api.handle(r, second);
                if (res.get("code").getAsInt() == 404) {
                    status = 404;
                }
                out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", "服务器错误：" + e);
            o.add("data", null);
            out = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: its path, token header, query and form fields, JSON body and uploaded file. */
    static class Req {
        final String path;
        final String token;
        final Map<String, String> params = new HashMap<>();
        JsonElement json;
        byte[] file;
        String fileName;

        Req(HttpExchange ex, String path) throws IOException {
            this.path = path;
            this.token = ex.getRequestHeaders().getFirst("token");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("multipart/form-data")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (ct.contains("json")) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                json = s.isEmpty() ? null : JsonParser.parseString(s);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int getInt(String name, int dflt) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2;
                int next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int dataEnd = next - 2;
                    byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
                    System.arraycopy(body, headEnd + 4, data, 0, data.length);
                    String name = attr(head, "name");
                    String fn = attr(head, "filename");
                    if (fn != null) {
                        file = data;
                        fileName = fn;
                    } else if (name != null) {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String name) {
            int i = head.indexOf(" " + name + "=\"");
            if (i < 0) {
                i = head.indexOf(";" + name + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = i + name.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- files, TLS, images

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        in.close();
        return bo.toByteArray();
    }

    /** A file of this folder, from the classpath (shop/NAME) or from stubs/shop/NAME under the working directory. */
    static InputStream resource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop/" + name);
        if (in != null) {
            return in;
        }
        String dir = System.getProperty("shop.dir", "stubs/shop");
        File f = new File(dir, name);
        if (!f.exists()) {
            throw new IOException("not found: " + name + " (classpath shop/ or " + f.getAbsolutePath() + ")");
        }
        return new FileInputStream(f);
    }

    private static JsonObject readSeed() throws IOException {
        return JsonParser.parseString(new String(readAll(resource("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = resource("shop.jks")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private final Map<String, byte[]> images = new HashMap<>();

    /** Seed pictures: a plain 200x200 PNG whose colour comes from the file name. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] b = images.get(path);
        if (b == null) {
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            int h = path.hashCode();
            Color c = Color.getHSBColor((h & 0xff) / 255f, 0.35f, 0.9f);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            b = bo.toByteArray();
            images.put(path, b);
        }
        return b;
    }

    static <T> List<T> page(List<T> all, int page, int limit) {
        if (page < 1) {
            page = 1;
        }
        if (limit < 1) {
            limit = 10;
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /** Sets the text of a clause (its clauseType, e.g. "3"); with "" the shop answers no row for it. */
    public void publishClause(String type, String content) {
        api.publishClause(type, content);
    }
}
