/*
 * Renders DataCategory rows in a RecyclerView where getType picks a header (1), footer (2),
 * category cell (3) or banner (any other value), and category cells show a GoodsClassify icon and
 * name and are clickable. Binding stores a category cell's position in its itemView tag and makes
 * the adapter its click listener; onClick then passes that position to the listener set by
 * setListener.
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
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsClassify;
import com.calsaza.module_shop.widget.model.BannerInfo;

import java.util.List;

public class ClassifyTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<DataCategory> data;
    /**
     * Stays null until setListener is called; clicks before then are dropped.
     */
    private OnItemClickListener listener;

    public ClassifyTableAdapter(Context context, List<DataCategory> data){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Drives both holder creation and binding, so the type stored in each DataCategory must
        // match its payload class.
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
            // Any type other than 1, 2 or 3 gets a banner layout, though onBindViewHolder only
            // loads an image for type 0.
            holder = new BannerHolder(inflater.inflate(R.layout.adapter_classify_banner, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(data.get(position).getType() == 0){
            BannerHolder bh = (BannerHolder) holder;
            // Type 0 payloads must be the model package's BannerInfo or this cast fails.
            BannerInfo ib = (BannerInfo) data.get(position).getData();
            Glide.with(context).load(ib.getBannerContent()).transition(DrawableTransitionOptions.withCrossFade()).into(bh.imgBanner);
        }
        if(data.get(position).getType() == 1){
            HeaderHolder hh = (HeaderHolder) holder;

        }
        if(data.get(position).getType() == 2){
            FooterHolder fh = (FooterHolder) holder;

        }
        if(data.get(position).getType() == 3){
            GoodsHolder gh = (GoodsHolder) holder;
            // Type 3 payloads must be GoodsClassify; its icon is loaded with a cross-fade and its
            // name set as the label.
            GoodsClassify gi = (GoodsClassify) data.get(position).getData();
            Glide.with(context).load(gi.getIcon()).transition(DrawableTransitionOptions.withCrossFade()).into(gh.imgGoodsPic);
            gh.txtGoodsName.setText(gi.getName());
            // The tag is refreshed on each bind because holders are recycled, so a click reports
            // the position last bound to this view.
            gh.itemView.setTag(position);
            gh.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only views whose id is cnt_goods_classify forward the click, so the category cell
        // layout's root view must carry that id for taps on itemView to reach the listener.
        if(v.getId() == R.id.cnt_goods_classify){
            if(listener != null){
                // Unboxes the Integer tag set during binding; a tap on the row bound at position 4
                // sends 4.
                listener.onItemClick((int)v.getTag());
            }
        }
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
