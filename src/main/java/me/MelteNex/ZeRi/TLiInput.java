package me.MelteNex.ZeRi;

class TLiInput 
{
	//me add...
	boolean nlrun;
	boolean nlorgl;
	/**
	 * Five slots, one fewer than TDayInput.date.
	 */
	short[] date = new short[5];  // nian[0],yue[1],ri[2],shi[3],fen[4]
}//class
