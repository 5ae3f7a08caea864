/*
 * Personal-centre menu. A ListView shows a fixed list of entries, each with a title and an icon
 * loaded from a URL, and tapping an entry opens a screen chosen by the entry's numeric id.
 * initView fills infoList and attaches the inner CentreTableAdapter, which holds that same list
 * object rather than a copy. Whatever infoList holds is therefore what the rows show. setListener
 * dispatches clicks by comparing the tapped entry's id with fixed values.
 */
package com.calsaza.module_shop.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.model.CentreListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
@Route(path = "/shop/personal/centre/activity")
public class PersonalCentreActivity extends AppCompatActivity {
    private ListView listCentreTable;
    private CentreTableAdapter adapter;
    /**
     * Shared with the adapter by reference. Entries are added after the adapter is constructed but
     * before setAdapter, so the first layout already sees all three.
     */
    List<CentreListInfo> infoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_centre);
        initTitle();
        initView();
    }

    private void initView() {
        listCentreTable = findViewById(R.id.list_centre_table);
        adapter = new CentreTableAdapter(this,infoList);
        // These ids are what setListener matches and what getItemId returns: 7701 opens
        // GoodsOrderActivity, 7708 opens ShoppingCartActivity and 7702 opens
        // ShippingAddressActivity.
        infoList.add(new CentreListInfo(7701,"我的订单","https://assets.shop.example/icon/icon_order_item01.png"));
        infoList.add(new CentreListInfo(7708,"我的购物车","https://assets.shop.example/icon/icon_order_item08.png"));
        infoList.add(new CentreListInfo(7702,"地址管理","https://assets.shop.example/icon/icon_order_item02.png"));
        listCentreTable.setAdapter(adapter);

        // Called after setAdapter, so positions passed to the click listener refer to the rows
        // just built from infoList.
        setListener();
    }

    private void setListener() {
        listCentreTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is looked up by position in infoList, which is the adapter's own list,
                // so rows and entries line up. For example, position 1 holds id 7708, so
                // ShoppingCartActivity starts.
                if (infoList.get(position).getCentreId() == 7701){
                    Intent intent = new Intent(PersonalCentreActivity.this, GoodsOrderActivity.class);
                    startActivity(intent);
                }else if(infoList.get(position).getCentreId() == 7708){
                    Intent intent = new Intent(PersonalCentreActivity.this, ShoppingCartActivity.class);
                    startActivity(intent);
                }else if(infoList.get(position).getCentreId() == 7702){
                    Intent intent = new Intent(PersonalCentreActivity.this, ShippingAddressActivity.class);
                    startActivity(intent);
                }else if(infoList.get(position).getCentreId() == 7704){
                }else if(infoList.get(position).getCentreId() == 7705){

                }
            }
        });
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_return.setOnClickListener(view-> finish());
    }

    /**
     * Adapts a List<CentreListInfo> to list rows. getItemId returns each entry's centre id rather
     * than its position, so the id handed to item-click listeners is 7701, 7708 or 7702 for the
     * entries added here.
     */
    class CentreTableAdapter extends BaseAdapter{
        private Context context;
        private List<CentreListInfo> data;
        private LayoutInflater inflater;

        public CentreTableAdapter(Context context, List<CentreListInfo> data) {
            this.context = context;
            this.data = data;
            this.inflater = LayoutInflater.from(context);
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
            return data.get(position).getCentreId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PersonalCentreHolder holder = null;
            if (convertView == null){
                holder = new PersonalCentreHolder();
                convertView = inflater.inflate(R.layout.adapter_personal_centre_list,parent,false);
                holder.imgIcon = convertView.findViewById(R.id.img_table_icon);
                holder.txtTitle = convertView.findViewById(R.id.txt_table_name);
                convertView.setTag(holder);
            }else {
                holder = (PersonalCentreHolder) convertView.getTag();
            }
            // The icon is loaded on every bind, recycled row or not, so a reused row's image is
            // replaced by the current entry's icon with a cross-fade.
            Glide.with(context).load(data.get(position).getIconUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imgIcon);
            holder.txtTitle.setText(data.get(position).getListName());
            return convertView;
        }

        /**
         * Caches a row's icon and title views, so binding a recycled row needs no findViewById
         * calls.
         */
        class PersonalCentreHolder{
            ImageView imgIcon;
            TextView txtTitle;
        }
    }
}
