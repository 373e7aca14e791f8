/*
 * Builds a popup menu whose rows are TextViews in one LinearLayout, in the order they are added,
 * and shows it as a dropdown under an anchor. Each row's click handler captures its position and
 * action id when the row is added. On a tap it reports them to the current item listener, then
 * dismisses the window, which in turn calls the optional dismiss listener.
 */
package in.ralsarel.sqlreference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu shown under an anchor view, listing each ActionItem's icon and title in the order
 * they were added. A tap reports the item's position and action id, then dismisses the popup.
 */
public class QuickAction2 {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction2 source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private Context context;
	private LinearLayout track;
	private PopupWindow window;
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	/** orientation is LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1). */
	public QuickAction2(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		track.setBackgroundColor(Color.WHITE);
		// The window is focusable and wraps its content. The background drawable set next lets it
		// close on back or on a touch outside it.
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The listener is read at dismiss time, so one set after construction is honoured,
				// and null is skipped.
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	public void addActionItem(ActionItem action) {
		// The position is read before addView, so the first item gets 0 and the second 1, matching
		// the order of addition.
		final int pos = track.getChildCount();
		final int actionId = action.getActionId();

		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(Color.BLACK);
		item.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are pixels, not dp.
		item.setPadding(16, 12, 16, 12);
		item.setCompoundDrawablePadding(12);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(QuickAction2.this, pos, actionId);
				}
				// This runs even with no item listener, and dismissing also triggers the dismiss
				// listener set up in the constructor.
				window.dismiss();
			}
		});
		track.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
