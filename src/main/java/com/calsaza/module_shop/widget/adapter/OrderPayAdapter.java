/*
 * Builds the confirm-order list: type 1 rows show the delivery address, type 2 rows show a goods
 * line, and any other type gets the service layout. Address rows carry a TakeAddress, which may be
 * null, and goods rows a GoodsCartInfo. The adapter is itself the click listener for address rows;
 * it stores the row position in the view's tag at bind time and hands it to an optional
 * OnItemClickListener on click.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsCartInfo;
import com.calsaza.module_shop.widget.bean.TakeAddress;

import java.util.List;

public class OrderPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;

    private Context context;

    private List<DataCategory> data;

    /**
     * Optional; null until setAddressClickListener is called, and while null address clicks do
     * nothing.
     */
    private OnItemClickListener addressClickListener;

    public OrderPayAdapter(Context context, List<DataCategory> data) {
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
        RecyclerView.ViewHolder holder;
        View view;
        // Type 1 gives the address layout, type 2 the goods layout; type 0 and any other value get
        // the service layout.
        if (viewType == 1){
            view = inflater.inflate(R.layout.adp_confirm_order_address,parent,false);
            holder = new AddressViewHolder(view);
        } else if (viewType == 2){
            view = inflater.inflate(R.layout.adp_confirm_order_goods,parent,false);
            holder = new GoodsViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.adp_confirm_order_service,parent,false);
            holder = new ServiceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data.get(position).getType() == 0){

        } else if (data.get(position).getType() == 1){
            AddressViewHolder itemViewHolder = (AddressViewHolder) holder;
            TakeAddress takeAddress = (TakeAddress) data.get(position).getData();
            // A null address shows the "no address" block and hides the filled one; both
            // visibilities are set on every bind because a recycled holder may hold the other
            // state.
            if (takeAddress == null){
                itemViewHolder.lineAddressShow.setVisibility(View.GONE);
                itemViewHolder.lineNotAddressShow.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.lineAddressShow.setVisibility(View.VISIBLE);
                itemViewHolder.lineNotAddressShow.setVisibility(View.GONE);
                // Province, city and region are joined with no separator, e.g. "P" + "C" + "R"
                // gives "PCR".
                String desc = takeAddress.getProvince() + takeAddress.getCity() + takeAddress.getRegion();
                itemViewHolder.txtAddressDesc.setText(desc);
                itemViewHolder.txtAddressDetails.setText(takeAddress.getDetailAddress());
                itemViewHolder.txtRecipients.setText(takeAddress.getName());
                itemViewHolder.txtLinkPhone.setText(takeAddress.getPhone());
            }
            // The position stored in the tag is what onClick reads back and passes to the
            // listener.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        } else if (data.get(position).getType() == 2){
            GoodsViewHolder itemViewHolder = (GoodsViewHolder) holder;
            GoodsCartInfo goodsCartInfo = (GoodsCartInfo) data.get(position).getData();
            Glide.with(context).load(goodsCartInfo.getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(itemViewHolder.imgGoodsPic);
            itemViewHolder.txtGoodsTitle.setText(goodsCartInfo.getGoodsName());
            // The price is turned to text by string concatenation; the count gets an "x" prefix,
            // e.g. quantity 3 shows "x3".
            itemViewHolder.txtGoodsPrice.setText("" + goodsCartInfo.getPrice());
            itemViewHolder.txtGoodsCount.setText("x" + goodsCartInfo.getQuantity());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (addressClickListener != null){
            // The listener is set on the row's root view, so the address layout's root must carry
            // the id line_order_address for a click to be reported.
            if (v.getId() == R.id.line_order_address){
                // Unboxes the Integer set as the tag in onBindViewHolder.
                addressClickListener.onItemClick((Integer) v.getTag());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being reported.
     */
    public void setAddressClickListener(OnItemClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    /**
     * Caches the two alternative blocks and the four address text views of one address row.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lineNotAddressShow;
        private LinearLayout lineAddressShow;

        private TextView txtAddressDesc;
        private TextView txtAddressDetails;
        private TextView txtRecipients;
        private TextView txtLinkPhone;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            lineNotAddressShow = (LinearLayout) itemView.findViewById(R.id.line_not_address_show);
            lineAddressShow = (LinearLayout) itemView.findViewById(R.id.line_address_show);
            txtAddressDesc = (TextView) itemView.findViewById(R.id.txt_address_desc);
            txtAddressDetails = (TextView) itemView.findViewById(R.id.text_address_details);
            txtRecipients = (TextView) itemView.findViewById(R.id.text_recipients);
            txtLinkPhone = (TextView) itemView.findViewById(R.id.txt_link_phone);
        }

    }

    /**
     * Caches the picture, title, price and count views of one goods row.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgGoodsPic;

        private TextView txtGoodsTitle;
        private TextView txtGoodsPrice;
        private TextView txtGoodsCount;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            imgGoodsPic = (ImageView) itemView.findViewById(R.id.img_goods_pic);
            txtGoodsTitle = (TextView) itemView.findViewById(R.id.txt_goods_title);
            txtGoodsPrice = (TextView) itemView.findViewById(R.id.txt_goods_price);
            txtGoodsCount = (TextView) itemView.findViewById(R.id.txt_goods_count);
        }

    }

    /**
     * Holder for the service layout, which needs no cached views.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

}
