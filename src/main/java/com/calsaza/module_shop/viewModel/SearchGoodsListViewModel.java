package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.SearchGoodsListModel;

/**
 * 搜索商品列表viewModel
 */
public class SearchGoodsListViewModel extends ViewModelBean {
    /**
     * 搜索商品
     * @param tokenHeader 令牌头
     * @param token token
     * @param search 关键字
     */
    public void searchGoods(String tokenHeader, String token, String search){
        SearchGoodsListModel searchGoodsListModel = new SearchGoodsListModel(getResponseDataEvent());
        searchGoodsListModel.searchGoods(tokenHeader, token, search);
    }

    /**
     * 根据id查找相应分类的商品
     * @param tokenHeader 令牌头
     * @param token token
     * @param cid 分类id
     */
    public void searchGoodsByCid(String tokenHeader, String token, int cid){
        SearchGoodsListModel searchGoodsListModel = new SearchGoodsListModel(getResponseDataEvent());
        // The category id is sent as a string, e.g. 12 becomes "12".
        searchGoodsListModel.searchGoodsByCid(tokenHeader, token, cid+"");
    }
}
