package com.ralralia.photo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralralia.photo.data.MediaItem;

import java.util.List;

/**
 * Base of the bottom bars: inflates its layout into the given RelativeLayout (filling it when fill
 * is set, else at its own height along the layout's bottom) and routes a click on a view of the layout to onMenuClick when
 * isMenuAction takes its id, else to onControlClick when isControlView does. Subclasses tell the
 * host through BottomControlsHost.
 */
public abstract class BottomControlsBase {
	public interface BottomControlsHost {
		public void onAction(int action);

		public void setMode(int mode);
	}

	public interface Listener {
		public void onTaskDone(boolean success);
	}

	protected final BottomControlsHost host;
	protected final Context context;
	protected final View rootView;
	protected Listener listener;
	protected int mode;
	protected int menuMode;
	protected boolean readOnly;

	private final View.OnClickListener clickRouter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (isMenuAction(id)) {
				onMenuClick(id);
			} else if (isControlView(id)) {
				onControlClick(id);
			}
		}
	};

	protected BottomControlsBase(BottomControlsHost host, Context context, RelativeLayout layout,
			int layoutId, boolean fill) {
		this.host = host;
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(layoutId, layout, false);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
		if (fill) {
			params.width = params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		layout.addView(rootView, params);
		routeClicks(rootView);
	}

	private void routeClicks(View view) {
		int id = view.getId();
		if (id != View.NO_ID && (isMenuAction(id) || isControlView(id))) {
			view.setOnClickListener(clickRouter);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				routeClicks(group.getChildAt(i));
			}
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Brings the controls up to date; subclasses re-apply their look here. */
	public void refreshControls() {
	}

	protected boolean isMenuAction(int id) {
		return false;
	}

	public void onMenuClick(int id) {
	}

	protected boolean isControlView(int id) {
		return false;
	}

	public void onControlClick(int id) {
	}

	/** The host's current item changed. */
	public void onItemChanged(int currentIndex, MediaItem item) {
	}

	/** A host's load task (taskId) delivered its items. */
	public void onItemsLoaded(int taskId, List<MediaItem> items) {
	}
}
