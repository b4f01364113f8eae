// Stand-in for the app's backend (service.app.example/api): its state and the work behind each call.
package com.raldevel.luckids.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Users, kids, coupons, groups and trades, all held in memory. Each public method is one endpoint
 * and returns the "data" of the answer; a {@link Fail} carries any other status.
 */
final class Store {
    static final int OK = 1000;
    static final int NOT_LOGGED_IN = 2001;
    static final int BAD_INPUT = 4001;
    static final int NOT_FOUND = 4004;
    static final int WRONG_STATE = 4009;
    /** LoginActivity, PhoneLoginActivity and ParentAddActivity accept exactly 6 characters. */
    static final int SMS_CODE_LENGTH = 6;
    static final int MAX_KIDS = 3;
    private static final long SMS_TTL_SECONDS = 300;
    private static final long UPLOAD_TOKEN_TTL_SECONDS = 3600;

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter TRADE_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter CN_DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** A non-1000 answer: status and message go to the client as they are. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private enum TradeState { UNPAID, PAID, CANCELLED, REFUNDING }

    private static final class User {
        String userNo;
        String mobile;
        String nick;
        String photo;
        String openId;
        String unionId;
        String linkmanTel;
        final List<Kid> kids = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
    }

    private static final class Kid {
        String kidsNo;
        String name;
        LocalDate birthday;
        String idNumber;
        int sex;
        int type;
    }

    private static final class Coupon {
        String id;
        String name;
        BigDecimal threshold;
        BigDecimal reduction;
        LocalDate validFrom;
        LocalDate validUntil;
        String usedBy;
    }

    private static final class Sms {
        String code;
        LocalDateTime expires;
    }

    private static final class Group {
        String groupNo;
        Catalog.Product product;
        Catalog.Sku sku;
        String sponsorName;
        String sponsorUserNo;
        String location;
        String alias;
        String teachLocation;
        LocalDateTime start;
        List<String> seedMembers = new ArrayList<>();
        int joinJurisdiction;
    }

    private static final class Trade {
        String tradeNo;
        String userNo;
        Catalog.Product product;
        Catalog.Sku sku;
        String groupNo;
        String kidsNo;
        String kidName;
        String linkmanName;
        String linkmanTel;
        String remarks;
        String leisure;
        String insuredType;
        String couponId;
        String couponName;
        BigDecimal totalAmount;
        BigDecimal payAmount;
        int payChannel;
        int orderChannel;
        int type;
        LocalDateTime createdAt;
        TradeState state = TradeState.UNPAID;
        String prepayId;
        LocalDateTime paidAt;
        String refundNo;
        String refundRemarks;
        final List<String> notifies = new ArrayList<>();
    }

    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    /**
     * The WeChat Pay signing key is drawn at random on each run, while WeChat Pay signs with the
     * merchant's API key, so any sign made here matches only within this process and would not
     * pass WeChat's own check.
     */
    private final String paySignKey = hex(16);
    /**
     * The upload secret is drawn at random on each run, while Qiniu signs upload tokens with the
     * account's SecretKey. Tokens issued here carry the configured access key, but Qiniu itself
     * would reject their signature.
     */
    private final byte[] uploadSecret = hex(20).getBytes(StandardCharsets.UTF_8);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> createKeys = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int userSeq;
    private int kidSeq;
    private int couponSeq;
    private int tradeSeq;
    private int groupSeq;

    Store(Catalog catalog) {
        this.catalog = catalog;
        LocalDate today = LocalDate.now();
        for (Catalog.GroupSeed seed : catalog.groups) {
            Group g = new Group();
            g.groupNo = seed.groupNo;
            g.product = catalog.product(seed.itemNo);
            g.sku = g.product.sku(seed.skuNo);
            g.sponsorName = seed.sponsor;
            g.location = seed.location;
            g.alias = seed.teachLocationAlias;
            g.teachLocation = seed.teachLocation;
            g.start = LocalDateTime.of(today.plusDays(seed.startInDays), LocalTime.parse(seed.startClock));
            g.seedMembers.addAll(seed.members);
            g.joinJurisdiction = seed.joinJurisdiction;
            groups.put(g.groupNo, g);
        }
    }

    // ---------------------------------------------------------------- login and user

    synchronized String sendVerifyCode(JsonObject body) {
        String mobile = mobile(str(body, "mobile"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SMS_CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        Sms sms = new Sms();
        sms.code = code.toString();
        sms.expires = LocalDateTime.now().plusSeconds(SMS_TTL_SECONDS);
        smsCodes.put(mobile, sms);
        lastCodes.put(mobile, sms.code);
        // No SMS is sent, although a real verify-code service delivers the code by text message.
        // Here the code is only printed to standard output and kept in lastCodes for lastSmsCode,
        // while useCode checks the entry in smsCodes.
        System.out.println("backend-stub sms mobile=" + mobile + " code=" + sms.code);
        return "验证码已发送";
    }

    synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized Map<String, Object> mobileLogin(JsonObject body) {
        String mobile = mobile(str(body, "mobile"));
        useCode(mobile, str(body, "code"));
        User user = userByMobile(mobile);
        if (user == null) {
            user = newUser();
            user.mobile = mobile;
            user.nick = "用户" + mobile.substring(mobile.length() - 4);
        }
        return login(user);
    }

    synchronized Map<String, Object> thirdLogin(JsonObject body) {
        String openId = str(body, "openId");
        String unionId = str(body, "unionId");
        if (empty(openId) && empty(unionId)) {
            throw new Fail(BAD_INPUT, "缺少微信授权信息");
        }
        User user = userByWeChat(openId, unionId);
        if (user == null) {
            // Unknown WeChat account: a user without a mobile; the app then asks to bind one.
            user = newUser();
            user.openId = openId;
            user.unionId = unionId;
            user.nick = empty(str(body, "nickName")) ? "微信用户" : str(body, "nickName");
            user.photo = str(body, "avatar");
        }
        return login(user);
    }

    synchronized Map<String, Object> bindPhone(JsonObject body, String token) {
        String mobile = mobile(str(body, "mobile"));
        String openId = str(body, "openId");
        String unionId = str(body, "unionId");
        User wx = empty(openId) && empty(unionId) ? null : userByWeChat(openId, unionId);
        if (wx == null && token != null && tokens.containsKey(token)) {
            wx = users.get(tokens.get(token));
        }
        if (wx == null) {
            throw new Fail(BAD_INPUT, "未找到需要绑定手机号的微信账号");
        }
        if (!empty(wx.mobile) && !wx.mobile.equals(mobile)) {
            throw new Fail(WRONG_STATE, "该微信账号已绑定其他手机号");
        }
        useCode(mobile, str(body, "code"));
        User owner = userByMobile(mobile);
        if (owner != null && owner != wx) {
            // The mobile already has an account: the WeChat identity moves onto it.
            owner.openId = wx.openId;
            owner.unionId = wx.unionId;
            if (empty(owner.photo)) {
                owner.photo = wx.photo;
            }
            removeUser(wx);
            return login(owner);
        }
        wx.mobile = mobile;
        return login(wx);
    }

    synchronized String savePrivacy(String token, JsonObject body) {
        User user = user(token);
        String nick = str(body, "nick");
        String photo = str(body, "photo");
        if (nick == null && photo == null) {
            throw new Fail(BAD_INPUT, "没有需要保存的资料");
        }
        if (nick != null) {
            if (nick.trim().length() < 2) {
                throw new Fail(BAD_INPUT, "昵称长度必须大于2个");
            }
            user.nick = nick.trim();
        }
        if (photo != null) {
            if (!photo.startsWith("http")) {
                throw new Fail(BAD_INPUT, "头像地址无效");
            }
            user.photo = photo;
        }
        return "保存成功";
    }

    synchronized String deleteUser(String token, String code) {
        User user = user(token);
        if (empty(user.mobile)) {
            throw new Fail(WRONG_STATE, "请先绑定手机号");
        }
        useCode(user.mobile, code);
        removeUser(user);
        return "注销成功";
    }

    synchronized Map<String, Object> uploadToken(String token) {
        user(token);
        long deadline = System.currentTimeMillis() / 1000 + UPLOAD_TOKEN_TTL_SECONDS;
        String policy = "{\"scope\":\"" + catalog.qiniu.bucket + "\",\"deadline\":" + deadline + "}";
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        String upToken = catalog.qiniu.accessKey + ":" + b64(hmacSha1(encoded)) + ":" + encoded;
        uploadTokens.add(upToken);
        return obj("token", upToken);
    }

    /** Checks an upload token from the form upload; returns null when it is good, else the reason. */
    synchronized String checkUploadToken(String upToken) {
        // A token passes only if uploadToken issued it in this process, and its scope is never
        // checked. Qiniu keeps no list of issued tokens; it verifies the signature against the
        // SecretKey and checks the deadline.
        if (upToken == null || !uploadTokens.contains(upToken)) {
            return "bad token";
        }
        String[] parts = upToken.split(":");
        if (parts.length != 3 || !parts[1].equals(b64(hmacSha1(parts[2])))) {
            return "bad token";
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        JsonObject p = com.google.gson.JsonParser.parseString(policy).getAsJsonObject();
        if (p.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return "token out of date";
        }
        return null;
    }

    synchronized void putUpload(String key, byte[] data) {
        uploads.put(key, data);
    }

    synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    // ---------------------------------------------------------------- kids

    synchronized Map<String, Object> addKid(String token, JsonObject body) {
        User user = user(token);
        String name = str(body, "name");
        String birthday = str(body, "birthday");
        String idNumber = str(body, "idNumber");
        if (empty(name) || empty(birthday) || empty(idNumber)) {
            throw new Fail(BAD_INPUT, "请填写学员姓名、生日和证件号");
        }
        LocalDate born;
        try {
            born = LocalDate.parse(birthday.trim(), DAY);
        } catch (DateTimeParseException e) {
            throw new Fail(BAD_INPUT, "生日格式应为yyyy-MM-dd");
        }
        if (born.isAfter(LocalDate.now())) {
            throw new Fail(BAD_INPUT, "生日不能晚于今天");
        }
        int sex = intOf(body, "sex");
        int type = intOf(body, "type");
        if (sex != 1 && sex != 2) {
            throw new Fail(BAD_INPUT, "请选择学员性别");
        }
        if (type != 1 && type != 2) {
            throw new Fail(BAD_INPUT, "请选择证件类型");
        }
        if (user.kids.size() >= MAX_KIDS) {
            throw new Fail(WRONG_STATE, "最多只能添加三个学员");
        }
        for (Kid k : user.kids) {
            if (k.idNumber.equals(idNumber.trim())) {
                throw new Fail(WRONG_STATE, "该学员已添加");
            }
        }
        Kid kid = new Kid();
        kid.kidsNo = "K" + (10001 + kidSeq++);
        kid.name = name.trim();
        kid.birthday = born;
        kid.idNumber = idNumber.trim();
        kid.sex = sex;
        kid.type = type;
        user.kids.add(kid);
        return kidJson(kid);
    }

    synchronized String deleteKid(String token, String kidsNo) {
        User user = user(token);
        Kid kid = kid(user, required(kidsNo, "kidsNo"));
        user.kids.remove(kid);
        return "删除成功";
    }

    synchronized List<Object> kids(String token) {
        User user = user(token);
        List<Object> list = new ArrayList<>();
        for (Kid k : user.kids) {
            list.add(kidJson(k));
        }
        return list;
    }

    // ---------------------------------------------------------------- catalogue

    synchronized List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Category c : catalog.categories) {
            list.add(obj("id", c.id, "categoryName", c.categoryName));
        }
        return list;
    }

    synchronized List<Object> banners() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Banner b : catalog.banners) {
            list.add(bannerJson(b));
        }
        return list;
    }

    synchronized Map<String, Object> streamer(String code) {
        Catalog.Banner b = catalog.streamers.get(required(code, "code"));
        if (b == null) {
            throw new Fail(NOT_FOUND, "没有该位置的广告: " + code);
        }
        return bannerJson(b);
    }

    synchronized List<Object> promotions() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Promotion p : catalog.promotions) {
            List<Object> items = new ArrayList<>();
            for (String itemNo : p.items) {
                items.add(itemJson(catalog.product(itemNo)));
            }
            list.add(obj("title", p.title, "desc", p.desc, "items", items));
        }
        return list;
    }

    synchronized Map<String, Object> hotWords(String code) {
        List<String> words = catalog.hotWords.get(required(code, "code"));
        if (words == null) {
            throw new Fail(NOT_FOUND, "没有该类热词: " + code);
        }
        return obj("words", new ArrayList<>(words));
    }

    synchronized Map<String, Object> productPage(String parentId, String title, long pageIndex, long pageSize) {
        Integer categoryId = null;
        if (!empty(parentId) && !"null".equals(parentId)) {
            categoryId = wholeNumber(parentId, "parentId");
            if (catalog.category(categoryId) == null) {
                throw new Fail(NOT_FOUND, "分类不存在");
            }
        }
        String keyword = empty(title) ? null : title.trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Catalog.Product p : catalog.products) {
            if (categoryId != null && p.categoryId != categoryId) {
                continue;
            }
            if (keyword != null && !p.title.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            found.add(itemJson(p));
        }
        return page(found, pageIndex, pageSize);
    }

    synchronized List<String> titles(String title) {
        List<String> list = new ArrayList<>();
        if (empty(title)) {
            return list;
        }
        String keyword = title.trim().toLowerCase(Locale.ROOT);
        for (Catalog.Product p : catalog.products) {
            if (p.title.toLowerCase(Locale.ROOT).contains(keyword) && !list.contains(p.title)) {
                list.add(p.title);
            }
        }
        return list;
    }

    synchronized Map<String, Object> productDetail(String itemNo) {
        Catalog.Product p = product(itemNo);
        List<Object> ages = new ArrayList<>();
        for (Catalog.AgeNature a : p.ageNature) {
            ages.add(obj("ageId", a.ageId, "ageName", a.ageName));
        }
        List<Object> lessons = new ArrayList<>();
        List<Object> lessonSku = new ArrayList<>();
        for (Catalog.LessonNature l : p.lessonNature) {
            lessons.add(obj("lessonId", l.lessonId, "lessonName", l.lessonName));
            Catalog.Sku cheapest = null;
            for (Catalog.Sku s : p.skus) {
                if (s.lessonId == l.lessonId && (cheapest == null || s.price.compareTo(cheapest.price) < 0)) {
                    cheapest = s;
                }
            }
            if (cheapest != null) {
                lessonSku.add(obj("lessonCount", l.lessonCount, "price", cheapest.price,
                        "originalPrice", cheapest.originalPrice, "cellPrice", cellPrice(p, cheapest),
                        "discountTag", discountTag(cheapest)));
            }
        }
        List<Object> groupNatures = new ArrayList<>();
        for (Catalog.GroupNature g : p.groupNature) {
            groupNatures.add(obj("groupId", g.groupId, "groupName", g.groupName));
        }
        List<Object> skus = new ArrayList<>();
        BigDecimal min = null;
        BigDecimal max = null;
        for (Catalog.Sku s : p.skus) {
            skus.add(obj("skuNo", s.skuNo, "ageId", s.ageId, "lessonId", s.lessonId, "groupId", s.groupId,
                    "price", s.price, "originalPrice", s.originalPrice, "cellPrice", cellPrice(p, s)));
            min = min == null || s.price.compareTo(min) < 0 ? s.price : min;
            max = max == null || s.price.compareTo(max) > 0 ? s.price : max;
        }
        return obj("itemNo", p.itemNo, "title", p.title, "description", p.description,
                "itemPics", new ArrayList<>(p.pics), "itemImages", new ArrayList<>(p.images),
                "itemVideo", p.video, "ageMin", p.ageMin, "ageMax", p.ageMax,
                "priceMin", min, "priceMax", max, "shareTitle", p.title, "sharePic", p.firstPic(),
                "ageNature", ages, "lessonNature", lessons, "groupNature", groupNatures,
                "lessonSku", lessonSku, "skuBoList", skus);
    }

    // ---------------------------------------------------------------- groups

    synchronized Map<String, Object> groupSelects() {
        List<Object> categories = new ArrayList<>();
        for (Catalog.Category c : catalog.categories) {
            categories.add(obj("id", c.id, "categoryName", c.categoryName));
        }
        return obj("itemCategoryBos", categories,
                "weeks", nameValues(catalog.groupSelects.weeks),
                "ages", nameValues(catalog.groupSelects.ages));
    }

    synchronized Map<String, Object> groupHome(Map<String, String> q, long pageIndex, long pageSize) {
        int orderType = wholeNumber(required(q.get("orderType"), "orderType"), "orderType");
        if (orderType != 2 && orderType != 3) {
            throw new Fail(BAD_INPUT, "不支持的排序方式: " + orderType);
        }
        Integer categoryId = q.get("itemCategoryId") == null ? null : wholeNumber(q.get("itemCategoryId"), "itemCategoryId");
        Integer age = q.get("age") == null ? null : wholeNumber(q.get("age"), "age");
        Integer weekday = q.get("weekday") == null ? null : wholeNumber(q.get("weekday"), "weekday");
        double[] here = q.get("addressXy") == null ? null : latLng(q.get("addressXy"), "addressXy");
        List<Group> found = new ArrayList<>();
        for (Group g : groups.values()) {
            int status = groupStatus(g);
            if (g.joinJurisdiction != 1 || memberCount(g) == 0 || (status != 1 && status != 2)) {
                continue;
            }
            if (categoryId != null && g.product.categoryId != categoryId) {
                continue;
            }
            if (age != null && (age < g.product.ageMin || age > g.product.ageMax)) {
                continue;
            }
            if (weekday != null && g.start.getDayOfWeek().getValue() != weekday) {
                continue;
            }
            found.add(g);
        }
        Comparator<Group> byStart = Comparator.comparing(g -> g.start);
        if (orderType == 2 && here != null) {
            found.sort(Comparator.comparingDouble((Group g) -> distance(here, latLng(g.location, "location"))).thenComparing(byStart));
        } else {
            found.sort(byStart);
        }
        List<Object> list = new ArrayList<>();
        for (Group g : found) {
            list.add(obj("groupId", g.groupNo,
                    "distanceStr", here == null ? null : distanceText(distance(here, latLng(g.location, "location"))),
                    "itemImage", g.product.firstPic(), "groupName", nature(g).groupName,
                    "projectName", g.product.title, "startTime", MINUTE.format(g.start),
                    "groupCount", memberCount(g), "ageDesc", g.product.age(g.sku.ageId).ageName));
        }
        return page(list, pageIndex, pageSize);
    }

    synchronized Map<String, Object> groupInfo(String token, String groupId, String tradeNo) {
        User user = token != null && tokens.containsKey(token) ? users.get(tokens.get(token)) : null;
        Group g;
        if (!empty(groupId)) {
            g = group(groupId);
        } else if (!empty(tradeNo)) {
            Trade t = trade(user(token), tradeNo);
            g = group(t.groupNo);
        } else {
            throw new Fail(BAD_INPUT, "缺少参数groupId或tradeNo");
        }
        int status = groupStatus(g);
        int count = memberCount(g);
        Catalog.GroupNature nature = nature(g);
        boolean sponsor = user != null && user.userNo.equals(g.sponsorUserNo);
        boolean bought = false;
        if (user != null) {
            for (Trade t : trades.values()) {
                if (g.groupNo.equals(t.groupNo) && user.userNo.equals(t.userNo) && t.state == TradeState.PAID) {
                    bought = true;
                }
            }
        }
        String ageName = g.product.age(g.sku.ageId).ageName;
        return obj("groupId", g.groupNo, "itemNo", g.product.itemNo, "skuNo", g.sku.skuNo,
                "itemImage", g.product.firstPic(), "itemTitle", g.product.title,
                "age", ageName, "ageRemark", ageName,
                "lessonName", g.product.lesson(g.sku.lessonId).lessonName, "groupName", nature.groupName,
                "teachLocationAlias", g.alias, "teachLocation", g.teachLocation, "location", g.location,
                "startTime", MINUTE.format(g.start), "weekTime", weekTime(g.start),
                "price", g.sku.price, "originalPrice", g.sku.originalPrice, "discountTag", discountTag(g.sku),
                "status", status, "statusDesc", statusDesc(status), "remark", remark(g),
                "images", memberPhotos(g), "groupMinCount", nature.minCount, "groupMaxCount", nature.maxCount,
                "groupCount", count, "sponsor", sponsor,
                "modified", sponsor && (status == 1 || status == 2),
                "bought", bought,
                "shareTitle", (g.sponsorName == null ? "" : g.sponsorName) + "邀请你一起拼班：" + g.product.title,
                "sharePic", g.product.firstPic());
    }

    synchronized String changeGroupInfo(String token, JsonObject body) {
        User user = user(token);
        Group g = group(required(str(body, "groupNo"), "groupNo"));
        if (!user.userNo.equals(g.sponsorUserNo)) {
            throw new Fail(WRONG_STATE, "只有发起人可以修改拼班信息");
        }
        int status = groupStatus(g);
        if (status != 1 && status != 2) {
            throw new Fail(WRONG_STATE, "该拼班已不能修改");
        }
        String addressName = required(str(body, "addressName"), "addressName");
        String addressXy = required(str(body, "addressXy"), "addressXy");
        latLng(addressXy, "addressXy");
        LocalDateTime start = minute(required(str(body, "startTime"), "startTime"), "startTime");
        if (!start.isAfter(LocalDateTime.now())) {
            throw new Fail(BAD_INPUT, "开课时间必须晚于现在");
        }
        g.alias = addressName;
        g.location = addressXy;
        g.teachLocation = str(body, "teachLocation");
        g.start = start;
        return "修改成功";
    }

    synchronized List<Object> groupSchedules(String token) {
        User user = user(token);
        TreeMap<LocalDate, List<Object>> days = new TreeMap<>();
        LocalDateTime now = LocalDateTime.now();
        for (Trade t : trades.values()) {
            if (!user.userNo.equals(t.userNo) || t.state != TradeState.PAID) {
                continue;
            }
            Group g = groups.get(t.groupNo);
            int status = groupStatus(g);
            if (status != 2 && status != 3 && status != 4) {
                continue;
            }
            int lessons = g.product.lesson(g.sku.lessonId).lessonCount;
            for (int i = 0; i < lessons; i++) {
                LocalDateTime begin = g.start.plusWeeks(i);
                LocalDateTime end = begin.plusMinutes(g.product.lessonMinutes);
                days.computeIfAbsent(begin.toLocalDate(), d -> new ArrayList<>()).add(obj(
                        "kidName", t.kidName, "learnTime", CLOCK.format(begin) + "-" + CLOCK.format(end),
                        "groupId", g.groupNo, "groupName", g.product.title, "order", "第" + (i + 1) + "课",
                        "status", end.isBefore(now) ? 2 : 1));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Object>> e : days.entrySet()) {
            list.add(obj("date", DAY.format(e.getKey()), "values", e.getValue()));
        }
        return list;
    }

    synchronized Map<String, Object> certificates(String token, long pageIndex, long pageSize) {
        User user = user(token);
        List<Object[]> earned = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (Trade t : trades.values()) {
            if (!user.userNo.equals(t.userNo) || t.state != TradeState.PAID) {
                continue;
            }
            Group g = groups.get(t.groupNo);
            if (groupStatus(g) != 4) {
                continue;
            }
            int lessons = g.product.lesson(g.sku.lessonId).lessonCount;
            LocalDateTime finished = g.start.plusWeeks(lessons - 1L).plusMinutes(g.product.lessonMinutes);
            if (finished.isAfter(now)) {
                continue;
            }
            Catalog.CertificateSeed seed = catalog.certificate(g.product.categoryId);
            String context = seed.context.replace("{kid}", t.kidName).replace("{title}", g.product.title)
                    .replace("{lessons}", String.valueOf(lessons));
            earned.add(new Object[]{finished, obj("certificateNo", "C" + t.tradeNo,
                    "categoryName", catalog.category(g.product.categoryId).categoryName,
                    "context", context, "image", seed.image, "institutionName", seed.institutionName,
                    "luckidsName", t.kidName, "obtainDate", CN_DAY.format(finished),
                    "obtainTime", CLOCK.format(finished))});
        }
        earned.sort((a, b) -> ((LocalDateTime) b[0]).compareTo((LocalDateTime) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] e : earned) {
            list.add(e[1]);
        }
        return page(list, pageIndex, pageSize);
    }

    // ---------------------------------------------------------------- coupons

    synchronized Map<String, Object> coupons(String token, String status, long pageIndex, long pageSize) {
        User user = user(token);
        required(status, "status");
        if (!status.equals("UNUSED") && !status.equals("USED") && !status.equals("EXPIRED")) {
            throw new Fail(BAD_INPUT, "不支持的优惠券状态: " + status);
        }
        List<Object> list = new ArrayList<>();
        for (Coupon c : user.coupons) {
            if (couponStatus(c).equals(status)) {
                list.add(couponJson(c));
            }
        }
        return page(list, pageIndex, pageSize);
    }

    // ---------------------------------------------------------------- trades

    synchronized Map<String, Object> confirmInfo(String token, String groupNo, String itemNo, String skuNo) {
        User user = user(token);
        Catalog.Product p = product(itemNo);
        Catalog.Sku sku = sku(p, skuNo);
        if (!empty(groupNo)) {
            Group g = group(groupNo);
            if (g.product != p || g.sku != sku) {
                throw new Fail(BAD_INPUT, "商品规格与拼班不一致");
            }
        }
        List<Object> kids = new ArrayList<>();
        for (Kid k : user.kids) {
            kids.add(kidJson(k));
        }
        Coupon best = null;
        for (Coupon c : user.coupons) {
            if (couponStatus(c).equals("UNUSED") && c.threshold.compareTo(sku.price) <= 0
                    && (best == null || c.reduction.compareTo(best.reduction) > 0)) {
                best = c;
            }
        }
        BigDecimal total = best == null ? sku.price : sku.price.subtract(best.reduction);
        return obj("kidList", kids,
                "skuAndItemBo", obj("itemNo", p.itemNo, "skuNo", sku.skuNo, "itemPic", p.firstPic(),
                        "title", p.title, "ageName", p.age(sku.ageId).ageName,
                        "lessonName", p.lesson(sku.lessonId).lessonName,
                        "groupName", p.group(sku.groupId).groupName, "price", sku.price),
                "linkmanName", user.nick,
                "linkmanTel", empty(user.linkmanTel) ? user.mobile : user.linkmanTel,
                "couponBo", best == null ? null : couponJson(best),
                "totalPrice", total);
    }

    synchronized String payKey(String token) {
        User user = user(token);
        String key = hex(16);
        createKeys.put(key, user.userNo);
        return key;
    }

    synchronized Map<String, Object> createTrade(String token, JsonObject body) {
        User user = user(token);
        String createKey = str(body, "createKey");
        if (empty(createKey) || !user.userNo.equals(createKeys.get(createKey))) {
            throw new Fail(WRONG_STATE, "下单凭证无效，请勿重复提交");
        }
        Catalog.Product p = product(str(body, "itemNo"));
        Catalog.Sku sku = sku(p, str(body, "skuNo"));
        Kid kid = kid(user, required(str(body, "kidsNo"), "kidsNo"));
        String linkmanName = required(str(body, "linkmanName"), "linkmanName");
        String linkmanTel = required(str(body, "linkmanTel"), "linkmanTel");
        String groupNo = str(body, "groupNo");
        Group g;
        if (!empty(groupNo)) {
            g = group(groupNo);
            if (g.product != p || g.sku != sku) {
                throw new Fail(BAD_INPUT, "商品规格与拼班不一致");
            }
            int status = groupStatus(g);
            if (status != 1 && status != 2) {
                throw new Fail(WRONG_STATE, "该拼班已不能加入");
            }
            for (Trade t : trades.values()) {
                if (g.groupNo.equals(t.groupNo) && kid.kidsNo.equals(t.kidsNo)
                        && (t.state == TradeState.UNPAID || t.state == TradeState.PAID)) {
                    throw new Fail(WRONG_STATE, "该学员已在此拼班中");
                }
            }
        } else {
            // A product order opens a new group with this user as its sponsor.
            g = new Group();
            g.product = p;
            g.sku = sku;
            g.alias = required(str(body, "addressName"), "addressName");
            g.location = required(str(body, "addressXy"), "addressXy");
            latLng(g.location, "addressXy");
            g.teachLocation = str(body, "teachLocation");
            g.start = minute(required(str(body, "startTime"), "startTime"), "startTime");
            g.sponsorName = user.nick;
            g.sponsorUserNo = user.userNo;
            int join = intOf(body, "joinJurisdiction");
            g.joinJurisdiction = join == 2 ? 2 : 1;
        }
        Coupon coupon = null;
        String couponNo = str(body, "couponNo");
        if (!empty(couponNo)) {
            for (Coupon c : user.coupons) {
                if (c.id.equals(couponNo)) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Fail(NOT_FOUND, "优惠券不存在");
            }
            if (!couponStatus(coupon).equals("UNUSED")) {
                throw new Fail(WRONG_STATE, "优惠券不可用");
            }
            if (coupon.threshold.compareTo(sku.price) > 0) {
                throw new Fail(WRONG_STATE, "未达到优惠券使用门槛");
            }
        }
        createKeys.remove(createKey);
        if (g.groupNo == null) {
            g.groupNo = "G" + (20001 + groupSeq++);
            groups.put(g.groupNo, g);
        }
        Trade t = new Trade();
        LocalDateTime now = LocalDateTime.now();
        t.tradeNo = TRADE_NO.format(now) + String.format("%04d", ++tradeSeq % 10000);
        t.userNo = user.userNo;
        t.product = p;
        t.sku = sku;
        t.groupNo = g.groupNo;
        t.kidsNo = kid.kidsNo;
        t.kidName = kid.name;
        t.linkmanName = linkmanName;
        t.linkmanTel = linkmanTel;
        t.remarks = str(body, "remarks");
        t.leisure = str(body, "leisure");
        t.insuredType = str(body, "insuredType");
        t.totalAmount = sku.price;
        t.payAmount = sku.price;
        if (coupon != null) {
            coupon.usedBy = t.tradeNo;
            t.couponId = coupon.id;
            t.couponName = couponName(coupon);
            t.payAmount = sku.price.subtract(coupon.reduction);
        }
        t.payChannel = intOf(body, "payChannel");
        t.orderChannel = intOf(body, "orderChannel");
        t.type = intOf(body, "type");
        t.createdAt = now;
        trades.put(t.tradeNo, t);
        return prepay(t);
    }

    synchronized Map<String, Object> pay(String token, String tradeNo) {
        Trade t = trade(user(token), tradeNo);
        if (t.state != TradeState.UNPAID) {
            throw new Fail(WRONG_STATE, "订单当前状态不能支付");
        }
        return prepay(t);
    }

    synchronized String payNotify(String token, String tradeNo) {
        Trade t = trade(user(token), tradeNo);
        t.notifies.add(SECOND.format(LocalDateTime.now()));
        if (t.state == TradeState.PAID) {
            return "订单已支付";
        }
        if (t.state != TradeState.UNPAID) {
            throw new Fail(WRONG_STATE, "订单当前状态不能支付");
        }
        if (t.prepayId == null) {
            throw new Fail(WRONG_STATE, "订单尚未发起支付");
        }
        t.state = TradeState.PAID;
        t.paidAt = LocalDateTime.now();
        return "支付成功";
    }

    synchronized String cancel(String token, String tradeNo) {
        Trade t = trade(user(token), tradeNo);
        if (t.state != TradeState.UNPAID) {
            throw new Fail(WRONG_STATE, "订单当前状态不能取消");
        }
        t.state = TradeState.CANCELLED;
        releaseCoupon(t);
        return "取消成功";
    }

    synchronized Map<String, Object> refund(String token, String remarks, String tradeNo) {
        User user = user(token);
        required(remarks, "remarks");
        Trade t = trade(user, tradeNo);
        int status = tradeStatus(t);
        if (status != 2 && status != 3) {
            throw new Fail(WRONG_STATE, "订单当前状态不能退款");
        }
        t.state = TradeState.REFUNDING;
        t.refundRemarks = remarks;
        t.refundNo = "R" + t.tradeNo;
        return obj("refundNo", t.refundNo, "tradeNo", t.tradeNo, "refundAmount", t.payAmount,
                "remarks", remarks, "status", "REFUNDING");
    }

    synchronized Map<String, Object> countState(String token) {
        User user = user(token);
        int[] counts = new int[7];
        for (Trade t : trades.values()) {
            if (user.userNo.equals(t.userNo)) {
                counts[tradeStatus(t)]++;
            }
        }
        return obj("waitPay", counts[1], "waitShare", counts[2], "waitClass", counts[3], "classIng", counts[4]);
    }

    synchronized Map<String, Object> tradePage(String token, int status, long pageIndex, long pageSize) {
        User user = user(token);
        if (status < 0 || status > 6) {
            throw new Fail(BAD_INPUT, "不支持的订单状态: " + status);
        }
        List<Trade> mine = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (user.userNo.equals(t.userNo) && (status == 0 || tradeStatus(t) == status)) {
                mine.add(t);
            }
        }
        mine.sort((a, b) -> b.createdAt.compareTo(a.createdAt) != 0 ? b.createdAt.compareTo(a.createdAt)
                : b.tradeNo.compareTo(a.tradeNo));
        List<Object> list = new ArrayList<>();
        for (Trade t : mine) {
            list.add(tradeJson(t));
        }
        return page(list, pageIndex, pageSize);
    }

    synchronized Map<String, Object> getTrade(String token, String tradeNo) {
        return tradeJson(trade(user(token), tradeNo));
    }

    synchronized Boolean verifyMobile(String token, String mobile, String code) {
        User user = user(token);
        String m = mobile(mobile);
        useCode(m, code);
        user.linkmanTel = m;
        return Boolean.TRUE;
    }

    // ---------------------------------------------------------------- helpers: state

    /** The user behind an X-TOKEN, or 2001. */
    private User user(String token) {
        if (empty(token)) {
            throw new Fail(NOT_LOGGED_IN, "请先登录");
        }
        String userNo = tokens.get(token);
        User user = userNo == null ? null : users.get(userNo);
        if (user == null) {
            throw new Fail(NOT_LOGGED_IN, "登录已过期，请您重新登录");
        }
        return user;
    }

    private User newUser() {
        User user = new User();
        user.userNo = "U" + (10000001 + userSeq++);
        LocalDate today = LocalDate.now();
        for (Catalog.CouponSeed seed : catalog.coupons) {
            Coupon c = new Coupon();
            c.id = "CP" + (100001 + couponSeq++);
            c.name = seed.name;
            c.threshold = seed.threshold;
            c.reduction = seed.reduction;
            if (seed.validDays > 0) {
                c.validFrom = today;
                c.validUntil = today.plusDays(seed.validDays);
            } else {
                c.validFrom = LocalDate.parse(seed.validFrom);
                c.validUntil = LocalDate.parse(seed.validUntil);
            }
            user.coupons.add(c);
        }
        users.put(user.userNo, user);
        return user;
    }

    private void removeUser(User user) {
        users.remove(user.userNo);
        tokens.values().removeIf(user.userNo::equals);
        createKeys.values().removeIf(user.userNo::equals);
    }

    private Map<String, Object> login(User user) {
        String token = hex(16);
        tokens.put(token, user.userNo);
        return obj("userNo", user.userNo, "xtoken", token, "mobile", user.mobile,
                "nick", user.nick, "photo", user.photo);
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private User userByWeChat(String openId, String unionId) {
        for (User u : users.values()) {
            if ((!empty(unionId) && unionId.equals(u.unionId)) || (!empty(openId) && openId.equals(u.openId))) {
                return u;
            }
        }
        return null;
    }

    private void useCode(String mobile, String code) {
        if (empty(code)) {
            throw new Fail(BAD_INPUT, "请输入验证码");
        }
        Sms sms = smsCodes.get(mobile);
        if (sms == null) {
            throw new Fail(BAD_INPUT, "请先获取验证码");
        }
        if (sms.expires.isBefore(LocalDateTime.now())) {
            smsCodes.remove(mobile);
            throw new Fail(BAD_INPUT, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code.trim())) {
            throw new Fail(BAD_INPUT, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private Kid kid(User user, String kidsNo) {
        for (Kid k : user.kids) {
            if (k.kidsNo.equals(kidsNo)) {
                return k;
            }
        }
        throw new Fail(NOT_FOUND, "学员不存在");
    }

    private Catalog.Product product(String itemNo) {
        Catalog.Product p = catalog.product(required(itemNo, "itemNo"));
        if (p == null) {
            throw new Fail(NOT_FOUND, "商品不存在");
        }
        return p;
    }

    private static Catalog.Sku sku(Catalog.Product p, String skuNo) {
        Catalog.Sku s = p.sku(required(skuNo, "skuNo"));
        if (s == null) {
            throw new Fail(NOT_FOUND, "商品规格不存在");
        }
        return s;
    }

    private Group group(String groupNo) {
        Group g = groups.get(groupNo);
        if (g == null) {
            throw new Fail(NOT_FOUND, "拼班不存在");
        }
        return g;
    }

    private Trade trade(User user, String tradeNo) {
        Trade t = trades.get(required(tradeNo, "tradeNo"));
        if (t == null || !user.userNo.equals(t.userNo)) {
            throw new Fail(NOT_FOUND, "订单不存在");
        }
        return t;
    }

    private static Catalog.GroupNature nature(Group g) {
        return g.product.group(g.sku.groupId);
    }

    private int memberCount(Group g) {
        int count = g.seedMembers.size();
        for (Trade t : trades.values()) {
            if (g.groupNo.equals(t.groupNo) && t.state == TradeState.PAID) {
                count++;
            }
        }
        return count;
    }

    private List<String> memberPhotos(Group g) {
        List<String> photos = new ArrayList<>(g.seedMembers);
        for (Trade t : trades.values()) {
            if (g.groupNo.equals(t.groupNo) && t.state == TradeState.PAID) {
                User u = users.get(t.userNo);
                photos.add(u == null || empty(u.photo) ? catalog.defaultAvatar : u.photo);
            }
        }
        return photos;
    }

    /** 1 gathering, 2 formed (room left), 3 full, 4 started, 5 start passed without forming. */
    private int groupStatus(Group g) {
        Catalog.GroupNature n = nature(g);
        int count = memberCount(g);
        boolean started = !g.start.isAfter(LocalDateTime.now());
        if (started) {
            return count >= n.minCount ? 4 : 5;
        }
        if (count >= n.maxCount) {
            return 3;
        }
        return count >= n.minCount ? 2 : 1;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case 1: return "拼班中";
            case 2: return "已成班";
            case 3: return "已满员";
            case 4: return "已开班";
            default: return "未成班";
        }
    }

    private String remark(Group g) {
        Catalog.GroupNature n = nature(g);
        int count = memberCount(g);
        switch (groupStatus(g)) {
            case 1: return "还差" + (n.minCount - count) + "人成班";
            case 2: return "已成班，还可加入" + (n.maxCount - count) + "人";
            case 3: return "已满员";
            case 4: return "已开班";
            default: return "人数不足，未能成班";
        }
    }

    /** 1 to pay, 2 waiting for the group, 3 waiting for class, 4 in class, 5 cancelled, 6 refunding. */
    private int tradeStatus(Trade t) {
        switch (t.state) {
            case UNPAID: return 1;
            case CANCELLED: return 5;
            case REFUNDING: return 6;
            default:
                int g = groupStatus(groups.get(t.groupNo));
                return g == 4 ? 4 : (g == 2 || g == 3) ? 3 : 2;
        }
    }

    private String couponStatus(Coupon c) {
        if (c.usedBy != null) {
            return "USED";
        }
        return c.validUntil.isBefore(LocalDate.now()) ? "EXPIRED" : "UNUSED";
    }

    private void releaseCoupon(Trade t) {
        User u = users.get(t.userNo);
        if (u == null || t.couponId == null) {
            return;
        }
        for (Coupon c : u.coupons) {
            if (c.id.equals(t.couponId) && t.tradeNo.equals(c.usedBy)) {
                c.usedBy = null;
            }
        }
    }

    private Map<String, Object> prepay(Trade t) {
        // The prepay id is made up here from the time and random hex. WeChat Pay gets it from its
        // unified order call, so the WeChat SDK cannot complete a real payment with this id. The
        // sign joins the sorted key=value pairs, adds the key and takes the MD5 in upper case, as
        // the APP-pay rule does.
        String prepayId = "wx" + TRADE_NO.format(LocalDateTime.now()) + hex(8);
        String nonce = hex(16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String packages = "Sign=WXPay";
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appid", catalog.pay.appId);
        fields.put("noncestr", nonce);
        fields.put("package", packages);
        fields.put("partnerid", catalog.pay.partnerId);
        fields.put("prepayid", prepayId);
        fields.put("timestamp", time);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(paySignKey);
        t.prepayId = prepayId;
        return obj("tradeNo", t.tradeNo, "appId", catalog.pay.appId, "partnerId", catalog.pay.partnerId,
                "prepayId", prepayId, "nonceStr", nonce, "time", time, "packages", packages,
                "sign", md5(text.toString()).toUpperCase(Locale.ROOT));
    }

    // ---------------------------------------------------------------- helpers: JSON shapes

    private Map<String, Object> kidJson(Kid k) {
        return obj("kidsNo", k.kidsNo, "name", k.name, "age", Period.between(k.birthday, LocalDate.now()).getYears(),
                "birthday", DAY.format(k.birthday), "idNumber", k.idNumber, "sex", k.sex, "type", k.type);
    }

    private static Map<String, Object> bannerJson(Catalog.Banner b) {
        return obj("image", b.image, "type", b.type, "value", b.value);
    }

    private static Map<String, Object> itemJson(Catalog.Product p) {
        return obj("itemNo", p.itemNo, "itemPic", p.firstPic(), "title", p.title, "description", p.description,
                "tags", p.tags, "itemImageUrl", p.firstPic(), "itemTitle", p.title);
    }

    private Map<String, Object> couponJson(Coupon c) {
        return obj("id", c.id, "name", c.name, "threshold", c.threshold, "reduction", c.reduction,
                "validFrom", DAY.format(c.validFrom), "validUntil", DAY.format(c.validUntil), "status", couponStatus(c));
    }

    private static String couponName(Coupon c) {
        return c.name + "(满" + c.threshold.stripTrailingZeros().toPlainString() + "减"
                + c.reduction.stripTrailingZeros().toPlainString() + ")";
    }

    private Map<String, Object> tradeJson(Trade t) {
        int status = tradeStatus(t);
        Group g = groups.get(t.groupNo);
        int groupStatus = groupStatus(g);
        List<String> buttons = new ArrayList<>();
        switch (status) {
            case 1:
                buttons.add("CANCEL_TRADE");
                buttons.add("TO_PAY");
                break;
            case 2:
            case 3:
                buttons.add("TO_REFUND");
                buttons.add("VIEW_GROUP");
                if (groupStatus == 1 || groupStatus == 2) {
                    buttons.add("TO_SHARE");
                }
                break;
            case 4:
                buttons.add("VIEW_GROUP");
                break;
            default:
                break;
        }
        String[] texts = {"", "待付款", "待拼班", "待开班", "开班中", "已取消", "退款中"};
        List<String> photos = null;
        if (t.state == TradeState.PAID) {
            photos = memberPhotos(g);
            for (int i = memberCount(g); i < nature(g).minCount; i++) {
                photos.add("false");
            }
        }
        List<Object> best = new ArrayList<>();
        for (Catalog.Product p : catalog.products) {
            if (p != t.product && p.categoryId == t.product.categoryId) {
                best.add(itemJson(p));
            }
        }
        for (Catalog.Product p : catalog.products) {
            if (best.size() < 4 && p != t.product && p.categoryId != t.product.categoryId) {
                best.add(itemJson(p));
            }
        }
        return obj("tradeNo", t.tradeNo, "groupNo", t.groupNo, "itemNo", t.product.itemNo, "skuNo", t.sku.skuNo,
                "itemImageUrl", t.product.firstPic(), "itemTitle", t.product.title,
                "ageName", t.product.age(t.sku.ageId).ageName,
                "lessonName", t.product.lesson(t.sku.lessonId).lessonName,
                "groupName", t.product.group(t.sku.groupId).groupName,
                "kidsNo", t.kidsNo, "kidName", t.kidName, "linkmanName", t.linkmanName, "linkmanTel", t.linkmanTel,
                "remarks", t.remarks, "totalAmount", t.totalAmount, "payAmount", t.payAmount,
                "couponName", t.couponName, "payChannel", t.payChannel, "createdAt", SECOND.format(t.createdAt),
                "status", status, "showStatusText", texts[status],
                "showStatusTextColor", status >= 5 ? "GRAY" : "RED",
                "showPayText", status == 1 ? "需付款" : status == 5 ? "" : "实付款",
                "buttonList", buttons,
                "groupStatus", t.state == TradeState.PAID ? 1 : 0,
                "showGroupStatusText", t.state == TradeState.PAID ? remark(g) : null,
                "userPhotos", photos,
                "shareDetail", obj("shareTitle", t.kidName + "邀请你一起拼班：" + t.product.title,
                        "sharePic", t.product.firstPic()),
                "bestItems", best);
    }

    private static List<Object> nameValues(List<Catalog.NameValue> items) {
        List<Object> list = new ArrayList<>();
        for (Catalog.NameValue nv : items) {
            list.add(obj("name", nv.name, "value", nv.value));
        }
        return list;
    }

    private static BigDecimal cellPrice(Catalog.Product p, Catalog.Sku s) {
        return s.price.divide(BigDecimal.valueOf(p.lesson(s.lessonId).lessonCount), 2, RoundingMode.HALF_UP);
    }

    private static String discountTag(Catalog.Sku s) {
        if (s.originalPrice == null || s.price.compareTo(s.originalPrice) >= 0) {
            return "";
        }
        BigDecimal rate = s.price.multiply(BigDecimal.TEN).divide(s.originalPrice, 1, RoundingMode.HALF_UP);
        return rate.stripTrailingZeros().toPlainString() + "折";
    }

    private static String weekTime(LocalDateTime start) {
        DayOfWeek d = start.getDayOfWeek();
        return "每" + WEEKDAYS[d.getValue() - 1] + " " + CLOCK.format(start);
    }

    /** Paging over a computed list: pageIndex from 1, lastPage when nothing follows. */
    static Map<String, Object> page(List<Object> all, long pageIndex, long pageSize) {
        if (pageIndex < 1) {
            throw new Fail(BAD_INPUT, "pageIndex必须从1开始");
        }
        if (pageSize < 1) {
            throw new Fail(BAD_INPUT, "pageSize必须大于0");
        }
        long from = Math.min((pageIndex - 1) * pageSize, all.size());
        long to = Math.min(from + pageSize, all.size());
        return obj("pageInfo", obj("pageIndex", pageIndex, "pageSize", pageSize, "total", all.size(),
                        "lastPage", to >= all.size()),
                "result", new ArrayList<>(all.subList((int) from, (int) to)));
    }

    // ---------------------------------------------------------------- helpers: values

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String str(JsonObject body, String name) {
        JsonElement e = body == null ? null : body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject body, String name) {
        String v = str(body, name);
        return v == null ? 0 : wholeNumber(v, name);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String required(String value, String name) {
        if (empty(value)) {
            throw new Fail(BAD_INPUT, "缺少参数" + name);
        }
        return value.trim();
    }

    /** Accepts "3" and also "3.0", which a client holding the id as a plain number may send. */
    static int wholeNumber(String value, String name) {
        try {
            return new BigDecimal(value.trim()).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Fail(BAD_INPUT, "参数" + name + "不是整数: " + value);
        }
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new Fail(BAD_INPUT, "请输入正确的手机号");
        }
        return mobile.trim();
    }

    private static LocalDateTime minute(String value, String name) {
        try {
            return LocalDateTime.parse(value.trim(), MINUTE);
        } catch (DateTimeParseException e) {
            throw new Fail(BAD_INPUT, "参数" + name + "格式应为yyyy-MM-dd HH:mm");
        }
    }

    /** "lat,lng" as the app writes addressXy. */
    private static double[] latLng(String value, String name) {
        String[] parts = value.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (parts.length != 2 || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                throw new NumberFormatException();
            }
            return new double[]{lat, lng};
        } catch (RuntimeException e) {
            throw new Fail(BAD_INPUT, "参数" + name + "应为\"纬度,经度\": " + value);
        }
    }

    private static double distance(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private static String distanceText(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return BigDecimal.valueOf(meters / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private byte[] hmacSha1(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
