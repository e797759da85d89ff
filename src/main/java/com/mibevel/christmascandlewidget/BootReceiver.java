/*
 * Schedules a repeating wake-up alarm that starts the Opener service, for any broadcast delivered
 * to it.
 */
package com.mibevel.christmascandlewidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver{
	PendingIntent pintent;
	Intent intent;


	@Override
	    public void onReceive(final Context ctx, final Intent intent) {
	    	        	        	
	    	// The first run is set to the current wall-clock time plus one minute.
	    	Calendar cal = Calendar.getInstance();
	    	cal.setTimeInMillis(System.currentTimeMillis());
	    	cal.add(Calendar.MINUTE, 1);
	    	Intent intent1 = new Intent(ctx, Opener.class);
	    	// Request code 0 and flags 0 give the same PendingIntent on every call, so scheduling
	    	// again replaces the earlier alarm instead of adding a second one.
	    	pintent = PendingIntent.getService(ctx, 0, intent1, 0);
	    	AlarmManager alarm = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
	    	// Start the Opener service one minute from now, then every 15 minutes
	    	alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pintent);
	    	
	    	
	    }
	    }
