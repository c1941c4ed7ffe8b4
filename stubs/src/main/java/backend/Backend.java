/*
 * Stand-in for the maker's servers: the in-memory state and the actions the app sends (start-up and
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Java API paths of the actions (the app reroutes permitted actions to these). */
    private static final Map<String, String> PATHS = new LinkedHashMap<>();

    static {
        String[][] p = {
            {"1002", "/unauthfreightapp/sms/send"}, {"1034", "/unauthfreightapp/commondata/getcommonlink"},
            {"1037", "/unauthdriverbaseapp/commondata/getordersendtype"}, {"1003", "/unauthfreightapp/sms/submit"},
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
            {"sidebar", "/freightapp/driver/vision/sidebar"}, {"3036", "/driverbaseapp/driver/affiliate/personal/center"},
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

        /** The device position the app sends with every request (headers x longitude, y latitude; NaN if absent). */
        public double x = Double.NaN, y = Double.NaN;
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
        public String phone;
        public String password;
        public final String userId;
        /** Business role (BusinessCodeType): one of Backend.roles. */
        public int roleType = 10;
        public String name = "";
        /** 1 normal; any other value refuses going to work. */
        public int accountState = 1;
        public String permanentAddress = "";
        /** The city (index into Backend.cities) and the usual address's "longitude,latitude" given at registration. */
        public int cityId = 1;
        public String permanentAddressLocation = "";
        /** Work settings by actionType (1 at work, 2 hot box, 3 force assign, 4 broadcast, 5 single order jump). */
        public final Map<Integer, Integer> workStates = new ConcurrentHashMap<>();
        /** Chosen Value of the grab settings: simultaneous orders (3123) and order range in km (3124). */
        public int maxOrders = 3;
        public int rangeKm = 5;
        /** The medals the driver has earned (3036's BadgeCount). */
        public int medals;
        /** IsSuperMan of the main detail: 1 or 2 marks a driver with service areas, whose points ("lng,lat") 3150
         * gives by area title. */
        public int superMan;
        public final Map<String, List<String>> areas = new LinkedHashMap<>();
        long workSince;

        Driver(String phone, String password, String userId) {
            this.phone = phone;
            this.password = password;
            this.userId = userId;
        }

        /** Last uploaded position (longitude, latitude) and when it came (0 = never). */
        public volatile double lng, lat;
        public volatile long locatedAt;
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
        /** The sender's note to the driver. */
        public String note = "";
        /** 1 or 5: the driver buys the goods and confirms their money at pickup (0: a plain delivery); 18: a return trip,
         * whose goods go back after the destination. */
        public int sendType;
        /** A return trip's step past the destination: 12 on the way back (3007 with the goods' photo), 13 arrived back. */
        public int returnState;
        /** The receiver's confirmation code, which the driver types to finish the order (3007 state 4). */
        public final String finishCode = String.format("%04d", RANDOM.nextInt(10000));
        /** Where the order is picked up and dropped off ({longitude, latitude}; null for a place the city does not know). */
        public double[] fromAt, toAt;
        /** The service type of a house-moving order (HOUSE_SERVICE); 0, and not sent, for freight orders. */
        public int serviceType;
        /** The money the driver paid for a buying order's goods (3105 upload type 7). */
        public double goodsMoney;
        /** When the order is due delivered (an hour after it was placed unless the owner sets another time; a wait-help
         * order's service end once the service starts, at the unloading step). */
        public long dueAt = System.currentTimeMillis() + 3_600_000;
        /** The sender's own additions to the pickup and drop-off (a door or floor; "" for none). */
        public String userFrom = "", userTo = "";
        /** What is carried, and the time the customer booked ("" for an order to go now). */
        public String goodsType = "Freight", subscribeTime = "";
        /** A wait-help order's (send type 4, queueing, or 6 and 7, help) service length in minutes, and the queue
         * time its owner gives it ("" for none). */
        public int serviceMinutes = 60;
        public String lineUpTime = "";

        /** Whether this is a wait-help order (send type 4, 6 or 7). */
        boolean waitHelp() { return sendType == 4 || sendType == 6 || sendType == 7; }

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
    /** The places of the drivers' city (cities.get(1)) by name: {longitude, latitude}. */
    public final Map<String, double[]> places = new ConcurrentHashMap<>(Map.of(
            "Zhengzhou Railway Station", new double[] {113.6587, 34.7466}, "Zhengzhou East Station", new double[] {113.7788, 34.7597},
            "Erqi Square", new double[] {113.6654, 34.7536}, "Zhengzhou University", new double[] {113.5353, 34.8178},
            "Zhengdong CBD", new double[] {113.7305, 34.7716}, "Xinzheng Airport", new double[] {113.8494, 34.5284}));
    /** The order send types by service type (the app names orders with them). */
    public final List<Object> sendTypes = new ArrayList<>();
    /** Business roles a driver may choose, by BusinessCodeType. */
    public final Map<Integer, String> roles = new LinkedHashMap<>();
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
        sendTypes.add(map("ServiceType", 10, "SendType", 0, "SendTypeName", "Deliver now"));
        sendTypes.add(map("ServiceType", 10, "SendType", 1, "SendTypeName", "Booked"));
        sendTypes.add(map("ServiceType", HOUSE_SERVICE, "SendType", 0, "SendTypeName", "House moving"));
        roles.put(10, "Freight");
        roles.put(20, "House moving");
        cities.add("default");
        cities.add("Zhengzhou");
        cities.add("Beijing");
        addOrder("Zhengzhou Railway Station", "Zhengzhou East Station", 35.0);
        addOrder("Erqi Square", "Zhengzhou University", 28.5);
        addOrder("Zhengdong CBD", "Xinzheng Airport", 96.0);
    }

    private static final int[] ORDER_NUMS = {1, 2, 3, 5};
    private static final int[] RANGES_KM = {3, 5, 10, 20};

    /** The time now as the backend writes its times: China Standard Time, which the app reads them in. */
    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    /** The place's own name in an address as the address picker sends it ("province$city$name"). */
    private static String placeName(String address) {
        return address.substring(address.lastIndexOf('$') + 1);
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
        o.fromAt = places.get(from);
        o.toAt = places.get(to);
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
            case "1025": return ok(map("ListSysConfig", sysConfigBody(), "SkinModelList", skinList()));
            case "1034": return ok(map("ListUrl", urlList()));
            case "1013": return ok(map("OpenCitylist", cityList()));
            case "1037": return ok(map("List", sendTypes));
            case "ad": return ok(map("AdList", new ArrayList<>(), "ConfigVersion", configVersion));
            case "1002": return sendSms(r.arg(1, "receivePhone"));
            case "1003": return checkSms(r.arg(0, "receivePhone"), r.arg(2, "validateCode"));
            case "1032": return ok(map("IsNewUser", drivers.containsKey(r.arg(0, "mobile")) ? 0 : 1));
            case "1005": return login(r.arg(0, "loginName"), r.arg(1, "loginPwd"));
            case "1019": return register(r.arg(0, "mobile"), r.arg(1, "loginPwd"), r.arg(2, "verifyCode"), num(r.arg(3, "cityId"), 0),
                    r.arg(7, "permanentAddress"), r.arg(8, "permanentAddressLocation"));
            case "1006": return reset(r.arg(0, "receivePhone"), r.arg(1, "validateCode"), r.arg(2, "newPassword"));
            case "upload": return storeFile(r.arg(0, "token"), r.arg(1, "filename"), (byte[]) r.json.get("file"));
            default: break;
        }
        Driver d = driverOf(r.token);
        if (d == null) {
            return new Reply(-3, "login expired", null);
        }
        switch (r.action) {
            case "3002": return changePassword(d, r.arg(0, "oldPassword"), r.arg(1, "newPassword"));
            case "3136": return ok(map("List", roleList()));
            case "3137": return switchRole(d, num(r.arg(0, "newRoleType"), -1));
            case "3140": return ok(driverBody(d));
            case "3087": return ok(completeInfoBody(d));
            case "13007": return fromDevice(list(o -> o.state == 0, num(r.arg(0, "pageIndex"), 1), num(r.arg(1, "pageSize"), 10)), r);
            case "uu_freight_wait": return fromDevice(list(o -> o.state == 0, num(r.arg(1, "pageNum"), 1), num(r.arg(2, "pageSize"), 10)), r);
            case "uu_freight_order_going": return fromDevice(list(o -> d.userId.equals(o.driver) && o.state < 4, 1, Integer.MAX_VALUE), r);
            case "finish-list": return list(o -> d.userId.equals(o.driver) && o.state == 4,
                    num(r.arg(0, "pageNum"), 1), num(r.arg(1, "pageSize"), 10));
            case "cancel-list": return list(o -> d.userId.equals(o.canceledBy),
                    num(r.arg(0, "pageNum"), 1), num(r.arg(1, "pageSize"), 10));
            case "3004":
            case "uu_freight_order_detail": return fromDevice(freightDetail(d, r.arg(0, "orderId")), r);
            case "uu_freight_push_detail": return fromDevice(pushDetail(d, r.arg(0, "orderId")), r);
            case "uu_freight_order_grab": return grab(d, r.arg(0, "orderId"));
            case "uu_freight_order_grab_query": return robResult(d, r.arg(0, "OrderID"));
            case "3007": return orderStep(d, r.arg(0, "orderID"), num(r.arg(1, "state"), -1), r.arg(2, "identiCode"));
            case "3119": return codeMenu(d, r.arg(0, "orderId"));
            case "3023": return sendFinishCode(d, r.arg(0, "orderId"), r.arg(1, "sendType"));
            case "3125": return finishedInfo(d, r.arg(0, "orderId"));
            case "uu_freight_order_state": return freightStep(d, r.arg(0, "orderId"), num(r.arg(1, "state"), -1));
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
            case "3139": return ok(map("PermanentAddress", placeName(d.permanentAddress)));
            case "3103": return invite(d);
            case "logout": sessions.remove(r.token); keys.remove(r.token); return ok(map());
            case "7001": return addFeedback(d, r);
            case "11002": return grabRedPacket(d, r.arg(0, "packetId"), r.arg(2, "password"));
            case "3050": return confirmAssigned(d, r.arg(0, "orderID"));
            case "dispatch-current": return dispatchCurrent(d, r);
            case "dispatch-map": return ok(map("list", dispatchAreas()));
            case "dispatch-task": return dispatchTask(d, r.arg(0, "taskNum"), r);
            case "dispatch-receive": return dispatchStep(d, r.arg(0, "taskNum"), 0, 2, r);
            case "dispatch-arrive": return num(r.arg(1, "enterOrExist"), 1) == 0 ? dispatchStep(d, r.arg(0, "taskNum"), 6, 2, r)
                    : dispatchStep(d, r.arg(0, "taskNum"), 2, 6, r);
            case "dispatch-apply": return dispatchApply(d);
            case "3031": return transferApply(d, r.arg(0, "wayBillId"), r.arg(2, "payMoney"), num(r.arg(3, "transferType"), 0));
            case "3131": return transferFees(num(r.arg(2, "transferType"), 0));
            case "3132": return transferInfo(d, r.arg(0, "wayBillId"));
            case "3073": return transferCancel(d, r.arg(0, "wayBillId"));
            case "3133": return scanTransfer(d, r.arg(0, "transferQrCodeInfo"));
            case "3006": return fromDevice(freightDetail(d, r.arg(0, "orderId")), r);
            case "terminate": return ok(map("TerminatePageUrl", baseUrl + "page/terminate?t=" + r.token));
            case "3035": return setPayPassword(d, r.arg(0, "actionType"), r.arg(2, "validateCode"), r.arg(3, "loginPassword"), r.arg(4, "payPassword"));
            case "3061": return serviceConfig(d);
            case "7010": return sendMessage(d, r.arg(0, "content"), r.arg(1, "orderId"), r.arg(3, "feedbackImg"));
            case "7011": return messages(d, num(r.arg(1, "pageIndex"), 1), num(r.arg(2, "pageSize"), 20));
            case "3141": return directedOrderConfig(d);
            case "3150": return serviceAreas(d);
            case "3142": return setDirectedOrderState(d, num(r.arg(0, "expectState"), -1));
            case "3143": return setDirectedOrderAddress(d, r.arg(0, "address"), r.arg(1, "addressLng") + "," + r.arg(2, "addressLat"),
                    num(r.arg(3, "directedOrderRange"), RANGES_KM[1]));
            case "3039": return driverLevel(d, num(r.arg(0, "pageIndex"), 1), num(r.arg(1, "pageSize"), 20));
            case "uu_freight_upload_location": return uploadLocation(d, r);
            case "3135": return chatAccount(d, r.token, r.arg(0, "clientId"), r.arg(1, "userConversationId"));
            case "1026": return cityRules(num(r.arg(0, "cityId"), 0));
            case "3129": return ok(map("UserName", "d" + d.userId, "AccessToken", Wire.md5Hex(r.token + d.userId), "IMGroupId", teamGroupOf(d)));
            case "3018": return rejectAssign(r.arg(0, "orderId"), r.arg(1, "status"));
            case "3089": return scanResult(r.arg(0, "url"));
            case "3138": return realNameBefore(d);
            case "3134": return goodsMoneyLimit(d, r.arg(0, "orderId"));
            case "13008": return fromDevice(list(o -> houseOrders.contains(o.orderId) && o.state == 0,
                    num(r.arg(0, "PageIndex"), 1), num(r.arg(1, "PageSize"), 10)), r);
            case "house-config": return ok(houseConfig(d));
            case "house-config-edit": return editHouseConfig(d, r.arg(0, "telephoneNotifySwitch"));
            case "times-card": return timesCard(d, r.arg(0, "orderId"));
            case "3153": return houseApi(r.arg(0, "api"), r.arg(1, "requestJson"));
            case "3081":
            case "3114": return verifyToken(d);
            case "3082": return verifyResult(d, r.arg(0, "bizId"), r.arg(2, "auditResultCode"), r.arg(3, "auditResultMsg"));
            case "3115": return verifyResult(d, r.arg(0, "bizId"), r.arg(2, "code"), r.arg(3, "msg"));
            case "3036": return slideInfo(d);
            case "sidebar": return sidebar(d);
            case "netactiontojava": return ok(map("interfaceList", String.join(",", javaActions)));
            case "cloudcity": return ok(map("customerType", onlineServiceCities.contains(cities.get(d.cityId)) ? 1 : 0));
            case "3146": return transportOf(d);
            case "3144": return transportList();
            case "3145": return chooseTransport(d, num(r.arg(0, "transportId"), -1));
            case "3106": return auditResult(d, r.arg(0, "type"));
            case "3102": return pathPlan(d);
            case "3101": return ok(map("OrderPlanPath", goingCount(d) > 0 ? 1 : 0));
            case "3041": return ok(map("SysTime", now(), "PushPlat", ""));
            case "3107": return ok(map("ActivityCenterNum", activities.size(), "ActivityList", new ArrayList<>(activities)));
            case "3155": return confirmWorkSetting(d);
            case "3051": return ok(new LinkedHashMap<>(stopWorkTips));
            case "3126": return appealInfo(d, r.arg(0, "sceneType"));
            case "upload-token": return uploadToken(d, r.arg(0, "scene"));
            case "uu_freight_attachment_upload": return saveFileUrls(d, r.arg(0, "orderId"), r.arg(2, "urls"), r.arg(3, "aboutType"));
            case "3086": return saveFileUrls(d, r.arg(3, "orderId"), r.arg(2, "urls"), r.arg(4, "aboutType"));
            case "3071": return saveFileUrls(d, r.arg(0, "orderId"), (r.arg(1, "") + "|" + r.arg(2, "")).replaceAll("^\\||\\|$", ""), "work");
            case "1017": return problems(num(r.arg(0, "type"), 0));
            case "3059": return reportOrder(d, r.arg(0, "orderID"), r.arg(1, "note"));
            case "3117": return answerChange(d, r.arg(0, "orderId"), r.arg(1, "phoneType"), r.arg(2, "operationType"));
            case "change-cancel": return cancelChanged(d, r.arg(0, "OrderId"));
            case "3105": return submitCertificate(d, r.arg(1, "upload_type"), r.arg(2, "json"));
            case "activity-note": return ok(map("activityNote", activityNotes.getOrDefault(cities.get(d.cityId), ""), "activityUrl", ""));
            case "dispatch-config": return ok(map("dispatchEnabled", dispatchCities.contains(cities.get(d.cityId)) ? 1 : 0,
                    "applyEnabled", dispatchCities.contains(cities.get(d.cityId)) ? 1 : 0));
            case "3130": return ownGoing(d, r.arg(0, "wayBillId")) == null ? fail("order cannot be transferred") : transferOptions();
            case "3042": return ok(map("HeadImgeText", avatars.containsKey(d.phone) ? "Your last avatar is under audit" : ""));
            case "3085": return submitAvatar(d, r.arg(2, "urls"), r.arg(3, "reason"));
            case "3060": return leave(d, num(r.arg(0, "actionType"), 0), r.arg(1, "startTime"), r.arg(2, "endTime"), r.arg(3, "note"));
            case "3058": return verifyUser(d, r.arg(0, "realName"), r.arg(1, "certificateNumber"), r.arg(2, "loginPassword"));
            case "3044": return changePhone(d, r.arg(0, "phoneNumber"), r.arg(2, "code"));
            case "7004": return problemList();
            case "7006": return problemDetail(d, r.arg(0, "problemId"));
            case "7007": return solveProblem(d, r.arg(0, "problemId"), num(r.arg(1, "solve"), 0));
            case "11001": return sendRedPacket(d, r);
            case "11004": return redPacketLuck(d, r.arg(0, "packetId"), num(r.arg(2, "pageIndex"), 1), num(r.arg(3, "pageSize"), Integer.MAX_VALUE));
            case "11003": return redPacketStatus(d, r.arg(0, "packetId"));
            case "3033": return teamGroup(r.arg(0, "groupId"));
            case "11005": return setAllowSpeak(d, r.arg(0, "receiveUserId"), num(r.arg(2, "allowSpeak"), -1));
            case "3084": return keepInfoPhoto(d, r.arg(0, "oldAction"), r.arg(2, "files"));
            case "3010": return completeInfo(d, r);
            default: return fail("unsupported action " + r.action);
        }
    }

    private Driver driverOf(String token) {
        String phone = token == null ? null : sessions.get(token);
        return phone == null ? null : drivers.get(phone);
    }

    private Reply startup(Req r) {
        // The app posts action requests to these URLs as they are: they name the gateway itself. DriverTeamBaseUrl is
        // the address of the team's action pages (teamPage).
        String gateway = baseUrl + "AshxHandler/RouteHandler.ashx";
        return ok(map("BaseUrl", gateway, "DriverUrl", gateway, "UploadUrl", gateway, "DriverPushOrderUrl", gateway,
                "FeedBackUrl", gateway, "DriverTeamBaseUrl", baseUrl + "page/team", "IMUrl", baseUrl,
                "Did", Wire.md5Hex(String.join(",", r.args)).substring(0, 16),
                "SysTime", now(),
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

    static {
        PATHS.put("/freightapp/driver/vision/advertisement/list", "3107");
    }

    /** Skin packages served under /download/ by name, with the epoch seconds they show from and until. */
    public final Map<String, long[]> skins = new ConcurrentHashMap<>();
    /** The city's activities (ActivityID, ActivityType, Title, TitlePic, ActivityUrl): banners and cards by type. */
    public final List<Map<String, Object>> activities = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The owner's invite rules (3103): what the drivers' invite cards say of inviting drivers and users
     * (RecommendDriverRule, RecommendDriverRuleInfo, RecommendUserRule, RecommendUserRuleInfo). */
    public final Map<String, String> inviteRules = new ConcurrentHashMap<>();

    /** 3103: the owner's invite rules, with the driver's own invite links for drivers and users. */
    private Reply invite(Driver d) {
        Map<String, Object> m = new LinkedHashMap<>(inviteRules);
        m.put("RecommendDriverUrl", baseUrl + "invite/driver?from=" + d.userId);
        m.put("RecommendUserUrl", baseUrl + "invite/user?from=" + d.userId);
        return ok(m);
    }

    private List<Object> skinList() {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, long[]> e : skins.entrySet()) {
            l.add(map("SkinUrl", baseUrl + "download/" + e.getKey(), "StartTime", e.getValue()[0], "EndTime", e.getValue()[1]));
        }
        return l;
    }

    private List<Object> urlList() {
        List<Object> l = new ArrayList<>();
        for (String type : new String[] {"Api", "Login", "Location", "Upload"}) {
            l.add(map("Type", type, "Url", baseUrl));
        }
        for (String type : PAGES.keySet()) {
            l.add(map("Type", type, "Url", pageLink(type) + ("33".equals(type) ? "&order={$OrderId}" : "")));
        }
        return l;
    }

    /** The link to a plain page by its type, with the token placeholder the app fills in. */
    private String pageLink(String type) {
        return baseUrl + "page/" + type + "?t={$usertoken}";
    }

    /** The web pages the app opens by their ListUrl type: 39 and 8 the balance, 40 and 32 the orders, 7 the U points,
     * 9 the credit score, 1 the driver's details, 31 his medals, 11 the driver's QR code, 33 an order's page, 16 the
     * withdrawal account, 17 the usual address, 28 the third-party SDKs, 3 the legal terms and privacy policy, 2 the
     * house hall's orders, 4 the help, 5 the notices, 14 the terms of service, 15 the city picker, 18 an order's city,
     * 19 the courses, 22 the feedback, 26 the red packets, 27 the transfer rules, 29 the skills, 30 the honour roll, 35
     * and 36 the dispatch tips and tasks, 37 and 38 the house order location and work hours, 6 the health card's guide,
     * 10 the card wallet, 12 the dress check's rules; the grab settings' force-assign page and the account's cancel page. */
    private static final Map<String, String> PAGES = Map.ofEntries(Map.entry("39", "Balance"), Map.entry("8", "Balance"),
            Map.entry("40", "Orders"), Map.entry("32", "Orders"), Map.entry("7", "U points"), Map.entry("9", "Credit score"),
            Map.entry("1", "Driver details"), Map.entry("31", "Medals"), Map.entry("3", "Privacy policy"),
            Map.entry("11", "My QR code"), Map.entry("33", "Order"), Map.entry("16", "Withdrawal account"),
            Map.entry("17", "Usual address"), Map.entry("28", "Third-party SDKs"), Map.entry("force-assign", "Force assign"),
            Map.entry("terminate", "Cancel account"), Map.entry("2", "Orders"), Map.entry("4", "Help"),
            Map.entry("5", "Notices"), Map.entry("14", "Terms of service"), Map.entry("15", "Cities"),
            Map.entry("18", "Order city"), Map.entry("19", "Courses"), Map.entry("22", "Feedback"),
            Map.entry("26", "Red packets"), Map.entry("27", "Transfer rules"), Map.entry("29", "My skills"),
            Map.entry("30", "Honour roll"), Map.entry("35", "Dispatch tips"), Map.entry("36", "Dispatch tasks"),
            Map.entry("37", "Order location"), Map.entry("38", "Work hours"), Map.entry("6", "Health card guide"),
            Map.entry("10", "Card wallet"), Map.entry("12", "Dress rules"));

    /** The plain page (GET /page/TYPE?t=TOKEN) for the driver of the session: its title and what the state holds for it. */
    public String page(String type, String token, String orderId) {
        Driver d = driverOf(token);
        String title = PAGES.getOrDefault(type, "Not found");
        Order o = d == null ? null : visible(d, orderId);
        String text = d == null ? "Sign in first"
                : "Balance".equals(title) ? String.format(java.util.Locale.ROOT, "%.2f", balances.getOrDefault(d.phone, 0) / 100.0)
                : "Orders".equals(title) ? today(d).get("TodayFinishNum") + " orders finished"
                : "Order".equals(title) ? (o == null ? "No such order" : o.from + " - " + o.to + ", " + STATE_NAMES[o.state])
                : "Force assign".equals(title) ? "Force assign is " + (d.workStates.getOrDefault(3, 0) == 1 ? "on" : "off")
                : "Usual address".equals(title) ? placeName(d.permanentAddress)
                : "Medals".equals(title) ? d.medals + " medals"
                : d.name + " " + d.userId;
        return html(title, text);
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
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
        body.put("Groupid", teamGroupOf(d));
        if (cityRules.containsKey(d.cityId)) {
            body.put("CityConfigVer", cityConfigVer(d.cityId));
        }
        return ok(body);
    }

    /** Each city's rules as its owner sets them (1026's body: IsOpenUserDriverChat, ...), by city id. A city without
     * rules has no version, and the app keeps its own defaults. */
    public final Map<Integer, Map<String, Object>> cityRules = new ConcurrentHashMap<>();

    /** The version of a city's rules (CityConfigVer at login, ConfigVer in 1026), which changes with them. */
    private int cityConfigVer(int cityId) {
        return cityRules.getOrDefault(cityId, Map.of()).hashCode() & 0x7fffffff;
    }

    private Reply cityRules(int cityId) {
        Map<String, Object> rules = cityRules.get(cityId);
        if (rules == null) {
            return fail("no rules for this city");
        }
        Map<String, Object> body = map("CityID", cityId, "CityName", cities.get(cityId), "ConfigVer", cityConfigVer(cityId));
        body.putAll(rules);
        return ok(body);
    }

    private Map<String, Object> driverBody(Driver d) {
        return map("UserId", d.userId, "JobNumber", d.userId, "Name", d.name, "Mobile", d.phone,
                "BusinessCodeType", d.roleType, "RoleType", d.roleType, "CityId", d.cityId, "CityName", cities.get(d.cityId),
                "IsSetPayPwd", payPasswords.containsKey(d.phone) ? 1 : 0,
                "QuickServiceOrderSwitch", quickServiceDrivers.contains(d.phone) ? 1 : 0,
                "IsJumpTakeUpOrderSet", d.workStates.getOrDefault(5, 0));
    }

    private Reply register(String phone, String password, String code, int cityId, String address, String location) {
        if (drivers.containsKey(phone)) {
            return fail("phone already registered");
        }
        if (cityId < 1 || cityId >= cities.size()) {
            return fail("choose an open city");
        }
        if (code.isEmpty() || !smsCodes.remove(phone, code)) {
            return fail("wrong verification code");
        }
        Driver d = addDriver(phone, password);
        d.cityId = cityId;
        d.permanentAddress = address;
        d.permanentAddressLocation = location;
        return login(phone, password);
    }

    private List<Object> roleList() {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, String> e : roles.entrySet()) {
            l.add(map("Title", e.getValue(), "Desc", "", "Note", "", "Icon", "", "BusinessCodeType", e.getKey()));
        }
        return l;
    }

    private Reply switchRole(Driver d, int role) {
        if (!roles.containsKey(role)) {
            return fail("unknown role");
        }
        d.roleType = role;
        return ok(map());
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
        Map<String, Object> body = map("OrderID", o.orderId, "Order", "F" + o.orderId, "StartAddress", o.from, "Destination", o.to,
                "UserStartAddress", o.userFrom, "UserDestination", o.userTo, "FreightMoney", String.format(java.util.Locale.ROOT, "%.2f", o.fee),
                "State", o.state, "OrderType", 1, "GoodsType", o.goodsType, "SubscribeTime", o.subscribeTime, "SysTime", now(),
                "FinishTime", timeOf(o, STATE_NAMES[4]), "CancelTime", timeOf(o, "Canceled"),
                "VerCode", Wire.md5Hex(o.orderId).substring(0, 4), "CreatorCanCall", 1, "SenderCanCall", 1,
                "ShowPhone", o.driver == null ? 0 : 1, "Note", o.note, "SendType", o.sendType,
                "RealSenderPhone", o.senderPhone, "RealReceiverPhone", o.receiverPhone,
                "StartPointLocation", lngLat(o.fromAt), "EndPointLocation", lngLat(o.toAt), "Distance", km(o.fromAt, o.toAt));
        if (o.serviceType != 0) {
            body.put("ServiceType", o.serviceType);
        }
        body.put("IsSubscribe", o.subscribeTime.isEmpty() ? 0 : 1);
        if (o.waitHelp()) {
            body.put("Distance", String.valueOf(o.serviceMinutes));
        }
        body.put("lineUpTimeInfo", o.lineUpTime);
        return body;
    }

    private static String lngLat(double[] p) {
        return p == null ? "" : p[0] + "," + p[1];
    }

    /** The great-circle distance between two places as the app shows distances ("{1.25}km"); "" if either is unknown. */
    private static String km(double[] a, double[] b) {
        if (a == null || b == null) {
            return "";
        }
        double h = Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2) + Math.cos(Math.toRadians(a[1]))
                * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return String.format(java.util.Locale.ROOT, "{%.2f}km", 12742 * Math.asin(Math.sqrt(h)));
    }

    /** A hall page, or an order's detail, with each order's distance from the device (the request's position; none
     * at 0,0) to its pickup. */
    @SuppressWarnings("unchecked")
    private Reply fromDevice(Reply page, Req r) {
        Map<String, Object> body = (Map<String, Object>) page.body;
        for (Object o : body == null ? List.of() : body.containsKey("OrderList") ? (List<Object>) body.get("OrderList") : List.of(body)) {
            ((Map<String, Object>) o).put("MyDistance", km(device(r), orders.get(((Map<?, ?>) o).get("OrderID")).fromAt));
        }
        return page;
    }

    /** The request's position {longitude, latitude}; null when it sent none or 0,0. */
    private static double[] device(Req r) {
        return Double.isNaN(r.x) || r.x == 0 && r.y == 0 ? null : new double[] {r.x, r.y};
    }

    /** When the order last came to the step of that name ("" if never). */
    private static String timeOf(Order o, String name) {
        String time = "";
        synchronized (o.times) {
            for (Object t : o.times) {
                time = name.equals(((Map<?, ?>) t).get("TimeName")) ? String.valueOf(((Map<?, ?>) t).get("Time")) : time;
            }
        }
        return time;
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
        for (Order o : pageOf(hits, page, size)) {
            list.add(orderBody(o));
        }
        return ok(map("OrderList", list, "Total", hits.size(), "PageIndex", page, "SysTime", now()));
    }

    /** That page (1-based) of the list, of that size; empty past its end. */
    private static <T> List<T> pageOf(List<T> all, int page, int size) {
        int from = (int) Math.min(all.size(), Math.max(0, (page - 1L) * size));
        return all.subList(from, (int) Math.max(from, Math.min(all.size(), (long) page * size)));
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
        body.put("CityID", 1); // the city of the places (cities.get(1)), whose rules the order's page reads
        body.put("CityName", cities.get(1));
        if (withTimes) {
            synchronized (o.times) {
                body.put("OrderTimeList", new ArrayList<>(o.times));
            }
        }
        return ok(body);
    }

    /** A pushed order with the words its driver hears (VoiceInfo): where from, where to, and the fee. */
    @SuppressWarnings("unchecked")
    private Reply pushDetail(Driver d, String orderId) {
        Reply r = detail(d, orderId, false);
        Order o = orders.get(orderId);
        if (r.body != null) {
            ((Map<String, Object>) r.body).put("VoiceInfo", String.format(java.util.Locale.ROOT, "New order from %s to %s, %.2f yuan", o.from, o.to, o.fee));
        }
        return r;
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
            return fail("at most " + d.maxOrders + " orders at a time");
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

    /** phoneType 1 creator, 2 sender, 3 receiver, 5 a return trip's return person (the sender); only for the driver's
     * own unfinished order. */
    private Reply contactPhone(Driver d, String orderId, int type) {
        Order o = orders.get(orderId);
        if (o == null || !d.userId.equals(o.driver) || o.state >= 4 || type < 1 || type > 3 && (type != 5 || o.sendType != 18)) {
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
            return workStepDue(d);
        }
        return new Reply(-30901003, "account frozen", map("Title", "Account frozen",
                "Content", "account state " + d.accountState + " cannot go to work", "BtnTxt", "Details",
                "Url", baseUrl + "driver/account?state=" + d.accountState));
    }

    private Map<String, Object> mainDetail(Driver d) {
        Map<String, Object> m = today(d);
        m.putAll(map("AccountState", d.accountState, "GoingOrderNum", goingCount(d),
                "StartWorkState", d.workStates.getOrDefault(1, 0), "IsForceAssign", d.workStates.getOrDefault(3, 0),
                "BroadcastOrderState", d.workStates.getOrDefault(4, 0), "Version", configVersion, "IsSuperMan", d.superMan));
        m.putAll(teamConfig(d));
        return m;
    }

    private Reply personalCenter(Driver d) {
        Map<String, Object> m = today(d);
        m.putAll(map("UserId", d.userId, "RealName", d.name, "Photo", "", "AccountState", d.accountState,
                "AccountStateName", d.accountState == 1 ? "Normal" : "Frozen", "sidebarItems", selfFunctions(d)));
        return ok(m);
    }

    /** The "me" tab's function grid: the driver's level, leaves left this month and health card, each opening its page,
     * and the settings. */
    @SuppressWarnings("unchecked")
    private List<Object> selfFunctions(Driver d) {
        Object grade = ((Map<String, Object>) driverLevel(d, 1, 0).body).get("NowSyntheticGrade");
        Object leaves = ((Map<String, Object>) leave(d, 3, "", "", "").body).get("RemainingLeaveNum");
        List<Object> items = new ArrayList<>();
        items.add(map("id", 1, "title", "Level " + GRADE_NAMES[num(String.valueOf(grade), 1) - 1], "icon", "", "turnUrl", "##gotoGlory"));
        items.add(map("id", 2, "title", leaves + " leaves left", "icon", "", "turnUrl", "##goToLeave"));
        items.add(map("id", 3, "title", healthCards.containsKey(d.phone) ? "Health card" : "Add health card", "icon", "",
                "turnUrl", "##gotoHealthCertificate"));
        items.add(map("id", 4, "title", "Settings", "icon", "", "turnUrl", "##goToSettingAction"));
        return List.of(map("menuTitle", "Functions", "menuType", 1, "menuSwitch", 1, "menuLists", items));
    }

    /** The personal info page: groups of {Type, Title, State, Url, Text}; Type 1 avatar, 0 a row (Url a jump command),
     * 4 a copyable text. */
    private Reply personalInfo(Driver d) {
        List<Object> info = new ArrayList<>();
        info.add(map("Type", "1", "Title", "Avatar", "State", "1", "Url", avatars.getOrDefault(d.phone, ""), "Text", ""));
        info.add(map("Type", "0", "Title", "Name", "State", "1", "Url", "", "Text", d.name));
        info.add(map("Type", "4", "Title", "Job number", "State", "1", "Url", "", "Text", d.userId));
        info.add(map("Type", "0", "Title", "Phone", "State", "1", "Url", "", "Text", d.phone));
        List<Object> more = new ArrayList<>();
        more.add(map("Type", "0", "Title", "Driver level", "State", "1", "Url", "##gotoGlory", "Text", ""));
        more.add(map("Type", "0", "Title", "Leave", "State", "1", "Url", "##goToLeave", "Text", ""));
        more.add(healthRow(d));
        List<Object> groups = new ArrayList<>();
        groups.add(info);
        groups.add(more);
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
                "SetForceAssignInfo", "", "SetForceAssignUrl", baseUrl + "page/force-assign?t={$usertoken}",
                "CommonToolMenu", new ArrayList<>()));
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

    /** A share of a packet with its password (the RedPacketName it was sent with), credited to the grabber's balance. */
    private Reply grabRedPacket(Driver d, String packetId, String password) {
        List<Integer> left = redPackets.get(packetId);
        if (left == null) {
            return fail("red packet not found");
        }
        if (!password.equals(redPacketInfo.getOrDefault(packetId, Map.of()).get("RedPacketName"))) {
            return fail("wrong red packet password");
        }
        synchronized (left) {
            Map<?, ?> earlier = grabOf(d, packetId);
            if (earlier != null) {
                return ok(map("GrabMoney", earlier.get("GrabMoney"), "Message", "", "UserId", d.userId));
            }
            if (left.isEmpty()) {
                return fail("red packet is empty");
            }
            int share = left.remove(0);
            balances.merge(d.phone, share, Integer::sum);
            double money = share / 100.0;
            redPacketGrabs.computeIfAbsent(packetId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(map("UserName",
                    d.name.isEmpty() ? d.phone : d.name, "GrabTime", now(), "GrabMoney", money, "IsBest", 0, "UserPhoto", "", "UserId", d.userId));
            return ok(map("GrabMoney", money, "Message", "", "UserId", d.userId));
        }
    }

    /** The freight screens' state codes for states 0..4: 3 taken, 4 at the loading place, 5 loaded, 10 delivered
     * (6, at the unloading place, is state 3 with the order in atUnloading). */
    private static final int[] FREIGHT_CODES = {0, 3, 4, 5, 10};
    private final java.util.Set<String> atUnloading = ConcurrentHashMap.newKeySet();

    private int freightCode(Order o) {
        return o.state == 3 && atUnloading.contains(o.orderId) ? (o.returnState != 0 ? o.returnState : 6) : FREIGHT_CODES[o.state];
    }

    @SuppressWarnings("unchecked")
    private Reply freightDetail(Driver d, String orderId) {
        Reply r = detail(d, orderId, true);
        if (r.body != null) {
            ((Map<String, Object>) r.body).put("State", freightCode(orders.get(orderId)));
            ((Map<String, Object>) r.body).put("ExpectedFinishTime", time(orders.get(orderId).dueAt));
            Change c = changes.get(orderId);
            ((Map<String, Object>) r.body).put("ButtonEvent", c == null ? map() : map("ButtonType", c.buttonType, "Text", c.text, "Position", c.position, "EventCode", c.eventCode));
        }
        return r;
    }

    /** A freight step by its code: 4 arrive, 5 loaded, 6 arrive at unloading, 10 delivered (only after 6); -1 gives back. */
    @SuppressWarnings("unchecked")
    private synchronized Reply freightStep(Driver d, String orderId, int code) {
        Order o = orders.get(orderId);
        boolean unloading = atUnloading.contains(orderId);
        if (code == 6 && o != null && d.userId.equals(o.driver) && o.state == 3 && !unloading) {
            atUnloading.add(orderId);
            o.times.add(map("TimeName", "Arrived at unloading", "Time", now()));
            if (o.waitHelp()) {
                // A wait-help order's service starts here and is due at its end.
                o.dueAt = System.currentTimeMillis() + o.serviceMinutes * 60_000L;
            }
            return ok(map("OrderState", 6, "SysTime", now()));
        }
        int state = -2;
        for (int i = 1; i < FREIGHT_CODES.length; i++) {
            state = FREIGHT_CODES[i] == code && (code != 10 || unloading) ? i : state;
        }
        Reply r = updateState(d, orderId, code == -1 ? -1 : state);
        if (r.body != null) {
            ((Map<String, Object>) r.body).put("OrderState", freightCode(o));
        }
        return r;
    }

    /** Orders the dispatcher assigned: order id -> the driver's user id. */
    public final Map<String, String> assigned = new ConcurrentHashMap<>();

    /** The driver takes an order assigned to him while it still waits in the hall. */
    private synchronized Reply confirmAssigned(Driver d, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !d.userId.equals(assigned.get(orderId)) || o.state != 0) {
            return fail("no such assigned order");
        }
        assigned.remove(orderId);
        o.state = 1;
        o.driver = d.userId;
        o.times.add(map("TimeName", STATE_NAMES[1], "Time", now()));
        return ok(orderBody(o));
    }

    static {
        PATHS.put("/driverbaseapp/driver/dispatch/currentTaskNum", "dispatch-current");
        PATHS.put("/driverbaseapp/driver/dispatch/mapData", "dispatch-map");
        PATHS.put("/driverbaseapp/driver/dispatch/taskDetail", "dispatch-task");
        PATHS.put("/driverbaseapp/driver/dispatch/driverReceive", "dispatch-receive");
        PATHS.put("/driverbaseapp/driver/dispatch/driverArrive", "dispatch-arrive");
        PATHS.put("/driverbaseapp/driver/dispatch/driverApply", "dispatch-apply");
    }

    /** A zone the dispatcher sends a driver to: status 0 new, 2 received (on the way), 6 arrived (at arriveTime), 9 over;
     * a driver who leaves the zone takes an arrived task back to 2. */
    public static final class DispatchTask {
        public final String taskNum;
        public final String driver;
        public final String poiName;
        public final String poi;
        public int status;
        public String arriveTime = "";

        DispatchTask(String taskNum, String driver, String poiName, String poi) {
            this.taskNum = taskNum;
            this.driver = driver;
            this.poiName = poiName;
            this.poi = poi;
        }
    }

    public final Map<String, DispatchTask> dispatchTasks = new ConcurrentHashMap<>();
    private static final String[] DISPATCH_NOTES = {"receive within 5 minutes", "", "on the way to the zone", "", "", "",
        "arrived in the zone", "", "", "task over"};

    /** The dispatcher sends the driver to a zone. */
    public synchronized DispatchTask addDispatchTask(Driver d, String poiName, String poi) {
        DispatchTask t = new DispatchTask("T" + (++nextId), d.userId, poiName, poi);
        dispatchTasks.put(t.taskNum, t);
        return t;
    }

    /** The dispatcher withdraws a task: it stays known, as over, so its driver's app is answered that it ended. */
    public synchronized void withdrawDispatchTask(DispatchTask t) {
        t.status = 9;
    }

    /** A task's reply, with the device's distance to its point (poi, "longitude,latitude") as the hall gives an order's,
     * in the form the dispatch dialog reads ("2.50km"; "" without a fix). */
    private Map<String, Object> dispatchBody(DispatchTask t, Req r) {
        String[] p = t.poi.split(",");
        double[] at = {Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        return map("taskNum", t.taskNum, "taskStatus", t.status, "notifyMsg", DISPATCH_NOTES[t.status],
                "taskStatusName", DISPATCH_NOTES[t.status], "h3HexBoundary", hexagon(at), "h3Indx", t.taskNum, "poi", t.poi,
                "poiName", t.poiName, "poiLocationName", t.poiName, "level", 1, "orderNum", 0, "driverNum", 1,
                "releaseTime", now(), "confirmDuration", 300, "arriveDuration", 1800, "pushOrderDuration", 10,
                "confirmTime", "", "arriveTime", t.arriveTime, "compensation", "5.00",
                "distance", km(device(r), at).replaceAll("[{}]", ""));
    }

    /** A zone's boundary: six points ("longitude,latitude") 0.003 degrees around its place (none if it is unknown). */
    private static List<Object> hexagon(double[] at) {
        List<Object> hex = new ArrayList<>();
        for (int i = 0; at != null && i < 6; i++) {
            hex.add(lngLat(new double[] {at[0] + 0.003 * Math.cos(Math.PI * i / 3), at[1] + 0.003 * Math.sin(Math.PI * i / 3)}));
        }
        return hex;
    }

    /** The driver's task that is not over (null if none). */
    private DispatchTask openTask(Driver d) {
        for (DispatchTask t : dispatchTasks.values()) {
            if (t.driver.equals(d.userId) && t.status != 9) {
                return t;
            }
        }
        return null;
    }

    private Reply dispatchCurrent(Driver d, Req r) {
        DispatchTask t = openTask(d);
        return t != null ? ok(dispatchBody(t, r)) : ok(map("taskNum", "", "taskStatus", 0, "notifyMsg", ""));
    }

    /** Drivers (by user id) who asked the dispatcher for a zone (driverApply), and until when it looks for one. */
    public final Map<String, String> dispatchApplies = new ConcurrentHashMap<>();
    /** Minutes the dispatcher looks for a zone for a driver who asked. */
    public volatile int dispatchApplyMinutes = 10;

    /** A driver with no task asks for one in a city where the dispatcher works; asked again while it still looks,
     * the same deadline answers. */
    private synchronized Reply dispatchApply(Driver d) {
        if (!dispatchCities.contains(cities.get(d.cityId)) || openTask(d) != null) {
            return fail("no dispatch can be asked for now");
        }
        String deadline = dispatchApplies.get(d.userId);
        if (deadline == null || deadline.compareTo(now()) <= 0) {
            deadline = time(System.currentTimeMillis() + dispatchApplyMinutes * 60_000L);
            dispatchApplies.put(d.userId, deadline);
        }
        return ok(map("deadline", deadline));
    }

    /** The zones with the hall orders waiting in them (one zone per start address, at that place's "longitude,latitude",
     * with a small hexagon around it as its boundary). */
    private List<Object> dispatchAreas() {
        Map<String, Integer> zones = new LinkedHashMap<>();
        for (Order o : orders.values()) {
            if (o.state == 0) {
                zones.merge(o.from, 1, Integer::sum);
            }
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, Integer> z : zones.entrySet()) {
            l.add(map("level", 1, "h3Indx", Wire.md5Hex(z.getKey()).substring(0, 8), "h3HexBoundary", hexagon(places.get(z.getKey())), "orderNum", z.getValue(),
                    "driverNum", drivers.size(), "poi", lngLat(places.get(z.getKey())), "poiName", z.getKey(), "poiLocationName", z.getKey()));
        }
        return l;
    }

    private Reply dispatchTask(Driver d, String taskNum, Req r) {
        DispatchTask t = dispatchTasks.get(taskNum);
        return t == null || !t.driver.equals(d.userId) ? fail("no such dispatch task") : ok(dispatchBody(t, r));
    }

    private synchronized Reply dispatchStep(Driver d, String taskNum, int from, int to, Req r) {
        DispatchTask t = dispatchTasks.get(taskNum);
        if (t == null || !t.driver.equals(d.userId) || t.status != from) {
            return fail("dispatch task cannot change");
        }
        t.status = to;
        t.arriveTime = to == 6 ? now() : "";
        return ok(dispatchBody(t, r));
    }

    static {
        PATHS.put("/deliverorderapp/transferorder/apply", "3031");
        PATHS.put("/deliverorderapp/transferorder/cancel", "3073");
        PATHS.put("/deliverorderapp/transferorder/detail", "3132");
        PATHS.put("/deliverorderapp/transferorder/scanQrCode", "3133");
    }

    /** An order its driver offers to others: 0 to the platform, else face to face; paid fee; when it was offered. */
    public static final class Transfer {
        public final int type;
        public final String paid;
        public final long since = System.currentTimeMillis();

        Transfer(int type, String paid) {
            this.type = type;
            this.paid = paid;
        }
    }

    public final Map<String, Transfer> transfers = new ConcurrentHashMap<>();
    /** Seconds an offered order waits for another driver. */
    public volatile long transferSeconds = 600;

    private Order ownGoing(Driver d, String orderId) {
        Order o = orders.get(orderId);
        return o != null && d.userId.equals(o.driver) && o.state < 4 ? o : null;
    }

    /** A paid transfer draws its fee from the driver's balance, which must hold it. */
    private synchronized Reply transferApply(Driver d, String orderId, String paid, int type) {
        if (paidTransferTypes.contains(type) && !transferFeeList.contains(paid)) {
            return fail("choose a transfer fee");
        }
        int fee = paidTransferTypes.contains(type) ? (int) Math.round(Double.parseDouble(paid) * 100) : 0;
        if (fee > balances.getOrDefault(d.phone, 0)) {
            return fail("balance too low");
        }
        if (ownGoing(d, orderId) == null || transfers.putIfAbsent(orderId, new Transfer(type, paid.isEmpty() ? "0" : paid)) != null) {
            return fail("order cannot be transferred");
        }
        balances.merge(d.phone, -fee, Integer::sum);
        return ok(map("wayBillId", orderId));
    }

    private Reply transferInfo(Driver d, String orderId) {
        Order o = ownGoing(d, orderId);
        Transfer t = transfers.get(orderId);
        if (o == null || t == null) {
            return fail("order is not being transferred");
        }
        long waited = (System.currentTimeMillis() - t.since) / 1000;
        return ok(map("GoodsType", o.goodsType, "FreightMoney", String.format(java.util.Locale.ROOT, "%.2f", o.fee),
                "TransferOrderTime", waited, "TransferOrderRemainingTime", Math.max(0, transferSeconds - waited),
                "StartAddress", o.from, "UserStartAddress", o.userFrom, "Destination", o.to, "UserDestination", o.userTo,
                "TransferQrCodeInfo", "transfer:" + orderId, "TransferOrderPaidMoney", t.paid, "TransferOrderResult", "0",
                "NeedPayMoney", 0, "TransferType", t.type, "SendType", 0, "ServiceType", 2, "Distance", km(o.fromAt, o.toAt)));
    }

    /** Another driver scans an offered order's code (3133, "transfer:ID" as 3132 gives it): the order becomes his. */
    private synchronized Reply scanTransfer(Driver d, String code) {
        String orderId = code.startsWith("transfer:") ? code.substring("transfer:".length()) : "";
        Order o = orders.get(orderId);
        if (o == null || o.state >= 4 || d.userId.equals(o.driver) || transfers.remove(orderId) == null) {
            return fail("this code offers no order");
        }
        o.driver = d.userId;
        return new Reply(1, "The order is now yours", map("wayBillId", orderId));
    }

    private Reply transferCancel(Driver d, String orderId) {
        return ownGoing(d, orderId) != null && transfers.remove(orderId) != null ? ok(map())
                : fail("order is not being transferred");
    }

    /** A step of the courier screens (3007): 1 arrive, 2 pick up, 3 arrive at the destination, 4 finish with the
     * receiver's confirmation code; a return trip's 12 leaves the destination with the goods, 13 arrives back; -1
     * gives back. */
    private synchronized Reply orderStep(Driver d, String orderId, int step, String code) {
        Order o = ownGoing(d, orderId);
        if (step == 4 && o != null && !o.finishCode.equals(code)) {
            return fail("wrong confirmation code");
        }
        if (o != null && o.sendType == 18 && (step == 12 && freightCode(o) == 6 || step == 13 && freightCode(o) == 12)) {
            o.returnState = step;
            o.times.add(map("TimeName", step == 12 ? "Returning" : "Arrived back", "Time", now()));
            return ok(map("OrderState", step, "SysTime", now()));
        }
        return freightStep(d, orderId, step >= 1 && step <= 4 ? new int[] {4, 5, 6, 10}[step - 1] : step == -1 ? -1 : -2);
    }

    /** The finishing code's prompt (3119) for the driver's own going order. */
    private Reply codeMenu(Driver d, String orderId) {
        return ownGoing(d, orderId) == null ? fail("order not found") : ok(map("CodeConfirm", map("Title", "Enter the receiver's confirmation code")));
    }

    /** Sends the receiver the order's confirmation code again (3023), by text (1) or voice (2). */
    private Reply sendFinishCode(Driver d, String orderId, String how) {
        Order o = ownGoing(d, orderId);
        if (o == null) {
            return fail("order not found");
        }
        StandInServer.log(("2".equals(how) ? "Voice" : "SMS") + " confirmation code for " + o.receiverPhone + ": " + o.finishCode);
        return ok(map("SendMsg", "The code was sent to the receiver again"));
    }

    /** The completion page of the driver's finished order (3125): its income and where it was served. */
    private Reply finishedInfo(Driver d, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !d.userId.equals(o.driver) || o.state != 4) {
            return fail("order not finished");
        }
        return ok(map("OrderIncome", String.format(java.util.Locale.ROOT, "%.2f", o.fee), "LineUpAddressInfo", o.from));
    }

    static {
        PATHS.put("/freightapp/driver/terminate", "terminate");
        PATHS.put("/deliverorderapp/detail/finishOrder", "3125");
        PATHS.put("/driverbaseapp/feedback/sendmessage", "7010");
        PATHS.put("/driverbaseapp/feedback/getmessage", "7011");
    }

    /** Payment passwords by phone (six digits), set with the login password and an SMS code. */
    public final Map<String, String> payPasswords = new ConcurrentHashMap<>();
    /** Messages of the drivers' online feedback chats, oldest first. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** The service center's common problems: {ID, ParentID, Problem}. */
    public final List<Map<String, Object>> problems = new ArrayList<>(List.of(
            map("ID", 1, "ParentID", 0, "Problem", "Order and fee questions"),
            map("ID", 2, "ParentID", 0, "Problem", "Account questions"),
            map("ID", 3, "ParentID", 1, "Problem", "The fee of a finished order is missing")));

    /** actionType 2 sets (or resets) the payment password. */
    private Reply setPayPassword(Driver d, String actionType, String code, String loginPassword, String payPassword) {
        if (!"2".equals(actionType)) {
            return fail("unsupported pay password action " + actionType);
        }
        if (!d.password.equals(loginPassword)) {
            return fail("wrong login password");
        }
        if (code.isEmpty() || !smsCodes.remove(d.phone, code)) {
            return fail("wrong verification code");
        }
        if (!payPassword.matches("\\d{6}")) {
            return fail("the payment password has six digits");
        }
        payPasswords.put(d.phone, payPassword);
        return ok(map());
    }

    private Reply serviceConfig(Driver d) {
        List<Object> items = new ArrayList<>();
        items.add(map("Icon", "", "Name", "Safety center", "Action", "##goToPhone"));
        synchronized (problems) {
            return ok(map("WelcomeWords", "Hello " + (d.name.isEmpty() ? d.phone : d.name) + ", how can we help?",
                    "SelfServiceSwitch", 1, "OnlineCustomerServiceSwitch", 1, "ServicePhone", "400-000-0000",
                    "SelfServiceItems", items, "ProblemList", new ArrayList<>(problems)));
        }
    }

    /** The service center's more problems page: all its problems, in the list the config (3061) carries. */
    private Reply problemList() {
        synchronized (problems) {
            return ok(map("ProblemList", new ArrayList<>(problems)));
        }
    }

    private Reply sendMessage(Driver d, String content, String orderId, String image) {
        if (content.trim().isEmpty() && image.isEmpty()) {
            return fail("empty message");
        }
        synchronized (messages) {
            int id = messages.size() + 1;
            messages.add(map("ID", id, "OrderID", orderId, "CType", 1, "UserID", d.userId, "Opinion", content,
                    "AddTime", now(), "ProblemId", "", "StateSolve", 0, "FeedbackImg", image, "MessageType", 0, "OrderCode", ""));
            return ok(map("Id", String.valueOf(id)));
        }
    }

    /** One page (1-based) of the driver's chat messages, newest page first. */
    private Reply messages(Driver d, int page, int size) {
        List<Object> mine = new ArrayList<>();
        synchronized (messages) {
            for (Map<String, Object> m : messages) {
                if (d.userId.equals(m.get("UserID"))) {
                    mine.add(m);
                }
            }
        }
        int to = Math.max(0, mine.size() - (page - 1) * size);
        return ok(map("FeedBackDetailList", new ArrayList<>(mine.subList(Math.max(0, to - size), to))));
    }

    /** Directed-order settings by phone: DirectedOrderState, Address, AddressLocation, DirectedOrderRange. */
    public final Map<String, Map<String, Object>> directedOrders = new ConcurrentHashMap<>();

    /** Drivers (by phone) offered directed orders: their login carries QuickServiceOrderSwitch 1. */
    public final Set<String> quickServiceDrivers = ConcurrentHashMap.newKeySet();

    /** 3142 turns the driver's directed orders on (1, only once an address is set) or off (0). */
    private Reply setDirectedOrderState(Driver d, int state) {
        Map<String, Object> m = new LinkedHashMap<>(directedOrders.getOrDefault(d.phone, map()));
        if (state != 0 && state != 1 || state == 1 && String.valueOf(m.getOrDefault("Address", "")).isEmpty()) {
            return fail(state == 1 ? "set the address of directed orders first" : "unknown state " + state);
        }
        m.put("DirectedOrderState", state);
        directedOrders.put(d.phone, m);
        return ok(map());
    }

    private static final int DIRECTED_CHANGES_A_DAY = 3;
    /** Each driver's (by phone) changes of the directed-order address: "yyyy-MM-dd,count" of the last day changed. */
    private final Map<String, String> directedChanges = new ConcurrentHashMap<>();

    /** The changes of the directed-order address left to the driver today. */
    private int directedChangesLeft(Driver d) {
        String[] dayCount = directedChanges.getOrDefault(d.phone, ",0").split(",");
        return dayCount[0].equals(now().substring(0, 10)) ? DIRECTED_CHANGES_A_DAY - num(dayCount[1], 0) : DIRECTED_CHANGES_A_DAY;
    }

    /** 3143 keeps the address of the driver's directed orders, its location ("lng,lat") and range (km), as often a day as
     * DIRECTED_CHANGES_A_DAY allows. */
    private Reply setDirectedOrderAddress(Driver d, String address, String location, int range) {
        int left = directedChangesLeft(d);
        if (left <= 0) {
            return fail("the address or range can be changed " + DIRECTED_CHANGES_A_DAY + " times a day");
        }
        directedChanges.put(d.phone, now().substring(0, 10) + "," + (DIRECTED_CHANGES_A_DAY - left + 1));
        Map<String, Object> m = new LinkedHashMap<>(directedOrders.getOrDefault(d.phone, map()));
        m.putAll(map("Address", address, "AddressLocation", location, "DirectedOrderRange", range));
        directedOrders.put(d.phone, m);
        return ok(map());
    }

    private Reply serviceAreas(Driver d) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : d.areas.entrySet()) {
            list.add(map("AreaId", list.size() + 1, "AreaTitle", e.getKey(), "AreaList", e.getValue()));
        }
        return ok(map("AreaList", list));
    }

    private Reply directedOrderConfig(Driver d) {
        Map<String, Object> m = map("IsShowDirectedOrder", 1, "DirectedOrderState", 0, "Address", "", "AddressLocation", "",
                "DirectedOrderRange", RANGES_KM[1], "DayLimitModifyNums", directedChangesLeft(d), "RangeList",
                java.util.Arrays.stream(RANGES_KM).mapToObj(v -> map("Value", v)).toList());
        m.putAll(directedOrders.getOrDefault(d.phone, map()));
        return ok(m);
    }

    private static final String[] GRADE_NAMES = {"Bronze", "Silver", "Gold"};
    private static final int[] GRADE_SCORES = {0, 100, 300};
    private static final int SCORE_PER_ORDER = 10;

    /** The driver's level: each delivered order earns SCORE_PER_ORDER points; one page of the score history. */
    private Reply driverLevel(Driver d, int page, int size) {
        List<Order> done = new ArrayList<>();
        for (Order o : orders.values()) {
            if (d.userId.equals(o.driver) && o.state == 4) {
                done.add(o);
            }
        }
        done.sort((a, b) -> Integer.compare(num(a.orderId, 0), num(b.orderId, 0)));
        int score = done.size() * SCORE_PER_ORDER;
        int grade = 1;
        List<Object> grades = new ArrayList<>();
        for (int i = 0; i < GRADE_SCORES.length; i++) {
            grade = score >= GRADE_SCORES[i] ? i + 1 : grade;
            grades.add(map("Grade", i + 1, "GradeName", GRADE_NAMES[i], "Score", GRADE_SCORES[i], "AvoidRelegation", ""));
        }
        List<Object> details = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(done.size(), page * size); i++) {
            details.add(map("AddTime", now(), "GrdeScore", "+" + SCORE_PER_ORDER, "AfterGrdeScore", String.valueOf((i + 1) * SCORE_PER_ORDER),
                    "Note", "Order F" + done.get(i).orderId + " delivered"));
        }
        return ok(map("Title", "", "HowUpgradePage", "", "SyntheticGradeScore", score, "GrdeDetailList", details, "GrdeList", grades,
                "NowSyntheticGrade", String.valueOf(grade), "TotalFinishNum", String.valueOf(done.size()),
                "TotalFinishMoney", today(d).get("TodayFinishMoney"), "SmallUTips", "", "PromotionTips", "",
                "GloryShareUrl", baseUrl + "download/glory.png"));
    }

    static {
        PATHS.put("/freightapp/location/updateloc", "uu_freight_upload_location");
    }

    /** Keeps the driver's position from the request's headers; a driver at work gets the hall's waiting orders. */
    private Reply uploadLocation(Driver d, Req r) {
        if (Double.isNaN(r.x) || Double.isNaN(r.y)) {
            return fail("no position");
        }
        d.lng = r.x;
        d.lat = r.y;
        d.locatedAt = System.currentTimeMillis();
        List<Object> push = new ArrayList<>();
        if (d.workStates.getOrDefault(1, 0) == 1) {
            for (Order o : orders.values()) {
                if (o.state == 0) {
                    push.add(map("OrderId", o.orderId, "ServiceType", 2));
                }
            }
        }
        return ok(map("OrderList", push, "Lng", d.lng, "Lat", d.lat));
    }

    /** The driver's chat account and the customer's: the named conversation, else the sender of the driver's order clientId. */
    private Reply chatAccount(Driver d, String token, String orderId, String conversationId) {
        String client = conversationId;
        if (client.isEmpty()) {
            Order o = orders.get(orderId);
            if (o == null || !d.userId.equals(o.driver)) {
                return fail("no chat for this order");
            }
            client = "c" + o.senderPhone;
        }
        return ok(map("UserName", "d" + d.userId, "AccessToken", Wire.md5Hex(token + d.userId), "ClientUserName", client));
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

    /** The vendor each driver verifies with, by phone: VerifyType 0 Aliyun (the default), 1 Tencent, 2 Megvii. */
    public final Map<String, Integer> verifyTypes = new ConcurrentHashMap<>();

    /** Verification through the driver's vendor's SDK (3081, and 3114 for a scene): the id the audit is filed under,
     * as that SDK takes it (Aliyun a token object, Tencent the OCR order's fields, Megvii a biz token). */
    private synchronized Reply verifyToken(Driver d) {
        String bizId = "rp" + (++nextId);
        verifyIds.put(d.phone, bizId);
        int type = verifyTypes.getOrDefault(d.phone, 0);
        String sign = Wire.md5Hex(bizId + d.userId);
        Object response = type == 0 ? map("VerifyToken", sign, "BizId", bizId) : Wire.toJson(type == 1
                ? map("OrderNo", bizId, "OpenApiUserId", d.userId, "OpenApiNonce", sign.substring(0, 16), "OpenApiSign", sign)
                : map("BizToken", bizId));
        return ok(map("VerifyType", type, "Source", 1, "VerifyResponse", response));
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

    /** The house-moving orders among the orders (13008 lists those still waiting to be taken). */
    public final java.util.Set<String> houseOrders = ConcurrentHashMap.newKeySet();

    static {
        PATHS.put("/housedriverapp/roborder/queryWaitAcceptOrderList", "13008");
    }

    /** A house-moving order the customer booked for that time (milliseconds). */
    public Order addHouseOrder(String from, String to, double fee, long bookedAt) {
        Order o = addOrder(from, to, fee);
        o.serviceType = HOUSE_SERVICE;
        o.goodsType = "Household goods";
        o.subscribeTime = time(bookedAt);
        houseOrders.add(o.orderId);
        return o;
    }
    /** The chat group of the drivers' team: one a city, 9000 + the city id. */
    private static String teamGroupOf(Driver d) {
        return String.valueOf(9000 + d.cityId);
    }

    /** The service type (ServiceType) of house-moving orders, the business type of their drivers. */
    public static final int HOUSE_SERVICE = 20;

    static {
        PATHS.put("/housedriverapp/receiveorderconfig/query", "house-config");
        PATHS.put("/housedriverapp/receiveorderconfig/editReceiveOrderConfig", "house-config-edit");
        PATHS.put("/housedriverapp/ordertimescard/info", "times-card");
    }

    /** House drivers' grab settings by phone: workDate ("1,2,3"), workTime ("09:00-18:00"), telephoneNotifySwitch (1 on).
     * Orders are taken around the driver's permanent address. */
    public final Map<String, Map<String, Object>> houseConfigs = new ConcurrentHashMap<>();
    /** Visits left on the customer's times card that pays a house order, by order id. */
    public final Map<String, Integer> timesCards = new ConcurrentHashMap<>();
    /** The driver (user id) who goes along on a house order, by order id. */
    public final Map<String, String> followDrivers = new ConcurrentHashMap<>();

    private Map<String, Object> houseConfig(Driver d) {
        Map<String, Object> m = map("workDate", "", "workTime", "", "telephoneNotifySwitch", 0);
        m.putAll(houseConfigs.getOrDefault(d.phone, map()));
        m.put("receiveOrderAddress", placeName(d.permanentAddress));
        return m;
    }

    private Reply editHouseConfig(Driver d, String notify) {
        if (!notify.equals("0") && !notify.equals("1")) {
            return fail("invalid switch " + notify);
        }
        houseConfigs.computeIfAbsent(d.phone, k -> new ConcurrentHashMap<>()).put("telephoneNotifySwitch", num(notify, 0));
        return ok(map());
    }

    private Reply timesCard(Driver d, String orderId) {
        if (visible(d, orderId) == null || !houseOrders.contains(orderId)) {
            return fail("order not found");
        }
        Integer left = timesCards.get(orderId);
        return ok(map("timesCardFlag", left == null ? 0 : 1, "showFlag", left == null ? 0 : 1,
                "remainingTxt", left == null ? "" : left + " visits left on the times card", "referralPage", ""));
    }

    /** 3153 calls the house service api it names; queryFollowOrderDriver answers who goes along on the order
     * ({driverId, name}, or nothing). */
    @SuppressWarnings("unchecked")
    private Reply houseApi(String api, String json) {
        if (!api.endsWith("/follow/order/queryFollowOrderDriver")) {
            return fail("unsupported house api " + api);
        }
        String follower = followDrivers.get(String.valueOf(((Map<String, Object>) Wire.parse(json)).get("orderId")));
        for (Driver f : drivers.values()) {
            if (f.userId.equals(follower)) {
                return ok(map("driverId", f.userId, "name", f.name.isEmpty() ? f.phone : f.name));
            }
        }
        return ok(map());
    }
    /** The slide pages' head: the driver's name and state, orders finished in all, the balance (Money) and the medals (BadgeCount). */
    private Reply slideInfo(Driver d) {
        int finished = 0;
        for (Order o : orders.values()) {
            finished += d.userId.equals(o.driver) && o.state == 4 ? 1 : 0;
        }
        return ok(map("RealName", d.name, "Photo", "", "AccountStateName", d.accountState == 1 ? "Normal" : "Frozen",
                "FinishOrderNum", String.valueOf(finished), "CardNum", d.phone,
                "Money", String.format(java.util.Locale.ROOT, "%.2f", balances.getOrDefault(d.phone, 0) / 100.0), "BadgeCount", String.valueOf(d.medals)));
    }

    /** The side bar: the driver's order lists as one group, today's numbers as the home bar (menuType 10). */
    private Reply sidebar(Driver d) {
        List<Object> lists = new ArrayList<>();
        lists.add(map("id", 1, "title", "Going orders " + goingCount(d), "turnUrl", pageLink("40"), "status", 1));
        lists.add(map("id", 2, "title", "Finished today " + today(d).get("TodayFinishNum"), "turnUrl", pageLink("40"), "status", 1));
        List<Object> items = new ArrayList<>();
        items.add(map("menuTitle", "My orders", "menuType", 1, "menuSwitch", 1, "menuLists", lists));
        items.add(map("menuTitle", "Today", "menuType", 10, "menuSwitch", 1, "menuLists", lists));
        return ok(map("sidebarItems", items, "keFuSwitch", 0));
    }

    static {
        PATHS.put("/driverbaseapp/commondata/netactiontojava", "netactiontojava");
        PATHS.put("/driverbaseapp/feedback/cloudcity", "cloudcity");
        PATHS.put("/freightapp/driver/headImg/query", "3106");
    }

    /** Action codes this server has moved to its Java API (the app then posts them as JSON to their paths). */
    public final List<String> javaActions = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Cities whose drivers are served by the online customer service. */
    public final java.util.Set<String> onlineServiceCities = ConcurrentHashMap.newKeySet();
    /** Means of transport by id, and each driver's (by phone). */
    public final Map<Integer, String> transportTypes = new ConcurrentHashMap<>(Map.of(1, "Electric bike", 2, "Tricycle", 3, "Van"));
    public final Map<String, Integer> driverTransports = new ConcurrentHashMap<>();

    /** Means of transport that the driver proves with a photo (3145 asks for it, 3105 upload type 8 brings it). */
    public final Set<Integer> photoTransports = new java.util.concurrent.CopyOnWriteArraySet<>(List.of(3));

    private Reply transportList() {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, String> e : new java.util.TreeMap<>(transportTypes).entrySet()) {
            l.add(map("TransportID", e.getKey(), "DriverIcon", "", "TransportName", e.getValue(),
                    "TransportDesc", photoTransports.contains(e.getKey()) ? "a photo of it is needed" : "", "TransportTag", ""));
        }
        return ok(map("TransportList", l));
    }

    /** 3145 takes a transport at once, or answers the sample photo and tip of one that wants a photo first. */
    private Reply chooseTransport(Driver d, int id) {
        if (!transportTypes.containsKey(id)) {
            return fail("no such transport");
        }
        if (photoTransports.contains(id)) {
            return ok(map("Tips", "Take a photo of your " + transportTypes.get(id),
                    "SimplePhoto", baseUrl + "download/transport-" + id + ".jpg"));
        }
        driverTransports.put(d.phone, id);
        return ok(map("Tips", "", "SimplePhoto", ""));
    }

    /** The driver's means of transport (3146): id -1 and no name while none is chosen. */
    private Reply transportOf(Driver d) {
        int id = driverTransports.getOrDefault(d.phone, -1);
        return ok(map("TransportID", id, "TransportName", transportTypes.getOrDefault(id, "")));
    }

    /** Health cards by phone: CertificateNum, Company, ExpireTime, Url (list), AuditState (0 waiting, -1 failed,
     * 1 passed) and Reason. */
    public final Map<String, Map<String, Object>> healthCards = new ConcurrentHashMap<>();

    /** The personal info row of the health card: State -3 while none was submitted, else its audit state. */
    private Map<String, Object> healthRow(Driver d) {
        Map<String, Object> card = healthCards.get(d.phone);
        return map("Type", "3", "Title", "Health card", "State", String.valueOf(card == null ? -3 : card.get("AuditState")),
                "Url", "", "Text", "");
    }

    /** The audit of a submitted photo (3106); type 1 is the avatar, 2 the health card. */
    private Reply auditResult(Driver d, String type) {
        Map<String, Object> card = ("1".equals(type) ? avatarAudits : healthCards).get(d.phone);
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("unsupported audit type " + type);
        }
        return card == null ? fail("nothing submitted for audit") : ok(map("AuditState", card.get("AuditState"),
                "Reason", card.getOrDefault("Reason", ""), "Url", card.getOrDefault("Url", new ArrayList<>())));
    }

    /** The route plan (3102) from the driver's place over his going orders: each one's pickup (until loaded), then its drop-off. */
    private Reply pathPlan(Driver d) {
        List<Order> going = new ArrayList<>();
        for (Order o : orders.values()) {
            if (d.userId.equals(o.driver) && o.state > 0 && o.state < 4) going.add(o);
        }
        going.sort((a, b) -> Integer.compare(num(a.orderId, 0), num(b.orderId, 0)));
        List<Object> list = new ArrayList<>();
        List<Object> nodes = new ArrayList<>();
        nodes.add(map("OrderID", "", "NodeType", "driver", "Lng", String.valueOf(d.lng), "Lat", String.valueOf(d.lat)));
        for (Order o : going) {
            Map<String, Object> body = orderBody(o);
            body.put("State", freightCode(o));
            if (o.serviceType == 0) body.put("ServiceType", 10);
            body.put("ExpectedFinishTime", time(o.dueAt));
            list.add(body);
            if (o.state < 3) nodes.add(node(o.orderId, "order-start", o.fromAt));
            nodes.add(node(o.orderId, "order-end", o.toAt));
        }
        return ok(map("OrderList", list, "OrderPlanPathList", nodes));
    }

    private static Map<String, Object> node(String orderId, String type, double[] at) {
        return map("OrderID", orderId, "NodeType", type, "Lng", at == null ? "" : String.valueOf(at[0]), "Lat", at == null ? "" : String.valueOf(at[1]));
    }

    /** Drivers (by user id) who must confirm their work settings before going to work (3155 confirms). */
    public final java.util.Set<String> workSetDue = ConcurrentHashMap.newKeySet();
    /** Stop-work tips (3051), none by default: StopWorkingImage, StopWorkingNote, OpenGoHomeState, OpenGoHomeText, HavePermanentAddress, PermanentAddressUrl. */
    public final Map<String, Object> stopWorkTips = new ConcurrentHashMap<>();
    /** Drivers (by user id) kept off work until they appeal, and the time (yyyy-MM-dd HH:mm:ss) the appeal closes. */
    public final Map<String, String> appealUntil = new ConcurrentHashMap<>();
    static {
        PATHS.put("/driverbaseapp/transport/photoConfirm", "3155");
    }

    /** Appeals opened (3126): appeal log id -> user id. */
    public final Map<String, String> appeals = new ConcurrentHashMap<>();

    /** The step a normal driver must take before going to work: an appeal, then the work settings, else none. */
    private Reply workStepDue(Driver d) {
        String until = appealUntil.get(d.userId);
        if (until != null) {
            return new Reply(-30901004, "appeal first", map("Title", "Appeal", "Content", "appeal before " + until,
                    "BtnTxt", "Appeal", "Url", "##gotoStartWorkAppeal?sceneType=1&timeLimit=" + until.replace(" ", "%20")));
        }
        if (workSetDue.contains(d.userId)) {
            return new Reply(-30901004, "confirm work settings", map("Title", "Work settings",
                    "Content", "confirm your work settings", "BtnTxt", "Settings", "Url", "##gotoWorkSet"));
        }
        return ok(map());
    }

    /** The driver confirms the work settings: nothing more to check (ComfirmState 0), and the step is done. */
    private Reply confirmWorkSetting(Driver d) {
        workSetDue.remove(d.userId);
        return ok(map("ComfirmState", 0, "Tips", "", "SimplePhoto", ""));
    }

    /** Opens an appeal of the scene (1 going to work) for a driver kept off work: its log id and the rule. */
    private Reply appealInfo(Driver d, String scene) {
        String until = appealUntil.get(d.userId);
        if (!"1".equals(scene) || until == null) {
            return fail("no appeal open");
        }
        String id;
        synchronized (this) {
            id = String.valueOf(++nextId);
        }
        appeals.put(id, d.userId);
        return ok(map("AppealLogId", id, "Photo", "", "AppealNote", "Appeal before " + until + " with a photo of yourself"));
    }

    /** Appeal photos (3105 upload type 4) kept on their appeal: appeal log id -> photo URLs. */
    public final Map<String, List<String>> appealPhotos = new ConcurrentHashMap<>();

    /** Keeps the photo on the driver's own appeal while it is open: the driver is still kept off work, before the deadline. */
    private Reply appealPhoto(Driver d, String appealId, List<String> urls) {
        String until = appealUntil.get(d.userId);
        if (!d.userId.equals(appeals.get(appealId)) || until == null || until.compareTo(now()) < 0) {
            return fail("the appeal is closed");
        }
        appealPhotos.put(appealId, urls);
        return ok(map());
    }

    static {
        PATHS.put("/freightapp/file/upload/token", "upload-token");
        PATHS.put("/freightapp/file/url/save", "uu_freight_attachment_upload");
    }

    /** Where the app sends a file (multipart: the upload token and one "file" part). */
    public static final String UPLOAD_PATH = "/file/upload-single";
    /** Upload tokens handed out -> the scene they were asked for; stored files by URL; file URLs saved on orders,
     * order id -> "aboutType|url" in the order they came. */
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, List<String>> orderFiles = new ConcurrentHashMap<>();

    private synchronized Reply uploadToken(Driver d, String scene) {
        String token = Wire.md5Hex(d.userId + scene + (++nextId));
        uploadTokens.put(token, scene);
        return ok(map("token", token, "expiresIn", 3600, "exts", "jpg,jpeg,png", "limitCount", 9, "limitSize", 10 << 20,
                "host", baseUrl.replaceAll("/$", ""), "hostPath", UPLOAD_PATH));
    }

    /** A file the app uploaded, by its path on this server ("/files/..."; null if none is stored there). */
    public byte[] uploaded(String path) {
        return files.get(baseUrl + path.substring(1));
    }

    private synchronized Reply storeFile(String token, String name, byte[] bytes) {
        if (!uploadTokens.containsKey(token) || bytes == null || bytes.length == 0) {
            return fail(bytes == null || bytes.length == 0 ? "empty file" : "bad upload token");
        }
        String url = baseUrl + "files/" + uploadTokens.get(token) + "/" + (++nextId) + "-" + name;
        files.put(url, bytes);
        List<Object> info = new ArrayList<>();
        info.add(map("token", token, "filename", name, "status", 1, "url", url));
        return ok(map("fileInfoList", info));
    }

    /** Keeps the stored files' URLs ("a|b") on the driver's own going order. */
    private Reply saveFileUrls(Driver d, String orderId, String urls, String aboutType) {
        if (ownGoing(d, orderId) == null || urls.isEmpty()) {
            return fail("no files for this order");
        }
        List<String> saved = new ArrayList<>();
        for (String url : urls.split("\\|")) {
            if (!files.containsKey(url)) {
                return fail("unknown file " + url);
            }
            saved.add(aboutType + "|" + url);
        }
        orderFiles.computeIfAbsent(orderId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).addAll(saved);
        return ok(map("orderId", orderId, "count", saved.size()));
    }

    /** Reasons a driver may pick by page type: 13 reporting an order, 15 saying an answer did not help. */
    public final Map<Integer, List<String>> problemReasons = new ConcurrentHashMap<>(Map.of(
            13, List.of("The sender asked to pay outside the platform", "The goods are not allowed"),
            15, List.of("The answer did not fit my problem", "The steps did not work")));
    /** Orders reported by drivers: order id -> "userId|reason". */
    public final Map<String, String> reports = new ConcurrentHashMap<>();

    private Reply problems(int type) {
        List<Object> list = new ArrayList<>();
        List<String> reasons = problemReasons.getOrDefault(type, List.of());
        for (int i = 0; i < reasons.size(); i++) {
            list.add(map("id", i + 1, "Problem", reasons.get(i)));
        }
        return ok(map("Problemlist", list));
    }

    private Reply reportOrder(Driver d, String orderId, String reason) {
        if (!orders.containsKey(orderId) || reason.trim().isEmpty()) {
            return fail(reason.trim().isEmpty() ? "reason required" : "order not found");
        }
        reports.put(orderId, d.userId + "|" + reason);
        return ok(map());
    }

    static {
        PATHS.put("/deliverorderapp/transferorder/loadingpage", "3130");
        PATHS.put("/deliverorderapp/transferorder/paymoney", "3131");
    }

    /** Ways to hand an order on whose fee the driver pays from the balance (face to face), and the fees offered. */
    public final Set<Integer> paidTransferTypes = Set.of(1);
    public final List<String> transferFeeList = List.of("3.00", "5.00", "10.00");

    private Reply transferFees(int type) {
        return paidTransferTypes.contains(type) ? ok(map("PayMoneyList", transferFeeList)) : fail("this transfer is free");
    }

    /** Reasons a driver may give for handing an order on, by TransferReasonType (1 asks for the driver's own words). */
    public final Map<Integer, String> transferReasons = new ConcurrentHashMap<>(Map.of(1, "Other reason", 2, "Vehicle broke down"));

    /** The reasons and the ways to hand an order on (0 to the platform, 1 face to face), with whether it is paid. */
    private Reply transferOptions() {
        List<Object> reasons = new ArrayList<>();
        for (Map.Entry<Integer, String> e : new java.util.TreeMap<>(transferReasons).entrySet()) {
            reasons.add(map("TransferReasonType", e.getKey(), "TransferReason", e.getValue()));
        }
        return ok(map("ReasonList", reasons, "TransferTypeList",
                List.of(map("TransferType", 0, "NeedPayMoney", paidTransferTypes.contains(0) ? 1 : 0),
                        map("TransferType", 1, "NeedPayMoney", paidTransferTypes.contains(1) ? 1 : 0))));
    }

    /** A certificate with its uploaded photos (3105; upload type 1 is the health card, kept under audit (state 0); type 4
     * the start-work appeal's photo; type 8 the photo of the transport the driver chose, which then is his). */
    @SuppressWarnings("unchecked")
    private Reply submitCertificate(Driver d, String type, String json) {
        Map<String, Object> card = (Map<String, Object>) Wire.parse(json);
        List<String> urls = (List<String>) card.getOrDefault("urls", new ArrayList<>());
        if ("4".equals(type) && !urls.isEmpty() && files.keySet().containsAll(urls)) {
            return appealPhoto(d, String.valueOf(card.get("AppealLogId")), urls);
        }
        if ("7".equals(type) && files.keySet().containsAll(urls)) {
            return payGoods(d, String.valueOf(card.get("OrderId")), String.valueOf(card.get("RealPayGoodsMoney")), urls);
        }
        if (!"1".equals(type) && !"8".equals(type) || urls.isEmpty() || !files.keySet().containsAll(urls)) {
            return fail(!"1".equals(type) && !"8".equals(type) ? "unsupported upload type " + type : "no uploaded photo");
        }
        if ("8".equals(type)) {
            int id = num(String.valueOf(card.get("TransportId")), -1);
            if (!photoTransports.contains(id)) {
                return fail("no photo needed for this transport");
            }
            driverTransports.put(d.phone, id);
            return ok(map());
        }
        healthCards.put(d.phone, new java.util.HashMap<>(map("CertificateNum", card.get("CertificateNum"), "Company",
                card.get("Company"), "ExpireTime", card.get("ExpireTime"), "Url", urls, "AuditState", 0, "Reason", "")));
        return ok(map());
    }

    /** What the driver of a buying order (SendType 1 or 5) may pay for its goods, in yuan. */
    public double goodsMoneyMin = 1, goodsMoneyMax = 2000;

    private Order buying(Driver d, String orderId) {
        Order o = ownGoing(d, orderId);
        return o != null && (o.sendType == 1 || o.sendType == 5) ? o : null;
    }

    /** The goods' money the driver of a buying order confirms at pickup (3134). */
    private Reply goodsMoneyLimit(Driver d, String orderId) {
        return buying(d, orderId) == null ? fail("no goods to pay for on this order")
                : ok(map("MinGoodsMoney", goodsMoneyMin, "MaxGoodsMoney", goodsMoneyMax, "ShowConfirmGoodsMoney", 1));
    }

    /** The driver of a buying order, at its pickup, sends three photos of the goods and the money paid for them (the
     * app then picks the order up with 3007). */
    private Reply payGoods(Driver d, String orderId, String money, List<String> urls) {
        Order o = buying(d, orderId);
        if (o == null || o.state != 2) {
            return fail("no goods to pay for on this order");
        }
        double paid;
        try {
            paid = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return fail("invalid amount");
        }
        if (urls.size() < 3 || paid < goodsMoneyMin || paid > goodsMoneyMax) {
            return fail(urls.size() < 3 ? "three photos of the goods are needed" : "goods money out of range");
        }
        o.goodsMoney = paid;
        return ok(map());
    }

    static {
        PATHS.put("/driverbaseapp/driver/vision/activity/note", "activity-note");
        PATHS.put("/driverbaseapp/driver/dispatch/cityConfig", "dispatch-config");
    }

    /** The activity notice of a city (none by default), and the cities where the dispatcher works (none by default). */
    public final Map<String, String> activityNotes = new ConcurrentHashMap<>();
    public final java.util.Set<String> dispatchCities = ConcurrentHashMap.newKeySet();

    /** A change to an order that its driver answers: button 20 asks a party (position 1 sender, 2 receiver) by code eventCode. */
    public static final class Change {
        public final int buttonType;
        public final String text;
        public final int position;
        public final int eventCode;

        public Change(int buttonType, String text, int position, int eventCode) {
            this.buttonType = buttonType;
            this.text = text;
            this.position = position;
            this.eventCode = eventCode;
        }
    }

    /** Pending changes by order id; answered ones move to changeAnswers (order id -> the driver's operation code). */
    public final Map<String, Change> changes = new ConcurrentHashMap<>();
    public final Map<String, Integer> changeAnswers = new ConcurrentHashMap<>();

    /** The driver answers the order's pending change with its code and gets the asked party's phone. */
    private synchronized Reply answerChange(Driver d, String orderId, String position, String operation) {
        Order o = orders.get(orderId);
        Change c = changes.get(orderId);
        if (o == null || !d.userId.equals(o.driver) || c == null || !String.valueOf(c.position).equals(position)
                || !String.valueOf(c.eventCode).equals(operation)) {
            return fail("no such change to answer");
        }
        changes.remove(orderId);
        changeAnswers.put(orderId, c.eventCode);
        return ok(map("Phone", c.position == 1 ? o.senderPhone : o.receiverPhone));
    }

    static {
        PATHS.put("/deliverorderapp/changeaddress/order/cancel", "change-cancel");
    }

    /** The driver cancels an order whose pending change (button 10) allows it: the order goes back to the hall. */
    private synchronized Reply cancelChanged(Driver d, String orderId) {
        Change c = changes.get(orderId);
        if (c == null || c.buttonType != 10) {
            return fail("no change allows cancelling this order");
        }
        Reply r = updateState(d, orderId, -1);
        if (r.state == 1) {
            changes.remove(orderId);
        }
        return r;
    }

    static {
        PATHS.put("/freightapp/driver/headImg/check", "3042");
        PATHS.put("/freightapp/driver/headImg/fileUp", "3085");
    }

    /** Avatars by phone: the URL of the uploaded photo a driver gave (with a reason) as his new avatar; and its audit,
     * as a health card's (AuditState 0 waiting, -1 failed, 1 passed; Reason; Url list). */
    public final Map<String, String> avatars = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> avatarAudits = new ConcurrentHashMap<>();

    private Reply submitAvatar(Driver d, String url, String reason) {
        if (!files.containsKey(url) || reason.trim().isEmpty()) {
            return fail(reason.trim().isEmpty() ? "reason required" : "no uploaded photo");
        }
        avatars.put(d.phone, url);
        avatarAudits.put(d.phone, new java.util.HashMap<>(map("AuditState", 0, "Reason", "", "Url", List.of(url))));
        return ok(map());
    }

    /** Leaves a driver may take per month, and the leaves taken: {Phone, StartTime, EndTime, Note, Month}. */
    public int leavesPerMonth = 3;
    public final List<Map<String, Object>> leaves = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** actionType 1 applies for a leave, 2 ends the driver's running leaves now, 3 asks how many leaves remain this month. */
    private Reply leave(Driver d, int type, String start, String end, String note) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        long taken = leaves.stream().filter(l -> d.phone.equals(l.get("Phone")) && month.equals(l.get("Month"))).count();
        int remaining = (int) Math.max(0, leavesPerMonth - taken);
        if (type == 2) {
            String now = now();
            leaves.stream().filter(l -> d.phone.equals(l.get("Phone")) && l.get("EndTime").toString().compareTo(now) > 0)
                    .forEach(l -> l.put("EndTime", now));
            return ok(map("RemainingLeaveNum", remaining));
        }
        if (type != 1) {
            return ok(map("RemainingLeaveNum", remaining));
        }
        if (remaining == 0 || start.isEmpty() || end.compareTo(start) <= 0 || note.trim().isEmpty()) {
            return fail(remaining == 0 ? "no leaves left this month" : "start, later end and reason required");
        }
        leaves.add(map("Phone", d.phone, "StartTime", start, "EndTime", end, "Note", note, "Month", month));
        return ok(map("RemainingLeaveNum", remaining - 1));
    }

    /** ID card numbers by phone: the driver proves himself with his name, ID card and login password. */
    public final Map<String, String> idCards = new ConcurrentHashMap<>();

    private Reply verifyUser(Driver d, String name, String idCard, String password) {
        if (!name.trim().equals(d.name.trim()) || !idCard.equalsIgnoreCase(idCards.getOrDefault(d.phone, ""))
                || !d.password.equals(password)) {
            return fail("the name, ID card or password is wrong");
        }
        return ok(map());
    }

    /** The driver moves his account to a new phone proved by the SMS code sent to it. */
    private synchronized Reply changePhone(Driver d, String phone, String code) {
        if (drivers.containsKey(phone)) {
            return fail("the phone number is taken");
        }
        if (code.isEmpty() || !smsCodes.remove(phone, code)) {
            return fail("wrong verification code");
        }
        drivers.remove(d.phone);
        sessions.replaceAll((t, p) -> p.equals(d.phone) ? phone : p);
        d.phone = phone;
        drivers.put(phone, d);
        return ok(map());
    }

    /** Answers of the common problems by ID, and the drivers' votes on them ("userId|problemId" -> 1 useless, 2 useful). */
    public final Map<Integer, String> problemAnswers = new ConcurrentHashMap<>(Map.of(
            3, "Fees reach the balance within 24 hours of finishing; write to us with the order if it is later."));
    public final Map<String, Integer> problemVotes = new ConcurrentHashMap<>();

    private Reply problemDetail(Driver d, String id) {
        Map<String, Object> problem = null;
        List<Object> related = new ArrayList<>();
        synchronized (problems) {
            for (Map<String, Object> p : problems) {
                if (String.valueOf(p.get("ID")).equals(id)) {
                    problem = p;
                } else if (String.valueOf(p.get("ParentID")).equals(id)) {
                    related.add(p);
                }
            }
        }
        if (problem == null) {
            return fail("no such problem");
        }
        return ok(map("ProblemName", problem.get("Problem"), "ProblemDetail", problemAnswers.getOrDefault(problem.get("ID"), ""),
                "RelationProblemList", related, "IsSolve", problemVotes.getOrDefault(d.userId + "|" + id, 0)));
    }

    private Reply solveProblem(Driver d, String id, int solve) {
        if (solve != 1 && solve != 2) {
            return fail("unknown answer");
        }
        if (problemVotes.putIfAbsent(d.userId + "|" + id, solve) != null) {
            return fail("already answered");
        }
        return ok(map());
    }

    static {
        PATHS.put("/driverbaseapp/im/sendredpacket", "11001");
        PATHS.put("/driverbaseapp/im/getredpacketlucklist", "11004");
        PATHS.put("/driverbaseapp/im/setallowspeak", "11005");
        PATHS.put("/driverbaseapp/driver/group/info", "3033");
    }

    /** Drivers' account balances by phone (fen), which red packets paid from the balance draw on. */
    public final Map<String, Integer> balances = new ConcurrentHashMap<>();
    /** Sent red packets by id: sender, password, note, pay type; and who grabbed what from each. */
    public final Map<String, Map<String, Object>> redPacketInfo = new ConcurrentHashMap<>();
    public final Map<String, List<Object>> redPacketGrabs = new ConcurrentHashMap<>();
    /** Team members (user ids) who may mute others, and those muted in the team group. */
    public final Set<String> teamAdmins = ConcurrentHashMap.newKeySet();
    public final Set<String> muted = ConcurrentHashMap.newKeySet();
    /** The ways a red packet may be paid (0 balance, 1 Alipay, 2 WeChat). */
    public volatile String redPacketPayTypes = "0,1,2";

    {
        sysConfig.put("DriverRedPacketMaxNum", 20);
    }

    private Map<String, Object> teamConfig(Driver d) {
        return map("IsNotSpeakPermissions", teamAdmins.contains(d.userId) ? 1 : 0, "IMRedPacketPayType", redPacketPayTypes);
    }

    /** A packet paid from the balance (pay type 1, with the payment password) is split at once into its shares;
     * one paid by Alipay (3) or WeChat (4) waits for that payment. */
    private synchronized Reply sendRedPacket(Driver d, Req r) {
        int fen;
        try {
            fen = (int) Math.round(Double.parseDouble(r.arg(1, "money")) * 100);
        } catch (NumberFormatException e) {
            return fail("invalid amount");
        }
        int count = num(r.arg(2, "number"), 0);
        int payType = num(r.arg(8, "packetPayType"), 0);
        if (count < 1 || fen < count) {
            return fail("each share needs at least 0.01");
        }
        if (payType == 1) {
            String pw = payPasswords.get(d.phone);
            if (pw == null) {
                return fail("set a payment password first");
            }
            if (!pw.equals(r.arg(7, "payPassword"))) {
                return fail("wrong payment password");
            }
            int balance = balances.getOrDefault(d.phone, 0);
            if (balance < fen) {
                return fail("balance too low");
            }
            balances.put(d.phone, balance - fen);
        } else if (payType != 3 && payType != 4) {
            return fail("unsupported pay type " + payType);
        }
        String id = String.valueOf(++nextId);
        redPacketInfo.put(id, map("SendUserName", d.name.isEmpty() ? d.phone : d.name, "SendUserPhoto", avatars.getOrDefault(d.phone, ""), "RedPacketName", r.arg(4, "password"),
                "Note", r.arg(5, "title"), "PacketPayType", payType, "Money", fen / 100.0));
        if (payType == 1) {
            List<Integer> shares = new ArrayList<>();
            for (int left = fen, i = count; i > 0; i--) {
                int s = i == 1 ? left : 1 + RANDOM.nextInt(Math.max(1, Math.min(left - (i - 1), 2 * left / i)));
                shares.add(s);
                left -= s;
            }
            redPackets.put(id, shares);
        }
        return ok(map("PacketID", id, "PacketCode", Wire.md5Hex(id + d.userId).substring(0, 8), "TOrder", payType == 1 ? "" : "T" + id,
                "RedPacketUrl", payType == 3 ? baseUrl + "pay/alipay?order=T" + id : "", "WzfPara", payType == 4 ? "T" + id : ""));
    }

    /** A packet's record: the driver's take from it and one page (1-based) of its grab log. */
    private Reply redPacketLuck(Driver d, String packetId, int page, int size) {
        Map<String, Object> info = redPacketInfo.get(packetId);
        List<Integer> left = redPackets.get(packetId);
        if (info == null && left == null) {
            return fail("red packet not found");
        }
        List<Object> grabs = new ArrayList<>(redPacketGrabs.getOrDefault(packetId, List.of()));
        Map<?, ?> mine = grabOf(d, packetId);
        Map<String, Object> body = map("MyGrabMoney", mine == null ? 0.0 : mine.get("GrabMoney"), "SendUserPhoto", "", "RedPacketState", left == null || left.isEmpty() ? 2 : 1,
                "GrabLog", pageOf(grabs, page, size));
        body.putAll(info == null ? map("SendUserName", "", "RedPacketName", "", "Note", "", "PacketPayType", 1) : info);
        return ok(body);
    }

    /** A packet as the driver who opens it sees it: shares left (RedPacketState 1) or none (2), whether he has
     * grabbed one (IsRob), and its sender's name and head. */
    private Reply redPacketStatus(Driver d, String packetId) {
        Map<String, Object> info = redPacketInfo.get(packetId);
        if (info == null) {
            return fail("red packet not found");
        }
        List<Integer> left = redPackets.get(packetId);
        Map<String, Object> body = map("RedPacketState", left == null || left.isEmpty() ? 2 : 1, "IsRob", grabOf(d, packetId) != null ? 1 : 0,
                "StateMsg", left == null || left.isEmpty() ? "All shares are taken" : "");
        body.putAll(info);
        return ok(body);
    }

    /** The driver's grab from the packet (one a driver), or null. */
    private Map<?, ?> grabOf(Driver d, String packetId) {
        for (Object g : redPacketGrabs.getOrDefault(packetId, List.of())) {
            if (d.userId.equals(((Map<?, ?>) g).get("UserId"))) {
                return (Map<?, ?>) g;
            }
        }
        return null;
    }

    /** The chat groups a chat user ("d" + user id) is in: his team's, as 3033 lists its members. */
    public List<String> chatGroupsOf(String chatUser) {
        for (Driver m : drivers.values()) {
            if (chatUser.equals("d" + m.userId)) {
                return List.of(teamGroupOf(m));
            }
        }
        return List.of();
    }

    private Reply teamGroup(String groupId) {
        List<Object> members = new ArrayList<>();
        for (Driver m : drivers.values()) {
            if (!teamGroupOf(m).equals(groupId)) {
                continue;
            }
            members.add(map("DriverID", m.userId, "DriverName", m.name.isEmpty() ? m.phone : m.name, "DriverPhoto", "",
                    "IsAllowSpeak", muted.contains(m.userId) ? 0 : 1, "HXUsername", "d" + m.userId, "JobNumber", m.userId));
        }
        return members.isEmpty() ? fail("no such group") : ok(map("GroupName", "Team " + groupId, "GroupMembers", members));
    }

    /** The team's action page (GET /page/team?t=TOKEN&action=ACTION[&VSCode=ID]) that a member's head opens: the action
     * (TeamMemberDetail, the driver's own; TeamMemberPKDetail, a team mate's by VSCode) and the member it shows. */
    public String teamPage(String token, String action, String memberId) {
        Driver d = driverOf(token);
        String id = d == null ? null : "TeamMemberDetail".equals(action) ? d.userId : memberId;
        Driver m = null;
        for (Driver o : drivers.values()) {
            if (o.userId.equals(id) && teamGroupOf(o).equals(teamGroupOf(d))) {
                m = o;
            }
        }
        String title = "TeamMemberDetail".equals(action) || "TeamMemberPKDetail".equals(action) ? action : "Not found";
        String text = d == null ? "Sign in first" : m == null ? "No such team member" : (m.name.isEmpty() ? m.phone : m.name) + " " + m.userId;
        return html(title, text);
    }

    private Reply setAllowSpeak(Driver d, String userId, int allow) {
        if (!teamAdmins.contains(d.userId)) {
            return fail("no permission to mute");
        }
        if (allow != 0 && allow != 1) {
            return fail("invalid speak state");
        }
        if (allow == 0) {
            muted.add(userId);
        } else {
            muted.remove(userId);
        }
        return ok(map());
    }

    /** The photo URLs a driver saved (3084), by upload action (registration: 5001 avatar, 5002 hand-held ID, 5003 ID front, 5004 back). */
    public final Map<String, Map<String, String>> infoPhotos = new ConcurrentHashMap<>();
    /** The completed registration info under review, by phone. */
    public final Map<String, Map<String, Object>> infoReviews = new ConcurrentHashMap<>();

    static {
        PATHS.put("/driverauthverifyapp/verify/verify", "3010");
    }

    private Reply keepInfoPhoto(Driver d, String slot, String url) {
        if (!files.containsKey(url)) {
            return fail("no uploaded photo");
        }
        infoPhotos.computeIfAbsent(d.phone, k -> new ConcurrentHashMap<>()).put(slot, url);
        return ok(map());
    }

    /** The driver's info as the complete-info page reads it (3087): the name, and the ID number and sex under review. */
    private Map<String, Object> completeInfoBody(Driver d) {
        Map<String, Object> review = infoReviews.getOrDefault(d.phone, map());
        Map<String, Object> m = driverBody(d);
        m.putAll(map("DriverName", d.name, "CertificateNumber", review.getOrDefault("idCode", idCards.getOrDefault(d.phone, "")),
                "Sex", review.getOrDefault("sex", "")));
        return m;
    }

    /** The registration info (3010): name, ID number and contact given, and each photo one this driver uploaded. */
    private Reply completeInfo(Driver d, Req r) {
        Map<String, String> photos = infoPhotos.getOrDefault(d.phone, new LinkedHashMap<>());
        String[] keys = {"userFace", "handHeIDPhoto", "idFrontPhoto", "idBakPhoto"};
        int[] index = {2, 5, 3, 4};
        Map<String, Object> info = map("realName", r.arg(0, "realName"), "idCode", r.arg(1, "idCode"),
                "secondContact", r.arg(6, "secondContact"), "address", r.arg(7, "address"), "sex", r.arg(9, "sex"));
        for (int i = 0; i < keys.length; i++) {
            String url = r.arg(index[i], keys[i]);
            if (!photos.containsValue(url)) {
                return fail("photo missing: " + keys[i]);
            }
            info.put(keys[i], url);
        }
        if (r.arg(0, "realName").trim().isEmpty() || r.arg(1, "idCode").isEmpty() || r.arg(6, "secondContact").isEmpty()) {
            return fail("incomplete information");
        }
        d.name = r.arg(0, "realName").trim();
        infoReviews.put(d.phone, info);
        return ok(map());
    }
}
