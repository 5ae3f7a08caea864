/*
 * Sends add-device and bind-device requests through `SearchBleViewModel`, showing the loading
 * dialog before each one. Results are not handled here: each reply is passed to the listener set
 * through `setDisposeResponse`, and is dropped while none is set.
 */
package com.branelio.module_device.widget.viewDispose;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_device.viewModel.SearchBleViewModel;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_user.widget.tools.DialogTools;

public class SearchBleDispose extends ViewDisposeBean {
    private SearchBleViewModel viewModel;
    private DisposeResponse disposeResponse;

    public <T extends AppCompatActivity> SearchBleDispose(T activity){
        super(activity, SearchBleViewModel.class);
        getDispose();
    }

    private void getDispose(){
        viewModel = (SearchBleViewModel) getViewModel();
    }

    /**
     * The view model receives a fixed final argument of 1. An exception thrown while starting the
     * request is printed, not rethrown.
     */
    public void addDevice(long uid, long homeId, String deviceKey, String productKey){
        try {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            viewModel.addDevice(uid, homeId, deviceKey, productKey, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bindDevice(long uid, long deviceId, String deviceKey){
        try {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            // The numeric device id is sent as its decimal string, e.g. 42 becomes "42".
            viewModel.bindDevice(uid, "" + deviceId, deviceKey);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg responseMsg) {
        // Passes the request type and response through unchanged. Replies that arrive before a
        // listener is registered are lost.
        if(disposeResponse != null){
            disposeResponse.disposeResponse(requestType, responseMsg);
        }
    }

    public void setDisposeResponse(DisposeResponse disposeResponse) {
        this.disposeResponse = disposeResponse;
    }

    public interface DisposeResponse{
        void disposeResponse(int requestType, ResponseMsg responseMsg);
    }
}
