/*
 * Fills RoomChooseActivity's roomId from the intent that launched it whenever ARouter injection
 * runs on that activity.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoomChooseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomChooseActivity substitute = (RoomChooseActivity)target;
    // The current field value is the default, so a missing extra leaves roomId as it was, which is
    // 0 unless it was set earlier.
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", substitute.roomId);
  }
}
