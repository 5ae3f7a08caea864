package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.OrderPayModel;
import com.calsaza.module_shop.widget.bean.GoodsCartInfo;
import com.calsaza.module_shop.widget.bean.OrderInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单支付viewModel
 */
public class OrderPayViewModel extends ViewModelBean {
    /**
     * 单个选择商品确认订单
     * @param tokenHeader 令牌头
     * @param token  用户令牌
     * @param goodsId 商品Id
     * @param skuId 商品规格Id
     */
    public void getOrder(String tokenHeader,String token,String goodsId,String skuId){
        // goodsId and skuId select the single goods item to preview.
        OrderPayModel orderPayModel = new OrderPayModel(getResponseDataEvent());
        orderPayModel.getOrder(tokenHeader,token,goodsId,skuId);
    }

    /**
     * 获取购物车商品
     * @param tokenHeader 令牌头
     * @param token  用户令牌
     * @param cartIdsQuery 购物车ID查询串，如 cartIds=1&cartIds=2
     */
    public void getOrder(String tokenHeader,String token,String cartIdsQuery){
        OrderPayModel orderPayModel = new OrderPayModel(getResponseDataEvent());
        orderPayModel.getOrder(tokenHeader,token,cartIdsQuery);
    }

    /**
     * 提交购物车，常规订单
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param addressId 收货地址ID
     * @param payType 支付类型(0):微信，(1):支付宝!!
     * @param beesOrderInfo  订单商品基本信息
     */
    public void commitOrder(String tokenHeader,String token,String addressId,int payType,OrderInfo beesOrderInfo){
        Map<String, Object> params = new HashMap<>();
        params.put("addressId",addressId);
        params.put("payType",payType);
        // type 1 marks a regular order; the enquiry overload below sends type 2.
        params.put("type",1);
        // Freight is always sent as 0 from this call.
        params.put("freightPrice",0);
        // Only the first cart item is submitted, so the list must hold at least one GoodsCartInfo
        // or this throws.
        params.put("goodsId",((GoodsCartInfo) beesOrderInfo.getCmGoodsCartInfos().get(0)).getGoodsId());
        params.put("quantity",((GoodsCartInfo) beesOrderInfo.getCmGoodsCartInfos().get(0)).getQuantity());
        params.put("skuId",((GoodsCartInfo) beesOrderInfo.getCmGoodsCartInfos().get(0)).getSkuId());

        OrderPayModel orderPayModel = new OrderPayModel(getResponseDataEvent());
        orderPayModel.commitOrder(tokenHeader,token,params);
    }

    /**
     * 读取支付宝订单
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param id 订单ID
     */
    public void readAliPayOrder(String tokenHeader,String token,String id){
        OrderPayModel orderPayModel = new OrderPayModel(getResponseDataEvent());
        orderPayModel.readAliPayOrder(tokenHeader,token,id);
    }

    /**
     * 提交购物车，问询订单
     * @param tokenHeader 令牌头
     * @param token  用户令牌
     * @param addressId 收货地址ID
     * @param payType 支付类型(0):微信，(1):支付宝!!
     * @param cartIds  购物车ID列表
     */
    public void commitOrder(String tokenHeader,String token,String addressId,int payType,List<String> cartIds){
        OrderPayModel orderPayModel = new OrderPayModel(getResponseDataEvent());
        // Sends type 2 with the cart ids instead of a goods item.
        orderPayModel.commitOrder(tokenHeader,token,addressId,payType,2,cartIds);
    }
}
