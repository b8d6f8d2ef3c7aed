/*
 * Checks short[5] dates (y m d h min) and converts between the lunar calendar and the
 * Julian/Gregorian calendar. ChkDate and IncDay work through the inherited Julian-day arithmetic.
 * Nong_Gong and Gong_Nong use lunar-java, where a negative month number marks a leap month.
 * Nong_Gong reports a failure by appending a Chinese message to err instead of throwing.
 */
package me.MelteNex.ZeRi;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

/**
 * Date checks and the lunar/solar conversion (through lunar-java) on short[5] dates.
 */
class CYiDateData extends MYiDateEx {
	/**
	 * Index 0 is empty, so 10 gives "十" alone and 20 gives "二" + "十" + "" = "二十".
	 */
	private static final String[] HzNum = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	// a calendar date (Julian before 1582-10-15) with a valid hour and minute, years -4712..9999
	public boolean ChkDate(short[] date) {
		// d + 0.5 puts the JD at noon, so the converted-back day is not off by one through
		// truncation. The round trip catches days past the month's end: 2023-02-30 becomes March
		// 2, and 3 ≠ 2 fails.
		int y = date[0], m = date[1], d = date[2];
		if (y < -4712 || y > 9999 || m < 1 || m > 12 || d < 1 || date[3] < 0 || date[3] > 23 || date[4] < 0
				|| date[4] > 59)
			return false;
		// These are the ten days dropped at the Julian-to-Gregorian switch, rejected outright.
		if (y == 1582 && m == 10 && d > 4 && d < 15)
			return false;
		short[] back = new short[5];
		Julian2Cal(m_jd.JD(y, m, d + 0.5), back);
		return back[1] == m && back[2] == d;
	}

	public void IncDay(short[] date) {
		// Julian2Cal rewrites the hour and minute as 12:00 because of the noon offset (+1.5 = next
		// day + 0.5), so the time is saved first and restored after.
		short h = date[3], min = date[4];
		Julian2Cal(m_jd.JD(date[0], date[1], date[2] + 1.5), date);
		date[3] = h;
		date[4] = min;
	}

	// 1..30 as Chinese numerals
	public String NumToHz(int n) {
		if (n <= 10)
			return HzNum[n];
		if (n < 20)
			return "十" + HzNum[n - 10];
		return HzNum[n / 10] + "十" + HzNum[n % 10];
	}

	public boolean Nong_Gong(short[] lunar, short[] solar, boolean leap, StringBuffer err) {
		// Leap months are passed to lunar-java as negative numbers, e.g. 闰四月 as -4.
		int m = leap ? -lunar[1] : lunar[1];
		LunarMonth lm = null;
		if (lunar[0] >= 1 && lunar[0] <= 9999 && lunar[1] >= 1 && lunar[1] <= 12)
			lm = LunarYear.fromYear(lunar[0]).getMonth(m);
		if (lm == null) {
			// A null month means the year has no such (leap) month; the range check keeps
			// out-of-range values from reaching lunar-java.
			err.append(String.format("农历%d年没有%s%s月", lunar[0], leap ? "闰" : "", NumToHz(lunar[1])));
			return false;
		}
		if (lunar[2] < 1 || lunar[2] > lm.getDayCount()) {
			err.append(String.format("农历%d年%s%s月没有%d日", lunar[0], leap ? "闰" : "", NumToHz(lunar[1]), lunar[2]));
			return false;
		}
		Solar s = Lunar.fromYmd(lunar[0], m, lunar[2]).getSolar();
		solar[0] = (short) s.getYear();
		solar[1] = (short) s.getMonth();
		solar[2] = (short) s.getDay();
		// Only the day is converted; the hour and minute carry over unchanged.
		solar[3] = lunar[3];
		solar[4] = lunar[4];
		return true;
	}

	// returns the leap-month flag
	public boolean Gong_Nong(short[] solar, short[] lunar) {
		Lunar l = Solar.fromYmd(solar[0], solar[1], solar[2]).getLunar();
		lunar[0] = (short) l.getYear();
		// The sign becomes the return value: a lunar month of -4 stores 4 and returns true.
		lunar[1] = (short) Math.abs(l.getMonth());
		lunar[2] = (short) l.getDay();
		lunar[3] = solar[3];
		lunar[4] = solar[4];
		return l.getMonth() < 0;
	}
}
