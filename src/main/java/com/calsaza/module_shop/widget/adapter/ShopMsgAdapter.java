/*
 * Lists shop messages in an AdapterView, showing each message's icon, title, content and send time
 * split into a date line and a time line. getView reuses convertView and the ViewHolder stored in
 * its tag to skip repeated lookups, then rebinds every field from the list entry at that position.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.model.ShopMsgInfo;

import java.util.Calendar;
import java.util.List;

public class ShopMsgAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getCount and getView reflect later changes the caller makes to the
     * list.
     */
    private List<ShopMsgInfo> data;

    public ShopMsgAdapter(Context context, List<ShopMsgInfo> data){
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

    /**
     * The position doubles as the id, so ids shift if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row view: inflate it, look up its five children once and keep them in the
        // tag, which the else branch reads back on reuse.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_shop_msg_list,parent,false);
            viewHolder.imgMsgIcon = convertView.findViewById(R.id.img_msg_icon);
            viewHolder.txtMsgTitle = convertView.findViewById(R.id.txt_msg_title);
            viewHolder.txtMsgContent = convertView.findViewById(R.id.txt_msg_content);
            viewHolder.txtMsgDate = convertView.findViewById(R.id.txt_msg_date);
            viewHolder.txtMsgTime = convertView.findViewById(R.id.txt_msg_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context)
                .load(data.get(position).getTypeIcon())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.imgMsgIcon);
        viewHolder.txtMsgTitle.setText(data.get(position).getMsgTitle());
        viewHolder.txtMsgContent.setText(data.get(position).getMsgContent());
        // msgDate is read as epoch milliseconds and split into fields with the default time zone
        // and locale calendar.
        long time = data.get(position).getMsgDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // Fields are joined without zero padding, so the date reads year.month.day and the hour
        // uses the 24-hour clock.
        viewHolder.txtMsgDate.setText(year +"."+month+"."+day);
        viewHolder.txtMsgTime.setText(hour+":"+minutes);
        return convertView;
    }

    class ViewHolder{
        ImageView imgMsgIcon;
        TextView txtMsgTitle, txtMsgContent, txtMsgDate, txtMsgTime;
    }
}
