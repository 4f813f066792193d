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
	protected TextView a;
	// The expand / collapse toggle button
	protected ImageButton b;
	// Whether the next measure pass has to relayout the text
	private boolean c = true;
	// Whether the text is currently collapsed
	private boolean d = true;
	// Max lines shown while collapsed
	private int g;
	// Animation duration
	private int k;
	// Alpha value at the start of the animation
	private float l;
	// Whether an expand / collapse animation is running
	private boolean m;
	// Drawable shown while collapsed
	private Drawable i;
	// Drawable shown while expanded
	private Drawable j;
	// Listener notified when the expand state changes
	private OnExpandStateChangeListener n;
	// Saved collapse states by position
	private SparseBooleanArray o;
	// Position of this view in the saved collapse states
	private int p;
	/**
	 * 控件折叠的高度
	 */
	private int e;
	/**
	 * 文字全部展开的高度
	 */
	private int f;

	/**
	 * 文字底部与控件底部的距离
	 */
	private int h;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		a(attrs);
	}

	@TargetApi(11)
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		a(attrs);
	}

	/**
	 * Reads the styled attributes and falls back to the defaults and the bundled holo drawables.
	 * The view starts GONE, so onMeasure skips the collapse logic until it is made visible.
	 */
	private void a(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		g = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
		k = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
		l = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
		i = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		j = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		if (i == null) {
			i = a(getContext(), R.drawable.ic_expand_small_holo_light);
		}
		if (j == null) {
			j = a(getContext(), R.drawable.ic_collapse_small_holo_light);
		}
		// Recycle only after every attribute has been read; the array must not be used afterwards.
		typedArray.recycle();
		// Goes through the override below, which rejects HORIZONTAL.
		setOrientation(LinearLayout.VERTICAL);
		setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		a();
	}

	/**
	 * The inflated layout must contain expandable_text and expand_collapse. If either is missing,
	 * findViewById gives null and the listener call throws.
	 */
	private void a() {
		a = (TextView) findViewById(R.id.expandable_text);
		a.setOnClickListener(this);
		b = (ImageButton) findViewById(R.id.expand_collapse);
		b.setImageDrawable(d ? i : j);
		b.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable a(Context context, int drawableId) {
		Resources resources = context.getResources();
		// Resources.getDrawable with a theme exists only from Lollipop on; older versions use the
		// call without a theme.
		return c() ? resources.getDrawable(drawableId, context.getTheme()) : resources.getDrawable(drawableId);
	}

	private static boolean b() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private static boolean c() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void b(View view, float alpha) {
		// View.setAlpha exists from Honeycomb on. On earlier versions, a zero-length
		// AlphaAnimation with fillAfter holds the alpha instead.
		if (b()) {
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
	private static int a(TextView contentText) {
		Layout layout = contentText.getLayout();
		return layout.getLineTop(contentText.getLineCount()) + contentText.getCompoundPaddingTop() + contentText.getCompoundPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs the collapse logic only when c is set and the view is not GONE; otherwise it
		// measures normally.
		if (!c || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		c = false;
		// Sets necessary properties
		b.setVisibility(View.GONE);
		// Measure with unlimited lines first, so the line count and the full height cover all of
		// the text.
		a.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Don't need to deal with text length less than or equal to
		// the max collapsed lines.
		if (a.getLineCount() <= g) {
			// The toggle stays GONE, so clicks on the text do nothing.
			return;
		}
		// Must be read while the line limit is still unlimited, before setMaxLines(g) below.
		f = a(a);
		if (d) {
			a.setMaxLines(g);
		}
		b.setVisibility(View.VISIBLE);
		// Re-measure
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (d) {
			// Gets the margin between the TextView's bottom and the ViewGroup's bottom.
			a.post(new Runnable() {

				@Override
				public void run() {
					// Runs after layout so both heights are real. h is the space below the text,
					// which the animation keeps when it sets the text's max height.
					h = getHeight() - a.getHeight();
				}
			});
			// Saves the collapsed height of this ViewGroup.
			e = getMeasuredHeight();
		}
	}

	/**
	 * Toggles the expand state when the toggle button is clicked.
	 */
	@Override
	public void onClick(View view) {
		// Does nothing if the toggle button is invisible
		if (b.getVisibility() != View.VISIBLE) {
			return;
		}
		// Toggles the expand state
		d = !d;
		// d true means collapsed, so i, the expand drawable, shows while collapsed.
		b.setImageDrawable(d ? i : j);
		// The saved-state array is optional; when set, the new state is stored under p.
		if (o != null) {
			o.put(p, d);
		}
		// Set before the animation starts so onInterceptTouchEvent swallows touches until
		// onAnimationEnd clears it.
		m = true;
		// Animates between collapsed state and end state
		Animation animation;
		if (d) {
			animation = new c_2(this, getHeight(), e);
		} else {
			// Grows by the hidden text height. For example, a view of 300 with a text of 240 and a
			// full text of 500 targets 300 + 500 - 240 = 560.
			animation = new c_2(this, getHeight(), getHeight() + f - a.getHeight());
		}
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ExpandableTextView.b(a, l);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				// Clear animating flag
				m = false;
				// Notifies the listener
				if (n != null) {
					// d now means collapsed, so !d is the new expanded state.
					n.onExpandStateChanged(a, !d);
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
		return m;
	}

	/**
	 * Animates the view height from b to c over k ms, keeping the text's max height in step with
	 * it.
	 */
	class c_2 extends Animation {

		// The animated view
		private final View a;
		// Start height
		private final int b;
		// End height
		private final int c;

		public c_2(View view, int startHeight, int endHeight) {
			this.a = view;
			this.b = startHeight;
			this.c = endHeight;
			setDuration(ExpandableTextView.this.k);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Linear between the heights. From 200 to 560 at 0.5 the height is 380.
			final int newHeight = (int) (b + (c - b) * interpolatedTime);
			// Subtracting h keeps the gap under the text the same at every height.
			ExpandableTextView.this.a.setMaxHeight(newHeight - ExpandableTextView.this.h);
			// Gradually changes the alpha value of the TextView during animation
			if (Float.compare(ExpandableTextView.this.l, 1.0f) != 0) {
				ExpandableTextView.b(ExpandableTextView.this.a, ExpandableTextView.this.l + interpolatedTime * (1 - ExpandableTextView.this.l));
			}
			// Assumes the view already has layout params; they are null before it is attached to a
			// parent.
			a.getLayoutParams().height = newHeight;
			a.requestLayout();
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
