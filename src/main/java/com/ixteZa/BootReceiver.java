/*
 * Declares a broadcast receiver whose onReceive does nothing with any delivered intent.
 */
package com.ixteZa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
