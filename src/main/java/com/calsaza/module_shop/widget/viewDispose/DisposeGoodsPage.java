/*
 * Runs the goods detail screen. It reads goodsId from the launching intent, binds the bottom bar
 * views, and requests both the goods detail and its collect status. Responses arrive in
 * disposeResponse by type. The detail response stores goodsInfo, adds it as the first list item,
 * then requests a comment and records a goods-history entry; the comment response appends a
 * comment item followed by one item per detail image. collectType holds the collect state set by
 * responses 3, 4 and 5 and decides whether a tap collects or cancels, while SkuDialogListener
 * receives the SKU dialog's choice and either adds to the cart or opens the payment screen.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.GoodsCommentListActivity;
import com.calsaza.module_shop.view.activity.OrderPayActivity;
import com.calsaza.module_shop.view.activity.ShoppingCartActivity;
import com.calsaza.module_shop.viewModel.GoodsPageViewModel;
import com.calsaza.module_shop.widget.adapter.GoodsDetailAdapter;
import com.calsaza.module_shop.widget.bean.CollectDetail;
import com.calsaza.module_shop.widget.bean.CommentInfo;
import com.calsaza.module_shop.widget.bean.CommentResult;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;
import com.calsaza.module_shop.widget.listener.GoodsSkuStateListener;
import com.calsaza.module_shop.widget.tools.DialogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DisposeGoodsPage extends ViewDisposeBean implements View.OnClickListener {

    private String goodsId;
    private RecyclerView recGoodsDetail;
    private ImageView imgCouponGoods;
    private LinearLayout lineCouponGoods;
    private TextView txtCouponGoods;
    private LinearLayout lineSkipCart;
    private TextView txtAddShopCart;
    private TextView txtShopBuy;
    private GoodsDetailAdapter adapter;
    private List<DataCategory> data = new ArrayList<>();
    private GoodsPageViewModel viewModel;
    /**
     * Dialog holder handed to every SKU dialog this class opens.
     */
    ShowDialog showDialog = new ShowDialog();
    private GoodsInfo goodsInfo;
    /**
     * 0 when not collected and 1 when collected. It is set only by collect-status responses and
     * read by onClick.
     */
    private int collectType=0;

    /**
     * All setup runs from the constructor, so the activity's content view must already be set;
     * otherwise the view lookups in getDispose return null.
     */
    public <T extends AppCompatActivity> DisposeGoodsPage(T activity) {
        super(activity, GoodsPageViewModel.class);
        initIntentData();
        getDispose();
    }

    private void initIntentData() {
        // Null when the intent has no goodsId extra; the value is passed unchanged to every
        // request.
        goodsId = getActivity().getIntent().getStringExtra("goodsId");
    }

    private void getDispose() {
        viewModel = (GoodsPageViewModel) getViewModel();
        recGoodsDetail = getActivity().findViewById(R.id.rec_goods_detail);
        lineCouponGoods = getActivity().findViewById(R.id.line_coupon_goods);
        imgCouponGoods = getActivity().findViewById(R.id.img_coupon_goods);
        txtCouponGoods = getActivity().findViewById(R.id.txt_coupon_goods);
        lineSkipCart = getActivity().findViewById(R.id.line_skip_cart);
        txtAddShopCart = getActivity().findViewById(R.id.txt_add_shop_cart);
        txtShopBuy = getActivity().findViewById(R.id.txt_shop_buy);

        lineCouponGoods.setOnClickListener(this);
        lineSkipCart.setOnClickListener(this);
        txtAddShopCart.setOnClickListener(this);
        txtShopBuy.setOnClickListener(this);

        initAdapter();
        // Runs after initAdapter, so responses find the adapter and list ready.
        getData();
    }

    /**
     * @plant 初始化适配器
     *
     */
    private void initAdapter() {
        // This guard keeps the adapter and its click listeners from being built twice.
        if (adapter == null) {
            adapter = new GoodsDetailAdapter(getContext(), data);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(
            ) {
                @Override
                public int getSpanSize(int position) {
                    // Every item spans both columns, so the grid shows a single column of rows.
                    return 2;
                }
            });
            recGoodsDetail.setLayoutManager(layoutManager);
            recGoodsDetail.setAdapter(adapter);
            adapter.setSkuItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The SKU row opens the same dialog as the cart and buy buttons, with a new
                    // SkuDialogListener receiving the choice.
                    DialogTools.showGoodsSkuInfo(goodsInfo,getActivity(),showDialog,new SkuDialogListener());
                }
            });
            adapter.setCommentClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getContext(),GoodsCommentListActivity.class);
                    intent.putExtra("goodsId",goodsInfo.getId());
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * @plant 获取商品详情及收藏数据
     *
     */
    private void getData() {
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.getGoodsDetail(loginResult.getTokenHeader(),loginResult.getToken(),goodsId);
        // Both requests go out together and are answered as response types 0 and 3.
        viewModel.getCollectDetail(loginResult.getTokenHeader(),loginResult.getToken(),goodsId);

    }

    @Override
    public void disposeResponse(int disposeType, ResponseMsg responseMsg) {
        try {

        // Type 0 is the goods detail. In every branch, a response whose code is not 20000 is
        // ignored.
        if (disposeType == 0) {
            if (responseMsg.getCode() == 20000) {
                String jsonBean = responseMsg.getJsonBean();
                goodsInfo = new Gson().fromJson(jsonBean, GoodsInfo.class);
                data.add(new DataCategory(0,goodsInfo));
                adapter.notifyDataSetChanged();

                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                // The comment request is sent only after the detail arrives. This way the type 2
                // branch can read goodsInfo, and its items land after the detail item.
                viewModel.getComment(loginResult.getTokenHeader(),loginResult.getToken(),goodsId,1,1);
                viewModel.addGoodsHistory(loginResult.getTokenHeader(),loginResult.getToken(),
                        goodsId,goodsInfo.getName(),goodsInfo.getGoodsPic(),goodsInfo.getGoodsPrice());
            }
        } else if (disposeType == 1) {
            if (responseMsg.getCode() == 20000) {
                // Type 1 answers an add-to-cart request and only shows a toast.
                Tools.showToast(getContext(),"添加购物车成功");

            }
        } else if (disposeType == 2) {
            if (responseMsg.getCode() == 20000) {
                String jsonBean = responseMsg.getJsonBean();
                CommentResult commentResult = new Gson().fromJson(jsonBean, CommentResult.class);
                List<CommentInfo> rows = commentResult.getList().getRows();
                // An empty comment list still adds a type-1 item with null data, so the comment
                // row keeps its place.
                if (rows.size() > 0) {
                    CommentInfo info = rows.get(0);
                    data.add(new DataCategory(1,info));
                    adapter.notifyDataSetChanged();
                } else {
                    data.add(new DataCategory(1,null));
                    adapter.notifyDataSetChanged();
                }
                // Detail images follow the comment item, giving the list order detail, comment,
                // images.
                for (int i =0;i<goodsInfo.getGoodsDetailUrl().size();i++) {
                    data.add(new DataCategory(2,goodsInfo.getGoodsDetailUrl().get(i)));
                }
                adapter.notifyDataSetChanged();
            }
        } else if (disposeType == 3) {
            if (responseMsg.getCode() == 20000) {
                String jsonBean = responseMsg.getJsonBean();
                // A missing detail key makes getString throw, and the inner catch treats that as
                // not collected, the same as a null CollectDetail.
                JSONObject jsonObject = new JSONObject(jsonBean);
                try {
                    String detail = jsonObject.getString("detail");
                    CollectDetail collectDetail = new Gson().fromJson(detail, CollectDetail.class);
                    if (collectDetail == null) {
                        Glide.with(getContext())
                                .load(R.drawable.ic_vector_goods_not_collect)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imgCouponGoods);
                        txtCouponGoods.setTextColor(Color.parseColor("#8a8a8a"));
                        txtCouponGoods.setText("收藏");
                        collectType = 0;
                    } else {
                        Glide.with(getContext())
                                .load(R.drawable.ic_vector_goods_yet_collect)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imgCouponGoods);
                        txtCouponGoods.setTextColor(Color.parseColor("#ff6000"));
                        txtCouponGoods.setText("已收藏");
                        collectType = 1;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Glide.with(getContext())
                            .load(R.drawable.ic_vector_goods_not_collect)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imgCouponGoods);
                    txtCouponGoods.setTextColor(Color.parseColor("#8a8a8a"));
                    txtCouponGoods.setText("收藏");
                    collectType = 0;
                }


            }
        } else if (disposeType == 4) {
            // Type 4 answers a collect request and type 5 a cancel; each sets the icon, label
            // colour, text and collectType to match.
            if (responseMsg.getCode() == 20000) {
                Glide.with(getContext())
                        .load(R.drawable.ic_vector_goods_yet_collect)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgCouponGoods);
                txtCouponGoods.setTextColor(Color.parseColor("#ff6000"));
                txtCouponGoods.setText("已收藏");
                collectType = 1;
            }
        } else if (disposeType == 5) {
            if (responseMsg.getCode() == 20000) {
                Glide.with(getContext())
                        .load(R.drawable.ic_vector_goods_not_collect)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgCouponGoods);
                txtCouponGoods.setTextColor(Color.parseColor("#8a8a8a"));
                txtCouponGoods.setText("收藏");
                collectType = 0;

            }
        }
        } catch (Exception e) {
            // This outer catch covers failures in every branch, such as invalid JSON in type 3 or
            // a null comment list in type 2, and stops the rest of that branch.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // goodsInfo is null until the detail response arrives, so a collect tap before then
        // is ignored.
        if (v.getId() == R.id.line_coupon_goods) {
            // collectType picks the request: 0 sends a collect with the goods name, picture and
            // price, and 1 sends a cancel with only the goods id.
            if (collectType == 0) {
                if (goodsInfo == null) {
                    return;
                }
                com.branelio.module_user.widget.tools.DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                viewModel.collectGoods(loginResult.getTokenHeader(),loginResult.getToken(),
                        goodsId,goodsInfo.getName(),goodsInfo.getGoodsPic(),goodsInfo.getGoodsPrice());
            } else {
                com.branelio.module_user.widget.tools.DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                viewModel.cancelCollectGoods(loginResult.getTokenHeader(),loginResult.getToken(),goodsId);

            }

        } else if (v.getId() == R.id.line_skip_cart) {
            Intent intent = new Intent(getContext(),ShoppingCartActivity.class);
            getActivity().startActivity(intent);

        }
        // This is a separate if chain, but all four ids differ, so one tap runs at most one branch
        // across both chains.
        if (v.getId() == R.id.txt_add_shop_cart) {
            // Cart and buy open the same dialog. Whether the choice adds to the cart or buys
            // depends on the disposeType the dialog reports, not on which button opened it.
            DialogTools.showGoodsSkuInfo(goodsInfo,getActivity(),showDialog,new SkuDialogListener());

        } else if (v.getId() == R.id.txt_shop_buy) {
            DialogTools.showGoodsSkuInfo(goodsInfo,getActivity(),showDialog,new SkuDialogListener());
        }
    }
    class  SkuDialogListener implements GoodsSkuStateListener {
        @Override
        public void btnClickState(int disposeType, String size, String sku, int count) {
            // The chosen SKU goes to the adapter, which shows it under 已选.
            for (int i = 0; i < goodsInfo.getSkuStockList().size(); i++) {
                // A null sku matches nothing, and an id not found in the stock list leaves the
                // adapter's selection unchanged.
                if (goodsInfo.getSkuStockList().get(i).getId().equals(sku)) {
                    adapter.setSelectSkuIndex(i);
                }
            }
            // disposeType 0 adds to the cart and any other value opens the payment screen. Both
            // paths first need a non-null size and sku and a nonzero count; otherwise they show a
            // toast and send nothing.
            if (disposeType == 0) {
                if (size == null || sku==null || count == 0) {
                    Tools.showToast(getContext(),"请选择");
                } else {
                    com.branelio.module_user.widget.tools.DialogTools.showLoadingDialog(getActivity(), getShowDialog());

                    LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                    viewModel.addGoodsCart(loginResult.getTokenHeader(),loginResult.getToken(),
                            goodsInfo.getCategoryId(),size,
                            goodsInfo.getGoodsPic(),goodsInfo.getDetailTitle(),
                            goodsInfo.getName(),sku,count);


                }

            } else {
                if (size == null || sku==null || count == 0) {
                    Tools.showToast(getContext(),"请选择");
                } else {
                    // The payment screen receives orderType 0, the size argument under the goodsId
                    // key and the sku under skuId.
                    Intent intent = new Intent(getContext(),OrderPayActivity.class);
                    intent.putExtra("orderType",0);
                    intent.putExtra("goodsId",size);
                    intent.putExtra("skuId",sku);
                    getActivity().startActivity(intent);
                }
            }
        }
    }
}
