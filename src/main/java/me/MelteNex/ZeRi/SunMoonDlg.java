/*
 * Shows sunrise, sunset, three twilight pairs, moonrise, moonset and moon illumination for the
 * current input day, in one of three time standards picked by a radio group. onCreate picks the
 * starting standard from the launching intent, checks the matching button and renders once. A
 * listener then re-renders whenever the selection changes. ShowData reads the day input and
 * results from main.m_zeRi, and UiSetTextSize applies a stored font size.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SunMoonDlg extends Activity implements View.OnClickListener
{
	//=================================================================================
	private RadioGroup RdoDate;
	private Button BtoClose;
	private TextView TxtShow;
	
	/**
	 * Buttons are mapped to indices by matching their text to these labels, so a button's text
	 * must equal its label exactly, and the array position is the index passed to ShowData.
	 */
	private final String[] StrDate = {"北京时间", "真太阳时", "地方时"};
	
	private int m_iTextSize;
	
	//=================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sunmoon);
		
		//get parameters
		int iDefault = 0;
		Intent pram = getIntent();
		// An extra of true starts on index 1; an absent or false extra starts on index 0.
		if(pram.getBooleanExtra("bSunDate", false))
			iDefault = 1;
		
		RdoDate = (RadioGroup)findViewById(R.id.RdoGroupMaster);
		BtoClose = (Button)findViewById(R.id.BtoClose);
		BtoClose.setOnClickListener(this);
		
		TxtShow = (TextView)findViewById(R.id.TextShowSun);
		
		//--------------------------------------------------------------------------------
		
		UiSetTextSize();
		
		//--------------------------------------------------------------------------------
		//check the default one
		for (int i=0;i<RdoDate.getChildCount();i++) 
		{
			RadioButton r = (RadioButton)RdoDate.getChildAt(i);
			// If no button text matches, nothing is checked, but ShowData still renders iDefault
			// below.
			if(r.getText().equals(StrDate[iDefault]))
			{
				r.setChecked(true);
				break;
			}
		}//for(i)

		// The first render is done by hand because the checked-change listener is only attached
		// afterwards, so the setChecked above does not trigger it.
		ShowData(iDefault);
		
		RdoDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
            	// The checked button's text is turned back into a label index; if it matches no
            	// label, the displayed text is left unchanged.
            	RadioButton r = (RadioButton)SunMoonDlg.this.findViewById(checkedId);
            	int j;
            	for (j=0;j<RdoDate.getChildCount();j++)
            	{
            		if(r.getText().equals(StrDate[j]))
            			break;
            	}//for(j)
            	if(j >= RdoDate.getChildCount())
            		j = -1;	//not found
            	
            	if(j != -1)
            		ShowData(j);
            }
        });
	}
	
	//=================================================================================
	public void onClick(View v)
	{
		if(v == BtoClose)
			finish();
	}
	
	//=================================================================================
	private void ShowData(int iIndex)
	{
		final String[][] SunTwo={{"日出", "日落"}, {"民用晨光始", "民用昏影终"},
				{"航海晨光始", "航海昏影终"}, {"天文晨光始", "天文昏影终"}};
		
		String str = "";
		TDayInput qi = new TDayInput();
		// Slots 0 to 7 hold four rise/set pairs as hhmm integers, for example 1830 for 18:30;
		// slots 8 and 9 hold moonrise and moonset, with a negative value meaning none.
		int[] iSun = new int[10];
		
		main.m_zeRi.Get_DayInput(qi);
		main.m_zeRi.Calc_SunMoon(iIndex, iSun);
		
		str = String.format("%s，", String.valueOf(qi.diname).trim());
		
		int hs = (int)qi.jingDu;
		// The fraction of a degree becomes minutes; for example 116.5 gives 116:30.
		int fs = (int)((qi.jingDu-hs)*60.0)%60;
		str += String.format("经度%d:%02d，", hs, fs);
		
		hs = (int)qi.weiDu;
		fs = (int)((qi.weiDu-hs)*60.0)%60;
		str += String.format("纬度%d:%02d。\n", hs, fs);
		str += String.format("%d-%d-%d日月出没：\n-------------------------------------\n", qi.date[0],
			qi.date[1], qi.date[2]);

		int i, m1, m2, s1, s2;
		for(i=0;i<8;i+=2)
		{
			m1 = iSun[i]/100;
			m2 = iSun[i]%100;
			str += String.format("%s %d:%02d，", SunTwo[i/2][0], m1, m2);
			m1 = iSun[i+1]/100;
			m2 = iSun[i+1]%100;
			str += String.format("%s %d:%02d，", SunTwo[i/2][1], m1, m2);
			// Both times are turned into minutes of the day. Rise 0600 and set 1830 give 360 and
			// 1110, so 750 minutes of day; an earlier set wraps by adding 1440.
			m1 = iSun[i]/100*60+iSun[i]%100;
			s1 = iSun[i+1]/100*60+iSun[i+1]%100;
			s2 = s1-m1;
			if(s2<0)
				s2 += 24*60;
			// The day share is truncated to a whole percent: 750/1440 is 52.08, so this shows 52
			// percent day and 48 percent night.
			m1 = (int)(float)((1.0*s2/(24.0*60.0))*100.0);
			str += String.format("(昼%d％-夜%d％)\n\n", m1, 100-m1);
		}//for(i)
		
		// After the loop i is 8, so this reads the moon slots.
		if(iSun[i] > -1)
		{
			m1 = iSun[i]/100;
			m2 = iSun[i]%100;
			str += String.format("月出 %d:%02d，", m1, m2);
		}
		else
		{
			str += "月出：无，";	//月亮没有升
		}
		if(iSun[i+1] > -1)
		{
			m1 = iSun[i+1]/100;
			m2 = iSun[i+1]%100;
			str += String.format("月落 %d:%02d，", m1, m2);
		}
		else
		{
			str += "月落：无，";
		}
		str += String.format("月面照亮 %2.1f％\n", (float)(main.m_zeRi.Calc_MoonLight()*100.0));
		
		str += "-------------------------------------\n";
		str += String.format("提示：以上显示的是%s。\n", StrDate[iIndex]);
		TxtShow.setText(str);
	}
	
	//=================================================================================
	private void UiSetTextSize()
	{
		//load setting
		SharedPreferences pref = getSharedPreferences("xa_zeri", MODE_PRIVATE);
		m_iTextSize = 0;	//0--auto
		int iSize = pref.getInt("uisize", 5);	//5--auto
		// A stored value of 5 means automatic, so the layout's own text sizes are kept.
		if(iSize == 5)
			return;
		
		m_iTextSize = iSize;
		for(int i=0;i<RdoDate.getChildCount();i++)
		{
			RadioButton r = (RadioButton)RdoDate.getChildAt(i);
			r.setTextSize(iSize);
		}
		BtoClose.setTextSize(iSize);
		
		TxtShow.setTextSize(iSize);
	}
}//class
