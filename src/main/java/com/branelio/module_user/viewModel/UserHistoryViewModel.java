/*
 * Loads paged browsing history and deletes the selected entries of a history list through
 * UserHistoryModel. Results come back on the inherited response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserHistoryModel;
import com.branelio.module_user.widget.bean.DataCategory;
import com.branelio.module_user.widget.bean.GoodsHistory;
import com.branelio.module_widget.base.ViewModelBean;

import java.util.List;
import java.util.Map;

public class UserHistoryViewModel extends ViewModelBean {

    public void getGoodsHistory(String tokenHeader, String token, int pageNum, int pageSize) {
        new UserHistoryModel(getResponseDataEvent()).getGoodsHistory(tokenHeader, token, pageNum, pageSize);
    }

    /**
     * Each entry's data must be a map holding a Boolean under "selected" and, for selected
     * entries, a GoodsHistory under "detail".
     */
    public void deleteHistoryList(String tokenHeader, String token, List<DataCategory> historyList) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < historyList.size(); i++) {
            DataCategory category = historyList.get(i);
            Map<String, Object> data = (Map<String, Object>) category.getData();
            boolean selected = (boolean) data.get("selected");
            if (selected) {
                GoodsHistory detail = (GoodsHistory) data.get("detail");
                // A comma goes only between ids, so selected ids 3 and 7 give "3,7". With nothing
                // selected, an empty string is still sent.
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(detail.getId());
            }
        }
        new UserHistoryModel(getResponseDataEvent()).deleteHistoryList(tokenHeader, token, ids.toString());
    }

}
