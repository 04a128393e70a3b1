/*
 * Builds an animated result screen of concentric circle images, all centred horizontally and sized
 * from the screen width, with the photo at their middle. Rings rotate or fade in on fixed delays.
 * Once the frame view fades in, a background thread steps through frame images in proportion to
 * the attractiveness score, and animHandler shows each frame on its own thread. setShowInfo puts
 * four text labels near the corners, and LabelContainer draws a line from each label to the
 * circles. startScoreAnimation reads faceResult, so setShowInfo must run before the frame view's
 * 400 ms delay and fade are over.
 */
package com.torrorex.photo.facescore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrorex.photo.theme.AnimUtils;
import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;
import com.torrorex.utils.AnimationUtils2;
import com.torrorex.utils.DimenUtils;
import com.ralralia.photo.picker.AnimEndAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FaceRaterShowView extends RelativeLayout {
	Context context;
	ImageView centerImage;
	RoundedImageView photoView;
	ImageView ringView1;
	ImageView ringView2;
	ImageView ringView4;
	ImageView ringView5;
	ImageView animView;
	/**
	 * The 16 frame drawables, indexed by the frame number in each handler message.
	 */
	List<Integer> frameIds = new ArrayList<Integer>();
	/**
	 * Written by the frame thread and only read by it.
	 */
	int animFrame;
	LabelContainer labelLayer;
	Bitmap avatarBitmap;
	FaceResult faceResult;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Example with a 1080 px width: centre 720 at top 360, so the common centre y is 720. Ring 540
	 * at 450, outer ring 510 at 465, frame view 450 at 495, middle rings 420 at 510, photo 360 at
	 * 540.
	 */
	int centerSize;  // 中间圆圈尺寸
	int topMargin;
	int ringSize;
	int ringOffsetTop;
	int outerRingSize;
	int outerRingOffset;
	int animSize;
	int animOffset;
	int midRingSize;
	int midRingOffset;
	int photoSize;
	int photoOffset;

	public FaceRaterShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		screenWidth = DimenUtils.getScreenWidth(context);
		screenHeight = DimenUtils.getScreenHeight(context);

		frameIds.add(R.drawable.face_rater_circle_3_anim_01);
		frameIds.add(R.drawable.face_rater_circle_3_anim_02);
		frameIds.add(R.drawable.face_rater_circle_3_anim_03);
		frameIds.add(R.drawable.face_rater_circle_3_anim_04);
		frameIds.add(R.drawable.face_rater_circle_3_anim_05);
		frameIds.add(R.drawable.face_rater_circle_3_anim_06);
		frameIds.add(R.drawable.face_rater_circle_3_anim_07);
		frameIds.add(R.drawable.face_rater_circle_3_anim_08);
		frameIds.add(R.drawable.face_rater_circle_3_anim_09);
		frameIds.add(R.drawable.face_rater_circle_3_anim_10);
		frameIds.add(R.drawable.face_rater_circle_3_anim_11);
		frameIds.add(R.drawable.face_rater_circle_3_anim_12);
		frameIds.add(R.drawable.face_rater_circle_3_anim_13);
		frameIds.add(R.drawable.face_rater_circle_3_anim_14);
		frameIds.add(R.drawable.face_rater_circle_3_anim_15);
		frameIds.add(R.drawable.face_rater_circle_3_anim_16);

		centerSize = screenWidth * 2 / 3;
		topMargin = screenWidth / 3;
		ringSize = screenWidth / 2;
		// Each offset is topMargin plus half the size difference, which puts every layer's centre
		// at topMargin + centerSize/2.
		ringOffsetTop = topMargin + (centerSize - ringSize) / 2;

		outerRingSize = screenWidth * 17 / 36;
		outerRingOffset = topMargin + (centerSize - outerRingSize) / 2;

		animSize = screenWidth * 5 / 12;
		animOffset = topMargin + (centerSize - animSize) / 2;

		midRingSize = screenWidth * 7 / 18;
		midRingOffset = topMargin + (centerSize - midRingSize) / 2;

		photoSize = screenWidth / 3;
		photoOffset = topMargin + (centerSize - photoSize) / 2;

		// Children are added back to front, so later rings sit above the photo and the label layer
		// is on top.
		centerImage = new ImageView(this.context);
		centerImage.setImageResource(R.drawable.bg_face_rater_center);
		LayoutParams params = new LayoutParams(centerSize, centerSize);
		params.topMargin = topMargin;
		params.addRule(CENTER_HORIZONTAL);
		this.addView(centerImage, params);
		centerImage.setVisibility(INVISIBLE);
		centerImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimUtils.fadeIn(context, centerImage);
			}
		}, 1000);


		photoView = new RoundedImageView(this.context);
		photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		photoView.setBorderWidth(0.0f);
		photoView.setOval(false);
		// A radius of half the side on every corner of a square view draws the photo as a circle.
		photoView.setCornerRadius(photoSize / 2, photoSize / 2, photoSize / 2, photoSize / 2);
		LayoutParams params1 = new LayoutParams(photoSize, photoSize);
		params1.topMargin = photoOffset;
		params1.addRule(CENTER_HORIZONTAL);
		this.addView(photoView, params1);
		photoView.setVisibility(INVISIBLE);
		AnimationUtils2.animateIn(photoView);

		ringView1 = new ImageView(this.context);
		ringView1.setImageResource(R.drawable.bg_face_rater_circle_1);
		LayoutParams params2 = new LayoutParams(midRingSize, midRingSize);
		params2.topMargin = midRingOffset;
		params2.addRule(CENTER_HORIZONTAL);
		this.addView(ringView1, params2);
		// Three rings rotate over 10 s, 60 s and 20 s; ringView5 starts turning only after it has
		// animated in.
		AnimationUtils2.startRotation(ringView1, 10000, true);

		ringView2 = new ImageView(this.context);
		ringView2.setImageResource(R.drawable.bg_face_rater_circle_2);
		LayoutParams params3 = new LayoutParams(midRingSize, midRingSize);
		params3.topMargin = midRingOffset;
		params3.addRule(CENTER_HORIZONTAL);
		this.addView(ringView2, params3);
		AnimationUtils2.startRotation(ringView2, 60000, false);

		animView = new ImageView(this.context);
		animView.setImageResource(R.drawable.face_rater_circle_3_anim_01);
		LayoutParams params4 = new LayoutParams(animSize, animSize);
		params4.topMargin = animOffset;
		params4.addRule(CENTER_HORIZONTAL);
		this.addView(animView, params4);
		animView.setVisibility(INVISIBLE);
		animView.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimUtils.fadeInWithListener(context, animView, new AnimEndAdapter() {
					@Override
					public void onAnimationEnd(Animation animation) {
						animView.setVisibility(VISIBLE);
						// Starting here ties the score frames to the end of the frame view's fade,
						// about 400 ms after construction plus the fade time.
						startScoreAnimation();
					}
				});
			}
		}, 400);

		ringView4 = new ImageView(this.context);
		ringView4.setImageResource(R.drawable.bg_face_rater_circle_4);
		LayoutParams params5 = new LayoutParams(outerRingSize, outerRingSize);
		params5.topMargin = outerRingOffset;
		params5.addRule(CENTER_HORIZONTAL);
		this.addView(ringView4, params5);

		ringView5 = new ImageView(this.context);
		ringView5.setImageResource(R.drawable.bg_face_rater_circle_5);
		LayoutParams params6 = new LayoutParams(ringSize, ringSize);
		params6.topMargin = ringOffsetTop;
		params6.addRule(CENTER_HORIZONTAL);
		this.addView(ringView5, params6);
		ringView5.setVisibility(INVISIBLE);
		AnimationUtils2.animateInWithCallback(ringView5, new AnimationUtils2.AnimEndCallback() {
			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				ringView5.setVisibility(VISIBLE);
				AnimationUtils2.startRotation(ringView5, 20000, false);
			}
		});


		LayoutParams params7 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		labelLayer = new LabelContainer(context);
		this.addView(labelLayer, params7);
	}

	public void setImage(Bitmap bitmap) {
		avatarBitmap = bitmap;
		photoView.setImageBitmap(bitmap);
	}

	/**
	 * 绑定文字对象
	 * @param result
	 */
	public void setShowInfo(FaceResult result) {
		faceResult = result;
		String attractivenessText = FaceScorer.getInstance().getAttractivenessText();
		String glassText = FaceScorer.getInstance().getGlassText();
		String smileText = FaceScorer.getInstance().getSmileText();
		String ageText = FaceScorer.getInstance().getAgeText();

//		创建性别
		boolean isMale = result.male_score() > 0.5f;

		int labelHeight = DimenUtils.dpToPx(context, 30);
		int padding1 = DimenUtils.dpToPx(context, 22);
		int padding2 = DimenUtils.dpToPx(context, 10);

		int startY, startX;

//		左上角
		startX = screenWidth/15;
		// The top labels' bottom edge lines up with topMargin, the top of the centre circle. The
		// bottom labels start at screenWidth, which is topMargin + centerSize, the circle's
		// bottom.
		startY = screenWidth/3 - labelHeight;
		ImageView genderView = new ImageView (context);
		genderView.setImageResource(isMale ? R.drawable.face_score_male : R.drawable.face_score_female);
		// The gender icon is 10dp square at 10dp inside the 30dp label, so it is centred
		// vertically (10 + 10 + 10). The first label gets an extra 10dp of width and left padding
		// so its text clears the icon.
		LayoutParams startParams = new LayoutParams(padding2, padding2);
		startParams.leftMargin = startX + padding2;
		startParams.topMargin = startY + padding2;
		genderView.setVisibility(INVISIBLE);
		labelLayer.addView(genderView, startParams);
		new FadeInAnimator(labelLayer, genderView, 1000);

//		添加标签
		TextView tv = new TextView(context);
		tv.setText(attractivenessText);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.bg_face_rater_label_1);
		tv.setGravity(Gravity.CENTER);
		int labelWidth = padding1 * 2 + (int) tv.getPaint().measureText(attractivenessText) + padding2;
		LayoutParams params1 = new LayoutParams(labelWidth, labelHeight);
		params1.leftMargin = startX;
		params1.topMargin = startY;
		labelLayer.addView(tv, params1);  // 向外层添加label
		tv.setPadding(padding2, 0, 0, 0);
		tv.setVisibility(INVISIBLE);

		// Each line runs from the label corner nearest the centre to a point screenWidth/10 left
		// or right of centre. It ends at ringOffsetTop, the top of the ringSize circle, or half a
		// width lower at its bottom. Example at 1080: x 432 or 648, y 450 or 990.
		int endX = screenWidth / 2 - screenWidth / 10;
		int endY = ringOffsetTop;
		Point p0 = new Point(startX + labelWidth, startY + labelHeight);
		Point p1 = new Point(endX, endY);
		new PointAnimator(labelLayer, tv, 1000, p0, p1);

//		右上角
		startX = screenWidth/15;
		startY = screenWidth/3 - labelHeight;

//		添加标签
		tv = new TextView(context);
		tv.setText(glassText);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.bg_face_rater_label_2);
		tv.setGravity(Gravity.CENTER);
		labelWidth = padding1 * 2 + (int)tv.getPaint().measureText(glassText);
		params1 = new LayoutParams(labelWidth, labelHeight);
		// getWidth() is this view's laid-out width; before layout it is 0, which would give a
		// negative margin.
		params1.leftMargin = getWidth() - startX - labelWidth;
		params1.topMargin = startY;
		labelLayer.addView(tv, params1);  // 向外层添加label
		tv.setVisibility(INVISIBLE);

		endX = screenWidth / 2 + screenWidth / 10;
		endY = ringOffsetTop;
		p0 = new Point(params1.leftMargin, startY + labelHeight);
		p1 = new Point(endX, endY);
		// Labels fade in 100 ms apart, from 1000 to 1300 ms after this call, and each label's line
		// is drawn only after its fade ends.
		new PointAnimator(labelLayer, tv, 1100, p0, p1);

//		左下角
		startX = screenWidth/15;
		startY = screenWidth;

//		添加标签
		tv = new TextView(context);
		tv.setText(smileText);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.bg_face_rater_label_3);
		tv.setGravity(Gravity.CENTER);
		labelWidth = padding1 * 2 + (int)tv.getPaint().measureText(smileText);
		params1 = new LayoutParams(labelWidth, labelHeight);
		params1.leftMargin = startX;
		params1.topMargin = startY;
		labelLayer.addView(tv, params1);  // 向外层添加label
		tv.setVisibility(INVISIBLE);

		endX = screenWidth / 2 - screenWidth / 10;
		endY = ringOffsetTop + screenWidth / 2;
		p0 = new Point(startX + labelWidth, startY);
		p1 = new Point(endX, endY);
		new PointAnimator(labelLayer, tv, 1200, p0, p1);

//		右下角
		startX = screenWidth/15;
		startY = screenWidth;

//		添加标签
		tv = new TextView(context);
		tv.setText(ageText);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.bg_face_rater_label_4);
		tv.setGravity(Gravity.CENTER);
		labelWidth = padding1 * 2 + (int)tv.getPaint().measureText(ageText);
		params1 = new LayoutParams(labelWidth, labelHeight);
		params1.leftMargin = getWidth() - startX - labelWidth;
		params1.topMargin = startY;
		labelLayer.addView(tv, params1);  // 向外层添加label
		tv.setVisibility(INVISIBLE);

		endX = screenWidth / 2 + screenWidth / 10;
		endY = ringOffsetTop + screenWidth / 2;
		p0 = new Point(params1.leftMargin, startY);
		p1 = new Point(endX, endY);
		new PointAnimator(labelLayer, tv, 1300, p0, p1);
	}

	private void startScoreAnimation() {
		animFrame = 0;
		// Maps the score to a frame count: score 0.5 gives (0.25 + 0.5) * 16 + 0.5 = 12.5,
		// truncated to 12, and score 1 gives 16, one per drawable. Larger counts would index past
		// frameIds.
		int frameCount = (int) ((faceResult.attractiveness_score() / 2.0f + 0.5f) * 16 + 0.5f);
		if (frameCount > 0) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Each step posts a message carrying its frame in arg1 and then waits 100 ms.
					while (animFrame < frameCount) {
						animHandler.sendMessage(animHandler.obtainMessage(1, animFrame, 0));
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						animFrame ++;
					}
				}
			}.start();
		}
	}

	/**
	 * The no-argument Handler runs on the looper of the thread that built the view, so image
	 * updates from the frame thread happen there.
	 */
	Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				animView.setImageResource(frameIds.get(msg.arg1));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts itself from the constructor: after delayMs it fades the view in and then leaves it
	 * VISIBLE.
	 */
	class FadeInAnimator {
		LabelContainer container;
		View view;
		int delayMs;

		public FadeInAnimator(LabelContainer container, View view, int delayMs) {
			this.container = container;
			this.view = view;
			this.delayMs = delayMs;
			start();
		}

		public void start() {
			container.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimUtils.fadeInWithListener(context, view, new AnimEndAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							super.onAnimationEnd(animation);
							view.setVisibility(VISIBLE);
						}
					});
				}
			}, delayMs);
		}
	}

	/**
	 * Like FadeInAnimator, but once the fade ends it also asks the container to draw a line
	 * between the two points, skipping it when either point is null.
	 */
	class PointAnimator {
		LabelContainer container;
		View view;
		int delayMs;
		Point startPoint;
		Point endPoint;

		public PointAnimator(LabelContainer container, View view, int delayMs, Point p0, Point p1) {
			this.container = container;
			this.view = view;
			this.delayMs = delayMs;
			startPoint = p0;
			endPoint = p1;
			start();
		}

		public void start() {
			container.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimUtils.fadeInWithListener(context, view, new AnimEndAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							super.onAnimationEnd(animation);
							view.setVisibility(VISIBLE);
							if (startPoint != null && endPoint != null) {
								container.addLine(startPoint, endPoint);
							}
						}
					});
				}
			}, delayMs);
		}
	}
}
