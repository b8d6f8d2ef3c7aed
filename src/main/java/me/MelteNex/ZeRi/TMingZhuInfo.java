package me.MelteNex.ZeRi;

/**
 * Years and ages are shorts, so values above 32767 do not fit.
 */
class TMingZhuInfo 
{
	short iNowYear;	//当前年份(公历)
	short iAge;		//年龄(岁)
	short iNianZhu;	//年柱
	short iYear;	//出生年(公历)
}//class
