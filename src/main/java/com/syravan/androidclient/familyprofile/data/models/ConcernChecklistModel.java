/*
 * Holds one selectable concern, an ID and its text, read from JSON by Gson and able to travel in a
 * Parcel.
 */
package com.syravan.androidclient.familyprofile.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//
//  Model for a single item on the concerns checklist
//
public class ConcernChecklistModel implements Parcelable {

    @SerializedName("id")
    private int concernId;

    @SerializedName("text")
    private String concernText;

    /**
     * The only constructor, and private, so instances come from deserialization or CREATOR. It
     * reads the ID then the text, the order writeToParcel writes them.
     */
    private ConcernChecklistModel(Parcel in) {
        concernId = in.readInt();
        concernText = in.readString();
    }

    /**
     * This ID, not the text, is what a child's concern_ids list stores.
     */
    public int getConcernId() {
        return concernId;
    }

    public void setConcernId(int concernId) {
        this.concernId = concernId;
    }

    public String getConcernText() {
        return concernText;
    }

    public void setConcernText(String concernText) {
        this.concernText = concernText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(concernId);
        dest.writeString(concernText);
    }

    public static final Parcelable.Creator<ConcernChecklistModel> CREATOR = new Creator<ConcernChecklistModel>() {
        @Override
        public ConcernChecklistModel createFromParcel(Parcel source) {
            return new ConcernChecklistModel(source);
        }

        @Override
        public ConcernChecklistModel[] newArray(int size) {
            return new ConcernChecklistModel[size];
        }
    };
}
