/*
 * Serializable member profile passed whole between screens, as in the "vip" extra that
 * MainActivity hands to MainFragment. It has only plain fields with getters and setters, and no
 * logic of its own. Money amounts are doubles and counts are ints, so both default to 0 when
 * unset; every String or object field is null until set. Because it is Serializable, every field,
 * including the nested inviter, is written along with it when it goes into an Intent.
 */
package c.dianshang.com.myapplication.domain;

import java.io.Serializable;

/*
* 会员
* */
public class Vip implements Serializable {
    /**
     * Boxed so it can be null; SetWecharPayProtocol reads the user id from PrefUtils, not from
     * this field.
     */
    private Long id;//编号
    /**
     * SetWecharPayProtocol sends the token stored in PrefUtils, so setting this field alone does
     * not change what that request sends.
     */
    private String token;//登录凭证
    private String phone;//手机号
    private String name;//昵称
    private String picture;//头像
    private String grade;//等级
    private String invitationCode;//邀请码
    /**
     * A nested Vip, so serializing a member also writes the whole inviter chain it points to.
     */
    private Vip invitees;//邀请人
    /**
     * Double, so sums of amounts may carry binary rounding; format before display.
     */
    private double balance;//余额
    private double totalObtain;//累计收益
    private double monthObtain;//本月收益
    private int inviteCount;//邀请人数
    /**
     * Counted separately from inviteCount; the two are not summed here.
     */
    private int inviteteCount;//间接邀请人数
    private int totalCount;//完成订单数
    private String zfbUid;//支付宝用户id
    private String zfbName;//支付宝姓名
    private String zfbAccount;//支付宝账号
    private String zfbPay;//支付宝收款码
    /**
     * SetWecharPayProtocol sends an upload key with a fixed prefix for this kind of value.
     */
    private String wecharPay;//微信收款码
    private String wxUnionid;//微信unionid
    private String bankPay;//银行卡照片
    private String bankCard;//银行卡号
    private String addressName;//收货人
    private String addressPhone;//收货电话
    private String addressLocation;//所在地区
    private String addressDetail;//详细地址
    private String payPassword;//支付密码
    private String qq;//QQ
    private String wechar;//微信号
    private String taobaoAccount;//淘宝账号
    private String pddAccount;//拼多多账号
    private String jdAccount;//京东账号
    /**
     * Kept under this name as it stands; no code here reads it.
     */
    private String cardIdPic1;//身份证照片

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public Vip getInvitees() {
        return invitees;
    }

    public void setInvitees(Vip invitees) {
        this.invitees = invitees;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalObtain() {
        return totalObtain;
    }

    public void setTotalObtain(double totalObtain) {
        this.totalObtain = totalObtain;
    }

    public double getMonthObtain() {
        return monthObtain;
    }

    public void setMonthObtain(double monthObtain) {
        this.monthObtain = monthObtain;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getInviteteCount() {
        return inviteteCount;
    }

    public void setInviteteCount(int inviteteCount) {
        this.inviteteCount = inviteteCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getZfbUid() {
        return zfbUid;
    }

    public void setZfbUid(String zfbUid) {
        this.zfbUid = zfbUid;
    }

    public String getZfbName() {
        return zfbName;
    }

    public void setZfbName(String zfbName) {
        this.zfbName = zfbName;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public String getZfbPay() {
        return zfbPay;
    }

    public void setZfbPay(String zfbPay) {
        this.zfbPay = zfbPay;
    }

    public String getWecharPay() {
        return wecharPay;
    }

    public void setWecharPay(String wecharPay) {
        this.wecharPay = wecharPay;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getBankPay() {
        return bankPay;
    }

    public void setBankPay(String bankPay) {
        this.bankPay = bankPay;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public String getAddressLocation() {
        return addressLocation;
    }

    public void setAddressLocation(String addressLocation) {
        this.addressLocation = addressLocation;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechar() {
        return wechar;
    }

    public void setWechar(String wechar) {
        this.wechar = wechar;
    }

    public String getTaobaoAccount() {
        return taobaoAccount;
    }

    public void setTaobaoAccount(String taobaoAccount) {
        this.taobaoAccount = taobaoAccount;
    }

    public String getPddAccount() {
        return pddAccount;
    }

    public void setPddAccount(String pddAccount) {
        this.pddAccount = pddAccount;
    }

    public String getJdAccount() {
        return jdAccount;
    }

    public void setJdAccount(String jdAccount) {
        this.jdAccount = jdAccount;
    }

    public String getCardIdPic1() {
        return cardIdPic1;
    }

    public void setCardIdPic1(String cardIdPic1) {
        this.cardIdPic1 = cardIdPic1;
    }
}
