/*
 * A map location picker, reached through the ARouter path, that reverse-geocodes the map centre
 * whenever a pan or zoom ends. The results go into lat, lng and addressDesc, and the save button
 * returns them to the caller with result code 5005. The device's own position is shown with a
 * following location layer, but the location client only starts after the permission helper
 * reports success. The map view's lifecycle calls are forwarded from the activity, and on destroy
 * the client, the location layer, the map and the geocoder are released.
 */
package com.branelio.wab.module_baidu_map.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.wab.module_baidu_map.R;

import java.util.List;

@Route(path = "/baidu/map/activity")
public class BaiduMapActivity extends AppCompatActivity {
    /**
     * This is a field initializer, so the helper is built with this activity and request code 1000
     * before onCreate runs.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(this, 1000);
    private MapView mMapView;
    LocationClient locationClient;
    BaiduMap mBaiduMap;
    private GeoCoder mCoder;
    private TextView txtLocationMsg;
    private TextView txtMapSave;

    /**
     * Still 0.0 until the first successful reverse-geocode result, and the save button relies on
     * that value to refuse saving.
     */
    private double lat;
    private double lng;
    private String addressDesc = "";

    private boolean isReadPermission=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        // The map and geocoder are set up before permissions are requested, so that the location
        // listener started from the grant callback finds mBaiduMap ready.
        init(savedInstanceState);
        initPermission();
        initTitle();
    }


    private void init(Bundle savedInstanceState) {
        txtMapSave=(TextView)findViewById(R.id.txt_map_save);
        mMapView = (MapView) findViewById(R.id.bmapView);
        txtLocationMsg = (TextView) findViewById(R.id.txt_location_msg);

        mCoder = GeoCoder.newInstance();
        // The listener is registered before any map movement can call reverseGeoCode, so no result
        // is delivered without a handler.
        mCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfiguration(getLocationConfig());

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(18.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Every finished pan or zoom now leads to a new reverse geocode of the centre point.
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);


        txtMapSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a geocode has set positive coordinates. A position with
                // zero or negative latitude or longitude (south of the equator or west of
                // Greenwich) can never be saved.
                if(lat>0&&lng>0&&addressDesc!=null){

                    Intent intent =new Intent();
                    Bundle bundle =new Bundle();
                    bundle.putDouble("lat",lat);
                    bundle.putDouble("lng",lng);
                    bundle.putString("addressDesc",addressDesc);
                    intent.putExtras(bundle);
                    // The caller reads the extras under the keys "lat", "lng" and "addressDesc"
                    // with result code 5005.
                    setResult(5005,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to be told about each activity resume and pause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {

        if (locationClient != null) {
            // The location client is stopped first so that its listener stops pushing data into
            // the map before the map is destroyed.
            locationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mBaiduMap != null) {
            mMapView.onDestroy();
        }
        if (mCoder != null) {
            mCoder.destroy();
        }
        // Nulling the field after onDestroy releases this activity's reference to the destroyed
        // view.
        mMapView = null;
        super.onDestroy();
    }

    private void initTitle(){
        ConstraintLayout cntTitle=(ConstraintLayout)findViewById(R.id.cnt_title);
        TextView txtBack=(TextView)findViewById(R.id.txt_back);

        cntTitle.setPadding(0, Tools.getStatusBarHeight(this),0,0);

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化定位SDK的相关配置，并开启定位
     */
    private void initLocationOption() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // 注册定位监听
        MyLocationListener myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        // 定位参数
        //设置定位模式，包含高精度、低功耗、仅设备(Gps)
        //LocationMode的`Battery_Saving`值仅能获取低功耗的网络定位结果。
        //LocationMode的`Device_Sensors`值仅能获取GPS定位结果，无法获取网络定位结果。
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        // 可选，设置发起定位请求的间隔(非0)，单位ms。为0表示仅单次定位，大于等于1000(ms)表示定时定位
        option.setScanSpan(0);
        // 需要返回地址信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        // 需要返回设备方向
        option.setNeedDeviceDirect(true);
        // 可选，定位SDK内部是一个service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);

        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        option.setOpenGps(false);
        option.setLocationNotify(false);
        option.setIsNeedAltitude(false);
        // 设置打开自动回调位置模式，该开关打开后，期间只要定位SDK检测到位置变化就会主动回调给开发者
        option.setOpenAutoNotifyMode();
        // 设置自动回调的最短间隔(ms)、最短距离(m)和灵敏度
        option.setOpenAutoNotifyMode(3000, 1, 1);
        // 需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        locationClient.setLocOption(option);
        // The options must be set before start, or the client runs with its defaults.
        locationClient.start();
    }




    /**
     * 设置定位(显示位置)的基本属性:
     * 1.更换地图中定位图标
     * 2.设置定位的模式，普通定位模式 跟随定位模式 罗盘定位模式
     * 3.设置定位精确度控件的边框 填充 偏移角度
     */
    private MyLocationConfiguration getLocationConfig() {
        //普通模式下的定位图标
        BitmapDescriptor currentMarker = BitmapDescriptorFactory
                .fromResource(-1);
        //定位属性设置 模式，是能跟随，定位点图标，精度圈填充，精度圈边框
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true,
                currentMarker, Color.parseColor("#00000000"),
                Color.parseColor("#00000000"));

        return config;
    }



    /**
     * @return 获取地图中心点的位置
     */
    public LatLng getMapCenterPoint() {
        // 原点
        int left = mMapView.getLeft();
        int top = mMapView.getTop();

        // 终点
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();

        // The centre is the view's x plus half its width and its y plus half its height. For a
        // view at x=0, y=200, 1080 wide and 1600 tall, the point is (540, 1000).
        Point point = new Point((int) (mMapView.getX() + (right - left)/2), (int) (mMapView.getY() + (bottom - top) /2));
        // 获取中心点位置(经纬度)
        Projection projection = mBaiduMap.getProjection();
        Log.i("X-Y",point.x+" - "+point.y);
        // The projection turns that screen point into a map coordinate in the map's own coordinate
        // type.
        LatLng point_latlng = projection.fromScreenLocation(point);

        return point_latlng;
    }

    OnGetGeoCoderResultListener geoCoderResultListener =new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed result leaves lat, lng and addressDesc at their previous values, so
            // the last good address is still the one saved.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                //获取反向地理编码结果
                String address = result.getAddress();
                String cityCode = result.getCityCode();

                // The description is rebuilt from scratch each time as the street followed
                // directly by the street number, with no separator between them.
                addressDesc="";
                txtLocationMsg.setText(result.getAddress());
                Log.i("geoCodeResult",new Gson().toJson(result));
                // The saved coordinates are the ones the geocoder returns for its match, which are
                // not always the exact centre point that was sent.
                lat = result.getLocation().latitude;
                lng = result.getLocation().longitude;
                addressDesc += result.getAddressDetail().street;
                addressDesc += result.getAddressDetail().streetNumber;
            }
        }
    };

    private void getLocation() {
        LatLng latLng = getMapCenterPoint();
        Log.i("GetPoi-LATLNG", "latitude:" + latLng.latitude + " - longitude:" + latLng.longitude);

        // 反向地理编码
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(500));
    }

    /**
     * 地图状态变化监听
     */
    BaiduMap.OnMapStatusChangeListener statusChangeListener=new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            Log.i("onMapStatus-Change", mapStatus + "");
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        // Geocoding waits for the end of a gesture rather than each intermediate change, which
        // gives one request per pan instead of a stream of them.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) { // 地图操作的结束回调
            Log.i("onMapStatus-CFinish", mapStatus + "");
            Projection projection = mBaiduMap.getProjection();
            // getMapCenterPoint needs the projection to convert the screen point, so without one
            // the step is skipped.
            if (projection != null) {
                getLocation();
            }
        }
    };




    /**
     * Each fix is pushed to the map's location layer as accuracy radius, direction, latitude and
     * longitude; the other values read here are only held in locals.
     */
    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            //获取定位精度，默认值为0.0f
            float radius = location.getRadius();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
            String coorType = location.getCoorType();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int errorCode = location.getLocType();

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            // The fix is set on the location layer that was enabled in init with the FOLLOWING
            // configuration.
            mBaiduMap.setMyLocationData(data);

            Log.i("location-address", String.valueOf(location.getAddrStr()));

        }
    }


    private void initPermission() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // A grant starts the location client, so positioning only ever runs with permission. A
        // denial shows a toast and closes the picker without a result.
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                isReadPermission=true;
                initLocationOption();
            }

            @Override
            public void error(List<String> deniedPermissions) {
                isReadPermission=false;
                Toast.makeText(BaiduMapActivity.this, "您没有获取定位权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        requestPermission.setPermissions(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system's answer is handed to the helper together with its request code, which
        // matches the 1000 used when the helper was built.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }
}
