/*
 * Drives a browsing-history screen: it finds its views, binds a one-column list adapter over
 * historyDetails, and fetches pages of goods history through the ViewModel using the login JSON
 * stored under loginToken. Replies arrive in disposeResponse by mark. Mark 0 fills or appends the
 * list and updates the paging fields. Mark 1 reloads page 1 and leaves edit mode. The header
 * button toggles editState between 2 and 3, which is pushed as the type of every list item, and an
 * item's delete tap flips that item's selected flag. Pull-to-refresh restarts at page 1, and
 * scrolling to the last row requests the next page.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_user.R;
import com.branelio.module_user.viewModel.UserHistoryViewModel;
import com.branelio.module_user.widget.adapter.CollectHistoryDetailsAdapter;
import com.branelio.module_user.widget.bean.DataCategory;
import com.branelio.module_user.widget.bean.GoodsHistory;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_device.widget.refresh.VpSwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserHistoryDispose extends ViewDisposeBean implements View.OnClickListener {
    private UserHistoryViewModel viewModel;
    private TextView txtEditList;
    private LinearLayout lineNotHint;
    private VpSwipeRefreshLayout srlHistory;
    private RecyclerView recHistoryList;
    private ConstraintLayout cntDeleteBtn;
    private ImageView imgDeleteBtn;
    private CollectHistoryDetailsAdapter adapter;
    /**
     * Passed to the adapter at setup and changed in place afterwards, with notifyDataSetChanged
     * after each change; each entry wraps a map whose selected key holds a Boolean and whose
     * detail key holds a GoodsHistory.
     */
    private List<DataCategory> historyDetails = new ArrayList<>();
    /**
     * Type value applied to all items at once: 2 is the normal mode and 3 is the edit mode that
     * shows the delete bar; it starts at 2.
     */
    private int editState = 2;
    /**
     * Page to request next; each successful mark 0 reply overwrites it with the pageNum the server
     * reports.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Stays -1 until the first page reply arrives, so the scroll check pageNum < totalPages fails
     * and no next page is requested before then.
     */
    private int totalPages = -1;
    private int total = -1;
    /**
     * Set when a next-page request is sent and cleared when a mark 0 reply arrives.
     */
    private boolean loadingMore = false;

    public <T extends AppCompatActivity> UserHistoryDispose(T activity) {
        super(activity, UserHistoryViewModel.class);
        // Runs after super, which has already created the ViewModel and started observing its
        // replies.
        getDispose();
    }

    /**
     * 初始化控件
     */
    private void getDispose() {
        // The base class built this ViewModel from UserHistoryViewModel.class, so the cast
        // matches.
        this.viewModel = (UserHistoryViewModel) getViewModel();
        txtEditList = getActivity().findViewById(R.id.txt_edit_list);
        lineNotHint = getActivity().findViewById(R.id.line_not_hint);
        srlHistory = getActivity().findViewById(R.id.srl_history);
        recHistoryList = getActivity().findViewById(R.id.rec_history_list);
        cntDeleteBtn = getActivity().findViewById(R.id.cnt_delete_btn);
        imgDeleteBtn = getActivity().findViewById(R.id.img_delete_btn);


        txtEditList.setOnClickListener(this);
        imgDeleteBtn.setOnClickListener(this);
        // The adapter is set up before the first page is requested, because the mark 0 handler
        // calls adapter.notifyDataSetChanged.
        initAdapter();
        getGoodsHistory();
        initListener();
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        srlHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; a reply that reports page 1 clears the list before
                // adding its items.
                pageNum = 1;
                getGoodsHistory();
            }
        });
        recHistoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initAdapter installs a one-column GridLayoutManager.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recHistoryList.getLayoutManager();
                int index = gridLayoutManager.findLastVisibleItemPosition();
                // The next page loads only when the last item is visible and pages remain. For
                // example, with totalPages = 3 and pageNum = 3, nothing more is requested. Only one
                // next-page request is in flight at a time.
                if (!loadingMore && pageNum < totalPages && index == historyDetails.size() - 1) {
                    loadingMore = true;
                    pageNum += 1;
                    getGoodsHistory();
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // A span count of 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        adapter = new CollectHistoryDetailsAdapter(getContext(), historyDetails);

        recHistoryList.setLayoutManager(layoutManager);
        recHistoryList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DataCategory<Map<String, Object>> dataCategory = historyDetails.get(position);
                Map<String, Object> data = dataCategory.getData();
                // The detail entry is the GoodsHistory stored when the page was parsed, and its
                // goodsId goes to the goods page route as a string extra.
                GoodsHistory goodsHistory = (GoodsHistory) data.get("detail");
                ARouter.getInstance().build("/shop/goods/page/activity").withString("goodsId", goodsHistory.getGoodsId()).navigation();
            }
        });

        adapter.setDeleteItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DataCategory<Map<String, Object>> dataCategory = historyDetails.get(position);
                Map<String, Object> data = dataCategory.getData();
                // A delete tap toggles this item's selected flag in place and deletes nothing. The
                // unboxing cast relies on every item being built or reset with a Boolean under
                // selected.
                boolean selected = (boolean) data.get("selected");
                data.put("selected", !selected);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取历史列表
     */
    private void getGoodsHistory() {
        Gson gson = new Gson();
        // The login JSON is read again on every call, so a token that ViewDisposeBean replaced is
        // used by the next request.
        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        // pageNum and pageSize are read at call time, so callers set pageNum before calling.
        viewModel.getGoodsHistory(loginResult.getTokenHeader(), loginResult.getToken(), pageNum, pageSize);
    }

    /**
     * 历史列表
     *
     * @param mark       请求的标识
     * @param responseMsg 返回结果
     */
    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        try {
            switch (mark) {
                case 0:
                    // Cleared before the code check, so a reply with another code also lets
                    // scrolling request again.
                    loadingMore = false;
                    if (responseMsg.getCode() == 20000) {
                        String jsonBean = responseMsg.getJsonBean();
                        try {
                            JSONObject object = new JSONObject(jsonBean);
                            // Paging state comes from the reply, not from the request. For
                            // example, a reply with pageNum 2 and totalPages 3 lets exactly one
                            // more page load on scroll.
                            pageNum = object.getInt("pageNum");
                            pageSize = object.getInt("pageSize");
                            total = object.getInt("total");
                            totalPages = object.getInt("totalPages");


                            Type listType = new TypeToken<List<GoodsHistory>>() {
                            }.getType();
                            // The items arrive as a JSON array string under map.list, which Gson
                            // turns into GoodsHistory objects.
                            JSONObject optJSONObject = object.getJSONObject("map");
                            String string = optJSONObject.getString("list");


                            Gson gson = new Gson();
                            List<GoodsHistory> goodsHistories = gson.fromJson(string, listType);
                            // The empty hint is shown when this reply's page has no items and
                            // hidden otherwise.
                            lineNotHint.setVisibility(goodsHistories.size() == 0 ? View.VISIBLE : View.GONE);
                            // Page 1 replaces the list and later pages append. For example, a
                            // refresh reply with pageNum 1 and 20 items leaves exactly those 20
                            // rows.
                            if (pageNum == 1) {
                                historyDetails.clear();
                            }
                            for (GoodsHistory goodsHistory : goodsHistories) {
                                Map<String, Object> map = new HashMap<>();
                                // New items start unselected with type 2, whatever the current
                                // editState is.
                                map.put("selected", false);
                                map.put("detail", goodsHistory);
                                DataCategory<Map<String, Object>> dataCategory = new DataCategory<>(2, map);
                                historyDetails.add(dataCategory);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Stops the refresh spinner for every mark 0 reply, including one that failed
                    // to parse or carried another code.
                    srlHistory.setRefreshing(false);
                    break;
                case 1:
                    if (responseMsg.getCode() == 20000) {
                        String jsonBean = responseMsg.getJsonBean();
                        JSONObject object = new JSONObject(jsonBean);
                        Gson gson = new Gson();
                        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        // Requests page 1 again with the stored login.
                        viewModel.getGoodsHistory(loginResult.getTokenHeader(), loginResult.getToken(), 1, pageSize);
                        loginResult.setToken(object.getString("refreshToken"));

                        // Leaves edit mode the same way the header toggle does from mode 3: every
                        // item goes back to type 2 and unselected, the label is reset and the
                        // delete bar is hidden.
                        editState = 2;
                        for (DataCategory dataCategory : historyDetails) {
                            dataCategory.setType(editState);
                            Map<String, Object> data = (Map<String, Object>) dataCategory.getData();
                            data.put("selected", false);
                        }
                        adapter.notifyDataSetChanged();
                        txtEditList.setText("编辑");
                        cntDeleteBtn.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a mark 1 body that is not JSON, still stops the refresh
            // spinner.
            srlHistory.setRefreshing(false);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The header toggle switches between mode 2 and mode 3; both branches clear every
        // selection, so no earlier choice carries over.
        if (viewId == R.id.txt_edit_list) {
            if (editState == 3) {
                editState = 2;
                for (DataCategory dataCategory : historyDetails) {
                    dataCategory.setType(editState);
                    Map<String, Object> data = (Map<String, Object>) dataCategory.getData();
                    data.put("selected", false);
                }
                adapter.notifyDataSetChanged();
                txtEditList.setText("编辑");
                cntDeleteBtn.setVisibility(View.GONE);
            } else if (editState == 2) {
                editState = 3;
                for (DataCategory dataCategory : historyDetails) {
                    dataCategory.setType(editState);
                    Map<String, Object> data = (Map<String, Object>) dataCategory.getData();
                    data.put("selected", false);
                }
                adapter.notifyDataSetChanged();
                txtEditList.setText("完成");
                cntDeleteBtn.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.img_delete_btn) {
            // Shows the dialog held by the base class, which resultResponse dismisses after
            // handling a reply.
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            Gson gson = new Gson();
            LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            // Passes the whole historyDetails list, and each entry still carries its selected
            // flag.
            viewModel.deleteHistoryList(loginResult.getTokenHeader(), loginResult.getToken(), historyDetails);
        }
    }
}
