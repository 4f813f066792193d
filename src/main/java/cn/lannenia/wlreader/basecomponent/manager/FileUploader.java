/*
 * Uploads local files by multipart HTTP POST, either to a fixed storage API host using cached
 * per-type path, policy and signature values, or to the avatar endpoint with signed query
 * parameters. The signature field is the shared cache: getUploadFileSignature4cn fills it from the
 * server, getTargetTypeSignature reads and expiry-checks it, and getSignature4cn tries the cache
 * first and refreshes it once on a miss. upload chains these steps and turns the host's reply into
 * a small result object with status, url, media_id, width and height. Each upload sleeps one
 * second and then blocks on the network, so callers wait for the whole transfer.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.help.ApiHelper;
import cn.lannenia.wlreader.netunit.NetManager;

import com.igexin.sdk.GTServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {

    private Context   mContext;
    private final int mScreenWidth;
    /**
     * Cache keyed "imagesignature", "voicesignature" and "filesignature"; each value is a server
     * JSON object holding expire_at and optionally path, policy and signature. It is created
     * lazily on the first refresh and is never cleared; a later refresh overwrites a slot in
     * place.
     */
    private JSONObject signature = null;

    public FileUploader(Context context) {
        mContext = context;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns {path, policy, signature} for a cached type only while its expire_at is still ahead
     * of the server clock. A missing, expired or unreadable entry gives null, which tells callers
     * to fetch again. Absent fields come back as empty strings.
     */
    private String[] getTargetTypeSignature(String TargetType) {
        try {
            if (signature != null && signature.has(TargetType)) {
                JSONObject object = signature.getJSONObject(TargetType);
                if (object != null && object.has("expire_at")) {
                    long timeSS = object.getLong("expire_at");
                    // Compared in whole seconds: current millis plus the stored device offset,
                    // divided by 1000. With offset 0 and a clock of 1,700,000,000,500 ms the bound
                    // is 1,700,000,000, so an entry with expire_at 1,700,000,000 is already stale
                    // because the test is strictly greater.
                    if (timeSS > (System.currentTimeMillis()
                            + DevicePreference.getInstance(mContext).getDeviceTimeStampOffset()) / 1000) {
                        String policy = "";
                        // This local String shadows the cache field, so inside this block
                        // "signature" is the text value and not the JSONObject.
                        String signature = "";
                        String path = "";
                        if (object != null) {
                            if (object.has("path")) {
                                path = object.getString("path");
                            }
                            if (object.has("policy")) {
                                policy = object.getString("policy");
                            }
                            if (object.has("signature")) {
                                signature = object.getString("signature");
                            }
                        }
                        String[] signatures = {path, policy, signature};
                        return signatures;
                    }
                }
            }
        } catch (Exception ee) {
        }
        // Any exception above is swallowed and also ends here, so a malformed entry is treated the
        // same as a missing one.
        return null;
    }

    /**
     * Maps fileType 0, 1 and 2 to the cache keys for image, voice and file and to request types
     * "1", "2" and "3"; any other value gives null. On a miss it refreshes once and reads again. A
     * failed refresh is swallowed, so the caller just gets null.
     */
    public String[] getSignature4cn(int fileType) throws JSONException {
        if (fileType == 0) {
            String[] tt = getTargetTypeSignature("imagesignature");
            if (tt == null) {
                try {
                    getUploadFileSignature4cn("1");
                    tt = getTargetTypeSignature("imagesignature");
                } catch (Exception ee) {
                }
            }
            return tt;
        }
        if (fileType == 1) {
            String[] tt = getTargetTypeSignature("voicesignature");
            if (tt == null) {
                try {
                    getUploadFileSignature4cn("2");
                    tt = getTargetTypeSignature("voicesignature");
                } catch (Exception ee) {
                }
            }
            return tt;
        } else if (fileType == 2) {
            String[] tt = getTargetTypeSignature("filesignature");
            if (tt == null) {
                try {
                    getUploadFileSignature4cn("3");
                    tt = getTargetTypeSignature("filesignature");
                } catch (Exception ee) {
                }
            }
            return tt;
        } else {
            return null;
        }
    }

    /**
     * Sends one GET that asks for image, audio and file signatures together. The type argument is
     * used only when the reply's data has none of the IMAGE, VOICE or FILE keys. Network and JSON
     * parse errors propagate to the caller. A non-1000 status leaves the cache untouched.
     */
    public void getUploadFileSignature4cn(String type) throws Exception {
        // 签名
        AccountPreference.getInstance(mContext);
        // Created before the request so the field stays non-null even when the server status is
        // rejected.
        if (signature == null) {
            signature = new JSONObject();
        }
        long mTimeStampOffset = DevicePreference.getInstance(mContext).getDeviceTimeStampOffset();
        long time = System.currentTimeMillis() / 1000 + mTimeStampOffset;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("image_req", "1");
        paramsMap.put("audio_req", "1");
        paramsMap.put("file_req", "1");
        String res = NetManager.getInstance().doGetAsString(HttpConstant.HTTP_URL_FILE_SIGNATURE, paramsMap);
        MLog.d("又拍云上传密钥已获取");
        JSONObject json = new JSONObject(res);
        if (json.getInt("status") == 1000) {
            boolean hasSign = false;
            JSONObject datas = json.getJSONObject("data");
            // Each key present overwrites its own slot, so a single reply can refresh all three
            // kinds at once.
            if (datas.has("IMAGE")) {
                hasSign = true;
                signature.put("imagesignature", datas.getJSONObject("IMAGE"));
            }
            if (datas.has("VOICE")) {
                hasSign = true;
                signature.put("voicesignature", datas.getJSONObject("VOICE"));
            }
            if (datas.has("FILE")) {
                hasSign = true;
                signature.put("filesignature", datas.getJSONObject("FILE"));
            }

            // Fallback for a reply whose data object is itself the signature: the whole object is
            // stored under the slot chosen by type, for example "2" fills voicesignature.
            if (!hasSign) {
                if (json.has("data") && "1".equals(type)) {
                    signature.put("imagesignature", json.getJSONObject("data"));
                }
                if (json.has("data") && "2".equals(type)) {
                    signature.put("voicesignature", json.getJSONObject("data"));
                }
                if (json.has("data") && "3".equals(type)) {
                    signature.put("filesignature", json.getJSONObject("data"));
                }
            }
        } else {
            MLog.e("获取上传签名失败" + json.toString());
            // The raw reply is shown to the user in the toast, then the method returns normally.
            UtilsManager.toast(GTServiceManager.context, "获取上传签名失败" + "\n" + json.toString());
        }
    }

    /**
     * Posts the file as multipart part "file" to the avatar URL, with signed parameters in the
     * query string. Returns the body with line breaks dropped. An interrupted wait before sending
     * throws InterruptedIOException.
     */
    public String updateFileToService(String filePath) throws IOException {
        StringBuffer sb = new StringBuffer();
        HttpClient httpclient = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            Thread.sleep(1000);
            httpclient = new DefaultHttpClient();
            HttpPost httppost = null;
            HashMap<String, String> params = new HashMap<>();
            // ApiHelper fills and signs the map for a POST to this exact URL, and the result is
            // serialized into the query string, so the URL and method must match what was signed.
            ApiHelper.addParamsAndSign(params, "POST", UrlConstant.POST_AVATAR);
            String paramsStr = ApiManager.getParametersToString(params);

            httppost = new HttpPost(UrlConstant.POST_AVATAR + "?" + paramsStr);
            MLog.i("url=" + UrlConstant.POST_AVATAR);
            MultipartEntity mpEntity = new MultipartEntity();
            File stat = new File(filePath);
            ContentBody file = new FileBody(stat);
            mpEntity.addPart("file", file);

            httppost.setEntity(mpEntity);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            in = resEntity.getContent();
            reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line = null;
            // readLine strips each line terminator, so a body such as a JSON object split over two
            // lines is joined without a separator and still parses.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting to an IOException type, so callers
            // higher up can still see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        } finally {
            // Closes the reader, then the stream, then shuts down the connection manager. Close
            // errors are ignored so they neither hide an earlier exception nor discard a body
            // already read.
            try {
                if (reader != null)
                    reader.close();
                if (in != null)
                    in.close();
                if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
        MLog.d(sb.toString());
        return sb.toString();
    }

    /**
     * Posts the file, policy and signature parts to the fixed host URL. A non-empty path is
     * appended with a trailing slash: path "img" gives the host URL followed by "img/", while an
     * empty or null path gives the host URL alone. progressListener receives running byte counts
     * through NetCustomMultiPartEntity and may be null.
     */
    public String updateFileToUpYunCN(String path, String policy, String signature, String file, NetCustomMultiPartEntity.ProgressListener progressListener) throws IOException {
        StringBuffer sb = new StringBuffer();
        HttpClient httpclient = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            // The one-second pause happens before any connection is made; interrupting it throws
            // InterruptedIOException with the interrupt flag restored.
            Thread.sleep(1000);
            httpclient = new DefaultHttpClient();
            HttpPost httppost = null;
            String url = "https://v0.api.upyun.com/" + (TextUtils.isEmpty(path) ? "" : (path + "/"));
            httppost = new HttpPost(url);
            MLog.i("url=https://v0.api.upyun.com/" + (TextUtils.isEmpty(path) ? "" : path + "/"));
            // The counting entity is used here so that progress is reported while the multipart
            // body is written to the socket.
            MultipartEntity mpEntity = new NetCustomMultiPartEntity(progressListener);
            File stat = new File(file);
            ContentBody fileB = new FileBody(stat);
            mpEntity.addPart("file", fileB);

            ContentBody policyB = new StringBody(policy);
            mpEntity.addPart("policy", policyB);
            ContentBody signatureB = new StringBody(signature);
            mpEntity.addPart("signature", signatureB);
            httppost.setEntity(mpEntity);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
            in = resEntity.getContent();
            reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (in != null)
                    in.close();
                if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
        MLog.d(sb.toString());
        return sb.toString();
    }

    /**
     * Returns status "1002" with msg "Signature null" when no signature is available. If the
     * host's status is missing or not "1000", desc and status "1002" are copied only when desc
     * exists; otherwise an empty object comes back. On success, missing w or h become empty
     * strings. An I/O error or a non-JSON body gives null.
     */
    public JSONObject upload(String filePath, int type) {
        try {
            JSONObject jsonRestul = new JSONObject();
            String[] signature = getSignature4cn(type);
            if (signature == null) {
                jsonRestul.put("status", "1002");
                jsonRestul.put("msg", "Signature null");
                return jsonRestul;
            }
            // The values are passed in the order getTargetTypeSignature built them: path, policy,
            // signature. No progress listener is supplied.
            String resultStr = updateFileToUpYunCN(signature[0], signature[1], signature[2], filePath, null);
            JSONObject resultJson = new JSONObject(resultStr);
            if (!resultJson.has("status") || !"1000".equals(resultJson.getString("status"))) {
                if (resultJson.has("desc")) {
                    jsonRestul.put("desc", resultJson.getString("desc"));
                    jsonRestul.put("status", "1002");
                }
                return jsonRestul;
            }
            // url and media_id are required; if either is missing, getString throws and the method
            // returns null instead of a result object.
            JSONObject data = resultJson.getJSONObject("data");
            String url = data.getString("url");
            String mediaId = data.getString("media_id");
            String w = data.optString("w", "");
            String h = data.optString("h", "");
            jsonRestul.put("status", "1000");
            jsonRestul.put("url", url);
            jsonRestul.put("media_id", mediaId);
            jsonRestul.put("width", w);
            jsonRestul.put("height", h);
            return jsonRestul;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the avatar endpoint's reply parsed as JSON, unchanged. An I/O failure or a body that
     * is not a JSON object gives null.
     */
    public JSONObject uploadService(String filePath) {
        try {
            String resultStr = updateFileToService(filePath);
            return new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
