package cn.lannenia.wlreader.basecomponent.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.eloader.DefaultRetryPolicy;
import cn.ralvitor.eloader.Request;
import cn.ralvitor.eloader.Response;
import cn.ralvitor.eloader.RetryPolicy;
import cn.ralvitor.eloader.VolleyError;
import cn.ralvitor.eloader.impl.BaseStringRequest;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.basecomponent.volley.GsonRequest;
import cn.lannenia.wlreader.basecomponent.volley.OKVolley;
import cn.lannenia.wlreader.basecomponent.volley.RestfulBodyGsonRequest;
import cn.lannenia.wlreader.common.help.ApiHelper;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.NetManager;

import com.lannenia.baselib.utils.GenericsUtils;
import com.lannenia.baselib.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * @Description: App全局使用网络请求的管理类
 */
public class ApiManager {

    /**
     * Get请求
     */
    public static final int TYPE_GET = 0;
    /**
     * POST请求
     */
    public static final int TYPE_POST = 1;
    /**
     * PUT请求
     */
    public static final int TYPE_PUT = 2;
    /**
     * DELETE请求
     */
    public static final int TYPE_DELETE = 3;
    /**
     * 连接超时时间(秒)
     */
    public static final int CONNECT_TIMEOUT = 15;
    /**
     * App的UserAgent
     */
    private static String userAgentStr = "";

    /**
     * @param tag     不为空时以context作为这次网络请求的tag标签
     * @param context context
     * @Description: 直接获取网络上的原始字符串结果
     */
    public static void doApiFromNetWorkByString(String tag, final Context context, int requestMethod, String url, final RawStringResponseListener listener) {
        BaseStringRequest baseStringRequest = new BaseStringRequest(requestMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onResponse(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }

            }
        }, new BaseStringRequest.AsyncListener() {

            @Override
            public void onAsyncResponse(String response) {
                if (listener != null) {
                    listener.onAsyncResponse(response);
                }

            }
        });

        if (!TextUtils.isEmpty(tag)) {
            baseStringRequest.setTag(tag);
        }
        OKVolley.getInstance(context).getRequestQueue().add(baseStringRequest);


    }

    /**
     * @param context  context
     * @param url      地址
     * @param params   表单参数
     * @param clz      类型
     * @param listener 监听
     * @Description: 表单方式Post请求, 签名参数放在url中，params作为表单参数
     */
    public static <T extends BaseData> Request<T> doFormNetWorkPost(Context context, String url, Map<String, String> params, Class<T> clz, ResponseListener<T> listener) {
        final Context useContext = context.getApplicationContext();

        //添加签名参数
        Map<String, String> allParams = getGlobalHeadersAndSign("POST", url);
        String urlParams = getParametersToString(allParams);
        if (!url.contains("?")) {
            url += "?";
        }
        url += urlParams;
        Logger.d(url);
        final GsonRequest<T> request = new GsonRequest<T>(TYPE_POST, null, url,
                clz, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }

            }
        }, new GsonRequest.AsyncCacheListener<T>() {

            @Override
            public void onAsyncCache(T t) {
                if (listener != null) {
                    listener.onAsyncResponse(t);
                }
            }
        });
        request.setRESTFulRequest(false);
        OKVolley.getInstance(useContext).getRequestQueue().add(request);
        return request;

    }

    /**
     * @param tag     这次网络请求的tag标签，可调用{@link #cancelRequest(String, Context)}取消请求
     * @param context context
     * @Description:  (单纯的访问网络，不获取系统缓存, 使用GSON解析)
     */
    public static <T extends BaseData> Request<T> doPureNetWork(String tag, final Context context, String url, Map<String, String> params,
                                                                ResponseListener<T> listener) {
        Class<T> clz = GenericsUtils.getSuperClassGenricType(listener.getClass());
        return doPureNetWorkGetByGson(tag, context, url, params, clz, listener, true);
    }

    /**
     * @param context context
     * @param listener
     * @Description:  (单纯的访问网络，不获取系统缓存, 使用GSON解析)
     */
    public static <T extends BaseData> Request<T> doPureNetWorkGetByGson(Context context, String url, Map<String, String> params, Class<T> clz, ResponseListener<T> listener) {

        return doPureNetWorkGetByGson(context, url, params, clz, listener, false);
    }

    /**
     * 带自定义header的GET请求
     */
    public static <T extends BaseData> Request<T> doPureNetWorkGetByGsonWithHeader(String tag, final Context context, String url, Map<String, String> params, HashMap<String, String> headers
            , Class<T> clz, ResponseListener<T> listener) {

        final Context useContext = context.getApplicationContext();
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String urlParams = getParametersToString(params);
        if (!url.contains("?")) {
            url += "?";
        }
        url += urlParams;
        Logger.d(url);

        final GsonRequest<T> request = new GsonRequest<T>(TYPE_GET, headers, url,
                clz, data -> {
                    if (listener != null) {
                        listener.onResponse(data);
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onErrorResponse(error);
                    }
                }, t -> {
                    if (listener != null) {
                        listener.onAsyncResponse(t);
                    }
                });
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setRESTFulRequest(false);
        OKVolley.getInstance(useContext).getRequestQueue().add(request);
        return request;

    }

    /**
     * (POST) 使用GSON解析﻿获取数据, 单纯的访问网络，不获取系统缓存
     */
    public static <T extends BaseData> Request<T> doPureNetWorkPostByGson(Context context, String url, Map<String, String> params, Class<T> clz, ResponseListener<T> listener) {
        return doPureNetWorkPostByGson(context, url, params, clz, listener, false);
    }

    /**
     * REST FUl供 Post/Get方式请求提交请求，不设置tag
     */
    public static <T extends BaseData> Request<T> doRestFulBodyNetWorkByGson(Context context, int requestMethod, String url, Map<String, String> urlParams, String bodyStringParam, boolean isShouldCache, Class<T> clz, ResponseListener<T> listener) {
        return doRestFulBodyNetWorkByGson(null, context, requestMethod, url, urlParams, bodyStringParam, isShouldCache, clz, listener);
    }

    /**
     * REST FUl供 Post/Get方式请求提交请求，参数1: 请求的方式, 参数2 是url的请求参数，参数3是body的请求参数
     *
     * @param tag             这次网络请求的tag标签，可调用{@link #cancelRequest(String, Context)}取消请求
     * @param context         context
     * @param requestMethod   请求方法类型{@link #TYPE_GET}，{@link #TYPE_POST}，{@link #TYPE_PUT}，{@link #TYPE_DELETE}
     * @param url             地址
     * @param urlParams       添加到url中的参数
     * @param bodyStringParam body中的参数
     */
    public static <T extends BaseData> Request<T> doRestFulBodyNetWorkByGson(String tag, Context context, int requestMethod, String url, Map<String, String> urlParams, String bodyStringParam, boolean isShouldCache, Class<T> clz, ResponseListener<T> listener) {
        final Context useContext = context.getApplicationContext();
        //复制url参数
        Map<String, String> allParams = new HashMap<>();
        if (urlParams != null && urlParams.size() > 0) {
            for (Entry<String, String> param : urlParams.entrySet()) {
                allParams.put(param.getKey(), param.getValue());
            }
        }
        //添加签名参数
        ApiHelper.addParamsAndSign(allParams, requestMethod == TYPE_GET ? "GET" : requestMethod == TYPE_PUT ? "PUT" : requestMethod == TYPE_DELETE ? "DELETE" : "POST", url);

        String newUrlParams = getParametersToString(allParams);
        if (!url.contains("?")) {
            url += "?";
        }
        url += newUrlParams;
        Logger.d(url);
        int method = -1;
        switch (requestMethod) {
            case TYPE_GET:
                method = TYPE_GET;
                //GET类型不需要设置为false
                break;
            case TYPE_POST:
                Logger.i("API POST Params body：" + bodyStringParam);
                method = TYPE_POST;
                isShouldCache = false;
                break;
            case TYPE_PUT:
                method = TYPE_PUT;
                isShouldCache = false;
                break;
            case TYPE_DELETE:
                method = TYPE_DELETE;
                isShouldCache = false;
                break;
            default:
                throw new RuntimeException("Http Method Error! ");

        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", getUserAgentStr(useContext));
        if (!isShouldCache) {
            headers.put("Cache-Control", "no-cache");
        }
        final RestfulBodyGsonRequest<T> request = new RestfulBodyGsonRequest<T>(method, headers, url,
                clz, bodyStringParam, data -> {
            if (listener != null) {
                listener.onResponse(data);
            }
        }, error -> {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }, t -> {
            if (listener != null) {
                listener.onAsyncResponse(t);
            }
        });

        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setShouldCache(isShouldCache);
        request.setRetryPolicy(getCustomRestyPolicy());
        OKVolley.getInstance(useContext).getRequestQueue().add(request);
        return request;

    }

    /**
     * REST FUl供 Post请求 使用GSON解析
     */
    public static <T extends BaseData> Request<T> doRestFulNetWorkPostByGson(Context context, String url, Map<String, String> params, Class<T> clz, ResponseListener<T> listener) {
        final Context useContext = context.getApplicationContext();

        //添加签名参数
        Map<String, String> allParams = getGlobalHeadersAndSign("POST", url);
        String newUrlParams = getParametersToString(allParams);
        if (!url.contains("?")) {
            url += "?";
        }
        url += newUrlParams;
        Logger.d(url);
        final GsonRequest<T> request = new GsonRequest<T>(TYPE_POST, null, url,
                clz, params, data -> {
            if (listener != null) {
                listener.onResponse(data);
            }
        }, error -> {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }, t -> {
            if (listener != null) {
                listener.onAsyncResponse(t);
            }
        });


        request.setRESTFulRequest(true);
        OKVolley.getInstance(useContext).getRequestQueue().add(request);
        return request;

    }

    /**
     * 取消某一个请求
     *
     * @param tag     这次网络请求的tag标签
     * @param context context
     */
    public static void cancelRequest(String tag, Context context) {
        if (!TextUtils.isEmpty(tag)) {
            OKVolley.getInstance(context.getApplicationContext()).getRequestQueue().cancelAll(tag);
        }
    }

    /**
     * 获取请求时候的数据,(一般包括headers,和签名参数)
     *
     * @param method      请求方法
     * @param requestPath 地址
     * @return
     */
    public static Map<String, String> getGlobalHeadersAndSign(String method, String requestPath) {

        Map<String, String> allParams = new HashMap<String, String>();
        ApiHelper.addParamsAndSign(allParams, method, requestPath);
        return allParams;

    }

    /**
     * 重写Volley的 重连机制
     *
     * @return
     */
    public static RetryPolicy getCustomRestyPolicy() {
        return new DefaultRetryPolicy(CONNECT_TIMEOUT * 1000, 1, 1.0f);
    }


    /**
     * @Description: 将map数据转换成为字符串
     */
    public static String getParametersToString(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            if (params != null && params.size() > 0) {
                for (Entry<String, String> param : params.entrySet()) {

                    String value = "";
                    if (!StringUtil.isEmpty(param.getValue())) {
                        value = param.getValue();
                    }
                    result.append(String.format("%s=%s&", param.getKey(), URLEncoder.encode(value, "UTF-8")));

                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * @param context context
     * @return
     * @Description: 返回app的UserAgent参数
     */
    private static String getUserAgentStr(Context context) {
        if (TextUtils.isEmpty(userAgentStr)) {
            String header = "";
            try {
                header = MyPreferencesSimple.getInstance(context).getUserAgent();
            } catch (Exception e) {
                e.printStackTrace();
            }


            userAgentStr = header + NetManager.equipUserAgent(WLReaderAppInfo.sContext);
            return userAgentStr;
        } else {
            return userAgentStr;
        }

    }

    /**
     * 添加统一参数到连接地址上
     *
     * @param context
     * @return
     */
    public static String parseStaticUrlWithAuthToken(Context context, String url) {
        AccountPreference accountPre = AccountPreference.getInstance(context);
        if (!StringUtil.isEmpty(url)) {
            StringBuilder buffer = new StringBuilder(url);
            if (url.contains("?")) {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    buffer.append("&");
                }
            } else {
                buffer.append("?");
            }
            buffer.append("wlnovel_token=").append(accountPre.getAuthToken()).append("&");
            url = buffer.toString();
        } else {
            url = "";
        }
        return url;
    }

    /**
     * 添加请求参数到连接地址上
     *
     * @return
     */
    public static String parseUrlWithUrlParams(String url, HashMap<String, String> urlParams) {
        StringBuilder buffer = new StringBuilder(url);
        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                buffer.append("&");
            }
        } else {
            buffer.append("?");
        }
        Set<Entry<String, String>> entrySet = urlParams.entrySet();
        for (Entry<String, String> params : entrySet) {
            buffer.append(params.getKey());
            buffer.append("=");
            buffer.append(params.getValue());
            buffer.append("&");
        }
        return buffer.toString();
    }

    /**
     * 获取网络上的字符串(原始格式)(单纯的访问网络，不获取系统缓存)
     */
    public static abstract class RawStringResponseListener {

        /**
         * 原始格式数据回调方法 当前线程为主线程
         */
        public abstract void onResponse(String str);

        /**
         * 异常（错误）回调方法
         */
        public abstract void onErrorResponse(VolleyError error);

        /**
         * 异步线程返回的服务器的网络数据 当前线程是异步线程
         */
        public abstract void onAsyncResponse(String str);

    }

    public static abstract class ResponseListener<T extends BaseData> {
        /**
         * 数据回调方法 当前线程为主线程
         */
        public abstract void onResponse(T obj);

        /**
         * 异常（错误）回调方法
         */
        public abstract void onErrorResponse(VolleyError error);

        /**
         * 异步线程返回的服务器的网络数据 当前线程是异步线程
         */
        public void onAsyncResponse(T obj) {

        }

    }

    /**
     * @param context        contecxt
     * @param url            地址
     * @param params         参数
     * @param clz            类型
     * @param listener       listener
     * @param isAddSignParam 是否需要服务器添签名参数,Get和Post只管请求服务器,是否需要服务器签名由isAddSignParam标识
     * @param <T>            type
     * @return
     */
    public static <T extends BaseData> Request<T> doPureNetWorkGetByGson(Context context, String url
            , Map<String, String> params, Class<T> clz, ResponseListener<T> listener, boolean isAddSignParam) {

        return doPureNetWorkGetByGson(null, context, url, params, clz, listener, isAddSignParam);
    }

    /**
     * @param context
     * @param url      地址
     * @param params   参数
     * @param tag      这次网络请求的tag标签
     * @param clz      返回数据的类型
     * @param listener
     * @return
     */
    public static <T extends BaseData> Request<T> doPureNetWorkGetByGson(Context context, String url
            , Map<String, String> params, String tag, Class<T> clz,
                                                                         ResponseListener<T> listener) {

        return doPureNetWorkGetByGson(context, url, params, tag, clz, listener, false);

    }

    /**
     * @param context
     * @param url            地址
     * @param params         参数
     * @param tag            这次网络请求的tag标签
     * @param clz            返回数据的类型
     * @param listener
     * @param isAddSignParam 是否需要进行签名
     * @return
     */
    public static <T extends BaseData> Request<T> doPureNetWorkGetByGson(Context context, String url
            , Map<String, String> params, String tag, Class<T> clz,
                                                                         ResponseListener<T> listener, boolean isAddSignParam) {

        return doPureNetWorkGetByGson(tag, context, url, params, clz, listener, isAddSignParam);

    }

    /**
     * (POST) 使用GSON解析﻿获取数据, 单纯的访问网络，不获取系统缓存
     *
     * @param <T> type
     * @return
     */
    public static <T extends BaseData> Request<T> doPureNetWorkPostByGson(Context context, String url, Map<String, String> params
            , Class<T> clz, ResponseListener<T> listener, boolean isAddSignParam) {

        return doPureNetWorkPostByGson(null, context, url, params, clz, listener, isAddSignParam);
    }

    /**
     * @param tag
     * @param context context
     * @param url     地址
     * @param params  参数
     * @param clz     返回数据的类型
     * @param listener
     */
    public static <T extends BaseData> Request<T> doPureNetWorkGetByGson(String tag, final Context context, String url, Map<String, String> params
            , Class<T> clz, ResponseListener<T> listener, boolean isAddSignParam) {
        final Context useContext = context.getApplicationContext();
        if (params == null) {
            params = new HashMap<>();
        }
        //加入签名参数
        if (isAddSignParam) {
            ApiHelper.addParamsAndSign(params, "GET", url);
        }

        String urlParams = getParametersToString(params);
        if (!url.contains("?")) {
            url += "?";
        }
        url += urlParams;
        Logger.d(url);
        Map<String, String> headers = new HashMap<>();

        headers.put("User-Agent", getUserAgentStr(useContext));
        headers.put("Cache-Control", "no-cache");

        final GsonRequest<T> request = new GsonRequest<>(TYPE_GET, headers, url,
                clz, data -> {
            if (listener != null) {
                listener.onResponse(data);
            }
        }, error -> {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }, new GsonRequest.AsyncCacheListener<T>() {

            @Override
            public void onAsyncCache(T t) {
                if (listener != null) {
                    listener.onAsyncResponse(t);
                }

            }
        });
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setRESTFulRequest(false);
        //不缓存
        request.setShouldCache(false);
        request.setRetryPolicy(getCustomRestyPolicy());
        OKVolley.getInstance(useContext).getRequestQueue().add(request);
        return request;
    }

    /**
     * @param context
     * @param url            地址
     * @param params         参数
     * @param clz            类型
     * @param listener
     * @param isAddSignParam 是否需要进行签名
     * @Description (POST) 使用GSON解析﻿获取数据, 单纯的访问网络，不获取系统缓存
     */
    private static <T extends BaseData> Request<T> doPureNetWorkPostByGson(String tag, final Context context, String url, Map<String, String> params
            , Class<T> clz, ResponseListener<T> listener, boolean isAddSignParam) {
        final Context useContext = context.getApplicationContext();
        if (params == null) {
            params = new HashMap<>();
        }
        //加入签名参数
        if (isAddSignParam) {
            ApiHelper.addParamsAndSign(params, "POST", url);
        }

        final GsonRequest<T> request = new GsonRequest<>(TYPE_POST, null, url,
                clz, params, data -> {
            if (listener != null) {
                listener.onResponse(data);
            }
        }, error -> {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }, new GsonRequest.AsyncCacheListener<T>() {

            @Override
            public void onAsyncCache(T t) {
                if (listener != null) {
                    listener.onAsyncResponse(t);
                }

            }
        });
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        //不缓存
        request.setShouldCache(false);
        request.setRetryPolicy(getCustomRestyPolicy());
        OKVolley.getInstance(useContext).getRequestQueue().add(request);
        return request;
    }

}
