/*
 * RecyclerView adapter that turns a fixed list of Block models into rows, choosing a holder and
 * layout by each block's model class. Each row's view type is its own position, so
 * onCreateViewHolder maps that position back to a block through getBlockViewType. Every holder
 * gets the shared main view model. On bind, the holder receives its block, and the adapter watches
 * the holder's adapterLiveData so that a posted position triggers notifyItemChanged. Window attach
 * and detach drive the holders' onStart and onStop. While the adapter is attached, an
 * AdapterLifecycleObserver for that RecyclerView is registered with the parent lifecycle.
 */
package com.syravan.androidclient.uibb.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.DynamicGroupModel
import com.syravan.androidclient.cognoamodels.uibb.button.DynamicButtonModel
import com.syravan.androidclient.cognoamodels.uibb.button.radiobutton.DynamicLargeRadioGroupModel
import com.syravan.androidclient.cognoamodels.uibb.dateselector.DynamicBirthDateSelectorModel
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicBodyTextModel
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTitleTextModel
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.DynamicContentViewModel
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBirthDateSelectorViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBlockStubViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBodyTextViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicButtonViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicGroupViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicLargeRadioGroupViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicTextFieldViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicTitleTextViewHolder

class DynamicContentAdapter(private val parentLifecycle : Lifecycle,
                            private val blockDataList: List<Block>,
                            private val mainViewModel: DynamicContentViewModel
) : RecyclerView.Adapter<DynamicBlockViewHolder<*, *>>() {

    companion object {
        /**
         * getItemViewType never produces this value. getBlockViewType returns it for model classes
         * it does not list, and any such value falls to the stub holder.
         */
        private const val VIEW_TYPE_UNKNOWN = -1
        private const val VIEW_TYPE_TEXT_FIELD = 1
        private const val VIEW_TYPE_BUTTON = 2
        private const val VIEW_TYPE_GROUP = 3
        private const val VIEW_TYPE_TITLE_TEXT = 4
        private const val VIEW_TYPE_BODY_TEXT = 5
        private const val VIEW_TYPE_LARGE_RADIO_BUTTON_GROUP = 6
        private const val VIEW_TYPE_BIRTH_DATE_SELECTOR = 7
    }

    /**
     * Set only while the adapter is attached and cleared again on detach.
     */
    private var recyclerView: RecyclerView? = null
    private lateinit var lifecycleObserver: AdapterLifecycleObserver

    /**
     * Returning the position gives each row a distinct view type, and onCreateViewHolder relies on
     * that to know which block it is building. A result is that holders in the pool only serve the
     * same position again. Example: blocks [text field, button, other] give types 0, 1 and 2, and
     * type 2 resolves to VIEW_TYPE_UNKNOWN and a stub holder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicBlockViewHolder<*, *> {
        Clog.d("onCreateViewHolder, viewType: $viewType")
        val inflater = LayoutInflater.from(parent.context)
        // Here viewType is a position and is used as an index into blockDataList. This holds only
        // because getItemViewType returns the position.
        val blockViewType = getBlockViewType(viewType)
        val viewHolder = when (blockViewType) {
            VIEW_TYPE_TEXT_FIELD -> DynamicTextFieldViewHolder(
                inflater.inflate(
                    R.layout.dynamic_textfield,
                    parent,
                    false
                )
            )
            VIEW_TYPE_BUTTON -> DynamicButtonViewHolder(
                inflater.inflate(
                    R.layout.dynamic_button,
                    parent,
                    false
                )
            )
            VIEW_TYPE_GROUP -> DynamicGroupViewHolder(
                inflater.inflate(
                    R.layout.dynamic_group,
                    parent,
                    false
                )
            )
            VIEW_TYPE_TITLE_TEXT -> DynamicTitleTextViewHolder(
                inflater.inflate(
                    R.layout.dynamic_title_text,
                    parent,
                    false
                )
            )
            VIEW_TYPE_BODY_TEXT -> DynamicBodyTextViewHolder(
                inflater.inflate(
                    R.layout.dynamic_body_text,
                    parent,
                    false
                )
            )
            VIEW_TYPE_LARGE_RADIO_BUTTON_GROUP -> DynamicLargeRadioGroupViewHolder(
                inflater.inflate(
                    R.layout.dynamic_large_radio_button_group,
                    parent,
                    false
                )
            )
            VIEW_TYPE_BIRTH_DATE_SELECTOR -> DynamicBirthDateSelectorViewHolder(
                inflater.inflate(
                    R.layout.dynamic_date_selector,
                    parent,
                    false
                )
            )
            else -> DynamicBlockStubViewHolder(
                inflater.inflate(
                    R.layout.dynamic_block_stub,
                    parent,
                    false
                )
            )
        }
        // Every holder, stub included, gets the same view model instance that was passed to the
        // adapter.
        viewHolder.mainViewModel = mainViewModel
        return viewHolder
    }

    override fun onBindViewHolder(holder: DynamicBlockViewHolder<*, *>, position: Int) {
        Clog.d("onBindViewHolder, position: $position, adapter pos: ${holder.getAdapterPosition()}")
        // holder.viewModel is read only after bind, so the LiveData observed below belongs to the
        // view model the holder has once this block is bound.
        holder.bind(blockDataList[position])
        val adapterLiveData = holder.viewModel.adapterLiveData
        // The first bind adds one observer with the holder as lifecycle owner; the posted value is
        // a position, and notifyItemChanged on it rebinds that row.
        if (!adapterLiveData.hasObservers()) {
            adapterLiveData.observe(holder, Observer { position ->
                itemUpdated(position)
            })
        }
    }

    override fun getItemCount(): Int {
        return blockDataList.size
    }

    fun getItem(position: Int): Block {
        return blockDataList[position]
    }

    /**
     * Maps the block at a position to a view type by its model class, and the first matching check
     * wins. A position outside the list throws from the list lookup.
     */
    fun getBlockViewType(
        position: Int
    ): Int {
        return when (blockDataList[position]) {
            is DynamicTextFieldModel -> VIEW_TYPE_TEXT_FIELD
            is DynamicButtonModel -> VIEW_TYPE_BUTTON
            is DynamicGroupModel -> VIEW_TYPE_GROUP
            is DynamicTitleTextModel -> VIEW_TYPE_TITLE_TEXT
            is DynamicBodyTextModel -> VIEW_TYPE_BODY_TEXT
            is DynamicLargeRadioGroupModel -> VIEW_TYPE_LARGE_RADIO_BUTTON_GROUP
            is DynamicBirthDateSelectorModel -> VIEW_TYPE_BIRTH_DATE_SELECTOR
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    /**
     * Public, so callers other than the row observers can also ask for one position to be rebound.
     * The position is not range-checked here.
     */
    fun itemUpdated(position: Int) {
        Clog.d("item at $position was updated")
        notifyItemChanged(position)
    }

    // These methods are called when a ViewHolder in a RecyclerView is visible/not visible
    override fun onViewAttachedToWindow(holder: DynamicBlockViewHolder<*, *>) {
        super.onViewAttachedToWindow(holder)
        Clog.d("onViewAttachedToWindow")
        // The holder's onStart runs after RecyclerView's own attach handling, because super is
        // called first.
        holder.onStart()
    }
    override fun onViewDetachedFromWindow(holder: DynamicBlockViewHolder<*, *>) {
        super.onViewDetachedFromWindow(holder)
        Clog.d("onViewDetachedFromWindow")
        holder.onStop()
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        Clog.d("onAttachedToRecyclerView")
        this.recyclerView = recyclerView
        // A new observer is built each time the adapter attaches to a RecyclerView and is added to
        // the parent lifecycle. This way the screen's lifecycle events reach that RecyclerView.
        lifecycleObserver = AdapterLifecycleObserver(recyclerView)
        parentLifecycle.addObserver(lifecycleObserver)
    }
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        Clog.d("onDetachedFromRecyclerView")
        // Removes the observer from the last attach, so the parent lifecycle stops referencing the
        // detached RecyclerView. This depends on onAttachedToRecyclerView having set the lateinit
        // lifecycleObserver, and RecyclerView calls attach before detach.
        parentLifecycle.removeObserver(lifecycleObserver)
        this.recyclerView = null
    }
}
