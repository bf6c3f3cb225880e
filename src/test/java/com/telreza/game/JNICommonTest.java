/*
 * Checks JNICommon's device and file helpers against a launched activity. The device id and the
 * apk installer go through GameClientActivity, while DeleteFiles and MakeDirectory are run on a
 * temporary folder.
 */
package com.telreza.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.telreza.common.JNICommon;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JNICommonTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<GameClientActivity> controller;

	@Before
	public void launch() {
		controller = StartGame.launch();
	}

	@After
	public void close() {
		StartGame.close(controller);
	}

	@Test
	public void getIMEIReturnsTheDeviceId() {
		// The shadow TelephonyManager returns whatever device id is set here.
		shadowOf(controller.get().getSystemService(TelephonyManager.class))
				.setDeviceId("356938035643809");
		assertEquals("356938035643809", JNICommon.GetIMEI());
	}

	@Test
	public void installAppOpensThePackageInstallerOnTheFile() {
		JNICommon.InstallApp("/sdcard/update.apk");
		// Robolectric starts nothing; the shadow records the intent so its action, data and type
		// can be checked.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void deleteFilesRemovesNamesHoldingApkOnlyInAFolder() throws Exception {
		File dir = folder.getRoot();
		for (String name : new String[] { "a.apk", "b.apk.bak", "c.txt" })
			new File(dir, name).createNewFile();
		// A path to a file, not a folder, deletes nothing.
		JNICommon.DeleteFiles(new File(dir, "c.txt").getPath());
		assertEquals(3, dir.list().length);
		JNICommon.DeleteFiles(dir.getPath());
		// Every name that contains "apk" anywhere is removed, so both "a.apk" and "b.apk.bak" go
		// and "c.txt" stays.
		assertArrayEquals(new String[] { "c.txt" }, dir.list());
	}

	@Test
	public void makeDirectoryMakesOnlyTheLastPathElement() {
		File made = new File(folder.getRoot(), "updates");
		File orphan = new File(folder.getRoot(), "missing/updates");
		JNICommon.MakeDirectory(made.getPath());
		// The parent "missing" does not exist, so nothing is made for this path.
		JNICommon.MakeDirectory(orphan.getPath());
		assertTrue(made.isDirectory());
		assertFalse(orphan.getParentFile().exists());
	}
}
