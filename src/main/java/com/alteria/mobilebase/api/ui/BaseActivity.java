/*
 * Base Android activity that blocks the back key unless backAllowed is set, and shows a
 * full-screen loading overlay on request. The overlay is built on the first showLoading(true),
 * attached on top of the android.R.id.content frame, and later only hidden or shown again. A
 * clickable dim layer keeps touches from reaching the content beneath. onActivityResult hands the
 * result to a stored BaseLayout once and then clears it.
 */
package com.alteria.mobilebase.api.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alteria.mobilebase.AppResources;

public abstract class BaseActivity extends Activity {
    /**
     * Read by onBackPressed; onCreate resets it to false, so a subclass must set it after calling
     * super.onCreate.
     */
    protected boolean backAllowed;
    /**
     * Receives the next onActivityResult call and is then cleared, so a stored layout gets at most
     * one result.
     */
    private BaseLayout resultHandler;
    private FrameLayout contentFrame;
    private RelativeLayout loadingOverlay;
    private RelativeLayout dimLayer;
    private ProgressBar progressBar;
    /**
     * Reused for each child's layout params while the overlay is built; every addView takes the
     * instance current at that moment.
     */
    private LayoutParams overlayParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backAllowed = false;  // the default behavior for BaseActivity is to disallow the back key
    }

    /**
     * Reads the default display's metrics; BaseLayout.getScreenDensity relies on this.
     */
    public  int getDensityDpi(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    @Override
    public void onBackPressed() {
        if(backAllowed) {
            super.onBackPressed();
        }
    }
    
    @SuppressLint("ResourceAsColor")
	public void showLoading(boolean show) {
    	// Hiding before any show does nothing, because the overlay does not exist yet.
    	if (!show) {
    		if (loadingOverlay != null) {
    			loadingOverlay.setVisibility(View.INVISIBLE);
    		}
    	} else {
        	if (loadingOverlay == null) {
        		overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        		contentFrame = (FrameLayout) findViewById(android.R.id.content);
        		loadingOverlay = new RelativeLayout(this);
        		dimLayer = new RelativeLayout(this);        		
                progressBar = new ProgressBar(this);
                TextView tv = new TextView(this);
                RelativeLayout layoutImg = new RelativeLayout(this);
                RelativeLayout layoutProgress = new RelativeLayout(this);

                dimLayer.setAlpha(0.9f);
                dimLayer.setBackgroundColor(getResources().getColor(AppResources.Colors.black));
                dimLayer.setClickable(true);                
                loadingOverlay.addView(dimLayer, overlayParams);

                overlayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ImageView imgView = new ImageView(this);
                imgView.setImageResource(AppResources.Drawables.loading_frame_01);
                imgView.setLayoutParams(overlayParams);
                // measure(0,0) passes UNSPECIFIED specs, so the detached image reports its natural
                // size.
                imgView.measure(0,0);
                
                int imgLoadingHeight = imgView.getMeasuredHeight();              
                int imgLoadingWidth = imgView.getMeasuredWidth();              
                
                // progress bar is sized to a quarter of the loading frame image
                overlayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The spinner is a quarter of the image: a 200x160 image gives 50x40, and the int
                // cast truncates, so 10x10 gives 2x2.
                overlayParams.height = (int)(imgLoadingHeight * 0.25f);
                overlayParams.width = (int)(imgLoadingWidth * 0.25f);                
                
                progressBar.setIndeterminate(true);
                progressBar.setIndeterminateDrawable(getResources().getDrawable(AppResources.Drawables.progressbar));
        		progressBar.setClickable(true);
                
                layoutProgress.addView(progressBar, overlayParams);                               
                
                overlayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The spinner wrapper is centred in the overlay and drawn above the dim layer,
                // which was added first.
                overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);                                                 
                loadingOverlay.addView(layoutProgress, overlayParams);
                
                overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);                              
                loadingOverlay.setGravity(Gravity.CENTER);
                contentFrame.setClickable(true);
        		contentFrame.addView(loadingOverlay, overlayParams);
        	} else {
        		// Later shows reuse the views built on the first call and only make them visible.
        		loadingOverlay.setVisibility(View.VISIBLE);
        		contentFrame.setVisibility(View.VISIBLE);        		
        	}    		
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is nulled after use, so a later result is not delivered to the same layout
        // again.
        if(resultHandler != null)
        {
            resultHandler.handleActivityResult(requestCode, resultCode, data);
            resultHandler = null;
        }
    }
}
