/*
 * Carries one lawyer's numeric id and five image path strings, and moves them between Android
 * components through a Parcel. The getters and setters give plain field access. writeToParcel
 * flattens the fields, and the private Parcel constructor, reached through CREATOR, rebuilds them.
 * Both sides must agree on field order and type, because a Parcel stores no field names.
 */
package com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class LawyerListIconInfo implements Parcelable {

    /**
     * Written first and read first as an int; an instance made with the no-argument constructor
     * holds 0 here.
     */
    private int Id;
    /**
     * Any of these five strings may be null; Parcel.writeString and readString carry a null
     * through, so it comes back as null.
     */
    private String LawyerHeadIcon;
    private String LawyerIdcardB;
    private String LawyerIdcardZ;
    private String LawyerPaperB;
    private String LawyerPaperZ;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLawyerHeadIcon() {
        return LawyerHeadIcon;
    }

    public void setLawyerHeadIcon(String lawyerHeadIcon) {
        LawyerHeadIcon = lawyerHeadIcon;
    }

    public String getLawyerIdcardB() {
        return LawyerIdcardB;
    }

    public void setLawyerIdcardB(String lawyerIdcardB) {
        LawyerIdcardB = lawyerIdcardB;
    }

    public String getLawyerIdcardZ() {
        return LawyerIdcardZ;
    }

    public void setLawyerIdcardZ(String lawyerIdcardZ) {
        LawyerIdcardZ = lawyerIdcardZ;
    }

    public String getLawyerPaperB() {
        return LawyerPaperB;
    }

    public void setLawyerPaperB(String lawyerPaperB) {
        LawyerPaperB = lawyerPaperB;
    }

    public String getLawyerPaperZ() {
        return LawyerPaperZ;
    }

    public void setLawyerPaperZ(String lawyerPaperZ) {
        LawyerPaperZ = lawyerPaperZ;
    }

    @Override
    public String toString() {
        return "LawyerListIconInfo{" +
                "Id=" + Id +
                ", LawyerHeadIcon='" + LawyerHeadIcon + '\'' +
                ", LawyerIdcardB='" + LawyerIdcardB + '\'' +
                ", LawyerIdcardZ='" + LawyerIdcardZ + '\'' +
                ", LawyerPaperB='" + LawyerPaperB + '\'' +
                ", LawyerPaperZ='" + LawyerPaperZ + '\'' +
                '}';
    }

    public LawyerListIconInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is Id, LawyerHeadIcon, LawyerIdcardB, LawyerIdcardZ, LawyerPaperB,
        // LawyerPaperZ; the Parcel constructor reads in exactly this order, so adding or moving a
        // field means changing both places.
        dest.writeInt(this.Id);
        dest.writeString(this.LawyerHeadIcon);
        dest.writeString(this.LawyerIdcardB);
        dest.writeString(this.LawyerIdcardZ);
        dest.writeString(this.LawyerPaperB);
        dest.writeString(this.LawyerPaperZ);
    }

    private LawyerListIconInfo(Parcel in) {
        // The reads must mirror writeToParcel one for one; swapping two readString calls would put
        // one path into another field without any error.
        this.Id = in.readInt();
        this.LawyerHeadIcon = in.readString();
        this.LawyerIdcardB = in.readString();
        this.LawyerIdcardZ = in.readString();
        this.LawyerPaperB = in.readString();
        this.LawyerPaperZ = in.readString();
    }

    /**
     * The Parcelable contract requires this field under the name CREATOR, because
     * Parcel.readParcelable and Intent extras find it by reflection to rebuild instances.
     */
    public static final Parcelable.Creator<LawyerListIconInfo> CREATOR = new Parcelable.Creator<LawyerListIconInfo>() {
        @Override
        public LawyerListIconInfo createFromParcel(Parcel source) {
            return new LawyerListIconInfo(source);
        }

        @Override
        public LawyerListIconInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new LawyerListIconInfo[size];
        }
    };
}
