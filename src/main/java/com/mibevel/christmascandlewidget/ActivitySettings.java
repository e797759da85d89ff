/*
 * Shows battery readings and a row of shortcut buttons that open system settings screens, and asks
 * the user to rate the app until they agree. onCreate binds the views, loads the saved rating
 * flag, and registers a battery-changed receiver that rewrites four text views on each update. It
 * then decides whether to show the startup prompt and wires each button. The rating flag lives in
 * this activity's preferences under MEM2 and is shared by LoadPreferences, the prompt's Yes
 * handler and SavePreferences. The receiver registered in onCreate is unregistered in onDestroy,
 * and onPause finishes the activity, so leaving for a settings page or the store closes it.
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

public class ActivitySettings extends Activity {
	WifiManager wifiManager;
	ImageButton wifi, gps, bt, vol1, usage, set, display;
	TextView temperature, voltage2, stan, type;
	Handler handlerUI;
	/**
	 * Battery voltage in volts, assigned by the receiver on every battery broadcast.
	 */
	float volts;
	/**
	 * Rating flag. It is 1 once the user pressed Yes on the startup prompt, otherwise 0, and is
	 * loaded from preferences in onCreate.
	 */
	int state;
	AlertDialog alert;
	PendingIntent pintent;
	Intent intent;
	Button rate;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	BroadcastReceiver batteryReceiver;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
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
	        // state starts at 0, then LoadPreferences overwrites it with the stored MEM2 value,
	        // which is also 0 when nothing was ever saved.
	        state=0;
	        LoadPreferences();
	        temperature=findViewById(R.id.TextView05);
	        stan=findViewById(R.id.textView2);
	        voltage2=findViewById(R.id.TextView03);
	            type=findViewById(R.id.TextView01);
	            batteryReceiver = new BroadcastReceiver() {
	            	int scale = -1;
	            	// voltage also serves as the getIntExtra default, so a broadcast without the
	            	// voltage extra keeps the previous value, which is -1 before the first one.
	            	int voltage = -1;
	            	int temp1 = 0;
	            	String techno;
	            	float tem;
	                @Override
	                public void onReceive(Context context, Intent intent) {
	                    // Temperature arrives in tenths of a degree Celsius and voltage in
	                    // millivolts. For example, 253 and 4150 display as 25.3 C and about 77.54
	                    // F, and 4.15 V.
	                    temp1 = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
	                    voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
	                    techno = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	                    // The raw level extra is shown with a percent sign, and -1 % appears when
	                    // the extra is absent.
	                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	                    
	                     type.setText(techno);
	                     tem=temp1/10f;
	                     volts=voltage/1000f;
	                     voltage2.setText(Float.toString(volts) + " V");
	                     temperature.setText(tem + " C and " + ((tem*1.8f)+32.0f) + " F");
	                     stan.setText(Integer.toString(level) + " %");
	                }
	            };
	            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state
	            // reaches the receiver right after registration and the views fill without waiting
	            // for a change.
	            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	            registerReceiver(batteryReceiver, filter);
	            handlerUI = new Handler();
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            // The startup rate prompt is not cancelable, so the back key cannot dismiss it and
	            // the user must choose Yes or No.
	            builder.setMessage("Rate application!")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes", new
	                		   DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                		   // Yes stores 1 under MEM2 before opening the store, so later
	                		   // launches skip the prompt.
	                		   state=1;
	                		   SavePreferences("MEM2", state);
	                        		dialog.cancel();      
	                               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mibevel.christmascandlewidget"));
	                		
	                               startActivity(i);
	                }
	            }).setNegativeButton("No", new
	            		DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                        // No only closes the dialog and saves nothing, so the prompt appears
	                        // again on the next onCreate.
	                        dialog.cancel();
	                   }
	               });
	     alert = builder.create();	       
	if(state!=1) alert.show();  
	        // The Wi-Fi icon is set from the radio state read at creation time.
	        if (wifiManager.isWifiEnabled()) 
	        {
	              wifi.setImageResource(R.drawable.wifi);
	        }
	        else   wifi.setImageResource(R.drawable.wifidisabled);

	        
	        rate.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
                               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibevel.christmascandlewidget"));
	    		
                               startActivity(i);
	           }
	        });
	  
	        

	        wifi.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	               // The button flips Wi-Fi to the opposite of its current state, picks the icon
	               // from a fresh read, and then closes the activity.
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
	        
	        
	        
	        // Each shortcut below starts a settings screen by its action string in a new task and
	        // then finishes this activity.
	        gps.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	Intent defineIntent2 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        bt.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	Intent defineIntent2 = new Intent("android.settings.BLUETOOTH_SETTINGS");
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        
	        
	        vol1.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	Intent defineIntent2 = new Intent("android.settings.SOUND_SETTINGS");
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	    
	        
	        display.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	Intent defineIntent2 = new Intent("com.android.settings.DISPLAY_SETTINGS");
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);  
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        
	        
	        usage.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	
	            	Intent defineIntent2 = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
	            	defineIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	defineIntent2.addCategory(Intent.CATEGORY_DEFAULT);  
	            	startActivity(defineIntent2);
	           	finish();
	          }
	      });
	        
	        
	        
	// Tapping rate shows the alercik dialog instead of opening the store page directly.
	rate.setOnClickListener(new OnClickListener() {
	    public void onClick(View v) {	            	
	      alercik(); 
	               }
	});
	   
	        
	        
	set.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	          }
	      });
	      
	    }
	 

	 
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    }

	 @Override
	    protected void onDestroy() {
	    	// This unregisters the receiver registered in onCreate, so the destroyed activity no
	    	// longer receives battery broadcasts.
	    	unregisterReceiver(batteryReceiver);
	    	super.onDestroy();
	    }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Returning true makes the inflated options menu visible.
	        getMenuInflater().inflate(R.menu.activity_settings, menu);
	        return true;
	    }
	    
	     /**
	      * Builds a cancelable dialog whose single OK button opens the store web page and then
	      * dismisses the dialog. Unlike the startup prompt, it does not change MEM2.
	      */
	     public void alercik() {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	    builder.setTitle("Rate ;)");
	    	    builder.setMessage("Like our widget? Rate it! Thank you!");
	    	    builder.setCancelable(true);

	    	    builder.setNeutralButton(android.R.string.ok,
	    	        new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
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
    	            public void onClick(DialogInterface dialog, int id) {
    	            	 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibevel.christmascandlewidget"));
 	    			 startActivity(i);
    	                dialog.cancel();
    	           
    	            }
    	        });
    	    
    	    
    	    builder.setPositiveButton("No! I am ugly!",
        	        new DialogInterface.OnClickListener() {
        	            public void onClick(DialogInterface dialog, int id) {
        	           
        	                dialog.cancel();
        	           
        	            }
        	        });

    	    AlertDialog alertDialog = builder.create();
    	    alertDialog.show();
    	}
	    
	    
	 @Override
	    public void onPause() {
	   super.onPause();
	   // Finishing on every pause means the activity never resumes. Opening a settings screen, the
	   // store or the home screen closes it, and onDestroy then unregisters the receiver.
	   finish();
	    }
	 
	   private void LoadPreferences() {
	          // getPreferences uses a file private to this activity class, so MEM2 here is
	          // independent of other activities' values.
	          SharedPreferences sp = getPreferences(MODE_PRIVATE);
	          state = sp.getInt("MEM2", 0);
	    }

	    private void SavePreferences(String key, Integer value) {
	          SharedPreferences sp = getPreferences(MODE_PRIVATE);
	          SharedPreferences.Editor spe = sp.edit();
	          spe.putInt(key, value);
	          // commit writes synchronously on the calling thread, which here is the UI thread,
	          // before returning.
	          spe.commit();
	    }  
	
}
