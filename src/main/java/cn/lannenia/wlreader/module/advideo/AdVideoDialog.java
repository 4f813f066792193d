/*
 * Shows a VideoView as the whole content of a DialogFragment and reports the ad's lifecycle
 * through one AdVideoCallback. setAdData must be called before the view is created, because
 * onCreateView reads it only once. The click and completion listeners read the callback field when
 * they fire, so a callback set later still gets onClick, onComplete and onAdClose, but not onView.
 */
package cn.lannenia.wlreader.module.advideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

/**
 * Plays an incentive ad video full screen: onView when shown, onClick on a tap, onComplete when
 * the video ends, onAdClose when the dialog goes.
 */
public class AdVideoDialog extends DialogFragment {

    public interface AdVideoCallback {
        void onClick();

        void onComplete();

        void onAdClose();

        void onView();
    }

    private AdDataHolder adData;
    private AdVideoCallback callback;

    public void setAdData(AdDataHolder adData) {
        this.adData = adData;
    }

    public void setCallback(AdVideoCallback callback) {
        this.callback = callback;
    }

    public void setAdVideoCallback(AdVideoCallback callback) {
        setCallback(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView video = new VideoView(getActivity());
        // Without a usable URL the view is still built and started, just with no source, and
        // onView still fires.
        if (adData != null && adData.adInfo != null && adData.adInfo.videoUrl != null) {
            video.setVideoURI(Uri.parse(adData.adInfo.videoUrl));
        }
        video.setOnCompletionListener(mp -> {
            if (callback != null) callback.onComplete();
        });
        video.setOnClickListener(v -> {
            if (callback != null) callback.onClick();
        });
        video.start();
        // onView fires right after start() is requested, not when the first frame appears.
        if (callback != null) callback.onView();
        return video;
    }

    @Override
    public void onDestroyView() {
        // Fires on every view teardown, whatever its cause, and before the superclass tears the
        // view down.
        if (callback != null) callback.onAdClose();
        super.onDestroyView();
    }
}
