/*
 * Checks registration and the software serial. Menu item 9 starts SoftRegDlg with reg=false, and
 * the dialog shows the serial that is the first line of reg.dat in the files directory. A wrong
 * code leaves main unregistered, and items 3, 7 and 8 then only toast. The second test shows the
 * serial survives a restart, and that it becomes empty, with a toast, once reg.dat cannot be read
 * as a file.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class RegTest {
	@Test
	public void aWrongCodeIsRefusedAndTheAppStaysLocked() throws Exception {
		main act = Robolectric.setupActivity(main.class);
		act.MyOptionsMenu(9);
		Intent in = shadowOf(act).getNextStartedActivityForResult().intent;
		// The default is true, so this only passes if the extra is present and false.
		assertFalse(in.getBooleanExtra("reg", true));
		SoftRegDlg dlg = Robolectric.buildActivity(SoftRegDlg.class, in).setup().get();
		BufferedReader r = new BufferedReader(new FileReader(new File(act.getFilesDir(), "reg.dat")));
		String serial = r.readLine();
		r.close();
		assertTrue(((TextView) dlg.findViewById(R.id.TxtSerial)).getText().toString().contains(serial));
		((EditText) dlg.findViewById(R.id.EdtRegCode)).setText("1234-5678-9ABC");
		dlg.findViewById(R.id.BtoOkReg).performClick();
		assertEquals("注册码错误，软件没有注册！", ShadowToast.getTextOfLatestToast());
		// The result code is Ret_RegOk even for a wrong code. The reg extra carries the outcome.
		assertEquals(main.Ret_RegOk, shadowOf(dlg).getResultCode());
		assertFalse(shadowOf(dlg).getResultIntent().getBooleanExtra("reg", true));
		shadowOf(act).receiveResult(in, main.Ret_RegOk, shadowOf(dlg).getResultIntent());
		assertTrue(act.getTitle().toString().endsWith("未注册！"));
		shadowOf(act).clearNextStartedActivities();
		// clearNextStartedActivities empties the queue first, so the null check below reflects
		// only these menu calls.
		for (int item : new int[] {3, 7, 8}) {
			act.MyOptionsMenu(item);
			assertEquals("请先注册才能使用此功能！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(act).getNextStartedActivity());
		}
	}

	@Test
	public void theSerialIsKeptAcrossRestartsAndMissingWithoutTheFile() {
		main act = Robolectric.setupActivity(main.class);
		String serial = main.m_chkSoft.Fsoftsn;
		assertTrue(serial.length() > 0);
		act.finish();
		Robolectric.setupActivity(main.class);
		assertEquals(serial, main.m_chkSoft.Fsoftsn);
		File reg = new File(act.getFilesDir(), "reg.dat");
		// A directory is created in the file's place, so reg.dat exists but cannot be read as a
		// file.
		assertTrue(reg.delete() && reg.mkdir());
		Robolectric.setupActivity(main.class);
		assertEquals("", main.m_chkSoft.Fsoftsn);
		assertTrue(ShadowToast.showedToast("无法取得软件系列号,软件无法使用!"));
	}
}
