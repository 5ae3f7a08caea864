/*
 * Shows a paged list of user accounts that can be filtered by sex, user type, status and name, and
 * lets a disabled account be re-enabled or an enabled one opened for editing. The constructor
 * reads the uid extra, binds views, attaches the adapter and listeners, then asks the view model
 * for the signed-in user's info. Every reply comes back through disposeResponse: request 1 (user
 * info) decides whether the type filter is offered and then starts the first list read, request 0
 * appends a page, and request 2 marks a re-enabled row. Each request reads the token JSON stored
 * under "loginToken", and replies with a refreshToken write the new token back there.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.view.activity.AddUserSearchActivity;
import com.branelio.device_moxibustion01.view.activity.EditClerkInfoActivity;
import com.branelio.device_moxibustion01.view.activity.UserNameSearchActivity;
import com.branelio.device_moxibustion01.viewModel.UserManageViewModel;
import com.branelio.device_moxibustion01.widget.bean.ClerkInfo;
import com.branelio.device_moxibustion01.widget.bean.DataCategory;
import com.branelio.device_moxibustion01.widget.bean.UserInfo;
import com.branelio.device_moxibustion01.widget.listener.DownBoxListener;
import com.branelio.device_moxibustion01.widget.listener.OnRecyclerViewScrollListener;
import com.branelio.device_moxibustion01.widget.manager.PopupManager;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户管理
 */
public class UserManageDispose extends ViewDisposeBean {

    private ImageView imgAddUser;// 添加用户按钮
    private TextView txtSearchContent;// 搜索内容

    private ConstraintLayout cntUserType;// 用户类型选择外层布局
    private TextView txtSexDownBox;// 性别下拉框
    private TextView txtUserDownBox;// 用户类型下拉框
    private TextView txtStateDownBox;// 状态下拉框

    private SwipeRefreshLayout srlUserManage;// 下拉刷新布局组件
    private RecyclerView recUserManage;// 数据列表

    /**
     * Shared by all three dropdowns: each show method clears and refills it, and both
     * DownBoxAdapter and the item click handler read it, so it holds only the items of the popup
     * opened last.
     */
    private List<String> downBoxList = new ArrayList<>();// 下拉框数据集合
    /**
     * Entries are DataCategory rows: type 0 carries a ClerkInfo, while types 1 and 2 are footer
     * hint rows with null data. The adapter is given this same list, so changes here appear after
     * a notify call.
     */
    private List<DataCategory> clerkInfoList = new ArrayList<>();// 数据集合
    private UserManageDispose.ClerkListAdapter adapter;// 数据适配器对象

    /**
     * Reset to 1 by every filter change, swipe refresh or name search, advanced by the scroll
     * listener, and overwritten by the pageNum in each list reply.
     */
    private int userPageNum = 1;// 页码
    private int userPageSize = 10;// 每页数量

    /**
     * A value of -1 means no filter on that field; the three filter values and userName are sent
     * unchanged on every list request.
     */
    private int userSex = -1;// 用户性别: 1男 2女
    private int userType = -1;// 用户类型: 1管理员 2职员
    private int userStatus = -1;// 用户状态: 0使用中 1已注销
    private String userName;// 搜索内容

    /**
     * Compared with userPageNum both to decide whether scrolling to the bottom loads another page
     * and to pick the footer row type.
     */
    private int userTotalPages = 1;// 总共页数
    private int userTotal = 0;// 总共多少条

    private UserInfo userInfo;// 当前登录用户信息
    /**
     * Assigned in setListener; the three dropdown click handlers check it for null before calling
     * it.
     */
    private DownBoxListener downBoxListener;

    private UserManageViewModel viewModel;

    /**
     * Read in initIntentData and passed to readUserInfo; if the extra is absent it stays null and
     * is passed as null.
     */
    private String uid;// 当前需显示数据的用户ID

    // 处理职员数据
    Handler clerkDispose=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            return false;
        }
    });

    /**
     * initIntentData must run before setDispose, because setDispose ends with the user info
     * request that sends uid.
     */
    public <T extends AppCompatActivity> UserManageDispose(T activity) {
        super(activity, UserManageViewModel.class);
        initIntentData();
        setDispose();
    }

    /**
     * Opens the name search screen with the current name; the reply is handled in onActivityResult
     * under request code 30001.
     */
    public void searClick(View view){
        Intent intent = new Intent(getContext(), UserNameSearchActivity.class);
        intent.putExtra("userName",userName);
        getActivity().startActivityForResult(intent,30001);
    }

    /**
     * 初始化传入数据
     */
    private void initIntentData() {
        uid = getActivity().getIntent().getStringExtra("uid");
    }

    private void setDispose() {
        // The base class built the view model from UserManageViewModel.class, so this cast matches
        // it.
        viewModel = (UserManageViewModel) getViewModel();
        // 适配控件
        txtSearchContent = (TextView) getActivity().findViewById(R.id.txt_search_content);
        imgAddUser = (ImageView) getActivity().findViewById(R.id.img_add_user);
        cntUserType = (ConstraintLayout) getActivity().findViewById(R.id.cnt_user_type);
        txtSexDownBox = (TextView) getActivity().findViewById(R.id.txt_sex_down_box);
        txtUserDownBox = (TextView) getActivity().findViewById(R.id.txt_user_down_box);
        txtStateDownBox = (TextView) getActivity().findViewById(R.id.txt_state_down_box);
        srlUserManage = (SwipeRefreshLayout) getActivity().findViewById(R.id.srl_user_manage);
        recUserManage = (RecyclerView) getActivity().findViewById(R.id.rec_user_manage);

        // The adapter and listeners are set up before the user info request, since its reply
        // touches cntUserType, srlUserManage and the list.
        initAdapter();
        setListener();

        getUserInfo();
    }


    /**
     * Shows the loading dialog and sends the token header, token and uid; the reply arrives in
     * disposeResponse as request 1.
     */
    private void getUserInfo() {
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.readUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), uid);
    }

    private void initAdapter() {
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        adapter = new UserManageDispose.ClerkListAdapter(getContext(), clerkInfoList);
        recUserManage.setLayoutManager(layoutManager);
        recUserManage.setAdapter(adapter);
        recUserManage.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // Loads only while pages remain; with page 2 of 3 loaded, reaching the bottom asks
                // for page 3, and at page 3 of 3 nothing is sent.
                if (userPageNum < userTotalPages) {
                    userPageNum++;
                    readUserList();
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions come from the tags set in onBindViewHolder, which only type 0 rows
                // receive, and the instanceof check still skips any entry without a ClerkInfo.
                Object obj = clerkInfoList.get(position).getData();
                if (obj instanceof ClerkInfo) {
                    ClerkInfo clerkInfo = (ClerkInfo) obj;
                    // A disable value of 1 marks a stopped account: confirming the dialog sends
                    // the re-enable request, and any other value opens the edit screen with the
                    // ClerkInfo serialized to JSON under "clerkInfo".
                    if (clerkInfo.getDisable() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("变更提示");
                        builder.setMessage(clerkInfo.getPhone() + "用户已停用，是否启用？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                                recoverUser(position);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        Intent intent = new Intent(getContext(), EditClerkInfoActivity.class);
                        intent.putExtra("clerkInfo", new Gson().toJson(clerkInfo));
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Holds the row a re-enable request was sent for, because the request 2 branch of
     * disposeResponse reads that row back by this index to update it.
     */
    private int recoverIndex;

    /**
     * Shows the loading dialog and sends the row's uid; rows without a ClerkInfo send nothing.
     */
    private void recoverUser(int position) {
        recoverIndex = position;
        Object obj = clerkInfoList.get(position).getData();
        if (obj instanceof ClerkInfo) {
            ClerkInfo clerkInfo = (ClerkInfo) obj;
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            viewModel.recoverState(loginResult.getTokenHeader(), loginResult.getToken(), clerkInfo.getUid());
        }
    }


    @Override
    public void disposeResponse(int request, ResponseMsg responseMsg) {
        try {
            if (request == 0) {
                if (responseMsg.getCode() == 20000) {
                    String jsonBean = responseMsg.getJsonBean();
                    JSONObject object = new JSONObject(jsonBean);
                    // These values overwrite local paging state, so the server's page number is
                    // what the scroll listener and footer choice use next.
                    userPageNum = object.getInt("pageNum");// 页码
                    userPageSize = object.getInt("pageSize");// 每页数量
                    userTotalPages = object.getInt("totalPages");// 总共页数
                    userTotal = object.getInt("total");// 总共多少条
                    // resultList is nested inside the "map" object and is kept as a JSON string
                    // for ClerkDisposeThread to parse.
                    String resultListJson = object.getJSONObject("map").getString("resultList");// 结果列表
                    // Parsing and list building run here on the main thread, which alone reads and
                    // clears the adapter's list.
                    ClerkDisposeThread clerkDisposeThread=new ClerkDisposeThread(resultListJson);
                    clerkDisposeThread.run();
                    // 记录登录口令
                    try {
                        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        // In a list reply the refreshToken sits inside "map", while in a user info
                        // reply it is read from the top level.
                        String refreshToken = object.getJSONObject("map").getString("refreshToken");
                        loginResult.setToken(refreshToken);
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                srlUserManage.setRefreshing(false);

            } else if (request == 1) {
                if (responseMsg.getCode() == 20000) {
                    String jsonBean = responseMsg.getJsonBean();
                    JSONObject object = new JSONObject(jsonBean);

                    userInfo = new Gson().fromJson(object.getString("user"), UserInfo.class);
                    // A user with type 0, or type 1 with authType 1, gets the type filter row. Any
                    // other user has userType fixed to 2 and the row hidden, so that user's list
                    // requests always ask for type 2 (职员).
                    if (userInfo.getUserType() == 0 || (userInfo.getUserType() == 1 && userInfo.getAuthType() == 1)) {
                        cntUserType.setVisibility(View.VISIBLE);
                    } else {
                        userType = 2;
                        cntUserType.setVisibility(View.GONE);
                    }

                    try {
                        String user = object.getString("user");
                        if (user.equals("null")) {
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        getActivity().finish();
                    }

                    // 记录登录口令
                    try {
                        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        String refreshToken = object.getString("refreshToken");
                        loginResult.setToken(refreshToken);
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first list read is sent only after the user info reply, so userType is
                    // already fixed for users without the type filter.
                    readUserList();
                }
                srlUserManage.setRefreshing(false);

            } else if (request == 2) {
                if (responseMsg.getCode() == 20000) {
                    String jsonBean = responseMsg.getJsonBean();
                    JSONObject object = new JSONObject(jsonBean);
                    // On success the matching local row is marked enabled and redrawn, with no
                    // reload of the list.
                    Object clerkObj = clerkInfoList.get(recoverIndex).getData();
                    if (clerkObj instanceof ClerkInfo) {
                        ClerkInfo clerkInfo = (ClerkInfo) clerkObj;
                        clerkInfo.setDisable(0);
                        adapter.notifyDataSetChanged();
                    }
                }
                srlUserManage.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            srlUserManage.setRefreshing(false);
        }
    }

    /**
     * Sends the current page, page size, name and three filters; it shows no loading dialog
     * itself, so callers that want one show it first.
     */
    private void readUserList() {
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.readUserList(loginResult.getTokenHeader(), loginResult.getToken(), userPageSize, userPageNum, userName, userSex, userType, userStatus);
    }

    /**
     * 数据装载线程
     */
    class ClerkDisposeThread extends Thread {
        private String data;
        public ClerkDisposeThread(String data){
            this.data=data;
        }
        @Override
        public void run() {
            // The last entry is taken to be the previous footer; after a clear the list is empty
            // and nothing is removed.
            if (clerkInfoList.size() > 0) {
                clerkInfoList.remove(clerkInfoList.size() - 1);
            }
            List<ClerkInfo> clerkInfoLists = new Gson().fromJson(data, new TypeToken<List<ClerkInfo>>() {// 解析数据
            }.getType());
            // A resultList of "[]" adds no rows, so only the new footer is appended.
            for (ClerkInfo clerkInfo : clerkInfoLists) {
                clerkInfoList.add(new DataCategory(0, clerkInfo));
            }
            // With pageNum 3 and totalPages 3 the footer is type 2 (no more data); with pageNum 1
            // of 3 it is type 1 (loading hint).
            if (userPageNum >= userTotalPages) {
                clerkInfoList.add(new DataCategory(2, null));
            } else {
                clerkInfoList.add(new DataCategory(1, null));
            }
            // The adapter is told of the change through this handler, which runs
            // notifyDataSetChanged on the thread that created it.
            clerkDispose.sendMessage(new Message());
        }
    }
    private void setListener() {
        imgAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddUserSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        downBoxListener = new DownBoxListener() {
            @Override
            public void downBoxClick(int viewId, int position, String result) {
                // The ids 11, 12 and 13 come from the three show methods. Position 0 is the "all"
                // item and maps to -1. For sex, 男 at position 1 gives 1 and 女 gives 2; for type,
                // 管理员 gives 1 and 职员 gives 2.
                if (viewId == 11) {// 性别
                    if (position == 0) {
                        userSex = -1;
                    } else {
                        userSex = position;
                    }
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    txtSexDownBox.setText(result);
                    // The list is cleared and redrawn before the request so that rows from the old
                    // filter are not shown, and the page is reset so the new query starts at page
                    // 1.
                    clerkInfoList.clear();
                    adapter.notifyDataSetChanged();
                    userPageNum = 1;
                    readUserList();
                } else if (viewId == 12) {// 用户类型
                    if (position == 0) {
                        userType = -1;
                    } else {
                        userType = position;
                    }
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    txtUserDownBox.setText(result);
                    clerkInfoList.clear();
                    adapter.notifyDataSetChanged();
                    userPageNum = 1;
                    readUserList();
                } else if (viewId == 13) {// 状态
                    if (position == 0) {
                        userStatus = -1;
                    } else {
                        // Status positions are shifted by one: 使用中 at position 1 gives 0 and 已注销
                        // at position 2 gives 1, matching the field's codes.
                        userStatus = position - 1;
                    }
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    txtStateDownBox.setText(result);
                    clerkInfoList.clear();
                    adapter.notifyDataSetChanged();
                    userPageNum = 1;
                    readUserList();
                }
            }
        };

        // No loading dialog is shown here; the swipe spinner is stopped when the reply reaches
        // disposeResponse.
        srlUserManage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clerkInfoList.clear();
                adapter.notifyDataSetChanged();
                userPageNum = 1;
                readUserList();
            }
        });
    }

    /**
     * 点击按钮，显示用户管理->性别下拉框
     */
    public void showUserManagerSex(View view) {
        // The item order must match the mapping in downBoxListener, where position 1 is 男 and
        // position 2 is 女.
        downBoxList.clear();
        downBoxList.add("性别");
        downBoxList.add("男");
        downBoxList.add("女");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_down_box, null);
        ListView listDownBox = (ListView) inflate.findViewById(R.id.list_down_box);
        listDownBox.setAdapter(new DownBoxAdapter());
        PopupManager popupManager = new PopupManager();
        // The popup is placed against the view that was clicked.
        popupManager.popupDownBox(getContext(), inflate, view);
        listDownBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (downBoxListener != null) {
                    downBoxListener.downBoxClick(11, i, downBoxList.get(i));
                }
                // The popup closes after every pick, including the "all" item.
                popupManager.closeDownBox();
            }
        });
    }

    /**
     * 点击按钮，显示用户管理->用户类型下拉框
     */
    public void showUserManagerType(View view) {
        // Position 1 and 2 become userType 1 and 2 in downBoxListener, so this order fixes those
        // codes.
        downBoxList.clear();
        downBoxList.add("所有用户");
        downBoxList.add("管理员");
        downBoxList.add("职员");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_down_box, null);
        ListView listDownBox = (ListView) inflate.findViewById(R.id.list_down_box);
        listDownBox.setAdapter(new DownBoxAdapter());
        PopupManager popupManager = new PopupManager();
        popupManager.popupDownBox(getContext(), inflate, view);
        listDownBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (downBoxListener != null) {
                    downBoxListener.downBoxClick(12, i, downBoxList.get(i));
                }
                popupManager.closeDownBox();
            }
        });
    }

    /**
     * 点击按钮，显示状态下拉框
     */
    public void showUserManagerState(View view) {
        // Position 1 and 2 become userStatus 0 and 1 in downBoxListener, so this order fixes those
        // codes.
        downBoxList.clear();
        downBoxList.add("所有状态");
        downBoxList.add("使用中");
        downBoxList.add("已注销");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_down_box, null);
        ListView listDownBox = (ListView) inflate.findViewById(R.id.list_down_box);
        listDownBox.setAdapter(new DownBoxAdapter());
        PopupManager popupManager = new PopupManager();
        popupManager.popupDownBox(getContext(), inflate, view);
        listDownBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (downBoxListener != null) {
                    downBoxListener.downBoxClick(13, i, downBoxList.get(i));
                }
                popupManager.closeDownBox();
            }
        });
    }


    /**
     * 下拉框适配器
     */
    class DownBoxAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downBoxList.size();
        }

        @Override
        public Object getItem(int i) {
            return downBoxList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A recycled row view brings its ViewHolder in the tag, so the inflate and lookup happen
         * only for new views.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DownBoxAdapter.ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new DownBoxAdapter.ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_down_box, viewGroup, false);
                viewHolder.txtDownBox = (TextView) view.findViewById(R.id.txt_down_box);
                view.setTag(viewHolder);
            } else {
                viewHolder = (DownBoxAdapter.ViewHolder) view.getTag();
            }
            viewHolder.txtDownBox.setText(downBoxList.get(i));

            return view;
        }

        class ViewHolder {
            TextView txtDownBox;
        }
    }

    /**
     * 职员数据加载适配器
     */
    class ClerkListAdapter extends RecyclerView.Adapter<ClerkListAdapter.ClerkViewHolder> implements View.OnClickListener {

        private Context context;
        private List<DataCategory> data;
        private LayoutInflater inflater;

        private OnItemClickListener onItemClickListener;


        public ClerkListAdapter(Context context, List<DataCategory> data) {
            this.context = context;
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        /**
         * The view type is the DataCategory type itself: 0 clerk, 1 loading hint, 2 no more data.
         */
        @Override
        public int getItemViewType(int position) {
            return data.get(position).getType();
        }

        @Override
        public ClerkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ClerkViewHolder clerkViewHolder;
            if (viewType == 1) {// 加载中提示
                View inflate = inflater.inflate(R.layout.adp_load_data_hint, parent, false);
                clerkViewHolder = new ClerkViewHolder(inflate);
            } else if (viewType == 2) {// 无更多数据提示
                View inflate = inflater.inflate(R.layout.adp_not_data_hint, parent, false);
                clerkViewHolder = new ClerkViewHolder(inflate);
            } else {
                View inflate = inflater.inflate(R.layout.adp_clerk_list, parent, false);
                clerkViewHolder = new ClerkViewHolder(inflate);
            }
            return clerkViewHolder;
        }

        @Override
        public void onBindViewHolder(ClerkViewHolder holder, int position) {
            // Footer rows keep their static layout, so only type 0 rows are bound.
            if (data.get(position).getType() == 0) {
                ClerkInfo clerkInfo = (ClerkInfo) data.get(position).getData();

                // A null or blank username shows the 用户未命名 placeholder.
                holder.txt_user_name.setText(clerkInfo.getUsername() == null || clerkInfo.getUsername().trim().equals("") ? "用户未命名" : clerkInfo.getUsername());// 用户名

                int userType = clerkInfo.getUserType(); // 用户类型：1管理员
                // Only type 1 reads 管理员; every other value shows 业务员.
                holder.txt_user_type.setText(userType == 1 ? "管理员" : "业务员");

                holder.txt_user_disable.setVisibility(clerkInfo.getDisable() == 1 ? View.VISIBLE : View.GONE);

                holder.txt_user_mobile.setText(clerkInfo.getPhone());// 联系电话

                int gender = clerkInfo.getGender();// 性别：1男
                // Gender 1 loads the male icon, and any other value loads the female icon.
                Glide.with(context).load(gender == 1 ? R.drawable.ic_user_nan : R.drawable.ic_user_nv).into(holder.img_user_sex);

                // The position is stored at bind time and read back in onClick; a redraw after
                // notifyDataSetChanged rebinds rows and updates it.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set, which initAdapter does right after
            // creating the adapter.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((Integer) view.getTag());
            }
        }

        class ClerkViewHolder extends RecyclerView.ViewHolder {

            private TextView txt_user_name;// 用户名
            private ImageView img_user_sex;// 性别
            private TextView txt_user_type;// 用户类型
            private TextView txt_user_disable;// 用户禁用状态

            private TextView txt_user_mobile;// 联系电话

            /**
             * Footer layouts also use this holder, and for them the lookups are never read,
             * because binding skips non-clerk rows.
             */
            public ClerkViewHolder(View itemView) {
                super(itemView);
                txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
                img_user_sex = (ImageView) itemView.findViewById(R.id.img_user_sex);
                txt_user_type = (TextView) itemView.findViewById(R.id.txt_user_type);
                txt_user_disable = (TextView) itemView.findViewById(R.id.txt_user_disable);
                txt_user_mobile = (TextView) itemView.findViewById(R.id.txt_user_mobile);
            }
        }

        /**
         * 数据加载中
         */
        class Hint01ViewHolder extends RecyclerView.ViewHolder {

            public Hint01ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * 已加载全部
         */
        class Hint02ViewHolder extends RecyclerView.ViewHolder {

            public Hint02ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Reacts only to request 30001 with result 30002. userName keeps its old value when no data
     * comes back, and the request uses the same arguments as readUserList. The search label shows
     * its prompt text when the name is null or blank.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30001 && resultCode == 30002) {

            clerkInfoList.clear();
            adapter.notifyDataSetChanged();
            userPageNum = 1;
            if (data != null) {
                userName = data.getStringExtra("userName");
            }
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            viewModel.readUserList(loginResult.getTokenHeader(), loginResult.getToken(), userPageSize, userPageNum, userName, userSex, userType, userStatus);
            txtSearchContent.setText(userName == null || userName.trim().equals("") ? "输入用户名搜索" : userName);
        }
    }
}
