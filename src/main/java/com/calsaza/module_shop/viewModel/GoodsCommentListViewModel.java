package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.GoodsCommentListModel;

/**
 * 商品评论viewModel
 */
public class GoodsCommentListViewModel extends ViewModelBean {

    /**
     * 查看商品评论列表
     * @param tokenHeader 令牌头  非必传
     * @param token token  非必传
     * @param goodsId 商品id  必传
     * @param pageNum 页码  必传
     * @param pageSize 页面数据量  必传
     */
    public void getComment(String tokenHeader, String token, String goodsId, int pageNum, int pageSize){
        GoodsCommentListModel goodsCommentListModel = new GoodsCommentListModel(getResponseDataEvent());
        // Page number and size are sent as strings, e.g. pageNum 1 and pageSize 10 become "1" and
        // "10".
        goodsCommentListModel.getComment(tokenHeader,token,goodsId,pageNum+"",pageSize+"");
    }

}
