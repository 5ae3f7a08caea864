/*
 * Supplies the account-security screen's response LiveData to ModelBean and defines no requests of
 * its own.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;

/**
 * 账户安全 Model
 */
public class AccountSecurityModel extends ModelBean {


    public AccountSecurityModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

}
