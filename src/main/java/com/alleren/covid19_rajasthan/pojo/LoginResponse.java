/*
 * Holds the user details returned at login, filled by Gson from JSON keys named in each
 * @SerializedName. It can be passed between Android components either as a Parcelable, using the
 * Parcel constructor, writeToParcel and CREATOR, or through Java serialization. equals and
 * hashCode use all six fields, so two responses with identical content are interchangeable. All
 * fields stay null until set or parsed.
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

public class LoginResponse implements Serializable, Parcelable {

    /**
     * Pins the Java serialization identity, so serialized data stays readable while this number is
     * unchanged.
     */
    private final static long serialVersionUID = 2696268766182293630L;
    /**
     * No defaults: a key missing from the JSON leaves its field null, and callers unboxing the
     * Double fields must check for that.
     */
    @SerializedName("USER_NAME")
    @Expose
    private String uSERNAME;
    @SerializedName("MOBILE_NO")
    @Expose
    private String mOBILENO;
    @SerializedName("ADDRESS")
    @Expose
    private String aDDRESS;
    @SerializedName("ISQUARANTINE")
    @Expose
    private Double iSQUARANTINE;
    @SerializedName("SELFASSESSMENT")
    @Expose
    private Double sELFASSESSMENT;
    @SerializedName("APP_VERSION")
    @Expose
    private String aPPVERSION;

    /**
     * Reads in the same order writeToParcel writes; the casts match each field's type, and a null
     * that was written is read back as null.
     */
    protected LoginResponse(Parcel in) {
        uSERNAME = (String) in.readValue((String.class.getClassLoader()));
        mOBILENO = (String) in.readValue((String.class.getClassLoader()));
        aDDRESS = (String) in.readValue((String.class.getClassLoader()));
        iSQUARANTINE = (Double) in.readValue((Double.class.getClassLoader()));
        sELFASSESSMENT = (Double) in.readValue((Double.class.getClassLoader()));
        aPPVERSION = (String) in.readValue((String.class.getClassLoader()));
    }

    /**
     * Used by Gson to create the instance before it fills the fields.
     */
    public LoginResponse() {
    }

    public String getUSERNAME() {
        return uSERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mOBILENO = mOBILENO;
    }

    public String getADDRESS() {
        return aDDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        this.aDDRESS = aDDRESS;
    }

    public Double getISQUARANTINE() {
        return iSQUARANTINE;
    }

    public void setISQUARANTINE(Double iSQUARANTINE) {
        this.iSQUARANTINE = iSQUARANTINE;
    }

    public Double getSELFASSESSMENT() {
        return sELFASSESSMENT;
    }

    public void setSELFASSESSMENT(Double sELFASSESSMENT) {
        this.sELFASSESSMENT = sELFASSESSMENT;
    }

    public String getAPPVERSION() {
        return aPPVERSION;
    }

    public void setAPPVERSION(String aPPVERSION) {
        this.aPPVERSION = aPPVERSION;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("uSERNAME", uSERNAME).append("mOBILENO", mOBILENO).append("aDDRESS", aDDRESS).append("iSQUARANTINE", iSQUARANTINE).append("sELFASSESSMENT", sELFASSESSMENT).append("aPPVERSION", aPPVERSION).toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the equals/hashCode contract.
        return new HashCodeBuilder().append(aPPVERSION).append(uSERNAME).append(mOBILENO).append(iSQUARANTINE).append(sELFASSESSMENT).append(aDDRESS).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LoginResponse)) {
            return false;
        }
        LoginResponse rhs = ((LoginResponse) other);
        return new EqualsBuilder().append(aPPVERSION, rhs.aPPVERSION).append(uSERNAME, rhs.uSERNAME).append(mOBILENO, rhs.mOBILENO).append(iSQUARANTINE, rhs.iSQUARANTINE).append(sELFASSESSMENT, rhs.sELFASSESSMENT).append(aDDRESS, rhs.aDDRESS).isEquals();
    }

    /**
     * writeValue stores a type tag per value, so null fields survive the round trip; keep this
     * order in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uSERNAME);
        dest.writeValue(mOBILENO);
        dest.writeValue(aDDRESS);
        dest.writeValue(iSQUARANTINE);
        dest.writeValue(sELFASSESSMENT);
        dest.writeValue(aPPVERSION);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {

        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        public LoginResponse[] newArray(int size) {
            return (new LoginResponse[size]);
        }

    };
}
