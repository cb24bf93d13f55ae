/*
 * The long-click listener starts a drag by storing the pressed item's position in dragPosition,
 * and onTouchEvent then does all the moving. While a drag is active, each move over another
 * allowed cell swaps the two items in the adapter and makes that cell the new dragPosition, until
 * the finger lifts.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.nordavio.activity.adapter.DragAdapter;

/**
 * 我的频道表格：长按一项后拖动可调整顺序，固定位置及之前的项不能移动
 */
public class DragGrid extends OtherGridView {

	/**
	 * At -1 no position is fixed, so every item from position 0 onward can be dragged.
	 */
	private int fixedPosition = -1;
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unconsumed, so items at or before
				// fixedPosition never start a drag.
				if (position <= fixedPosition) {
					return false;
				}
				dragPosition = position;
				view.setPressed(true);
				// 拖动时外层ScrollView不再截获触摸
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	public void setFixedPosition(int fixedPosition) {
		this.fixedPosition = fixedPosition;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging from cell 3 across cell 4 to cell 5 swaps 3 with 4, then 4 with 5, so the
			// item travels one step at a time.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION && to > fixedPosition && to != dragPosition) {
				((DragAdapter) getAdapter()).exchange(dragPosition, to);
				dragPosition = to;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		// During a drag every event is consumed, so GridView's own scrolling and clicks never see
		// it.
		return true;
	}
}
