/*
 * Pairs a LawyerInfo with a LawyerListIconInfo so both travel as one Parcelable list entry.
 * writeToParcel nests each part with writeParcelable, and the private Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.jalnevo.demo.User.Fragment.LawyerListFragment.LawyerList.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnevo.demo.Lawyer.Data.LawyerInfo;

public class LawyerListInfo implements Parcelable {
    private LawyerListIconInfo lawyerlisticoninfo;
    private LawyerInfo lawyerinfo;

    public LawyerListIconInfo getLawyerlisticoninfo() {
        return lawyerlisticoninfo;
    }

    public void setLawyerlisticoninfo(LawyerListIconInfo lawyerlisticoninfo) {
        this.lawyerlisticoninfo = lawyerlisticoninfo;
    }

    public LawyerInfo getLawyerinfo() {
        return lawyerinfo;
    }

    public void setLawyerinfo(LawyerInfo lawyerinfo) {
        this.lawyerinfo = lawyerinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lawyerinfo is written before lawyerlisticoninfo, the reverse of the field declarations,
        // and the reading constructor follows this write order. A null part is written as null and
        // comes back as null.
        dest.writeParcelable(this.lawyerinfo, flags);
        dest.writeParcelable(this.lawyerlisticoninfo, flags);
    }

    public LawyerListInfo() {
    }

    private LawyerListInfo(Parcel in) {
        // readParcelable uses the given class loader to resolve each nested class by name before
        // calling its CREATOR.
        this.lawyerinfo = in.readParcelable(getClass().getClassLoader());
        this.lawyerlisticoninfo = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * The Parcelable framework looks this field up by name to rebuild instances.
     */
    public static final Parcelable.Creator<LawyerListInfo> CREATOR = new Parcelable.Creator<LawyerListInfo>() {
        @Override
        public LawyerListInfo createFromParcel(Parcel source) {
            return new LawyerListInfo(source);
        }

        @Override
        public LawyerListInfo[] newArray(int size) {
            return new LawyerListInfo[size];
        }
    };
}
