/*
 * A single SurfaceView that hosts the native engine. The constructor finds the installed package's
 * APK path, registers itself for surface callbacks, creates and initializes the native
 * application, then sizes a pixel buffer to the engine's reported application width and height.
 * When the surface is created, a render thread starts. Each pass of that thread runs one native
 * frame into the buffer while holding the activity's monitor, and if the frame returns true it
 * copies the buffer onto the surface. When the surface is destroyed, the engine is paused and the
 * thread reference is cleared, which ends the loop.
 */
package com.telreza.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telreza.common.Jnindk;

public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	private static GameCanvas iInstance = null;

	protected GameCanvas(Context context, int aScreenWidth, int aScreenHeight) {
		super(context);

		iScreenWidth = aScreenWidth;
		iScreenHeight = aScreenHeight;
		GameLog.print("GameCanvas initialized!!");

		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// If the package lookup fails, construction is aborted with a RuntimeException,
			// because the APK path is needed by initializeVortexEngine.
			applicationInfo = packageManager.getApplicationInfo(
					"com.telreza.game", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		apkFilePath = applicationInfo.sourceDir;

		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

		GameLog.print("initializeVortexEngine");
		// The handle from newApplication is passed as the instance argument; the application width
		// and height are read only after initialization.
		int app = Jnindk.newApplication();
		GameLog.print("width" + iScreenWidth + "height" + iScreenHeight);
		Jnindk.initializeVortexEngine(iScreenWidth, iScreenHeight,
				apkFilePath, "/data/data/com.telreza.game/", app);
		iAppWidth = Jnindk.GetApplicationWidth();
		iAppHeight = Jnindk.GetApplicationHeight();
		// One int per application pixel; for example, 480 by 320 gives 153,600 entries.
		iBkPixels = new int[iAppWidth * iAppHeight];
	}

	public static GameCanvas createInstance(Context context, int aScreenWidth,
			int aScreenHeight) {
		// Only the first call constructs; later calls ignore their arguments and return the same
		// object until freeInstance clears it.
		if (iInstance == null)
			iInstance = new GameCanvas(context, aScreenWidth, aScreenHeight);
		return iInstance;
	}

	public static GameCanvas getInstance() {
		return iInstance;
	}

	public static void freeInstance() {
		iInstance = null;
	}

	/**
	 * record the apk file path
	 */
	public String apkFilePath;

	/**
	 * record the application screen width
	 */
	public int iAppWidth;
	/**
	 * record the application screen height
	 */
	public int iAppHeight;

	/**
	 * record the phone screen width
	 */
	public int iScreenWidth;
	/**
	 * record the phone screen height
	 */
	public int iScreenHeight;

	/**
	 * record the paint class
	 */
	private Paint paint = new Paint();
	/**
	 * backstage render int array to render it to the screen
	 */
	public int[] iBkPixels;
	/**
	 * surfaceHolder that manage this surfaceview
	 */
	private SurfaceHolder surfaceHolder;

	/**
	 * start the main thread
	 */
	public synchronized void startMainThread() {
		// A thread is started only when none is recorded, so a repeated surfaceCreated does not
		// start a second loop.
		if (m_mainThread == null) {
			m_mainThread = new Thread(this);
			m_mainThread.start();
		}
	}

	/**
	 * stop the main thread
	 */
	public synchronized void stopMainThread() {
		if (m_mainThread != null) {
			// Clearing this field is what ends run, because the loop compares it with its own
			// thread; the frame in progress still completes.
			m_mainThread = null;
			try {
				join();
			} catch (Exception e) {
				GameLog.print("GLfailed to stop gl thread" + e);
			}
		}
	}

	private Thread m_mainThread = null;

	@Override
	public void run() {
		Thread thread = Thread.currentThread();
		Jnindk.ResumeVortexEngine();
		// The loop continues while this thread is still the recorded one; a thread from a later
		// start is a different object, so an earlier loop still exits.
		while (m_mainThread == thread) {
			try {
				boolean ret;
				// Run holds GameClientActivity.self's monitor, so it cannot overlap with any code
				// that also synchronizes on that object.
				synchronized (GameClientActivity.self) {
					ret = Jnindk.Run(iBkPixels);
				}
				if (ret) {
					Rect dirtyRect = new Rect();
					dirtyRect.set(0, 0, iScreenWidth, iScreenHeight);
					Canvas canvas = surfaceHolder.lockCanvas(dirtyRect);
					// lockCanvas may return null; that frame is then not drawn.
					if (canvas != null) {
						// The buffer is drawn unscaled at 0,0 with a row stride of iAppWidth.
						canvas.drawBitmap(iBkPixels, 0, iAppWidth, 0, 0, iAppWidth, iAppHeight, false, paint);
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void join() {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		GameLog.print("onSurfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startMainThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The engine is paused before the render loop is told to stop.
		Jnindk.PauseVortexEngine();
		stopMainThread();
	}
}
