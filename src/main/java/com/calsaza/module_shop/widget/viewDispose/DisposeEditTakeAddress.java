/*
 * Drives the add-or-edit address screen. The constructor reads the address id from the intent and
 * binds the views; when editing, it also asks the view model to read the address, and the results
 * come back through disposeResponse keyed by a mark. The region is built in three fields
 * (province, city and region), filled as the user descends levels in a dialog whose list, progress
 * bar and adapter are kept in fields so that later responses can refill them. Each server call
 * passes the token parsed afresh from shared preferences, and the save and delete responses finish
 * the activity.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.viewModel.EditTakeAddressViewModel;
import com.calsaza.module_shop.widget.adapter.DialogAddressAdapter;
import com.calsaza.module_shop.widget.bean.RegionInfo;
import com.calsaza.module_shop.widget.bean.ResultAddress;
import com.calsaza.module_shop.widget.bean.TakeAddress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds an address, or edits the one the intent names ("takeId"): receiver, phone, region picked
 * level by level in the region dialog, detail and whether it is the default; an edited one can be
 * deleted.
 */
public class DisposeEditTakeAddress extends ViewDisposeBean implements View.OnClickListener {
    /**
     * Null when adding. It decides whether the delete button shows, whether the address is read at
     * start, whether toggling the default is sent at once, and which save call is made.
     */
    private String takeId;
    private EditText editConsignee, editPhone, editDetailAddress;
    private TextView txtRegion, txtSaveAddress, txtDeleteAddress;
    private ImageView imgDefaultAddress;
    /**
     * Set one level at a time from the region dialog, or all at once from a read address; choosing
     * a higher level clears the lower ones.
     */
    private String province, city, region;
    /**
     * 1 marks the default address and 0 not; it starts at 0, so a new address begins unselected.
     */
    private int receiveStatus;
    /**
     * Reused for every opening of the region picker; its build() result is dismissed once a picked
     * level has no children.
     */
    private ShowDialog regionDialog = new ShowDialog();
    private ListView regionListView;
    private ProgressBar regionProgress;
    private DialogAddressAdapter regionAdapter;
    /**
     * The list the dialog handed over; responses replace its contents in place rather than
     * swapping the reference, then notify the adapter.
     */
    private List<RegionInfo> regionList;
    private EditTakeAddressViewModel viewModel;

    public <T extends AppCompatActivity> DisposeEditTakeAddress(T activity) {
        super(activity, EditTakeAddressViewModel.class);
        // Read before getDispose, which needs it for the delete button and the initial read.
        takeId = getActivity().getIntent().getStringExtra("takeId");
        getDispose();
    }

    private void getDispose() {
        viewModel = (EditTakeAddressViewModel) getViewModel();
        editConsignee = getActivity().findViewById(R.id.edit_consignee);
        editPhone = getActivity().findViewById(R.id.edit_phone);
        editDetailAddress = getActivity().findViewById(R.id.edit_detail_address);
        txtRegion = getActivity().findViewById(R.id.txt_region);
        imgDefaultAddress = getActivity().findViewById(R.id.img_default_address);
        txtSaveAddress = getActivity().findViewById(R.id.txt_save_address);
        txtDeleteAddress = getActivity().findViewById(R.id.txt_delete_address);
        txtRegion.setOnClickListener(this);
        imgDefaultAddress.setOnClickListener(this);
        txtSaveAddress.setOnClickListener(this);
        txtDeleteAddress.setOnClickListener(this);
        // Only an existing address can be deleted, so the delete flow always has a takeId.
        txtDeleteAddress.setVisibility(takeId == null ? View.GONE : View.VISIBLE);
        showDefault();
        // The response to this read, parsed under mark 3, fills the form fields, the region text
        // and the default icon.
        if (takeId != null) {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            LoginResult loginResult = loginResult();
            viewModel.readAddress(loginResult.getTokenHeader(), loginResult.getToken(), takeId);
        }
    }

    /**
     * Parses the stored login JSON on each call, so each request uses whatever token is stored at
     * that moment.
     */
    private LoginResult loginResult() {
        return new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
    }

    private void showDefault() {
        imgDefaultAddress.setImageResource(receiveStatus == 1 ? R.drawable.ic_vector_selected : R.drawable.ic_vector_unselected);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_region) {
            com.calsaza.module_shop.widget.tools.DialogTools.showAddressDialog(getActivity(), regionDialog,
                    (listView, progressBar, adapter, data) -> {
                        regionListView = listView;
                        regionProgress = progressBar;
                        regionAdapter = adapter;
                        regionList = data;
                        // The first level is fetched with no parent; its answer arrives as a
                        // region-list response.
                        viewModel.levelQueryRegion(null, 1);
                    },
                    position -> {
                        // Example: picking province P (level 1) clears city and region, then city
                        // C (level 2) clears region, then district D (level 3) sets region. Each
                        // pick also fetches that entry's children.
                        RegionInfo info = regionList.get(position);
                        if (info.getLevel() == 1) {
                            province = info.getAreaName();
                            city = null;
                            region = null;
                        } else if (info.getLevel() == 2) {
                            city = info.getAreaName();
                            region = null;
                        } else if (info.getLevel() == 3) {
                            region = info.getAreaName();
                        }
                        // Stays visible until the children response hides it.
                        regionProgress.setVisibility(View.VISIBLE);
                        viewModel.parentQueryRegion(info.getId());
                    });
        } else if (v.getId() == R.id.img_default_address) {
            // Flips 0 to 1 or 1 to 0 and redraws the icon.
            receiveStatus = receiveStatus == 1 ? 0 : 1;
            showDefault();
            // An existing address changes its default on the server right away; a new one only
            // carries receiveStatus in the save parameters.
            if (takeId != null) {
                LoginResult loginResult = loginResult();
                viewModel.selectedDefaultAddress(loginResult.getTokenHeader(), loginResult.getToken(), takeId, receiveStatus);
            }
        } else if (v.getId() == R.id.txt_save_address) {
            // City is not checked here; region is only set by a level-3 pick or by a read address.
            if (province == null || region == null) {
                Tools.showToast(getContext(), "请选择所在地区");
                return;
            }
            // The text fields are trimmed, and city goes in as it stands, null if it was never
            // set.
            Map<String, Object> params = new HashMap<>();
            params.put("name", editConsignee.getText().toString().trim());
            params.put("phone", editPhone.getText().toString().trim());
            params.put("province", province);
            params.put("city", city);
            params.put("region", region);
            params.put("detailAddress", editDetailAddress.getText().toString().trim());
            params.put("receiveStatus", receiveStatus);
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            LoginResult loginResult = loginResult();
            if (takeId == null) {
                viewModel.addConsignee(loginResult.getTokenHeader(), loginResult.getToken(), params);
            } else {
                viewModel.saveAddressInfo(loginResult.getTokenHeader(), loginResult.getToken(), takeId, params);
            }
        } else if (v.getId() == R.id.txt_delete_address) {
            // The confirm dialog is dismissed whatever the answer; only result 1 goes on to
            // delete.
            com.calsaza.module_shop.widget.tools.DialogTools.showDeleteAddress("确认删除此地址吗？", getActivity(), getShowDialog(), result -> {
                DialogTools.dismissDialog(getShowDialog());
                if (result == 1) {
                    LoginResult loginResult = loginResult();
                    viewModel.deleteAddress(loginResult.getTokenHeader(), loginResult.getToken(), takeId);
                }
            });
        }
    }

    @Override
    public void disposeResponse(int mark, ResponseMsg msg) {
        // Any code other than 20000 leaves the screen as it is.
        if (msg.getCode() != 20000) {
            return;
        }
        // Marks 0 and 1 both carry a region list, whether for the first level or for a parent's
        // children.
        if (mark == 0 || mark == 1) {
            List<RegionInfo> regions = new Gson().fromJson(msg.getJsonBean(), new TypeToken<List<RegionInfo>>() {
            }.getType());
            regionProgress.setVisibility(View.GONE);
            // An empty child list means the last pick had nothing below it: the chosen names,
            // joined by spaces, go into the region text and the dialog closes, e.g. "P C D".
            if (regions.isEmpty()) {
                txtRegion.setText(province + " " + city + " " + region);
                regionDialog.build().dismiss();
                return;
            }
            regionList.clear();
            regionList.addAll(regions);
            regionAdapter.notifyDataSetChanged();
            // Scrolls back to the top so the new level starts at its first entry.
            regionListView.setSelection(0);
        } else if (mark == 3) {
            // The address sits inside a ResultAddress wrapper, under getOmAddress.
            TakeAddress address = new Gson().fromJson(msg.getJsonBean(), ResultAddress.class).getOmAddress();
            editConsignee.setText(address.getName());
            editPhone.setText(address.getPhone());
            editDetailAddress.setText(address.getDetailAddress());
            province = address.getProvince();
            city = address.getCity();
            region = address.getRegion();
            txtRegion.setText(province + " " + city + " " + region);
            receiveStatus = address.getReceiveStatus();
            showDefault();
        } else if (mark == 2 || mark == 4) {
            Tools.showToast(getContext(), "地址已保存");
            getActivity().finish();
        } else if (mark == 5) {
            Tools.showToast(getContext(), "地址已删除");
            getActivity().finish();
        }
    }
}
