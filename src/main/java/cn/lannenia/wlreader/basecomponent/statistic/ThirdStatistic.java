/*
 * Thin static wrappers that forward page timing and custom events to Umeng's MobclickAgent.
 * Fragment pages are named by their runtime class's simple name, so each onFragmentResume needs a
 * matching onFragmentPause on the same kind of object to close the page. Activities go through
 * onResume and onPause as the same kind of pair.
 */
package cn.lannenia.wlreader.basecomponent.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 第三方统计工具
 */
public class ThirdStatistic {

    public static void init(Application application){

        application.getApplicationContext();

    }

    /**
     * 对应fragment的 onResume方法
     * @param fragment
     */
    public static void onFragmentResume(Object fragment){
        // Example: an instance of ReaderFragment starts page "ReaderFragment"; a null fragment
        // throws NullPointerException at getClass.
        MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
    }

    /**
     * 对应fragment的 onPause方法
     * @param fragment
     */
    public static void onFragmentPause(Object fragment){
        MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
    }

    /**
     * 对应 activity 的 onResume方法
     * @param activity
     */
    public static void onResume(Activity activity){
        MobclickAgent.onResume(activity);
    }

    /**
     * 对应 activity 的 onPause方法
     * @param activity
     */
    public static void onPause(Activity activity){
        MobclickAgent.onPause(activity);
    }


    public static void onEvent(Context context, String eventId, Map<String,String> map){
        // The map's key/value pairs are sent as attributes of this event id.
        MobclickAgent.onEvent(context,eventId,map);
    }
    public static void onEvent(Context context, String eventId){
        MobclickAgent.onEvent(context,eventId);
    }

}
