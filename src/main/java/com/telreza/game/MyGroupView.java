/*
 * A ViewGroup that holds the game canvas as its first child, plus text edit fields keyed by
 * integer ID. Two parallel Vectors store the IDs and the edit views at matching indices. Every
 * lookup scans the IDs in order and acts on the first match, and does nothing when the ID is
 * absent. The synchronized methods change the lists and the child views together.
 */
package com.telreza.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Vector;

public class MyGroupView extends ViewGroup {
	
	private GameCanvas canvas;
	
	public MyGroupView(Context context, GameCanvas aCanvas) {
		super(context);
		canvas = aCanvas;
		addView(aCanvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only child 0 is laid out here, sized to the phone screen; edit fields get their bounds
		// only from SetEditRect.
		View backView = getChildAt(0);
		backView.setVisibility(View.VISIBLE);
		backView.layout(0, 0, canvas.iScreenWidth, canvas.iScreenHeight);
	}

	/**
	 * The edit and ID lists always have equal length, with the same index for an edit and its ID.
	 */
	private Vector iEditList = new Vector();
	private Vector iIdList = new Vector();

	/**
	 * Empties both lists and removes every child view, including the canvas at index 0.
	 */
	public void Clean() {
		iIdList.removeAllElements();
		iEditList.removeAllElements();
		this.removeAllViews();
	}
	

	public synchronized void AddEdit(int aId, EditText aEdit, int aLimit) {
		aEdit.setBackgroundDrawable(null);
		aEdit.setAnimation(null);
		aEdit.setDrawingCacheEnabled(false);
		
		// The length limit is applied through StringUtils before the edit is registered.
		StringUtils.lengthFilter(GameClientActivity.self, aEdit, aLimit, "");
		
		// Removing any existing entry for this ID first keeps IDs unique, so later lookups reach
		// this new edit.
		RemoveEdit(aId);// 可能已经有同一个ID的存在着
		
		iEditList.addElement(aEdit);
		// aId is autoboxed to Integer here and unboxed in the lookups for comparison.
		iIdList.addElement(aId);

		aEdit.setVisibility(View.VISIBLE);
		addView(aEdit);
	}

	public synchronized void SetEditRect(int aId, int x, int y, int w, int h) {
		for (int i = 0; i < iIdList.size(); i++) {
			final int iId = (Integer) iIdList.elementAt(i);
			if (iId == aId) {
				EditText iEdit = (EditText) iEditList.elementAt(i);
				// Sets bounds directly; for example, x 10, y 20, w 100, h 30 gives right 110 and
				// bottom 50.
				iEdit.layout(x, y, x + w, y + h);
				break;
			}
		}
	}

	public synchronized void RemoveEdit(int aId) {
		for (int i = 0; i < iIdList.size(); i++) {
			final int iId = (Integer) iIdList.elementAt(i);
			if (iId == aId) {
				// Both lists lose index i, keeping them aligned; the edit is read before its own
				// removal.
				iIdList.removeElementAt(i);
				EditText iEdit = (EditText) iEditList.elementAt(i);
				iEditList.removeElementAt(i);
				this.removeView(iEdit);
				break;
			}
		}
	}

	public synchronized void SetVisible(int aId, boolean aShow) {
		for (int i = 0; i < iIdList.size(); i++) {
			final int iId = (Integer) iIdList.elementAt(i);
			if (iId == aId) {
				EditText iEdit = (EditText) iEditList.elementAt(i);
				if (aShow)
					iEdit.setVisibility(View.VISIBLE);
				else
					iEdit.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	public synchronized String GetText(int aId) {
		// Stays null when no edit has this ID.
		String text = null;
		for (int i = 0; i < iIdList.size(); i++) {
			final int iId = (Integer) iIdList.elementAt(i);
			if (iId == aId) {
				EditText iEdit = (EditText) iEditList.elementAt(i);
				text = iEdit.getText().toString();
				break;
			}
		}
		return text;
	}

	public synchronized void SetText(int aId, String aText) {
		for (int i = 0; i < iIdList.size(); i++) {
			final int iId = (Integer) iIdList.elementAt(i);
			if (iId == aId) {
				EditText iEdit = (EditText) iEditList.elementAt(i);
				iEdit.setText(aText);
				break;
			}
		}
	}
	
	public synchronized void SetMaxLength(int aId, int aMaxLength) {
		for (int i = 0; i < iIdList.size(); i++) {
			final int iId = (Integer) iIdList.elementAt(i);
			if (iId == aId) {
				EditText iEdit = (EditText) iEditList.elementAt(i);
				// The same filter as in AddEdit, applied again with the new maximum.
				StringUtils.lengthFilter(GameClientActivity.self, iEdit, aMaxLength, "");
				break;
			}
		}
	}
}
