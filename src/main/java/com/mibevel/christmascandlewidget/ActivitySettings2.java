/*
 * Displays battery voltage, temperature, chemistry and level next to shortcut buttons for Wi-Fi,
 * location, Bluetooth, sound, display and battery-usage settings, plus a store-rating prompt.
 * onCreate loads the MEM2 rating flag and registers a battery-changed receiver that updates the
 * text views. It shows the non-cancelable rate prompt while the flag is not 1 and attaches the
 * click handlers. The flag is read by LoadPreferences and written by the prompt's Yes handler
 * through SavePreferences. Because onPause calls finish, every trip to another screen closes this
 * activity, and onDestroy releases the receiver that onCreate registered.
 */
package com.mibevel.christmascandlewidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobilecorestats.ra4.RAmanager;

public class ActivitySettings2 extends Activity {
		WifiManager wifiManager;
		ImageButton wifi, gps, bt, vol1, usage, set, display;
		TextView temperature, voltage2, stan, type;
		Handler handlerUI;
		/**
		 * Voltage in volts, written by the battery receiver on each broadcast.
		 */
		float volts;
		/**
		 * Rating flag: 1 after Yes on the startup prompt, otherwise 0.
		 */
		int state;
		AlertDialog alert;
		PendingIntent pintent;
		Intent intent;
		Button rate;
		/**
		 * Stored so onDestroy can unregister the exact receiver instance registered in onCreate.
		 */
		BroadcastReceiver batteryReceiver;
		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_activity_settings);
		    RAmanager.setContentView(this, R.layout.activity_activity_settings, true);
	        wifiManager=(WifiManager)getSystemService(WIFI_SERVICE);  
	        wifi=findViewById(R.id.ImageButton03);
	        gps=findViewById(R.id.ImageButton02);
	        bt=findViewById(R.id.ImageButton05);
	        vol1=findViewById(R.id.ImageButton08);  
	        usage=findViewById(R.id.ImageButton01);
	        set=findViewById(R.id.ImageButton07);
	        display=findViewById(R.id.ImageButton04);
	        rate=findViewById(R.id.button1);
	        // Reset to 0, then replaced by the stored MEM2 value, which defaults to 0 when never
	        // saved.
	        state=0;
	        LoadPreferences();
	        temperature=findViewById(R.id.TextView05);
	        stan=findViewById(R.id.textView2);
	        voltage2=findViewById(R.id.TextView03);
	            type=findViewById(R.id.TextView01);
	            batteryReceiver = new BroadcastReceiver() {
	            	int scale = -1;
	            	// Because voltage is the getIntExtra default, a broadcast lacking the voltage
	            	// extra leaves the last reading in place, which is -1 before any reading.
	            	int voltage = -1;
	            	int temp1 = 0;
	            	String techno;
	            	float tem;
	                @Override
	                public void onReceive(final Context context, final Intent intent) {
	                    // Temperature is in tenths of a degree Celsius and voltage in millivolts.
	                    // For example, 310 and 3900 become 31.0 C, about 87.8 F and 3.9 V.
	                    temp1 = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
	                    voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
	                    techno = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	                    // The level is displayed as delivered, and -1 % shows when the extra is
	                    // missing.
	                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	                    
	                     type.setText(techno);
	                     tem=temp1/10f;
	                     volts=voltage/1000f;
	                     voltage2.setText(Float.toString(volts) + " V");
	                     temperature.setText(tem + " C and " + ((tem*1.8f)+32.0f) + " F");
	                     stan.setText(Integer.toString(level) + " %");
	                }
	            };
	            // The battery-changed broadcast is sticky, so the receiver gets the latest state
	            // immediately after registering and the fields fill at once.
	            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	            registerReceiver(batteryReceiver, filter);
	            handlerUI = new Handler();
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            // Because setCancelable(false) is used, back cannot close this prompt, and only
	            // Yes or No dismisses it.
	            builder.setMessage("Rate application!")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes", new
	                		   DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                		   // Yes persists 1 under MEM2 before the store opens, so the prompt
	                		   // stays hidden on later launches.
	                		   state=1;
	                		   SavePreferences("MEM2", state);
	                        		dialog.cancel();      
	                               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mibevel.christmascandlewidget"));
	                		
	                               startActivity(i);
	                }
	            }).setNegativeButton("No", new
	            		DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                        // No just closes the dialog, and nothing is stored, so the prompt
	                        // returns on the next creation of this activity.
	                        dialog.cancel();
	                   }
	               });
	     alert = builder.create();	       
	if(state!=1) alert.show();  
	        // The icon matches the Wi-Fi state read when the activity is created.
	        if (wifiManager.isWifiEnabled()) 
	        {
	              wifi.setImageResource(R.drawable.wifi);
	        }
	        else   wifi.setImageResource(R.drawable.wifidisabled);

	        
	        rate.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
                               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibevel.christmascandlewidget"));
	    		
                               startActivity(i);
	           }
	        });
	  
	        

	        wifi.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	               // Requests the opposite Wi-Fi state, chooses the icon from a second read, and
	               // then finishes the activity.
	               boolean wifiEnabled=wifiManager.isWifiEnabled();  
	               wifiManager.setWifiEnabled(!wifiEnabled);  
	               if (wifiManager.isWifiEnabled()) 
		        {
		              wifi.setImageResource(R.drawable.wifi);
		        }
		        else   wifi.setImageResource(R.drawable.wifidisabled);
	             		finish();
	           }
	        });
	        
	        
	        
	        // Each shortcut below launches a settings screen by action string with
	        // FLAG_ACTIVITY_NEW_TASK and then closes this activity.
	        gps.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	            	Intent defineIntent2 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        bt.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	            	Intent defineIntent2 = new Intent("android.settings.BLUETOOTH_SETTINGS");
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        
	        
	        vol1.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	            	Intent defineIntent2 = new Intent("android.settings.SOUND_SETTINGS");
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	    
	        
	        display.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	            	Intent defineIntent2 = new Intent("com.android.settings.DISPLAY_SETTINGS");
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);  
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        
	        
	        usage.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	            	
	            	Intent defineIntent2 = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);  
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        
	        
	// Tapping rate shows the alercik dialog rather than going straight to the store page.
	rate.setOnClickListener(new OnClickListener() {
	    public void onClick(final View v) {	            	
	      alercik(); 
	               }
	});
	   
	        
	        
	set.setOnClickListener(new OnClickListener() {
	            public void onClick(final View v) {
	          }
	      });
	      
	    }
	 

	 
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    }

	 @Override
	    protected void onDestroy() {
	    	// This releases the battery receiver registered in onCreate once the activity is
	    	// destroyed.
	    	unregisterReceiver(batteryReceiver);
	    	super.onDestroy();
	    }

	    @Override
	    public boolean onCreateOptionsMenu(final Menu menu) {
	        // Returning true displays the inflated options menu.
	        getMenuInflater().inflate(R.menu.activity_settings, menu);
	        return true;
	    }
	    
	     /**
	      * Shows a cancelable dialog whose OK button opens the store web page and then dismisses
	      * it. MEM2 is left unchanged.
	      */
	     public void alercik() {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	    builder.setTitle("Rate ;)");
	    	    builder.setMessage("Like our widget? Rate it! Thank you!");
	    	    builder.setCancelable(true);

	    	    builder.setNeutralButton(android.R.string.ok,
	    	        new DialogInterface.OnClickListener() {
	    	            public void onClick(final DialogInterface dialog, final int id) {
	    	            	 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibevel.christmascandlewidget"));
	 	    			 startActivity(i);
	    	                dialog.cancel();
	    	           
	    	            }
	    	        });

	    	    AlertDialog alertDialog = builder.create();
	    	    alertDialog.show();
	    	}
	    
	    
	    public void alercik2() {
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    builder.setTitle("Rate ;)");
    	    builder.setMessage("Like our widget? Rate it! Thank you!");
    	    builder.setCancelable(true);

    	    builder.setNeutralButton("Yes! I am cool",
    	        new DialogInterface.OnClickListener() {
    	            public void onClick(final DialogInterface dialog, final int id) {
    	            	 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibevel.christmascandlewidget"));
 	    			 startActivity(i);
    	                dialog.cancel();
    	           
    	            }
    	        });
    	    
    	    
    	    builder.setPositiveButton("No! I am ugly!",
        	        new DialogInterface.OnClickListener() {
        	            public void onClick(final DialogInterface dialog, final int id) {
        	           
        	                dialog.cancel();
        	           
        	            }
        	        });

    	    AlertDialog alertDialog = builder.create();
    	    alertDialog.show();
    	}
	    
	    
	 @Override
	    public void onPause() {
	   super.onPause();
	   // Finishing on pause means this activity never comes back from the background. Any launched
	   // settings screen or store page replaces it, and onDestroy then runs.
	   finish();
	    }
	 
	   private void LoadPreferences() {
	          // Activity-level preferences are kept in a file tied to this class, so this MEM2 is
	          // separate from the one in other activities.
	          SharedPreferences sp = getPreferences(MODE_PRIVATE);
	          state = sp.getInt("MEM2", 0);
	    }

	    private void SavePreferences(final String key, final Integer value) {
	          SharedPreferences sp = getPreferences(MODE_PRIVATE);
	          SharedPreferences.Editor spe = sp.edit();
	          spe.putInt(key, value);
	          // commit writes synchronously before returning, so the flag is on disk by the time
	          // the store opens.
	          spe.commit();
	    }  
	
}
