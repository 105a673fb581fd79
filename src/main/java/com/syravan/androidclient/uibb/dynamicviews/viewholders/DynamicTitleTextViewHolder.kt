/*
 * Shows a title-text block in one TextView, using the block's text for both its content and its
 * tag. Colours depend on the block's style. setupView finds the view once, and bind then fills it
 * each time a block is attached.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.view.View
import android.widget.TextView
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTitleTextModel
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.uibb.DynamicContentActivity
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicTitleTextViewModel

class DynamicTitleTextViewHolder(itemView: View) :
    DynamicBlockViewHolder<DynamicTitleTextModel, DynamicTitleTextViewModel>(itemView) {

    lateinit var titleText: TextView

    override fun setupView(view: View) {
        titleText = view.findViewById(R.id.tv_dynamic_title_text)
    }


    override fun bind(block: Block) {

        // The cast throws for any block that is not a DynamicTitleTextModel.
        viewModel.block = block as DynamicTitleTextModel

        viewModel.block.apply {
            titleText.text = text
            titleText.tag = text

            // Secondary style uses its own background and accent text, anything else is primary
            val context = itemView.context
            // The view's context must be a DynamicContentActivity, whose view model supplies the
            // default background colour resource.
            val contentViewModel = (context as DynamicContentActivity).viewModel
            var backgroundColor = context.getColor(contentViewModel.backgroundColor)
            var textColor = context.getColor(R.color.grey_text)
            if (style == Block.BlockStyle.SECONDARY) {
                backgroundColor = context.getColor(R.color.uibb_text_background_secondary)
                textColor = context.getColor(R.color.color_accent)
            } else {
                // Every style other than SECONDARY is rewritten to PRIMARY on the block itself, so
                // the model changes as well as the view.
                style = Block.BlockStyle.PRIMARY
            }
            titleText.setBackgroundColor(backgroundColor)
            titleText.setTextColor(textColor)
        }
    }

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

}
