/*
 * Fetches one page of a news category list over HTTP in the background, passing tag, context and
 * callback to NetTaskBase.
 */
package com.nordavio.http;

import android.content.Context;

import com.nordavio.manager.NewsGroupResultManager;

import java.text.MessageFormat;
import java.util.Map;

public class GetNewsListAsyncTask extends NetTaskBase{

	public GetNewsListAsyncTask(int tag, Context context, NetCallBack netCallBack) {
		super(tag, context, netCallBack);
	}

	@Override
	protected void onPreExecute() {
        super.onPreExecute();
    }
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		
		Map<String,Object> parmMap = (Map<String,Object>) params[0];
		
		String categoryid = (String) parmMap.get("categoryid");
		String categorytype = (String) parmMap.get("categorytype");
		String systype = (String) parmMap.get("systype");
		String timestamp = (String) parmMap.get("time_request");
		String maxid = (String) parmMap.get("maxid");
		String sinceid = (String) parmMap.get("sinceid");
		
		// The six map values fill placeholders {0} to {5} in order. MessageFormat inserts a null
		// value as the text "null" and adds no URL escaping.
		String url = MessageFormat.format("http://newsapi.example:80/sports/content/getcontentlist?categoryid={0}&categorytype={1}&systype={2}&timestamp={3}&maxid={4}&sinceid={5}", categoryid,categorytype,systype,timestamp,maxid,sinceid);
		
		// The request is sent as GET with no extra parameters, and the parsed result is returned
		// as a plain Object.
		return NewsGroupResultManager.getInstance().getNewsGroupResultByWeb(url, null, "GET");
	}
}
