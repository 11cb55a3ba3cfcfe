/*
 * Holds one member record from a family search, filled by Gson from JSON whose keys are given in
 * each @SerializedName. The Parcel constructor and writeToParcel let the record pass between
 * Android components, with CREATOR as the entry point the framework calls to rebuild it. Two
 * records are equal when all fourteen fields are equal, and hashCode hashes the same fourteen
 * fields, so the class behaves as a value in sets and maps. Fields start as "" or 0 rather than
 * null.
 */
package com.alleren.covid19_rajasthan.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class FamilySearchModel implements Parcelable {

    @SerializedName("JANAADHAR_FAMILY_ID")
    @Expose
    private String jANAADHARFAMILYID = "";
    @SerializedName("MEMBERID")
    @Expose
    private String mEMBERID = "";
    @SerializedName("NAME")
    @Expose
    private String nAME = "";
    @SerializedName("MOBILE_NO")
    @Expose
    private String mOBILENO = "";
    @SerializedName("ADDRESS")
    @Expose
    private String aDDRESS = "";
    @SerializedName("AGE")
    @Expose
    private Double aGE = 0D;
    @SerializedName("DOB")
    @Expose
    private String dOB = "";
    @SerializedName("RELATION")
    @Expose
    private String rELATION = "";
    @SerializedName("GENDER")
    @Expose
    private String gENDER = "";
    @SerializedName("ISJANAADHAAR")
    @Expose
    private String iSJANAADHAAR = "";
    @SerializedName("FAMILYORJANADHAAR")
    @Expose
    private String fAMILYORJANADHAAR = "";
    @SerializedName("ENTRY_TIME")
    @Expose
    private String eNTRYTIME = "";
    @SerializedName("ENTRYBY")
    @Expose
    private String eNTRYBY = "";
    /**
     * Typed as Object so Gson accepts whatever JSON type arrives for this key, such as a string, a
     * number (read as Double) or null. The "" default applies only until a value is read.
     */
    @SerializedName("LATITUDE")
    @Expose
    private Object lATITUDE = "";

    public String getJANAADHARFAMILYID() {
        return jANAADHARFAMILYID;
    }

    public void setJANAADHARFAMILYID(String jANAADHARFAMILYID) {
        this.jANAADHARFAMILYID = jANAADHARFAMILYID;
    }

    public String getMEMBERID() {
        return mEMBERID;
    }

    public void setMEMBERID(String mEMBERID) {
        this.mEMBERID = mEMBERID;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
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

    public Double getAGE() {
        return aGE;
    }

    public void setAGE(Double aGE) {
        this.aGE = aGE;
    }

    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getRELATION() {
        return rELATION;
    }

    public void setRELATION(String rELATION) {
        this.rELATION = rELATION;
    }

    public String getGENDER() {
        return gENDER;
    }

    public void setGENDER(String gENDER) {
        this.gENDER = gENDER;
    }

    public String getISJANAADHAAR() {
        return iSJANAADHAAR;
    }

    public void setISJANAADHAAR(String iSJANAADHAAR) {
        this.iSJANAADHAAR = iSJANAADHAAR;
    }

    public String getFAMILYORJANADHAAR() {
        return fAMILYORJANADHAAR;
    }

    public void setFAMILYORJANADHAAR(String fAMILYORJANADHAAR) {
        this.fAMILYORJANADHAAR = fAMILYORJANADHAAR;
    }

    public String getENTRYTIME() {
        return eNTRYTIME;
    }

    public void setENTRYTIME(String eNTRYTIME) {
        this.eNTRYTIME = eNTRYTIME;
    }

    public String getENTRYBY() {
        return eNTRYBY;
    }

    public void setENTRYBY(String eNTRYBY) {
        this.eNTRYBY = eNTRYBY;
    }

    public Object getLATITUDE() {
        return lATITUDE;
    }

    public void setLATITUDE(Object lATITUDE) {
        this.lATITUDE = lATITUDE;
    }

    @Override
    public String toString() {
        // Lists every field with its name, so log output shows the full record.
        return new ToStringBuilder(this).append("jANAADHARFAMILYID", jANAADHARFAMILYID).append("mEMBERID", mEMBERID).append("nAME", nAME).append("mOBILENO", mOBILENO).append("aDDRESS", aDDRESS).append("aGE", aGE).append("dOB", dOB).append("rELATION", rELATION).append("gENDER", gENDER).append("iSJANAADHAAR", iSJANAADHAAR).append("fAMILYORJANADHAAR", fAMILYORJANADHAAR).append("eNTRYTIME", eNTRYTIME).append("eNTRYBY", eNTRYBY).append("lATITUDE", lATITUDE).toString();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so two records that compare equal always produce the
        // same hash.
        return new HashCodeBuilder().append(mEMBERID).append(fAMILYORJANADHAAR).append(rELATION).append(gENDER).append(dOB).append(mOBILENO).append(iSJANAADHAAR).append(nAME).append(lATITUDE).append(jANAADHARFAMILYID).append(eNTRYBY).append(aDDRESS).append(aGE).append(eNTRYTIME).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Same reference: equal without comparing fields.
        if (other == this) {
            return true;
        }
        // Rejects null and other types; a subclass instance passes this check.
        if (!(other instanceof FamilySearchModel)) {
            return false;
        }
        FamilySearchModel rhs = ((FamilySearchModel) other);
        // Each field is compared with null-safe equals; one mismatch makes the whole result false.
        return new EqualsBuilder().append(mEMBERID, rhs.mEMBERID).append(fAMILYORJANADHAAR, rhs.fAMILYORJANADHAAR).append(rELATION, rhs.rELATION).append(gENDER, rhs.gENDER).append(dOB, rhs.dOB).append(mOBILENO, rhs.mOBILENO).append(iSJANAADHAAR, rhs.iSJANAADHAAR).append(nAME, rhs.nAME).append(lATITUDE, rhs.lATITUDE).append(jANAADHARFAMILYID, rhs.jANAADHARFAMILYID).append(eNTRYBY, rhs.eNTRYBY).append(aDDRESS, rhs.aDDRESS).append(aGE, rhs.aGE).append(eNTRYTIME, rhs.eNTRYTIME).isEquals();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value into the wrong field and can fail a cast. Field initializers run first,
     * but each read overwrites them, so a field that was null when written comes back null, not
     * "".
     */
    protected FamilySearchModel(Parcel in) {
        jANAADHARFAMILYID = ((String) in.readValue((String.class.getClassLoader())));
        mEMBERID = ((String) in.readValue((String.class.getClassLoader())));
        nAME = ((String) in.readValue((String.class.getClassLoader())));
        mOBILENO = ((String) in.readValue((String.class.getClassLoader())));
        aDDRESS = ((String) in.readValue((String.class.getClassLoader())));
        aGE = ((Double) in.readValue((Double.class.getClassLoader())));
        dOB = ((String) in.readValue((String.class.getClassLoader())));
        rELATION = ((String) in.readValue((String.class.getClassLoader())));
        gENDER = ((String) in.readValue((String.class.getClassLoader())));
        iSJANAADHAAR = ((String) in.readValue((String.class.getClassLoader())));
        fAMILYORJANADHAAR = ((String) in.readValue((String.class.getClassLoader())));
        eNTRYTIME = ((String) in.readValue((String.class.getClassLoader())));
        eNTRYBY = ((String) in.readValue((String.class.getClassLoader())));
        // Read without a cast because the field is typed as Object.
        lATITUDE = in.readValue((Object.class.getClassLoader()));
    }

    /**
     * Needed by Gson to create the instance before it sets fields, which is what keeps the
     * defaults above.
     */
    public FamilySearchModel() {
    }

    /**
     * writeValue tags each value with its type, so nulls and the Object field round-trip; this
     * order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(jANAADHARFAMILYID);
        dest.writeValue(mEMBERID);
        dest.writeValue(nAME);
        dest.writeValue(mOBILENO);
        dest.writeValue(aDDRESS);
        dest.writeValue(aGE);
        dest.writeValue(dOB);
        dest.writeValue(rELATION);
        dest.writeValue(gENDER);
        dest.writeValue(iSJANAADHAAR);
        dest.writeValue(fAMILYORJANADHAAR);
        dest.writeValue(eNTRYTIME);
        dest.writeValue(eNTRYBY);
        dest.writeValue(lATITUDE);
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this through the public static CREATOR field to rebuild records and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<FamilySearchModel> CREATOR = new Parcelable.Creator<FamilySearchModel>() {

        public FamilySearchModel createFromParcel(Parcel in) {
            return new FamilySearchModel(in);
        }

        public FamilySearchModel[] newArray(int size) {
            return (new FamilySearchModel[size]);
        }

    };
}
