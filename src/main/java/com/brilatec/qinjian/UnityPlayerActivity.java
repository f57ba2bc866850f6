/*
 * Hosts the Unity player as the full-screen, landscape content of the Activity and relays
 * lifecycle, memory, configuration, focus and input events to it. After the player is created,
 * onCreate initializes the SDKHelper singleton with this Activity for the game's SDK calls.
 * Activity results reach the SDK before the default handling. Permission results with request code
 * 999 become one accepted or denied tracking event per grant result.
 */
package com.brilatec.qinjian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galnoro.sdk.comon.tracking.TrackManager;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity 
{
    /**
     * Created in onCreate; the lifecycle and input overrides all dereference it.
     */
    protected UnityPlayer mUnityPlayer;
    public void setUnityGameObjectName(String name) { }
		
    /**
     * The same object as SDKHelper.getInstance(), kept here so activity results can be forwarded.
     */
    public SDKHelper _sdkHelper;
    public static String getAppPagekeName(){
    	return "com.brilatec.qinjian";
    }
    /**
     * Hook for subclasses to change the "unity" intent extra; this version returns it unchanged,
     * including null.
     */
    protected String updateUnityCommandLineArguments(String commandLine) 
    {
    	return commandLine;
    }


    @Override protected void onCreate (Bundle savedInstanceState)
    {

		// Title removal, orientation and fullscreen flags are applied before super.onCreate and
		// setContentView, because requestWindowFeature must come before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        super.onCreate(savedInstanceState);

        // The extra is rewritten on the Activity's intent before the UnityPlayer is constructed.
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        

        _sdkHelper = SDKHelper.getInstance();
        // Runs after the player is in place; SDKHelper keeps this Activity for later SDK calls and
        // dialogs.
        _sdkHelper.init(this);
        
        
    } 
    
    @Override
    protected void onNewIntent (Intent intent) {
    	
        // Replaces the stored intent so later getIntent calls return the newest one instead of the
        // launch intent.
        setIntent(intent);
    }
    
  @Override
  protected void onDestroy() {
    // The player is destroyed before the Activity's own teardown.
    mUnityPlayer.destroy();
    super.onDestroy();
  }
  
  @Override 
  protected void onPause() {
    super.onPause();
    mUnityPlayer.pause();
  }


  
  @Override
  protected void onResume() {
    super.onResume();
    mUnityPlayer.resume();
  }
 
  @Override
  protected void onStart() {
    super.onStart();
    mUnityPlayer.start();
  }
 
  @Override
  protected void onStop() {
    super.onStop();
    mUnityPlayer.stop();
  }


  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only the critical running level is forwarded; other trim levels leave the player untouched.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
        mUnityPlayer.lowMemory();
    }
  }

  @Override 
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
    
  }
 
  @Override 
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // ACTION_MULTIPLE events, such as a string of characters, go straight to the player. All other
    // key events take the normal path, which reaches the onKeyDown and onKeyUp overrides below.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }
  
  /**
   * The SDK sees the result first, then the default handling runs, then the request code is
   * logged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data){
      _sdkHelper.onActivityResult(requestCode, resultCode, data);
      super.onActivityResult(requestCode, resultCode, data);
      LogHelper.V("requestCode ===========" + requestCode);
  }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.V("requestCode ===========" + requestCode);
        // 999 is the request code SDKHelper uses for READ_PHONE_STATE. Each grant result sends its
        // own accepted or denied tracking event, one per requested permission.
        if(requestCode==999){
            for(int i=0;i<grantResults.length;i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    LogHelper.I("PERMISSION_GRANTED" + grantResults[i]);
                    TrackManager.getInstance().trackGamePermissionReadPhoneStateAccepted();
                }
                else if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                    LogHelper.I("PERMISSION_DENIED" + grantResults[i]);
                    TrackManager.getInstance().trackGamePermissionReadPhoneStateDenied();
                }
            }
        }
    }
  
  /**
   * Key, touch and generic motion events all go to the player, and its injectEvent result is
   * returned as whether the event was handled.
   */
  @Override public boolean onKeyUp(int keyCode, KeyEvent event)   
  { return mUnityPlayer.injectEvent(event); }  
  @Override public boolean onKeyDown(int keyCode, KeyEvent event)   
  { return mUnityPlayer.injectEvent(event); }  
  @Override public boolean onTouchEvent(MotionEvent event)  
  { return mUnityPlayer.injectEvent(event); }  
  @Override public boolean onGenericMotionEvent(MotionEvent event)   
  { return mUnityPlayer.injectEvent(event); }

}
