/*
 * Holds four numeric values that Gson fills from the JSON keys named in the annotations, and lets
 * Android components pass them on as a Parcel or through Java serialization. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR is the
 * hook the framework uses to rebuild an instance. equals and hashCode both use all four fields, so
 * two instances with the same values are equal and hash alike.
 */
package com.alleren.covid19_rajasthan.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Statistics implements Serializable, Parcelable
{

    /**
     * Gson maps the quoted JSON key onto this field; the boxed Double stays null when the key is
     * missing, rather than becoming 0.
     */
    @SerializedName("POSITIVE_CASES_COUNT")
    @Expose
    private Double pOSITIVECASESCOUNT;
    @SerializedName("CURED_CASES_COUNT")
    @Expose
    private Double cUREDCASESCOUNT;
    @SerializedName("CRITICAL_CASES_COUNT")
    @Expose
    private Double cRITICALCASESCOUNT;
    @SerializedName("time")
    @Expose
    private Double time;
    /**
     * Android's Parcelable contract looks for a public static field named CREATOR and uses it to
     * rebuild instances and arrays from a Parcel.
     */
    public final static Parcelable.Creator<Statistics> CREATOR = new Creator<Statistics>() {


        public Statistics createFromParcel(Parcel in) {
            return new Statistics(in);
        }

        public Statistics[] newArray(int size) {
            return (new Statistics[size]);
        }

    }
            ;
    private final static long serialVersionUID = 1634430342395869403L;

    /**
     * Reads the four values in the same order writeToParcel writes them; if one side is reordered
     * alone, values land in the wrong fields. A null written by writeValue comes back as null.
     */
    protected Statistics(Parcel in) {
        this.pOSITIVECASESCOUNT = ((Double) in.readValue((Double.class.getClassLoader())));
        this.cUREDCASESCOUNT = ((Double) in.readValue((Double.class.getClassLoader())));
        this.cRITICALCASESCOUNT = ((Double) in.readValue((Double.class.getClassLoader())));
        this.time = ((Double) in.readValue((Double.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Statistics() {
    }

    public Double getPOSITIVECASESCOUNT() {
        return pOSITIVECASESCOUNT;
    }

    public void setPOSITIVECASESCOUNT(Double pOSITIVECASESCOUNT) {
        this.pOSITIVECASESCOUNT = pOSITIVECASESCOUNT;
    }

    public Double getCUREDCASESCOUNT() {
        return cUREDCASESCOUNT;
    }

    public void setCUREDCASESCOUNT(Double cUREDCASESCOUNT) {
        this.cUREDCASESCOUNT = cUREDCASESCOUNT;
    }

    public Double getCRITICALCASESCOUNT() {
        return cRITICALCASESCOUNT;
    }

    public void setCRITICALCASESCOUNT(Double cRITICALCASESCOUNT) {
        this.cRITICALCASESCOUNT = cRITICALCASESCOUNT;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("pOSITIVECASESCOUNT", pOSITIVECASESCOUNT).append("cUREDCASESCOUNT", cUREDCASESCOUNT).append("cRITICALCASESCOUNT", cRITICALCASESCOUNT).append("time", time).toString();
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects always produce the same hash.
        return new HashCodeBuilder().append(cRITICALCASESCOUNT).append(pOSITIVECASESCOUNT).append(time).append(cUREDCASESCOUNT).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if ((other instanceof Statistics) == false) {
            return false;
        }
        Statistics rhs = ((Statistics) other);
        // EqualsBuilder treats two nulls as equal and null against a value as unequal, and
        // otherwise uses Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
        return new EqualsBuilder().append(cRITICALCASESCOUNT, rhs.cRITICALCASESCOUNT).append(pOSITIVECASESCOUNT, rhs.pOSITIVECASESCOUNT).append(time, rhs.time).append(cUREDCASESCOUNT, rhs.cUREDCASESCOUNT).isEquals();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, which lets the constructor read it back
        // with readValue and keeps null fields intact.
        dest.writeValue(pOSITIVECASESCOUNT);
        dest.writeValue(cUREDCASESCOUNT);
        dest.writeValue(cRITICALCASESCOUNT);
        dest.writeValue(time);
    }

}
