/*
 * Stand-in for the maker's servers: the in-memory state and the actions the app's jobs send (start-up and
 * config, SMS codes, login/register/reset/logout, driver info and role, work state, the freight order hall, grab,
 * order state changes and the waybill lists, the "me" tab, settings, feedback, red packets). Every reply is
 * computed from the request and this state.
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
            {"1002", "/unauthfreightapp/sms/send"}, {"1034", "/unauthfreightapp/commondata/getcommonlink"}, {"1003", "/unauthfreightapp/sms/submit"},
            {"1005", "/unauthfreightapp/android/login"}, {"1006", "/unauthfreightapp/authverify/resetloginpwd"},
            {"1019", "/unauthfreightapp/authverify/driverregister"}, {"1032", "/unauthfreightapp/authverify/checknewuser"},
            {"3002", "/driverbaseapp/setting/changepassword"}, {"3004", "/freightapp/order/detail/get"},
            {"3007", "/deliverorderapp/updateOrder/updateState"}, {"3087", "/driverauthverifyapp/verify/completeinformation"},
            {"7001", "/driverbaseapp/feedback/add"}, {"13007", "/waybillhallapp/hall/quickHall"},
            {"ad", "/driverbaseapp/advertisement/launch"}, {"3104", "/freightapp/driver/vision/personal/info"},
            {"uu_freight_wait", "/freightapp/order/hall"}, {"uu_freight_main_detail", "/freightapp/mainpage/detail"},
            {"uu_freight_push_detail", "/freightapp/order/pushdetail"}, {"uu_freight_order_grab", "/freightapp/order/rob"},
            {"uu_freight_order_grab_query", "/freightapp/order/rob-result/get"},
            {"uu_freight_order_going", "/freightapp/order/drivergoingorder"}, {"finish-list", "/freightapp/order/finish-list"},
            {"cancel-list", "/freightapp/order/cancel-list"}, {"uu_freight_order_state", "/freightapp/order/state/refresh"},
            {"order-buttons", "/freightapp/driver/vision/order/button/list"},
            {"contact-phone", "/freightapp/order/contactPhone"}, {"uu_freight_work_state_set", "/freightapp/driver/workStateSet"},
            {"uu_freight_work_state_before", "/freightapp/driver/verifyBeforeWork"},
            {"personal-center", "/freightapp/driver/vision/personal/center"}, {"logout", "/freightapp/driver/logout"},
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
        /** 1 normal; any other value refuses going to work. */
        public int accountState = 1;
        public String permanentAddress = "";
        /** Work settings by actionType (1 at work, 2 hot box, 3 force assign, 4 broadcast, 5 single order jump). */
        public final Map<Integer, Integer> workStates = new ConcurrentHashMap<>();
        /** Chosen Value of the grab settings: simultaneous orders (3123) and order range in km (3124). */
        public int maxOrders = 3;
        public int rangeKm = 5;
        long workSince;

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
        /** The driver who last gave the order back (it then shows in that driver's cancel list). */
        public String canceledBy;
        public String senderPhone = "13000000001";
        public String receiverPhone = "13000000002";
        final List<Object> times = new ArrayList<>();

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
        addOrder("Zhengzhou Railway Station", "Zhengzhou East Station", 35.0);
        addOrder("Erqi Square", "Zhengzhou University", 28.5);
        addOrder("Zhengdong CBD", "Xinzheng Airport", 96.0);
    }

    private static final int[] ORDER_NUMS = {1, 2, 3, 5};
    private static final int[] RANGES_KM = {3, 5, 10, 20};

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
        o.times.add(map("TimeName", "Placed", "Time", now()));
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
            case "13007": return list(o -> o.state == 0, num(r.arg(0, "pageIndex"), 1), num(r.arg(1, "pageSize"), 10));
            case "uu_freight_wait": return list(o -> o.state == 0, num(r.arg(1, "pageNum"), 1), num(r.arg(2, "pageSize"), 10));
            case "uu_freight_order_going": return list(o -> d.userId.equals(o.driver) && o.state < 4, 1, Integer.MAX_VALUE);
            case "finish-list": return list(o -> d.userId.equals(o.driver) && o.state == 4,
                    num(r.arg(0, "pageNum"), 1), num(r.arg(1, "pageSize"), 10));
            case "cancel-list": return list(o -> d.userId.equals(o.canceledBy),
                    num(r.arg(0, "pageNum"), 1), num(r.arg(1, "pageSize"), 10));
            case "3004":
            case "uu_freight_order_detail": return detail(d, r.arg(0, "orderId"), true);
            case "uu_freight_push_detail": return detail(d, r.arg(0, "orderId"), false);
            case "uu_freight_order_grab": return grab(d, r.arg(0, "orderId"));
            case "uu_freight_order_grab_query": return robResult(d, r.arg(0, "OrderID"));
            case "3007": return updateState(d, r.arg(0, "orderID"), num(r.arg(1, "state"), -1));
            case "uu_freight_order_state": return updateState(d, r.arg(0, "orderId"), num(r.arg(1, "state"), -1));
            case "order-buttons": return buttons(d, r.arg(0, "orderId"));
            case "contact-phone": return contactPhone(d, r.arg(0, "orderId"), num(r.arg(1, "phoneType"), 0));
            case "3012":
            case "uu_freight_work_state_set": return setWorkState(d, num(r.arg(0, "state"), -1), num(r.arg(1, "actionType"), 1));
            case "uu_freight_work_state_before": return verifyBeforeWork(d);
            case "uu_freight_main_detail": return ok(mainDetail(d));
            case "personal-center": return personalCenter(d);
            case "3104": return personalInfo(d);
            case "3122": return grabCfg(d);
            case "3123": return setGrabCfg(d, true, num(r.arg(0, "id"), -1));
            case "3124": return setGrabCfg(d, false, num(r.arg(0, "id"), -1));
            case "3139": return ok(map("PermanentAddress", d.permanentAddress));
            case "logout": sessions.remove(r.token); keys.remove(r.token); return ok(map());
            case "7001": return addFeedback(d, r);
            case "11002": return grabRedPacket(d, r.arg(0, "packetId"));
            case "3018": return rejectAssign(r.arg(0, "orderId"), r.arg(1, "status"));
            case "3089": return scanResult(r.arg(0, "url"));
            case "3138": return realNameBefore(d);
            case "13008": return list(o -> houseOrders.contains(o.orderId) && o.state == 0,
                    num(r.arg(0, "PageIndex"), 1), num(r.arg(1, "PageSize"), 10));
            case "3081": return verifyToken(d);
            case "3082": return verifyResult(d, r.arg(0, "bizId"), r.arg(2, "auditResultCode"), r.arg(3, "auditResultMsg"));
            default: return fail("unsupported action " + r.action);
        }
    }

    private Driver driverOf(String token) {
        String phone = token == null ? null : sessions.get(token);
        return phone == null ? null : drivers.get(phone);
    }

    private Reply startup(Req r) {
        // The app posts action requests to these URLs as they are: they name the gateway itself.
        String gateway = baseUrl + "AshxHandler/RouteHandler.ashx";
        return ok(map("BaseUrl", gateway, "DriverUrl", gateway, "UploadUrl", baseUrl, "DriverPushOrderUrl", gateway,
                "FeedBackUrl", baseUrl, "DriverTeamBaseUrl", gateway, "IMUrl", baseUrl,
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
                "BusinessCodeType", houseDrivers.contains(d.phone) ? 20 : 10, "RoleType", d.roleType, "CityId", 1, "CityName", cities.get(1), "IsSetPayPwd", 0);
    }

    private Reply register(String phone, String password, String code) {
        if (drivers.containsKey(phone)) {
            return fail("phone already registered");
        }
        if (code.isEmpty() || !smsCodes.remove(phone, code)) {
            return fail("wrong verification code");
        }
        addDriver(phone, password);
        return login(phone, password);
    }

    /** A registered driver (registration, or an account that existed before this run). */
    public synchronized Driver addDriver(String phone, String password) {
        Driver d = new Driver(phone, password, String.valueOf(++nextId));
        drivers.put(phone, d);
        return d;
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

    private static final String[] STATE_NAMES = {"Waiting", "Accepted", "Arrived", "Picked up", "Delivered"};

    /** An order under the field names the app's order parsers read (FreightOrderParser, OrderListLoader). */
    private static Map<String, Object> orderBody(Order o) {
        return map("OrderID", o.orderId, "Order", "F" + o.orderId, "StartAddress", o.from, "Destination", o.to,
                "UserStartAddress", o.from, "UserDestination", o.to, "FreightMoney", String.format(java.util.Locale.ROOT, "%.2f", o.fee),
                "State", o.state, "OrderType", 1, "GoodsType", "Freight", "SysTime", now(),
                "VerCode", Wire.md5Hex(o.orderId).substring(0, 4), "CreatorCanCall", 1, "SenderCanCall", 1,
                "ShowPhone", o.driver == null ? 0 : 1);
    }

    /** One page (1-based) of the orders that pass the filter, oldest first, as an OrderList reply. */
    private Reply list(java.util.function.Predicate<Order> filter, int page, int size) {
        List<Order> hits = new ArrayList<>();
        for (Order o : orders.values()) {
            if (filter.test(o)) {
                hits.add(o);
            }
        }
        hits.sort((a, b) -> Integer.compare(num(a.orderId, 0), num(b.orderId, 0)));
        List<Object> list = new ArrayList<>();
        for (long i = Math.max(0, (page - 1L) * size); i < Math.min(hits.size(), (long) page * size); i++) {
            list.add(orderBody(hits.get((int) i)));
        }
        return ok(map("OrderList", list, "Total", hits.size(), "PageIndex", page, "SysTime", now()));
    }

    /** An order the driver may see: one still in the hall, or one of the driver's own. */
    private Order visible(Driver d, String orderId) {
        Order o = orders.get(orderId);
        return o != null && (o.state == 0 || d.userId.equals(o.driver)) ? o : null;
    }

    private Reply detail(Driver d, String orderId, boolean withTimes) {
        Order o = visible(d, orderId);
        if (o == null) {
            return fail("order not found");
        }
        Map<String, Object> body = orderBody(o);
        if (withTimes) {
            synchronized (o.times) {
                body.put("OrderTimeList", new ArrayList<>(o.times));
            }
        }
        return ok(body);
    }

    private int goingCount(Driver d) {
        int n = 0;
        for (Order o : orders.values()) {
            n += d.userId.equals(o.driver) && o.state < 4 ? 1 : 0;
        }
        return n;
    }

    /** Takes a hall order into the driver's going list, up to the driver's simultaneous-order setting. */
    private synchronized Reply grab(Driver d, String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return fail("order not found");
        }
        if (o.state != 0) {
            return fail("order already taken");
        }
        if (goingCount(d) >= d.maxOrders) {
            return ok(map("RobResult", 0, "RobMessage", "at most " + d.maxOrders + " orders at a time", "LoadingSeconds", 0));
        }
        o.state = 1;
        o.driver = d.userId;
        o.times.add(map("TimeName", STATE_NAMES[1], "Time", now()));
        Map<String, Object> body = orderBody(o);
        body.putAll(map("RobResult", 1, "RobMessage", "order taken", "LoadingSeconds", 0, "goingOrderNum", goingCount(d)));
        return ok(body);
    }

    private Reply robResult(Driver d, String orderId) {
        Order o = orders.get(orderId);
        boolean mine = o != null && d.userId.equals(o.driver) && o.state < 4;
        return ok(map("RobResult", mine ? 1 : 0, "RobMessage", mine ? "order taken" : "order not taken",
                "GoingOrderNum", goingCount(d)));
    }

    /** States move forward only: 1 accepted, 2 arrived, 3 picked up, 4 delivered; -1 gives the order back. */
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
            o.canceledBy = d.userId;
            o.times.add(map("TimeName", "Canceled", "Time", now()));
        } else {
            o.state = state;
            o.times.add(map("TimeName", STATE_NAMES[state], "Time", now()));
        }
        Map<String, Object> body = orderBody(o);
        Map<String, Object> today = today(d);
        body.putAll(map("OrderState", o.state, "TodayFinishNum", today.get("TodayFinishNum"),
                "TotalFinishMoney", today.get("TodayFinishMoney")));
        return ok(body);
    }

    /** Finished orders and their money for the driver, and minutes at work. */
    private Map<String, Object> today(Driver d) {
        int n = 0;
        double money = 0;
        for (Order o : orders.values()) {
            if (d.userId.equals(o.driver) && o.state == 4) {
                n++;
                money += o.fee;
            }
        }
        long minutes = d.workSince == 0 ? 0 : (System.currentTimeMillis() - d.workSince) / 60000;
        return map("TodayFinishNum", n, "TodayFinishMoney", String.format(java.util.Locale.ROOT, "%.2f", money),
                "OnlineTime", minutes / 60 + "h" + minutes % 60 + "m", "OnlineTimeInt", minutes);
    }

    /** The next step button of a going order, after its state. */
    private Reply buttons(Driver d, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !d.userId.equals(o.driver)) {
            return fail("order not found");
        }
        List<Object> list = new ArrayList<>();
        if (o.state < 4) {
            list.add(map("picUrl", "", "name", STATE_NAMES[o.state + 1], "jumpLinkUrl", ""));
        }
        list.add(map("picUrl", "", "name", "Contact", "jumpLinkUrl", "tel:" + o.senderPhone));
        return ok(map("orderButtonInfos", list));
    }

    /** phoneType 1 creator, 2 sender, 3 receiver; only for the driver's own unfinished order. */
    private Reply contactPhone(Driver d, String orderId, int type) {
        Order o = orders.get(orderId);
        if (o == null || !d.userId.equals(o.driver) || o.state >= 4 || type < 1 || type > 3) {
            return fail("no contact for this order");
        }
        return ok(map("phone", type == 3 ? o.receiverPhone : o.senderPhone));
    }

    private Reply setWorkState(Driver d, int state, int type) {
        if (state < 0 || type < 1 || type > 5) {
            return fail("bad work setting");
        }
        if (type == 1 && state == 1 && d.accountState != 1) {
            return fail("account cannot go to work");
        }
        if (type == 1) {
            d.workSince = state == 1 ? System.currentTimeMillis() : 0;
        }
        d.workStates.put(type, state);
        return ok(map("State", state, "ActionType", type));
    }

    private Reply verifyBeforeWork(Driver d) {
        if (d.accountState == 1) {
            return ok(map());
        }
        return new Reply(-30901003, "account frozen", map("Title", "Account frozen",
                "Content", "account state " + d.accountState + " cannot go to work", "BtnTxt", "Details",
                "Url", baseUrl + "driver/account?state=" + d.accountState));
    }

    private Map<String, Object> mainDetail(Driver d) {
        Map<String, Object> m = today(d);
        m.putAll(map("AccountState", d.accountState, "GoingOrderNum", goingCount(d),
                "StartWorkState", d.workStates.getOrDefault(1, 0), "IsForceAssign", d.workStates.getOrDefault(3, 0),
                "BroadcastOrderState", d.workStates.getOrDefault(4, 0), "Version", configVersion));
        return m;
    }

    private Reply personalCenter(Driver d) {
        Map<String, Object> m = today(d);
        m.putAll(map("UserId", d.userId, "RealName", d.name, "Photo", "", "AccountState", d.accountState,
                "AccountStateName", d.accountState == 1 ? "Normal" : "Frozen", "sidebarItems", new ArrayList<>()));
        return ok(m);
    }

    /** The "me" list: order counts, then the settings, as groups of {Type, Title, State, Url, Text}. */
    private Reply personalInfo(Driver d) {
        int canceled = 0;
        for (Order o : orders.values()) {
            canceled += d.userId.equals(o.canceledBy) ? 1 : 0;
        }
        List<Object> counts = new ArrayList<>();
        counts.add(map("Type", "1", "Title", "Going orders", "State", "1", "Url", "", "Text", String.valueOf(goingCount(d))));
        counts.add(map("Type", "2", "Title", "Finished orders", "State", "1", "Url", "", "Text", String.valueOf(today(d).get("TodayFinishNum"))));
        counts.add(map("Type", "3", "Title", "Canceled orders", "State", "1", "Url", "", "Text", String.valueOf(canceled)));
        List<Object> settings = new ArrayList<>();
        settings.add(map("Type", "4", "Title", "Settings", "State", "1", "Url", "", "Text", d.phone));
        List<Object> groups = new ArrayList<>();
        groups.add(counts);
        groups.add(settings);
        return ok(map("PersonalCenterList", groups));
    }

    private static List<Object> options(int[] values, int chosen, String unit) {
        List<Object> l = new ArrayList<>();
        for (int v : values) {
            l.add(map("Text", v + unit, "Value", v, "Selected", v == chosen ? 1 : 0));
        }
        return l;
    }

    private Reply grabCfg(Driver d) {
        return ok(map("OrderNum", options(ORDER_NUMS, d.maxOrders, " orders"), "OrderRange", options(RANGES_KM, d.rangeKm, " km"),
                "Content", map("OrderNum", "orders held at a time", "OrderRange", "distance of hall orders"),
                "ShowForceAssign", 1, "ShowAcceptAssign", d.workStates.getOrDefault(3, 0) == 1 ? 1 : 0,
                "SetForceAssignInfo", "", "SetForceAssignUrl", "", "CommonToolMenu", new ArrayList<>()));
    }

    /** 3123 sets the simultaneous order count, 3124 the order range; the value must be one of the offered ones. */
    private Reply setGrabCfg(Driver d, boolean orderNum, int value) {
        for (int v : orderNum ? ORDER_NUMS : RANGES_KM) {
            if (v == value) {
                if (orderNum) {
                    d.maxOrders = value;
                } else {
                    d.rangeKm = value;
                }
                return ok(map("Id", value, "Type", orderNum ? 1 : 2));
            }
        }
        return fail("no such option " + value);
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

    /** The driver's replies to pushed orders (3018): order id -> status (1 ignored, 2 timed out). */
    public final Map<String, String> pushReplies = new ConcurrentHashMap<>();

    static {
        PATHS.put("/deliverorderapp/assignorder/rejectorderassign", "3018");
    }

    private Reply rejectAssign(String orderId, String status) {
        if (!orders.containsKey(orderId)) {
            return fail("order not found");
        }
        pushReplies.put(orderId, status);
        return ok(map());
    }

    /** The codes the driver scanned (3089), in order. */
    public final List<String> scans = new java.util.concurrent.CopyOnWriteArrayList<>();

    static {
        PATHS.put("/freightapp/sys/scan/result", "3089");
    }

    private Reply scanResult(String code) {
        if (code.isEmpty()) {
            return fail("empty code");
        }
        scans.add(code);
        // A code handed over by another driver ("transfer:") is type 3; any other code opens as a page (type 1).
        return ok(map("Type", code.startsWith("transfer:") ? 3 : 1, "UrlResult", code));
    }

    /** The names of the files handed out under /download/, in order. */
    public final List<String> downloads = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The file served as /download/NAME: a small zip archive made here (an APK and a theme package are both zip
     * archives) holding one entry that names the file. */
    public byte[] download(String name) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("content.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(("file " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        downloads.add(name);
        return bytes.toByteArray();
    }

    /** Real-person verification: the verification id handed to each driver (3081) and the audits the app submitted
     * for it (3082, "bizId|code|message"); drivers whose verification passed. */
    public final Map<String, String> verifyIds = new ConcurrentHashMap<>();
    public final List<String> verifyAudits = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final java.util.Set<String> verified = ConcurrentHashMap.newKeySet();

    static {
        PATHS.put("/driverauthverifyapp/verify/realnameverifybefore", "3138");
        PATHS.put("/driverauthverifyapp/realperson/verifytoken", "3081");
        PATHS.put("/driverauthverifyapp/realperson/verifyresult", "3082");
    }

    private Reply realNameBefore(Driver d) {
        return verified.contains(d.phone) ? ok(map()) : new Reply(-3138002, "real-name verification required", null);
    }

    /** Verification through the Aliyun SDK (VerifyType 0): its token and the id the audit is filed under. */
    private synchronized Reply verifyToken(Driver d) {
        String bizId = "rp" + (++nextId);
        verifyIds.put(d.phone, bizId);
        String response = Wire.toJson(map("VerifyToken", Wire.md5Hex(bizId + d.userId), "BizId", bizId));
        return ok(map("VerifyType", 0, "Source", 1, "VerifyResponse", response));
    }

    /** The vendor's audit for the id decides; here no verification ever ran on the vendor's side, so none passes. */
    private Reply verifyResult(Driver d, String bizId, String code, String msg) {
        if (!bizId.equals(verifyIds.get(d.phone))) {
            return fail("unknown verification " + bizId);
        }
        verifyAudits.add(bizId + "|" + code + "|" + msg);
        return fail("real-person verification not passed");
    }

    /** Drivers of house moving (business type 20; the others drive freight, type 10). */
    public final java.util.Set<String> houseDrivers = ConcurrentHashMap.newKeySet();

    /** The house-moving orders among the orders (13008 lists those still waiting to be taken). */
    public final java.util.Set<String> houseOrders = ConcurrentHashMap.newKeySet();

    static {
        PATHS.put("/housedriverapp/roborder/queryWaitAcceptOrderList", "13008");
    }

    public Order addHouseOrder(String from, String to, double fee) {
        Order o = addOrder(from, to, fee);
        houseOrders.add(o.orderId);
        return o;
    }
}
