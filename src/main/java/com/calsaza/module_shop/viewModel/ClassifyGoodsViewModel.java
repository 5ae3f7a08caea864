/*
 * Requests the goods category list. The model is built around the inherited response event and
 * passes the optional token header and token on.
 */
package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.ClassifyGoodsModel;

/**
 * 商品分类viewModel
 */
public class ClassifyGoodsViewModel extends ViewModelBean {
    /**
     * 获取分类列表
     * @param tokenHeader 令牌头  非必传
     * @param token token  非必传
     */
    public void getCategory(String tokenHeader,String token){
        // A new model is made per call, so results reach observers only through the shared
        // response event.
        ClassifyGoodsModel classifyGoodsModel = new ClassifyGoodsModel(getResponseDataEvent());
        classifyGoodsModel.getCategory(tokenHeader,token);
    }
}
