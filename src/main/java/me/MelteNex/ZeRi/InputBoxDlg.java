/*
 * onCreate fills the prompt layout from the starting intent and keeps the requested result code in
 * m_iRetCode. onClick tells OK apart from cancel by comparing the view with BtoOk, sets the
 * matching result and finishes.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks for one line of text. Extras InputBox_Title, InputBox_Hint, InputBox_Value and
 * InputBox_ReturnCode; OK returns that code with the text in "InputBox_Return", cancel returns 0.
 */
public class InputBoxDlg extends Activity implements View.OnClickListener {
	private EditText EdtValue;
	private Button BtoOk;
	private int m_iRetCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputbox);
		Intent in = getIntent();
		setTitle(in.getStringExtra("InputBox_Title"));
		((TextView) findViewById(R.id.TxtInputBoxHint)).setText(in.getStringExtra("InputBox_Hint"));
		EdtValue = (EditText) findViewById(R.id.EdtInputBox);
		EdtValue.setText(in.getStringExtra("InputBox_Value"));
		// The default 0 equals RESULT_CANCELED, so a caller that passes no code cannot tell OK
		// from cancel.
		m_iRetCode = in.getIntExtra("InputBox_ReturnCode", 0);
		BtoOk = (Button) findViewById(R.id.BtoOkInputBox);
		BtoOk.setOnClickListener(this);
		findViewById(R.id.BtoCancelInputBox).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == BtoOk) {
			Intent data = new Intent();
			// The text goes back untrimmed, exactly as typed.
			data.putExtra("InputBox_Return", EdtValue.getText().toString());
			setResult(m_iRetCode, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
