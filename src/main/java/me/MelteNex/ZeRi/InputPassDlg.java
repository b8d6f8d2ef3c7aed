/*
 * Asks for the startup password and compares the trimmed entry with the "chpass" value in the
 * xa_zeri preferences, falling back to a built-in default when none is saved. The activity
 * finishes with main.Ret_PassWord_Ok on a match and main.Ret_PassWord_Error on mismatch or cancel.
 * UiSetTextSize applies the shared uisize preference the same way InputDlg does.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class InputPassDlg extends Activity implements
	View.OnClickListener {
	private EditText EdtPass;
	private Button BtoOk;
	private Button BtoCancel;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpass);
		
		EdtPass=(EditText)this.findViewById(R.id.EdtPassIn);
		
		BtoOk=(Button)this.findViewById(R.id.BtoOkPass);
		BtoCancel=(Button)this.findViewById(R.id.BtoCancelPass);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
		EdtPass.setText("");
		
		UiSetTextSize();
	}
	
	public void onClick(View arg0) {
		if(arg0==BtoCancel){
			// Ret_PassWord_Error stands for both cancel and mismatch, so the caller treats it as
			// failure in both cases.
			setResult(main.Ret_PassWord_Error,getIntent());
			finish();
		}
		
		if(arg0==BtoOk){
			SharedPreferences pref=getSharedPreferences("xa_zeri",
			Activity.MODE_PRIVATE);  //得到以前保存的信息。
			String NewVal=EdtPass.getText().toString().trim();
			String PrePass=pref.getString("chpass","12");
			// Exact, case-sensitive comparison; leading and trailing spaces in the entry were
			// already dropped.
			if(PrePass.compareTo(NewVal)==0){
				setResult(main.Ret_PassWord_Ok,getIntent());
			}
			else{
				Toast.makeText(this,"启动密码错误！",Toast.LENGTH_SHORT).show();
				setResult(main.Ret_PassWord_Error,getIntent());	
			}
			finish();   //这句不要忘掉了，退出窗口画面。
		}
	}
	
	private void UiSetTextSize(){
		SharedPreferences pref=getSharedPreferences("xa_zeri",0);
		int UiSize=pref.getInt("uisize",5);
		// 5 means keep the layout's sizes; this must run after the views are looked up, as
		// onCreate does.
		if(UiSize==5) return;
		float fSize=UiSize;
		TextView     TxtPass;
		TxtPass=(TextView)this.findViewById(R.id.TextViewPassWord);
		TxtPass.setTextSize(fSize);
		BtoOk.setTextSize(fSize);
		EdtPass.setTextSize(fSize);
		BtoCancel.setTextSize(fSize);
	}
}
