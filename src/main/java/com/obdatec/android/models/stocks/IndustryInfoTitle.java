/*
 * Holds the heading entry of an industry list: industry code, industry name and a code, all
 * strings. Fields are filled either by the three-argument constructor, in that order, or by the
 * setters after the no-argument constructor, which leaves them null. Instances are Serializable,
 * and toString prints the three fields.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import java.io.Serializable;

/**
 * 行业第一个标题
 *
 */

public class IndustryInfoTitle extends BaseModel implements Serializable{


    public IndustryInfoTitle() {

    }

    public IndustryInfoTitle(String industryCode, String industryName, String code) {
        this.industryCode = industryCode;
        this.industryName = industryName;
        this.code = code;
    }

    private String industryCode;
    private String industryName;
    private String code;

    public String getIndustryCode() {
        return industryCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getCode() {
        return code;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "IndustryInfoTitle{" +
                "industryCode='" + industryCode + '\'' +
                ", industryName='" + industryName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
