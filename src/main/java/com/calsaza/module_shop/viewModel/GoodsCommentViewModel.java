package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.GoodsCommentModel;
import com.calsaza.module_shop.widget.bean.CommentPicture;
import com.calsaza.module_shop.widget.bean.DataCategory;

import java.util.List;

/**
 * 评论viewModel
 */
public class GoodsCommentViewModel extends ViewModelBean {
    /**
     * 评价商品
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param content 评论内容
     * @param goodsId 商品ID
     * @param goodsName 商品名称
     * @param spData 商品规格数据
     * @param list 集合传的图片
     */
    public void commitComment(String tokenHeader, String token, String content, String goodsId, String goodsName, String spData, List<DataCategory> list){
        // Builds a comma separated list of image paths from the items whose type is 0.
        StringBuilder picture = new StringBuilder();

        // Items of other types are skipped; list must not be null, an empty list yields an empty
        // string.
        for (int i = 0; i < list.size(); i++){
            // 类型0为图片
            if (list.get(i).getType() == 0){
                // A comma goes before every image after the first, so non-image items never leave
                // a trailing comma, e.g. [img, img, other] gives "a,b".
                if (picture.length() > 0)
                    picture.append(",");
                picture.append(((CommentPicture)list.get(i).getData()).getOssPath());
            }
        }

        GoodsCommentModel commentModel = new GoodsCommentModel(getResponseDataEvent());
        commentModel.commitComment(tokenHeader,token,content,goodsId,goodsName,spData,picture.toString());
    }

    /**
     * 获取对象储存的临时授权
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     */
    public void getSTS(String tokenHeader,String token){
        GoodsCommentModel commentModel = new GoodsCommentModel(getResponseDataEvent());
        commentModel.getSTS(tokenHeader,token);
    }

}
