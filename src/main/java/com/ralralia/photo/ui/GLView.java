package com.ralralia.photo.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.ralralia.photo.anim.AlphaAnimation;
import com.ralralia.photo.glrenderer.GLCanvas;

import java.util.ArrayList;

/**
 * A node of the gallery's view tree: bounds in its parent, children drawn in order over it, touches
 * handed to the child under the finger first. It draws and lays out through its GLRoot.
 */
public class GLView {
	public static final int VISIBLE = 0;
	public static final int INVISIBLE = 4;

	protected final Rect bounds = new Rect();
	private GLRoot root;
	private ArrayList<GLView> components;
	private GLView motionTarget;
	private int visibility = VISIBLE;
	private AlphaAnimation animation;

	public void setVisibility(int visibility) {
		if (visibility == this.visibility) {
			return;
		}
		this.visibility = visibility;
		invalidate();
	}

	public int getVisibility() {
		return visibility;
	}

	public void startAnimation(AlphaAnimation animation) {
		this.animation = animation;
		animation.start();
		invalidate();
	}

	public GLRoot getGLRoot() {
		return root;
	}

	public void invalidate() {
		if (root != null) {
			root.requestRender();
		}
	}

	void attachToRoot(GLRoot root) {
		this.root = root;
		for (int i = 0, n = getComponentCount(); i < n; i++) {
			getComponent(i).attachToRoot(root);
		}
	}

	void detachFromRoot() {
		for (int i = 0, n = getComponentCount(); i < n; i++) {
			getComponent(i).detachFromRoot();
		}
		root = null;
	}

	public void addComponent(GLView component) {
		if (components == null) {
			components = new ArrayList<GLView>();
		}
		components.add(component);
		if (root != null) {
			component.attachToRoot(root);
		}
		invalidate();
	}

	public int getComponentCount() {
		return components == null ? 0 : components.size();
	}

	public GLView getComponent(int index) {
		return components.get(index);
	}

	public int getWidth() {
		return bounds.width();
	}

	public int getHeight() {
		return bounds.height();
	}

	/** Places the view in its parent; onLayout lays out its children. */
	public void layout(int left, int top, int right, int bottom) {
		boolean changed = bounds.left != left || bounds.top != top || bounds.right != right
				|| bounds.bottom != bottom;
		bounds.set(left, top, right, bottom);
		onLayout(changed, left, top, right, bottom);
	}

	protected void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
	}

	/** Draws the view and its children; the canvas origin is the view's top left. */
	public void render(GLCanvas canvas) {
		for (int i = 0, n = getComponentCount(); i < n; i++) {
			renderChild(canvas, getComponent(i));
		}
	}

	protected void renderChild(GLCanvas canvas, GLView component) {
		canvas.save(GLCanvas.SAVE_FLAG_ALL);
		canvas.translate(component.bounds.left, component.bounds.top);
		component.draw(canvas);
		canvas.restore();
	}

	/** Renders under the view's running animation, if any. */
	void draw(GLCanvas canvas) {
		AlphaAnimation anim = animation;
		if (anim != null && !anim.isActive()) {
			animation = anim = null;
		}
		if (visibility != VISIBLE && anim == null) {
			return;
		}
		canvas.save(GLCanvas.SAVE_FLAG_ALPHA);
		if (anim != null) {
			anim.calculate();
			anim.apply(canvas);
			invalidate();
		}
		render(canvas);
		canvas.restore();
	}

	/** Gives the event to the child under it (the one that took the down keeps the gesture), else to onTouch. */
	protected boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		if (motionTarget != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				dispatchTouchEvent(cancel, motionTarget);
				cancel.recycle();
				motionTarget = null;
			} else {
				GLView target = motionTarget;
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					motionTarget = null;
				}
				dispatchTouchEvent(event, target);
				return true;
			}
		}
		if (action == MotionEvent.ACTION_DOWN) {
			for (int i = getComponentCount() - 1; i >= 0; --i) {
				GLView component = getComponent(i);
				if (component.visibility == VISIBLE && component.bounds.contains(x, y)
						&& dispatchTouchEvent(event, component)) {
					motionTarget = component;
					return true;
				}
			}
		}
		return onTouch(event);
	}

	private boolean dispatchTouchEvent(MotionEvent event, GLView component) {
		event.offsetLocation(-component.bounds.left, -component.bounds.top);
		boolean handled = component.dispatchTouchEvent(event);
		event.offsetLocation(component.bounds.left, component.bounds.top);
		return handled;
	}

	protected boolean onTouch(MotionEvent event) {
		return false;
	}
}
