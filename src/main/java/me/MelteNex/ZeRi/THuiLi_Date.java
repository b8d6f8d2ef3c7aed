package me.MelteNex.ZeRi;

/***************************************************
				Get HuiLi date...
	Hyear -- Sun year: 1-5000?
	Hmonth -- Sun month: 1-24
	Hday -- Sun day: 1-31
***************************************************/
class THuiLi_Date 
{
	/**
	 * Values follow the ranges in the header; nothing here checks them.
	 */
	int Hyear;
	int Hmonth;
	int Hday;
}//class
