package me.MelteNex.ZeRi;

/**
 * The strings stay null until a caller fills them.
 */
class TJiNianBiao
{
	short y;
	short iY;		//Year is iY!!!
	short iCount;	//Have this Year?
	
	//max 3, If "公元前100年-100年" only has two...
	String huangDi;
	String nianHao;
	String chaoHao;
	String chaoDai;
}//class
