/*
 * Runs the device home page of a fragment. After initDispose binds the views, it loads data as a
 * chain of requests. User info is fetched only if none is cached, then the home list (reply 0),
 * the selected home (reply 1), the room list (reply 2) and the device list (reply 3). Each reply
 * arrives in disposeResponse, which stores it in the shared fields and starts the next request. A
 * DeviceStateManager listener re-runs parts of this chain when homes, rooms or the selected home
 * change, and onDestroy removes that listener.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_device.view.activity.HomeAddHintActivity;
import com.branelio.module_device.view.activity.HomeArrayActivity;
import com.branelio.module_device.view.activity.RoomArrayActivity;
import com.branelio.module_device.view.activity.SearchAddDeviceActivity;
import com.branelio.module_device.view.activity.SearchBleActivity;
import com.branelio.module_device.view.fragment.DeviceMainFragment;
import com.branelio.module_device.viewModel.DeviceMainViewModel;
import com.branelio.module_device.widget.adapter.DevicePagerAdapter;
import com.branelio.module_device.widget.adapter.FunctionListAdapter;
import com.branelio.module_device.widget.bean.DeviceInfo;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_device.widget.bean.HomeSelected;
import com.branelio.module_device.widget.bean.RoomInfo;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_device.widget.dialog.DeviceDialog;
import com.branelio.module_device.widget.listener.AddDeviceClickListener;
import com.branelio.module_device.widget.refresh.VpSwipeRefreshLayout;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.GlideApp;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.listener.DeviceStateChangeListener;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.FoldBoxDialog;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.view.TwoWavesView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 页面事件处理类，统一保存响应事件回调结果
 */
public class DeviceMainViewDispose extends ViewDisposeBean implements View.OnClickListener {

    // 页面实例
    private DeviceMainFragment deviceMainFragment;
    // ViewModel
    private DeviceMainViewModel viewModel;

    // Dialog实例
    private FoldBoxDialog boxDialog = new FoldBoxDialog();
    /**
     * One ShowDialog instance is used for the home-function popup. showHomeFunction creates it,
     * and the item handler later closes it through build().dismiss().
     */
    private ShowDialog showDialog = new ShowDialog();

    // 室内主页Title
    private AppBarLayout ablHomeDeviceTitle;
    private TextView txtHomeNameTitle;
    private ImageView imgHomeEditHint;
    private TextView txtHomeName;
    private ImageView imgWeatherIcon;
    private TextView txtWeatherTemp;
    private TextView txtWeatherStatus;

    // 刷新组件
    private VpSwipeRefreshLayout refreshPageData;
    private ImageView imgHomeAddDevice;
    private TwoWavesView twvDeviceSave;
    // 页面表格组件
    private TabLayout tabPageHomeTable;
    private ViewPager pageTabHomeTable;

    // 房间Tab页面适配器
    private DevicePagerAdapter devicePagerAdapter;
    // 功能列表-适配器
    private FunctionListAdapter functionAdapter;

    // 家庭信息
    private HomeSelected homeSelected;
    // 用户信息
    private UserInfo userInfo;
    // 家庭列表
    private List<HomeInfo> homeList = new ArrayList<>();
    // 功能列表
    private List<HomeInfo> homeFun = new ArrayList<>();
    // 房间列表
    private List<RoomInfo> roomList = new ArrayList<>();
    // 设备列表
    private List<DeviceInfo> deviceList = new ArrayList<>();
    // 所选房间
    private RoomInfo roomInfo;

    // 设备状态监听
    private DeviceStateChangeListener listener;

    /**
     * 构造方法注入
     * @param fragment
     * @param <T>
     */
    public <T extends Fragment> DeviceMainViewDispose(T fragment) {
        // The base class receives the ViewModel class, but the viewModel field is only assigned in
        // initDispose, so initDispose must run before any request method is called.
        super(fragment, DeviceMainViewModel.class);
        // The cast throws ClassCastException if the fragment passed in is not a
        // DeviceMainFragment.
        this.deviceMainFragment = (DeviceMainFragment) fragment;
        // getDispose has an empty body, so the constructor does no view or data setup itself.
        getDispose();
    }

    /**
     * 初始化组件
     * @param view
     */
    public void initDispose(View view) {
        // ViewModel
        viewModel = (DeviceMainViewModel) getViewModel();

        // 室内主页Title
        ablHomeDeviceTitle = view.findViewById(R.id.abl_home_device_title);
        txtHomeNameTitle = view.findViewById(R.id.txt_home_name_title);
        imgHomeEditHint = view.findViewById(R.id.img_home_edit_hint);
        txtHomeName = view.findViewById(R.id.txt_home_name);
        imgWeatherIcon = view.findViewById(R.id.img_weather_icon);
        txtWeatherTemp = view.findViewById(R.id.txt_weather_temp);
        txtWeatherStatus = view.findViewById(R.id.txt_weather_status);

        // 下拉刷新
        refreshPageData = view.findViewById(R.id.refresh_page_data);

        // 添加设备、执行保存
        imgHomeAddDevice = view.findViewById(R.id.img_home_add_device);
        twvDeviceSave = view.findViewById(R.id.twv_device_save);

        // 表格页面
        tabPageHomeTable = view.findViewById(R.id.tab_page_home_table);
        pageTabHomeTable = view.findViewById(R.id.page_tab_home_table);

        // 设置点击监听事件
        imgHomeEditHint.setOnClickListener(this);
        imgHomeAddDevice.setOnClickListener(this);
        twvDeviceSave.onClick();

        // 添加设备状态监听
        addDeviceChangeList();

        // 设置AppBar监听
        appBarListener();

        // 添加刷新监听
        refreshListener();

        // 获取用户信息
        String userInfoStr = Tools.getSPValue(getContext(), "userInfo");
        // If nothing is stored under "userInfo", userInfo is null here, and selectHomeList fetches
        // the user info first before loading homes.
        userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);

        // 显示加载弹窗
        DeviceDialog.showLoadingDialog(getFragmentActivity(), getShowDialog());
        // 查询家庭列表
        selectHomeList();

    }

    /**
     * 设置AppBar监听
     */
    private void appBarListener() {
        ablHomeDeviceTitle.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and becomes more negative
                // as it collapses.
                Log.i("home_verticalOffset",verticalOffset+"");
                // Pull-to-refresh is allowed only when the bar is fully expanded, so the collapse
                // scroll is not taken as a refresh gesture.
                if (verticalOffset >= 0) {
                    refreshPageData.setEnabled(true);
                } else {
                    refreshPageData.setEnabled(false);
                }
                // The small title fades in once the bar has collapsed past 200 px. For example,
                // offset -250 gives alpha 50, which is 0.5 opacity. Any offset of -300 or below is
                // capped at 100, which is fully opaque.
                if (verticalOffset < -200) {
                    int alpha = (200 + verticalOffset) * -1;
                    alpha = alpha>100 ? 100 : alpha;
                    float al = alpha / 100f;
                    txtHomeNameTitle.setAlpha(al);
                    txtHomeNameTitle.setVisibility(View.VISIBLE);
                } else {
                    txtHomeNameTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 添加刷新监听
     */
    private void refreshListener() {
        refreshPageData.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing homeSelected makes the reply to the home list ask the server for the
                // selected home again, instead of only relabelling the current one.
                homeSelected = null;
                selectHomeList();
            }
        });
    }

    /**
     * 展示家庭功能选择窗口
     */
    private void showHomeFunction() {
        // The popup opens only after the selected-home reply, because that same reply creates
        // functionAdapter.
        if(homeSelected != null) {
            View view = getFragmentActivity().getLayoutInflater().inflate(R.layout.dialog_home_function, null);

            ListView lvList = view.findViewById(R.id.list_home_function);
            lvList.setAdapter(functionAdapter);
            showDialog.createDialog(getContext(), view, DialogStyle.TOP_03);
            showDialog.build().show();

            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // homeFun is homeList followed by two sentinel entries with ids -100 and -200.
                    // With 3 homes, size is 5: position 3 opens home management, position 4 opens
                    // room management, and positions 0 to 2 select a home.
                    if (position == homeFun.size() - 2) {
                        Intent in = new Intent(getContext(), HomeArrayActivity.class);
                        getFragmentActivity().startActivity(in);
                        showDialog.build().dismiss();
                    } else if (position == homeFun.size() - 1) {
                        Intent in = new Intent(getContext(), RoomArrayActivity.class);
                        HomeInfo homeInfo = null;
                        // When several homes match, the last one wins. If none matches, the code
                        // falls back to the first home in homeList.
                        for (HomeInfo item: homeList) {
                            if(homeSelected.getHomeId() == item.getHomeId()) {
                                homeInfo = item;
                            }
                        }
                        if(homeInfo == null) {
                            homeInfo = homeList.get(0);
                        }
                        // The chosen home is passed as JSON under "homeInfoStr".
                        in.putExtra("homeInfoStr",new Gson().toJson(homeInfo));
                        getFragmentActivity().startActivity(in);
                        showDialog.build().dismiss();
                    } else {
                        // Tapping the home that is already selected does nothing and leaves the
                        // popup open. Any other home is sent through putHomeSelected. Its reply
                        // (4) raises SELECTED_HOME_UPD, and the listener then reloads the selected
                        // home and its rooms.
                        if(homeFun.get(position).getHomeId() != homeSelected.getHomeId()) {
                            // 显示加载弹窗
                            DialogTools.showLoadingDialog(getFragmentActivity(), getShowDialog(), DialogStyle.CENTER_00);
                            putHomeSelected(homeFun.get(position).getHomeId());
                            showDialog.build().dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置监听回调
     * @param v the view that was clicked.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.img_home_edit_hint) {//展示功能选择弹窗
            showHomeFunction();
        } else if (v.getId() == R.id.img_home_add_device) {//按键交互-添加设备
            // Shows the add-device choices anchored to the add button. The selected home is
            // resolved only when a choice is tapped.
            DeviceDialog.showAddDeviceDialog(getFragmentActivity(), imgHomeAddDevice, boxDialog, new AddDeviceClickListener() {
                /**
                 * 设置点击监听
                 * @param type 1搜索添加设备，2搜索蓝牙设备
                 */
                @Override
                public void onClick(int type) {
                    if (homeSelected == null) {
                        return;
                    }
                    // Both choices pass the selected home, or else the first home, as JSON under
                    // "homeInfoStr". Only the target activity differs.
                    if (type == 1) {
                        Intent in = new Intent(getContext(), SearchAddDeviceActivity.class);
                        HomeInfo homeInfo = null;
                        for (HomeInfo item: homeList) {
                            // homeSelected is non-null here. A tap before the
                            // selected-home reply arrives is ignored above.
                            if(homeSelected.getHomeId() == item.getHomeId()) {
                                homeInfo = item;
                            }
                        }
                        if(homeInfo == null) {
                            homeInfo = homeList.get(0);
                        }
                        in.putExtra("homeInfoStr",new Gson().toJson(homeInfo));
                        getFragmentActivity().startActivity(in);
                    } else if (type == 2) {
                        Intent in = new Intent(getContext(), SearchBleActivity.class);
                        HomeInfo homeInfo = null;
                        for (HomeInfo item: homeList) {
                            if(homeSelected.getHomeId() == item.getHomeId()) {
                                homeInfo = item;
                            }
                        }
                        if(homeInfo == null) {
                            homeInfo = homeList.get(0);
                        }
                        in.putExtra("homeInfoStr",new Gson().toJson(homeInfo));
                        getFragmentActivity().startActivity(in);
                    }
                }
            });
        }
    }

    /**
     * 处理网络请求消息
     * @param requestType
     * @param msg
     */
    @Override
    public void disposeResponse(int requestType, ResponseMsg msg) {
        // Any exception raised while parsing or handling a reply, such as malformed JSON or a null
        // list, is printed and the rest of that reply is skipped.
        try {
            if (requestType == 0) {//查询家庭列表
                // 1000 is the success code for every request here except the user-info request.
                if (msg.getCode() == 1000) {
                    // 获取数据
                    String jsonBean = msg.getJsonBean();
                    Type listType = new TypeToken<List<HomeInfo>>() {}.getType();
                    List<HomeInfo> list = new Gson().fromJson(jsonBean, listType);
                    // 保存数据
                    homeList.clear();
                    homeList.addAll(list);
                    // The home-function list is rebuilt only when at least one home exists, and
                    // always ends with the two sentinel entries.
                    if (homeList.size() > 0) {
                        homeFun.clear();
                        homeFun.addAll(homeList);
                        homeFun.add(new HomeInfo(-100));
                        homeFun.add(new HomeInfo(-200));
                        // On the first load, or after a refresh that cleared homeSelected, the
                        // server is asked for the selected home. Otherwise only the home name
                        // label is refreshed.
                        if (homeSelected == null) {
                            // 获取所选家庭
                            getHomeSelected();
                        } else {
                            for (HomeInfo item: homeList) {
                                if(item.getHomeId() == homeSelected.getHomeId()) {
                                    txtHomeName.setText(item.getHomeName());
                                }
                            }
                        }
                    } else {
                        // An account with no homes is sent to the add-home hint page, and the
                        // refresh spinner is stopped here because no further request follows.
                        Intent in = new Intent(getFragmentActivity(), HomeAddHintActivity.class);
                        getFragmentActivity().startActivity(in);
                        refreshPageData.setRefreshing(false);
                    }
                } else {
                    Tools.showToast(getContext(), msg.getMessage());
                    refreshPageData.setRefreshing(false);
                }
            } else if(requestType == 1) {//查询所选家庭
                if (msg.getCode() == 1000) {
                    // 获取数据
                    String jsonBean = msg.getJsonBean();
                    // An empty body yields null here, which is handled below by falling back to
                    // the first home.
                    homeSelected = new Gson().fromJson(jsonBean, HomeSelected.class);
                    boolean havaCur = false;
                    HomeInfo nowHomeInfo = null;
                    if (homeSelected != null) {
                        for (HomeInfo item: homeList) {
                            if(item.getHomeId() == homeSelected.getHomeId()) {
                                txtHomeName.setText(item.getHomeName());
                                havaCur = true;
                                nowHomeInfo = item;
                            }
                        }
                    }
                    // If there is no stored selection, or the stored home is no longer in
                    // homeList, the first home is selected. This change is local only and is not
                    // sent to the server.
                    if(homeSelected == null) {
                        txtHomeName.setText(homeList.get(0).getHomeName());
                        homeSelected = new HomeSelected(homeList.get(0).getHomeId());
                        nowHomeInfo = homeList.get(0);
                    } else if(!havaCur) {//所选家庭不在列表中
                        txtHomeName.setText(homeList.get(0).getHomeName());
                        homeSelected = new HomeSelected(homeList.get(0).getHomeId());
                        nowHomeInfo = homeList.get(0);
                    }
                    // The resolved home is cached as JSON under "nowHomeInfo" for use elsewhere.
                    String nowHomeInfoStr = new Gson().toJson(nowHomeInfo);
                    // 保存当前所选家庭
                    Tools.setSPValue(getContext(), "nowHomeInfo", nowHomeInfoStr);

                    if(nowHomeInfo != null) {
                        // Weather is requested for the home's coordinates, and its reply is
                        // handled under request type 0x168.
                        viewModel.getWeather(5, nowHomeInfo.getHomeLat(), nowHomeInfo.getHomeLng());
                    }

                    // 设置功能列表适配器
                    if (functionAdapter == null) {
                        functionAdapter = new FunctionListAdapter(getContext(), homeSelected, homeFun);
                    }
                    functionAdapter.setSelected(homeSelected);
                    functionAdapter.notifyDataSetChanged();
                    // 查询房间列表
                    roomList.clear();
                    roomList.add(0, new RoomInfo(0, 0, 0, "全部"));
                    selectRoomList();
                } else {
                    Tools.showToast(getContext(), msg.getMessage());
                    refreshPageData.setRefreshing(false);
                }
            } else if(requestType == 2) {//查询房间列表
                if (msg.getCode() == 1000) {
                    // 获取数据
                    String jsonBean = msg.getJsonBean();
                    Type listType = new TypeToken<List<RoomInfo>>() {}.getType();
                    List<RoomInfo> list = new Gson().fromJson(jsonBean, listType);
                    // Index 0 is always the "全部" placeholder with room id 0. This matches the room
                    // id 0 that selectDeviceList sends when roomInfo is null.
                    list.add(0, new RoomInfo(0, 0, 0, "全部"));
                    // When the room count is unchanged, the existing RoomInfo objects are updated
                    // in place rather than replaced. This keeps the instances the pager adapter
                    // already holds; room ids are copied too, as a reorder moves them. A changed
                    // count replaces the whole list.
                    if (list.size() == roomList.size()) {
                        for (int i = 0; i < list.size(); i++) {
                            roomList.get(i).setRoomId(list.get(i).getRoomId());
                            roomList.get(i).setRoomName(list.get(i).getRoomName());
                            roomList.get(i).setUpdateDate(list.get(i).getUpdateDate());
                            roomList.get(i).setRoomOrder(list.get(i).getRoomOrder());
                            roomList.get(i).setRoomDesc(list.get(i).getRoomDesc());
                        }
                    } else {
                        // 保存数据
                        roomList.clear();
                        roomList.addAll(list);
                    }
                    // 设置房间列表适配器
                    setDeviceMainPager();
                    // 查询设备列表
                    selectDeviceList();
                    // The spinner stops after the room reply, without waiting for the device
                    // reply.
                    refreshPageData.setRefreshing(false);
                } else {
                    Tools.showToast(getContext(), msg.getMessage());
                    refreshPageData.setRefreshing(false);
                }
            } else if(requestType == 3) {//查询设备列表
                if (msg.getCode() == 1000) {
                    // 获取数据
                    String jsonBean = msg.getJsonBean();
                    Type listType = new TypeToken<List<DeviceInfo>>() {}.getType();
                    List<DeviceInfo> list = new Gson().fromJson(jsonBean, listType);
                    // 保存数据
                    deviceList.clear();
                    deviceList.addAll(list);
                } else {
                    Tools.showToast(getContext(), msg.getMessage());
                }
            } else if(requestType == 4) {//修改所选家庭
                if (msg.getCode() == 1000) {
                    // 触发所选家庭状态值：更新
                    DeviceStateManager.change(DeviceChangeState.SELECTED_HOME_UPD);
                } else {
                    Tools.showToast(getContext(), msg.getMessage());
                }
            } else if(requestType == 0x100) {//请求用户信息
                // The user-info request uses 20000 as its success code. Other codes are ignored
                // silently, with no toast.
                if (msg.getCode() == 20000) {
                    // 获取数据
                    String jsonBean = msg.getJsonBean();
                    // 实体化用户信息
                    Tools.setSPValue(getContext(), "userInfo", jsonBean);
                    userInfo = new Gson().fromJson(jsonBean, UserInfo.class);
                    selectHomeList();
                }
            } else if(requestType == 0x168) {//请求天气信息
                if(msg.getCode() == 1000) {
                    // The weather payload comes in the message field as Base64-encoded JSON. The
                    // values are read from showapi_res_body.now, and a missing key throws
                    // JSONException, which the outer catch handles.
                    String jsonBean = msg.getMessage();

                    JSONObject showApiRet = new JSONObject(new String(Base64.decode(jsonBean, Base64.DEFAULT)));
                    JSONObject showApiResBody = showApiRet.getJSONObject("showapi_res_body");

                    JSONObject showApiNow = showApiResBody.getJSONObject("now");
                    String nowWeatherPic = showApiNow.getString("weather_pic");
                    String nowWeatherTemp = showApiNow.getString("temperature");
                    String nowWeatherStr = showApiNow.getString("weather");

                    // The icon URL scheme is changed to https before Glide loads it.
                    nowWeatherPic = nowWeatherPic.replace("http:", "https:");
                    GlideApp.with(getContext()).load(nowWeatherPic).into(imgWeatherIcon);

                    // The degree sign ℃ is appended to the temperature string from the reply.
                    txtWeatherTemp.setText(nowWeatherTemp + "℃");
                    txtWeatherStatus.setText(nowWeatherStr);
                } else {
                    Tools.showToast(getContext(), msg.getMessage());
                }
            }
        } catch(Exception e) {e.printStackTrace();}
    }

    /**
     * 设置房间列表表格
     */
    private void setDeviceMainPager() {
        // The pager adapter is built once around the roomList instance itself. Later replies
        // change roomList in place or replace its contents, then only call notifyDataSetChanged.
        if(devicePagerAdapter == null) {
            devicePagerAdapter = new DevicePagerAdapter(deviceMainFragment.getChildFragmentManager(), roomList);
            pageTabHomeTable.setAdapter(devicePagerAdapter);
            // The tabs take their titles from the adapter through the linked ViewPager.
            tabPageHomeTable.setupWithViewPager(pageTabHomeTable);
            tabPageHomeTable.setTabIndicatorFullWidth(false);
        } else {
            devicePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取首页家庭列表信息
     */
    private void selectHomeList() {
        // Without cached user info, the user is fetched with the saved "loginToken". That reply
        // (0x100) calls this method again, which then loads the homes. This path requires a stored
        // loginToken.
        if(userInfo == null) {
            LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            viewModel.getUserInfo(result.getTokenHeader(), result.getToken());
        } else {
            viewModel.selectHomeList(userInfo.getUid());
        }
    }

    /**
     * 获取用户所选家庭
     */
    private void getHomeSelected() {
        // Requires userInfo to be set, because the uid is read without a null check.
        viewModel.getHomeSelected(userInfo.getUid());
    }

    /**
     * 获取所选家庭中房间列表
     */
    private void selectRoomList() {
        // A home id of 0 is treated as "no selection" and is filled in from the first home,
        // including its uid, before rooms are requested.
        if (homeSelected.getHomeId() == 0) {
            homeSelected.setHomeId(homeList.get(0).getHomeId());
            homeSelected.setUid(homeList.get(0).getUid());
        }

        viewModel.selectRoomList(userInfo.getUid(), homeSelected.getHomeId());
    }

    /**
     * 获取房间中设备列表
     */
    private void selectDeviceList() {
        viewModel.selectDeviceList(userInfo.getUid(), homeSelected.getHomeId(), roomInfo == null ? 0 : roomInfo.getRoomId());
    }

    /**
     * 修改所选家庭
     * @param homeId
     */
    private void putHomeSelected(long homeId) {
        // Only sends the change. homeSelected stays unchanged until the selected-home reply that
        // follows arrives.
        viewModel.putHomeSelected(userInfo.getUid(), homeId);
    }

    /**
     * 初始化标题栏
     * @param view
     */
    public void initTitle(View view) {
        // Pads the title bar by the status bar height so its content starts below the status bar.
        ConstraintLayout cntTitle = view.findViewById(R.id.cnt_home_title_01);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);
    }

    /**
     * 添加设备状态监听
     */
    private void addDeviceChangeList() {
        // 添加监听
        DeviceStateManager.addDeviceChangeListener(listener = new DeviceStateChangeListener()  {

            /**
             * 监听回调
             * @param deviceChangeState 状态值
             */
            @Override
            public void change(DeviceChangeState deviceChangeState) {
                // A change to homes reloads the whole chain, a change to rooms reloads from rooms
                // down, and a change to the selected home reloads from the selected home down.
                if(deviceChangeState == DeviceChangeState.HOME_CHANGE_ADD ||
                        deviceChangeState == DeviceChangeState.HOME_CHANGE_UPD ||
                        deviceChangeState == DeviceChangeState.HOME_CHANGE_DEL) {
                    // 重新获取家庭列表
                    selectHomeList();
                }
                if(deviceChangeState == DeviceChangeState.ROOM_CHANGE_ADD ||
                        deviceChangeState == DeviceChangeState.ROOM_CHANGE_UPD ||
                        deviceChangeState == DeviceChangeState.ROOM_CHANGE_DEL) {
                    // 重新获取房间列表
                    selectRoomList();
                }
                if(deviceChangeState == DeviceChangeState.SELECTED_HOME_UPD) {
                    // 重新获取所选家庭
                    getHomeSelected();
                }
            }
        });
    }

    /**
     * 销毁资源
     */
    public void onDestroy() {
        // The check skips removal when initDispose never ran and so no listener was registered.
        if(listener != null) {
            // 移除监听
            DeviceStateManager.removeDeviceChangeListener(listener);
        }
    }

    private void getDispose() {}

    public void onResume(){};
}
