/*
 * Starts a scene-list request through a new model that publishes to this view model's shared
 * response LiveData.
 */
package com.branelio.module_scene.viewModel;

import com.branelio.module_scene.model.SceneMainModel;
import com.branelio.module_widget.base.ViewModelBean;

public class SceneMainViewModel extends ViewModelBean {

    public void getSceneList(String uid){
        SceneMainModel model = new SceneMainModel(getResponseDataEvent());
        model.getSceneList(uid);
    }

}
