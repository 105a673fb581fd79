package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.view.View
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBlockStubViewModel

/**
 * Fallback holder that draws nothing and only records which block type arrived.
 */
class DynamicBlockStubViewHolder(itemView: View)
    : DynamicBlockViewHolder<Block, DynamicBlockStubViewModel>(itemView) {

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    /**
     * Empty because no child views are looked up.
     */
    override fun setupView(view: View) {

    }

    override fun bind(block: Block) {

        // The block is still stored so that its type can be read for the log line below.
        viewModel.block = block

        // Logs an error naming the block's type, so blocks bound to this holder can be traced in
        // the logs.
        Clog.e(
            true,
            "Unknown Building Block Type: " + viewModel.block.type
        )
    }

}
