package me.MelteNex.ZeRi;

class TSoftSet 
{
	/**
	 * Range 0 to 6, with 0 meaning Sunday.
	 */
	byte iStartDate;	//日期从星期*开始 (0---6=星期日)
	boolean bSun;		//是否使用真太阳时
}//class
