/*
 * Builds a spinner-plus-text screen. onCreate fills the spinner from GetTitles, selects the
 * GetSelected row, shows GetText for it, and then attaches the listener, which replaces the text
 * on each later selection. The three protected getters are the hooks subclasses override, as
 * ShowDecDlg does. The close button just finishes.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The 择日 notes: a spinner of 21 sections (0..8 general notes, 9..20 正月..十二月), preselected by
 * the extra "selClass", and the chosen section's text. ShowDecDlg reuses the screen.
 */
public class RiOtherDlg extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private TextView TxtShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spintext);
		TxtShow = (TextView) findViewById(R.id.TxtSel);
		findViewById(R.id.BtoCloseSel).setOnClickListener(this);
		Spinner spn = (Spinner) findViewById(R.id.SpnSel);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GetTitles());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(adapter);
		int sel = GetSelected();
		spn.setSelection(sel);
		// The text is set directly here, so the first section shows even before any selection
		// callback arrives.
		TxtShow.setText(GetText(sel));
		spn.setOnItemSelectedListener(this);
	}

	protected String[] GetTitles() {
		return getResources().getStringArray(R.array.Id_RiOtherTitle);
	}

	protected int GetSelected() {
		return getIntent().getIntExtra("selClass", 0);
	}

	protected String GetText(int item) {
		// item indexes Id_RiOtherText by spinner position, so this array must line up row for row
		// with Id_RiOtherTitle.
		return getResources().getStringArray(R.array.Id_RiOtherText)[item];
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		TxtShow.setText(GetText(position));
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void onClick(View v) {
		finish();
	}
}
