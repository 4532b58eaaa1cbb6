/*
 * Holds a user's profile plus an optional nested shop record as plain mutable properties. Each
 * property is read and written through a matching getter and setter, with no checks or conversion.
 * Both classes implement Serializable, and the nested class must, since a UserInfo holding a
 * ShopInfo could not be serialized otherwise; Date, String and String[] values already are. Unset
 * primitive fields read as 0, 0.0 or false, while unset object fields, including the Integer user
 * id, read as null. Many counts and money amounts are kept as text rather than numbers.
 */
package com.meltafen.mvplibrary.bean;

import java.io.Serializable;
import java.util.Date;

public class UserInfo implements Serializable {

    /**
     * Identifier strings are stored and returned exactly as given; nothing here checks their
     * format or presence.
     */
    private String mchImId;
    private String userImId;
    private String phone;
    private String headImage;
    private String nickname;
    private String uunionid;
    /**
     * A wrapper rather than int, so a missing id shows as null; assigning getUserId() to an int
     * while it is unset throws NullPointerException.
     */
    private Integer userId;
    /**
     * The array is held by reference, not copied, on the way in and on the way out.
     */
    private String[] roles;
    /**
     * Null until setShopInfo is called, so callers must check it before reading shop fields.
     */
    private ShopInfo shopInfo;

    public String getMchImId() {
        return mchImId;
    }

    public void setMchImId(String mchImId) {
        this.mchImId = mchImId;
    }

    public String getUserImId() {
        return userImId;
    }

    public void setUserImId(String userImId) {
        this.userImId = userImId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUunionid() {
        return uunionid;
    }

    public void setUunionid(String uunionid) {
        this.uunionid = uunionid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored array itself: after getRoles()[0] = "x", this object's first role is "x".
     */
    public String[] getRoles() {
        return roles;
    }

    /**
     * Keeps the caller's array, so changes the caller later makes to it show up here.
     */
    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Static, so it can be built on its own as new UserInfo.ShopInfo() without an enclosing
     * UserInfo instance.
     */
    public static class ShopInfo implements Serializable {

        // 默认参数字段
        private int mid;
        private int uid;
        private int mstate;
        /**
         * Kept as an int flag; this class gives its values no meaning and reads 0 when it has
         * never been set.
         */
        private int isDelete;
        /**
         * Date fields hold the caller's mutable object, and their getters return that same object,
         * so calling setTime on a returned value changes this record.
         */
        private Date mcreateTime;
        private Date mapplyTime;
        private int mdisable;


        /**
         * Defaults to false, so a record that never had it set reads as not collected.
         */
        private boolean collectedByCurrentUser;
        /**
         * Kept as text; any arithmetic needs parsing first, and parsing a null value throws.
         */
        private String distance;
        private String monNum;
        private String mpic;
        private String searchStr;
        /**
         * Counts stored as String: upNum + downNum concatenates, so "3" and "4" give "34", not 7.
         */
        private String upNum;
        private String downNum;
        private String category;
        private String visitTimes;//访问次数



        // 基本参数字段
        private double mlong;  //商家定位经纬度
        private double mlat;  // 商家定位经纬度
        private String mname;
        /**
         * Text, while the create and apply times are Date, so the two kinds need different
         * handling when formatted or compared.
         */
        private String mapplySuccessTime; // 入驻成功时间
        private String wechat; //微信号
        private String mlicensePic;
        private String maddress; //地址
        private String mdescribe;
        private String menterpriseState;
        private String merrorCause;  //入驻失败原因
        private String modifyTimes;   //修改次数
        private String chaPingTimes; // 差评数
        private String haoPingTimes; // 好评数
        /**
         * Amounts are text: adding salesAmount and cashOutAmount directly gives "12.5" + "3" =
         * "12.53", so each must be parsed before it is summed or compared.
         */
        private String salesAmount;//累计销售额
        private String cashOutAmount;//已提现金额
        private String notCashOutAmount;//未提现金额
        private String bankCardNumber;  //银行卡号
        private String bankCardUsername; //银行卡用户名
        private String bankCardName;  //银行卡银行类型
        private String aliNumber;  //支付宝账号
        private String aliName;  //支付宝姓名
        private String midentityPic1;//法人身份证正面照片路径
        private String midentityPic2; //法人身份证反面照片路径
        private String showPic;
        /**
         * Doubles default to 0.0, so an unset deposit, rent or percentage reads the same as an
         * explicit zero.
         */
        private double platformDeposit; //平台保证金
        private double monthlyRent;    //月租
        private double cashOutPercent; //提现比例
        private Date monthlyRentExpirationTime; //月租到期时间


        public void setShowPic(String showPic){
            this.showPic = showPic;
        }
        public String getShowPic(){
            return showPic;
        }

        //商家手机号
        private String phone;
        public void setPhone(String phone){
            this.phone = phone;
        }
        public String getPhone (){
            return phone;
        }


        public void setWechat(String wechat){
            this.wechat = wechat;
        }
        public String getWechat (){
            return wechat;
        }

        /**
         * categoryId, categoryName and category are three independent fields, and nothing here
         * keeps them consistent with each other.
         */
        private int categoryId;
        public void setCategoryId(int categoryId){
            this.categoryId = categoryId;
        }
        public int getCategoryId(){
            return categoryId;
        }


        public void setBankCardNumber(String bankCardNumber){
            this.bankCardNumber = bankCardNumber;
        }
        public String getBankCardNumber (){
            return bankCardNumber;
        }

        public void setBankCardName(String bankCardName){
            this.bankCardName = bankCardName;
        }
        public String getBankCardName (){
            return bankCardName;
        }

        public void setBankCardUsername(String bankCardUsername){
            this.bankCardUsername = bankCardUsername;
        }
        public String getBankCardUsername (){
            return bankCardUsername;
        }

        public void setAliNumber(String aliNumber){
            this.aliNumber = aliNumber;
        }
        public String getAliNumber(){
            return aliNumber;
        }

        public void setAliName(String aliName){
            this.aliName = aliName;
        }
        public String getAliName (){
            return aliName;
        }

        public void setPlatformDeposit(double platformDeposit){
            this.platformDeposit = platformDeposit;
        }
        public double getPlatformDeposit(){
            return platformDeposit;
        }

        public void setCashOutPercent(double cashOutPercent){
            this.cashOutPercent = cashOutPercent;
        }
        public double getCashOutPercent (){
            return cashOutPercent;
        }

        public void setMonthlyRent(double monthlyRent){
            this.monthlyRent = monthlyRent;
        }
        public double getMonthlyRent(){
            return monthlyRent;
        }


        public void setIsDelete(int isDelete){
            this.isDelete = isDelete;
        }

        public int getIsDelete (){
            return isDelete;
        }

        /**
         * Stores the given Date reference; a later change to that object by the caller also
         * changes this record.
         */
        public void setMonthlyRentExpirationTime(Date monthlyRentExpirationTime){
            this.monthlyRentExpirationTime = monthlyRentExpirationTime;
        }
        public Date getMonthlyRentExpirationTime(){
            return monthlyRentExpirationTime;
        }


        /**
         * Accepts any text, including null, with no unit or format check.
         */
        public void setDistance(String distance){
            this.distance = distance;
        }

        public String getDistance (){
            return distance;
        }

        public void setMonNum(String monNum){
            this.monNum = monNum;
        }
        public String getMonNum(){
            return monNum;
        }

        private String categoryName;
        public void setCategoryName(String categoryName){
            this.categoryName = categoryName;
        }
        public String getCategoryName(){
            return categoryName;
        }

        public void setSalesAmount(String salesAmount){
            this.salesAmount = salesAmount;
        }
        public String getSalesAmount (){
            return salesAmount;
        }

        public void setCashOutAmount(String cashOutAmount){
            this.cashOutAmount = cashOutAmount;
        }

        public String getCashOutAmount (){
            return cashOutAmount;
        }

        public void setNotCashOutAmount(String notCashOutAmount){
            this.notCashOutAmount = notCashOutAmount;
        }

        public String getNotCashOutAmount (){
            return notCashOutAmount;
        }

        public void setUpNum(String upNum){
            this.upNum = upNum;
        }

        public String getUpNum (){
            return upNum;
        }


        public void setDownNum(String downNum){
            this.downNum = downNum;
        }
        public String getDownNum (){
            return downNum;
        }


        /**
         * Modification and rating counts are text like the other counters, so ordering them as
         * strings puts "10" before "9".
         */
        public void setModifyTimes(String modifyTimes){
            this.modifyTimes = modifyTimes;
        }
        public String getModifyTimes (){
            return modifyTimes;
        }


        public void setHaoPingTimes(String haoPingTimes){
            this.haoPingTimes = haoPingTimes;
        }
        public String getHaoPingTimes (){
            return haoPingTimes;
        }

        public void setChaPingTimes(String chaPingTimes){
            this.chaPingTimes = chaPingTimes;
        }

        public String getChaPingTimes (){
            return chaPingTimes;
        }


        public void setCategory(String category){
            this.category = category;
        }
        public String getCategory (){
            return category;
        }

        public void setSearchStr(String searchStr){
            this.searchStr = searchStr;
        }

        public String getSearchStr (){
            return searchStr;
        }

        public void setVisitTimes(String visitTimes){
            this.visitTimes = visitTimes;
        }
        public String getVisitTimes (){
            return visitTimes;
        }

        /**
         * Shop and user ids are ints that default to 0, so an unset id reads the same as an id of
         * 0.
         */
        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getMid() {
            return mid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
        public int getUid() {
            return uid;
        }

        public void setCollectedByCurrentUser(boolean collectedByCurrentUser) {
            this.collectedByCurrentUser = collectedByCurrentUser;
        }

        /**
         * Uses a get prefix rather than is, so code looking up the property by name must use
         * getCollectedByCurrentUser.
         */
        public boolean getCollectedByCurrentUser() {
            return collectedByCurrentUser;
        }


        public void setMerrorCause(String merrorCause){
            this.merrorCause = merrorCause;
        }

        public String getMerrorCause (){
            return merrorCause;
        }

        public void setMapplySuccessTime(String mapplySuccessTime){
            this.mapplySuccessTime = mapplySuccessTime;
        }

        public String getMapplySuccessTime (){
            return mapplySuccessTime;
        }

        /**
         * Returns and accepts the same mutable Date object, as the other Date accessors do.
         */
        public void setMcreateTime(Date mcreateTime){
            this.mcreateTime = mcreateTime;
        }

        public Date getMcreateTime (){
            return mcreateTime;
        }

        /**
         * mstate is a numeric state, while menterpriseState below is text; the two are stored
         * separately and never derived from each other.
         */
        public void setMstate(int mstate) {
            this.mstate = mstate;
        }
        public int getMstate() {
            return mstate;
        }


        public void setMname(String mname){
            this.mname = mname;
        }
        public String getMname (){
            return mname;
        }

        /**
         * Stored as an int like isDelete; any nonzero value is kept as given.
         */
        public void setMdisable(int mdisable){
            this.mdisable = mdisable;
        }
        public int getMdisable(){
            return mdisable;
        }

        public void setMdescribe(String mdescribe){
            this.mdescribe = mdescribe;
        }
        public String getMdescribe (){
            return mdescribe;
        }

        public void setMpic(String mpic){
            this.mpic = mpic;
        }
        public String getMpic (){
            return mpic;
        }

        /**
         * The two identity picture paths are independent, so setting one leaves the other as it
         * was.
         */
        public void setMidentityPic1(String midentityPic1){
            this.midentityPic1 = midentityPic1;
        }
        public String getMidentityPic1 (){
            return midentityPic1;
        }


        public void setMidentityPic2(String midentityPic2){
            this.midentityPic2 = midentityPic2;
        }
        public String getMidentityPic2(){
            return midentityPic2;
        }

        public void setMlicensePic(String mlicensePic){
            this.mlicensePic = mlicensePic;
        }

        public String getMlicensePic(){
            return mlicensePic;

        }

        /**
         * The address text is stored apart from the coordinates, and nothing updates one when the
         * other changes.
         */
        public void setMaddress(String maddress){
            this.maddress = maddress;
        }
        public String getMaddress(){
            return maddress;
        }

        /**
         * No range check: a latitude of 200.0 is stored and returned unchanged.
         */
        public void setMlat(double mlat){
            this.mlat = mlat;
        }
        public double getMlat(){
            return mlat;
        }

        /**
         * Longitude is likewise stored unchecked, so it must be validated by whoever supplies it.
         */
        public void setMlong(double mlong){
            this.mlong = mlong;
        }
        public double getMlong(){
            return mlong;
        }


        /**
         * Text state kept alongside the numeric mstate; updating one leaves the other untouched.
         */
        public void setMenterpriseState(String menterpriseState){
            this.menterpriseState = menterpriseState;
        }
        public String getMenterpriseState(){
            return menterpriseState;
        }

        /**
         * Holds the caller's Date object as given, and it stays null until set.
         */
        public void setMapplyTime(Date mapplyTime){
            this.mapplyTime = mapplyTime;
        }
        public Date getMapplyTime(){
            return mapplyTime;
        }

    }

}
