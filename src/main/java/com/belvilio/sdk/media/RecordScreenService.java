/*
 * Records the screen to a file as a bound service: a MediaProjection from the caller feeds a
 * VirtualDisplay that draws into the MediaRecorder's surface. Callers must call setConfig and
 * setMediaProject before startRecord. stopRecord tears down the display and projection, adds the
 * file to the media store and reports the event. Start and stop outcomes are sent through
 * LogReportHelper. A recorder info event for the size or duration limit stops the recording
 * without any caller and passes the file to the callback saved in startRecord.
 */
package com.belvilio.sdk.media;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.sdk.entity.request.LogRecordScreenRequestData;
import com.belvilio.sdk.helper.LogReportHelper;
import com.belvilio.sdk.util.BlackLog;

import java.io.File;
import java.io.IOException;

public class RecordScreenService extends Service {
	private final static String TAG = "MediaRecorder";
	
	/**
	 * Static, so every instance shares these. mContext is set in onCreate, and the reports below
	 * are sent only once it is set.
	 */
	private static Context mContext = null;
	/**
	 * Saved by startRecord and used only when a recorder limit stops the recording.
	 */
	private static UnlockRecordScreenCallback mCallback = null;
	
	private static String mUserId = "";
	private static String mFilePath = "";
	/**
	 * True from a successful MediaRecorder.start until the next stop. startRecord, stopRecord and
	 * onDestroy all check it, so neither start nor stop runs twice.
	 */
	private boolean mRunning = false;
	private int mWidth = 720;
	private int mHeight = 1080;
	private int mDpi = 360;
	/**
	 * Wall-clock milliseconds of the last start, and 0 while stopped. It feeds the stop report's
	 * duration and the media store DURATION column.
	 */
	private long mStartTime = 0;
	
	private MediaProjection mMediaProjection;
	private MediaRecorder mMediaRecorder;
	private VirtualDisplay mVirtualDisplay;
	private HandlerThread mServiceThread;
	
	
    @Override
    public IBinder onBind(Intent intent) {
    	// Each bind gets a new binder, and every binder returns this same service.
    	return new RecordBinder();
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed while it
		// is started.
		return START_STICKY;
	}
    
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mServiceThread = new HandlerThread("service_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mServiceThread.start();
        mRunning = false;
        // One recorder for the life of the service: stopRecord resets it instead of releasing it,
        // so it can be configured again for the next start.
        mMediaRecorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running ends here, unsaved; its display and projection go with it.
        if (mRunning) {
            mRunning = false;
            mVirtualDisplay.release();
            mMediaProjection.stop();
        }
        mMediaRecorder.release();
        mServiceThread.quit();
    }
    
    public void setMediaProject(MediaProjection project) {
        mMediaProjection = project;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setConfig(int width, int height, int dpi) {
        // Only the height picks the size, which is always landscape: 720 gives 1280x720, 1080
        // gives 1920x1080, and anything else gives 1280x720. A 1080x1920 portrait screen passes
        // height 1920 and gets 1280x720. The width argument is only logged, and dpi passes through
        // unchanged.
        if(height == 720) {
        	mWidth = 1280;
        	mHeight = height;
        } else if(height == 1080) {
        	mWidth = 1920;
            mHeight = height;
        } else {
            mWidth = 1280;
            mHeight = 720;
        }
        
        mDpi = dpi;
        BlackLog.showLogE(TAG, "原始 -> width = "+width + " height = "+height + " dpi = "+dpi);
        BlackLog.showLogE(TAG, "转化 -> width = "+mWidth + " height = "+mHeight + " dpi = "+mDpi);
    }

    /**
     * A null or empty id keeps the previous one and returns false, which makes startRecord and
     * stopRecord fail.
     */
    public boolean setUserId(String user_id) {
    	boolean isSet = false;
    	if(!TextUtils.isEmpty(user_id)) {
    		mUserId = user_id;
    		isSet = true;
    	}
    	return isSet;
    }
    
    public boolean startRecord(String user_id, String file_path, UnlockRecordScreenCallback callback) {
    	boolean isStarted = false;
    	// Needs a non-empty id, a projection from setMediaProject, and no recording running. Every
    	// failure path sends a START FAIL report with zero duration and size.
    	if(setUserId(user_id) && mMediaProjection != null && !mRunning) {
    		if(!TextUtils.isEmpty(file_path) && callback != null) {
	    		mFilePath = file_path;
	    		mCallback = callback;
	            // Order matters: initRecorder prepares the recorder so that getSurface in
	            // createVirtualDisplay has a surface, and start comes after the display is
	            // attached.
	            initRecorder();
	            createVirtualDisplay();
	            try {
	            	mMediaRecorder.start();
	            } catch (IllegalStateException e) {
	            	// prepare() failed in initRecorder (e.g. an unwritable path), so nothing records.
	            	mMediaRecorder.reset();
	            	if(mContext != null)
	            		LogReportHelper.recordScreenReport(mContext, mUserId, LogRecordScreenRequestData.RECORDSCREEN_EVENT_START, LogRecordScreenRequestData.RECORDSCREEN_STATE_FAIL, 0, 0);
	            	return false;
	            }
	            // The timestamp and the running flag are set only after start has succeeded.
	            mStartTime = System.currentTimeMillis();
	            mRunning = true;
	            isStarted = true;
	            
	            if(mContext != null)
	        		LogReportHelper.recordScreenReport(mContext, mUserId, LogRecordScreenRequestData.RECORDSCREEN_EVENT_START, LogRecordScreenRequestData.RECORDSCREEN_STATE_SUCCESS, 0, 0);
    		} else {
    			if(mContext != null)
    				LogReportHelper.recordScreenReport(mContext, mUserId, LogRecordScreenRequestData.RECORDSCREEN_EVENT_START, LogRecordScreenRequestData.RECORDSCREEN_STATE_FAIL, 0, 0);
    		}
    	} else {
    		if(mContext != null)
        		LogReportHelper.recordScreenReport(mContext, mUserId, LogRecordScreenRequestData.RECORDSCREEN_EVENT_START, LogRecordScreenRequestData.RECORDSCREEN_STATE_FAIL, 0, 0);
    	}
    	return isStarted;
    }

    public boolean stopRecord(String user_id) {
    	boolean isStopped = true;
    	// isStopped begins true and turns false only when the id is empty or nothing is running.
    	if(setUserId(user_id) && mRunning) {
	        mRunning = false;
	        // stop followed by reset returns the recorder to its initial state, ready for the next
	        // initRecorder. The projection is stopped too, so a new recording needs a new
	        // projection through setMediaProject.
	        mMediaRecorder.stop();
	        mMediaRecorder.reset();
	        mVirtualDisplay.release();
	        mMediaProjection.stop();
	        
	        // saveAlbum runs before mStartTime is reset, because getVideoContentValues reads it for
	        // the duration column.
	        saveAlbum(mFilePath);
	        // The stop report carries the elapsed milliseconds and the file size in bytes.
	        if(mContext != null)
        		LogReportHelper.recordScreenReport(mContext, mUserId, LogRecordScreenRequestData.RECORDSCREEN_EVENT_STOP, LogRecordScreenRequestData.RECORDSCREEN_STATE_SUCCESS, System.currentTimeMillis() - mStartTime, getFileSize(mFilePath));
	        
	        mStartTime = 0;
    	} else {
    		isStopped = false;
    		if(mContext != null)
        		LogReportHelper.recordScreenReport(mContext, mUserId, LogRecordScreenRequestData.RECORDSCREEN_EVENT_STOP, LogRecordScreenRequestData.RECORDSCREEN_STATE_FAIL, 0, 0);
    	}
    	return isStopped;
    }

    private void createVirtualDisplay() {
        try {
        	// Mirrors the projection onto the recorder's input surface at the configured size and
        	// dpi. If this throws IllegalStateException, mVirtualDisplay keeps its previous value.
        	mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen",
        			mWidth, mHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mMediaRecorder.getSurface(), null , null);
		} catch (IllegalStateException e) {
			
		}
    }
 
	/**
	 * Registered in initRecorder; it fires when the size or duration limit set there is reached.
	 */
	private MediaRecorder.OnInfoListener mInfoListener = new MediaRecorder.OnInfoListener() {
		
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				BlackLog.showLogE(TAG, "Maximum Duration Reached");
				ReachedStopRecord();
			} else if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
				BlackLog.showLogE(TAG, "Maximum Filesize Reached");
				ReachedStopRecord();
			}
		}
		
        // Stops with the saved id, so setUserId passes, then gives the callback the path of the
        // file just saved.
        private void ReachedStopRecord() {
        	boolean isStopped = stopRecord(mUserId);
			if(isStopped) {
        		mCallback.onRecordScreenStop(mFilePath);
        	}
        }
		
	};

    private void initRecorder() {
		// MediaRecorder needs this order: sources first, then output format, then output file and
		// encoder settings, then prepare.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setOutputFile(mFilePath);
		mMediaRecorder.setVideoSize(mWidth, mHeight);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// 3 * 1024 * 1024 = 3,145,728 bits per second.
		mMediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);//此值越大，最后生成的视频越清晰
		mMediaRecorder.setVideoFrameRate(30);//帧率
		// Limits of 150 MiB (157,286,400 bytes) or 100,000 ms (100 s). Reaching either one calls
		// mInfoListener, which stops the recording.
		mMediaRecorder.setMaxFileSize(1024 * 1024 * 150);
		mMediaRecorder.setMaxDuration(1000 * 100);
		mMediaRecorder.setOnInfoListener(mInfoListener);
		
        try {
        	// A failed prepare only prints the stack trace; the later start then throws
        	// IllegalStateException, which startRecord handles.
        	mMediaRecorder.prepare();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Returned from onBind; it hands the binding helper this service object so the helper can call
     * its methods directly.
     */
    public class RecordBinder extends Binder {
        public RecordScreenService getRecordService() {
            return RecordScreenService.this;
        }
    }
    
    /**
     * Registers an existing file in the media store's external video table. An empty path or a
     * missing file is skipped.
     */
    private void saveAlbum(String file_path) {
    	if(!TextUtils.isEmpty(file_path)) {
    		File file = new File(file_path);
    		if(file.exists()) {
	    		ContentResolver contentResolver = mContext.getContentResolver();
	    		ContentValues contentValues = getVideoContentValues(mContext, file, System.currentTimeMillis());
	    		String recordingUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues).toString();
	    		BlackLog.showLogE(TAG, recordingUri);
    		}
    	}
    }
    
    private long maxDuration = 1504195200;
    private ContentValues getVideoContentValues(Context context, File file, long create_time){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
    	contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
    	contentValues.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(file.getName()));
    	contentValues.put(MediaStore.Video.Media.DATE_TAKEN, create_time);
    	// These two columns count seconds, DATE_TAKEN milliseconds.
    	contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, create_time / 1000);
    	contentValues.put(MediaStore.MediaColumns.DATE_ADDED, create_time / 1000);
    	contentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
    	contentValues.put(MediaStore.Video.Media.SIZE, file.length());
    	// DURATION is written only when mStartTime exceeds maxDuration. The value is the
    	// milliseconds elapsed since the start time stored in startRecord.
    	if(mStartTime > maxDuration) {
    		contentValues.put(MediaStore.Video.Media.DURATION, System.currentTimeMillis() - mStartTime);
    	}
    	
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    	contentValues.put(MediaStore.Video.Media.WIDTH, mWidth);
	    	contentValues.put(MediaStore.Video.Media.HEIGHT, mHeight);
    	}
    	
    	return contentValues;
    }
    
    private String getVideoMimeType(String path) {
        // The type follows the name's ending: mp4, mpeg4 or any unknown ending gives video/mp4,
        // and 3gp gives video/3gp.
        String lowerPath = path.toLowerCase();
        String mimeType = "video/mp4";
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            mimeType = "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            mimeType = "video/3gp";
        }
        return mimeType;
    }
    
    private long getFileSize(String file_path) {
    	// Returns 0 for an empty path or a missing file, so the stop report then shows size 0.
    	long result = 0;
    	if(!TextUtils.isEmpty(file_path)) {
        	File file = new File(file_path);
    		if(file.exists()) {
	    		result = file.length();
	    	}
    	}
    	return result;
    }
}
