/*
 * Drives one tab of a paged goods-order list. initPageData maps the tab position to a status
 * filter, and initView binds the views and builds the adapter and scroll pager. After that,
 * setData or a scroll near the end calls readOrder, which sends the stored token, page and status
 * to GoodsOrderViewModel. Results come back through disposeResponse as type 0: each row is
 * appended to the shared data list as a category-1 item, and the paging fields and refreshed token
 * are stored. Order-state events from OrderStateManager clear the list and reload page 1, and
 * onDestroy unregisters that listener.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.OrderDetailsActivity;
import com.calsaza.module_shop.view.activity.OrderLogisticsActivity;
import com.calsaza.module_shop.viewModel.GoodsOrderViewModel;
import com.calsaza.module_shop.widget.adapter.GoodsOrderAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.PageOrder;
import com.calsaza.module_shop.widget.bean.ResultOrder;
import com.calsaza.module_shop.widget.listener.OrderItemClickListener;
import com.calsaza.module_shop.widget.listener.OrderStateListener;
import com.calsaza.module_shop.widget.manager.OrderStateManager;

import java.util.ArrayList;
import java.util.List;

public class DisposeGoodsOrder extends ViewDisposeBean {

    private long createTime = -1;
    private int status;
    private int position;
    private String userId;
    private String id_2;
    /**
     * Page to request next. The scroll listener raises it and a state change resets it to 1, but
     * each response also overwrites it with the page number the server returns.
     */
    private int pageNum = 1;
    /**
     * Sent with each request and replaced by the server's page size after each response.
     */
    private int pageSize=10;
    private ProgressBar pbDataLoad;
    private TextView txtOrderHint;
    /**
     * Backing list shared with the adapter. Responses append to it, so only a state change empties
     * it.
     */
    private List<DataCategory> data = new ArrayList<>();
    private ResultOrder resultOrder;
    private GoodsOrderAdapter adapter;
    private RecyclerView recOrderTable;
    private OrderStateListener orderStateListener;
    private GoodsOrderViewModel viewModel;
    /**
     * Zero until the first response arrives, so the scroll pager's check 2 <= 0 fails and no
     * second page is requested before any page has loaded.
     */
    private int totalPages;

    /**
     * Registers the order-state listener and fetches the view model. The views stay unbound until
     * initView runs, so initView must come before setData.
     */
    public <T extends Fragment> DisposeGoodsOrder(T activity) {
        super(activity, GoodsOrderViewModel.class);
        getDispose();
    }

    /**
     * @plant 初始化页面数据
     */
    public void initPageData(int viewPosition) {
        this.position = viewPosition;
        // Maps the tab position to the status sent with every request; for example, tab 2 gives
        // status 1. A position outside 0 to 4 leaves status at its previous value, which is 0 on a
        // new instance.
        if (position == 0) {
            this.status = 6;
        } else if (position == 1) {
            this.status = 0;
        }   else if (position == 2) {
            this.status = 1;
        }   else if (position == 3) {
            this.status = 2;
        }  else if (position == 4) {
            this.status = 3;
        }
    }

    /**
     * @plant 初始化控件
     */
    public void initView(View view) {
        recOrderTable = view.findViewById(R.id.rec_order_table);
        txtOrderHint = view.findViewById(R.id.txt_order_hint);
        pbDataLoad = view.findViewById(R.id.pb_data_load);
        setAdapter();
    }

    /**
     * @plant 设置适配器
     */
    private void setAdapter() {
        // The adapter holds the same data list, so appending to it and then calling
        // notifyDataSetChanged is how new rows appear.
        adapter = new GoodsOrderAdapter(getFragmentActivity(),data);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(
        ) {
            @Override
            public int getSpanSize(int position) {
                // Every item spans both of the two columns, so the grid lays out as a single
                // column.
                return 2;
            }
        });
        recOrderTable.setLayoutManager(layoutManager);
        recOrderTable.setAdapter(adapter);
        adapter.setOrderItemClickListener(new OrderItemClickListener() {
            @Override
            public void onItemClickListener(int orderState, int position) {

                // Every entry this class adds wraps a PageOrder, so the casts below hold. States
                // 0, 1, 4 and 5 open the detail screen with the order id, and 1, 4 and 5 also pass
                // the state as actionType. State 2 only shows a toast, and any other state does
                // nothing.
                if (orderState == 0) {
                    Intent intent = new Intent(getContext(),OrderDetailsActivity.class);
                    intent.putExtra("orderId",((PageOrder) (data.get(position).getData())).getId());
                    getFragmentActivity().startActivity(intent);
                }  else if (orderState == 1) {
                    Intent intent = new Intent(getContext(),OrderDetailsActivity.class);
                    intent.putExtra("orderId",((PageOrder) (data.get(position).getData())).getId());
                    intent.putExtra("actionType",orderState);
                    getFragmentActivity().startActivity(intent);
                } else if (orderState == 2) {
                    Tools.showToast(getContext(),"已提醒尽快安排，请耐心等待");
                } else if (orderState == 3) {
                    // State 3 opens the logistics screen with the tapped order's deliveryCompany,
                    // deliverySn and deliveryTime.
                    Intent intent = new Intent(getContext(),OrderLogisticsActivity.class);
                    PageOrder order = ((PageOrder) (data.get(position).getData()));
                    intent.putExtra("deliveryCompany",order.getDeliveryCompany());
                    intent.putExtra("deliverySn",order.getDeliverySn());
                    intent.putExtra("deliveryTime",order.getDeliveryTime());
                    getFragmentActivity().startActivity(intent);
                } else if (orderState == 4) {
                    Intent intent = new Intent(getContext(),OrderDetailsActivity.class);
                    intent.putExtra("orderId",((PageOrder) (data.get(position).getData())).getId());
                    intent.putExtra("actionType",orderState);
                    getFragmentActivity().startActivity(intent);
                } else if (orderState == 5) {
                    Intent intent = new Intent(getContext(),OrderDetailsActivity.class);
                    intent.putExtra("orderId",((PageOrder) (data.get(position).getData())).getId());
                    intent.putExtra("actionType",orderState);
                    getFragmentActivity().startActivity(intent);
                }

            }
        });
        // Loads the next page once the second-to-last or a later item is fully visible after a
        // scroll state change.
        recOrderTable.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastItemCount;
            private LinearLayoutManager manager;
            private int lastPosition;
            private int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // GridLayoutManager extends LinearLayoutManager, so this branch runs with the
                // manager built in setAdapter.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    itemCount = manager.getItemCount();
                    lastPosition = manager.findLastCompletelyVisibleItemPosition();
                }
                // lastItemCount remembers the count at the last trigger, so repeated scroll events
                // on the same list load at most one more page. The check passes again once a
                // response grows the list.
                if (lastItemCount != itemCount) {
                    // The trigger fires when the second-to-last or last item is fully visible:
                    // with 10 items, lastPosition must be 8 or 9.
                    if (lastPosition >= itemCount - 2) {
                        lastItemCount = itemCount;
                        // Example: after page 2 of 3 arrives, pageNum is 2, so the next trigger
                        // asks for page 3. On page 3 the check 4 <= 3 fails and paging stops.
                        if (pageNum + 1 <= totalPages) {
                            pageNum += 1;
                            readOrder();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * @plant 获取viewModel
     *
     */

    private void getDispose() {
        setOrderListener();
        viewModel = (GoodsOrderViewModel) getViewModel();
    }

    /**
     * @plant 设置订单监听
     */
    private void setOrderListener() {

        orderStateListener = new OrderStateListener() {
            @Override
            public void stateChange(int postion) {
                // The list is cleared before resetting to page 1 because responses append. The
                // adapter null check covers events that arrive before initView has built the
                // adapter, since this listener is registered in the constructor.
                data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                readOrder();

            }
        };
        OrderStateManager.addOrderStateListener(orderStateListener);
    }

    @Override
    public void disposeResponse(int disposeType, ResponseMsg responseMsg) {
        // Only response type 0, the order page, is handled here.
        if (disposeType == 0) {
            try {
                String jsonBean = responseMsg.getJsonBean();
                resultOrder = new Gson().fromJson(jsonBean, ResultOrder.class);
                // Rows are appended, so page 1 after a clear starts a fresh list and later pages
                // extend it.
                for (PageOrder order : resultOrder.getResult().getRows()) {
                    data.add(new DataCategory(1,order));
                }
                pageNum = resultOrder.getResult().getPageNum();
                pageSize = resultOrder.getResult().getPageSize();
                totalPages = resultOrder.getResult().getTotalPages();
                adapter.notifyDataSetChanged();
                pbDataLoad.setVisibility(View.GONE);
                if (resultOrder.getResult().getRows().size() > 0) {
                    txtOrderHint.setVisibility(View.GONE);
                } else {
                    txtOrderHint.setVisibility(View.VISIBLE);
                }
                // The response carries a refreshed token. It replaces the token inside the stored
                // login JSON, so later requests send it.
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                loginResult.setToken(resultOrder.getRefreshToken());
                Tools.setSPValue(getContext(),"loginToken",new Gson().toJson(loginResult));

            } catch (Exception e) {
                // Any failure, such as a parse error or a missing result, is printed here. The
                // remaining steps, including hiding the progress bar, are then skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * @plant 对外提供数据刷新
     */
    public void setData() {
        // Public entry for loading. It hides the empty hint and shows the progress bar, which
        // disposeResponse hides again.
        txtOrderHint.setVisibility(View.GONE);
        pbDataLoad.setVisibility(View.VISIBLE);
        readOrder();

    }
    private void readOrder() {
        // Each request rereads the stored login JSON, so it uses the token saved by the latest
        // response.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.readGoodsOrder(loginResult.getTokenHeader(),loginResult.getToken(), null ,createTime , pageNum,pageSize,status,null);

    }

    private void confirmTake(String orderId) {
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.confirmTake(loginResult.getTokenHeader(),loginResult.getToken(),orderId);
    }

    /**
     * Must be called when the owner is destroyed; otherwise OrderStateManager keeps this instance
     * registered and its events keep triggering reloads.
     */
    public void onDestroy() {
        OrderStateManager.removeOrderStateListener(orderStateListener);
    }
}
