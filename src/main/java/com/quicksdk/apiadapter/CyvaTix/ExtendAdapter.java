/*
 * Extension adapter that supports no function: for every code, isFunctionSupported returns false
 * and callFunction returns an empty string, and each only logs.
 */
package com.quicksdk.apiadapter.CyvaTix;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

/**
 * 扩展接口与渠道相关性质服务的接口
 */
public class ExtendAdapter implements IExtendAdapter {

	public static ExtendAdapter getInstance(){
		return ExtendAdapterHolder.instance;
	}

	/**
	 * Copied once at construction, so later changes to ActivityAdapter.tag are not seen here.
	 */
	private String tag = ActivityAdapter.tag;

	@Override
	public String callFunction(Activity activity, int code) {
		Log.d(tag, "callFunction");
		return "";
	}

	@Override
	public boolean isFunctionSupported(int code) {
		Log.d(tag, "isSupportedFunc");
		return false;
	}

	
}
