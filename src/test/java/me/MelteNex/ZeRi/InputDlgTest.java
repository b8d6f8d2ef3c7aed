/*
 * Robolectric checks of InputDlg, the date-and-place dialog main opens. Each test seeds main's
 * static m_input (date, sheng, shi) and m_regFlag, builds the dialog, drives its spinners and
 * buttons, and then reads back what the dialog wrote into that same static input and the result
 * code it finished with. open() must build main before InputDlg so that those statics exist when
 * the dialog is created. Every spinner change is followed by idle(), because dependent views such
 * as SpnShi only update once the main looper has run.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputDlgTest {
	private main m;

	/**
	 * The province and city indexes go into m_input as shorts before the dialog is built, so its
	 * spinners start on them. The seeded date is 2024-06-21 10:30:00.
	 */
	private InputDlg open(int sheng, int shi) {
		m = Robolectric.buildActivity(main.class).setup().get();
		main.m_regFlag = true;
		short[] d = {2024, 6, 21, 10, 30, 0};
		System.arraycopy(d, 0, main.m_input.date, 0, 6);
		main.m_input.sheng = (short) sheng;
		main.m_input.shi = (short) shi;
		InputDlg dlg = Robolectric.buildActivity(InputDlg.class).setup().get();
		idle();
		return dlg;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Spinner spn(InputDlg d, int id) {
		return (Spinner) d.findViewById(id);
	}

	private static void pick(InputDlg d, int id, int pos) {
		spn(d, id).setSelection(pos);
		idle();
	}

	@Test
	public void okStoresDateAndPlaceAndMainRedraws() {
		open(5, 2);
		// the chart's top fifth opens the dialog as the user would
		ViewGroup root = (ViewGroup) m.findViewById(android.R.id.content);
		// Only an ACTION_UP is sent. The intent main starts is then replayed into a fresh
		// InputDlg, so the dialog sees exactly the extras main passed.
		root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5, 0));
		IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(InputDlg.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(main.Ret_Pai, started.requestCode);
		InputDlg d = Robolectric.buildActivity(InputDlg.class, started.intent).setup().get();
		idle();
		assertEquals("保定", spn(d, R.id.SpnShi).getSelectedItem());
		// Choosing province position 20 reloads SpnShi with that province's three cities and
		// resets the city selection. The assertions after this step show both effects.
		pick(d, R.id.SpnSheng, 20);
		assertEquals(3, spn(d, R.id.SpnShi).getCount());
		assertEquals("广州", spn(d, R.id.SpnShi).getSelectedItem());
		pick(d, R.id.SpnY, 124);
		pick(d, R.id.SpnM, 5);
		pick(d, R.id.SpnD, 20);
		pick(d, R.id.SpnH, 10);
		pick(d, R.id.SpnMinute, 30);
		// Going back to position 1 must select "北京". The jingDu 116.4 and weiDu 39.9 checked after
		// OK come from that city.
		pick(d, R.id.SpnSheng, 1);
		assertEquals("北京", spn(d, R.id.SpnShi).getSelectedItem());
		d.findViewById(R.id.BtoOkIn).performClick();
		// Result code 100 is the value later handed to main's receiveResult, which is what sets
		// m_panFlag again.
		assertEquals(100, shadowOf(d).getResultCode());
		assertTrue(d.isFinishing());
		TDayInput in = main.m_input;
		// Only the first five date slots are compared, so the seconds slot is not checked.
		assertArrayEquals(new short[] {2024, 6, 21, 10, 30}, java.util.Arrays.copyOf(in.date, 5));
		assertEquals(116.4, in.jingDu, 1e-4);
		assertEquals(39.9, in.weiDu, 1e-4);
		// diname is a char array padded with zero chars. trim() removes those chars, because it
		// drops everything at or below a space.
		assertEquals("北京北京", new String(in.diname).trim());
		// m_panFlag is cleared first so that the assertion proves receiveResult is what sets it.
		main.m_panFlag = false;
		shadowOf(m).receiveResult(started.intent, 100, shadowOf(d).getResultIntent());
		assertTrue(main.m_panFlag);
	}

	@Test
	public void otherYearGoesThroughInputBox() {
		InputDlg d = open(1, 0);
		Button other = (Button) d.findViewById(R.id.BtoOtherYear);
		other.performClick();
		IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
		// InputDlg starts the year box with request code 1004, and the box returns that same value
		// as its result code.
		assertEquals(1004, started.requestCode);
		assertEquals("输入年份", started.intent.getStringExtra("InputBox_Title"));
		assertEquals("-4713到9999年", started.intent.getStringExtra("InputBox_Hint"));
		assertEquals("0", started.intent.getStringExtra("InputBox_Value"));
		InputBoxDlg box = Robolectric.buildActivity(InputBoxDlg.class, started.intent).setup().get();
		((EditText) box.findViewById(R.id.EdtInputBox)).setText("-120");
		box.findViewById(R.id.BtoOkInputBox).performClick();
		assertEquals(1004, shadowOf(box).getResultCode());
		shadowOf(d).receiveResult(started.intent, 1004, shadowOf(box).getResultIntent());
		idle();
		assertEquals("-120年", other.getText().toString());
		assertEquals(201, spn(d, R.id.SpnY).getSelectedItemPosition());
		d.findViewById(R.id.BtoOkIn).performClick();
		assertEquals(100, shadowOf(d).getResultCode());
		assertEquals(-119, main.m_input.date[0]);
	}

	@Test
	public void refusedInputLeavesDialogOrDateAlone() {
		InputDlg d = open(1, 0);
		pick(d, R.id.SpnY, 130);
		d.findViewById(R.id.BtoCancelIn).performClick();
		assertEquals(0, shadowOf(d).getResultCode());
		assertTrue(d.isFinishing());
		assertEquals(2024, main.m_input.date[0]);

		// This second dialog is built without a new main, so it reuses the statics left by the
		// first open().
		d = Robolectric.buildActivity(InputDlg.class).setup().get();
		idle();
		Intent zero = new Intent().putExtra("InputBox_Return", "0");
		d.findViewById(R.id.BtoOtherYear).performClick();
		// The box screen is skipped here. A hand-built intent carrying InputBox_Return "0" is
		// delivered straight as the 1004 result, and year 0 is refused even though it lies inside
		// the hinted range.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), 1004, zero);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("输入年份在公元前4713 到 9999年之间"));
		assertEquals("其他年份", ((Button) d.findViewById(R.id.BtoOtherYear)).getText().toString());
		// Position 123 is 2023 (position 124 gave 2024 above), month position 1 is February and
		// day position 29 is the 30th. Since 2023-02-30 does not exist, OK only toasts and the
		// dialog stays open.
		pick(d, R.id.SpnY, 123);
		pick(d, R.id.SpnM, 1);
		pick(d, R.id.SpnD, 29);
		d.findViewById(R.id.BtoOkIn).performClick();
		assertEquals("不存在 这个日期！", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
	}
}
