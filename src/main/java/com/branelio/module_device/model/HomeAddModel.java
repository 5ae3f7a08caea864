/*
 * Creates a home by POSTing its owner, name, address and coordinates to /iot/home. The outcome
 * goes to the shared LiveData as a ResponsePacket with mark 0: code 200 with the body, or code 500
 * with the exception message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeAddModel extends ModelBean {

    public HomeAddModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 请求新增家庭
     */
    public void addHome(String uid, String homeName, String homeAddress, double homeLng, double homeLat) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeName", homeName);
        params.put("homeAddress", homeAddress);
        // String concatenation uses Double.toString, so 121.47 is sent as "121.47" and NaN as
        // "NaN"; the coordinates become text because the map holds only strings.
        params.put("homeLng", "" + homeLng);
        params.put("homeLat", "" + homeLat);
        // All five keys are always present; a null homeName or homeAddress goes in as a null value
        // rather than being left out.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/home", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    // data is the exception message here, which may be null.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
