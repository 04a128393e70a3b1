package com.ralralia.photo.view.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down chooser shown as a text: it shows the chosen item of its data source (the first at
 * first); a tap opens the list under it, and a pick shows that item and tells the
 * OnItemSelectedListener its position.
 */
public class NiceSpinner extends TextView {
	private final List<Object> items = new ArrayList<Object>();
	private AdapterView.OnItemSelectedListener listener;

	public NiceSpinner(Context context) {
		this(context, null);
	}

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDropDown();
			}
		});
	}

	public void attachDataSource(List<?> dataset) {
		items.clear();
		items.addAll(dataset);
		setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private void showDropDown() {
		if (items.isEmpty()) {
			return;
		}
		final ListPopupWindow popup = new ListPopupWindow(getContext());
		popup.setAnchorView(this);
		popup.setModal(true);
		popup.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, items));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popup.dismiss();
				setText(String.valueOf(items.get(position)));
				if (listener != null) {
					listener.onItemSelected(parent, view, position, id);
				}
			}
		});
		popup.show();
	}
}
