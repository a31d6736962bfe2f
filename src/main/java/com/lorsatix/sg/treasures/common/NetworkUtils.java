/*
 * Reports whether the active network exists, is available and is connected. When it is not, the
 * method posts onNetworkUnavailable to the UI thread and returns false at once, without waiting
 * for that callback.
 */
package com.lorsatix.sg.treasures.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lorsatix.sg.treasures.base.ui.UiMarker;

public class NetworkUtils {

	public static boolean isNetworkAvailable(final Context context, final UiMarker listener) {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connManager.getActiveNetworkInfo() != null && 
        	connManager.getActiveNetworkInfo().isAvailable() &&
        	connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        else{
        	// Only reached when offline, and it requires the Context to be an Activity; any other
        	// Context throws ClassCastException here.
        	Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					onNetworkUnavailable(context, listener);
				}
			});
        	
            return false;
        }
    }
	
	private static void onNetworkUnavailable(Context context, final UiMarker listener){
	}
}
