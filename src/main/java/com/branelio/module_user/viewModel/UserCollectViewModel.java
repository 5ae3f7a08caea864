/*
 * Loads paged collected goods and deletes the selected entries of a collect list through
 * UserCollectModel. Results come back on the inherited response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserCollectModel;
import com.branelio.module_user.widget.bean.CollectDetail;
import com.branelio.module_user.widget.bean.DataCategory;
import com.branelio.module_widget.base.ViewModelBean;

import java.util.List;
import java.util.Map;

public class UserCollectViewModel extends ViewModelBean {

    public void getGoodsCollect(String tokenHeader, String token, int pageNum, int pageSize) {
        new UserCollectModel(getResponseDataEvent()).getGoodsCollect(tokenHeader, token, pageNum, pageSize);
    }

    /**
     * Each entry's data must be a map holding a Boolean under "selected" and, for selected
     * entries, a CollectDetail under "detail".
     */
    public void deleteCollectList(String tokenHeader, String token, List<DataCategory> collectList) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < collectList.size(); i++) {
            DataCategory category = collectList.get(i);
            Map<String, Object> data = (Map<String, Object>) category.getData();
            boolean selected = (boolean) data.get("selected");
            if (selected) {
                CollectDetail detail = (CollectDetail) data.get("detail");
                // A comma goes only between ids, so selected ids 5 and 9 give "5,9". With nothing
                // selected, an empty string is still sent.
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(detail.getId());
            }
        }
        new UserCollectModel(getResponseDataEvent()).deleteCollectList(tokenHeader, token, ids.toString());
    }

}
