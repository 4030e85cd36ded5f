/*
 * Forwards a click's event id, with the caller's context, straight to the MobclickAgent analytics
 * library.
 */
package com.drasato.studybroad;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports a click to the analytics service under eventId.
 */
public class ConstantClickEvent {

	public static void clickEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
