/*
 * Drives the manual add-device screen. It builds a three-level category tree, lists the top-level
 * categories on the left and turns the selected one's children into rows of a three-column grid on
 * the right. While the name box holds text, it swaps the grid for a panel of third-level entries
 * whose names contain that text. Tapping an entry with a "BLE" or "WIFI" product type sends an add
 * request through the view model, using the home info read at construction and one random device
 * key. A success response (mark 0, code 1000) broadcasts the change and opens a follow-up page
 * that carries the key and product key.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.branelio.module_device.R;
import com.branelio.module_device.view.activity.HomeTempSkipActivity;
import com.branelio.module_device.viewModel.ManualAddDeviceViewModel;
import com.branelio.module_device.widget.adapter.DeviceCategoryLeftAdapter;
import com.branelio.module_device.widget.adapter.DeviceCategoryRightAdapter;
import com.branelio.module_device.widget.adapter.SearchCategoryAdapter;
import com.branelio.module_device.widget.bean.DataCategory;
import com.branelio.module_device.widget.bean.DeviceCategory;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_device.widget.manager.HomeManager;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_widget.manager.ActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 手动添加设备逻辑处理类
 */
public class ManualAddDeviceDispose extends ViewDisposeBean {

    private ManualAddDeviceViewModel viewModel;
    private EditText editDeviceName;
    private ImageView imgClearEdit;
    private ConstraintLayout cntDeviceTable;
    private ConstraintLayout cntSearchDeviceTable;
    private ListView listDeviceClassify;
    private RecyclerView recDeviceTable;
    private LinearLayout lineNoDevice;
    private RecyclerView recSearchDeviceTable;

    /**
     * Flattened rows for the right grid: type 0 is a group header, type 1 a single cell and type 2
     * a closing row with null data. It is cleared and rebuilt in place, then the adapter is
     * notified.
     */
    private List<DataCategory> deviceTable = new ArrayList<>();
    /**
     * Refilled from scratch on every non-empty text change and read by position when a search
     * result is tapped.
     */
    private List<DeviceCategory> searchCategory = new ArrayList<>();
    private List<DeviceCategory> categories;
    private DeviceCategoryLeftAdapter categoryLeftAdapter;
    private DeviceCategoryRightAdapter categoryRightAdapter;
    private SearchCategoryAdapter searchCategoryAdapter;

    /**
     * Set in addDevice and read later in pageSkip once the add response arrives, so pageSkip
     * depends on addDevice having run first.
     */
    private String productKey;  // 产品唯一标识
    /**
     * A random UUID with its dashes removed, leaving 32 hex characters. It is made once per
     * instance, so every add request from this page sends the same key, which is also passed on as
     * the temp id.
     */
    private String deviceKey = UUID.randomUUID().toString().replaceAll("-", "");        // 自定义设备唯一标识
    private HomeInfo homeInfo;

    private ShowDialog showDialog = new ShowDialog();

    /**
     * 构造方法
     * @param activity 页面
     * @param <T> 页面类型
     */
    public <T extends AppCompatActivity> ManualAddDeviceDispose(T activity) {
        super(activity, ManualAddDeviceViewModel.class);
        initIntentData();
        getDispose();
    }

    /**
     * 初始化意图数据
     */
    private void initIntentData() {

        // The current home is stored as JSON under "nowHomeInfo"; its uid and home id are sent
        // with every add request.
        String oStr = Tools.getSPValue(getContext(), "nowHomeInfo");
        homeInfo = new Gson().fromJson(oStr, HomeInfo.class);

    }

    /**
     * 获取逻辑类对象
     */
    private void getDispose() {

        viewModel = (ManualAddDeviceViewModel) getViewModel();
        editDeviceName = (EditText) getActivity().findViewById(R.id.edit_device_name);
        imgClearEdit = (ImageView) getActivity().findViewById(R.id.img_clear_edit);
        cntDeviceTable = (ConstraintLayout) getActivity().findViewById(R.id.cnt_device_table);
        cntSearchDeviceTable = (ConstraintLayout) getActivity().findViewById(R.id.cnt_search_device_table);
        listDeviceClassify = (ListView) getActivity().findViewById(R.id.list_device_classify);
        recDeviceTable = (RecyclerView) getActivity().findViewById(R.id.rec_device_table);
        lineNoDevice = (LinearLayout) getActivity().findViewById(R.id.line_no_device);
        recSearchDeviceTable = (RecyclerView) getActivity().findViewById(R.id.rec_search_device_table);

        // Runs after the views are found because it attaches adapters to them, and before the text
        // watcher is added because the watcher walks the categories list that initData assigns.
        initData();

        imgClearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires afterTextChanged, which switches back to the
                // category grid.
                editDeviceName.setText("");
                imgClearEdit.setVisibility(View.GONE);
            }
        });

        editDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchName = editable.toString();
                // Any non-empty text switches to the search panel; empty text restores the
                // category grid and hides the clear button.
                if (searchName.length()>0) {
                    cntDeviceTable.setVisibility(View.GONE);
                    cntSearchDeviceTable.setVisibility(View.VISIBLE);
                    // Cleared first so results from the previous keystroke don't pile up. Only
                    // third-level entries are matched, by plain case-sensitive substring, so
                    // typing "A" keeps every leaf whose name contains "A".
                    searchCategory.clear();
                    // 循环遍历设备类
                    for (DeviceCategory category1 : categories) {
                        // 循环遍历设备类型
                        for (DeviceCategory category2 : category1.getCategoryList()) {
                            // 循环遍历设备归属
                            for (DeviceCategory category3 : category2.getCategoryList()) {
                                // 判断是否包含
                                if (category3.getName().contains(searchName)) {
                                    // 添加到 搜索结果 列表
                                    searchCategory.add(category3);
                                }
                            }
                        }
                    }
                    // An empty result shows the no-device hint in place of the grid.
                    if (searchCategory.size()>0) {
                        lineNoDevice.setVisibility(View.GONE);
                    } else {
                        lineNoDevice.setVisibility(View.VISIBLE);
                    }
                    searchCategoryAdapter.notifyDataSetChanged();
                    imgClearEdit.setVisibility(View.VISIBLE);
                } else {
                    cntDeviceTable.setVisibility(View.VISIBLE);
                    cntSearchDeviceTable.setVisibility(View.GONE);
                    imgClearEdit.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // 构建设备分类列表
        categories = DeviceCategory.BuildList();

        // 创建 搜索界面 设备分类 Adapter
        GridLayoutManager searchManager = new GridLayoutManager(getContext(), 4);
        // The adapter is built over searchCategory, which the text watcher refills before calling
        // notifyDataSetChanged.
        searchCategoryAdapter = new SearchCategoryAdapter(getContext(), searchCategory);
        recSearchDeviceTable.setLayoutManager(searchManager);
        recSearchDeviceTable.setAdapter(searchCategoryAdapter);

        // 创建 设备分类列表
        categoryLeftAdapter = new DeviceCategoryLeftAdapter(getContext(), categories);
        listDeviceClassify.setAdapter(categoryLeftAdapter);

        // 构建默认设备列表
        for (DeviceCategory category1 : categories.get(0).getCategoryList()) {
            // Starts the rows for the first top-level category, so the grid has content before any
            // left item is tapped. Each group is a header, its children, blank padding and a
            // closing row.
            deviceTable.add(new DataCategory(0, category1));
            for (DeviceCategory category2 : category1.getCategoryList()) {
                deviceTable.add(new DataCategory(1, category2));
            }
            // Pads each group to a multiple of three cells so the next header starts on a new row.
            // For example, 4 children gives 4 % 3 = 1, so 2 blanks are added; 6 children gives 0,
            // so none are added.
            int num = category1.getCategoryList().size() % 3;
            if (num != 0) {
                for (int i = 0; i < 3 - num; i++) {
                    // Blank filler cell with id -100 and empty strings.
                    DeviceCategory deviceCategory = new DeviceCategory(-100,0, "", "");
                    deviceTable.add(new DataCategory(1, deviceCategory));
                }
            }
            deviceTable.add(new DataCategory(2, null));
        }

        // 创建设备列表 Adapter
        categoryRightAdapter = new DeviceCategoryRightAdapter(getContext(), deviceTable);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers (type 0) and closing rows (type 2) span all 3 columns; cells (type 1)
                // take one column each.
                if(deviceTable.get(position).getType() == 0) {
                    //充满一行
                    return 3;
                }else if(deviceTable.get(position).getType() == 1){
                    //占用1个位置
                    return 1;
                }else {
                    //充满一行
                    return 3;
                }
            }
        });
        recDeviceTable.setLayoutManager(manager);
        recDeviceTable.setAdapter(categoryRightAdapter);

        // 监听 设备 搜索结果 点击事件
        searchCategoryAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes searchCategory, the list the search adapter was built over.
                DeviceCategory category = searchCategory.get(position);
                addDevice(category);
            }
        });

        // 监听 设备分类列表 点击事件
        listDeviceClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped category as selected, then rebuilds deviceTable for category i
                // using the same header, cells, padding and closing-row layout as the initial
                // build.
                categoryLeftAdapter.setSelectIndex(i);
                deviceTable.clear();
                for (DeviceCategory category1 : categories.get(i).getCategoryList()) {
                    deviceTable.add(new DataCategory(0, category1));
                    for (DeviceCategory category2 : category1.getCategoryList()) {
                        deviceTable.add(new DataCategory(1, category2));
                    }
                    int num = category1.getCategoryList().size() % 3;
                    if (num != 0) {
                        for (int i2 = 0; i2 < 3 - num; i2++) {
                            DeviceCategory deviceCategory = new DeviceCategory(-100, 0, "", "");
                            deviceTable.add(new DataCategory(1, deviceCategory));
                        }
                    }
                    deviceTable.add(new DataCategory(2, null));
                }
                categoryRightAdapter.notifyDataSetChanged();
            }
        });

        // 设备列表 点击事件
        categoryRightAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's data is cast to DeviceCategory and handed to addDevice.
                DeviceCategory category = (DeviceCategory) deviceTable.get(position).getData();
                addDevice(category);
            }
        });
    }

    /**
     * 添加设备
     */
    private void addDevice(DeviceCategory category) {
        // "BLE" and "WIFI" send the same request with 0 as the last argument. Any other non-null
        // type does nothing, and a null type shows the no-device dialog.
        String productType = category.getProductType();
        if (productType != null) {
            if (productType.equals("BLE")) {
                productKey = category.getProductKey();
                Tools.getSPValue(getContext(), "roomId");
                viewModel.addDevice(homeInfo.getUid(), homeInfo.getHomeId(), deviceKey, productKey, 0);

            } else if (productType.equals("WIFI")) {
                productKey = category.getProductKey();
                Tools.getSPValue(getContext(), "roomId");
                viewModel.addDevice(homeInfo.getUid(), homeInfo.getHomeId(), deviceKey, productKey, 0);
            }
        } else {
            showNoDeviceDialog();
        }
    }

    /**
     * 响应处理
     *
     * @param mark 请求的标识
     * @param responseMsg 响应信息
     */
    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        // Mark 0 is the add-device response. On code 1000 it flags the home state for refresh,
        // broadcasts a device add, opens the follow-up page and closes the search page. Any
        // exception thrown here is caught and printed.
        if (mark == 0) {
            try {
                if (responseMsg.getCode()==1000) {
                    HomeManager.homeState = HomeManager.HomeState.NEW_UPDATE;
                    Tools.showToast(getContext(), "添加设备成功");
                    DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_ADD);
                    pageSkip(deviceKey);
                    ActivityManager.finishSearchPage();
                } else {
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分支页面 跳转
     * @param tempId 临时Id
     */
    private void pageSkip(String tempId) {
        // Each listed product key puts the temp id and that key into the intent. For any other
        // key, the activity starts with no extras.
        Intent intent = new Intent(getContext(), HomeTempSkipActivity.class);
        if (productKey.equals("HXB25190813_BLE")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "HXB25190813_BLE");
        } else if (productKey.equals("000000002")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "000000002");
        } else if (productKey.equals("000000003")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "000000003");
        } else if (productKey.equals("000000004")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "000000004");
        } else if (productKey.equals("000000005")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "000000005");
        } else if (productKey.equals("HXBlueTooth")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "HXBlueTooth");
        } else if (productKey.equals("HXBSwitch01")) {
            intent.putExtra("tempId", tempId);
            intent.putExtra("productKey", "HXBSwitch01");
        }
        getActivity().startActivity(intent);
    }

    /**
     * 显示没有设备弹窗
     */
    private void showNoDeviceDialog() {

        View view;
        TextView txtConfirm;

        // The hint layout is inflated with no parent, and its confirm button dismisses the dialog.
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_no_device_hint, null);

        txtConfirm = (TextView) view.findViewById(R.id.txt_confirm);

        showDialog.createDialog(getContext(), view, DialogStyle.CENTER_00);
        showDialog.build().show();

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog.build().dismiss();
            }
        });
    }
}
