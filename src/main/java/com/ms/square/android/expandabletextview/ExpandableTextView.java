package com.ms.square.android.expandabletextview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

/**
 * A TextView that can expand or shrink its text.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	/**
	 * Called from onAnimationEnd with the text view and the new expanded state.
	 */
	public interface OnExpandStateChangeListener {

		/**
		 * Called when the expand state changes.
		 *
		 * @param textView The TextView whose expand state changed.
		 * @param isExpanded The new expand state.
		 */
		void onExpandStateChanged(TextView textView, boolean isExpanded);

	}

	/**
	 * Used when maxCollapsedLines is not set; text with this many lines or fewer never shows the
	 * toggle.
	 */
	private static final int MAX_COLLAPSED_LINES = 8;

	/**
	 * The default animation duration.
	 */
	private static final int DEFAULT_ANIM_DURATION = 300;

	/**
	 * The default alpha value when it is animating.
	 */
	private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

	// The text view holding the content
	protected TextView mTv;
	// The expand / collapse toggle button
	protected ImageButton mButton;
	// Whether the next measure pass has to relayout the text
	private boolean mRelayout = true;
	// Whether the text is currently collapsed
	private boolean mCollapsed = true;
	// Max lines shown while collapsed
	private int mMaxCollapsedLines;
	// Animation duration
	private int mAnimationDuration;
	// Alpha value at the start of the animation
	private float mAnimAlphaStart;
	// Whether an expand / collapse animation is running
	private boolean mAnimating;
	// Drawable shown while collapsed
	private Drawable mExpandDrawable;
	// Drawable shown while expanded
	private Drawable mCollapseDrawable;
	// Listener notified when the expand state changes
	private OnExpandStateChangeListener mListener;
	// Saved collapse states by position
	private SparseBooleanArray mCollapsedStatus;
	// Position of this view in the saved collapse states
	private int mPosition;
	/**
	 * 控件折叠的高度
	 */
	private int mCollapsedHeight;
	/**
	 * 文字全部展开的高度
	 */
	private int mTextHeightWithMaxLines;

	/**
	 * 文字底部与控件底部的距离
	 */
	private int mMarginBetweenTxtAndBottom;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	/**
	 * Reads the styled attributes and falls back to the defaults and the bundled holo drawables.
	 * The view starts GONE, so onMeasure skips the collapse logic until it is made visible.
	 */
	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
		mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
		mAnimAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
		mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		if (mExpandDrawable == null) {
			mExpandDrawable = getDrawable(getContext(), R.drawable.ic_expand_small_holo_light);
		}
		if (mCollapseDrawable == null) {
			mCollapseDrawable = getDrawable(getContext(), R.drawable.ic_collapse_small_holo_light);
		}
		// Recycle only after every attribute has been read; the array must not be used afterwards.
		typedArray.recycle();
		// Goes through the override below, which rejects HORIZONTAL.
		setOrientation(LinearLayout.VERTICAL);
		setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		findViews();
	}

	/**
	 * The inflated layout must contain expandable_text and expand_collapse. If either is missing,
	 * findViewById gives null and the listener call throws.
	 */
	private void findViews() {
		mTv = findViewById(R.id.expandable_text);
		mTv.setOnClickListener(this);
		mButton = findViewById(R.id.expand_collapse);
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		mButton.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable getDrawable(Context context, int drawableId) {
		Resources resources = context.getResources();
		// Resources.getDrawable with a theme exists only from Lollipop on; older versions use the
		// call without a theme.
		return isPostLollipop() ? resources.getDrawable(drawableId, context.getTheme()) : resources.getDrawable(drawableId);
	}

	private static boolean isPostHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private static boolean isPostLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void applyAlphaAnimation(View view, float alpha) {
		// View.setAlpha exists from Honeycomb on. On earlier versions, a zero-length
		// AlphaAnimation with fillAfter holds the alpha instead.
		if (isPostHoneycomb()) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}

	/**
	 * Full text height is the top of the line after the last one plus the top and bottom compound
	 * padding. For example, 10 lines of 40px with padding 8 and 8 gives 400 + 16 = 416. getLayout
	 * is null before layout, so this needs a laid-out TextView.
	 */
	private static int getRealTextViewHeight(TextView contentText) {
		Layout layout = contentText.getLayout();
		return layout.getLineTop(contentText.getLineCount()) + contentText.getCompoundPaddingTop() + contentText.getCompoundPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs the collapse logic only when mRelayout is set and the view is not GONE; otherwise it
		// measures normally.
		if (!mRelayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Sets necessary properties
		mButton.setVisibility(View.GONE);
		// Measure with unlimited lines first, so the line count and the full height cover all of
		// the text.
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Don't need to deal with text length less than or equal to
		// the max collapsed lines.
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			// The toggle stays GONE, so clicks on the text do nothing.
			return;
		}
		// Must be read while the line limit is still unlimited, before setMaxLines(mMaxCollapsedLines) below.
		mTextHeightWithMaxLines = getRealTextViewHeight(mTv);
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		mButton.setVisibility(View.VISIBLE);
		// Re-measure
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCollapsed) {
			// Gets the margin between the TextView's bottom and the ViewGroup's bottom.
			mTv.post(new Runnable() {

				@Override
				public void run() {
					// Runs after layout so both heights are real. mMarginBetweenTxtAndBottom is the space below the text,
					// which the animation keeps when it sets the text's max height.
					mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
				}
			});
			// Saves the collapsed height of this ViewGroup.
			mCollapsedHeight = getMeasuredHeight();
		}
	}

	/**
	 * Toggles the expand state when the toggle button is clicked.
	 */
	@Override
	public void onClick(View view) {
		// Does nothing if the toggle button is invisible
		if (mButton.getVisibility() != View.VISIBLE) {
			return;
		}
		// Toggles the expand state
		mCollapsed = !mCollapsed;
		// mCollapsed true means collapsed, so mExpandDrawable shows while collapsed.
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		// The saved-state array is optional; when set, the new state is stored under mPosition.
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		// Set before the animation starts so onInterceptTouchEvent swallows touches until
		// onAnimationEnd clears it.
		mAnimating = true;
		// Animates between collapsed state and end state
		Animation animation;
		if (mCollapsed) {
			animation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
		} else {
			// Grows by the hidden text height. For example, a view of 300 with a text of 240 and a
			// full text of 500 targets 300 + 500 - 240 = 560.
			animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + mTextHeightWithMaxLines - mTv.getHeight());
		}
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ExpandableTextView.applyAlphaAnimation(mTv, mAnimAlphaStart);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				// Clear animating flag
				mAnimating = false;
				// Notifies the listener
				if (mListener != null) {
					// mCollapsed now means collapsed, so !mCollapsed is the new expanded state.
					mListener.onExpandStateChanged(mTv, !mCollapsed);
				}
			}
		});
		// Drops any running fill-after animation before the new one starts.
		clearAnimation();
		startAnimation(animation);
	}

	@Override
	public void setOrientation(int orientation) {
		// Collapsing relies on stacking the text and the button vertically.
		if (LinearLayout.HORIZONTAL == orientation) {
			throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
		}
		super.setOrientation(orientation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While animating, we intercept the touch event to disable user click actions.
		return mAnimating;
	}

	/**
	 * Animates the view height from mStartHeight to mEndHeight over mAnimationDuration ms, keeping the text's max height in step with
	 * it.
	 */
	class ExpandCollapseAnimation extends Animation {

		// The animated view
		private final View mTargetView;
		// Start height
		private final int mStartHeight;
		// End height
		private final int mEndHeight;

		public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
			this.mTargetView = view;
			this.mStartHeight = startHeight;
			this.mEndHeight = endHeight;
			setDuration(ExpandableTextView.this.mAnimationDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Linear between the heights. From 200 to 560 at 0.5 the height is 380.
			final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
			// Subtracting mMarginBetweenTxtAndBottom keeps the gap under the text the same at every height.
			ExpandableTextView.this.mTv.setMaxHeight(newHeight - ExpandableTextView.this.mMarginBetweenTxtAndBottom);
			// Gradually changes the alpha value of the TextView during animation
			if (Float.compare(ExpandableTextView.this.mAnimAlphaStart, 1.0f) != 0) {
				ExpandableTextView.applyAlphaAnimation(ExpandableTextView.this.mTv, ExpandableTextView.this.mAnimAlphaStart + interpolatedTime * (1 - ExpandableTextView.this.mAnimAlphaStart));
			}
			// Assumes the view already has layout params; they are null before it is attached to a
			// parent.
			mTargetView.getLayoutParams().height = newHeight;
			mTargetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Tells the framework the bounds change on every frame.
			return true;
		}

	}

}
