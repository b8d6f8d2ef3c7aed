package me.MelteNex.ZeRi;

/*************************************************************************/
class TLiInfo 
{
	//me add...
	short isYue;			//如果当月有闰月，则isYue为闰的月份，反之则为-1，max=12
	short jYear;			//农历闰月，如果没有则为0，如果有则公历1-1必然在农历正月，那么jYear=农历年
	
	short[] Gda = new short[5];	//公历年月日时间，共退了一步
	short[] Nda = new short[5];	//农历年月日时间
	short[] Gda2 = new short[5];	//公历年月日时间
	/**
	 * Four entries, one per pillar: year, month, day, hour.
	 */
	short[] Gz = new short[4];		//年、月、日、时的干支
}//class
