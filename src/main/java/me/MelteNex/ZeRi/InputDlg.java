/*
 * Shows a date, time and place entry form over the shared main.m_input record and writes the
 * user's choices back into it. onCreate fills the year, month, day, hour, minute and province
 * spinners from m_input. Picking a province makes ShengToShi rebuild the city spinner from a
 * string resource and cache each city's longitude and latitude by list position. Years outside
 * 1900–2100 live in m_iOtherYear, entered through InputBoxDlg and checked by IsOtherYear. On OK,
 * GetInputData copies the controls into m_input, and the activity finishes with main.Ret_Pai only
 * if main.m_zeRi.Isgldate accepts the date.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class InputDlg extends Activity implements
		View.OnClickListener {
	private Spinner  SpnY;   //可以编辑的Spinner数组。  
	private Spinner  SpnM;
	private Spinner  SpnD;
	private Spinner  SpnH;
	private Spinner  SpnMinute;
	private Spinner  SpnSheng;
	private Spinner  SpnShi;
	private CheckBox ChkSun;

	private Button   BtoOk; //按钮控件
	private Button   BtoCancel;
	private Button   BtoNow;
	private Button   BtoOtherY;   //其他年份
	private TDayInput m_input; //图形界面透过这个结构与外部联系。

	/**
	 * Counts province selection callbacks; the first one comes from layout at startup, so
	 * ShengToShi restores the saved city only while this is at most 1.
	 */
	private int m_selCount=0;

	/**
	 * Longitude and latitude in degrees for each city of the currently selected province, indexed
	 * by city spinner position; ShengToShi refills them whenever the province changes.
	 */
	private float   m_jing[] = new float[230];
	private float   m_wei[]  = new float[230];
	/**
	 * Year typed through the other-year box, or 0 when a listed year 1900–2100 is in use; negative
	 * values count back with no year zero, and GetInputData shifts them by one before storing.
	 */
	private int     m_iOtherYear;
	/**
	 * Stays false until the year spinner reports its first selection, so the startup callback does
	 * not wipe an other year restored from m_input.
	 */
	private boolean m_bManualYear;
	/**
	 * Text size copied into each spinner adapter; 0 means the layout default (uisize preference
	 * equal to 5).
	 */
	private int     m_iTextSize=0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);

		int i;
		String s;
		// m_input refers to the same object main holds, so every write in GetInputData is seen by
		// main.
		m_input=main.m_input;

		SpnY=(Spinner)this.findViewById(R.id.SpnY);
		SpnM=(Spinner)this.findViewById(R.id.SpnM);
		SpnD=(Spinner)this.findViewById(R.id.SpnD);
		SpnH=(Spinner)this.findViewById(R.id.SpnH);
		SpnMinute=(Spinner)this.findViewById(R.id.SpnMinute);
		SpnSheng=(Spinner)this.findViewById(R.id.SpnSheng);
		SpnShi=(Spinner)this.findViewById(R.id.SpnShi);
		ChkSun=(CheckBox)this.findViewById(R.id.ChkSun);

		BtoOk=(Button)this.findViewById(R.id.BtoOkIn);
		BtoCancel=(Button)this.findViewById(R.id.BtoCancelIn);
		BtoNow=(Button)this.findViewById(R.id.BtoNow);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		BtoNow.setOnClickListener(this);

		BtoOtherY=(Button)this.findViewById(R.id.BtoOtherYear);
		BtoOtherY.setOnClickListener(this); 

		// Must run after the buttons and checkbox are looked up, since it resizes them, and before
		// the adapters are built, since they copy m_iTextSize.
		UiSetTextSize();  //设置缺省控件大小
		this.setTitle("点击生肖“可以查看每日宜忌");

		String yr[]=new String[202];
		String mo[]=new String[12];
		String da[]=new String[31];
		String yi[]=new String[24];
		String fe[]=new String[60];
		String sh[]=new String[35];
		// One pass fills all lists: index p maps to year 1900+p, month and day p+1, hour and
		// minute p, and province p; a leading space keeps one-digit entries aligned.
		for(i=1;i<=201;i++){
			int p=i-1;
			s=String.format("%d年",i+1899);
			yr[p]=s;
			if(i<=12){
				s=String.format("　%d月",i);
				if(i<10) s=" "+s;
				mo[p]=s;
			}
			if(i<=31){
				s=String.format("　%d日",i);
				if(i<10) s=" "+s;
				da[p]=s;
			}
			if(i<=24){
				s=String.format("%d时",p);
				if(i<=10) s=" "+s;
				// Pairs each odd hour with the next even one before indexing Global.DiZhi: hour 23
				// gives 24%24=0, then 0/2+1=1, the same index as hour 0; hours 1 and 2 both give
				// 2, and hours 21 and 22 give 12%12=0.
				int xz=(p%2==1)?(p+1)%24:p;
				xz=((xz/2)+1)%12; //第2x参,对应的是第x地支的时间。
				s=s+Global.DiZhi[xz];
				yi[p]=s;
			}
			if(i<=60){
				s=String.format("　%d分",p);
				if(i<=10) s=" "+s;
				fe[p]=s;
			}
			if(i<=35){
				s=Global.ProvName[p];
				sh[p]=s;
			}
		}
		// After the loop i is 202, so the blank entry lands at position 201, the slot that
		// getCount()-1 selects elsewhere.
		s="  ";
		yr[i-1]=s;  //最后一项留给其他年份。

		MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,yr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnY.setAdapter(adapter);

		adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,mo);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnM.setAdapter(adapter);

		adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,da);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnD.setAdapter(adapter);

		adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,yi);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnH.setAdapter(adapter);

		adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,fe);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnMinute.setAdapter(adapter);

		adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sh);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnSheng.setAdapter(adapter);

		if(m_input.date[0]<1900||m_input.date[0]>2100){  //以公元1900年为基点，200年内用下拉框。
			SpnY.setSelection(SpnY.getCount()-1);   //如果是0，有可能就是公元1年前的。
			// Stored years have no gap at zero while shown years do: a stored 0 is displayed as -1
			// and -119 as -120; GetInputData adds the 1 back.
			m_iOtherYear=(m_input.date[0]>0)?m_input.date[0]:m_input.date[0]-1;
			String otheryear=String.format("%d年",m_iOtherYear);
			BtoOtherY.setText(otheryear);           //显示出一年的数字。
		}
		else{
			SpnY.setSelection(m_input.date[0]-1900);  //显示出每一年的下拉内容。
			m_iOtherYear=0;                           //没有其他年。
		}
		// Months and days are 1-based in m_input but 0-based as spinner positions; hours and
		// minutes match positions directly.
		SpnM.setSelection(m_input.date[1]-1);
		SpnD.setSelection(m_input.date[2]-1);
		SpnH.setSelection(m_input.date[3]);
		SpnMinute.setSelection(m_input.date[4]);
		ChkSun.setChecked(m_input.bSun);
		SpnSheng.setSelection(m_input.sheng);

		m_bManualYear=false;
		SpnY.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
		            int position, long id) {
				//第一次选择是界面初始化引起的，不清除其他年份。
				if(m_bManualYear&&position<SpnY.getCount()-1){
					m_iOtherYear=0;   //清除其他年份。
				}
				m_bManualYear=true;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		SpnSheng.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
		            int position, long id) {
				m_selCount++; //统计当前被选择的次数。
				// ShengToShi reads the selection from SpnSheng itself, so the position passed here
				// does not change its result.
				ShengToShi(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	public void ShengToShi(int shengid){
		int resid=0;
		int isheng=SpnSheng.getSelectedItemPosition();
		// Province 0 gets a one-item city list with fixed 120/30 degrees in slot 0, matching the
		// defaults GetInputData applies when province 0 is chosen.
		if(isheng==0){
			String asarray[]={Global.ProvName[0]};
			MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,asarray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			adapter.g_iTextSize=m_iTextSize;
			SpnShi.setAdapter(adapter);
			SpnShi.setSelection(0);
			m_jing[0]=120;
			m_wei[0]=30;
			return;
		}
		switch(isheng){
		case 1:resid=R.string.id1;break;
		case 2:resid=R.string.id2;break;
		case 3:resid=R.string.id3;break;
		case 4:resid=R.string.id4;break;
		case 5:resid=R.string.id5;break;
		case 6:resid=R.string.id6;break;
		case 7:resid=R.string.id7;break;
		case 8:resid=R.string.id8;break;
		case 9:resid=R.string.id9;break;
		case 10:resid=R.string.id10;break;
		case 11:resid=R.string.id11;break;
		case 12:resid=R.string.id12;break;
		case 13:resid=R.string.id13;break;
		case 14:resid=R.string.id14;break;
		case 15:resid=R.string.id15;break;
		case 16:resid=R.string.id16;break;
		case 17:resid=R.string.id17;break;
		case 18:resid=R.string.id18;break;
		case 19:resid=R.string.id19;break;
		case 20:resid=R.string.id20;break;
		case 21:resid=R.string.id21;break;
		case 22:resid=R.string.id22;break;
		case 23:resid=R.string.id23;break;
		case 24:resid=R.string.id24;break;
		case 25:resid=R.string.id25;break;
		case 26:resid=R.string.id26;break;
		case 27:resid=R.string.id27;break;
		case 28:resid=R.string.id28;break;
		case 29:resid=R.string.id29;break;
		case 30:resid=R.string.id30;break;
		case 31:resid=R.string.id31;break;
		case 32:resid=R.string.id32;break;
		case 33:resid=R.string.id33;break;
		case 34:resid=R.string.id34;break;
		}
		// The resource is a list of entries each ended by '-', read as name=deg:min*deg:min with
		// longitude first; a made-up entry "A=120:30*30:15-" adds city A with longitude
		// 120+30/60=120.5 and latitude 30+15/60=30.25.
		String SsList=getResources().getString(resid);
		ArrayAdapter<String> ariadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		ariadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int i,pos=0;
		String ShString;
		int oldindex=0,newpos=-1,p1,p2;

		// Only text followed by '-' is parsed, and newpos advances only for entries with '=' after
		// the first character, so m_jing and m_wei stay aligned with adapter positions.
		for(i=0;i<SsList.length();i++){
			if(SsList.charAt(i)=='-'){
				ShString=SsList.substring(oldindex,i);
				oldindex=i+1;

				p1=ShString.indexOf("=");
				if(p1>0){ //新加入的没有用“=”连接，有这个标志的才是应该加入有效资料。
					ariadapter.add(ShString.substring(0,p1));
					newpos++;

					p1=p1+1;
					ShString=ShString.substring(p1); //去掉地市名，只准备对经纬度进行分析。
					p1=ShString.indexOf(":");
					p2=ShString.indexOf("*");

					String j=ShString.substring(0,p1); //取出经度
					m_jing[newpos]=Integer.parseInt(j);
					String f=ShString.substring(p1+1,p2);
					m_jing[newpos]+=(Integer.parseInt(f)/60.0); //经度加入小数部分

					//取得去掉经度部分的字符串。
					ShString=ShString.substring(p2+1);
					p1=ShString.indexOf(":");
					p2=ShString.length();

					//纬度在字符串末尾，所以不用进行+1操作。
					j=ShString.substring(0,p1);
					m_wei[newpos]=Integer.parseInt(j);
					f=ShString.substring(p1+1,p2);
					m_wei[newpos]+=(Integer.parseInt(f)/60.0); //纬度加如小数部分。
				}
			}
		}

		// Names are copied out of the plain ArrayAdapter into an array so the city list can use
		// MySpinnerAdapter with the configured text size.
		pos=ariadapter.getCount();
		String nas[]=new String[pos];
		for(i=0;i<pos;i++){
			nas[i]=ariadapter.getItem(i);
		}
		
		MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,nas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnShi.setAdapter(adapter);
		if(m_selCount>1){  //如果是多次，就说明是用户手工选择了省，选择第一个城市；否则是刚打开这个界面，选择原来的城市。
			SpnShi.setSelection(0);
		}
		else{
			SpnShi.setSelection(m_input.shi);
		}
	}

	public void onClick(View arg0) {
		if(arg0==BtoCancel){
			setResult(RESULT_CANCELED,getIntent());
			finish();
		}

		if(arg0==BtoNow){
			// getYear counts years since 1900, getMonth is 0-based like the month spinner, and
			// getDate is 1-based, hence the -1 for the day position.
			Date dt=new Date();
			int year=dt.getYear()+1900;
			if(year>=1900&&year<=2100){
				SpnY.setSelection(year-1900);
				m_iOtherYear=0;
				BtoOtherY.setText("其他年份");
			}
			else{
				SpnY.setSelection(SpnY.getCount()-1);
				m_iOtherYear=year;
				BtoOtherY.setText(String.format("%d年",m_iOtherYear));
			}
			SpnM.setSelection(dt.getMonth());
			SpnD.setSelection(dt.getDate()-1);
			SpnH.setSelection(dt.getHours());
			SpnMinute.setSelection(dt.getMinutes());
		}

		if(arg0==BtoOk){
			if(GetInputData()){
				setResult(main.Ret_Pai,getIntent());
				finish();
			}
			else{
				Toast.makeText(this,"不存在 这个日期！",Toast.LENGTH_LONG).show();
			}
		}

		if(arg0==BtoOtherY){   //把上面每年的其他年份，课一手动改出来
			Intent intent=new Intent(this,InputBoxDlg.class);
			intent.putExtra("InputBox_Title","输入年份");
			intent.putExtra("InputBox_Hint","-4713到9999年");
			// The box opens prefilled with the current other year, or 0 when none is set.
			intent.putExtra("InputBox_Value",String.format("%d",m_iOtherYear));
			intent.putExtra("InputBox_ReturnCode", main.Ret_OtherYear);
			// The reply is matched in onActivityResult on result code Ret_OtherYear, not on the request
			// code.
			startActivityForResult(intent,main.Ret_OtherYear);
		}
	}

	/**
	 * Checks a typed year; a year in 1900–2100 is shown in the spinner instead and returns false,
	 * so the caller keeps only years that need the other-year slot. Out-of-range input, including
	 * 0 from a failed parse, only shows a toast.
	 */
	private boolean IsOtherYear(int y){
		if(y<-4713||y>9999||y==0){
			Toast.makeText(this,
			"输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ",
			Toast.LENGTH_LONG).show();
			return false;
		}
		if(y>=1900&&y<=2100){
			SpnY.setSelection(y-1900);
			BtoOtherY.setText("其他年份");
			return false;
		}
		SpnY.setSelection(SpnY.getCount()-1);
		BtoOtherY.setText(String.format("%d年",y));
		return true;
	}

	protected void onActivityResult(int iCmdID, int iRet, Intent intent) {
		// Keyed on the result code InputBoxDlg sets, so a reply with any other result code is
		// ignored.
		if (iRet == main.Ret_OtherYear) {
			int y=0;
			String InputBox_Return = null;
			InputBox_Return = intent.getStringExtra("InputBox_Return");
			try{
				// A non-numeric reply becomes 0, which IsOtherYear rejects with its range message.
				InputBox_Return=CorrectSign(InputBox_Return);
				y=Integer.parseInt(InputBox_Return);
			}
			catch(NumberFormatException e){
				y=0;
			}
			if(IsOtherYear(y))
				m_iOtherYear=y;
			return;
		}
	}

	/**
	 * Replaces a leading full-width minus with ASCII '-' so Integer.parseInt accepts it: "－120"
	 * becomes "-120". Strings of one character or fewer come back as given.
	 */
	private String CorrectSign(String str){
		String NewStr;
		if(str.length()>1){
			NewStr=str.substring(0,1);
		}
		else return str;
		if(NewStr.equals("－")){ //转换常见的可能破坏负数年的符号。
			NewStr="-"+str.substring(1,str.length());
			return NewStr;
		}
		return str;
	}

	/**
	 * Fields of m_input are written before Isgldate runs, so a rejected date still leaves them
	 * changed; only the other-year range check returns before that.
	 */
	private boolean GetInputData(){//从控件中读出数据，装入结构中。
		int y=2100,p;
		Date d=new Date();

		// The name buffer is zeroed before copying, so a shorter name leaves no trailing
		// characters.
		for(p=0;p<m_input.diname.length;p++)
			m_input.diname[p]=0;
		if(m_iOtherYear==0){
			// With no other year, the blank last slot gives position 201, i.e. 2101, which the
			// next line clamps to 2100.
			y=SpnY.getSelectedItemPosition()+1900;
			if(y<1900||y>2100) y=2100;  //虽然不能选择，但是通不过验证的。
			m_input.date[0]=(short)y;
		}
		else{      //其他年份的处理，公元前的年份加1
			if(m_iOtherYear<-4713||m_iOtherYear>9999||m_iOtherYear==0){
				Toast.makeText(this,
				"输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ",
				Toast.LENGTH_LONG).show();
				return false;
			}
			// A typed -120 is stored as -119 while positive years stay as typed, the reverse of
			// the display shift in onCreate.
			y=(m_iOtherYear<0)?m_iOtherYear+1:m_iOtherYear;
			m_input.date[0]=(short)y;
		}
		m_input.date[1]=(short)(SpnM.getSelectedItemPosition()+1);
		m_input.date[2]=(short)(SpnD.getSelectedItemPosition()+1);
		m_input.date[3]=(short)SpnH.getSelectedItemPosition();
		m_input.date[4]=(short)SpnMinute.getSelectedItemPosition();
		// Seconds have no control, so the current clock second is stored.
		m_input.date[5]=(short)d.getSeconds();
		m_input.bSun=ChkSun.isChecked();
		m_input.sheng=(short)SpnSheng.getSelectedItemPosition();
		m_input.shi=(short)SpnShi.getSelectedItemPosition();
		p=m_input.shi;

		if(m_input.sheng==0){  //未选省份时使用缺省经纬度。
			m_input.jingDu=120.0f;
			m_input.weiDu=30.0f;
		}
		else{
			// p is the city position, which indexes the coordinates ShengToShi cached for the
			// current province.
			m_input.jingDu=m_jing[p];
			m_input.weiDu=m_wei[p];
		}
		//省名加地市名作为地名。
		String ps=(String)SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition());
		String pc=(String)SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition());
		// Province and city names joined and trimmed of padding are copied into the zeroed diname
		// buffer from index 0.
		String p2=ps+pc;

		p2=p2.trim();
		p2.getChars(0,p2.length(),m_input.diname,0);

		return main.m_zeRi.Isgldate(m_input.date);
	}

	private void UiSetTextSize(){  //按配置里的设置来设置各个控件的缺省文字大小
		// uisize defaults to 5, the value meaning leave layout sizes alone; any other value
		// becomes the text size, in sp, for the listed views and the spinner adapters.
		SharedPreferences pref=getSharedPreferences("xa_zeri",0);
		m_iTextSize=0;
		int UiSize=pref.getInt("uisize",5);

		if(UiSize==5) return; //5号，表示缺省大小，不必调节。
		m_iTextSize=UiSize;  //用此数据对spinner的adapter进行修正。
		float fSize=UiSize;

		TextView     addr;
		addr=(TextView)this.findViewById(R.id.TextViewAddress);
		addr.setTextSize(fSize);
		BtoOk.setTextSize(fSize);
		BtoNow.setTextSize(fSize);
		BtoCancel.setTextSize(fSize);
		BtoOtherY.setTextSize(fSize);
		ChkSun.setTextSize(fSize);
	}
}
