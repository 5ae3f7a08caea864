/*
 * Requests one page of a goods' comments and reports it on the given LiveData. getComment puts the
 * goods id and both paging values into the query as strings and adds the joined token header. The
 * callback wraps the reply text or the failure message in a ResponsePacket and passes it to
 * setValue.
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
 * Loads a goods' comments page by page; the reply carries mark 0 (code 200 success, 500 failure).
 */
public class GoodsCommentListModel extends ModelBean {

    public GoodsCommentListModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * One page of comments, newest first.
     */
    public void getComment(String tokenHeader, String token, String goodsId, String pageNum, String pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        // Page number and size are passed on as the caller's strings, with no parsing or range
        // check here.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String url = shopServerUrl + "/sso-hx-app/comment/list";
        // The header value is tokenHeader followed directly by token, with nothing between them.
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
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
                // A failed page arrives as code 500 with the same mark 0, so observers can tell it
                // apart only by code. Data is then the exception message, which may be null.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
