/*
 * Builds the shop home screen as a two-column grid. A static factory attaches a ShopHomeAdapter to
 * a RecyclerView and fills one shared list of typed DataCategory rows with fixed sample content:
 * banners, function entries, an advert, activities, a type 401 row and products. The adapter and
 * the span lookup both read that same list, and the span lookup uses each row's integer type to
 * decide how wide the row is drawn. Once built, the only public action is stateClick, which
 * forwards to the adapter.
 */
package com.calsaza.module_shop.widget.packages;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.view.fragment.ShopHomeFragment;
import com.calsaza.module_shop.widget.adapter.ShopHomeAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.model.ActivityInfo;
import com.calsaza.module_shop.widget.model.AdvertisingInfo;
import com.calsaza.module_shop.widget.model.BannerInfo;
import com.calsaza.module_shop.widget.model.FunctionInfo;
import com.calsaza.module_shop.widget.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class RecShopPackage {
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Created once by setAdapter and null until then, which is what stateClick checks for.
     */
    private ShopHomeAdapter adapter;
    /**
     * This one list is shared by reference with the adapter and the span lookup; setData appends
     * to it and nothing in this class removes entries.
     */
    private List<DataCategory> data = new ArrayList<>();

    /**
     * Fills the fields from the fragment, then runs setListener, setAdapter and setData in that
     * order. The adapter and layout manager are therefore attached while the list is still empty,
     * and the rows are appended to that same list afterwards without any change notification from
     * this class.
     */
    public static RecShopPackage Builder(ShopHomeFragment fragment, RecyclerView recyclerView) {
        RecShopPackage recShopPackage = new RecShopPackage();
        recShopPackage.context = fragment.getContext();
        recShopPackage.activity = fragment.getActivity();
        recShopPackage.recyclerView = recyclerView;
        recShopPackage.setListener();
        recShopPackage.setAdapter();
        recShopPackage.setData();
        return recShopPackage;
    }

    /**
     * Forwards to the adapter's stateItemClick and does nothing if no adapter exists yet.
     */
    public void stateClick(){
        if(adapter!=null){
            adapter.stateItemClick();
        }
    }

    /**
     * 设置数据
     */
    private void setData(){
        // Rows are appended in display order, each tagged with the type the span lookup reads;
        // this first row is type 0 and carries three banners together.
        List<BannerInfo> bannerInfos = new ArrayList<>();
        bannerInfos.add(new BannerInfo("shopping","60054","https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3586809310,1621423144&fm=26&gp=0.jpg"));
        bannerInfos.add(new BannerInfo("shopping","60055","https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3048047842,2160415075&fm=26&gp=0.jpg"));
        bannerInfos.add(new BannerInfo("shopping","60056","https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1367884093,2254863616&fm=26&gp=0.jpg"));
        data.add(new DataCategory(0,bannerInfos));

        // All ten function entries travel as a single type 1 row, so they occupy one grid
        // position, not ten.
        List<FunctionInfo> functionData = new ArrayList<>();
        functionData.add(new FunctionInfo("当季热销","https://static.shop-assets.example/icon/shopHome/icon_home_fun01.png"));
        functionData.add(new FunctionInfo("近期新品","https://static.shop-assets.example/icon/shopHome/icon_home_fun02.png"));
        functionData.add(new FunctionInfo("智能家居","https://static.shop-assets.example/icon/shopHome/icon_home_fun03.png"));
        functionData.add(new FunctionInfo("智能医护","https://static.shop-assets.example/icon/shopHome/icon_home_fun04.png"));
        functionData.add(new FunctionInfo("智能玩具","https://static.shop-assets.example/icon/shopHome/icon_home_fun05.png"));
        functionData.add(new FunctionInfo("智能教具","https://static.shop-assets.example/icon/shopHome/icon_home_fun06.png"));
        functionData.add(new FunctionInfo("创意产品","https://static.shop-assets.example/icon/shopHome/icon_home_fun07.png"));
        functionData.add(new FunctionInfo("创意产品","https://static.shop-assets.example/icon/shopHome/icon_home_fun08.png"));
        functionData.add(new FunctionInfo("语音产品","https://static.shop-assets.example/icon/shopHome/icon_home_fun09.png"));
        functionData.add(new FunctionInfo("更多产品","https://static.shop-assets.example/icon/shopHome/icon_home_fun10.png"));
        data.add(new DataCategory(1,functionData));

        // A type 2 row holds one advertising object rather than a list.
        data.add(new DataCategory(2,new AdvertisingInfo("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591270465374&di=0e707c7d81808673b133b3698abbb3e6&imgtype=0&src=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D3930510857%2C1870350260%26fm%3D214%26gp%3D0.jpg")));

        // Four activity entries form one type 3 row.
        List<ActivityInfo> activityData = new ArrayList<>();
        activityData.add(new ActivityInfo("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1594801196212&di=95067323e41de6ada99519e2025911f9&imgtype=0&src=http%3A%2F%2Fimg.aiimg.com%2Fuploads%2Fallimg%2F140622%2F1-1406221PR9.jpg"));
        activityData.add(new ActivityInfo("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1594801196212&di=95067323e41de6ada99519e2025911f9&imgtype=0&src=http%3A%2F%2Fimg.aiimg.com%2Fuploads%2Fallimg%2F140622%2F1-1406221PR9.jpg"));
        activityData.add(new ActivityInfo("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1594801196212&di=95067323e41de6ada99519e2025911f9&imgtype=0&src=http%3A%2F%2Fimg.aiimg.com%2Fuploads%2Fallimg%2F140622%2F1-1406221PR9.jpg"));
        activityData.add(new ActivityInfo("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1594801196212&di=95067323e41de6ada99519e2025911f9&imgtype=0&src=http%3A%2F%2Fimg.aiimg.com%2Fuploads%2Fallimg%2F140622%2F1-1406221PR9.jpg"));
        data.add(new DataCategory(3,activityData));

        // The type 401 row carries a null payload; only its type is set.
        data.add(new DataCategory(401,null));

        // Each product is its own type 4 row, so the eleven added here become positions 5 to 15
        // and are the only half-width cells in the grid.
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));
        data.add(new DataCategory(4,new ProductInfo("商品名称",18.9,59.8,"https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2899140763,4144664451&fm=26&gp=0.jpg")));



    }

    /**
     * 设置适配器
     */
    private void setAdapter(){
        // This guard turns repeat calls into a no-op, so the adapter, layout manager and click
        // listener are set up only once.
        if(adapter ==null){
            adapter =new ShopHomeAdapter(context,data);
            // The grid has two spans per row: full-width rows take both spans and product rows
            // take one.
            GridLayoutManager layoutManager = new GridLayoutManager(context,2);

            // Reads the type at the given position from the shared list on every call, so it
            // follows whatever setData appended after this lookup was installed.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //根据position返回响应item的占位的个数
                    if(data.get(position).getType()==1){
                        return 2;
                    }else if(data.get(position).getType()==2){
                        return 2;
                    }else if(data.get(position).getType()==3){
                        return 2;
                    }else if(data.get(position).getType()==401){
                        return 2;
                    }else if(data.get(position).getType()==4){
                        // Only type 4 gets one span; type 0 and any unlisted value fall through to
                        // the final return and take both. For example, position 0 (type 0) gets 2
                        // and position 5 (the first product) gets 1, so the eleven products fill
                        // five full rows plus one cell of a sixth.
                        return 1;
                    }
                    return 2;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            adapter.setShopItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        }
    }


    private void setListener(){

    }

}
