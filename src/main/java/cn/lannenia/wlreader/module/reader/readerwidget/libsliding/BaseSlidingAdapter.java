package cn.lannenia.wlreader.module.reader.readerwidget.libsliding;

import android.view.View;

/**
 * Feeds pages to a {@link BaseSlidingLayout}. The adapter owns a cursor over its data (moved by
 * {@link #computeNext()} / {@link #computePrevious()}) and three page views: the previous, the
 * current and the next one. The views are recycled as the cursor moves, so only the page that
 * comes into reach is bound again.
 */
public abstract class BaseSlidingAdapter<T> {
    static final int PREVIOUS = 0;
    static final int CURRENT = 1;
    static final int NEXT = 2;

    private final View[] views = new View[3];
    private BaseSlidingLayout slidingLayout;

    /**
     * Binds one page. contentView is a view to reuse, or null the first time.
     */
    public abstract View getView(View contentView, T t);

    public abstract T getCurrent();

    public abstract T getNext();

    public abstract T getPrevious();

    public abstract boolean hasNext();

    public abstract boolean hasPrevious();

    /** Moves the cursor one page forward. */
    protected abstract void computeNext();

    /** Moves the cursor one page back. */
    protected abstract void computePrevious();

    void setSlidingLayout(BaseSlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    View getView(int which) {
        return views[which];
    }

    /**
     * Binds the current page and pre-binds its neighbours. Returns the current page's data.
     */
    T bindAll() {
        T current = getCurrent();
        views[CURRENT] = getView(views[CURRENT], current);
        if (hasPrevious()) {
            views[PREVIOUS] = getView(views[PREVIOUS], getPrevious());
        }
        if (hasNext()) {
            views[NEXT] = getView(views[NEXT], getNext());
        }
        return current;
    }

    /**
     * Moves one page forward: the next view becomes the current one, the old previous view is
     * reused for the new next page. Returns the new current page's data.
     */
    T moveToNext() {
        computeNext();
        View recycled = views[PREVIOUS];
        views[PREVIOUS] = views[CURRENT];
        views[CURRENT] = views[NEXT];
        views[NEXT] = recycled;
        T current = getCurrent();
        if (views[CURRENT] == null) {
            views[CURRENT] = getView(null, current);
        }
        if (hasNext()) {
            views[NEXT] = getView(views[NEXT], getNext());
        }
        return current;
    }

    /**
     * Moves one page back: the previous view becomes the current one, the old next view is reused
     * for the new previous page. Returns the new current page's data.
     */
    T moveToPrevious() {
        computePrevious();
        View recycled = views[NEXT];
        views[NEXT] = views[CURRENT];
        views[CURRENT] = views[PREVIOUS];
        views[PREVIOUS] = recycled;
        T current = getCurrent();
        if (views[CURRENT] == null) {
            views[CURRENT] = getView(null, current);
        }
        if (hasPrevious()) {
            views[PREVIOUS] = getView(views[PREVIOUS], getPrevious());
        }
        return current;
    }

    /**
     * The data or the cursor changed: rebinds the current page and both neighbours and tells the
     * layout, which reports the current page as selected.
     */
    public void notifyDataSetChanged() {
        T current = bindAll();
        if (slidingLayout != null) {
            slidingLayout.onAdapterReset(current);
        }
    }

    /**
     * Rebinds the current page only.
     */
    public void notifyItemChange() {
        getUpdatedCurrentView();
    }

    /**
     * Rebinds the next page only (it has been bound ahead of time).
     */
    public void notifyNextView() {
        if (hasNext()) {
            views[NEXT] = getView(views[NEXT], getNext());
            if (slidingLayout != null) {
                slidingLayout.refreshChildren();
            }
        }
    }

    /**
     * Rebinds the current page and returns its view.
     */
    public View getUpdatedCurrentView() {
        views[CURRENT] = getView(views[CURRENT], getCurrent());
        if (slidingLayout != null) {
            slidingLayout.refreshChildren();
        }
        return views[CURRENT];
    }
}
