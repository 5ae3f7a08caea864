/*
 * Base for model classes: each instance copies the server base URLs from RetrofitHelper when it is
 * built and keeps the LiveData, given by the caller, on which results are posted.
 */
package com.branelio.module_widget.base;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitHelper;

public abstract class ModelBean {

    protected String domainUrl = RetrofitHelper.getDomainUrl();

    protected String userServerUrl = RetrofitHelper.getUserServerUrl();

    protected String shopServerUrl = RetrofitHelper.getShopServerUrl();

    protected String deviceServerUrl = RetrofitHelper.getDeviceServerUrl();

    protected String ajyServerUrl = RetrofitHelper.getAJYServerUrl();

    protected MutableLiveData<ResponsePacket> mResponseDataEvent;

    public ModelBean(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        this.mResponseDataEvent = mResponseDataEvent;
    }

}
