/*
 * Wraps the list of timeline items that Gson reads from the timelines key. It goes into a Parcel
 * as a count followed by each item's data, and Creator reads them back in the same order through
 * TimelineItem.CREATOR. Helpers find the active entry and fetch an item by position.
 */
package com.syravan.androidclient.cognoamodels.timeline

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TimelineModel(@SerializedName("timelines") var items: List<TimelineItem>) :
        Parcelable {

    /**
     * Returns the position of the first active item: for flags false, true, true it gives 1, and
     * -1 means no item is active.
     */
    fun getActiveItemIndex(): Int {
        for (i in items.indices) {
            if (items[i].active) {
                return i
            }
        }
        return -1
    }

    fun getItem(index: Int): TimelineItem? {
        return if (items.isEmpty()) {
            null
        } else {
            return items[index]
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<TimelineModel> {
        override fun createFromParcel(source: Parcel): TimelineModel {
            val cnt = source.readInt()
            val items = mutableListOf<TimelineItem>()
            for (i in 0 until cnt) {
                items.add(TimelineItem.CREATOR.createFromParcel(source))
            }
            return TimelineModel(items)
        }

        override fun newArray(size: Int): Array<TimelineModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineModel> = Creator()
    }
}
