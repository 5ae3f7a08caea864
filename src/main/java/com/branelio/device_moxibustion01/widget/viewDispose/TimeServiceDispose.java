/*
 * Lists service time options in a three-column grid and lets the user pick one. On start it
 * requests the option list with the stored login token. Tapping a cell sends selectTime with that
 * option's id. A typeKey 0 reply replaces the list contents and shows the selected option's time.
 * A successful typeKey 2 reply, the answer to a selection, requests the list again so the
 * highlight follows the new choice. Both replies save the response's refreshToken as the stored
 * token. timeList is the same list object the adapter reads, so changing it in place and notifying
 * the adapter redraws the grid.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.viewModel.TimeServiceViewModel;
import com.branelio.device_moxibustion01.widget.bean.ServiceTime;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TimeServiceDispose extends ViewDisposeBean {
    private TimeServiceViewModel viewModel;
    private TextView txtSelectedDate;
    private RecyclerView recAuthTime;
    private AuthTimeAdapter adapter;

    /**
     * Handed to the adapter by reference. It must be changed in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<ServiceTime> timeList = new ArrayList<>();

    public <T extends AppCompatActivity> TimeServiceDispose(T activity) {
        super(activity, TimeServiceViewModel.class);
        getDispose();
    }

    private void getDispose() {
        viewModel = (TimeServiceViewModel) getViewModel();
        txtSelectedDate = getActivity().findViewById(R.id.txt_selected_date);
        recAuthTime = getActivity().findViewById(R.id.rec_auth_time);
        // The adapter is attached before the request goes out, so the list reply always finds it
        // ready to be notified.
        initAdapter();
        initData();
    }

    private void initData() {
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.readTimeList(result.getTokenHeader(), result.getToken());
    }

    private void initAdapter() {
        // Three cells per row; for example, seven options lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        adapter = new AuthTimeAdapter(getContext(), timeList);
        recAuthTime.setLayoutManager(layoutManager);
        recAuthTime.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                // position indexes timeList, the list the adapter draws from, so the id belongs to
                // the tapped cell. The reply arrives as typeKey 2.
                viewModel.selectTime(result.getTokenHeader(), result.getToken(),timeList.get(position).getId());
            }
        });
    }

    @Override
    public void disposeResponse(int typeKey, ResponseMsg msg) {
        try {
            switch (typeKey) {
                //选项列表
                case 0:
                    if (msg.getCode() == 20000) {
                        String jsonBean = msg.getJsonBean();
                        JSONObject object = new JSONObject(jsonBean);
                        String list = object.getString("list");
                        List<ServiceTime> listData = new Gson().fromJson(list, new TypeToken<List<ServiceTime>>() {
                        }.getType());
                        // The list is cleared and refilled in place so the adapter's reference
                        // sees the new entries; notifyDataSetChanged then rebinds every cell.
                        timeList.clear();
                        timeList.addAll(listData);
                        adapter.notifyDataSetChanged();
                        // Only entries with status 1 change the label. If none has it, the label
                        // keeps its earlier text; if several do, the last one wins.
                        for (ServiceTime datum : listData) {
                            if (datum.getSelectedStatus() == 1) {
                                txtSelectedDate.setText("当前选中时间：" + datum.getTime() + "小时");
                            }
                        }
                        // A failure in saving the token only prints a stack trace; the list
                        // already shown stays.
                        try {
                            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                            loginResult.setToken(object.getString("refreshToken"));
                            Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A successful selection triggers a fresh list read, so the cell colours and the
                // label follow the selection the server now holds.
                case 2:
                    if (msg.getCode() == 20000) {
                        LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        viewModel.readTimeList(result.getTokenHeader(), result.getToken());
                        try {
                            String jsonBean = msg.getJsonBean();
                            JSONObject object = new JSONObject(jsonBean);
                            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                            loginResult.setToken(object.getString("refreshToken"));
                            Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each ServiceTime as one text cell. The adapter itself is the click listener for every
     * cell and finds the tapped row from the position stored in the view's tag.
     */
    class AuthTimeAdapter extends RecyclerView.Adapter<AuthTimeAdapter.AuthTimeViewHolder> implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;
        private List<ServiceTime> data;
        private OnItemClickListener onItemClickListener;

        public AuthTimeAdapter(Context context, List<ServiceTime> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public AuthTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.adp_auth_time, parent, false);
            return new AuthTimeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AuthTimeViewHolder holder, int position) {
            // Both branches set both colours because recycled cells would otherwise keep the
            // colours of the row they showed before.
            if (data.get(position).getSelectedStatus() == 1) {
                holder.txtAuthTime.setBackgroundColor(Color.parseColor("#0050FF"));
                holder.txtAuthTime.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.txtAuthTime.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.txtAuthTime.setTextColor(Color.parseColor("#333333"));
            }
            holder.txtAuthTime.setText(data.get(position).getTime() + "小时");
            // The tag is reset on every bind, so after recycling, onClick reads the cell's current
            // position.
            holder.txtAuthTime.setTag(position);
            holder.txtAuthTime.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(((Integer) v.getTag()).intValue());
            }

        }

        /**
         * Holds the text view lookup once per cell so that binding does not search the layout
         * again.
         */
        class AuthTimeViewHolder extends RecyclerView.ViewHolder {
            TextView txtAuthTime;

            public AuthTimeViewHolder(@NonNull View itemView) {
                super(itemView);
                txtAuthTime = itemView.findViewById(R.id.txt_auth_time);
            }
        }
    }
}
