package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.OrderDetailsModel;

/**
 * 订单详情viewModel
 */
public class OrderDetailsViewModel extends ViewModelBean {
    /**
     * 获取订单详情
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param orderId 订单编号
     */
    public void getOrderDetails(String tokenHeader,String token,String orderId){
        // The result of every call here arrives through the shared response event, not a return
        // value.
        OrderDetailsModel orderDetailsModel = new OrderDetailsModel(getResponseDataEvent());
        orderDetailsModel.getOrderDetails(tokenHeader,token,orderId);
    }

    /**
     * 取消订单
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param orderId 订单编号
     */
    public void cancelOrder(String tokenHeader,String token,String orderId){
        OrderDetailsModel orderDetailsModel = new OrderDetailsModel(getResponseDataEvent());
        // orderId identifies the order to cancel; the outcome is reported asynchronously.
        orderDetailsModel.cancelOrder(tokenHeader,token,orderId);
    }

    /**
     * 删除订单
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param orderId 订单编号
     */
    public void deleteOrder(String tokenHeader,String token,String orderId){
        OrderDetailsModel orderDetailsModel = new OrderDetailsModel(getResponseDataEvent());
        orderDetailsModel.deleteOrder(tokenHeader,token,orderId);
    }

    /**
     * 确认收货
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param orderId 订单编号
     */
    public void confirmTake(String tokenHeader,String token,String orderId){
        OrderDetailsModel orderDetailsModel = new OrderDetailsModel(getResponseDataEvent());
        orderDetailsModel.confirmTake(tokenHeader,token,orderId);
    }
}
