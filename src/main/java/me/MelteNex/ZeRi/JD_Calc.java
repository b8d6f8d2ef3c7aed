package me.MelteNex.ZeRi;

/**
 * Julian day numbers: Julian calendar before 1582-10-15, Gregorian from then on; years are
 * astronomical (1 BC = 0).
 */
class JD_Calc {
	// d may carry the fraction of the day; midnight gives a JD ending in .5
	public double JD(int y, int m, double d) {
		int b = 0;
		// 588829 = 1582*372 + 10*31 + 15, the first Gregorian day
		if (y * 372 + m * 31 + (int) Math.floor(d) >= 588829) {
			// For January and February the year before is used, the same shift as below.
			int a = (int) Math.floor((m <= 2 ? y - 1 : y) / 100.0);
			b = 2 - a + a / 4;
		}
		if (m <= 2) {
			y--;
			m += 12;
		}
		// 2000-01-01 (d=1) gives 2452653+428+1-13-1524.5 = 2451544.5.
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	public JD_DateFormat DD(double jd) {
		JD_DateFormat r = new JD_DateFormat();
		// The shift by 0.5 starts days at midnight; F is the day's fraction.
		double D = Math.floor(jd + 0.5), F = jd + 0.5 - D;
		// This is the same Gregorian cutoff as in JD.
		if (D >= 2299161) {
			double c = Math.floor((D - 1867216.25) / 36524.25);
			D += 1 + c - Math.floor(c / 4);
		}
		D += 1524;
		r.Y = (int) Math.floor((D - 122.1) / 365.25);
		D -= Math.floor(365.25 * r.Y);
		r.M = (int) Math.floor(D / 30.601);
		D -= Math.floor(30.601 * r.M);
		r.D = (int) D;
		// M 14 and 15 are January and February of the next year.
		if (r.M > 13) {
			r.M -= 13;
			r.Y -= 4715;
		} else {
			r.M -= 1;
			r.Y -= 4716;
		}
		// Every unit is floored, so a JD just below a whole minute yields the minute before.
		F *= 24;
		r.h = (int) Math.floor(F);
		F = (F - r.h) * 60;
		r.m = (int) Math.floor(F);
		r.s = (int) Math.floor((F - r.m) * 60);
		return r;
	}

	// y m d h min, truncated
	public void JdToDate(double jd, short[] date) {
		JD_DateFormat r = DD(jd);
		date[0] = (short) r.Y;
		date[1] = (short) r.M;
		date[2] = (short) r.D;
		date[3] = (short) r.h;
		date[4] = (short) r.m;
	}

	// y m d h min s, truncated
	public void JdToDate_Two(double jd, short[] date) {
		JdToDate(jd, date);
		// date needs six slots.
		date[5] = (short) DD(jd).s;
	}
}
