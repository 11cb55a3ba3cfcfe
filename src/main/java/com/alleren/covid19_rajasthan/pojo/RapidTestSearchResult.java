/*
 * Holds one rapid test result from a search, filled by Gson from JSON keys named in each
 * @SerializedName. It moves between Android components as a Parcelable: writeToParcel writes the
 * ten fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. equals and hashCode cover all ten fields, so results with identical
 * content compare equal and hash alike. Fields have no defaults and stay null for keys absent from
 * the JSON.
 */
package com.alleren.covid19_rajasthan.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RapidTestSearchResult implements Parcelable {

    /**
     * An Integer rather than an int, so a missing or null key leaves it null instead of 0.
     */
    @SerializedName("RAPIDTESTID")
    @Expose
    private Integer rAPIDTESTID;
    @SerializedName("DATE_OF_TEST")
    @Expose
    private String dATEOFTEST;
    @SerializedName("TEST_RESULT")
    @Expose
    private String tESTRESULT;
    @SerializedName("TEST_RESULT_DATE")
    @Expose
    private String tESTRESULTDATE;
    @SerializedName("TEST_RESULT_BY")
    @Expose
    private String tESTRESULTBY;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: a number becomes a Double, text a
     * String, null stays null. Callers must check the runtime type before using it.
     */
    @SerializedName("AGE")
    @Expose
    private Object aGE;
    @SerializedName("DOB")
    @Expose
    private String dOB;
    @SerializedName("GENDER")
    @Expose
    private String gENDER;
    @SerializedName("MOBILE_NO")
    @Expose
    private String mOBILENO;

    public Integer getRAPIDTESTID() {
        return rAPIDTESTID;
    }

    public void setRAPIDTESTID(Integer rAPIDTESTID) {
        this.rAPIDTESTID = rAPIDTESTID;
    }

    public String getDATEOFTEST() {
        return dATEOFTEST;
    }

    public void setDATEOFTEST(String dATEOFTEST) {
        this.dATEOFTEST = dATEOFTEST;
    }

    public String getTESTRESULT() {
        return tESTRESULT;
    }

    public void setTESTRESULT(String tESTRESULT) {
        this.tESTRESULT = tESTRESULT;
    }

    public String getTESTRESULTDATE() {
        return tESTRESULTDATE;
    }

    public void setTESTRESULTDATE(String tESTRESULTDATE) {
        this.tESTRESULTDATE = tESTRESULTDATE;
    }

    public String getTESTRESULTBY() {
        return tESTRESULTBY;
    }

    public void setTESTRESULTBY(String tESTRESULTBY) {
        this.tESTRESULTBY = tESTRESULTBY;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public Object getAGE() {
        return aGE;
    }

    public void setAGE(Object aGE) {
        this.aGE = aGE;
    }

    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getGENDER() {
        return gENDER;
    }

    public void setGENDER(String gENDER) {
        this.gENDER = gENDER;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mOBILENO = mOBILENO;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("rAPIDTESTID", rAPIDTESTID).append("dATEOFTEST", dATEOFTEST).append("tESTRESULT", tESTRESULT).append("tESTRESULTDATE", tESTRESULTDATE).append("tESTRESULTBY", tESTRESULTBY).append("nAME", nAME).append("aGE", aGE).append("dOB", dOB).append("gENDER", gENDER).append("mOBILENO", mOBILENO).toString();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields that equals compares, so equal results always share a
        // hash.
        return new HashCodeBuilder().append(gENDER).append(tESTRESULTDATE).append(dATEOFTEST).append(dOB).append(mOBILENO).append(tESTRESULT).append(nAME).append(rAPIDTESTID).append(aGE).append(tESTRESULTBY).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Handles null as well as other types; a subclass instance passes this check.
        if (!(other instanceof RapidTestSearchResult)) {
            return false;
        }
        RapidTestSearchResult rhs = ((RapidTestSearchResult) other);
        return new EqualsBuilder().append(gENDER, rhs.gENDER).append(tESTRESULTDATE, rhs.tESTRESULTDATE).append(dATEOFTEST, rhs.dATEOFTEST).append(dOB, rhs.dOB).append(mOBILENO, rhs.mOBILENO).append(tESTRESULT, rhs.tESTRESULT).append(nAME, rhs.nAME).append(rAPIDTESTID, rhs.rAPIDTESTID).append(aGE, rhs.aGE).append(tESTRESULTBY, rhs.tESTRESULTBY).isEquals();
    }

    /**
     * Must read in exactly the order writeToParcel writes; a swap would put, for example, the test
     * date into the result field or fail the Integer cast on the first read.
     */
    protected RapidTestSearchResult(Parcel in) {
        rAPIDTESTID = (Integer) in.readValue((Integer.class.getClassLoader()));
        dATEOFTEST = (String) in.readValue((String.class.getClassLoader()));
        tESTRESULT = (String) in.readValue((String.class.getClassLoader()));
        tESTRESULTDATE = (String) in.readValue((String.class.getClassLoader()));
        tESTRESULTBY = (String) in.readValue((String.class.getClassLoader()));
        nAME = (String) in.readValue((String.class.getClassLoader()));
        // No cast: the value comes back as whatever type writeValue tagged, such as Double or
        // String.
        aGE = in.readValue((Object.class.getClassLoader()));
        dOB = (String) in.readValue((String.class.getClassLoader()));
        gENDER = (String) in.readValue((String.class.getClassLoader()));
        mOBILENO = (String) in.readValue((String.class.getClassLoader()));
    }

    public RapidTestSearchResult() {
    }

    /**
     * writeValue records each value's type with it, which lets the Object field and nulls
     * round-trip; keep this order matched to the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rAPIDTESTID);
        dest.writeValue(dATEOFTEST);
        dest.writeValue(tESTRESULT);
        dest.writeValue(tESTRESULTDATE);
        dest.writeValue(tESTRESULTBY);
        dest.writeValue(nAME);
        dest.writeValue(aGE);
        dest.writeValue(dOB);
        dest.writeValue(gENDER);
        dest.writeValue(mOBILENO);
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static CREATOR field to rebuild single results and arrays
     * of them from a Parcel.
     */
    public static final Parcelable.Creator<RapidTestSearchResult> CREATOR = new Parcelable.Creator<RapidTestSearchResult>() {

        public RapidTestSearchResult createFromParcel(Parcel in) {
            return new RapidTestSearchResult(in);
        }

        public RapidTestSearchResult[] newArray(int size) {
            return (new RapidTestSearchResult[size]);
        }

    };
}
