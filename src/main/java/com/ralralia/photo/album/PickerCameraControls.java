/*
 * Picker bottom bar that inflates its layout through BottomControlsBase and sends camera and OK
 * taps to the host as AlbumPage actions. The OK button becomes visible only for the multi-list and
 * path-list pick types. setOkEnabled swaps its image and clickability.
 */
package com.ralralia.photo.album;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrorex.photo.module.res.R;
import com.gc.materialdesign.views.ButtonIcon;
import com.ralralia.photo.ui.BottomControlsBase;
import com.ralralia.photo.utils.PickerConstants;
import com.ralralia.photo.utils.PickerSettings;

public class PickerCameraControls extends BottomControlsBase {
	ButtonIcon cameraButton;
	ImageView okButton;

	public PickerCameraControls(BottomControlsHost host,
			final Context context, RelativeLayout layout) {
		super(host, context, layout, R.layout.picker_camera_bottom_controls, false);
		// Uses rootView from the superclass and the listener fields below. Java runs field
		// initialisers before the rest of the constructor body, so both listeners already exist
		// here.
		bindViews();
	}

	private void bindViews() {
		cameraButton = (ButtonIcon) rootView.findViewById(R.id.iv_camera);
		cameraButton.setOnClickListener(cameraClickListener);

		RelativeLayout albumLayout = (RelativeLayout) rootView.findViewById(R.id.layout_album_tooler);
		// Both container layouts are made non-clickable, so taps on them trigger nothing.
		albumLayout.setOnClickListener(null);
		albumLayout.setClickable(false);
		
		LinearLayout cameraLayout = (LinearLayout) rootView.findViewById(R.id.layout_camera);
		cameraLayout.setOnClickListener(null);
		cameraLayout.setClickable(false);
		
		okButton = (ImageView) rootView.findViewById(R.id.iv_ok);
		okButton.setOnClickListener(okClickListener);

		if(PickerSettings.getInstance().getPickType() == PickerConstants.PickType.PICKER_MUTILLIST || PickerSettings.getInstance().getPickType() == PickerConstants.PickType.PICKER_PATHLIST){
			showOkButton();
		}
	}
	public void showOkButton() {
		okButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A disabled button shows the alternative image and ignores clicks; visibility is not changed.
	 */
	public void setOkEnabled(boolean enabled) {
		okButton.setImageResource(enabled ? R.drawable.btn_picker_ok : R.drawable.btn_picker_ok_u);
		okButton.setClickable(enabled);
	}
	
	private View.OnClickListener cameraClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			host.onAction(AlbumPage.ACTION_CAMERA);
		}
	};
	
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			host.onAction(AlbumPage.ACTION_OK);
		}
	};
}
