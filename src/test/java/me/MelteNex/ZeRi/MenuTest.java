/*
 * Checks main's touch regions, its custom menu and the text page. setUp lays out the shown view at
 * 480×800, and touch() then taps at x=240: y=50 opens InputDlg, y=790 opens CusMenuDlg, and y=400
 * swaps in the text layout. menuItem() replays the queued menu intent in a real CusMenuDlg, clicks
 * one list row and returns that dialog's result code. The tests feed that code back to main
 * through receiveResult.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private main act;

	@Before
	public void setUp() {
		// The y values used by touch() assume the 800-pixel height set here.
		act = Robolectric.buildActivity(main.class).setup().get();
		View v = shown();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	private View shown() {
		return ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(float y) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp, so the pair reads as a single tap at the given height.
		shown().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
		shown().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 240, y, 0));
	}

	private int menuItem(int position) {
		// getNextStartedActivityForResult takes the intent off the queue, so each touch(790) must
		// be matched by exactly one menuItem() call.
		Intent i = shadowOf(act).getNextStartedActivityForResult().intent;
		CusMenuDlg dlg = Robolectric.buildActivity(CusMenuDlg.class, i).setup().get();
		ListView list = (ListView) ((ViewGroup) dlg.findViewById(android.R.id.content)).getChildAt(0);
		// Row position p comes back as Ret_Cus_Menu_One + p + 1. For example, row 10 gives
		// Ret_Cus_Menu_One + 11.
		list.performItemClick(null, position, position);
		assertTrue(dlg.isFinishing());
		return shadowOf(dlg).getResultCode();
	}

	@Test
	public void touchAreas() {
		assertTrue(shown() instanceof ZeRiPic);
		touch(50);
		assertEquals(InputDlg.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		touch(790);
		// peek leaves the intent queued, so menuItem() can still consume it.
		assertEquals(CusMenuDlg.class.getName(), shadowOf(act).peekNextStartedActivity().getComponent().getClassName());
		assertEquals(main.Ret_Cus_Menu_One + 1, menuItem(0));
		touch(790);
		assertEquals(main.Ret_Cus_Menu_One + 11, menuItem(10));
	}

	@Test
	public void toggleChartAndExit() {
		touch(790);
		Intent menu = shadowOf(act).peekNextStartedActivity();
		// Menu code +1 switches g_selPic to 1, and sending it again switches it back to 0. Code
		// +11 finishes main.
		shadowOf(act).receiveResult(menu, menuItem(0), null);
		assertEquals(1, main.m_zeRi.g_selPic);
		// the month of the calendar change: 1..4, then 15..31
		main.m_regFlag = true;
		main.m_input.date[0] = 1582;
		main.m_input.date[1] = 10;
		main.m_input.date[2] = 20;
		act.DrawWnl();
		Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		shown().draw(c);
		// Each drawn string is wrapped in spaces, so " 4 " cannot match inside " 14 ", and " 5 "
		// finds only a day numbered 5.
		String s = " ";
		for (int k = 0; k < shadowOf(c).getTextHistoryCount(); k++)
			s += shadowOf(c).getDrawnTextEvent(k).text + " ";
		assertTrue(s, s.contains(" 4 ") && s.contains(" 15 ") && s.contains(" 31 ") && !s.contains(" 5 "));
		shadowOf(act).receiveResult(menu, main.Ret_Cus_Menu_One + 1, null);
		assertEquals(0, main.m_zeRi.g_selPic);
		assertFalse(act.isFinishing());
		shadowOf(act).receiveResult(menu, main.Ret_Cus_Menu_One + 11, null);
		assertTrue(act.isFinishing());
	}

	@Test
	public void textPageCopyAndBack() {
		touch(400);
		// The text page replaces the chart as the content view. BtoRetTu puts ZeRiPic back.
		assertSame(main.layoutMain, shown());
		String text = main.m_txtShow.getText().toString();
		assertEquals(main.m_zeRi.GetDayText(), text);
		assertTrue(text.contains("宜：") && text.contains("忌："));
		act.findViewById(R.id.BtoCopyText).performClick();
		// The legacy android.text.ClipboardManager is used because its getText returns the copied
		// text directly.
		ClipboardManager cm = (ClipboardManager) act.getSystemService(main.CLIPBOARD_SERVICE);
		assertEquals(text, cm.getText().toString());
		assertEquals("复制完成！", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.BtoRetTu).performClick();
		assertTrue(shown() instanceof ZeRiPic);
	}

	@Test
	public void moreAnalysis() {
		touch(400);
		act.findViewById(R.id.BtoOtherExplain).performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(ShowDecDlg.class.getName(), i.getComponent().getClassName());
		assertTrue(i.hasExtra("selItem"));
		ShowDecDlg dlg = Robolectric.buildActivity(ShowDecDlg.class, i).setup().get();
		Spinner spn = (Spinner) dlg.findViewById(R.id.SpnSel);
		TextView txt = (TextView) dlg.findViewById(R.id.TxtSel);
		// The three patterns belong to spinner positions 0 to 2: the four pillars with 纳音, the 冲
		// animal with the 煞 direction, and the 宜/忌 lists.
		String[] want = {"(?s)年柱：..　纳音..\\S*\n月柱.*日柱.*时柱.*", "(?s).*冲[鼠牛虎兔龙蛇马羊猴鸡狗猪].*煞[东南西北].*",
				"(?s).*宜：.*忌：.*"};
		for (int k = 0; k < 3; k++) {
			spn.setSelection(k);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(txt.getText().toString(), txt.getText().toString().matches(want[k]));
		}

		// When m_panFlag is false, BtoOtherExplain only toasts and starts nothing.
		main.m_panFlag = false;
		act.findViewById(R.id.BtoOtherExplain).performClick();
		assertEquals("不存在这个日期，请先调整时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
