/*
 * ViewModel base holding a single LiveData of ResponsePacket replies, which ViewDisposeBean
 * observes and routes by mark.
 */
package com.branelio.module_widget.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branelio.module_widget.bean.ResponsePacket;

public abstract class ViewModelBean extends ViewModel {
    private MutableLiveData<ResponsePacket> mResponseDataEvent = new MutableLiveData<ResponsePacket>();

    public MutableLiveData<ResponsePacket> getResponseDataEvent() {
        return mResponseDataEvent;
    }

}
