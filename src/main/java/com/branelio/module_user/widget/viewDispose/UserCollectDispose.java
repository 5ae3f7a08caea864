/*
 * Shows the user's collected goods in a one-column RecyclerView, with paging, an edit mode and
 * deletion. collectDetails is shared with the adapter. Each entry's type holds the edit state, and
 * its data map holds a "selected" flag and the CollectDetail under "detail". Pages are requested
 * from the view model, and disposeResponse with mark 0 replaces or appends the list and updates
 * the paging fields. A scroll listener asks for the next page when the last row is visible. Delete
 * sends the list to the view model, and a mark 1 success reloads page 1 and leaves edit mode.
 */
package com.branelio.module_user.widget.viewDispose;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_user.R;
import com.branelio.module_user.viewModel.UserCollectViewModel;
import com.branelio.module_user.widget.adapter.CollectHistoryDetailsAdapter;
import com.branelio.module_user.widget.bean.CollectDetail;
import com.branelio.module_user.widget.bean.DataCategory;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserCollectDispose extends ViewDisposeBean implements View.OnClickListener {

    private TextView txtEditList;
    private LinearLayout lineNotHint;
    private RecyclerView recCollectList;
    private ConstraintLayout cntDeleteBtn;
    private ImageView imgDeleteBtn;

    /**
     * Held by the adapter by reference, so code here changes it in place and then calls
     * notifyDataSetChanged. The map casts elsewhere rely on every entry's data being a Map with
     * "selected" and "detail".
     */
    private List<DataCategory> collectDetails = new ArrayList<>();
    private CollectHistoryDetailsAdapter adapter;

    /**
     * 0 is normal mode and 1 is edit mode. It is copied into each entry's type so the adapter can
     * render either form.
     */
    private int editState = 0;

    private UserCollectViewModel viewModel;

    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * A value of -1 until the first response arrives, so pageNum < totalPages is false and
     * scrolling cannot ask for a page before the first load.
     */
    private int totalPages = -1;
    private int total = -1;
    /**
     * Prevents duplicate page requests while one is in flight. It is cleared on every mark 0
     * response, whatever its code.
     */
    private boolean loadingPage = false;

    public <T extends AppCompatActivity> UserCollectDispose(T t) {
        super(t, UserCollectViewModel.class);
        // The adapter and scroll listener are set up before the first request, so the response
        // always finds an adapter to notify.
        getDispose();
    }

    private void getDispose(){
        viewModel = (UserCollectViewModel) getViewModel();

        txtEditList = getActivity().findViewById(R.id.txt_edit_list);
        lineNotHint = getActivity().findViewById(R.id.line_not_hint);
        recCollectList = getActivity().findViewById(R.id.rec_collect_list);
        cntDeleteBtn = getActivity().findViewById(R.id.cnt_delete_btn);
        imgDeleteBtn = getActivity().findViewById(R.id.img_delete_btn);

        txtEditList.setOnClickListener(this);
        imgDeleteBtn.setOnClickListener(this);

        initAdapter();
        initListener();
        getGoodsCollect();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_edit_list){
            // Both directions reset every selected flag to false; entering edit mode shows the
            // delete bar and leaving hides it.
            if(editState == 1){
                editState = 0;
                for (DataCategory dataCategory : collectDetails){
                    dataCategory.setType(editState);
                    Map<String, Object> data = (Map<String, Object>) dataCategory.getData();
                    data.put("selected", false);
                }
                adapter.notifyDataSetChanged();
                txtEditList.setText("编辑");
                cntDeleteBtn.setVisibility(View.GONE);
            } else if(editState == 0){
                editState = 1;
                for (DataCategory dataCategory : collectDetails){
                    dataCategory.setType(editState);
                    Map<String, Object> data = (Map<String, Object>) dataCategory.getData();
                    data.put("selected", false);
                }
                adapter.notifyDataSetChanged();
                txtEditList.setText("完成");
                cntDeleteBtn.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.img_delete_btn){
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            Gson gson = new Gson();
            LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            // Passes the whole list, selected flags included, along with the stored token's header
            // and value.
            viewModel.deleteCollectList(loginResult.getTokenHeader(), loginResult.getToken(), collectDetails);
        }
    }

    private void initListener(){
        recCollectList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recCollectList.getLayoutManager();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows, lastItemPosition 19, pageNum 1 and totalPages 3, page 2
                // is requested. loadingPage is set first so later scroll events do not request it
                // again before the response.
                if(!loadingPage && pageNum < totalPages && lastItemPosition == collectDetails.size()-1){
                    loadingPage = true;
                    pageNum ++;
                    getGoodsCollect();
                }
            }
        });
    }

    private void initAdapter(){
        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        adapter = new CollectHistoryDetailsAdapter(getContext(), collectDetails);
        recCollectList.setLayoutManager(layoutManager);
        recCollectList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, Object> data = (Map<String, Object>) collectDetails.get(position).getData();
                // "detail" holds the CollectDetail stored by disposeResponse.
                CollectDetail collectDetail = (CollectDetail) data.get("detail");

                ARouter.getInstance()
                        .build("/shop/goods/page/activity")
                        .withString("goodsId", collectDetail.getGoodsId())
                        .navigation();
            }
        });

        adapter.setDeleteItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, Object> data = (Map<String, Object>) collectDetails.get(position).getData();
                // Flips the stored Boolean; the cast unboxes it.
                data.put("selected", !(boolean) data.get("selected"));

                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getGoodsCollect(){
        Gson gson = new Gson();
        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);

        // Requests the current pageNum and pageSize using the stored login token.
        viewModel.getGoodsCollect(loginResult.getTokenHeader(), loginResult.getToken(), pageNum, pageSize);
    }

    @Override
    public void disposeResponse(int mark, ResponseMsg data) {
        try {
            if(mark == 0){
                loadingPage = false;
                // Only code 20000 is handled; any other code just clears loadingPage.
                if(data.getCode() == 20000){
                    String jsonData = data.getJsonBean();

                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // The paging fields take the server's values, so pageNum matches the page
                        // actually returned.
                        pageNum = jsonObject.getInt("pageNum");
                        pageSize = jsonObject.getInt("pageSize");
                        total = jsonObject.getInt("total");
                        totalPages = jsonObject.getInt("totalPages");

                        Type type = new TypeToken<List<CollectDetail>>(){}.getType();
                        String collect = jsonObject.getJSONObject("map").getString("list");
                        List<CollectDetail> collects = new Gson().fromJson(collect, type);

                        // The empty hint depends only on the size of this page.
                        lineNotHint.setVisibility(collects.size() == 0 ? View.VISIBLE : View.GONE);

                        // Page 1 replaces the list and later pages append to it, so the reload
                        // after a delete replaces the old rows.
                        if(pageNum == 1){
                            collectDetails.clear();
                        }
                        for(CollectDetail detail : collects){
                            Map<String, Object> map = new HashMap<>();
                            map.put("selected", false);
                            map.put("detail", detail);

                            // New rows start with type 0, the normal-mode state, and with selected
                            // set to false.
                            collectDetails.add(new DataCategory(0, map));
                        }

                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(mark == 1){
                if(data.getCode() == 20000){
                    String jsonData = data.getJsonBean();

                    JSONObject jsonObject = new JSONObject(jsonData);
                    Gson gson = new Gson();
                    LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                    // After a successful delete, page 1 is requested again with the current
                    // pageSize.
                    viewModel.getGoodsCollect(loginResult.getTokenHeader(), loginResult.getToken(), 1, pageSize);
                    loginResult.setToken(jsonObject.getString("refreshToken"));

                    // Leaves edit mode in the same way as tapping txt_edit_list while editing.
                    editState = 0;
                    for (DataCategory dataCategory : collectDetails){
                        dataCategory.setType(editState);
                        Map<String, Object> data1 = (Map<String, Object>) dataCategory.getData();
                        data1.put("selected", false);
                    }
                    adapter.notifyDataSetChanged();
                    txtEditList.setText("编辑");
                    cntDeleteBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
