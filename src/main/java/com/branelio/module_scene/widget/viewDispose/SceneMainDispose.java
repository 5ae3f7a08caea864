/*
 * Drives the scene list UI. It wires the ListView and the add card, asks SceneMainViewModel for
 * the stored user's homes, and renders the replies delivered to disposeResponse. initView must run
 * before any reply arrives, because disposeResponse uses the adapter. initData makes the first
 * request and sets isInit. After that, each onResume shows a loading dialog and requests the list
 * again. A reply with code 1000 refills homeList and refreshes the list, or opens the add-hint
 * screen when the list is empty.
 */
package com.branelio.module_scene.widget.viewDispose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_scene.R;
import com.branelio.module_scene.viewModel.SceneMainViewModel;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_user.widget.tools.DialogTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SceneMainDispose extends ViewDisposeBean implements View.OnClickListener {

    private ListView listSceneTable;
    private SceneTableAdapter adapter;
    private CardView cardAddScene;

    /**
     * The adapter holds this same list object, so it must be changed in place (clear and addAll)
     * and never reassigned.
     */
    private List<HomeInfo> homeList = new ArrayList<>();
    private SceneMainViewModel viewModel;
    /**
     * Set by initData, so onResume refreshes only after the first load has been requested.
     */
    private boolean isInit = false;

    public <T extends Fragment> SceneMainDispose(T mBase) {
        super(mBase, SceneMainViewModel.class);
        setDispose();
    }

    private void setDispose() {
        // The base constructor was given SceneMainViewModel.class, which is why this cast holds.
        viewModel = (SceneMainViewModel) getViewModel();
    }

    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        // Mark 0 is the mark SceneMainModel puts on both success and failure packets.
        if (mark == 0) {
            try {
                // Only code 1000 is parsed as a list. Any other code shows the server's message as
                // a toast.
                if (responseMsg.getCode() == 1000) {
                    String data = responseMsg.getJsonBean();
                    //creates a variable of the actual type below
                    Type type = new TypeToken<List<HomeInfo>>() {
                    }.getType();
                    // The TypeToken keeps the generic type so Gson builds HomeInfo elements. For
                    // null or empty data Gson returns null, addAll then throws, and the catch
                    // below keeps the old rows.
                    List<HomeInfo> list = new Gson().fromJson(data, type);
                    homeList.clear();
                    homeList.addAll(list);
                    if(homeList.size() > 0){
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty list opens the add-hint screen instead of refreshing the table.
                        ARouter.getInstance().build("/home/add/hint/activity").navigation();
                    }
                } else {
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initView(View view) {
        listSceneTable = view.findViewById(R.id.list_scene_table);
        cardAddScene = view.findViewById(R.id.card_add_scene);
        cardAddScene.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SceneTableAdapter(getContext(), homeList);
        listSceneTable.setAdapter(adapter);
        listSceneTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected home is passed as JSON under "homeInfoStr". position indexes
                // homeList directly because the adapter's rows map one-to-one onto it.
                ARouter.getInstance().build("/home/edit/activity").withString("homeInfoStr", new Gson().toJson(homeList.get(position))).navigation();
            }
        });
    }

    public void initData() {
        //获取本地存储数据
        String userInfoStr = Tools.getSPValue(getContext(), "userInfo");
        //转换为对象
        UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        viewModel.getSceneList(userInfo.getUid());
        isInit = true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.card_add_scene){
            ARouter.getInstance().build("/home/add/activity").navigation();
        }
    }

    public void onResume() {
        if(isInit){
            // Each refresh after the first load shows the loading dialog before re-requesting the
            // list.
            DialogTools.showLoadingDialog(getFragmentActivity(), getShowDialog());
            String userInfoStr = Tools.getSPValue(getContext(), "userInfo");
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            viewModel.getSceneList(userInfo.getUid());
        }
    }


    static class SceneTableAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;
        private List<HomeInfo> data;
        /**
         * Four backgrounds, one of which is picked at random for each row.
         */
        private int[] sceneBg = {R.drawable.bg_scene01, R.drawable.bg_scene02, R.drawable.bg_scene03, R.drawable.bg_scene04};


        static class ViewHolder{
            ImageView imgSceneBg;
            TextView txtSceneName;
            TextView txtSceneAddress;
        }

        public SceneTableAdapter(Context context, List<HomeInfo> data){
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row inflates the layout and caches its views in a holder. A recycled row
            // reuses the holder stored in its tag, so findViewById is not repeated.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adp_scene_table, parent, false);
                viewHolder.imgSceneBg = convertView.findViewById(R.id.img_scene_bg);
                viewHolder.txtSceneName = convertView.findViewById(R.id.txt_scene_name);
                viewHolder.txtSceneAddress = convertView.findViewById(R.id.txt_scene_address);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Math.random() lies in [0,1), so the index lies in 0..3; for example, 0.73 × 4 = 2.92
            // gives index 2. A new pick is made on every bind, so a row's background can change
            // when it is redrawn.
            int bgIndex = (int) (Math.random() * sceneBg.length);
            Glide.with(context)
                    .load(sceneBg[bgIndex])
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.imgSceneBg);
            viewHolder.txtSceneName.setText(data.get(position).getHomeName());
            viewHolder.txtSceneAddress.setText(data.get(position).getHomeAddress());
            return convertView;
        }


    }
}
