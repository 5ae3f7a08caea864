/*
 * Manages the shipping address list screen: it binds a ListView to ShoppingAddressAdapter over
 * addressList and opens EditTakeAddressActivity, either for a tapped address with its takeId or
 * for a new one. The host must call onResume, which shows the loading dialog and asks
 * ShippingAddressViewModel for the addresses with the saved login token. disposeResponse handles
 * the reply: it saves the returned refresh token into the stored login data and replaces the list
 * contents.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.EditTakeAddressActivity;
import com.calsaza.module_shop.viewModel.ShippingAddressViewModel;
import com.calsaza.module_shop.widget.adapter.ShoppingAddressAdapter;
import com.calsaza.module_shop.widget.bean.ResultAddressList;
import com.calsaza.module_shop.widget.bean.TakeAddress;

import java.util.ArrayList;
import java.util.List;

public class DisposeShippingAddress extends ViewDisposeBean implements View.OnClickListener {

    private ListView listAddress;
    private TextView txtAddAddress;

    /**
     * 列表适配器
     */
    private List<TakeAddress> addressList = new ArrayList<>();
    private ShoppingAddressAdapter adapter;

    /**
     * MVVM的附带参数
     */
    private ShippingAddressViewModel viewModel;

    public <T extends AppCompatActivity> DisposeShippingAddress(T t) {
        super(t, ShippingAddressViewModel.class);
        getDispose();
    }


    private void getDispose() {
        viewModel = (ShippingAddressViewModel) getViewModel();

        listAddress = (ListView) getActivity().findViewById(R.id.list_address);
        txtAddAddress = (TextView) getActivity().findViewById(R.id.txt_add_address);
        // The add button is handled by this object's onClick.
        txtAddAddress.setOnClickListener(this);

        setListAdapter();
    }

    private void setListAdapter() {
        adapter = new ShoppingAddressAdapter(getContext(), addressList);
        listAddress.setAdapter(adapter);
        adapter.setEditListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes addressList, the same list the adapter displays.
                TakeAddress data = addressList.get(position);
                Intent intent = new Intent(getContext(), EditTakeAddressActivity.class);
                intent.putExtra("takeId", data.getId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg msg) {

        // Only requestType 0 is handled and the response code is not checked, so any reply whose
        // JSON parses is applied; failures are printed and leave the list unchanged.
        if (requestType == 0) {
            try {
                String jsonBean = msg.getJsonBean();
                // This local variable shadows the addressList field, which is therefore reached
                // through this.addressList below.
                ResultAddressList addressList = new Gson().fromJson(jsonBean, ResultAddressList.class);
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                // The refresh token from the reply replaces the saved token and the LoginResult is
                // written back as JSON, so the next request sends the new token.
                loginResult.setToken(addressList.getRefreshToken());
                Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));

                // Cleared and refilled in place rather than reassigned, because the adapter holds
                // this same list instance.
                this.addressList.clear();
                this.addressList.addAll(addressList.getAddressList());
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_add_address) {
            // Starts the editor without a takeId extra, unlike the edit listener.
            Intent intent = new Intent(getContext(), EditTakeAddressActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void getAddressList() {
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.readTakeAddress(loginResult.getTokenHeader(), loginResult.getToken());
    }

    /**
     * Refetches the list every time it is called, so returning from the editor reloads the
     * addresses.
     */
    public void onResume() {
        getAddressList();
    }
}
