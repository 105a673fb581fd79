/*
 * Renders a body-text block in the list of dynamic blocks. bind stores the block in its view
 * model, puts its text on the TextView and picks colours from its style, so setupView must have
 * found the TextView first. The holding activity supplies the default background through its view
 * model. Secondary blocks get their own background with accent text. Any other style is rewritten
 * to primary on the block itself and gets the activity background with grey text.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.view.View
import android.widget.TextView
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicBodyTextModel
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.uibb.DynamicContentActivity
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBodyTextViewModel

class DynamicBodyTextViewHolder(itemView: View) :
    DynamicBlockViewHolder<DynamicBodyTextModel, DynamicBodyTextViewModel>(itemView) {

    lateinit var bodyText: TextView

    override fun setupView(view: View) {
        bodyText = view.findViewById(R.id.tv_dynamic_body_text)
    }

    override fun bind(block: Block) {
        viewModel.block = block as DynamicBodyTextModel
        val textBlock = viewModel.block
        bodyText.text = textBlock.text
        bodyText.tag = textBlock.text

        // The item view's context must be a DynamicContentActivity, because the default background
        // colour comes from that activity's view model.
        val parentContext = itemView.context as DynamicContentActivity
        val defaultBackground =
            parentContext.getColor(parentContext.viewModel.backgroundColor)
        val defaultTextColor = parentContext.getColor(R.color.grey_text)
        val (backgroundColor, textColor) = if (textBlock.style == Block.BlockStyle.SECONDARY) {
            val secondaryBackground = parentContext.getColor(R.color.uibb_text_background_secondary)
            val secondaryTextColor = parentContext.getColor(R.color.color_accent)
            Pair(secondaryBackground, secondaryTextColor)
        } else {
            // Because of this write, a null or unknown style reads as PRIMARY in the model
            // afterwards, not only on screen.
            textBlock.style = Block.BlockStyle.PRIMARY
            Pair(defaultBackground, defaultTextColor)
        }
        bodyText.setBackgroundColor(backgroundColor)
        bodyText.setTextColor(textColor)
    }

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }
}
