/*
 * Shows one product's comments as a paged, single-column list, with up to six pictures per comment
 * that open a preview when tapped. The constructor reads the product id from the launching intent,
 * binds the view model and adapter, then asks the view model for the first page. It uses the login
 * token stored in shared preferences. Successful responses come back through disposeResponse,
 * which takes the paging values from the server and appends the new rows to the list the adapter
 * shares. The adapter fills each row's avatar, name, text and picture slots, and reports taps as a
 * row position plus a slot index.
 */
package com.calsaza.module_shop.widget.viewDispose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemPositionListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.viewModel.GoodsCommentListViewModel;
import com.calsaza.module_shop.widget.bean.CommentInfo;
import com.calsaza.module_shop.widget.bean.CommentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表页面
 */

public class GoodsCommentListDispose extends ViewDisposeBean {
    private RecyclerView recGoodsComment;
    private GoodsCommentAdapter adapter;
    private String goodsId;//当前页面商品id
    private int pageNum;//页码，页面从1开始
    private int pageSize;//页面大小，每页数量
    /**
     * The adapter holds this same list object, so rows appended here show after the next notify
     * without being passed to the adapter again.
     */
    private List<CommentInfo> comments = new ArrayList<>();//已加载的评论，新页数据追加在后
    private CommentResult commentResult;
    /**
     * totalPages and total stay at -1 until the first successful response sets them.
     */
    private int totalPages = -1;
    private int total = -1;
    private GoodsCommentListViewModel viewModel;

    /**
     * The intent data is read before setDispose, so goodsId is already set when the first request
     * is built.
     */
    public <T extends AppCompatActivity> GoodsCommentListDispose(T activity) {
        super(activity, GoodsCommentListViewModel.class);
        initIntentData();
        setDispose();
    }

    /**
     * getStringExtra returns null when the intent has no "goodsId" extra, and that null is then
     * passed to the request as is.
     */
    private void initIntentData() {
        goodsId = getActivity().getIntent().getStringExtra("goodsId");
    }

    /**
     * The view model created by the superclass is cast to the comment view model. setAdapter runs
     * before initData, so the adapter exists before any response reaches disposeResponse.
     */
    private void setDispose() {
        viewModel = (GoodsCommentListViewModel) getViewModel();
        recGoodsComment = getActivity().findViewById(R.id.rec_goods_comment);
        setAdapter();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Paging starts at page 1 with 10 comments per page.
        pageNum = 1;
        pageSize = 10;
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        Gson gson = new Gson();
        // The saved login is a JSON string of LoginResult stored under "loginToken". Gson returns
        // null for a null string, so a saved login must exist before this runs.
        String loginToken = Tools.getSPValue(getContext(), "loginToken");
        LoginResult loginResult = gson.fromJson(loginToken, LoginResult.class);
        viewModel.getComment(loginResult.getTokenHeader(), loginResult.getToken(), goodsId, pageNum, pageSize);
    }

    /**
     * Moves to the next page and requests it with the current page size. For example, after page 1
     * of size 10, pageNum becomes 2 and the next ten comments are asked for; disposeResponse
     * appends them after the first ten.
     */
    private void nextData() {
        pageNum += 1;
        Gson gson = new Gson();
        String loginToken = Tools.getSPValue(getContext(), "loginToken");
        LoginResult loginResult = gson.fromJson(loginToken, LoginResult.class);
        viewModel.getComment(loginResult.getTokenHeader(), loginResult.getToken(), goodsId, pageNum, pageSize);
    }

    private void setAdapter() {
        adapter = new GoodsCommentAdapter(getContext(), comments);
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recGoodsComment.setLayoutManager(manager);
        recGoodsComment.setAdapter(adapter);
        adapter.setPreviewItemClickListener(new OnItemPositionListener() {
            @Override
            public void onItemClick(int position, int pictureIndex) {
                // pictureIndex is the slot number 0–5, and slot j always shows URL j of that
                // comment, so the preview opens at the tapped picture within that comment's URL
                // list.
                com.calsaza.module_shop.widget.tools.DialogTools.showPreviewPage(getActivity(), getShowDialog(), comments.get(position).getCommentUrls(), pictureIndex);
            }
        });
    }

    /**
     * Only response type 0 with code 20000 is handled. Any other type or code leaves the list and
     * paging fields unchanged.
     */
    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        // Any exception, such as a JSON parse failure or a missing list, is caught and printed.
        // Fields assigned before the failing step keep their new values.
        try {
            if (type == 0) {
                if (msg.getCode() == 20000) {
                    Gson gson = new Gson();
                    String jsonBean = msg.getJsonBean();
                    commentResult = gson.fromJson(jsonBean, CommentResult.class);
                    // The paging values come from the server's reply, not from the request. A
                    // reply for page 2 of size 10 sets pageNum to 2 and pageSize to 10.
                    pageNum = commentResult.getList().getPageNum();
                    pageSize = commentResult.getList().getPageSize();
                    totalPages = commentResult.getList().getTotalPages();
                    total = commentResult.getList().getTotal();
                    // The new rows go after those already loaded; this method never clears the
                    // list.
                    comments.addAll(commentResult.getList().getRows());
                    // notifyDataSetChanged rebinds every visible row, not just the appended ones.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One adapter instance serves as the click listener for every picture slot. The slot's view id
     * and tag tell it which picture and row were tapped.
     */
    static class GoodsCommentAdapter extends RecyclerView.Adapter<GoodsCommentAdapter.GoodsCommentViewHolder> implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;
        private List<CommentInfo> data;
        private OnItemPositionListener previewItemClickListener;

        public void setPreviewItemClickListener(OnItemPositionListener previewItemClickListener) {
            this.previewItemClickListener = previewItemClickListener;
        }

        public GoodsCommentAdapter(Context context, List<CommentInfo> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public GoodsCommentAdapter.GoodsCommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.adp_goods_comment_content, viewGroup, false);
            return new GoodsCommentAdapter.GoodsCommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsCommentAdapter.GoodsCommentViewHolder holder, int i) {
            // The avatar loads with a cross-fade into the portrait view.
            Glide.with(context).load(data.get(i).getIconUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgUserPortrait);
            holder.txtUserName.setText(data.get(i).getUserNickName());
            // The date text is set to empty for every row.
            holder.txtUserCommentDate.setText("");
            // The picture area shows when there is at least one URL. The second picture row shows
            // only for more than three: 2 URLs show row one only, while 4 URLs show both rows.
            if (data.get(i).getCommentUrls() != null && data.get(i).getCommentUrls().size() > 0) {
                holder.lineGoodsPicture.setVisibility(View.VISIBLE);
                if (data.get(i).getCommentUrls().size() > 3) {
                    holder.linePicture02.setVisibility(View.VISIBLE);
                } else {
                    holder.linePicture02.setVisibility(View.GONE);
                }
            } else {
                holder.lineGoodsPicture.setVisibility(View.GONE);
            }
            // All slots are cleared first, so a recycled holder keeps no image, tag or click
            // listener from an earlier comment.
            clearSlot(holder.imgGoodsItem01);
            // Slots with no URL for this comment stay empty and cannot be clicked.
            clearSlot(holder.imgGoodsItem02);
            clearSlot(holder.imgGoodsItem03);
            clearSlot(holder.imgGoodsItem04);
            clearSlot(holder.imgGoodsItem05);
            clearSlot(holder.imgGoodsItem06);
            if (data.get(i).getCommentUrls() != null) {
                // Each URL index j up to 5 fills the matching slot and tags it with the row
                // position i, which onClick reads back. The switch has no case for j of 6 or more,
                // so with 7 URLs the seventh is not shown.
                for (int j = 0; j < data.get(i).getCommentUrls().size(); j++) {
                    switch (j) {
                        case 0:
                            holder.imgGoodsItem01.setTag(i);
                            holder.imgGoodsItem01.setOnClickListener(this);
                            Glide.with(context).load(data.get(i).getCommentUrls().get(j))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.imgGoodsItem01);
                            break;
                        case 1:
                            holder.imgGoodsItem02.setTag(i);
                            holder.imgGoodsItem02.setOnClickListener(this);
                            Glide.with(context).load(data.get(i).getCommentUrls().get(j))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.imgGoodsItem02);
                            break;
                        case 2:
                            holder.imgGoodsItem03.setTag(i);
                            holder.imgGoodsItem03.setOnClickListener(this);
                            Glide.with(context).load(data.get(i).getCommentUrls().get(j))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.imgGoodsItem03);
                            break;
                        case 3:
                            holder.imgGoodsItem04.setTag(i);
                            holder.imgGoodsItem04.setOnClickListener(this);
                            Glide.with(context).load(data.get(i).getCommentUrls().get(j))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.imgGoodsItem04);
                            break;
                        case 4:
                            holder.imgGoodsItem05.setTag(i);
                            holder.imgGoodsItem05.setOnClickListener(this);
                            Glide.with(context).load(data.get(i).getCommentUrls().get(j))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.imgGoodsItem05);
                            break;
                        case 5:
                            holder.imgGoodsItem06.setTag(i);
                            holder.imgGoodsItem06.setOnClickListener(this);
                            Glide.with(context).load(data.get(i).getCommentUrls().get(j))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.imgGoodsItem06);
                            break;
                    }
                }
            }

            holder.txtCommentContent.setText(data.get(i).getContent());
        }

        /**
         * Clearing the Glide request first cancels any load still running for an earlier comment,
         * so its image cannot arrive after the slot is reused.
         */
        private void clearSlot(ImageView img) {
            Glide.with(context).clear(img);
            img.setImageDrawable(null);
            img.setTag(null);
            img.setOnClickListener(null);
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so appended rows are counted as soon as they are
            // added.
            return data.size();
        }

        @Override
        public void onClick(View view) {
            // Only the six picture slots react to clicks. Each id maps to a fixed slot index 0–5,
            // and the tag set during binding gives the row position.
            if (view.getId() == R.id.img_goods_item01 ||
                    view.getId() == R.id.img_goods_item02 ||
                    view.getId() == R.id.img_goods_item03 ||
                    view.getId() == R.id.img_goods_item04 ||
                    view.getId() == R.id.img_goods_item05 ||
                    view.getId() == R.id.img_goods_item06) {
                if (view.getId() == R.id.img_goods_item01) {
                    if (previewItemClickListener != null) {
                        // The tag is an Integer holding the row position, and the cast unboxes it.
                        // The listener is optional; without one, taps do nothing.
                        previewItemClickListener.onItemClick((int) view.getTag(), 0);
                    }
                } else if (view.getId() == R.id.img_goods_item02) {
                    if (previewItemClickListener != null) {
                        previewItemClickListener.onItemClick((int) view.getTag(), 1);
                    }
                } else if (view.getId() == R.id.img_goods_item03) {
                    if (previewItemClickListener != null) {
                        previewItemClickListener.onItemClick((int) view.getTag(), 2);
                    }
                } else if (view.getId() == R.id.img_goods_item04) {
                    if (previewItemClickListener != null) {
                        previewItemClickListener.onItemClick((int) view.getTag(), 3);
                    }
                } else if (view.getId() == R.id.img_goods_item05) {
                    if (previewItemClickListener != null) {
                        previewItemClickListener.onItemClick((int) view.getTag(), 4);
                    }
                } else if (view.getId() == R.id.img_goods_item06) {
                    if (previewItemClickListener != null) {
                        previewItemClickListener.onItemClick((int) view.getTag(), 5);
                    }
                }
            }
        }

        /**
         * The holder looks up every child view once when it is created, so binding can reuse those
         * references.
         */
        static class GoodsCommentViewHolder extends RecyclerView.ViewHolder {
            ImageView imgUserPortrait, imgGoodsItem01, imgGoodsItem02, imgGoodsItem03, imgGoodsItem04, imgGoodsItem05, imgGoodsItem06;
            TextView txtUserName, txtUserCommentDate, txtCommentContent;
            LinearLayout lineGoodsPicture, linePicture01, linePicture02;

            public GoodsCommentViewHolder(@NonNull View view) {
                super(view);
                imgUserPortrait = (ImageView) view.findViewById(R.id.img_user_portrait);
                txtUserName = (TextView) view.findViewById(R.id.txt_user_name);
                txtUserCommentDate = (TextView) view.findViewById(R.id.txt_user_comment_date);
                lineGoodsPicture = (LinearLayout) view.findViewById(R.id.line_goods_picture);
                linePicture01 = (LinearLayout) view.findViewById(R.id.line_picture01);
                linePicture02 = (LinearLayout) view.findViewById(R.id.line_picture02);
                imgGoodsItem01 = (ImageView) view.findViewById(R.id.img_goods_item01);
                imgGoodsItem02 = (ImageView) view.findViewById(R.id.img_goods_item02);
                imgGoodsItem03 = (ImageView) view.findViewById(R.id.img_goods_item03);
                imgGoodsItem04 = (ImageView) view.findViewById(R.id.img_goods_item04);
                imgGoodsItem05 = (ImageView) view.findViewById(R.id.img_goods_item05);
                imgGoodsItem06 = (ImageView) view.findViewById(R.id.img_goods_item06);
                txtCommentContent = (TextView) view.findViewById(R.id.txt_comment_content);

            }
        }
    }
}
