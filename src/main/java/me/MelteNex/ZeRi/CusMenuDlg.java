/*
 * Lists the eleven menu entries as plain rows and closes as soon as one is tapped, handing the
 * choice back as a result code that is offset from main.Ret_Cus_Menu_One.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The menu: item n (1..11) returns main.Ret_Cus_Menu_One + n.
 */
public class CusMenuDlg extends Activity implements AdapterView.OnItemClickListener {
	private final String[] Items = {"切换图式", "设置", "择日查询", "本月宜忌", "择日常识", "节气表", "安葬坐山", "日月出没",
			"注册", "帮助", "退出"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Items));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The +1 keeps row 0 from returning the base itself, which is the request code ZeRiPic
		// starts this menu with.
		setResult(main.Ret_Cus_Menu_One + position + 1);
		finish();
	}
}
