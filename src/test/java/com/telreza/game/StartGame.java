/*
 * Every helper finds the canvas through GameCanvas.getInstance(), so it always acts on the canvas
 * from the latest launch.
 */
package com.telreza.game;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game under Robolectric, the Android host here, and writes its first frame to
 * target/screen.png: mvn -B -q test -Dtest=StartGame. The tests launch and close it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	static ActivityController<GameClientActivity> launch() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// canvas and group view exist on return.
		return Robolectric.buildActivity(GameClientActivity.class).setup();
	}

	/**
	 * Tells the canvas's holder callbacks that its surface was created or destroyed, as the window
	 * would.
	 */
	static void surface(boolean aCreated) {
		// Robolectric never creates a real surface, so the callbacks the canvas registered on the
		// holder are called directly.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(GameCanvas.getInstance()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if (aCreated)
				callback.surfaceCreated(holder);
			else
				callback.surfaceDestroyed(holder);
		}
	}

	/**
	 * Stops the render thread and destroys the activity, unless that is done already.
	 */
	static void close(ActivityController<GameClientActivity> aController) {
		// A null instance means onDestroy already ran, as in the exit test, so the activity is not
		// destroyed twice.
		if (GameCanvas.getInstance() != null) {
			// The surface is destroyed first so the render thread stops drawing before the
			// activity is torn down.
			surface(false);
			aController.destroy();
		}
	}

	static boolean waitFor(BooleanSupplier aCondition) throws InterruptedException {
		// Checks every 10 ms for at most 500 tries, about five seconds, then returns one last
		// check so callers can assert on it.
		for (int i = 0; i < 500 && !aCondition.getAsBoolean(); i++)
			Thread.sleep(10);
		return aCondition.getAsBoolean();
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<GameClientActivity> controller = launch();
		GameCanvas canvas = GameCanvas.getInstance();
		surface(true);
		waitFor(() -> canvas.iBkPixels[0] != 0);
		int w = canvas.iAppWidth, h = canvas.iAppHeight;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// Takes the activity's monitor, which the synchronized input handlers also use, while
		// copying the frame.
		synchronized (GameClientActivity.self) {
			// The buffer is row-major with w ints per row, which matches setRGB's scan width
			// argument.
			image.setRGB(0, 0, w, h, canvas.iBkPixels, 0, w);
		}
		File file = new File("target/screen.png");
		ImageIO.write(image, "png", file);
		System.out.println("Frame of " + w + "x" + h + " written to " + file.getAbsolutePath());
		close(controller);
	}
}
