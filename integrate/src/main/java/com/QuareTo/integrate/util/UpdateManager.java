/*
 * Runs an in-app update inside an UpdateDialogActivity. checkUpdateInfo records where the APK is
 * kept and shows an update dialog. When the user accepts, update() either installs a file that is
 * already downloaded, or shows a progress dialog and starts a thread that streams the APK over
 * HTTP to disk. The thread touches no views: it posts message codes to mHandler, which updates
 * progress, shows error toasts and finishes the activity, or hands the file to the system
 * installer. Progress, the cancel flag and the paths are fields shared by both threads.
 */
package com.QuareTo.integrate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.ui.UpdateDialogActivity;
import com.QuareTo.integrate.widget.dialog.DownloadDialog;
import com.QuareTo.integrate.widget.dialog.UpdateDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 检测软件更新
 */
public class UpdateManager implements UpdateDialog.UpdateListener{
    //下载更新
    private static final int DOWN_UPDATE = 1;
    //下载完成
    private static final int DOWN_OVER = 2;
    //连接超时
    private static final int DOWN_TIMEOUT = 3;
    //下载出错
    private static final int DOWN_ERROR = 4;
    //下载文件为空
    private static final int DOWN_EMPTY = 5;
    //下载路径错误
    private static final int DOWN_NOPAHT = 6;
    //文件保存的路径
    private String savePath = "";
    //APK保存完整路径
    private String saveFileName = "";
    //是否已下载完成
    private boolean isDown = false;

    /**
     * This must be an UpdateDialogActivity, because the dialog, handler and installer code cast it
     * to get its fragment manager or to finish it.
     */
    private Context mContext;    
    //进度条百分比
    private int progress;
    //是否中止下载
    private boolean interceptFlag = false;

	private int minVersion;
	private int newVersion;
	private String content;
	private String downloadPath;
	private String isForce;
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case DOWN_UPDATE:
            	lg(progress+"   progress");
            	// The progress value is written by the download thread, and this just passes the
            	// latest value to the dialog.
            	downloadDialog.setProgress(progress);
                break;  
            case DOWN_OVER:
                // downloadDialog is null when isDown skipped the download. In that case nothing is
                // dismissed or finished here, and installApk finishes the activity if the file
                // exists.
                if (downloadDialog != null) {
					downloadDialog.dismiss();
					((UpdateDialogActivity) mContext).finish();
				}
                //修改apk权限
                new File(saveFileName).setReadable(true, false);
                // From Android 8.0 an app needs permission to install unknown apps. If it lacks
                // it, the matching settings screen for this package is opened.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                    boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
                    //处理权限
                    if (installAllowed) {
                        //安装应用
                        installApk();
                    } else {
                        //请求安装应用
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:"+mContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        installApk();
                    }
                }else{
                    installApk();
                }
                break;
            // This code is sent for any HTTP status of 400 or more, not only for timeouts.
            case DOWN_TIMEOUT:
                downloadDialog.dismiss();
            	Toast.makeText(mContext, mContext.getResources().getString(R.string.update_timeout),Toast.LENGTH_SHORT).show();
            	((UpdateDialogActivity) mContext).finish();
                break;
            case DOWN_ERROR:
                downloadDialog.dismiss();
            	Toast.makeText(mContext, mContext.getResources().getString(R.string.update_error),Toast.LENGTH_SHORT).show();
            	((UpdateDialogActivity) mContext).finish();
                break;
            case DOWN_EMPTY:
                downloadDialog.dismiss();
            	Toast.makeText(mContext, mContext.getResources().getString(R.string.update_empty),Toast.LENGTH_SHORT).show();
            	((UpdateDialogActivity) mContext).finish();
                break;
            case DOWN_NOPAHT:
                downloadDialog.dismiss();
            	Toast.makeText(mContext, mContext.getResources().getString(R.string.update_no_path),Toast.LENGTH_SHORT).show();
            	((UpdateDialogActivity) mContext).finish();
                break;
            }
        };  
    };    
    private DownloadDialog downloadDialog;
    private Thread downLoadThread;
    /**
     * The constructor only stores the version data and the download URL. Nothing is shown until
     * checkUpdateInfo runs.
     */
    public UpdateManager(Context context, int minVersion, int newVersion, String content, String downloadPath, String isForce) {
    	this.mContext = context;
    	this.minVersion = minVersion;
    	this.newVersion = newVersion;
    	this.content = content;
    	this.downloadPath = downloadPath;
    	this.isForce = isForce;
    }
    private UpdateDialog updateDialog;
	/**
	 * 初始化下载目录和文件
      *
	 * @param savePath
	 *            下载路径
	 * @param saveFileName
	 *            下载apk文件完整路径
	 * @param isDown
	 *            apk文件是否已下载
	 */
	public void checkUpdateInfo(String savePath, String saveFileName, boolean isDown) {
		// savePath is the directory to create and saveFileName is the full APK path. isDown set to
		// true skips the download.
		this.savePath = savePath;
		this.saveFileName = saveFileName;
		this.isDown = isDown;
		showUpdataDialog();
	}
    private void showUpdataDialog() {
    	updateDialog = UpdateDialog.newInstance(minVersion, newVersion, content, isForce);
    	// The dialog calls update() back on this manager when the user accepts.
    	updateDialog.setUpdateListener(this);
    	updateDialog.show(((UpdateDialogActivity) mContext).getFragmentManager(),
    			UpdateDialog.TAG);
    }
 
    private void showDownloadDialog(){
        downloadDialog = new DownloadDialog(mContext, R.style.dialog);
        downloadDialog.setOnCancelEventListener(new DownloadDialog.OnCancelEventListener() {
            @Override
            public void cancel() {
                // The download loop checks this flag after each write, so it stops after its
                // current chunk. The partial file is then deleted if it exists.
                interceptFlag = true;//设置中断
                //删除下载文件
                File apkfile = new File(saveFileName);
                if (apkfile.exists()) {
                    apkfile.delete();
                }
            }
        });
        downloadDialog.show();
        downloadDialog.setTitle(mContext.getResources().getString(R.string.update_title));
    } 
    private void downloadApk(){
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }
    private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				// A null or empty URL is reported as a missing path before any network work.
				if (TextUtils.isEmpty(downloadPath)) {
					mHandler.sendEmptyMessage(DOWN_NOPAHT);
					return;
				}
				URL url = new URL(downloadPath);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int statusCode = conn.getResponseCode();
				// A status of 400 or more gets the timeout message. A status below 400 other than
				// 200, such as 204 or 301, falls through to DOWN_ERROR.
				if (statusCode >= 400) {
					mHandler.sendEmptyMessage(DOWN_TIMEOUT);
					return;
				} else if (statusCode == HttpURLConnection.HTTP_OK) { // 正常状态
					int length = conn.getContentLength();
					// getContentLength returns -1 when the server sends no length. An unknown
					// length is therefore treated as empty, as is any body of 100 bytes or less.
					// The length is also the divisor for progress.
					if (length <= 100) {
						mHandler.sendEmptyMessage(DOWN_EMPTY);
						return;
					}
					InputStream is = conn.getInputStream();

					File file = new File(savePath);
					// mkdir creates only the last directory level, so the parent directories must
					// already exist.
					if (!file.exists()) {
						file.mkdir();
					}
					FileOutputStream fos = new FileOutputStream(new File(saveFileName));

					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);
						count += Math.max(numread, 0);
						// For example, with a length of 2048, the first read of 1024 bytes gives a
						// progress of 50. At end of stream, read returns -1, and Math.max keeps
						// the count from dropping.
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// DOWN_OVER is sent only when read returns -1 or 0. If cancelling ends the
						// loop instead, no message is sent and the streams are just closed.
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag);// 点击取消就停止下载.

					fos.close();
					is.close();
				} else { // 其他错误
					mHandler.sendEmptyMessage(DOWN_ERROR);
					return;
				}
			} catch (MalformedURLException e) {
				// Malformed URLs and I/O failures, including failed connects, both end as
				// DOWN_ERROR.
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
  	};   
    /**
     * 安装APK内容
     */
    private void installApk() {
		// The method returns quietly when the file is missing, for example after a cancel has
		// deleted it.
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N){
		    uri = FileProvider.getUriForFile(mContext,"cn.mipos.waiter.fileprovider",apkfile);
		    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
		    uri = Uri.fromFile(apkfile);
		}
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(i);
        ((UpdateDialogActivity) mContext).finish();
    }
    private static void lg(String text) {
        Log.w("yang", text);
    }
    /**
     * 执行具体的静默命令
     *
     * @param isRoot 是否需要root权限执行
     * @param cmd    命令
     * @return 是否成功
     */
    public static boolean executeCmd(boolean isRoot, String... cmd) {
        // An empty expected result means success requires the process to print nothing to stderr.
        return executeCmdEx(isRoot, "", cmd);
    }
    /**
     * 执行具体的静默命令
     *
     * @param isRoot         是否需要root权限执行
     * @param exceptedResult 预期结果
     * @param cmd            命令
     * @return 是否成功
     */
    public static boolean executeCmdEx(boolean isRoot, String exceptedResult, String... cmd) {
        Process process = null;
        DataOutputStream os = null;
        try {
            // su runs the commands as root where it exists, and sh runs them as the app user. Each
            // command goes on its own line, and a final exit makes the shell end.
            String cmdTemp = isRoot ? "su" : "sh";
            process = Runtime.getRuntime().exec(cmdTemp);
            os = new DataOutputStream(process.getOutputStream());
            for (int i = 0; i < cmd.length; i++) {
                os.writeBytes(cmd[i] + "\n");
            }
            os.writeBytes("exit\n");
            os.flush();

            // 获取返回值
            ByteArrayOutputStream successResult = new ByteArrayOutputStream();
            DataInputStream errorinput = new DataInputStream(process.getErrorStream());
            int c;
            // Only stderr is collected. The text is lowercased and trimmed before the comparison,
            // so exceptedResult must be lowercase and trimmed to ever match.
            while ((c = errorinput.read()) != -1) {
                successResult.write(c);
            }
            boolean result = new String(successResult.toByteArray())
                    .toLowerCase().trim().equals(exceptedResult);
            // waitFor runs after stderr reaches end of stream. The exit code is not used, and only
            // the stderr text decides the result.
            process.waitFor();
            return result;
        } catch (Exception e) {
            // Any failure, such as exec not finding su, returns false.
            Log.e("***DEBUG***", "ROOT FAL " + e.getMessage());
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    // The process is destroyed in every case, including after success.
                    process.destroy();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }

    }

	@Override
	public void update() {
		// UpdateDialog calls this when the user accepts, and the update dialog is dismissed first.
		updateDialog.dismiss();
        // A file that is already downloaded goes straight to the DOWN_OVER install path, without a
        // download dialog.
        if (isDown) {
            mHandler.sendEmptyMessage(DOWN_OVER);
        } else {
            showDownloadDialog();
            // 开启线程下载apk;下载完后会自动安装。
            downloadApk();
        }
	}
}
