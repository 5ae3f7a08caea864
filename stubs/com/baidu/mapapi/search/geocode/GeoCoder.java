// Stand-in for the Baidu search SDK's geocoder (not served): asks the map server for the address
// of a point (GET /map/reverse-geocode?location=LAT,LNG&radius=M on the host that the "xin.server"
// setting names) and answers the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GeoCoder {
    private static final String HOST = "https://map.vendor.example";

    /** The server's answer: code 0 and the address found, or another code and no data. */
    static class Answer {
        int code;
        String message;
        Place data;
    }

    static class Place {
        String address;
        String cityCode;
        String street;
        String streetNumber;
        double lat;
        double lng;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = ask(option);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "geocoder").start();
    }

    private static ReverseGeoCodeResult ask(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        try {
            // Asks the server named by the xin.server system property instead of the Baidu
            // geocoding service; a non-zero code or missing data gives RESULT_NOT_FOUND, and any
            // exception, a malformed reply included, gives NETWORK_ERROR.
            URL url = new URL(System.getProperty("xin.server", HOST) + "/map/reverse-geocode?location="
                    + option.location.latitude + "," + option.location.longitude + "&radius=" + option.radius);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                Answer answer = new Gson().fromJson(in, Answer.class);
                if (answer.code != 0 || answer.data == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    return result;
                }
                result.address = answer.data.address;
                result.cityCode = answer.data.cityCode;
                result.location = new LatLng(answer.data.lat, answer.data.lng);
                result.addressDetail.street = answer.data.street;
                result.addressDetail.streetNumber = answer.data.streetNumber;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        return result;
    }

    public void destroy() {
        listener = null;
    }
}
