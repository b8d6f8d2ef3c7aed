/*
 * Loads the "xa_zeri" preferences into a size spinner, a checkbox and a password field. OK writes
 * all three back in a single commit and returns main.Ret_Set_Ok. Any other button finishes with no
 * result and writes nothing.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Settings: the text size ("uisize", 5 = the layout default), starting on the saved date
 * ("iStartDate") and the start password ("chpass", removed when empty).
 */
public class SetDlg extends Activity implements View.OnClickListener {
	/**
	 * Entry 0 is the stored value meaning "default" and is shown as 默认 rather than as a number.
	 */
	private final int[] Sizes = {5, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30};
	private Spinner SpnSize;
	private CheckBox ChkStartDate;
	private EditText EdtPass;
	private Button BtoOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		SpnSize = (Spinner) findViewById(R.id.SpnSizeSet);
		ChkStartDate = (CheckBox) findViewById(R.id.ChkStartDateSet);
		EdtPass = (EditText) findViewById(R.id.EdtPassSet);
		BtoOk = (Button) findViewById(R.id.BtoOkSet);
		BtoOk.setOnClickListener(this);
		findViewById(R.id.BtoCancelSet).setOnClickListener(this);

		SharedPreferences pref = getSharedPreferences("xa_zeri", 0);
		String[] names = new String[Sizes.length];
		int sel = 0;
		for (int i = 0; i < Sizes.length; i++) {
			names[i] = i == 0 ? "默认" : String.valueOf(Sizes[i]);
			// A stored size that matches no entry leaves row 0 selected; for example, 13 shows as
			// 默认.
			if (Sizes[i] == pref.getInt("uisize", 5))
				sel = i;
		}
		SpnSize.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		SpnSize.setSelection(sel);
		ChkStartDate.setChecked(pref.getInt("iStartDate", 0) == 1);
		EdtPass.setText(pref.getString("chpass", ""));
	}

	public void onClick(View v) {
		if (v == BtoOk) {
			SharedPreferences.Editor editor = getSharedPreferences("xa_zeri", 0).edit();
			// The spinner position indexes Sizes directly, so names and Sizes must stay the same
			// length.
			editor.putInt("uisize", Sizes[SpnSize.getSelectedItemPosition()]);
			editor.putInt("iStartDate", ChkStartDate.isChecked() ? 1 : 0);
			String pass = EdtPass.getText().toString().trim();
			// The password is trimmed first, so a blank or all-space entry removes the key and the
			// start password is gone.
			if (pass.length() > 0)
				editor.putString("chpass", pass);
			else
				editor.remove("chpass");
			// commit writes synchronously, so the caller reads the new values once it gets
			// Ret_Set_Ok.
			editor.commit();
			setResult(main.Ret_Set_Ok);
		}
		finish();
	}
}
