/*
 * Describes a device catalogue as a tree of categories and builds one fixed copy of it in code.
 * Each node carries an id, a parent id, a name and an icon URL, plus an optional connection type
 * and product key for entries tied to a concrete product. Children live in the node's own list.
 * BuildList creates the nodes, nests leaves under second-level groups and those groups under eight
 * roots, then returns the roots in order as a new list on each call.
 */
package com.branelio.module_device.widget.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One type serves as both group and leaf. In BuildList, group nodes get an empty url and children,
 * while leaves get an icon URL and an empty child list.
 */
public class DeviceCategory {

    private int categoryId;
    /**
     * Root nodes built in BuildList pass 0 here; the nesting that BuildList returns comes from
     * categoryList, not from this value.
     */
    private int parentId;
    private String name;
    /**
     * Set only through the six-argument constructor. BuildList uses the values "BLE" and "WIFI",
     * and every node built with another constructor leaves this null.
     */
    private String productType;
    /**
     * For BLE entries 100006, 100007 and 100043, this key equals a bleName in the BleSearchDevice
     * table, so BleSearchDevice.getProductDevice(key) returns an entry for them. For the other
     * keys that lookup returns null.
     */
    private String productKey;
    /**
     * Holds the icon address for leaves; group nodes in BuildList store an empty string rather
     * than null.
     */
    private String url;

    /**
     * Initialised when the node is created, so BuildList can append through getCategoryList
     * without a null check. Leaves keep this list empty.
     */
    private List<DeviceCategory> categoryList=new ArrayList<>();

    /**
     * Leaves both ids at 0, the strings at null and the child list empty.
     */
    public DeviceCategory(){}

    /**
     * Used for groups and for leaves without a product binding; productType and productKey remain
     * null.
     */
    public DeviceCategory(int categoryId,int parentId,String name,String url){
        this.categoryId=categoryId;
        this.parentId=parentId;
        this.name=name;
        this.url=url;
    }

    /**
     * Used for leaves bound to a product, adding a connection type and a product key to the four
     * plain fields.
     */
    public DeviceCategory(int categoryId,int parentId,String name,String productType,String productKey,String url){
        this.categoryId=categoryId;
        this.parentId=parentId;
        this.name=name;
        this.productType=productType;
        this.productKey=productKey;
        this.url=url;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live list rather than a copy. BuildList attaches children through it, and
     * anything a caller adds or removes changes this node.
     */
    public List<DeviceCategory> getCategoryList() {
        return categoryList;
    }

    /**
     * Replaces the list reference itself. Later code that appends through getCategoryList depends
     * on the value passed here not being null.
     */
    public void setCategoryList(List<DeviceCategory> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Builds the tree bottom-up. Each second-level group first receives its leaves, then is added
     * to its root, and finally the roots go into the result list. A node's place in the returned
     * tree is decided only by these add calls, not by the parentId given to its constructor. Every
     * call constructs new objects, so a caller that edits the result does not affect later calls.
     */
    public static List<DeviceCategory> BuildList(){
        List<DeviceCategory> deviceCategoryLiteList=new ArrayList<>();

        //智能家电
        DeviceCategory deviceCategoryHomeLand=new DeviceCategory(100000,0,"智能家电","");

        //小家电
        DeviceCategory deviceCategorySmallHome=new DeviceCategory(100001,100000,"小家电","");
        // Leaves without a product binding use the four-argument constructor, so their productType
        // and productKey are null.
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100002,100001,"智能牙刷","https://device-icons.example/devices/category/category010101.png"));
        // A WIFI-bound leaf. The returned tree keeps list order, not id order: 100085 stays second
        // here even though 100003, added later, has a lower id.
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100085,100001,"火芯人智能台灯","WIFI","000000002","https://media-store.example/House/HouseProduct30.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100086,100001,"智能灯(WiFi)","https://media-store.example/House/HouseProduct04.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100003,100001,"红外伴侣","https://device-icons.example/devices/category/category010102.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100087,100001,"万能遥控器","https://media-store.example/House/HouseProduct28.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100004,100001,"紫外线杀菌灯","https://device-icons.example/devices/category/category010103.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100005,100001,"智能照明","https://device-icons.example/devices/category/category010306.png"));
        // Its productKey "HXB25190813_BLE" matches a BleSearchDevice name. getProductDevice with
        // this key returns an entry that has the same icon URL as this node.
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100006,100001,"智能多彩灯(BLE)","BLE","HXB25190813_BLE","https://device-icons.example/devices/category/category010308.png"));
        // The same pairing holds for "HXBSwitch01": the BleSearchDevice entry for that key has the
        // same icon URL as this node.
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100007,100001,"智能电源(BLE)","BLE","HXBSwitch01","https://device-icons.example/devices/category/category010104.png"));
        // Shares its icon URL with 100007. Only the name and the absence of product fields tell
        // the two apart.
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100008,100001,"智能电源(WIFI)","https://device-icons.example/devices/category/category010104.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100009,100001,"智能水杯","https://device-icons.example/devices/category/category010106.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100010,100001,"智能眼罩","https://device-icons.example/devices/category/category010107.png"));
        // A WIFI leaf with a digit-string key. No BleSearchDevice entry uses this key, so
        // getProductDevice returns null for it.
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100011,100001,"风扇精灵(WIFI)","WIFI","000000003","https://device-icons.example/devices/category/category010108.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100012,100001,"智能音响","https://device-icons.example/devices/category/category010109.png"));
        deviceCategorySmallHome.getCategoryList().add(new DeviceCategory(100013,100001,"扫地机器人","https://device-icons.example/devices/category/category010110.png"));

        //大家电
        DeviceCategory deviceCategoryMidHome=new DeviceCategory(100014,100000,"大家电","");
        // The second group under root 100000. All five of its leaves use the four-argument
        // constructor.
        deviceCategoryMidHome.getCategoryList().add(new DeviceCategory(100015,100014,"空调扇","https://device-icons.example/devices/category/category010201.png"));
        deviceCategoryMidHome.getCategoryList().add(new DeviceCategory(100016,100014,"洗衣机","https://device-icons.example/devices/category/category010202.png"));
        deviceCategoryMidHome.getCategoryList().add(new DeviceCategory(100017,100014,"冰箱","https://device-icons.example/devices/category/category010203.png"));
        deviceCategoryMidHome.getCategoryList().add(new DeviceCategory(100018,100014,"沙发","https://device-icons.example/devices/category/category010204.png"));
        deviceCategoryMidHome.getCategoryList().add(new DeviceCategory(100019,100014,"热水器","https://device-icons.example/devices/category/category010205.png"));

        //语音电器
        DeviceCategory deviceCategoryVoice=new DeviceCategory(100020,100000,"语音电器","");
        // Leaf 100021 has a name close to 100011 but no product binding and a different icon URL,
        // so code that needs the binding must look up 100011 by id, not by name.
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100021,100020,"风扇精灵","https://device-icons.example/devices/category/category010301.png"));
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100022,100020,"油烟机","https://device-icons.example/devices/category/category010302.png"));
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100023,100020,"电热水壶","https://device-icons.example/devices/category/category010303.png"));
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100024,100020,"智能马桶盖","https://device-icons.example/devices/category/category010304.png"));
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100025,100020,"语音加湿器","https://device-icons.example/devices/category/category010305.png"));
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100026,100020,"智能投影布","https://device-icons.example/devices/category/category010307.png"));
        deviceCategoryVoice.getCategoryList().add(new DeviceCategory(100027,100020,"智能窗帘","https://device-icons.example/devices/category/category010309.png"));

        //添加
        deviceCategoryHomeLand.getCategoryList().add(deviceCategorySmallHome);
        // Groups join root 100000 in the order added, giving its list the order 100001, 100014,
        // 100020.
        deviceCategoryHomeLand.getCategoryList().add(deviceCategoryMidHome);
        deviceCategoryHomeLand.getCategoryList().add(deviceCategoryVoice);

        //智能家具
        DeviceCategory deviceCategoryHomeFurniture=new DeviceCategory(100028,0,"智能家具","");

        //客厅
        DeviceCategory deviceCategoryLivingRoom=new DeviceCategory(100029,100028,"客厅","");
        // The first of two groups under root 100028. Its three leaves are plain entries with no
        // product binding.
        deviceCategoryLivingRoom.getCategoryList().add(new DeviceCategory(100030,100029,"智能沙发","https://device-icons.example/devices/category/category020101.png"));
        deviceCategoryLivingRoom.getCategoryList().add(new DeviceCategory(100031,100029,"智能茶几","https://device-icons.example/devices/category/category020102.png"));
        deviceCategoryLivingRoom.getCategoryList().add(new DeviceCategory(100032,100029,"智能小边几","https://device-icons.example/devices/category/category020103.png"));

        //卧室
        DeviceCategory deviceCategoryBedroom=new DeviceCategory(100033,100028,"卧室","");
        // Group 100033 holds a single leaf. A one-child group is still a full node with its own
        // list.
        deviceCategoryBedroom.getCategoryList().add(new DeviceCategory(100034,100033,"智能床头柜","https://device-icons.example/devices/category/category020201.png"));

        //添加
        deviceCategoryHomeFurniture.getCategoryList().add(deviceCategoryLivingRoom);
        // After these two calls, root 100028 lists 100029 before 100033.
        deviceCategoryHomeFurniture.getCategoryList().add(deviceCategoryBedroom);

        //健康医护
        DeviceCategory deviceCategoryHealthCare=new DeviceCategory(100035,0,"健康医护","");

        //生活健康
        DeviceCategory deviceCategoryLifeHealth=new DeviceCategory(100036,100035,"生活健康","");
        // Plain leaf; no product fields are set.
        deviceCategoryLifeHealth.getCategoryList().add(new DeviceCategory(100037,100036,"智能体重秤","https://device-icons.example/devices/category/category030101.png"));

        // A BLE leaf with a digit-string key that matches none of the three BleSearchDevice names,
        // so getProductDevice returns null for it.
        deviceCategoryLifeHealth.getCategoryList().add(new DeviceCategory(100039,100036,"智能肩颈仪","BLE","000000005","https://device-icons.example/devices/category/category030102.png"));

        //医疗防护
        DeviceCategory deviceCategoryMedicalProtection=new DeviceCategory(100041,100035,"医疗防护","");
        deviceCategoryMedicalProtection.getCategoryList().add(new DeviceCategory(100042,100041,"额温枪","https://device-icons.example/devices/category/category030201.png"));
        // Its key "HXBlueTooth" matches a BleSearchDevice name. That entry has the same display
        // name and the same icon URL as this node.
        deviceCategoryMedicalProtection.getCategoryList().add(new DeviceCategory(100043,100041,"康元天灸","BLE","HXBlueTooth","https://device-icons.example/devices/category/category030202.png"));

        //添加
        deviceCategoryHealthCare.getCategoryList().add(deviceCategoryLifeHealth);
        // Root 100035 ends with two groups, each holding two leaves.
        deviceCategoryHealthCare.getCategoryList().add(deviceCategoryMedicalProtection);


        //创意产品
        DeviceCategory deviceCategoryCreativeProduct=new DeviceCategory(100044,0,"创意产品","");

        //卧室
        DeviceCategory deviceCategoryCreativeProductBedroom=new DeviceCategory(100045,100044,"卧室","");
        // Group 100045 has the same name as group 100033 under another root. Names repeat across
        // the tree, so only the ids tell such nodes apart.
        deviceCategoryCreativeProductBedroom.getCategoryList().add(new DeviceCategory(100046,100045,"小夜灯","https://device-icons.example/devices/category/category040101.png"));
        // Another BLE leaf whose digit-string key has no BleSearchDevice entry; getProductDevice
        // returns null for it.
        deviceCategoryCreativeProductBedroom.getCategoryList().add(new DeviceCategory(100047,100045,"智能闹钟","BLE","000000004","https://device-icons.example/devices/category/category040102.png"));
        deviceCategoryCreativeProductBedroom.getCategoryList().add(new DeviceCategory(100048,100045,"化妆镜","https://device-icons.example/devices/category/category040103.png"));

        // Root 100044 receives just this one group.
        deviceCategoryCreativeProduct.getCategoryList().add(deviceCategoryCreativeProductBedroom);

        //手机周边
        DeviceCategory deviceCategoryPhonePeripheral=new DeviceCategory(100049,0,"手机周边","");

        //充电
        DeviceCategory deviceCategoryPhonePeripheralCharge=new DeviceCategory(100050,100049,"充电","");
        // A group with one leaf; the next group, 100052, holds two.
        deviceCategoryPhonePeripheralCharge.getCategoryList().add(new DeviceCategory(100051,100050,"无线充","https://device-icons.example/devices/category/category050101.png"));
        //手机壳
        DeviceCategory deviceCategoryPhonePeripheralCase=new DeviceCategory(100052,100049,"手机壳","");
        deviceCategoryPhonePeripheralCase.getCategoryList().add(new DeviceCategory(100053,100052,"生肖手机壳","https://device-icons.example/devices/category/category050201.png"));
        deviceCategoryPhonePeripheralCase.getCategoryList().add(new DeviceCategory(100054,100052,"智能手机壳","https://device-icons.example/devices/category/category050202.png"));

        //添加
        deviceCategoryPhonePeripheral.getCategoryList().add(deviceCategoryPhonePeripheralCharge);
        // Root 100049 lists the charging group before the case group.
        deviceCategoryPhonePeripheral.getCategoryList().add(deviceCategoryPhonePeripheralCase);

        //智能玩具
        DeviceCategory deviceCategorySmartToy=new DeviceCategory(100055,0,"智能玩具","");

        //男孩款
        DeviceCategory deviceCategorySmartToyBoy=new DeviceCategory(100056,100055,"男孩款","");
        // These leaves end up under group 100056 because of this add call, whatever parentId their
        // constructor receives.
        deviceCategorySmartToyBoy.getCategoryList().add(new DeviceCategory(100057,100050,"智能机器人","https://device-icons.example/devices/category/category060101.png"));
        deviceCategorySmartToyBoy.getCategoryList().add(new DeviceCategory(100058,100050,"电子斑点狗","https://device-icons.example/devices/category/category060102.png"));

        //女孩款
        DeviceCategory deviceCategorySmartToyGirl=new DeviceCategory(100059,100055,"女孩款","");
        // A group holding two plain leaves with no product binding.
        deviceCategorySmartToyGirl.getCategoryList().add(new DeviceCategory(100060,100059,"火火熊故事机","https://device-icons.example/devices/category/category060201.png"));
        deviceCategorySmartToyGirl.getCategoryList().add(new DeviceCategory(100061,100059,"亲子乌龟系列","https://device-icons.example/devices/category/category060202.png"));

        //毛绒款
        DeviceCategory deviceCategorySmartToyPlush=new DeviceCategory(100062,100055,"毛绒款","");
        // A group holding three plain leaves, the largest group under root 100055.
        deviceCategorySmartToyPlush.getCategoryList().add(new DeviceCategory(100063,100062,"音乐小狗","https://device-icons.example/devices/category/category060301.png"));
        deviceCategorySmartToyPlush.getCategoryList().add(new DeviceCategory(100064,100062,"音乐小鹅","https://device-icons.example/devices/category/category060302.png"));
        deviceCategorySmartToyPlush.getCategoryList().add(new DeviceCategory(100065,100062,"风琴小狗","https://device-icons.example/devices/category/category060303.png"));

        //添加
        deviceCategorySmartToy.getCategoryList().add(deviceCategorySmartToyBoy);
        deviceCategorySmartToy.getCategoryList().add(deviceCategorySmartToyGirl);
        // Root 100055 ends with three groups, the same count as root 100000 and more than any
        // other root.
        deviceCategorySmartToy.getCategoryList().add(deviceCategorySmartToyPlush);

        //智能教具
        DeviceCategory deviceCategorySmartTeachingAids=new DeviceCategory(100066,0,"智能教具","");

        //0-3岁
        DeviceCategory deviceCategorySmartTeachingAidsZeroToThree=new DeviceCategory(100067,100066,"0-3岁","");
        // Group names such as "0-3岁" are age-range labels stored as plain strings, like every
        // other name.
        deviceCategorySmartTeachingAidsZeroToThree.getCategoryList().add(new DeviceCategory(100068,100067,"儿童投篮","https://device-icons.example/devices/category/category070101.png"));
        deviceCategorySmartTeachingAidsZeroToThree.getCategoryList().add(new DeviceCategory(100069,100067,"音乐手拍鼓","https://device-icons.example/devices/category/category070102.png"));
        deviceCategorySmartTeachingAidsZeroToThree.getCategoryList().add(new DeviceCategory(100070,100067,"儿童电子琴","https://device-icons.example/devices/category/category070103.png"));

        //3-5岁
        DeviceCategory deviceCategorySmartTeachingAidsThreeToFive=new DeviceCategory(100071,100066,"3-5岁","");
        // Four leaves are placed under group 100071 by these calls; their position in the tree
        // follows the list they are added to.
        deviceCategorySmartTeachingAidsThreeToFive.getCategoryList().add(new DeviceCategory(100072,100067,"智能地球仪","https://device-icons.example/devices/category/category070201.png"));
        deviceCategorySmartTeachingAidsThreeToFive.getCategoryList().add(new DeviceCategory(100073,100067,"儿童早教点读机","https://device-icons.example/devices/category/category070202.png"));
        deviceCategorySmartTeachingAidsThreeToFive.getCategoryList().add(new DeviceCategory(100074,100067,"儿童学习机","https://device-icons.example/devices/category/category070203.png"));
        deviceCategorySmartTeachingAidsThreeToFive.getCategoryList().add(new DeviceCategory(100075,100067,"智能文具盒","https://device-icons.example/devices/category/category070301.png"));

        //添加
        deviceCategorySmartTeachingAids.getCategoryList().add(deviceCategorySmartTeachingAidsZeroToThree);
        // Root 100066 lists the two age groups in ascending age order.
        deviceCategorySmartTeachingAids.getCategoryList().add(deviceCategorySmartTeachingAidsThreeToFive);

        //安防传感
        DeviceCategory deviceCategorySafetySensor=new DeviceCategory(100076,0,"安防传感","");
        //监控防护
        DeviceCategory DeviceCategorySafetySensorMonitoringProtection=new DeviceCategory(100077,100076,"监控防护","");
        // The group variables for this root start with a capital letter but are ordinary local
        // variables, used the same way as the others.
        DeviceCategorySafetySensorMonitoringProtection.getCategoryList().add(new DeviceCategory(100078,100077,"门窗传感器","https://device-icons.example/devices/category/category080101.png"));
        DeviceCategorySafetySensorMonitoringProtection.getCategoryList().add(new DeviceCategory(100079,100077,"摄像头","https://device-icons.example/devices/category/category080102.png"));
        DeviceCategorySafetySensorMonitoringProtection.getCategoryList().add(new DeviceCategory(100080,100077,"智能门锁","https://device-icons.example/devices/category/category080103.png"));

        //监测警报
        DeviceCategory DeviceCategorySafetySensorCheckAlarm=new DeviceCategory(100081,100076,"监测警报","");
        // The second group under root 100076, holding three plain leaves.
        DeviceCategorySafetySensorCheckAlarm.getCategoryList().add(new DeviceCategory(100082,100081,"智能传感器","https://device-icons.example/devices/category/category080201.png"));
        DeviceCategorySafetySensorCheckAlarm.getCategoryList().add(new DeviceCategory(100083,100081,"智能警报器","https://device-icons.example/devices/category/category080202.png"));
        DeviceCategorySafetySensorCheckAlarm.getCategoryList().add(new DeviceCategory(100084,100081,"红外感应器","https://device-icons.example/devices/category/category080203.png"));

        //添加
        deviceCategorySafetySensor.getCategoryList().add(DeviceCategorySafetySensorMonitoringProtection);
        // Root 100076 is the last root completed before the result list is filled.
        deviceCategorySafetySensor.getCategoryList().add(DeviceCategorySafetySensorCheckAlarm);


        // Roots are appended in this order, and the returned list holds only these eight roots.
        // All other nodes can be reached only through their child lists.
        deviceCategoryLiteList.add(deviceCategoryHomeLand);
        deviceCategoryLiteList.add(deviceCategoryHomeFurniture);
        deviceCategoryLiteList.add(deviceCategoryHealthCare);
        deviceCategoryLiteList.add(deviceCategoryCreativeProduct);
        deviceCategoryLiteList.add(deviceCategoryPhonePeripheral);
        deviceCategoryLiteList.add(deviceCategorySmartToy);
        deviceCategoryLiteList.add(deviceCategorySmartTeachingAids);
        deviceCategoryLiteList.add(deviceCategorySafetySensor);

        // Nothing is cached, so each call rebuilds every node; a caller that needs the tree
        // repeatedly has to keep the result.
        return deviceCategoryLiteList;
    }


}
