/*
 * Runs the shop home page inside ShopHomeFragment: initView binds the header, pull-to-refresh and
 * RecyclerView, and setData starts a chain of requests to ShopHomeViewModel. Banners, categories
 * and recommended goods arrive through disposeResponse and are appended to the data list shared
 * with ShopHomeAdapter, which gives a fixed layout: banners at index 0, categories at 1, a type
 * 401 row at 2 and goods from 3 on. The constructor only fetches the view model, so initView must
 * run before setData or any response. Header clicks open search, a permission-checked QR scanner
 * or a popup menu.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.FoldBoxDialog;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.GoodsOrderActivity;
import com.calsaza.module_shop.view.activity.GoodsPageActivity;
import com.calsaza.module_shop.view.activity.PersonalCentreActivity;
import com.calsaza.module_shop.view.activity.QRCodeActivity;
import com.calsaza.module_shop.view.activity.SearchShopActivity;
import com.calsaza.module_shop.view.activity.ShopMsgActivity;
import com.calsaza.module_shop.view.fragment.ShopHomeFragment;
import com.calsaza.module_shop.viewModel.ShopHomeViewModel;
import com.calsaza.module_shop.widget.adapter.ShopHomeAdapter;
import com.calsaza.module_shop.widget.bean.BannerInfo;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DisposeShopHome extends ViewDisposeBean implements View.OnClickListener {

    private SmartRefreshLayout refreshShopHome;
    private TextView txtShopHomeSearch;
    private ImageView imgShopHomeScan;
    private ImageView imgShopHomeMore;
    private RecyclerView recShopHome;

    //折叠框
    private FoldBoxDialog foldBoxDialog = FoldBoxDialog.Builder();

    /**
     * 搜索框提示文字数据
     */
    private String[] searchContent = {"一禅小和尚", "指尖米奇", "智能电动牙刷", "迷你风扇", "闹钟"};
    /**
     * Index into searchContent chosen in initView; onClick reuses it so the search screen receives
     * the same hint that is displayed.
     */
    private int selectIndex;

    /**
     * 首页列表数据
     */
    private ShopHomeAdapter adapter;
    /**
     * Rows of the home list, shared with ShopHomeAdapter and the span lookup; disposeResponse
     * checks its size to decide whether each step is accepted.
     */
    private List<DataCategory> data = new ArrayList<>();

    /**
     * 调用的fragment
     */
    private ShopHomeFragment fragment;

    /**
     * 权限请求接口
     */
    private RequestPermission requestPermission;

    /**
     * 界面的ViewModel
     */
    private ShopHomeViewModel viewModel;

    /**
     * The fragment must be a ShopHomeFragment or the cast throws; views are bound later in
     * initView.
     */
    public <T extends Fragment> DisposeShopHome(T fragment) {
        super(fragment, ShopHomeViewModel.class);
        this.fragment = (ShopHomeFragment) fragment;
        setDispose();
    }

    private void setDispose() {
        viewModel = (ShopHomeViewModel) getViewModel();
    }

    public void initView(View view) {
        /**
         * 初始化界面View
         */
        refreshShopHome = (SmartRefreshLayout) view.findViewById(R.id.refresh_shop_home);
        txtShopHomeSearch = (TextView) view.findViewById(R.id.txt_shop_home_search);
        imgShopHomeScan = (ImageView) view.findViewById(R.id.img_shop_home_scan);
        imgShopHomeMore = (ImageView) view.findViewById(R.id.img_shop_home_more);
        recShopHome = (RecyclerView) view.findViewById(R.id.rec_shop_home);

        /**
         * 设置View监听器
         */
        txtShopHomeSearch.setOnClickListener(this);
        imgShopHomeScan.setOnClickListener(this);
        imgShopHomeMore.setOnClickListener(this);

        /**
         * 随机设置搜索框提示内容
         */
        selectIndex = new Random().nextInt(searchContent.length);
        txtShopHomeSearch.setText(searchContent[selectIndex]);

        /**
         * 设置界面监听器
         */
        setPageListener();


        /**
         * 设置数据列表适配器
         */
        setAdapter();
    }

    private void setPageListener() {
        /**
         * 设置下拉刷新
         */
        refreshShopHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, then the list is emptied so the size
                // checks in disposeResponse start again from 0 when getBanner restarts the chain.
                refreshShopHome.finishRefresh(true);
                data.clear();
                adapter.notifyDataSetChanged();
                getBanner();
            }
        });
    }

    public void setData() {
        getBanner();
    }

    /**
     * 获得结果消息
     *
     * @param requestType
     * @param msg
     */
    @Override
    public void disposeResponse(int requestType, ResponseMsg msg) {
        try {
            switch (requestType) {
                // The responses are chained: a banner response (0) requests categories, a category
                // response (1) requests recommendations. Each step adds its rows only after the
                // rows of the steps before it, so a chain left over from an earlier pull adds nothing
                // twice and banners stay at index 0, as the banner click handler expects.
                case 0:
                    switch (msg.getCode()) {
                        case 20000:
                            // Banners are accepted only into an empty list, which keeps them at
                            // index 0.
                            if (data.size() != 0) break;
                            /**
                             * 获得的是Banner的数据
                             */
                            String jsonBean = msg.getJsonBean();
                            Type type = new TypeToken<List<BannerInfo>>() {
                            }.getType();
                            List<BannerInfo> bannerInfos = new Gson().fromJson(jsonBean, type);

                            data.add(new DataCategory(0, bannerInfos));
                            adapter.notifyDataSetChanged();

                            // The category request is sent only after the banner row is stored, so
                            // that step finds size 1.
                            getGoodsCategory();

                            break;
                    }
                    break;
                case 1:
                    switch (msg.getCode()) {
                        case 20000:
                            // Example: after the banner row the size is 1, so this step adds rows
                            // 1 and 2 and leaves size 3.
                            if (data.size() != 1) break;
                            /**
                             * 获得的是商品分类
                             */
                            String jsonBean = msg.getJsonBean();
                            Type type = new TypeToken<List<GoodsCategory>>() {
                            }.getType();
                            List<GoodsCategory> goodsCategories = new Gson().fromJson(jsonBean, type);

                            data.add(new DataCategory(1, goodsCategories));
                            // The type 401 row carries null data; it fills index 2 so goods start
                            // at index 3, matching the size 3 check below.
                            data.add(new DataCategory(401, null));
                            adapter.notifyDataSetChanged();
                            getRecommend();
                            break;
                    }
                    break;
                case 2:
                    switch (msg.getCode()) {
                        case 20000:
                            if (data.size() != 3) break;
                            /**
                             * 获得的是商品推荐信息
                             */
                            String jsonBean = msg.getJsonBean();
                            Type type = new TypeToken<List<GoodsInfo>>() {
                            }.getType();
                            List<GoodsInfo> goodsInfoList = new Gson().fromJson(jsonBean, type);
                            // Each good becomes its own type 4 row, which the span lookup lays out
                            // two per row.
                            for (GoodsInfo goodsInfo : goodsInfoList) {
                                data.add(new DataCategory(4, goodsInfo));
                            }
                            adapter.notifyDataSetChanged();

                            break;
                    }
                    break;
            }
            // Reached after every response of any type or code unless an exception is thrown, and
            // ends the refresh animation with false.
            refreshShopHome.finishRefresh(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取轮播图
     */
    private void getBanner() {
        // Each request parses the saved loginToken JSON again rather than caching it, so a token
        // saved elsewhere since is used.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.getBanner(loginResult.getTokenHeader(), loginResult.getToken());
    }


    /**
     * 获取商品分类
     */
    private void getGoodsCategory() {
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.getCategory(loginResult.getTokenHeader(), loginResult.getToken());
    }

    /**
     * 获得推荐商品
     */
    private void getRecommend() {
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.getRecommendGoods(loginResult.getTokenHeader(), loginResult.getToken(), 1, 100);
    }

    /**
     * 点击[实现点击事件监听接口]
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_shop_home_search) {
            /**
             * 点击搜索框
             */
            Intent intent = new Intent(getContext(), SearchShopActivity.class);
            // Passes the hint shown in the search box on to the search screen.
            intent.putExtra("recommendSearch", searchContent[selectIndex]);
            getFragmentActivity().startActivity(intent);
        } else if (v.getId() == R.id.img_shop_home_scan) {
            /**
             * 点击扫描二维码
             */
            scanPermission();
        } else if (v.getId() == R.id.img_shop_home_more) {
            /**
             * 点击右上角折叠框
             */
            View popupView = getFragmentActivity().getLayoutInflater().inflate(R.layout.popup_shop_home_more, null);
            foldBoxDialog.createDialogToBox(imgShopHomeMore, popupView);

            ConstraintLayout cntMoreItem01 = popupView.findViewById(R.id.cnt_more_item01);
            ConstraintLayout cntMoreItem02 = popupView.findViewById(R.id.cnt_more_item02);
            ConstraintLayout cntMoreItem03 = popupView.findViewById(R.id.cnt_more_item03);
            cntMoreItem01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShopMsgActivity.class);
                    getFragmentActivity().startActivity(intent);
                    foldBoxDialog.dismissWindow();
                }
            });
            cntMoreItem02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GoodsOrderActivity.class);
                    getFragmentActivity().startActivity(intent);
                    foldBoxDialog.dismissWindow();
                }
            });
            cntMoreItem03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PersonalCentreActivity.class);
                    getFragmentActivity().startActivity(intent);
                    foldBoxDialog.dismissWindow();
                }
            });
        }

    }

    /**
     * 设置监听器
     */
    private void setListener() {

        adapter.setShopItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes data, so it must point at a type 4 row that holds a GoodsInfo.
                GoodsInfo data = (GoodsInfo) DisposeShopHome.this.data.get(position).getData();
                Intent intent = new Intent(getContext(), GoodsPageActivity.class);
                intent.putExtra("goodsId", data.getId());
                getFragmentActivity().startActivity(intent);
            }
        });

        adapter.setBannerItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Here position counts within the banner list stored at data index 0, not within
                // data; only banners with linkType 0 navigate, sending linkId as the goods id.
                List<BannerInfo> data = (List<BannerInfo>) DisposeShopHome.this.data.get(0).getData();
                if (data.get(position).getLinkType() == 0) {
                    Intent intent = new Intent(getContext(), GoodsPageActivity.class);
                    intent.putExtra("goodsId", data.get(position).getLinkId());
                    getFragmentActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置数据列表适配器
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ShopHomeAdapter(getContext(), data);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: for rows of types [0, 1, 401, 4, 4, 4] the first three span both
                    // columns and the goods fill two per row; types not listed also span 2.
                    switch (DisposeShopHome.this.data.get(position).getType()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 401:
                            return 2;
                        case 4:
                            return 1;
                    }
                    return 2;
                }
            });

            recShopHome.setLayoutManager(layoutManager);
            recShopHome.setAdapter(adapter);

            // Item click listeners are attached once, when the adapter is first created.
            setListener();
        } else adapter.notifyDataSetChanged();
    }

    /**
     * 点击了内容
     */
    public void stateClick() {
        // Does nothing until setAdapter has created the adapter.
        if (adapter != null) {
            adapter.stateItemClick();
        }
    }

    /**
     * 二维码权限请求
     */
    private void scanPermission() {
        // A new RequestPermission is built on each scan click, using request code 2000, the same
        // code later passed to startActivityForResult for the QR screen.
        requestPermission = RequestPermission.Builder(fragment, getContext(), 2000);
        // Camera and both storage permissions are requested together; error receives the denied
        // ones and only shows a toast.
        String permissions[] = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                Intent intent = new Intent(getContext(), QRCodeActivity.class);
                getFragmentActivity().startActivityForResult(intent, 2000);
            }

            @Override
            public void error(List<String> deniedPermissions) {
                Toast.makeText(getContext(), "您没有相关权限", Toast.LENGTH_SHORT).show();
            }
        });
        requestPermission.setPermissions(permissions);
    }

    /**
     * 权限请求回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The host must forward results here after scanPermission has set requestPermission, which
        // then runs the registered succeed or error callback.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }
}
