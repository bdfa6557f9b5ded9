// Stand-in for the app's backend server (the real one, at the address in Constances.BASE_URL, is not
// served here): a small HTTP server on 127.0.0.1 that keeps users, SMS codes, sessions, shops and
// their records, areas, business types, uploaded files, certification, clock-ins, notices and
// feedback in memory, and answers under /web/ with the envelope the app reads:
// {"code":0,"message":"…","data":…}. Business errors are HTTP 200 with a non-zero code.
// Start alone:   java backend.BackendServer 8080      (or through Maven, see README)
// Start in a test: BackendServer.start(0).baseUrl()
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    public static final int CODE_ERROR = 1;
    public static final int CODE_NOT_IMAGE = 5;
    public static final int CODE_LOGIN_EXPIRED = 20007;
    /** Failed logins of a phone after which a picture or voice code must be checked first. */
    public static final int MAX_FAILED_LOGINS = 3;
    public static final Duration SESSION_TIME = Duration.ofDays(7);
    /** Notice types: 1 record notices (rsn = shop id), 2 record cases, 3 urgent, 4 system. */
    public static final int NOTICE_RECORD = 1, NOTICE_RECORD_CASE = 2, NOTICE_URGENT = 3, NOTICE_SYSTEM = 4;

    // ---------------------------------------------------------------- state (read it under lock: synchronized (server))
    public static class User {
        public String userId, phone, password, portrait, trueName, idcard, idcardImgURL, idcardBackImgURL;
        public String inchPhoto, defaultArea = "31", currentShopId;
        public int realNameStatus;
    }

    /** JSON names are those of the app's bean.Shop; transient fields stay on the server. */
    public static class Shop {
        public String shopId, shopName, typeName, principalName, principalPhone, verifyStatusStr;
        public int type, verifyStatus;
        public String checkStatusStr, riskGrade, businessStatus, businessStatusValues, tenantId, address;
        public String socialCreditCode, inchPhoto, latitudeLongitude;
        public boolean todayClockIn, groupBanquet;
        public SplitArea splitArea;
        public transient String owner, areaId;
    }

    public static class SplitArea {
        public String provinceId, province, cityId, city, districtId, district, streetId, street;
    }

    public static class Notice {
        public long noticeId, createTime;
        public String noticeTitle, noticeContent, ext;
        public int type;
        /** Phone of the one user it is for; null = everyone. */
        public transient String to;
        public transient Set<String> readBy = new HashSet<>();
    }

    public static class StoredFile {
        public String id, contentType, owner, direction, holderName, holderCardCode;
        public byte[] bytes;
    }

    static class Session {
        String phone;
        Instant expires;
    }

    static class Area {
        String id, parentId, name;
        int grade;
    }

    /** The server's clock: "today" for clock-ins and session expiry. Tests may move it. */
    public volatile Clock clock = Clock.systemDefaultZone();
    public final Map<String, User> users = new LinkedHashMap<>();            // by phone
    public final Map<String, Shop> shops = new LinkedHashMap<>();            // by shop id
    public final Map<String, TreeSet<LocalDate>> clockIns = new HashMap<>(); // by shop id
    public final List<Notice> notices = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();                // {phone, info}
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();                   // by token
    final Map<String, String> codes = new HashMap<>();                       // "kind:phone" -> code
    final Map<String, String> lastCodes = new HashMap<>();                   // phone -> last code sent to it
    final Map<String, String> resetTickets = new HashMap<>();                // phone -> ticket
    final Map<String, Integer> failedLogins = new HashMap<>();
    final Map<String, String> h5Tokens = new HashMap<>();                    // encryptData -> rsn
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<Integer, String> businessTypes = new LinkedHashMap<>();
    final Map<String, Object> version = new LinkedHashMap<>();
    final List<Map<String, Object>> serviceContacts = new ArrayList<>();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String base;
    private int seq = 1000;

    // ---------------------------------------------------------------- start / stop

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/web/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/web/";
    }

    public String baseUrl() {
        return base;
    }

    /** The last code sent to that phone by SMS or voice call, as printed in the log. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The code drawn on the last picture made for that phone. */
    public synchronized String pictureCode(String phone) {
        return codes.get("img:" + phone);
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        String[] areaRows = {
                "31,1,东海省", "3101,31,临江市", "310101,3101,江北区", "310101001,310101,江北街道",
                "310101002,310101,望湖街道", "310102,3101,江南区", "310102001,310102,南湖街道",
                "3102,31,青山市", "310201,3102,青山区", "310201001,310201,青山街道",
                "32,1,西岭省", "3201,32,云阳市", "320101,3201,云阳区", "320101001,320101,城关街道",
                "320101002,320101,新华街道"};
        for (String row : areaRows) {
            String[] f = row.split(",");
            Area a = new Area();
            a.id = f[0];
            a.parentId = f[1];
            a.name = f[2];
            Area parent = areas.get(a.parentId);
            a.grade = parent == null ? 1 : parent.grade + 1;
            areas.put(a.id, a);
        }
        String[] types = {"餐饮服务", "团餐", "食品销售", "食品小作坊", "食品摊贩"};
        for (int i = 0; i < types.length; i++) businessTypes.put(i + 1, types[i]);

        version.put("verNum", 1);
        version.put("verCode", "1.0");
        version.put("title", "当前版本");
        version.put("updateContent", new String[]{"首个版本"});
        version.put("updateTime", "2024-01-01");
        version.put("downUrl", "");
        version.put("isforced", Map.of("minVerNum", 0, "forced", false));

        for (Area a : areas.values()) {
            if (a.grade != 1) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("phone", "0" + a.id + "12345");
            c.put("shopName", a.name + "食品安全服务中心");
            c.put("tencentId", "svc" + a.id);
            c.put("tencentName", a.name + "客服");
            c.put("tencentIM", "{\"Appkey\":\"standin#fscloud\",\"im\":\"kefu" + a.id + "\",\"imTeantId\":\"" + a.id + "\"}");
            c.put("tencentIp", "127.0.0.1");
            c.put("province", a.name);
            serviceContacts.add(c);
        }

        addNotice(NOTICE_SYSTEM, null, "系统维护通知", "本周六凌晨系统维护两小时。", "{\"url\":\"/notice/%d.html\"}");
        addNotice(NOTICE_URGENT, null, "食品安全提醒", "夏季请注意食材冷藏，防止变质。", "{\"url\":\"/notice/%d.html\"}");
        addNotice(NOTICE_RECORD_CASE, null, "备案须知", "备案需上传负责人一寸照片。", "{\"url\":\"/notice/%d.html\"}");
    }

    /** Adds a notice; "%d" in ext is replaced by its id. to = phone of its user, or null for all. */
    public synchronized Notice addNotice(int type, String to, String title, String content, String ext) {
        Notice n = new Notice();
        n.noticeId = ++seq;
        n.type = type;
        n.to = to;
        n.noticeTitle = title;
        n.noticeContent = content;
        n.ext = ext == null ? null : ext.replace("%d", String.valueOf(n.noticeId));
        n.createTime = clock.millis();
        notices.add(n);
        return n;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(CODE_ERROR, msg);
    }

    /** A reply that is not the JSON envelope. */
    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(int status, String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    class Req {
        HttpExchange ex;
        String method, path;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        JsonObject json;
        User user;

        String q(String key) {
            return query.get(key);
        }

        String s(String key) {
            JsonElement e = json == null ? null : json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().substring("/web/".length());
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) r.query.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
                }
            }
            r.body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && r.body.length > 0) {
                r.json = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            Object out;
            int code = 0;
            String message = "ok";
            synchronized (this) {
                try {
                    out = route(r);
                } catch (Fail f) {
                    out = null;
                    code = f.code;
                    message = f.getMessage();
                }
            }
            System.out.println("[backend] " + r.method + " /web/" + r.path + " -> "
                    + (out instanceof Raw ? "HTTP " + ((Raw) out).status : "code " + code));
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                ex.getResponseHeaders().set("Content-Type", raw.type);
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                send(ex, raw.status, raw.bytes);
            } else {
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("code", code);
                env.put("message", message);
                env.put("data", out);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Raw notFound() {
        return Raw.html(404, "Not Found", "");
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.endsWith(".html")) return page(r);
        if (p.startsWith("files/")) return file(p.substring("files/".length()));
        if (p.startsWith("qr/") && p.endsWith(".png")) {
            Shop shop = shops.get(p.substring(3, p.length() - 4));
            return shop == null ? notFound() : new Raw(200, "image/png", drawCode(shop.shopId, 6));
        }
        if (p.startsWith("getCode/")) return codeApi(r, p.substring("getCode/".length()));
        if (p.equals("common/app/register")) return register(r);
        if (p.equals("common/app/getUpdateNotificationBytype")) {
            if (!"android".equals(r.q("type"))) throw fail("没有该类型的版本信息");
            return version;
        }
        if (!p.startsWith("app/")) return notFound();
        if (p.equals("app/login")) return login(r, r.s("username"), r.s("password"), null);
        if (p.equals("app/loginBySms")) return login(r, r.s("mobile"), null, r.s("smsCode"));
        r.user = sessionUser(r.ex.getRequestHeaders().getFirst("Authorization-token"));
        if (r.user == null) throw new Fail(CODE_LOGIN_EXPIRED, "登录已过期，请重新登录");
        return appApi(r, p.substring("app/".length()));
    }

    private User sessionUser(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) return null;
        if (!clock.instant().isBefore(s.expires)) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.phone);
    }

    // ---------------------------------------------------------------- accounts and codes (open)

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("手机号码格式不正确");
    }

    private String newCode(String kind, String phone, int length, String how) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        String code = sb.toString();
        codes.put(kind + ":" + phone, code);
        if (how != null) {
            lastCodes.put(phone, code);
            System.out.println("[backend] " + how + " to " + phone + ": 您的验证码是 " + code);
        }
        return code;
    }

    /** Checks and uses up a code. */
    private boolean useCode(String kind, String phone, String code) {
        String key = kind + ":" + phone;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private static Map<String, Object> single(String str, boolean suc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("str", str);
        m.put("suc", suc);
        return m;
    }

    private Object codeApi(Req r, String p) {
        String phone = r.q("phone");
        switch (p) {
            case "app/sms/login":
            case "app/sms/updPwd":
                checkPhone(phone);
                if (!users.containsKey(phone)) throw fail("该手机号未注册");
                newCode(p.substring(8), phone, 6, "SMS");
                return single(null, true);
            case "app/sms/register":
                checkPhone(phone);
                if (users.containsKey(phone)) throw fail("该手机号已注册");
                newCode("register", phone, 6, "SMS");
                return single(null, true);
            case "app/sms/IdAuth":
                checkPhone(phone);
                newCode("IdAuth", phone, 6, "SMS");
                return single(null, true);
            case "app/getVoiceCode":
                checkPhone(phone);
                newCode("voice", phone, 6, "voice call");
                return single(null, true);
            case "app/getImgCode":
                checkPhone(phone);
                return new Raw(200, "image/png", drawCode(newCode("img", phone, 4, null), 8));
            case "app/judgeVoiceCode": {
                String code = r.q("voiceCode");
                if ("validate".equals(r.q("type"))) {
                    if (!useCode("img", phone, code) && !useCode("voice", phone, code)) throw fail("验证码错误");
                    failedLogins.remove(phone);
                    return single(null, true);
                }
                if ("sms".equals(r.q("type"))) {
                    if (!useCode("updPwd", phone, code)) throw fail("验证码错误");
                    String ticket = token();
                    resetTickets.put(phone, ticket);
                    return single(ticket, true);
                }
                throw fail("类型错误");
            }
            case "app/resetPwd": {
                String ph = r.s("phone");
                String ticket = resetTickets.get(ph);
                if (ticket == null || !ticket.equals(r.s("voice"))) throw fail("验证已失效，请重新获取验证码");
                checkPassword(r.s("password"));
                resetTickets.remove(ph);
                users.get(ph).password = r.s("password");
                return single(null, true);
            }
            case "getErrorNum":
                return single(null, failedLogins.getOrDefault(phone, 0) >= MAX_FAILED_LOGINS);
            default:
                return notFound();
        }
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) throw fail("密码应为6-16位");
    }

    private Object register(Req r) {
        String phone = r.s("phone");
        checkPhone(phone);
        if (users.containsKey(phone)) throw fail("该手机号已注册");
        if (!useCode("register", phone, r.s("voiceCode"))) throw fail("验证码错误");
        checkPassword(r.s("password"));
        if (r.json.get("checkBox") == null || !r.json.get("checkBox").getAsBoolean()) throw fail("请同意用户协议");
        User u = new User();
        u.userId = String.valueOf(++seq);
        u.phone = phone;
        u.password = r.s("password");
        users.put(phone, u);
        return single(u.userId, true);
    }

    private Object login(Req r, String phone, String password, String smsCode) {
        User u = users.get(phone);
        if (password != null) {
            if (failedLogins.getOrDefault(phone, 0) >= MAX_FAILED_LOGINS) throw fail("登录失败次数过多，请先验证");
            if (u == null || !password.equals(u.password)) {
                failedLogins.merge(phone, 1, Integer::sum);
                throw fail("账号或密码错误");
            }
        } else {
            if (u == null) throw fail("该手机号未注册");
            if (!useCode("login", phone, smsCode)) throw fail("验证码错误");
        }
        failedLogins.remove(phone);
        Session s = new Session();
        s.phone = phone;
        s.expires = clock.instant().plus(SESSION_TIME);
        String token = token();
        sessions.put(token, s);
        r.ex.getResponseHeaders().set("Authorization-token", token);
        r.ex.getResponseHeaders().set("Authorization-refeshtoken", token);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("phoneNum", u.phone);
        m.put("portrait", u.portrait);
        m.put("defaultArea", u.defaultArea);
        return m;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- app/* (logged in)

    private Object appApi(Req r, String p) {
        User u = r.user;
        switch (p) {
            case "user":
                return merchant(u);
            case "user/getUploadePwd":
                if (r.s("oldPassword") == null || !r.s("oldPassword").equals(u.password)) throw fail("原密码错误");
                checkPassword(r.s("password"));
                u.password = r.s("password");
                return single(null, true);
            case "user/editportrait":
                u.portrait = ownFileUrl(u, r.s("portrait"));
                return single(null, true);
            case "user/feedback": {
                String info = r.s("info");
                if (info == null || info.trim().isEmpty()) throw fail("请输入反馈内容");
                feedback.add(new String[]{u.phone, info});
                return single(null, true);
            }
            case "user/certification":
                return certify(r, u);
            case "user/getcertification": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("realNameStatus", u.realNameStatus);
                m.put("trueName", u.trueName);
                m.put("idcard", u.idcard);
                m.put("portrait", u.portrait);
                return m;
            }
            case "file/upload/signImg": {
                StoredFile f = store(r, u);
                return single(base + "files/" + f.id, true);
            }
            case "file/upload/idcardImg":
                return uploadIdCard(r, u);
            case "shop/getBusinessType": {
                List<Object> list = new ArrayList<>();
                businessTypes.forEach((id, name) -> list.add(Map.of("typeId", id, "typeName", name)));
                return page(list);
            }
            case "shop/record/add":
            case "shop/record/edit":
                return saveRecord(r, u, p.endsWith("edit"));
            case "shop/record/inchPhoto":
                u.inchPhoto = ownFileUrl(u, r.s("inchPhoto"));
                return single(u.inchPhoto, true);
            case "shop/record/all":
                return page(userShops(u, false));
            case "shop/self/check":
            case "shop/food/traceability":
            case "shop/food/samples":
            case "shop/food/rubbish":
                return page(userShops(u, true));
            case "shop/party/check": {
                List<Shop> list = userShops(u, true);
                list.removeIf(s -> !s.groupBanquet);
                return page(list);
            }
            case "shop/record/consult":
                return consult(r, u);
            case "shop/server/jump": {
                String rsn = r.q("rsn");
                if (rsn == null || rsn.isEmpty()) throw fail("参数错误");
                String data = token();
                h5Tokens.put(data, rsn);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("serverIp", base);
                m.put("encryptData", data);
                return m;
            }
            case "shop/qr/code": {
                Shop shop = ownShop(u, r.q("shopId"));
                if (!shop.tenantId.equals(r.q("tenantId"))) throw fail("参数错误");
                return single(base + "qr/" + shop.shopId + ".png", true);
            }
            case "shop/clockIn": {
                Shop shop = ownShop(u, r.s("shopId"));
                clockIns.computeIfAbsent(shop.shopId, k -> new TreeSet<>()).add(LocalDate.now(clock));
                return single(null, true);
            }
            case "shop/clockIn/all":
                return clockInMonth(r, u);
            case "getHistoryMessageAll":
                return unread(u);
            case "getHistoryMessage":
                return noticePage(r, u);
            default:
        }
        if (p.startsWith("user/update/check/shop/")) {
            u.currentShopId = ownShop(u, p.substring("user/update/check/shop/".length())).shopId;
            return single(null, true);
        }
        if (p.startsWith("area/children/")) {
            String parent = p.substring("area/children/".length());
            List<Object> list = new ArrayList<>();
            for (Area a : areas.values()) {
                if (a.parentId.equals(parent)) list.add(Map.of("id", a.id, "name", a.name, "grade", a.grade, "parentId", a.parentId));
            }
            return page(list);
        }
        if (p.startsWith("shop/record/")) return shopOut(ownShop(u, p.substring("shop/record/".length())));
        if (p.startsWith("updateMessageStatus/")) {
            int type = Integer.parseInt(p.substring("updateMessageStatus/".length()));
            for (Notice n : visibleNotices(u, type)) n.readBy.add(u.phone);
            return single(null, true);
        }
        return notFound();
    }

    private Map<String, Object> merchant(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", u.phone);
        m.put("realNameStatus", u.realNameStatus);
        m.put("trueName", u.trueName);
        m.put("portrait", u.portrait);
        m.put("idcard", u.idcard);
        m.put("idcardImgURL", u.idcardImgURL);
        m.put("idcardBackImgURL", u.idcardBackImgURL);
        m.put("inchPhoto", u.inchPhoto);
        List<Shop> list = userShops(u, false);
        Shop current = shops.get(u.currentShopId);
        if (list.remove(current)) list.add(0, current);
        m.put("businessShopInfos", list);
        return m;
    }

    /** The user's shops (only approved ones if asked), with today's clock-in state filled in. */
    private List<Shop> userShops(User u, boolean approvedOnly) {
        List<Shop> list = new ArrayList<>();
        for (Shop s : shops.values()) {
            if (!s.owner.equals(u.phone) || (approvedOnly && s.verifyStatus != 1)) continue;
            list.add(shopOut(s));
        }
        return list;
    }

    private Shop shopOut(Shop s) {
        TreeSet<LocalDate> days = clockIns.get(s.shopId);
        s.todayClockIn = days != null && days.contains(LocalDate.now(clock));
        return s;
    }

    private Shop ownShop(User u, String id) {
        Shop s = id == null ? null : shops.get(id);
        if (s == null || !s.owner.equals(u.phone)) throw fail("门店信息不存在");
        return s;
    }

    private static Map<String, Object> page(List<?> list, int size, boolean hasNext, int otherInt) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("size", size);
        m.put("hasNext", hasNext);
        m.put("otherInt", otherInt);
        return m;
    }

    private static Map<String, Object> page(List<?> list) {
        return page(list, list.size(), false, 0);
    }

    // ---------------------------------------------------------------- records

    private Object saveRecord(Req r, User u, boolean edit) {
        Shop s;
        if (edit) {
            s = ownShop(u, r.s("id"));
        } else {
            s = new Shop();
        }
        String name = r.s("name"), address = r.s("address"), phone = r.s("phone");
        if (name == null || name.trim().isEmpty()) throw fail("请输入经营名称");
        if (address == null || address.trim().isEmpty()) throw fail("请输入详细地址");
        int type;
        try {
            type = r.json.get("type").getAsInt();
        } catch (RuntimeException e) {
            type = 0;
        }
        if (!businessTypes.containsKey(type)) throw fail("请选择经营类型");
        Area area = areas.get(r.s("areaId"));
        if (area == null) throw fail("请选择经营地址");
        checkPhone(phone);
        if (!phone.equals(u.phone) && !useCode("IdAuth", phone, r.s("securityCode"))) throw fail("验证码错误");
        String inch = ownFileUrl(u, r.s("inchPhoto"));
        String credit = r.s("socialCreditCode");
        if (credit != null && !credit.isEmpty() && !credit.matches("[0-9A-Z]{18}")) throw fail("统一社会信用代码格式不正确");

        if (!edit) {
            s.shopId = String.valueOf(++seq);
            s.owner = u.phone;
            s.checkStatusStr = "未检查";
            s.riskGrade = "未评级";
            s.businessStatus = "zc";
            s.businessStatusValues = "正常";
            shops.put(s.shopId, s);
        }
        s.shopName = name.trim();
        s.type = type;
        s.typeName = businessTypes.get(type);
        s.groupBanquet = type == 2;
        s.address = address.trim();
        s.principalPhone = phone;
        s.principalName = u.trueName;
        s.socialCreditCode = credit;
        s.latitudeLongitude = r.s("latitudeLongitude");
        s.inchPhoto = inch;
        s.areaId = area.id;
        s.splitArea = split(area);
        s.tenantId = s.splitArea.provinceId;
        if (edit && s.verifyStatus != -1) {
            submit(s);
        } else {
            s.verifyStatus = -1;
            s.verifyStatusStr = "草稿";
        }
        return single(s.shopId, true);
    }

    /** Hands a record in for review (from its filing page, or by editing a record that is no draft). */
    private void submit(Shop s) {
        s.verifyStatus = 2;
        s.verifyStatusStr = "待审核";
        recordNotice(s, "备案已提交", s.shopName + "的备案已提交，等待审核。");
    }

    /** Tells a record's owner of its state in a record notice (rsn = its shop id). */
    private void recordNotice(Shop s, String title, String content) {
        addNotice(NOTICE_RECORD, s.owner, title, content,
                "{\"rsn\":\"" + s.shopId + "\",\"noticeTypeCode\":1,\"noticeTypeDetails\":\"备案通知\"}");
    }

    private SplitArea split(Area a) {
        SplitArea sa = new SplitArea();
        for (; a != null; a = areas.get(a.parentId)) {
            if (a.grade == 1) { sa.provinceId = a.id; sa.province = a.name; }
            if (a.grade == 2) { sa.cityId = a.id; sa.city = a.name; }
            if (a.grade == 3) { sa.districtId = a.id; sa.district = a.name; }
            if (a.grade == 4) { sa.streetId = a.id; sa.street = a.name; }
        }
        return sa;
    }

    /**
     * The review desk of the authority (no app calls it): passes (verifyStatus 1) or rejects
     * (verifyStatus 0) a record and tells its owner in a record notice.
     */
    public synchronized void review(String shopId, boolean pass) {
        Shop s = shops.get(shopId);
        s.verifyStatus = pass ? 1 : 0;
        s.verifyStatusStr = pass ? "审核通过" : "审核驳回";
        recordNotice(s, "备案" + (pass ? "已通过" : "被驳回"), s.shopName + "的备案" + s.verifyStatusStr + "。");
    }

    private Object consult(Req r, User u) {
        Set<String> provinces = new HashSet<>();
        if (r.q("province") != null) {
            provinces.add(r.q("province"));
        } else {
            for (Shop s : userShops(u, false)) provinces.add(s.splitArea.province);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : serviceContacts) if (provinces.contains(c.get("province"))) list.add(c);
        return page(list);
    }

    // ---------------------------------------------------------------- clock-ins

    private Object clockInMonth(Req r, User u) {
        Shop shop = ownShop(u, r.s("shopId"));
        LocalDate asked;
        try {
            asked = LocalDate.parse(r.s("createTime"));
        } catch (RuntimeException e) {
            throw fail("日期格式不正确");
        }
        TreeSet<LocalDate> days = clockIns.getOrDefault(shop.shopId, new TreeSet<>());
        List<Object> list = new ArrayList<>();
        for (LocalDate d : days) {
            if (d.getYear() == asked.getYear() && d.getMonth() == asked.getMonth()) list.add(Map.of("createTime", d.toString()));
        }
        // Days in a row up to today; a streak that ended yesterday still counts until today ends.
        LocalDate d = LocalDate.now(clock);
        if (!days.contains(d)) d = d.minusDays(1);
        int streak = 0;
        for (; days.contains(d); d = d.minusDays(1)) streak++;
        return page(list, list.size(), false, streak);
    }

    /** Seeds a clock-in on any day (as if made then). */
    public synchronized void addClockIn(String shopId, LocalDate day) {
        clockIns.computeIfAbsent(shopId, k -> new TreeSet<>()).add(day);
    }

    // ---------------------------------------------------------------- notices

    private List<Notice> visibleNotices(User u, int type) {
        List<Notice> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.type == type && (n.to == null || n.to.equals(u.phone))) list.add(n);
        }
        return list;
    }

    private Object noticePage(Req r, User u) {
        int type, current, size;
        try {
            type = Integer.parseInt(r.q("type"));
            current = Math.max(1, Integer.parseInt(r.q("current")));
            size = Math.max(1, Integer.parseInt(r.q("size")));
        } catch (RuntimeException e) {
            throw fail("参数错误");
        }
        List<Notice> all = visibleNotices(u, type);
        int from = Math.min(all.size(), (current - 1) * size), to = Math.min(all.size(), from + size);
        return Map.of("result", page(all.subList(from, to), all.size(), to < all.size(), 0));
    }

    private Object unread(User u) {
        String[] names = {null, "recordMsg", "recordCaseMsg", "urgentMsg", "systemMsg"};
        Map<String, Object> result = new LinkedHashMap<>();
        for (int type = 1; type < names.length; type++) {
            List<Notice> list = visibleNotices(u, type);
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("type", type);
            msg.put("total", list.stream().filter(n -> !n.readBy.contains(u.phone)).count());
            if (!list.isEmpty()) {
                msg.put("content", list.get(0).noticeTitle);
                msg.put("createTime", list.get(0).createTime);
            }
            result.put(names[type], msg);
        }
        return Map.of("result", result);
    }

    // ---------------------------------------------------------------- files and certification

    private StoredFile store(Req r, User u) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!m.find()) throw fail("请选择文件");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String delim = "--" + m.group(1);
        for (int pos = body.indexOf(delim); pos >= 0; ) {
            int start = pos + delim.length();
            int headEnd = body.indexOf("\r\n\r\n", start);
            int next = headEnd < 0 ? -1 : body.indexOf("\r\n" + delim, headEnd);
            if (next < 0) break;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            if ("file".equals(headerAttr(head, "name"))) {
                StoredFile f = new StoredFile();
                f.id = "F" + (++seq);
                f.owner = u.phone;
                f.bytes = java.util.Arrays.copyOfRange(r.body, headEnd + 4, next);
                f.contentType = imageType(f.bytes);
                files.put(f.id, f);
                return f;
            }
            pos = next + 2;
        }
        throw fail("请选择文件");
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** "image/png" etc. when ImageIO can read the bytes as a picture, otherwise null. */
    private static String imageType(byte[] b) {
        try {
            if (ImageIO.read(new ByteArrayInputStream(b)) == null) return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
        if (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) return "image/jpeg";
        if (b[0] == 'G' && b[1] == 'I') return "image/gif";
        return "image/bmp";
    }

    private Object file(String id) {
        StoredFile f = files.get(id);
        if (f == null) return notFound();
        return new Raw(200, f.contentType != null ? f.contentType : "application/octet-stream", f.bytes);
    }

    /** A URL of a file this user uploaded to this server. */
    private String ownFileUrl(User u, String url) {
        String prefix = base + "files/";
        StoredFile f = url != null && url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
        if (f == null || !f.owner.equals(u.phone) || f.contentType == null) throw fail("请先上传图片");
        return url;
    }

    private Object uploadIdCard(Req r, User u) {
        String direction = r.q("direction");
        if (!"front".equals(direction) && !"back".equals(direction)) throw fail("参数错误");
        StoredFile f = store(r, u);
        if (f.contentType == null) throw new Fail(CODE_NOT_IMAGE, "请上传身份证照片");
        f.direction = direction;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fileInfoId", f.id);
        m.put("fileUrl", base + "files/" + f.id);
        if ("front".equals(direction)) {
            // Recognition stands in as reading the text the picture carries (PNG tEXt "name", "cardCode").
            Map<String, String> text = pngText(f.bytes);
            f.holderName = text.get("name");
            f.holderCardCode = text.get("cardCode");
            m.put("name", f.holderName);
            m.put("cardCode", f.holderCardCode);
        }
        return m;
    }

    /** tEXt chunks of a PNG: keyword -> text (read as UTF-8). */
    static Map<String, String> pngText(byte[] b) {
        Map<String, String> out = new HashMap<>();
        if (b.length < 8 || b[0] != (byte) 0x89 || b[1] != 'P' || b[2] != 'N' || b[3] != 'G') return out;
        for (int p = 8; p + 8 <= b.length; ) {
            int len = ByteBuffer.wrap(b, p, 4).getInt();
            String type = new String(b, p + 4, 4, StandardCharsets.ISO_8859_1);
            int d = p + 8;
            if (len < 0 || d + len > b.length) break;
            if (type.equals("tEXt")) {
                int z = d;
                while (z < d + len && b[z] != 0) z++;
                if (z < d + len) {
                    out.put(new String(b, d, z - d, StandardCharsets.ISO_8859_1),
                            new String(b, z + 1, d + len - z - 1, StandardCharsets.UTF_8));
                }
            }
            p = d + len + 4;
        }
        return out;
    }

    /** The check digit rule of 18-digit resident ID numbers. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Object certify(Req r, User u) {
        String name = r.s("trueName"), idcard = r.s("idcard");
        StoredFile front = files.get(r.s("idcardImgId")), back = files.get(r.s("idcardBackImgId"));
        if (front == null || !"front".equals(front.direction) || !front.owner.equals(u.phone)
                || back == null || !"back".equals(back.direction) || !back.owner.equals(u.phone)) {
            throw fail("请上传身份证正反面照片");
        }
        if (name == null || name.trim().isEmpty()) throw fail("请输入姓名");
        if (!validIdNumber(idcard)) throw fail("身份证号码不正确");
        if ((front.holderName != null && !front.holderName.equals(name.trim()))
                || (front.holderCardCode != null && !front.holderCardCode.equalsIgnoreCase(idcard))) {
            throw fail("信息与身份证照片不符");
        }
        u.trueName = name.trim();
        u.idcard = idcard.toUpperCase();
        u.idcardImgURL = base + "files/" + front.id;
        u.idcardBackImgURL = base + "files/" + back.id;
        u.realNameStatus = 1;
        for (Shop s : shops.values()) if (s.owner.equals(u.phone)) s.principalName = u.trueName;
        return single(null, true);
    }

    // ---------------------------------------------------------------- pages and pictures

    private Object page(Req r) {
        String p = r.path;
        if (p.equals("registerdoc.html")) {
            return Raw.html(200, "用户协议", "<p>注册即表示同意按本平台规则使用食品安全服务。</p>");
        }
        if (p.startsWith("notice/")) {
            for (Notice n : notices) {
                if (p.equals("notice/" + n.noticeId + ".html")) return Raw.html(200, n.noticeTitle, "<p>" + n.noticeContent + "</p>");
            }
            return notFound();
        }
        if (p.startsWith("app/")) {
            String rsn = h5Tokens.get(r.q("token"));
            if (rsn == null || !rsn.equals(r.q("rsn"))) return Raw.html(403, "链接已失效", "");
            Shop s = shops.get(rsn);
            String form = "";
            // A draft's filing page submits it: a plain form that posts back to this same URL.
            if (s != null && p.equals("app/recored.html") && s.verifyStatus == -1) {
                if ("POST".equals(r.method)) submit(s);
                else form = "<form method=\"post\"><button>提交备案</button></form>";
            }
            return Raw.html(200, p.substring(4, p.length() - 5), "<p>" + (s != null ? s.shopName : rsn) + "</p>" + form);
        }
        return notFound();
    }

    /** The block font of the pictures: per digit, 5 rows of 3 cells, 1 = dark. */
    public static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A PNG of the digits, drawn with a 3x5 block font scaled by cell. */
    private byte[] drawCode(String digits, int cell) {
        int w = (digits.length() * 4 + 1) * cell, h = 7 * cell;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(200, 200, 220));
        for (int i = 0; i < 4; i++) g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        g.setColor(new Color(30, 40, 120));
        for (int i = 0; i < digits.length(); i++) {
            String glyph = DIGITS[digits.charAt(i) - '0'];
            for (int k = 0; k < 15; k++) {
                if (glyph.charAt(k) == '1') g.fillRect((1 + i * 4 + k % 3) * cell, (1 + k / 3) * cell, cell, cell);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
