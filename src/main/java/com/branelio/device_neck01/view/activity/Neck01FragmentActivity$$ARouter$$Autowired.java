/*
 * Injects the launching Intent's "tempId" string extra into a Neck01FragmentActivity's tempId
 * field when ARouter's inject is called on it, after first looking up ARouter's serialization
 * service.
 */
package com.branelio.device_neck01.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Neck01FragmentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes ARouter passes a Neck01FragmentActivity; any other target throws
    // ClassCastException.
    Neck01FragmentActivity substitute = (Neck01FragmentActivity)target;
    substitute.tempId = substitute.getIntent().getStringExtra("tempId");
  }
}
