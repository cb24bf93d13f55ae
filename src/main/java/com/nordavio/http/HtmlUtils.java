/*
 * Builds article HTML. getReplaceContent fills placeholders in the asset template index.html,
 * getPartternConten removes img tags from content, and getVideoHtml builds a clickable video
 * thumbnail block.
 */
package com.nordavio.http;

import android.content.Context;

import com.nordavio.pdframework.util.StringUtils;

import java.util.regex.Pattern;

public class HtmlUtils {
	
	public static final int FONT_SIZE_SMALL = 1;
	public static final int FONT_SIZE_MIDDLE = 2;
	public static final int FONT_SIZE_BIG = 3;
	public static final int FONT_SIZE_LARGE = 4;
	public static final int FONT_SIZE_HUGE = 5;

	public static String getReplaceContent(Context context,String videoContent,String content,int size,boolean supportGesture) {
		
		// 填充模版
		String basicTemplate = StringUtils.readFromAssets(context, "index.html");
		// A null video or body becomes an empty string, so no placeholder text is left in the
		// page.
		if (videoContent!=null) {
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", videoContent);
		}else{
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", "");
		}
		if (content!=null) {
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", content);
		}else{
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", "");
		}
		basicTemplate = basicTemplate.replace("{!*FontSize*!}", ""+size);
		// IMAGEMODE gets the negation of supportGesture as text, so true becomes "false".
		return basicTemplate.replace("{!*IMAGEMODE*!}", !supportGesture +"");
	}
	
	public static String getPartternConten(Context context,String content) {
		
		// Matches an img tag whose src value is quoted, up to the next '>', and replaceAll removes
		// the whole tag. Tags with an unquoted src stay.
		String parten="(<img\\s*[^>]*?src\\s*=\\s*['\"])([^\"']+)[\"']\\s*.*?>";
		
		Pattern p = Pattern.compile(parten);
		return p.matcher(content).replaceAll("");
	}
	
	public static String getVideoHtml(String imgUrl) {
		
		// Clicking calls playVideo on the page's window.video object. imgUrl is inserted into the
		// src attribute as given, without escaping.
		return "<div id='videobox'><a href='#' onclick='window.video.playVideo()'><img class='ivideo' src='"+imgUrl+"'><span></span></a></div>";
	}

}
