/*
 * Renders a goods detail page as one RecyclerView list built from DataCategory entries, where each
 * entry's type picks the row: 0 is the header with picture banner, title, price and chosen SKU, 1
 * is a comment preview, and 2 is one detail picture. getItemViewType and onCreateViewHolder use
 * that same type, so onBindViewHolder can cast both the holder and the entry's data to the
 * matching class. The chosen SKU index comes in from outside through setSelectSkuIndex, which
 * redraws the whole list. Taps on the SKU row and the comment row reach onClick, which passes them
 * on to whichever of the two listeners the host has set.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.CommentInfo;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;
import com.calsaza.module_shop.widget.bean.SkuInfo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;
import java.util.Map;

public class GoodsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private List<DataCategory> data;

    /**
     * Index of the chosen SKU in the goods' SKU stock list; -1 means nothing is chosen yet, and
     * the header's SKU text is then left untouched on bind.
     */
    private int selectSkuIndex = -1;
    private OnItemClickListener skuItemClickListener;
    private OnItemClickListener commentClickListener;

    public GoodsDetailAdapter(Context context, List<DataCategory> data) {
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
        // Any type other than 1 or 2, including 0, falls through to the header layout, so an
        // unknown type still gets an InfoViewHolder, while onBindViewHolder binds nothing for it.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_goods_comment, parent, false);
            return new CommentViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.adapter_goods_picture, parent, false);
            return new DetailsViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_goods_title, parent, false);
            return new InfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data.get(position).getType() == 0) {
            InfoViewHolder vh = (InfoViewHolder) holder;
            GoodsInfo goodsInfo = (GoodsInfo) data.get(position).getData();
            // A new banner adapter is built from the goods' picture URLs and the banner is
            // restarted each time the header row is bound.
            vh.bannerGoodsTitle.setAdapter(new BannerGoodsDetailsAdapter(context, goodsInfo.getPicsUrl()))
                    .setIndicator(new CircleIndicator(context)).start();
            vh.txtGoodsTitle.setText(goodsInfo.getTitle());
            vh.txtGoodsSubheading.setText(goodsInfo.getDetailTitle());
            // Concatenating with an empty string turns the price into its default string form,
            // with no fixed number of decimals.
            vh.txtGoodsPrice.setText(goodsInfo.getPromotionPrice() + "");
            // Header taps go to onClick, which matches them by the cnt_sku_selected id.
            vh.cntSkuSelected.setOnClickListener(this);

            if (selectSkuIndex != -1) {
                // 已选的 Sku 类型
                if (goodsInfo.getSkuStockList().size() > 1) {
                    // The SKU chosen in the dialog, by its index in the SKU list.
                    Map<String, String> spData = ((SkuInfo) goodsInfo.getSkuStockList().get(selectSkuIndex)).getSpData();
                    // Joins the chosen SKU's property values in the map's iteration order, each
                    // followed by a space; for example, values red and M give "red M ". Keys are
                    // not shown.
                    StringBuilder sb = new StringBuilder();
                    for (String key : spData.keySet()) {
                        sb.append(spData.get(key));
                        sb.append(" ");
                    }
                    vh.txtSkuSelected.setText(sb);
                } else {
                    // With a single SKU there are no options to list, so the goods name is shown
                    // instead.
                    vh.txtSkuSelected.setText(goodsInfo.getName());
                }
            }

        } else if (data.get(position).getType() == 1) {
            CommentViewHolder vh = (CommentViewHolder) holder;

            // A null data object means there is no comment to show: the comment block is hidden
            // and the empty-state text appears in its place.
            if (data.get(position).getData() != null) {
                CommentInfo commentInfo = (CommentInfo) data.get(position).getData();

                Glide.with(context)
                        .load(commentInfo.getIconUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(vh.imgUserPortrait);
                vh.txtUserNickname.setText(commentInfo.getUserNickName());
                // The date field is cleared rather than filled, so a recycled holder never keeps
                // earlier text.
                vh.txtCommentDate.setText("");
                vh.txtCommentContent.setText(commentInfo.getContent());
                // The whole row is routed to onClick, which only forwards the tap when the row's
                // view id matches cnt_comment_page.
                vh.itemView.setOnClickListener(this);

                // Both views are set in both branches because a recycled holder may come from the
                // opposite case.
                vh.lineHaveComment.setVisibility(View.VISIBLE);
                vh.txtNotComment.setVisibility(View.GONE);
            } else {
                vh.lineHaveComment.setVisibility(View.GONE);
                vh.txtNotComment.setVisibility(View.VISIBLE);
            }
        } else if (data.get(position).getType() == 2) {
            DetailsViewHolder vh = (DetailsViewHolder) holder;
            // Detail rows carry the picture URL itself as their data.
            String picUrl = (String) data.get(position).getData();

            Glide.with(context)
                    .load(picUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(vh.imgGoodsDetails);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class InfoViewHolder extends RecyclerView.ViewHolder {
        private Banner bannerGoodsTitle;
        private TextView txtGoodsTitle;
        private TextView txtGoodsSubheading;
        private TextView txtGoodsPrice;
        private TextView txtOriginalPrice;
        private ConstraintLayout cntSkuSelected;
        private TextView txtSkuSelected;

        public InfoViewHolder(View view) {
            super(view);
            bannerGoodsTitle = view.findViewById(R.id.banner_goods_title);
            txtGoodsTitle = view.findViewById(R.id.txt_goods_title);
            txtGoodsSubheading = view.findViewById(R.id.txt_goods_subheading);
            txtGoodsPrice = view.findViewById(R.id.txt_goods_price);
            txtOriginalPrice = view.findViewById(R.id.txt_original_price);
            cntSkuSelected = view.findViewById(R.id.cnt_sku_selected);
            txtSkuSelected = view.findViewById(R.id.txt_sku_selected);
            // This is done once when the holder is created, so binding never has to touch this
            // view.
            txtOriginalPrice.setVisibility(View.GONE); // 不显示原价
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgUserPortrait;
        private TextView txtUserNickname;
        private TextView txtCommentDate;
        private TextView txtCommentContent;
        private LinearLayout lineHaveComment;
        private TextView txtNotComment;

        public CommentViewHolder(View view) {
            super(view);
            imgUserPortrait = view.findViewById(R.id.img_user_portrait);
            txtUserNickname = view.findViewById(R.id.txt_user_nickname);
            txtCommentDate = view.findViewById(R.id.txt_comment_date);
            txtCommentContent = view.findViewById(R.id.txt_comment_content);

            lineHaveComment = view.findViewById(R.id.line_have_comment);
            txtNotComment = view.findViewById(R.id.txt_not_comment);
        }
    }

    static class DetailsViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgGoodsDetails;

        public DetailsViewHolder(View view) {
            super(view);
            imgGoodsDetails = view.findViewById(R.id.img_goods_details);
        }
    }


    public void setSkuItemClickListener(OnItemClickListener skuItemClickListener) {
        this.skuItemClickListener = skuItemClickListener;
    }

    public void setCommentClickListener(OnItemClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Stores the index and redraws every row so the header shows the new choice; when the SKU list
     * has more than one entry, the index must be valid for it.
     */
    public void setSelectSkuIndex(int selectSkuIndex) {
        this.selectSkuIndex = selectSkuIndex;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both listeners are called with 0, not an adapter position, because the view id alone
        // tells which row was tapped; nothing happens while a listener is unset.
        if (v.getId() == R.id.cnt_sku_selected) {
            if (skuItemClickListener != null) {
                skuItemClickListener.onItemClick(0);
            }
        } else if (v.getId() == R.id.cnt_comment_page) {
            if (commentClickListener != null) {
                commentClickListener.onItemClick(0);
            }
        }
    }
}
