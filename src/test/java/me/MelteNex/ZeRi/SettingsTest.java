/*
 * Checks SetDlg, opened from main's menu item 2. Settings() drives that screen through a Fill and
 * hands its result code back to main. The tests cover the text size reaching other screens, the
 * start date being restored after a restart, and a start password held in the "xa_zeri"
 * preferences under "chpass" until it is cleared.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	// opens 设置 from main's menu, lets set() fill the screen, presses OK and hands the result back
	private interface Fill {
		void set(SetDlg dlg);
	}

	private void Settings(main act, Fill fill) {
		act.MyOptionsMenu(2);
		Intent in = shadowOf(act).getNextStartedActivityForResult().intent;
		SetDlg dlg = Robolectric.buildActivity(SetDlg.class, in).setup().get();
		fill.set(dlg);
		dlg.findViewById(R.id.BtoOkSet).performClick();
		shadowOf(act).receiveResult(in, shadowOf(dlg).getResultCode(), null);
	}

	@Test
	public void textSizeIsAppliedToTheTextPageAndOtherScreens() {
		main act = Robolectric.setupActivity(main.class);
		Settings(act, dlg -> ((Spinner) dlg.findViewById(R.id.SpnSizeSet)).setSelection(5));
		// Spinner position 5 is 20 sp, so the expected size in pixels is 20 × scaledDensity.
		float px = 20 * act.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(px, main.m_txtShow.getTextSize(), 0.01);
		InputPassDlg pass = Robolectric.setupActivity(InputPassDlg.class);
		// A separately started InputPassDlg uses the same size, so the setting reaches more than
		// main's own views.
		assertEquals(px, ((Button) pass.findViewById(R.id.BtoOkPass)).getTextSize(), 0.01);
	}

	@Test
	public void savedDateIsRestoredAtStart() {
		// The controller is kept so that the same activity can be destroyed, which is when the
		// date is saved.
		ActivityController<main> ctl = Robolectric.buildActivity(main.class).setup();
		Settings(ctl.get(), dlg -> ((CheckBox) dlg.findViewById(R.id.ChkStartDateSet)).setChecked(true));
		short[] saved = {1999, 3, 4, 5, 6, 7};
		System.arraycopy(saved, 0, main.m_input.date, 0, 6);
		ctl.pause().stop().destroy();
		// Changing the month after destroy shows that the restart reads the saved date and not the
		// static left in memory.
		main.m_input.date[1] = 11;
		Robolectric.setupActivity(main.class);
		assertEquals(3, main.m_input.date[1]);
		assertEquals(4, main.m_input.date[2]);
		assertEquals(6, main.m_input.date[4]);
	}

	private main Restart(String typed) {
		main act = Robolectric.setupActivity(main.class);
		// With a password set, main starts InputPassDlg for a result as soon as it starts. Only
		// "abc" leaves main running.
		Intent in = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(InputPassDlg.class.getName(), in.getComponent().getClassName());
		InputPassDlg dlg = Robolectric.buildActivity(InputPassDlg.class, in).setup().get();
		((EditText) dlg.findViewById(R.id.EdtPassIn)).setText(typed);
		dlg.findViewById(R.id.BtoOkPass).performClick();
		shadowOf(act).receiveResult(in, shadowOf(dlg).getResultCode(), null);
		assertEquals(typed.equals("abc"), !act.isFinishing());
		return act;
	}

	@Test
	public void startPasswordIsAskedUntilCleared() {
		main act = Robolectric.setupActivity(main.class);
		Settings(act, dlg -> ((TextView) dlg.findViewById(R.id.EdtPassSet)).setText("abc"));
		Restart("abd");
		assertEquals("启动密码错误！", ShadowToast.getTextOfLatestToast());
		// The fill first checks that the stored password is shown, then clears it. The next start
		// must then ask for nothing and the key must be gone.
		Settings(Restart("abc"), dlg -> {
			assertEquals("abc", ((TextView) dlg.findViewById(R.id.EdtPassSet)).getText().toString());
			((TextView) dlg.findViewById(R.id.EdtPassSet)).setText("");
		});
		main last = Robolectric.setupActivity(main.class);
		assertNull(shadowOf(last).getNextStartedActivityForResult());
		assertFalse(last.getSharedPreferences("xa_zeri", 0).contains("chpass"));
		assertFalse(last.isFinishing());
	}
}
