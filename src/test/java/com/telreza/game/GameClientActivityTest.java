/*
 * Runs GameClientActivity under Robolectric with the engine and checks the start-up layout and
 * canvas size, the render thread filling the pixel buffer, touch and keys showing up in the drawn
 * frame, focus pausing the engine, and exit and destroy. Each test launches a fresh activity and
 * closes it with StartGame's helpers. Frame checks poll with waitFor because drawing happens on
 * the render thread.
 */
package com.telreza.game;

import static com.telreza.game.StartGame.surface;
import static com.telreza.game.StartGame.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telreza.common.JNICommon;
import com.telreza.common.Jnindk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameClientActivityTest {

	private ActivityController<GameClientActivity> controller;
	private GameClientActivity activity;
	private GameCanvas canvas;

	@Before
	public void launch() {
		controller = StartGame.launch();
		activity = controller.get();
		canvas = GameCanvas.getInstance();
	}

	@After
	public void close() {
		StartGame.close(controller);
	}

	@Test
	public void startShowsFullScreenCanvasInGroupViewAtEngineSize() {
		assertSame(activity, GameClientActivity.self);
		assertNotEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The group view is the content's first child and holds the canvas as its own first child.
		assertSame(canvas, ((MyGroupView) content.getChildAt(0)).getChildAt(0));
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(display.getWidth(), canvas.iAppWidth);
		assertEquals(display.getHeight(), canvas.iAppHeight);
		assertEquals(canvas.iAppWidth * canvas.iAppHeight, canvas.iBkPixels.length);
	}

	@Test
	public void renderThreadDrawsUntilSurfaceIsDestroyed() throws Exception {
		surface(true);
		// Pixel 0 turning non-zero is the sign that a frame was drawn.
		assertTrue(waitFor(() -> canvas.iBkPixels[0] != 0));
		surface(false);
		// Once the surface is destroyed, Run reports false.
		assertFalse(Jnindk.Run(new int[1]));
	}

	@Test
	public void touchAndKeysReachTheEngine() throws Exception {
		int[] pixels = canvas.iBkPixels;
		// Buffer indexes are row times width plus column, so these are the pixels at (60, 50) and
		// (200, 150), the touch points used below.
		int down = 50 * canvas.iAppWidth + 60, moved = 150 * canvas.iAppWidth + 200;
		surface(true);
		assertTrue(waitFor(() -> pixels[0] != 0));
		int background = pixels[0];
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 50, 0));
		// The engine draws a white mark at the pointer, moves it on drag and clears it on release.
		assertTrue(waitFor(() -> pixels[down] == Color.WHITE));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 150, 0));
		assertTrue(waitFor(() -> pixels[moved] == Color.WHITE && pixels[down] == background));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 150, 0));
		assertTrue(waitFor(() -> pixels[moved] == background));
		// Back goes to the engine, which changes pixel 0, and the activity does not finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(() -> pixels[0] != background));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(() -> pixels[0] == background));
	}

	@Test
	public void windowFocusSwitchesTheEngine() throws Exception {
		surface(true);
		assertTrue(waitFor(() -> canvas.iBkPixels[0] != 0));
		controller.windowFocusChanged(false);
		assertFalse(Jnindk.Run(new int[1]));
		controller.windowFocusChanged(true);
		assertTrue(Jnindk.Run(new int[1]));
	}

	@Test
	public void exitFinishesAndDestroyUninitializesTheEngine() throws Exception {
		surface(true);
		assertTrue(waitFor(() -> canvas.iBkPixels[0] != 0));
		JNICommon.exit();
		// exit only posts a message, so the main looper must run before finishing shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		controller.destroy();
		// Destroying the activity frees the canvas instance, and the engine stops running frames.
		canvas.stopMainThread();
		assertNull(GameCanvas.getInstance());
		assertFalse(Jnindk.Run(new int[1]));
	}
}
