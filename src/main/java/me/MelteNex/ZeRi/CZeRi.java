package me.MelteNex.ZeRi;

import android.content.Context;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.ShouXingUtil;

/**
 * The day engine over main.m_input: solar terms of the year, the four pillars, the 建除 officer
 * with the day's 宜忌 from R.array.id3000, and sun and moon times.
 */
public class CZeRi {
	public int g_selPic = 0; // 0 the day's text, 1 the month grid

	private static final String[] JieQiName = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏",
			"小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
			"冬至"};
	private static final String[] JianChu = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
	private static final String[] ShengXiao = {"猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗"};
	static final String[] Week = {"日", "一", "二", "三", "四", "五", "六"};

	private CYiDateData m_date = new CYiDateData();
	private String[] m_yiJi;
	// the year's 24 terms (1..24), with last year's 冬至 (0) and next year's 小寒 (25) around them
	private int m_jqYear;
	private double[] m_jqJD = new double[26];
	private int[] m_jqIdx = new int[26]; // index into JieQiName: 节 n = 2(n-1), 中气 n = 2n-1

	public CZeRi(Context context) {
		m_yiJi = context.getResources().getStringArray(R.array.id3000);
	}

	public void UpdateYearJieQi(int year) {
		short[] jq = new short[5];
		m_jqYear = year;
		// k odd holds month (k+1)/2's 节 and k even holds its 中气. k=0 is last December's 中气 and
		// k=25 is next January's 节.
		for (int k = 0; k < 26; k++) {
			int y = year, m = (k + 1) / 2;
			if (k == 0) {
				y--;
				m = 12;
			} else if (k == 25) {
				y++;
				m = 1;
			}
			boolean bJie = k % 2 == 1;
			int n = m_date.GetJieQiDate((short) y, (short) m, bJie, jq);
			m_jqIdx[k] = bJie ? 2 * (n - 1) : 2 * n - 1;
			m_jqJD[k] = m_date.Cal2Julian(jq);
		}
	}

	// the term table follows the year of the date shown
	private void YearTable(int year) {
		// The table is cached by year alone, so any date in another year rebuilds it.
		if (year != m_jqYear)
			UpdateYearJieQi(year);
	}

	public boolean Isgldate(short[] date) {
		return m_date.ChkDate(date);
	}

	// year, month, day and hour ganzhi of date (y m d h min)
	private int[] GetGanZhi(short[] date) {
		YearTable(date[0]);
		double jd = m_date.Cal2Julian(date);
		int[] gz = new int[4];
		int iYear = JieYear(date[0], jd), n = 0;
		double last = -1e30;
		// The latest 节 at or before jd sets the month; 节 entries have even m_jqIdx, so n runs 1 小寒
		// .. 12 大雪.
		for (int k = 0; k < 26; k++) {
			if (m_jqIdx[k] % 2 == 0 && m_jqJD[k] <= jd && m_jqJD[k] > last) {
				last = m_jqJD[k];
				n = m_jqIdx[k] / 2 + 1;
			}
		}
		// before the year's first 节: the one before it
		if (n == 0)
			n = (m_jqIdx[1] / 2 + 11) % 12 + 1;
		// 1984 gives (1984+897)%60 = 1, 甲子; the double modulo keeps negative years in 0..59.
		gz[0] = ((iYear + 897) % 60 + 60) % 60;
		// The 小寒 month becomes 13, the 丑 month of the previous pillar year. Branch (n+1)%12 makes
		// 立春 (n=2) 寅.
		if (n <= 1)
			n += 12;
		gz[1] = m_date.EncGanZhi((gz[0] % 10 * 2 + 1 + n - 2) % 10, (n + 1) % 12);
		// 2000-01-01 0:00 gives (1040584+51)%60 = 55, 戊午. The floor keeps the whole civil day on
		// one pillar.
		gz[2] = (int) ((Math.floor(jd - 1410960.5) + 51) % 60 + 60) % 60;
		// 23 h starts the next day's pillar
		if (date[3] == 23)
			gz[2] = (gz[2] + 1) % 60;
		// 癸 days share 戊's hour stems, hence 5.
		int iDz = gz[2] % 10;
		if (iDz == 0)
			iDz = 5;
		// Odd hours round up to the next even: 23 gives 0 (子) and 1 gives 2 (丑).
		int h = date[3] % 2 == 1 ? (date[3] + 1) % 24 : date[3];
		gz[3] = m_date.EncGanZhi((iDz * 2 - 1 + h / 2) % 10, (h / 2 + 1) % 12);
		return gz;
	}

	// the year of the moment jd counted from 立春, with the table of year y
	private int JieYear(int y, double jd) {
		// Only the year's own entries 1..24 are searched; m_jqIdx 2 is 立春.
		for (int k = 1; k < 25; k++)
			if (m_jqIdx[k] == 2 && jd < m_jqJD[k])
				return y - 1;
		return y;
	}

	private String GanZhi(int g) {
		return Global.TianGan[g % 10] + Global.DiZhi[g % 12];
	}

	// the 建除 officer (0 建 .. 11 闭) of the pillars gz
	private int JianChuOf(int[] gz) {
		// 建 falls where the day branch equals the month branch.
		return (gz[2] % 12 - gz[1] % 12 + 12) % 12;
	}

	public String GetJianChu(short[] date) {
		return JianChu[JianChuOf(GetGanZhi(date))];
	}

	// the day's id3000 entry: officer*rating*宜*note*忌
	private String[] YiJiOf(int[] gz) {
		// 寅 month gives 1 and 丑 month 12. The entry is (m-1)*60 plus 0 for 甲子 .. 59 for 癸亥, so
		// id3000 needs 720 entries.
		int m = gz[1] % 12 - 2;
		if (m < 1)
			m += 12;
		return m_yiJi[(m - 1) * 60 + (gz[2] + 59) % 60].split("\\*");
	}

	private String YearText(int y) {
		// Astronomical year 0 is shown as -1.
		return String.format("%d年", y <= 0 ? y - 1 : y);
	}

	public String GetDayText() {
		short[] d = main.m_input.date;
		int[] gz = GetGanZhi(d);
		double jd = m_date.Cal2Julian(d);
		String s = String.format("公历：%s%d月%d日 %d:%02d 星期%s\n", YearText(d[0]), d[1], d[2], d[3], d[4],
				Week[(int) Math.floor(jd + 1.5) % 7]);
		if (d[0] >= 1) {
			Lunar l = Solar.fromYmd(d[0], d[1], d[2]).getLunar();
			s += String.format("农历：%d年%s月%s\n", l.getYear(), l.getMonthInChinese(), l.getDayInChinese());
		}
		s += String.format("四柱：%s年 %s月 %s日 %s时\n", GanZhi(gz[0]), GanZhi(gz[1]), GanZhi(gz[2]), GanZhi(gz[3]));
		s += "生肖：" + ShengXiao[gz[0] % 12] + "\n";
		// Starting at 1 lets k-1 reach last year's 冬至.
		for (int k = 1; k < 26; k++) {
			if (m_jqJD[k] > jd) {
				s += "节气：" + JieQiText(k - 1) + " → " + JieQiText(k) + "\n";
				break;
			}
		}
		String[] yj = YiJiOf(gz);
		// Every id3000 entry needs at least five '*' fields.
		s += String.format("建除：%s（%s）\n宜：%s\n忌：%s\n", yj[0], yj[1], yj[2], yj[4]);
		return s;
	}

	private String JieQiText(int k) {
		short[] t = new short[5];
		// a second's slack keeps the truncation on the stored minute
		m_date.Julian2Cal(m_jqJD[k] + 1 / 86400.0, t);
		return String.format("%s %s%d月%d日 %d:%02d", JieQiName[m_jqIdx[k]], YearText(t[0]), t[1], t[2], t[3], t[4]);
	}

	public String GetDecText(int item) {
		int[] gz = GetGanZhi(main.m_input.date);
		String s = "";
		if (item == 0) {
			String[] zhu = {"年柱", "月柱", "日柱", "时柱"};
			for (int i = 0; i < 4; i++)
				s += String.format("%s：%s　纳音%s\n", zhu[i], GanZhi(gz[i]), Global.NaYin[(gz[i] + 1) % 60 / 2]);
		} else if (item == 1) {
			int b = gz[2] % 12, c = (b + 6) % 12;
			// 煞 faces the 三合 group's dead direction: 申子辰 南, 寅午戌 北, 巳酉丑 东, 亥卯未 西
			String[] sha = {"西", "南", "东", "北"};
			s = String.format("%s日冲%s（%s）煞%s\n", GanZhi(gz[2]), ShengXiao[c], Global.DiZhi[c], sha[b % 4]);
		} else {
			String[] yj = YiJiOf(gz);
			String[] title = {"建除", "黄黑", "宜", "说明", "忌"};
			for (int i = 0; i < 5 && i < yj.length; i++)
				s += title[i] + "：" + yj[i] + "\n";
		}
		return s;
	}

	public String GetJieQiText() {
		YearTable(main.m_input.date[0]);
		String s = YearText(m_jqYear) + "二十四节气：\n";
		for (int k = 1; k < 25; k++)
			s += JieQiText(k) + "\n";
		return s;
	}

	// the lunar month, 0-based (正月 = 0)
	public int GetNongMonth() {
		short[] d = main.m_input.date;
		if (d[0] >= 1)
			return Math.abs(Solar.fromYmd(d[0], d[1], d[2]).getLunar().getMonth()) - 1;
		// Before year 1 the month comes from the month pillar: 寅 gives 0.
		return (GetGanZhi(d)[1] % 12 + 9) % 12;
	}

	// the year counted from 立春
	public int Get_JieYear() {
		short[] d = main.m_input.date;
		YearTable(d[0]);
		return JieYear(d[0], m_date.Cal2Julian(d));
	}

	public void Get_DayInput(TDayInput input) {
		input.CopyData(main.m_input);
	}

	/**
	 * The ten MCalSunMoon moments as hour*100+minute: iIndex 0 Beijing time, 2 local mean time,
	 * 1 true solar time; -1 stays -1.
	 */
	public void Calc_SunMoon(int iIndex, int[] iSun) {
		TDayInput in = main.m_input;
		double[] r = new double[10];
		short[] t = new short[5];
		new MCalSunMoon().Calc_High(in.date, in.jingDu, in.weiDu, r);
		// Each degree east of 120° adds 4 minutes, so 116.4° gives -14.4 minutes.
		double shift = iIndex == 0 ? 0 : (in.jingDu - 120) / 360.0;
		if (iIndex == 1)
			shift += Calc_Msc().sc;
		for (int i = 0; i < 10; i++) {
			// A negative moment stays -1.
			iSun[i] = -1;
			if (r[i] >= 0) {
				m_date.Julian2Cal(r[i] + shift, t);
				iSun[i] = t[3] * 100 + t[4];
			}
		}
	}

	public double Calc_MoonLight() {
		return Calc_Msc().mIll;
	}

	// sun and moon at the input moment (Beijing time) and place
	private msc_class Calc_Msc() {
		TDayInput in = main.m_input;
		// Beijing time minus 8 h, counted in days from J2000.
		double t = m_date.Cal2Julian(in.date) - 8 / 24.0 - 2451545;
		msc_class msc = new msc_class();
		msc.calc(t + ShouXingUtil.dtT(t), Math.toRadians(in.jingDu), Math.toRadians(in.weiDu), 0);
		return msc;
	}
}
