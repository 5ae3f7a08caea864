/*
 * Opens PictureSelector either on the camera or on a single-image gallery, with 1:1 cropping and
 * compression in both cases, and later reads back the path of the resulting file. Both branches
 * use request code 188, so one getPicture call can handle results from either source. The caller
 * starts selectedSkip from an Activity and passes that Activity's onActivityResult arguments to
 * getPicture.
 */
package com.calsaza.module_shop.widget.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calsaza.module_shop.widget.other.GlideEngine;

import java.util.List;

public class CommentPicManager {

    /**
     * Despite its name, this is a plain factory: each call returns a new instance, and the class
     * has no fields.
     */
    public static CommentPicManager Builder() {
        return new CommentPicManager();
    }

    /**
     * A fromType of 1 opens the camera; any other value, including 0 or a negative number, opens
     * the gallery. uiStyle is passed straight to theme() as a style resource.
     */
    public void selectedSkip(Activity activity, int fromType, int uiStyle) {
        if (fromType == 1) {
            // The camera branch has no selection limits or single-return settings, because it
            // captures one image and then goes to cropping.
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(uiStyle)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .compressQuality(80) // 图片压缩后输出质量 0~ 100
                    .synOrAsy(true) //同步true或异步false 压缩
                    .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
                    .circleDimmedLayer(false) // 是否圆形裁剪
                    .enableCrop(true) // 是否裁剪
                    .previewImage(true) // 是否可预览图片
                    .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .cutOutQuality(90) // 裁剪输出质量
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .forResult(188); //结果回调onActivityResult code;
        } else {
            // The gallery is limited to exactly one image in single mode, with no camera button
            // and no GIFs, so the result holds one entry, just like the camera branch.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(uiStyle) // 主题样式设置
                    .isWeChatStyle(false)// 是否开启微信图片选择风格
                    .maxSelectNum(1) // 最大图片选择数量
                    .minSelectNum(1) // 最小选择数量
                    .imageSpanCount(3) // 每行显示个数 int
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置相册Activity方向
                    .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
                    .isSingleDirectReturn(true) //单选且isCheckMode为false时 是否返回结果
                    .isCamera(false) // 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .compressQuality(80) // 图片压缩后输出质量 0~ 100
                    .synOrAsy(true) //同步true或异步false 压缩
                    .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(false)//是否显示gif图片
                    .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
                    .circleDimmedLayer(false) // 是否圆形裁剪
                    .enableCrop(true) // 是否裁剪
                    .previewImage(true) // 是否可预览图片
                    .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .cutOutQuality(90) // 裁剪输出质量
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    }

    public String getPicture(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled or failed result, returns null, so callers must
        // check for null.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // The code assumes the list is not empty; with maxSelectNum 1 and minSelectNum 1, only
            // the first entry is read.
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // Images under the 100 KB minimum are not compressed, so for them the cropped file's
            // path is returned instead; for example, a 60 KB crop gives getCutPath, while a 500 KB
            // crop gives getCompressPath.
            if (images.get(0).isCompressed()) {
                return images.get(0).getCompressPath();
            } else {
                return images.get(0).getCutPath();
            }
        }
        return null;
    }

}
