/*
 * Holds one timeline entry that Gson fills from the JSON keys active, title, body and buttons, and
 * lets it travel in a Parcel. writeToParcel and the nested Creator must use the same order: active
 * as an int, then title, body, a button count and each button's own data. CREATOR is the static
 * field Android looks up to rebuild the item.
 */
package com.syravan.androidclient.cognoamodels.timeline

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TimelineItem(@SerializedName("active") var active: Boolean,
                        @SerializedName("title") var title: String,
                        @SerializedName("body") var body: String,
                        @SerializedName("buttons") var buttons: List<SyravanButtonModel>) : Parcelable {

    /**
     * Linear scan that returns the first button whose ctaButtonType equals type, or null when none
     * match.
     */
    fun getButtonWithType(type: String): SyravanButtonModel? {
        if (buttons == null) {
            return null
        }
        for (button in buttons) {
            if (type == button.ctaButtonType) {
                return button
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(body)
        val written: List<SyravanButtonModel>? = buttons
        // The count goes before the buttons so createFromParcel knows how many to read: two
        // buttons are written as 2, then the data of each button.
        parcel.writeInt(written?.size ?: 0)
        for (button in written.orEmpty()) {
            button.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<TimelineItem> {
        override fun createFromParcel(source: Parcel): TimelineItem {
            val active = source.readInt() != 0
            val title = source.readString()
            val body = source.readString()
            val buttonsCnt = source.readInt()
            val buttons = mutableListOf<SyravanButtonModel>()
            for(i in 0 until buttonsCnt) {
                buttons.add(SyravanButtonModel.CREATOR.createFromParcel(source))
            }
            return TimelineItem(active, title!!, body!!, buttons)
        }

        override fun newArray(size: Int): Array<TimelineItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineItem> = Creator()
    }
}
