/*
 * Runs the user profile screen of a fragment. It fills a two-column pull-to-refresh grid whose
 * first row is a profile header and whose later rows are a title and recommended goods, building
 * those rows from the view model's network replies. Loading is a chain: initLoad or a pull asks
 * for user info, and a successful user-info reply (mark 0) rebuilds the list. That reply may ask
 * for the collect and history counts (marks 3 and 4), then asks for recommended goods (mark 2),
 * whose reply appends rows. Each request first reads the login token JSON kept in shared
 * preferences. The inner adapter sends every tap through one onClick switch to listeners set here,
 * which start activities or navigate by router path.
 */
package com.branelio.module_user.widget.viewDispose;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_user.R;
import com.branelio.module_user.view.activity.CouponListActivity;
import com.branelio.module_user.view.activity.FeedbackSelectedActivity;
import com.branelio.module_user.view.activity.OfflineStoreActivity;
import com.branelio.module_user.view.activity.RedPackageActivity;
import com.branelio.module_user.view.activity.UserCollectActivity;
import com.branelio.module_user.view.activity.UserHistoryActivity;
import com.branelio.module_user.view.activity.UserInfoActivity;
import com.branelio.module_user.view.activity.UserMsgCenterActivity;
import com.branelio.module_user.view.activity.UserSettingsActivity;
import com.branelio.module_user.viewModel.UserMain01ViewModel;
import com.branelio.module_user.widget.bean.DataCategory;
import com.branelio.module_user.widget.bean.GoodsInfo;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_device.widget.refresh.VpSwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Overrides disposeResponse, which gets each reply with a mark that tells which request it
 * answers. The handled marks are 0 for user info, 2 for recommended goods, 3 for collect count and
 * 4 for history count; any other mark is ignored.
 */
public class UserMain01Dispose extends ViewDisposeBean {
    private View view;
    private UserMain01ViewModel viewModel;

    private ConstraintLayout cntUserName;
    private TextView txtUserName;
    private RecyclerView recUserFunction;
    private VpSwipeRefreshLayout srlUserRefresh;

    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what it
     * shows once notifyDataSetChanged runs. Row 0 is the header (type 0), then one title row (type
     * 5), then one row per goods item (type 4).
     */
    private List<DataCategory> functionItems = new ArrayList<>();
    private UserFunctionAdapter adapter;
    /**
     * Data of the header row, with the keys userInfo, collectCount and historyCount. It is kept
     * across reloads, so counts from an earlier load stay shown until a new count reply replaces
     * them.
     */
    Map<String, Object> topMsg = new HashMap<>();

    private UserInfo userInfo;
    /**
     * Set by initLoad; until then getUserInfo returns without sending a request, so a pull before
     * the first load asks for nothing.
     */
    private boolean isInit = false;
    /**
     * When true, the next successful user-info reply also asks for both counts. Either count
     * reply, or a failed user-info reply, sets it back to false. It starts true, so the first load
     * fetches the counts.
     */
    private boolean isRefresh = true;

    /**
     * The view must be the fragment's inflated root, because setDispose looks up the views in it
     * at once.
     */
    public <T extends Fragment> UserMain01Dispose(T fragment, View view) {
        super(fragment, UserMain01ViewModel.class);
        this.view = view;
        setDispose();
    }

    /**
     * Lets the owner choose whether the next successful user-info reply also requests the collect
     * and history counts.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * Looks up the views, then wires the listeners and the adapter; the adapter must exist before
     * any reply arrives, since disposeResponse calls notifyDataSetChanged on it.
     */
    private void setDispose() {
        viewModel = (UserMain01ViewModel) getViewModel();

        cntUserName = view.findViewById(R.id.cnt_user_name);
        txtUserName = view.findViewById(R.id.txt_user_name);
        recUserFunction = view.findViewById(R.id.rec_user_function);
        srlUserRefresh = view.findViewById(R.id.srl_user_refresh);

        // Top padding equal to the status bar height keeps the floating name bar below the status
        // bar.
        cntUserName.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);

        initListener();
        initAdapter();
    }

    private void initListener() {
        // A pull sets isRefresh so the counts reload along with the user info and the goods.
        srlUserRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getUserInfo();
            }
        });
        // Fades the floating name bar in as the header row scrolls up out of view.
        recUserFunction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on initAdapter having set a GridLayoutManager on this list.
                GridLayoutManager layoutManager = (GridLayoutManager) recUserFunction.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                // Only acts while the header row is the first visible row; once it is fully
                // scrolled away, the bar keeps the visibility and alpha it last got.
                if (position==0){
                    View columnView = layoutManager.findViewByPosition(position);
                    int top = columnView.getTop();
                    // With position 0 the product term is 0, so offset is minus top, the pixels
                    // the header has scrolled up. If 60dp is 180px, top -270 gives offset 270: the
                    // bar is shown with alpha (270-180)/180 = 0.5.
                    int offset = (position*columnView.getHeight())-top;
                    // Less than 60dp of scroll hides the bar entirely.
                    if (offset<Tools.dp2px(getContext(),60)){
                        cntUserName.setVisibility(View.GONE);
                    }else {
                        cntUserName.setVisibility(View.VISIBLE);
                    }
                    // From 60dp on, alpha rises linearly, reaching 1 at 120dp of scroll (for
                    // example, offset 360 with 60dp at 180px).
                    if (offset>=Tools.dp2px(getContext(),60)){
                        float alpha = (float) (offset-Tools.dp2px(getContext(),60))/Tools.dp2px(getContext(),60);
                        cntUserName.setAlpha(alpha);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        // Two columns, so a row with span 2 fills the width and goods rows with span 1 sit two per
        // line.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // Header (type 0) and title (type 5) span both columns, and a goods row (type 4) takes
        // one. Any other type, or an exception from the lookup, falls through to 0.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                try {
                    if (functionItems.get(i).getType() == 0) return 2; //大小为2
                    if (functionItems.get(i).getType() == 4) return 1;
                    if (functionItems.get(i).getType() == 5) return 2;
                } catch (Exception e) {
                }
                return 0;
            }
        });

        // The adapter reads functionItems directly, so every change to that list must be followed
        // by a notify call.
        adapter = new UserFunctionAdapter(getContext(), functionItems);
        recUserFunction.setLayoutManager(manager);
        recUserFunction.setAdapter(adapter);

        // Each listener set below is called by the adapter's onClick once it has matched the
        // tapped view's id.
        adapter.setSettingsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserSettingsActivity.class);
                getFragmentActivity().startActivity(intent);
            }
        });
        adapter.setMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserMsgCenterActivity.class);
                getFragmentActivity().startActivity(intent);
            }
        });
        adapter.setUserInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                getFragmentActivity().startActivity(intent);
            }
        });
        // The tag is 0 to 3, set in Item01ViewHolder on the four amount blocks; the four values
        // start coupon list, red package, collect and history activities in that order.
        adapter.setAmountClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is an Integer stored by the view holder, so this cast unboxes it.
                int position = (int) view.getTag();
                if (position == 0) {
                    Intent intent = new Intent(getContext(), CouponListActivity.class);
                    getFragmentActivity().startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getContext(), RedPackageActivity.class);
                    getFragmentActivity().startActivity(intent);

                } else if (position == 2) {
                    Intent intent = new Intent(getContext(), UserCollectActivity.class);
                    getFragmentActivity().startActivity(intent);

                } else if (position == 3) {
                    Intent intent = new Intent(getContext(), UserHistoryActivity.class);
                    getFragmentActivity().startActivity(intent);
                }
            }
        });
        // The tag is 0 for the all-orders entry and 1 to 4 for the four order entries; it is
        // passed on as the position extra of the order route.
        adapter.setOrderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                //跳转到购物订单页
                ARouter.getInstance().build("/shop/goods/order/activity").withInt("position", position).navigation();
            }
        });
        // The tag is 0 to 3 from the four function blocks; 0 opens the offline store, 1 uses the
        // address route, and 2 and 3 both open the feedback activity.
        adapter.setFunClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (position == 0) {
                    //到店自提
                    Intent intent = new Intent(getContext(), OfflineStoreActivity.class);
                    getFragmentActivity().startActivity(intent);
                } else if (position == 1) {
                    //地址管理
                    ARouter.getInstance().build("/shop/take/address/activity").navigation();
                } else if (position == 2) {
                    //意见反馈
                    Intent intent = new Intent(getContext(), FeedbackSelectedActivity.class);
                    getFragmentActivity().startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(getContext(), FeedbackSelectedActivity.class);
                    getFragmentActivity().startActivity(intent);
                }
            }
        });
        // The tag is the adapter position stored in onBindViewHolder, and it indexes functionItems
        // directly.
        adapter.setGoodsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // The row at that position must be a type 4 row whose data is a GoodsInfo;
                // otherwise this cast throws.
                GoodsInfo goodsInfo = (GoodsInfo) functionItems.get(position).getData();
                //跳转到商品详情页
                ARouter.getInstance().build("/shop/goods/page/activity").withString("goodsId", goodsInfo.getId()).navigation();
            }
        });

    }


    /**
     * Code 20000 marks success in every branch. Any exception thrown here is printed and stops the
     * refresh spinner.
     */
    @Override
    public void disposeResponse(int mark, ResponseMsg msg) {
        try {
            // User-info reply: on success it rebuilds the list, updates the name bar and starts
            // the follow-up requests.
            if (mark == 0) {
                //获取用户详情
                if (msg.getCode() == 20000) {
                    // The raw JSON is saved under the userInfo key before it is parsed, so the
                    // stored copy matches the reply.
                    String jsonBean = msg.getJsonBean();
                    //SharedPreferences存入userInfo
                    Tools.setSPValue(getContext(), "userInfo", jsonBean);
                    //解析用户详情
                    Gson gson = new Gson();
                    userInfo = gson.fromJson(jsonBean, UserInfo.class);

                    // Clearing removes the old title and goods rows, so the goods reply that
                    // follows appends to a fresh header instead of duplicating rows. The header is
                    // then rebuilt with topMsg as its data.
                    functionItems.clear();
                    functionItems.add(new DataCategory(0, null));
                    // Only the userInfo key is replaced, so the header shows the earlier counts
                    // until the count replies update them.
                    topMsg.put("userInfo", userInfo);
                    functionItems.get(0).setData(topMsg);
                    adapter.notifyDataSetChanged();

                    //顶部用户名
                    txtUserName.setText(userInfo.getUsername());

                    // The two count requests go out only when isRefresh is set; their replies set
                    // it back to false.
                    if (isRefresh) {
                        //获取收藏商品数量
                        getGoodsCollect();
                        //获取足迹
                        getGoodsHistory();
                    }


                    Gson gson01 = new Gson();
                    Type type01 = new TypeToken<LoginResult>() {
                    }.getType();
                    // The stored token is parsed again for the recommend request; a value that
                    // fails to parse ends in the outer catch, which stops the spinner.
                    LoginResult result = gson01.fromJson(Tools.getSPValue(getContext(), "loginToken"), type01);

                    //获取商品推荐
                    viewModel.getRecommendGoods(result.getTokenHeader(), result.getToken(), 1, 100);


                } else {
                    // On failure no recommend request follows, so the spinner is stopped here and
                    // the counts are not refreshed on the next try.
                    isRefresh = false;
                    srlUserRefresh.setRefreshing(false);
                }
            } else if (mark == 2) {
                //获取推荐商品
                if (msg.getCode() == 20000) {
                    String jsonBean = msg.getJsonBean();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<GoodsInfo>>() {
                    }.getType();
                    List<GoodsInfo> goodsInfoList = gson.fromJson(jsonBean, type);

                    // One title row, then one type 4 row per goods item, appended after the header
                    // row that mark 0 left in place.
                    functionItems.add(new DataCategory(5, null));
                    for (GoodsInfo info : goodsInfoList) {
                        functionItems.add(new DataCategory(4, info));
                    }
                    adapter.notifyDataSetChanged();
                    // The refresh spinner stops when the recommend request answers, whether it
                    // succeeds or fails, because that is the last step of a successful load.
                    srlUserRefresh.setRefreshing(false);
                } else {
                    srlUserRefresh.setRefreshing(false);
                }
            } else if (mark == 3) {
                //获取收藏商品数量
                if (msg.getCode() == 20000) {
                    // Only the total field of the reply object is read; a parse error is printed
                    // and the counts stay as they were.
                    String jsonBean = msg.getJsonBean();
                    try {
                        JSONObject object = new JSONObject(jsonBean);
                        int total = object.getInt("total");
                        topMsg.put("collectCount", total);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared whether or not the reply succeeded, so the counts are requested again
                // only after a pull or setRefresh(true).
                isRefresh = false;
            } else if (mark == 4) {
                //获取足迹
                if (msg.getCode() == 20000) {
                    String jsonBean = msg.getJsonBean();
                    try {
                        JSONObject object = new JSONObject(jsonBean);
                        int total = object.getInt("total");
                        // Same handling as the collect count, stored under historyCount.
                        topMsg.put("historyCount", total);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            srlUserRefresh.setRefreshing(false);
        }
    }


    /**
     * Adds a header placeholder with null data so the header shows before any data arrives, shows
     * the loading dialog and sends the first user-info request. Then it sets isInit, which lets
     * later pulls reach the network.
     */
    public void initLoad() {
        functionItems.add(new DataCategory(0, null));
        adapter.notifyDataSetChanged();
        DialogTools.showLoadingDialog(getFragmentActivity(), getShowDialog());

        Gson gson = new Gson();
        Type type = new TypeToken<LoginResult>() {
        }.getType();
        // The login token is stored in preferences as LoginResult JSON; its header and token
        // values go with each request.
        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), type);
        viewModel.getUserInfo(loginResult.getTokenHeader(), loginResult.getToken());

        isInit = true;
    }

    /**
     * Sends the user-info request again; the reply comes back through disposeResponse with mark 0.
     */
    public void getUserInfo() {
        if (!isInit) return;
        Gson gson = new Gson();
        Type type = new TypeToken<LoginResult>() {
        }.getType();
        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), type);
        viewModel.getUserInfo(loginResult.getTokenHeader(), loginResult.getToken());
    }

    /**
     * Asks for the collect list; only the total of the reply is used, in the mark 3 branch.
     */
    public void getGoodsCollect() {
        Gson gson02 = new Gson();
        Type type02 = new TypeToken<LoginResult>() {
        }.getType();
        LoginResult result = gson02.fromJson(Tools.getSPValue(getContext(), "loginToken"), type02);
        viewModel.getGoodsCollect(result.getTokenHeader(), result.getToken(), 1, 1);
    }

    /**
     * Asks for the history list; only the total of the reply is used, in the mark 4 branch.
     */
    public void getGoodsHistory() {
        Gson gson02 = new Gson();
        Type type02 = new TypeToken<LoginResult>() {
        }.getType();
        LoginResult result = gson02.fromJson(Tools.getSPValue(getContext(), "loginToken"), type02);
        viewModel.getGoodsHistory(result.getTokenHeader(), result.getToken(), 1, 1);
    }


    /**
     * View types equal the DataCategory type of each row. The adapter is itself the click listener
     * for all of its clickable views and picks the outside listener by view id, so each binding
     * wires the same instance.
     */
    class UserFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<DataCategory> data;
        private LayoutInflater inflater;
        private Context context;

        private View.OnClickListener settingsClickListener;
        private View.OnClickListener messageClickListener;
        private View.OnClickListener userInfoClickListener;
        private View.OnClickListener amountClickListener;
        private View.OnClickListener orderClickListener;
        private View.OnClickListener funClickListener;

        private View.OnClickListener goodsClickListener;

        public void setSettingsClickListener(View.OnClickListener settingsClickListener) {
            this.settingsClickListener = settingsClickListener;
        }

        public void setMessageClickListener(View.OnClickListener messageClickListener) {
            this.messageClickListener = messageClickListener;
        }

        public void setUserInfoClickListener(View.OnClickListener userInfoClickListener) {
            this.userInfoClickListener = userInfoClickListener;
        }

        public void setAmountClickListener(View.OnClickListener amountClickListener) {
            this.amountClickListener = amountClickListener;
        }

        public void setOrderClickListener(View.OnClickListener orderClickListener) {
            this.orderClickListener = orderClickListener;
        }

        public void setFunClickListener(View.OnClickListener funClickListener) {
            this.funClickListener = funClickListener;
        }

        public void setGoodsClickListener(View.OnClickListener goodsClickListener) {
            this.goodsClickListener = goodsClickListener;
        }

        public UserFunctionAdapter(Context context, List<DataCategory> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // The row's type is used as the view type, so onCreateViewHolder and onBindViewHolder
            // both branch on the same values.
            return data.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 inflates the header layout but gets an empty holder. Each type other than 1,
            // 4 and 5, type 0 included, gets the header holder.
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.adp_user_function01, parent, false);
                return new Item02ViewHolder(view);
            } else if (viewType == 4) {
                View view = inflater.inflate(R.layout.adp_recommend_goods, parent, false);
                return new ProductHolder(view);
            } else if (viewType == 5) {
                View view = inflater.inflate(R.layout.adp_recommend_title, parent, false);
                return new RecommendViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.adp_user_function01, parent, false);
                return new Item01ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding branches on the row type again; a type 0 row must have been given an
            // Item01ViewHolder, or the cast fails.
            if (data.get(position).getType() == 0) {
                Item01ViewHolder holder01 = (Item01ViewHolder) holder;
                UserInfo info = null;

                // Status bar padding on both title layouts keeps their content below the status
                // bar.
                holder01.lineTitleBg.setPadding(0, Tools.getStatusBarHeight(context), 0, 0);
                holder01.lineTitleBtn.setPadding(0, Tools.getStatusBarHeight(context), 0, 0);

                // Null data is the placeholder from initLoad. In that case the user-info taps are
                // removed, and the name, phone and count texts are left as the layout sets them.
                if (data.get(position).getData() != null) {
                    Map<String, Object> data0 = (Map<String, Object>) data.get(position).getData();
                    if (data0.get("userInfo") != null) {
                        info = (UserInfo) data0.get("userInfo");
                    }
                    if (info != null) {
                        Glide.with(context).load(info.getIcon()).transition(DrawableTransitionOptions.withCrossFade()).into(holder01.imgUserIcon);
                        // Used when the username is null or empty.
                        String username = "未命名";
                        if (info.getUsername() != null && !info.getUsername().equals(""))
                            username = info.getUsername();
                        holder01.txtUserName.setText(username);
                        holder01.txtUserPhone.setText(info.getPhone());

                        holder01.imgUserIcon.setOnClickListener(UserFunctionAdapter.this);
                        holder01.lineUserInfo.setOnClickListener(UserFunctionAdapter.this);
                    }
                    // A count that has not arrived yet is shown as 0.
                    int collectCount = 0;
                    if (data0.get("collectCount") != null) {
                        collectCount = (int) data0.get("collectCount");
                    }
                    holder01.txtAmount03.setText(collectCount + "");
                    int historyCount = 0;
                    if (data0.get("historyCount") != null) {
                        historyCount = (int) data0.get("historyCount");
                    }
                    holder01.txtAmount04.setText(historyCount + "");

                } else {
                    holder01.imgUserIcon.setOnClickListener(null);
                    holder01.lineUserInfo.setOnClickListener(null);
                }

                // These listeners are set for both the placeholder and the filled header, so
                // settings, messages, amounts, orders and functions respond before user info
                // loads.
                holder01.imgUserSettings.setOnClickListener(UserFunctionAdapter.this);
                holder01.imgUserMessage.setOnClickListener(UserFunctionAdapter.this);

                holder01.lineAmount01.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineAmount02.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineAmount03.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineAmount04.setOnClickListener(UserFunctionAdapter.this);

                holder01.lineAllOrder.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserOrder01.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserOrder02.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserOrder03.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserOrder04.setOnClickListener(UserFunctionAdapter.this);

                holder01.lineUserFunction01.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserFunction02.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserFunction03.setOnClickListener(UserFunctionAdapter.this);
                holder01.lineUserFunction04.setOnClickListener(UserFunctionAdapter.this);

            } else if (data.get(position).getType() == 1) {

            } else if (data.get(position).getType() == 4) {
                ProductHolder goodsHolder = (ProductHolder) holder;
                GoodsInfo info = (GoodsInfo) data.get(position).getData();

                Glide.with(context).load(info.getPicUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(goodsHolder.imgHomeProduct);
                goodsHolder.txtProductTitle.setText(info.getName());
                goodsHolder.txtProductPrice.setText(info.getPromotionPrice() + "");
                goodsHolder.txtOriginalPrice.setText("￥" + info.getGoodsPrice());

                // The adapter position is stored as the tag, which the goods listener uses to find
                // the row in the list.
                goodsHolder.itemView.setTag(position);
                goodsHolder.itemView.setOnClickListener(UserFunctionAdapter.this);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Dispatches on the tapped view's id; when the matching outside listener is unset, the tap
         * is ignored. Goods rows reach the last branch only when their view id is cnt_home_shop.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_user_settings) {
                if (settingsClickListener != null) {
                    settingsClickListener.onClick(view);
                }

                //消息中心
            } else if (view.getId() == R.id.img_user_message) {
                if (messageClickListener != null) {
                    messageClickListener.onClick(view);
                }
                //用户详情 <个人资料>
            } else if (view.getId() == R.id.img_user_icon || view.getId() == R.id.line_user_info) {
                if (userInfoClickListener != null) {
                    userInfoClickListener.onClick(view);
                }
                //优惠卷、红包、收藏夹、足迹
            } else if (view.getId() == R.id.line_amount01 || view.getId() == R.id.line_amount02 || view.getId() == R.id.line_amount03 || view.getId() == R.id.line_amount04) {
                if (amountClickListener != null) {
                    amountClickListener.onClick(view);
                }

                //订单模块
            } else if (view.getId() == R.id.line_all_order || view.getId() == R.id.line_user_order01 || view.getId() == R.id.line_user_order02 || view.getId() == R.id.line_user_order03 || view.getId() == R.id.line_user_order04) {
                if (orderClickListener != null) {
                    orderClickListener.onClick(view);
                }
                //其他操作
            } else if (view.getId() == R.id.line_user_function01 || view.getId() == R.id.line_user_function02 || view.getId() == R.id.line_user_function03 || view.getId() == R.id.line_user_function04) {
                if (funClickListener != null) {
                    funClickListener.onClick(view);
                }

                //跳转到商品详情页
            } else if (view.getId() == R.id.cnt_home_shop) {
                if (goodsClickListener != null) {
                    goodsClickListener.onClick(view);
                }

            }
        }


        /**
         * Holds the header views. The integer tags set in the constructor tell the outside
         * listeners which block in a group was tapped.
         */
        class Item01ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lineTitleBg, lineTitleBtn;
            ImageView imgUserSettings, imgUserMessage, imgUserIcon;
            TextView txtUserName, txtUserPhone;
            LinearLayout lineUserInfo, lineAmount01, lineAmount02, lineAmount03, lineAmount04;
            TextView txtAmount03, txtAmount04;
            LinearLayout lineAllOrder, lineUserOrder01, lineUserOrder02, lineUserOrder03, lineUserOrder04;
            LinearLayout lineUserFunction01, lineUserFunction02, lineUserFunction03, lineUserFunction04;

            public Item01ViewHolder(@NonNull View itemView) {
                super(itemView);
                lineTitleBg = itemView.findViewById(R.id.line_title_bg);
                lineTitleBtn = itemView.findViewById(R.id.line_title_btn);
                imgUserSettings = itemView.findViewById(R.id.img_user_settings);
                imgUserMessage = itemView.findViewById(R.id.img_user_message);
                imgUserIcon = itemView.findViewById(R.id.img_user_icon);
                txtUserName = itemView.findViewById(R.id.txt_user_name);
                txtUserPhone = itemView.findViewById(R.id.txt_user_phone);
                lineUserInfo = itemView.findViewById(R.id.line_user_info);
                lineAmount01 = itemView.findViewById(R.id.line_amount01);
                lineAmount02 = itemView.findViewById(R.id.line_amount02);
                lineAmount03 = itemView.findViewById(R.id.line_amount03);
                txtAmount03 = itemView.findViewById(R.id.txt_amount03);
                lineAmount04 = itemView.findViewById(R.id.line_amount04);
                txtAmount04 = itemView.findViewById(R.id.txt_amount04);
                lineAllOrder = itemView.findViewById(R.id.line_all_order);
                lineUserOrder01 = itemView.findViewById(R.id.line_user_order01);
                lineUserOrder02 = itemView.findViewById(R.id.line_user_order02);
                lineUserOrder03 = itemView.findViewById(R.id.line_user_order03);
                lineUserOrder04 = itemView.findViewById(R.id.line_user_order04);
                lineUserFunction01 = itemView.findViewById(R.id.line_user_function01);
                lineUserFunction02 = itemView.findViewById(R.id.line_user_function02);
                lineUserFunction03 = itemView.findViewById(R.id.line_user_function03);
                lineUserFunction04 = itemView.findViewById(R.id.line_user_function04);

                // The amount blocks get tags 0 to 3, read by the amount listener.
                lineAmount01.setTag(0);
                lineAmount02.setTag(1);
                lineAmount03.setTag(2);
                lineAmount04.setTag(3);

                // The order entries get tags 0 to 4, which become the position extra of the order
                // route.
                lineAllOrder.setTag(0);
                lineUserOrder01.setTag(1);
                lineUserOrder02.setTag(2);
                lineUserOrder03.setTag(3);
                lineUserOrder04.setTag(4);

                // The function blocks get tags 0 to 3, read by the function listener.
                lineUserFunction01.setTag(0);
                lineUserFunction02.setTag(1);
                lineUserFunction03.setTag(2);
                lineUserFunction04.setTag(3);

            }
        }

        /**
         * Holder for type 1 rows; onBindViewHolder binds nothing to it.
         */
        class Item02ViewHolder extends RecyclerView.ViewHolder {

            public Item02ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class ProductHolder extends RecyclerView.ViewHolder {
            ImageView imgHomeProduct, imgShoppingCart;
            TextView txtProductTitle, txtProductPrice, txtOriginalPrice;

            public ProductHolder(@NonNull View itemView) {
                super(itemView);
                imgHomeProduct = itemView.findViewById(R.id.img_home_product);
                txtProductTitle = itemView.findViewById(R.id.txt_product_title);
                txtProductPrice = itemView.findViewById(R.id.txt_product_price);
                txtOriginalPrice = itemView.findViewById(R.id.txt_original_price);
                imgShoppingCart = itemView.findViewById(R.id.img_shopping_cart);
                // setFlags replaces the paint flags with strike-through plus anti-alias, so the
                // original price is drawn crossed out.
                txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }

        /**
         * Holder for the title row; its layout is static and nothing is bound to it.
         */
        class RecommendViewHolder extends RecyclerView.ViewHolder {

            public RecommendViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }


}
