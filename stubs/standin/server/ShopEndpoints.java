// Stand-in server: the shop server (/sso-hx-app): goods, categories, banners and comments it holds,
// and per user the cart, addresses, orders, refund applications, collection and reading history
// (the collection is the user centre's one list in UserEndpoints; what the goods page reads also goes
// to its history list; its accounts name a comment's author).
// Payment is billing and can't be had: an order is paid only when a test reports the payment
// service's notice (paymentNotified); shipping is the shop's back office (shipped), also a test's call.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ShopEndpoints {
    static final int OK = 20000;
    static final int FAIL = 20001;
    static final int RELOGIN = 20007;
    private static final Map<StandInServer, ShopEndpoints> BY_SERVER = new ConcurrentHashMap<>();
    /** A one-pixel grey PNG the shop's pictures are served as. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mN48OABAAVEAqEQnDquAAAAAElFTkSuQmCC");

    private final StandInServer server;
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<Map<String, Object>> comments = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, Object>> regions = new ArrayList<>();
    private final String[] reasons = {"质量问题", "发错货", "不想要了"};
    /** Per user: cart lines, addresses, orders, refund applications, collection, history. */
    private final Map<String, List<Map<String, Object>>> carts = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> refunds = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> collections;
    private final Map<String, List<Map<String, Object>>> histories = new ConcurrentHashMap<>();

    private ShopEndpoints(StandInServer server) {
        this.server = server;
        this.collections = UserEndpoints.of(server).collections;
        category(1, "智能家居", 11, "智能照明", 12, "智能开关");
        category(2, "智能医护", 21, "艾灸仪", 22, "按摩仪");
        category(3, "智能玩具", 31, "益智玩具");
        goods("1", 11, "智能台灯", "护眼 无频闪", 99.0, 89.0, true, "颜色", "白色", "黑色");
        goods("2", 12, "智能开关", "手机远程控制", 59.0, 49.0, false, "规格", "单开", "双开");
        goods("3", 21, "艾灸仪", "恒温 定时", 399.0, 359.0, true, null);
        goods("4", 22, "颈椎按摩仪", "热敷 脉冲", 299.0, 259.0, false, null);
        goods("5", 31, "一禅小和尚", "智能陪伴", 69.0, 59.9, true, null);
        banner("1");
        banner("3");
        comment("1", "小云", "灯光柔和，做工很好", "");
        comment("1", "阿乐", "白色很好看", "");
        comment("3", "小云", "用着很舒服", "");
        region("440000", null, "广东省", 1);
        region("440300", "440000", "深圳市", 2);
        region("440305", "440300", "南山区", 3);
        region("440304", "440300", "福田区", 3);
        region("440100", "440000", "广州市", 2);
        region("440106", "440100", "天河区", 3);
        region("330000", null, "浙江省", 1);
        region("330100", "330000", "杭州市", 2);
        region("330106", "330100", "西湖区", 3);
    }

    static void register(StandInServer s) {
        ShopEndpoints e = new ShopEndpoints(s);
        BY_SERVER.put(s, e);
        String p = "/sso-hx-app/";
        s.onPrefix("/shop-assets/", r -> new StandInServer.Raw("image/png", PICTURE));
        s.on(p + "home/banner", r -> e.signedIn(r, uid -> e.banners));
        s.on(p + "home/listWithChildren", r -> e.signedIn(r, uid -> e.categories));
        s.on(p + "home/recommendGoodsList", r -> e.signedIn(r, uid -> e.recommend(r)));
        s.onPrefix(p + "goods/goodsList/", r -> e.signedIn(r, uid -> e.byCategory(r.path.substring((p + "goods/goodsList/").length()))));
        s.on(p + "goods/search", r -> e.signedIn(r, uid -> e.search(r.param("keyword"))));
        s.on(p + "goods/detail", r -> e.call(r, uid -> e.detail(r.param("goodsId"))));
        s.on(p + "comment/list", r -> e.signedIn(r, uid -> e.commentPage(r)));
        s.on(p + "comment/create", r -> e.call(r, uid -> e.createComment(uid, body(r))));
        s.on(p + "cart/add", r -> e.call(r, uid -> e.addCart(uid, body(r))));
        s.on(p + "cart/getCartListByUserId", r -> e.signedIn(r, uid -> map("omCartList", e.list(e.carts, uid))));
        s.on(p + "cart/update/quantity", r -> e.call(r, uid -> e.updateQuantity(uid, r.param("id"), r.param("quantity"))));
        s.onPrefix(p + "cart/delete/", r -> e.call(r, uid -> e.remove(e.list(e.carts, uid), r.path.substring((p + "cart/delete/").length()), "购物车中没有此商品")));
        s.on(p + "collection/detail", r -> e.signedIn(r, uid -> map("detail", e.find(e.list(e.collections, uid), "goodsId", r.param("goodsId")))));
        s.on(p + "collection/create", r -> e.call(r, uid -> e.collect(uid, body(r))));
        s.on(p + "collection/delete", r -> e.call(r, uid -> e.uncollect(uid, r.param("goodsId"))));
        s.on(p + "readHistory/create", r -> e.call(r, uid -> e.read(uid, body(r))));
        s.on(p + "region/levelQuery", r -> StandInServer.reply(OK, "success", e.regionsOf(null, r.param("level"))));
        s.on(p + "region/parentQuery", r -> StandInServer.reply(OK, "success", e.regionsOf(r.param("parentId"), null)));
        s.on(p + "address/userAddressList", r -> e.signedIn(r, uid -> e.withToken(r, "addressList", e.list(e.addresses, uid))));
        s.on(p + "address/create", r -> e.call(r, uid -> e.saveAddress(uid, null, body(r))));
        s.on(p + "address/detail", r -> e.call(r, uid -> e.address(r, uid)));
        s.onPrefix(p + "address/update/", r -> e.call(r, uid -> e.saveAddress(uid, r.path.substring((p + "address/update/").length()), body(r))));
        s.onPrefix(p + "address/delete/", r -> e.call(r, uid -> e.remove(e.list(e.addresses, uid), r.path.substring((p + "address/delete/").length()), "地址不存在")));
        s.on(p + "address/setDefault", r -> e.call(r, uid -> e.setDefault(uid, r.param("id"), "1".equals(r.param("receiveStatus")))));
        s.on(p + "order/submitGoodsPreview", r -> e.call(r, uid -> e.goodsPreview(uid, r.param("goodsId"), r.param("skuId"))));
        s.on(p + "order/submitCartPreview", r -> e.call(r, uid -> e.cartPreview(uid, r.param("cartIds"))));
        s.on(p + "order/generateOrder", r -> e.call(r, uid -> e.generateOrder(uid, body(r))));
        s.on(p + "order/list", r -> e.signedIn(r, uid -> e.orderPage(r, uid)));
        s.on(p + "order/detail", r -> e.call(r, uid -> map("orderDetail", e.order(uid, r.param("orderId")))));
        s.on(p + "order/cancelUserOrder", r -> e.call(r, uid -> e.moveOrder(uid, r.param("orderId"), 0, 4, "订单无法取消")));
        s.on(p + "order/confirmDelivery", r -> e.call(r, uid -> e.moveOrder(uid, r.param("orderId"), 2, 3, "订单还未发货")));
        s.on(p + "order/deleteOrder", r -> e.call(r, uid -> e.deleteOrder(uid, r.param("orderId"))));
        s.on(p + "order/kdiSyncMode", r -> e.call(r, uid -> e.logistics(r, uid, r.param("no"))));
        s.on(p + "ali/appPay", r -> e.call(r, uid -> e.appPay(uid, r.param("orderSn"))));
        s.on(p + "returnApply/returnReason", r -> e.signedIn(r, uid -> e.reasons()));
        s.on(p + "returnApply/create", r -> e.call(r, uid -> e.createRefund(uid, body(r))));
    }

    /** The shop part of a running stand-in server, for what only a test can stand in for. */
    public static ShopEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    /** The payment service's notice that an order was paid (billing: only a test sends it). */
    public synchronized void paymentNotified(String uid, String orderId) {
        Map<String, Object> order = find(list(orders, uid), "id", orderId);
        if (order != null && (int) order.get("status") == 0) {
            order.put("status", 1);
            order.put("paymentTime", System.currentTimeMillis() / 1000);
        }
    }

    /** The shop ships a paid order (its back office): the order waits for the user's receipt. */
    public synchronized void shipped(String uid, String orderId, String company, String deliverySn) {
        Map<String, Object> order = find(list(orders, uid), "id", orderId);
        if (order != null && (int) order.get("status") == 1) {
            long now = System.currentTimeMillis();
            order.put("status", 2);
            order.put("deliveryCompany", company);
            order.put("deliverySn", deliverySn);
            order.put("deliveryTime", now);
            List<Map<String, Object>> steps = new ArrayList<>();
            steps.add(map("time", String.format("%tF %<tT", now), "status", company + "已揽收"));
            order.put("trace", steps);
        }
    }

    /** The orders and refund applications of a user, as the server holds them. */
    public List<Map<String, Object>> ordersOf(String uid) {
        return list(orders, uid);
    }

    public List<Map<String, Object>> refundsOf(String uid) {
        return list(refunds, uid);
    }

    public List<Map<String, Object>> historyOf(String uid) {
        return list(histories, uid);
    }

    // --- plumbing -------------------------------------------------------------------------------

    private interface Call {
        Object answer(String uid);
    }

    /** A failed business rule: answered as code 20001 with its message. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** Answers for a signed-in user; refused rules answer 20001, no session 20007. */
    private Object call(StandInServer.Request request, Call call) {
        String uid = server.accounts.uidOf(request);
        if (uid == null) {
            return StandInServer.reply(RELOGIN, "请重新登录", null);
        }
        try {
            synchronized (this) {
                return StandInServer.reply(OK, "success", call.answer(uid));
            }
        } catch (Refused e) {
            return StandInServer.reply(FAIL, e.getMessage(), null);
        }
    }

    private Object signedIn(StandInServer.Request request, Call call) {
        return call(request, call);
    }

    private static JsonObject body(StandInServer.Request request) {
        JsonElement element = JsonParser.parseString(request.bodyText().isEmpty() ? "{}" : request.bodyText());
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> byUser, String uid) {
        return byUser.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        synchronized (list) {
            for (Map<String, Object> item : list) {
                if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
                    return item;
                }
            }
        }
        return null;
    }

    private Object remove(List<Map<String, Object>> list, String id, String missing) {
        Map<String, Object> item = find(list, "id", id);
        if (item == null) {
            throw new Refused(missing);
        }
        list.remove(item);
        return map();
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private String picture(String name) {
        return server.url() + "/shop-assets/" + name + ".png";
    }

    private Map<String, Object> withToken(StandInServer.Request request, String key, Object value) {
        String token = request.authorization.startsWith("Bearer ") ? request.authorization.substring(7) : request.authorization;
        return map(key, value, "refreshToken", token);
    }

    // --- goods ----------------------------------------------------------------------------------

    private void category(int id, String name, Object... children) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < children.length; i += 2) {
            list.add(map("id", children[i], "name", children[i + 1], "icon", picture("category" + children[i])));
        }
        categories.add(map("id", id, "name", name, "icon", picture("category" + id), "children", list));
    }

    private void goods(String id, int categoryId, String name, String detailTitle, double price, double promotionPrice,
                       boolean recommend, String specKey, String... specValues) {
        List<Map<String, Object>> skus = new ArrayList<>();
        if (specKey == null) {
            skus.add(map("id", id + "01", "goodsId", id, "price", promotionPrice, "picUrl", picture("goods" + id), "stock", 100));
        }
        for (int i = 0; i < specValues.length; i++) {
            skus.add(map("id", id + "0" + (i + 1), "goodsId", id, "spData", map(specKey, specValues[i]),
                    "price", promotionPrice + i * 20, "picUrl", picture("goods" + id + "_" + i), "stock", 100));
        }
        goods.put(id, map("id", id, "categoryId", categoryId, "name", name, "title", name, "detailTitle", detailTitle,
                "goodsPic", picture("goods" + id), "picUrl", picture("goods" + id),
                "picsUrl", List.of(picture("goods" + id), picture("goods" + id + "b")),
                "goodsDetailUrl", List.of(picture("detail" + id)), "goodsPrice", price, "promotionPrice", promotionPrice,
                "skuStockList", skus, "recommend", recommend));
    }

    private void banner(String goodsId) {
        banners.add(map("id", "b" + goodsId, "picUrl", picture("banner" + goodsId), "linkType", 0, "linkId", goodsId));
    }

    private void comment(String goodsId, String nickName, String content, String pics) {
        List<String> urls = new ArrayList<>();
        for (String pic : pics.split(",")) {
            if (!pic.trim().isEmpty()) {
                urls.add(pic.startsWith("http") ? pic : server.url() + UserEndpoints.BUCKET + pic);
            }
        }
        comments.add(0, map("id", nextId(), "goodsId", goodsId, "userNickName", nickName, "iconUrl", picture("user"),
                "content", content, "commentUrls", urls));
    }

    private Map<String, Object> goodsOf(String id) {
        Map<String, Object> g = goods.get(id);
        if (g == null) {
            throw new Refused("商品不存在");
        }
        return g;
    }

    private Object detail(String goodsId) {
        return goodsOf(goodsId);
    }

    private Object recommend(StandInServer.Request request) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : goods.values()) {
            if ((boolean) g.get("recommend")) {
                list.add(g);
            }
        }
        return page(list, request.param("pageNum"), request.param("pageSize"));
    }

    private static List<Object> page(List<Object> list, String pageNum, String pageSize) {
        int num = pageNum == null ? 1 : Math.max(1, Integer.parseInt(pageNum));
        int size = pageSize == null ? 10 : Math.max(1, Integer.parseInt(pageSize));
        int from = Math.min(list.size(), (num - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private Object byCategory(String categoryId) {
        List<String> wanted = new ArrayList<>();
        wanted.add(categoryId);
        for (Map<String, Object> top : categories) {
            if (String.valueOf(top.get("id")).equals(categoryId)) {
                for (Object child : (List<?>) top.get("children")) {
                    wanted.add(String.valueOf(((Map<?, ?>) child).get("id")));
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : goods.values()) {
            if (wanted.contains(String.valueOf(g.get("categoryId")))) {
                list.add(g);
            }
        }
        return list;
    }

    /** Goods whose name or subtitle holds the word; a blank word matches nothing. */
    private Object search(String keyword) {
        List<Object> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        for (Map<String, Object> g : goods.values()) {
            if (((String) g.get("name")).contains(keyword.trim()) || ((String) g.get("detailTitle")).contains(keyword.trim())) {
                list.add(g);
            }
        }
        return list;
    }

    // --- comments -------------------------------------------------------------------------------

    private Object commentPage(StandInServer.Request request) {
        List<Object> rows = new ArrayList<>();
        synchronized (comments) {
            for (Map<String, Object> c : comments) {
                if (c.get("goodsId").equals(request.param("goodsId"))) {
                    rows.add(c);
                }
            }
        }
        int num = request.param("pageNum") == null ? 1 : Integer.parseInt(request.param("pageNum"));
        int size = request.param("pageSize") == null ? 10 : Integer.parseInt(request.param("pageSize"));
        return map("list", map("pageNum", num, "pageSize", size, "total", rows.size(),
                "totalPages", (rows.size() + size - 1) / size, "rows", page(rows, "" + num, "" + size)));
    }

    private Object createComment(String uid, JsonObject body) {
        String goodsId = text(body, "goodsId");
        goodsOf(goodsId);
        String content = text(body, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refused("请填写评论内容");
        }
        comment(goodsId, UserEndpoints.of(server).user(uid).username, content, text(body, "pics") == null ? "" : text(body, "pics"));
        return map();
    }

    // --- cart, collection, history --------------------------------------------------------------

    private Map<String, Object> sku(Map<String, Object> goods, String skuId) {
        for (Object sku : (List<?>) goods.get("skuStockList")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> s = (Map<String, Object>) sku;
            if (s.get("id").equals(skuId)) {
                return s;
            }
        }
        throw new Refused("商品规格不存在");
    }

    private Object addCart(String uid, JsonObject body) {
        Map<String, Object> g = goodsOf(text(body, "goodsId"));
        Map<String, Object> sku = sku(g, text(body, "skuId"));
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
        if (quantity < 1) {
            throw new Refused("数量不能小于1");
        }
        List<Map<String, Object>> cart = list(carts, uid);
        Map<String, Object> line = find(cart, "skuId", sku.get("id"));
        if (line != null) {
            line.put("quantity", (int) line.get("quantity") + quantity);
        } else {
            cart.add(map("id", nextId(), "goodsId", g.get("id"), "skuId", sku.get("id"), "goodsName", g.get("name"),
                    "url", sku.get("picUrl"), "price", sku.get("price"), "quantity", quantity,
                    "spData", sku.get("spData") == null ? "" : new Gson().toJson(sku.get("spData"))));
        }
        return map();
    }

    private Object updateQuantity(String uid, String id, String quantity) {
        Map<String, Object> line = find(list(carts, uid), "id", id);
        if (line == null) {
            throw new Refused("购物车中没有此商品");
        }
        int q = Integer.parseInt(quantity);
        if (q < 1) {
            throw new Refused("数量不能小于1");
        }
        line.put("quantity", q);
        return map();
    }

    private Object collect(String uid, JsonObject body) {
        Map<String, Object> g = goodsOf(text(body, "goodsId"));
        UserEndpoints.of(server).collect(uid, (String) g.get("id"), (String) g.get("name"), (String) g.get("goodsPic"), (double) g.get("goodsPrice"));
        return map();
    }

    private Object uncollect(String uid, String goodsId) {
        Map<String, Object> item = find(list(collections, uid), "goodsId", goodsId);
        if (item == null) {
            throw new Refused("没有收藏此商品");
        }
        list(collections, uid).remove(item);
        return map();
    }

    private Object read(String uid, JsonObject body) {
        Map<String, Object> g = goodsOf(text(body, "goodsId"));
        List<Map<String, Object>> list = list(histories, uid);
        Map<String, Object> old = find(list, "goodsId", g.get("id"));
        if (old != null) {
            list.remove(old);
        }
        list.add(0, map("id", nextId(), "goodsId", g.get("id"), "goodsName", g.get("name"), "goodsPic", g.get("goodsPic"),
                "goodsPrice", g.get("goodsPrice"), "createTime", System.currentTimeMillis()));
        UserEndpoints users = UserEndpoints.of(server);
        if (users != null) {
            users.read(uid, (String) g.get("id"), (String) g.get("name"), (String) g.get("goodsPic"), (double) g.get("goodsPrice"));
        }
        return map();
    }

    // --- regions and addresses ------------------------------------------------------------------

    private void region(String id, String parentId, String name, int level) {
        regions.add(map("id", id, "parentId", parentId, "areaName", name, "simpleName", name, "fullName", name, "level", level));
    }

    private Object regionsOf(String parentId, String level) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : regions) {
            if (parentId != null ? parentId.equals(r.get("parentId")) : String.valueOf(r.get("level")).equals(level)) {
                list.add(r);
            }
        }
        return list;
    }

    private Object saveAddress(String uid, String id, JsonObject body) {
        List<Map<String, Object>> list = list(addresses, uid);
        Map<String, Object> address = id == null ? map("id", nextId()) : find(list, "id", id);
        if (address == null) {
            throw new Refused("地址不存在");
        }
        for (String key : new String[]{"name", "phone", "province", "city", "region", "detailAddress"}) {
            String value = text(body, key);
            if (value == null || value.trim().isEmpty()) {
                throw new Refused("请填写完整的收货信息");
            }
            address.put(key, value);
        }
        boolean isDefault = body.has("receiveStatus") && body.get("receiveStatus").getAsInt() == 1;
        address.put("receiveStatus", 0);
        if (id == null) {
            list.add(address);
        }
        if (isDefault) {
            setDefault(uid, (String) address.get("id"), true);
        }
        return map();
    }

    private Object address(StandInServer.Request request, String uid) {
        Map<String, Object> address = find(list(addresses, uid), "id", request.param("id"));
        if (address == null) {
            throw new Refused("地址不存在");
        }
        return withToken(request, "omAddress", address);
    }

    private Object setDefault(String uid, String id, boolean isDefault) {
        Map<String, Object> address = find(list(addresses, uid), "id", id);
        if (address == null) {
            throw new Refused("地址不存在");
        }
        if (isDefault) {
            synchronized (list(addresses, uid)) {
                for (Map<String, Object> a : list(addresses, uid)) {
                    a.put("receiveStatus", 0);
                }
            }
        }
        address.put("receiveStatus", isDefault ? 1 : 0);
        return map();
    }

    // --- orders ---------------------------------------------------------------------------------

    private Map<String, Object> line(Map<String, Object> g, Map<String, Object> sku, int quantity) {
        return map("goodsId", g.get("id"), "skuId", sku.get("id"), "goodsName", g.get("name"), "url", sku.get("picUrl"),
                "price", sku.get("price"), "quantity", quantity);
    }

    private Object preview(String uid, List<Map<String, Object>> lines) {
        double total = 0;
        for (Map<String, Object> l : lines) {
            total += (double) l.get("price") * (int) l.get("quantity");
        }
        return map("result", map("addressList", list(addresses, uid),
                "calaAmount", map("totalAmount", total, "freightAmount", 0, "payAmount", total), "cmGoodsCartInfos", lines));
    }

    private Object goodsPreview(String uid, String goodsId, String skuId) {
        Map<String, Object> g = goodsOf(goodsId);
        return preview(uid, List.of(line(g, sku(g, skuId), 1)));
    }

    /** The preview of the chosen cart lines (the query's cartIds, repeated or comma-joined). */
    private Object cartPreview(String uid, String cartIds) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (String id : cartIds == null ? new String[0] : cartIds.split(",")) {
            Map<String, Object> c = find(list(carts, uid), "id", id);
            if (c == null) {
                throw new Refused("购物车中没有此商品");
            }
            Map<String, Object> g = goodsOf((String) c.get("goodsId"));
            lines.add(line(g, sku(g, (String) c.get("skuId")), (int) c.get("quantity")));
        }
        return preview(uid, lines);
    }

    private Object generateOrder(String uid, JsonObject body) {
        Map<String, Object> address = find(list(addresses, uid), "id", text(body, "addressId"));
        if (address == null) {
            throw new Refused("请选择收货地址");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> usedCart = new ArrayList<>();
        if (body.has("cartIds")) {
            JsonArray cartIds = body.getAsJsonArray("cartIds");
            for (JsonElement id : cartIds) {
                Map<String, Object> c = find(list(carts, uid), "id", id.getAsString());
                if (c == null) {
                    throw new Refused("购物车中没有此商品");
                }
                usedCart.add(c);
                items.add(item(goodsOf((String) c.get("goodsId")), (String) c.get("skuId"), (int) c.get("quantity")));
            }
        } else {
            int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
            if (quantity < 1) {
                throw new Refused("数量不能小于1");
            }
            items.add(item(goodsOf(text(body, "goodsId")), text(body, "skuId"), quantity));
        }
        if (items.isEmpty()) {
            throw new Refused("没有要购买的商品");
        }
        String id = nextId();
        String sn = "XC" + id;
        double total = 0;
        for (Map<String, Object> item : items) {
            item.put("id", nextId());
            item.put("orderId", id);
            item.put("orderSn", sn);
            total += (double) item.get("goodsPrice") * (int) item.get("goodsQuantity");
        }
        list(carts, uid).removeAll(usedCart);
        list(orders, uid).add(0, map("id", id, "orderSn", sn, "userId", uid, "createTime", System.currentTimeMillis() / 1000,
                "totalPrice", total, "payPrice", total, "freightPrice", 0.0, "couponPrice", 0.0, "integrationPrice", 0.0,
                "receiverName", address.get("name"), "receiverPhone", address.get("phone"), "receiverPostCode", "",
                "receiverProvince", address.get("province"), "receiverCity", address.get("city"),
                "receiverRegion", address.get("region"), "receiverDetailAddress", address.get("detailAddress"),
                "payType", body.has("payType") ? body.get("payType").getAsInt() : 1, "status", 0, "confirmStatus", 0,
                "omOrderItemList", items, "deliveryCompany", "", "deliverySn", "", "deliveryTime", 0L));
        return map("result", id);
    }

    private Map<String, Object> item(Map<String, Object> g, String skuId, int quantity) {
        Map<String, Object> sku = sku(g, skuId);
        return map("goodsId", g.get("id"), "goodsPic", sku.get("picUrl"), "goodsName", g.get("name"), "goodsQuantity", quantity,
                "goodsPrice", sku.get("price"), "realPrice", sku.get("price"),
                "spData", sku.get("spData") == null ? null : new Gson().toJson(sku.get("spData")));
    }

    private Map<String, Object> order(String uid, String orderId) {
        Map<String, Object> order = find(list(orders, uid), "id", orderId);
        if (order == null || order.containsKey("deleted")) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    /** A page of orders by state (status 6: all); createTime, when given, keeps older ones only. */
    private Object orderPage(StandInServer.Request request, String uid) {
        List<Object> rows = new ArrayList<>();
        String status = request.param("status");
        synchronized (list(orders, uid)) {
            for (Map<String, Object> o : list(orders, uid)) {
                boolean state = status == null || "6".equals(status) || String.valueOf(o.get("status")).equals(status);
                boolean time = request.param("createTime") == null
                        || (long) o.get("createTime") <= Long.parseLong(request.param("createTime"));
                if (!o.containsKey("deleted") && state && time) {
                    rows.add(o);
                }
            }
        }
        int size = request.param("pageSize") == null ? 10 : Integer.parseInt(request.param("pageSize"));
        int num = request.param("pageNum") == null ? 1 : Integer.parseInt(request.param("pageNum"));
        return withToken(request, "result", map("pageNum", num, "pageSize", size,
                "totalPages", (rows.size() + size - 1) / size, "rows", page(rows, "" + num, "" + size)));
    }

    private Object moveOrder(String uid, String orderId, int from, int to, String refused) {
        Map<String, Object> order = order(uid, orderId);
        if ((int) order.get("status") != from) {
            throw new Refused(refused);
        }
        order.put("status", to);
        if (to == 3) {
            order.put("confirmStatus", 1);
        }
        return map();
    }

    private Object deleteOrder(String uid, String orderId) {
        Map<String, Object> order = order(uid, orderId);
        int status = (int) order.get("status");
        if (status < 3) {
            throw new Refused("订单进行中，无法删除");
        }
        order.put("deleted", true);
        return map();
    }

    private Object logistics(StandInServer.Request request, String uid, String deliverySn) {
        Map<String, Object> order = find(list(orders, uid), "deliverySn", deliverySn);
        if (order == null || deliverySn == null || deliverySn.isEmpty()) {
            return withToken(request, "resultCode", 201);
        }
        Map<String, Object> answer = withToken(request, "resultCode", 200);
        answer.put("resultBody", map("result", map("list", order.get("trace"), "expName", order.get("deliveryCompany"),
                "number", deliverySn, "takeTime", String.format("%tF", (long) order.get("deliveryTime")), "logo", picture("express"))));
        return answer;
    }

    /** The signed order string the Alipay SDK is handed for an unpaid order. */
    private Object appPay(String uid, String orderId) {
        Map<String, Object> order = order(uid, orderId);
        if ((int) order.get("status") != 0) {
            throw new Refused("订单已支付或已关闭");
        }
        String biz = new Gson().toJson(map("out_trade_no", order.get("orderSn"), "total_amount", order.get("payPrice"),
                "subject", "XinCloud", "product_code", "QUICK_MSECURITY_PAY"));
        // The sign here is a name-based UUID made from biz_content alone, unlike an Alipay app-pay
        // order string, whose sign is an RSA signature made with the merchant's private key; the
        // string also leaves out the charset, sign_type, timestamp and version fields that such a
        // string carries.
        return map("from", "app_id=standin&method=alipay.trade.app.pay&biz_content=" + biz
                + "&sign=" + UUID.nameUUIDFromBytes(biz.getBytes()).toString().replace("-", ""));
    }

    // --- refunds --------------------------------------------------------------------------------

    private Object reasons() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < reasons.length; i++) {
            list.add(map("id", String.valueOf(i + 1), "name", reasons[i]));
        }
        return map("returnReasonList", list);
    }

    private Object createRefund(String uid, JsonObject body) {
        Map<String, Object> order = order(uid, text(body, "orderId"));
        String reason = text(body, "reason");
        boolean known = false;
        for (String r : reasons) {
            known |= r.equals(reason);
        }
        if (!known) {
            throw new Refused("请选择退款原因");
        }
        if ((int) order.get("status") == 0 || (int) order.get("status") >= 4) {
            throw new Refused("此订单不能申请售后");
        }
        Map<String, Object> apply = new LinkedHashMap<>(new Gson().fromJson(body, Map.class));
        apply.put("id", nextId());
        apply.put("status", 0);
        list(refunds, uid).add(apply);
        return map();
    }
}
