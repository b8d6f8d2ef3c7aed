/*
 * Drives DeathPlaceDlg under Robolectric through its widgets. Calc types a birth year or age,
 * picks a spinner row and presses 计算, and the tests then match the text shown. Row maps a
 * Str24Shan index and lean to a spinner row, and Omens cuts out the matching section of the text.
 * FenJin answers the InputBoxDlg the dialog started, as if OK had been pressed with the given
 * text.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeathPlaceTest {
	/**
	 * setup() runs the activity through create, start and resume, so the views exist.
	 */
	private DeathPlaceDlg dlg = Robolectric.buildActivity(DeathPlaceDlg.class).setup().get();

	// birth year or age, spinner row (0 = 未选定), then 计算; returns the text shown
	private String Calc(String num, int row) {
		((EditText) dlg.findViewById(R.id.Edt_BoxInput)).setText(num);
		((Spinner) dlg.findViewById(R.id.SpnXianShan)).setSelection(row);
		// Runs pending main-looper work so the new spinner selection has taken effect before the
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		dlg.findViewById(R.id.Bto_BoxOk).performClick();
		return ((TextView) dlg.findViewById(R.id.TxtXianShow)).getText().toString();
	}

	// row of mountain i (Str24Shan index), lean -1 / 0 / 1
	private static int Row(int i, int lean) {
		// Row 0 is 未选定; mountain i takes rows 4i+1..4i+3 for leans -1, 0 and 1, and row 4i+4 is a
		// separator. Example: Row(1, 0) = 6, 子山正线.
		return 1 + i * 4 + 1 + lean;
	}

	// the 座山匹配 part of the text
	private static String Omens(String s) {
		// A missing heading makes indexOf return -1 and substring throw.
		return s.substring(s.indexOf("【座山匹配】"), s.indexOf("【吉利座山】"));
	}

	private void FenJin(String value) {
		// getNext removes the started request, so each FenJin needs a fresh click before it. 1014
		// is the result code, the same one the dialog put in InputBox_ReturnCode.
		Intent in = shadowOf(dlg).getNextStartedActivityForResult().intent;
		shadowOf(dlg).receiveResult(in, 1014, new Intent().putExtra("InputBox_Return", value));
	}

	@Test
	public void birthYearAndMountainListOmensAndHouTu() {
		String s = Calc("1950", 0);
		// (?s) lets . cross newlines; \\d+ absorbs the nominal age, which depends on the current
		// year.
		assertTrue(s, s.matches("(?s)仙命庚寅（1950年-\\d+虚岁），纳音：松柏木。\n坐山：未选定。\n\n【吉利座山】\n吉利座山：.*"));
		// Only the part before the bad-mountain list is checked: 丙 is listed as good and 申, which
		// clashes with 寅, is not.
		String good = s.substring(0, s.indexOf("犯凶煞座山"));
		assertTrue(good, good.contains("丙山正线、") && !good.contains("申山正线"));
		s = Calc("1950", Row(1, 0));
		assertTrue(s, s.contains("坐山：子山正线---午向\n"));
		// An exact match: 子 gives 庚寅 just this one omen.
		assertEquals("【座山匹配】\n1：命三杀方：座山是命三杀方，大忌不用，兼山亦忌。\n\n-----------------------------------------\n", Omens(s));
		assertTrue(s, s.contains("【后土位置】\n申(福德)、庚(瘟肓)、"));
	}

	@Test
	public void compassReadingPicksMountainAndFenJin() {
		Calc("1950", 0);
		dlg.findViewById(R.id.BtoXianFenJin).performClick();
		Intent in = shadowOf(dlg).peekNextStartedActivityForResult().intent;
		assertEquals(InputBoxDlg.class.getName(), in.getComponent().getClassName());
		assertEquals(1014, shadowOf(dlg).peekNextStartedActivityForResult().requestCode);
		assertEquals(1014, in.getIntExtra("InputBox_ReturnCode", 0));
		assertEquals("输入周天度求分金、座山", in.getStringExtra("InputBox_Title"));
		assertEquals("", in.getStringExtra("InputBox_Value"));
		// "0-0" means 0° 0′, which falls in 子山正线.
		FenJin("0-0");
		assertEquals(Row(1, 0), ((Spinner) dlg.findViewById(R.id.SpnXianShan)).getSelectedItemPosition());
		String s = ((TextView) dlg.findViewById(R.id.TxtXianShow)).getText().toString();
		// 358.5°..1.5° is 戊子, 纳音 霹雳火
		assertTrue(s, s.contains("坐山：子山正线---午向，分金:戊子火(周天度0-0)\n"));
	}

	@Test
	public void badInputsAreRefused() {
		// A non-number and a degree over 360 both get the same format toast.
		for (String v : new String[] {"abc", "361-0"}) {
			dlg.findViewById(R.id.BtoXianFenJin).performClick();
			ShadowToast.reset();
			FenJin(v);
			assertEquals(v, "请输入合理的周天度，格式：度-分", ShadowToast.getTextOfLatestToast());
		}
		Calc("", 0);
		assertEquals("请输入仙命生年或者年龄！", ShadowToast.getTextOfLatestToast());
		// Row 4 is the separator between the 壬 and 子 blocks; nothing is shown.
		assertEquals("", Calc("1950", 4));
		assertEquals("坐山分隔线不能选定！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void omenRulesForBirthBranch() {
		// 1950 庚寅, 纳音木: 申 clashes 寅 (also when leaning to it), 寅 is 命座, 巳 刑/官符/害,
		// 午 三合, 艮 and 甲 flank 寅 (丧窟, 丧坑), 金 mountains overcome 木 (刺害杀)
		assertTrue(Omens(Calc("1950", Row(17, 0))).contains("命冲"));
		// 庚 (index 18) leaning -1, toward 申 at 17, still clashes; leaning +1 does not.
		assertTrue(Omens(Calc("1950", Row(18, -1))).contains("命冲"));
		assertFalse(Omens(Calc("1950", Row(18, 1))).contains("命冲"));
		assertTrue(Omens(Calc("1950", Row(5, 0))).contains("命座"));
		String s = Omens(Calc("1950", Row(11, 0)));
		assertTrue(s, s.contains("命刑") && s.contains("官符") && s.contains("命害"));
		assertTrue(Omens(Calc("1950", Row(13, 0))).contains("三合丧"));
		assertTrue(Omens(Calc("1950", Row(4, 0))).contains("丧窟"));
		assertTrue(Omens(Calc("1950", Row(6, 0))).contains("丧坑"));
		assertTrue(Omens(Calc("1950", Row(19, 0))).contains("刺害杀"));
		// 丙 (index 12) has no bad match for 庚寅, so the approval line appears.
		assertTrue(Omens(Calc("1950", Row(12, 0))).contains("★此山吉利可以使用！★"));
		// a number up to 150 is a nominal age
		assertTrue(Calc("85", 0).contains("-85虚岁）"));
	}
}
