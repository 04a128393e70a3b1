/*
 * Shows a dialog for choosing a blank-canvas background and an output size, then reports the
 * choice through CanvasSelectListener. The background is either a solid color or a texture image
 * from the app's assets. The color and texture tabs swap one horizontal RecyclerView between
 * ColorAdapter and TextureAdapter. Both adapters read and write selection indices kept on the
 * dialog. The confirm button reads the active tab type and those indices to pick which listener
 * callback to fire. initViews runs from onCreate and must finish before any click, because onClick
 * uses the views and adapters it assigns.
 */
package com.ralralia.photo.picker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrorex.photo.dialog.BaseDialog;
import com.torrorex.photo.module.buildinfo.R;
import com.ralralia.photo.view.nicespinner.NiceSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CanvasDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * May be null, in which case confirming does nothing.
	 */
	CanvasSelectListener listener;
	/**
	 * Colors as ARGB ints, indexed by selectedColorIndex; ColorAdapter shows one cell for each of
	 * the 21 entries.
	 */
	private int[] colorValues = new int[] { -1, -16777216,
			-10519414, -6447715, -8891321, -109023, -92416,
			-81914, -71110, -3351752, -7683511, -11817393,
			-16738937, -16729133, -16602893, -14641678, -12693324,
			-10077770, -6609233, -1565342, -835019};

	/**
	 * Asset paths relative to the assets root, opened with AssetManager.open both for thumbnails
	 * here and for the full canvas by the listener; list order defines selectedTextureIndex, 34
	 * entries.
	 */
	List<String> textureNames = new ArrayList<String>() {
		{
			add("texture/background/texture_1.jpg");
			add("texture/background/texture_2.png");
			add("texture/background/texture_3.png");
			add("texture/background/texture_4.jpg");
			add("texture/background/texture_5.png");
			add("texture/background/texture_6.jpg");
			add("texture/background/texture_7.png");
			add("texture/background/texture_8.png");
			add("texture/background/texture_9.png");
			add("texture/background/texture_10.jpg");
			add("texture/background/texture_11.jpg");
			add("texture/background/texture_12.jpg");
			add("texture/background/texture_13.jpg");
			add("texture/background/texture_14.jpg");
			add("texture/background/texture_15.jpg");
			add("texture/background/texture_16.jpg");
			add("texture/background/texture_17.jpg");
			add("texture/background/texture_18.jpg");
			add("texture/background/texture_19.jpg");
			add("texture/background/texture_20.jpg");
			add("texture/background/texture_21.jpg");
			add("texture/background/texture_22.jpg");
			add("texture/background/texture_23.jpg");
			add("texture/background/texture_24.jpg");
			add("texture/background/texture_25.jpg");
			add("texture/background/texture_26.jpg");
			add("texture/background/texture_27.jpg");
			add("texture/background/texture_28.jpg");
			add("texture/background/texture_29.jpg");
			add("texture/background/texture_30.jpg");
			add("texture/background/texture_31.jpg");
			add("texture/background/texture_32.jpg");
			add("texture/background/texture_33.jpg");
			add("texture/background/texture_34.jpg");
		}
	};

	/**
	 * Only stores the listener; views and adapters are built later, in onCreate.
	 */
	public CanvasDialog(Context context, CanvasSelectListener listener) {
		super(context, R.style.edit_MyDialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up in initViews, otherwise findViewById returns
		// null and the following setOnClickListener calls throw.
		setContentView(R.layout.dialog_new_canvas);
		initViews();
	}

	RecyclerView selectorList;
	ImageView closeButton;
	TextView colorTab, textureTab;
	NiceSpinner sizeSpinner;
	/**
	 * Parallel arrays: index i pairs sizeWidths[i] with sizeHeights[i], and selectedSizeIndex
	 * indexes both.
	 */
	int[] sizeWidths, sizeHeights;
	List<String> sizeLabels = new ArrayList<>();
	/**
	 * All three start at 0 (int fields default to 0), so the first color, texture and size are
	 * preselected. Each tab keeps its own index, and switching tabs does not reset either one.
	 */
	int selectedColorIndex, selectedTextureIndex, selectedSizeIndex = 0;
	ColorAdapter colorAdapter;
	TextureAdapter textureAdapter;

	private void initViews() {
		selectorList = (RecyclerView) findViewById(R.id.selector_container);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		colorTab = (TextView) findViewById(R.id.tv_color);
		colorTab.setOnClickListener(this);
		textureTab = (TextView) findViewById(R.id.tv_texture);
		textureTab.setOnClickListener(this);
		// Matches the default selectionType and the colorAdapter attached at the end of initViews.
		colorTab.setSelected(true);
		findViewById(R.id.tv_sure).setOnClickListener(this);

		sizeWidths = new int[] { 851, 1080, 1500, 1920, 1350, 2400 };
		sizeHeights = new int[] { 315, 1080, 500, 1080, 1800, 1800 };
		// Clearing keeps the labels at six entries if initViews runs again on the same dialog.
		sizeLabels.clear();
		for (int i = 0; i < sizeWidths.length; i++) {
			// Pairs without a fixed name get a "WxH" label, e.g. index 3 becomes "1920x1080";
			// three known pairs are given a name instead.
			String tag = sizeWidths[i] + "x" + sizeHeights[i];
			if (sizeWidths[i] == 851 && sizeHeights[i] == 315) {
				tag = "Facebook Cover";
			} else if (sizeWidths[i] == 1080 && sizeHeights[i] == 1080) {
				tag = "Instagram Post";
			} else if (sizeWidths[i] == 1500 && sizeHeights[i] == 500) {
				tag = "Twitter Header";
			}
			sizeLabels.add(tag);
		}
		sizeSpinner = new NiceSpinner(context);
		NiceSpinner sizeSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
		// Label positions match the size array indexes, so the spinner index can be used directly
		// as selectedSizeIndex.
		sizeSpinner.attachDataSource(sizeLabels);
		sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				// Only recorded here; nothing is reported until the confirm button is pressed.
				selectedSizeIndex = index;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Both adapters share this horizontal layout manager; tab switches only replace the
		// adapter.
		LinearLayoutManager lm = new LinearLayoutManager(context);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		selectorList.setLayoutManager(lm);
		// Item changes never resize the list itself, which lets RecyclerView skip relayout when
		// the check mark moves.
		selectorList.setHasFixedSize(true);
		colorAdapter = new ColorAdapter();
		textureAdapter = new TextureAdapter();
		selectorList.setAdapter(colorAdapter);
	}

	/**
	 * Records the active tab, which decides whether confirm calls onColorSelected or
	 * onTextureSelected.
	 */
	enum SelectionType {
		TYPE_COLOR, TYPE_TEXTURE
	}

	SelectionType selectionType = SelectionType.TYPE_COLOR;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_color) {
			colorTab.setSelected(true);
			textureTab.setSelected(false);
			selectionType = SelectionType.TYPE_COLOR;
			selectorList.setAdapter(colorAdapter);
		} else if (v.getId() == R.id.tv_texture) {
			colorTab.setSelected(false);
			textureTab.setSelected(true);
			selectionType = SelectionType.TYPE_TEXTURE;
			selectorList.setAdapter(textureAdapter);
		} else if (v.getId() == R.id.tv_sure) {
			// Example: texture tab, selectedTextureIndex 2, size index 1 gives
			// onTextureSelected("texture/background/texture_3.png", 1080, 1080). The dialog does
			// not dismiss itself here, so closing is left to the listener.
			if (listener != null) {
				if (selectionType == SelectionType.TYPE_COLOR) {
					listener.onColorSelected(
							colorValues[selectedColorIndex],
							sizeWidths[selectedSizeIndex],
							sizeHeights[selectedSizeIndex]);
				} else {
					listener.onTextureSelected(
							textureNames.get(selectedTextureIndex),
							sizeWidths[selectedSizeIndex],
							sizeHeights[selectedSizeIndex]);
				}
			}
		} else if (v.getId() == R.id.iv_close) {
			dismiss();
		}
	}

	/**
	 * Uses the same cell layout as textures; item count follows colorValues.
	 */
	class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

		@Override
		public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View root = LayoutInflater.from(context).inflate(
					R.layout.item_backround_color_texture_selector, parent, false);
			return new ColorHolder(root);
		}

		@Override
		public int getItemCount() {
			return colorValues.length;
		}

		@Override
		public void onBindViewHolder(ColorHolder holder, int index) {
			holder.bind(index);
		}

		class ColorHolder extends RecyclerView.ViewHolder {
			private ImageView swatch, checkMark;

			public ColorHolder(View convertView) {
				super(convertView);
				swatch = (ImageView) convertView.findViewById(R.id.cell);
				checkMark = (ImageView) convertView.findViewById(R.id.iv_check);
			}

			public void bind(final int position) {
				// Only the selected position shows its check mark, so exactly one cell is marked.
				swatch.setBackgroundColor(colorValues[position]);
				checkMark
						.setVisibility(selectedColorIndex == position ? View.VISIBLE
								: View.GONE);
				swatch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Full rebind hides the previous check mark and rebinds every cell, which
						// also refreshes the position captured by each click listener.
						selectedColorIndex = position;
						ColorAdapter.this.notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * Decodes each thumbnail from assets synchronously on every bind.
	 */
	class TextureAdapter extends
			RecyclerView.Adapter<TextureAdapter.TextureHolder> {
		/**
		 * This initializer runs when initViews creates the adapter, after the constructor has set
		 * context.
		 */
		AssetManager assets = context.getAssets();

		@Override
		public TextureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View root = LayoutInflater.from(context).inflate(
					R.layout.item_backround_color_texture_selector, parent, false);
			return new TextureHolder(root);
		}

		@Override
		public int getItemCount() {
			return textureNames.size();
		}

		@Override
		public void onBindViewHolder(TextureHolder holder, int index) {
			holder.bind(index);
		}

		class TextureHolder extends RecyclerView.ViewHolder {
			private ImageView thumbnail, checkMark;

			public TextureHolder(View convertView) {
				super(convertView);
				thumbnail = (ImageView) convertView.findViewById(R.id.cell);
				// CENTER_CROP fills the cell whatever the texture's aspect ratio.
				thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
				checkMark = (ImageView) convertView.findViewById(R.id.iv_check);
			}

			public void bind(final int position) {
				String name = textureNames.get(position);
				InputStream is = null;
				try {
					is = assets.open(name);
					BitmapFactory.Options option = new BitmapFactory.Options();
					// Decodes at half width and half height, a quarter of the pixels; e.g. a
					// 512x512 texture becomes 256x256.
					option.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeStream(is, null,
							option);
					// Open or decode failures are swallowed by the catch below; the check mark and
					// click listener are still set afterwards.
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(
								context.getResources(), bitmap);
						thumbnail.setImageDrawable(drawable);
					}

				} catch (Exception e) {

				} finally {
					// The stream is closed whether or not decoding succeeded.
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {

					}
				}
				checkMark
						.setVisibility(selectedTextureIndex == position ? View.VISIBLE
								: View.GONE);
				thumbnail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same selection pattern as ColorAdapter: store the index, then rebind
						// everything.
						selectedTextureIndex = position;
						TextureAdapter.this.notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * width and height come from the preset size arrays; the color callback gets an ARGB int, the
	 * texture callback an asset path.
	 */
	public interface CanvasSelectListener {

		public void onColorSelected(int color, int width, int height);

		public void onTextureSelected(String path, int width, int height);
	}
}
