/*
 * Shows one gift image full screen, taken either from a path or URL string in the intent or from
 * raw image bytes in the intent. onCreate wires the views in setupLayout and then fills the image
 * in loadImage, so the image view must already be found before loading. Single taps on the image
 * toggle the fullScreen flag, which hides or restores the toolbar and the top gradient together.
 */
package com.lorsatix.sg.treasures.ui.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.base.ui.imagecache.ImageLoader;
import com.lorsatix.sg.treasures.ui.common.ZoomableImageView;

public class GiftDetailImageViewFullScreen extends BaseActivity {

    /**
     * Built in setupLayout and fed every touch on the image view; only its confirmed single taps
     * are acted on, through SingleTapListener.
     */
    GestureDetector gestureDetector;
    /**
     * Starts false, so the toolbar and gradient are visible; each confirmed single tap flips it
     * and sets both views to match.
     */
    boolean fullScreen;
    ZoomableImageView giftImageView;
    ImageView gradientImageView;
    Toolbar toolbar3;
    String imagePath;
    Bitmap bitmap;
    ImageLoader imageLoader;
    byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail_image_view_full_screen);
        setupLayout();
        loadImage();
    }

    @Override
    protected void setupLayout() {

        // Empty title and, below, a transparent background, so the toolbar sits over the image
        // instead of hiding part of it.
        setupToolbar(R.id.toolbar_activity_gift_imageview, "", true);
        toolbar3 = getToolbar();
        toolbar3.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();
                finish();

            }

        });
        toolbar3.setBackgroundColor(Color.TRANSPARENT);
        giftImageView = (ZoomableImageView) findViewById(R.id.imageViewGiftDetail);
        gradientImageView = (ImageView) findViewById(R.id.imageViewGradient);
        // The gradient is a separate image view layered with the toolbar, and it is hidden and
        // shown together with it.
        gradientImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_gradient_top));
        gestureDetector = new GestureDetector(this, new SingleTapListener());
        giftImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns the detector's result for each event, so taps reach
                // SingleTapListener while the image view's own touch handling sees that return
                // value.
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * The "imagePath" extra wins: the byte extra is read only when no path is given, and with
     * neither extra the image view stays empty.
     */
    protected void loadImage() {
        if (getIntent().getStringExtra("imagePath") != null) {
            imagePath = getIntent().getStringExtra("imagePath");
            imageLoader = new ImageLoader(this);
            imageLoader.displayImage(imagePath, giftImageView);
        } else if (getIntent().getByteArrayExtra("base64ImageString") != null) {
            imageBytes = getIntent().getByteArrayExtra("base64ImageString");
            // Decodes the whole array, from offset 0 for imageBytes.length bytes, into one bitmap.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            giftImageView.setImageBitmap(bitmap);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toolbar3 = null;
        giftImageView = null;
        gradientImageView = null;
        imagePath = null;
        imageLoader = null;
        gestureDetector = null;
        bitmap = null;
        imageBytes = null;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * onSingleTapConfirmed fires only once the detector has ruled out a double tap, so one tap
     * flips the state exactly once; it returns true to mark the tap as consumed.
     */
    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (fullScreen == false) {
                fullScreen = true;
                gradientImageView.setVisibility(View.GONE);
                toolbar3.setVisibility(View.GONE);

            } else {
                fullScreen = false;
                gradientImageView.setVisibility(View.VISIBLE);
                toolbar3.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

}
