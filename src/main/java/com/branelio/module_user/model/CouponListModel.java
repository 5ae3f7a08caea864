/*
 * Supplies the coupon-list screen's response LiveData to ModelBean and defines no requests of its
 * own.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;

/**
 * 优惠券列表 Model
 */
public class CouponListModel extends ModelBean {


    public CouponListModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }


}
