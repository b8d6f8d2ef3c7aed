/*
 * Runs the almanac's main screen. It loads the start date, the place and the display settings from
 * the xa_zeri preferences into the shared m_input, and it checks registration through CSoftReg. It
 * redraws the ZeRiPic view through DrawWnl. A Handler ticks once a second to move the stored time
 * forward. Results from child screens are dispatched by result code, and codes above
 * Ret_Cus_Menu_One are passed on to MyOptionsMenu. onDestroy writes the settings and the current
 * date back to the preferences and stops the ticker.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

//--------------------------------------------------------
public class main extends Activity implements View.OnClickListener {
	// windows scr
	private ZeRiPic m_view;
	private Button m_btoPan;
	private Button m_btoExplain;
	private Button m_btoCopy;
	/**
	 * Static and bound in onCreate, so it is null until a main instance has been created; the copy
	 * button reads its text.
	 */
	public static TextView m_txtShow;

	private double m_dNow;

	/**
	 * Becomes true when all three CSoftReg checks pass in MyInit or when the registration screen
	 * returns true; DrawWnl reads it to decide whether to pin the year.
	 */
	public static boolean m_regFlag;
	public static CSoftReg m_chkSoft;

	private Handler m_runHdl = null;
	private Runnable m_runable = null;

	/**
	 * Shared input whose date array holds year, month, day, hour, minute and second at indexes 0
	 * to 5, as MyInit fills it.
	 */
	public static TDayInput m_input = new TDayInput();
	public static CZeRi m_zeRi = null;

	private JD_Calc m_jd = new JD_Calc();

	public static View layoutMain;
	// UI
	private int m_iTextSize = 0; // UI 文字大小
	/**
	 * Pixel size of m_txtShow captured before any resize; it stays -1 until onCreate reads it, and
	 * UiSetTextSize needs it to be set first.
	 */
	private float m_defTextSize = -1;

	/**
	 * Time of the last back press in milliseconds; starting at 0 means the first press always
	 * falls outside the 3-second window.
	 */
	private long mExitTime = 0;
	public static final int Ret_InputZtd = 1014;
	public static final int Ret_Pai = 100;
	public static final int Ret_PaiData = 101;
	public static final int Ret_RegOk = 104;
	public static final int Ret_AutoDec = 105;
	public static final int Ret_Set_Ok = 107;
	/**
	 * Base for custom menu result codes: 20001 to 20011 map to MyOptionsMenu ids 1 to 11.
	 */
	public static final int Ret_Cus_Menu_One = 20000;
	public static final int Ret_ExitApp = 11666;
	public final static int Ret_OtherYear = 1004;

	public static int m_iClass = 0;
	public static int m_selMingId = -1;
	public static boolean m_panFlag = false;

	public static int m_selItem = 0; // 各个选项

	public final static int Ret_PassWord_Ok = 801;
	public final static int Ret_PassWord_Error = 802;

    public final static int Ret_ClearFile = 810;


	//--------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutMain = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(layoutMain);

		m_btoPan = (Button) findViewById(R.id.BtoRetTu);
		m_btoPan.setText("盘式 ");
		m_btoPan.setOnClickListener(this);
		m_btoExplain = (Button) findViewById(R.id.BtoOtherExplain);
		m_btoExplain.setText("更多分析 ");
		m_btoExplain.setOnClickListener(this);
		m_btoCopy = (Button) findViewById(R.id.BtoCopyText);
		m_btoCopy.setOnClickListener(this);

		m_txtShow = (TextView) findViewById(R.id.TxtShowDecText);
		m_txtShow.setText("");

		// Read before UiSetTextSize changes the size, so the default keeps the layout's original
		// value.
		m_defTextSize = m_txtShow.getTextSize();
		UiSetTextSize();

		m_view = new ZeRiPic(this);

		// Replaces layoutMain as the visible content, while the button and text fields keep their
		// references.
		setContentView(m_view);

		// Must run after m_view exists, because MyInit ends with DrawWnl, which invalidates
		// m_view.
		MyInit();

		m_runHdl = new Handler();
		m_runable = new Runnable() {
			@Override
			public void run() {
				// Rescheduled first, so the tick repeats every second.
				m_runHdl.postDelayed(m_runable, 1000);
				m_input.date[5]++;
				if (m_input.date[5] >= 60) {
					m_input.date[5] = 0;
					// At 60 seconds the minute rolls over through a Julian day round trip, so
					// hour, day, month and year carry correctly. Minutes get 1.1 added, which puts
					// the time a tenth of a minute into the next minute: 12:30 becomes day
					// fraction 12/24 + 31.1/1440.
					m_dNow = m_jd.JD(m_input.date[0], m_input.date[1], m_input.date[2]
							+ m_input.date[3] / 24.0 + (m_input.date[4] + 1.1) / 1440.0);
					m_jd.JdToDate_Two(m_dNow, m_input.date);
					// Cleared again after the conversion, so seconds restart at zero whatever
					// JdToDate_Two leaves in the array.
					m_input.date[5] = 0;
				}
				DrawWnl();
			}
		};
		m_runHdl.postDelayed(m_runable, 1000);
	}

	//--------------------------------------------------------
	private void MyInit() {
		Date myNow = new Date();
		SharedPreferences settings = getSharedPreferences("xa_zeri", 0);

		m_zeRi = new CZeRi(this);

		// A value of 1 restores the saved date keys with their fallback values; any other value
		// takes the device clock.
		int iUseSave = settings.getInt("iStartDate", 0);
		if (iUseSave == 1) {
			m_input.date[0] = (short) settings.getInt("iY", 1999);
			m_input.date[1] = (short) settings.getInt("iM", 6);
			m_input.date[2] = (short) settings.getInt("iD", 1);
			m_input.date[3] = (short) settings.getInt("iH", 12);
			m_input.date[4] = (short) settings.getInt("iMin", 30);
			m_input.date[5] = (short) settings.getInt("iSec", 0);
		} else {
			// java.util.Date counts years from 1900 and months from 0, hence the offsets.
			m_input.date[0] = (short) (myNow.getYear() + 1900);
			m_input.date[1] = (short) (myNow.getMonth() + 1);
			m_input.date[2] = (short) myNow.getDate();
			m_input.date[3] = (short) myNow.getHours();
			m_input.date[4] = (short) myNow.getMinutes();
			m_input.date[5] = (short) myNow.getSeconds();
		}
		// Zeroing diname first means a saved name shorter than the buffer leaves no old characters
		// behind.
		for (int i = 0; i < m_input.diname.length; i++)
			m_input.diname[i] = 0;
		m_input.sheng = (short) settings.getInt("sheng", 0);
		m_input.shi = (short) settings.getInt("shi", 0);

		m_input.jingDu = settings.getFloat("fJingDu", 120.0f);
		m_input.weiDu = settings.getFloat("fWeiDu", 30.0f);
		String sTemp = settings.getString("sProvName", "未知地");
		sTemp.getChars(0, sTemp.length(), m_input.diname, 0);
		m_input.bSun = settings.getBoolean("bSun", true);

		// Loads the solar terms for the start year; the Ret_Pai branch repeats this after the year
		// may have changed.
		m_zeRi.UpdateYearJieQi(m_input.date[0]);

		// 检查是否注册
		m_regFlag = false;
		m_chkSoft = new CSoftReg(this);
		String sFilesDir = getFilesDir().getAbsolutePath() + "/";
		String sRegPath = sFilesDir + "reg.dat";
		m_chkSoft.Create(sRegPath);
		// An empty serial only shows a warning; the checks below still run.
		if (m_chkSoft.Fsoftsn.length()==0){
			Toast.makeText(this, "无法取得软件系列号,软件无法使用!",Toast.LENGTH_LONG).show();
		}

		// The && chain runs the checks in order and stops at the first failure.
		boolean bReg = m_chkSoft.ChkNumA();
		bReg = bReg && m_chkSoft.ChkNumB();
		bReg = bReg && m_chkSoft.ChkNumC();
		if (bReg) {
			setTitle("玄奥择吉黄历3.8");
			m_regFlag = true;
		} else {
			setTitle("玄奥择吉黄历3.8未注册！");
			Resources res = getResources();
			String sTemp1 = res.getString(R.string.Id_StartInfo);
			Toast.makeText(this, sTemp1, Toast.LENGTH_LONG).show();
		}

		DrawWnl();

		if (settings.contains("chpass"))
			startActivityForResult(new Intent(this, InputPassDlg.class), Ret_PassWord_Ok);
	}

	//--------------------------------------------------------
	public void DrawWnl() {
		// Without registration every draw forces the year to 1999, overriding both the saved date
		// and the ticking clock.
		if (!m_regFlag)
			m_input.date[0] = 1999;
		
		// Cleared before validation, so it is true only when Isgldate accepts the date; menu ids 4
		// and 5 and the explain button refuse to open while it is false.
		m_panFlag = false;
		if (!m_zeRi.Isgldate(m_input.date)) {
			return;
		}

		m_panFlag = true;

		// Only a valid date triggers a repaint; an invalid one leaves the previous drawing.
		m_view.invalidate();
	}

	//--------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch uses resultCode, not requestCode, so each child screen signals its intent
		// through the code it returns.
		switch (resultCode) {
		case Ret_Pai:
			// Re-runs the checks and pins the year to 1999 when they fail, then reloads the solar
			// terms for the year now set before redrawing.
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
			} else {
				m_input.date[0] = 1999;
			}
			m_zeRi.UpdateYearJieQi(m_input.date[0]);
			DrawWnl();
			break;
		case Ret_ExitApp:
		case Ret_PassWord_Error:
			finish();
			break;
		case Ret_RegOk:
			// A false extra clears the flag, but the title changes only on success.
			m_regFlag = data.getBooleanExtra("reg", false);
			if (m_regFlag) {
				setTitle("玄奥择吉黄历3.8");
			}
			break;
		case Ret_Set_Ok:
			UiSetTextSize();
			m_view.invalidate();
			break;
		case Ret_AutoDec:
			m_selItem = data.getIntExtra("selItem", 0);
			break;
		}

		// 自定义菜单返回码
		int iTemp = resultCode - Ret_Cus_Menu_One;
		if ((iTemp >= 1) && (iTemp <= 11)) {
			MyOptionsMenu(iTemp);
		}
	}

	//--------------------------------------------------------
	public void MyOptionsMenu(int iId) {
		Intent myIntent = null;
		switch (iId) {
		case 1:
			// Toggles the value: 0 becomes 1 and 1 becomes 0.
			m_zeRi.g_selPic = 1 - m_zeRi.g_selPic;
			m_view.invalidate();
			break;
		case 2:
			startActivityForResult(new Intent(this, SetDlg.class), Ret_Set_Ok);
			break;
		case 3:
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
				myIntent = new Intent(this, SearchDayDlg.class);
				startActivity(myIntent);
			} else {
				Toast.makeText(this, "请先注册才能使用此功能！", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			if (!m_panFlag){
				Toast.makeText(this, "不存在这个日期，请先调整时间", Toast.LENGTH_LONG).show();
				break;
			}
			myIntent = new Intent(this, RiOtherDlg.class);
			// The class is offset by the lunar month, so lunar month 3 gives selClass 12.
			myIntent.putExtra("selClass", 9 + m_zeRi.GetNongMonth());
			startActivity(myIntent);
			break;
		case 5:
			if (!m_panFlag) {
				Toast.makeText(this, "不存在这个日期，请先调整时间", Toast.LENGTH_LONG).show();
				break;
			}
			myIntent = new Intent(this, RiOtherDlg.class);
			myIntent.putExtra("selClass", 0);
			startActivity(myIntent);
			break;
		case 6:
			startActivity(new Intent(this, ShowTextDlg.class));
			break;
		case 7:
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
				myIntent = new Intent(this, DeathPlaceDlg.class);
				startActivity(myIntent);
			} else {
				Toast.makeText(this, "请先注册才能使用此功能！", Toast.LENGTH_LONG).show();
			}
			break;
		case 8:
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
				Intent intentf = new Intent(this, SunMoonDlg.class);
				intentf.putExtra("bSunDate", m_input.bSun);
				startActivity(intentf);
			} else {
				Toast.makeText(this, "请先注册才能使用此功能！", Toast.LENGTH_LONG).show();
			}
			break;
		 case 9:
			myIntent = new Intent(this, SoftRegDlg.class);
			myIntent.putExtra("reg", m_regFlag);
			startActivityForResult(myIntent, Ret_RegOk);
			break;
		 case 10:
			 myIntent = new Intent(this, SoftHelpDlg.class);
			 startActivity(myIntent);
			 break;
		 case 11:
			 finish();
			 break;
		}
	}

	//--------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 保存设置
		SharedPreferences settings = getSharedPreferences("xa_zeri", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("sheng", m_input.sheng);
		editor.putInt("shi", m_input.shi);
		editor.putFloat("fJingDu", m_input.jingDu);
		editor.putFloat("fWeiDu", m_input.weiDu);
		// diname is a fixed char buffer; trim removes the zero padding left by MyInit's clearing,
		// because trim strips characters up to U+0020.
		editor.putString("sProvName", String.valueOf(m_input.diname).trim());

		editor.putBoolean("bSun", m_input.bSun);

		editor.putInt("iY", m_input.date[0]);
		editor.putInt("iM", m_input.date[1]);
		editor.putInt("iD", m_input.date[2]);
		editor.putInt("iH", m_input.date[3]);
		editor.putInt("iMin", m_input.date[4]);
		editor.putInt("iSec", m_input.date[5]);

		// commit writes synchronously before the activity goes away.
		editor.commit();

		// Stops the per-second ticker, so it no longer changes m_input or redraws after
		// destruction.
		m_runHdl.removeCallbacks(m_runable);
	}

	// --------------------------------------------------------
	private void UiSetTextSize() {
		// ---------Set Text Size
		SharedPreferences setting = getSharedPreferences("xa_zeri", 0);
		// A uisize of 5 means the default, found by dividing the original pixel size by
		// scaledDensity and rounding: 42 px at scale 3.0 gives 14 sp. Other values are used as sp
		// directly.
		int iSize = setting.getInt("uisize", 5);
		float scale = getResources().getDisplayMetrics().scaledDensity;
		m_iTextSize = 0;
		if (iSize == 5)
			iSize = (int) (m_defTextSize / scale + 0.5f);
		m_iTextSize = iSize;

		m_btoPan.setTextSize(m_iTextSize);
		m_btoExplain.setTextSize(m_iTextSize);
		m_btoCopy.setTextSize(m_iTextSize);
		m_txtShow.setTextSize(m_iTextSize);
	}

	// ======================================================================
	@Override
	public void onClick(View v) {
		// These are separate ifs, but any one click matches only one button.
		if (v == m_btoPan) {
			setContentView(m_view);
		}
		if (v == m_btoExplain){
			// The explanation opens only in picture mode 0 and only with a valid date.
			if (m_zeRi.g_selPic == 0) { 
				if (!m_panFlag){
					Toast.makeText(this, "不存在这个日期，请先调整时间", Toast.LENGTH_LONG).show();
					return;
				}
				Intent myIntent = new Intent(this, ShowDecDlg.class);
				myIntent.putExtra("selItem", m_selItem);
				startActivity(myIntent);
			}
		}
		if (v == m_btoCopy) {
			ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String sTemp = m_txtShow.getText().toString();
			cm.setText(sTemp);
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		}
	}

	// ======================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back is always consumed. A press more than 3000 ms after the last recorded one only
			// warns and records the time; a second press within 3 s finishes the activity.
			if ((System.currentTimeMillis() - mExitTime) > 3000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
