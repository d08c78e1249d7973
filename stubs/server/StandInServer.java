// Stand-in for the app's server (https://app.example/api, /guide/api, /crosspost/api), which can't be had.
// A small HTTPS server that keeps its records in memory per kind, loaded from a JSON data file, and does the
// work the app's API classes ask of it. Start: java -cp <fastjson jar>:<classes> StandInServer <data file> [port]

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    interface H {
        Object go(Req r) throws Exception;
    }

    /** One request: params from the query string, JSON body or multipart fields; uploaded files; the logged-in user. */
    static class Req {
        String method, path, token;
        JSONObject p = new JSONObject(), user;
        Map<String, Object[]> parts = new LinkedHashMap<>();

        String str(String k) {
            String v = p.getString(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int num(String k, int d) {
            return (int) dbl(k, d);
        }

        double dbl(String k, double d) {
            try {
                return str(k).isEmpty() ? d : Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        int uid() {
            return user == null ? 0 : user.getIntValue("id");
        }
    }

    static final String FILES = "https://app.example/files/";
    static final Map<String, Object[]> routes = new HashMap<>();
    static final Map<String, List<JSONObject>> store = new HashMap<>();
    static JSONObject conf = new JSONObject();
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, String> signs = new HashMap<>(), codes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final SecureRandom rnd = new SecureRandom();
    static Path outbox;

    public static void main(String[] args) throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        for (String kind : data.keySet()) {
            if (data.get(kind) instanceof JSONArray) {
                store.put(kind, data.getJSONArray(kind).toJavaList(JSONObject.class));
            } else {
                conf.put(kind, data.get(kind));
            }
        }
        for (JSONObject u : rows("users")) {
            if (!s(u, "token", "").isEmpty()) {
                tokens.put(u.getString("token"), u.getIntValue("id"));
            }
        }
        for (JSONObject play : rows("plays")) {
            fillPlay(play);
        }
        outbox = Paths.get(System.getProperty("standin.outbox", "target/sms-outbox.txt"));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        routes();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", StandInServer::handle);
        server.start();
        // plain HTTP on port 80 for the URL the app names by a fixed IP (the AI chat): runs point http.proxyHost here
        HttpServer plain = HttpServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 80), 0);
        plain.createContext("/", StandInServer::handle);
        plain.start();
        System.out.println("StandInServer listening on https://" + System.getProperty("standin.ip", "127.0.0.1") + ":" + port + " (app.example), data " + args[0]);
    }

    /** Loads its key, which the build makes with keytool (CN app.example, SAN app.example and adminv2.example; pom, execution stand-in-certificate). */
    static SSLContext sslContext() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            keyStore.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ------------------------------------------------------------------ transport

    static void handle(HttpExchange ex) {
        try {
            Req r = parse(ex);
            if (r.path.startsWith("/files/") && "GET".equals(r.method)) {
                String name = r.path.substring(7);
                if (!files.containsKey(name) && name.matches("[\\w.-]+\\.(png|jpg|jpeg)")) {
                    files.put(name, png(Arrays.asList(name.replaceAll("\\.\\w+$", "")), new ArrayList<>()));
                }
                byte[] body = files.get(name);
                send(ex, body == null ? 404 : 200, body != null && body.length > 1 && body[1] == 'P' ? "image/png" : contentType(name), body == null ? new byte[0] : body);
                return;
            }
            if (r.path.equals("/api/chatgpt/streamGPT4")) {
                send(ex, 200, "text/event-stream;charset=utf-8", chatStream(r).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object[] route = routes.get(r.method + " " + r.path);
            Object out;
            int status = 200;
            if (route == null) {
                status = 404;
                out = envelope(404, "接口不存在：" + r.method + " " + r.path, null);
            } else if ((Boolean) route[0] && r.user == null) {
                out = JSON.parseObject("{\"code\":110,\"status\":false,\"message\":\"登录已失效\"}");
            } else {
                out = ((H) route[1]).go(r);
            }
            String text = out instanceof String ? (String) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, status, text.startsWith("<html>") ? "text/html;charset=utf-8" : "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(envelope(500, "服务异常：" + e, null)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".html") ? "text/html;charset=utf-8" : p.endsWith(".txt") ? "text/plain;charset=utf-8" : "application/octet-stream";
    }

    static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    r.p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                r.p.putAll(JSON.parseObject(text));
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            r.token = auth.substring(7).trim();
            Integer id = tokens.get(r.token);
            r.user = id == null ? null : byId("users", id);
        }
        return r;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void multipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int head = indexOf(b, blank, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) {
                r.parts.put(name, new Object[]{filename, data});
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] b, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (b[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ store and envelope

    static List<JSONObject> rows(String kind) {
        return store.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static JSONObject first(String kind, Predicate<JSONObject> f) {
        for (JSONObject o : rows(kind)) {
            if (f.test(o)) {
                return o;
            }
        }
        return null;
    }

    static List<JSONObject> where(String kind, Predicate<JSONObject> f) {
        return rows(kind).stream().filter(f).collect(Collectors.toList());
    }

    static JSONObject byId(String kind, int id) {
        return first(kind, o -> o.getIntValue("id") == id);
    }

    static JSONObject insert(String kind, JSONObject o) {
        o.put("id", rows(kind).stream().mapToInt(x -> x.getIntValue("id")).max().orElse(0) + 1);
        o.putIfAbsent("createDate", now());
        rows(kind).add(o);
        return o;
    }

    /** o.getString(k), or d when absent. */
    static String s(JSONObject o, String k, String d) {
        String v = o == null ? null : o.getString(k);
        return v == null ? d : v;
    }

    /** A date value of o (first 10 characters), or d when absent or empty. */
    static String date(JSONObject o, String k, String d) {
        String v = s(o, k, "");
        return v.length() < 10 ? d : v.substring(0, 10);
    }

    static JSONObject copy(JSONObject o) {
        return JSON.parseObject(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    static JSONObject envelope(int code, String message, Object data) {
        JSONObject o = obj("code", code, "message", message);
        if (code == 200) {
            o.put("status", true);
        }
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject ok(Object data) {
        return envelope(200, "ok", data);
    }

    static JSONObject ok(Object data, String message) {
        return envelope(200, message, data);
    }

    static JSONObject fail(String message) {
        return envelope(500, message, null);
    }

    /** Pages a list: page (from 1) and size (default 12 = ApiConfig.PAGE_SIZE). */
    static JSONObject page(Req r, List<JSONObject> list) {
        int size = Math.max(1, r.num("size", 12)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        List<JSONObject> part = from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
        return ok(obj("rows", new ArrayList<>(part), "total", list.size()));
    }

    static String fmt(Date d, String f) {
        return new SimpleDateFormat(f).format(d);
    }

    static String now() {
        return fmt(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return fmt(c.getTime(), "yyyy-MM-dd");
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        for (String x : String.valueOf(s == null ? "" : s).split("[,，、;；#\\s]+")) {
            if (!x.isEmpty() && !"null".equals(x)) {
                list.add(x);
            }
        }
        return list;
    }

    static void on(String verbPath, boolean login, H h) {
        routes.put(verbPath, new Object[]{login, h});
    }

    // ------------------------------------------------------------------ routes

    static void routes() {
        String api = "/api", guide = "/guide/api", cross = "/crosspost/api";
        StandInWallet.routes();

        // 登录
        StandInAccount.routes();
        on("GET " + api + "/tb_member/GetSmsSign", false, r -> {
            if (!r.str("phone").matches("1\\d{10}")) {
                return fail("手机号不正确");
            }
            signs.put(r.str("phone"), hex(8));
            return ok(signs.get(r.str("phone")));
        });
        on("POST " + api + "/tb_member/SendVerifyCode", false, r -> {
            String phone = r.str("phone");
            if (r.str("sign").isEmpty() || !r.str("sign").equals(signs.get(phone))) {
                return fail("签名无效，请重新获取");
            }
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(phone, code);
            if (outbox.getParent() != null) {
                Files.createDirectories(outbox.getParent());
            }
            Files.write(outbox, (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        });
        on("POST " + api + "/tb_member/Login", false, r -> {
            String phone = r.str("phone");
            if (r.str("sign").isEmpty() || !r.str("sign").equals(signs.get(phone))) {
                return fail("签名无效，请重新获取验证码");
            }
            if (r.str("code").isEmpty() || !r.str("code").equals(codes.get(phone))) {
                return fail("验证码错误");
            }
            codes.remove(phone);
            return session(phone);
        });
        on("POST " + api + "/tb_member/LoginByPhone", false, r -> r.str("phone").matches("1\\d{10}") ? session(r.str("phone")) : fail("手机号不正确"));
        on("GET " + api + "/tb_member/QueryUserInfo", true, r -> ok(userView(r.user, r.token)));
        on("GET " + api + "/tb_member/GetGuiderInfo", true, r -> ok(userView(r.user, null)));
        on("POST " + api + "/tb_member/UpdateUserInfo", true, r -> {
            JSONObject u = r.user;
            for (String[] k : new String[][]{{"nickname", "nickname"}, {"signature", "signature"}, {"backimg", "backimg"}, {"headimg", "portrait"}, {"headimg", "avatar"}}) {
                if (r.p.containsKey(k[0])) {
                    u.put(k[1], r.str(k[0]));
                }
            }
            if (r.p.containsKey("gander")) {
                String g = r.str("gander");
                u.put("gender", "男".equals(g) ? 1 : "女".equals(g) ? 2 : Math.max(0, r.num("gander", 0)));
            }
            if (r.p.containsKey("intrest_tag")) {
                List<String> chosen = split(r.str("intrest_tag"));
                JSONArray tags = JSON.parseArray(s(u, "insteresTags", s(settings(), "interestTags", "[]")));
                Set<String> known = new LinkedHashSet<>();
                for (int i = 0; i < tags.size(); i++) {
                    JSONObject t = tags.getJSONObject(i);
                    known.add(t.getString("value"));
                    t.put("selected", chosen.contains(t.getString("value")));
                }
                chosen.stream().filter(v -> !known.contains(v)).forEach(v -> tags.add(obj("value", v, "iscust", 1, "selected", true)));
                u.put("insteresTags", tags.toJSONString());
            }
            return ok("保存成功", "保存成功");
        });
        on("GET " + api + "/tb_member/GetShareMemberList", true, r -> {
            List<JSONObject> rec = where("users", u -> u.getIntValue("rec_id") == r.uid()).stream()
                    .map(u -> obj("id", u.get("id"), "rec_id", u.get("rec_id"), "nickname", u.get("nickname"), "mobile", u.get("mobile"),
                            "portrait", u.get("portrait"), "hashrate", u.getIntValue("hashrate"), "rec_date", u.get("rec_date")))
                    .collect(Collectors.toList());
            return ok(obj("recnum", rec.size(), "rechashrate", rec.size() * settings().getIntValue("inviteHashrate"), "reclist", rec));
        });

        // 钱包、支付
        on("GET " + api + "/tb_accountinfo/GetMyWallet", true, r -> ok(obj("walletMoney", r.user.getDoubleValue("balance"))));
        on("GET " + api + "/tb_accountinfo/GetWalletStat", true, r -> {
            List<JSONObject> income = where("payments", p -> p.getIntValue("mid") == r.uid() && p.getIntValue("plus") == 1 && p.getIntValue("status") == 1);
            return ok(obj("totalablewithdraw", r.user.getDoubleValue("ablewithdraw"), "income", sum(income, "money", ""),
                    "todayincome", sum(income, "money", day(0)), "yesterdayincome", sum(income, "money", day(-1))));
        });
        on("GET " + api + "/tb_accountinfo/GetBusinessTotal", true, r -> {
            List<JSONObject> paid = where("orders", o -> o.getIntValue("guide_id") == r.uid() && o.getIntValue("paystatus") == 1);
            return ok(Arrays.asList(obj("memberid", r.uid(), "nickname", r.user.get("nickname"), "portrait", r.user.get("portrait"),
                    "todayprice", sum(paid, "total_price", day(0)), "balance", r.user.getDoubleValue("balance"),
                    "totalprice", sum(paid, "total_price", ""), "ordernum", paid.stream().filter(o -> s(o, "created_at", "").startsWith(day(0))).count())));
        });
        on("POST " + api + "/tb_pay/CreateWxOrder", true, r -> {
            JSONObject goods = byId("goods", r.num("goodsId", 0));
            if (goods == null) {
                return fail("商品不存在");
            }
            String no = orderNo();
            insert("payments", obj("mid", r.uid(), "mobile", r.user.get("mobile"), "type", "算力充值", "money", goods.getDoubleValue("price"), "plus", 0,
                    "hashrate", goods.getIntValue("hashrate"), "orderno", no, "desc", goods.get("name"), "paymethod", 1, "status", 0));
            return ok(payParams(no, goods.getDoubleValue("price"), 1), "下单成功");
        });
        H payStatus = r -> {
            String no = r.p.containsKey("orderNo") ? r.str("orderNo") : r.str("orderno");
            JSONObject p = first("payments", x -> no.equals(x.getString("orderno")));
            return p == null ? fail("订单不存在") : ok(p.getIntValue("status"));
        };
        on("GET " + api + "/tb_pay/GetPayStatus", true, payStatus);
        on("GET " + api + "/tb_pay/QueryPayStatus", true, payStatus);
        on("GET " + guide + "/tb_play/QueryOrderStatus", true, payStatus);

        // 文件
        H upload = r -> {
            if (r.parts.isEmpty()) {
                return fail("未收到文件");
            }
            Object[] f = r.parts.containsKey("file") ? r.parts.get("file") : r.parts.values().iterator().next();
            String name = (files.size() + 1) + "-" + String.valueOf(f[0]).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, (byte[]) f[1]);
            return ok(FILES + name, "上传成功");
        };
        on("POST " + api + "/tb_file/UploadFile", true, upload);
        on("POST " + api + "/tb_file/UploadImage", true, upload);

        // 商户、地址、版本
        on("GET " + api + "/tb_merchant/GetIndustries", false, r -> statusEnvelope(rows("industries")));
        on("GET " + api + "/tb_merchant/GetLabels", false, r -> statusEnvelope(conf.getJSONObject("labels")));
        on("GET " + api + "/tb_merchant/GetList", true, r -> page(r, where("merchants", m -> s(m, "name", "").contains(r.str("name")))));
        on("GET " + api + "/tb_area/GetAreaTree", false, r -> ok(rows("areas")));
        on("GET " + api + "/tb_version/CheckVersion", false, r -> {
            JSONObject v = where("versions", x -> r.str("type").isEmpty() || r.str("type").equals(x.getString("type"))).stream()
                    .max((a, b) -> Long.compare(versionNum(a), versionNum(b))).orElse(null);
            return v == null ? fail("暂无版本信息") : ok(v);
        });

        // 经营分析
        on("GET " + api + "/tb_order/QueryIndex", true, r -> queryIndex(r));

        // AI：文案、封面、行程图、行程特色、线路详情、攻略
        on("POST " + api + "/ai/GenerateText", false, r -> ok(describe(r.str("prompt"))));
        on("POST " + guide + "/ai/Generate", false, r -> ok(image("cover", split(r.str("prompt")), Arrays.asList(r.str("style"))), "生成成功"));
        on("POST " + guide + "/ai/GenImgByPlans", false, r -> {
            JSONArray plan = r.p.getJSONArray("plan");
            if (plan == null || plan.isEmpty()) {
                return fail("行程为空");
            }
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < plan.size(); i++) {
                JSONObject it = plan.getJSONObject(i);
                lines.add("D" + it.getIntValue("day") + " " + s(it, "city", "") + " " + s(it, "plan_title", ""));
            }
            return ok(image("plan", Arrays.asList("行程 " + plan.size() + " 项"), lines), "生成成功");
        });
        on("POST " + guide + "/ai/QryTravelFeature", false, r -> {
            JSONObject play = buildPlay(r.p, r.user);
            JSONArray days = new JSONArray();
            Map<Integer, List<String>> byDay = new LinkedHashMap<>();
            JSONArray plan = play.getJSONArray("plan");
            for (int i = 0; i < plan.size(); i++) {
                JSONObject it = plan.getJSONObject(i);
                if (it.getIntValue("type") == 1) {
                    byDay.computeIfAbsent(it.getIntValue("day"), d -> new ArrayList<>()).add(it.getString("plan_title"));
                }
            }
            byDay.forEach((d, names) -> days.add(obj("day", d, "feature", String.join("、", names))));
            return ok(obj("title", play.getJSONObject("main").get("title"), "days", days, "siteFeature", r.str("sitetype"),
                    "shopFeature", r.str("shop"), "playFeature", r.str("play")));
        });
        on("POST " + guide + "/ai/ChatForDetail", false, r -> ok(buildPlay(r.p, r.user)));
        on("POST " + guide + "/ai/GenerateGonglue", true, r -> {
            // the form's arr names each destination with its days ("成都_2.0,重庆_1.5"), as aimCity does
            JSONObject form = copy(r.p);
            form.put("aimCity", form.remove("arr"));
            JSONObject play = buildPlay(form, r.user), main = play.getJSONObject("main");
            StringBuilder html = new StringBuilder();
            JSONArray plan = play.getJSONArray("plan");
            for (int i = 0; i < plan.size(); i++) {
                JSONObject it = plan.getJSONObject(i);
                html.append("<p><b>第").append(it.getIntValue("day")).append("天 ").append(it.getString("city")).append("</b> ")
                        .append(it.getString("plan_title")).append("：").append(it.getString("desc")).append("</p>");
            }
            if (!r.str("extra_request").isEmpty()) { // the remark and the chosen sample requests
                html.append("<p><b>备注</b> ").append(r.str("extra_request")).append("</p>");
            }
            JSONObject s = insert("strategies", obj("title", main.get("title"), "img", main.get("img"), "arr", play.get("arr"), "start", r.str("start"),
                    "begin", r.str("begin"), "end", r.str("end"), "days", main.get("days"), "ad", r.num("ad", 1), "ch", r.num("ch", 0),
                    "pay", main.get("mprice"), "taste", r.str("taste"), "eattype", r.str("eattype"), "bigway", r.str("bigway"),
                    "travel_tag", r.str("travel_tag"), "sitetype", r.str("sitetype"), "degree", r.num("degree", 0), "shop", r.str("shop"),
                    "play", r.str("play"), "citysites", r.str("citysites"), "way", r.str("bigway"), "text", html.toString(),
                    "user_id", r.uid(), "create_time", now(), "status", 0));
            return ok("攻略《" + s.getString("title") + "》已生成", "生成成功");
        });

        // 首页、表单、景点
        on("GET " + guide + "/home/GetconfirmPrice", false, r -> confirmPrice(r.num("id", 0)));
        on("GET " + guide + "/home/GetFormOptions", false, r -> ok(conf.getJSONObject("formOptions")));
        on("GET " + guide + "/home/GetHomeItems", false, r -> ok(rows("homeItems")));
        on("GET " + guide + "/home/GetRandomNumber", false, r -> ok(obj("number",
                rows("users").size() + where("orders", o -> o.getIntValue("paystatus") == 1 && o.getIntValue("state") < 50).size())));
        on("GET " + guide + "/home/GetTravelCalender", false, r -> ok(where("calendar", c -> s(c, "month", "").contains(r.str("month")))));
        on("GET " + guide + "/tb_site/GetCitySites", false, r -> ok(split(r.str("cityNames")).stream().distinct()
                .map(c -> obj("city", c, "siteslist", siteList(c, 0))).collect(Collectors.toList())));
        on("GET " + guide + "/tb_site/GetSiteByCity", false, r -> ok(Arrays.stream(r.str("placeNames").split(","))
                .filter(c -> !c.trim().isEmpty()).map(c -> obj("city", c.trim(), "siteslist", siteList(c.trim(), 0))).collect(Collectors.toList())));
        on("GET " + guide + "/tb_site/GetSitesByDays", false, r -> ok(Arrays.stream(r.str("dayCities").split(","))
                .filter(c -> !c.trim().isEmpty()).map(c -> obj("city", c.trim(), "siteslist", siteList(c.trim(), r.num("degree", 0)))).collect(Collectors.toList())));

        // 模板
        on("GET " + guide + "/tb_template/GetTemplateTypes", false, r -> ok(rows("templateTypes")));
        on("GET " + guide + "/tb_template/GetGuideList", false, r -> page(r, where("templates", t -> t.getIntValue("status") == 1
                && ("推荐".equals(r.str("tag")) || r.str("tag").isEmpty() || r.str("tag").equals(t.getString("tag")))
                && s(t, "title", "").contains(r.str("title")) && s(t, "arr", "").contains(r.str("city"))).stream()
                .sorted((a, b) -> Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score")))
                .map(t -> obj("id", t.get("id"), "title", t.get("title"), "img", t.get("picture"), "days", t.get("days"), "type", t.get("tag"),
                        "car", s(t, "car", ""), "group", s(t, "group", ""), "hotel", s(t, "hotel", ""),
                        "list", obj("arr", t.get("arr"), "aimCity", t.get("aimCity"), "subtag", t.get("subtag")),
                        "useUserList", collectors(4, t.getIntValue("id"))))
                .collect(Collectors.toList())));
        on("GET " + guide + "/tb_template/GetTemplateDetail", false, r -> {
            boolean strategy = r.num("type", 1) == 2;
            JSONObject t = byId(strategy ? "strategies" : "templates", r.num("id", 0));
            if (t == null) {
                return fail(strategy ? "攻略不存在" : "模板不存在");
            }
            JSONObject play = buildPlay(t, byId("users", t.getIntValue(strategy ? "user_id" : "creatID")));
            JSONObject main = play.getJSONObject("main");
            main.put("title", t.get("title"));
            main.put("tempId", t.get("id"));
            if (!s(t, strategy ? "img" : "picture", "").isEmpty()) {
                main.put("img", t.get(strategy ? "img" : "picture"));
            }
            main.put("detailimg", s(t, "detailImg", ""));
            return ok(play);
        });
        on("GET " + guide + "/tb_template/GetTemplate", false, r -> {
            JSONObject t = byId("templates", r.num("id", 0));
            if (t == null) {
                return fail("模板不存在");
            }
            JSONObject author = byId("users", t.getIntValue("creatID"));
            JSONArray dayPlan = new JSONArray();
            JSONArray plan = buildPlay(t, author).getJSONArray("plan");
            for (int i = 0; i < plan.size(); i++) {
                JSONObject it = plan.getJSONObject(i);
                if (it.getIntValue("type") == 1) {
                    dayPlan.add(obj("day", it.get("day"), "city", it.get("city"), "title", it.get("plan_title"), "desc", it.get("desc"),
                            "address", it.get("addr"), "siteid", it.get("siteid")));
                }
            }
            return ok(obj("id", t.get("id"), "picture", t.get("picture"), "days", t.get("days"), "title", t.get("title"),
                    "createDate", t.get("createDate"), "notes", t.get("notes"), "tags", String.join(",", split(s(t, "tag", "") + "," + s(t, "subtag", ""))),
                    "is_collect", collected(r.uid(), 4, t.getIntValue("id")) ? 1 : 0, "day_plan", dayPlan, "dataImg", t.get("detailImg"),
                    "user_info", obj("id", t.get("creatID"), "portrait", author == null ? "" : author.get("portrait"),
                            "nickname", author == null ? t.get("nickname") : author.get("nickname"), "score", t.getDoubleValue("score"))));
        });
        on("POST " + guide + "/tb_template/SaveTemplate", true, r -> {
            if (r.str("arr").isEmpty() || r.num("days", 0) <= 0) {
                return fail("请选择目的地和行程天数");
            }
            String title = r.str("title").isEmpty() ? r.str("arr") + r.num("days", 0) + "日游" : r.str("title");
            insert("templates", obj("title", title, "tag", r.str("tag"), "subtag", r.str("subtag"), "picture", r.str("cover"), "days", r.num("days", 0),
                    "arr", r.str("arr"), "aimCity", r.str("aimCity"), "citysites", r.str("citysites"), "sites", r.str("sites"), "notes", r.str("notes"),
                    "detailImg", r.str("detailImg"), "creatID", r.uid(), "nickname", r.user.get("nickname"), "portrait", r.user.get("portrait"),
                    "score", 0, "price", 0, "status", 1, "tags", r.str("tag") + "," + r.str("subtag"), "tiptext", obj("arr", r.str("arr"), "aimCity", r.str("aimCity"), "citysites", r.str("citysites"), "sites", r.str("sites")).toJSONString()));
            return ok("保存成功", "保存成功");
        });

        // 线路
        on("GET " + guide + "/tb_play/GetPlayForm", false, r -> {
            JSONObject play = byId("plays", r.num("id", 0));
            if (play == null) {
                return fail("线路不存在");
            }
            JSONObject form = copy(play.getJSONObject("form") == null ? new JSONObject() : play.getJSONObject("form"));
            form.put("id", play.get("id"));
            form.putIfAbsent("arr", play.get("arr"));
            form.putIfAbsent("days", play.getJSONObject("main").get("days"));
            return ok(form);
        });
        on("GET " + guide + "/tb_play/QueryDetail", false, r -> {
            JSONObject play = byId("plays", r.num("id", 0));
            if (play != null) {
                fillPlay(play);
            }
            return play == null ? fail("线路不存在") : ok(playView(play, r.uid()));
        });
        on("POST " + guide + "/tb_play/SavePlay", true, r -> savePlay(r));
        on("POST " + guide + "/tb_play/RePublish", true, r -> {
            JSONObject play = byId("plays", r.num("id", 0));
            if (play == null || play.getIntValue("createID") != r.uid()) {
                return fail("线路不存在");
            }
            JSONObject main = play.getJSONObject("main");
            main.put("effdays", r.num("effdays", main.getIntValue("effdays")));
            double amount = r.dbl("price", 0) > 0 ? r.dbl("price", 0) : settings().getDoubleValue("publishFee");
            return publish(r, play, r.num("paymethod", 0), amount, "重发成功");
        });

        // 订单
        on("POST " + guide + "/tb_order/IssueDz", true, r -> createOrder(r, 2, "找搭子"));
        on("POST " + guide + "/tb_order/JoinPlay", true, r -> createOrder(r, 1, "参团"));
        on("POST " + guide + "/tb_order/PublishPlay", true, r -> createOrder(r, 1, "线路出价"));
        on("POST " + guide + "/tb_order/PublishOrder", true, r -> createOrder(r, 3, "攻略报价下单"));
        on("POST " + guide + "/tb_order/SubmitOrder", true, r -> createOrder(r, 3, "攻略下单"));
        on("POST " + guide + "/tb_order/AcceptOrder", true, r -> {
            if (r.user.getIntValue("isAuth") != 1) {
                return fail("请先完成导游认证");
            }
            int key = r.num("dzid", 0), kind = r.num("playordz", 1);
            JSONObject o = first("orders", x -> x.getIntValue("playordz") == kind && x.getIntValue(kind > 1 ? "dzid" : "id") == key);
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.getIntValue("paystatus") != 1) {
                return fail("订单未支付");
            }
            if (o.getIntValue("state") != 0 && o.getIntValue("state") != 5) {
                return fail("该订单已被接单");
            }
            o.putAll(obj("guide_id", r.uid(), "guidephone", r.user.get("mobile"), "grab_order_date", now(), "state", 10,
                    "useTicket", r.num("useTicket", -1), "updated_at", now()));
            message(o.getIntValue("user_id"), 2, "订单已接单", "您的订单《" + o.getString("player_title") + "》已由导游" + r.user.getString("nickname") + "接单");
            return ok("接单成功", "接单成功");
        });
        on("GET " + guide + "/tb_order/GetOrderDetail", true, r -> {
            JSONObject o = byId("orders", r.num("id", 0));
            if (o == null) {
                return fail("订单不存在");
            }
            JSONObject v = copy(o);
            v.put("playordz", new String[]{"", "play", "group", "strategy"}[Math.max(0, Math.min(3, o.getIntValue("playordz")))]);
            JSONObject g = first("guides", x -> x.getIntValue("memberid") == o.getIntValue("guide_id"));
            JSONObject gu = byId("users", o.getIntValue("guide_id"));
            if (gu != null) {
                v.put("guide_info", obj("id", gu.get("id"), "name", g == null ? gu.get("nickname") : g.get("name"), "nickname", gu.get("nickname"),
                        "avatar", gu.get("portrait"), "linkphone", gu.get("mobile"), "sex", g == null ? "" : g.get("gender"),
                        "pointarea", g == null ? "" : g.get("area"), "certificateno", g == null ? "" : g.get("certificateno"),
                        "guidelanguage", g == null ? "" : g.get("guidelanguage"), "guidelevel", g == null ? "" : g.get("guidelevel"),
                        "wxcode", s(gu, "wxcode", ""), "ordernum", where("orders", x -> x.getIntValue("guide_id") == gu.getIntValue("id")).size()));
            }
            return ok(v);
        });

        // 导游
        on("POST " + guide + "/tb_guide/SubmitAuth", true, r -> {
            if (r.str("name").isEmpty()) {
                return fail("请填写姓名");
            }
            JSONObject g = first("guides", x -> x.getIntValue("memberid") == r.uid());
            if (g == null) {
                g = insert("guides", obj("memberid", r.uid()));
            }
            JSONObject form = copy(r.p);
            form.remove("id");
            g.putAll(form);
            g.put("status", 1);
            r.user.putAll(obj("isAuth", 1, "name", r.str("name"), "gender", r.num("gender", 0), "area", r.str("area"), "faceimg", r.str("faceimg"),
                    "guidecard", r.str("guidecard"), "companyname", r.str("companyname"), "companyimg", r.str("companyimg"),
                    "companycode", r.str("companycode"), "companyaddress", r.str("companyaddress")));
            return ok("提交成功", "提交成功");
        });
        on("POST " + guide + "/tb_guide/UpdateGuiderInfo", true, r -> {
            JSONObject change = copy(r.p);
            for (String k : new String[]{"id", "token", "mobile", "balance", "isAuth", "agentAuth", "userType"}) {
                change.remove(k);
            }
            r.user.putAll(change);
            return ok("保存成功", "保存成功");
        });
        on("POST " + guide + "/tb_guide/CheckAimCities", false, r -> {
            List<String> missing = split(r.str("cityPlan")).stream().distinct()
                    .filter(c -> siteList(c, 0).isEmpty() && first("guides", g -> s(g, "area", "").contains(c)) == null)
                    .collect(Collectors.toList());
            return missing.isEmpty() ? ok(true) : fail("「" + String.join("、", missing) + "」暂无可服务的导游或景点资源");
        });
        on("GET " + guide + "/tb_guide/GetGuideInfo", false, r -> {
            int id = r.num("id", 0);
            JSONObject g = first("guides", x -> r.num("type", 1) == 2 ? x.getIntValue("id") == id : x.getIntValue("memberid") == id);
            JSONObject u = g == null ? null : byId("users", g.getIntValue("memberid"));
            if (u == null) {
                return obj("code", 500, "msg", "导游不存在");
            }
            return obj("code", 200, "msg", "ok", "data", obj("id", g.get("id"), "memberid", u.get("id"), "name", g.get("name"),
                    "headimg", u.get("portrait"), "backimg", u.get("backimg"), "gender", g.getIntValue("gender") == 1 ? "男" : g.getIntValue("gender") == 2 ? "女" : "", "sex", g.getIntValue("gender"),
                    "pointarea", g.get("area"), "signature", u.get("signature"), "ip_place", u.get("ip_place"), "linkphone", u.get("mobile"),
                    "attentionNum", where("attentions", a -> a.getIntValue("memberid") == u.getIntValue("id")).size(),
                    "fansNum", where("attentions", a -> a.getIntValue("userid") == u.getIntValue("id")).size(),
                    "isAttention", follows(r.uid(), u.getIntValue("id")) ? 1 : 0));
        });

        // 关注
        on("POST " + guide + "/tb_attention/AddAttention", true, r -> {
            int target = r.num("userId", 0);
            if (byId("users", target) == null || target == r.uid()) {
                return fail("用户不存在");
            }
            if (!follows(r.uid(), target)) {
                insert("attentions", obj("memberid", r.uid(), "userid", target));
                message(target, 3, "新的关注", r.user.getString("nickname") + "关注了你");
            }
            return ok(1, "关注成功");
        });
        on("POST " + guide + "/tb_attention/AttentionPerson", true, r -> {
            int target = r.num("memberid", 0);
            if (byId("users", target) == null || target == r.uid()) {
                return fail("用户不存在");
            }
            if (follows(r.uid(), target)) {
                rows("attentions").removeIf(a -> a.getIntValue("memberid") == r.uid() && a.getIntValue("userid") == target);
                return ok(0, "已取消关注");
            }
            insert("attentions", obj("memberid", r.uid(), "userid", target));
            message(target, 3, "新的关注", r.user.getString("nickname") + "关注了你");
            return ok(1, "关注成功");
        });
        on("GET " + guide + "/tb_attention/GetAttentionUsers", false, r -> {
            int me = r.num("userId", r.uid());
            return ok(where("users", u -> u.getIntValue("id") != me && !follows(me, u.getIntValue("id"))).stream()
                    .map(u -> obj("id", u.get("id"), "nickname", u.get("nickname"), "portrait", u.get("portrait"), "signature", u.get("signature"),
                            "identity", u.getIntValue("userType"), "is_follow", false))
                    .collect(Collectors.toList()));
        });

        // 攻略、收藏
        on("GET " + guide + "/tb_strategy/GetStrategyDetail", false, r -> {
            JSONObject s = byId("strategies", r.num("id", 0));
            if (s == null) {
                return fail("攻略不存在");
            }
            JSONObject v = copy(s), author = byId("users", s.getIntValue("user_id"));
            if (author != null) {
                v.putAll(obj("nickname", author.get("nickname"), "signature", author.get("signature"), "portrait", author.get("portrait")));
            }
            v.put("is_sc", collected(r.uid(), 3, s.getIntValue("id")) ? 1 : 0);
            v.put("is_gz", follows(r.uid(), s.getIntValue("user_id")) ? 1 : 0);
            v.put("is_cj", first("orders", o -> o.getIntValue("user_id") == r.uid() && o.getIntValue("playordz") == 3
                    && o.getIntValue("player_id") == s.getIntValue("id")) != null ? 1 : 0);
            return ok(v);
        });
        on("POST " + guide + "/tb_collect/Collect", true, r -> {
            int id = r.num("id", 0), type = r.num("type", 1), status = r.num("status", 1) == 1 ? 1 : 0;
            JSONObject c = first("collects", x -> x.getIntValue("memberid") == r.uid() && x.getIntValue("collectid") == id && x.getIntValue("collrtpe") == type);
            if (c == null) {
                c = insert("collects", obj("memberid", r.uid(), "collectid", id, "collrtpe", type, "createID", r.uid(), "creator", r.user.get("nickname")));
            }
            c.put("status", status);
            c.put("modifyDate", now());
            return ok(copy(c), status == 1 ? "收藏成功" : "已取消收藏");
        });

        // 分发（crosspost）
        on("GET " + cross + "/tb_distribute/GetPlatforms", false, r -> ok(rows("platforms")));
        on("GET " + cross + "/tb_distribute/GetAccounts", true, r -> ok(where("accounts", a -> a.getIntValue("memberid") == r.uid()
                && (r.str("platformName").isEmpty() || "全选".equals(r.str("platformName")) || r.str("platformName").equals(a.getString("platformName"))))));
        on("POST " + cross + "/tb_distribute/SaveDistribute", true, r -> {
            JSONArray users = r.p.containsKey("distributeUser") ? r.p.getJSONArray("distributeUser") : r.p.getJSONArray("DistributeUser");
            String contentId = r.p.containsKey("contentId") ? r.str("contentId") : r.str("ContentId");
            if (users == null || users.isEmpty() || contentId.isEmpty()) {
                return fail("请选择分发内容和账号");
            }
            JSONObject play = byId("plays", contentId.matches("\\d+") ? Integer.parseInt(contentId) : 0);
            JSONObject form = play == null ? null : play.getJSONObject("form");
            for (int i = 0; i < users.size(); i++) {
                JSONObject a = users.getJSONObject(i);
                insert("distributes", obj("memberId", r.uid(), "contentId", contentId, "contentType", 1,
                        "content", form == null ? "" : "途经" + s(form, "arr", "").replace(",", "、") + "，共" + s(form, "days", "1") + "天",
                        "contentTitle", r.p.containsKey("contentTitle") ? r.str("contentTitle") : r.str("ContentTitle"),
                        "contentImg", r.p.containsKey("contentImg") ? r.str("contentImg") : r.str("ContentImg"),
                        "accountId", a.get("id"), "accountName", a.get("accountName"), "accountIcon", a.get("accountIcon"),
                        "platformName", a.get("platformName"), "platformIcon", a.get("platformIcon"), "memberPhone", a.get("memberPhone"),
                        "recordStatu", 0, "startDate", now(), "startTime", now()));
            }
            return ok("已提交" + users.size() + "个账号，待审核", "分发成功");
        });
        on("POST " + cross + "/tb_content/GenPoster", true, r -> genContent(r, "poster"));
        on("POST " + cross + "/tb_content/GenArticle", true, r -> genContent(r, "article"));
        on("POST " + cross + "/tb_content/GenVideo", true, r -> genContent(r, "video"));
        StandInMsg.routes();
        StandInHome.routes();
        StandInGuide.routes();
        StandInPlay.routes();
        StandInAiPlan.routes();
        StandInGonglue.routes();
    }

    // ------------------------------------------------------------------ users

    static JSONObject settings() {
        return conf.containsKey("settings") ? conf.getJSONObject("settings") : new JSONObject();
    }

    static JSONObject session(String phone) {
        JSONObject u = first("users", x -> phone.equals(x.getString("mobile")));
        boolean fresh = u == null;
        if (fresh) {
            u = insert("users", obj("mobile", phone, "nickname", "用户" + phone.substring(7), "portrait", "", "avatar", "", "signature", "",
                    "userType", 1, "isAuth", 0, "agentAuth", 0, "balance", 0, "hashrate", 0, "todayuphashrate", 0, "income", 0, "ablewithdraw", 0,
                    "rec_id", 0, "merState", "no", "insteresTags", s(settings(), "interestTags", "[]")));
        }
        String token = hex(16);
        tokens.put(token, u.getIntValue("id"));
        JSONObject info = userView(u, token);
        info.put("isFirLogin", fresh ? 1 : 0);
        JSONObject out = ok(info, "登录成功");
        out.put("extra", u.getIntValue("userType"));
        return out;
    }

    /** LoginInfo / GuiderInfo view of a user, with the counts worked out from the store. */
    static JSONObject userView(JSONObject u, String token) {
        JSONObject v = copy(u);
        int id = u.getIntValue("id");
        v.remove("token");
        if (token != null) {
            v.put("token", token);
        }
        v.put("phone", u.get("mobile"));
        v.put("attentionNum", where("attentions", a -> a.getIntValue("memberid") == id).size());
        v.put("fansNum", where("attentions", a -> a.getIntValue("userid") == id).size());
        v.put("playNum", where("plays", p -> p.getIntValue("createID") == id).size());
        v.put("likeNum", where("collects", c -> c.getIntValue("status") == 1 && c.getIntValue("collrtpe") == 1
                && byId("plays", c.getIntValue("collectid")) != null && byId("plays", c.getIntValue("collectid")).getIntValue("createID") == id).size());
        String[][] res = {{"hotalNum", "hotel"}, {"sceneryNum", "scenery"}, {"restaurantNum", "restaurant"}, {"shopNum", "shop"}, {"carNum", "car"}};
        for (String[] k : res) {
            v.put(k[0], where("resources", x -> x.getIntValue("memberid") == id && k[1].equals(x.getString("type"))).size());
        }
        return v;
    }

    static boolean follows(int me, int other) {
        return me > 0 && first("attentions", a -> a.getIntValue("memberid") == me && a.getIntValue("userid") == other) != null;
    }

    static boolean collected(int me, int type, int id) {
        return me > 0 && first("collects", c -> c.getIntValue("memberid") == me && c.getIntValue("collrtpe") == type
                && c.getIntValue("collectid") == id && c.getIntValue("status") == 1) != null;
    }

    static List<String> collectors(int type, int id) {
        return where("collects", c -> c.getIntValue("collrtpe") == type && c.getIntValue("collectid") == id && c.getIntValue("status") == 1).stream()
                .map(c -> byId("users", c.getIntValue("memberid"))).filter(u -> u != null).map(u -> s(u, "portrait", ""))
                .collect(Collectors.toList());
    }

    /** A message to a user; its type is one of the kinds in "msgtypes" (2 orders, 3 interactions). */
    static void message(int userId, int type, String title, String content) {
        insert("messages", obj("memberid", userId, "type", type, "title", title, "content", content, "isread", 0));
    }

    static JSONObject statusEnvelope(Object data) {
        JSONObject o = obj("code", 200, "status", 200, "message", "ok");
        o.put("data", data);
        return o;
    }

    static long versionNum(JSONObject v) {
        String digits = s(v, "version", "0").replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static double sum(List<JSONObject> list, String key, String datePrefix) {
        return round2(list.stream().filter(o -> datePrefix.isEmpty() || s(o, o.containsKey("created_at") ? "created_at" : "createDate", "").startsWith(datePrefix))
                .mapToDouble(o -> o.getDoubleValue(key)).sum());
    }

    // ------------------------------------------------------------------ payments and orders

    static String orderNo() {
        return "SI" + fmt(new Date(), "yyyyMMddHHmmss") + String.format("%04d", rnd.nextInt(10000));
    }

    /** WeChat app-pay parameters for an order; signed with SHA-256 over the fields. Never marks anything paid. */
    static JSONObject payParams(String no, double amount, int method) throws Exception {
        JSONObject p = obj("orderNo", no, "amount", amount, "paymethod", method, "appId", "wx-standin", "partnerId", "standin-merchant",
                "prepayId", "prepay_" + no, "nonceStr", hex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay");
        byte[] sign = MessageDigest.getInstance("SHA-256").digest((p.getString("appId") + p.getString("partnerId") + p.getString("prepayId")
                + p.getString("nonceStr") + p.getString("timestamp")).getBytes(StandardCharsets.UTF_8));
        StringBuilder s = new StringBuilder();
        for (byte b : sign) {
            s.append(String.format("%02X", b));
        }
        p.put("paySign", s.toString());
        return p;
    }

    /**
     * Takes the payment for something: method 4 (balance) pays at once from the wallet or is refused;
     * every other method records an unpaid payment and answers its parameters as a JSON string.
     */
    static JSONObject pay(JSONObject u, int method, double amount, String desc, String no, Runnable onPaid, Object paidData) throws Exception {
        JSONObject p = obj("mid", u.get("id"), "mobile", u.get("mobile"), "type", desc, "money", amount, "plus", 0, "orderno", no,
                "desc", desc, "paymethod", method, "status", 0);
        if (method == 4) {
            double balance = u.getDoubleValue("balance");
            if (balance < amount) {
                return fail("余额不足，当前余额" + balance + "元，需支付" + amount + "元");
            }
            u.put("balance", round2(balance - amount));
            p.putAll(obj("status", 1, "ori_balance", balance, "new_balance", u.get("balance")));
            insert("payments", p);
            onPaid.run();
            return ok(paidData, desc + "成功，已从余额支付" + amount + "元");
        }
        insert("payments", p);
        return ok(payParams(no, amount, method).toJSONString(), "下单成功，请完成支付");
    }

    static JSONObject createOrder(Req r, int playordz, String desc) throws Exception {
        JSONObject u = r.user, o = new JSONObject(true);
        int playId = r.num("playid", 0), people = Math.max(1, r.num("people_total", 1));
        double price = firstPositive(r, "price", "gPrice", "canKaoPrice", "cost");
        String title, img, start = "", arr = "", sdate, edate = "";
        int days;
        if (playordz == 1) {
            JSONObject play = byId("plays", playId);
            if (play == null) {
                return fail("线路不存在");
            }
            JSONObject main = play.getJSONObject("main");
            title = main.getString("title");
            img = main.getString("img");
            days = main.getIntValue("days");
            arr = play.getString("arr");
            start = s(main, "start", "");
            sdate = r.str("travelDate").isEmpty() ? date(main, "begindate", day(1)) : r.str("travelDate");
            if (price <= 0) {
                price = main.getDoubleValue(main.getDoubleValue("gprice") > 0 ? "gprice" : "mprice");
            }
            if (r.path.endsWith("JoinPlay")) {
                o.put("guide_id", play.getIntValue("createID"));
            }
        } else if (playordz == 3) {
            JSONObject s = byId("strategies", playId);
            if (s == null) {
                return fail("攻略不存在");
            }
            title = s.getString("title");
            img = s.getString("img");
            days = s.getIntValue("days");
            arr = s.getString("arr");
            start = s(s, "start", "");
            sdate = !r.str("sdate").isEmpty() ? r.str("sdate") : !r.str("travelDate").isEmpty() ? r.str("travelDate") : date(s, "begin", day(1));
            if (price <= 0) {
                price = s.getDoubleValue("pay");
            }
        } else {
            title = r.str("title");
            JSONObject play = byId("plays", playId);
            img = play == null ? "" : play.getJSONObject("main").getString("img");
            days = r.num("days", 1);
            sdate = r.str("begindate");
            edate = r.str("enddate");
            if (title.isEmpty() || sdate.isEmpty()) {
                return fail("请填写标题和出发日期");
            }
        }
        if (price <= 0) {
            return fail("价格无效");
        }
        String no = orderNo();
        double total = round2(price * (playordz == 2 ? 1 : people));
        o.putAll(obj("playordz", playordz, "ordertype", r.num("type", playordz), "player_id", playId, "strategy_play_id", r.num("strategy_play_id", 0),
                "player_title", title, "player_image", img, "days", days, "user_id", u.get("id"), "memberid", u.get("id"), "ynymemberid", u.get("id"),
                "user_name", r.str("username").isEmpty() ? u.get("nickname") : r.str("username"),
                "user_phone", r.str("userphone").isEmpty() ? u.get("mobile") : r.str("userphone"), "member_avatar", u.get("portrait"),
                "people_total", people, "personnum", String.valueOf(people), "total_price", total, "guide_price", price, "play_price", price,
                "state", 0, "paystatus", 0, "pay_method", String.valueOf(r.num("paymethod", 0)), "order_no", no, "payno", no,
                "expire_sdate", sdate, "created_at", now(), "updated_at", now(), "profile", r.str("profile"), "isopen", r.num("isopen", 1),
                "costtype", r.str("costtype"), "player_detail", obj("scity", start, "ecity", arr, "sdate", sdate, "edate", edate, "days", days,
                        "people", people, "playerprice", price, "guildeprice", price, "totalprice", total, "tags", r.str("costtype")).toJSONString()));
        insert("orders", o);
        o.put("dzid", playordz > 1 ? o.getIntValue("id") : 0);
        JSONObject out = pay(u, r.num("paymethod", 0), total, desc, no,
                () -> o.putAll(obj("paystatus", 1, "paytime", now(), "state", o.getIntValue("guide_id") > 0 ? 1 : 0)), o.getIntValue("id"));
        if (out.getIntValue("code") != 200) {
            rows("orders").remove(o);
        }
        return out;
    }

    static double firstPositive(Req r, String... keys) {
        for (String k : keys) {
            if (r.dbl(k, 0) > 0) {
                return r.dbl(k, 0);
            }
        }
        return 0;
    }

    static JSONObject queryIndex(Req r) {
        List<JSONObject> mine = where("orders", o -> o.getIntValue("guide_id") == r.uid());
        String month = day(0).substring(0, 7);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String lastMonth = fmt(c.getTime(), "yyyy-MM");
        JSONObject v = obj("update_date", now(), "total", String.valueOf(sum(mine.stream().filter(o -> o.getIntValue("paystatus") == 1)
                .collect(Collectors.toList()), "total_price", "")));
        long thisCount = mine.stream().filter(o -> s(o, "created_at", "").startsWith(month)).count();
        for (String[] period : new String[][]{{"today", day(0)}, {"last_month", lastMonth}}) {
            List<JSONObject> in = mine.stream().filter(o -> s(o, "created_at", "").startsWith(period[1])).collect(Collectors.toList());
            v.put(period[0] + "_count", String.valueOf(in.size()));
            v.put(period[0] + "_income", String.valueOf(sum(in.stream().filter(o -> o.getIntValue("paystatus") == 1).collect(Collectors.toList()), "total_price", "")));
            v.put(period[0] + "_people", String.valueOf(in.stream().mapToInt(o -> o.getIntValue("people_total")).sum()));
            v.put(period[0] + "_service_time", String.valueOf(in.stream().filter(o -> o.getIntValue("state") >= 10).mapToInt(o -> o.getIntValue("days")).sum()));
            v.put(period[0] + "_sold", String.valueOf(in.stream().filter(o -> o.getIntValue("paystatus") == 1).count()));
            v.put(period[0] + "_refund", String.valueOf(in.stream().filter(o -> o.getIntValue("state") == 50).count()));
            v.put(period[0] + "_total", v.getString(period[0] + "_income"));
        }
        long last = Long.parseLong(v.getString("last_month_count"));
        v.put("total_month_on_month", String.valueOf(last == 0 ? (thisCount > 0 ? 100 : 0) : Math.round((thisCount - last) * 100.0 / last)));
        return ok(v);
    }

    /** Bookable dates of a route: the next days inside its date range, full when paid bookings reach its group size. */
    static JSONObject confirmPrice(int playId) {
        JSONObject play = byId("plays", playId);
        if (play == null) {
            return fail("线路不存在");
        }
        JSONObject main = play.getJSONObject("main");
        String from = date(main, "begindate", day(0)), to = date(main, "enddate", day(60));
        int capacity = Math.max(1, main.getIntValue("ad"));
        JSONArray dates = new JSONArray();
        for (int i = 0; i < 60 && dates.size() < 7; i++) {
            String d = day(i);
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                int booked = where("orders", o -> o.getIntValue("playordz") == 1 && o.getIntValue("player_id") == playId && o.getIntValue("paystatus") == 1
                        && s(o, "expire_sdate", "").startsWith(d)).stream().mapToInt(o -> o.getIntValue("people_total")).sum();
                dates.add(obj("date", d, "status", booked >= capacity ? "已满" : "可约", "remain", Math.max(0, capacity - booked)));
            }
        }
        return obj("code", 200, "message", "ok", "available_dates", dates);
    }

    // ------------------------------------------------------------------ plays

    static List<JSONObject> siteList(String cityText, int degree) {
        List<String> cities = split(cityText);
        return where("sites", s -> cities.stream().anyMatch(c -> c.startsWith(s.getString("city"))) && (degree <= 0 || s.getIntValue("degree") <= degree)).stream()
                .map(s -> obj("id", s.get("id"), "name", s.get("name"), "price", s.getDoubleValue("price"), "address", s.get("address"),
                        "city", s.get("city"), "type", s.get("type"), "img", s.get("img"), "desc", s.get("desc")))
                .collect(Collectors.toList());
    }

    /** City of each day, from citysites ("name_day"), aimCity ("name_days,…") or arr, in that order. */
    static List<String> dayCities(JSONObject f, int days, Map<Integer, List<String>> chosen) {
        String[] byDay = new String[days];
        Object cs = f.get("citysites");
        JSONArray list = cs instanceof JSONArray ? (JSONArray) cs : String.valueOf(cs).trim().startsWith("[") ? JSON.parseArray(String.valueOf(cs)) : new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject it = list.getJSONObject(i);
            String c = s(it, "city", "");
            int cut = c.lastIndexOf('_'), d = i + 1;
            if (cut > 0 && c.substring(cut + 1).matches("\\d+")) {
                d = Integer.parseInt(c.substring(cut + 1));
                c = c.substring(0, cut);
            }
            if (d >= 1 && d <= days) {
                byDay[d - 1] = c;
                chosen.put(d, split(s(it, "site", "").split("#")[0]));
            }
        }
        List<String> seq = new ArrayList<>();
        for (String part : split(f.getString("aimCity"))) {
            int cut = part.lastIndexOf('_');
            int n = cut > 0 && part.substring(cut + 1).matches("\\d+") ? Integer.parseInt(part.substring(cut + 1)) : 1;
            for (int k = 0; k < n; k++) {
                seq.add(cut > 0 ? part.substring(0, cut) : part);
            }
        }
        if (seq.isEmpty()) {
            List<String> arr = split(f.getString("arr"));
            for (int i = 0; i < days && !arr.isEmpty(); i++) {
                seq.add(arr.get(i * arr.size() / days));
            }
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            String c = byDay[i] != null ? byDay[i] : i < seq.size() ? seq.get(i) : out.isEmpty() ? f.getString("start") : out.get(i - 1);
            out.add(c == null || c.isEmpty() ? "目的地" : c);
        }
        return out;
    }

    static JSONObject planItem(int day, int type, String title, String desc, String city, String addr, double cost, Object siteId) {
        return obj("day", day, "type", type, "plan_title", title, "desc", desc, "city", city, "addr", addr == null ? "" : addr,
                "cost", cost, "siteid", siteId, "sitename", type == 1 ? title : "");
    }

    /**
     * A route built from form values: each day's city and sites (chosen ones, else the stored sites of that city),
     * a meal per day and a night's stay between days; costs add up from the site prices and the price settings.
     */
    static JSONObject buildPlay(JSONObject f, JSONObject u) {
        JSONObject set = settings();
        int days = Math.max(1, f.getIntValue("days"));
        Map<Integer, List<String>> chosen = new HashMap<>();
        List<String> cities = dayCities(f, days, chosen);
        JSONArray plan = new JSONArray();
        List<String> siteNames = new ArrayList<>(), imgs = new ArrayList<>();
        double siteCost = 0;
        String taste = labels(f, "taste", "eattype");
        for (int d = 1; d <= days; d++) {
            String city = cities.get(d - 1);
            List<JSONObject> pool = siteList(city, f.getIntValue("degree"));
            List<JSONObject> picked = new ArrayList<>();
            for (String name : chosen.getOrDefault(d, new ArrayList<>())) {
                picked.add(pool.stream().filter(s -> name.equals(s.getString("name"))).findFirst().orElse(obj("name", name, "price", 0)));
            }
            if (picked.isEmpty()) {
                List<JSONObject> fresh = pool.stream().filter(s -> !siteNames.contains(s.getString("name"))).collect(Collectors.toList());
                picked.addAll((fresh.isEmpty() ? pool : fresh).subList(0, Math.min(2, (fresh.isEmpty() ? pool : fresh).size())));
            }
            for (JSONObject s : picked) {
                String name = s.getString("name");
                plan.add(planItem(d, 1, name, s(s, "desc", "").isEmpty() ? city + "·" + name : s.getString("desc"), city,
                        s.getString("address"), s.getDoubleValue("price"), s.getIntValue("id")));
                siteCost += s.getDoubleValue("price");
                siteNames.add(name);
                if (!s(s, "img", "").isEmpty()) {
                    imgs.add(s.getString("img"));
                }
            }
            plan.add(planItem(d, 2, city + "美食", taste.isEmpty() ? city + "本地风味" : city + "·" + taste, city, "", set.getDoubleValue("mealPerDay"), 0));
            if (d < days) {
                plan.add(planItem(d, 5, city + "住宿", "入住" + city, city, "", set.getDoubleValue("hotelPerNight"), 0));
            }
        }
        double eat = days * set.getDoubleValue("mealPerDay"), hotel = (days - 1) * set.getDoubleValue("hotelPerNight"),
                other = days * set.getDoubleValue("transportPerDay"), total = round2(siteCost + eat + hotel + other);
        String arr = s(f, "arr", "").isEmpty() ? String.join(",", new LinkedHashSet<>(cities)) : f.getString("arr");
        String title = (s(f, "start", "").isEmpty() || split(arr).contains(f.getString("start")) ? "" : f.getString("start") + "-") + arr.replace(",", "·") + days + "日游";
        JSONObject main = obj("id", 0, "title", title, "img", imgs.isEmpty() ? image("cover", split(arr), Arrays.asList(days + "日")) : String.join(",", imgs),
                "mprice", total, "gprice", total, "ad", Math.max(1, f.getIntValue("ad")), "ch", f.getIntValue("ch"), "days", days,
                "start", s(f, "start", ""), "begindate", s(f, "begin", ""), "enddate", s(f, "end", ""),
                "travel_tag", s(f, "travel_tag", ""), "sitetype", s(f, "sitetype", ""), "bigway", s(f, "bigway", ""),
                "createID", u == null ? 0 : u.get("id"), "creator", u == null ? "" : u.get("nickname"), "portrait", u == null ? "" : u.get("portrait"),
                "guideid", u == null ? 0 : u.get("id"), "createDate", now(), "security", "", "alarm", "", "appointment", "", "detailimg", "",
                "guideCost", "", "other_desc", "", "content", s(f, "text", ""), "playordz", "play", "is_sc", 0, "is_reg", 0,
                "registration", 0, "paystatus", 0, "orderno", "", "score", round2(3 + Math.min(2, siteNames.size() * 0.5 / days)),
                "buydesc", JSON.toJSONString(Arrays.asList(obj("title", "景点门票", "remark", "￥" + round2(siteCost)), obj("title", "餐饮", "remark", "￥" + eat),
                        obj("title", "住宿", "remark", "￥" + hotel), obj("title", "交通", "remark", "￥" + other))),
                "sold_people_avatars_list", new JSONArray());
        JSONObject cost = obj("hotal_cost", String.valueOf(hotel), "eat_cost", String.valueOf(eat), "site_cost", String.valueOf(round2(siteCost)),
                "other_cost", String.valueOf(other));
        String way = labels(f, "bigway", "smallway");
        JSONObject overall = obj("site", obj("title", "景点", "desc", String.join("、", siteNames)),
                "live", obj("title", "住宿", "desc", days > 1 ? String.join("、", new LinkedHashSet<>(cities.subList(0, days - 1))) : "当日往返"),
                "eat", obj("title", "美食", "desc", taste.isEmpty() ? String.join("、", new LinkedHashSet<>(cities)) + "本地风味" : taste),
                "way", obj("title", "交通", "desc", way.isEmpty() ? "自由行" : way),
                "buy", obj("title", "购物", "desc", labels(f, "shop")), "play", obj("title", "娱乐", "desc", labels(f, "play")));
        return obj("main", main, "cost", cost, "overall", overall, "plan", plan, "arr", arr);
    }

    /** Form values of the given fields as their option texts (formOptions maps value to text), joined with "、". */
    static String labels(JSONObject f, String... fields) {
        List<String> out = new ArrayList<>();
        JSONObject options = conf.getJSONObject("formOptions");
        for (String field : fields) {
            JSONArray opts = options == null ? null : options.getJSONArray(field);
            for (String v : split(f.getString(field))) {
                String text = v;
                for (int i = 0; opts != null && i < opts.size(); i++) {
                    if (v.equals(opts.getJSONObject(i).getString("value"))) {
                        text = opts.getJSONObject(i).getString("text");
                    }
                }
                out.add(text);
            }
        }
        return String.join("、", out);
    }

    /** Seed rows in the data file carry only form values and a few main fields: the rest is built. */
    static void fillPlay(JSONObject play) {
        if (play.containsKey("plan")) {
            return;
        }
        JSONObject form = play.getJSONObject("form") == null ? new JSONObject() : play.getJSONObject("form");
        JSONObject built = buildPlay(form, byId("users", play.getIntValue("createID")));
        if (play.getJSONObject("main") != null) {
            built.getJSONObject("main").putAll(play.getJSONObject("main"));
        }
        play.putAll(built);
        play.getJSONObject("main").put("id", play.get("id"));
    }

    static JSONObject playView(JSONObject play, int me) {
        JSONObject v = copy(play);
        v.remove("form");
        JSONObject main = v.getJSONObject("main");
        int id = play.getIntValue("id");
        main.put("id", id);
        main.put("is_sc", collected(me, 1, id) ? 1 : 0);
        List<JSONObject> joined = where("orders", o -> o.getIntValue("playordz") == 1 && o.getIntValue("player_id") == id && o.getIntValue("paystatus") == 1);
        main.put("is_reg", joined.stream().anyMatch(o -> o.getIntValue("user_id") == me) ? 1 : 0);
        main.put("registration", joined.stream().mapToInt(o -> o.getIntValue("people_total")).sum());
        main.put("sold_people_avatars_list", joined.stream().map(o -> o.getString("member_avatar")).collect(Collectors.toList()));
        main.putIfAbsent("rating", StandInPlay.rating(v));
        return v;
    }

    static JSONObject savePlay(Req r) throws Exception {
        JSONObject main = r.p.getJSONObject("main");
        if (main == null || r.p.getJSONArray("plan") == null) {
            return fail("缺少线路信息");
        }
        JSONObject play = main.getIntValue("id") > 0 ? byId("plays", main.getIntValue("id")) : null;
        if (play != null && play.getIntValue("createID") != r.uid()) {
            return fail("无权修改该线路");
        }
        if (play == null) {
            play = insert("plays", new JSONObject());
        } else {
            insert("playHis", obj("playId", play.get("id"))).putAll(copy(play.getJSONObject("main")));
        }
        JSONObject form = copy(r.p);
        for (String k : new String[]{"main", "cost", "overall", "plan", "paymethod"}) {
            form.remove(k);
        }
        play.putAll(obj("createID", r.uid(), "main", main, "cost", r.p.get("cost"), "overall", r.p.get("overall"), "plan", r.p.get("plan"),
                "arr", r.str("arr").isEmpty() ? main.getString("arr") : r.str("arr"), "form", form));
        main.putAll(obj("id", play.get("id"), "createID", r.uid(), "creator", r.user.get("nickname"), "portrait", r.user.get("portrait"),
                "guideid", r.uid(), "createDate", now(), "paystatus", 0));
        main.putIfAbsent("effdays", settings().getIntValue("effDays"));
        return publish(r, play, r.num("paymethod", 0), settings().getDoubleValue("publishFee"), "线路发布");
    }

    /** Publishing fee for a route: method 0 publishes without payment; answers {playId} as a JSON string, plus extra for the order. */
    static JSONObject publish(Req r, JSONObject play, int method, double amount, String desc) throws Exception {
        JSONObject main = play.getJSONObject("main");
        String ids = obj("playId", play.get("id")).toJSONString();
        if (method == 0) {
            return ok(ids, desc.equals("重发成功") ? "重发成功" : "保存成功");
        }
        String no = orderNo();
        main.put("orderno", no);
        JSONObject out = pay(r.user, method, amount, "线路发布", no, () -> main.putAll(obj("paystatus", 1, "paytime", now())), ids);
        if (out.getIntValue("code") == 200 && method != 4) {
            JSONObject params = JSON.parseObject(out.getString("data"));
            params.put("playId", play.get("id"));
            out.put("data", params.toJSONString());
            out.put("extra", obj("playId", play.get("id"), "orderno", no));
        }
        return out;
    }

    static JSONObject genContent(Req r, String what) {
        JSONObject play = byId("plays", r.num("playId", 0));
        if (play == null) {
            return fail("线路不存在");
        }
        JSONObject main = play.getJSONObject("main");
        List<String> lines = new ArrayList<>();
        StringBuilder html = new StringBuilder();
        JSONArray plan = play.getJSONArray("plan");
        for (int i = 0; i < plan.size(); i++) {
            JSONObject it = plan.getJSONObject(i);
            lines.add("D" + it.getIntValue("day") + " " + it.getString("plan_title"));
            html.append("<p>第").append(it.getIntValue("day")).append("天 ").append(it.getString("plan_title")).append("：").append(it.getString("desc")).append("</p>");
        }
        String img = image(what, Arrays.asList(main.getString("title"), r.str("templateCode")), lines);
        insert("contents", obj("memberId", String.valueOf(r.uid()), "contentId", play.get("id"), "contentType", "video".equals(what) ? 5 : 4,
                "contentTitle", main.get("title"), "contentImg", "article".equals(what) ? main.getString("img") : img,
                "content", "article".equals(what) ? html.toString() : "", "templateCode", r.str("templateCode"),
                "recordStatu", "video".equals(what) ? 0 : 1, "startDate", now()));
        return ok(img, "生成成功");
    }

    // ------------------------------------------------------------------ AI stand-ins built from the request

    /** Title and description for a template from the itinerary of its route prompt (after the last "：", one "城市_天 景点,景点；" a day): "…\n标题：…". */
    static String describe(String prompt) {
        String itinerary = prompt.substring(prompt.lastIndexOf('：') + 1).replaceAll("_\\d+", "");
        List<String> parts = Arrays.stream(itinerary.split("[^\\p{L}\\p{N}]+")).filter(x -> !x.isEmpty()).distinct().collect(Collectors.toList());
        if (parts.isEmpty()) {
            return "请先规划路线\n标题：未命名线路";
        }
        String title = String.join("·", parts.subList(0, Math.min(3, parts.size()))) + "之旅";
        return "本线路途经" + String.join("、", parts) + "，共" + parts.size() + "站，按顺序游览，沿途安排用餐与休息。\n标题：" + title;
    }

    /** SSE answer for HttpRequest.chat: built from the last user message and the stored sites of cities it names. */
    static String chatStream(Req r) {
        JSONArray msgs = r.p.getJSONArray("data");
        String q = "";
        for (int i = 0; msgs != null && i < msgs.size(); i++) {
            if ("user".equals(msgs.getJSONObject(i).getString("role"))) {
                q = msgs.getJSONObject(i).getString("content");
            }
        }
        final String question = q;
        List<String> cities = rows("sites").stream().map(s -> s.getString("city")).distinct().filter(question::contains).collect(Collectors.toList());
        List<String> pieces = new ArrayList<>(Arrays.asList("关于「" + question + "」："));
        for (String c : cities) {
            pieces.add(c + "可去：" + siteList(c, 0).stream().map(s -> s.getString("name")).collect(Collectors.joining("、")) + "。");
        }
        if (cities.isEmpty()) {
            pieces.add("暂未找到相关目的地，请告诉我想去的城市。");
        }
        StringBuilder sse = new StringBuilder();
        for (int i = 0; i < pieces.size(); i++) {
            sse.append("data:").append(obj("message", obj("type", "answer", "content", pieces.get(i)), "is_finish", i == pieces.size() - 1).toJSONString()).append("\n\n");
        }
        return sse.toString();
    }

    /** Draws a PNG from the given texts (colour from their hash), stores it and answers its URL. */
    static String image(String kind, List<String> title, List<String> lines) {
        String name = kind + "-" + Integer.toHexString((String.join(" ", title) + "|" + String.join("|", lines)).hashCode()) + ".png";
        files.put(name, png(title, lines));
        return FILES + name;
    }

    static byte[] png(List<String> title, List<String> lines) {
        int h = (String.join(" ", title) + "|" + String.join("|", lines)).hashCode();
        BufferedImage img = new BufferedImage(750, Math.max(420, 160 + lines.size() * 36), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        g.drawString(String.join(" ", title).trim(), 40, 80);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), 40, 140 + i * 36);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
