/*
 * Describes a call-to-action button parsed by Gson from type, pretext, text, posttext, action and
 * url, and lets it pass through a Parcel. writeToParcel writes the six strings in declaration
 * order, and the private constructor, reached through CREATOR, reads them back in that same order.
 * QualifiedModel writes and reads its buttons through these same methods inside its own parcel.
 */
package com.syravan.androidclient.cognoamodels.timeline

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SyravanButtonModel(

    @SerializedName("type")
    var ctaButtonType: String?,

    @SerializedName("pretext")
    var ctaButtonPreText: String?,

    @SerializedName("text")
    var ctaButtonText: String?,

    @SerializedName("posttext")
    var ctaButtonPostText: String?,

    @SerializedName("action")
    var ctaButtonAction: String?,

    @SerializedName("url")
    var ctaButtonUrl: String?


) : Parcelable {

    /**
     * All six fields are nullable, so a null string comes back as null without an exception.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ctaButtonType)
        parcel.writeString(ctaButtonPreText)
        parcel.writeString(ctaButtonText)
        parcel.writeString(ctaButtonPostText)
        parcel.writeString(ctaButtonAction)
        parcel.writeString(ctaButtonUrl)
    }

    companion object CREATOR : Parcelable.Creator<SyravanButtonModel> {
        override fun createFromParcel(parcel: Parcel): SyravanButtonModel {
            return SyravanButtonModel(parcel)
        }

        override fun newArray(size: Int): Array<SyravanButtonModel?> {
            return arrayOfNulls(size)
        }
    }
}
