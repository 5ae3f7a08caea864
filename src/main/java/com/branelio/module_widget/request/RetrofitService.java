/*
 * Declares Retrofit calls against arbitrary addresses: every method receives its URL through @Url,
 * so one service instance serves any endpoint. Most operations come in pairs, with and without an
 * Authorization header value. Query maps are appended to the URL as parameters, while body maps
 * are serialized by whatever converter the Retrofit instance was built with. Results arrive as
 * untyped Object through RxJava Observables, except download, which returns a raw Call.
 */
package com.branelio.module_widget.request;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {
    @GET // get请求方法
    Observable<Object> getRequestUrl(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<Object> getRequestUrl(@Header("Authorization") String accessToken,@Url String url, @QueryMap Map<String, String> params);

    /**
     * Parameters go into the query string, not the request body.
     */
    @POST // post请求方法
    Observable<Object> postRequestUrl(@Url String url, @QueryMap Map<String, String> params);

    @POST// post请求方法
    Observable<Object> postRequestUrl(@Header("Authorization") String accessToken,@Url String url, @QueryMap Map<String, String> params);

    /**
     * The map is serialized as the body, sent with a JSON content type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST // post请求方法
    Observable<Object> postBodyRequestUrl(@Header("Authorization") String accessToken,@Url String url, @Body Map<String, Object> params);

    /**
     * Combines query parameters in the URL with a separately serialized body map.
     */
    @POST // post请求方法
    Observable<Object> postBodyRequestUrl(@Header("Authorization") String accessToken,@Url String url, @QueryMap Map<String, String> params, @Body Map<String, Object> stringObjectMap);

    /**
     * Object values in the query map are turned into strings by Retrofit when the URL is built.
     */
    @POST // post请求方法
    Observable<Object> postObjectRequestUrl(@Header("Authorization") String accessToken,@Url String url, @QueryMap Map<String, Object> params);

    @DELETE // delete请求方法
    Observable<Object> deleteRequestUrl(@Header("Authorization") String accessToken,@Url String url, @QueryMap Map<String, String> params);

    @DELETE // delete请求方法
    Observable<Object> deleteRequestUrl(@Url String url, @QueryMap Map<String, String> params);

    @PUT // put请求方法
    Observable<Object> putRequestUrl(@Header("Authorization") String accessToken,@Url String url, @QueryMap Map<String, String> params);

    @PUT // put请求方法
    Observable<Object> putRequestUrl(@Url String url, @QueryMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

    /**
     * Sends the single file part as multipart form data, with params still placed in the query
     * string.
     */
    @POST  // post请求方法
    @Multipart
    Observable<Object> postUploadUrl(@Header("Authorization") String accessToken, @Url String url, @QueryMap Map<String, String> params, @Part MultipartBody.Part file);

    @POST  // post请求方法
    @Multipart
    Observable<Object> postUploadUrl(@Url String url, @QueryMap Map<String, String> params, @Part MultipartBody.Part file);

}
