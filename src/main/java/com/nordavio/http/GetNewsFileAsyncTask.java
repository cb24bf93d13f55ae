/*
 * Loads a cached news list from disk on a background thread and reports it to an IResultListener.
 * doInBackground reads key and path_dir from the map given as the first parameter and builds a
 * path with FileUtils.getFileUrl. It deserializes an ArrayList<NewsGroup> from that path and
 * stores it back in the same map under "data". onPostExecute calls onFail(1) when that list is
 * null or empty, and otherwise calls onFinish with the whole map.
 */
package com.nordavio.http;

import com.nordavio.controller.IResultListener;
import com.nordavio.entry.NewsGroup;
import com.nordavio.http.asynctask.AsyncTask;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.FileUtils;
import com.nordavio.utils.MLog;

import java.util.ArrayList;
import java.util.Map;

public class GetNewsFileAsyncTask  extends AsyncTask<Object, Integer, Map<String, Object>>{

	private IResultListener resultListener;
	
	public GetNewsFileAsyncTask(IResultListener resultListener) {
		this.resultListener = resultListener;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, Object> doInBackground(Object... params) {
		
		Map<String,Object> parmMap = (Map<String,Object>) params[0];
		
		try {
			String key="";
			String pDir="";
			if (parmMap!=null) {
				key = (String) parmMap.get("key");
				pDir= (String) parmMap.get("path_dir");
			}
			String newsPath=FileUtils.getFileUrl(pDir, key);
			ArrayList<NewsGroup> resultData =(ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
			
			MLog.i("~~get key ="+key);
			MLog.i("~~get pDir ="+pDir);
			MLog.list("~~get newsList=", resultData);
			
			parmMap.put("data", resultData);
		} catch (Exception e) {
			// Any failure is only logged. The map goes back without "data", which leads to
			// onFail(1).
			MLog.printStackTrace(e);
		}
		return parmMap;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		
		@SuppressWarnings("unchecked")
		ArrayList<NewsGroup> resultData = result == null ? null : (ArrayList<NewsGroup>) result.get("data");
		if(CheckUtils.isEmptyList(resultData)){//无网无缓存
			resultListener.onFail(1);
			
		}else{//有缓存 有数据
			resultListener.onFinish(result);
		}
	}
}
