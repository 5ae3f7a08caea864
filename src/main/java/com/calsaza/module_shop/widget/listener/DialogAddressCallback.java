/*
 * Callback that receives the list view, progress bar, adapter and region list used by the address
 * dialog, so the implementer can fill or update them.
 */
package com.calsaza.module_shop.widget.listener;

import android.widget.ListView;
import android.widget.ProgressBar;

import com.calsaza.module_shop.widget.adapter.DialogAddressAdapter;
import com.calsaza.module_shop.widget.bean.RegionInfo;

import java.util.List;

public interface DialogAddressCallback {
    void callback(ListView listView, ProgressBar progressBar, DialogAddressAdapter adapter, List<RegionInfo> regionList);
}
