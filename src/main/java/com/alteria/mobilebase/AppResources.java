/*
 * Fixed integer resource identifiers grouped into Drawables and Colors. BaseActivity passes them
 * to setImageResource, getDrawable and getColor when it builds its loading overlay, so each value
 * must match a resource packaged with the app.
 */
package com.alteria.mobilebase;

public final class AppResources {   
    
    public static final class Drawables {
    	
    	public static final int img_loading_frame01 = 0x7f080201;
    	public static final int img_loading_frame02 = 0x7f080202;
    	public static final int img_loading_frame03 = 0x7f080203;
    	public static final int img_loading_frame04 = 0x7f080204;
    	public static final int img_loading_frame05 = 0x7f080205;
    	public static final int img_loading_frame06 = 0x7f080206;
    	public static final int img_loading_frame07 = 0x7f080207;    	
    	/**
    	 * BaseActivity measures loading_frame_01 to size the overlay spinner, so changing this
    	 * image changes the spinner size too.
    	 */
    	public static final int loading_frame_01 = 0x7f080244;
    	public static final int loading_frame_02 = 0x7f080245;
    	public static final int loading_frame_03 = 0x7f080246;
    	public static final int loading_frame_04 = 0x7f080247;
    	public static final int loading_frame_05 = 0x7f080248;
    	public static final int loading_frame_06 = 0x7f080249;
    	public static final int loading_frame_07 = 0x7f08024a;
    	public static final int loading_frame_08 = 0x7f08024b;
    	public static final int loading_frame_09 = 0x7f08024c;
    	public static final int loading_frame_10 = 0x7f08024d;
    	/**
    	 * Used as the indeterminate drawable of the overlay's spinner.
    	 */
    	public static final int progressbar = 0x7f08026d;

    	public static final int roundcorner_white = 0x7f080272;
    	public static final int ic_launcher = 0x7f080123;   	   	
    }
    
    public static final class Colors {
    	
    	/**
    	 * Background of the overlay's dim layer, drawn at 0.9 alpha over the content.
    	 */
    	public static final int black = 0x7f06001f;
    }

}
