/*
 * Shows the shipment-tracking page for one order. The carrier and tracking number come from the
 * launching Intent, and the view model is asked for tracking data using the saved login token. The
 * reply arrives in disposeResponse, which parses the JSON and refills the list that
 * LogisticsAdapter shares by reference. It also fills the carrier name, take time and logo, then
 * writes the returned refreshToken back into the saved login. The constructor runs initIntentData
 * before getDispose, because getDispose both shows deliverySn and sends it in the request.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.viewModel.OrderLogisticsViewModel;
import com.calsaza.module_shop.widget.bean.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisposeOrderLogistics extends ViewDisposeBean{
    private OrderLogisticsViewModel viewModel;
    private ListView listLogistics;
    private LogisticsAdapter adapter;
    /**
     * The same list object is handed to LogisticsAdapter, so disposeResponse must change it in
     * place (clear and add) and then call notifyDataSetChanged. Assigning a new list here would
     * leave the adapter drawing the old one.
     */
    private List<LogisticsInfo> data = new ArrayList<>();
    private String deliveryCompany,deliverySn;
    private long deliveryTime;
    private ImageView imgGoodsPic;
    private TextView txtLogisticsNumber,txtLogisticsName,txtLogisticsPhone;

    public <T extends AppCompatActivity> DisposeOrderLogistics(T activity) {
        super(activity, OrderLogisticsViewModel.class);
        initIntentData();
        getDispose();
    }

    //获取跳转过来携带的数据
    private void initIntentData() {
        deliveryCompany = getActivity().getIntent().getStringExtra("deliveryCompany");
        deliverySn = getActivity().getIntent().getStringExtra("deliverySn");
        deliveryTime = getActivity().getIntent().getLongExtra("deliveryTime",-1);
    }

    private void getDispose() {
        viewModel = (OrderLogisticsViewModel) getViewModel();
        listLogistics = (ListView)getActivity().findViewById(R.id.list_logistics);
        imgGoodsPic = (ImageView)getActivity().findViewById(R.id.img_goods_pic);
        txtLogisticsNumber = (TextView) getActivity().findViewById(R.id.txt_logistics_number);
        txtLogisticsName = (TextView)getActivity().findViewById(R.id.txt_logistics_name);
        txtLogisticsPhone = (TextView)getActivity().findViewById(R.id.txt_logistics_phone);
        txtLogisticsNumber.setText(deliverySn);
        setAdapter();
        getLogistics();
    }

    private void setAdapter() {
        adapter = new LogisticsAdapter(getContext(),data);
        listLogistics.setAdapter(adapter);
    }

    /*
        读取物流信息Api
     */
    private void getLogistics() {
        // The login is stored as JSON under the key "loginToken" and parsed by Gson into
        // LoginResult. Its header name and token go to the view model together with deliverySn.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.getLogistics(loginResult.getTokenHeader(),loginResult.getToken(),deliverySn);
    }

    @Override
    public void disposeResponse(int type, ResponseMsg response) {
        // Any JSONException from a missing key or a wrong type lands in the catch below. The rows
        // and header views then keep whatever they held before the failing step.
        try {
            // Only type 0 replies are handled, and only when their code is 20000; every other
            // reply is ignored.
            if (type == 0){
                if (response.getCode() == 20000){
                    JSONObject object = new JSONObject(response.getJsonBean());
                    // If resultCode is not 200, the list and header are left as they are, but
                    // refreshToken still runs because it sits outside this branch.
                    if (object.getInt("resultCode") == 200){
                        JSONObject jsonObjectResultBody = object.getJSONObject("resultBody");
                        JSONObject jsonObjectRequest = jsonObjectResultBody.getJSONObject("result");
                        JSONArray jsonArray = jsonObjectRequest.getJSONArray("list");
                        // The list is cleared before refilling, so a repeated reply replaces the
                        // rows instead of appending to them.
                        data.clear();
                        // Each entry must hold "time" and "status" strings. If entry i lacks one,
                        // the loop stops: rows 0..i-1 stay in data, but notifyDataSetChanged below
                        // is not reached.
                        for (int i = 0;i < jsonArray.length();i++){
                            String time = jsonArray.getJSONObject(i).getString("time");
                            String status = jsonArray.getJSONObject(i).getString("status");
                            data.add(new LogisticsInfo(time,status));
                        }
                        adapter.notifyDataSetChanged();
                        // These four values are read from the same "result" object that already
                        // holds jsonObjectRequest.
                        String expName = object.getJSONObject("resultBody").getJSONObject("result").getString("expName");
                        String number = object.getJSONObject("resultBody").getJSONObject("result").getString("number");
                        String takeTime = object.getJSONObject("resultBody").getJSONObject("result").getString("takeTime");
                        String logo = object.getJSONObject("resultBody").getJSONObject("result").getString("logo");
                        txtLogisticsName.setText(expName);
                        txtLogisticsPhone.setText(takeTime);
                        // Glide fetches the logo URL and cross-fades it into imgGoodsPic.
                        Glide.with(getContext()).load(logo).transition(DrawableTransitionOptions.withCrossFade()).into(imgGoodsPic);
                    }
                    // Runs for every code-20000 reply whose JSON parsed, whatever its resultCode.
                    // A missing "refreshToken" key throws and is caught above.
                    refreshToken(object);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    刷新存进本地的token,
     */
    private void refreshToken(JSONObject object) throws JSONException {
        // Only the token field of the saved login is replaced. The header and the other fields are
        // re-serialised unchanged, so the next request sends the new token.
        String newToken = object.getString("refreshToken");
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        loginResult.setToken(newToken);
        String newLoginJson = new Gson().toJson(loginResult);
        Tools.setSPValue(getContext(),"loginToken", newLoginJson);
    }

    class LogisticsAdapter extends BaseAdapter{
        private Context context;
        private List<LogisticsInfo> data;
        private LayoutInflater inflater;
        public LogisticsAdapter(Context context,List<LogisticsInfo> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a freshly inflated row has its child views looked up once and cached
            // in its tag, and a recycled row reads them back from that tag.
            ViewHolder vh = null;
            if (convertView == null){
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.adp_logistics_list,parent,false);
                vh.txtLogisticsPosition = (TextView)convertView.findViewById(R.id.txt_logistics_position);
                vh.lineLogisticsDiv01 = (LinearLayout)convertView.findViewById(R.id.line_logistics_div01);
                vh.lineLogisticsDiv02 = (LinearLayout)convertView.findViewById(R.id.line_logistics_div02);
                vh.txtTime = (TextView)convertView.findViewById(R.id.txt_logistics_time);
                vh.txtStatus = (TextView)convertView.findViewById(R.id.txt_logistics_status);
                convertView.setTag(vh);
            }else {vh = (ViewHolder) convertView.getTag();}
            // Every branch sets all three properties, because a recycled row still carries the
            // styling of its previous position. With three rows: row 0 hides lineLogisticsDiv01,
            // row 1 shows both, and row 2 hides lineLogisticsDiv02. A single row takes the
            // position-0 branch, so its lineLogisticsDiv02 stays visible.
            if (position == 0){
                vh.txtLogisticsPosition.setBackgroundColor(Color.parseColor("#FF6500"));
                vh.lineLogisticsDiv01.setVisibility(View.GONE);
                vh.lineLogisticsDiv02.setVisibility(View.VISIBLE);
            }else if (position == data.size() - 1){
                vh.txtLogisticsPosition.setBackgroundColor(Color.parseColor("#CACACA"));
                vh.lineLogisticsDiv01.setVisibility(View.VISIBLE);
                vh.lineLogisticsDiv02.setVisibility(View.GONE);
            }else {
                vh.txtLogisticsPosition.setBackgroundColor(Color.parseColor("#CACACA"));
                vh.lineLogisticsDiv01.setVisibility(View.VISIBLE);
                vh.lineLogisticsDiv02.setVisibility(View.VISIBLE);
            }

            // The first row's status text gets the same colour as its position marker; all other
            // rows get the grey colour.
            if (position == 0){
                vh.txtStatus.setTextColor(Color.parseColor("#FF6500"));
            }else {
                vh.txtStatus.setTextColor(Color.parseColor("#666666"));
            }
            vh.txtStatus.setText(data.get(position).getStatus());
            vh.txtTime.setText(data.get(position).getTime());
            return convertView;
        }

    }

    class ViewHolder{
        TextView txtLogisticsPosition,txtTime,txtStatus;
        LinearLayout lineLogisticsDiv01,lineLogisticsDiv02;
    }
}
