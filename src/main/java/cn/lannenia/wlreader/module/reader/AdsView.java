/*
 * A layout that follows horizontal finger drags. On release it moves itself a full screen width
 * left or right, depending on the last move direction. It also notifies the swipe listener and
 * starts the matching animation on the content view.
 */
package cn.lannenia.wlreader.module.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.lannenia.wlreader.basecomponent.common.MidData;

/**
 * 章节广告View
 */
public class AdsView extends RelativeLayout {
	float downX;
	float moveX;
	boolean movingLeft;
	View contentView;
	protected OnAdsSwipeListener listener;

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Animation enterAnimation;
	private Animation exitAnimation;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getX();
			// Direction is judged against the down point, not the previous move, so a drag that
			// turns back past its start counts as a swipe right.
			if (downX > moveX) {// 左边划
				movingLeft = true;
			} else {
				movingLeft = false;
			}

			setTranslationX(getTranslationX() + (event.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
			if (movingLeft) {
				listener.onSwipeLeft();
				contentView.startAnimation(exitAnimation);
				setTranslationX(-MidData.main_screenWidth);
			} else {
				listener.onSwipeRight();
				contentView.startAnimation(enterAnimation);
				setTranslationX(MidData.main_screenWidth);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
