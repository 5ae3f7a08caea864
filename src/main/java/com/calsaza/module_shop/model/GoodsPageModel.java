/*
 * Runs the goods page's server calls through RetrofitHelper and reports each outcome as a
 * ResponsePacket set on the one MutableLiveData given to the constructor. Each method fixes its
 * own mark, so a single observer can tell which call answered. Success packets carry code 200 and
 * the response text unparsed, and error packets carry code 500 and the throwable's message. The
 * calls don't depend on one another and may be made in any order. LiveData.setValue must run on
 * the main thread, so the callbacks must arrive there, and an observer that is inactive while
 * several packets are set sees only the last one.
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
 * Goods page calls on one LiveData: mark 0 detail, 1 add to cart, 2 comments, 3 collect state, 4 collect, 5 cancel collect, 6 reading history (code 200 success, 500 failure).
 */
public class GoodsPageModel extends ModelBean {

    /**
     * Only hands the LiveData to ModelBean; mResponseDataEvent in the callbacks below is the
     * inherited member, since this parameter is out of scope there, and shopServerUrl is inherited
     * too.
     */
    public GoodsPageModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * The goods with its pictures and stock units.
     */
    public void getGoodsDetail(String tokenHeader, String token, String goodsId) {
        // goodsId is the only parameter sent with this GET request.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        String url = shopServerUrl + "/sso-hx-app/goods/detail";
        // The header value is tokenHeader and token joined with nothing added between them, so any
        // separator must already end tokenHeader; every method below builds it the same way.
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 0 is what lets the observer route this packet to the detail handling rather
                // than to the other calls sharing the LiveData.
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // The raw response string is stored; parsing is left to the observer.
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // Throwable.getMessage() can be null, so an error packet's data may be null.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Adds the chosen stock unit to the cart, the caller's map as the body.
     */
    public void addGoodsCart(String tokenHeader, String token, Map<String, Object> params) {
        // The caller's map is sent unchanged as the request body, so the caller chooses its keys
        // and values.
        String url = shopServerUrl + "/sso-hx-app/cart/add";
        // On the error path the packet keeps mark 1, so the observer must check the code as well
        // as the mark to tell a failed add from a successful one.
        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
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

    /**
     * One page of the goods' comments.
     */
    public void getComment(String tokenHeader, String token, String goodsId, String pageNum, String pageSize) {
        // pageNum and pageSize are passed through as strings without any check, so paging is left
        // to the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String url = shopServerUrl + "/sso-hx-app/comment/list";
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Whether the user has collected the goods (detail null when not).
     */
    public void getCollectDetail(String tokenHeader, String token, String goodsId) {
        // Same shape as getGoodsDetail, a GET with goodsId only; the answer arrives with mark 3.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        String url = shopServerUrl + "/sso-hx-app/collection/detail";
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(3);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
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

    /**
     * Collects the goods, the caller's map as the body.
     */
    public void collectGoods(String tokenHeader, String token, Map<String, Object> params) {
        // Like addGoodsCart, the body is the caller's map as given; the answer carries mark 4.
        String url = shopServerUrl + "/sso-hx-app/collection/create";
        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(4);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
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

    /**
     * Removes the goods from the collection.
     */
    public void cancelCollectGoods(String tokenHeader, String token, String goodsId) {
        // Unlike collectGoods, this builds its own map holding goodsId alone.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        String url = shopServerUrl + "/sso-hx-app/collection/delete";
        // Uses postRequestUrl rather than postBodyRequestUrl, which the other POST calls here use
        // for their caller-built maps.
        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(5);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(5);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Adds the goods to the reading history, the caller's map as the body.
     */
    public void addGoodsHistory(String tokenHeader, String token, Map<String, Object> params) {
        // The body is the caller's map; the answer carries mark 6 on both success and error.
        String url = shopServerUrl + "/sso-hx-app/readHistory/create";
        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(6);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(6);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
