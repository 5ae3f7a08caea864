/*
 * Drives an order-details screen: it reads the order id and an action code from the launching
 * intent, loads the order through OrderDetailsViewModel, and turns the reply into the rows of a
 * one-column list plus a set of action cards. The constructor runs everything in a fixed order:
 * intent data, view lookup, click listeners, adapter, the load request, and then any confirmation
 * prompt the action code asks for. Every server reply comes back through disposeResponse under a
 * numeric mark. The load branch rebuilds the shared row list and card visibility. The action
 * branches either reload or close the screen.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.DialogResultListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.GoodsCommentActivity;
import com.calsaza.module_shop.view.activity.GoodsCommentSelActivity;
import com.calsaza.module_shop.view.activity.GoodsRefundActivity;
import com.calsaza.module_shop.view.activity.OrderLogisticsActivity;
import com.calsaza.module_shop.viewModel.OrderDetailsViewModel;
import com.calsaza.module_shop.widget.adapter.OrderDetailsAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.manager.OrderStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lives as long as its activity. The fields filled from the last successful load (item array,
 * delivery data) are what the click handlers read later.
 */
public class DisposeOrderDetails extends ViewDisposeBean {

    //弹框提示类
    private ShowDialog showDialog = new ShowDialog();

    /**
     * Read once from the intent and sent with every view-model request, so all four requests
     * target the same order.
     */
    private String orderId;     //订单ID
    /**
     * The intent's "actionType" extra, or -1 when it is absent. Only 1, 4 and 5 trigger a prompt
     * in actionDispose; any other value does nothing.
     */
    private int    actionType;  //操作类型
    /**
     * Obtained from the base class, which is given OrderDetailsViewModel.class in the constructor.
     */
    private OrderDetailsViewModel viewModel;

    //卡片视图控件
    private RecyclerView recOrderDetails;
    /**
     * Each card is hidden or shown by order status in the load branch. Clicks on all of them go to
     * FunBtnClickListener, which tells them apart by view id.
     */
    private CardView cardDeleteOrder, cardCancelOrder, cardQueryLogistics, cardConfirmReceipt,
                      cardUserComment, cardAlertShipments, cardUserService;

    /**
     * Created once in setAdapter and refreshed with notifyDataSetChanged after each load.
     */
    private OrderDetailsAdapter adapter;
    /**
     * This field is never reassigned. The list handed to the adapter in setAdapter is therefore
     * the same one that is cleared and refilled on each load.
     */
    private List<DataCategory> data = new ArrayList<>();

    //订单数据
    private String deliveryCompany, deliverySn;
    /**
     * Filled together with deliveryCompany and deliverySn only when the loaded status is 2.
     * Otherwise these keep their earlier values, which start as null and 0.
     */
    private long deliveryTime;
    /**
     * The raw item array from the last load. The comment and after-sales handlers read it to
     * decide between the single-item screen and the selection screen.
     */
    private JSONArray omOrderItemList;

    //传给评价和售后页面的商品信息
    private String  goodsId, goodsPic, goodsName, spData;

    /**
     * Accepts any AppCompatActivity subtype. The activity must already have its layout set,
     * because getDispose looks up views on it straight away.
     */
    public <T extends AppCompatActivity> DisposeOrderDetails(T activity) {
        super(activity, OrderDetailsViewModel.class);
        // Must run before getDispose, because readOrder needs orderId and actionDispose needs
        // actionType.
        initIntentData();
        getDispose();
    }

    //取出intent数据
    private void initIntentData() {
        // Null if the extra is missing. It is passed on to the view model unchanged.
        orderId = getActivity().getIntent().getStringExtra("orderId");
        actionType = getActivity().getIntent().getIntExtra("actionType", -1);
    }

    private void getDispose() {
        // The cast is valid because the matching class was passed to the super constructor.
        viewModel = (OrderDetailsViewModel)getViewModel();
        recOrderDetails = getActivity().findViewById(R.id.rec_order_details);

        //卡片视图按钮
        cardDeleteOrder = getActivity().findViewById(R.id.card_delete_order);
        cardCancelOrder = getActivity().findViewById(R.id.card_cancel_order);
        cardQueryLogistics = getActivity().findViewById(R.id.card_query_logistics);
        cardConfirmReceipt = getActivity().findViewById(R.id.card_confirm_receipt);
        cardUserComment = getActivity().findViewById(R.id.card_user_comment);
        cardAlertShipments = getActivity().findViewById(R.id.card_alert_shipments);
        cardUserService = getActivity().findViewById(R.id.card_user_service);

        //注册点击事件
        cardDeleteOrder.setOnClickListener(new FunBtnClickListener());
        cardCancelOrder.setOnClickListener(new FunBtnClickListener());
        cardQueryLogistics.setOnClickListener(new FunBtnClickListener());
        cardConfirmReceipt.setOnClickListener(new FunBtnClickListener());
        cardUserComment.setOnClickListener(new FunBtnClickListener());
        cardAlertShipments.setOnClickListener(new FunBtnClickListener());
        cardUserService.setOnClickListener(new FunBtnClickListener());

        // Shows a loading dialog before the request is made. Nothing in this class dismisses it.
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        // The adapter is attached before the load request, so rows added in disposeResponse have
        // somewhere to go.
        setAdapter();
        readOrder();    //读取订单信息
        // Runs right after the load request, so the confirmation prompt can appear before the
        // order details arrive.
        actionDispose();
    }

    //根据操作类型处理操作
    private void actionDispose() {
        // Each branch shows a confirm prompt. Only a result of 1 sends the matching request, and
        // any other result simply closes the prompt.
        if (actionType==1) { //取消订单
            com.calsaza.module_shop.widget.tools.DialogTools.showPrompt("操作提示", "确认取消此订单吗？", getActivity(),
                    showDialog, new DialogResultListener() {
                        @Override
                        public void result(int args) {
                            if (args==1) {  //确认操作
                                cancelOrder();
                            }
                        }
                    });
        }
        else if (actionType==4) {   //确认收货
            // Same prompt and request as the confirm-receipt card, so opening the screen with
            // action 4 works like pressing that card.
            com.calsaza.module_shop.widget.tools.DialogTools.showPrompt("操作提示", "确认商品无误了吗？", getActivity(),
                    showDialog, new DialogResultListener() {
                        @Override
                        public void result(int args) {
                            if (args==1) {  //确认操作
                                confirmTake();
                            }
                        }
                    });
        }
        else if (actionType==5) {   //删除订单
            // Same prompt and request as the delete card. A confirmed delete ends in finish() once
            // the server answers with 20000.
            com.calsaza.module_shop.widget.tools.DialogTools.showPrompt("删除提示", "确认删除此订单吗？", getActivity(),
                    showDialog, new DialogResultListener() {
                        @Override
                        public void result(int args) {
                            if (args==1) {  //确认操作
                                deleteOrder();
                            }
                        }
                    });
        }
    }

    /**
     * A GridLayoutManager with a span count of 1 lays the rows out as a single vertical column.
     */
    private void setAdapter() {
        adapter = new OrderDetailsAdapter(getContext(), data);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recOrderDetails.setLayoutManager(gridLayoutManager);
        recOrderDetails.setAdapter(adapter);
    }

    //读取订单信息
    private void readOrder() {
        // Reads the stored "loginToken" value and parses it with Gson into LoginResult. That
        // object supplies the header name and token for the request.
        String token = Tools.getSPValue(getContext(), "loginToken");
        LoginResult result = new Gson().fromJson(token, LoginResult.class);  //获取用户登录信息
        // The reply is handled in disposeResponse under mark 0, which rebuilds the list and the
        // cards.
        viewModel.getOrderDetails(result.getTokenHeader(), result.getToken(),
                orderId);
    }
    //删除订单
    private void deleteOrder() {
        // Same token lookup as readOrder. The reply comes back under mark 2.
        String token = Tools.getSPValue(getContext(), "loginToken");
        LoginResult result = new Gson().fromJson(token, LoginResult.class);  //获取用户登录信息
        viewModel.deleteOrder(result.getTokenHeader(), result.getToken(),
                orderId);
    }
    //取消订单
    private void cancelOrder() {
        // Same token lookup as readOrder. The reply comes back under mark 1, and a success there
        // reloads the order.
        String token = Tools.getSPValue(getContext(), "loginToken");
        LoginResult result = new Gson().fromJson(token, LoginResult.class);  //获取用户登录信息
        viewModel.cancelOrder(result.getTokenHeader(), result.getToken(),
                orderId);
    }
    //确认收货
    private void confirmTake() {
        // Same token lookup as readOrder. The reply comes back under mark 3, and a success there
        // reloads the order.
        String token = Tools.getSPValue(getContext(), "loginToken");
        LoginResult result = new Gson().fromJson(token, LoginResult.class);  //获取用户登录信息
        viewModel.confirmTake(result.getTokenHeader(), result.getToken(),
                orderId);
    }

    @Override
    public void disposeResponse(int mark, ResponseMsg res) {
        // Any missing key or bad JSON jumps to this catch and leaves the previous rows and cards
        // on screen. A response code other than 20000 is ignored silently for every mark.
        try {
            // The mark values line up with the view-model calls: 0 load, 1 cancel, 2 delete, 3
            // confirm receipt.
            if (mark==0) {   //加载订单
                // The order object sits under the "orderDetail" key of the reply's JSON body, so
                // the outer object is replaced by that inner one.
                if (res.getCode()==20000) {
                    String jsonBean = res.getJsonBean();
                    JSONObject orderDetail = new JSONObject(jsonBean);
                    orderDetail = orderDetail.getJSONObject("orderDetail");
                    String id = orderDetail.getString("id");
                    String orderSn = orderDetail.getString("orderSn");
                    String userId = orderDetail.getString("userId");

                    //价格
                    double totalPrice = orderDetail.getDouble("totalPrice");
                    double payPrice = orderDetail.getDouble("payPrice");
                    double freightPrice = orderDetail.getDouble("freightPrice");
                    double couponPrice = orderDetail.getDouble("couponPrice");
                    double integrationPrice = orderDetail.getDouble("integrationPrice");

                    //接收人信息
                    String receiverName = orderDetail.getString("receiverName");
                    String receiverPhone = orderDetail.getString("receiverPhone");
                    String receiverPostCode = orderDetail.getString("receiverPostCode");
                    String receiverProvince = orderDetail.getString("receiverProvince");
                    String receiverCity = orderDetail.getString("receiverCity");
                    String receiverRegion = orderDetail.getString("receiverRegion");
                    String receiverDetailAddress = orderDetail.getString("receiverDetailAddress");

                    int payType = orderDetail.getInt("payType");
                    int status = orderDetail.getInt("status");
                    int confirmStatus = orderDetail.getInt("confirmStatus");

                    // Stored in the field rather than a local so the comment and after-sales click
                    // handlers can use the item list later.
                    omOrderItemList = orderDetail.getJSONArray("omOrderItemList");

                    // Delivery keys are read only for status 2. For other statuses the order may
                    // not carry them, so they are never looked up.
                    if (status==2) {    //已经发货了
                        //提取快递信息
                        deliveryCompany = orderDetail.getString("deliveryCompany");
                        deliverySn = orderDetail.getString("deliverySn");
                        deliveryTime = orderDetail.getLong("deliveryTime");
                    }

                    // The list is cleared before any rows are added, so a reload after cancel or
                    // confirm replaces the old rows instead of adding to them.
                    data.clear();

                    //订单状态
                    Map<String, String> stateMap = new HashMap<>();
                    // Maps status codes 0 to 4 to their own labels; every other code falls through
                    // to "无效订单". For example, status 2 yields "待收货".
                    stateMap.put("orderState", (status==0 ? "待付款":(
                            status==1 ? "待发货":(
                                    status==2 ? "待收货":(
                                            status==3 ? "已完成":(
                                                    status==4 ? "已关闭" : "无效订单"
                                            )
                                    )
                            )
                    )));
                    // Rows are tagged 0 for order state, 2 for receiver, 3 for each item and 4 for
                    // prices, and are added in that order. For example, an order with two items
                    // gives five rows.
                    data.add(new DataCategory(0, stateMap));

                    //接收人信息
                    Map<String, String> receiverMap = new HashMap<>();
                    receiverMap.put("receiverName", receiverName);
                    receiverMap.put("receiverPhone", receiverPhone);
                    receiverMap.put("receiverProvince", receiverProvince);
                    receiverMap.put("receiverCity", receiverCity);
                    receiverMap.put("receiverRegion", receiverRegion);
                    receiverMap.put("receiverDetailAddress", receiverDetailAddress);
                    // receiverPostCode is read above but is not placed into this row.
                    data.add(new DataCategory(2, receiverMap));

                    //订单商品列表
                    for (int i=0; i<omOrderItemList.length(); i++) {
                        // Builds one row per item. Quantity and prices are turned into display
                        // strings: a quantity of 3 becomes "x3", and a price of 12.5 becomes
                        // "￥12.5".
                        Map<String, String> listMap = new HashMap<>();
                        listMap.put("id", omOrderItemList.getJSONObject(i).getString("id"));
                        listMap.put("orderId", omOrderItemList.getJSONObject(i).getString("orderId"));
                        listMap.put("orderSn", omOrderItemList.getJSONObject(i).getString("orderSn"));
                        listMap.put("goodsId", omOrderItemList.getJSONObject(i).getString("goodsId"));
                        listMap.put("goodsPic", omOrderItemList.getJSONObject(i).getString("goodsPic"));
                        listMap.put("goodsName", omOrderItemList.getJSONObject(i).getString("goodsName"));
                        listMap.put("goodsQuantity", "x" + omOrderItemList.getJSONObject(i).getInt("goodsQuantity"));
                        listMap.put("goodsPrice", "￥" + omOrderItemList.getJSONObject(i).getDouble("goodsPrice"));
                        listMap.put("realPrice", "￥" + omOrderItemList.getJSONObject(i).getDouble("realPrice"));
                        try {
                            // The regex removes every backslash, so an escaped value such as
                            // {\"color\":\"red\"} becomes {"color":"red"} and can then be parsed
                            // by Gson.
                            String spDataStr = omOrderItemList.getJSONObject(i).getString("spData").replaceAll("\\\\", "");
                            // Any failure in this inner block, such as a missing key or text that
                            // is not JSON, only blanks this item's spec text. The loop then moves
                            // on to the next item.
                            Map<String, String> map = new Gson().fromJson(spDataStr,
                                    new TypeToken<Map<String, String>>(){}.getType());
                            StringBuilder spData = new StringBuilder();
                            // Only the values are joined, in the map's iteration order, each
                            // followed by a space. For example, {"color":"red","size":"L"} gives
                            // "red L ".
                            for (String key : (Set<String>) map.keySet()) {
                                spData.append(map.get(key)).append(" ");
                            }
                            listMap.put("spData", spData.toString());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            listMap.put("spData", "");
                        }
                        data.add(new DataCategory(3, listMap));
                    }

                    //订单价格
                    Map<String, String> priceMap = new HashMap<>();
                    priceMap.put("totalPrice", "￥" + totalPrice);
                    priceMap.put("couponPrice", "￥" + couponPrice);
                    // A freight price of exactly 0 shows "免运费" instead of an amount. A price of
                    // 8.0 would show "￥8.0".
                    priceMap.put("freightPrice", (freightPrice==0 ? "免运费" : "￥" + freightPrice));
                    priceMap.put("payPrice", "￥" + payPrice);
                    data.add(new DataCategory(4, priceMap));

                    adapter.notifyDataSetChanged();

                    //卡片视图根据订单状态显示状态
                    cardDeleteOrder.setVisibility(View.GONE);
                    // Every card is hidden first so the branches below only need to switch cards
                    // on. After a reload, the cards from the previous status therefore disappear.
                    cardCancelOrder.setVisibility(View.GONE);
                    cardQueryLogistics.setVisibility(View.GONE);
                    cardConfirmReceipt.setVisibility(View.GONE);
                    cardUserComment.setVisibility(View.GONE);
                    cardAlertShipments.setVisibility(View.GONE);
                    cardUserService.setVisibility(View.GONE);

                    // For example, status 0 shows only the cancel card, and status 3 shows delete,
                    // comment and after-sales. A status outside 0 to 5 leaves all seven cards
                    // hidden.
                    if (status==0) {    //待付款
                        cardCancelOrder.setVisibility(View.VISIBLE);
                    }
                    else if (status==1) {   //待发货
                        cardAlertShipments.setVisibility(View.VISIBLE);
                        cardUserService.setVisibility(View.VISIBLE);
                    }
                    else if (status==2) {   //待收货
                        cardQueryLogistics.setVisibility(View.VISIBLE);
                        cardConfirmReceipt.setVisibility(View.VISIBLE);
                    }
                    else if (status==3) {   //已完成
                        cardDeleteOrder.setVisibility(View.VISIBLE);
                        cardUserComment.setVisibility(View.VISIBLE);
                        cardUserService.setVisibility(View.VISIBLE);
                    }
                    else if (status==4) {   //已关闭

                        // Statuses 4 and 5 both offer only the delete card.
                        cardDeleteOrder.setVisibility(View.VISIBLE);
                    }
                    else if (status==5) {   //无效订单

                        cardDeleteOrder.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if (mark==1) {  //取消订单
                if (res.getCode()==20000) {
                    Tools.showToast(getContext(), "订单取消成功");
                    // The same call with argument 3 follows each of the three successful actions.
                    OrderStateManager.stateUpdate(3);
                    // Reloads the order so the list and cards reflect the status after the cancel.
                    readOrder();
                }
            }
            else if (mark==2) {  //删除订单
                if (res.getCode()==20000) {
                    Tools.showToast(getContext(), "订单删除成功");
                    OrderStateManager.stateUpdate(3);
                    // Closes the screen instead of reloading it after a successful delete.
                    getActivity().finish();
                }
            }
            else if (mark==3) {    //确认收货
                if (res.getCode()==20000) {
                    Tools.showToast(getContext(), "确认收货完成");
                    OrderStateManager.stateUpdate(3);
                    // Reloads the order so the list and cards reflect the status after receipt is
                    // confirmed.
                    readOrder();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each card gets its own instance, but they all hold no state of their own and dispatch only
     * on the clicked view's id.
     */
    class FunBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.card_delete_order) {    //删除订单
                com.calsaza.module_shop.widget.tools.DialogTools.showPrompt("删除提示", "确认删除此订单吗？", getActivity(),
                        getShowDialog(), new DialogResultListener() {
                            @Override
                            public void result(int args) {
                                if (args==1) {  //确认操作
                                    deleteOrder();
                                }
                            }
                        });
            }
            else if (v.getId()==R.id.card_cancel_order) {   //取消订单
                com.calsaza.module_shop.widget.tools.DialogTools.showPrompt("操作提示", "确认取消此订单吗？", getActivity(),
                        getShowDialog(), new DialogResultListener() {
                            @Override
                            public void result(int args) {
                                if (args==1) {  //确认操作
                                    cancelOrder();
                                }
                            }
                        });
            }
            else if (v.getId()==R.id.card_query_logistics) {    //查询物流
                // Passes on the delivery fields from the last load. The card is visible only for
                // status 2, the same status under which those fields are filled.
                Intent intent = new Intent(getContext(), OrderLogisticsActivity.class);
                intent.putExtra("deliveryCompany", deliveryCompany);
                intent.putExtra("deliverySn", deliverySn);
                intent.putExtra("deliveryTime", deliveryTime);
                getActivity().startActivity(intent);
            }
            else if (v.getId()==R.id.card_confirm_receipt) {    //确认收货
                // Uses the showDialog field, as actionDispose does, while the delete and cancel
                // branches use getShowDialog().
                com.calsaza.module_shop.widget.tools.DialogTools.showPrompt("操作提示", "确认商品无误了吗？", getActivity(),
                        showDialog, new DialogResultListener() {
                            @Override
                            public void result(int args) {
                                if (args==1) {  //确认操作
                                    confirmTake();
                                }
                            }
                        });
            }
            else if (v.getId()==R.id.card_user_comment) {   //用户评价
                try {
                    // Exactly one item opens the comment screen for that item. Any other count,
                    // zero included, opens the selection screen with the whole array as a string.
                    if (omOrderItemList.length()==1) {  //只有一件商品时直接进入评价
                        Intent intent = new Intent(getContext(), GoodsCommentActivity.class);
                        goodsId = omOrderItemList.getJSONObject(0).getString("goodsId");
                        goodsPic = omOrderItemList.getJSONObject(0).getString("goodsPic");
                        goodsName = omOrderItemList.getJSONObject(0).getString("goodsName");
                        try {
                            // Backslashes are removed as in the list rows, but here the raw JSON
                            // text is passed on and not joined values. If reading it fails, the
                            // extra is sent as an empty string.
                            spData = omOrderItemList.getJSONObject(0).getString("spData")
                                    .replaceAll("\\\\","");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            spData = "";
                        }
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("goodsPic", goodsPic);
                        intent.putExtra("goodsName", goodsName);
                        intent.putExtra("spData", spData);
                        getActivity().startActivity(intent);
                    }
                    else {  //多件商品时，进入选择列表，选择后评价
                        Intent intent = new Intent(getContext(), GoodsCommentSelActivity.class);
                        intent.putExtra("goodsList", omOrderItemList.toString());
                        // selectType 0 sends the selection screen into comment mode, and the
                        // after-sales branch passes 1 to the same screen.
                        intent.putExtra("selectType", 0);
                        getActivity().startActivity(intent);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (v.getId()==R.id.card_alert_shipments) {    //提醒发货
                // Only shows a toast. No request is sent to the server.
                Tools.showToast(getContext(), "已提醒尽快安排，请耐心等待");
            }
            else if (v.getId()==R.id.card_user_service) {  //用户售后
                try {
                    // Same one-item rule as the comment branch, but this single-item path also
                    // passes price, quantity, order id and order number from the first item.
                    if (omOrderItemList.length()==1) {  //只有一件商品时直接进入售后
                        Intent intent = new Intent(getContext(), GoodsRefundActivity.class);
                        goodsId = omOrderItemList.getJSONObject(0).getString("goodsId");
                        goodsPic = omOrderItemList.getJSONObject(0).getString("goodsPic");
                        goodsName = omOrderItemList.getJSONObject(0).getString("goodsName");
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("goodsPic", goodsPic);
                        intent.putExtra("goodsName", goodsName);
                        // getDouble and getInt throw if the key is missing or not numeric. The
                        // outer catch then stops the refund screen from opening.
                        intent.putExtra("goodsPrice", omOrderItemList.getJSONObject(0).getDouble("goodsPrice"));
                        intent.putExtra("goodsQuantity", omOrderItemList.getJSONObject(0).getInt("goodsQuantity"));
                        intent.putExtra("orderId", omOrderItemList.getJSONObject(0).getString("orderId"));
                        intent.putExtra("orderSn", omOrderItemList.getJSONObject(0).getString("orderSn"));
                        try {
                            spData = omOrderItemList.getJSONObject(0).getString("spData")
                                    .replaceAll("\\\\","");
                        } catch (Exception e) {
                            e.printStackTrace();
                            spData = "";
                        }
                        intent.putExtra("spData", spData);
                        getActivity().startActivity(intent);
                    }
                    else {  //多件商品时，进入选择列表，选择后进入申请
                        // Reuses the comment selection screen, with selectType 1 and the full item
                        // array as a JSON string.
                        Intent intent = new Intent(getContext(), GoodsCommentSelActivity.class);
                        intent.putExtra("goodsList", omOrderItemList.toString());
                        intent.putExtra("selectType", 1);
                        getActivity().startActivity(intent);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
