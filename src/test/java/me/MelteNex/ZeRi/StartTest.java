/*
 * Checks main's start state and its four-pillar line. Start() sets m_regFlag only after setup, so
 * only later DrawWnl calls see it. Pillars() writes a date into m_input, redraws and cuts the
 * "四柱：" line out of GetDayText.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private main Start(boolean bReg) {
		main act = Robolectric.setupActivity(main.class);
		main.m_regFlag = bReg;
		return act;
	}

	private String Pillars(main act, int y, int m, int d, int h, int min) {
		short[] date = {(short) y, (short) m, (short) d, (short) h, (short) min, 0};
		System.arraycopy(date, 0, main.m_input.date, 0, 6);
		act.DrawWnl();
		String text = main.m_zeRi.GetDayText();
		// The substring runs from "四柱：" to the next newline.
		return text.substring(text.indexOf("四柱："), text.indexOf("\n", text.indexOf("四柱：")));
	}

	@Test
	public void startShowsUnregisteredTitleAndA1999Chart() {
		main act = Start(false);
		assertTrue(act.getTitle().toString().endsWith("未注册！"));
		assertTrue(main.m_panFlag);
		String text = main.m_zeRi.GetDayText();
		assertTrue(text, text.startsWith("公历：1999年"));
		for (String line : new String[] {"农历：1999年", "四柱：", "节气：", "建除：", "宜：", "忌："})
			assertTrue(line, text.contains("\n" + line));
	}

	@Test
	public void registeredChartShowsTheDaysPillars() {
		main act = Start(true);
		assertEquals("四柱：甲辰年 丙寅月 甲辰日 庚午时", Pillars(act, 2024, 2, 10, 12, 0));
	}

	@Test
	public void pillarsTurnAtTheSolarTermsAndAt23h() {
		main act = Start(true);
		// 00:30 still counts as the same day, unlike 23h.
		assertTrue(Pillars(act, 2000, 1, 1, 0, 30).contains("戊午日"));
		// before 小寒 2024 (01-06 04:49): still 子月 of 癸卯
		assertEquals("四柱：癸卯年 甲子月 戊辰日 甲寅时", Pillars(act, 2024, 1, 5, 4, 0));
		// 立春 2024-02-04 16:27 turns year and month
		assertTrue(Pillars(act, 2024, 2, 4, 16, 0).startsWith("四柱：癸卯年 乙丑月"));
		assertTrue(Pillars(act, 2024, 2, 4, 17, 0).startsWith("四柱：甲辰年 丙寅月"));
		// 23 h belongs to the next day
		assertEquals("四柱：甲辰年 丙寅月 乙巳日 丙子时", Pillars(act, 2024, 2, 10, 23, 0));
		// year -119 (120 BC) lies outside lunar-java: no 农历 line, but a chart
		Pillars(act, -119, 6, 1, 12, 0);
		assertTrue(main.m_panFlag);
		assertFalse(main.m_zeRi.GetDayText().contains("农历"));
	}

	@Test
	public void isgldateRefusesDaysThatDoNotExist() {
		main act = Start(true);
		Pillars(act, 2024, 2, 29, 12, 0);
		assertTrue(main.m_panFlag);
		CZeRi z = main.m_zeRi;
		// Dates in the 1582 gap are refused, while 10-04 is accepted. Feb 29 is accepted for
		// stored year -120 but refused for -119.
		assertFalse(z.Isgldate(new short[] {1582, 10, 10, 12, 0, 0}));
		assertFalse(z.Isgldate(new short[] {2023, 2, 29, 12, 0, 0}));
		assertTrue(z.Isgldate(new short[] {1582, 10, 4, 12, 0, 0}));
		assertFalse(z.Isgldate(new short[] {-119, 2, 29, 12, 0, 0}));
		assertTrue(z.Isgldate(new short[] {-120, 2, 29, 12, 0, 0}));
		// An impossible month of 13 makes DrawWnl clear m_panFlag.
		main.m_input.date[1] = 13;
		act.DrawWnl();
		assertFalse(main.m_panFlag);
	}
}
