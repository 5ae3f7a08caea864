package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.ShopHomeModel;

/**
 * 首页viewModel
 */
public class ShopHomeViewModel extends ViewModelBean {
    /**
     * 获取首页轮播图信息
     * @param tokenHeader 令牌头
     * @param token token
     */
    public void getBanner(String tokenHeader, String token){
        // Each request uses its own model instance sharing this view model's response event.
        ShopHomeModel shopHomeModel = new ShopHomeModel(getResponseDataEvent());
        shopHomeModel.getBanner(tokenHeader, token);
    }

    /**
     * 获取商品分类数据
     * @param tokenHeader 令牌头
     * @param token token
     */
    public void getCategory(String tokenHeader, String token){
        ShopHomeModel shopHomeModel = new ShopHomeModel(getResponseDataEvent());
        shopHomeModel.getCategory(tokenHeader, token);
    }

    /**
     * 获取推荐商品数据
     * @param tokenHeader 令牌头
     * @param token token
     */
    public void getRecommendGoods(String tokenHeader, String token, int pageNum, int pageSize){
        ShopHomeModel shopHomeModel = new ShopHomeModel(getResponseDataEvent());
        // pageNum and pageSize are passed as ints, unlike other view models which convert them to
        // strings.
        shopHomeModel.getRecommendGoods(tokenHeader, token, pageNum, pageSize);
    }

}
