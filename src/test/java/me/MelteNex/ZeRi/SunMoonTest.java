/*
 * Checks SunMoonDlg's rise and set list for 北京. Open() builds main so that its statics exist,
 * overwrites m_input with 北京's coordinates at noon on 2024-06-d and passes bSunDate as main does.
 * It then builds the dialog and returns its text. T() and All() turn "H:MM，" times into minutes
 * after midnight, and the radio buttons switch between 北京时间, local mean time and true solar time.
 */
package me.MelteNex.ZeRi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SunMoonTest {
	private SunMoonDlg dlg;

	// 北京 (116°24′, 39°54′) at noon of the day, opened as main's menu item 8 opens it
	private String Open(int d, boolean bSun) {
		Robolectric.setupActivity(main.class);
		main.m_regFlag = true;
		short[] date = {2024, 6, (short) d, 12, 0, 0};
		System.arraycopy(date, 0, main.m_input.date, 0, 6);
		main.m_input.jingDu = 116.4f;
		main.m_input.weiDu = 39.9f;
		// diname is zeroed first, so no characters from an earlier name remain after "北京".
		java.util.Arrays.fill(main.m_input.diname, (char) 0);
		"北京".getChars(0, 2, main.m_input.diname, 0);
		main.m_input.bSun = bSun;
		Intent in = new Intent().putExtra("bSunDate", main.m_input.bSun);
		dlg = Robolectric.buildActivity(SunMoonDlg.class, in).setup().get();
		return Text();
	}

	private String Text() {
		return ((TextView) dlg.findViewById(R.id.TextShowSun)).getText().toString();
	}

	private String Click(int id) {
		((RadioButton) dlg.findViewById(id)).performClick();
		return Text();
	}

	// minutes of the day after label, -1 when not shown
	private static int T(String s, String label) {
		// The label is inserted into the regex as it stands, which works only because the labels
		// used contain no regex characters.
		Matcher m = Pattern.compile(label + " (\\d+):(\\d\\d)，").matcher(s);
		return m.find() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : -1;
	}

	// the ten times in the order shown
	private static List<Integer> All(String s) {
		List<Integer> r = new ArrayList<>();
		Matcher m = Pattern.compile(" (\\d+):(\\d\\d)，").matcher(s);
		while (m.find())
			r.add(Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)));
		// Exactly ten times must be found, so All() cannot be used on a day that shows "无".
		assertEquals(s, 10, r.size());
		return r;
	}

	@Test
	public void beijingOnTheSolsticeListsSunTwilightsAndMoon() {
		String s = Open(21, false);
		assertTrue(s, s.startsWith("北京，经度116:24，纬度39:54。\n2024-6-21日月出没："));
		// 04:46 is 286 minutes, and up to 3 minutes either way is accepted.
		assertTrue(s, Math.abs(T(s, "日出") - (4 * 60 + 46)) <= 3);
		assertTrue(s, Math.abs(T(s, "日落") - (19 * 60 + 46)) <= 3);
		int[] order = {T(s, "天文晨光始"), T(s, "航海晨光始"), T(s, "民用晨光始"), T(s, "日出"),
				T(s, "日落"), T(s, "民用昏影终"), T(s, "航海昏影终"), T(s, "天文昏影终")};
		for (int i = 1; i < order.length; i++)
			assertTrue(s, order[i - 1] < order[i]);
		assertTrue(s, T(s, "月出") >= 0 && T(s, "月落") >= 0);
		Matcher m = Pattern.compile("月面照亮 ([\\d.]+)％").matcher(s);
		assertTrue(s, m.find() && Float.parseFloat(m.group(1)) > 95);
		assertTrue(s, s.endsWith("提示：以上显示的是北京时间。\n"));
	}

	@Test
	public void localMeanAndTrueSolarTime() {
		List<Integer> bj = All(Open(21, false));
		String s = Click(R.id.RdoDiFang);
		assertTrue(s, s.contains("以上显示的是地方时"));
		List<Integer> local = All(s);
		s = Click(R.id.RdoZhenTaiYang);
		assertTrue(s, s.contains("以上显示的是真太阳时"));
		List<Integer> sun = All(s);
		for (int i = 0; i < 10; i++) {
			// (116.4 - 120) / 15 h = -14.4 min; equation of time about -1.85 min
			int d = (bj.get(i) - local.get(i) + 1440) % 1440;
			assertTrue(s, d == 14 || d == 15);
			d = (local.get(i) - sun.get(i) + 1440) % 1440;
			assertTrue(s, d == 1 || d == 2);
		}
		// main passes its bSun setting: true opens on 真太阳时
		assertEquals(s, Open(21, true));
		assertTrue(((RadioButton) dlg.findViewById(R.id.RdoZhenTaiYang)).isChecked());
		assertEquals(s, Click(R.id.RdoZhenTaiYang));
		assertTrue(Click(R.id.RdoBeiJing).contains("以上显示的是北京时间"));
	}

	@Test
	public void noMoonriseOnTheTwentyNinth() {
		// the moon rises 06-28 23:59 and next 06-30 00:23 at 北京
		String s = Open(29, false);
		assertTrue(s, s.contains("月出：无，"));
		assertTrue(s, T(s, "月落") > 0);
		assertTrue(s, T(s, "日出") > 0);
	}
}
