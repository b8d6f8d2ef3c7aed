package me.MelteNex.ZeRi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the year's 24 solar terms; SoftHelpDlg shows its help text the same way.
 */
public class ShowTextDlg extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtext);
		((TextView) findViewById(R.id.TxtShowText)).setText(GetText());
		findViewById(R.id.BtoCloseText).setOnClickListener(this);
	}

	protected String GetText() {
		return main.m_zeRi.GetJieQiText();
	}

	public void onClick(View v) {
		finish();
	}
}
