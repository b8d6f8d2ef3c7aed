package me.MelteNex.ZeRi;

class TMyMonthData 
{
	int y;			//年
	int m;			//月
	int dn;			//公历当月天数
	
	/**
	 * Copies of the first and dn-th Bdate entries, so dn also indexes that array.
	 */
	int Bd0;		//Bdate[0]
	int Bdn;		//Bdate[dn]
}//class
