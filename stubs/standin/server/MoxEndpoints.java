// Stand-in server: the moxibustion (ajy) server: a user's clients (员工) and service times, state per user.
package standin.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A super user (userType 0, made one by the business: the accounts whose phone numbers the system
 * property {@value #SUPER_USERS} lists, comma separated) keeps their own clients, accounts of the
 * user directory (UserEndpoints) they add by uid (save) as admin (userType 1, authType 1 may edit admins, 0 only
 * salesmen) or salesman (2), edit, disable (userStatus 1) and recover, delete. The service times
 * are fixed options in hours; each user has one selected. Success is 20000, each answer carries the
 * session's token as refreshToken.
 */
public final class MoxEndpoints {
    static final int OK = 20000;
    static final int FAIL = 20001;
    static final int RELOGIN = 20007;
    static final String SUPER_USERS = "xin.moxSuperUsers";
    private static final String[] HOURS = {"1", "2", "4", "8", "12", "24"};
    private static final Map<StandInServer, MoxEndpoints> ALL = new WeakHashMap<>();

    /** A client as one user keeps it. */
    static final class Client {
        final String uid;
        int userType;
        int authType;
        int disable;

        Client(String uid) {
            this.uid = uid;
        }
    }

    private final StandInServer server;
    private final Map<String, Map<String, Client>> clients = new ConcurrentHashMap<>();
    private final Map<String, String> selectedTime = new ConcurrentHashMap<>();

    private MoxEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        MoxEndpoints m = new MoxEndpoints(s);
        synchronized (ALL) {
            ALL.put(s, m);
        }
        s.on("/ajy/user/list", r -> m.signedIn(r, uid -> m.list(uid, r)));
        s.onPrefix("/ajy/user/get/", r -> m.signedIn(r, uid -> m.get(uid, last(r))));
        s.on("/ajy/user/save", r -> m.signedIn(r, uid -> m.save(uid, body(r))));
        s.onPrefix("/ajy/user/update/", r -> m.signedIn(r, uid -> m.update(uid, last(r), body(r))));
        s.onPrefix("/ajy/user/update/userStatus/", r -> m.signedIn(r, uid -> m.status(uid, last(r), r.param("userStatus"))));
        s.onPrefix("/ajy/user/delete/", r -> m.signedIn(r, uid -> m.delete(uid, last(r))));
        s.onPrefix("/ajy/user/recover/", r -> m.signedIn(r, uid -> m.status(uid, last(r), "0")));
        s.on("/ajy/time/list", r -> m.signedIn(r, uid -> m.times(uid)));
        s.on("/ajy/time/select", r -> m.signedIn(r, uid -> m.select(uid, r.param("id"))));
        s.on("/ajy/time/selectTime", r -> m.signedIn(r, uid -> m.selected(uid)));
    }

    /** The user added this account of the user directory as a client earlier. */
    public static void client(StandInServer s, String uid, String clientUid, int userType, int authType) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("uid", clientUid);
        type.put("userType", userType);
        type.put("authType", authType);
        of(s).save(uid, type);
    }

    private static MoxEndpoints of(StandInServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    private interface Answer {
        Map<String, Object> data(String uid);
    }

    /** Answers for the request's user, with the session token passed back as refreshToken. */
    private Object signedIn(StandInServer.Request r, Answer answer) {
        String uid = server.accounts.uidOf(r);
        if (uid == null) {
            return StandInServer.reply(RELOGIN, "登录已失效", null);
        }
        Map<String, Object> data = answer.data(uid);
        if (data.containsKey("error")) {
            return StandInServer.reply(FAIL, String.valueOf(data.get("error")), null);
        }
        String token = r.authorization.startsWith("Bearer ") ? r.authorization.substring(7) : r.authorization;
        Object map = data.get("map");
        ((Map<String, Object>) (map instanceof Map ? map : data)).put("refreshToken", token);
        return StandInServer.reply(OK, "成功", data);
    }

    private static String last(StandInServer.Request r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    private static Map<String, Object> body(StandInServer.Request r) {
        Map<String, Object> body = new Gson().fromJson(r.bodyText(), Map.class);
        return body == null ? new LinkedHashMap<>() : body;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error", message);
        return data;
    }

    private Map<String, Client> clientsOf(String uid) {
        return clients.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> record(String uid, int userType, int authType, int disable) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        UserEndpoints.User person = UserEndpoints.of(server).user(uid);
        user.put("username", person.username);
        user.put("phone", person.phone);
        user.put("gender", person.gender);
        user.put("userType", userType);
        user.put("authType", authType);
        user.put("disable", disable);
        return user;
    }

    private Map<String, Object> record(Client c) {
        return record(c.uid, c.userType, c.authType, c.disable);
    }

    /** The user's own record (super user, or as someone's client), one of their clients, or null. */
    private synchronized Map<String, Object> get(String uid, String of) {
        Map<String, Object> data = new LinkedHashMap<>();
        Client c = clientsOf(uid).get(of);
        data.put("user", of.equals(uid) ? own(uid) : c == null ? null : record(c));
        return data;
    }

    private Map<String, Object> own(String uid) {
        UserEndpoints.User me = UserEndpoints.of(server).user(uid);
        if (me != null && Arrays.asList(System.getProperty(SUPER_USERS, "").split(",")).contains(me.phone)) {
            return record(uid, 0, 1, 0);
        }
        for (Map<String, Client> theirs : clients.values()) {
            if (theirs.containsKey(uid)) {
                return record(theirs.get(uid));
            }
        }
        return null;
    }

    private synchronized Map<String, Object> list(String uid, StandInServer.Request r) {
        int pageSize = r.param("pageSize") == null ? 10 : Integer.parseInt(r.param("pageSize"));
        int pageNum = r.param("pageNum") == null ? 1 : Integer.parseInt(r.param("pageNum"));
        String name = r.param("username");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Client c : clientsOf(uid).values()) {
            Map<String, Object> user = record(c);
            String username = String.valueOf(user.get("username"));
            if ((name == null || name.trim().isEmpty() || username.contains(name.trim()))
                    && (r.param("gender") == null || r.param("gender").equals(String.valueOf(user.get("gender"))))
                    && (r.param("userType") == null || r.param("userType").equals(String.valueOf(c.userType)))
                    && (r.param("userStatus") == null || r.param("userStatus").equals(String.valueOf(c.disable)))) {
                found.add(user);
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        int from = Math.min((pageNum - 1) * pageSize, found.size());
        map.put("resultList", found.subList(from, Math.min(from + pageSize, found.size())));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("totalPages", Math.max(1, (found.size() + pageSize - 1) / pageSize));
        data.put("total", found.size());
        data.put("map", map);
        return data;
    }

    private synchronized Map<String, Object> save(String uid, Map<String, Object> body) {
        String of = String.valueOf(body.get("uid"));
        if (UserEndpoints.of(server).user(of) == null) {
            return error("用户不存在");
        }
        if (of.equals(uid) || clientsOf(uid).containsKey(of)) {
            return error("该用户已添加");
        }
        Client c = new Client(of);
        clientsOf(uid).put(of, c);
        return update(uid, of, body);
    }

    private synchronized Map<String, Object> update(String uid, String of, Map<String, Object> body) {
        Client c = clientsOf(uid).get(of);
        if (c == null) {
            return error("用户不存在");
        }
        c.userType = number(body.get("userType"));
        c.authType = number(body.get("authType"));
        return new LinkedHashMap<>();
    }

    private synchronized Map<String, Object> status(String uid, String of, String userStatus) {
        Client c = clientsOf(uid).get(of);
        if (c == null) {
            return error("用户不存在");
        }
        c.disable = number(userStatus);
        return new LinkedHashMap<>();
    }

    private synchronized Map<String, Object> delete(String uid, String of) {
        return clientsOf(uid).remove(of) == null ? error("用户不存在") : new LinkedHashMap<>();
    }

    private Map<String, Object> time(String uid, int index) {
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("id", String.valueOf(index + 1));
        time.put("time", HOURS[index]);
        time.put("selectedStatus", String.valueOf(index + 1).equals(selectedTime.getOrDefault(uid, "1")) ? 1 : 0);
        return time;
    }

    private Map<String, Object> times(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < HOURS.length; i++) {
            list.add(time(uid, i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private Map<String, Object> select(String uid, String id) {
        for (int i = 0; i < HOURS.length; i++) {
            if (String.valueOf(i + 1).equals(id)) {
                selectedTime.put(uid, id);
                return new LinkedHashMap<>();
            }
        }
        return error("时间不存在");
    }

    private Map<String, Object> selected(String uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("item", time(uid, Integer.parseInt(selectedTime.getOrDefault(uid, "1")) - 1));
        return data;
    }
}
