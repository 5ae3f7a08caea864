/*
 * Lists category titles, device tiles and a bottom item, choosing each row's layout from the type
 * stored on its DataCategory. For types 0 and 1 the payload is cast to DeviceCategory and bound. A
 * click on a real tile passes the row position, kept in the view tag, to an optional
 * OnItemClickListener. The last row gets 10dp of bottom padding.
 */
package com.branelio.module_device.widget.adapter;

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
import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.DataCategory;
import com.branelio.module_device.widget.bean.DeviceCategory;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;

import java.util.List;

public class DeviceCategoryRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DataCategory> data;
    private OnItemClickListener listener;

    public DeviceCategoryRightAdapter(Context context, List<DataCategory> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a device tile and type 2 is the bottom layout with no bound views. Any other
        // value, including 0, gets the title layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_device_table, parent, false);
            return new DeviceViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_div_bottom, parent, false);
            return new DeviceBottomViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_device_title, parent, false);
            return new TitleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the same type that chose the holder, so the cast to the matching
        // holder class holds. Type 2 rows get only the padding below.
        if (data.get(position).getType() == 0) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            DeviceCategory category = (DeviceCategory) data.get(position).getData();

            viewHolder.txtCategoryTitle.setText(category.getName());
        } else if (data.get(position).getType() == 1) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

            DeviceCategory category = (DeviceCategory) data.get(position).getData();
            int categoryId = category.getCategoryId();

            // A categoryId of -100 gives an empty tile: an empty image source, a blank name and a
            // null click listener. The null clears any listener a recycled holder still has.
            Glide.with(context).load(categoryId != -100 ? category.getUrl() : "")
                    .transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imgDevicePicture);
            viewHolder.txtDeviceName.setText(categoryId != -100 ? category.getName() : "");

            // onClick reads this saved position back to report the tapped row.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(categoryId != -100 ? this : null);
        }

        // Other rows are reset to 0 because a holder once used for the last row may be recycled to
        // an earlier position; e.g. with 5 rows, only position 4 gets the 10dp.
        if (data.size() - 1 == position) {
            holder.itemView.setPadding(0,0,0, Tools.dp2px(context,10));
        } else {
            holder.itemView.setPadding(0,0,0,0);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setListener has supplied a listener.
        if (listener != null) {
            listener.onItemClick((int) v.getTag());
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDevicePicture;
        TextView txtDeviceName;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            imgDevicePicture = itemView.findViewById(R.id.img_device_picture);
            txtDeviceName = itemView.findViewById(R.id.txt_device_name);
        }
    }

    class DeviceBottomViewHolder extends RecyclerView.ViewHolder {

        public DeviceBottomViewHolder(View itemView) {
            super(itemView);

        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView txtCategoryTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCategoryTitle = itemView.findViewById(R.id.txt_category_title);
        }
    }
}
