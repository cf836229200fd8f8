/*
 * Holds a lawyer's profile and lets it travel between Android components as a Parcelable.
 * LawInfoFragment builds it from JSON with Gson and shows the name, falling back to the telephone.
 * For parcels, writeToParcel writes the fields and the private Parcel constructor, called through
 * CREATOR, reads them back. Both sequences must stay in one order, which differs from the
 * declaration order: email comes before age and status before price.
 */
package com.jalnevo.demo.Lawyer.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class LawyerInfo implements Parcelable {
    private int Id;
    private String LawyerAddress;
    private int LawyerAge;
    private String LawyerEmail;
    private String LawyerIntroduce;
    private String LawyerName;
    private int LawyerPrice;
    private String LawyerStatus;
    private String LawyerTelephone;
    /**
     * These two fields are set only by the eleven-argument constructor, their setters or parcel
     * reading.
     */
    private String LawyerBankcard;
    private String LawyerWechat;

    /**
     * Full constructor including the bank card and WeChat fields; the nine-argument one below
     * leaves both null.
     */
    public LawyerInfo(int id, String lawyerAddress, int lawyerAge, String lawyerEmail, String lawyerIntroduce, String lawyerName, int lawyerPrice, String lawyerStatus, String lawyerTelephone, String lawyerBankcard, String lawyerWechat) {
        Id = id;
        LawyerAddress = lawyerAddress;
        LawyerAge = lawyerAge;
        LawyerEmail = lawyerEmail;
        LawyerIntroduce = lawyerIntroduce;
        LawyerName = lawyerName;
        LawyerPrice = lawyerPrice;
        LawyerStatus = lawyerStatus;
        LawyerTelephone = lawyerTelephone;
        LawyerBankcard = lawyerBankcard;
        LawyerWechat = lawyerWechat;
    }

    public LawyerInfo() {
    }

    /**
     * Omits LawyerBankcard and LawyerWechat, which stay null; writeString accepts null and
     * readString returns null for it, so such an object still parcels and unparcels intact.
     */
    public LawyerInfo(int id, String lawyerAddress, int lawyerAge, String lawyerEmail, String lawyerIntroduce, String lawyerName, int lawyerPrice, String lawyerStatus, String lawyerTelephone) {
        Id = id;
        LawyerAddress = lawyerAddress;
        LawyerAge = lawyerAge;
        LawyerEmail = lawyerEmail;
        LawyerIntroduce = lawyerIntroduce;
        LawyerName = lawyerName;
        LawyerPrice = lawyerPrice;
        LawyerStatus = lawyerStatus;
        LawyerTelephone = lawyerTelephone;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLawyerAddress() {
        return LawyerAddress;
    }

    public void setLawyerAddress(String lawyerAddress) {
        LawyerAddress = lawyerAddress;
    }

    public int getLawyerAge() {
        return LawyerAge;
    }

    public void setLawyerAge(int lawyerAge) {
        LawyerAge = lawyerAge;
    }

    public String getLawyerEmail() {
        return LawyerEmail;
    }

    public void setLawyerEmail(String lawyerEmail) {
        LawyerEmail = lawyerEmail;
    }

    public String getLawyerIntroduce() {
        return LawyerIntroduce;
    }

    public void setLawyerIntroduce(String lawyerIntroduce) {
        LawyerIntroduce = lawyerIntroduce;
    }

    public String getLawyerName() {
        return LawyerName;
    }

    public void setLawyerName(String lawyerName) {
        LawyerName = lawyerName;
    }

    public int getLawyerPrice() {
        return LawyerPrice;
    }

    public void setLawyerPrice(int lawyerPrice) {
        LawyerPrice = lawyerPrice;
    }

    public String getLawyerStatus() {
        return LawyerStatus;
    }

    public void setLawyerStatus(String lawyerStatus) {
        LawyerStatus = lawyerStatus;
    }

    public String getLawyerTelephone() {
        return LawyerTelephone;
    }

    public void setLawyerTelephone(String lawyerTelephone) {
        LawyerTelephone = lawyerTelephone;
    }

    public String getLawyerBankcard() {
        return LawyerBankcard;
    }

    public void setLawyerBankcard(String lawyerBankcard) {
        LawyerBankcard = lawyerBankcard;
    }

    public String getLawyerWechat() {
        return LawyerWechat;
    }

    public void setLawyerWechat(String lawyerWechat) {
        LawyerWechat = lawyerWechat;
    }

    @Override
    public String toString() {
        return "LawyerInfo{" +
                "Id=" + Id +
                ", LawyerAddress='" + LawyerAddress + '\'' +
                ", LawyerAge=" + LawyerAge +
                ", LawyerEmail='" + LawyerEmail + '\'' +
                ", LawyerIntroduce='" + LawyerIntroduce + '\'' +
                ", LawyerName='" + LawyerName + '\'' +
                ", LawyerPrice=" + LawyerPrice +
                ", LawyerStatus='" + LawyerStatus + '\'' +
                ", LawyerTelephone='" + LawyerTelephone + '\'' +
                ", LawyerBankcard='" + LawyerBankcard + '\'' +
                ", LawyerWechat='" + LawyerWechat + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content flag Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the sequence writeToParcel writes. A Parcel stores no field names, so
     * swapping two reads of the same type, such as LawyerEmail and LawyerIntroduce, silently puts
     * one value in the other's field. Swapping an int read with a String read misreads everything
     * after it.
     */
    private LawyerInfo(Parcel in){
        Id = in.readInt();
        LawyerAddress = in.readString();
        LawyerEmail=in.readString();
        LawyerAge=in.readInt();
        LawyerIntroduce=in.readString();
        LawyerName=in.readString();
        LawyerStatus=in.readString();
        LawyerPrice=in.readInt();
        LawyerTelephone=in.readString();
        LawyerBankcard=in.readString();
        LawyerWechat=in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public static final under that exact name.
     */
    public static final Parcelable.Creator<LawyerInfo> CREATOR = new Parcelable.Creator<LawyerInfo>() {
        @Override
        public LawyerInfo createFromParcel(Parcel in) {
            return new LawyerInfo(in);
        }

        @Override
        public LawyerInfo[] newArray(int size) {
            return new LawyerInfo[size];
        }
    };

    /**
     * Adding a field means appending a write here and a matching read at the same position in the
     * Parcel constructor; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(LawyerAddress);
        dest.writeString(LawyerEmail);
        dest.writeInt(LawyerAge);
        dest.writeString(LawyerIntroduce);
        dest.writeString(LawyerName);
        dest.writeString(LawyerStatus);
        dest.writeInt(LawyerPrice);
        dest.writeString(LawyerTelephone);
        dest.writeString(LawyerBankcard);
        dest.writeString(LawyerWechat);
    }
}
