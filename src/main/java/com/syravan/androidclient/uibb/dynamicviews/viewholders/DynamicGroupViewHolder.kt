/*
 * Renders a group block as an optional title above a nested vertical list of its child blocks.
 * bind stores the group in its view model and hides the title when the group text is null or
 * empty. On the first bind it builds a DynamicContentAdapter over the children, which shares the
 * activity lifecycle and mainViewModel. Later binds only ask the existing inner adapter to redraw
 * and then return early. As a result, the layout manager, adapter and title styling are set once
 * per holder.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.DynamicGroupModel
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.uibb.DynamicContentActivity
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.adapter.DynamicContentAdapter
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicGroupViewModel

class DynamicGroupViewHolder(itemView: View) :
    DynamicBlockViewHolder<DynamicGroupModel, DynamicGroupViewModel>(itemView) {

    private val parentActivity: DynamicContentActivity

    lateinit var label: TextView
    lateinit var groupRecyclerView: RecyclerView

    init {
        // The item view's context must be a DynamicContentActivity, whose lifecycle is later
        // handed to the inner adapter.
        parentActivity = itemView.context as DynamicContentActivity
    }

    override fun setupView(view: View) {
        label = view.findViewById(R.id.group_title)
        groupRecyclerView = view.findViewById(R.id.group_content)
    }

    override fun setupObservers() {
        super.setupObservers()

    }

    override fun bind(block: Block) {
        viewModel.block = block as DynamicGroupModel
        val groupText = viewModel.block.groupText
        if (groupText.isNullOrEmpty()) {
            label.visibility = View.GONE
        } else {
            label.text = groupText
        }

        // View types are positions, so a holder only ever shows one group: a rebind refreshes the
        // blocks shown, whose holders then show the validation errors that came since.
        groupRecyclerView.adapter?.let {
            it.notifyDataSetChanged()
            return
        }

        groupRecyclerView.layoutManager = LinearLayoutManager(itemView.context).apply {
            orientation = RecyclerView.VERTICAL
        }

        // With a null blocksList no adapter is made and the list stays empty. A later bind then
        // comes back through this setup path, because the adapter is still null.
        val innerGroupAdapter: DynamicContentAdapter? =
            (viewModel.block as DynamicGroupModel).blocksList?.let {
                DynamicContentAdapter(parentActivity.lifecycle, it, mainViewModel)
            }
        val groupBgRes = R.drawable.dynamic_group_title_background
        val groupTextColor = itemView.context.getColor(android.R.color.black)

        groupRecyclerView.adapter = innerGroupAdapter
        label.setTextColor(groupTextColor)
        label.setBackgroundResource(groupBgRes)
    }

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }
}
