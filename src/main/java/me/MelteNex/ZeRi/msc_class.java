/*
 * Computes the Moon's and Sun's positions for one instant and observer, in ecliptic, equatorial,
 * topocentric and horizontal coordinates. It also gives sidereal time, the equation of time,
 * apparent radii, Earth's shadow radii and the Moon's lit fraction. calc fills the public fields
 * in a fixed order: time scales, nutation and obliquity, sidereal time, the Moon and Sun through
 * the same steps, then the derived values. The fields hold results only after calc has run, while
 * moonIll can be called alone with Julian centuries.
 */
package me.MelteNex.ZeRi;

class msc_class {
	/** 儒略日 */
	public double jd;
	/** 地理经度 */
	public double L;
	/** 地理纬度 */
	public double fa;
	/** 力学时儒略日数 */
	public double T;
	/** ΔT, 即TD-UT */
	public double dt;
	/** 章动与黄赤交角 */
	public double dL, dE, E;
	/** 恒星时 */
	public double gst;
	/** 月球坐标 */
	public double mHJ, mHW, mR, mCJ, mCW, mShiJ;
	public double mDJ, mDW, mPJ, mPW;
	public double mCJ2, mCW2, mR2, mRad, e_mRad;
	/** 太阳视半径 */
	public double sRad;
	public double eShadow, eShadow2; // 地影
	/** 太阳坐标 */
	public double sHJ, sHW, sR, sCJ, sCW, sShiJ;
	public double sDJ, sDW, sPJ, sPW;
	public double sCJ2, sCW2, sR2;
	/** 均时差 */
	public double sc;
	public double pty;
	public double zty;
	public double mIll = 0;
	public double zx_J, zx_W;
	/**
	 * T takes jd_ and dt is subtracted from it to get jd, so per the field notes jd_ is in
	 * dynamical time; t is in Julian centuries, and angles are in radians.
	 */
	public void calc(double jd_, double L_, double fa_, double eyeH_km) {
		T = jd_; L = L_; fa = fa_;
		dt = eph0.dt_T(T);
		jd = T - dt;
		double t = T / 36525,
		  f = 6.2831853,
		  save[] = new double[2];
		// 章动与黄赤交角
		eph0.nutation2(t, save);
		dL = save[0];
		dE = save[1];
		E = eph0.hcjj(t) + dE;
		// Adds the nutation in longitude, projected onto the equator, to the sidereal time.
		gst = eph0.pGST(jd, dt) + dL * Math.cos(E);
		// 月球
		double c[] = new double[3],dd[] = new double[3];
		eph0.m_coord(t, -1, -1, -1, c);
		c[0] = eph0.rad2mrad(c[0] + eph0.gxc_moonLon(t) + dL);
		c[1] += eph0.gxc_moonLat(t);
		mHJ = c[0];
		mHW = c[1];
		mR = c[2];
		eph0.llrConv(c, E, dd); //赤道坐标
		c[0] = dd[0];
		c[1] = dd[1];
		c[2] = dd[2];
		mCJ = c[0];
		mCW = c[1];
		// Hour angles above π are shifted by 2π so that parallax gets a signed angle.
		mShiJ = eph0.rad2mrad(gst + L - c[0]); // 时角
		if (mShiJ > 3.14159265) {
			mShiJ = mShiJ - f;
		}
		eph0.parallax(c, mShiJ, fa, eyeH_km);
		mCJ2 = c[0];
		mCW2 = c[1];
		mR2 = c[2];
		// Rotating by π/2 − gst − L and then by the colatitude π/2 − fa turns topocentric
		// equatorial coordinates into horizon coordinates. π/2 − c[0] then gives the horizon
		// longitude, and c[1] holds the altitude.
		c[0] += 1.570796325 - gst - L;
		eph0.llrConv(c, 1.570796325 - fa, dd);
		c[0] = dd[0];
		c[1] = dd[1];
		c[2] = dd[2];
		c[0] = eph0.rad2mrad(1.570796325 - c[0]); //经度
		mDJ = c[0];
		mDW = c[1];
		if (c[1] > 0) c[1] += eph0.MQC(c[1]); // 当纬度大于0时要考虑气差
		mPJ = c[0];
		mPW = c[1];
		// 太阳
		eph0.e_coord(t, -1, -1, -1, c);
		c[0] = eph0.rad2mrad(c[0] + 3.14159265 + eph0.gxc_sunLon(t) + dL); // 地球黄经转太阳黄经
		// The latitude changes sign because the Sun seen from Earth lies opposite Earth seen from
		// the Sun.
		c[1] = -c[1] + eph0.gxc_sunLat(t);
		sHJ = c[0];
		sHW = c[1]; sR = c[2];
		// 太阳赤道坐标
		eph0.llrConv(c, E, dd);
		c[0] = dd[0]; c[1] = dd[1]; c[2] = dd[2];
		sCJ = c[0]; sCW = c[1];
		sShiJ = eph0.rad2mrad(gst + L - c[0]); // 时角
		if (sShiJ > 3.14159265) sShiJ = sShiJ - f;
		eph0.parallax(c, sShiJ, fa, eyeH_km);
		sCJ2 = c[0];
		sCW2 = c[1];
		sR2 = c[2];
		c[0] += 1.570796325 - gst - L;
		eph0.llrConv(c, 1.570796325 - fa, dd);
		c[0] = dd[0];
		c[1] = dd[1];
		c[2] = dd[2];
		c[0] = eph0.rad2mrad(1.570796325 - c[0]); //经度
		sDJ = c[0];
		sDW = c[1];
		if (c[1] > 0) c[1] += eph0.MQC(c[1]); // 当纬度大于0时要考虑气差
		sPJ = c[0];
		sPW = c[1];

		// 均时差
		double t1 = t / 10, t2 = t1 * t1, t3 = t2 * t1, t4 = t3 * t1;
		// The t1 series, minus the Sun's apparent right ascension with the equation of equinoxes
		// removed, gives the equation of time as an angle. That angle is wrapped to ±π and divided
		// by 2π into the day fraction sc.
		double m = eph0.rad2mrad((t1 * 6.283319574528E12 + 1.753470142E09 + t2 * 529674 + t3 * 432 - t4 * 1124 - t4 * t1 * 9) / 1E09
				+ 3.14159265 - 9.93868045138889e-05 - (sCJ - dL * Math.cos(E)));
		if (m > 3.14159265) m = m - f;
		sc = m / f;
		// L/2π turns longitude into a day fraction, so 120° east adds one third of a day for mean
		// solar time; zty then adds sc for true solar time.
		pty = jd + L / f;
		zty = jd + L / f + sc;
		mRad = 3.585082319609789E08 / mR2;
		sRad = 959.63 / sR2;
		e_mRad = 3.585082319609789E08 / mR;
		// 地影
		eShadow = (((6367.548893244 / mR) * 206264.80648278826 - 950.836 / sR) * 51) / 50;
		eShadow2 = (((6367.548893244 / mR) * 206264.80648278826 + 968.424 / sR) * 51) / 50;
		mIll = moonIll(t);
	}
	// ====================================================================
	// 月亮被照亮部分的比例
	public double moonIll(double te) {
		double t = te, t2, t3, t4,
		  r_l, M, Mm, Di;
		final double rad = 0.017453292500000002; // 度转弧度
		t2 = t * t;
		t3 = t2 * t;
		t4 = t3 * t;
		Di = (445267.1115168 * t + 297.8502042 - 0.00163 * t2 + t3 / 545868 - t4 / 113065000) * rad; // 日月距角
		Mm = (477198.8676313 * t + 134.9634114 + t2 * 0.008997 + t3 / 69699 - t4 / 14712000) * rad; // 月亮平近点角
		M = (35999.0502909 * t + 357.5291092 - 0.0001536 * t2 + t3 / 24490000) * rad; // 太阳平近点角
		r_l = Math.sin(Mm) * -6.289 + Math.sin(M) * 2.1;
		r_l = r_l - Math.sin(2 * Di - Mm) * 1.274 - Math.sin(2 * Di) * 0.658
				- Math.sin(Mm * 2) * 0.214 - Math.sin(Di) * 0.11;
		// The phase angle is π − Di corrected by r_l degrees, and (1 + cos of that angle)/2 gives
		// 0 at Di = 0 and 1 at Di = π.
		return (1 + Math.cos(3.14159265 - Di + r_l * rad)) / 2;
	}
}
