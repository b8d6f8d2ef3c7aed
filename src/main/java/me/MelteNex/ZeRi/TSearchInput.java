/*
 * Holds search parameters. CopyData copies each field from src into a new shiXiang String, so
 * src.shiXiang must be non-null.
 */
package me.MelteNex.ZeRi;

class TSearchInput 
{
	byte index;			//第几项组合
	short year;			//年份，公历
	
	short iAgeYear;		//年龄，岁数
	String shiXiang;	//十二时辰：序号(如：辰)--24小时×60分钟，共1440分钟，而天干地支为60个，所以至少3分钟一时
	
	public void CopyData(TSearchInput src) 
	{
		index = src.index;
		year = src.year;
		shiXiang = new String(src.shiXiang);
		iAgeYear = src.iAgeYear;
	}
}//class
