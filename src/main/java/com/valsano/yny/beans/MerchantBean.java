/*
 * Holds a merchant's company details and its legal representative's identity data, tied to a
 * member by memberid. Unlike the other beans it does not extend AbsCommItem, and its fields use
 * underscore names. All members are plain getters and setters with no validation, and the ID-card
 * validity dates are kept as Strings, so no date parsing or ordering check happens here.
 */
package com.valsano.yny.beans;

//商户信息
public class MerchantBean {

    private String name;
    private String company_code;
    private String company_img;
    /**
     * Primitive int defaulting to 0, so an unset company type cannot be told from a real 0.
     */
    private int company_type;
    /**
     * Stored separately from corporation_name; neither is filled from the other.
     */
    private String corporation;
    private String corporation_name;
    /**
     * ID type is an int code with no range check.
     */
    private int corporation_idtype;
    /**
     * Kept as a String, so leading zeros and any letters in the number are preserved.
     */
    private String corporation_idcardno;
    /**
     * Front and back images are independent fields; setting one does not require the other.
     */
    private String corporation_idcard_front;
    private String corporation_idcard_back;
    private String corporation_address;
    /**
     * Begin and end are free-text strings; nothing checks their format or that begin precedes end.
     */
    private String corporation_idcard_begin;
    private String corporation_idcard_end;
    /**
     * Primitive int defaulting to 0, so a bean whose member was never set reports memberid 0.
     */
    private int memberid;

    public String getCompany_code() {
        return company_code;
    }

    public String getCompany_img() {
        return company_img;
    }

    public int getCompany_type() {
        return company_type;
    }

    public String getCorporation() {
        return corporation;
    }

    public String getCorporation_address() {
        return corporation_address;
    }

    public String getCorporation_idcard_back() {
        return corporation_idcard_back;
    }

    public String getCorporation_idcard_begin() {
        return corporation_idcard_begin;
    }

    public String getCorporation_idcard_end() {
        return corporation_idcard_end;
    }

    public String getCorporation_idcard_front() {
        return corporation_idcard_front;
    }

    public String getCorporation_idcardno() {
        return corporation_idcardno;
    }

    public int getCorporation_idtype() {
        return corporation_idtype;
    }

    public String getCorporation_name() {
        return corporation_name;
    }

    public int getMemberid() {
        return memberid;
    }

    public String getName() {
        return name;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public void setCompany_img(String company_img) {
        this.company_img = company_img;
    }

    public void setCompany_type(int company_type) {
        this.company_type = company_type;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public void setCorporation_address(String corporation_address) {
        this.corporation_address = corporation_address;
    }

    public void setCorporation_idcard_back(String corporation_idcard_back) {
        this.corporation_idcard_back = corporation_idcard_back;
    }

    /**
     * Stores the text exactly as given; callers must parse it themselves to compare dates.
     */
    public void setCorporation_idcard_begin(String corporation_idcard_begin) {
        this.corporation_idcard_begin = corporation_idcard_begin;
    }

    public void setCorporation_idcard_end(String corporation_idcard_end) {
        this.corporation_idcard_end = corporation_idcard_end;
    }

    public void setCorporation_idcard_front(String corporation_idcard_front) {
        this.corporation_idcard_front = corporation_idcard_front;
    }

    public void setCorporation_idcardno(String corporation_idcardno) {
        this.corporation_idcardno = corporation_idcardno;
    }

    public void setCorporation_idtype(int corporation_idtype) {
        this.corporation_idtype = corporation_idtype;
    }

    public void setCorporation_name(String corporation_name) {
        this.corporation_name = corporation_name;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
