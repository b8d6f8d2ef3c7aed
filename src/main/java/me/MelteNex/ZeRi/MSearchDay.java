/*
 * Searches one lunar year day by day for days whose almanac entry favours the requested events,
 * and writes a text report into m_strOut. SearchCommonly drives the search. It first derives the
 * person's year cycle value through Calc_MingZhu and splits the event words. It then walks
 * Gregorian days starting from lunar 1/1 of the year. For each day, DateConvert fills m_info with
 * the Gregorian, lunar and Julian values, and GetGanZhi derives the four cycle values from them.
 * GetGanZhi reads m_info.Gda2 and m_dtmpsat, so DateConvert must run first. The month and day
 * values pick a row of the id3000 array resource, whose fields are matched against the events.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.Date;

public class MSearchDay {
    /**
     * Month names indexed by solar month 1..12 minus one.
     */
    private String ChYueFeng[] = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private CYiDateData m_yiConn = new CYiDateData();
    private Activity m_activi;
    private TLiInput m_input = new TLiInput();
    private TLiInfo m_info = new TLiInfo();
    private TSearchInput m_shInput = new TSearchInput();
    private TMingZhuInfo m_mingZhu = new TMingZhuInfo();
    /**
     * Two fields cut from an almanac row. An event must be absent from [1], and it must be present
     * in [0] unless bAllJY is set.
     */
    private String strXiang[] = new String[2];
    private String strEvent[] = new String[10];
    private ArrayAdapter m_adapter;
    /**
     * Julian value of m_info.Gda2, compared with solar-term times in GetGanZhi.
     */
    private double m_dtmpsat;
    public String m_errMsg;
    public String m_strOut;

    public MSearchDay(Activity activi) {
        m_activi = activi;
    }

    /**
     * Fills m_info.Gda/Gda2 (Gregorian) and m_info.Nda (lunar) from m_input.date, reading it as
     * lunar when nlorgl is true. On success, m_input.nlrun ends up holding the leap-month flag of
     * the result. On failure, it returns false with m_errMsg set.
     */
    private boolean DateConvert() {
        StringBuffer errmsg = new StringBuffer();
        short GdaTmp[] = new short[5];
        boolean bNRun;

        m_errMsg = "";
        if (m_input.nlorgl) {
            if (!m_yiConn.Nong_Gong(m_input.date, m_info.Gda, m_input.nlrun, errmsg)) {
                m_errMsg = errmsg.toString();
                return false;
            }
            if ((m_info.Gda[0] < 1900) || (m_info.Gda[0] > 2050)) {
                m_errMsg = "时间越界，年份在1900到2050之间";
                return false;
            }
            for (int i = 0; i < 5; i++)
                m_info.Gda2[i] = m_info.Gda[i];
            m_dtmpsat = m_yiConn.Cal2Julian(m_info.Gda2);

            bNRun = m_input.nlrun;
            for (int i = 0; i < 5; i++)
                GdaTmp[i] = m_info.Gda[i];
            // A time at hour 23 is converted to the next day's lunar date, so only a copy is
            // advanced and Gda keeps the real day. Because of this step, 2050-12-31 at hour 23
            // fails the range check that follows.
            if (m_info.Gda[3] == 23) m_yiConn.IncDay(GdaTmp);
            if ((GdaTmp[0] < 1900) || (GdaTmp[0] > 2050)) {
                m_errMsg = "公、农历正常转换年份在1900到2050之间";
                return false;
            }
            bNRun = m_yiConn.Gong_Nong(GdaTmp, m_info.Nda);
        } else {
            if (!m_yiConn.ChkDate(m_input.date)) {
                m_errMsg = "不存在这个日期";
                return false;
            }
            for (int i = 0; i < 5; i++)
                m_info.Gda[i] = m_input.date[i];
            for (int i = 0; i < 5; i++)
                m_info.Gda2[i] = m_info.Gda[i];
            m_dtmpsat = m_yiConn.Cal2Julian(m_info.Gda2);

            for (int i = 0; i < 5; i++)
                GdaTmp[i] = m_info.Gda[i];
            if (m_info.Gda[3] == 23) m_yiConn.IncDay(GdaTmp);
            if ((GdaTmp[0] < 1900) || (GdaTmp[0] > 2050)) {
                m_errMsg = "公、农历正常转换年份在1900到2050之间";
                return false;
            }
            bNRun = m_yiConn.Gong_Nong(GdaTmp, m_info.Nda);
        }
        m_input.nlrun = bNRun;

        return true;
    }

    private void GetGanZhi() {
        short jq[] = new short[5];
        int iJq1, iJq2;
        double dJq, dJq2;
        int iYear;

        // The year cycle changes at the solar term found here. Index 2 is tried first, then 3,
        // then 1, until the returned index is 2. A moment earlier than that term counts toward the
        // previous year.
        iYear = m_info.Gda2[0];
        iJq2 = m_yiConn.GetJieQiDate(m_info.Gda2[0], (short) 2, true, jq);   //立春
        if (iJq2 != 2) iJq2 = m_yiConn.GetJieQiDate(m_info.Gda2[0], (short) 3, true, jq);
        if (iJq2 != 2) iJq2 = m_yiConn.GetJieQiDate(m_info.Gda2[0], (short) 1, true, jq);
        dJq2 = m_yiConn.Cal2Julian(jq);
        if (m_dtmpsat < dJq2) iYear--;

        // For example, 1984 gives (1984 + 897) % 60 = 1.
        m_info.Gz[0] = (short) ((iYear + 897) % 60);
        int iYG = m_info.Gz[0] % 10;

        short iMonth = m_info.Gda2[1];
        short t_Year = m_info.Gda2[0];
        if ((t_Year == 1582) && (iMonth == 10)) iMonth = 9;
        // iJq1 is the index of the term that opens this month. It steps back one when the moment
        // precedes that term, and values 1 and below wrap up by 12. For example, with iYG 1 and
        // iJq1 3, the stem is (2 + 1 + 1) % 10 = 4 and the branch is 4. October 1582 looks up
        // month 9 instead.
        iJq1 = m_yiConn.GetJieQiDate(t_Year, iMonth, true, jq);
        dJq = m_yiConn.Cal2Julian(jq);
        if (m_dtmpsat < dJq) iJq1--;

        if (iJq1 <= 1) iJq1 += 12;
        int iMonG = (iYG * 2 + 1 + iJq1 - 2) % 10;
        int iMonZ = (iJq1 + 1) % 12;
        m_info.Gz[1] = (short) m_yiConn.EncGanZhi(iMonG, iMonZ);

        // The day cycle is a plain count of days from a fixed Julian offset, plus 51, taken modulo
        // 60. Hour 23 already belongs to the next day's cycle value.
        int iDay = (int) Math.floor(m_yiConn.Cal2Julian(m_info.Gda) - 1410960.5);
        m_info.Gz[2] = (short) ((iDay + 51) % 60);
        if (m_info.Gda[3] == 23) {
            m_info.Gz[2] = (short) ((m_info.Gz[2] + 1) % 60);
        }

        // Odd hours are rounded up to the next even hour, so 23 becomes 0, and the branch is
        // hour/2 + 1. For example, a day value of 3 at hour 13 becomes hour 14, which gives stem
        // (6 - 1 + 7) % 10 = 2 and branch 8.
        int t_iDZ = m_info.Gz[2] % 10;
        if (t_iDZ == 0) t_iDZ = 5;
        int t_iHour = m_info.Gda[3];
        if (t_iHour % 2 == 1) {       //子时处理
            t_iHour += 1;
            t_iHour %= 24;
        }
        int iTimG = (t_iDZ * 2 - 1 + t_iHour / 2) % 10;
        int timezhi = (t_iHour / 2 + 1) % 12;
        m_info.Gz[3] = (short) m_yiConn.EncGanZhi(iTimG, timezhi);
    }

    //排八字（命主）,根据现在系统时间
    private boolean Calc_MingZhu() {
        short jq[] = new short[5];
        double dJq;
        int iJq2;
        double dFTmp;
        int iFirYear;
        Date d = new Date();

        //首先，计算出精确时间同本年立春时间
        short inTime[] = new short[5];
        // Date counts years from 1900 and months from 0, so both are shifted to give calendar
        // values.
        inTime[0] = (short) (d.getYear() + 1900);
        inTime[1] = (short) (d.getMonth() + 1);
        inTime[2] = (short) (d.getDate());
        inTime[3] = (short) (d.getHours());
        inTime[4] = (short) (d.getMinutes());
        dFTmp = m_yiConn.Cal2Julian(inTime);
        iFirYear = inTime[0];
        iJq2 = m_yiConn.GetJieQiDate(inTime[0], (short) 2, true, jq);   //立春
        if (iJq2 != 2) iJq2 = m_yiConn.GetJieQiDate(inTime[0], (short) 3, true, jq);
        if (iJq2 != 2) iJq2 = m_yiConn.GetJieQiDate(inTime[0], (short) 1, true, jq);
        dJq = m_yiConn.Cal2Julian(jq);
        if (dFTmp < dJq) iFirYear--;

        m_mingZhu.iNowYear = (short) iFirYear;
        // Values 1..100 are read as an age counted inclusively: an age of 30 gives a birth year 29
        // years before iNowYear. Any other value must lie between 1900 and 2300 and is read as the
        // birth year itself.
        if ((m_shInput.iAgeYear <= 0) || (m_shInput.iAgeYear > 100)) {
            if ((m_shInput.iAgeYear < 1900) || (m_shInput.iAgeYear > 2300)) {
                m_errMsg = "正确输入格式：年龄在1-100岁，出生年在1900-2050年之间！";
                return false;
            }
            m_mingZhu.iYear = (short) (m_shInput.iAgeYear);
            m_mingZhu.iAge = (short) (m_mingZhu.iNowYear - m_mingZhu.iYear + 1);
            // Adding 60*100 leaves the result unchanged modulo 60, and it keeps the sum positive
            // for any year above -6897.
            m_mingZhu.iNianZhu = (short) ((m_mingZhu.iYear + 897 + 60 * 100) % 60);
        } else {
            m_mingZhu.iAge = (short) (m_shInput.iAgeYear);
            m_mingZhu.iYear = (short) (m_mingZhu.iNowYear - m_mingZhu.iAge + 1);
            m_mingZhu.iNianZhu = (short) ((m_mingZhu.iYear + 897 + 60 * 100) % 60);
        }
        return true;
    }

    /**
     * Returns false only when Calc_MingZhu rejects the age or birth year. The search itself always
     * ends with true, even when DateConvert has set m_errMsg.
     */
    public boolean SearchCommonly(TSearchInput searchInput, boolean bAllJY) {
        int iJy;        //iJy 吉日天数
        short tmpJ[] = new short[5];
        short GdaTmp[] = new short[5];
        StringBuffer errMsg = new StringBuffer();

        m_shInput.CopyData(searchInput);
        int t_i;
        if (!Calc_MingZhu()) return false;
        for (int i = 0; i < 10; i++) {
            strEvent[i] = "";
        }
        // A trailing space makes every word end in a space, and each remainder is re-trimmed, so
        // runs of spaces are skipped. For example, "a  b" yields "a" and "b", and at most 10 words
        // are kept.
        String strTmp = searchInput.shiXiang.trim() + " ";
        for (int x = 0; (x < 10) && (strTmp.length() > 1); x++) {
            t_i = strTmp.indexOf(" ");
            strEvent[x] = strTmp.substring(0, t_i);
            strTmp = strTmp.substring(t_i + 1, strTmp.length()).trim() + " ";
        }
        boolean b_iJy;
        int t_iYear, iGanz;

        tmpJ[0] = searchInput.year;
        tmpJ[1] = 1;
        tmpJ[2] = 1;
        tmpJ[3] = 12;
        tmpJ[4] = 0;
        // The walk starts at noon on lunar 1/1 of the year, and dFTmp then advances by one Julian
        // day per pass. The error from this conversion is not checked.
        m_yiConn.Nong_Gong(tmpJ, GdaTmp, false, errMsg);
        double dFTmp = m_yiConn.Cal2Julian(GdaTmp);

        iGanz = (searchInput.year + 897) % 60;
        t_iYear = searchInput.year;
        // Non-positive years are printed one lower, so year 0 shows as -1.
        if (t_iYear <= 0) t_iYear--;
        m_strOut = String.format("%s%s年(%d)，命主:%s%s(%d年、%d岁)，事项：%s，有以下吉日：\n\n",
                Global.TianGan[iGanz % 10], Global.DiZhi[iGanz % 12], t_iYear,
                Global.TianGan[m_mingZhu.iNianZhu % 10], Global.DiZhi[m_mingZhu.iNianZhu % 12],
                m_mingZhu.iYear, m_mingZhu.iAge, searchInput.shiXiang.trim());

        int iLYue = 0;

        String strXTmp;
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id3000, android.R.layout.simple_spinner_item);
        String strTmp2;
        iJy = 0;
        while (true) {
            m_input.nlorgl = false;
            m_input.nlrun = false;
            for (int i = 0; i < 5; i++)
                m_input.date[i] = GdaTmp[i];
            // The loop ends past 2050, where DateConvert refuses, or as soon as the lunar year changes.
            if (!DateConvert()) return true;
            if (m_info.Nda[0] != searchInput.year) return true;
            for (int i = 0; i < 5; i++)
                tmpJ[i] = m_info.Nda[i];
            tmpJ[2] = 30;
            // Trying day 30 shows whether this lunar month is long. The call overwrites GdaTmp,
            // which is harmless because GdaTmp is rebuilt from dFTmp at the end of the pass.
            if (!m_yiConn.Nong_Gong(tmpJ, GdaTmp, m_input.nlrun, errMsg)) {  // 本月是否有三十日
                m_info.isYue = 0;
            } else {
                m_info.isYue = 1;
            }
            GetGanZhi();

            t_iYear = m_info.Gda2[0];
            // jYear is the Gregorian year, moved back by one when the moment falls before the term
            // that starts the cycle year.
            if ((t_iYear + 897) % 60 != m_info.Gz[0]) {
                t_iYear--;
            }
            m_info.jYear = (short) t_iYear;
            // The row index is (month number 1..12 - 1) * 60 plus the day value minus 1, wrapped
            // into 0..59, giving 720 rows. For example, a month branch of 1 gives 11, and a day
            // value of 0 gives 59, so the row is 10*60 + 59 = 659.
            iGanz = (m_info.Gz[1] % 12 - 2);
            if (iGanz < 1) iGanz += 12;
            int idx = m_info.Gz[2] - 1;
            if (idx < 0) idx += 60;
            strXTmp = (String) m_adapter.getItem((iGanz - 1) * 60 + idx);

            // Rows are "*"-separated. The first two fields are skipped, the third becomes
            // strXiang[0], the fourth is skipped, and the rest becomes strXiang[1].
            strXTmp = strXTmp.substring(strXTmp.indexOf("*") + 1, strXTmp.length());
            strXTmp = strXTmp.substring(strXTmp.indexOf("*") + 1, strXTmp.length());
            t_i = strXTmp.indexOf("*");
            strXiang[0] = strXTmp.substring(0, t_i);
            strXTmp = strXTmp.substring(t_i + 1, strXTmp.length());
            strXTmp = strXTmp.substring(strXTmp.indexOf("*") + 1, strXTmp.length());
            strXiang[1] = strXTmp;

            //查询事项
            int z = 0;
            strTmp = "";
            // Matched events are joined with "-", and z counts them.
            for (int x = 0; (x < 10) && (strEvent[x].length() > 0); x++) {
                t_i = strXiang[1].indexOf(strEvent[x]);
                b_iJy = (t_i >= 0) ? false : true;
                t_i = strXiang[0].indexOf(strEvent[x]);
                if ((t_i < 0) && (!bAllJY)) b_iJy = false;
                if (b_iJy) {
                    strTmp += strEvent[x] + "-";
                    z++;
                }
            }
            if (strTmp.length() > 0) strTmp = strTmp.substring(0, strTmp.length() - 1);

            //与命主年支相冲的日子不看
            boolean bMQClj = false;
            // Branches six apart clash. Only the month and day values are checked, not the year or
            // hour.
            for (int y = 1; y < 3; y++) {
                if ((m_mingZhu.iNianZhu + 6) % 12 == (m_info.Gz[y] % 12)) {
                    bMQClj = true;
                    break;
                }
            }
            if ((z > 0) && (!bMQClj)) { //添加分割标志
                strTmp2 = "";
                iGanz = (m_info.Gz[1] % 12) - 2;
                if (iGanz <= 0) iGanz += 12;
                // A month header is written whenever the solar month changes. A blank line comes
                // before every header except the first one printed.
                if (iGanz != iLYue) {
                    if (iJy > 0) strTmp2 = "\n";
                    strTmp2 += String.format("★%s月%s%s \n", ChYueFeng[iGanz - 1], Global.TianGan[m_info.Gz[1] % 10], Global.DiZhi[m_info.Gz[1] % 12]);
                    iLYue = iGanz;
                }
                String strDate = m_yiConn.NumToHz(m_info.Nda[1]);
                strDate += "月";
                // Month 1 is named 正月. A leap month gets 闰 before its name, and days 1..10 get 初
                // before theirs.
                if (m_info.Nda[1] == 1) strDate = "正月";
                if (m_input.nlrun) {
                    strDate = "闰" + strDate;
                }
                strTmp2 += strDate;
                strDate = m_yiConn.NumToHz(m_info.Nda[2]);
                if (m_info.Nda[2] <= 10) strDate = "初" + strDate;
                strTmp2 += strDate;

                strTmp2 += String.format(" %s%s ", Global.TianGan[m_info.Gz[2] % 10], Global.DiZhi[m_info.Gz[2] % 12]);
                strTmp2 += String.format("(%d-%d-%d)(宜%s)\n", m_info.Gda[0], m_info.Gda[1], m_info.Gda[2], strTmp);
                m_strOut += strTmp2;
                iJy++;
            }
            // The next day comes from dFTmp, not from GdaTmp, so the overwrite made during the
            // day-30 check has no effect on the walk.
            dFTmp++;
            m_yiConn.Julian2Cal(dFTmp, GdaTmp);
        }
    }
}
