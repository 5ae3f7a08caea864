/*
 * Builds a two-pane category browser in which a ListView shows category names and the goods for
 * the chosen category are rebuilt for a RecyclerView through goodsAdapter. Builder assigns the
 * views, registers the category click listener, then fills the category names and a name-to-goods
 * map and shows category 0. A click or the initial load resolves a position to a name through
 * classifyData, then to a goods list through goodsList, and refills goodsData in place. Builder
 * returns nothing, so the instance stays reachable only through the click listener the ListView
 * holds, because the lambda captures it.
 */
package com.calsaza.module_shop.widget.packages;

import android.content.Context;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsaza.module_shop.widget.adapter.ClassifyGoodsAdapter;
import com.calsaza.module_shop.widget.adapter.GoodsClassifyAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.model.ClassifyGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表包装类
 *
 */
public class ClassifyGoodsPackage {


    private Context context;
    /**
     * Category column; its row positions are used directly as indexes into classifyData, so row
     * order and classifyData order must match.
     */
    private ListView listView;
    /**
     * Goods area; it is stored by Builder, while goods changes reach the screen through
     * goodsAdapter.notifyDataSetChanged rather than through calls on this view.
     */
    private RecyclerView recyclerView;

    /**
     * Category adapter; setSelection receives 0 during setData and the clicked position
     * afterwards.
     */
    private GoodsClassifyAdapter classifyAdapter;
    /**
     * Goods adapter; it is notified only after goodsData has been refilled for a category name
     * that has an entry in goodsList.
     */
    private ClassifyGoodsAdapter goodsAdapter;

    /**
     * 分类列表
     */
    private List<String> classifyData = new ArrayList<>();
    /**
     * 商品数据对应的键值对
     */
    private Map<String, List<ClassifyGoods>> goodsList = new HashMap<>();
    /**
     * 商品数据
     */
    private List<DataCategory> goodsData = new ArrayList<>();

    /**
     * Static entry point that creates the instance and sets it up in a fixed order. The views are
     * assigned first because setListener registers on listView. setAdapter runs before setData,
     * because setData calls classifyAdapter.setSelection and loadData calls goodsAdapter. The
     * listener itself reads state only when a click happens, so registering it before the data
     * exists is fine.
     */
    public static void Builder(Context context, ListView listView, RecyclerView recyclerView) {
        ClassifyGoodsPackage classifyGoodsPackage = new ClassifyGoodsPackage();
        classifyGoodsPackage.context = context;
        classifyGoodsPackage.listView = listView;
        classifyGoodsPackage.recyclerView = recyclerView;
        classifyGoodsPackage.setListener();
        classifyGoodsPackage.setAdapter();
        // Fills both collections and shows the first category, so the goods for index 0 are in
        // goodsData when Builder returns.
        classifyGoodsPackage.setData();
    }

    private void setListener() {
        // position is the clicked row index, used as is: with the ten names from setData the valid
        // range is 0 to 9, and any larger position would make classifyData.get in loadData throw
        // IndexOutOfBoundsException.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The highlight is set before loadData runs and does not depend on it, so the
            // selection moves even when the chosen name has no goods entry.
            classifyAdapter.setSelection(position);
            loadData(position);
        });
    }

    private void setAdapter() {
    }

    /**
     * Adds the ten category names in display order, and the order matters because loadData looks
     * names up by position: index 0 is 推荐分类, index 3 is 智能家居 and index 9 is 语音产品. Each name must
     * match a goodsList key exactly, or the lookup returns null. Calling this again would append a
     * second copy of the names, giving positions 10 to 19 that repeat 0 to 9.
     */
    private void setData() {
        classifyData.add("推荐分类");
        classifyData.add("当季热销");
        classifyData.add("近期新品");
        classifyData.add("智能家居");
        classifyData.add("智能医护");
        classifyData.add("智能玩具");
        classifyData.add("智能教具");
        classifyData.add("手机周边");
        classifyData.add("创意产品");
        classifyData.add("语音产品");
        // Marks position 0 as selected to match the loadData(0) call below, so the initial
        // highlight and the goods shown agree.
        classifyAdapter.setSelection(0);

        // Must run before loadData(0): with an empty map, get returns null and no goods would be
        // shown for the first category.
        setGoodsList();
        loadData(0);
    }

    /**
     * Turns a position into a category name through classifyData, turns that name into its goods
     * list through goodsList, and rebuilds goodsData from scratch. Example: index 1 gives 当季热销,
     * whose list holds six entries, so goodsData ends with six DataCategory items. An index
     * outside 0 to classifyData.size() - 1 throws from ArrayList.get before anything is cleared.
     */
    private void loadData(int index) {
        List<ClassifyGoods> list = goodsList.get(classifyData.get(index));
        // clear runs before the null check, so a name without a map entry leaves goodsData empty,
        // and the notify call below is skipped in that case.
        goodsData.clear();
        if (list != null) {
            for (ClassifyGoods goods : list) {
                // Each goods item is wrapped together with the constant 3, which is the same for
                // every item this method adds.
                goodsData.add(new DataCategory(3, goods));
            }
            // Called once after the loop rather than once per item, so each category change causes
            // a single refresh.
            goodsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds one goods list per category and stores it under the same name used in classifyData.
     * In classifyData order the sizes are 3, 6, 8, 12, 6, 7, 9, 5, 13 and 9, for 78 items in all.
     * Every item in all ten lists is built with the same three arguments, so the categories differ
     * only in how many items they show.
     */
    private void setGoodsList() {
        // Three items, stored under index 0, 推荐分类, which is also the category shown first.
        List<ClassifyGoods> recommend = new ArrayList<>();
        recommend.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        recommend.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        recommend.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Six items, stored under index 1, 当季热销.
        List<ClassifyGoods> current = new ArrayList<>();
        current.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        current.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        current.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        current.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        current.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        current.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Eight items, stored under index 2, 近期新品.
        List<ClassifyGoods> newLists = new ArrayList<>();
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        newLists.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Twelve items, stored under index 3, 智能家居.
        List<ClassifyGoods> smartHomes = new ArrayList<>();
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartHomes.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Six items, stored under index 4, 智能医护.
        List<ClassifyGoods> smartMedicalCares = new ArrayList<>();
        smartMedicalCares.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartMedicalCares.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartMedicalCares.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartMedicalCares.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartMedicalCares.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartMedicalCares.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Seven items, stored under index 5, 智能玩具.
        List<ClassifyGoods> smartToys = new ArrayList<>();
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartToys.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Nine items, stored under index 6, 智能教具.
        List<ClassifyGoods> smartTeaching = new ArrayList<>();
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        smartTeaching.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Five items, the fewest of any category, stored under index 7, 手机周边.
        List<ClassifyGoods> phonePeripherals = new ArrayList<>();
        phonePeripherals.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        phonePeripherals.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        phonePeripherals.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        phonePeripherals.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        phonePeripherals.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Thirteen items, the most of any category, stored under index 8, 创意产品.
        List<ClassifyGoods> creativeProducts = new ArrayList<>();
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        creativeProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // Nine items, stored under the last name, index 9, 语音产品.
        List<ClassifyGoods> voiceProducts = new ArrayList<>();
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));
        voiceProducts.add(new ClassifyGoods("goods", "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3375397618,2392796090&fm=11&gp=0.jpg", "智能闹钟"));

        // The keys are the category strings themselves, and each must equal its classifyData entry
        // character for character. HashMap.put replaces any earlier value for the same key, so
        // calling this method twice still leaves ten entries.
        goodsList.put("推荐分类", recommend);
        goodsList.put("当季热销", current);
        goodsList.put("近期新品", newLists);
        goodsList.put("智能家居", smartHomes);
        goodsList.put("智能医护", smartMedicalCares);
        goodsList.put("智能玩具", smartToys);
        goodsList.put("智能教具", smartTeaching);
        goodsList.put("手机周边", phonePeripherals);
        goodsList.put("创意产品", creativeProducts);
        // After this line the map holds ten keys, one per name in classifyData. The map's
        // iteration order is never used, because every lookup goes by name.
        goodsList.put("语音产品", voiceProducts);
    }


}
