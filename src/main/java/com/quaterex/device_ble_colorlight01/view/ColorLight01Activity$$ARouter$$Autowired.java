/*
 * Copies the tempId string extra from the launching intent into a ColorLight01Activity through
 * ARouter's injection hook.
 */
package com.quaterex.device_ble_colorlight01.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ColorLight01Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ColorLight01Activity, or the cast throws ClassCastException; a missing
    // extra leaves tempId null.
    ColorLight01Activity substitute = (ColorLight01Activity)target;
    substitute.tempId = substitute.getIntent().getStringExtra("tempId");
  }
}
