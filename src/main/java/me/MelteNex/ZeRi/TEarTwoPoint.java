package me.MelteNex.ZeRi;

//地心旋转的两点时角
class TEarTwoPoint 
{
	/**
	 * Angles marked rad are in radians; callers read and write these fields directly.
	 */
	double z;   //赤经(rad)
	double R1;  //第一点时角
	double W;   //赤纬(rad)
	double R2;  //第二点时角
	double D;   //气差
	double J;   //经度(rad)
	double x;   //真平太阳经度假设值
	double y;   //真平太阳经度
}//class
