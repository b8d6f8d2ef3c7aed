/*
 * Holds one day's input: the date, a flag, a place name, longitude, latitude, province and city
 * codes, and a true-solar-time flag. CopyData overwrites every field from src.
 */
package me.MelteNex.ZeRi;

class TDayInput 
{
	short[] date = new short[6];  // nian[0],yue[1],ri[2],shi[3],fen[4]
	boolean nlRun;
	char[] diname = new char[31];
	float jingDu;
	float weiDu;
	short sheng;   // 省
	short shi;     // 市
	boolean bSun; // 是否是真太阳时
	public void CopyData(TDayInput src) 
	{
		for(int i=0;i<31;i++)
		{
			diname[i] = src.diname[i];
			if(i<6)
				date[i] = src.date[i];
		}//for(i)
		//--------------------------
		nlRun = src.nlRun;
		jingDu = src.jingDu;
		weiDu = src.weiDu;
		sheng = src.sheng;
		shi = src.shi;
		bSun = src.bSun;
	}
}//class
