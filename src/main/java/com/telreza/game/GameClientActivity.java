/*
 * Hosts the game on Android: onCreate sizes a GameCanvas to the display and shows it inside a
 * MyGroupView, and the input and focus callbacks pass touches, keys and focus changes to Jnindk.
 * The engine calls the public request methods from its own thread. Each one packs its arguments
 * into a fresh TextEditorInfo and posts it to iHandler, which applies it to the group view on the
 * UI thread in the order posted. onDestroy tears down the engine, the group view and the canvas.
 */
package com.telreza.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.telreza.common.Jnindk;

import java.io.File;

/**
 * The launcher activity. It shows the game canvas inside a MyGroupView, passes input and focus to
 * the engine, and carries out the engine's requests, which come from the render thread. Requests
 * that change a view are handed to the UI thread through iHandler.
 */
public class GameClientActivity extends Activity {

	public static GameClientActivity self = null;

	private static final int MSG_EXIT = 0;
	private static final int MSG_NEW_EDIT = 1;
	private static final int MSG_EDIT_RECT = 2;
	private static final int MSG_EDIT_HIDE = 3;
	private static final int MSG_EDIT_SHOW = 4;
	private static final int MSG_REMOVE_EDIT = 5;
	private static final int MSG_SET_TEXT = 6;
	private static final int MSG_SET_LENGTH = 7;

	private MyGroupView iGroupView;

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * it is bound to the main looper and every view change below runs there.
	 */
	private Handler iHandler = new Handler() {
		@Override
		public void handleMessage(Message aMsg) {
			// For MSG_EXIT obj is null, so only the cases after it read info.
			TextEditorInfo info = (TextEditorInfo) aMsg.obj;
			switch (aMsg.what) {
			case MSG_EXIT:
				finish();
				break;
			case MSG_NEW_EDIT:
				EditText edit = new EditText(GameClientActivity.this);
				edit.setText(info.iText);
				edit.setInputType(info.iType);
				iGroupView.AddEdit(info.iId, edit, info.iLimit);
				break;
			case MSG_EDIT_RECT:
				iGroupView.SetEditRect(info.iId, info.x, info.y, info.width, info.height);
				break;
			case MSG_EDIT_HIDE:
			case MSG_EDIT_SHOW:
				iGroupView.SetVisible(info.iId, aMsg.what == MSG_EDIT_SHOW);
				break;
			case MSG_REMOVE_EDIT:
				iGroupView.RemoveEdit(info.iId);
				break;
			case MSG_SET_TEXT:
				iGroupView.SetText(info.iId, info.iText);
				break;
			case MSG_SET_LENGTH:
				iGroupView.SetMaxLength(info.iId, info.iLimit);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so self is already non-null for the rest of creation; nothing
		// in this class clears it.
		self = this;
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		// The canvas gets the full display size, which the tests read back as iAppWidth and
		// iAppHeight with a pixel buffer of width times height ints.
		GameCanvas canvas = GameCanvas.createInstance(this, display.getWidth(),
				display.getHeight());
		iGroupView = new MyGroupView(this, canvas);
		setContentView(iGroupView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine is uninitialized before the canvas is freed; afterwards
		// GameCanvas.getInstance() returns null, which StartGame.close reads as already closed.
		Jnindk.UninitializeVortexEngine();
		iGroupView.Clean();
		GameCanvas.freeInstance();
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent aEvent) {
		int x = (int) aEvent.getX();
		int y = (int) aEvent.getY();
		// getAction() is compared whole, so only these three single-pointer actions reach the
		// engine; any other action, such as ACTION_CANCEL, is still reported as handled.
		switch (aEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Jnindk.VortexEnginePointerDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			Jnindk.VortexEnginePointerDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			Jnindk.VortexEnginePointerUp(x, y);
			break;
		}
		return true;
	}

	/**
	 * Every key goes to the engine, Back included: the engine ends the game through
	 * JNICommon.exit().
	 */
	@Override
	public synchronized boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
		Jnindk.VortexEngineKeyDown(aKeyCode);
		return true;
	}

	@Override
	public synchronized boolean onKeyUp(int aKeyCode, KeyEvent aEvent) {
		// super is not called, so Activity's own Back handling never runs and Back does not finish
		// the activity.
		Jnindk.VortexEngineKeyUp(aKeyCode);
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean aHasFocus) {
		super.onWindowFocusChanged(aHasFocus);
		if (aHasFocus)
			Jnindk.VortexEngineFocusOn();
		else
			Jnindk.VortexEngineFocusLost();
	}

	/**
	 * Messages run one at a time on the UI thread in posting order, so a field is created before a
	 * later rect or text request for the same ID is applied.
	 */
	private void send(int aWhat, TextEditorInfo aInfo) {
		iHandler.sendMessage(iHandler.obtainMessage(aWhat, aInfo));
	}

	private static TextEditorInfo info(int aId) {
		TextEditorInfo info = new TextEditorInfo();
		info.iId = aId;
		return info;
	}

	public void requestExit() {
		iHandler.sendEmptyMessage(MSG_EXIT);
	}

	public void requestNewEditor(int aId, String aText, int aType, int aLimit) {
		TextEditorInfo info = info(aId);
		info.iText = aText;
		info.iType = aType;
		info.iLimit = aLimit;
		send(MSG_NEW_EDIT, info);
	}

	public void requestEditRect(int aId, int x, int y, int w, int h) {
		TextEditorInfo info = info(aId);
		info.x = x;
		info.y = y;
		info.width = w;
		info.height = h;
		send(MSG_EDIT_RECT, info);
	}

	public void requestEditHide(int aId) {
		send(MSG_EDIT_HIDE, info(aId));
	}

	public void requestEditShow(int aId) {
		send(MSG_EDIT_SHOW, info(aId));
	}

	public void removeEdit(int aId) {
		send(MSG_REMOVE_EDIT, info(aId));
	}

	public void setEditText(int aId, String aText) {
		TextEditorInfo info = info(aId);
		info.iText = aText;
		send(MSG_SET_TEXT, info);
	}

	public void setEditTextLength(int aId, int aLength) {
		TextEditorInfo info = info(aId);
		info.iLimit = aLength;
		send(MSG_SET_LENGTH, info);
	}

	/**
	 * Read at once on the calling thread. Returns null when no field has this ID.
	 */
	public String getEditText(int aId) {
		// Unlike the setters this is not queued, so right after setEditText it still returns the
		// old text until the UI thread has handled that message.
		return iGroupView.GetText(aId);
	}

	/**
	 * The phone's device id. Needs READ_PHONE_STATE.
	 */
	public String getIMEI() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	/**
	 * Opens the package installer on the apk file at aAppPath.
	 */
	public void InstallApk(String aAppPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because setData alone clears the type and setType
		// alone clears the data.
		intent.setDataAndType(Uri.fromFile(new File(aAppPath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
