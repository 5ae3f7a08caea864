/*
 * Feeds a RecyclerView from a list of DataCategory entries, reporting each entry's data type as
 * its view type and taking the row count from the same list. Every row, whatever its type, is
 * inflated from one layout into one plain holder.
 */
package com.branelio.wab.module_clock01.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.bean.DataCategory;

import java.util.List;

public class Clock01LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored by reference, so later changes to the caller's list show up once the adapter is
     * notified.
     */
    private List<DataCategory> dataCategories;
    private LayoutInflater inflater;
    public Clock01LabelAdapter(Context context, List<DataCategory> dataCategories){
        this.context=context;
        this.dataCategories=dataCategories;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return dataCategories.get(position).getDataType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is not consulted, so all types share this layout; passing false
        // lets RecyclerView attach the row itself.
        View view=inflater.inflate(R.layout.adapter_clock01_label01,parent,false);
        return new Clock01Label01Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(dataCategories.get(position).getDataType()==0){

        }
    }

    @Override
    public int getItemCount() {
        return dataCategories.size();
    }

    class Clock01Label01Holder extends  RecyclerView.ViewHolder{
        public Clock01Label01Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
