/*
 * Serves as the base activity for picker screens. It requests an overlaid action bar and takes its
 * layout from the overridable initContentView. It then tries to load an ad and switches the data
 * manager into pick mode; subclasses start their own state afterwards.
 */
package com.ralralia.photo.picker;

import android.os.Bundle;
import android.view.Window;

import com.torrorex.photo.module.buildinfo.R;
import com.ralralia.photo.app.AbstractGalleryActivity;
import com.ralralia.photo.app.ActionBarBase;
import com.ralralia.photo.utils.AdUtils;

public class PickerActivity extends AbstractGalleryActivity 
		implements ActionBarBase.ActionBarCallback {

	public static final String ALBUM_PATH = "album-path";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested before initContentView because Android rejects feature
		// requests after content has been set.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		initContentView();
		
		try {
			loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AdUtils.update(1,0);
		
		getDataManager().setPickMode(true);
	}

	protected void initContentView() {
		setContentView(R.layout.dialog_picker);
	}

	@Override
	public ActionBarBase createViewPresenter() {
		return new PickerActionBar(this, this);
	}

	@Override
	public void setRootMode(boolean isRoot) {
	}

}
