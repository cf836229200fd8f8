/*
 * Carries the image paths for one lawyer: a head icon and two pairs of document fields ending in B
 * and Z. LawInfoFragment fills it with Gson from the server's file response and reads only the
 * head icon. It prefixes that icon with the server's base address before loading it, so the stored
 * values are paths rather than complete addresses.
 */
package com.jalnevo.demo.Lawyer.Data;

public class LawyerImageInfo {
    /**
     * With Gson's default naming, JSON keys must match these capitalised field names exactly, for
     * example LawyerHeadIcon, or the field stays at its default.
     */
    private int Id;
    private String LawyerHeadIcon;
    private String LawyerIdcardB;
    private String LawyerIdcardZ;
    private String LawyerPaperB;
    private String LawyerPaperZ;

    /**
     * Gives Gson or callers an empty instance whose id is 0 and whose Strings are all null.
     */
    public LawyerImageInfo() {
    }

    public LawyerImageInfo(int id, String lawyerHeadIcon, String lawyerIdcardB, String lawyerIdcardZ, String lawyerPaperB, String lawyerPaperZ) {
        Id = id;
        LawyerHeadIcon = lawyerHeadIcon;
        LawyerIdcardB = lawyerIdcardB;
        LawyerIdcardZ = lawyerIdcardZ;
        LawyerPaperB = lawyerPaperB;
        LawyerPaperZ = lawyerPaperZ;
    }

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
        return "LawyerImageInfo{" +
                "Id=" + Id +
                ", LawyerHeadIcon='" + LawyerHeadIcon + '\'' +
                ", LawyerIdcardB='" + LawyerIdcardB + '\'' +
                ", LawyerIdcardZ='" + LawyerIdcardZ + '\'' +
                ", LawyerPaperB='" + LawyerPaperB + '\'' +
                ", LawyerPaperZ='" + LawyerPaperZ + '\'' +
                '}';
    }
}
