package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.SearchGoodsListModel;

/**
 * 搜索商品列表viewModel
 */
public class SearchGoodsListViewModel extends ViewModelBean {
    /**
     * 搜索商品
     * @param userId 用户id
     * @param token token
     * @param search 关键字
     */
    public void searchGoods(String userId, String token, String search){
        SearchGoodsListModel searchGoodsListModel = new SearchGoodsListModel(getResponseDataEvent());
        searchGoodsListModel.searchGoods(userId, token, search);
    }

    /**
     * 根据id查找相应分类的商品
     * @param userId 用户id
     * @param token token
     * @param cid 分类id
     */
    public void searchGoodsByCid(String userId, String token, int cid){
        SearchGoodsListModel searchGoodsListModel = new SearchGoodsListModel(getResponseDataEvent());
        // The category id is sent as a string, e.g. 12 becomes "12".
        searchGoodsListModel.searchGoodsByCid(userId, token, cid+"");
    }
}
