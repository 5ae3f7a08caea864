/*
 * Lists the user's homes and routes the user to adding or editing one. The constructor binds the
 * list to an adapter that shares the homes list and wires the add card and item taps. It then
 * requests the list through HomeArrayViewModel while showing a loading dialog. onResume repeats
 * the request without the dialog. Replies come back in disposeResponse, which refills homes in
 * place and opens the add-home hint screen when the list is empty.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_device.view.activity.HomeAddActivity;
import com.branelio.module_device.view.activity.HomeAddHintActivity;
import com.branelio.module_device.view.activity.HomeEditActivity;
import com.branelio.module_device.viewModel.HomeArrayViewModel;
import com.branelio.module_device.widget.adapter.HomeArrayAdapter;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_user.widget.tools.DialogTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeArrayDispose extends ViewDisposeBean implements View.OnClickListener{

    HomeArrayViewModel viewModel;

    private CardView carHomeAdd;

    private ListView listHomeArray;
    private HomeArrayAdapter adapter;
    /**
     * This same instance is handed to HomeArrayAdapter. It is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<HomeInfo> homes=new ArrayList<>();

    public <T extends AppCompatActivity> HomeArrayDispose(T context) {
        super(context, HomeArrayViewModel.class);
        // Runs all setup, including the first list request, so the activity's layout must already
        // be set.
        getDispose();
    }

    private void getDispose(){
        viewModel=(HomeArrayViewModel)getViewModel();
        listHomeArray=(ListView)getActivity().findViewById(R.id.list_home_array);
        carHomeAdd=(CardView)getActivity().findViewById(R.id.car_home_add);

        carHomeAdd.setOnClickListener(this);

        adapter=new HomeArrayAdapter(getContext(),homes);
        listHomeArray.setAdapter(adapter);
        listHomeArray.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getContext(),HomeEditActivity.class);
                // Position i indexes homes directly because the adapter was built on the same
                // list. The tapped home is passed to the edit screen as JSON under "homeInfoStr".
                intent.putExtra("homeInfoStr",new Gson().toJson(homes.get(i)));
                getActivity().startActivity(intent);
            }
        });
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        String userInfo=Tools.getSPValue(getContext(),"userInfo");
        UserInfo info=new Gson().fromJson(userInfo,UserInfo.class);
        viewModel.selectHomeList(info.getUid());
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        // Only type 0 is handled, and code 1000 means success. Anything thrown before
        // homes.clear() is logged and leaves the shown list unchanged.
        if (type==0){
            try {
                if (msg.getCode()==1000){
                    String jsonBean=msg.getJsonBean();
                    // The TypeToken keeps the List<HomeInfo> element type, so Gson builds HomeInfo
                    // objects rather than generic maps.
                    Type listType=new TypeToken<List<HomeInfo>>(){}.getType();
                    List<HomeInfo> infos=new Gson().fromJson(jsonBean,listType);
                    homes.clear();
                    homes.addAll(infos);
                    // An empty list also opens the add-home hint screen after the list is refreshed.
                    if (homes.size()<=0){
                        adapter.notifyDataSetChanged();
                        Intent intent=new Intent(getActivity(), HomeAddHintActivity.class);
                        getActivity().startActivity(intent);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    Tools.showToast(getContext(),msg.getMessage());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.car_home_add){
            Intent intent=new Intent(getContext(), HomeAddActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Reloads the list with the stored user id each time the owner calls it, so homes changed on
     * the add or edit screens show up on return.
     */
    public void onResume() {
        String userInfo=Tools.getSPValue(getContext(),"userInfo");
        UserInfo info=new Gson().fromJson(userInfo,UserInfo.class);
        viewModel.selectHomeList(info.getUid());
    }
}
