package me.MelteNex.ZeRi;

//时角
class THourAngle 
{
	double H; //时角
	double z; //赤经(rad)
	double c; //图中时角(rad)
	double j; //经度J(rad)
	double s; //弧ZN
	double x; //平经度太阳经度假设值
	double c2; //修正图中时角
	
	/**
	 * H0 to H3 follow the same order as the SunTwo rows: rise/set, civil, nautical, astronomical.
	 */
	double H0; //日出日落时角
	double H1; //民用晨光始时角
	double H2; //航海晨光始时角
	double H3; //天文晨光始时角
	double H4;
		
	String sm;
	
	//新月时间
	double h;   //地平时角(rad)
	double h2;  //修正值(rad)
	double h3;  //定义值
	double c3;  //地心时角(rad)
}//class
