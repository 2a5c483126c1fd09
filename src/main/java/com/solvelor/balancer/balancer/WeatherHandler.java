/*
 * Main-thread handler for a weather card: message 101 hides the card's loading indicator, and any
 * other message is ignored.
 */
package com.solvelor.balancer.balancer;

import android.os.Handler;
import android.os.Message;

/** 消息101：取天气结束（带状态码），隐藏加载条 */
final class WeatherHandler extends Handler {
	final WeatherCard card;

	WeatherHandler(WeatherCard card) {
		this.card = card;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 101)
			card.hideLoading();
	}
}
