package me.MelteNex.ZeRi;

/**
 * Fixed tables. Ganzhi g (0..59, 1 = 甲子, 0 = 癸亥) gives stem TianGan[g % 10] and branch
 * DiZhi[g % 12]; the five elements are numbered 木0 火1 土2 金3 水4.
 */
class Global {
	/**
	 * Index 0 is 癸 so that g % 10 gives the stem directly.
	 */
	public static final String[] TianGan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
	public static final String[] DiZhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
	public static final String[] WuXingJ = {"木", "火", "土", "金", "水"};

	/**
	 * Index 0 is the unknown place.
	 */
	public static final String[] ProvName = {"未知地", "北京", "天津", "上海", "重庆", "河北", "山西", "内蒙古",
			"辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东",
			"广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港", "澳门", "台湾"};

	// 24 mountains from 壬 (337.5°..352.5°), 15° each
	public static final String[] Str24Shan = {"壬", "子", "癸", "丑", "艮", "寅", "甲", "卯", "乙", "辰", "巽", "巳",
			"丙", "午", "丁", "未", "坤", "申", "庚", "酉", "辛", "戌", "乾", "亥"};
	// 0 stem, 1 branch, 2 trigram
	public static final byte[] ShanKind = {0, 1, 0, 1, 2, 1, 0, 1, 0, 1, 2, 1, 0, 1, 0, 1, 2, 1, 0, 1, 0, 1, 2, 1};
	// TianGan index, DiZhi index, or trigram 艮0 巽1 坤2 乾3
	public static final byte[] ShanNumber = {9, 1, 0, 2, 0, 3, 1, 4, 2, 5, 1, 6, 3, 7, 4, 8, 2, 9, 7, 10, 8, 11, 3, 0};
	// 正五行 of each mountain
	public static final int[] ShanWx_Zheng = {4, 4, 4, 2, 2, 0, 0, 0, 0, 2, 0, 1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 2, 3, 4};
	// DiZhiHai[b] = the branch that harms b
	public static final int[] DiZhiHai = {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10};

	// NaYin[k] belongs to the ganzhi pair ending at 2k (k = 1 甲子乙丑, k = 0 壬戌癸亥)
	public static final String[] NaYin = {"大海水", "海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火",
			"涧下水", "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火",
			"平地木", "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火",
			"石榴木"};
	/**
	 * The element of each NaYin entry, numbered as in WuXingJ.
	 */
	public static final int[] NaYinWuXing = {4, 3, 1, 0, 2, 3, 1, 4, 2, 3, 0, 4, 2, 1, 0, 4, 3, 1, 0, 2, 3, 1, 4, 2,
			3, 0, 4, 2, 1, 0};
}
