/*
 * Carries one contact's name and phone plus an import flag, and can move between Android
 * components as a Parcelable or through Java serialization. Identity rests only on name and phone:
 * equals and hashCode ignore isImport, so the same contact marked imported and not imported counts
 * as one entry in a set or map.
 */
package com.evnofen.restructure.customter.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CompareContacts implements Parcelable, java.io.Serializable {
    public String name;
    public String phone;
    public boolean isImport;

    public CompareContacts() {

    }

    public CompareContacts(String name, String phone, boolean isImport) {
        this.name = name;
        this.phone = phone;
        this.isImport = isImport;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, then phone, then the flag as
     * one byte, where any nonzero byte means true.
     */
    protected CompareContacts(Parcel in) {
        name = in.readString();
        phone = in.readString();
        isImport = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CompareContacts)) return false;
        CompareContacts compare = (CompareContacts) obj;
        // TextUtils.equals treats two nulls as equal, so two contacts with the same name and null
        // phones match.
        return TextUtils.equals(name, compare.name) && TextUtils.equals(phone, compare.phone);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with null hashing to 0, so equal
        // contacts always share a hash; a contact with a null name and a null phone hashes to 0.
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + (phone == null ? 0 : phone.hashCode());
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeByte((byte) (isImport ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompareContacts> CREATOR = new Creator<CompareContacts>() {
        @Override
        public CompareContacts createFromParcel(Parcel in) {
            return new CompareContacts(in);
        }

        @Override
        public CompareContacts[] newArray(int size) {
            return new CompareContacts[size];
        }
    };
}
