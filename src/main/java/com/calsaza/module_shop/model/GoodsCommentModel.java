/*
 * Sends a new goods comment and fetches the temporary credentials used to upload its pictures,
 * reporting both on one LiveData. commitComment posts the comment fields as a body to the shop
 * server, while getSTS reads from the inherited userServerUrl instead. Each callback wraps the
 * reply text or the failure message in a ResponsePacket tagged with its own mark and passes it to
 * setValue. Observers must branch on mark, since both calls share the event.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;
import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a goods comment: mark 0 the comment, 1 the STS token for its pictures (code 200 success, 500 failure).
 */
public class GoodsCommentModel extends ModelBean {

    public GoodsCommentModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * Sends the comment as the request body; pictures are the OSS paths joined by commas.
     */
    public void commitComment(String tokenHeader, String token, String content, String goodsId, String goodsName, String spData, String pictures) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("goodsId", goodsId);
        params.put("goodsName", goodsName);
        params.put("spData", spData);
        // The pictures string is stored under the key pics; a null argument stays in the map as a
        // null value.
        params.put("pics", pictures);
        String url = shopServerUrl + "/sso-hx-app/comment/create";
        // The map goes as the request body. The header value is tokenHeader followed directly by
        // token.
        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Fetches an STS token from the user server for the picture upload.
     */
    public void getSTS(String tokenHeader, String token) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the other call here, this path hangs off userServerUrl, not shopServerUrl.
        String url = userServerUrl + "/sso-hx-user/oss/stsToken";
        // The query map is empty, so the request carries only the joined token header.
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 1 keeps this reply apart from the comment result, which uses mark 0 on the
                // same LiveData.
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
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
