/*
 * Android activity that reads a year, a second number and space-separated event names, checks
 * them, and runs a day search through MSearchDay. onCreate binds the views, applies any saved text
 * size, fills the spinner from ChZeStyle and builds m_strEvent, the space-joined name list that
 * typed names are checked against. Picking a spinner item overwrites the event field. The OK
 * button calls SearchDay, which builds a TSearchInput and calls SearchCommonly with the loose
 * checkbox state. It then shows either m_strOut or m_errMsg.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SearchDayDlg extends Activity implements View.OnClickListener {
	private Button BtoOk;					//	2，按钮
	private Button BtoRet;
	private EditText EdtYear;					//	1，编辑控件
	private EditText EdtIn;             
	private EditText EdtShengNian;             

	private Spinner SpnStyle;
	private TextView	TxtShow;
	/**
	 * Its checked state is passed as the second argument to SearchCommonly.
	 */
	private CheckBox ChkLoose;			//	3，复选框
	/**
	 * 202 event names shown in the spinner and used to validate typed input.
	 */
	private final String ChZeStyle[] = /* 202 */ { "\u5ac1\u5a36", "\u5165\u5b66", "\u51fa\u884c", "\u5b89\u846c", "\u4ea4\u6613",
			"\u52a8\u571f", "\u4fee\u7b51", "\u796d\u7940", "\u7ed3\u5a5a", "\u5243\u5934", "\u6c42\u533b",
			"\u7ad6\u9020", "\u5165\u5b85", "\u9020\u95e8", "\u6cbb\u75c5", "\u7948\u798f", "\u88c1\u8863",
			"\u8d74\u4efb", "\u8bcd\u8bbc", "\u6c42\u5e08", "\u6c42\u55e3", "\u8865\u57a3\u585e\u7a74", "\u4fee\u9020",
			"\u4f5c\u9642", "\u5f00\u5e97", "\u6c42\u8d22", "\u5e94\u8bd5", "\u79fb\u5c45", "\u6536\u7eb3\u8d22\u8d27",
			"\u4f5c\u5395", "\u5b89\u5e8a", "\u79fb\u5f99", "\u7940\u7076", "\u4f10\u6728", "\u9020\u755c\u680f",
			"\u653e\u503a", "\u89e3\u9664", "\u5b89\u5b85\u820d", "\u4e0b\u6c34", "\u5929\u4e95", "\u9664\u670d",
			"\u4e0a\u5b98", "\u7a7f\u4e95", "\u7acb\u5951", "\u9020\u680f\u678b", "\u5165\u4ed3", "\u683d\u690d",
			"\u7267\u517b", "\u626b\u820d", "\u89c6\u4e8b", "\u4e58\u8239", "\u51a0\u7b04", "\u754b\u6e14",
			"\u9020\u4ed3\u5e93", "\u5e73\u6cbb\u9053\u6d82", "\u6ce5\u9970\u57a3\u5899", "\u76d6\u5c4b",
			"\u51a0\u5e26", "\u6c90\u6d74", "\u7ad6\u67f1", "\u4e0a\u7cb1", "\u51fa\u5175", "\u6536\u5272",
			"\u517b\u8695", "\u6559\u725b\u9a6c", "\u8bbe\u9f50", "\u65a9\u8349", "\u5f00\u6e20", "\u5b89\u4ea7\u5ba4",
			"\u542f\u6512", "\u6c42\u5a5a", "\u4e0b\u5b9a", "\u8d74\u4e3e", "\u6355\u6349", "\u8d77\u5de5",
			"\u8fdb\u4eba\u53e3", "\u754b\u730e", "\u5b89\u7893", "\u5f00\u5e02", "\u51fa\u8d22", "\u670d\u836f",
			"\u7834\u5c4b\u576f\u57a3", "\u7ed3\u7f51", "\u5f00\u5e93", "\u7ed8\u753b", "\u4f5c\u7076",
			"\u4f1a\u4eb2\u53cb", "\u5206\u5c45", "\u5272\u8702", "\u5b9a\u78c9", "\u4f1a\u5ba2", "\u5bb4\u4f1a",
			"\u51fa\u706b", "\u65ad\u8681", "\u8d77\u8f87", "\u7eb3\u732b\u72ac", "\u4e60\u827a", "\u7ecf\u7edc",
			"\u7acb\u5be8", "\u5408\u5e10", "\u67b6\u5899", "\u5806\u579b", "\u4fee\u5395", "\u7acb\u5238",
			"\u9488\u7078", "\u96d5\u523b", "\u4e0a\u6881", "\u884c\u8239", "\u7834\u571f", "\u7eb3\u755c",
			"\u7597\u75c5", "\u6210\u670d", "\u5f00\u5de5", "\u6574\u5bb9", "\u7b51\u5899", "\u5f00\u4ed3",
			"\u53d7\u5c01", "\u88ad\u7235", "\u52a8\u58eb", "\u79cd\u83b3", "\u7ed8\u5851", "\u62dc\u5c01",
			"\u4fee\u7f6e\u4ea7\u5ba4", "\u7a7f\u725b", "\u5efa\u91ae", "\u9020\u9152\u918b", "\u9488\u7099",
			"\u82eb\u76d6", "\u7eb3\u5974\u5a62", "\u5e73\u6cbb\u9053\u51c3", "\u8d77\u7b51", "\u4fee\u7076",
			"\u8bbe\u5e10", "\u8d77\u67d3", "\u51a0\u9664", "\u6536\u6355", "\u7eb3\u91c7\u95ee\u540d", "\u4fee\u4ed3",
			"\u4fee\u53a8", "\u8fdc\u56de", "\u9a71\u90aa", "\u7ed8\u50cf", "\u9020\u4ed3\u538d", "\u51fa\u732a",
			"\u4fee\u4f5c", "\u7ed3\u59fb", "\u9020\u96f7\u5c3a\u4ee4\u724c", "\u5165\u5e93", "\u4e0a\u8868\u7ae0",
			"\u6cbb\u8def", "\u88c5\u8f7d", "\u5165\u820d", "\u5e73\u57fa", "\u4f1a\u91c7", "\u4fee\u5408",
			"\u7ed9\u7531", "\u8bbe\u91ae", "\u5b89\u9999\u706b", "\u6ce5\u9970\u820d\u5b87", "\u6c42\u795e",
			"\u65bd\u6069", "\u5c01\u62dc", "\u4eb2\u6c11", "\u62ab\u5243", "\u4fee\u820d", "\u666e\u62a4",
			"\u9881\u8bcf", "\u62db\u8d24", "\u4f5c\u53a8", "\u8fdc\u884c", "\u9488\u523a", "\u4e34\u5b98",
			"\u5408\u9171", "\u8bd5\u65b0", "\u4fee\u5b85", "\u4e0a\u518c\u53d7\u5c01", "\u653e\u6c34", "\u836f\u6599",
			"\u5b89\u795e", "\u653e\u5b66", "\u7b51\u5824", "\u6728\u6599", "\u5165\u5ba4", "\u6247\u67b6",
			"\u585e\u9f20\u7a74", "\u4f1a\u5bbe", "\u51e1\u4e8b", "\u9063\u4f7f", "\u5f00\u5e10", "\u796d\u793c",
			"\u8003\u6ee1", "\u52a8\u5de5", "\u5b89\u5e10", "\u8d77\u5c4b", "\u8bbe\u7076", "\u6c42\u7960",
			"\u5f00\u5e2d", "\u9020\u5bff\u6728", "\u5f00\u751f\u575f", "\u7eb3\u8058", "\u754b\u9f20", "\u5f52\u706b" };

	/**
	 * Saved text size, left at 0 when the stored value is the default 5; it is copied into the
	 * spinner adapter.
	 */
	private int m_iTextSize = 0;
	/**
	 * Created in onCreate. SearchDay calls it synchronously and then reads its m_strOut or
	 * m_errMsg.
	 */
	private MSearchDay m_day;
	/**
	 * Every name followed by one space, so the last name also ends with a space for the
	 * whole-entry lookup.
	 */
	private String		m_strEvent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchday);
		BtoOk = (Button) findViewById(R.id.BtoOkSearch);
		BtoRet = (Button) findViewById(R.id.BtoRetSearch);
		EdtYear = (EditText) findViewById(R.id.EdtYearSearch);
		EdtIn = (EditText) findViewById(R.id.EdtInSearch);
		EdtShengNian = (EditText) findViewById(R.id.EdtShengNianSearch);
		SpnStyle = (Spinner) findViewById(R.id.SpnYearSearch);
		TxtShow = (TextView) findViewById(R.id.TxtShowSearch);
		BtoOk.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		ChkLoose = (CheckBox) findViewById(R.id.ChkLoose);
		// Runs before the adapter is built, so m_iTextSize is ready to copy into g_iTextSize.
		UiSetTextSize();
		// The year defaults to main.m_zeRi.Get_JieYear(), and the second field defaults to 30.
		EdtYear.setText(String.valueOf(main.m_zeRi.Get_JieYear()));
		EdtShengNian.setText(String.valueOf(30));
		EdtIn.setText("");
		TxtShow.setText("");
		
		String ChZeStyle2[] = new String[ChZeStyle.length];
		int i;
		m_strEvent = "";
		// Copies the names for the adapter and joins them; entries "A" and "B" give m_strEvent "A
		// B ".
		for (i = 0; i < ChZeStyle.length; i++) {
			ChZeStyle2[i] = ChZeStyle[i];
			m_strEvent+=ChZeStyle[i];
			m_strEvent+= " ";
		}
		MySpinnerAdapter spnStyleAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, ChZeStyle2);
		spnStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnStyleAdapter.g_iTextSize = m_iTextSize;
		SpnStyle.setAdapter(spnStyleAdapter);
		SpnStyle.setSelection(0);
		
		m_day = new MSearchDay(this);
		SpnStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Replaces, rather than appends to, whatever is typed in EdtIn, so a multi-name
				// list must be typed by hand.
				String item = (String) SpnStyle.getItemAtPosition(SpnStyle.getSelectedItemPosition());
				EdtIn.setText(item);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		// These are two separate checks, and only one can match a given view.
		if (v == BtoRet)        { finish();}
		if (v == BtoOk)        {SearchDay();}
	}
	
    //======================================================
	//	判断并调用搜索
	private boolean SearchDay() {
		TSearchInput inSearch = new TSearchInput();
		
		// An empty or non-numeric field reads as 0, which the range checks below refuse.
		try {
			inSearch.year = (short)Integer.parseInt(EdtYear.getText().toString());
		} catch (NumberFormatException e) {
			inSearch.year = 0;
		}
		// The range 1900 to 2050 is inclusive; for example "abc" parses to 0 and is refused here.
		if (inSearch.year < 1900 || inSearch.year > 2050) {
			Toast.makeText(this, "年份在1900-2050年之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			inSearch.iAgeYear = (short)Integer.parseInt(EdtShengNian.getText().toString());
		} catch (NumberFormatException e) {
			inSearch.iAgeYear = 0;
		}
		
		// Only zero and negative values are refused; any positive value that fits passes.
		if (inSearch.iAgeYear <= 0) {
			Toast.makeText(this, "正确输入格式：年龄在1-100岁，出生年在1900-2050年之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String strShiXiang = EdtIn.getText().toString();
				
		// Empty or one-character input is refused before splitting.
		if (strShiXiang.length() <= 1) {
			Toast.makeText(this, "事项输入不对！", Toast.LENGTH_LONG).show(); 
			return false;
		}
		// The trailing space gives the last name a delimiter for indexOf, and shiXiang keeps it.
		strShiXiang += " ";
		inSearch.shiXiang = new String(strShiXiang);	
		
		// 逐个检查以空格分隔的事项是否存在
		
		int iCurPos; String strOut;
		// Trace for "A B": the working string "A B " yields "A" and leaves "B ". That yields "B"
		// and leaves " ", of length 1, which ends the loop.
		while(strShiXiang.length() > 1) {
			iCurPos = strShiXiang.indexOf(" ");
			strOut = strShiXiang.substring(0, iCurPos);
			// A lookup of whole entries: the name is matched with a space on each side in the
			// space-joined list.
			if ((" " + m_strEvent).indexOf(" " + strOut + " ") < 0) { 
				Toast.makeText(this, "择日事项中没有“"+strOut+"”这个项目，请修改名称！", Toast.LENGTH_LONG).show(); 
				return false;
			}
			iCurPos++;
			// trim drops extra spaces between names, then a single space is put back as the
			// delimiter.
			strShiXiang = strShiXiang.substring(iCurPos, strShiXiang.length()).trim();
			strShiXiang += " ";
		}
		
		TxtShow.setText("查找中，请稍候-----------");
		inSearch.index = 0;
		// The button stays disabled while SearchCommonly runs and is re-enabled on both the
		// failure and the success path.
		BtoOk.setEnabled(false);
		if (m_day.SearchCommonly(inSearch, ChkLoose.isChecked()) == false) {
			Toast.makeText(this, m_day.m_errMsg, Toast.LENGTH_LONG).show();
			BtoOk.setEnabled(true);
			return false;
		}
		
		TxtShow.setText(m_day.m_strOut);
		BtoOk.setEnabled(true);
		return true;
	}

	private void UiSetTextSize() {
		// Reads preferences file "xa_zeri", key "uisize". The value 5, which is also the default,
		// leaves all layout sizes as they are.
		SharedPreferences appData = getSharedPreferences("xa_zeri", 0);
		m_iTextSize = 0;
		int size = appData.getInt("uisize", 5);
		if (size == 5)  return;
		m_iTextSize = size;

		// The spinner is not resized here; its adapter gets the size through g_iTextSize.
		TextView TxtYear= (TextView) findViewById(R.id.TxtYearSearch); TextView TxtShengNian= (TextView) findViewById(R.id.TxtShengNianSearch);
		TxtShengNian.setTextSize(size);
		EdtShengNian.setTextSize(size);
		TxtYear.setTextSize(size); 
		TxtShow.setTextSize(size); 
		BtoOk.setTextSize(size);
		BtoRet.setTextSize(size); 
		EdtYear.setTextSize(size); 
		EdtIn.setTextSize(size); 
		ChkLoose.setTextSize(size); 
    }
}
