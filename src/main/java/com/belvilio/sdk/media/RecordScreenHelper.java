/*
 * Drives screen recording from an activity, using static state shared with a bound
 * RecordScreenService. init stores the activity, callback and user id, reads the display metrics,
 * then starts and binds the service; once connected, the ServiceConnection keeps the service and
 * passes it the size and user id. execute acts as a toggle: it checks three runtime permissions,
 * then either stops a running recording or asks the user for screen-capture consent. The activity
 * must forward onActivityResult so the granted MediaProjection reaches the service and recording
 * starts. It must also forward onRequestPermissionsResult so a granted request leads back to
 * execute.
 */
package com.belvilio.sdk.media;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.sdk.helper.MetadataHelper;
import com.belvilio.sdk.util.BlackLog;
import com.belvilio.sdk.util.ToastUtil;

import java.io.File;

public class RecordScreenHelper {
	private final static String TAG = "MediaRecorder";
	/**
	 * Codes returned by checkPermission_all to name a missing permission. The value 1 means all
	 * are granted, and PERMISSION_NEED_OTHER means there is no activity to check against.
	 */
	private final static int PERMISSION_NEED_WRITE_EXTERNAL_STORAGE = 10;
    private final static int PERMISSION_NEED_RECORD_AUDIO = 100;
    private final static int PERMISSION_NEED_CAMERA = 1000;
    private final static int PERMISSION_NEED_OTHER = 1200;
	/**
	 * Request code of the screen-capture consent; onActivityResult acts on this code only.
	 */
	private final static int RECORD_REQUEST_CODE = 101;
	/**
	 * Request code of the combined permission request, matched in onRequestPermissionsResult.
	 */
	private final static int ALL_REQUEST_CODE = 105;
	
	private static Activity mAct = null;
	private static String mUser_id = null;
	private static UnlockRecordScreenCallback mCallback = null;
	private static MediaProjectionManager mProjectionManager = null;
	private static MediaProjection mMediaProjection = null;
	private static RecordScreenService mRecordService = null;
	/**
	 * Output path chosen in execute before consent is asked. It is used to start the recording in
	 * onActivityResult and to report the file when the recording stops.
	 */
	private static String mFilePath = "";
	
    /**
     * Returns false without touching state when the activity or callback is null or the user id is
     * empty. Below Lollipop, where MediaProjection does not exist, it stores them but returns
     * false. mRecordService stays null until onServiceConnected arrives later, so an execute made
     * in the same main-thread step as init reports an error.
     */
    public static boolean init(Activity act, String user_id, String file_url, UnlockRecordScreenCallback callback) {
    	if(act == null || callback == null || TextUtils.isEmpty(user_id)) {
    		return false;
    	} else {
    		mAct = act;
    		mCallback = callback;
    		mUser_id = user_id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            	DisplayMetrics metrics = new DisplayMetrics();
            	mAct.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            	
                // The real pixel size is stored for the service, whose setConfig maps it to a
                // fixed recording size.
                mWidth = metrics.widthPixels;
                mHeight = metrics.heightPixels;
                mDpi = metrics.densityDpi;

                // The service is both started and bound, so unbinding in onDestroy does not by
                // itself end it.
                Intent intent = new Intent(mAct, RecordScreenService.class);
                mAct.startService(intent);
                mProjectionManager = (MediaProjectionManager) mAct.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mAct.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                return true;
            } else {
            	BlackLog.showLogE(TAG, "Android API LEVEL"+" ( "+Build.VERSION.SDK_INT +" ) "+"过低" );
            	return false;
            }
    	}
    }
    
    public static void execute(Activity act, String user_id) {
        // A call within 3000 ms of the last accepted one only shows a toast; a tap 2500 ms after
        // the last is refused, while one 3001 ms after goes through. The time is stored before the
        // other checks, so even a rejected empty user id opens a new window.
        if (3000 > (System.currentTimeMillis() - click_execute_time)) {
			ToastUtil.showByResName(mAct, "unlock_click_too_fast");
        } else {
            click_execute_time = System.currentTimeMillis();
    		if(TextUtils.isEmpty(user_id)) {
    			ToastUtil.showByResName(mAct, "unlock_user_id_is_empty");
    		} else {
    	    	mUser_id = user_id;
    	        // Both are set only through init and the service connection. Without them, only
    	        // the callback, if there is one, hears of the error.
    	        if(mRecordService == null || mCallback == null) {
    	        	if(mCallback != null) {
    	        		mCallback.onRecordScreenError();
    	        	}
    	        	BlackLog.showLogE(TAG, "请先进行RecordScreen Init");
    	        } else {
    	        	//申请相关权限
    	        	int check_code = checkPermission_all(true);
    		        // Permission requests answer asynchronously. When all are granted,
    		        // onRequestPermissionsResult calls execute() again, outside the 3-second window.
    		        if(check_code != 1) {//返回的其它，提示权限被拒绝
    		        	if(act != null) {
	        		        // Only one permission is named even when several are missing, because
	        		        // checkPermission_all returns the last missing one in its table. With
	        		        // storage and camera both missing, the camera toast shows.
	        		        switch (check_code) {
	        	            case PERMISSION_NEED_CAMERA:
	        	                ToastUtil.showByResName(act, "unlock_permission_need_CAMERA");
	        	                break;
	        	            case PERMISSION_NEED_RECORD_AUDIO:
	        	                ToastUtil.showByResName(act, "unlock_permission_need_RECORD_AUDIO");
	        	                break;
	        	            case PERMISSION_NEED_WRITE_EXTERNAL_STORAGE:
	        	                ToastUtil.showByResName(act, "unlock_permission_need_WRITE_EXTERNAL_STORAGE");
	        	                break;
	        	            default:
	        	                ToastUtil.showByResName(act, "unlock_error");
	        	                break;
	        	        }
    		        	}
    		        } else {
    		        	// Toggle: a running recording is stopped and its file reported. When the
    		        	// stop fails, the callback hears nothing.
    		        	if(mRecordService.isRunning()) {
	    		        	boolean isStopSuccess = mRecordService.stopRecord(user_id);
	    		        	if(isStopSuccess) {
	    		        		mCallback.onRecordScreenStop(mFilePath);
	    		        	}
    		        	} else {
    		        		if (mProjectionManager != null) {
	    			        	// The system shows a consent screen, and its answer comes back to
	    			        	// onActivityResult with RECORD_REQUEST_CODE.
	    			        	Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
	    	    				if(act != null) {
	    	    					mUser_id = user_id;
	    	    					// Path is the save directory, then the game id, then the current millis, e.g.
	    	    					// <dir>/ScreenRecord/<gameId><millis>.mp4. Taken now that storage may be
	    	    					// written; empty without a save directory, which startRecord refuses.
	    	    					String saveDirectory = getSaveDirectory();
	    	    					mFilePath = saveDirectory == null ? "" : saveDirectory + MetadataHelper.getUnlockGameId(mAct) + System.currentTimeMillis() +".mp4";
	    	    		            // The intent is launched from mAct, not act, so the activity
	    	    		            // given to init must be the one that forwards its result here.
	    	    		            mAct.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
	    	    				} else {
	    	    					if(mCallback != null) {
	    	    						mCallback.onRecordScreenError();
	    	    					}
	    	    				}
	    			        }
    		        	}
    		        }
    	        }
    		}
        }
    }
    
    /**
     * After this, checkPermission_all finds no activity and returns PERMISSION_NEED_OTHER, so a
     * later execute shows the generic error toast.
     */
    public static void onDestroy() {
        if (mAct != null) {
        	mAct.unbindService(connection);
        	// Unbound once: a later onDestroy (e.g. of a recreated activity) has nothing to unbind.
        	mAct = null;
        }
    }
    
    /**
     * Only RECORD_REQUEST_CODE with RESULT_OK changes anything; a refused consent leaves all state
     * as it was.
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
	        case RECORD_REQUEST_CODE:
	        	if(resultCode == Activity.RESULT_OK) {
	        		mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
	        		mRecordService.setMediaProject(mMediaProjection);
	        		
					if(mCallback != null) {
						boolean isStartSuccess = mRecordService.startRecord(mUser_id, mFilePath, mCallback);
						if(isStartSuccess) {
							// onRecordScreenStart is delivered 3000 ms after the start, on a new
							// thread rather than the main thread.
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
					        		mCallback.onRecordScreenStart();
								}
							}).start();
						} else {
							// A failed start reaches the callback at once.
							mCallback.onRecordScreenError();
						}
					}
	        	}
	        	break;
        }
    }
    
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	BlackLog.showLogE(TAG, "onRequestPermissionsResult = " + requestCode);
        // Other request codes are ignored. The state is re-read with false so that a permission
        // still missing does not prompt again.
        if(requestCode == ALL_REQUEST_CODE) {
        	if(checkPermission_all(false) == 1) {
        		// The user's tap was the last accepted call, so the 3-second window does not apply.
        		click_execute_time = 0;
        		execute(mAct, mUser_id);
        	}
        }
    }
    
    /**
     * Returns the external storage root plus /ScreenRecord/ with a trailing slash, and creates the
     * folder when absent. It returns null when storage is not mounted or the folder cannot be
     * made.
     */
    public static String getSaveDirectory() {
        String result = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	result = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ScreenRecord" + "/";
            File file = new File(result);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    result = null;
                }
            }
        }
        return result;
    }
    
    /**
     * Checks each permission in table order and returns 1 only if all three are granted; otherwise
     * it returns the code of the last missing one. The codes are kept as strings in the table and
     * parsed back, for example "1000" for camera.
     */
    private static int checkPermission_all(boolean isRequest) {
		if(mAct != null) {
	        //动态申请权限
	        String[][] requestPermissions ={
	        	{"" + PERMISSION_NEED_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
	        	{"" + PERMISSION_NEED_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO},
	        	{"" + PERMISSION_NEED_CAMERA, Manifest.permission.CAMERA}
		    };
	        
	        int permissionStat = 1;
	        for(String[] permissionArray:requestPermissions) {
	        	if(ContextCompat.checkSelfPermission(mAct, permissionArray[1]) != PackageManager.PERMISSION_GRANTED) {
	        		permissionStat = Integer.parseInt(permissionArray[0]);
	        	}
	        }
	        
	        if(permissionStat != 1 && isRequest) {
	            // All three permissions are requested together, including any already granted. The
	            // answer arrives in onRequestPermissionsResult with ALL_REQUEST_CODE.
	            ActivityCompat.requestPermissions(mAct, new String[] {
	    	    	Manifest.permission.WRITE_EXTERNAL_STORAGE,
	    	        Manifest.permission.RECORD_AUDIO,
	    	        Manifest.permission.CAMERA
	    	    }, ALL_REQUEST_CODE);
	        }
	        return permissionStat;
		} else {
			return PERMISSION_NEED_OTHER;
		}
    }
    
    /**
     * Defaults, overwritten by init on Lollipop and later.
     */
    private static int mWidth = 720;
    private static int mHeight = 1280;
    private static int mDpi = 360;
    /**
     * The same instance must be passed to init's bindService and to onDestroy's unbindService.
     */
    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	RecordScreenService.RecordBinder binder = (RecordScreenService.RecordBinder) service;
			mRecordService = binder.getRecordService();
			mRecordService.setConfig(mWidth, mHeight, mDpi);
			// Passes on whatever user id init stored, since the service may connect before any
			// execute.
			mRecordService.setUserId(mUser_id);
        }

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
        
    };
    
    //防止快速重复点击
    private static long click_execute_time = 0;
}
