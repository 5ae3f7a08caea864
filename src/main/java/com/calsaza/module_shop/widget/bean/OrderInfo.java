/*
 * Groups an order's data into one bean: its candidate delivery addresses, an amount object and the
 * cart goods entries. Each field is a plain reference with a getter and setter, and nothing is
 * checked or copied. Unset fields stay null.
 */
package com.calsaza.module_shop.widget.bean;

import java.util.List;

public class OrderInfo {
    private List<TakeAddress> addressList;
    private OrderAmount calaAmount;
    private List<GoodsCartInfo> cmGoodsCartInfos;

    public List<TakeAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<TakeAddress> addressList) {
        this.addressList = addressList;
    }

    public List<GoodsCartInfo> getCmGoodsCartInfos() {
        return cmGoodsCartInfos;
    }

    public void setCmGoodsCartInfos(List<GoodsCartInfo> cmGoodsCartInfos) {
        this.cmGoodsCartInfos = cmGoodsCartInfos;
    }

    public OrderAmount getCalaAmount() {
        return calaAmount;
    }

    public void setCalaAmount(OrderAmount calaAmount) {
        this.calaAmount = calaAmount;
    }
}
