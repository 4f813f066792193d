/*
 * Downloads one URL on its own thread into /sdcard/download/, follows at most one explicit
 * redirect, and can then unzip the file into a given directory. Progress and state go both to the
 * static DownloadManager and to an optional OnDownloadChangeListener. The state codes are 1 while
 * transferring, 3 while extracting, 2 on completion and 404 on any exception. DownloadManager can
 * halt the thread by returning false from ChangeTotleSize or ChangeDownloadSize. Every exit after
 * connecting except the ChangeTotleSize one raises DownloadManager.DownloadToken by one, capped at
 * 3.
 */
package cn.lannenia.wlreader.basecomponent.download;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.common.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Download extends Thread {
    private Context context;
    private int taskId = 0;// 任务ID
    private String path = "";// 下载文件存放目录
    private String url = "";// 下载资源
    private boolean isZipIsNeedExtend = false;// 如果文件是zip,那么此参数决定是否直接解压
    private String extendsDir = "";// 解压的文件夹路径
    private DownloadMarketService.OnDownloadChangeListener downloadListener = null;

    public Download(Context context, int taskId, boolean isZipIsNeedExtend, String extendsDir, String url, DownloadMarketService.OnDownloadChangeListener downloadListener) {
        this.context = context;
        this.taskId = taskId;
        this.isZipIsNeedExtend = isZipIsNeedExtend;
        this.extendsDir = extendsDir;
        // The target directory is not a parameter, so every download is written under
        // /sdcard/download/.
        this.path = "/sdcard/download/";
        this.url = url;
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        DownloadManager.ChangeIsDownloading(this.url, 1);// 标记为下载中
        HttpURLConnection conn;
        String fileName = "";
        try {
            URL Durl = new URL(url);    // 定义URL,描述对象
            conn = (HttpURLConnection) Durl.openConnection();    //打开URL和URLConnection所代表的资源的连接
            int ConTimeOut = 10000 * 1; // 定义连接超时时间
            int ReadTimeOut = 10000 * 2; // 定义读取超时时间

            conn.setConnectTimeout(ConTimeOut);         // 指定网络连接的超时时间，单位为毫秒
            conn.setReadTimeout(ReadTimeOut);           // 对返回的InputStream设置读取超时时间
            conn.connect();//连接URL
            int HttpResult = conn.getResponseCode();
            // Only one redirect hop is handled here. HttpURLConnection follows same-protocol
            // redirects by itself, so this branch mainly catches the ones it leaves alone, such as
            // a switch from http to https.
            if (HttpResult == 303 || HttpResult == 301 || HttpResult == 302) {
                Durl = new URL(conn.getHeaderField("Location"));
                conn = (HttpURLConnection) Durl.openConnection();
                conn.setConnectTimeout(ConTimeOut);
                conn.setReadTimeout(ReadTimeOut);
                conn.connect();
                HttpResult = conn.getResponseCode();
                // The file name comes from the final URL after any redirect. DownloadManager and
                // the listener keep using the original url as the task key.
                fileName = conn.getURL().toString();// 重定向地址
            } else {
                fileName = conn.getURL().toString();
            }
            // getContentLength returns -1 when the server sends no length, and that value is
            // passed unchanged to DownloadManager and to the progress callbacks.
            int stream_len = conn.getContentLength();//获取文件大小,这里才是获取的"重定向"链接的文件大小
            // A false result ends the thread before any file is created, without changing
            // DownloadToken and without calling the listener.
            if (!DownloadManager.ChangeTotleSize(url, stream_len)) {
                return;//结束线程
            }
            InputStream inStream = conn.getInputStream(); // 通过conn.getInputStream()方法创建
            PushbackInputStream fis = new PushbackInputStream(new BufferedInputStream(inStream, 256));  // 包装成带缓冲的PushbackInputStream
            // 定义下载下来的文件夹
            File tempFile = new File(path);
            if (tempFile.exists() == false) {
                tempFile.mkdirs();
            }
            // 截取文件名称
            if (fileName.contains("?")) {
                // The query is cut first and then everything up to the last slash, so
                // .../files/app.apk?v=2 becomes app.apk.
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            String filePath = path + fileName;
            MLog.d("下载路径: " + filePath);
            File loadFile = new File(filePath);
            byte[] buf = new byte[128]; // 定义字节大小
            // An existing file with the same name is reused and FileOutputStream truncates it, so
            // a repeated download overwrites the file instead of resuming it.
            if (loadFile.exists() == false) {
                loadFile.createNewFile();//下载文件名称
            }
            FileOutputStream fio = new FileOutputStream(loadFile);
            BufferedOutputStream outStream = new BufferedOutputStream(fio, 256);
            int buflen = 0;
            int nowbuflen = 0;
            if (downloadListener != null) {
                downloadListener.onDownloadStart(url);
            }
            try {
            while ((buflen = fis.read(buf)) != -1) { // 循环读取流
                outStream.write(buf, 0, buflen); // 写文件
                nowbuflen += buflen;
                if (downloadListener != null) {
                    downloadListener.onDownloadProgressChange(stream_len, nowbuflen, url);
                }
                // DownloadManager gets the running byte count after each read of up to 128 bytes.
                // A false result cancels the download: the streams are closed, a token is
                // returned, onStopDownload fires, and the partial file stays on disk.
                if (!DownloadManager.ChangeDownloadSize(url, nowbuflen)) {
                    fis.close();
                    inStream.close();
                    conn.disconnect();
                    outStream.close();
                    if (DownloadManager.DownloadToken < 3)
                        DownloadManager.DownloadToken++;
                    if (downloadListener != null) {
                        downloadListener.onStopDownload(taskId, url);
                    }
                    return;
                }
            }
            } catch (Exception e) {
                // The streams are closed before rethrowing, so the outer catch can still mark the
                // task as failed.
                fis.close();
                conn.disconnect();
                outStream.close();
                throw e;
            }
            fis.close();
            inStream.close();
            conn.disconnect();
            outStream.close();
            // Extraction needs all three conditions: a name ending in .zip in any letter case, the
            // flag, and a nonempty target directory. Otherwise the file is kept exactly as it was
            // downloaded.
            if (fileName.toLowerCase().endsWith(".zip") && isZipIsNeedExtend && (!"".equals(this.extendsDir))) {
                // 如果是zip，则进行处理并且 修改状态成3
                DownloadManager.ChangeIsDownloading(url, 3);
                if (downloadListener != null) {
                    downloadListener.onStartExtend(url);
                }
                // A failed extraction throws into the outer catch, so the state goes from 3 to 404
                // and onDownloadError fires instead of success.
                String skinDir = DownloadZipManager.extnativeZipFileList(loadFile.getAbsolutePath(), this.extendsDir);
                DownloadManager.ChangeTheTaskSkinRootDir(url, skinDir);
            }
            if (DownloadManager.DownloadToken < 3)
                DownloadManager.DownloadToken++;
            DownloadManager.ChangeIsDownloading(url, 2);
            if (downloadListener != null) {
                // The path reported here is the downloaded file's path even when the file was also
                // extracted.
                downloadListener.onDownloadSuccess(loadFile.getAbsolutePath(), url);
            }
        } catch (MalformedURLException e) {
            //更新相关状态
            if (DownloadManager.DownloadToken < 3)
                DownloadManager.DownloadToken++;
            // Both catch blocks do the same work: they free a token, set state 404 and notify
            // onDownloadError.
            DownloadManager.ChangeIsDownloading(url, 404);
            if (downloadListener != null) {
                downloadListener.onDownloadError(url);
            }
            e.printStackTrace();
        } catch (Exception e) {
            //更新相关状态
            if (DownloadManager.DownloadToken < 3)
                DownloadManager.DownloadToken++;
            DownloadManager.ChangeIsDownloading(url, 404);
            if (downloadListener != null) {
                downloadListener.onDownloadError(url);
            }
            e.printStackTrace();
        }
    }
}
