/*
 * ARouter injector for Lamp01ControlActivity, run when the activity calls
 * ARouter.getInstance().inject(this). It copies the launching Intent's "tempId" string extra into
 * the activity's tempId field, which stays null if the extra is absent.
 */
package com.branelio.module_fan01.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Lamp01ControlActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Lamp01ControlActivity substitute = (Lamp01ControlActivity)target;
    substitute.tempId = substitute.getIntent().getStringExtra("tempId");
  }
}
