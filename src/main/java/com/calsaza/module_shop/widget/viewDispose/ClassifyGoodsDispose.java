/*
 * Drives the classify screen. The constructor reads the category index passed in the intent, wires
 * both lists to their adapters, shows a loading dialog and asks the view model for the categories.
 * When the answer comes back with mark 0 and code 20000, disposeResponse fills the left list and
 * calls select. select highlights a row and fills the right grid with that category's children.
 * Tapping a child opens the goods search screen for that category.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.SearchGoodsListActivity;
import com.calsaza.module_shop.viewModel.ClassifyGoodsViewModel;
import com.calsaza.module_shop.widget.adapter.ClassifyTableAdapter;
import com.calsaza.module_shop.widget.adapter.GoodsClassifyAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsClassify;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The classify screen: the categories on the left (the one chosen on the shop home selected), the
 * categories under the selected one on the right; a category there opens its goods list.
 */
public class ClassifyGoodsDispose extends ViewDisposeBean {
    private ListView listGoodsClassify;
    private RecyclerView recClassifyTable;
    private GoodsClassifyAdapter classifyAdapter;
    private ClassifyTableAdapter tableAdapter;
    /**
     * Shared by reference with classifyAdapter; it is only changed in place with clear and addAll,
     * so the adapter keeps seeing the current rows.
     */
    private List<GoodsClassify> classifyList = new ArrayList<>();
    /**
     * The right grid's rows. select rebuilds this list in place for the adapter built on it.
     */
    private List<DataCategory> tableData = new ArrayList<>();
    /**
     * The selected left-row index; it starts from the intent and is kept so the selection can be
     * applied again when categories arrive.
     */
    private int selection;
    private ClassifyGoodsViewModel viewModel;

    public <T extends AppCompatActivity> ClassifyGoodsDispose(T activity) {
        super(activity, ClassifyGoodsViewModel.class);
        // Read before getDispose so it is already set when the first response calls select; a
        // missing extra gives 0, the first category.
        selection = getActivity().getIntent().getIntExtra("selection", 0);
        getDispose();
    }

    private void getDispose() {
        viewModel = (ClassifyGoodsViewModel) getViewModel();
        listGoodsClassify = getActivity().findViewById(R.id.list_goods_classify);
        recClassifyTable = getActivity().findViewById(R.id.rec_classify_table);
        classifyAdapter = new GoodsClassifyAdapter(getContext(), classifyList);
        listGoodsClassify.setAdapter(classifyAdapter);
        // A tap on the left list goes through select, which also redraws the right grid.
        listGoodsClassify.setOnItemClickListener((parent, view, position, id) -> select(position));
        tableAdapter = new ClassifyTableAdapter(getContext(), tableData);
        // The right grid shows three columns.
        recClassifyTable.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recClassifyTable.setAdapter(tableAdapter);
        tableAdapter.setListener(position -> {
            // The cast holds because select only ever adds GoodsClassify children as row data.
            GoodsClassify classify = (GoodsClassify) tableData.get(position).getData();
            Intent intent = new Intent(getContext(), SearchGoodsListActivity.class);
            // searchType 1 and the category's id and name are the extras the search screen gets
            // for a category search.
            intent.putExtra("searchType", 1);
            intent.putExtra("categoryId", classify.getId());
            intent.putExtra("categoryName", classify.getName());
            getActivity().startActivity(intent);
        });
        // The dialog is shown before the request so it covers the wait for the answer.
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        // The token pair comes from the login JSON stored under loginToken in shared preferences.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.getCategory(loginResult.getTokenHeader(), loginResult.getToken());
    }

    private void select(int position) {
        selection = position;
        classifyAdapter.setSelection(position);
        tableData.clear();
        // Keeps an index past the end from failing, for example a selection extra of 5 with only 3
        // categories, and skips categories without children; in both cases the grid is left empty.
        if (position < classifyList.size() && classifyList.get(position).getChildren() != null) {
            for (GoodsClassify child : classifyList.get(position).getChildren()) {
                // View type 3 tells ClassifyTableAdapter how to draw the row.
                tableData.add(new DataCategory(3, child));
            }
        }
        // One full refresh after the rebuild, since the rows were cleared and added again.
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        // Only a mark 0 answer with code 20000 is handled; any other answer leaves both lists as
        // they are.
        if (mark == 0 && responseMsg.getCode() == 20000) {
            List<GoodsClassify> list = new Gson().fromJson(responseMsg.getJsonBean(),
                    new TypeToken<List<GoodsClassify>>() {
                    }.getType());
            // Cleared and refilled in place rather than replaced, so classifyAdapter keeps the
            // same list object.
            classifyList.clear();
            classifyList.addAll(list);
            // Applies the stored index again, so the category from the intent, or the last one
            // tapped, is selected after loading.
            select(selection);
        }
    }
}
