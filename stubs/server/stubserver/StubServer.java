package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend servers: the REST "medicine" server (with its static files under
 * /symenex-upload/) and the SOAP port of the national trace platform, both on one HTTP listener on
 * 127.0.0.1. All data is held in memory; it starts with one user and one enterprise.
 */
public final class StubServer {

    static final String REST = "/medicine/rest/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** One REST call: gets the request, returns a bare text answer (String) or a JSON value. */
    interface Route {
        Object call(Req r) throws Exception;
    }

    /** An answer with its own content type (static files, SOAP). */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A parsed request: query, form and multipart fields in one map, uploaded files apart. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String body = "";
        String base;

        /** The named field, or "" when it was not sent (Retrofit leaves out null fields). */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    /** The files under /symenex-upload/ that the server holds, by path. */
    final Map<String, Reply> files = new HashMap<>();
    final Table users = new Table();
    final Table enterprises = new Table();
    final Table regions = new Table();
    final Account account;
    final Trade trade;
    final Trace trace;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        account = new Account(this);
        trade = new Trade(this);
        trace = new Trace(this);
        // An MP4 file-type box and nothing else: a valid header with no tracks.
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        for (String video : new String[]{"售药管家新用户登记教学", "追溯码查询功能介绍", "数据采集上传教学视频",
                "基础数据维护操作教学视频", "采购入库台账操作教学视频", "销售出库台帐操作视频", "退货台帐操作教学视频",
                "账户充值及积分商城操作教学视频", "售药管家电脑端操作教学视频"}) {
            files.put("/symenex-upload/files/" + video + ".mp4", new Reply(200, "video/mp4", ftyp));
        }
    }

    /** Arguments: the port, then optionally a version number and its APK file, offered as the newest build. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    /**
     * Starts a server on 127.0.0.1 and the given port (0 = any free port). A release of a version
     * number and an APK file makes that build the newest version, downloaded from the server.
     */
    public static StubServer start(int port, String... release) throws IOException {
        StubServer s = new StubServer(port);
        if (release.length >= 2) {
            String url = "/symenex-upload/apk/drugdealer-" + release[0] + ".apk";
            s.files.put(url, new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(release[1]))));
            s.account.version.putAll(Table.row("versionCode", Double.parseDouble(release[0]), "content", "新版本 V" + release[0], "url", url));
        }
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a REST call under /medicine/rest/. */
    void on(String path, Route route) {
        routes.put(REST + path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Req r = read(ex);
            // The Zhejiang platform's calls come to this host as /medicine-webhttp:/<its address>/app/...
            Route route = routes.get(path.startsWith("/medicine-webhttp:") ? path.substring(path.lastIndexOf("/app/")) : path);
            if (route != null) {
                Object res = route.call(r);
                reply = res instanceof String
                        ? new Reply(200, "text/plain;charset=UTF-8", ((String) res).getBytes(StandardCharsets.UTF_8))
                        : new Reply(200, "application/json;charset=UTF-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/SyZs/SyzsWsPort") && "POST".equals(ex.getRequestMethod())) {
                reply = trace.soap(r.body);
            } else {
                reply = uploaded(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(r.body, r);
            }
        }
        return r;
    }

    private static void form(String text, Req r) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to params; a file part puts its bytes in files and its file name in params. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = PART_FILE.matcher(part.substring(0, head));
            if (file.find()) {
                r.files.put(name.group(1), bytes);
                r.params.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The files held, and the policy pages and shop pictures under /symenex-upload/, made here. */
    private Reply uploaded(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        if (path.equals("/symenex-upload/sygj/DrugsPrivacyPolicy/index.html")
                || path.equals("/symenex-upload/sygj/DrugsUsersAgreement/index.html")) {
            String title = path.contains("Privacy") ? "隐私政策" : "用户协议";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1><p>" + title + "（测试服务器占位内容）</p></body></html>";
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        Matcher m = Pattern.compile("/symenex-upload/dcprod/(\\d+)\\.png").matcher(path);
        if (m.matches()) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) {
                img.setRGB(i % 8, i / 8, Integer.parseInt(m.group(1)) * 0x3F5F7F);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new Reply(200, "image/png", png.toByteArray());
        }
        return new Reply(404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers shared by the areas ----

    /** A stored value as text: "" for null, whole numbers without ".0". */
    static String str(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v.toString().trim();
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON number: whole values without a fraction. */
    static Number n(double v) {
        return v == Math.rint(v) ? (Number) (long) v : (Number) v;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The yyyy-MM-dd day of a date in any of the forms the app sends, or "" if there is none. */
    static String day(Object v) {
        long ms = millis(str(v), -1);
        return ms < 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** Epoch milliseconds of "yyyy-MM-dd[ HH:mm:ss]", "yyyyMMdd", a Gson default date or a number. */
    static long millis(String v, long otherwise) {
        if (v.matches("\\d{10,}")) {
            return Long.parseLong(v);
        }
        String[] forms = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd", "MMM d, yyyy h:mm:ss a", "MMM d, yyyy, h:mm:ss a"};
        for (String form : forms) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(form, Locale.US);
                f.setLenient(false);
                return f.parse(v.replace('\u202f', ' ')).getTime();
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        return otherwise;
    }

    /** True when the query is empty or the field contains it (names, as with SQL like). */
    static boolean like(Object field, String q) {
        return q.isEmpty() || str(field).contains(q);
    }

    /** True when the query is empty or equals the field. */
    static boolean same(Object field, String q) {
        return q.isEmpty() || str(field).equals(q);
    }

    /** True when the query is empty or names the same day as the field. */
    static boolean sameDay(Object field, String q) {
        return q.isEmpty() || day(field).equals(day(q));
    }

    /** True when the day lies between start and end (either may be empty). */
    static boolean within(String day, String start, String end) {
        return (start.isEmpty() || day.compareTo(day(start)) >= 0) && (end.isEmpty() || day.compareTo(day(end)) <= 0);
    }

    /** One page (1-based) of the list; no rows count means all. */
    static <T> List<T> page(List<T> all, Object page, Object rows) {
        int size = (int) num(rows);
        int from = Math.max(0, ((int) num(page) - 1) * size);
        return size <= 0 ? all : new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** A JSON array of objects, or one object, as a list of maps; null if the text is neither. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> objects(String json) {
        try {
            Object v = GSON.fromJson(json, Object.class);
            if (v instanceof Map) {
                List<Map<String, Object>> one = new ArrayList<>();
                one.add((Map<String, Object>) v);
                return one;
            }
            return v instanceof List ? (List<Map<String, Object>>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user by phone, or null. */
    Map<String, Object> user(String phone) {
        return phone.isEmpty() ? null : users.first("phone", phone);
    }

    /** The enterprise name of an enterprise id, or "". */
    String unitname(Object jyid) {
        Map<String, Object> e = enterprises.first("jyid", str(jyid));
        return e == null ? "" : str(e.get("unitname"));
    }

    /** {id, name} of a region given by id or by name; an unknown value is kept as the name. */
    String[] region(Object v) {
        Map<String, Object> r = regions.first("regionid", str(v));
        if (r == null) {
            r = regions.first("regionname", str(v));
        }
        return r == null ? new String[]{"", str(v)} : new String[]{str(r.get("regionid")), str(r.get("regionname"))};
    }
}
