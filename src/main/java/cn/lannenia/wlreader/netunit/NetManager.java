/*
 * A process-wide singleton that wraps OkHttp for blocking GET and POST calls, each sent with a
 * User-Agent built from a stored preference value plus an app descriptor. The constructor builds
 * that header and the client. If creating the client throws, a flag is set and every public
 * request method skips the call. The public do* methods copy HashMap parameters into NetParams,
 * put them in the query string or a form body, and delegate to the private get, post and
 * getAsCode. Exceptions are caught and printed, so failures come back as -1 or an empty string.
 * Static helpers check connectivity and classify status codes.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;

import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetManager {

    /**
     * Stays null if construction failed; every public request method checks it together with
     * isOKHttpCaseException before sending.
     */
    private OkHttpClient client = null;

    /**
     * Set once in the constructor; each request rebuilds it first if it is empty.
     */
    private String userAgentStr = "";

    /**
     * Once true, no request is ever sent for the life of the singleton, because the constructor
     * runs only once.
     */
    private boolean isOKHttpCaseException = false;
    /**
     * Media type used by post when a non-empty string body is given.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Reached only through getInstance and reads WLReaderAppInfo.sContext, so the application
     * context must be set before the first call. Catching Error as well as Exception also covers
     * failures, such as class-loading errors, that an Exception catch would miss.
     */
    private NetManager() {
        userAgentStr = getUserAgent(WLReaderAppInfo.sContext) + equipUserAgent(WLReaderAppInfo.sContext);
        try {
            client = new OkHttpClient();

        } catch (Error e) {
            isOKHttpCaseException = true;
        } catch (Exception e) {
            isOKHttpCaseException = true;
            e.printStackTrace();
        }
    }

    /**
     * Hands client and server checks to the first X509TrustManager produced by the platform's
     * default TrustManagerFactory, initialised from a KeyStore of the default type loaded with no
     * stream and no password.
     */
    class MyX509TrustManager implements X509TrustManager {
        X509TrustManager sunJSSEX509TrustManager;

        /**
         * Throws when the factory yields no X509TrustManager, so any instance that is built has a
         * non-null delegate.
         */
        public MyX509TrustManager() throws Exception {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            TrustManager tms[] = tmf.getTrustManagers();
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    sunJSSEX509TrustManager = (X509TrustManager) tms[i];
                    return;
                }
            }
            throw new Exception("Couldn't initialize");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (sunJSSEX509TrustManager == null) {
                throw new CertificateException("No trust manager");
            }
            sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (sunJSSEX509TrustManager == null) {
                throw new CertificateException("No trust manager");
            }
            sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Builds the app descriptor that follows the stored user agent, in the form "
     * ssy={Android;WLReader;V<versionName>;<channel>;;<networkType>}". The network segment adds
     * its own leading ";", which leaves an empty field before it, and it is left out when there is
     * no active network. If an exception occurs, appending stops at that point, but the closing
     * brace is still added.
     */
    public static String equipUserAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ssy={Android;" + "WLReader" + ";");
        try {
            // The result is discarded; the call's effect is to throw for a missing package before
            // anything version-related is appended.
            context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("V");
            sb.append(packageInfo.versionName)
                    .append(";")
                    .append(String.valueOf(ChannelUtil.getChannel(context)))
                    .append(";");
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != conn) {
                NetworkInfo netInfo = conn.getActiveNetworkInfo();
                if (null != netInfo) {
                    sb.append(";")
                            .append(netInfo.getTypeName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Blocking GET that returns the response body as text; the user agent is filled in first if it
     * is still empty.
     */
    private String get(String url) throws IOException {
        MLog.d("url=" + url);
        if (TextUtils.isEmpty(userAgentStr)) {
            userAgentStr = getUserAgent(WLReaderAppInfo.sContext) + equipUserAgent(WLReaderAppInfo.sContext);
        }
        Request request = new Request.Builder()
                .addHeader("User-Agent", userAgentStr)
                .url(url)
                .build();

        // execute() runs on the calling thread and throws IOException on network failure, which
        // the public callers catch.
        Response response = client.newCall(request).execute();
        if (response.code() != 200) {
            response.body().close();
        }
        return response.body().string();
    }

    /**
     * Returns only the HTTP status. On 200 the body is read to the end, which also closes it;
     * otherwise it is closed unread.
     */
    private int getAsCode(String url) throws IOException {
        MLog.d("url=" + url);
        if (TextUtils.isEmpty(userAgentStr)) {
            userAgentStr = getUserAgent(WLReaderAppInfo.sContext) + equipUserAgent(WLReaderAppInfo.sContext);
        }
        Request request = new Request.Builder()
                .addHeader("User-Agent", userAgentStr)
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        if (response.code() != 200) {
            response.body().close();
        } else {
            response.body().string();
        }
        return response.code();
    }

    private static NetManager instance;

    /**
     * synchronized so that concurrent first calls cannot create two instances and two clients.
     */
    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }

        return instance;
    }

    /**
     * Any exception while reading the preference gives "", so the concatenation with
     * equipUserAgent still succeeds.
     */
    private String getUserAgent(Context context) {
        String userAgent = "";
        try {
            userAgent = MyPreferencesSimple.getInstance(context).getUserAgent();
        } catch (Exception e) {
            e.printStackTrace();
            userAgent = "";
        }
        return userAgent;
    }

    /**
     * Also counts a network that is still connecting as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Requires an exact match on the type name "WIFI"; with no ConnectivityManager or no active
     * network it returns false.
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && "WIFI".equals(networkInfo.getTypeName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has two body modes. With an empty body, data is sent as the request body under the
     * MultipartBody.FORM media type. Otherwise data moves into the query string and body is sent
     * as JSON, e.g. url "/a?x=1", data "k=v", body "{}" posts "{}" to "/a?x=1&k=v". Any status
     * other than 200 returns "".
     */
    private String post(String url, String data, String body) throws IOException {
        MLog.d("url=" + url + "\ndata=" + data);
        MLog.d("body=" + body);

        RequestBody requestBody;
        if (TextUtils.isEmpty(body)) {
            requestBody = RequestBody.create(MultipartBody.FORM, data);

        } else {
            if (!TextUtils.isEmpty(data)) {
                if (url.contains("?")) {
                    url += "&" + data;
                } else {
                    url += "?" + data;
                }
            }
            requestBody = RequestBody.create(JSON, body);
        }
        if (TextUtils.isEmpty(userAgentStr)) {
            userAgentStr = getUserAgent(WLReaderAppInfo.sContext) + equipUserAgent(WLReaderAppInfo.sContext);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("User-Agent", userAgentStr)
                .build();
        Response response = client.newCall(request).execute();
        if (response.code() != 200) {
            response.body().close();
            return "";
        }
        return response.body().string();
    }

    /**
     * -1 means no request was made or an exception was thrown; any other value is the HTTP status.
     */
    public int doGetAsCode(String url) {
        int code = -1;
        try {
            if ((!isOKHttpCaseException) && client != null) {
                code = getAsCode(url);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return code;
    }

    /**
     * The null NetParams leaves the URL unchanged.
     */
    public String doGetAsString(String url) {
        return doGetAsString(url, (NetParams) null);
    }


    /**
     * Form-posts the parameters, as post does with an empty body, but returns the status code. A
     * null map sends an empty NetParams. The result is -1 when the client is unavailable or an
     * exception is thrown.
     */
    public int doPostAsCode(String url, HashMap<String, String> param) {
        int code = -1;

        try {
            if ((!this.isOKHttpCaseException) && this.client != null) {
                NetParams netParams = new NetParams();
                if (param != null) {
                    Iterator<java.util.Map.Entry<String, String>> paramIterator = param.entrySet().iterator();
                    while (paramIterator.hasNext()) {
                        Map.Entry<String, String> entry = paramIterator.next();
                        netParams.addParam(entry.getKey(), entry.getValue());
                    }
                }
                RequestBody body = RequestBody.create(MultipartBody.FORM, netParams.getParamsAsString());
                if (TextUtils.isEmpty(this.userAgentStr)) {
                    this.userAgentStr = getUserAgent(WLReaderAppInfo.sContext) + equipUserAgent(WLReaderAppInfo.sContext);
                }

                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("User-Agent", this.userAgentStr)
                        .build();
                Response response = this.client.newCall(request).execute();
                if (response.code() != 200) {
                    response.body().close();
                } else {
                    response.body().string();
                }
                return response.code();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return code;
        }
        // Reached only when the client is unavailable.
        return -1;
    }

    /**
     * The empty strBody selects post's form-body mode.
     */
    public String doPostAsString(String url, HashMap<String, String> param) {
        return doPostAsString(url, param, "");
    }

    /**
     * A null map yields a NetParams with nothing added before delegating to the NetParams
     * overload.
     */
    public String doGetAsString(String url, HashMap<String, String> param) {
        NetParams netParams = new NetParams();
        if (param != null) {
            Iterator<java.util.Map.Entry<String, String>> paramIterator = param.entrySet().iterator();
            while (paramIterator.hasNext()) {
                Map.Entry<String, String> entry = paramIterator.next();
                netParams.addParam(entry.getKey(), entry.getValue());
            }
        }

        return doGetAsString(url, netParams);
    }

    /**
     * Returns the response text, or "" when the client is unavailable, the status is not 200 or an
     * exception is thrown. The return inside finally makes the buffer the result even after a
     * caught exception.
     */
    public String doPostAsString(String url, HashMap<String, String> param, String strBody) {
        StringBuffer sBuffer = new StringBuffer();
        try {
            if (!isOKHttpCaseException && client != null) {
                NetParams netParams = new NetParams();
                if (param != null) {
                    Iterator<java.util.Map.Entry<String, String>> paramIterator = param.entrySet().iterator();
                    while (paramIterator.hasNext()) {
                        Map.Entry<String, String> entry = paramIterator.next();
                        netParams.addParam(entry.getKey(), entry.getValue());
                    }
                }
                sBuffer.append(post(url, netParams.getParamsAsString(), strBody));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return sBuffer.toString();
        }
    }

    private static String getUserAgent() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(WLReaderAppInfo.sContext);
            } catch (Exception localException) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        // userAgent must be non-null here; the loop keeps printable characters and escapes every
        // other one.
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if ((c > 31) && (c < 127)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", Integer.valueOf(c)));
            }
        }
        return sb.toString();
    }

    /**
     * Appends the parameter string with "?", or with "&" when the URL already has a query: "/list"
     * plus "p=2" gives "/list?p=2", and "/list?a=1" gives "/list?a=1&p=2". Returns "" when the
     * client is unavailable or an exception is thrown.
     */
    public String doGetAsString(String url, NetParams params) {
        StringBuffer sBuffer = new StringBuffer();

        try {
            if (params != null) {
                if (!TextUtils.isEmpty(params.getParamsAsString())) {
                    if (url.contains("?")) {
                        url += "&" + params.getParamsAsString();
                    } else {
                        url += "?" + params.getParamsAsString();
                    }
                }

            }
            if (!isOKHttpCaseException && client != null) {
                sBuffer.append(get(url));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            return sBuffer.toString();
        }
    }

    /**
     * True for any 2xx code plus 301 and 302, so 204 passes while 304 and the -1 from doGetAsCode
     * do not.
     */
    public static boolean isHttpCodeSuccess(int code) {
        if ((code >= 200 && code < 300) || code == 301 || code == 302) {
            return true;
        } else {
            return false;
        }
    }
}
