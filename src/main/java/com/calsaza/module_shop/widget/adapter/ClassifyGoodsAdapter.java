/*
 * Renders a mixed list of DataCategory rows in a RecyclerView, each row's getType value choosing
 * both its layout and how its payload is read. Type 1 is a header, 2 a footer, 3 a goods cell
 * showing a GoodsInfo picture and title, and any other value falls back to a banner row holding a
 * model BannerInfo image. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * these numbers, since binding casts the holder and the payload by type.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;
import com.calsaza.module_shop.widget.model.BannerInfo;

import java.util.List;

public class ClassifyGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored as given; the list's order sets the row order and its size the item count.
     */
    private List<DataCategory> data;

    public ClassifyGoodsAdapter(Context context, List<DataCategory> data){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the item, so a list typed [1, 3, 3, 2] yields a header,
        // two goods cells and a footer.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 1){
            holder = new HeaderHolder(inflater.inflate(R.layout.adapter_cg_header, parent, false));
        } else if(viewType == 2){
            holder = new FooterHolder(inflater.inflate(R.layout.adapter_cg_footer, parent, false));
        } else if(viewType == 3){
            holder = new GoodsHolder(inflater.inflate(R.layout.adapter_classify_goods, parent, false));
        } else {
            // Type 0 lands here, but so does any other unmatched type, such as 5, which gets a
            // banner layout that onBindViewHolder leaves unbound.
            holder = new BannerHolder(inflater.inflate(R.layout.adapter_classify_banner, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(data.get(position).getType() == 0){
            BannerHolder bh = (BannerHolder) holder;
            // For type 0 the payload must be the model package's BannerInfo, otherwise this cast
            // throws ClassCastException.
            BannerInfo ib = (BannerInfo) data.get(position).getData();
            Glide.with(context).load(ib.getBannerContent()).transition(DrawableTransitionOptions.withCrossFade()).into(bh.imgBanner);
        }
        if(data.get(position).getType() == 1){
            // Header and footer rows only cast the holder; their inflated layouts are shown as
            // they are.
            HeaderHolder hh = (HeaderHolder) holder;

        }
        if(data.get(position).getType() == 2){
            FooterHolder fh = (FooterHolder) holder;

        }
        if(data.get(position).getType() == 3){
            GoodsHolder gh = (GoodsHolder) holder;
            // Type 3 payloads must be GoodsInfo; the picture URL goes to Glide and the title to
            // the text view.
            GoodsInfo gi = (GoodsInfo) data.get(position).getData();
            Glide.with(context).load(gi.getPicUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(gh.imgGoodsPic);
            gh.txtGoodsName.setText(gi.getTitle());

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        ImageView imgBanner;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            imgBanner = (ImageView)itemView.findViewById(R.id.img_classify_banner);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView txtCgTitle;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            txtCgTitle = (TextView)itemView.findViewById(R.id.txt_cg_title);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class GoodsHolder extends RecyclerView.ViewHolder {

        ImageView imgGoodsPic;
        TextView txtGoodsName;

        public GoodsHolder(@NonNull View itemView) {
            super(itemView);
            imgGoodsPic = (ImageView)itemView.findViewById(R.id.img_goods_pic);
            txtGoodsName = (TextView)itemView.findViewById(R.id.txt_goods_name);

        }
    }


}
