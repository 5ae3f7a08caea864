/*
 * Shows each shipping address as a list row: the receiver's name, phone and address, plus an edit
 * control that reports its row position. getView reuses rows through a tag-attached holder. It
 * builds the address line as HTML, adding a label first when the address is marked as the default,
 * and renders it with Html.fromHtml. Clicks on the edit control come back to this adapter and go
 * to the listener set through setEditListener.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.TakeAddress;

import java.util.List;

/**
 * The adapter is also the click listener for every row's edit control, so one instance serves all
 * rows and tells them apart by the position stored in each control's tag.
 */
public class ShoppingAddressAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * This list is kept as given, not copied, so later changes to it only show up after the
     * adapter is asked to redraw.
     */
    private List<TakeAddress> data;
    private LayoutInflater inflater;
    /**
     * If this is null, edit clicks are dropped; it may be set after rows are already bound,
     * because onClick reads it at click time.
     */
    private OnItemClickListener editListener;

    public void setEditListener(OnItemClickListener editListener) {
        this.editListener = editListener;
    }

    public ShoppingAddressAdapter(Context context, List<TakeAddress> datas) {
        this.context = context;
        this.data = datas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only once per
        // inflated row, not on every bind.
        if (convertView == null) {
            holder = new AddressHolder();
            convertView = inflater.inflate(R.layout.adapter_address_list, parent, false);
            holder.imgAddressIcon = convertView.findViewById(R.id.img_address_icon);
            holder.txtPersonalName = convertView.findViewById(R.id.txt_personal_name);
            holder.txtPersonalPhone = convertView.findViewById(R.id.txt_personal_phone);
            holder.txtAddress = convertView.findViewById(R.id.txt_address);
            holder.txtEditAddress = convertView.findViewById(R.id.txt_edit_address);
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        holder.txtPersonalName.setText(data.get(position).getName());
        holder.txtPersonalPhone.setText(data.get(position).getPhone());
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<body>");
        builder.append("<div>");
        // A receive status of exactly 1 puts the highlighted label before the address; any other
        // value shows only the address text.
        if (data.get(position).getReceiveStatus() == 1) {
            builder.append("<span style='background-color: #F75000; color: #FFFFFF; font-size: 12px; padding-left: 10px; padding-right: 10px; padding-top: 1px; padding-bottom: 1px; margin-right: 5px;'>&nbsp;默认&nbsp;</span>&nbsp;");
        }
        builder.append("<span style='color: #333333; font-size: 12px;'>");
        // The four parts are joined with no separator, so a null part shows up in the text as
        // "null".
        builder.append(
                data.get(position).getProvince() + data.get(position).getCity() + data.get(position).getRegion() + data.get(position).getDetailAddress()
        );
        builder.append("</span>");
        builder.append("</div>");
        builder.append("</body>");
        builder.append("</html>");
        // On API 24 and above, fromHtml needs an explicit mode, and legacy mode is passed; older
        // versions only have the deprecated single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtAddress.setText(Html.fromHtml(builder.toString(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.txtAddress.setText(Html.fromHtml(builder.toString()));
        }
        // The tag is reset on every bind because a recycled row may have shown a different
        // position; without this the click would report the old row.
        holder.txtEditAddress.setTag(position);
        holder.txtEditAddress.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until an edit listener is set, and the id check limits forwarding to
        // the edit control.
        if (editListener != null) {
            if (v.getId() == R.id.txt_edit_address) {
                // The Integer tag written in getView is unboxed here, so the listener gets the
                // position of the clicked row.
                editListener.onItemClick((int) v.getTag());
            }
        }
    }

    /**
     * Holds the row's child views so a reused row can be rebound without looking them up again.
     */
    class AddressHolder {
        ImageView imgAddressIcon;
        TextView txtPersonalName;
        TextView txtPersonalPhone;
        TextView txtAddress;
        TextView txtEditAddress;
    }
}
