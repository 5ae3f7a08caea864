/*
 * Feeds a shop home RecyclerView from DataCategory entries whose integer type picks both the row
 * layout and the binding: 0 an auto-playing image banner, 1 a grid of ten category shortcuts, 2
 * one advertising image, 3 four activity images, 4 a product card, anything else a static title
 * row. The payload from getData must match the type (a List for 0, 1 and 3, AdvertisingInfo for 2,
 * GoodsInfo for 4) or the casts throw. Product taps reach the shop item listener with the row
 * position through this adapter's onClick. Category taps start ClassifyGoodsActivity directly,
 * gated by the itemClick flag that stateItemClick arms and each launch clears.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.ClassifyGoodsActivity;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;
import com.calsaza.module_shop.widget.model.ActivityInfo;
import com.calsaza.module_shop.widget.model.AdvertisingInfo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class ShopHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; getItemCount, getItemViewType and onBindViewHolder all
     * read it live, so changes to it take effect on the next layout or bind.
     */
    private List<DataCategory> data;
    /**
     * One-shot gate for category shortcut taps: false until stateItemClick runs and set back to
     * false after each launch, so repeated taps start at most one ClassifyGoodsActivity per
     * arming.
     */
    private boolean itemClick;

    /**
     * Arms the category gate; until this is called again after a launch, further shortcut taps do
     * nothing.
     */
    public void stateItemClick(){
        itemClick = true;
    }

    /**
     * Passed into every BannerImageAdapter built in onBindViewHolder, so it must be set before the
     * banner row binds; a later change reaches the banner only when that row is bound again.
     */
    private OnItemClickListener bannerItemClickListener;

    public void setBannerItemClickListener(OnItemClickListener bannerItemClickListener){
        this.bannerItemClickListener = bannerItemClickListener;
    }

    /**
     * Receives the adapter position of a tapped product card; while it is null, product taps are
     * ignored.
     */
    private OnItemClickListener shopItemClickListener;

    public void setShopItemClickListener(OnItemClickListener shopItemClickListener){
        this.shopItemClickListener = shopItemClickListener;
    }

    /**
     * The inflater is taken from this context once and reused for every row; the same context
     * loads images through Glide and starts ClassifyGoodsActivity.
     */
    public ShopHomeAdapter(Context context, List<DataCategory> data){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The entry's type is returned unchanged as the view type, so RecyclerView only recycles
     * holders between rows of equal type, which keeps the holder casts in onBindViewHolder valid.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    /**
     * Maps view types 0 to 4 to their own layout and holder; every other value, including
     * negatives and 5 or more, falls to the title row, which onBindViewHolder leaves untouched.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0){
            view = inflater.inflate(R.layout.adapter_shop_home_banner,parent,false);
            return new BannerHolder(view);
        }else if (viewType == 1) {
            view = inflater.inflate(R.layout.adapter_shop_home_fun01, parent, false);
            return new FunctionHolder(view);
        }else if (viewType == 2){
            view = inflater.inflate(R.layout.adapter_shop_home_advertising,parent,false);
            return new AdvertisingHolder(view);
        }else if (viewType == 3){
            view = inflater.inflate(R.layout.adapter_shop_home_activity01,parent,false);
            return new Activity01Holder(view);
        }else if (viewType == 4){
            view = inflater.inflate(R.layout.adapter_shop_home_product,parent,false);
            return new ProductHolder(view);
        }else {
            view = inflater.inflate(R.layout.adapter_home_product_title,parent,false);
            return new ProductHintHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch repeats the type test on the entry and then casts the holder, relying on
        // getItemViewType having created the matching holder class for that same type.
        if (data.get(position).getType() == 0){
            BannerHolder bannerHolder = (BannerHolder) holder;
            // Raw List handed straight to BannerImageAdapter; a fresh banner adapter is built and
            // start is called on every bind, including rebinds of a recycled banner row.
            List mDataList = (List) data.get(position).getData();
            bannerHolder.bannerShopHome.setAdapter(new BannerImageAdapter(context,mDataList,bannerItemClickListener))
                    .setIndicator(new CircleIndicator(context))
                    .start();
        }else if (data.get(position).getType() == 1){
            FunctionHolder functionHolder = (FunctionHolder) holder;
            List<GoodsCategory> goodsCategory = (List<GoodsCategory>) data.get(position).getData();
            // Index i fills slot i+1, so a list of 3 categories fills slots 1 to 3 while slots 4
            // to 9 keep whatever a recycled holder showed before, and the break after index 8
            // ignores entries from the tenth on. An empty list binds no category slot.
            for (int i=0;i<goodsCategory.size();i++){
                if (i==0){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun01);
                    functionHolder.txtFun01.setText(goodsCategory.get(i).getName());
                }
                if (i==1){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun02);
                    functionHolder.txtFun02.setText(goodsCategory.get(i).getName());
                }
                if (i==2){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun03);
                    functionHolder.txtFun03.setText(goodsCategory.get(i).getName());
                }
                if (i==3){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun04);
                    functionHolder.txtFun04.setText(goodsCategory.get(i).getName());
                }
                if (i==4){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun05);
                    functionHolder.txtFun05.setText(goodsCategory.get(i).getName());
                }
                if (i==5){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun06);
                    functionHolder.txtFun06.setText(goodsCategory.get(i).getName());
                }
                if (i==6){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun07);
                    functionHolder.txtFun07.setText(goodsCategory.get(i).getName());
                }
                if (i==7){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun08);
                    functionHolder.txtFun08.setText(goodsCategory.get(i).getName());
                }
                if (i==8){
                    Glide.with(context)
                            .load(goodsCategory.get(i).getIcon())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(functionHolder.imgFun09);
                    functionHolder.txtFun09.setText(goodsCategory.get(i).getName());
                    break;
                }
            }

            // Slot 10 always shows a fixed remote icon and label whatever the list holds; its
            // click still carries tag 9 as the selection.
            Glide.with(context)
                    .load("https://cdn.shop.example/icon/shopHome/icon_home_fun10.png")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(functionHolder.imgFun10);
            functionHolder.txtFun10.setText("更多产品");
        }else if (data.get(position).getType() == 2){
            AdvertisingHolder advHolder = (AdvertisingHolder) holder;
            AdvertisingInfo advertisingInfo = (AdvertisingInfo) data.get(position).getData();
            Glide.with(context)
                    .load(advertisingInfo.getAdvertisingContent())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(advHolder.imgHomeAdvertising);
        }else if (data.get(position).getType() == 3){
            Activity01Holder actHolder01 = (Activity01Holder) holder;
            // Exactly the first four entries are shown; a list with fewer than four throws
            // IndexOutOfBoundsException at the first missing index, and extra entries are ignored.
            List<ActivityInfo> actInfoList = (List<ActivityInfo>) data.get(position).getData();
            Glide.with(context)
                    .load(actInfoList.get(0).getActivityContent())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(actHolder01.imgHomeActivity0101);
            Glide.with(context)
                    .load(actInfoList.get(1).getActivityContent())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(actHolder01.imgHomeActivity0102);
            Glide.with(context)
                    .load(actInfoList.get(2).getActivityContent())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(actHolder01.imgHomeActivity0103);
            Glide.with(context)
                    .load(actInfoList.get(3).getActivityContent())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(actHolder01.imgHomeActivity0104);
        }else if (data.get(position).getType() == 4){
            ProductHolder productHolder = (ProductHolder) holder;
            GoodsInfo goodsInfo = (GoodsInfo) data.get(position).getData();
            Glide.with(context)
                    .load(goodsInfo.getPicUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(productHolder.imgHomeProduct);
            productHolder.txtProductTitle.setText(goodsInfo.getName());
            // Concatenating with an empty string turns the promotion price into text whatever its
            // numeric type, e.g. 12.5 shows as 12.5; an int passed bare to setText would instead
            // be taken as a string resource id.
            productHolder.txtProductPrice.setText(goodsInfo.getPromotionPrice()+"");
            // The original price gets a yen sign prefix and is drawn struck through by the paint
            // flags ProductHolder sets.
            productHolder.txtOriginalPrice.setText("￥"+goodsInfo.getGoodsPrice());

            // Storing the bound position in the tag is how onClick learns which row was tapped;
            // the tag is rewritten on each bind, so a recycled view reports its current row.
            productHolder.itemView.setTag(position);
            productHolder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Shared click handler for product card roots. It reacts only when the clicked view's id is
     * cnt_home_shop, so the root of the product layout must carry that id, and it unboxes the
     * Integer tag set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cnt_home_shop){
            if (shopItemClickListener != null){
                shopItemClickListener.onItemClick((Integer)v.getTag());
            }
        }
    }

    /**
     * The banner is stopped as soon as the holder is created and started again only when
     * onBindViewHolder binds data to it.
     */
    class BannerHolder extends RecyclerView.ViewHolder{

        Banner bannerShopHome;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerShopHome = itemView.findViewById(R.id.banner_shop_home);
            bannerShopHome.stop();
        }
    }

    /**
     * Looks up ten slot containers, icons and labels once per holder; the containers get fixed
     * index tags and one shared click listener here rather than at bind time, since neither
     * depends on the row's data.
     */
    class FunctionHolder extends RecyclerView.ViewHolder{
        LinearLayout lineFun01, lineFun02, lineFun03, lineFun04, lineFun05, lineFun06, lineFun07, lineFun08, lineFun09, lineFun10;
        ImageView imgFun01, imgFun02, imgFun03, imgFun04, imgFun05, imgFun06, imgFun07, imgFun08, imgFun09, imgFun10;
        TextView txtFun01, txtFun02, txtFun03, txtFun04, txtFun05, txtFun06, txtFun07, txtFun08, txtFun09, txtFun10;
        public FunctionHolder(@NonNull View itemView) {
            super(itemView);
            lineFun01 = itemView.findViewById(R.id.line_fun_01);
            lineFun02 = itemView.findViewById(R.id.line_fun_02);
            lineFun03 = itemView.findViewById(R.id.line_fun_03);
            lineFun04 = itemView.findViewById(R.id.line_fun_04);
            lineFun05 = itemView.findViewById(R.id.line_fun_05);
            lineFun06 = itemView.findViewById(R.id.line_fun_06);
            lineFun07 = itemView.findViewById(R.id.line_fun_07);
            lineFun08 = itemView.findViewById(R.id.line_fun_08);
            lineFun09 = itemView.findViewById(R.id.line_fun_09);
            lineFun10 = itemView.findViewById(R.id.line_fun_10);

            imgFun01 = itemView.findViewById(R.id.img_home_fun01);
            imgFun02 = itemView.findViewById(R.id.img_home_fun02);
            imgFun03 = itemView.findViewById(R.id.img_home_fun03);
            imgFun04 = itemView.findViewById(R.id.img_home_fun04);
            imgFun05 = itemView.findViewById(R.id.img_home_fun05);
            imgFun06 = itemView.findViewById(R.id.img_home_fun06);
            imgFun07 = itemView.findViewById(R.id.img_home_fun07);
            imgFun08 = itemView.findViewById(R.id.img_home_fun08);
            imgFun09 = itemView.findViewById(R.id.img_home_fun09);
            imgFun10 = itemView.findViewById(R.id.img_home_fun10);

            txtFun01 = itemView.findViewById(R.id.txt_home_fun01);
            txtFun02 = itemView.findViewById(R.id.txt_home_fun02);
            txtFun03 = itemView.findViewById(R.id.txt_home_fun03);
            txtFun04 = itemView.findViewById(R.id.txt_home_fun04);
            txtFun05 = itemView.findViewById(R.id.txt_home_fun05);
            txtFun06 = itemView.findViewById(R.id.txt_home_fun06);
            txtFun07 = itemView.findViewById(R.id.txt_home_fun07);
            txtFun08 = itemView.findViewById(R.id.txt_home_fun08);
            txtFun09 = itemView.findViewById(R.id.txt_home_fun09);
            txtFun10 = itemView.findViewById(R.id.txt_home_fun10);

            // Tags 0 to 9 are the selection index sent to ClassifyGoodsActivity, matching the
            // order in which onBindViewHolder fills the slots.
            lineFun01.setTag(0);
            lineFun02.setTag(1);
            lineFun03.setTag(2);
            lineFun04.setTag(3);
            lineFun05.setTag(4);
            lineFun06.setTag(5);
            lineFun07.setTag(6);
            lineFun08.setTag(7);
            lineFun09.setTag(8);
            lineFun10.setTag(9);
            // One listener instance serves all ten slots; it tells them apart by view id and reads
            // the index from the tag.
            HomeFunClickListener homeFunClickListener = new HomeFunClickListener();
            lineFun01.setOnClickListener(homeFunClickListener);
            lineFun02.setOnClickListener(homeFunClickListener);
            lineFun03.setOnClickListener(homeFunClickListener);
            lineFun04.setOnClickListener(homeFunClickListener);
            lineFun05.setOnClickListener(homeFunClickListener);
            lineFun06.setOnClickListener(homeFunClickListener);
            lineFun07.setOnClickListener(homeFunClickListener);
            lineFun08.setOnClickListener(homeFunClickListener);
            lineFun09.setOnClickListener(homeFunClickListener);
            lineFun10.setOnClickListener(homeFunClickListener);
        }
    }

    /**
     * Inner (non-static) class, so it reads and clears the adapter's itemClick flag and uses the
     * adapter's context to start the activity.
     */
    class HomeFunClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Every branch does the same work; the id test only decides whether the view is a
            // known slot, and the tag supplies the selection. When itemClick is false no branch
            // matches and the tap is dropped.
            if (v.getId() == R.id.line_fun_01 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                // Clearing the flag right after startActivity stops a second quick tap from
                // opening another screen before stateItemClick re-arms it.
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_02 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_03 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_04 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_05 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_06 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_07 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_08 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_09 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }else if (v.getId() == R.id.line_fun_10 && itemClick){
                Intent intent = new Intent(context, ClassifyGoodsActivity.class);
                intent.putExtra("selection",(int)v.getTag());
                context.startActivity(intent);
                itemClick =false;
            }
        }
    }

    class AdvertisingHolder extends RecyclerView.ViewHolder{

        ImageView imgHomeAdvertising;

        public AdvertisingHolder(@NonNull View itemView) {
            super(itemView);
            imgHomeAdvertising = itemView.findViewById(R.id.img_home_advertising);
        }
    }

    /**
     * Holds the four images the type 3 branch fills from list indices 0 to 3, in that order.
     */
    class Activity01Holder extends RecyclerView.ViewHolder{

        ImageView imgHomeActivity0101, imgHomeActivity0102, imgHomeActivity0103, imgHomeActivity0104;

        public Activity01Holder(@NonNull View itemView) {
            super(itemView);

            imgHomeActivity0101 = itemView.findViewById(R.id.img_home_activity0101);
            imgHomeActivity0102 = itemView.findViewById(R.id.img_home_activity0102);
            imgHomeActivity0103 = itemView.findViewById(R.id.img_home_activity0103);
            imgHomeActivity0104 = itemView.findViewById(R.id.img_home_activity0104);
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder{

        ImageView  imgHomeProduct;
        TextView txtProductTitle, txtProductPrice, txtOriginalPrice;
        ImageView imgShoppingCart;

        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            imgHomeProduct = itemView.findViewById(R.id.img_home_product);
            txtProductTitle = itemView.findViewById(R.id.txt_product_title);
            txtProductPrice = itemView.findViewById(R.id.txt_product_price);
            txtOriginalPrice = itemView.findViewById(R.id.txt_original_price);
            imgShoppingCart = itemView.findViewById(R.id.img_shopping_cart);
            // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing,
            // so the original price renders crossed out for every product this holder shows.
            txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Holds no view references; the title layout is static and onBindViewHolder has no branch for
     * it.
     */
    class ProductHintHolder extends RecyclerView.ViewHolder{

        public ProductHintHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
