/*
 * Splits one HTTP file into byte ranges and fetches them on parallel threads into a preallocated
 * file, saving each range's progress through Dao so that a later run can resume.
 * getDownloaderInfors must run before download. When isFirst is true and no download is running,
 * it sends a HEAD request for the length, sizes the file, then builds and saves the ranges.
 * Otherwise it reloads the saved ranges and sums them. download starts one MyThread per range.
 * Each thread fetches its part with a Range request, records progress and posts it to the
 * manager's handler. The thread that finishes last deletes the saved rows, renames the file and
 * posts what 2; any failure posts what 3.
 */
package com.valvabex.hybridframe_support.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {

    String localfile;
    private int threadcount;
    Handler mHandler;
    private int fileSize;//文件的长度
    Dao dao;
    private List<DownloadInfo> infos;
    /**
     * INIT at start; download sets DOWNLOADING, pause sets PAUSE and reset sets INIT.
     */
    int state = INIT;
    private Context mCtx;
    private boolean mIsDebug;
    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;
    /**
     * Counts ranges not yet finished; download sets it to the number of ranges.
     */
    int overTime = 0;
    private int threadFileSize;
    DownLoadManager mDM;

    public Downloader(String urlstr, String localfile, int threadFileSize,
                      Context ctx, Handler handler, DownLoadManager dlManager, boolean isDebug) {
        super();
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.threadFileSize = threadFileSize;
        mHandler = handler;
        dao = Dao.getDao(ctx);
        mDM = dlManager;
        mIsDebug = isDebug;
        if (mIsDebug) {
            mCtx = ctx;
        }
    }

    /**
     * synchronized so threads that finish together decrement one at a time, and only the thread
     * that brings the count to exactly 0 renames the file and reports success.
     */
    final synchronized void checkOver() {
        overTime--;
        if (overTime == 0) {
            delete();
            File localFile = new File(localfile);
            // strip the ".down" suffix
            localFile.renameTo(new File(localfile.substring(0, localfile.length() - 5)));
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = urlstr;
            mHandler.sendMessage(msg);
        }

    }

    private String urlstr;
    private void error() {
        delete();
    }

    final void fail() {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = urlstr;
        mHandler.sendMessage(msg);

    }

    /**
     * The HEAD request asks for identity encoding so that Content-Length is the raw byte count.
     * Exceptions are only printed, which leaves fileSize unchanged. setLength preallocates the
     * file so that each thread can seek to its own offset.
     */
    private void init() {
        HttpURLConnection urlCon = null;
        try {
            URL url = new URL(urlstr);
            urlCon = (HttpURLConnection) url.openConnection();
            // 注意哦，此处要设置为identity
            urlCon.setRequestProperty("Accept-Encoding", "identity");
            urlCon.setConnectTimeout(5000);//设置连接超时为5秒
            urlCon.setRequestMethod("HEAD");
            urlCon.connect();
            fileSize = urlCon.getContentLength();
            File file = new File(localfile);
            LOG.d(Downloader.class.getSimpleName(), "New Task Size" + fileSize + ","
                    + urlstr);
            if (!file.exists()) {
                file.createNewFile();
            }
            // "rwd" mode writes file content to storage on every write.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.setLength(fileSize);
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }
    }

    private boolean isFirst(String urlstr2) {
        return dao.isHasInfors(urlstr2);
    }

    /**
     * 下载文件
     */
    public void download() {
        // Nothing starts before getDownloaderInfors has set infos, and a second call during a
        // download is ignored.
        if (infos == null || (state == DOWNLOADING)) {
            return;
        } else {
            state = DOWNLOADING;
        }

        // Set before any thread starts, so every checkOver call counts against the full number of
        // ranges.
        overTime = infos.size();
        for (DownloadInfo info : infos) {
            new MyThread(info.getThreadId(), info.getStartPos(),
                    info.getEndPos(), info.getCompeleteSize(), info.getUrl(),
                    this).start();
        }
    }

    /**
     * 获取 downloaderinfor的实例 每次使用都需要重新获取，因为每次刚开始下载，infos内存中没有数据
     * 内存中没有数据就无法更新文件下载，所以采用每次下载都要获取一次
     */
    public LoadInfo getDownloaderInfors() {

        int loaded = 0;
        LoadInfo loadinfo = null;
        // 通过数据库查询下载信息 (a download under way or done is not set up again)
        if (isFirst(urlstr) && state != DOWNLOADING) {
            LOG.v("TAG", "isFirst");
            init();
            if (fileSize <= 0) { // the host gave no size (no network): nothing to fetch
                fail();
                return new LoadInfo(0, 0, urlstr);
            }
            // 得到下载信息类的个数(线程数)
            threadcount = (int) (fileSize / threadFileSize + 1);
            // 得到每个线程需要下载的数据大小
            int range = fileSize / threadcount;
            infos = new ArrayList<DownloadInfo>();
            for (int i = 0; i < threadcount - 1; i++) {
                DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
                        * range - 1, 0, urlstr);
                infos.add(info);
                LOG.i("DownLoadInfo:", info.toString());
            }
            // The last range always ends at fileSize - 1, which takes up the remainder of the
            // integer division. For example, 1,024,000 bytes gives 3 ranges of 341,333, and the
            // last one spans 682,666-1,023,999.
            DownloadInfo info = new DownloadInfo(threadcount - 1,
                    (threadcount - 1) * range, fileSize - 1, 0, urlstr);
            LOG.i("DownLoadInfo:", info.toString());
            infos.add(info);
            dao.saveInfos(infos);
            // 创建 loadinfo
            loadinfo = new LoadInfo(fileSize, 0, urlstr);
        }
        else {
            infos = dao.getInfos(urlstr);
            LOG.v("TAG", "not isFirst size=" + infos.size());
            int size = 0;
            int completeSize = 0;
            for (DownloadInfo info : infos) {
                // 累计计算完成的
                completeSize += info.getCompeleteSize();
                size += info.getEndPos() - info.getStartPos() + 1;
            }
            // Size is the sum of the inclusive range lengths, and the complete count is the sum of
            // the saved progress values.
            loadinfo = new LoadInfo(size, completeSize, urlstr);
        }
        return loadinfo;
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    public void pause() {
        state = PAUSE;
    }

    public void reset() {
        state = INIT;
    }

    /**
     * 删除数据库中的数据，所以下载失败的断点数据可以删除。
     */
    public void delete() {
        dao.delete(urlstr);
    }

    /**
     * The broadcast goes out only in debug mode, since mCtx is set only then. Callers use status 0
     * for start, 1 for a chunk, 2 for failure, 3 for done and 4 for pause.
     */
    final void sendDebugMessage(int status, String url, int threadId,
                                int startPos, int endPos, int compeleteSize, String msgfail) {
        if (!mIsDebug) {
            return;
        }
        Intent intent = new Intent("a_download_update");
        intent.putExtra("e_download_status", status);
        intent.putExtra("e_download_url", url);
        intent.putExtra("e_download_index", threadId);
        intent.putExtra("e_download_start_pos", startPos);
        intent.putExtra("e_download_end_pos", endPos);
        intent.putExtra("e_download_complete_size", compeleteSize);
        if (!TextUtils.isEmpty(msgfail)) {
            intent.putExtra("e_download_msg", msgfail);
        }
        mCtx.sendBroadcast(intent);
    }

    public class MyThread extends Thread {
        private int startPos;//当前线程的下载位置
        private int endPos;//结束位置
        private int compeleteSize;//完成度
        private String urlstr;//下载的地址
        private int threadId;//线程的ID
        private Downloader mDownloader;
        public MyThread(int threadId, int startPos, int endPos, int compeleteSize,
                        String urlstr, Downloader downloader) {
            super();
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.compeleteSize = compeleteSize;
            this.urlstr = urlstr;
            mDownloader = downloader;
            LOG.d(Downloader.class.getSimpleName(),"New Task "+threadId+", start "+startPos+
                    ", endPos "+endPos+", completeSize "+compeleteSize+
                    ", "+urlstr);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // A range whose saved progress already passes endPos skips the request and counts as
            // done. For example, start 0, end 399,999 and complete 400,000 gives 400,000 >
            // 399,999.
            if (startPos + compeleteSize > endPos) {
                mDownloader.checkOver();
                return;
            }
            Downloader.this.sendDebugMessage(0, urlstr, threadId, startPos, endPos, compeleteSize, null);
            try {
                URL url = new URL(urlstr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(60000);
                connection.setRequestProperty("User-Agent", "hybridframe-android");
                connection.setRequestMethod("GET");
                //设置范围，格式为Range：bytes x-y;
                connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);

                randomAccessFile = new RandomAccessFile(Downloader.this.localfile, "rwd");
                // Seeks to the same offset the Range starts at, so the received bytes land in
                // their place in the file.
                randomAccessFile.seek(startPos + compeleteSize);
                //将要下载的文件写到保存在保存路径下的文件中
                byte[] buf = new byte[1024 * 4];
                is = connection.getInputStream();
                int length = -1;
                while ((length = is.read(buf)) != -1) {
                    randomAccessFile.write(buf, 0, length);
                    //累加完成进度
                    compeleteSize += length;
                    //在数据库中更新进度
                    Downloader.this.dao.updataInfos(threadId, compeleteSize, urlstr);
                    Downloader.this.sendDebugMessage(1, urlstr, threadId, startPos, endPos, compeleteSize, null);
                    Message message = Message.obtain();
                    message.what = DownLoadManager.FLAG_DOWNLOADSUCCESS;
                    message.obj = urlstr;
                    message.arg1 = length;
                    Downloader.this.mHandler.sendMessage(message);
                    //暂停
                    if (Downloader.this.state == Downloader.PAUSE) {
                        Downloader.this.sendDebugMessage(4, urlstr, threadId, startPos, endPos, compeleteSize, null);
                        return;
                    }
                }
                mDownloader.checkOver();
                Downloader.this.sendDebugMessage(3, urlstr, threadId, startPos, endPos, compeleteSize, null);
                LOG.d(Downloader.class.getSimpleName(), "Task Complete" + threadId
                        + ", start " + startPos + ", endPos " + endPos
                        + ", completeSize " + compeleteSize + ", " + urlstr);

            } catch (Exception e) {
                LOG.d(Downloader.class.getSimpleName(), "Task Failed" + threadId
                        + ", start " + startPos + ", endPos " + endPos
                        + ", completeSize " + compeleteSize + ", " + urlstr);
                // Every failing thread sends its own what-3 message and deletes the saved rows, so
                // the next attempt goes through the isFirst path again.
                Downloader.this.fail();
                Downloader.this.delete();
                e.printStackTrace();
                Downloader.this.sendDebugMessage(2, urlstr, threadId, startPos, endPos, compeleteSize,
                        e.getMessage());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e2) {
                    // An error while closing is also reported as a failure and clears the saved
                    // rows.
                    Downloader.this.fail();
                    Downloader.this.delete();
                    e2.printStackTrace();
                }
            }

        }

    }

}
