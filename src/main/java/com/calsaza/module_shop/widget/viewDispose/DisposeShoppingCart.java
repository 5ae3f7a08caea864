/*
 * Runs a shopping cart screen inside a host AppCompatActivity. It binds the activity's views,
 * reads the "loginToken" JSON from shared preferences for each request, asks ShoppingCartViewModel
 * to load the cart, and shows the goods in a one-column RecyclerView through the inner adapter.
 * The shared actionType field switches between a display mode, with a checked-price total and a
 * pay button, and an edit mode, with select-all and delete. Server replies come back through
 * disposeResponse, keyed by mark: a mark 0 reply fills the list, and mark 1 replies drive a delete
 * chain that sends one request at a time. Paying hands the checked cart ids to OrderPayActivity.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.OrderPayActivity;
import com.calsaza.module_shop.viewModel.ShoppingCartViewModel;
import com.calsaza.module_shop.widget.bean.CartGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DisposeShoppingCart: 购物车相关业务类
 */
public class DisposeShoppingCart extends ViewDisposeBean implements View.OnClickListener {
    /**
     * Cast from the parent's getViewModel in getDispose. It sends the load, quantity and delete
     * requests, whose replies arrive in disposeResponse.
     */
    private ShoppingCartViewModel viewModel;
    /**
     * The loading dialog that the delete chain shows and dismisses.
     */
    private ShowDialog showDialog = new ShowDialog();
    /**
     * The one list behind the screen. The adapter holds this same reference, so the positions its
     * listeners report index straight into it, and the changes made here show after
     * notifyDataSetChanged.
     */
    private List<CartGoods> cartGoodsList = new ArrayList<>();
    private ShoppingCartAdapter adapter;
    private int actionType = 0;//0：显示价格 1：只显示编辑
    private List<CartGoods> payGoods = new ArrayList<>();
    /**
     * The goods checked when delete was tapped. It is rebuilt on each tap and walked in order by
     * delCart.
     */
    private List<CartGoods> delGoods = new ArrayList<>();
    /**
     * The position in delGoods of the next delete to send. It goes back to 0 when the chain
     * finishes or a delete reply fails.
     */
    private int delCartIndex = 0;

    /**
     * 通过继承父类，获得购物车页面需要使用的控件
     *
     * @param activity activity必须继承AppCompatActivity
     * @param <T>      activity必须继承AppCompatActivity
     */
    public <T extends AppCompatActivity> DisposeShoppingCart(T activity) {
        // The parent constructor sets up the activity and view model that getActivity and
        // getViewModel return, so it must run before getDispose.
        super(activity, ShoppingCartViewModel.class);
        // Views are looked up and the cart request is sent right here in the constructor, so the
        // activity's layout must already be set when this object is built.
        getDispose();
    }

    private TextView txtCartEdit;
    private RecyclerView recShopCart;
    private LinearLayout lineShopCartHint;
    private LinearLayout lineGoodsDel;
    private LinearLayout lineGoodsPay;
    private ImageView imgCartCheck;
    private TextView txtGoodsPrice;
    private TextView txtDelCart;
    private TextView txtPayCart;

    /**
     * 初始化控件，数据
     */
    private void getDispose() {
        // Each view below is found in the activity's own layout, not in an inflated one. A missing
        // id gives null and fails at the setOnClickListener calls.
        viewModel = (ShoppingCartViewModel) getViewModel();

        txtCartEdit = (TextView) getActivity().findViewById(R.id.txt_cart_edit);
        recShopCart = (RecyclerView) getActivity().findViewById(R.id.rec_shop_cart);
        lineShopCartHint = (LinearLayout) getActivity().findViewById(R.id.line_shop_cart_hint);
        lineGoodsDel = (LinearLayout) getActivity().findViewById(R.id.line_goods_del);
        lineGoodsPay = (LinearLayout) getActivity().findViewById(R.id.line_goods_pay);
        imgCartCheck = (ImageView) getActivity().findViewById(R.id.img_cart_check);
        txtGoodsPrice = (TextView) getActivity().findViewById(R.id.txt_goods_price);
        txtDelCart = (TextView) getActivity().findViewById(R.id.txt_del_cart);
        txtPayCart = (TextView) getActivity().findViewById(R.id.txt_pay_cart);

        // All four controls share this object's onClick, which tells them apart by view id.
        imgCartCheck.setOnClickListener(this);
        txtCartEdit.setOnClickListener(this);
        txtDelCart.setOnClickListener(this);
        txtPayCart.setOnClickListener(this);

        // The adapter must exist before the load request goes out, because the mark 0 reply calls
        // adapter.notifyDataSetChanged.
        setAdapter();

        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        // The stored token JSON is parsed into LoginResult. Its header and token are sent with
        // every cart request.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        //获取购物车商品
        viewModel.getShoppingCart(loginResult.getTokenHeader(), loginResult.getToken());

        // This applies the starting mode, actionType 0: the pay row and pay button are shown and
        // the delete row and button are hidden.
        setEditState();
    }

    /**
     * 设置展示编辑和显示页面
     */
    private void setEditState() {
        // The two branches are mirror images: each shows one row and one button and hides the
        // other pair.
        if (actionType == 0) {//表示显示
            lineGoodsDel.setVisibility(View.GONE);
            lineGoodsPay.setVisibility(View.VISIBLE);
            txtDelCart.setVisibility(View.GONE);
            txtPayCart.setVisibility(View.VISIBLE);
        } else {//表示编辑
            lineGoodsDel.setVisibility(View.VISIBLE);
            lineGoodsPay.setVisibility(View.GONE);
            txtPayCart.setVisibility(View.GONE);
            txtDelCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置商品适配器
     */
    private void setAdapter() {
        adapter = new ShoppingCartAdapter(getContext(), cartGoodsList);
        // A GridLayoutManager with a span count of 1 lays the goods out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recShopCart.setLayoutManager(gridLayoutManager);
        recShopCart.setAdapter(adapter);

        adapter.setGoodsCheckListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                // Toggling a check only changes local state. Display mode then recomputes the
                // total, and edit mode recomputes the select-all icon.
                boolean check = cartGoodsList.get(item).isCheck();
                cartGoodsList.get(item).setCheck(!check);
                adapter.notifyDataSetChanged();
                if (actionType == 0) {
                    actionType00();
                } else {
                    actionType01();
                }
            }
        });

        adapter.setGoodsSubListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                int quantity = cartGoodsList.get(item).getQuantity();
                // A quantity of 1 or less sends no request. For example, tapping minus at 1 only
                // shows a toast, while tapping it at 3 sends 2 to the server and sets 2 locally.
                if (quantity <= 1) {
                    Tools.showToast(getContext(), "已是最小数量");
                    return;
                }
                // The new quantity is written to the list right after the request is sent, without
                // waiting for its reply, so the total from actionType00 already uses it.
                DialogTools.showLoadingDialog(getActivity(), getShowDialog(), DialogStyle.CENTER_00);
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                viewModel.updQuantity(loginResult.getTokenHeader(), loginResult.getToken(), cartGoodsList.get(item).getId(), quantity - 1);
                cartGoodsList.get(item).setQuantity(quantity - 1);
                adapter.notifyDataSetChanged();
                actionType00();
            }
        });

        adapter.setGoodsAddListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                int quantity = cartGoodsList.get(item).getQuantity();
                // This is the same flow as minus, but with no lower bound to check: quantity q
                // sends q + 1 and stores q + 1 locally before the request completes.
                cartGoodsList.get(item).setQuantity(quantity + 1);
                DialogTools.showLoadingDialog(getActivity(), getShowDialog(), DialogStyle.CENTER_00);
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                viewModel.updQuantity(loginResult.getTokenHeader(), loginResult.getToken(), cartGoodsList.get(item).getId(), quantity + 1);
                adapter.notifyDataSetChanged();
                actionType00();
            }
        });
    }

    /**
     * actionType00显示金额显示
     */
    private void actionType00() {
        // The total adds price x quantity of each checked item. The result is a double, so the
        // shown text can contain float rounding digits.
        double sum = 0;
        for (CartGoods cartGoods : cartGoodsList) {
            if (cartGoods.isCheck()) {
                sum += cartGoods.getPrice() * cartGoods.getQuantity();
            }
        }
        // The text refreshes when a check is toggled, a quantity changes or edit mode ends.
        txtGoodsPrice.setText("￥" + sum);
    }

    /**
     * actionType01编辑切换时显示
     */
    private void actionType01() {
        // The loop clears the flag if any item is unchecked. On an empty list the flag stays true,
        // so the icon shows as selected.
        boolean isAllSelected = true;
        for (CartGoods cartGoods : cartGoodsList) {
            if (!cartGoods.isCheck()) {
                isAllSelected = false;
            }
        }
        if (isAllSelected) {
            Glide.with(getContext())
                    .load(R.drawable.ic_vector_selected)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgCartCheck);
        } else {
            Glide.with(getContext())
                    .load(R.drawable.ic_vector_unselected)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgCartCheck);
        }
        // The Boolean tag records the state the icon shows. The select-all tap in onClick reads it
        // back to decide which way to flip.
        imgCartCheck.setTag(isAllSelected);
    }

    /**
     * 接收展示数据
     *
     * @param mark 请求标识
     * @param responseMsg  数据接口返回数据
     */
    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        try {
            // mark 0 is the cart load reply and 1 is a delete reply; other values are
            // ignored. Any failure, including a missing "omCartList" key, is caught and only
            // printed.
            if (mark == 0) {
                // Only code 20000 is handled. Any other code leaves the list and the hint
                // unchanged.
                if (responseMsg.getCode() == 20000) {

                    String data = responseMsg.getJsonBean();

                    JSONObject jsonObject = new JSONObject(data);

                    // The goods array comes from the "omCartList" key of the reply's JSON object
                    // and is parsed by Gson into CartGoods objects.
                    String cartGoodsStr = jsonObject.getString("omCartList");

                    //给购物车商品赋值
                    List<CartGoods> cartGoods = new Gson().fromJson(cartGoodsStr, new TypeToken<List<CartGoods>>() {
                    }.getType());

                    // For goods whose spView is null, spData is passed back through setSpData. The
                    // adapter shows getSpView as each row's spec text.
                    for (CartGoods cartGoods1 : cartGoods) {
                        if (cartGoods1.getSpView() == null) {
                            cartGoods1.setSpData(cartGoods1.getSpData());
                        }
                    }

                    // New goods are added to the end of the list rather than replacing it, so
                    // callers that reload must clear cartGoodsList first, as delCart does.
                    cartGoodsList.addAll(cartGoods);
                    adapter.notifyDataSetChanged();

                    //实现购物车提示框展示方法
                    if (cartGoodsList.size() > 0) {
                        // The empty-cart hint is shown only when the list is empty after this
                        // reply.
                        lineShopCartHint.setVisibility(View.GONE);
                    } else {
                        lineShopCartHint.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mark == 1) {
                if (responseMsg.getCode() == 20000) {
                    // A failed delete code stops the chain here, closing the loading dialog
                    // and resetting delCartIndex.
                    delCart();
                } else {
                    DialogTools.dismissDialog(showDialog);
                    delCartIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * view事件监听
     *
     * @param v 触发view
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_cart_edit) {
            // Going into edit mode recomputes the select-all icon and its tag. Leaving it
            // recomputes the total, since checks may have changed while the total was hidden.
            if (actionType == 0) {
                actionType = 1;
                // The adapter keeps its own copy of actionType to pick row icons and spec colors,
                // so it must be set on every switch.
                adapter.setActionType(actionType);
                adapter.notifyDataSetChanged();
                txtCartEdit.setText("完成");
                actionType01();
            } else {
                actionType = 0;
                adapter.setActionType(actionType);
                adapter.notifyDataSetChanged();
                txtCartEdit.setText("编辑");
                actionType00();
            }
            setEditState();
        } else if (v.getId() == R.id.img_cart_check) {
            // The tag is the Boolean stored by actionType01 or by an earlier tap here. The icon,
            // the tag and every item's check are all flipped together.
            boolean isAll = (boolean) imgCartCheck.getTag();
            if (isAll) {
                Glide.with(getContext())
                        .load(R.drawable.ic_vector_unselected)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgCartCheck);
                for (CartGoods cartGoods : cartGoodsList) {
                    cartGoods.setCheck(false);
                }
                imgCartCheck.setTag(false);
            } else {
                Glide.with(getContext())
                        .load(R.drawable.ic_vector_selected)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgCartCheck);
                for (CartGoods cartGoods : cartGoodsList) {
                    cartGoods.setCheck(true);
                }
                imgCartCheck.setTag(true);
            }
            // The total text is not recomputed here. It refreshes through actionType00 when edit
            // mode ends.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.txt_del_cart) {
            // Delete takes a snapshot of the checked goods now. Checks changed later don't affect
            // a chain that is already running.
            delGoods.clear();
            for (CartGoods cartGoods : cartGoodsList) {
                if (cartGoods.isCheck()) {
                    delGoods.add(cartGoods);
                }
            }
            // With nothing checked, only a toast appears, and no dialog or request is started.
            if (delGoods.size() > 0) {
                DialogTools.showLoadingDialog(getActivity(), showDialog);
                //删除购物车商品
                delCart();
            } else {
                Tools.showToast(getContext(), "没有要删除的商品");
            }
        } else if (v.getId() == R.id.txt_pay_cart) {
            // Pay collects the ids of checked goods in list order. Two checked goods give a JSON
            // string array with two ids.
            List<String> cartIds = new ArrayList<>();
            for (CartGoods cartGoods : cartGoodsList) {
                if (cartGoods.isCheck()) {
                    cartIds.add(cartGoods.getId());
                }
            }
            if (cartIds.size() > 0) {
                Intent intent = new Intent(getContext(), OrderPayActivity.class);
                // orderType 1 and the JSON of cartIds are the extras OrderPayActivity receives.
                // This screen stays open beneath it.
                intent.putExtra("orderType", 1);
                intent.putExtra("cartIds", new Gson().toJson(cartIds));
                getActivity().startActivity(intent);
            } else {
                Tools.showToast(getContext(), "没有要购买的商品");
            }
        }
    }

    /**
     * 删除购物车商品
     */
    private void delCart() {
        // Deletes run one request at a time: each call sends a delete for delGoods[delCartIndex]
        // and advances the index, and the code-20000 reply (mark 1) calls back here.
        // Example: with 3 checked goods, calls 1–3 send deletes for indexes 0, 1 and 2, and the
        // fourth call lands here to finish.
        if (delCartIndex >= delGoods.size()) {
            DialogTools.dismissDialog(showDialog);
            Tools.showToast(getContext(), "删除成功");
            // The list is emptied before the reload because the load reply (mark 0)
            // appends with addAll; without the clear, every remaining item would show twice.
            cartGoodsList.clear();
            // The view is refreshed after the clear, so the rows disappear before the reload reply
            // adds them back.
            adapter.notifyDataSetChanged();
            //获取购物车商品
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            viewModel.getShoppingCart(loginResult.getTokenHeader(), loginResult.getToken());

            // The index is reset only after the reload request is sent, which readies it for the
            // next delete tap.
            delCartIndex = 0;
        } else {
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            // The index moves forward right after each send, so the next call from a successful
            // mark 1 reply picks the following item.
            viewModel.delShoppingCart(loginResult.getTokenHeader(), loginResult.getToken(), delGoods.get(delCartIndex).getId());
            delCartIndex++;
        }
    }

    /**
     * 购物车适配器
     */
    class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCart01ViewHolder> implements View.OnClickListener {
        /**
         * This context is used for the Glide loads and for the inflater.
         */
        private Context context;
        /**
         * This is the same list object as cartGoodsList, not a copy, so getItemCount follows that
         * list's size directly.
         */
        private List<CartGoods> data;
        private LayoutInflater inflater;
        private OnItemClickListener goodsCheckListener;
        private OnItemClickListener goodsSubListener;
        private OnItemClickListener goodsAddListener;
        /**
         * Mirrors the outer actionType: 0 draws the display-mode row and any other value draws the
         * edit-mode row.
         */
        private int actionType = 0;

        public ShoppingCartAdapter(Context context, List<CartGoods> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ShoppingCart01ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates adp_shopping_cart01 without attaching it, since RecyclerView
            // attaches it itself.
            View view = inflater.inflate(R.layout.adp_shopping_cart01, parent, false);
            return new ShoppingCart01ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShoppingCart01ViewHolder holder, int position) {
            // Both branches bind the same fields. They differ only in the check icon set
            // (selected01/unselected01 in display mode, selected/unselected in edit mode) and in
            // the spec background color.
            if (actionType == 0) {
                if (data.get(position).isCheck()) {
                    Glide.with(context)
                            .load(R.drawable.ic_vector_selected01)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.imgGoodsCheck);
                } else {
                    Glide.with(context)
                            .load(R.drawable.ic_vector_unselected01)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.imgGoodsCheck);
                }
                Glide.with(context)
                        .load(data.get(position).getUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.imgGoodsPic);
                holder.txtGoodsTitle.setText(data.get(position).getGoodsName());
                holder.txtGoodsSp.setText(data.get(position).getSpView());
                holder.txtGoodsPrice.setText("￥" + data.get(position).getPrice());
                holder.txtGoodsNumber.setText("" + data.get(position).getQuantity());
                // Each of the three buttons stores its row position as its tag. onClick reads it
                // back as the index passed to the listeners, and every rebind updates it to the
                // holder's current position.
                holder.imgGoodsCheck.setTag(position);
                holder.imgGoodsSub.setTag(position);
                holder.imgGoodsAdd.setTag(position);
                // The adapter itself is the click listener for every row's buttons, and it
                // dispatches by view id.
                holder.imgGoodsCheck.setOnClickListener(this);
                holder.imgGoodsSub.setOnClickListener(this);
                holder.imgGoodsAdd.setOnClickListener(this);
                // In display mode the spec text sits on a white background. Edit mode uses the
                // #EDEDED gray set below.
                holder.txtGoodsSp.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                if (data.get(position).isCheck()) {
                    Glide.with(context)
                            .load(R.drawable.ic_vector_selected)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.imgGoodsCheck);
                } else {
                    Glide.with(context)
                            .load(R.drawable.ic_vector_unselected)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.imgGoodsCheck);
                }
                Glide.with(context)
                        .load(data.get(position).getUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.imgGoodsPic);
                holder.txtGoodsTitle.setText(data.get(position).getGoodsName());
                holder.txtGoodsSp.setText(data.get(position).getSpView());
                holder.txtGoodsPrice.setText("￥" + data.get(position).getPrice());
                holder.txtGoodsNumber.setText("" + data.get(position).getQuantity());
                holder.imgGoodsCheck.setTag(position);
                holder.imgGoodsSub.setTag(position);
                holder.imgGoodsAdd.setTag(position);
                holder.imgGoodsCheck.setOnClickListener(this);
                holder.imgGoodsSub.setOnClickListener(this);
                holder.imgGoodsAdd.setOnClickListener(this);
                holder.txtGoodsSp.setBackgroundColor(Color.parseColor("#EDEDED"));
            }
        }

        @Override
        public void onClick(View v) {
            // Each button is dispatched only if its listener has been set. An unset listener makes
            // that tap do nothing.
            if (v.getId() == R.id.img_goods_check && goodsCheckListener != null) {
                // The tag holds the Integer position set in onBindViewHolder and is unboxed to
                // pick the item.
                int item = (int) v.getTag();
                goodsCheckListener.onItemClick(item);
            } else if (v.getId() == R.id.img_goods_sub && goodsSubListener != null) {
                int item = (int) v.getTag();
                goodsSubListener.onItemClick(item);
            } else if (v.getId() == R.id.img_goods_add && goodsAddListener != null) {
                int item = (int) v.getTag();
                goodsAddListener.onItemClick(item);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setGoodsCheckListener(OnItemClickListener goodsCheckListener) {
            this.goodsCheckListener = goodsCheckListener;
        }

        public void setGoodsSubListener(OnItemClickListener goodsSubListener) {
            this.goodsSubListener = goodsSubListener;
        }

        public void setGoodsAddListener(OnItemClickListener goodsAddListener) {
            this.goodsAddListener = goodsAddListener;
        }

        /**
         * This method already triggers a full rebind, so the new icons and colors appear without
         * any further call.
         */
        public void setActionType(int actionType) {
            this.actionType = actionType;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the child views of one adp_shopping_cart01 row, looked up once when the holder is
     * created and reused on every bind.
     */
    class ShoppingCart01ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGoodsCheck;
        ImageView imgGoodsPic;
        TextView txtGoodsTitle;
        TextView txtGoodsSp;
        TextView txtGoodsPrice;
        ImageView imgGoodsSub;
        ImageView imgGoodsAdd;
        TextView txtGoodsNumber;

        public ShoppingCart01ViewHolder(View itemView) {
            super(itemView);
            imgGoodsCheck = itemView.findViewById(R.id.img_goods_check);
            imgGoodsPic = itemView.findViewById(R.id.img_goods_pic);
            txtGoodsTitle = itemView.findViewById(R.id.txt_goods_title);
            txtGoodsSp = itemView.findViewById(R.id.txt_goods_sp);
            txtGoodsPrice = itemView.findViewById(R.id.txt_goods_price);
            imgGoodsSub = itemView.findViewById(R.id.img_goods_sub);
            imgGoodsAdd = itemView.findViewById(R.id.img_goods_add);
            txtGoodsNumber = itemView.findViewById(R.id.txt_goods_number);
        }
    }
}
