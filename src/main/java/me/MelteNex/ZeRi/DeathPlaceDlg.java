/*
 * Turns a birth year or age, plus an optional choice among 24 positions with three variants each,
 * into a text report of rule matches. onCreate fills the spinner. The calculate button goes
 * through BtoOkClick to Calc, which takes a 60-cycle index from the year and runs FindShan on the
 * chosen position, SortShan over all 72 variants and HouTu, then shows the result in TxtShow. The
 * degree button opens InputBoxDlg, and onActivityResult passes the "degree-minute" text to
 * Get_FenJin. Get_FenJin sets m_iFenGz, m_fZtd and m_iFenWx and selects the matching spinner item.
 * An m_iFenGz of -1 means there is no degree-derived value.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

public class DeathPlaceDlg extends Activity implements View.OnClickListener
{
	private EditText EdtNum;
	private Spinner	 SpnShan;
	private Button   BtoFenJin;
	private Button   BtoRet;
	private Button   BtoCalc;
	private TextView TxtShow;

	/**
	 * Cycle index from Ztd_FenJin, or -1 when none; Calc shows it and checks the extra stem rule
	 * only when it is not -1.
	 */
	private int m_iFenGz;
	/**
	 * NaYinWuXing entry for m_iFenGz rounded up to an even index.
	 */
	private int m_iFenWx;
	/**
	 * Spinner position chosen by Get_FenJin; the selection listener compares against it so its own
	 * setSelection does not clear m_iFenGz.
	 */
	private int m_iSelShan;
	private float m_fZtd;
	/**
	 * Stays 0 when the stored size is the default 5, otherwise holds that size for the spinner
	 * adapter.
	 */
	private int m_iTextSize;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deathplace);
        EdtNum = (EditText) findViewById(R.id.Edt_BoxInput);
        SpnShan= (Spinner) findViewById(R.id.SpnXianShan);
        BtoFenJin=(Button) findViewById(R.id.BtoXianFenJin);
        BtoFenJin.setOnClickListener(this);
        BtoCalc=(Button) findViewById(R.id.Bto_BoxOk);
        BtoCalc.setOnClickListener(this);
        BtoRet=(Button) findViewById(R.id.Bto_BoxCancel);
        BtoRet.setOnClickListener(this);
        TxtShow=(TextView) findViewById(R.id.TxtXianShow);
        UiSetTextSize();
        // 97 entries: index 0 is the placeholder, then four per position (left-combined, straight,
        // right-combined, separator). A position p>0 maps to index (p-1)/4 and variant (p-1)%4,
        // e.g. p=6 gives index 1, straight; multiples of 4 are separators.
        String aryShan[]=new String[24*4+1];
        int i,k;
        k=0;
        aryShan[k++]="未选定";
        for(i=0;i<24;i++)
        {
        	// (i-1+24)%24 wraps so entry 0 pairs with entry 23.
        	aryShan[k++]= String.format("%s山兼%s",Global.Str24Shan[i],Global.Str24Shan[(i-1+24)%24]);
        	aryShan[k++]= String.format("%s山正线",Global.Str24Shan[i]);
        	aryShan[k++]= String.format("%s山兼%s",Global.Str24Shan[i],Global.Str24Shan[(i+1)%24]);
        	aryShan[k++]= "---------";
        }
        MySpinnerAdapter adapter= new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, aryShan);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnShan.setAdapter(adapter);
        SpnShan.setSelection(0);
        TxtShow.setText("");
        // Calc treats 85 as an age because it lies in 1..150.
        EdtNum.setText("85");
        m_iFenGz=-1;
        m_iSelShan=0;
        SpnShan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
            {
        		// The placeholder and separators leave state alone; any other position than
        		// m_iSelShan discards the degree result so it only applies to the item Get_FenJin
        		// picked.
        		if(position<=0) return;
        		//选了别的座山，分金作废
        		if(position%4!=0)
        		{
        			if(position!=m_iSelShan)m_iFenGz=-1;
        		}
            }

			public void onNothingSelected(AdapterView<?> parent) 
			{
			}

          });
    }
    private int GetNowYear()
    {
		// Returns the current year, minus one when now is earlier (by Julian value) than the date
		// my.GetJieQiDate writes into jq for this year.
		Date cu=new Date();
    	MYiDateEx my=new MYiDateEx();
		short[] tt=new short[5];
		short[] jq=new short[5];
		tt[0]=(short)(cu.getYear()+1900);
        tt[1]=(short)(cu.getMonth()+1);
        tt[2]=(short)cu.getDate();
        tt[3]=(short)cu.getHours();
        tt[4]=(short)cu.getMinutes();
        my.GetJieQiDate(tt[0], (short)2, true, jq);
        if(my.Cal2Julian(tt)<my.Cal2Julian(jq))tt[0]--;
		return tt[0];
    }
    //根据仙命生年干支及纳音五行，得到座山的凶煞信息
    private void FindShan(int nlgz,int nNaYinWx,int iShan,int iFen,ArrayList<String> strResult)
    {
    	// Clears strResult and appends one message per matched rule. dz is nlgz%12 and i is the
    	// neighbouring position iShan+iFen wrapped into 0..23. Number-based checks use ShanNumber
    	// only where ShanKind is 1; otherwise the value is -1 and matches none of the 0..11
    	// targets.
    	int i,j,k;
    	strResult.clear();
    	int dz=nlgz%12;
    	i=(iShan+iFen+24)%24;
    	k=0;
    	j=-1;
    	byte shankind1=Global.ShanKind[iShan];
    	byte shankind2=Global.ShanKind[i];
    	byte shannum1=(shankind1==1?Global.ShanNumber[iShan]:(byte)-1);
    	byte shannum2=(shankind2==1?Global.ShanNumber[i]:(byte)-1);
    	if(shankind1==1||shankind2==1)
    	{
	    	// (dz+6)%12 is the opposite number, e.g. dz=0 gives 6; both the main and the
	    	// neighbouring position are counted.
	    	if(shannum1==(dz+6)%12)k++;
	    	if(shannum2==(dz+6)%12)k++;
	    	if(k>0)strResult.add("命冲：座山冲仙命大忌不用，兼冲亦忌。");
	    	k=0;
	    	//命三杀
	    	switch(dz)
	    	{
	    		case 0:
	    		case 4:
	    		case 8:j=9;break;
	    		case 1:
	    		case 5:
	    		case 9:j=6;break;
	    		case 2:
	    		case 6:
	    		case 10:j=3;break;
	    		case 3:
	    		case 7:
	    		case 11:j=0;break;
	    	}
	    	
	    	// j starts a run of three wrapping values, e.g. dz=3 gives j=0 and checks 0,1,2.
	    	if(shannum1==j||shannum1==(j+1)%12||shannum1==(j+2)%12)k++;
	    	if(shannum2==j||shannum2==(j+1)%12||shannum2==(j+2)%12)k++;
	    	if(k>0)strResult.add("命三杀方：座山是命三杀方，大忌不用，兼山亦忌。");
	    	//命座
	    	if(dz==shannum1)strResult.add("命座：丧葬勿用，吉葬贵化亦少用为妙，又名：埋儿煞。");
	    	//命刑，k为第二个刑位，100表示没有
	    	k=100;
	    	switch(dz)
	    	{
	    		case 0:j=0;break;
	    		case 1:j=4;break;
	    		case 2:
	    		case 8:j=11;break;
	    		case 3:
	    		case 9:j=6;break;
	    		case 4:j=1;break;
	    		case 5:j=5;break;
	    		// Only dz=6 has a second value (9); elsewhere k stays 100, which no byte in 0..11
	    		// equals.
	    		case 6:j=3;k=9;break;
	    		case 7:j=7;break;
	    		case 10:j=10;break;
	    		case 11:j=8;break;
	    	}
	    	if(shannum1==j||shannum1==k)strResult.add("命刑：丧葬勿用为妙，吉葬合贵化。");
	    	//三合丧
	    	if(shannum1==(dz+4)%12||shannum1==(dz+8)%12)strResult.add("三合丧：丧葬勿用为妙，吉葬合贵化。");
	    	//官符
	    	switch(dz)
	    	{
	    		case 0:
	    		case 4:
	    		case 8:j=3;break;
	    		case 1:
	    		case 5:
	    		case 9:j=0;break;
	    		case 2:
	    		case 6:
	    		case 10:j=9;break;
	    		case 3:
	    		case 7:
	    		case 11:j=6;break;
	    	}
	    	if(shannum1==j)strResult.add("官符：太阳到山、到向、三、六合照，赦神、解神、散神或禄马贵人解化。");
	    	//命害
	    	j=Global.DiZhiHai[dz];
	    	if(j==shannum1)strResult.add("命害：少用为吉，或宜取三德、德合、禄贵、逢一解化。");
    	}
    	//丧窟
    	for(i=0;i<24;i++)
    	{
    		if(1==Global.ShanKind[i] && Global.ShanNumber[i] == dz)	{break;}
    	}
    	j=i;
    	i=(j-1+24)%24;
    	if(shankind1==Global.ShanKind[i] && Global.ShanNumber[iShan] == Global.ShanNumber[i])
    		strResult.add("丧窟：丧葬忌用，吉葬合吉可用。");
    	//丧坑
    	i=(j+1+24)%24;
    	if(shankind1==Global.ShanKind[i] && Global.ShanNumber[iShan] == Global.ShanNumber[i])
    		strResult.add("丧坑：丧葬忌用，吉葬合吉可用。");
    	
    	//刺害杀
    	k=(Global.ShanWx_Zheng[iShan]-nNaYinWx+5)%5;
    	if(k==3)
    		strResult.add("刺害杀：宜用分金五行制化，或取仙命禄贵生旺解化，或太阳天帝逢一可解化。");
    }
    //列出全部座山的吉凶，按凶煞条数排序
    private String SortShan(int nlgz,int nNaYinWx)
    {
    	// Checks 72 combinations, index = position*3+variant, with variants 0,1,2 meaning offsets
    	// -1,0,1 as in the spinner; shanfen pairs each index with its message count.
    	int i,j,k,m;
    	int shanfen[][]=new int[24*3][2];
    	ArrayList<ArrayList<String>> alSResult = new ArrayList<ArrayList<String>>(24*3);
    	m=1;
    	for(i=0;i<24*3;i++)
    	{
    		shanfen[i][0]=i;
    		alSResult.add(new ArrayList<String>());
    		switch(i%3)
    		{
    			case 0:m=-1;break;
    			case 1:m=0;break;
    			case 2:m=1;break;
    		}
    		FindShan(nlgz,nNaYinWx,i/3,m,alSResult.get(i));
    		shanfen[i][1]=alSResult.get(i).size();
    	}
    	// Exchange sort by ascending count; both columns are swapped together so each index keeps
    	// its count, though order among equal counts can change.
    	for(j=0;j<24*3-1;j++)
    	{
    		for(k=j+1;k<24*3;k++)
    		{
    			if(shanfen[j][1]>shanfen[k][1])
    			{
    				m=shanfen[k][1];
    				shanfen[k][1]=shanfen[j][1];
    				shanfen[j][1]=m;
    				m=shanfen[k][0];
    				shanfen[k][0]=shanfen[j][0];
    				shanfen[j][0]=m;
    			}
    		}
    	}
    	String szRet,szT;
    	szRet="犯凶煞座山：\n";
    	szT="吉利座山：";
    	for(i=0;i<24*3;i++)
    	{
    		j=shanfen[i][0];
    		m=1;
    		switch(j%3)
    		{
    			case 0:m=-1;break;
    			case 1:m=0;break;
    			case 2:m=1;break;
    		}
    		k=j/3;
    		String szfen;
			szfen = String.format("%s山",Global.Str24Shan[k]);
    		if(m!=0)
    		{
    			k=j/3+m;
    			k=(k+24)%24;
    			szfen += String.format("兼%s",Global.Str24Shan[k]);
    		}
    		else {
    			szfen += "正线";
    		}
    		//如果这个位置是吉利位置，将它记入szT
    		k=shanfen[i][1];
    		// Zero-count combinations go into the szT list, each followed by "、"; all others go
    		// into szRet with numbered messages.
    		if(k==0)
    		{
    			szT += szfen;
    			szT += "、";
    			continue;
    		}
    		szRet += szfen + "\n";
    		for(m=0;m<alSResult.get(j).size();m++)
    		{
    			szRet += String.format("%d：%s\n",m+1,alSResult.get(j).get(m));
    		}
    		szRet += "\n";
    	}
    	// The clean list is placed ahead of the flagged ones.
    	szT += "\n\n\n";
    	szT += szRet;
    	return szT;
    }
    //后土二十四位
    private String HouTu(int iShan)
    {
    	// m is the starting position chosen by iShan/3 (groups 5 and beyond 7 use 0), and star i
    	// is paired with position (m+i)%24. E.g. iShan=4 gives group 1, m=23, so szStar[0] goes
    	// with Str24Shan[23].
    	int i,k,m;
    	String szRet="";
    	String szStar[]={
    		"福德","瘟肓","进财","长病",
    		"诉讼","官爵","官贵","自吊",
    		"旺生","兴福","法场","颠狂",
    		"口舌","旺蚕","进田","哭泣",
    		"孤寡","荣富","少亡","娼淫",
    		"姻亲","欢乐","败绝","旺财"};
    	switch(iShan/3)
    	{
    	case 0:m=17;break;
    	case 1:m=23;break;
    	case 2:m=5;break;
    	case 3:m=16;break;
    	case 4:m=14;break;
    	case 6:m=18;break;
    	case 7:m=11;break;
    	default:m=0;break;
    	}
    	for(i=0;i<24;i++)
    	{
    		k=(m+i)%24;
    		szRet=szRet + String.format("%s(%s)、", Global.Str24Shan[k], szStar[i]);
    	}
    	return szRet;
    }
    private short Ztd_FenJin(float fZtd,int iret[],int pret[])
    {
    	// iret[0] gets the 15° sector counted from 337.5°. E.g. fZtd=10 gives 10-337.5+360=32.5,
    	// so sector 2. pret[0] gets the variant from the offset within the sector: under 3° is -1,
    	// 3–12° is 0, and the rest is 1.
    	MYiDateEx myb=new MYiDateEx();
    	int dz[]=new int[3];
		//以337.5度为第一山起点，每山15度
		float fZtd1 = fZtd-337.5f;
		if(fZtd1<0)fZtd1 += 360.0f;
		iret[0]=(int)(fZtd1/15.0f)%24;

		float dZtd=iret[0]*15.0f+337.5f;
		// The sector start is reduced modulo 360 first: sector 2 starts at 367.5, i.e. 7.5, so
		// fZtd=10 is 2.5° in and gives -1.
		dZtd=fZtd - (float)(dZtd-Math.floor(dZtd/360.0f)*360.0);
		if(dZtd<0)dZtd+=360.0f;
		if(dZtd>=0.0 && dZtd<3.0)
		{
			pret[0] = -1;
		}
		else if(dZtd>=3.0 && dZtd<12.0)
		{
			pret[0] = 0;
		}
		else
		{
			pret[0] = 1;
		}
		
    	//以352.5度为第一个分金起点，每个分金3度
		float fZtd2 = fZtd-352.5f;
		if(fZtd2<0)fZtd2 += 360.0f;
    	int zdz=(int)(fZtd2/3.0)%120;
    	dz[0]=0;dz[1]=0;dz[2]=0;
    	dz[2] = zdz;
    	//分得天干
    	if((dz[2]/10)%2==0)dz[0]=1; else dz[0]=2;
    	dz[0]=(dz[0]+dz[2]%5*2+10)%10;
    	//分得地支
    	dz[1]=(dz[2]/10+1)%12;

    	// The 120 three-degree divisions map to ganzhi: each group of 10 shares a branch starting
    	// one past index 0, and the stem starts at 1 or 2 alternating by group then steps by 2.
    	// E.g. zdz=12 gives group 1, stem (2+4)%10=6, branch 2.
    	//转换为甲子形式
    	return myb.EncGanZhi(dz[0],dz[1]);
    	
    }
	public void onClick(View view)
    {
		// The checks are independent ifs; each click matches one view.
		if(view==BtoRet)
		{
			finish();
		}
		if(view==BtoCalc)
		{
			BtoOkClick();
		}
		if(view==BtoFenJin)
		{
    		// The request code is reused as the success result code that onActivityResult tests.
    		Intent i=new Intent(this,InputBoxDlg.class);
    		i.putExtra("InputBox_Title", "输入周天度求分金、座山");
    		i.putExtra("InputBox_Hint", "输入周天度(度-分)");
    		i.putExtra("InputBox_Value", "");
    		i.putExtra("InputBox_ReturnCode", main.Ret_InputZtd);
            startActivityForResult(i, main.Ret_InputZtd);
		}
	}
	private void BtoOkClick()
    {
		// n stays -1 when parsing fails, so non-numeric and non-positive input get the same toast.
		int n=-1;
		try
		{
			n=Integer.parseInt(EdtNum.getText().toString().trim());
		}
		catch(NumberFormatException nfe) {}
		if(n<=0)
		{
			Toast.makeText(this, "请输入仙命生年或者年龄！", Toast.LENGTH_LONG).show();
			EdtNum.setFocusable(true);
			return;
		}
		
		int nSel=SpnShan.getSelectedItemPosition();
		// Separators are rejected; position 0 passes and Calc reports no selection.
		if(nSel%4==0&&nSel>0)
		{
			Toast.makeText(this, "坐山分隔线不能选定！", Toast.LENGTH_LONG).show();
			return;
		}
		Calc(n,nSel);
    }
	//输入一个字符串，返回这个字符串是否构成分金标志
    private boolean Get_FenJin(String szT)
    {
    	// Accepts "D-M" only with the dash neither first nor last. i counts range violations and
    	// any count returns false, as does a parse failure. The degree part is an integer, so
    	// "10-30" gives 10.5.
    	float fZtd=0;
    	int i,j;
    	j=szT.indexOf("-");
    	i=0;
    	if(j>0&&j<szT.length()-1)
    	{
    		try {
    			fZtd=Integer.parseInt(szT.substring(0, j));
    			if(fZtd<0.0f||fZtd>360.0f)i++;
    		}
    		catch(NumberFormatException nfe) {return false;}
    		//分钟
    		szT=szT.substring(j+1,szT.length());
    		try {
    			int nfZtd=Integer.parseInt(szT);
    			if(nfZtd<0||nfZtd>=60)i++;
    			fZtd += nfZtd/60.0f;
    			if(fZtd<0.0f||fZtd>=360.0f)i++;
    		}
    		catch(NumberFormatException nfe) {return false;}
    	}
    	else i++;
    	if(i>0)return false;
    	
    	int piT[]=new int[1];
    	int piT2[]=new int[1];
    	m_iFenGz=Ztd_FenJin(fZtd,piT,piT2);
    	int nSel=0;
    	// Maps the variant -1/0/1 to spinner offset 0/1/2; nSel then follows onCreate's layout,
    	// e.g. sector 2 with variant -1 gives 0+8+1=9.
    	switch(piT2[0])
    	{
    	case 0:i=1;break;
    	case 1:i=2;break;
    	default:i=nSel;
    	}
    	
		nSel=i+piT[0]*4+1;
		m_fZtd=fZtd;
		// Set before setSelection so the listener sees the same position and keeps m_iFenGz.
		m_iSelShan = nSel;
		SpnShan.setSelection(nSel);
				
		//分金干支为单数时补成双数，再取纳音五行
		int nFenGz=m_iFenGz;
		// An odd index becomes the next even one, wrapping 59 to 0, before halving into the
		// NaYinWuXing table.
		if((nFenGz%2)==1)
		{
			nFenGz++;
			nFenGz %= 60;
		}
		m_iFenWx = Global.NaYinWuXing[(nFenGz)/2];
		
		BtoOkClick();
		return true;
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String szText;
		// The input dialog reports success through the result code Ret_InputZtd rather than RESULT_OK.
		if(resultCode==main.Ret_InputZtd)
		{
			//InputBox对话框
			szText=data.getStringExtra("InputBox_Return");
			if(Get_FenJin(szText))
    		{
    			//计算
    			BtoOkClick();
    		}
    		else {
    				Toast.makeText(this, "请输入合理的周天度，格式：度-分", Toast.LENGTH_LONG).show();
    			 }
		}
    	
	}
    private boolean Calc(int nNum,int nSel)
    {
    	//nNum表示仙命生年或者年龄
    	//nSel表示坐山选择的下拉框选项
    	int i,j,k,m,y,nWx;
    	ArrayList<String> strShandata = new ArrayList<String>();
    	String str = "";
    	
    	//首先要求出今年的年份
    	int iYear=GetNowYear();
    	// Values in 1..150 are ages; e.g. age 85 in year 2024 gives birth year 1940.
    	if(nNum>=1&&nNum<=150)nNum=iYear-nNum+1;
		
    	//首先算出他的生年甲子
    	j=(nNum+897)%60;
    	//换算成他的虚岁
    	y=iYear-nNum+1;
    	//如果他的生年是单数，那就+1补成复数
    	m=j;
    	// 17 becomes 18, so the NaYin index is 9.
    	if(m%2==1) m=(m+1)%60;
    	//根据补成复数的生年计算他的纳音五行
    	nWx=Global.NaYinWuXing[m/2];
    	str=str+String.format("仙命%s%s（%d年-%d虚岁），",Global.TianGan[j%10],Global.DiZhi[j%12],nNum,y)+String.format("纳音：%s。\n",Global.NaYin[m/2]);
    	k=0;
    	
    	if(nSel==0)
    	{
    		//说明他选的是“未选定”，他没有选定坐山
    		str=str+"坐山：未选定。\n\n";
    	}
    	else
    	{
	    	// Spinner position becomes position index k and variant m in -1/0/1; iXiang is the
	    	// opposite position.
	    	int iSel=nSel-1;
	    	
	    	//因为每山之后有一条分隔线，所以实际24山用n/4就可得出
	    	k=iSel/4;
	    	//兼左、正线、兼右
	    	m=iSel%4%3;
	    	switch(m)
	    	{
	    	case 0:m=-1;break;
	    	case 1:m=0;break;
	    	case 2:m=1;break;
	    	}
	    	int iXiang=(k+12)%24;
			if(m==0)
			{
				str=str+String.format("坐山：%s山正线---%s向",Global.Str24Shan[k],Global.Str24Shan[iXiang]);
			}
			else 
			{
				str=str+String.format("坐山：%s山兼%s---%s向兼%s",Global.Str24Shan[k],Global.Str24Shan[(k+m+24)%24],Global.Str24Shan[iXiang],Global.Str24Shan[(iXiang+m+24)%24]);
			}
			if(m_iFenGz!=-1)
			{
				// Adding a tenth of a minute (1/600°) keeps float error such as 29.999 from
				// truncating to 29.
				int mm = (int)(m_fZtd);
				str=str+String.format("，分金:%s%s%s(周天度%d-%d)",Global.TianGan[m_iFenGz%10],Global.DiZhi[m_iFenGz%12],Global.WuXingJ[m_iFenWx],mm,((int)((m_fZtd-mm+0.0016666666666666668)*60.0)));
			}
			str=str+"\n\n";
			
	    	//根据山向信息和年干支来判断座山的凶煞
	    	FindShan(j,nWx,k,m,strShandata);
	    	//再判断一下刺穴杀
	    	if(m_iFenGz!=-1)
	    	{
	    		// The extra rule applies only for stem indexes 3, 4, 7 and 8, using the same
	    		// difference-of-3 test as FindShan.
	    		int n= m_iFenGz%10;
	    		if(n==3||n==4||n==7||n==8)
	    		{
	    			if((m_iFenWx-nWx+5)%5==3)
					{
						strShandata.add("刺穴杀：逢之可将地盘分金转至天盘分金可解化。");
					}
	    		}
	    	}
	    	//将结果显示在信息区域
	    	if(strShandata.size()==0) 
	    		str=str+"【座山匹配】\n★此山吉利可以使用！★\n-----------------------------------------\n";
	    	else {
	    		str=str+"【座山匹配】\n";
	    		for(i=0;i<strShandata.size();i++)
	    		{
	    			str=str+String.format("%d：%s\n\n",i+1,strShandata.get(i));
	    			
	    		}
	    		str=str+"-----------------------------------------\n";
	    	}
    	}
    	
    	// The all-positions list is always added; the HouTu line appears only when a position is
    	// selected, using its index k.
    	str=str+"【吉利座山】\n"+SortShan(j,nWx);
    	
    	if(nSel>0)str=str+"-----------------------------------------\n" + "【后土位置】\n"+HouTu(k)+"\n\n";
	    TxtShow.setText(str);
		return true;
    	
    }
    //界面外观//大小变换
    private void UiSetTextSize()
    {
    	
    	// Size 5 is the default and leaves the layout sizes unchanged. This must run after
    	// onCreate has looked up EdtNum, TxtShow and the buttons, because it resizes them.
    	SharedPreferences UiPerfr=getSharedPreferences("xa_zeri", 0);
		m_iTextSize=0;
		int size = UiPerfr.getInt("uisize",5);
		if(size==5)return ;
		m_iTextSize=size;
		TextView Txt=(TextView)	findViewById(R.id.TextView_BoxHint);
		TextView Txt2=(TextView)	findViewById(R.id.TextViewXianShan);
		Txt.setTextSize(size);
		Txt2.setTextSize(size);
		EdtNum.setTextSize(size);
		BtoFenJin.setTextSize(size);
		BtoRet.setTextSize(size);
		BtoCalc.setTextSize(size);
		TxtShow.setTextSize(size);
    }
}
