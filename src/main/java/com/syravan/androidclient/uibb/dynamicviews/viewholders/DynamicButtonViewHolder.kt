/*
 * Renders an action button block and forwards taps to the screen-wide view model. bind copies the
 * block's title onto the button and its action string into the view tag, then registers this
 * holder as the click listener. onClick reads that tag back and passes it to
 * mainViewModel.performAction, so bind must set the tag before any tap. Colours default to the
 * secondary look, and only a PRIMARY style swaps in the primary drawable with accent text.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.view.View
import android.widget.Button
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.button.DynamicButtonModel
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicButtonViewModel

class DynamicButtonViewHolder(itemView: View) :
    DynamicBlockViewHolder<DynamicButtonModel, DynamicButtonViewModel>(itemView),
    View.OnClickListener {

    lateinit var button: Button

    override fun setupView(view: View) {
        button = view.findViewById(R.id.btn_dynamic_button)
    }

    override fun setupObservers() {
        super.setupObservers()
    }

    override fun onClick(view: View?) {
        mainViewModel.performAction(view?.tag as String)
    }

    override fun bind(block: Block) {
        viewModel.block = block as DynamicButtonModel
        button.text = viewModel.block.title
        button.tag = viewModel.block.action
        button.setOnClickListener(this)
        // These defaults are the secondary look. For example, a null style keeps this drawable and
        // primary_color text, and is written back to the block as SECONDARY.
        var bgRes: Int = R.drawable.btn_secondary_color_primary
        var textColor: Int = itemView.context.getColor(R.color.primary_color)
        when (viewModel.block.style) {
            // A missing style is treated as secondary
            Block.BlockStyle.SECONDARY, null -> {
                viewModel.block.style = Block.BlockStyle.SECONDARY
            }
            Block.BlockStyle.PRIMARY -> {
                bgRes = R.drawable.btn_primary_color
                textColor = itemView.context.getColor(R.color.color_accent)
            }
            else -> null
        }

        button.setBackgroundResource(bgRes)
        button.setTextColor(textColor)
    }

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

}
