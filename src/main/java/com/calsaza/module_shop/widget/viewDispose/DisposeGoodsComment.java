/*
 * Drives a goods-review screen. It reads the goods id, name, picture and spec JSON from the
 * launching intent, fills the header views, and lets the user write text and attach up to six
 * pictures before submitting through GoodsCommentViewModel. Attaching a picture runs as a chain:
 * the add tile opens a camera/album choice, then a permission check, then a picker whose result
 * arrives in onActivityResult, which asks the view model for STS credentials. disposeResponse
 * handles request type 1 by storing those credentials and uploading the chosen file, and request
 * type 0 by closing the screen after a successful submit. The commentPics list is shared with the
 * adapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.calsaza.module_shop.viewModel.GoodsCommentViewModel;
import com.calsaza.module_shop.widget.bean.CommentPicture;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.manager.CommentPicManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class DisposeGoodsComment extends ViewDisposeBean {
    /**
     * The request code 10000 here matches the one passed to PermissionTools in getPermissions;
     * permission results reach this object only through onRequestPermissionsResult.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(getActivity(), 10000);

    private ImageView imgGoodsPic;
    private TextView txtGoodsTitle;
    private TextView txtGoodsSp;
    private ScrollView scrollGoodsComment;
    private RecyclerView recCommentPics;
    private EditText editContent;
    private TextView txtCommitComment;

    private String goodsId;
    private String goodsName;
    private String goodsPic;
    private String spData;

    /**
     * Temporary credentials copied from the STSInfo object of a type 1 response;
     * uploadCommentPicture reads all three, so they are set before it is called.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * ossPicPath holds the remote object key of the latest upload; uploadPath holds the local file
     * path from the picker, set in onActivityResult before the STS request so the upload knows
     * which file to send.
     */
    private String ossPicPath;
    private String uploadPath;

    private GoodsCommentViewModel viewModel;

    private ShowDialog showDialog = new ShowDialog();

    private CommentPictureAdapter adapter;
    /**
     * Backing list shared with the adapter: type 0 entries carry a CommentPicture, type 1 is the
     * add tile with no data. The list holds at most six entries, and while fewer than six pictures
     * exist the add tile is last.
     */
    private List<DataCategory> commentPics = new ArrayList<>();

    /**
     * Picker style resource handed to CommentPicManager.selectedSkip when the camera or album is
     * opened.
     */
    private int themeId;

    /**
     * Intent data is read first because getDispose uses goodsPic and spData when filling the
     * header views.
     */
    public <T extends AppCompatActivity> DisposeGoodsComment(T activity) {
        super(activity, GoodsCommentViewModel.class);
        initIntentData();
        getDispose();
    }

    private void initIntentData(){
        goodsId = getActivity().getIntent().getStringExtra("goodsId");
        goodsPic = getActivity().getIntent().getStringExtra("goodsPic");
        goodsName = getActivity().getIntent().getStringExtra("goodsName");
        spData = getActivity().getIntent().getStringExtra("spData");
        themeId = R.style.picture_default_style;
    }

    private void getDispose(){
        viewModel = (GoodsCommentViewModel) getViewModel();

        imgGoodsPic = (ImageView) getActivity().findViewById(R.id.img_goods_pic);
        txtGoodsTitle = (TextView) getActivity().findViewById(R.id.txt_goods_title);
        txtGoodsSp = (TextView) getActivity().findViewById(R.id.txt_goods_sp);
        scrollGoodsComment = (ScrollView) getActivity().findViewById(R.id.scroll_goods_comment);
        recCommentPics = (RecyclerView) getActivity().findViewById(R.id.rec_comment_pics);
        editContent = (EditText) getActivity().findViewById(R.id.edit_content);
        txtCommitComment = (TextView) getActivity().findViewById(R.id.txt_commit_comment);

        Glide.with(getActivity()).load(goodsPic).transition(DrawableTransitionOptions.withCrossFade()).into(imgGoodsPic);

        // An empty spec string leaves the spec line blank; otherwise each pair is written as
        // key:value followed by a space, e.g. {"color":"red","size":"L"} gives "color:red size:L
        // ".
        if (!spData.equals("")){
            // 规格是JSON对象字符串，转换成键值对后拼接显示
            Map<String,String> splist=new Gson().fromJson(
                    spData,new TypeToken<Map<String,String>>(){}.getType());
            StringBuilder sb=new StringBuilder();

            Set<String> keys = splist.keySet();
            for (String spKey : keys) {
                sb.append(spKey);
                sb.append(":");
                sb.append(splist.get(spKey));
                sb.append(" ");
            }

            txtGoodsTitle.setText(goodsName);
            txtGoodsSp.setText(sb);
        } else {
            txtGoodsTitle.setText(goodsName);
            txtGoodsSp.setText("");
        }

        /**
         * 提交评论
         */
        txtCommitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown before the request. The value stored under
                // loginToken is parsed as LoginResult JSON to supply the token header and token.
                // The trimmed text and the whole commentPics list are sent, including the add tile
                // if it is still present.
                DialogTools.showLoadingDialog(getActivity(),getShowDialog());
                LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"),LoginResult.class);
                viewModel.commitComment(
                        result.getTokenHeader(),result.getToken(),
                        editContent.getText().toString().trim(),goodsId,goodsName,spData,commentPics);
            }
        });

        // Runs last, once recCommentPics has been looked up, because the adapter setup needs it.
        setAdapter();
    }

    // 评论图片的适配器
    private void setAdapter(){
        // The list starts with only the add tile, so a fresh screen shows one add cell in a
        // three-column grid.
        commentPics.add(new DataCategory(1,null));
        adapter = new CommentPictureAdapter(getContext(),commentPics);
        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        recCommentPics.setLayoutManager(manager);
        recCommentPics.setAdapter(adapter);
        // 添加图片
        adapter.setAddPictureListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                com.calsaza.module_shop.widget.tools.DialogTools.showSelectedPicture(getActivity(), getShowDialog(), new DialogResultListener() {
                    @Override
                    public void result(int result) {
                        // Dialog choice 0 becomes picker type 1 (camera), choice 1 becomes type 2
                        // (album), and choice 2 only closes the dialog; any other value does
                        // nothing.
                        if (result == 0){
                            getPermissions(1);
                            DialogTools.dismissDialog(getShowDialog());
                        } else if (result == 1){
                            getPermissions(2);
                            DialogTools.dismissDialog(getShowDialog());
                        } else if (result == 2){
                            DialogTools.dismissDialog(getShowDialog());
                        }
                    }
                });

            }
        });
        // 移除图片，图片已满（没有添加项）时补回添加项
        adapter.setDelPictureListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Six entries with a picture last means the grid is full and has no add tile, so
                // the add tile is appended again after the removal; e.g. [p1..p6] with index 2
                // deleted gives [p1,p2,p4,p5,p6,add]. Otherwise the add tile is already there and
                // only the picture goes.
                if (commentPics.size() == 6 && commentPics.get(commentPics.size() - 1).getType() == 0){
                    commentPics.remove(position);
                    commentPics.add(new DataCategory(1,null));
                } else {
                    commentPics.remove(position);
                }
                // A full refresh rebinds every cell, so the position tags stored in
                // onBindViewHolder match the shifted list.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 评论的图片的适配器
     */
    static class CommentPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private Context context;
        private LayoutInflater inflater;
        /**
         * The same list object as commentPics, so edits made by the outer class show up here after
         * a notify call.
         */
        private List<DataCategory> data;

        public CommentPictureAdapter(Context context, List<DataCategory> data) {
            this.context = context;
            this.data = data;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the entry's own type field: 0 for a picture, 1 for the add tile.
            return data.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 gets the add layout; any other type falls through to the picture layout.
            if (viewType == 1){
                View v = inflater.inflate(R.layout.adp_comment_add_pic,parent,false);
                return new DisposeGoodsComment.CommentPictureAdapter.CommentAddPicViewHolder(v);
            }
            View v = inflater.inflate(R.layout.adp_comment_picture,parent,false);
            return new DisposeGoodsComment.CommentPictureAdapter.CommentPictureViewHolder(v);
        }

        static class CommentPictureViewHolder extends RecyclerView.ViewHolder {
            ImageView imgCommentPicture;
            ImageView imgCommentRemove;

            public CommentPictureViewHolder(@NonNull View itemView) {
                super(itemView);
                imgCommentPicture = itemView.findViewById(R.id.img_comment_picture);
                imgCommentRemove = itemView.findViewById(R.id.img_comment_remove);
            }
        }

        static class CommentAddPicViewHolder extends RecyclerView.ViewHolder {
            ImageView imgCommentAddPic;

            public CommentAddPicViewHolder(@NonNull View itemView) {
                super(itemView);
                imgCommentAddPic = itemView.findViewById(R.id.img_comment_add_pic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Picture cells cast the payload to CommentPicture and load its local file, not the
            // remote key. Both the remove button and the add button use this adapter as their
            // click listener and carry the bound position in their tag.
            if (data.get(position).getType() == 0){
                CommentPicture commentPicture = (CommentPicture) data.get(position).getData();
                DisposeGoodsComment.CommentPictureAdapter.CommentPictureViewHolder pHolder = (DisposeGoodsComment.CommentPictureAdapter.CommentPictureViewHolder) holder;
                File file = new File(commentPicture.getLocalPath());
                Glide.with(context).load(file).transition(DrawableTransitionOptions.withCrossFade()).into(pHolder.imgCommentPicture);
                pHolder.imgCommentRemove.setTag(position);
                pHolder.imgCommentRemove.setOnClickListener(this);
            } else if (data.get(position).getType() == 1){
                DisposeGoodsComment.CommentPictureAdapter.CommentAddPicViewHolder aHolder = (DisposeGoodsComment.CommentPictureAdapter.CommentAddPicViewHolder) holder;
                aHolder.imgCommentAddPic.setTag(position);
                aHolder.imgCommentAddPic.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        private OnItemClickListener delPictureListener;
        private OnItemClickListener addPictureListener;

        /**
         * 移除评论图片的监听
         */
        public void setDelPictureListener(OnItemClickListener delPictureListener) {
            this.delPictureListener = delPictureListener;
        }

        /**
         * 添加评论图片的监听
         */
        public void setAddPictureListener(OnItemClickListener addPictureListener) {
            this.addPictureListener = addPictureListener;
        }

        @Override
        public void onClick(View v) {
            // Clicks are routed by view id, and the Integer tag set in onBindViewHolder is the
            // position reported to the listener. A listener that was never set is skipped.
            if (v.getId() == R.id.img_comment_remove){
                if (delPictureListener != null){
                    delPictureListener.onItemClick((Integer) v.getTag());
                }
            } else if (v.getId() == R.id.img_comment_add_pic){
                if (addPictureListener != null){
                    addPictureListener.onItemClick((Integer) v.getTag());
                }
            }
        }
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg msg) {
        try {
            // Type 0 is the comment submit: code 20000 shows a toast and finishes the activity.
            // Type 1 carries the STS credentials, read from the STSInfo object under keys that
            // contain spaces, and starts the upload at once. Other codes do nothing here, and any
            // JSON error is caught and only printed.
            if (requestType == 0){
                if (msg.getCode() == 20000){
                    Tools.showToast(getContext(),"评论成功");
                    getActivity().finish();
                }
            } else if (requestType == 1){
                if (msg.getCode() == 20000){
                    String jsonBean = msg.getJsonBean();
                    JSONObject jsonObject = new JSONObject(jsonBean);
                    JSONObject object = jsonObject.getJSONObject("STSInfo");

                    accessKeyId = object.getString("Access Key Id");
                    accessKeySecret = object.getString("Access Key Secret");
                    securityToken = object.getString("Security Token");
                    uploadCommentPicture();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上传评论的图片
     */
    private void uploadCommentPicture(){
        // A new OSSUpload is built for each upload with the credentials just received.
        OSSUpload upload = new OSSUpload(getContext(),accessKeyId,accessKeySecret,securityToken);
        // With the dashes removed the UUID is 32 hex characters, so the key has the form
        // mall/<goodsId>/commentPic/<32 hex>.jpg and each upload gets its own object.
        String uuid = UUID.randomUUID().toString().replaceAll("-","");
        ossPicPath = "mall/" + goodsId + "/commentPic/" + uuid + ".jpg";
        upload.asyncUpLoad(ossPicPath, uploadPath, new OnAsyncUpLoadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String picPathUrl) {
                // Closes the loading dialog opened in onActivityResult as soon as the upload
                // reports success.
                DialogTools.dismissDialog(showDialog);
                // The list change and the adapter refresh are posted to the main looper so they run
                // on the UI thread, whatever thread the upload callback uses.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A list already at six entries, five pictures plus the add tile, drops
                        // the add tile and appends the sixth picture, which leaves no add cell.
                        // Otherwise the picture goes just before the add tile, e.g. [p1,p2,add]
                        // becomes [p1,p2,new,add]. Each entry keeps both the remote key and the
                        // local path.
                        if (commentPics.size() >= 6){
                            commentPics.remove(commentPics.size() - 1);
                            commentPics.add(new DataCategory(0,new CommentPicture(ossPicPath,uploadPath)));
                        } else {
                            commentPics.add(commentPics.size() - 1,new DataCategory(0,new CommentPicture(ossPicPath,uploadPath)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                Message msg = new Message();
                handler.sendMessage(msg);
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
                        // The loading dialog is also closed on failure, so the screen does not
                        // stay blocked after a failed upload.
                        Tools.showToast(getContext(),"头像上传失败");
                        DialogTools.dismissDialog(showDialog);
                    }
                });
            }
        });
    }

    /**
     * 获取拍照、相册需要的权限
     * @param type 1 拍照，2 相册
     */
    private void getPermissions(int type){
        // The check uses request code 10000. State 0 opens the camera or album through
        // CommentPicManager with the chosen type and themeId; any other state only shows a toast.
        PermissionTools.userSelectedPortrait(requestPermission, getActivity(), 10000, new OnPermissionListener() {
            @Override
            public void permissionState(int state, List<String> rejectedList) {
                if (state == 0){
                    CommentPicManager.Builder().selectedSkip(getActivity(),type,themeId);
                } else {
                    Tools.showToast(getContext(),"没有获取到权限");
                }
            }
        });
    }

    /**
     * 权限申请结果的回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to RequestPermission, and nothing in this class calls it, so the listener
        // in getPermissions fires only when the hosting activity passes its permission result
        // here.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取相机/相册的图片
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CommentPicManager turns the picker result into a local path, and a null path ends the
        // chain here. Otherwise the path is kept in uploadPath, a loading dialog is shown and STS
        // credentials are requested, and the upload then continues in disposeResponse's type 1
        // branch.
        String selectPicPath = CommentPicManager.Builder().getPicture(requestCode, resultCode, data);
        if (selectPicPath != null){
            uploadPath = selectPicPath;
            DialogTools.showLoadingDialog(getActivity(),showDialog);
            LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"),LoginResult.class);
            viewModel.getSTS(result.getTokenHeader(),result.getToken());
        }
    }
}
