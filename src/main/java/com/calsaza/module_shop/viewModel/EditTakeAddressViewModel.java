package com.calsaza.module_shop.viewModel;

import com.branelio.module_widget.base.ViewModelBean;
import com.calsaza.module_shop.model.EditTakeAddressModel;

import java.util.Map;

/**
 * 编辑收货地址viewModel
 */
public class EditTakeAddressViewModel extends ViewModelBean {
    /**
     * 查询省市区
     * @param fullName 地区名称
     * @param level 地区等级 1 省 2市 3区
     */
    public void levelQueryRegion(String fullName,int level){
        // level selects province 1, city 2 or district 3; results arrive through the response
        // event.
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        editTakeAddressModel.levelQueryRegion(fullName,level);
    }

    /**
     * 根据父级查询下级省市区
     * @param parent 父级id 查询市时传省份id 区时传市id 获取省列表时传0
     */
    public void parentQueryRegion(String parent){
        // Pass "0" to list provinces, a province id for its cities, a city id for its districts.
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        editTakeAddressModel.parentQueryRegion(parent);
    }

    /**
     *  添加收货地址
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param params 云端请求参数
     */
    public void addConsignee(String tokenHeader,String token,Map<String, Object> params){
        // Each call creates a fresh model; the response is delivered through getResponseDataEvent,
        // not returned.
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        editTakeAddressModel.addConsignee(tokenHeader,token,params);
    }

    /**
     * 获取收货地址
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param id 地址ID
     */
    public void readAddress(String tokenHeader,String token,String id){
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        editTakeAddressModel.readAddress(tokenHeader,token,id);
    }

    /**
     * 修改收货地址
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param addressId 用户地址ID（修改时候必填）
     * @param params 云端请求参数
     */
    public void saveAddressInfo(String tokenHeader,String token,String addressId,Map<String, Object> params){
        // addressId identifies the existing address being changed; params carries the new field
        // values.
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        editTakeAddressModel.saveAddressInfo(tokenHeader,token,addressId,params);
    }

    /**
     * 删除收货地址
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param id 地址ID
     */
    public void deleteAddress(String tokenHeader,String token,String id){
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        editTakeAddressModel.deleteAddress(tokenHeader,token,id);
    }

    /**
     * 是否设置为默认地址
     * @param tokenHeader 令牌头
     * @param token 用户令牌
     * @param addressId 地址id
     * @param isDefault 是否默认 1 默认 2 不默认
     */
    public void selectedDefaultAddress(String tokenHeader,String token,String addressId,int isDefault){
        EditTakeAddressModel editTakeAddressModel = new EditTakeAddressModel(getResponseDataEvent());
        // isDefault is sent as text, e.g. 1 becomes "1" (default) and 2 becomes "2" (not default).
        editTakeAddressModel.selectedDefaultAddress(tokenHeader,token,addressId,isDefault+"");
    }
}
