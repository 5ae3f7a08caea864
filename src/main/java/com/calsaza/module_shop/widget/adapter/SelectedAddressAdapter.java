/*
 * Fills a ListView-style list of delivery addresses, marking with a checked icon the one whose id
 * equals the address id given at construction. Row views are reused through convertView, with a
 * ViewHolder stored in the view's tag to avoid repeated lookups. Each row shows name and phone as
 * plain text and the full address as styled HTML built per bind.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.TakeAddress;

import java.util.List;
import java.util.Objects;

public class SelectedAddressAdapter extends BaseAdapter {

    /**
     * Id of the address to mark; compared with Objects.equals, so null matches only an address
     * whose id is also null.
     */
    private String addressId;

    private Context context;

    private LayoutInflater inflater;

    private List<TakeAddress> data;

    public SelectedAddressAdapter(final String addressId,Context context, List<TakeAddress> data) {
        this.addressId = addressId;
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        // The row id is just the position, so it changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached in the tag only when there is no view to
        // reuse; otherwise the cached holder is read back.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adp_selected_address,parent,false);
            holder.imgAddressIcon = (ImageView) convertView.findViewById(R.id.img_address_icon);
            holder.txtPersonalName = (TextView) convertView.findViewById(R.id.txt_personal_name);
            holder.txtPersonalPhone = (TextView) convertView.findViewById(R.id.txt_personal_phone);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row sets the icon state both ways, because a reused view may still carry the
        // previous row's state.
        if (Objects.equals(addressId, data.get(position).getId())){
            holder.imgAddressIcon.setWillNotDraw(false);
            Glide.with(context).load(R.drawable.ic_vector_checked01).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imgAddressIcon);
        } else {
            // With setWillNotDraw(true) the ImageView skips its own drawing, so the icon is hidden
            // while its space in the layout stays.
            holder.imgAddressIcon.setWillNotDraw(true);
        }
        holder.txtPersonalName.setText(data.get(position).getName());
        holder.txtPersonalPhone.setText(data.get(position).getPhone());
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body><div>");
        // An inline span sets the address colour and size in the markup passed to Html.fromHtml.
        builder.append("<span style='color: #333333;" +" font-size: 12px;" + "'>");
        // address text is user-entered, so it is escaped before being parsed as HTML
        builder.append(TextUtils.htmlEncode(data.get(position).getProvince()+data.get(position).getCity()+data.get(position).getRegion()+data.get(position).getDetailAddress()));
        builder.append("</span>");
        builder.append("</div></body></html>");
        // From Android N the flag-taking fromHtml is used, with legacy mode; older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtAddress.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.txtAddress.setText(Html.fromHtml(builder.toString()));
        }
        return convertView;
    }

    /**
     * Cached row views, stored as the tag of each inflated row.
     */
    class ViewHolder {

        ImageView imgAddressIcon;

        TextView txtPersonalName;
        TextView txtPersonalPhone;

        TextView txtAddress;

    }

}
