/*
 * Drives the goods search result screen: it reads the search mode, keyword and category from the
 * launching Intent, binds the screen's views, and asks SearchGoodsListViewModel for either a
 * keyword search or a category search. Results come back through disposeResponse, which wraps each
 * GoodsInfo in a DataCategory row in the list shared with SearchGoodsListAdapter and switches the
 * empty-state view. The adapter's view type, flipped by the list-type icon, decides whether the
 * two-column grid shows one or two items per row. The constructor runs every step in order: intent
 * data, views, adapter, listeners, loading dialog, header, then the request.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.GoodsPageActivity;
import com.calsaza.module_shop.viewModel.SearchGoodsListViewModel;
import com.calsaza.module_shop.widget.adapter.SearchGoodsListAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DisposeSearchGoodsList extends ViewDisposeBean implements View.OnClickListener {

    private CardView cardGoodsSearch;
    private TextView txtSearchShop;
    private TextView txtGoodsCategory;
    private ImageView imgListType;
    private RecyclerView recGoodsTable;
    private LinearLayout lineNotGoods;

    /**
     * 界面截取参数
     */
    private int searchType;
    /**
     * With searchType, these values are filled only from the Intent: searchType 0 uses keyword, 1
     * uses categoryId and categoryName, and any other value leaves the header as laid out and
     * sends no request.
     */
    private String keyword;
    private int categoryId;
    private String categoryName;

    /**
     * dispose的View和数据
     */
    private SearchGoodsListViewModel viewModel;

    /**
     * 数据列表
     */
    private SearchGoodsListAdapter adapter;
    /**
     * The same list instance is handed to SearchGoodsListAdapter, so it is only appended to and
     * never reassigned; every row holds a GoodsInfo under type 0.
     */
    private List<DataCategory> data = new ArrayList<>();


    /**
     * initIntentData must run before getDispose, because initPage and setData read the values it
     * stores.
     */
    public <T extends AppCompatActivity> DisposeSearchGoodsList(T activity) {
        super(activity, SearchGoodsListViewModel.class);
        initIntentData();
        getDispose();
    }

    private void initIntentData() {
        // Missing int extras default to 0, so an Intent without searchType is treated as a keyword
        // search; missing string extras come back null.
        searchType = getActivity().getIntent().getIntExtra("searchType", 0);
        keyword = getActivity().getIntent().getStringExtra("keyword");
        categoryId = getActivity().getIntent().getIntExtra("categoryId", 0);
        categoryName = getActivity().getIntent().getStringExtra("categoryName");
    }

    private void getDispose() {
        // The cast relies on super having been given SearchGoodsListViewModel.class.
        viewModel = (SearchGoodsListViewModel) getViewModel();

        cardGoodsSearch = (CardView) getActivity().findViewById(R.id.card_goods_search);
        txtSearchShop = (TextView) getActivity().findViewById(R.id.txt_search_shop);
        txtGoodsCategory = (TextView) getActivity().findViewById(R.id.txt_goods_category);
        imgListType = (ImageView) getActivity().findViewById(R.id.img_list_type);
        recGoodsTable = (RecyclerView) getActivity().findViewById(R.id.rec_goods_table);
        lineNotGoods = (LinearLayout) getActivity().findViewById(R.id.line_not_goods);

        // Adapter and listener setup must follow the findViewById calls, since they use
        // recGoodsTable and imgListType.
        initAdapter();
        initListener();

        // The loading dialog is shown before setData sends the request.
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());

        initPage();
        setData();
    }

    private void initPage() {

        // 0 shows the search box holding the keyword and hides the category title; 1 hides the
        // search box and shows the category name instead.
        switch (searchType) {
            case 0:
                cardGoodsSearch.setVisibility(View.VISIBLE);
                txtGoodsCategory.setVisibility(View.GONE);
                txtSearchShop.setText(keyword);
                break;
            case 1:
                cardGoodsSearch.setVisibility(View.GONE);
                txtGoodsCategory.setVisibility(View.VISIBLE);
                txtGoodsCategory.setText(categoryName);
                break;
        }


    }

    private void initAdapter() {
        // Only the first call builds the adapter, layout manager and click listener; a later call
        // just refreshes the existing adapter.
        if (adapter == null) {
            adapter = new SearchGoodsListAdapter(getContext(), data);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with viewType 0 every item takes both of the 2 spans, one item per
                    // row; with viewType 1 each takes 1 span, two items side by side.
                    if (adapter.getViewType() == 0)
                        return 2;
                    return 1;
                }
            });

            recGoodsTable.setLayoutManager(manager);
            recGoodsTable.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the data field directly, so the row must hold a GoodsInfo;
                    // the local variable shadows the field, hence
                    // DisposeSearchGoodsList.this.data.
                    GoodsInfo data = (GoodsInfo) DisposeSearchGoodsList.this.data.get(position).getData();
                    Intent intent = new Intent(getContext(), GoodsPageActivity.class);
                    intent.putExtra("goodsId", data.getId());
                    getActivity().startActivity(intent);
                }
            });

        } else adapter.notifyDataSetChanged();
    }

    private void setData() {
        switch (searchType) {
            case 0:
                // The saved loginToken value is LoginResult JSON; its token header and token are
                // passed with the search request.
                LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                viewModel.searchGoods(result.getTokenHeader(), result.getToken(), keyword);
                break;
            case 1:
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                viewModel.searchGoodsByCid(loginResult.getTokenHeader(), loginResult.getToken(), categoryId);
                break;
        }
    }

    private void initListener() {
        imgListType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_list_type) {
            // Flips the view type: 0 becomes 1 and anything else becomes 0; the icon is set to
            // match, and notifyDataSetChanged makes the adapter and span lookup apply the new
            // type.
            int viewType = adapter.getViewType() == 0 ? 1 : 0;
            if (viewType == 0)
                imgListType.setImageResource(R.drawable.ic_vector_goods_list01);
            else
                imgListType.setImageResource(R.drawable.ic_vector_goods_list02);
            adapter.setViewType(viewType);
            adapter.notifyDataSetChanged();
        }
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
            // requestType 0 answers the keyword search and 1 the category search; only code 20000
            // is handled, other codes change nothing. Rows are appended without clearing, so each
            // successful response adds to what is already shown, and an exception such as a parse
            // failure is printed while rows already added stay.
            switch (requestType) {
                case 0:
                    switch (msg.getCode()) {
                        case 20000:
                            String jsonBean = msg.getJsonBean();
                            Type type = new TypeToken<List<GoodsInfo>>() {
                            }.getType();
                            List<GoodsInfo> goodsInfoList = new Gson().fromJson(jsonBean, type);
                            for (GoodsInfo goodsInfo : goodsInfoList) {
                                data.add(new DataCategory(0, goodsInfo));
                            }
                            adapter.notifyDataSetChanged();

                            // The empty-state view is shown only when no rows exist after
                            // appending.
                            if (data.size() > 0)
                                lineNotGoods.setVisibility(View.GONE);
                            else lineNotGoods.setVisibility(View.VISIBLE);

                            break;
                    }
                    break;
                case 1:
                    switch (msg.getCode()) {
                        case 20000:
                            String jsonBean = msg.getJsonBean();
                            Type type = new TypeToken<List<GoodsInfo>>() {
                            }.getType();
                            List<GoodsInfo> goodsInfoList = new Gson().fromJson(jsonBean, type);
                            for (GoodsInfo goodsInfo : goodsInfoList) {
                                data.add(new DataCategory(0, goodsInfo));
                            }

                            if (data.size() > 0)
                                lineNotGoods.setVisibility(View.GONE);
                            else lineNotGoods.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
