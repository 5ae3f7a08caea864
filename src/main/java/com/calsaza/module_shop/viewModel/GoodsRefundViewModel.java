package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.GoodsRefundModel;

import java.util.Map;

/**
 * 商品退款viewModel
 */
public class GoodsRefundViewModel extends ViewModelBean {
    /**
     * 获取退款原因
     * @param tokenHeader 令牌头
     * @param token  用户令牌
     */
    public void getRefundCause(String tokenHeader,String token){
        // The list of refund reasons is delivered through the response event.
        GoodsRefundModel goodsRefundModel = new GoodsRefundModel(getResponseDataEvent());
        goodsRefundModel.getRefundCause(tokenHeader,token);
    }

    /**
     * 获取对象储存的临时授权
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     */
    public void getSTS(String tokenHeader,String token){
        // The temporary storage credentials are used to upload refund images before the refund is
        // submitted.
        GoodsRefundModel goodsRefundModel = new GoodsRefundModel(getResponseDataEvent());
        goodsRefundModel.getSTS(tokenHeader,token);
    }

    /**
     * 修改订单处于申请退款的操作
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param params 云端请求参数
     */
    public void commitRefundMsg(String tokenHeader,String token,Map<String, Object> params){
        GoodsRefundModel goodsRefundModel = new GoodsRefundModel(getResponseDataEvent());
        goodsRefundModel.commitRefundMsg(tokenHeader,token,params);
    }
}
