/*
 * Shows the serial from the shared main.m_chkSoft. On OK it stores the typed code through
 * SetRegCode before checking the three parts, so reg.dat keeps the code even when it is wrong.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the serial and takes a registration code; OK returns main.Ret_RegOk with extra "reg".
 */
public class SoftRegDlg extends Activity implements View.OnClickListener {
	private EditText EdtCode;
	private Button BtoOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softreg);
		String s = "软件系列号：" + main.m_chkSoft.Fsoftsn + "\n";
		// The "reg" extra only picks the wording; code entry stays open either way.
		s += getIntent().getBooleanExtra("reg", false) ? "软件已经注册。" : "请输入注册码：";
		((TextView) findViewById(R.id.TxtSerial)).setText(s);
		EdtCode = (EditText) findViewById(R.id.EdtRegCode);
		BtoOk = (Button) findViewById(R.id.BtoOkReg);
		BtoOk.setOnClickListener(this);
		findViewById(R.id.BtoCancelReg).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == BtoOk) {
			CSoftReg reg = main.m_chkSoft;
			reg.SetRegCode(EdtCode.getText().toString());
			// The && chain stops at the first failing part. The outcome goes both into the toast
			// and into the "reg" extra. Cancel sets no result.
			boolean bReg = reg.ChkNumA() && reg.ChkNumB() && reg.ChkNumC();
			Toast.makeText(this, bReg ? "注册成功！" : "注册码错误，软件没有注册！", Toast.LENGTH_LONG).show();
			setResult(main.Ret_RegOk, new Intent().putExtra("reg", bReg));
		}
		finish();
	}
}
