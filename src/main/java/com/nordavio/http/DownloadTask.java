/*
 * Downloads a URL into a local file on an AsyncTask background thread, broadcasts percent
 * progress, and reports success or failure to an IDownloadFinishListener. For type "audio" the
 * task adds itself to DownloadManager's group list (downloadType 1) or subject list (2). dofinish
 * removes it from the matching list whatever the type. pause and continued flip a volatile flag
 * that the copy loop in saveToFile reads, and cancelling ends that loop through isCancelled.
 * onPostExecute and onCancelled both end in dofinish.
 */
package com.nordavio.http;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.nordavio.base.App;
import com.nordavio.constants.MASBuilder;
import com.nordavio.manager.DownloadManager;
import com.nordavio.utils.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DownloadTask extends AsyncTask<String, String, Boolean>{
	
	/**
	 * Set by the copy loop at end of stream, and by dofinish and onCancelled on the UI thread.
	 * volatile makes those writes visible to the worker thread.
	 */
	private volatile boolean downloadFinished = false;
	private volatile boolean downloadPaused = false;
	
	String url ;
	String path;
	String type;
	File file;
	/**
	 * 1 selects the group list, 2 the subject list, and any other value neither.
	 */
	int downloadType;
	DownloadManager.IDownloadFinishListener listener;
	
	public DownloadTask (String url,String path,String type,File file,int downloadType,DownloadManager.IDownloadFinishListener listener) {
		this.url = url;
		this.path = path;
		this.type = type;
		this.file = file;
		this.listener = listener;
		this.downloadType = downloadType;
	}
	
	/** 
     * 后台任务执行之前的准备工作 
     */  
    @Override  
    protected void onPreExecute() {
        super.onPreExecute();  
    }

	@Override
	protected Boolean doInBackground(String... params) {
		if("audio".equals(type)){
    		if(1==downloadType){
    			DownloadManager.groupDownloadList.add(this);
    		}else if(2==downloadType){
    			DownloadManager.subjectDownloadList.add(this);
    		}
    	}
    	// 下载文件
		return saveToFile(url, file);
	}
	
	/**
    * 后台任务完成后在UI线程中调用
    */  
   @Override  
   protected void onPostExecute(Boolean isSuccess) {
       super.onPostExecute(isSuccess);
       MLog.i("~~isSuccess="+isSuccess);
       dofinish(isSuccess);
   }

	/**
	 * Removes the task from its list, marks it finished, then calls exactly one listener method.
	 * onSuccess receives url and path.
	 */
	private void dofinish(Boolean isSuccess) {
		if(1==downloadType){
			DownloadManager.groupDownloadList.remove(this);
		}else if(2==downloadType){
	    	DownloadManager.subjectDownloadList.remove(this);
		}
    	downloadFinished = true;
    	if(isSuccess){
    		if(null!=listener){
    			MLog.i("download======downloadtask--success");
    			listener.onSuccess(url, path);
    		}
    	}else{
    		MLog.i("download======downloadtask--fail");
    		if(null!=listener){
    			listener.onFail();
    		}
    	}
	}
	
	/**
	 * 从网络上下载到本地
	 * 
	 * @param destUrl
	 * @param file
	 * @return
	 */
	public boolean saveToFile(String destUrl, File file) {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		HttpURLConnection httpUrl = null;
		byte[] buf = new byte[1024 * 40];
		int size = 0;
		// 建立链接
		try {
			// Setup failures before the output stream opens return false straight away.
			httpUrl = HttpBot.getInstance().getHttpURLConnection(destUrl, "GET");
		} catch (Exception e) {
			return false;
		}

		// 连接指定的资源
		try {
			httpUrl.connect();
			MASBuilder.hitConnectFinished();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// 获取内容长度
		int contentLength = httpUrl.getContentLength();

		// 判断文件是否存在
		if (file.exists() == false) { // 不存在
			// Missing parent directories are created before createNewFile, which would otherwise
			// fail.
			if (file.getParentFile().exists() == false) {
				file.getParentFile().mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		try {
			// Opening without append truncates any existing file, so each run rewrites from byte
			// 0.
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			return false;
		}

		try {
			bis = new BufferedInputStream(httpUrl.getInputStream());
			MASBuilder.hitRecievedFirstByte();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				fos.close();
			} catch (IOException e1) {
			}
			httpUrl.disconnect();
			return false;
		}

		int totLen = 0;
		try {
			// The inner loop ends at end of stream or when paused. The outer loop waits out a pause
			// and ends at end of stream, or when the task is cancelled.
			while (!downloadFinished && !isCancelled()) {
				// downloadPaused is checked before read, so no chunk is read and dropped while
				// paused.
				while((!downloadPaused) && (size = bis.read(buf)) != -1){
	    			fos.write(buf, 0, size);
	    			totLen+=size;
	    			// The cast to long keeps totLen*100 from overflowing int. For example,
	    			// 2,048,000 of 4,096,000 bytes gives 50.
	    			int percent = (int) ((long) totLen*100/contentLength); 
	    			
	    			// Sent through LocalBroadcastManager, so only receivers inside this app get
	    			// the URL and PROGRESS extras.
	    			Intent intent = new Intent();
					intent.setAction("com.nordavio.downloadaudio");
					intent.putExtra("URL",destUrl);
					intent.putExtra("PROGRESS", percent);
					LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
	    		}
				// size is -1 only after end of stream. If the inner loop stopped because of a
				// pause, the outer loop repeats until the download resumes or is cancelled.
				if (size == -1) {
					downloadFinished = true;
				}
			}
			
			MASBuilder.hitRequestEndWithLoadBytes(totLen);

		} catch (IOException e) {

			MASBuilder.hitRequestEndWithError(destUrl);
			return false;
		} finally {
			// Runs on every path after the copy starts, including success, closing both streams
			// and disconnecting.
			try {
				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpUrl != null) {
				httpUrl.disconnect();
			}
		}
		// Also returned when the loop ends through cancellation.
		return true;
	}

	public void pause(){
    	downloadPaused = true;
    }
    
    public void continued(){
    	downloadPaused = false;
   }

	@Override
	protected void onCancelled() {
		// Records whether the stream had completed before the flag is forced. The listener gets
		// success only for a fully read file, and forcing the flag stops the outer loop.
		boolean wasFinished = downloadFinished;
		downloadFinished = true;
		super.onCancelled();
		dofinish(wasFinished);
	}
    
}
