/*
 * Declares the native entry points into the engine libraries: key and pointer input, focus, pause
 * and resume, setup, frame execution and size queries. The static block loads three shared
 * libraries when the class is first initialized, so they are loaded before any of these methods
 * can be called.
 */
package com.telreza.common;

public class Jnindk {

	public static native void VortexEngineKeyUp(int keyCode);

	public static native void VortexEngineKeyDown(int keyCode);

	public static native void VortexEnginePointerDown(int x, int y);

	public static native void VortexEnginePointerDrag(int x, int y);

	public static native void VortexEnginePointerUp(int x, int y);

	public static native void UninitializeVortexEngine();

	/**
	 * called when the drawing surface is destroyed
	 */
	public static native void PauseVortexEngine();

	public static native void VortexEngineFocusLost();

	public static native void VortexEngineFocusOn();

	/**
	 * called when the render thread starts
	 */
	public static native void ResumeVortexEngine();

	public static native void initializeVortexEngine(int screenWidth,
			int screenHeight, String aApkFilePath, String aDataDir, int instance);

	/**
	 * Fills the given int buffer for one frame; GameCanvas draws the buffer only when this returns
	 * true.
	 */
	public static native boolean Run(int[] aWorkingBuffer);

	public static native int newApplication();

	public static native int GetApplicationHeight();

	public static native int GetApplicationWidth();
	
	public static native void NativeResize();
	
	public static native void NativeInit();
	
	public static native void NativeRecreate();

	static {
		// Runs once, at class initialization, and loads the libraries in the listed order.
		System.loadLibrary("VortexEngine");
		System.loadLibrary("VortexAniEntity");
		System.loadLibrary("VortexGame");
	}
}
