/*
 * Copies the launching Intent's extras into the SearchBleActivity passed to inject: "deviceId" as
 * a long that keeps the field's current value when the extra is absent, and "productKey" as a
 * string, which is null when missing.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchBleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchBleActivity substitute = (SearchBleActivity)target;
    substitute.deviceId = substitute.getIntent().getLongExtra("deviceId", substitute.deviceId);
    substitute.productKey = substitute.getIntent().getStringExtra("productKey");
  }
}
