/*
 * Opens an image picker for a user portrait, from the camera or the gallery, with cropping and
 * compression, then reads the chosen image's file path back from the activity result. The launch
 * methods start the picker with request code 188, and getPicture accepts only that code with
 * RESULT_OK, so both sides must use the same number. The caller starts a pick with selectedSkip
 * (square crop) or selectedSkips (no fixed ratio) and later passes its onActivityResult arguments
 * to getPicture. The class keeps no state, so any instance can do either step.
 */
package com.branelio.module_user.widget.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.calsaza.module_shop.widget.other.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 用户头像更换ui_module 一体式管理器
 */
public class UserPortraitManager {

    /**
     * Returns a new instance on each call; with no state kept, the instance can be dropped after
     * use.
     */
    public static UserPortraitManager Builder(){
        return new UserPortraitManager();
    }

    /**
     * 配置选择器参数，返回目标路径
     *
     * @param activity 当前页面
     * @param type 页面style类型 ============》 拍照 || 相册
     * @param theme 主主题
     */
    public void selectedSkip(Activity activity, int type, int theme){
        // Only type 1 opens the camera; any other value, e.g. 0 or 2, opens the gallery. Both
        // branches crop to a fixed 1:1 square and compress at quality 80, with crop output at 90
        // and images under 100 KB left uncompressed. Both return through onActivityResult with
        // code 188. The gallery branch allows exactly one still image, with no GIFs and no camera
        // tile, and returns as soon as it is picked.
        if(type == 1){
            /*
                拍照：
             */
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(theme)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   //屏幕方向
                    .isZoomAnim(true)                               // 图片列表点击 缩放效果 默认true
                    .compressQuality(80)                         // 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)                              // 同步true或异步false 压缩 默认同步
                    .withAspectRatio(1,1)
                    .freeStyleCropEnabled(false)                    // 裁剪框是否可拖拽
                    .circleDimmedLayer(false)                       // 是否圆形裁剪
                    .enableCrop(true)                            // 是否裁剪
                    .previewImage(true)                          // 是否可预览图片
                    .showCropFrame(false)                       // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)                        // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .cutOutQuality(90)                             // 裁剪输出质量 默认100
                    .minimumCompressSize(100)                     // 小于100kb的图片不压缩
                    .forResult(188);    //结果回调onActivityResult code
        }else{
            /*
                相册
             */
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(theme)
                    .isWeChatStyle(false)                //是否是微信风格
                    .maxSelectNum(1)                     //最大图片选择数量
                    .minSelectNum(1)                     //最小选择数量
                    .imageSpanCount(3)                   //每行显示个数
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   //屏幕方向
                    .selectionMode(PictureConfig.SINGLE)  //多选or单选SINGLE多选MULTIPLE
                    .isSingleDirectReturn(true)          //单选并且是否直接返回
                    .isCamera(false)                     //是否显示拍照按钮
                    .isZoomAnim(true)                               // 图片列表点击 缩放效果 默认true
                    .compressQuality(80)                         // 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)                              // 同步true或异步false 压缩 默认同步
                    .withAspectRatio(1,1)
                    .isGif(false)                       //是否显示gif图片
                    .freeStyleCropEnabled(false)                    // 裁剪框是否可拖拽
                    .circleDimmedLayer(false)                       // 是否圆形裁剪
                    .enableCrop(true)                            // 是否裁剪
                    .previewImage(true)                          // 是否可预览图片
                    .showCropFrame(false)                       // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)                        // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .cutOutQuality(90)                             // 裁剪输出质量 默认100
                    .minimumCompressSize(100)                     // 小于100kb的图片不压缩
                    .forResult(188);    //结果回调onActivityResult code
        }
    }

    /**
     * 配置选择器参数，返回目标路径(不限制裁剪比例)
     *
     * @param activity 当前页面
     * @param type 页面style类型 ============》 拍照 || 相册
     * @param theme 主主题
     */
    public void selectedSkips(Activity activity, int type, int theme){
        // Matches selectedSkip except that withAspectRatio is never set, so the crop box is not
        // pinned to 1:1 and the picker's default ratio applies. The type rule, the compression
        // settings and request code 188 are the same.
        if(type == 1){
            /*
                拍照：
             */
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(theme)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   //屏幕方向
                    .isZoomAnim(true)                               // 图片列表点击 缩放效果 默认true
                    .compressQuality(80)                         // 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)                              // 同步true或异步false 压缩 默认同步
                    .freeStyleCropEnabled(false)                    // 裁剪框是否可拖拽
                    .circleDimmedLayer(false)                       // 是否圆形裁剪
                    .enableCrop(true)                            // 是否裁剪
                    .previewImage(true)                          // 是否可预览图片
                    .showCropFrame(false)                       // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)                        // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .cutOutQuality(90)                             // 裁剪输出质量 默认100
                    .minimumCompressSize(100)                     // 小于100kb的图片不压缩
                    .forResult(188);    //结果回调onActivityResult code
        }else{
            /*
                相册
             */
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(theme)
                    .isWeChatStyle(false)                //是否是微信风格
                    .maxSelectNum(1)                     //最大图片选择数量
                    .minSelectNum(1)                     //最小选择数量
                    .imageSpanCount(3)                   //每行显示个数
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   //屏幕方向
                    .selectionMode(PictureConfig.SINGLE)  //多选or单选SINGLE多选MULTIPLE
                    .isSingleDirectReturn(true)          //单选并且是否直接返回
                    .isCamera(false)                     //是否显示拍照按钮
                    .isZoomAnim(true)                               // 图片列表点击 缩放效果 默认true
                    .compressQuality(80)                         // 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)                              // 同步true或异步false 压缩 默认同步
                    .isGif(false)                       //是否显示gif图片
                    .freeStyleCropEnabled(false)                    // 裁剪框是否可拖拽
                    .circleDimmedLayer(false)                       // 是否圆形裁剪
                    .enableCrop(true)                            // 是否裁剪
                    .previewImage(true)                          // 是否可预览图片
                    .showCropFrame(false)                       // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)                        // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .cutOutQuality(90)                             // 裁剪输出质量 默认100
                    .minimumCompressSize(100)                     // 小于100kb的图片不压缩
                    .forResult(188);    //结果回调onActivityResult code
        }
    }

    /**
     * image picture
     *
     * @param requestCode 请求码
     * @param resultCode 响应码
     * @param data 相册||拍照回传值
     * @return 获取 上传/显示 路径
     */
    public String getPicture(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled pick, returns null, so a caller can forward every
        // onActivityResult here and skip nulls. 188 must match the code given to forResult above.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // The code assumes the result holds at least one item; an empty list throws on get(0).
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Returns the compressed file when compression ran, otherwise the cropped file; e.g.
            // an image skipped by compression because it is under the 100 KB threshold yields its
            // crop path.
            return selectList.get(0).isCompressed() ? selectList.get(0).getCompressPath() : selectList.get(0).getCutPath();
        } else {
            return null;
        }
    }
}
