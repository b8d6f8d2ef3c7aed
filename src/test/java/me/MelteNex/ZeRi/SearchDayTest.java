/*
 * Checks SearchDayDlg's search for fitting days and the date rules in CYiDateData. Open(h) seeds
 * 2024-02-04 at hour h before opening the dialog, Search fills the year, birth-year and event
 * fields, ticks ChkLoose when given a fourth argument and returns the output, and Days keeps only
 * the lines ending in ")". The first test recomputes every listed day with lunar-java and checks
 * it against the id3000 resource table.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchDayTest {
	/**
	 * The twelve branches in the same order as lunar-java's zhi indexes 0 to 11.
	 */
	private static final String Z = "子丑寅卯辰巳午未申酉戌亥";

	private SearchDayDlg Open(int h) {
		main act = Robolectric.setupActivity(main.class);
		main.m_regFlag = true;
		System.arraycopy(new short[] {2024, 2, 4, (short) h, 0, 0}, 0, main.m_input.date, 0, 6);
		act.DrawWnl();
		return Robolectric.setupActivity(SearchDayDlg.class);
	}

	private String Search(SearchDayDlg d, String... v) {
		int[] ids = {R.id.EdtYearSearch, R.id.EdtShengNianSearch, R.id.EdtInSearch};
		for (int i = 0; i < 3; i++)
			((EditText) d.findViewById(ids[i])).setText(v[i]);
		((CheckBox) d.findViewById(R.id.ChkLoose)).setChecked(v.length > 3);
		d.findViewById(R.id.BtoOkSearch).performClick();
		return ((TextView) d.findViewById(R.id.TxtShowSearch)).getText().toString();
	}

	private List<String> Days(String out) {
		List<String> r = new ArrayList<String>();
		for (String s : out.split("\n"))
			if (s.endsWith(")"))
				r.add(s);
		return r;
	}

	@Test
	public void searchListsTheLunarYearsFitDays() {
		// 立春 falls at 16:27 on that day, so hour 16 defaults the year field to 2023 and hour 17 to
		// 2024.
		assertEquals("2023", ((EditText) Open(16).findViewById(R.id.EdtYearSearch)).getText().toString());
		SearchDayDlg d = Open(17);
		assertEquals("2024", ((EditText) d.findViewById(R.id.EdtYearSearch)).getText().toString());
		String out = Search(d, "2024", "30", "嫁娶");
		// The clash branch lies six places after the character four past the start of "命主:". For
		// example, 子 at index 0 gives (0+6)%12 = 6, which is 午.
		char clash = Z.charAt((Z.indexOf(out.charAt(out.indexOf("命主:") + 4)) + 6) % 12);
		String[] yj = d.getResources().getStringArray(R.array.id3000);
		List<String> days = Days(out);
		assertTrue(out, out.startsWith("甲辰年(2024)，命主:") && days.size() > 50);
		for (String s : days) {
			String[] ymd = s.substring(s.indexOf("(") + 1, s.indexOf(")")).split("-");
			// Each day is rebuilt at 12:00 from the y-m-d inside the parentheses, so the 23h day
			// turn plays no part.
			Lunar l = Solar.fromYmdHms(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]), 12, 0, 0).getLunar();
			assertEquals(2024, l.getYear());
			// lunar-java writes 冬, 腊 and 廿. They are rewritten as 十一, 十二 and 二十 to match the
			// dialog's spelling.
			String want = l.getMonthInChinese().replace("冬", "十一").replace("腊", "十二") + "月"
					+ l.getDayInChinese().replace("廿", "二十") + " " + l.getDayInGanZhi() + " (";
			assertTrue(s, s.startsWith(want));
			// k is the day branch's offset from the month branch. For example, month 寅 (2) with
			// day 辰 (4) gives k=2, which is 满.
			int mz = l.getMonthZhiIndexExact(), k = (l.getDayZhiIndex() - mz + 12) % 12;
			// id3000 holds twelve blocks of 60 rows. The row index is (mz+10)%12*60 plus the day's
			// sexagenary index, so a 寅 month (mz=2) uses block 0. The fields are split on "*".
			String[] f = yj[(mz + 10) % 12 * 60 + Arrays.asList(LunarUtil.JIA_ZI).indexOf(l.getDayInGanZhi())].split("\\*");
			assertEquals("建除满平定执破危成收开闭".substring(k, k + 1), f[0]);
			assertTrue(s, f[2].contains("嫁娶") && !f[4].contains("嫁娶"));
			assertFalse(s, l.getDayZhi().charAt(0) == clash || l.getMonthZhiExact().charAt(0) == clash);
		}
	}

	@Test
	public void looseAndSeveralEventsListMore() {
		SearchDayDlg d = Open(17);
		List<String> strict = Days(Search(d, "2024", "30", "嫁娶"));
		// Any fourth argument ticks ChkLoose. Every strict day must also appear in the loose list.
		List<String> loose = Days(Search(d, "2024", "30", "嫁娶", "loose"));
		assertTrue(loose.size() > strict.size() && loose.containsAll(strict));
		String two = Search(d, "2024", "30", "嫁娶 出行");
		// Events are separated by a space, and each line is tagged with the events it fits, such
		// as (宜出行) or (宜嫁娶-出行).
		assertTrue(Days(two).size() > strict.size() && two.contains("(宜出行)") && two.contains("(宜嫁娶-出行)"));
		for (String s : strict)
			assertTrue(s, two.contains(s.substring(0, s.indexOf("(宜"))));
	}

	/**
	 * 2050 is the last year the dialog accepts, and that year's search has up to two minutes.
	 */
	@Test(timeout = 120000)
	public void theLastYearEndsWhereTheCalendarDoes() {
		String out = Search(Open(17), "2050", "30", "嫁娶");
		assertTrue(out, out.startsWith("庚午年(2050)") && Days(out).size() > 50);
	}

	@Test
	public void refusedInputsToast() {
		SearchDayDlg d = Open(17);
		String[][] in = {{"1899", "30", "嫁娶", "年份在1900-2050年之间！"}, {"2024", "30", "嫁娶 飞行", "“飞行”"},
				{"2024", "1899", "嫁娶", "正确输入格式"}, {"", "30", "嫁娶", "年份在1900-2050年之间！"},
				{"2024", "", "嫁娶", "正确输入格式"}};
		for (String[] c : in) {
			// replaceAll strips a leading "查找中" line, so the output must hold nothing else.
			assertEquals("", Search(d, c[0], c[1], c[2]).replaceAll("^查找中.*", ""));
			assertTrue(c[3], ShadowToast.getTextOfLatestToast().contains(c[3]));
			ShadowToast.reset();
		}
	}

	@Test
	public void dateRules() {
		CYiDateData c = new CYiDateData();
		short[] s = new short[5], l = new short[5];
		StringBuffer e = new StringBuffer();
		// Lunar 2023-2-1 with the leap flag set maps to solar 2023-03-22.
		assertTrue(c.Nong_Gong(new short[] {2023, 2, 1, 8, 30}, s, true, e) && s[1] == 3 && s[2] == 22);
		assertTrue(c.Gong_Nong(new short[] {2023, 4, 19, 8, 30}, l));
		// Gong_Nong fills l for both dates, but its return value differs between them.
		assertEquals("[2023, 2, 29, 8, 30]", Arrays.toString(l));
		assertFalse(c.Gong_Nong(new short[] {2023, 2, 20, 0, 0}, l));
		assertEquals("[2023, 2, 1, 0, 0]", Arrays.toString(l));
		assertFalse(c.Nong_Gong(new short[] {2023, 2, 30, 0, 0}, s, true, e));
		assertFalse(c.Nong_Gong(new short[] {2023, 3, 1, 0, 0}, s, true, e));
		// Both refused calls append their messages to e with no separator.
		assertEquals("农历2023年闰二月没有30日农历2023年没有闰三月", e.toString());
		assertEquals(2, c.GetJieQiDate((short) 2024, (short) 2, true, s));
		assertTrue(Arrays.toString(s).matches("\\[2024, 2, 4, 16, 2[67]\\]"));
		// The expected pairs are (1,1)→1, (5,7)→55 and (0,0)→0.
		assertTrue(c.EncGanZhi(1, 1) == 1 && c.EncGanZhi(5, 7) == 55 && c.EncGanZhi(0, 0) == 0);
		assertFalse(c.ChkDate(new short[] {1582, 10, 5, 0, 0}) || c.ChkDate(new short[] {2023, 2, 29, 0, 0}));
		short[] d = {1582, 10, 4, 7, 5};
		// IncDay steps over the 1582 gap from the 4th to the 15th and rolls the year over at
		// 12-31, keeping the hour and minute.
		c.IncDay(d);
		assertEquals("[1582, 10, 15, 7, 5]", Arrays.toString(d));
		d = new short[] {2024, 12, 31, 23, 59};
		c.IncDay(d);
		assertEquals("[2025, 1, 1, 23, 59]", Arrays.toString(d));
	}
}
