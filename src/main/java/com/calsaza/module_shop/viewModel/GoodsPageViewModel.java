package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.GoodsPageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品页面viewModel
 */
public class GoodsPageViewModel extends ViewModelBean {

    /**
     * 获取商品详情
     * @param tokenHeader 令牌头  可不传
     * @param token 用户令牌 可不传
     * @param goodsId 商品ID
     */
    public void getGoodsDetail(String tokenHeader, String token, String goodsId){
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        goodsPageModel.getGoodsDetail(tokenHeader,token,goodsId);
    }

    /**
     * 加入购物车
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param categoryId 商品分类ID
     * @param goodsId 商品ID
     * @param goodsPic 商品图片
     * @param detailTitle 详情标题
     * @param goodsName 商品名称
     * @param skuId sku ID
     * @param quantity 数量
     */
    public void addGoodsCart(String tokenHeader, String token,int categoryId,String goodsId,
                             String goodsPic, String detailTitle, String goodsName,String skuId,int quantity) {
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        // Keys must match the names the cart endpoint expects; categoryId and quantity stay
        // numeric, not strings.
        Map<String ,Object> params = new HashMap<>();

        params.put("categoryId",categoryId);
        params.put("goodsId",goodsId);
        params.put("goodsPic",goodsPic);
        params.put("detailTitle",detailTitle);
        params.put("goodsName",goodsName);
        params.put("skuId",skuId);
        params.put("quantity",quantity);

        goodsPageModel.addGoodsCart(tokenHeader,token,params);
    }

    /**
     * 查看商品评论列表
     * @param tokenHeader 令牌头  非必传
     * @param token token  非必传
     * @param goodsId 商品id  必传
     * @param pageNum 页码  必传
     * @param pageSize 页面数据量  必传
     */
    public void getComment(String tokenHeader, String token, String goodsId, int pageNum, int pageSize){
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        // Paging values are converted to strings before sending, e.g. 2 and 20 become "2" and
        // "20".
        goodsPageModel.getComment(tokenHeader, token, goodsId, pageNum+"", pageSize+"");
    }

    /**
     * 获取商品是否被收藏
     * @param tokenHeader 令牌头  非必传
     * @param token token  非必传
     * @param goodsId 商品id  必传
     */
    public void getCollectDetail(String tokenHeader, String token, String goodsId){
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        goodsPageModel.getCollectDetail(tokenHeader, token, goodsId);
    }

    /**
     * 收藏商品
     * @param tokenHeader 令牌头
     * @param token token
     * @param goodsId 商品id
     * @param goodsName 商品名字
     * @param goodsPic 商品图片地址
     * @param goodsPrice 商品价格
     */
    public void collectGoods(String tokenHeader, String token, String goodsId, String goodsName, String goodsPic, double goodsPrice){
        // The price is stored as a double in the request map alongside the name and picture for
        // the collection entry.
        Map<String ,Object> params = new HashMap<>();
        params.put("goodsId",goodsId);
        params.put("goodsName",goodsName);
        params.put("goodsPic",goodsPic);
        params.put("goodsPrice",goodsPrice);
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        goodsPageModel.collectGoods(tokenHeader, token, params);
    }

    /**
     * 取消收藏商品
     * @param tokenHeader 令牌头
     * @param token token
     * @param goodsId 商品id
     */
    public void cancelCollectGoods(String tokenHeader, String token, String goodsId){
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        goodsPageModel.cancelCollectGoods(tokenHeader, token, goodsId);
    }

    /**
     * 添加浏览足迹
     * @param tokenHeader 令牌头
     * @param token token
     * @param goodsId 商品id
     * @param goodsName 商品名字
     * @param goodsPic 商品图片地址
     * @param goodsPrice 商品价格
     */
    public void addGoodsHistory(String tokenHeader, String token, String goodsId, String goodsName, String goodsPic, double goodsPrice){
        // Same fields as collectGoods, recorded as a browsing history entry instead of a
        // favourite.
        Map<String ,Object> params = new HashMap<>();
        params.put("goodsId",goodsId);
        params.put("goodsName",goodsName);
        params.put("goodsPic",goodsPic);
        params.put("goodsPrice",goodsPrice);
        GoodsPageModel goodsPageModel = new GoodsPageModel(getResponseDataEvent());
        goodsPageModel.addGoodsHistory(tokenHeader, token, params);
    }
}
