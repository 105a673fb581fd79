/*
 * Image block type that adds nothing to Block, so Gson fills only the inherited fields.
 */
package com.syravan.androidclient.cognoamodels.uibb.media;

import com.syravan.androidclient.cognoamodels.uibb.Block;

public class DynamicImageModel extends Block{
}
