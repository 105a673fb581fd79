/*
 * Holds an info card parsed by Gson (title, image, description, footer and buttons) and lets it
 * pass through a Parcel. writeToParcel writes the four strings, a button count and then each
 * button; the private constructor, reached through CREATOR, reads them back in that same order.
 */
package com.syravan.androidclient.cognoamodels.contents.qualified

import android.os.Parcel
import android.os.Parcelable
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel
import com.google.gson.annotations.SerializedName

data class QualifiedModel(

    @SerializedName("title")
    val infoTitle: String,

    @SerializedName("image")
    val infoImage: String,

    @SerializedName("description")
    val infoDescription: String,

    @SerializedName("footer")
    val infoFooter: String,

    @SerializedName("buttons")
    val infoButtonList: List<SyravanButtonModel>

) : Parcelable {
    /**
     * Reads must mirror writeToParcel's order exactly; each !! throws NullPointerException if a
     * null string is read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<SyravanButtonModel>().apply {
        // The count written before the buttons bounds the loop: a count of 2 reads two buttons of
        // six strings each, and 0 leaves the list empty.
        parcel.readInt().let { buttonCount ->
            for(eachButton in 0 until buttonCount)
                add(SyravanButtonModel.createFromParcel(parcel))
        }
    }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(infoTitle)
            writeString(infoImage)
            writeString(infoDescription)
            writeString(infoFooter)
            writeInt(infoButtonList.size)
            infoButtonList.forEach { it.writeToParcel(parcel, 0) }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QualifiedModel> {
        override fun createFromParcel(parcel: Parcel): QualifiedModel {
            return QualifiedModel(parcel)
        }

        override fun newArray(size: Int): Array<QualifiedModel?> {
            return arrayOfNulls(size)
        }
    }
}
