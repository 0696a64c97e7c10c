// Stand-in for the app's API server (the actions of Net/ActionKey): in-memory state, data from data.json, loopback only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's HTTP API from memory on the loopback address. Requests under /api.php/ take
 * their fields from the query plus a form or multipart body, are dispatched by action name in act,
 * and get a JSON answer: code 200 on success, or the code and message carried by a thrown No.
 * Catalog data (provinces, couriers, news, pages, prices) comes from the bundled data.json, and
 * the constructor numbers provinces, cities and couriers so that later id lookups can match them.
 * Users, tokens, one-use SMS codes, addresses, orders, ledger records and uploads live in fields
 * shared by every action, and handle and the test hooks are synchronized, so only one of them runs
 * at a time. Actions after the first switch need a token from user/login. Pay type "3" pays from
 * the balance, while types "1" and "2" only return payment data.
 */
public class ApiServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final long DAY = 86400000L;
    static final Set<String> TOKEN_ACTIONS = new HashSet<>(Arrays.asList("user/validate-token", "user/update-password",
            "user/update-nickname", "user/update-sex", "user/update-poster", "user/user-info", "vip/vip-info", "vip/buy-vip",
            "news/news-list", "order/address-list", "order/add-address", "order/update-address", "order/del-address",
            "order/select-area", "order/express-list", "order/express-config", "order/make-order", "order/pay-order",
            "order/order-list", "order/order-detail", "order/cancel-order", "account/income-list", "account/expend-list",
            "account/cash", "account/distribution-list"));

    static class No extends RuntimeException {
        final int code;
        No(int code, String msg) { super(msg); this.code = code; }
    }

    static class User {
        int id; String phone, password, nick, sex = "1", poster = "", invite, parent = "";
        BigDecimal money = BigDecimal.ZERO; long vipUntil, created; boolean wasVip;
    }

    static class Addr { int id; User owner; String type, name, phone, province, city, area, detail; int def; }

    static class Order {
        int id; User owner; String number, status = "2", courier, content, remark, sName, sAddr, rName, rPhone, rAddr;
        BigDecimal price; long time;
    }

    static class Rec { User owner; boolean income; BigDecimal money; String remark, inviteName, parentName; long time; }

    final HttpServer http;
    final JsonObject data;
    final Random rnd = new Random();
    final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>();
    final List<Addr> addrs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Rec> recs = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int nextId = 1;

    public static ApiServer start(int port) throws Exception { return new ApiServer(port); }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in API server: " + s.baseUrl());
        Thread.currentThread().join();
    }

    ApiServer(int port) throws Exception {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = G.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        int p = 0;
        for (JsonElement pe : data.getAsJsonArray("provinces")) {
            JsonObject po = pe.getAsJsonObject();
            po.addProperty("id", ++p);
            int c = 0;
            for (JsonElement ce : po.getAsJsonArray("cities")) ce.getAsJsonObject().addProperty("id", p * 100 + ++c);
        }
        int c = 0;
        for (JsonElement ce : data.getAsJsonArray("couriers")) ce.getAsJsonObject().addProperty("id", ++c);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return root() + "/api.php/%s"; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent for this phone and type ("1" register, "2" password, "3" withdrawal), or null. */
    public synchronized String lastSmsCode(String phone, String type) { return lastSms.get(phone + "|" + type); }

    /** Test hook: sets a user's balance. */
    public synchronized void setMoney(String phone, String money) { users.get(phone).money = new BigDecimal(money); }

    /** Test hook: the courier's side finishes an order (status "3"). */
    public synchronized void finishOrder(String orderNumber) {
        for (Order o : orders) if (o.number.equals(orderNumber)) o.status = "3";
    }

    String root() { return "http://127.0.0.1:" + port(); }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject pages = data.getAsJsonObject("pages");
            String page = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/api.php/protocol/") && pages.has(page)) {
                JsonArray pg = pages.getAsJsonArray(page);
                send(ex, 200, "text/html; charset=utf-8", html(pg.get(0).getAsString(), pg.get(1).getAsString()));
                return;
            }
            if (path.startsWith("/api.php/")) {
                Map<String, Object> p = params(ex);
                Map<String, Object> ans;
                try {
                    ans = act(path.substring(9), p);
                } catch (No n) {
                    ans = m("code", n.code, "msg", n.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", G.toJson(ans).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = null;
            String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            if (path.startsWith("/img/") && name.matches("[\\w.-]+")) {
                try (InputStream in = ApiServer.class.getResourceAsStream("img/" + name)) {
                    if (in != null) body = in.readAllBytes();
                }
            } else if (path.startsWith("/upload/")) {
                body = uploads.get(name);
            } else if (path.startsWith("/news/") && name.matches("\\d+")) {
                int i = Integer.parseInt(name) - 1;
                if (i >= 0 && i < data.getAsJsonArray("news").size()) {
                    JsonObject n = data.getAsJsonArray("news").get(i).getAsJsonObject();
                    body = html(n.get("title").getAsString(), n.get("time").getAsString() + "</p><p>" + n.get("content").getAsString());
                }
            } else if (path.startsWith("/share/")) {
                body = html("邀请好友", "注册并开通会员时填写邀请码：" + name.replaceAll("\\W", ""));
            }
            if (path.startsWith("/news/") || path.startsWith("/share/")) type = "text/html; charset=utf-8";
            if (body == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, body);
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", new byte[0]); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static byte[] html(String title, String text) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** Query and body fields; a file part is stored as Object[]{filename, bytes}. */
    static Map<String, Object> params(HttpExchange ex) throws Exception {
        Map<String, Object> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!ct.toLowerCase().startsWith("multipart/") || !bm.find()) {
            form(new String(body, StandardCharsets.UTF_8), p);
            return p;
        }
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = find(all, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
            int head = find(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : find(all, delim, head + 4);
            if (next < 0) break;
            String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, head + 4, next);
            Matcher nm = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (nm.find()) p.put(nm.group(1), fm.find() ? new Object[]{fm.group(1), content} : new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        return p;
    }

    static void form(String s, Map<String, Object> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("code", 200, "msg", "操作成功");
        r.putAll(m(kv));
        return r;
    }

    static No no(String msg) { return new No(4001, msg); }

    static String s(Map<String, Object> p, String k) {
        Object v = p.get(k);
        return v instanceof String ? ((String) v).trim() : "";
    }

    static String money(BigDecimal b) { return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString(); }

    static String time(long ms) { return MINUTE.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault())); }

    static int id(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; }
    }

    static String hash(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    void checkSms(String phone, String type, String code) {
        String k = phone + "|" + type;
        if (code.isEmpty() || !code.equals(sms.get(k))) throw no("验证码错误");
        sms.remove(k);
    }

    boolean vip(User u) { return u.vipUntil > System.currentTimeMillis(); }

    Map<String, Object> userJson(User u, String token) {
        return m("id", String.valueOf(u.id), "token", token, "phone", u.phone, "nick_name", u.nick, "sex", u.sex,
                "poster", u.poster, "money", money(u.money), "is_vip", vip(u) ? "1" : "0", "over_is_vip", u.wasVip ? "1" : "0",
                "invite_code", u.invite, "parent_invite_code", u.parent, "share_url", root() + "/share/" + u.invite);
    }

    Addr addr(User u, String id) {
        for (Addr a : addrs) if (a.owner == u && a.id == id(id)) return a;
        throw no("地址不存在");
    }

    Order order(User u, String id, boolean byNumber) {
        for (Order o : orders) if (o.owner == u && (byNumber ? o.number.equals(id) : o.id == id(id))) return o;
        throw no("订单不存在");
    }

    void record(User owner, boolean income, BigDecimal money, String remark, String inviteName, String parentName) {
        Rec r = new Rec();
        r.owner = owner; r.income = income; r.money = money; r.remark = remark; r.inviteName = inviteName; r.parentName = parentName;
        r.time = System.currentTimeMillis();
        recs.add(0, r);
    }

    /** Answer for pay_type "1" (Alipay) or "2" (WeChat): data to hand to the payment service; nothing is paid. */
    Map<String, Object> payInfo(String type, String number, BigDecimal amount, String subject) throws Exception {
        if ("1".equals(type)) {
            String info = "app_id=2016000000000000&out_trade_no=" + number + "&total_amount=" + money(amount) + "&subject=" + subject;
            return ok("result", m("order_info", info, "sign", hash(info)));
        }
        String nonce = hash(number + rnd.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        return ok("data", m("appid", "wx0000000000000000", "partnerid", "1900000001", "prepayid", "wx" + number,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", hash(number + nonce + ts).toUpperCase()));
    }

    BigDecimal amount(String s) {
        try { return new BigDecimal(s); } catch (NumberFormatException e) { throw no("金额不正确"); }
    }

    void addrFields(Addr a, Map<String, Object> p) {
        String[] v = {s(p, "name"), s(p, "phone"), s(p, "province"), s(p, "city"), s(p, "area"), s(p, "address")};
        for (String x : v) if (x.isEmpty()) throw no("请填写完整的地址信息");
        a.name = v[0]; a.phone = v[1]; a.province = v[2]; a.city = v[3]; a.area = v[4]; a.detail = v[5];
        a.def = "1".equals(s(p, "is_default")) ? 1 : 0;
        if (a.def == 1) for (Addr o : addrs) if (o != a && o.owner == a.owner && o.type.equals(a.type)) o.def = 0;
    }

    static List<Map<String, Object>> byLetter(List<JsonObject> items, String key, java.util.function.Function<JsonObject, Map<String, Object>> f) {
        Map<String, List<Map<String, Object>>> g = new TreeMap<>();
        for (JsonObject o : items) g.computeIfAbsent(o.get("letter").getAsString(), k -> new ArrayList<>()).add(f.apply(o));
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : g.entrySet()) r.add(m("captial", e.getKey(), key, e.getValue()));
        return r;
    }

    List<JsonObject> list(JsonElement arr) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr.getAsJsonArray()) r.add(e.getAsJsonObject());
        return r;
    }

    List<Map<String, Object>> names(String key) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) r.add(m("name", e.getAsString()));
        return r;
    }

    // ---- actions ----

    Map<String, Object> act(String action, Map<String, Object> p) throws Exception {
        String phone = s(p, "phone"), type = s(p, "type");
        switch (action) {
            case "site/index": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("banners")) r.add(m("image", root() + "/img/" + e.getAsString()));
                return ok("carsouel_list", r);
            }
            case "site/get-sms": {
                if (!phone.matches("1\\d{10}")) throw no("请输入正确的手机号");
                if (!type.matches("[123]")) throw no("验证码类型错误");
                if (type.equals("1") && users.containsKey(phone)) throw no("该手机号已注册");
                if (!type.equals("1") && !users.containsKey(phone)) throw no("该手机号未注册");
                String code = digits(6);
                sms.put(phone + "|" + type, code);
                lastSms.put(phone + "|" + type, code);
                System.out.println("SMS " + phone + " type " + type + ": " + code);
                return m("code", 200, "msg", "验证码已发送");
            }
            case "user/register": {
                if (!phone.matches("1\\d{10}")) throw no("请输入正确的手机号");
                if (users.containsKey(phone)) throw no("该手机号已注册");
                if (s(p, "password").isEmpty()) throw no("请输入密码");
                checkSms(phone, "1", s(p, "sms_code"));
                User u = new User();
                u.id = nextId++; u.phone = phone; u.nick = phone; u.password = s(p, "password"); u.created = System.currentTimeMillis();
                do {
                    u.invite = Integer.toString(60466176 + rnd.nextInt(1000000000), 36).toUpperCase();
                } while (users.values().stream().anyMatch(x -> x.invite.equals(u.invite)));
                users.put(phone, u);
                return ok();
            }
            case "user/login": {
                User u = users.get(phone);
                if (u == null || !u.password.equals(s(p, "password"))) throw no("手机号或密码错误");
                String token = hash(phone + System.nanoTime() + rnd.nextLong());
                tokens.put(token, u);
                return ok("user", userJson(u, token));
            }
            case "user/find-password": {
                User u = users.get(phone);
                if (u == null) throw no("该手机号未注册");
                if (s(p, "new_password").isEmpty()) throw no("请输入新密码");
                checkSms(phone, "2", s(p, "sms_code"));
                u.password = s(p, "new_password");
                return ok();
            }
        }
        if (!TOKEN_ACTIONS.contains(action)) throw new No(404, "接口不存在");
        User u = tokens.get(s(p, "token"));
        if (u == null) throw new No(2001, "请先登录");
        switch (action) {
            case "user/validate-token":
                return ok();
            case "user/update-password": {
                if (!u.password.equals(s(p, "old_password"))) throw no("原密码错误");
                if (s(p, "new_password").isEmpty()) throw no("请输入新密码");
                if (!s(p, "new_password").equals(s(p, "renew_password"))) throw no("两次输入的密码不一致");
                u.password = s(p, "new_password");
                return ok();
            }
            case "user/update-nickname":
                if (s(p, "nick_name").isEmpty()) throw no("请输入昵称");
                u.nick = s(p, "nick_name");
                return ok();
            case "user/update-sex":
                if (!s(p, "sex").matches("[12]")) throw no("性别不正确");
                u.sex = s(p, "sex");
                return ok("sex", Integer.parseInt(u.sex));
            case "user/update-poster": {
                Object[] file = null;
                for (Object v : p.values()) if (v instanceof Object[]) file = (Object[]) v;
                if (p.get("poster") instanceof Object[]) file = (Object[]) p.get("poster");
                if (file == null || ((byte[]) file[1]).length == 0) throw no("请选择图片");
                String fn = (String) file[0], ext = fn.matches(".*\\.\\w{1,5}") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg";
                String name = u.id + "_" + hash(fn + System.nanoTime()).substring(0, 12) + ext;
                uploads.put(name, (byte[]) file[1]);
                u.poster = root() + "/upload/" + name;
                return ok("poster", u.poster);
            }
            case "user/user-info":
                return ok("user", userJson(u, s(p, "token")));
            case "vip/vip-info": {
                long left = vip(u) ? (u.vipUntil - System.currentTimeMillis() + DAY - 1) / DAY : 0;
                String due = vip(u) ? time(u.vipUntil).substring(0, 10) : "";
                return ok("vip_info", m("is_vip", vip(u) ? 1 : 0, "due_time", left, "vip_due_time", due, "price", data.get("vip_price").getAsString()));
            }
            case "vip/buy-vip": {
                String pt = s(p, "pay_type"), code = s(p, "invite_code").toUpperCase();
                BigDecimal price = new BigDecimal(data.get("vip_price").getAsString());
                if (!pt.matches("[123]")) throw no("支付方式错误");
                User inviter = null;
                if (!code.isEmpty() && u.parent.isEmpty()) {
                    if (code.equals(u.invite)) throw no("不能填写自己的邀请码");
                    for (User x : users.values()) if (x.invite.equals(code)) inviter = x;
                    if (inviter == null) throw no("邀请码不存在");
                }
                if (!pt.equals("3")) return payInfo(pt, "VIP" + u.id + "T" + System.currentTimeMillis(), price, "会员一年");
                if (u.money.compareTo(price) < 0) throw no("余额不足");
                u.money = u.money.subtract(price);
                u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + 365 * DAY;
                u.wasVip = true;
                record(u, false, price, "购买会员", null, null);
                if (inviter != null) {
                    u.parent = inviter.invite;
                    BigDecimal reward = new BigDecimal(data.get("invite_reward").getAsString());
                    inviter.money = inviter.money.add(reward);
                    record(inviter, true, reward, null, u.nick, inviter.nick);
                }
                return ok("user", m("money", money(u.money)));
            }
            case "news/news-list": {
                List<Map<String, Object>> all = new ArrayList<>();
                List<JsonObject> news = list(data.get("news"));
                for (int i = 0; i < news.size(); i++) {
                    String t = news.get(i).get("time").getAsString();
                    long sec = LocalDateTime.parse(t, MINUTE).atZone(ZoneId.systemDefault()).toEpochSecond();
                    all.add(m("title", news.get(i).get("title").getAsString(), "format_time", t, "created_time", sec,
                            "detail_url", root() + "/news/" + (i + 1)));
                }
                all.sort((a, b) -> Long.compare((Long) b.get("created_time"), (Long) a.get("created_time")));
                String last = s(p, "last_time");
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> n : all)
                    if (page.size() < 10 && (last.isEmpty() || (Long) n.get("created_time") < Long.parseLong(last))) page.add(n);
                return ok("news_list", page);
            }
            case "order/address-list": {
                String kw = s(p, "keyword");
                List<Map<String, Object>> r = new ArrayList<>();
                for (Addr a : addrs)
                    if (a.owner == u && a.type.equals(type) && (kw.isEmpty() || (a.name + "\n" + a.phone + "\n" + a.province + a.city + a.area + a.detail).contains(kw)))
                        r.add(m("id", a.id, "name", a.name, "phone", a.phone, "province", a.province, "city", a.city,
                                "area", a.area, "detail_address", a.detail, "is_default", a.def));
                return ok("address_list", r);
            }
            case "order/add-address": {
                if (!type.matches("[12]")) throw no("地址类型错误");
                Addr a = new Addr();
                a.id = nextId++; a.owner = u; a.type = type;
                addrFields(a, p);
                addrs.add(a);
                return ok();
            }
            case "order/update-address":
                addrFields(addr(u, s(p, "address_id")), p);
                return ok();
            case "order/del-address":
                addrs.remove(addr(u, s(p, "address_id")));
                return ok();
            case "order/select-area": {
                int parent = id(s(p, "parent_id"));
                if (type.equals("1"))
                    return ok("province_list", byLetter(list(data.get("provinces")), "province",
                            o -> m("id", o.get("id").getAsInt(), "area_name", o.get("name").getAsString())));
                List<Map<String, Object>> r = new ArrayList<>();
                for (JsonObject po : list(data.get("provinces")))
                    for (JsonObject co : list(po.get("cities"))) {
                        if (type.equals("2") && po.get("id").getAsInt() == parent)
                            r.add(m("id", co.get("id").getAsInt(), "area_name", co.get("name").getAsString()));
                        if (type.equals("3") && co.get("id").getAsInt() == parent) {
                            int k = 0;
                            for (JsonElement ae : co.getAsJsonArray("areas")) r.add(m("id", parent * 100 + ++k, "area_name", ae.getAsString()));
                        }
                    }
                if (type.equals("2")) return ok("city_list", r);
                if (type.equals("3")) return ok("area_list", r);
                throw no("类型错误");
            }
            case "order/express-list":
                return ok("express_list", byLetter(list(data.get("couriers")), "child_express",
                        o -> m("id", o.get("id").getAsInt(), "name", o.get("name").getAsString(), "image", root() + "/img/" + o.get("image").getAsString())));
            case "order/express-config":
                if (type.equals("1")) return ok("config_list", names("kinds"));
                if (type.equals("2")) return ok("config_list", names("weights"));
                throw no("类型错误");
            case "order/make-order": {
                JsonObject courier = null;
                for (JsonObject o : list(data.get("couriers"))) if (o.get("id").getAsInt() == id(s(p, "express_id"))) courier = o;
                if (courier == null) throw no("请选择快递公司");
                Addr sa, ra;
                try { sa = addr(u, s(p, "sender_address_id")); } catch (No n) { throw no("请选择寄件人地址"); }
                try { ra = addr(u, s(p, "receiver_address_id")); } catch (No n) { throw no("请选择收件人地址"); }
                if (s(p, "category").isEmpty() || s(p, "weight").isEmpty()) throw no("请选择物品类型和重量");
                Order o = new Order();
                o.id = nextId++; o.owner = u; o.time = System.currentTimeMillis();
                o.number = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + o.id + digits(4);
                o.price = new BigDecimal(courier.get("price").getAsString());
                o.courier = courier.get("name").getAsString();
                o.content = s(p, "category") + " " + s(p, "weight");
                o.remark = s(p, "remark");
                o.sName = sa.name; o.sAddr = sa.province + sa.city + sa.area + sa.detail;
                o.rName = ra.name; o.rPhone = ra.phone; o.rAddr = ra.province + ra.city + ra.area + ra.detail;
                orders.add(o);
                return ok("order_info", m("price", money(o.price), "order_number", o.number));
            }
            case "order/pay-order": {
                Order o = order(u, s(p, "order_number"), true);
                String pt = s(p, "pay_type");
                if (!o.status.equals("2")) throw no("该订单无需支付");
                if (!pt.matches("[123]")) throw no("支付方式错误");
                if (!pt.equals("3")) return payInfo(pt, o.number, o.price, "快递费");
                if (u.money.compareTo(o.price) < 0) throw no("余额不足");
                u.money = u.money.subtract(o.price);
                o.status = "1";
                record(u, false, o.price, "支付订单" + o.number, null, null);
                return ok("user_info", m("money", money(u.money)));
            }
            case "order/order-list": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.owner == u && o.status.equals(s(p, "status"))) r.add(m("id", o.id, "sender_name", o.sName, "express_name", o.courier));
                }
                return ok("order_list", r);
            }
            case "order/order-detail": {
                Order o = order(u, s(p, "order_id"), false);
                return ok("order_detail", m("id", o.id, "order_number", o.number, "order_price", money(o.price), "order_time", time(o.time),
                        "order_content", o.content, "order_remark", o.remark, "order_resource", o.courier, "sender_name", o.sName,
                        "sender_address", o.sAddr, "receiver_name", o.rName, "receiver_phone", o.rPhone, "receiver_address", o.rAddr));
            }
            case "order/cancel-order": {
                Order o = order(u, s(p, "order_id"), false);
                if (!o.status.matches("[12]")) throw no("该订单不能取消");
                if (o.status.equals("1")) u.money = u.money.add(o.price);
                o.status = "4";
                return ok();
            }
            case "account/income-list": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (Rec x : recs) if (x.owner == u && x.income)
                    r.add(m("invite_name", x.inviteName, "parent_invite_name", x.parentName, "money", money(x.money), "created_time", time(x.time)));
                return ok("income_list", r);
            }
            case "account/expend-list": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (Rec x : recs) if (x.owner == u && !x.income) r.add(m("money", money(x.money), "remark", x.remark, "created_time", time(x.time)));
                return ok("expend_list", r);
            }
            case "account/cash": {
                BigDecimal amt = amount(s(p, "money"));
                if (amt.signum() <= 0) throw no("请输入正确的金额");
                if (amt.compareTo(u.money) > 0) throw no("余额不足");
                if (s(p, "account").isEmpty() || s(p, "real_name").isEmpty()) throw no("请填写提现账户和真实姓名");
                checkSms(u.phone, "3", s(p, "sms_code"));
                u.money = u.money.subtract(amt);
                record(u, false, amt, "提现到" + s(p, "account"), null, null);
                return ok("user_info", m("money", money(u.money)));
            }
            case "account/distribution-list": {
                List<Map<String, Object>> r = new ArrayList<>();
                for (User x : users.values())
                    if (x.parent.equals(u.invite)) r.add(m("nick_name", x.nick, "phone", x.phone, "created_time", time(x.created)));
                return ok("distribution_list", r);
            }
        }
        throw new No(404, "接口不存在");
    }
}
