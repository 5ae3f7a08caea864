package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.GoodsOrderModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品订单viewModel
 */
public class GoodsOrderViewModel extends ViewModelBean {

    /**
     * 读取订单
     *
     * @param tokenHeader 令牌头
     * @param token       用户令牌
     * @param id          订单id
     * @param createTime  订单生成时间
     * @param pageNum     页码
     * @param pageSize    页面数据量
     * @param status      状态 为-1时表示全部
     * @param paramUserId 筛选用户
     */
    public void readGoodsOrder(String tokenHeader, String token, String id, long createTime, int pageNum, int pageSize, int status, String paramUserId) {
        // Only arguments that are set are sent: -1 for numbers and null for strings mean "omit
        // this filter".
        GoodsOrderModel goodsOrderModel = new GoodsOrderModel(getResponseDataEvent());
        Map<String, Object> params = new HashMap<>();

        if (id != null)
            params.put("id", id);
        if (createTime != -1)
            params.put("createTime", createTime + "");
        if (pageNum != -1)
            params.put("pageNum", pageNum + "");
        if (pageSize != -1)
            params.put("pageSize", pageSize + "");
        // status -1 requests all orders, so the key is left out entirely.
        if (status != -1)
            params.put("status", status + "");
        if (status != -1)
            params.put("status", status + "");
        // paramUserId filters orders by user and is separate from the tokenHeader and token used for
        // authentication.
        if (paramUserId != null)
            params.put("userId", paramUserId);

        goodsOrderModel.readGoodsOrder(tokenHeader, token, params);
    }

    /**
     * 确认收货
     * @param tokenHeader 令牌头
     * @param token token
     * @param orderId 订单id
     */
    public void confirmTake(String tokenHeader,String token,String orderId){
        GoodsOrderModel goodsOrderModel = new GoodsOrderModel(getResponseDataEvent());
        goodsOrderModel.confirmTake(tokenHeader,token,orderId);
    }
}
