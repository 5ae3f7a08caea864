/*
 * Loads a page of the user's reading history or deletes history entries, and publishes every
 * result as a ResponsePacket through the inherited mResponseDataEvent. The LiveData given to the
 * constructor goes to ModelBean. Both methods send a string map and the joined token and signature
 * through RetrofitHelper. Success yields code 200 with the raw response text, and failure yields
 * code 500 with the throwable's message. Mark 0 marks the list query and mark 1 marks the batch
 * delete, which lets a single observer route the packet.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserHistoryModel extends ModelBean {
    public UserHistoryModel(MutableLiveData<ResponsePacket> mDataEvent) {
        super(mDataEvent);
    }

    /**
     * Paging values are stringified before sending; pageNum 1 and pageSize 20 go out as "1" and
     * "20", with no check for zero or negative values.
     */
    public void getGoodsHistory(String token, String XICSignature, int pageNum, int pageSize){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize",""+pageSize);
        String url = shopServerUrl+"/sso-hx-app/readHistory/list";
        // Joining token and XICSignature with plain + means a null token becomes the text "null"
        // in the combined string.
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        // setValue replaces the current value at once and requires the main
                        // thread, so the callback must arrive on it.
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        responsePacket.setData(throwable.getMessage());
                        // A null message from the throwable leaves the packet's data null even
                        // though the code is 500.
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }

    public void deleteHistoryList(String token,String XICSignature,String ids){
        HashMap<String,String> map = new HashMap<>();
        // The caller supplies ids already formatted; this method neither splits nor validates it.
        map.put("ids",ids);
        String url = shopServerUrl+"/sso-hx-app/readHistory/batchDelete";
        RetrofitHelper.postRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        // Mark 1 separates a delete result from a list result, which uses mark 0,
                        // when both are posted to the same LiveData.
                        responsePacket.setMark(1);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(1);
                        responsePacket.setUrl(url);
                        responsePacket.setData(throwable.getMessage());
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }
}
