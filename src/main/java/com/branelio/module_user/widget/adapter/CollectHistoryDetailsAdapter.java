/*
 * Shows goods entries, either saved collections or browsing history, as plain rows or as
 * delete-mode rows with a selection box, chosen by each entry's type. Each DataCategory holds a
 * type and a map: types 0 and 2 draw a plain row and types 1 and 3 a selectable row, with 0 and 1
 * reading a CollectDetail and 2 and 3 a GoodsHistory under the "detail" key. The adapter is itself
 * the click listener. Each tapped view is tagged with its position at bind time, and that position
 * goes to one of two listeners set from outside, picked by the view's id. The adapter never edits
 * the list or the selected flags, so the owner must change them and notify the adapter to redraw.
 */
package com.branelio.module_user.widget.adapter;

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
import com.branelio.module_user.R;
import com.branelio.module_user.widget.bean.CollectDetail;
import com.branelio.module_user.widget.bean.DataCategory;
import com.branelio.module_user.widget.bean.GoodsHistory;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 收藏历史 =====》 适配器
 */
public class CollectHistoryDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener{

    /**
     * Used for Glide loading and for converting the 80dp bottom padding to pixels.
     */
    private Context context;                        //全局上下文
    /**
     * Held by reference, not copied, so every count and bind reads the owner's live list, and the
     * owner's edits appear only after a notify call.
     */
    private List<DataCategory> data;                //数据源
    private LayoutInflater inflater;                //布局加载器
    private OnItemClickListener onItemClickListener;
    /**
     * Gets the tapped position when a selection box is clicked in delete mode; while null, those
     * taps are ignored.
     */
    private OnItemClickListener deleteItemClickListener;        //删除模式选框单击监听器

    public CollectHistoryDetailsAdapter(Context context, List<DataCategory> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The view type is the entry's own type, so RecyclerView reuses a holder only for entries of
     * the same type, which keeps the casts in onBindViewHolder valid.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1、3 为删除模式，其余为普通模式
        if(viewType == 1){
            View view = inflater.inflate(R.layout.adp_collect_history_list02, parent, false);
            return new CollectHistoryDetailsAdapter.DeleteViewHolder(view);
        }else if(viewType == 2){
            View view = inflater.inflate(R.layout.adp_collect_history_list01, parent, false);
            return new CollectHistoryDetailsAdapter.Item01ViewHolder(view);
        }else if(viewType == 3){
            View view = inflater.inflate(R.layout.adp_collect_history_list02, parent, false);
            return new CollectHistoryDetailsAdapter.DeleteViewHolder(view);
        }else{
            // This branch catches type 0 and any unknown type, so every view type gets a holder,
            // though onBindViewHolder fills only types 0 to 3.
            View view = inflater.inflate(R.layout.adp_collect_history_list01, parent, false);
            return new CollectHistoryDetailsAdapter.Item01ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the entry type, not on the holder class; each cast holds only
        // because getItemViewType returned this same type when the holder was made.
        if(data.get(position).getType() == 0){
            Item01ViewHolder item01ViewHolder = ((Item01ViewHolder) holder);
            // Unchecked cast: the entry's data must be a Map whose "detail" key holds a
            // CollectDetail for types 0 and 1.
            Map<String, Object> map = (Map<String, Object>) data.get(position).getData();
            CollectDetail detail = (CollectDetail) map.get("detail");

            //加载图片
            Glide.with(context).load(detail.getGoodsPic())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(item01ViewHolder.imgGoodsPic);
            item01ViewHolder.txtGoodsName.setText(detail.getGoodsName());
            // The price is appended after the yuan sign as it stands, e.g. a price of 12.5 shows
            // as ￥12.5 with no rounding or formatting.
            item01ViewHolder.txtGoodsPrice.setText("￥" + detail.getGoodsPrice());

            //最后一条留出底部间距
            if(position == data.size()-1){
                // Only the last row gets the 80dp bottom gap. The else resets it to 0 because a
                // recycled view that was once last would otherwise carry the gap into the middle
                // of the list.
                item01ViewHolder.itemView.setPadding(0, 0, 0, Tools.dp2px(context,80));
            }else{
                item01ViewHolder.itemView.setPadding(0, 0, 0, 0);
            }

            //绑定监听器
            item01ViewHolder.itemView.setTag(position);
            // In normal mode the whole row is clickable, and onClick reads back the position tag
            // set just above.
            item01ViewHolder.itemView.setOnClickListener(this);
        }else if(data.get(position).getType() == 1){
            DeleteViewHolder deleteViewHolder = ((DeleteViewHolder) holder);
            Map<String, Object> map = (Map<String, Object>) data.get(position).getData();
            CollectDetail detail = (CollectDetail) map.get("detail");
            // "selected" must be present as a Boolean; a missing entry fails when it is unboxed to
            // boolean.
            boolean selected = (boolean) map.get("selected");

            //加载图片
            Glide.with(context).load(detail.getGoodsPic())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(deleteViewHolder.imgGoodsPic);
            deleteViewHolder.txtGoodsName.setText(detail.getGoodsName());
            deleteViewHolder.txtGoodsPrice.setText("￥" + detail.getGoodsPrice());

            //判断选框状态
            deleteViewHolder.imgSelected.setImageResource(selected ? R.drawable.ic_vector_en_selected : R.drawable.ic_vector_un_selected);

            //最后一条留出底部间距
            if(position == data.size()-1){
                deleteViewHolder.itemView.setPadding(0, 0, 0, Tools.dp2px(context,80));
            }else{
                deleteViewHolder.itemView.setPadding(0, 0, 0, 0);
            }

            //绑定监听器
            deleteViewHolder.imgSelected.setTag(position);
            // In delete mode only the selection box gets the listener, so tapping elsewhere on the
            // row does nothing.
            deleteViewHolder.imgSelected.setOnClickListener(this);
        }else if(data.get(position).getType() == 2){
            Item01ViewHolder item01ViewHolder = ((Item01ViewHolder) holder);
            Map<String, Object> map = (Map<String, Object>) data.get(position).getData();
            // Types 2 and 3 read a GoodsHistory under the same "detail" key; otherwise binding
            // matches types 0 and 1.
            GoodsHistory detail = (GoodsHistory) map.get("detail");

            //加载图片
            Glide.with(context).load(detail.getGoodsPic())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(item01ViewHolder.imgGoodsPic);
            item01ViewHolder.txtGoodsName.setText(detail.getGoodsName());
            item01ViewHolder.txtGoodsPrice.setText("￥" + detail.getGoodsPrice());

            //最后一条留出底部间距
            if(position == data.size()-1){
                item01ViewHolder.itemView.setPadding(0, 0, 0, Tools.dp2px(context,80));
            }else{
                item01ViewHolder.itemView.setPadding(0, 0, 0, 0);
            }

            //绑定监听器
            item01ViewHolder.itemView.setTag(position);
            item01ViewHolder.itemView.setOnClickListener(this);
        }else if(data.get(position).getType() == 3){
            DeleteViewHolder deleteViewHolder = ((DeleteViewHolder) holder);
            Map<String, Object> map = (Map<String, Object>) data.get(position).getData();
            GoodsHistory detail = (GoodsHistory) map.get("detail");
            boolean selected = (boolean) map.get("selected");

            //加载图片
            Glide.with(context).load(detail.getGoodsPic())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(deleteViewHolder.imgGoodsPic);
            deleteViewHolder.txtGoodsName.setText(detail.getGoodsName());
            deleteViewHolder.txtGoodsPrice.setText("￥" + detail.getGoodsPrice());

            //判断选框状态
            deleteViewHolder.imgSelected.setImageResource(selected ? R.drawable.ic_vector_en_selected : R.drawable.ic_vector_un_selected);

            //最后一条留出底部间距
            if(position == data.size()-1){
                deleteViewHolder.itemView.setPadding(0, 0, 0, Tools.dp2px(context,80));
            }else{
                deleteViewHolder.itemView.setPadding(0, 0, 0, 0);
            }

            //绑定监听器
            deleteViewHolder.imgSelected.setTag(position);
            deleteViewHolder.imgSelected.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so an empty list shows no rows.
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id. The list01 row root must carry the id cnt_collect_history_item
        // for taps to reach onItemClickListener, while the img_selected box goes to
        // deleteItemClickListener. The tag is unboxed to int, so only views tagged in
        // onBindViewHolder should be routed here.
        if (v.getId() == R.id.cnt_collect_history_item) {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick((int) v.getTag());
            }
        } else if (v.getId() == R.id.img_selected) {
            if(deleteItemClickListener != null){
                deleteItemClickListener.onItemClick((int) v.getTag());
            }
        }
    }

    /**
     * The field is read on every tap, so a listener set after binding still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDeleteItemClickListener(OnItemClickListener deleteItemClickListener) {
        this.deleteItemClickListener = deleteItemClickListener;
    }

    /**
     * 普通模式
     */
    static class Item01ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Views are found once per holder and reused on each bind. Both layouts use the same ids
         * for the picture, name and price.
         */
        ImageView imgGoodsPic;
        TextView txtGoodsName;
        TextView txtGoodsPrice;

        public Item01ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgGoodsPic = itemView.findViewById(R.id.img_goods_pic);
            txtGoodsName = itemView.findViewById(R.id.txt_goods_name);
            txtGoodsPrice = itemView.findViewById(R.id.txt_goods_price);
        }
    }

    /**
     * 删除模式
     */
    static class DeleteViewHolder extends RecyclerView.ViewHolder{

        /**
         * Only this holder has the selection box, whose drawable switches between selected and
         * unselected on each bind.
         */
        ImageView imgSelected;
        ImageView imgGoodsPic;
        TextView txtGoodsName;
        TextView txtGoodsPrice;

        public DeleteViewHolder(@NonNull View itemView) {
            super(itemView);
            imgSelected = itemView.findViewById(R.id.img_selected);
            imgGoodsPic = itemView.findViewById(R.id.img_goods_pic);
            txtGoodsName = itemView.findViewById(R.id.txt_goods_name);
            txtGoodsPrice = itemView.findViewById(R.id.txt_goods_price);
        }
    }
}
