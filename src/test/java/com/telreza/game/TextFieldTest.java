/*
 * Drives the engine's text-field calls through JNICommon. Requests made on any thread are queued
 * to the main looper and take effect only when it idles, while GetEditText reads at once.
 */
package com.telreza.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.telreza.common.JNICommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextFieldTest {

	private ActivityController<GameClientActivity> controller;
	private MyGroupView group;

	@Before
	public void launch() {
		controller = StartGame.launch();
		group = (MyGroupView) GameCanvas.getInstance().getParent();
	}

	@After
	public void close() {
		StartGame.close(controller);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void engineCreatesPlacesShowsAndRemovesAField() throws Exception {
		// The requests come from another thread, as they do from the render thread.
		Thread engine = new Thread(() -> {
			JNICommon.newTextEdit(7, "name", InputType.TYPE_CLASS_TEXT, 20);
			JNICommon.setEditRect(7, 10, 20, 100, 30);
			JNICommon.hideEdit(7);
		});
		engine.start();
		engine.join();
		// None of the three requests has been applied until the main looper runs.
		idle();
		// Child 0 is the canvas, so the new field is child 1.
		EditText edit = (EditText) group.getChildAt(1);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
		assertEquals("name", JNICommon.GetEditText(7));
		// The rect is x, y, width, height: left 10, top 20, right 10 + 100 = 110, bottom 20 + 30 =
		// 50.
		assertEquals(10, edit.getLeft());
		assertEquals(20, edit.getTop());
		assertEquals(110, edit.getRight());
		assertEquals(50, edit.getBottom());
		assertEquals(View.INVISIBLE, edit.getVisibility());
		JNICommon.showEdit(7);
		JNICommon.SetEditText(7, "other");
		idle();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("other", JNICommon.GetEditText(7));
		JNICommon.RemoveTextEdit(7);
		idle();
		assertEquals(1, group.getChildCount());
		// After removal only the canvas remains and the ID gives null.
		assertNull(JNICommon.GetEditText(7));
	}

	@Test
	public void lengthLimitCutsInputAndShowsOnlyAGivenMessage() {
		JNICommon.newTextEdit(1, "", InputType.TYPE_CLASS_TEXT, 5);
		JNICommon.SetEditText(1, "abcdefgh");
		idle();
		// Limit 5 cuts "abcdefgh" to "abcde", and after the limit is changed to 3 it becomes
		// "abc".
		assertEquals("abcde", JNICommon.GetEditText(1));
		JNICommon.SetEditTextLength(1, 3);
		JNICommon.SetEditText(1, "abcdefgh");
		idle();
		assertEquals("abc", JNICommon.GetEditText(1));
		// Cutting the text of these engine fields shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		EditText edit = (EditText) group.getChildAt(1);
		// Replaces the field's filter with limit 2 and a message.
		StringUtils.lengthFilter(GameClientActivity.self, edit, 2, "Too long");
		edit.setText("ab");
		// "ab" fits exactly, so nothing is cut and no toast appears.
		assertEquals(0, ShadowToast.shownToastCount());
		edit.setText("abc");
		assertEquals("ab", edit.getText().toString());
		assertEquals("Too long", ShadowToast.getTextOfLatestToast());
	}
}
