/*
 * When ARouter.inject is called on a GoodsOrderActivity, copies the int extra "position" into its
 * position field. If the Intent has no such extra, the field keeps its current value, which is 0
 * for a field that was never set.
 */
package com.calsaza.module_shop.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ARouter 参数注入：从 Intent 中读取 position
public class GoodsOrderActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        // The cast assumes inject is only ever handed a GoodsOrderActivity; any other target
        // throws ClassCastException.
        com.calsaza.module_shop.view.activity.GoodsOrderActivity substitute = (com.calsaza.module_shop.view.activity.GoodsOrderActivity) target;

        substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    }

}
