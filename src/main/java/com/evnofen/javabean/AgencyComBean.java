/*
 * Holds an agency company's numeric id and its short name. The SerializedName annotation lets Gson
 * fill agencyComShortName from a JSON key "name" or "agencyComShortName", and write it out as
 * "name".
 */
package com.evnofen.javabean;

import com.google.gson.annotations.SerializedName;

public class AgencyComBean {
    /**
     * Stays 0 when the no-argument constructor is used and the JSON has no agencyComId key.
     */
    private long agencyComId;

    @SerializedName(value = "name", alternate = {"agencyComShortName"})
    private String agencyComShortName;

    public AgencyComBean() {
    }

    public AgencyComBean(long agencyComId, String agencyComShortName) {
        this.agencyComId = agencyComId;
        this.agencyComShortName = agencyComShortName;
    }

    public long getAgencyComId() {
        return agencyComId;
    }

    public void setAgencyComId(long agencyComId) {
        this.agencyComId = agencyComId;
    }

    public String getAgencyComShortName() {
        return agencyComShortName;
    }

    public void setAgencyComShortName(String agencyComShortName) {
        this.agencyComShortName = agencyComShortName;
    }

    @Override
    public String toString() {
        return "AgencyComBean{" +
                "agencyComId=" + agencyComId +
                ", agencyComShortName='" + agencyComShortName + '\'' +
                '}';
    }
}
