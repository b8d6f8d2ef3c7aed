package me.MelteNex.ZeRi;

//两点假设值
class TTwo_Point 
{
	/**
	 * Fields are set and read directly by callers.
	 */
	int n;
	double A;   //春分点至第一点的地球公转的量度
	double R1;  //第一点时角
	double B;   //春分点至第二点的地球公转的量度
	double R2;  //第二点时角
}//class
