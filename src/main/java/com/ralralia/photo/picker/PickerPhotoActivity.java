/*
 * Implements a single-image picker that opens AlbumPage in get-content mode. It also offers the
 * system gallery through ACTION_GET_CONTENT and a blank canvas through CanvasDialog. A chosen
 * canvas is drawn into a bitmap, saved under a fixed temp file name, and returned as the
 * "get-content" extra. That extra goes inside the intent PickTargetManager provides for the path,
 * or inside a bare intent. A slide animation shows and hides the bottom bar, with visibilityState
 * tracking it so calls during an animation are ignored.
 */
package com.ralralia.photo.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.torrorex.photo.dialog.util.BitmapUtils;
import com.torrorex.photo.dialog.util.StorageUtils;
import com.torrorex.photo.module.buildinfo.R;
import com.ralralia.photo.album.AlbumPage;
import com.ralralia.photo.listener.PickSourceListener;
import com.ralralia.photo.utils.MediaSetUtils;
import com.ralralia.photo.utils.PickTargetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PickerPhotoActivity extends PickerActivity implements PickSourceListener,
		CanvasDialog.CanvasSelectListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_image);
		
		
		// AlbumPage reads these keys; media-path is getMediaPath(5) joined with DEFAULT_SUB_PATH,
		// and parent-media-path is getMediaPath(1).
		Bundle data = new Bundle();
		data.putBoolean("get-content", true);
		
		data.putString("media-path", 
				getDataManager().getMediaPath(5)
				+"/"+MediaSetUtils.DEFAULT_SUB_PATH
				);
		
		data.putString("parent-media-path", 
				getDataManager().getMediaPath(1)
				);
		
		getStateManager().startState(AlbumPage.class, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from staying attached to a destroyed activity window.
		dismissCanvasDialog();
		if (pendingBitmap != null)
			pendingBitmap.recycle();
		if (tempBitmap != null)
			tempBitmap.recycle();
	}

	Bitmap pendingBitmap, tempBitmap;

	@Override
	public void onDismissed() {

	}

	@Override
	public void onCameraRequested() {
		this.openCamera();
	}

	private static final int REQUEST_PICK_PATH = 88;

	@Override
	public void onGalleryRequested() {
		this.openGallery();
	}

	Context context;

	private void openCamera() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Only an OK result for REQUEST_PICK_PATH is handled here; every other combination goes to
		// the superclass.
		if (requestCode == PickerPhotoActivity.REQUEST_PICK_PATH
				&& resultCode == RESULT_OK) {
			String path = i.getStringExtra("path");
			// Returns null when no target intent exists for the path; both branches put the path
			// under "get-content" and finish with RESULT_OK.
			Intent intent = PickTargetManager.getInstance().getTargetIntent(path);
			if (intent != null) {
				intent.putExtra("get-content", path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Intent bareIntent = new Intent();
				bareIntent.putExtra("get-content", path);
				setResult(Activity.RESULT_OK, bareIntent);
				finish();
			}

		} else
			super.onActivityResult(requestCode, resultCode, i);
	}

	private void openGallery() {
		try {
			// Its result arrives with AlbumPage.REQUEST_GET_CONTENT, so onActivityResult passes it
			// to the superclass whenever that code differs from REQUEST_PICK_PATH. The catch
			// covers startActivityForResult throwing when no app handles the intent.
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, AlbumPage.REQUEST_GET_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	LinearLayout cameraLayout, moreLayout, canvasLayout, adContainer, bottomLayout;

	@Override
	protected void initContentView() {
		// Set first because showCanvasDialog and createCanvas use context; this method runs from
		// PickerActivity.onCreate.
		context = this;
		setContentView(R.layout.activity_edit_picker);
		cameraLayout = (LinearLayout) findViewById(R.id.layout_camera);
		moreLayout = (LinearLayout) findViewById(R.id.layout_more);
		canvasLayout = (LinearLayout) findViewById(R.id.layout_canvas);
		adContainer = (LinearLayout) findViewById(R.id.ad_container);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		cameraLayout.setOnClickListener(clickListener);
		moreLayout.setOnClickListener(clickListener);
		canvasLayout.setOnClickListener(clickListener);
		// No branch in clickListener matches this id, so clicks on the bar do nothing, though the
		// bar still takes the touch.
		bottomLayout.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			if (v.getId() ==R.id.layout_camera) {
				openCamera();
			} else if (v.getId() ==R.id.layout_more) {
				openGallery();
			} else if (v.getId() ==R.id.layout_canvas) {
				showCanvasDialog();
			}
		}
	};

	/**
	 * STATE_CHANGE lasts from animation start to animation end.
	 */
	enum VisibilityState {
		STATE_VISIBLE, STATE_CHANGE, STATE_HIDE
	}
	
	public void setBottomVisible(final boolean visible) {
		// Ignores calls during an animation or for the state already reached; e.g. a second
		// setBottomVisible(false) returns at once, whether the first is still animating or has
		// finished.
		if (visibilityState == VisibilityState.STATE_CHANGE
				|| (visible && visibilityState == VisibilityState.STATE_VISIBLE)
				|| (!visible && visibilityState == VisibilityState.STATE_HIDE))
			return;
		// Posting to the UI thread lets callers on any thread use this, since animations must
		// start on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (bottomLayout != null)
						animateVisibility(bottomLayout, visible);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	VisibilityState visibilityState = VisibilityState.STATE_VISIBLE;

	protected void animateVisibility(final View toolBarView,
			final boolean visible) {
		// Also checks the view itself; INVISIBLE counts as hidden, so showing a hidden bar
		// proceeds.
		boolean isVisible = toolBarView.getVisibility() == View.VISIBLE;
		if (isVisible == visible)
			return;
		// Offsets are fractions of the view's own height: showing slides from one full height
		// below its place to 0, hiding does the reverse, over 180 ms.
		float startY = visible ? 1f : 0f;
		float endY = visible ? 0f : 1f;
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, startY,
				Animation.RELATIVE_TO_SELF, endY);
		animation.setDuration(180);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new VisibilityAnimationListener(
				toolBarView, visible));
		toolBarView.startAnimation(animation);
	}

	/**
	 * Hiding ends in INVISIBLE rather than GONE, so the bar keeps its layout space.
	 */
	class VisibilityAnimationListener extends AnimEndAdapter {
		View v;
		boolean visible;

		public VisibilityAnimationListener(View v,boolean visible) {
			this.v = v;
			this.visible = visible;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			visibilityState = VisibilityState.STATE_CHANGE;
			super.onAnimationStart(animation);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (visible){
				visibilityState = VisibilityState.STATE_VISIBLE;
				v.setVisibility(View.VISIBLE);
			} else {
				visibilityState = VisibilityState.STATE_HIDE;
				v.setVisibility(View.INVISIBLE);
			}
			super.onAnimationEnd(animation);
		}
	}

	CanvasDialog canvasDialog;
	
	private void showCanvasDialog() {
		// Created once and reused, so its selections persist across shows until
		// dismissCanvasDialog clears the reference.
		if(canvasDialog == null) {
			canvasDialog = new CanvasDialog(context, this);
			canvasDialog.setCancelable(true);
			canvasDialog.setCanceledOnTouchOutside(true);
		}
		if(!canvasDialog.isShowing()) {
			canvasDialog.show();
		}
	}
	
	private void dismissCanvasDialog() {
		if(canvasDialog != null && canvasDialog.isShowing()) {
			canvasDialog.dismiss();
		}
		// Dropping the reference makes the next showCanvasDialog build a fresh dialog with all
		// indices back at 0.
		canvasDialog = null;
	}

	@Override
	public void onColorSelected(int color, int width, int height) {
		// Any Throwable from canvas creation is swallowed, so a failure leaves the dialog open and
		// the activity running.
		try {
			createCanvas(color, null, width, height);
		} catch (Throwable e) {

		}
	}

	@Override
	public void onTextureSelected(String path, int width, int height) {
		try {
			// The 0 color is ignored because a non-empty path takes the texture branch.
			createCanvas(0, path, width, height);
		} catch (Throwable e) {

		}
	}

	private void createCanvas(int color, String path, int width, int height) {
		Bitmap bmp = null;
		try {
			// ARGB_8888 uses 4 bytes per pixel, so the 2400x1800 preset needs 17,280,000 bytes; if
			// allocation fails the method returns with no result.
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			return;
		}
		Canvas canvas = new Canvas(bmp);
		// A null or empty path means a solid fill.
		if(TextUtils.isEmpty(path)) {
			canvas.drawColor(color);
		}else{
			InputStream is = null;
			Bitmap ptBmp = null;
			try {
				is = context.getAssets().open(path);
				// Decoded at full size, unlike the half-size thumbnails. REPEAT tiles from the
				// origin on both axes, e.g. a 500-pixel-wide tile repeats three times across a
				// 1500-pixel canvas.
				ptBmp = BitmapFactory.decodeStream(is);
				if(ptBmp != null) {
					// tile the texture over the whole canvas
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					Shader shader = new BitmapShader(ptBmp,
							Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					paint.setShader(shader);
					canvas.drawPaint(paint);
				}
			} catch (Throwable e) {

			} finally {
				// Recycling is only done after drawPaint has finished using the texture through
				// the shader.
				if(ptBmp != null && !ptBmp.isRecycled()) {
					ptBmp.recycle();
				}
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						
					}
				}
			}
		}
		// With an empty temp dir nothing is saved and no result is set. Otherwise any earlier file
		// is deleted first, so the saved file holds only this canvas.
		String savedPath = StorageUtils.getTempDir();
		if(!TextUtils.isEmpty(savedPath)){
			savedPath += "newcanvas.jpg";
			File f = new File(savedPath);
			if(f.exists()) {
				f.delete();
			}
			boolean ret = BitmapUtils.saveBitmap(bmp, savedPath,
					1, 100);
			// The bitmap is recycled whatever the save outcome; if saving failed, the dialog stays
			// open and the activity keeps running.
			bmp.recycle();
			
			if(ret) {
				dismissCanvasDialog();
				// Same result shape as onActivityResult: a target intent when PickTargetManager
				// has one, else a bare intent, with the path under "get-content".
				Intent intent = PickTargetManager.getInstance().getTargetIntent(savedPath);
				if (intent != null) {
					intent.getIntExtra("requestCode", -1);
					intent.putExtra("get-content", savedPath);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Intent bareIntent = new Intent();
					bareIntent.putExtra("get-content", savedPath);
					setResult(Activity.RESULT_OK, bareIntent);
					finish();
				}
			}
		}
	}
}
