package me.MelteNex.ZeRi;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * Date arithmetic on short[5] dates (y m d h min, Beijing time) through Julian days, ganzhi
 * encoding and solar-term moments.
 */
class MYiDateEx {
	private static final double J2000 = 2451545.0;
	protected JD_Calc m_jd = new JD_Calc();

	public double Cal2Julian(short[] date) {
		// The time is taken as is, with no zone conversion.
		return m_jd.JD(date[0], date[1], date[2] + date[3] / 24.0 + date[4] / 1440.0);
	}

	public void Julian2Cal(double jd, short[] date) {
		m_jd.JdToDate(jd, date);
	}

	// the ganzhi g (0..59) with g % 10 == gan and g % 12 == zhi
	public short EncGanZhi(int gan, int zhi) {
		// gan and zhi need the same parity, as in any real ganzhi; e.g. 3,3 gives 18-15 = 3, 丙寅.
		return (short) (((6 * gan - 5 * zhi) % 60 + 60) % 60);
	}

	// Beijing-time JD of the moment the sun's apparent longitude reaches deg (unwrapped degrees)
	private double JieQiJD(double deg) {
		// saLonT returns centuries from J2000; dtT takes the time back to UT before the Beijing
		// offset is added.
		double t = ShouXingUtil.saLonT(Math.toRadians(deg)) * 36525;
		return t - ShouXingUtil.dtT(t) + J2000 + 8 / 24.0;
	}

	/**
	 * The first 节 (bJie) or 中气 on or after the first of the month: its time goes into jq and
	 * its number is returned (节 n at 285° + 30°(n-1), 中气 n at 300° + 30°(n-1)).
	 */
	public int GetJieQiDate(short year, short month, boolean bJie, short[] jq) {
		double jd0 = m_jd.JD(year, month, 1);
		double base = bJie ? 285 : 300;
		// unwrapped mean longitude of the sun, 280.46° at J2000
		double w = (jd0 - J2000) / 365.2422 * 360 + 280.46;
		// The mean-longitude guess starts a step early and the loop walks forward. Near 2000-01-01
		// a 节 starts at k=-2 and stops at 0, 小寒.
		int k = (int) Math.floor((w - base) / 30) - 1;
		while (JieQiJD(base + 30 * k) < jd0)
			k++;
		Julian2Cal(JieQiJD(base + 30 * k), jq);
		// k counts whole revolutions, so it is folded to 1..12.
		return (k % 12 + 12) % 12 + 1;
	}
}
