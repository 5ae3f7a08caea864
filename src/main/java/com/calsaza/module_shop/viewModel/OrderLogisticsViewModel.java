package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.OrderLogisticsModel;

/**
 * 查询物流viewModel
 */
public class OrderLogisticsViewModel extends ViewModelBean {
    /**
     * 获取物流信息
     * @param tokenHeader 令牌头
     * @param token  用户token
     * @param deliverySn 物流编号
     */
    public void getLogistics(String tokenHeader,String token,String deliverySn){
        OrderLogisticsModel orderLogisticsModel = new OrderLogisticsModel(getResponseDataEvent());
        // deliverySn is the tracking number used to look up logistics.
        orderLogisticsModel.getLogistics(tokenHeader,token,deliverySn);
    }
}
