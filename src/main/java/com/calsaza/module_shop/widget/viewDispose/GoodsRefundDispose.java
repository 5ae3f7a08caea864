/*
 * Runs a goods refund request screen. It reads the ordered item from the launching Intent, shows
 * it, loads refund reasons into a spinner, lets the user attach up to three proof pictures and
 * submits the form through the view model. Responses arrive in disposeResponse by request type: 0
 * fills the reason list, 1 delivers temporary storage credentials that start uploading the last
 * picked picture, and 2 confirms submission and closes the activity. Picking a picture runs from
 * the add tile through a choice dialog, a permission request, the picker, onActivityResult, a
 * credential request and the upload, and ends with an insert into selectedPics, a list the grid
 * adapter holds by reference.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.DialogResultListener;
import com.branelio.module_widget.listener.OnAsyncUpLoadListener;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.listener.OnPermissionListener;
import com.branelio.module_widget.request.OSSUpload;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_user.widget.tools.PermissionTools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.viewModel.GoodsRefundViewModel;
import com.calsaza.module_shop.widget.bean.CommentPicture;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.RefundMsg;
import com.calsaza.module_shop.widget.manager.CommentPicManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Results of permission requests and pickers reach this class only when the host calls the public
 * onRequestPermissionsResult and onActivityResult methods.
 */
public class GoodsRefundDispose extends ViewDisposeBean implements View.OnClickListener {

    /**
     * Field initializers run after the super constructor, so getActivity() already returns the
     * activity here; 10000 is the same request code that getPermissions passes on.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(getActivity(),10000);
    /**
     * This instance is the one shown in onActivityResult and dismissed by the upload callbacks,
     * while the other loading dialogs go through getShowDialog().
     */
    private ShowDialog showDialog = new ShowDialog();

    private int themeId;//图片样式

    /**
     * Set anew for each upload and read back in the upload success callback to build the picture
     * entry.
     */
    private String ossPicPath;//阿里云OSS存储路径
    /**
     * Set in onActivityResult before credentials are requested, then used as the upload source
     * once they arrive.
     */
    private String uploadPath;//本地文件地址
    /**
     * The three credential fields are filled from the type 1 response just before each upload.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    private GoodsRefundViewModel viewModel;

    private ArrayAdapter<String> adapterType;
    /**
     * Index 0 holds the placeholder entry and indexes 1 and up hold the reason names from the
     * server.
     */
    private String[] refundMsgItems;
    private SelectedPictureAdapter adapter;
    /**
     * Type 0 entries carry a CommentPicture and type 1 is the add tile, which stays last while
     * there are fewer than three pictures.
     */
    private List<DataCategory> selectedPics = new ArrayList<>();
    private RecyclerView recRefundPics;

    private ImageView imgGoodsPic;
    private TextView txtGoodsName;
    private TextView txtGoodsSp;
    private TextView txtGoodsPrice;
    private TextView txtGoodsNumber;
    private Spinner spinnerRefundType;
    private TextView txtRefundType;
    private EditText editRefundMsg;
    private TextView txtCommit;

    //intent值
    private String goodsId;
    private String goodsPic;
    private String goodsName;
    private double goodsPrice;
    private int goodsQuantity;
    private String orderId;
    private String orderSn;
    private String spData;

    /**
     * Intent data must be read before getDispose, because setData, called at its end, displays
     * those fields.
     */
    public <T extends AppCompatActivity> GoodsRefundDispose(T activity) {
        super(activity, GoodsRefundViewModel.class);
        initIntentData();
        getDispose();
    }

    /**
     * A missing extra leaves its field null, or 0 for price and quantity.
     */
    private void initIntentData(){
        this.goodsId = getActivity().getIntent().getStringExtra("goodsId");
        this.goodsPic = getActivity().getIntent().getStringExtra("goodsPic");
        this.goodsName = getActivity().getIntent().getStringExtra("goodsName");
        this.goodsPrice = getActivity().getIntent().getDoubleExtra("goodsPrice",0D);
        this.goodsQuantity = getActivity().getIntent().getIntExtra("goodsQuantity",0);
        this.orderId = getActivity().getIntent().getStringExtra("orderId");
        this.orderSn = getActivity().getIntent().getStringExtra("orderSn");
        this.spData = getActivity().getIntent().getStringExtra("spData");
        this.themeId = R.style.picture_default_style;
    }

    /**
     * Views are found in the activity's content, so its layout must already be set when this class
     * is constructed.
     */
    private void getDispose(){
        viewModel = (GoodsRefundViewModel) getViewModel();
        txtCommit = (TextView) getActivity().findViewById(R.id.txt_commit);
        imgGoodsPic = (ImageView) getActivity().findViewById(R.id.img_goods_pic);
        txtGoodsName = (TextView) getActivity().findViewById(R.id.txt_goods_name);
        txtGoodsSp = (TextView) getActivity().findViewById(R.id.txt_goods_sp);
        txtGoodsPrice = (TextView) getActivity().findViewById(R.id.txt_goods_price);
        txtGoodsNumber = (TextView) getActivity().findViewById(R.id.txt_goods_number);
        txtRefundType = (TextView) getActivity().findViewById(R.id.txt_refund_type);
        spinnerRefundType = (Spinner) getActivity().findViewById(R.id.spinner_refund_type);
        editRefundMsg = (EditText) getActivity().findViewById(R.id.edit_refund_msg);
        recRefundPics = (RecyclerView) getActivity().findViewById(R.id.rec_refund_pics);

        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        // Each server call repeats this parse of the stored login token JSON to get the header
        // name and token.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(),"loginToken"),LoginResult.class);
        viewModel.getRefundCause(loginResult.getTokenHeader(),loginResult.getToken());
        txtCommit.setOnClickListener(this);

        // setAdapter seeds the list with the add tile, so the adapter is never empty.
        setAdapter();
        setData();
    }

    private void setData(){
        Glide.with(getContext()).load(goodsPic)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgGoodsPic);
        txtGoodsName.setText(goodsName);
        txtGoodsSp.setText(spData);
        // String concatenation uses Double.toString, so a price of 12.5 shows as "￥12.5" and 12
        // shows as "￥12.0".
        txtGoodsPrice.setText("￥"+this.goodsPrice);
        txtGoodsNumber.setText("x"+this.goodsQuantity);
    }

    /**
     * Builds the refund request body from the Intent fields, the typed description, the uploaded
     * proof paths and the chosen reason.
     */
    private Map<String,Object> params(){
        Map<String,Object> params = new HashMap<>();
        params.put("goodsId",goodsId);
        params.put("goodsName",goodsName);
        params.put("goodsPic",goodsPic);
        params.put("goodsPrice",goodsPrice);
        params.put("goodsQuantity",goodsQuantity);
        params.put("orderId",orderId);
        params.put("orderSn",orderSn);
        params.put("spData",spData);
        params.put("description",editRefundMsg.getText().toString());

        // Joins the storage paths of picture entries with commas and skips the add tile; two
        // pictures a.jpg and b.jpg give "a.jpg,b.jpg", and no pictures give an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<selectedPics.size();i++){
            if (selectedPics.get(i).getType()==0){
                if (sb.length()>0){
                    sb.append(",");
                }
                sb.append(((CommentPicture)selectedPics.get(i).getData()).getOssPath());
            }
        }
        params.put("proofPics",sb.toString());
        // Reads the reason from the label that the spinner listener keeps in step with the
        // selection.
        params.put("reason",txtRefundType.getText().toString());

        Log.i("refund-params",new Gson().toJson(params));
        return params;
    }

    @Override
    public void onClick(View v) {
        // Blocks submission while the label still shows the placeholder from index 0 of
        // refundMsgItems.
        if (v.getId()==R.id.txt_commit){
            String type = txtRefundType.getText().toString();
            editRefundMsg.getText().toString();
            if (type.equals("请选择")){
                Tools.showToast(getContext(),"请选择退款类型");
                return;
            }
        }

        // The loading dialog is shown before the request, and a type 2 success response closes the
        // activity.
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(),"loginToken"),LoginResult.class);
        viewModel.commitRefundMsg(loginResult.getTokenHeader(),loginResult.getToken(),params());
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg responseMsg) {
        try {
            if (requestType == 0){
                if (responseMsg.getCode() == 20000){
                    String resultJson = responseMsg.getJsonBean();
                    JSONObject object = new JSONObject(resultJson);
                    String returnReasonList = object.getString("returnReasonList");
                    List<RefundMsg> msgs = new Gson().fromJson(returnReasonList,new TypeToken<List<RefundMsg>>(){}.getType());

                    // The array is one longer than the reason list; three reasons give length 4,
                    // with names at indexes 1 to 3 and index 0 set aside for the placeholder.
                    refundMsgItems = new String[msgs.size()+1];
                    for (int i=0;i<msgs.size();i++){
                        refundMsgItems[(i+1)] = msgs.get(i).getName();
                    }
                    // The first response creates the adapter over this array and writes the
                    // placeholder into slot 0.
                    if (adapterType==null){
                        refundMsgItems[0] = "请选择";
                        adapterType = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,refundMsgItems);
                        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerRefundType.setAdapter(adapterType);
                    }
                    adapterType.notifyDataSetChanged();
                }
            }else if (requestType == 1){
                if (responseMsg.getCode() == 20000){
                    String resultStr = responseMsg.getJsonBean();
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // The credential keys contain spaces and must match the server JSON exactly,
                    // or getString throws and the upload never starts.
                    JSONObject msgJson = jsonObject.getJSONObject("STSInfo");

                    accessKeyId = msgJson.getString("Access Key Id");
                    accessKeySecret = msgJson.getString("Access Key Secret");
                    securityToken = msgJson.getString("Security Token");

                    // The upload runs only after all three credentials are stored, because
                    // OSSUpload is built from them.
                    uploadCommentPicture();
                }
            }else if (requestType == 2){
                if (responseMsg.getCode()==20000){
                    Tools.showToast(getContext(),"提交成功");
                    // Closing the activity ends the refund flow after the success toast.
                    getActivity().finish();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads the file at uploadPath with the temporary credentials, then adds it to the grid on
     * success.
     */
    private void uploadCommentPicture() {
        OSSUpload ossUpload = new OSSUpload(getContext(), accessKeyId, accessKeySecret, securityToken);
        // The object key is a fixed folder plus a random UUID with its hyphens stripped, so 32 hex
        // characters followed by .jpg.
        this.ossPicPath = "mall/goods/refund/picture/"+ UUID.randomUUID().toString().replaceAll("-","") + ".jpg";

        ossUpload.asyncUpLoad(ossPicPath, uploadPath, new OnAsyncUpLoadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                DialogTools.dismissDialog(showDialog);

                // The upload callback may run off the main thread, so the list change and the
                // RecyclerView refresh are posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With the tile last, a list of size 1 becomes [picture, tile] and size 2
                        // becomes two pictures plus the tile, while size 3 (two pictures plus the
                        // tile) drops the tile and appends, leaving three pictures and no tile.
                        if (selectedPics.size()>=3) {
                            selectedPics.remove(selectedPics.size()-1);
                            selectedPics.add(new DataCategory(0,new CommentPicture(ossPicPath,uploadPath)));
                        }else {
                            selectedPics.add(selectedPics.size()-1,new DataCategory(0,new CommentPicture(ossPicPath,uploadPath)));
                        }
                        // A full refresh also resets the position tags that the adapter's click
                        // handler reads.
                        adapter.notifyDataSetChanged();
                    }
                });
                handler.sendMessage(new Message());
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The upload calls back on a thread with no looper, so the toast waits for the main one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Tools.showToast(getContext(),"头像上传失败");
                        DialogTools.dismissDialog(showDialog);
                    }
                });
            }
        });
    }

    /**
     * Seeds the add tile, lays the grid out in three columns, and wires the add, delete and reason
     * selection handlers.
     */
    private void setAdapter(){
        selectedPics.add(new DataCategory(1,null));
        adapter = new SelectedPictureAdapter(getContext(),selectedPics);
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(),3);
        recRefundPics.setLayoutManager(gridLayout);
        recRefundPics.setAdapter(adapter);

        adapter.setAddPictureListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                com.calsaza.module_shop.widget.tools.DialogTools.showSelectedPicture(getActivity(), getShowDialog(), new DialogResultListener() {
                    @Override
                    public void result(int requestCode) {
                        // Dialog choice 0 opens the picker in mode 1 and choice 1 in mode 2, while
                        // choice 2 only closes the dialog.
                        if (requestCode==0){
                            getPermissions(1);
                            DialogTools.dismissDialog(getShowDialog());
                        }else if (requestCode==1){
                            getPermissions(2);
                            DialogTools.dismissDialog(getShowDialog());
                        }else if (requestCode==2){
                            DialogTools.dismissDialog(getShowDialog());
                        }
                    }
                });
            }
        });

        adapter.setDelPictureListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //列表已满（末项为图片）时删除后恢复添加按钮
                if (selectedPics.get(selectedPics.size()-1).getType()==0){
                    selectedPics.remove(position);
                    selectedPics.add(new DataCategory(1,null));
                }else {
                    selectedPics.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        spinnerRefundType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen entry into txtRefundType, which onClick checks and params
                // sends as the reason.
                txtRefundType.setText(adapterType.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks for permissions through the shared RequestPermission, and on state 0 opens the picture
     * picker with the given mode and the picture style.
     */
    private void getPermissions(int selectedCode){
        PermissionTools.userSelectedPortrait(requestPermission, getActivity(), 10000, new OnPermissionListener() {
            @Override
            public void permissionState(int i, List<String> list) {
                if (i==0){
                    CommentPicManager.Builder().selectedSkip(getActivity(),selectedCode,themeId);
                }else {
                    Tools.showToast(getContext(),"没有获取到权限");
                }
            }
        });
    }

    /**
     * Passes the system result to requestPermission so that the listener registered in
     * getPermissions can run.
     */
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults){
        requestPermission.permissionResult(requestCode,permissions,grantResults);
    }

    /**
     * getPicture returns a path only for a picker result; the path is stored and a credential
     * request is sent, and the upload continues in the type 1 branch of disposeResponse.
     */
    public void onActivityResult(int code, int resultCode, @Nullable Intent data){
        String picturePath = CommentPicManager.Builder().getPicture(code,resultCode,data);
        if (picturePath != null){
            this.uploadPath = picturePath;
            DialogTools.showLoadingDialog(getActivity(),showDialog);
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(),"loginToken"),LoginResult.class);
            viewModel.getSTS(loginResult.getTokenHeader(),loginResult.getToken());
        }
    }


    /**
     * Shows the shared selectedPics list, using each entry's type as the view type, and passes
     * remove and add taps to the listeners set by the owner.
     */
    static class SelectedPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;
        private List<DataCategory> data;

        private OnItemClickListener delPictureListener;
        private OnItemClickListener addPictureListener;

        public void setDelPictureListener(OnItemClickListener delPictureListener) {
            this.delPictureListener = delPictureListener;
        }

        public void setAddPictureListener(OnItemClickListener addPictureListener) {
            this.addPictureListener = addPictureListener;
        }

        public SelectedPictureAdapter(Context context, List<DataCategory> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 gets the add tile layout and any other type gets the picture layout.
            if (viewType==1){
                View view = inflater.inflate(R.layout.adp_comment_add_pic,parent,false);
                return new CommentAddPicViewHolder(view);
            }else {
                View view = inflater.inflate(R.layout.adp_comment_picture,parent,false);
                return new CommentPictureViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (data.get(position).getType()==0){
                CommentPicture picture = (CommentPicture) data.get(position).getData();
                CommentPictureViewHolder viewHolder = (CommentPictureViewHolder) holder;
                // Thumbnails load from the local file, not from the uploaded storage path.
                File file = new File(picture.getLocalPath());

                Glide.with(context).load(file)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.imgCommentPicture);

                // The adapter position is stored as a tag so the shared click handler can report
                // which entry was tapped.
                viewHolder.imgCommentRemove.setTag(position);
                viewHolder.imgCommentRemove.setOnClickListener(this);
            }else if (data.get(position).getType()==1){
                CommentAddPicViewHolder viewHolder = (CommentAddPicViewHolder) holder;
                viewHolder.imgCommentAddPic.setTag(position);
                viewHolder.imgCommentAddPic.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class CommentPictureViewHolder extends RecyclerView.ViewHolder{
            ImageView imgCommentPicture;
            ImageView imgCommentRemove;
            public CommentPictureViewHolder(@NonNull View itemView) {
                super(itemView);

                imgCommentPicture = (ImageView) itemView.findViewById(R.id.img_comment_picture);
                imgCommentRemove = (ImageView) itemView.findViewById(R.id.img_comment_remove);
            }
        }

        static class CommentAddPicViewHolder extends RecyclerView.ViewHolder{
            ImageView imgCommentAddPic;

            public CommentAddPicViewHolder(@NonNull View itemView) {
                super(itemView);

                imgCommentAddPic = (ImageView) itemView.findViewById(R.id.img_comment_add_pic);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.img_comment_remove){
                if (delPictureListener !=null){
                    delPictureListener.onItemClick((int) v.getTag());
                }
            }else if (v.getId()==R.id.img_comment_add_pic){
                if (addPictureListener != null){
                    addPictureListener.onItemClick((int) v.getTag());
                }
            }
        }
    }

}
