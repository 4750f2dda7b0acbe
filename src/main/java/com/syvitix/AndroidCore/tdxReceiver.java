/*
 * Handles connectivity broadcasts. It checks the wifi and mobile state, tells the root view which
 * one is up, and asks the trading session to reconnect when any network is available.
 */
package com.syvitix.AndroidCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.widget.Toast;

import com.syvitix.jylogin.SessionHolder;

public class tdxReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("XY", "网络状态改变");
		// AppManager refreshes its own network state before this method reads the state
		// separately.
		AppManager.getInstance().checkNetworkState();
		boolean netWorkState = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		tdxParam theParam = new tdxParam();
		// 判断wifi是否连接状态
		NetworkInfo wifiNetwork = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Missing wifi info is treated as UNKNOWN, so it counts as down.
		State wifiState = wifiNetwork != null ? wifiNetwork.getState() : State.UNKNOWN;
		// CONNECTING counts as connected.
		if (State.CONNECTED == wifiState || wifiState == State.CONNECTING) {
			Log.e("XY", "wifi连接");
			netWorkState = true;
			theParam.setTdxParam(0, 0, "1");
		}

		NetworkInfo mobileNetwork = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 判断手机连接
		if (mobileNetwork != null) {
			State mobileState = mobileNetwork.getState();
			// When both networks are up, both setTdxParam calls run: wifi's "1" first, then
			// mobile's "2".
			if (State.CONNECTED == mobileState || mobileState == State.CONNECTING) {
				Log.e("XY", "手机连接");
				netWorkState = true;
				theParam.setTdxParam(0, 0, "2");
			}
		}

		if (!netWorkState) {
			Log.e("XY", "网络已断开");
			Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
			theParam.setTdxParam(0, 0, "0");
		}

		// The current state, including "0", is sent on every broadcast.
		AppManager.getInstance().getRootView().onNotify(268464168, theParam, 0);

		// 重连标识
		if (netWorkState) {
			// Reconnect is requested only when a session protocol exists; otherwise nothing
			// happens.
			if (SessionHolder.instance != null)
			{
				if (SessionHolder.instance.getProtocol() != null)
				{
					SessionHolder.instance.getProtocol().SetSessionOpt("", "reconnect", "");
				}
			}
		}
	}
}
