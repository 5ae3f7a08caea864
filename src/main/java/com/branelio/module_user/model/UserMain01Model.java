/*
 * Fetches the data for a user page: the profile from userServerUrl, and recommended goods,
 * collected goods and reading history from shopServerUrl. All four methods send their results to
 * the inherited mResponseDataEvent. Each method builds a string parameter map, passes token and
 * signature joined into one string to RetrofitHelper.getRequestUrl, and wraps the reply in a
 * ResponsePacket. Success sets code 200 with the response text, and failure sets code 500 with the
 * error message. The calls run independently, so packets can arrive in any order. Marks 0, 2, 3
 * and 4 tell the observer which request each packet answers.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserMain01Model extends ModelBean {

    public UserMain01Model(MutableLiveData<ResponsePacket> mDataEvent) {
        super(mDataEvent);
    }

    public void getUserInfo(String token, String XICSignature){
        // The map stays empty; the profile request sends no parameters of its own.
        HashMap<String,String> map = new HashMap<>();
        String url = userServerUrl+"/sso-hx-user/info";
        // Token and XICSignature are concatenated with no separator, as in every request in this
        // class.
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
            @Override
            public void success(String url, String data) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(data);
                // setValue must run on the main thread, so RetrofitHelper's callbacks have to
                // arrive there.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // A null message from the throwable gives a 500 packet with null data.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Paging values become decimal strings, so page 3 of size 10 is sent as "3" and "10"; no
     * bounds are checked.
     */
    public void getRecommendGoods(String token, String XICSignature, int pageNum,int pageSize){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize",""+pageSize);
        String url = shopServerUrl+"/sso-hx-app/home/recommendGoodsList";
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
            @Override
            public void success(String url, String data) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Recommended goods use mark 2; mark 1 is not produced by this class.
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(data);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                // Failures keep mark 2, so the observer still knows which list failed.
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    public void getGoodsCollect(String token, String XICSignature, int pageNum, int pageSize){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize",""+pageSize);
        // This is the same collection endpoint and parameters as the collection screen's model,
        // but here the result is tagged with mark 3 instead of 0.
        String url = shopServerUrl+"/sso-hx-app/collection/list";
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
            @Override
            public void success(String url, String data) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 3 identifies the collection page among the four results that share one
                // LiveData.
                responsePacket.setMark(3);
                responsePacket.setUrl(url);
                responsePacket.setData(data);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(3);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    public void getGoodsHistory(String token, String XICSignature, int pageNum, int pageSize){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize",""+pageSize);
        // The history endpoint is queried with the same pageNum and pageSize pair as the other
        // lists.
        String url = shopServerUrl+"/sso-hx-app/readHistory/list";
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
            @Override
            public void success(String url, String data) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 4 identifies history results whether the call succeeded or failed.
                responsePacket.setMark(4);
                responsePacket.setUrl(url);
                responsePacket.setData(data);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(4);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
