/*
 * Reads the user's shipping addresses. Each call builds a new ShippingAddressModel on the
 * inherited response event, which forwards the token header and token.
 */
package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.ShippingAddressModel;

/**
 * 收货地址viewModel
 */
public class ShippingAddressViewModel extends ViewModelBean {
    /**
     * 读取收货地址
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     */
    public void readTakeAddress(String tokenHeader,String token){
        // Results come back through getResponseDataEvent rather than as a return value.
        ShippingAddressModel shippingAddressModel = new ShippingAddressModel(getResponseDataEvent());
        shippingAddressModel.readTakeAddress(tokenHeader,token);
    }
}
