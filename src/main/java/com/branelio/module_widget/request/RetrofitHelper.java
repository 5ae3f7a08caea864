/*
 * Sends HTTP requests through Retrofit and RxJava 3 and hands each result to a RetrofitCallback as
 * a JSON string. Every public request method puts a placeholder entry into an empty parameter map.
 * Most of them then pick the RetrofitService call with or without an access token, and all pass
 * the resulting Observable to resultOperation. Each call builds a fresh OkHttpClient and Retrofit
 * through retrofit(), so the xin.server redirect is read anew for every request. resultOperation
 * runs the request on the IO scheduler and reports success or error on the Android main thread,
 * tagged with the request URL.
 */
package com.branelio.module_widget.request;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Base addresses. In this class only SERVER is used, as the Retrofit base URL in retrofit().
     * Each value ends in a slash, which Retrofit requires of a base URL.
     */
    public enum RequestUrl{
        SERVER("https://203.0.113.10/"),//正式
        SEND_SMS("http://203.0.113.10/"),//短信平台
        LOCALHOST("http://192.168.0.111/"),//测试
        ;
        String value;
        RequestUrl(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    /**
     * These getters return fixed hosts with no trailing slash, so a caller joining a path to them
     * must supply the leading slash itself.
     */
    public static String getDomainUrl(){//账号平台
        return "https://account.vendor.example";
    }

    public static String getUserServerUrl(){//用户相关接口
        return "https://user.vendor.example";
    }

    public static String getAJYServerUrl(){
        return "https://dma.vendor.example";
    }

    public static String getDeviceServerUrl(){
        return "https://iot.vendor.example";
    }

    public static String getShopServerUrl(){
        return "https://shop.vendor.example";
    }

    /**
     * The one setting for the servers: when the system property "xin.server" is set (such as
     * http://127.0.0.1:8080), every request goes to that scheme, host and port, path unchanged.
     */
    private static OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read on every call, since retrofit() builds a new client per request. A malformed value
        // makes HttpUrl.get throw IllegalArgumentException before any request is sent.
        final String server = System.getProperty("xin.server");
        if (server != null) {
            final HttpUrl target = HttpUrl.get(server);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Path and query survive the rewrite. If the property gives no port,
                    // target.port() returns the scheme's default, so an http target without a port
                    // sends to port 80 even when the original request used 443.
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        return builder.build();
    }

    /**
     * Built once per request-method call, so no client, connection pool or converter is shared
     * between requests. Response bodies are decoded by Gson, and calls come back as RxJava 3
     * Observables.
     */
    static Retrofit retrofit() {
        return new Retrofit.Builder()
                .client(client())
                .baseUrl(RequestUrl.SERVER.getValue())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public static void getRequestUrl(String accessToken, String requestUrl, Map params, RetrofitCallback callback) {
        // Only this method accepts a null map. The other request methods call params.size()
        // directly and need a non-null, mutable map.
        if (null == params)
            params = new HashMap<>();
        // 参数为空时放入占位参数
        if (params.size() <= 0)
            params.put("param", "null");
        Observable<Object> observable;
        // A null token selects the RetrofitService overload that takes no token argument; any
        // non-null token uses the token overload.
        if(accessToken!=null){
            observable = retrofit().create(RetrofitService.class).getRequestUrl(accessToken,requestUrl, params);
        }else{
            observable = retrofit().create(RetrofitService.class).getRequestUrl(requestUrl, params);
        }
        resultOperation(requestUrl,observable,callback);
    }

    public static void postRequestUrl(String accessToken,String requestUrl, Map params, RetrofitCallback callback) {
        if (params.size() <= 0)
            params.put("param", "null");
        Observable<Object> observable;
        if(accessToken!=null){
            observable = retrofit().create(RetrofitService.class).postRequestUrl(accessToken,requestUrl, params);
        }else{
            observable = retrofit().create(RetrofitService.class).postRequestUrl(requestUrl, params);
        }
        resultOperation(requestUrl,observable,callback);
    }

    public static void postBodyRequestUrl(String accessToken,String requestUrl, Map<String, Object> params, RetrofitCallback callback) {
        if (params.size() <= 0)
            params.put("param", "null");
        // Unlike the token-checking methods, this passes accessToken through as given, even when
        // it is null.
        Observable<Object> poseSegmentResultBean = retrofit().create(RetrofitService.class).postBodyRequestUrl(accessToken,requestUrl, params);
        resultOperation(requestUrl,poseSegmentResultBean,callback);
    }

    public static void postObjectRequestUrl(String accessToken, String requestUrl, Map<String, Object> params, RetrofitCallback callback) {
        if (0 >= params.size())
            params.put("param", "null");
        Observable<Object> observable = retrofit().create(RetrofitService.class).postObjectRequestUrl(accessToken,requestUrl, params);
        resultOperation(requestUrl,observable,callback);
    }

    public static void postBodyRequestUrl(String accessToken,String requestUrl, Map<String, String> params,Map<String, Object> bodyMap, RetrofitCallback callback) {
        if (params.size() <= 0)
            params.put("param", "null");
        if(bodyMap.size() <= 0)
            params.put("param", "null");
        Observable<Object> poseSegmentResultBean = retrofit().create(RetrofitService.class).postBodyRequestUrl(accessToken,requestUrl, params, bodyMap);
        resultOperation(requestUrl,poseSegmentResultBean,callback);
    }

    public static void deleteRequestUrl(String accessToken, String requestUrl, Map params, RetrofitCallback callback){
        if (params.size() <= 0)
            params.put("param", "null");
        Observable<Object> observable;
        if(accessToken!=null){
            observable = retrofit().create(RetrofitService.class).deleteRequestUrl(accessToken,requestUrl, params);
        }else{
            observable = retrofit().create(RetrofitService.class).deleteRequestUrl(requestUrl, params);
        }
        resultOperation(requestUrl,observable,callback);
    }

    public static void putRequestUrl(String accessToken, String requestUrl, Map params, RetrofitCallback callback){
        if (params.size() <= 0)
            params.put("param", "null");
        Observable<Object> observable;
        if(accessToken!=null){
            observable = retrofit().create(RetrofitService.class).putRequestUrl(accessToken,requestUrl, params);
        }else{
            observable = retrofit().create(RetrofitService.class).putRequestUrl(requestUrl, params);
        }
        resultOperation(requestUrl,observable,callback);
    }


    public static void postUploadUrl(String accessToken,String requestUrl, Map<String, String> params, File file, RetrofitCallback callback) {
        if (params.size() <= 0)
            params.put("param", "null");

        // The whole file becomes one part named file, with the file's own name as its filename.
        // params reach the service call separately from this part.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file", file.getName(), requestFile);

        Observable<Object> observable;
        if(accessToken!=null){
            observable = retrofit().create(RetrofitService.class).postUploadUrl(accessToken,requestUrl, params, body);
        }else{
            observable = retrofit().create(RetrofitService.class).postUploadUrl(requestUrl, params, body);
        }
        resultOperation(requestUrl,observable,callback);
    }

    /**
     * Shared by every request method. Network work runs on the IO scheduler, and the callback runs
     * on the Android main thread, so it may update views.
     */
    private static void resultOperation(String requestUrl, Observable<Object> observable,RetrofitCallback callback){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The converted response object is turned back into JSON with a new Gson,
                        // so callbacks always receive a string and must parse it into their own
                        // types. requestUrl tells the callback which request answered.
                        String data = new Gson().toJson(o);
                        callback.success(requestUrl, data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures, non-2xx HTTP responses and conversion failures all
                        // arrive here with the request URL. Once this runs, success is not called
                        // for that request.
                        callback.error(requestUrl, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
