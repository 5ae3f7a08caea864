// Stand-in server: the account and user servers (register, SMS codes, log in and out, profile,
// passwords, the OSS token and uploads of the portrait and the shop's comment and refund pictures)
// and the user centre's lists, state per user.
package standin.server;

import com.branelio.xincloud.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class UserEndpoints {
    private static final Map<StandInServer, UserEndpoints> BY_SERVER = new ConcurrentHashMap<>();
    static final String BUCKET = "/hx-custom-file-system/";
    static final int OK = 20000;
    static final int FAIL = 20001;
    static final int RELOGIN = 20007;

    /** An account as the user server keeps it. */
    static final class User {
        final String uid;
        final String phone;
        String password;
        String username;
        String nickname;
        String icon;
        int gender;
        long birthday;

        User(String uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
            this.username = "用户" + phone.substring(phone.length() - 4);
        }

        Map<String, Object> info() {
            Map<String, Object> info = new java.util.LinkedHashMap<>();
            info.put("uid", uid);
            info.put("username", username);
            info.put("nickname", nickname);
            info.put("phone", phone);
            info.put("icon", icon);
            info.put("gender", gender);
            info.put("birthday", birthday);
            return info;
        }
    }

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    /** User ids are numbers, as the device server and the app read them. */
    private final AtomicLong nextUid = new AtomicLong(1);
    /** The last SMS code sent, by phone and SMS type (0 register, 1 login, 2 find password). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phones whose find-password code was checked, allowed one password reset. */
    private final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    /** OSS: the STS key ids handed out (key id to user id) and the stored objects by key. */
    private final Map<String, String> stsKeys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The user id that first wrote each object of the shop's shared picture folders. */
    private final Map<String, String> owners = new ConcurrentHashMap<>();
    /** Per user id: collected goods (the shop's collection too), read goods (newest first) and coupons (none handed out here yet). */
    final Map<String, List<Map<String, Object>>> collections = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> histories = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> coupons = new ConcurrentHashMap<>();
    /** The update host: the published releases (version.json, app.json) and their apk bytes by code. */
    private final List<Map<String, Object>> releases = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, byte[]> apks = new ConcurrentHashMap<>();
    private int nextId = 1;

    private UserEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        UserEndpoints u = new UserEndpoints(s);
        s.on("/sso-hx-user/sms", u::sms);
        s.on("/sso-hx-user/mobileRegister", u::mobileRegister);
        s.on("/sso-hx-user/findUserByMobile", u::findUserByMobile);
        s.on("/sso-hx-user/checkCode", u::checkCode);
        s.on("/sso-hx-user/updatePWDByMobile", u::updatePwdByMobile);
        s.on("/sso-server/client/smsLogin", u::smsLogin);
        s.on("/sso-server/client/mobileLogin", u::mobileLogin);
        s.on("/sso-hx-user/info", u::info);
        s.on("/sso-hx-user/updateInfo", u::updateInfo);
        s.on("/sso-hx-user/updatePWD", u::updatePwd);
        s.on("/sso-hx-user/oss/stsToken", u::stsToken);
        s.onPrefix(BUCKET, u::object);
        s.on("/sso-server/client/logout", u::logout);
        s.on("/sso-hx-app/userCoupon/userCouponList", r -> u.page(r, u.coupons, "useStatus"));
        s.on("/sso-hx-app/collection/list", r -> u.page(r, u.collections, null));
        s.on("/sso-hx-app/collection/batchDelete", r -> u.batchDelete(r, u.collections));
        s.on("/sso-hx-app/readHistory/list", r -> u.page(r, u.histories, null));
        s.on("/sso-hx-app/readHistory/batchDelete", r -> u.batchDelete(r, u.histories));
        s.on("/app/android/version.json", r -> u.releases);
        s.on("/app/android/app.json", r -> u.releases);
        s.on("/app/android/release", u::release);
        s.onPrefix("/app/android/xincloud-", u::apk);
        u.releases.add(release(BuildConfig.VERSION_CODE, 1, "当前版本"));
        BY_SERVER.put(s, u);
    }

    /**
     * The user part of a running stand-in server, for the other parts (the shop adds to a user's
     * lists by user id; the shop and the moxibustion server read its accounts).
     */
    public static UserEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    /** The signed-in user of the request, or null. */
    User userOf(StandInServer.Request request) {
        return user(server.accounts.uidOf(request));
    }

    /** The account with this user id, or null: the one user directory the other parts read. */
    User user(String uid) {
        for (User user : byPhone.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private Object sms(StandInServer.Request r) {
        String phone = r.param("mobile");
        String type = r.param("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StandInServer.reply(FAIL, "手机号格式错误", null);
        }
        if ("0".equals(type) && byPhone.containsKey(phone)) {
            return StandInServer.reply(FAIL, "该手机号已注册", null);
        }
        if (!"0".equals(type) && !byPhone.containsKey(phone)) {
            return StandInServer.reply(FAIL, "该手机号未注册", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "/" + type, code);
        StandInServer.LOG.info("SMS code for " + phone + " (type " + type + "): " + code);
        return StandInServer.reply(OK, "发送成功", null);
    }

    /** Whether the code is the last one sent to this phone for this type; a matching code is used up. */
    private boolean takeCode(String phone, String type, String code) {
        return code != null && codes.remove(phone + "/" + type, code);
    }

    private Object mobileRegister(StandInServer.Request r) {
        String phone = r.param("mobile");
        String password = r.param("password");
        if (phone == null || byPhone.containsKey(phone)) {
            return StandInServer.reply(FAIL, "该手机号已注册", null);
        }
        if (!takeCode(phone, "0", r.param("code"))) {
            return StandInServer.reply(FAIL, "验证码错误", null);
        }
        if (password == null || password.length() < 6) {
            return StandInServer.reply(FAIL, "密码不能少于6位", null);
        }
        byPhone.put(phone, new User(String.valueOf(nextUid.getAndIncrement()), phone, password));
        return StandInServer.reply(OK, "注册成功", null);
    }

    private Object findUserByMobile(StandInServer.Request r) {
        User user = byPhone.get(String.valueOf(r.param("mobile")));
        return user == null ? StandInServer.reply(FAIL, "该手机号未注册", null) : StandInServer.reply(OK, "成功", user.info());
    }

    private Object checkCode(StandInServer.Request r) {
        String phone = r.param("mobile");
        if (phone == null || !takeCode(phone, "2", r.param("code"))) {
            return StandInServer.reply(FAIL, "验证码错误", null);
        }
        verified.put(phone, true);
        return StandInServer.reply(OK, "验证成功", null);
    }

    private Object updatePwdByMobile(StandInServer.Request r) {
        String phone = r.param("mobile");
        User user = phone == null ? null : byPhone.get(phone);
        if (user == null || verified.remove(phone) == null) {
            return StandInServer.reply(FAIL, "请先验证手机号", null);
        }
        return setPassword(user, r.param("newPassword"), r.param("rePassword"));
    }

    Object setPassword(User user, String password, String again) {
        if (password == null || password.length() < 6) {
            return StandInServer.reply(FAIL, "密码不能少于6位", null);
        }
        if (!password.equals(again)) {
            return StandInServer.reply(FAIL, "两次输入的密码不一致", null);
        }
        user.password = password;
        return StandInServer.reply(OK, "修改成功", null);
    }

    private Object signIn(User user) {
        Map<String, Object> login = new java.util.LinkedHashMap<>();
        login.put("token", server.accounts.signIn(user.uid));
        login.put("tokenHeader", "Bearer ");
        return StandInServer.reply(OK, "登录成功", login);
    }

    private Object smsLogin(StandInServer.Request r) {
        User user = byPhone.get(String.valueOf(r.param("mobile")));
        if (user == null) {
            return StandInServer.reply(FAIL, "该手机号未注册", null);
        }
        if (!takeCode(user.phone, "1", r.param("code"))) {
            return StandInServer.reply(FAIL, "验证码错误", null);
        }
        return signIn(user);
    }

    private Object mobileLogin(StandInServer.Request r) {
        User user = byPhone.get(String.valueOf(r.param("mobile")));
        if (user == null) {
            return StandInServer.reply(FAIL, "该手机号未注册", null);
        }
        if (!user.password.equals(r.param("password"))) {
            return StandInServer.reply(FAIL, "密码错误", null);
        }
        return signIn(user);
    }

    private Object info(StandInServer.Request r) {
        User user = userOf(r);
        return user == null ? StandInServer.reply(RELOGIN, "登录已失效", null) : StandInServer.reply(OK, "成功", user.info());
    }
    private Object updateInfo(StandInServer.Request r) {
        User user = userOf(r);
        if (user == null) {
            return StandInServer.reply(RELOGIN, "登录已失效", null);
        }
        JsonObject body = new Gson().fromJson(r.bodyText(), JsonObject.class);
        if (body.has("username") && body.get("username").getAsString().trim().isEmpty()) {
            return StandInServer.reply(FAIL, "昵称不能为空", null);
        }
        if (body.has("username")) {
            user.username = body.get("username").getAsString();
        }
        if (body.has("nickname")) {
            user.nickname = body.get("nickname").getAsString();
        }
        if (body.has("icon")) {
            String key = body.get("icon").getAsString();
            if (!objects.containsKey(key)) {
                return StandInServer.reply(FAIL, "头像文件不存在", null);
            }
            // The object key becomes the address the picture is served at.
            user.icon = server.url() + BUCKET + key;
        }
        if (body.has("gender")) {
            user.gender = body.get("gender").getAsInt();
        }
        if (body.has("birthday")) {
            user.birthday = body.get("birthday").getAsLong();
        }
        return StandInServer.reply(OK, "修改成功", new LinkedHashMap<>());
    }

    private Object updatePwd(StandInServer.Request r) {
        User user = userOf(r);
        if (user == null) {
            return StandInServer.reply(RELOGIN, "登录已失效", null);
        }
        if (!user.password.equals(r.param("oldPassword"))) {
            return StandInServer.reply(FAIL, "原密码错误", null);
        }
        return setPassword(user, r.param("newPassword"), r.param("rePassword"));
    }

    /** Temporary OSS credentials for the uploads of the session's user (the shop's sessions too). */
    private Object stsToken(StandInServer.Request r) {
        String uid = server.accounts.uidOf(r);
        if (uid == null) {
            return StandInServer.reply(RELOGIN, "登录已失效", null);
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        stsKeys.put(keyId, uid);
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("Access Key Id", keyId);
        sts.put("Access Key Secret", UUID.randomUUID().toString().replace("-", ""));
        sts.put("Security Token", UUID.randomUUID().toString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("STSInfo", sts);
        return StandInServer.reply(OK, "成功", data);
    }

    /**
     * The OSS bucket: PUT stores an object under its key when signed with a handed-out key id
     * ("OSS keyId:signature"), only where that user's uploads go (mayWrite); GET answers its bytes.
     */
    private Object object(StandInServer.Request r) {
        String key = r.path.substring(BUCKET.length());
        if ("PUT".equals(r.method)) {
            String auth = r.authorization == null ? "" : r.authorization;
            String keyId = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
            String uid = stsKeys.get(keyId);
            if (uid == null || !mayWrite(uid, key)) {
                throw new IllegalStateException("access denied for " + key);
            }
            objects.put(key, r.body);
            return new StandInServer.Raw("application/xml", new byte[0]);
        }
        byte[] bytes = objects.get(key);
        if (bytes == null) {
            throw new IllegalStateException("no object " + key);
        }
        return new StandInServer.Raw("image/jpeg", bytes);
    }

    /**
     * The user's own folder (portrait), and in the shop's folders (mall/{goodsId}/commentPic/,
     * mall/goods/refund/picture/) a new picture or one this user wrote, never another user's.
     */
    private boolean mayWrite(String uid, String key) {
        if (key.startsWith("user/" + uid + "/")) {
            return true;
        }
        if (!key.matches("mall/[^/]+/commentPic/[^/]+|mall/goods/refund/picture/[^/]+")) {
            return false;
        }
        String owner = owners.putIfAbsent(key, uid);
        return owner == null || owner.equals(uid);
    }

    private Object logout(StandInServer.Request r) {
        String session = String.valueOf(r.param("sessionId"));
        server.accounts.signOut(session.startsWith("Bearer ") ? session.substring(7) : session);
        return StandInServer.reply(200, "退出成功", null);
    }

    private static List<Map<String, Object>> listOf(Map<String, List<Map<String, Object>>> lists, String uid) {
        return lists.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A page of the user's list (pageNum from 1), filtered by one parameter when named. */
    private Object page(StandInServer.Request r, Map<String, List<Map<String, Object>>> lists, String filter) {
        User user = userOf(r);
        if (user == null) {
            return StandInServer.reply(RELOGIN, "登录已失效", null);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> item : new ArrayList<>(listOf(lists, user.uid))) {
            if (filter == null || String.valueOf(item.get(filter)).equals(r.param(filter))) {
                all.add(item);
            }
        }
        int pageNum = Math.max(1, r.param("pageNum") == null ? 1 : Integer.parseInt(r.param("pageNum")));
        int pageSize = Math.max(1, r.param("pageSize") == null ? 10 : Integer.parseInt(r.param("pageSize")));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("total", all.size());
        page.put("totalPages", (all.size() + pageSize - 1) / pageSize);
        page.put("map", Collections.singletonMap("list", all.subList(from, Math.min(all.size(), from + pageSize))));
        return StandInServer.reply(OK, "成功", page);
    }

    /** Deletes the user's entries with the given ids (comma separated); the session stays. */
    private Object batchDelete(StandInServer.Request r, Map<String, List<Map<String, Object>>> lists) {
        User user = userOf(r);
        if (user == null) {
            return StandInServer.reply(RELOGIN, "登录已失效", null);
        }
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(r.param("ids")).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return StandInServer.reply(FAIL, "请选择要删除的商品", null);
        }
        listOf(lists, user.uid).removeIf(item -> ids.contains(String.valueOf(item.get("id"))));
        String token = r.authorization.startsWith("Bearer ") ? r.authorization.substring(7) : r.authorization;
        return StandInServer.reply(OK, "删除成功", Collections.singletonMap("refreshToken", token));
    }

    private Map<String, Object> entry(String goodsId, String name, String pic, double price) {
        Map<String, Object> item = new LinkedHashMap<>();
        synchronized (this) {
            item.put("id", String.valueOf(nextId++));
        }
        item.put("goodsId", goodsId);
        item.put("goodsName", name);
        item.put("goodsPic", pic);
        item.put("goodsPrice", price);
        return item;
    }

    /** The shop side: the user collected a goods (once). */
    public void collect(String uid, String goodsId, String name, String pic, double price) {
        List<Map<String, Object>> list = listOf(collections, uid);
        if (list.stream().noneMatch(item -> goodsId.equals(item.get("goodsId")))) {
            list.add(0, entry(goodsId, name, pic, price));
        }
    }

    /** The shop side: the user read a goods page (the newest read first, once each). */
    public void read(String uid, String goodsId, String name, String pic, double price) {
        List<Map<String, Object>> list = listOf(histories, uid);
        list.removeIf(item -> goodsId.equals(item.get("goodsId")));
        list.add(0, entry(goodsId, name, pic, price));
    }

    private static Map<String, Object> release(int code, int state, String desc) {
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("appCode", code);
        release.put("versionState", state);
        release.put("appDesc", desc);
        release.put("appUrl", "https://updates.example/app/android/xincloud-" + code + ".apk");
        return release;
    }

    /** The publishing side of the update host: a release (appCode, versionState, appDesc) with its apk as the body. */
    private Object release(StandInServer.Request r) {
        int code = Integer.parseInt(r.param("appCode"));
        apks.put(code, r.body);
        releases.add(release(code, Integer.parseInt(r.param("versionState")), r.param("appDesc")));
        return StandInServer.reply(OK, "发布成功", null);
    }

    private Object apk(StandInServer.Request r) {
        String name = r.path.substring("/app/android/xincloud-".length()).replace(".apk", "");
        byte[] apk = apks.get(Integer.parseInt(name));
        if (apk == null) {
            throw new IllegalStateException("no apk " + name);
        }
        return new StandInServer.Raw("application/vnd.android.package-archive", apk);
    }
}
