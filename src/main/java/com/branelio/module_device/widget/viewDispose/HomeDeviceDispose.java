/*
 * Loads and shows the devices of one room of the current home in a two-column grid, and opens a
 * device's control screen when it is tapped. The constructor reads the current home from the
 * stored "nowHomeInfo" JSON and registers a DeviceStateManager listener. The owner must then call
 * initView with the inflated view before initData or any reply, because both touch the views it
 * binds. Replies arrive in disposeResponse. Device add, update or delete events send the same
 * request again until onDestroy removes the listener.
 */
package com.branelio.module_device.widget.viewDispose;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_device.viewModel.HomeDeviceViewModel;
import com.branelio.module_device.widget.adapter.HomeRecyclerAdapter;
import com.branelio.module_device.widget.bean.DataCategory;
import com.branelio.module_device.widget.bean.DeviceInfo;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.listener.DeviceStateChangeListener;
import com.branelio.module_widget.device.manager.DeviceStateManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeDeviceDispose extends ViewDisposeBean{

    private HomeDeviceViewModel viewModel;
    private ProgressBar progressLoadDevice;  //加载进度
    private ImageView imgHomeDeviceHint;  //空显示
    private RecyclerView recHomeDeviceTable;
    private HomeRecyclerAdapter adapter;
    /**
     * In this class, entries are added only in disposeResponse, each one a DeviceInfo wrapped with
     * category 0. The click handler's cast back to DeviceInfo relies on this.
     */
    private List<DataCategory> data=new ArrayList<>();  //数据部分
    /**
     * roomId selects which room's devices are requested, so it must be set before initData or a
     * change event.
     */
    private long roomId,homeId;
    private HomeInfo homeInfo;

    private DeviceStateChangeListener listener; //设备修改监听

    public <T extends Fragment> HomeDeviceDispose(T fragment) {
        super(fragment, HomeDeviceViewModel.class);
        getDispose();
    }

    public void setRoomId(long roomId){
        this.roomId=roomId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    private void getDispose(){
        viewModel=(HomeDeviceViewModel) getViewModel();
        // Read once at construction, so a later change to the stored current home is not seen by
        // this object.
        homeInfo=new Gson().fromJson(Tools.getSPValue(getContext(),"nowHomeInfo"),HomeInfo.class);
        addDeviceChangeList();
    }

    /**
     * Shows the progress bar, which disposeResponse hides both for code 1000 and for other codes.
     */
    public void initData(){
        progressLoadDevice.setVisibility(View.VISIBLE);
        viewModel.getDeviceList(homeInfo.getUid(),homeInfo.getHomeId(),roomId);
    }

    public void initView(View view){
        recHomeDeviceTable=(RecyclerView)view.findViewById(R.id.rec_home_device_table);
        imgHomeDeviceHint=(ImageView)view.findViewById(R.id.img_home_device_hint);
        progressLoadDevice=(ProgressBar)view.findViewById(R.id.progress_load_device);
        initAdapter();
    }

    private void initAdapter(){
        adapter=new HomeRecyclerAdapter(getContext(),data);
        // Two columns per row.
        GridLayoutManager manager=new GridLayoutManager(getContext(),2);
        recHomeDeviceTable.setLayoutManager(manager);
        recHomeDeviceTable.setAdapter(adapter);
        adapter.setListener(new HomeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes data directly because the adapter was built on the same list.
                DeviceInfo info=(DeviceInfo)data.get(position).getData();
                skipDevicePage(info.getProductKey(),info.getDeviceKey());
            }
        });
    }

    /**跳转设备界面*/
    private void skipDevicePage(String productKey,String deviceKey){
        try {
            // Each listed product key maps to one route, with the device key passed as "tempId".
            // An unmatched key does nothing. A null productKey throws a NullPointerException
            // inside the try, which is only logged.
            if (productKey.equals("HXB25190813_BLE")){
                ARouter.getInstance().build("/light01/ble/activity")
                        .withString("tempId", deviceKey)
                        .navigation();
            }else if (productKey.equals("000000002")){
                ARouter.getInstance().build("/lamp01/control/activity")
                        .withString("tempId", deviceKey)
                        .navigation();
            }else if (productKey.equals("000000003")){
                ARouter.getInstance().build("/fan01/control/activity")
                        .withString("tempId", deviceKey)
                        .navigation();
            }else if (productKey.equals("000000004")){
                ARouter.getInstance().build("/clock01/home/activity")
                        .withString("tempId", deviceKey)
                        .navigation();
            }else if (productKey.equals("000000005")){
                ARouter.getInstance().build("/neck01/fragment/activity")
                        .withString("tempId", deviceKey)
                        .navigation();
            }else if (productKey.equals("HXBlueTooth")){
                ARouter.getInstance().build("/mox01/device/activity")
                        .withString("tempId",deviceKey)
                        .navigation();
            }else if (productKey.equals("HXBSwitch01")){
                ARouter.getInstance().build("/switch01/power/activity")
                        .withString("tempId",deviceKey)
                        .navigation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        if (type==0){
            try {
                if (msg.getCode()==1000){
                    String jsonBean=msg.getJsonBean();
                    Type listType=new TypeToken<List<DeviceInfo>>(){}.getType();
                    List<DeviceInfo> infos=new Gson().fromJson(jsonBean,listType);
                    data.clear();
                    // The list is rebuilt in place from the parsed devices, so the adapter's
                    // reference stays valid. An empty result shows imgHomeDeviceHint instead of
                    // the grid.
                    for (int i=0;i<infos.size();i++){
                        data.add(new DataCategory(0,infos.get(i)));
                    }
                    if (data.size()>0){
                        imgHomeDeviceHint.setVisibility(View.GONE);
                    }else{
                        imgHomeDeviceHint.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    progressLoadDevice.setVisibility(View.GONE);
                }else {
                    Tools.showToast(getContext(),msg.getMessage());
                    // The error path also hides the progress bar, so the loader does not stay
                    // visible after a failed request.
                    progressLoadDevice.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void addDeviceChangeList(){
        // The listener is kept in a field so onDestroy can remove this same instance.
        DeviceStateManager.addDeviceChangeListener(listener=new DeviceStateChangeListener() {
            @Override
            public void change(DeviceChangeState state) {
                // Only device add, update and delete events reload the grid, and other states,
                // such as home changes, are ignored. The reload uses the roomId current at the
                // time of the event and does not show the progress bar.
                if (state==DeviceChangeState.DEVICE_CHANGE_ADD||
                        state==DeviceChangeState.DEVICE_CHANGE_UPD||
                        state==DeviceChangeState.DEVICE_CHANGE_DEL){
                    viewModel.getDeviceList(homeInfo.getUid(),homeInfo.getHomeId(),roomId);
                }
            }
        });
    }

    /**
     * Unregisters from DeviceStateManager so later change events no longer send requests through
     * this object.
     */
    public void onDestroy() {
        if (listener!=null){
            DeviceStateManager.removeDeviceChangeListener(listener);
        }
    }
}
