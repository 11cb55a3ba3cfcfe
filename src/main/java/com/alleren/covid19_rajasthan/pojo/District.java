/*
 * Holds one district's code and name as read from JSON by Gson, and shows the district by its name
 * wherever its text form is used.
 */
package com.alleren.covid19_rajasthan.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class District {

    @SerializedName("DISTRICT_Code")
    @Expose
    private String dISTRICTCode;
    @SerializedName("DISTRICT_Name")
    @Expose
    private String dISTRICTName;

    public String getDISTRICTCode() {
        return dISTRICTCode;
    }

    public void setDISTRICTCode(String dISTRICTCode) {
        this.dISTRICTCode = dISTRICTCode;
    }

    public String getDISTRICTName() {
        return dISTRICTName;
    }

    public void setDISTRICTName(String dISTRICTName) {
        this.dISTRICTName = dISTRICTName;
    }

    @Override
    public String toString() {
        // Views that render items through toString, such as a spinner backed by ArrayAdapter, show
        // the name instead of an object reference; it returns null if the name was never set.
        return getDISTRICTName();
    }
}
