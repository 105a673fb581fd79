/*
 * Supplies a custom menu action view: onCreateActionView inflates the category layout and forwards
 * clicks on its image button to the listener registered through setOnClickListener.
 */
package com.syravan.androidclient.childactivities.main.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.ActionProvider;

import com.syravan.androidclient.R;

public class CategoryActionProvider extends ActionProvider {

	public interface OnClickListener {
		void onClick(View view);
	}

	private Context mContext;
	private OnClickListener mListener;

	public CategoryActionProvider(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View onCreateActionView() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.action_provider_category_list, null);
		ImageButton imageButton = view.findViewById(R.id.button);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read only at click time, so it must be set before the first
				// click; if none is set, this call throws a NullPointerException.
				mListener.onClick(view);
			}
		});
		return view;
	}

	public void setOnClickListener(OnClickListener listener){
		mListener = listener;
	}
}
