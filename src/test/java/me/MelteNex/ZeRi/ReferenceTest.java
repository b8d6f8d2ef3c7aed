/*
 * Checks the reference screens reached through main.MyOptionsMenu. Start() seeds a date at 12:00,
 * redraws it with DrawWnl and clears the intents queued during startup, so that Open() sees only
 * the intent the chosen item starts. Items 4 and 5 open RiOtherDlg, item 6 opens the ShowTextDlg
 * term table and item 10 opens SoftHelpDlg.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {
	private main Start(int y, int m, int d) {
		main act = Robolectric.setupActivity(main.class);
		main.m_regFlag = true;
		short[] date = {(short) y, (short) m, (short) d, 12, 0, 0};
		System.arraycopy(date, 0, main.m_input.date, 0, 6);
		act.DrawWnl();
		// Without this step, getNextStartedActivity would first return intents main queued while
		// starting.
		shadowOf(act).clearNextStartedActivities();
		return act;
	}

	// opens menu item n and returns the screen it starts
	private <T extends Activity> T Open(main act, int n, Class<T> cls) {
		act.MyOptionsMenu(n);
		Intent in = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	private String Text(Activity dlg, int id) {
		return ((TextView) dlg.findViewById(id)).getText().toString();
	}

	@Test
	public void notesOpenOnTheLunarMonthOrTheGeneralSection() {
		// 2024-04-20 is 三月十二
		main act = Start(2024, 4, 20);
		RiOtherDlg dlg = Open(act, 4, RiOtherDlg.class);
		Spinner spn = (Spinner) dlg.findViewById(R.id.SpnSel);
		// Item 4 selects the entry for the lunar month, which is position 11 for 三月. Item 5 opens
		// on position 0.
		assertEquals(11, spn.getSelectedItemPosition());
		assertTrue(Text(dlg, R.id.TxtSel).contains("三月建辰"));
		spn.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(act.getResources().getStringArray(R.array.Id_RiOtherText)[1], Text(dlg, R.id.TxtSel));
		dlg.findViewById(R.id.BtoCloseSel).performClick();
		assertTrue(dlg.isFinishing());
		assertEquals(0, ((Spinner) Open(act, 5, RiOtherDlg.class).findViewById(R.id.SpnSel)).getSelectedItemPosition());
	}

	@Test
	public void termTableAndHelp() {
		main act = Start(2024, 6, 1);
		ShowTextDlg dlg = Open(act, 6, ShowTextDlg.class);
		String text = Text(dlg, R.id.TxtShowText);
		// The text splits into 25 lines. Both patterns require a newline on each side of the term
		// line, so the matching line is neither the first nor the last.
		assertEquals(25, text.split("\n").length);
		// The class [67] accepts 16:26 or 16:27 for 立春, and [01] accepts 17:20 or 17:21 for 冬至.
		assertTrue(text, text.matches("(?s).*\n立春 2024年2月4日 16:2[67]\n.*"));
		assertTrue(text, text.matches("(?s).*\n冬至 2024年12月21日 17:2[01]\n.*"));
		String help = Text(Open(act, 10, SoftHelpDlg.class), R.id.TxtShowText);
		assertTrue(help.contains("菜单") && help.contains("1999"));
		dlg.findViewById(R.id.BtoCloseText).performClick();
		assertTrue(dlg.isFinishing());
	}

	@Test
	public void notesAreRefusedForADateThatDoesNotExist() {
		// 2023-02-30 does not exist, so DrawWnl leaves m_panFlag false and items 4 and 5 both
		// toast instead of starting a screen.
		main act = Start(2023, 2, 30);
		assertFalse(main.m_panFlag);
		for (int item : new int[] {4, 5}) {
			act.MyOptionsMenu(item);
			assertEquals("不存在这个日期，请先调整时间", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(act).getNextStartedActivity());
		}
	}
}
