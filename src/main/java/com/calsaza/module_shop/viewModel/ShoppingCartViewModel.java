package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.ShoppingCartModel;

/**
 * 购物车viewModel
 */
public class ShoppingCartViewModel extends ViewModelBean {

    /**
     * 获取购物车商品列表
     * @param tokenHeader 令牌头
     * @param token token
     */
    public void getShoppingCart(String tokenHeader, String token){
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(getResponseDataEvent());
        // Loads the cart list; the result arrives through the shared response event.
        shoppingCartModel.getShoppingCart(tokenHeader, token);
    }

    /**
     * 移除购物车商品
     * @param tokenHeader 令牌头
     * @param token token
     * @param cartId 购物车id
     */
    public void delShoppingCart(String tokenHeader, String token, String cartId){
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(getResponseDataEvent());
        shoppingCartModel.delShoppingCart(tokenHeader, token, cartId);
    }

    /**
     * 修改购物车商品数量
     * @param tokenHeader 令牌头
     * @param token  token
     * @param cartId 购物车id
     * @param quantity 商品数量
     */
    public void updQuantity(String tokenHeader, String token, String cartId, int quantity){
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(getResponseDataEvent());
        // quantity is the new total for the cart line, not an increment.
        shoppingCartModel.updQuantity(tokenHeader, token, cartId, quantity);
    }
}
