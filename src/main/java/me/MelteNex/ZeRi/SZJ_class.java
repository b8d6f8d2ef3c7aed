/*
 * Computes local rise, set and transit times for the Moon (Mt), and for the Sun along with three
 * twilight pairs (St), from a Julian day and the observer's L and fa. Mt and St first set dt and
 * E, then pick a starting time m. They estimate each event by dividing the hour-angle gap by a
 * per-day rate, then refine each estimate once more. Mcoord and Scoord write hour angles into the
 * shared THourAngle, so each correction must read them right after its own coordinate call.
 */
package me.MelteNex.ZeRi;

class SZJ_class {
	// 地理经度、纬度(弧度)
	public double L = 0;
	public double fa = 0;
	// ΔT(日)，黄赤交角(弧度)
	public double dt = 0;
	/**
	 * Mt and St overwrite E and dt from the date, so this starting E only holds for direct Mcoord
	 * or Scoord calls.
	 */
	public double E = 0.409092614;

	public SZJ_class() {}

	//=======================================================================
	//	由地平高度h0与赤纬求时角H0（无解时返回π）
	//	算法：cos(H0)=(sin(h0)-sin(φ)*sin(δ))/cos(φ)/cos(δ)
	//=======================================================================
	public double getH(double h0, double Dec)  {
		double s = (Math.sin(h0) - Math.sin(fa) * Math.sin(Dec))/ Math.cos(fa) / Math.cos(Dec);
		// An |s| above 1 means the body never reaches altitude h0 that day, so π is returned.
		// Otherwise acos gives a value in 0..π, the half-arc measured from transit.
		if (Math.abs(s) >1) {	return 3.14159265;}
		return Math.acos(s);
	}

	//=======================================================================
	//	月球时角计算程序
	//=======================================================================
	public void Mcoord(double JD, int iType, THourAngle THA) {
		// dt must already be set, since (JD + dt)/36525 turns the time into Julian centuries. For
		// iType 0 the H0 step is skipped, which leaves THA.H0 from the previous call.
		double [] llr = new double[3]; double [] eq = new double[3];
		//	月球(返回：黄经[弧度]，黄纬[弧度], 地心距离Km)
		eph0.m_coord((JD + dt) / 36525, 40, 30, 8, llr);
		// 月球赤道坐标=----(返回：赤经[弧度]，赤纬[弧度]（0:未用）
		eph0.llrConv(llr, E, eq);
		//	2、已知恒星时的时角 
		THA.H = eph0.rad2rrad((eph0.pGST(JD, dt)) + L - eq[0]);
		// 地平高度考虑月亮视差与大气折射
		if (iType != 0) THA.H0 = getH(4640.0943765 / eq[2] - 0.009890199083333334, eq[1]);
	}

	//=======================================================================
	//	求月球的升，降及中天时间
	//=======================================================================
	public void Mt(double JD, THourAngle THA) {
		//	1、计算ΔT与黄赤交角
		dt = eph0.dt_T(JD);
		E = eph0.hcjj(JD / 36525);
		// m is the starting epoch every event is searched from. It depends on JD, L and dt, so dt
		// must be set two lines above first.
		double m = JD - eph0.mod2(0.966136808032357 * JD + 0.1726222 - dt * 0.0366 + L / 6.2831853, 1);
		THA.h = m; THA.c = m; THA.j = m; THA.s = m; THA.x = m; THA.z = m;
		// One coordinate evaluation at m gives the first estimate for all four events. Each
		// hour-angle gap in radians is divided by the constant rate to become days.
		Mcoord(m, 1, THA);
		THA.s += (-THA.H0 - THA.H) / 6.0695569998000005; // 升
		THA.j += (THA.H0 - THA.H) / 6.0695569998000005; // 落
		THA.z += (0 - THA.H) / 6.0695569998000005; // 中天(午）
		THA.x += (3.14159265 - THA.H) / 6.0695569998000005; // 中天(子）
			
		// In the second pass, coordinates are recomputed at each estimate and the remaining gap,
		// wrapped by rad2rrad, is added. Each Mcoord call overwrites H and H0, so each update must
		// follow its own call.
		Mcoord(THA.s, 1, THA);
		THA.s += eph0.rad2rrad((-THA.H0 - THA.H)) / 6.0695569998000005;
		Mcoord(THA.j, 1, THA);
		THA.j += eph0.rad2rrad((THA.H0 - THA.H)) / 6.0695569998000005;
		// iType 0 skips H0, since a transit only needs H.
		Mcoord(THA.z, 0, THA); // 未计算时角圆弧
		THA.z += eph0.rad2rrad((0 - THA.H)) / 6.0695569998000005;
		Mcoord(THA.x, 0, THA); // 未计算时角圆弧
		THA.x += eph0.rad2rrad((3.14159265 - THA.H)) / 6.0695569998000005;
	}

	//=======================================================================
	//	太阳时角计算程序，iType为10时计算全部地平高度的时角
	//=======================================================================
	public void Scoord(double JD, int iType, THourAngle THA) {
		double [] llr = new double[3]; double [] eq = new double[3];
		//	地球日心黄经+π得太阳地心黄经，再减光行差
		llr[0] = eph0.XL0_calc(0, 0, (JD + dt) / 36525, 5) + 3.14159265 - 9.93868045138889e-05;
		llr[2] = 1;
		eph0.llrConv(llr, E, eq);
		//	2、已知恒星时的角
		if (iType == 10 || iType == 1) THA.H1 = getH(-0.014544410416666667, eq[1]);
		if (iType == 10 || iType == 2) THA.H2 = getH(-0.10471975500000001, eq[1]);
		if (iType == 10 || iType == 3) THA.H3 = getH(-0.20943951000000002, eq[1]);
		if (iType == 10 || iType == 4) THA.H4 = getH(-0.314159265, eq[1]);
		//	1、已知恒星时的时角 
		THA.H = eph0.rad2rrad((eph0.pGST(JD, dt)) + L - eq[0]);
	}

	//=======================================================================
	//	求太阳的升，降点时间
	//=======================================================================
	public void St(double JD, THourAngle THA)     {
		dt = eph0.dt_T(JD);
		E = eph0.hcjj(JD / 36525);
		// Unlike Mt, the starting epoch here uses only JD and L, though dt must still be set
		// before Scoord reads it.
		double m = JD - eph0.mod2(L / 6.2831853 + JD, 1);
		THA.h3 = m; THA.c3 = m; THA.h2 = m; THA.c2 = m; THA.h = m; 
		THA.c = m; THA.j = m; THA.s = m; THA.x = m; THA.z = m;
		// iType 10 fills H1 to H4 in one call, so all first estimates share the coordinates at m.
		Scoord(m, 10, THA);
		// Example: H1 = 1.5 and H = 0.2 move s by (-1.5 - 0.2)/6.2831853 ≈ -0.27 day. The divisor
		// is 2π, one full turn of hour angle per day.
		THA.s += (-THA.H1 - THA.H) / 6.2831853;       // 升(日出时间=真太阳时角)
		THA.j += (THA.H1 - THA.H) / 6.2831853;       // 落(日没时间=真太阳时角+12小时)
		THA.c += (-THA.H2 - THA.H) / 6.2831853;       // 民用晨(dawn)
		THA.h += (THA.H2 - THA.H) / 6.2831853;
		THA.c2 += (-THA.H3 - THA.H) / 6.2831853;     // 航海晨(Nautical)
		THA.h2 += (THA.H3 - THA.H) / 6.2831853;
		THA.c3 += (-THA.H4 - THA.H) / 6.2831853;     // 天文晨(Astronomical)
		THA.h3 += (THA.H4 - THA.H) / 6.2831853;
		THA.z += (0 - THA.H) / 6.2831853; // 中天(午）
		THA.x += (3.14159265 - THA.H) / 6.2831853; // 中天(子）

		// Each refinement passes its own event's iType, so only the altitude it needs among H1..H4
		// is recomputed along with H.
		Scoord(THA.s, 1, THA);
		THA.s += eph0.rad2rrad((-THA.H1 - THA.H)) / 6.2831853;
		Scoord(THA.j, 1, THA);
		THA.j += eph0.rad2rrad((THA.H1 - THA.H)) / 6.2831853;
		Scoord(THA.c, 2, THA);
		THA.c += eph0.rad2rrad((-THA.H2 - THA.H)) / 6.2831853;
		Scoord(THA.h, 2, THA);
		THA.h += eph0.rad2rrad((THA.H2 - THA.H)) / 6.2831853;
		Scoord(THA.c2, 3, THA);
		THA.c2 += eph0.rad2rrad((-THA.H3 - THA.H)) / 6.2831853;
		Scoord(THA.h2, 3, THA);
		THA.h2 += eph0.rad2rrad((THA.H3 - THA.H)) / 6.2831853;
		Scoord(THA.c3, 4, THA);
		THA.c3 += eph0.rad2rrad((-THA.H4 - THA.H)) / 6.2831853;
		Scoord(THA.h3, 4, THA);
		THA.h3 += eph0.rad2rrad((THA.H4 - THA.H)) / 6.2831853;
		// Transit and midnight use iType 0, since only H is read afterwards.
		Scoord(THA.z, 0, THA); // 未计算时角圆弧
		THA.z += (0 - THA.H) / 6.2831853;
		Scoord(THA.x, 0, THA); // 未计算时角圆弧
		THA.x += eph0.rad2rrad((3.14159265 - THA.H)) / 6.2831853;
	}
		
}
