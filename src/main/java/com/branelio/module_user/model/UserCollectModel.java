/*
 * Fetches one page of the user's collected goods or deletes collected entries, and reports each
 * outcome as a ResponsePacket posted through the inherited mResponseDataEvent. The LiveData given
 * to the constructor is passed to ModelBean. Each method builds a string parameter map, joins
 * token and signature into one string, and hands both to RetrofitHelper. Its callback sets code
 * 200 with the response text, or code 500 with the error message. Mark 0 tags list results and
 * mark 1 tags deletions, so one observer can tell the two apart.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserCollectModel extends ModelBean {
    public UserCollectModel(MutableLiveData<ResponsePacket> mDataEvent) {
        super(mDataEvent);
    }
    /**
     * pageNum and pageSize are turned into decimal strings, so page 2 of size 10 is sent as "2"
     * and "10"; neither value is range-checked here.
     */
    public void getGoodsCollect(String token, String XICSignature, int pageNum, int pageSize){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize",""+pageSize);
        String url = shopServerUrl+"/sso-hx-app/collection/list";
        // Token and signature are concatenated with no separator, so "ab" and "cd" become "abcd";
        // the raw (Map) cast drops the generic type, so the compiler does not check the map
        // against the helper's parameter.
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        // LiveData.setValue must run on the main thread, so this depends on
                        // RetrofitHelper delivering its callbacks there.
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        // Throwable.getMessage can return null, and then the packet carries null
                        // data with code 500.
                        responsePacket.setData(throwable.getMessage());
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }

    public void deleteCollectList(String token,String XICSignature,String ids){
        HashMap<String,String> map = new HashMap<>();
        // ids is sent unchanged as a single value, so any list format the server needs must be
        // applied by the caller.
        map.put("ids",ids);
        String url = shopServerUrl+"/sso-hx-app/collection/batchDelete";
        // The request goes through postRequestUrl, while the list query uses getRequestUrl; both
        // share the same callback shape.
        RetrofitHelper.postRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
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
