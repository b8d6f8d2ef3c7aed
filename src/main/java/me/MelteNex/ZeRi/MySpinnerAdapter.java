package me.MelteNex.ZeRi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An ArrayAdapter whose item and drop-down views take the text size g_iTextSize (0 leaves the
 * size as it is).
 */
class MySpinnerAdapter extends ArrayAdapter<String> {
	/**
	 * The size is in sp, since TextView.setTextSize(float) uses sp.
	 */
	public int g_iTextSize = 0;

	public MySpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SetSize(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return SetSize(super.getDropDownView(position, convertView, parent));
	}

	private View SetSize(View v) {
		if (g_iTextSize != 0)
			((TextView) v).setTextSize(g_iTextSize);
		return v;
	}
}
