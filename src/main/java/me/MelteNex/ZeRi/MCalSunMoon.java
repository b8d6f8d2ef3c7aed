/*
 * Turns a calendar date and two angles given in degrees into ten Julian-day values taken from the
 * SZJ_class solver. Calc_High shifts the date into a day count from J2000 at UTC+8 and asks the
 * solver's St for eight values for that day. It then tries Mt on the day before, the day itself
 * and the day after, and keeps only the first Mt values that fall on the requested date. A slot
 * holds -1 where no value applies, and result must have room for at least ten entries.
 */
package me.MelteNex.ZeRi;

public class MCalSunMoon {
    private SZJ_class m_sunMoonSolver = new SZJ_class();
    private JD_Calc m_julianCalc = new JD_Calc();

    public void Calc_High(short nowDate[], float Earth_J_Deg, float Earth_W_Deg, double result[]) {
        double julianDate;
        THourAngle ha = new THourAngle();
        short nowDate_2[] = new short[5];

        final double J2000_0 = 2451545.0;
        final double tz = -8 / 24.0;   // UTC+8, in days

        // Both angles are converted from degrees to radians (π/180) before the solver reads them.
        m_sunMoonSolver.L = Earth_J_Deg * 0.017453292F;
        m_sunMoonSolver.fa = 0.017453292F * Earth_W_Deg;
        // Subtracting tz adds 8 hours, so the count is in UTC+8 local days. The +0.5 moves the
        // noon-based Julian day onto a midnight boundary before int2 is applied. t0 then shifts
        // that day start back by tz.
        double t1 = eph0.int2(m_julianCalc.JD(nowDate[0], nowDate[1], nowDate[2]) - J2000_0 - tz + 0.5);
        double t0 = t1 + tz;
        m_sunMoonSolver.St(t0, ha);

        // Adding J2000_0 - tz undoes the shift applied to t0, so each stored value is an absolute
        // Julian day again.
        result[0] = ha.s + (J2000_0 - tz);
        result[1] = ha.j + (J2000_0 - tz);
        result[2] = ha.c + (J2000_0 - tz);
        result[3] = ha.h + (J2000_0 - tz);
        result[4] = ha.c2 + (J2000_0 - tz);
        result[5] = ha.h2 + (J2000_0 - tz);
        result[6] = ha.c3 + (J2000_0 - tz);
        result[7] = ha.h3 + (J2000_0 - tz);
        // A solver angle within 1e-5 of π marks only its even slot (0, 2, 4 or 6) as -1. The odd
        // slots keep their values.
        if (Math.abs(ha.H1 - 3.14159265) < 0.00001) result[0] = -1;
        if (Math.abs(ha.H2 - 3.14159265) < 0.00001) result[2] = -1;
        if (Math.abs(ha.H3 - 3.14159265) < 0.00001) result[4] = -1;
        if (Math.abs(ha.H4 - 3.14159265) < 0.00001) result[6] = -1;

        result[8] = -1;
        result[9] = -1;
        // Mt is tried at t0-1, t0 and t0+1 because a value computed for a neighbouring day can
        // land on the requested date. Each slot keeps its first hit, the loop stops once both are
        // filled, and a slot with no hit stays -1.
        for (int i = -1; i < 2; i++) {
            m_sunMoonSolver.Mt(i + t0, ha);
            julianDate = ha.s + (J2000_0 - tz);
            m_julianCalc.JdToDate(julianDate, nowDate_2);
            if ((nowDate_2[0] == nowDate[0]) &&
                    (nowDate_2[1] == nowDate[1]) &&
                    (nowDate_2[2] == nowDate[2])) {
                if (result[8] < 0) result[8] = julianDate;
            }
            julianDate = ha.j + (J2000_0 - tz);
            m_julianCalc.JdToDate(julianDate, nowDate_2);
            if ((nowDate_2[0] == nowDate[0]) &&
                    (nowDate_2[1] == nowDate[1]) &&
                    (nowDate_2[2] == nowDate[2])) {
                if (result[9] < 0) result[9] = julianDate;
            }
            if ((result[8] > 0) && (result[9] > 0)) {
                break;
            }
        }
    }
}
