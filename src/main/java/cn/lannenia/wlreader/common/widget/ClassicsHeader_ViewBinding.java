/*
 * Binds ClassicsHeader's Lottie view by id and clears it on unbind. The one-argument constructor
 * searches the header itself, while ClassicsHeader passes its inflated layout as the source.
 */
package cn.lannenia.wlreader.common.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import com.airbnb.lottie.LottieAnimationView;

public class ClassicsHeader_ViewBinding implements Unbinder {
    private ClassicsHeader target;

    @UiThread
    public ClassicsHeader_ViewBinding(ClassicsHeader target) {
        this(target, target);
    }

    @UiThread
    public ClassicsHeader_ViewBinding(ClassicsHeader target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a LottieAnimationView.
        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mAnimationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassicsHeader target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw above.
        this.target = null;

        target.mAnimationView = null;
    }
}
