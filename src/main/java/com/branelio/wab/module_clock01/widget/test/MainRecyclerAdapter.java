/*
 * Drives a RecyclerView with two row kinds chosen per DataCategory entry: type 1 rows use the
 * view02 layout and holder, all others the view01 layout and holder. Binding reads each entry's
 * value and casts it, together with the holder, to the class paired with its type.
 */
package com.branelio.wab.module_clock01.widget.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.bean.DataCategory;
import com.branelio.wab.module_clock01.widget.model.ViewData01;
import com.branelio.wab.module_clock01.widget.model.ViewData02;

import java.util.List;

public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DataCategory> dataCategories;
    private LayoutInflater inflater;
    public MainRecyclerAdapter(Context context, List<DataCategory> dataCategories){
        this.context=context;
        this.dataCategories=dataCategories;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type is what onCreateViewHolder receives, so an entry's data type decides
        // which holder its row gets.
        return dataCategories.get(position).getDataType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, including an unlisted one such as 5, falls through to the view01
        // layout.
        if(viewType==1){
            View view=inflater.inflate(R.layout.adapter_view02,parent,false);
            return new View02Holder(view);
        }else {
            View view=inflater.inflate(R.layout.adapter_view01,parent,false);
            return new View01Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 0 must hold a ViewData01 value and type 1 a ViewData02; a mismatch throws
        // ClassCastException here. Other types reach neither branch and are left unbound.
        if(dataCategories.get(position).getDataType()==0){
            ViewData01 viewData01=(ViewData01) dataCategories.get(position).getDataValue();
            View01Holder view01Holder= (View01Holder) holder;
        }else if(dataCategories.get(position).getDataType()==1){
            ViewData02 viewData02=(ViewData02)  dataCategories.get(position).getDataValue();
            View02Holder view02Holder= (View02Holder) holder;
        }
    }

    @Override
    public int getItemCount() {
        return dataCategories.size();
    }

    class View01Holder extends  RecyclerView.ViewHolder{
        public View01Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class View02Holder extends  RecyclerView.ViewHolder{
        public View02Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
