/*
 * Stand-in for the maker's servers: the in-memory state and the actions the app's jobs send (start-up and
 * config, SMS codes, login/register/reset, driver info and role, order hall, grab and order state changes,
 * settings, feedback, red packets). Every reply is computed from the request and this state.
 */
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Java API paths of the actions (the app reroutes permitted actions to these). */
    private static final Map<String, String> PATHS = new LinkedHashMap<>();

    static {
        String[][] p = {
            {"1002", "/unauthfreightapp/sms/send"}, {"1003", "/unauthfreightapp/sms/submit"},
            {"1005", "/unauthfreightapp/android/login"}, {"1006", "/unauthfreightapp/authverify/resetloginpwd"},
            {"1019", "/unauthfreightapp/authverify/driverregister"}, {"1032", "/unauthfreightapp/authverify/checknewuser"},
            {"3002", "/driverbaseapp/setting/changepassword"}, {"3004", "/freightapp/order/detail/get"},
            {"3007", "/deliverorderapp/updateOrder/updateState"}, {"3087", "/driverauthverifyapp/verify/completeinformation"},
            {"7001", "/driverbaseapp/feedback/add"}, {"13007", "/waybillhallapp/hall/quickHall"},
            {"grab", "/freightapp/order/rob"}, {"ad", "/driverbaseapp/advertisement/launch"},
        };
        for (String[] e : p) {
            PATHS.put(e[1], e[0]);
        }
    }

    public static final class Req {
        public String action;
        public final List<String> args = new ArrayList<>();
        public Map<String, Object> json;
        public String token = "";
        public String version;
        String error;
        boolean expired;

        /** The argument at index i of `Data`, or the JSON field of that name. */
        String arg(int i, String name) {
            if (json != null) {
                Object v = json.get(name);
                if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                    return String.valueOf(((Double) v).longValue());
                }
                return v == null ? "" : v.toString();
            }
            return i < args.size() ? args.get(i) : "";
        }
    }

    public static final class Reply {
        public final int state;
        public final String msg;
        public final Object body;

        public Reply(int state, String msg, Object body) {
            this.state = state;
            this.msg = msg;
            this.body = body;
        }
    }

    public static final class Driver {
        public final String phone;
        public String password;
        public final String userId;
        public int roleType = 1;
        public String name = "";

        Driver(String phone, String password, String userId) {
            this.phone = phone;
            this.password = password;
            this.userId = userId;
        }
    }

    public static final class Order {
        public final String orderId;
        public final String from;
        public final String to;
        public final double fee;
        public int state;
        public String driver;

        Order(String orderId, String from, String to, double fee) {
            this.orderId = orderId;
            this.from = from;
            this.to = to;
            this.fee = fee;
        }
    }

    public final Map<String, Driver> drivers = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** token -> phone, and token -> the user key handed out as NewKey. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> keys = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, Object> sysConfig = new ConcurrentHashMap<>();
    public final List<String> cities = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Red packets left per packet id (amounts in fen). */
    public final Map<String, List<Integer>> redPackets = new ConcurrentHashMap<>();
    /** Oldest version code ("v" header "A<code>") that may still call; older ones get State -9. */
    public volatile int minVersionCode = 0;
    public volatile int configVersion = 1;
    private volatile String baseUrl = "http://127.0.0.1/";
    private int nextId = 1000;

    public Backend() {
        sysConfig.put("MaxOrderCache", 3);
        sysConfig.put("PushCheckWaitTime", 12);
        sysConfig.put("DriverRedPacketMaxMoney", 1.0);
        cities.add("default");
        cities.add("Zhengzhou");
        cities.add("Beijing");
    }

    void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String actionOfPath(String path) {
        return PATHS.get(path);
    }

    String keyOf(String token) {
        return token == null ? null : keys.get(token);
    }

    public synchronized Order addOrder(String from, String to, double fee) {
        Order o = new Order(String.valueOf(++nextId), from, to, fee);
        orders.put(o.orderId, o);
        return o;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply ok(Object body) {
        return new Reply(1, "", body);
    }

    private static Reply fail(String msg) {
        return new Reply(0, msg, null);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    public Reply dispatch(Req r) {
        if (r.expired) {
            return new Reply(-3, "login expired", null);
        }
        if (minVersionCode > 0 && num(r.version == null ? "" : r.version.replace("A", ""), 0) < minVersionCode) {
            return new Reply(-9, "please update", map("UpdateUrl", baseUrl + "download/app.apk",
                    "UpdateNote", "version " + minVersionCode + " or later is required", "BetaGroupName", ""));
        }
        switch (r.action) {
            case "0": return startup(r);
            case "1025": return ok(map("ListSysConfig", sysConfigBody(), "SkinModelList", ""));
            case "1034": return ok(map("ListUrl", urlList()));
            case "1013": return ok(map("OpenCitylist", cityList()));
            case "ad": return ok(map("AdList", new ArrayList<>(), "ConfigVersion", configVersion));
            case "1002": return sendSms(r.arg(1, "receivePhone"));
            case "1003": return checkSms(r.arg(0, "receivePhone"), r.arg(2, "validateCode"));
            case "1032": return ok(map("IsNewUser", drivers.containsKey(r.arg(0, "mobile")) ? 0 : 1));
            case "1005": return login(r.arg(0, "loginName"), r.arg(1, "loginPwd"));
            case "1019": return register(r.arg(0, "mobile"), r.arg(1, "loginPwd"), r.arg(2, "verifyCode"));
            case "1006": return reset(r.arg(0, "receivePhone"), r.arg(1, "validateCode"), r.arg(2, "newPassword"));
            default: break;
        }
        Driver d = driverOf(r.token);
        if (d == null) {
            return new Reply(-3, "login expired", null);
        }
        switch (r.action) {
            case "3002": return changePassword(d, r.arg(0, "oldPassword"), r.arg(1, "newPassword"));
            case "3137": d.roleType = num(r.arg(0, "roleType"), d.roleType); return ok(map("RoleType", d.roleType));
            case "3140":
            case "3087": return ok(driverBody(d));
            case "13007": return hall(num(r.arg(0, "pageIndex"), 1), num(r.arg(1, "pageSize"), 10));
            case "3004": return detail(r.arg(0, "orderId"));
            case "grab":
            case "uu_freight_order_grab": return grab(d, r.arg(0, "orderId"));
            case "3007": return updateState(d, r.arg(0, "orderID"), num(r.arg(1, "state"), -1));
            case "7001": return addFeedback(d, r);
            case "11002": return grabRedPacket(d, r.arg(0, "packetId"));
            default: return fail("unsupported action " + r.action);
        }
    }

    private Driver driverOf(String token) {
        String phone = token == null ? null : sessions.get(token);
        return phone == null ? null : drivers.get(phone);
    }

    private Reply startup(Req r) {
        return ok(map("BaseUrl", baseUrl, "DriverUrl", baseUrl, "UploadUrl", baseUrl, "DriverPushOrderUrl", baseUrl,
                "FeedBackUrl", baseUrl, "DriverTeamBaseUrl", baseUrl, "IMUrl", baseUrl,
                "Did", Wire.md5Hex(String.join(",", r.args)).substring(0, 16),
                "SysTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "UpdateForced", 0, "UpdateUrl", "", "UpdateNote", "", "NewAppVer", String.valueOf(minVersionCode),
                "ConfigurationVersion", configVersion, "OpenedCitiesConfigVersion", configVersion,
                "CommonUrlVersion", configVersion, "AndroidMultCheck", 0));
    }

    private Map<String, Object> sysConfigBody() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : sysConfig.entrySet()) {
            m.put(e.getKey(), map("ConfigValue", e.getValue()));
        }
        return m;
    }

    private List<Object> urlList() {
        List<Object> l = new ArrayList<>();
        for (String type : new String[] {"Api", "Login", "Location", "Upload"}) {
            l.add(map("Type", type, "Url", baseUrl));
        }
        return l;
    }

    private List<Object> cityList() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            l.add(map("CityName", cities.get(i), "CityID", i, "ParentId", 0));
        }
        return l;
    }

    private Reply sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("invalid phone number");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        StandInServer.log("SMS code for " + phone + ": " + code);
        return ok(map("ReceivePhone", phone));
    }

    private Reply checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return fail("wrong verification code");
        }
        return ok(map("VerifyToken", Wire.md5Hex(phone + code)));
    }

    private Reply login(String phone, String password) {
        Driver d = drivers.get(phone);
        if (d == null || !d.password.equals(password)) {
            return fail("wrong account or password");
        }
        String token = Wire.md5Hex(phone + RANDOM.nextLong());
        String key = Wire.md5Hex(token + RANDOM.nextLong()).substring(0, 16);
        sessions.values().remove(phone);
        sessions.put(token, phone);
        keys.put(token, key);
        Map<String, Object> body = driverBody(d);
        body.put("Token", token);
        body.put("NewKey", key);
        return ok(body);
    }

    private Map<String, Object> driverBody(Driver d) {
        return map("UserId", d.userId, "JobNumber", d.userId, "Name", d.name, "Mobile", d.phone,
                "BusinessCodeType", 10, "RoleType", d.roleType, "CityId", 1, "CityName", cities.get(1), "IsSetPayPwd", 0);
    }

    private Reply register(String phone, String password, String code) {
        if (drivers.containsKey(phone)) {
            return fail("phone already registered");
        }
        if (code.isEmpty() || !smsCodes.remove(phone, code)) {
            return fail("wrong verification code");
        }
        synchronized (this) {
            drivers.put(phone, new Driver(phone, password, String.valueOf(++nextId)));
        }
        return login(phone, password);
    }

    private Reply reset(String phone, String code, String password) {
        Driver d = drivers.get(phone);
        if (d == null) {
            return fail("unknown account");
        }
        if (code.isEmpty() || !smsCodes.remove(phone, code)) {
            return fail("wrong verification code");
        }
        d.password = password;
        return ok(map());
    }

    private Reply changePassword(Driver d, String oldPass, String newPass) {
        if (!d.password.equals(oldPass)) {
            return fail("wrong password");
        }
        d.password = newPass;
        return ok(map());
    }

    private static Map<String, Object> orderBody(Order o) {
        return map("OrderId", o.orderId, "StartAddress", o.from, "EndAddress", o.to, "OrderMoney", o.fee,
                "State", o.state, "DriverId", o.driver == null ? "" : o.driver);
    }

    private Reply hall(int page, int size) {
        List<Order> waiting = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.state == 0) {
                waiting.add(o);
            }
        }
        waiting.sort((a, b) -> a.orderId.compareTo(b.orderId));
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(waiting.size(), page * size); i++) {
            list.add(orderBody(waiting.get(i)));
        }
        return ok(map("OrderList", list, "Total", waiting.size(), "PageIndex", page));
    }

    private Reply detail(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? fail("order not found") : ok(orderBody(o));
    }

    private synchronized Reply grab(Driver d, String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return fail("order not found");
        }
        if (o.state != 0) {
            return fail("order already taken");
        }
        o.state = 1;
        o.driver = d.userId;
        return ok(orderBody(o));
    }

    /** States move forward only: 1 accepted, 2 arrived, 3 picked up, 4 delivered; -1 cancels. */
    private synchronized Reply updateState(Driver d, String orderId, int state) {
        Order o = orders.get(orderId);
        if (o == null || !d.userId.equals(o.driver)) {
            return fail("order not found");
        }
        if (state == -1 ? o.state >= 3 : state != o.state + 1 || state > 4) {
            return fail("order state " + o.state + " cannot change to " + state);
        }
        if (state == -1) {
            o.state = 0;
            o.driver = null;
        } else {
            o.state = state;
        }
        return ok(orderBody(o));
    }

    private Reply addFeedback(Driver d, Req r) {
        synchronized (feedback) {
            feedback.add(map("UserId", d.userId, "Content", r.json != null ? Wire.toJson(r.json) : String.join(",", r.args)));
            return ok(map("FeedbackId", feedback.size()));
        }
    }

    private Reply grabRedPacket(Driver d, String packetId) {
        List<Integer> left = redPackets.get(packetId);
        if (left == null) {
            return fail("red packet not found");
        }
        synchronized (left) {
            if (left.isEmpty()) {
                return fail("red packet is empty");
            }
            return ok(map("Money", left.remove(0) / 100.0, "UserId", d.userId));
        }
    }
}
