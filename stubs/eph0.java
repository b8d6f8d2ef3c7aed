package me.MelteNex.ZeRi;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * Stand-in for the ephemeris library (eph0) the app was built against, which can't be had.
 * Hands on to lunar-java's ShouXingUtil for Earth and Moon longitude, ΔT, nutation in longitude
 * and solar aberration; textbook (Meeus) formulas for the rest. Only the members that msc_class,
 * SZJ_class and MCalSunMoon call. t is Julian centuries TT from J2000, angles are radians.
 */
class eph0 {
	private static final double PI2 = 2 * Math.PI, RAD = Math.PI / 180, SEC = RAD / 3600;

	static double int2(double v) { return Math.floor(v); }
	static double mod2(double a, double b) { return a - b * Math.floor(a / b); }
	/** angle in [0, 2π) */
	static double rad2mrad(double v) { return mod2(v, PI2); }
	/** angle in (-π, π] */
	static double rad2rrad(double v) { v = rad2mrad(v); return v > Math.PI ? v - PI2 : v; }

	/** ΔT = TT - UT in days, for days from J2000 */
	static double dt_T(double t) { return ShouXingUtil.dtT(t); }

	/** mean obliquity of the ecliptic */
	static double hcjj(double t) {
		return (84381.448 - 46.815 * t - 0.00059 * t * t + 0.001813 * t * t * t) * SEC;
	}

	/** save[0] = nutation in longitude, save[1] = nutation in obliquity */
	static void nutation2(double t, double[] save) {
		double om = (125.04452 - 1934.136261 * t) * RAD, l = (280.4665 + 36000.7698 * t) * RAD,
			lm = (218.3165 + 481267.8813 * t) * RAD;
		save[0] = ShouXingUtil.nutationLon2(t);
		save[1] = (9.20 * Math.cos(om) + 0.57 * Math.cos(2 * l) + 0.10 * Math.cos(2 * lm) - 0.09 * Math.cos(2 * om)) * SEC;
	}

	/** mean sidereal time at Greenwich; jd = UT days from J2000, dt = ΔT days */
	static double pGST(double jd, double dt) {
		double t = (jd + dt) / 36525;
		return rad2mrad((280.46061837 + 360.98564736629 * jd + 0.000387933 * t * t - t * t * t / 38710000) * RAD);
	}

	/** Earth heliocentric longitude (only called for the Earth) */
	static double XL0_calc(int xt, int zn, double t, int n) { return ShouXingUtil.eLon(t, n); }

	/** Earth heliocentric lon, lat (0: under 1"), radius vector AU */
	static void e_coord(double t, int n1, int n2, int n3, double[] c) {
		double e = 0.016708634 - 0.000042037 * t, m = (357.52911 + 35999.05029 * t) * RAD;
		double cc = (1.914602 - 0.004817 * t) * Math.sin(m) + 0.019993 * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		c[0] = ShouXingUtil.eLon(t, n1);
		// Latitude is always 0 and n2, n3 are ignored in this stub, unlike the real e_coord, which
		// computes latitude and radius from series cut to n2 and n3 terms.
		c[1] = 0;
		c[2] = 1.000001018 * (1 - e * e) / (1 + e * Math.cos(m + cc * RAD));
	}

	/** Moon fundamental arguments D, M, M', F (radians) and eccentricity factor E */
	private static double[] mArgs(double t) {
		double t2 = t * t, t3 = t2 * t, t4 = t3 * t;
		return new double[] {
			(297.8501921 + 445267.1114034 * t - 0.0018819 * t2 + t3 / 545868 - t4 / 113065000) * RAD,
			(357.5291092 + 35999.0502909 * t - 0.0001536 * t2 + t3 / 24490000) * RAD,
			(134.9633964 + 477198.8675055 * t + 0.0087414 * t2 + t3 / 69699 - t4 / 14712000) * RAD,
			(93.2720950 + 483202.0175233 * t - 0.0036539 * t2 - t3 / 3526000 + t4 / 863310000) * RAD,
			1 - 0.002516 * t - 0.0000074 * t2 };
	}

	// main periodic terms: D, M, M', F multipliers and coefficient (Meeus tables 47.A / 47.B)
	private static final int[][] MR = { {0,0,1,0,-20905355}, {2,0,-1,0,-3699111}, {2,0,0,0,-2955968}, {0,0,2,0,-569925},
		{0,1,0,0,48888}, {0,0,0,2,-3149}, {2,0,-2,0,246158}, {2,-1,-1,0,-152138}, {2,0,1,0,-170733},
		{2,-1,0,0,-204586}, {0,1,-1,0,-129620}, {1,0,0,0,108743}, {0,1,1,0,104755}, {2,0,0,-2,10321},
		{0,0,1,-2,79661}, {4,0,-1,0,-34782}, {0,0,3,0,-23210}, {4,0,-2,0,-21636} };
	private static final int[][] MB = { {0,0,0,1,5128122}, {0,0,1,1,280602}, {0,0,1,-1,277693}, {2,0,0,-1,173237},
		{2,0,-1,1,55413}, {2,0,-1,-1,46271}, {2,0,0,1,32573}, {0,0,2,1,17198}, {2,0,1,-1,9266},
		{0,0,2,-1,8822}, {2,-1,0,-1,8216}, {2,0,-2,-1,4324}, {2,0,1,1,4200}, {2,1,0,-1,-3359} };

	private static double mSum(int[][] tb, double[] a, boolean sin) {
		double s = 0;
		for (int[] r : tb) {
			double x = r[0] * a[0] + r[1] * a[1] + r[2] * a[2] + r[3] * a[3];
			s += r[4] * (sin ? Math.sin(x) : Math.cos(x)) * (r[1] == 0 ? 1 : Math.pow(a[4], Math.abs(r[1])));
		}
		return s;
	}

	/** Moon geocentric lon, lat (rad), distance (km) */
	static void m_coord(double t, int n1, int n2, int n3, double[] c) {
		double[] a = mArgs(t);
		double lm = (218.3164477 + 481267.88123421 * t) * RAD;
		c[0] = ShouXingUtil.mLon(t, n1);
		// n2 and n3 are ignored: latitude and distance always use the fixed Meeus terms above,
		// whereas the real m_coord takes term counts for each.
		c[1] = (mSum(MB, a, true) - 2235 * Math.sin(lm)) * 1e-6 * RAD;
		c[2] = 385000.56 + mSum(MR, a, false) / 1000;
	}

	/** Moon light-time (≈1.28 s) correction in longitude / latitude */
	static double gxc_moonLon(double t) { return -3.418e-6 * (1 + 0.0546 * Math.cos(mArgs(t)[2])); }
	static double gxc_moonLat(double t) { return -3.07e-7 * Math.cos(mArgs(t)[3]); }
	/** aberration of the Sun: in longitude from ShouXingUtil, in latitude nil (Sun on the ecliptic) */
	static double gxc_sunLon(double t) { return ShouXingUtil.gxcSunLon(t); }
	static double gxc_sunLat(double t) { return 0; }

	/** rotate spherical (lon, lat, r) about the x axis by E: ecliptic to equatorial when E = obliquity */
	static void llrConv(double[] in, double E, double[] out) {
		double x = Math.cos(in[1]) * Math.cos(in[0]), y = Math.cos(in[1]) * Math.sin(in[0]), z = Math.sin(in[1]);
		double y2 = y * Math.cos(E) - z * Math.sin(E), z2 = y * Math.sin(E) + z * Math.cos(E);
		out[0] = rad2mrad(Math.atan2(y2, x));
		out[1] = Math.asin(Math.max(-1, Math.min(1, z2)));
		out[2] = in[2];
	}

	/** geocentric (ra, dec, r) to topocentric in place; H hour angle, fa latitude; r km, or AU when r < 500 */
	static void parallax(double[] c, double H, double fa, double heightKm) {
		double a = 6378.14, u = Math.atan(0.99664719 * Math.tan(fa));
		double rs = 0.99664719 * Math.sin(u) + heightKm / a * Math.sin(fa), rc = Math.cos(u) + heightKm / a * Math.cos(fa);
		double k = c[2] < 500 ? 1.49597870e8 / a : 1 / a, r = c[2] * k;
		double x = r * Math.cos(c[1]) * Math.cos(H) - rc, y = r * Math.cos(c[1]) * Math.sin(H), z = r * Math.sin(c[1]) - rs;
		double H2 = Math.atan2(y, x), rxy = Math.sqrt(x * x + y * y);
		c[0] = rad2mrad(c[0] + H - H2);
		c[1] = Math.atan2(z, rxy);
		c[2] = Math.sqrt(rxy * rxy + z * z) / k;
	}

	/** refraction for true altitude h (Saemundsson), radians */
	static double MQC(double h) {
		double d = h / RAD;
		return 1.02 / Math.tan((d + 10.3 / (d + 5.11)) * RAD) / 60 * RAD;
	}
}
