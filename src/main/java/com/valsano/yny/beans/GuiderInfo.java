/*
 * Holds a guide's profile, company and certification details, account fields, activity counters
 * and user category, plus two nested records for merchant settings and agent certification. Every
 * member is a plain field with a getter and setter; nothing is validated, derived or kept in sync,
 * so no call order is needed. Flags default to 0 and the nested objects stay null until their
 * setters are called. Setters store references as given, so a Merchant, AgentInfo or Date passed
 * in is shared with the caller and later changes to it show through the getters.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.io.Serializable;
import java.util.Date;

//导游基础信息
public class GuiderInfo extends AbsCommItem {
    /**
     * 是否已经通过认证
     */
    private int isAuth = 0;
    /**
     * 是否已经向平台申请认证代理商
     */
    private int agentAuth = 0;
    /**
     * 导游基本信息
     */
    private Date createDate;
    /**
     * Set only through its own setter and never derived from createDate, so the two dates can
     * disagree.
     */
    private Date rec_date;
    /**
     * Kept apart from mobile; setting one never fills the other.
     */
    private String phone;

    /**
     * A primitive int, so an unset member type reads as 0 and cannot be told apart from a real 0.
     */
    private int membertype;
    private Date signedate;
    /**
     * Boxed Integer, unlike the int fields, so it can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer gender;
    private String backimg;
    private String area;
    private String wxcode;
    private String insteresTags;
    private String signature;
    private String mobile;
    private String portrait;
    private String nickname;
    private String companyname;
    private String name;
    private String aptitude;
    private String companycode;
    private String companyimg;
    private String companyaddress;
    private String faceimg;
    private String guidecard;
    /**
     * 账户信息
     */
    private String open_id;
    /**
     * Boxed Double that stays null until set, so arithmetic on the getter result must check for
     * null first.
     */
    private Double balance;
    private String ip_place;
    private String avatar;
    /**
     * 统计信息
     */
    private int attentionNum;
    private int fansNum;
    private int likeNum;
    private int playNum;
    private int shopNum;
    private int restaurantNum;
    private int hotalNum;
    private int carNum;
    private int sceneryNum;
    /**
     * 用户类别
     */
    private int userType = 0;

    /**
     * 商家信息、认证代理商信息
     */
    private Merchant merchantInfo;
    /**
     * Null until setAgentInfo is called, as is merchantInfo, so callers must null-check before
     * reading nested fields.
     */
    private AgentInfo agentInfo;

    public int getAgentAuth() {
        return agentAuth;
    }

    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    public String getAptitude() {
        return aptitude;
    }

    public String getArea() {
        return area;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackimg() {
        return backimg;
    }

    public Double getBalance() {
        return balance;
    }

    public int getCarNum() {
        return carNum;
    }

    public String getCompanyaddress() {
        return companyaddress;
    }

    public String getCompanycode() {
        return companycode;
    }

    public String getCompanyimg() {
        return companyimg;
    }

    public String getCompanyname() {
        return companyname;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public int getFansNum() {
        return fansNum;
    }

    public Integer getGender() {
        return gender;
    }

    public String getGuidecard() {
        return guidecard;
    }

    public int getHotalNum() {
        return hotalNum;
    }

    public String getInsteresTags() {
        return insteresTags;
    }

    public String getIp_place() {
        return ip_place;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getMembertype() {
        return membertype;
    }

    public Merchant getMerchantInfo() {
        // Returns the stored reference, so changes made to the returned Merchant alter this
        // object's state.
        return merchantInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlayNum() {
        return playNum;
    }

    public String getPortrait() {
        return portrait;
    }

    public Date getRec_date() {
        return rec_date;
    }

    public int getRestaurantNum() {
        return restaurantNum;
    }

    public int getSceneryNum() {
        return sceneryNum;
    }

    public int getShopNum() {
        return shopNum;
    }

    public String getSignature() {
        return signature;
    }

    public Date getSignedate() {
        return signedate;
    }

    public int getUserType() {
        return userType;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setAgentAuth(int agentAuth) {
        this.agentAuth = agentAuth;
    }

    public void setAgentInfo(AgentInfo agentInfo) {
        // Stores the reference as given; passing null clears the agent details.
        this.agentInfo = agentInfo;
    }

    public void setAptitude(String aptitude) {
        this.aptitude = aptitude;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public void setBalance(Double balance) {
        // A null argument is accepted and stored, so getBalance can return null again after a
        // value was set.
        this.balance = balance;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public void setCompanyaddress(String companyaddress) {
        this.companyaddress = companyaddress;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public void setCompanyimg(String companyimg) {
        this.companyimg = companyimg;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGuidecard(String guidecard) {
        this.guidecard = guidecard;
    }

    public void setHotalNum(int hotalNum) {
        this.hotalNum = hotalNum;
    }

    public void setInsteresTags(String insteresTags) {
        this.insteresTags = insteresTags;
    }

    public void setIp_place(String ip_place) {
        this.ip_place = ip_place;
    }

    public void setIsAuth(int isAuth) {
        // Any int is accepted; no range is enforced on this flag.
        this.isAuth = isAuth;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMembertype(int membertype) {
        this.membertype = membertype;
    }

    public void setMerchantInfo(Merchant merchantInfo) {
        // No copy is made, so the same Merchant can be shared by several GuiderInfo objects.
        this.merchantInfo = merchantInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRec_date(Date rec_date) {
        this.rec_date = rec_date;
    }

    public void setRestaurantNum(int restaurantNum) {
        this.restaurantNum = restaurantNum;
    }

    public void setSceneryNum(int sceneryNum) {
        this.sceneryNum = sceneryNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignedate(Date signedate) {
        this.signedate = signedate;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    /**
     * Static nested record, creatable without a GuiderInfo, that implements Serializable itself;
     * all four fields are Strings.
     */
    public static class Merchant implements Serializable {
        private String checkType;//:"审核方式（platform:平台发布，self:商家自行发布）",
        private String signMethod;//:"签约方式 （menber:会员资料申请有优惠券等权限，order：订单时才有优惠权限）"
        /**
         * The status codes are held as text, so comparisons must use string equality, not numeric
         * checks.
         */
        private String status;//-1 审核不通过0 等待审核 1已通过
        /**
         * Starts at "no", so a fresh Merchant has the non-publishing setting until setOperate
         * changes it.
         */
        private String operate = "no";//:"操作 （no 不能审核发布，open可审核发布）"
        public Merchant() {
        }

        public String getCheckType() {
            return checkType;
        }

        public String getOperate() {
            return operate;
        }

        public String getSignMethod() {
            return signMethod;
        }

        public String getStatus() {
            return status;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public void setOperate(String operate) {
            this.operate = operate;
        }

        public void setSignMethod(String signMethod) {
            this.signMethod = signMethod;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
    /**
     * Static nested Serializable record whose seven fields are all Strings, null until set.
     */
    public static class AgentInfo implements Serializable{
        private String creditcode;
        private String license;
        private String companyaddress;
        private String realname;
        private String ynyauth;
        private String corporateauth;
        /**
         * Separate from the outer GuiderInfo name; setting one does not affect the other.
         */
        private String name;
        public AgentInfo() {
        }

        public String getCompanyaddress() {
            return companyaddress;
        }

        public String getCorporateauth() {
            return corporateauth;
        }

        public String getCreditcode() {
            return creditcode;
        }

        public String getLicense() {
            return license;
        }

        public String getName() {
            return name;
        }

        public String getRealname() {
            return realname;
        }

        public String getYnyauth() {
            return ynyauth;
        }

        public void setCompanyaddress(String companyaddress) {
            this.companyaddress = companyaddress;
        }

        public void setCorporateauth(String corporateauth) {
            this.corporateauth = corporateauth;
        }

        public void setCreditcode(String creditcode) {
            this.creditcode = creditcode;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setYnyauth(String ynyauth) {
            this.ynyauth = ynyauth;
        }
    }
}
