/*
 * Drives the order confirmation and payment page. The orderType extra chooses between a single
 * product (goodsId and skuId) and several cart items (cartIds). Each onResume asks for an order
 * preview. Replies of type 0 or 3 build OrderInfo, and setData rebuilds the adapter rows: an
 * address row at index 0, one row per product, then a trailing row. The commit button opens a pay
 * dialog; choice 2 submits the order. The order-id reply (type 1 or 4) requests a pay string (type
 * 2), and aliPayOrder runs the Alipay PayTask on a new thread. Its result goes to aliPayHandler,
 * which opens PaySuccessActivity for status "9000".
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.DialogResultListener;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.PaySuccessActivity;
import com.calsaza.module_shop.viewModel.OrderPayViewModel;
import com.calsaza.module_shop.widget.adapter.OrderPayAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsCartInfo;
import com.calsaza.module_shop.widget.bean.OrderInfo;
import com.calsaza.module_shop.widget.bean.ResultData;
import com.calsaza.module_shop.widget.bean.ResultList;
import com.calsaza.module_shop.widget.bean.TakeAddress;
import com.calsaza.module_shop.widget.tools.DialogTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisposeOrderPay extends ViewDisposeBean implements View.OnClickListener {
    private OrderPayViewModel viewModel;
    private RecyclerView recOrderGoods;
    /**
     * Shared with OrderPayAdapter. Index 0 is always the address row (category 1), followed by
     * category-2 product rows and a final category-0 row. SelectAddressListener and aliPayHandler
     * both read or replace index 0.
     */
    private List<DataCategory> data = new ArrayList<>();
    private OrderPayAdapter adapter;
    private TextView txtGoodsCount,txtGoodsTotalPrice,txtPayCommit;
    /**
     * Chosen by addMailAddress, changed by the address dialog, and sent with commitOrder. It stays
     * null when the order has no addresses.
     */
    private String addressId;
    private OrderInfo orderInfo;
    //单个商品的情况
    private String goodsId,skuId;
    //购物车多个商品的情况
    private List<String> cartIds;

    /**
     * Order id from the commit reply; it is passed on to PaySuccessActivity.
     */
    private String payOrderId;
    /**
     * Raw JSON of the type-2 reply; aliPayOrder takes its "from" value.
     */
    private String orderString;

    //接收intent值，下订单时的方式
    private int orderType;

    /**
     * initIntentData must run first, because readData and the commit branch choose their request
     * by orderType.
     */
    public <T extends AppCompatActivity> DisposeOrderPay(T activity) {
        super(activity, OrderPayViewModel.class);
        initIntentData();
        getDispose();
    }

    //region 获取页面跳转携带的数据
    private void initIntentData() {
        // With no extra, orderType is -1, and neither readData nor the commit dialog sends any
        // request.
        orderType = getActivity().getIntent().getIntExtra("orderType",-1);
        if (orderType == 0){
            goodsId = getActivity().getIntent().getStringExtra("goodsId");
            skuId = getActivity().getIntent().getStringExtra("skuId");
        }else if (orderType == 1){
            String cartIdsJson = getActivity().getIntent().getStringExtra("cartIds");
            // The TypeToken keeps the generic List<String> type that Gson needs to parse the JSON
            // array of cart ids.
            cartIds = new Gson().fromJson(cartIdsJson,new TypeToken<List<String>>(){}.getType());
        }
    }
    //endregion

    //region 获取控件与控件绑定事件
    private void getDispose() {
        viewModel = (OrderPayViewModel) getViewModel();
        recOrderGoods = (RecyclerView)getActivity().findViewById(R.id.rec_order_goods);
        txtGoodsCount = (TextView)getActivity().findViewById(R.id.txt_goods_count);
        txtGoodsTotalPrice = (TextView)getActivity().findViewById(R.id.txt_goods_total_price);
        txtPayCommit = (TextView)getActivity().findViewById(R.id.txt_pay_commit);

        txtPayCommit.setOnClickListener(this);
        setAdapter();
    }
    //endregion

    //region 提交订单
    @Override
    public void onClick(View view) {
        // Dialog responses 0 and 1 only close the dialog. Response 2 commits, sending orderInfo
        // for a single product or cartIds for the cart.
        if (view.getId() == R.id.txt_pay_commit){
            DialogTools.showSelectedPay(getActivity(), getShowDialog(), new DialogResultListener() {
                @Override
                public void result(int response) {
                    if (response == 0){
                        DialogTools.dismissDialog(getShowDialog());
                    }else if (response == 1){
                        DialogTools.dismissDialog(getShowDialog());
                    }else if (response == 2){
                        if (orderType == 0){
                            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                            viewModel.commitOrder(loginResult.getTokenHeader(),loginResult.getToken(),addressId,1,orderInfo);
                            DialogTools.dismissDialog(getShowDialog());
                        }else if (orderType == 1){
                            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                            viewModel.commitOrder(loginResult.getTokenHeader(),loginResult.getToken(),addressId,1,cartIds);
                            DialogTools.dismissDialog(getShowDialog());
                        }
                    }
                }
            });
        }
    }
    //endregion

    //region 适配器显示
    private void setAdapter() {
        // The null check makes a repeat call reuse the existing adapter instead of rebinding the
        // RecyclerView.
        if (adapter == null){
            adapter = new OrderPayAdapter(getContext(),data);
            GridLayoutManager manager = new GridLayoutManager(getContext(),1);
            recOrderGoods.setLayoutManager(manager);
            recOrderGoods.setAdapter(adapter);
            adapter.setAddressClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The dialog gets the current addressId and the order's address list; the
                    // chosen index comes back through SelectAddressListener.
                    DialogTools.showSelectedAddress(addressId, orderInfo.getAddressList(), getActivity(), getShowDialog(),new SelectAddressListener()
                    );
                }
            });
        }
    }

    class SelectAddressListener implements DialogResultListener{
        @Override
        public void result(int response) {
            // response is an index into the address list. Row 0 is replaced so the page shows the
            // chosen address, and addressId carries it into the next commit.
            addressId = orderInfo.getAddressList().get(response).getId();
            data.set(0, new DataCategory(1,orderInfo.getAddressList().get(response)));
            adapter.notifyDataSetChanged();
        }
    }
    //endregion

    public void onResume() {
        // The preview is requested again on every resume; setData then resets the address choice
        // through addMailAddress.
        readData();
    }

    //region 数据操作
    //读取数据
    private void readData() {
        if (orderType == 0){
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            viewModel.getOrder(loginResult.getTokenHeader(),loginResult.getToken(),goodsId,skuId);
        }else if (orderType == 1){
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            StringBuilder sb = new StringBuilder();
            // Builds a query string. For ["a","b","c"] it yields "cartIds=a&cartIds=b&cartIds=c"
            // with no trailing "&"; an empty list yields "".
            for (int i = 0;i < cartIds.size();i++){
                sb.append("cartIds="+cartIds.get(i));
                if (i < cartIds.size() - 1){
                    sb.append("&");
                }
            }
            viewModel.getOrder(loginResult.getTokenHeader(),loginResult.getToken(), sb.toString());
        }
    }

    private void setData() {
        // The rows are rebuilt in the order the index-0 rule needs: address first, then products,
        // then the trailing row.
        data.clear();
        addMailAddress();
        addGoodsOrder();
        data.add(new DataCategory(0,""));
        adapter.notifyDataSetChanged();
        // priceDispose returns a boxed Integer and Double, and the casts unbox them. Items with
        // quantity 2 at 3.5 and quantity 1 at 10.0 show "共3件，合计：" and "17.0".
        Map<String, Object> map = priceDispose(orderInfo.getCmGoodsCartInfos());
        txtGoodsCount.setText("共"+((int)map.get("total"))+"件，合计：");
        txtGoodsTotalPrice.setText(((double)map.get("price"))+"");
    }


    //添加邮件地址
    private void addMailAddress() {
        // Each load picks again: the default address, or else the first.
        addressId = null;
        // With no addresses, a null category-1 row still fills index 0, and addressId stays null.
        if (orderInfo.getAddressList().size() > 0){
            for (int i = 0;i < orderInfo.getAddressList().size();i++){
                // receiveStatus 1 marks the default address; the first match is used.
                if (orderInfo.getAddressList().get(i).getReceiveStatus() == 1){
                    addressId = orderInfo.getAddressList().get(i).getId();
                    data.add(new DataCategory(1,orderInfo.getAddressList().get(i)));
                    break;
                }
            }
            //如果没有设置默认收货地址就取第一个
            if (addressId == null){
                addressId = orderInfo.getAddressList().get(0).getId();
                data.add(new DataCategory(1,orderInfo.getAddressList().get(0)));
            }
        }else {
            data.add(new DataCategory(1,null));
        }

    }

    //添加产品信息
    private void addGoodsOrder() {
        // One category-2 row per cart item, in the order the server sent them.
        for (int i = 0;i < orderInfo.getCmGoodsCartInfos().size();i++){
            data.add(new DataCategory(2,orderInfo.getCmGoodsCartInfos().get(i)));
        }
    }

    @Override
    public void disposeResponse(int type, ResponseMsg response) {
        try {
            // Types 0 and 3 are parsed the same way, as are types 1 and 4.
            if (type == 0){
                if (response.getCode() == 20000){
                    String json = response.getJsonBean();
                    Log.i("order_info",json);
                    ResultList result = new Gson().fromJson(json, ResultList.class);
                    // The reply is first read as ResultList; its jsonResult string is the
                    // OrderInfo JSON.
                    orderInfo = new Gson().fromJson(result.jsonResult(),OrderInfo.class);
                    setData();
                }
            }else if (type == 1){
                if (response.getCode() == 20000){
                    String getOrder = response.getJsonBean();
                    Log.i("commit_order_info",getOrder);
                    Type t = new TypeToken<ResultData<String>>(){}.getType();
                    ResultData<String> resultData = new Gson().fromJson(getOrder,t);
                    LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                    // The ResultData result is the order id. It is kept for the success page and
                    // used to request the pay string.
                    payOrderId = resultData.getResult();
                    viewModel.readAliPayOrder(loginResult.getTokenHeader(),loginResult.getToken(),resultData.getResult());
                }
            }else if (type == 2){
                if (response.getCode() == 20000){
                    // The whole type-2 body is kept and then used to start payment.
                    orderString = response.getJsonBean();
                    aliPayOrder();
                }
            }else if (type == 3){
                if (response.getCode() == 20000){
                    String json = response.getJsonBean();
                    Log.i("order_info",json);
                    ResultList result = new Gson().fromJson(json, ResultList.class);
                    orderInfo = new Gson().fromJson(result.jsonResult(),OrderInfo.class);
                    setData();
                }
            }else if (type == 4){
                if (response.getCode() == 20000) {
                    String getOrder = response.getJsonBean();
                    Log.i("commit_order_info", getOrder);
                    Type t = new TypeToken<ResultData<String>>() {
                    }.getType();
                    ResultData<String> resultData = new Gson().fromJson(getOrder, t);
                    LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                    payOrderId = resultData.getResult();
                    viewModel.readAliPayOrder(loginResult.getTokenHeader(),loginResult.getToken(),resultData.getResult());
                }
            }
        }catch (Exception e){
            // An exception from parsing or a null value is only printed, leaving earlier state
            // untouched.
            e.printStackTrace();
        }
    }
    //endregion

    //region 阿里支付
    private static int SDK_PAY_FLAG = 2000;
    /**
     * The Callback constructor binds to the looper of the thread that builds this object, so
     * results posted from the pay thread are handled on that thread.
     */
    Handler aliPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // message.obj is the Map returned by payV2. It is round-tripped through Gson to read
            // it as Map<String,String>.
            String msgStr = new Gson().toJson(message.obj);
            Type t = new TypeToken<Map<String,String>>(){}.getType();
            Map<String,String> map = new Gson().fromJson(msgStr,t);
            String resultStatus = map.get("resultStatus");
            // Only "9000" leads to the success page; every status, including "9000", is logged
            // below.
            if(resultStatus != null && resultStatus.equals("9000")){
                Tools.showToast(getContext(),"支付成功");
                Intent intent = new Intent(getContext(), PaySuccessActivity.class);
                intent.putExtra("orderId", payOrderId);
                // The paid amount is recomputed from the current orderInfo with priceDispose.
                intent.putExtra("payPrice",(double)priceDispose(orderInfo.getCmGoodsCartInfos()).get("price"));
                // Consignee details come from the address row of the order page (index 0 of data).
                TakeAddress address = (TakeAddress) data.get(0).getData();
                intent.putExtra("txtConsignee",address.getName()+"      "+address.getPhone());
                // The address parts are joined with no separator.
                intent.putExtra("txtConsigneeAddress",address.getProvince()+address.getCity()+address.getRegion()+address.getDetailAddress());
                getActivity().startActivity(intent);
                // Finishing this activity keeps the back button from returning to the paid order.
                getActivity().finish();
            }
            Log.i("pay_callback",msgStr+"----"+orderString);
            return false;
        }
    });

    private void aliPayOrder(){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread because payV2 returns only when the payment flow has ended.
                PayTask alipay = new PayTask(getActivity());
                Type t1 = new TypeToken<Map<String,String>>(){}.getType();
                // orderString is read as a string map, and its "from" value is the order string
                // passed to payV2.
                Map<String,String> m = new Gson().fromJson(orderString,t1);
                Map<String, String> result = alipay.payV2(m.get("from"), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliPayHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }
    //endregion

    //region 价格操作
    private Map<String,Object> priceDispose(List<GoodsCartInfo> list){
        // Sums quantities and price times quantity; an empty list gives 0 and 0.0. "total" holds
        // an Integer and "price" a Double, which callers cast back.
        int total = 0;
        double price = 0;
        for (GoodsCartInfo info:list){
            total += info.getQuantity();
            price += (info.getPrice() * info.getQuantity());
        }
        Map<String,Object> map = new HashMap<>();
        map.put("total",total);
        map.put("price",price);
        return map;
    }
    //endregion
}
