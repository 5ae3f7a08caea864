// Stand-in for the device server (getDeviceServerUrl): a user's homes, rooms and devices, the
// selected home and the weather of a home's place.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceEndpoints {
    /** Success code the device screens check; any other code shows the message. */
    static final int OK = 1000;
    static final int FAIL = 1001;

    /** The products the server knows: product key -> name and picture (the add-device catalogue's). */
    static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("000000002", new String[]{"火芯人智能台灯", "https://media-store.example/House/HouseProduct30.png"});
        PRODUCTS.put("HXB25190813_BLE", new String[]{"智能多彩灯", "https://device-icons.example/devices/category/category010308.png"});
        PRODUCTS.put("HXBSwitch01", new String[]{"智能电源", "https://device-icons.example/devices/category/category010104.png"});
        PRODUCTS.put("000000003", new String[]{"风扇精灵", "https://device-icons.example/devices/category/category010108.png"});
        PRODUCTS.put("000000005", new String[]{"智能肩颈仪", "https://device-icons.example/devices/category/category030102.png"});
        PRODUCTS.put("HXBlueTooth", new String[]{"康元天灸", "https://device-icons.example/devices/category/category030202.png"});
        PRODUCTS.put("000000004", new String[]{"智能闹钟", "https://device-icons.example/devices/category/category040102.png"});
    }

    static class Home {
        long homeId;
        String uid;
        String homeName;
        String homeAddress;
        double homeLat;
        double homeLng;
        long createDate;
        long updateDate;
    }

    static class Room {
        long roomId;
        long homeId;
        String uid;
        String roomName;
        String roomDesc;
        int roomOrder;
        long updateDate;
    }

    static class Device {
        long deviceId;
        String uid;
        long homeId;
        long roomId;
        String roomName;
        String deviceKey;
        String productKey;
        String productName;
        String productPicture;
        String deviceName;
        int deviceState;
        int bindState;
    }

    static class Selected {
        long selectedId;
        String uid;
        long homeId;
        long updateDate;
    }

    private final Map<Long, Home> homes = new LinkedHashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Selected> selected = new LinkedHashMap<>();
    private long nextId = 1;
    private final StandInServer server;
    private DeviceEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        DeviceEndpoints d = new DeviceEndpoints(s);
        s.on("/iot/home", d::home);
        s.on("/iot/home/list", d::homeList);
        s.on("/iot/home/info", d::homeInfo);
        s.on("/iot/home/selected", d::homeSelected);
        s.on("/iot/room", d::room);
        s.on("/iot/room/list", d::roomList);
        s.on("/iot/room/count", d::roomCount);
        s.on("/iot/room/order", d::roomOrder);
        s.on("/iot/device", d::device);
        s.on("/iot/device/list", d::deviceList);
        s.on("/iot/device/info", d::deviceInfo);
        s.on("/iot/device/bind", d::deviceBind);
        s.on("/iot/get/weather01", d::weather);
    }

    /** A number the request carries, 0 when it has none (or no number). */
    private static long number(StandInServer.Request r, String name) {
        try {
            return (long) Double.parseDouble(r.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The user's own home with this id, or null. */
    private Home homeOf(StandInServer.Request r) {
        Home home = homes.get(number(r, "homeId"));
        return home != null && home.uid.equals(r.param("uid")) ? home : null;
    }

    private synchronized Object home(StandInServer.Request r) {
        String uid = r.param("uid");
        if (blank(uid)) {
            return StandInServer.reply(FAIL, "用户不存在", null);
        }
        long now = System.currentTimeMillis();
        switch (r.method) {
            case "POST": {
                if (blank(r.param("homeName"))) {
                    return StandInServer.reply(FAIL, "场景名称不能为空", null);
                }
                Home home = new Home();
                home.homeId = nextId++;
                home.uid = uid;
                home.homeName = r.param("homeName").trim();
                home.homeAddress = r.param("homeAddress");
                home.homeLat = number(r, "homeLat") == 0 ? 0 : Double.parseDouble(r.param("homeLat"));
                home.homeLng = number(r, "homeLng") == 0 ? 0 : Double.parseDouble(r.param("homeLng"));
                home.createDate = now;
                home.updateDate = now;
                homes.put(home.homeId, home);
                return StandInServer.reply(OK, "成功", home);
            }
            case "PUT": {
                Home home = homeOf(r);
                if (home == null) {
                    return StandInServer.reply(FAIL, "场景不存在", null);
                }
                if (r.param("homeName") != null) {
                    if (blank(r.param("homeName"))) {
                        return StandInServer.reply(FAIL, "场景名称不能为空", null);
                    }
                    home.homeName = r.param("homeName").trim();
                }
                if (r.param("homeAddress") != null) {
                    home.homeAddress = r.param("homeAddress");
                }
                if (r.param("homeLat") != null) {
                    home.homeLat = Double.parseDouble(r.param("homeLat"));
                }
                if (r.param("homeLng") != null) {
                    home.homeLng = Double.parseDouble(r.param("homeLng"));
                }
                home.updateDate = now;
                return StandInServer.reply(OK, "成功", null);
            }
            case "DELETE": {
                Home home = homeOf(r);
                if (home == null) {
                    return StandInServer.reply(FAIL, "场景不存在", null);
                }
                homes.remove(home.homeId);
                rooms.values().removeIf(room -> room.homeId == home.homeId);
                devices.values().removeIf(device -> device.homeId == home.homeId);
                Selected s = selected.get(uid);
                if (s != null && s.homeId == home.homeId) {
                    selected.remove(uid);
                }
                return StandInServer.reply(OK, "成功", null);
            }
            default:
                return StandInServer.reply(FAIL, "不支持的请求", null);
        }
    }

    private synchronized Object homeList(StandInServer.Request r) {
        List<Home> list = new ArrayList<>();
        for (Home home : homes.values()) {
            if (home.uid.equals(r.param("uid"))) {
                list.add(home);
            }
        }
        return StandInServer.reply(OK, "成功", list);
    }

    private synchronized Object homeInfo(StandInServer.Request r) {
        Home home = homeOf(r);
        return home == null ? StandInServer.reply(FAIL, "场景不存在", null) : StandInServer.reply(OK, "成功", home);
    }

    /** POST reads the user's selected home (none yet: no data), PUT selects one of the user's homes. */
    private synchronized Object homeSelected(StandInServer.Request r) {
        String uid = r.param("uid");
        if (r.method.equals("PUT")) {
            if (homeOf(r) == null) {
                return StandInServer.reply(FAIL, "场景不存在", null);
            }
            Selected s = selected.computeIfAbsent(uid, k -> new Selected());
            if (s.selectedId == 0) {
                s.selectedId = nextId++;
            }
            s.uid = uid;
            s.homeId = number(r, "homeId");
            s.updateDate = System.currentTimeMillis();
            return StandInServer.reply(OK, "成功", null);
        }
        return StandInServer.reply(OK, "成功", selected.get(uid));
    }

    private List<Room> roomsOf(long homeId) {
        List<Room> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.homeId == homeId) {
                list.add(room);
            }
        }
        list.sort(Comparator.comparingInt(room -> room.roomOrder));
        return list;
    }

    private synchronized Object room(StandInServer.Request r) {
        Home home = homeOf(r);
        if (home == null) {
            return StandInServer.reply(FAIL, "场景不存在", null);
        }
        long now = System.currentTimeMillis();
        if (r.method.equals("POST")) {
            if (blank(r.param("roomName"))) {
                return StandInServer.reply(FAIL, "房间名称不能为空", null);
            }
            Room room = new Room();
            room.roomId = nextId++;
            room.homeId = home.homeId;
            room.uid = home.uid;
            room.roomName = r.param("roomName").trim();
            List<Room> existing = roomsOf(home.homeId);
            room.roomOrder = existing.isEmpty() ? 1 : existing.get(existing.size() - 1).roomOrder + 1;
            room.updateDate = now;
            rooms.put(room.roomId, room);
            return StandInServer.reply(OK, "成功", room);
        }
        Room room = rooms.get(number(r, "roomId"));
        if (room == null || room.homeId != home.homeId) {
            return StandInServer.reply(FAIL, "房间不存在", null);
        }
        if (r.method.equals("PUT")) {
            if (blank(r.param("roomName"))) {
                return StandInServer.reply(FAIL, "房间名称不能为空", null);
            }
            room.roomName = r.param("roomName").trim();
            room.updateDate = now;
            for (Device device : devices.values()) {
                if (device.roomId == room.roomId) {
                    device.roomName = room.roomName;
                }
            }
            return StandInServer.reply(OK, "成功", null);
        }
        if (r.method.equals("DELETE")) {
            rooms.remove(room.roomId);
            // The room's devices stay in the home, in no room.
            for (Device device : devices.values()) {
                if (device.roomId == room.roomId) {
                    device.roomId = 0;
                    device.roomName = null;
                }
            }
            return StandInServer.reply(OK, "成功", null);
        }
        return StandInServer.reply(FAIL, "不支持的请求", null);
    }

    private synchronized Object roomList(StandInServer.Request r) {
        Home home = homeOf(r);
        return home == null ? StandInServer.reply(FAIL, "场景不存在", null)
                : StandInServer.reply(OK, "成功", roomsOf(home.homeId));
    }

    private synchronized Object roomCount(StandInServer.Request r) {
        Home home = homeOf(r);
        return home == null ? StandInServer.reply(FAIL, "场景不存在", null)
                : StandInServer.reply(OK, "成功", roomsOf(home.homeId).size());
    }

    /** rooms: JSON list of {roomId, roomOrder}; every room named must exist. */
    private synchronized Object roomOrder(StandInServer.Request r) {
        JsonArray list;
        try {
            list = JsonParser.parseString(r.param("rooms")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StandInServer.reply(FAIL, "参数错误", null);
        }
        for (JsonElement item : list) {
            if (!rooms.containsKey(item.getAsJsonObject().get("roomId").getAsLong())) {
                return StandInServer.reply(FAIL, "房间不存在", null);
            }
        }
        for (JsonElement item : list) {
            JsonObject order = item.getAsJsonObject();
            Room room = rooms.get(order.get("roomId").getAsLong());
            room.roomOrder = order.get("roomOrder").getAsInt();
            room.updateDate = System.currentTimeMillis();
        }
        return StandInServer.reply(OK, "成功", null);
    }

    /** The user's own device with this key (or id), or null. */
    private Device deviceOf(StandInServer.Request r) {
        for (Device device : devices.values()) {
            if (device.uid.equals(r.param("uid")) && (r.param("deviceKey") != null ? device.deviceKey.equals(r.param("deviceKey"))
                    : device.deviceId == number(r, "deviceId"))) {
                return device;
            }
        }
        return null;
    }

    private synchronized Object device(StandInServer.Request r) {
        if (r.method.equals("POST")) {
            Home home = homeOf(r);
            if (home == null) {
                return StandInServer.reply(FAIL, "场景不存在", null);
            }
            String[] product = PRODUCTS.get(r.param("productKey"));
            if (product == null) {
                return StandInServer.reply(FAIL, "产品不存在", null);
            }
            if (blank(r.param("deviceKey"))) {
                return StandInServer.reply(FAIL, "设备标识不能为空", null);
            }
            if (devices.containsKey(r.param("deviceKey"))) {
                return StandInServer.reply(FAIL, "设备已添加", null);
            }
            Device device = new Device();
            device.deviceId = nextId++;
            device.uid = r.param("uid");
            device.homeId = home.homeId;
            device.deviceKey = r.param("deviceKey");
            device.productKey = r.param("productKey");
            device.productName = product[0];
            device.productPicture = product[1];
            device.deviceState = (int) number(r, "deviceState");
            devices.put(device.deviceKey, device);
            return StandInServer.reply(OK, "成功", device);
        }
        Device device = deviceOf(r);
        if (device == null) {
            return StandInServer.reply(FAIL, "设备不存在", null);
        }
        if (r.method.equals("PUT")) {
            if (r.param("roomId") != null) {
                Room room = rooms.get(number(r, "roomId"));
                if (room == null || room.homeId != device.homeId) {
                    return StandInServer.reply(FAIL, "房间不存在", null);
                }
                device.roomId = room.roomId;
                device.roomName = room.roomName;
            }
            if (r.param("deviceName") != null) {
                if (blank(r.param("deviceName"))) {
                    return StandInServer.reply(FAIL, "设备名称不能为空", null);
                }
                device.deviceName = r.param("deviceName").trim();
            }
            return StandInServer.reply(OK, "成功", null);
        }
        if (r.method.equals("DELETE")) {
            devices.remove(device.deviceKey);
            return StandInServer.reply(OK, "成功", null);
        }
        return StandInServer.reply(FAIL, "不支持的请求", null);
    }

    /** The home's devices; a room id of 0 (the "全部" page) or none lists the whole home. */
    private synchronized Object deviceList(StandInServer.Request r) {
        Home home = homeOf(r);
        if (home == null) {
            return StandInServer.reply(FAIL, "场景不存在", null);
        }
        long roomId = number(r, "roomId");
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.homeId == home.homeId && (roomId == 0 || device.roomId == roomId)) {
                list.add(device);
            }
        }
        return StandInServer.reply(OK, "成功", list);
    }

    private synchronized Object deviceInfo(StandInServer.Request r) {
        Device device = deviceOf(r);
        return device == null ? StandInServer.reply(FAIL, "设备不存在", null) : StandInServer.reply(OK, "成功", device);
    }

    /** Binds the user's device (its id) to the key the device reported. */
    private synchronized Object deviceBind(StandInServer.Request r) {
        long deviceId = number(r, "deviceId");
        for (Device device : devices.values()) {
            if (device.deviceId == deviceId && device.uid.equals(r.param("uid"))) {
                if (blank(r.param("deviceKey"))) {
                    return StandInServer.reply(FAIL, "绑定码不能为空", null);
                }
                device.bindState = 1;
                return StandInServer.reply(OK, "成功", device);
            }
        }
        return StandInServer.reply(FAIL, "设备不存在", null);
    }

    /**
     * The weather of a place, worked out from its latitude (warmer near the equator) and its
     * position; the payload is JSON sent Base64-encoded in the message field.
     */
    private Object weather(StandInServer.Request r) {
        double lat = r.param("lat") == null ? 0 : Double.parseDouble(r.param("lat"));
        double lng = r.param("lng") == null ? 0 : Double.parseDouble(r.param("lng"));
        String[] kinds = {"晴", "多云", "阴", "小雨"};
        int kind = (int) Math.abs(Math.floor(lat * 7 + lng * 3)) % kinds.length;
        long temperature = Math.round(30 - Math.abs(lat) * 0.5);
        Map<String, Object> now = new LinkedHashMap<>();
        now.put("weather", kinds[kind]);
        now.put("temperature", String.valueOf(temperature));
        now.put("weather_pic", server.url() + "/iot/weather01/icon/" + kind + ".png");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("now", now);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("showapi_res_body", body);
        String encoded = Base64.getEncoder().encodeToString(new Gson().toJson(payload).getBytes(StandardCharsets.UTF_8));
        return StandInServer.reply(OK, encoded, null);
    }
}
