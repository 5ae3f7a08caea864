// Stand-in server: the account and user servers (register, SMS codes, log in and out, profile,
// passwords, the portrait's OSS token and upload) and the user centre's lists, state per user.
package standin.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UserEndpoints {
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
    /** The last SMS code sent, by phone and SMS type (0 register, 1 login, 2 find password). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phones whose find-password code was checked, allowed one password reset. */
    private final Map<String, Boolean> verified = new ConcurrentHashMap<>();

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
    }

    /** The signed-in user of the request, or null. */
    User userOf(StandInServer.Request request) {
        String uid = server.accounts.uidOf(request);
        if (uid == null) {
            return null;
        }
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
        byPhone.put(phone, new User(java.util.UUID.randomUUID().toString().replace("-", ""), phone, password));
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
}
