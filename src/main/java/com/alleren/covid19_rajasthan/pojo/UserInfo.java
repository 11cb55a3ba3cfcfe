/*
 * Holds one user record of ten fields, strings and Doubles, that Gson fills from the annotated
 * JSON keys; CallApi parses the server's login reply into a list of these. Instances also travel
 * between components as a Parcel or through Java serialization. The Parcel constructor and
 * writeToParcel must list the ten fields in the same order, because values are read back by
 * position. equals and hashCode both cover all ten fields, so records that differ in any field are
 * unequal.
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

public class UserInfo implements Serializable, Parcelable {
    /**
     * Gson copies the value of the quoted JSON key into this field; a key that is absent from the
     * JSON leaves the field unchanged.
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
    /**
     * Starts at 0 rather than null. Gson builds the object through the no-args constructor, so a
     * reply without this key still reads 0, but a value parsed as JSON null, or a null read from a
     * Parcel, replaces it with null.
     */
    @SerializedName("ISQUARANTINE")
    @Expose
    private Double iSQUARANTINE = 0D;
    @SerializedName("SELFASSESSMENT")
    @Expose
    private Double sELFASSESSMENT;
    @SerializedName("APP_VERSION")
    @Expose
    private String aPPVERSION;
    @SerializedName("FAMILY_ASSESSMET")
    @Expose
    private String fAMILYASSESSMET;
    @SerializedName("ISBASELOCATIONSET")
    @Expose
    private String iSBASELOCATIONSET;
    @SerializedName("RES6")
    @Expose
    private String rES6;
    @SerializedName("RES7")
    @Expose
    private String rES7;
    /**
     * Android's Parcelable contract looks for a public static field named CREATOR; the framework
     * calls it to rebuild instances and arrays from a Parcel.
     */
    public final static Parcelable.Creator<UserInfo> CREATOR = new Creator<UserInfo>() {


        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        public UserInfo[] newArray(int size) {
            return (new UserInfo[size]);
        }

    }
            ;
    private final static long serialVersionUID = 9180091857989985314L;

    /**
     * No args constructor for use in serialization
     */
    public UserInfo() {
    }

    /**
     * Reads all ten values in the same positional order writeToParcel uses. Adding a field means
     * adding it at the same position on both sides, or every later field shifts. This path skips
     * the 0D initializer, so the quarantine field can come back null.
     */
    protected UserInfo(Parcel in) {
        this.uSERNAME = ((String) in.readValue((String.class.getClassLoader())));
        this.mOBILENO = ((String) in.readValue((String.class.getClassLoader())));
        this.aDDRESS = ((String) in.readValue((String.class.getClassLoader())));
        this.iSQUARANTINE = ((Double) in.readValue((Double.class.getClassLoader())));
        this.sELFASSESSMENT = ((Double) in.readValue((Double.class.getClassLoader())));
        this.aPPVERSION = ((String) in.readValue((String.class.getClassLoader())));
        this.fAMILYASSESSMET = ((String) in.readValue((String.class.getClassLoader())));
        this.iSBASELOCATIONSET = ((String) in.readValue((String.class.getClassLoader())));
        this.rES6 = ((String) in.readValue((String.class.getClassLoader())));
        this.rES7 = ((String) in.readValue((String.class.getClassLoader())));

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

    public String getFAMILYASSESSMET() {
        return fAMILYASSESSMET;
    }

    public void setFAMILYASSESSMET(String fAMILYASSESSMET) {
        this.fAMILYASSESSMET = fAMILYASSESSMET;
    }

    public String getISBASELOCATIONSET() {
        return iSBASELOCATIONSET;
    }

    public void setISBASELOCATIONSET(String iSBASELOCATIONSET) {
        this.iSBASELOCATIONSET = iSBASELOCATIONSET;
    }

    public String getRES6() {
        return rES6;
    }

    public void setRES6(String rES6) {
        this.rES6 = rES6;
    }

    public String getRES7() {
        return rES7;
    }

    public void setRES7(String rES7) {
        this.rES7 = rES7;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("uSERNAME", uSERNAME).append("mOBILENO", mOBILENO).append("aDDRESS", aDDRESS).append("iSQUARANTINE", iSQUARANTINE).append("sELFASSESSMENT", sELFASSESSMENT).append("aPPVERSION", aPPVERSION).append("fAMILYASSESSMET", fAMILYASSESSMET).append("iSBASELOCATIONSET", iSBASELOCATIONSET).append("rES6", rES6).append("rES7", rES7).toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, which keeps the hashCode and equals
        // contract when records are used as map keys or set members.
        return new HashCodeBuilder().append(aPPVERSION).append(rES6).append(uSERNAME).append(rES7).append(iSBASELOCATIONSET).append(mOBILENO).append(iSQUARANTINE).append(sELFASSESSMENT).append(fAMILYASSESSMET).append(aDDRESS).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if ((other instanceof UserInfo) == false) {
            return false;
        }
        UserInfo rhs = ((UserInfo) other);
        // EqualsBuilder treats null as equal only to null and otherwise calls each field's equals.
        // Strings therefore compare by content, and Doubles by Double.equals, under which NaN
        // equals NaN.
        return new EqualsBuilder().append(aPPVERSION, rhs.aPPVERSION).append(rES6, rhs.rES6).append(uSERNAME, rhs.uSERNAME).append(rES7, rhs.rES7).append(iSBASELOCATIONSET, rhs.iSBASELOCATIONSET).append(mOBILENO, rhs.mOBILENO).append(iSQUARANTINE, rhs.iSQUARANTINE).append(sELFASSESSMENT, rhs.sELFASSESSMENT).append(fAMILYASSESSMET, rhs.fAMILYASSESSMET).append(aDDRESS, rhs.aDDRESS).isEquals();
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue call writes a type tag and then the value, so null strings and null
        // Doubles survive the round trip to the Parcel constructor.
        dest.writeValue(uSERNAME);
        dest.writeValue(mOBILENO);
        dest.writeValue(aDDRESS);
        dest.writeValue(iSQUARANTINE);
        dest.writeValue(sELFASSESSMENT);
        dest.writeValue(aPPVERSION);
        dest.writeValue(fAMILYASSESSMET);
        dest.writeValue(iSBASELOCATIONSET);
        dest.writeValue(rES6);
        dest.writeValue(rES7);
    }
}
