/*
 * Sends one SOAP 1.1 request per public method through ksoap2 to an ASP.NET-style web service,
 * then turns the reply text into beans, strings, flags or numbers. It does this by splitting the
 * text on the <T>, <R> and <C> tags rather than by parsing XML. The string each method receives
 * becomes the HTTP endpoint. The single "str" argument is taken from the array given to the
 * constructor and paired with its name by isMethodMapsOk. Some methods store raw replies in shared
 * preferences and parse the stored copy when offline. Methods catching Exception turn parse
 * failures into null; those catching only IOException and XmlPullParserException let runtime
 * errors reach the caller.
 */
package com.example.mytu2.WebService;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.example.mytu2.AdvertisementBean;
import com.example.mytu2.ContactsButton.ChatMessage;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.ContactsButton.GroupStaff;
import com.example.mytu2.ContactsButton.JiheBean;
import com.example.mytu2.ContactsButton.Locationmanager;
import com.example.mytu2.ContactsButton.QuiteShare;
import com.example.mytu2.ContactsButton.Qungonggao;
import com.example.mytu2.ContactsButton.QunzhuBean;
import com.example.mytu2.ContactsButton.TouristBaseInfo;
import com.example.mytu2.HotCity.HotCityDetailInfo;
import com.example.mytu2.HotCity.HotCityInfo;
import com.example.mytu2.HotCity.NetWorkUtils;
import com.example.mytu2.HotCity.SpUtil;
import com.example.mytu2.MyApplication;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.CITY_INFO;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.ScenceList.ScenceType;
import com.example.mytu2.ScenceList.XinMainScenceBean;
import com.example.mytu2.SettingPage.FastUserInfo;
import com.example.mytu2.SettingPage.NationCodeBean;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.bean.AnwserBean;
import com.example.mytu2.bean.CityRaidersBean;
import com.example.mytu2.bean.FacilitiesLightBean;
import com.example.mytu2.bean.GuideReserveBean;
import com.example.mytu2.bean.PeopleReviewBean;
import com.example.mytu2.bean.PeopleSpotReviewBean;
import com.example.mytu2.bean.ServerEvaluateBean;
import com.example.mytu2.bean.SettingOrderBean;
import com.example.mytu2.bean.SpotLightBean;
import com.example.mytu2.qustion.QustionBean;
import com.example.mytu2.tools.AreaBean;
import com.example.mytu2.tools.Areasmassage;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.LinePointBean;
import com.example.mytu2.tourguide.GuideInformationBean;
import com.example.mytu2.tourguide.TouristDemandBean;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Two reply layouts recur. Splitting on the open and close tag together turns "<C>a</C><C>b</C>"
 * into ["", "a", "", "b"], so row or cell k sits at index 2k-1. Splitting on the opening tag alone
 * lets R[i].split("<C>")[k].split("</C>")[0] read cell k directly. String.split drops trailing
 * empty strings, so methods first rewrite "<C></C>" to a placeholder. Otherwise, in the first
 * layout a trailing empty cell vanishes. In the second, an empty cell's token "</C>" splits to an
 * empty array and [0] throws.
 */
public class WebserviceUtiler {
	/**
	 * WebService服务地址
	 */
	public static final String WEBDATABASE  = MyApplication.ipnow + "/LHWebServiceJQ/Service.asmx";
	/**
	 * These defaults only seed the first soapAction in the constructor. getWebServicesReturner
	 * takes its own namespace and method parameters, which shadow these fields, and it rebuilds
	 * soapAction on every call.
	 */
	private String nameSpace = "http://localhost/webservices/";
	private String methodName = "GetEnvironmentHourAverage";
	/**
	 * Number of arguments actually sent. isMethodMapsOk resets it to the value count, and the
	 * request loop reads this field rather than the methodLenth parameter, so the value passed as
	 * that parameter has no effect.
	 */
	private int methodLenth = 3;
	/**
	 * Argument values, matched by position to the parameter names given to getWebServicesReturner.
	 * Every method here passes the single name "str", so the array needs exactly one element or no
	 * request is made.
	 */
	private Object[] methodValues;
	/**
	 * Name-to-value pairs loaded by isMethodMapsOk. Entries are overwritten, never cleared, and
	 * only the names used in the current call are read back.
	 */
	private HashMap<String, Object> maps;
	private String soapAction;
	/**
	 * Keeps a reference to the caller's array itself rather than a copy, so later changes the
	 * caller makes to it change what is sent. The action string and an empty map are ready before
	 * the first call.
	 */
	public WebserviceUtiler(Object[] aa) {
		methodValues = aa;
		soapAction = nameSpace + methodName;
		maps = new HashMap<>();

	}
	/*
	 * 用于判断参数是否搞好
	 */
	private boolean isMethodMapsOk(String methodn[]){
		// Succeeds only when there are as many names as values; on success it loads the pairs into
		// maps and records the count, on failure it changes neither. Example: names {"str"} with
		// one value gives true; one name with two values gives false.
		boolean isok = true;
		int lenthN = methodn.length;
		int lenthV = methodValues.length;
		if (lenthN != lenthV) {
			isok =false;
		}else {
			for (int i = 0; i < lenthV; i++) {
				maps.put(methodn[i], methodValues[i]);
			}
			methodLenth = methodValues.length;
		}
		return isok;
	}
	/** 
	 * 进行网络数据请求
	 * @param nameSpace Webservices命名空间
	 * @param methodName 请求方法名
	 * @param methodLenth 请求参数个数
	 * @param URL 请求参数值（SQL语句）
	 * @param methodNames 请求参数名
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException 
	 */ 
	public Object getWebServicesReturner(String nameSpace, String methodName, int methodLenth,String URL, String[] methodNames) 
			throws IOException, XmlPullParserException{
		// Stays null when names and values don't match, so the caller gets null without any
		// network traffic.
		Object str = null ;
		SoapObject request = new SoapObject(nameSpace, methodName);
		if (isMethodMapsOk(methodNames)) {
			// Properties are added in the order of methodNames with values looked up in maps; the
			// count comes from the field set during the check just above.
			for (int i = 0; i < this.methodLenth; i++) {
				request.addProperty(methodNames[i], maps.get(methodNames[i]));
			}
		}else {
			return str;
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 build the body the way an ASP.NET .asmx service expects; bodyOut and
		// setOutputSoapObject both point the envelope at the same request object.
		envelope.dotNet = true;
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		// URL is the endpoint address, with a 10000 ms timeout; connection and read failures reach
		// the caller as IOException.
		HttpTransportSE ht = new HttpTransportSE(URL, 10000);
		// The action header is the namespace immediately followed by the method name, so the
		// namespace must already end with its separator.
		soapAction = nameSpace + methodName;
		ht.call(soapAction, envelope);
		// A null response is passed back as null, which makes the W.toString() calls in most
		// callers throw NullPointerException.
		if (envelope.getResponse() != null) {
			try {
				str = envelope.getResponse();
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		return str;
	}
	/**
	 * 检验手机号码是否重复
	 * @param personalProfile 个人信息类
	 * @return
	 */
	public boolean checkPhoneNumberExist(PersonalProfile personalProfile) {
		// Builds a lookup on the registration table from the profile's phone number and reports
		// whether the reply's table has any content.
		boolean isOK = false;
		// 转义单引号，防止SQL注入
		String str = "SELECT [CheckTime] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone] ='"+ String.valueOf(personalProfile.getmPhoneNumber()).replace("'", "''")+"'";
		Object W = null;
		String[] list = null;
		// Swaps in this query as the only argument and restores the instance's own array in
		// finally, so the constructor-supplied value is back whether the call succeeds or throws.
		Object[] values = methodValues;
		methodValues = new Object[] { str };
		try {
			// Unlike the other methods, this one sends to the fixed WEBDATABASE endpoint instead
			// of an address supplied by the caller.
			W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData",1,WEBDATABASE,new String[] { "str" });
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			methodValues = values;
		}
		// A failed or null reply is handled like an empty table, giving false rather than an
		// exception.
		if (W!=null) {
			list = W.toString().split("<T>|</T>");
		}else {
			list = new String[]{};
		}
		String state;
		// list[1] is the text between <T> and </T>. Any non-empty content, such as
		// "<R><C>x</C></R>", means the number is already registered. No rows leaves state null or
		// empty, so the result is false.
		state = list.length > 1 ? list[1] : null;
		if (state == null || state.length() == 0) {
			isOK = false;
		}else {
			isOK = true;
			}
		return isOK;
	}
	/**
	 * 城市网络数据请求
	 * @param areaurl
	 * @return
	 */
	public List<CITY_INFO>  getArea(String areaurl){
		// Each row yields a CITY_INFO from its first two cells as text and its third parsed as an
		// integer. A reply without a table gives null, as does any exception, including a
		// non-numeric third cell.
		List<CITY_INFO> CITY_LIST= new ArrayList<CITY_INFO>();
		try{
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, areaurl, new String[] { "str" });
			Log.i("城市列表", W.toString());
			String[] list = W.toString().split("<T>|</T>");
			if(list.length >= 2){
				// Empty cells get placeholder text first so a trailing empty cell keeps its slot
				// in the split below.
				list[1] = list[1].replace("<C></C>", "<C>无数据</C>");
				list = list[1].split("<R>|</R>");
				// Rows sit at odd indexes: "<R>a</R><R>b</R>" splits to ["", "a", "", "b"], so i
				// takes 1, 3, … up to the last index.
				for(int i=1;i<=list.length-1;i+=2){
					Log.i("城市状况：：：：",list[i]);		
					String[] city = list[i].split("<C>|</C>");
					CITY_INFO cityinfo = new CITY_INFO(city[1],city[3],Integer.valueOf(city[5]));
					CITY_LIST.add(cityinfo);
					}
			}else{
				CITY_LIST = null;
			}
		}catch(Exception e){
			System.out.println(e);
			CITY_LIST = null;
		}
		return CITY_LIST;
	}
	/**
	 * 城市代码返回
	 * @param areaurl
	 * @return
	 */
	public List<CITY_INFO>  getAreaCode(String areaurl){
		// Parses exactly as getArea does: first two cells as text, third as integer, null on a
		// missing table or any exception. It differs only in logging less.
		List<CITY_INFO> CITY_LIST= new ArrayList<CITY_INFO>();
		try{
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, areaurl, new String[] { "str" });
			Log.i("城市列表", W.toString());
			String[] list = W.toString().split("<T>|</T>");
			if(list.length >= 2){
				list[1] = list[1].replace("<C></C>", "<C>无数据</C>");
				list = list[1].split("<R>|</R>");
				for(int i=1;i<=list.length-1;i+=2){
					String[] city = list[i].split("<C>|</C>");
					CITY_INFO cityinfo = new CITY_INFO(city[1],city[3],Integer.valueOf(city[5]));
					CITY_LIST.add(cityinfo);
					}
			}else{
				CITY_LIST = null;
			}
		}catch(Exception e){
			System.out.println(e);
			CITY_LIST = null;
		}
		return CITY_LIST;
	}
	/**
	 * 景区网络数据请求
	 * @param areaurl
	 * @return
	 */
	public List<ScenceType> getScence(String areaurl){
		// Builds one ScenceType per row from cells 1–12 and 31–33, with cell k at split index
		// 2k-1. The constructor receives cells 1–10, then 31 and 32, then 11 and 12, then 33. A
		// row with fewer than 33 cells throws inside the try and the method returns null.
		List<ScenceType> Scence_List= new ArrayList<ScenceType>();
		try{
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, areaurl, new String[] { "str" });
			Log.i("取景区信息中XXXXXX", W.toString());
			String[] list = W.toString().split("<T>|</T>");
			if(list.length >= 2){
				list = list[1].split("<R>|</R>");
				Log.i("取景区信息中XXXXXX", list[1]);
				int sLENGTH=list.length;
				ScenceType scence =null;
				for(int i = 1;i <= sLENGTH;i +=2){		
					if(list[i] != ""){
						// Rewriting empty cells per row keeps trailing empty cells from being
						// dropped, which would otherwise leave the high indexes out of range.
						list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = list[i].split("<C>|</C>");											
						scence = new ScenceType(mScence[1],mScence[3],mScence[5],mScence[7],mScence[9],
			  					mScence[11],mScence[13],mScence[15],mScence[17],mScence[19],
			  					mScence[61],mScence[63],mScence[21],mScence[23],mScence[65]);
					}
					Scence_List.add(scence);
				}
			}else{
				Scence_List = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			Scence_List = null;
		}
		return Scence_List;
	}
	/**
	 * 景区资源包网络请求返回
	 * @param AID
	 * @return
	 */
	public Resources getResource(String AID){
		// Reads only the first row and builds Resources from cells 1, 2, 4 and 5 (split indexes 1,
		// 3, 7, 9), skipping the third. Any missing table, row or cell throws inside the try and
		// yields null.
		Resources resources  = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, AID, new String[] { "str" });
			String[] mResoures = W.toString().split("<T>|</T>");
			Log.i("资源大战",mResoures[1]);
			mResoures = mResoures[1].split("<R>|</R>");
			for(int i = 0;i <= mResoures.length-1;i ++){
				Log.i("资源大战.第"+i+"个",mResoures[1]);
			}
			// Only the first row, index 1 after the row split, is used; any further rows are
			// ignored.
			String rstr = mResoures[1];
			Log.i("资源大战第二回合",mResoures[1]);
			rstr.replace("<C></C>", "<C>无数据</C>");
			String[] resource = rstr.split("<C>|</C>");
			for(int i = 0;i <= resource.length-1;i ++){
				Log.i("资源大战.第"+i+"个",resource[i]);
			}
			resources = new Resources(resource[1],resource[3],resource[7],resource[9]);
		}catch(Exception e){
			System.out.println(e);
			resources  = null;
		}	
		return resources;
	}
	/**
	 * 景区文本网络信息请求
	 * @param URL
	 * @return
	 */
	public String getSpotText(String URL){
		// Returns the second cell of the first row (split index 3). The result is null when the
		// reply lacks a table, a row or that cell, because each such gap throws inside the try.
		String text = null;		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] mtext = W.toString().split("<T>|</T>");
			for(int i = 0;i <= mtext.length-1;i ++){
				Log.i("取景区texc中》》》》》", mtext[i]);
			}
			Log.i("取景区textccccc中》》》》》", String.valueOf(mtext.length));
			Log.i("取景区textccccc中》》》》》", "hahahah");
			mtext = mtext[1].split("<R>|</R>");
			Log.i("取景区textccccc中》》》》》", mtext[1]);
			// Empty cells become placeholder text so an empty second cell at the end of the row
			// still exists at index 3.
			mtext[1] = mtext[1].replace("<C></C>","<C>无数据</C>");
			String[] textinfor = mtext[1].split("<C>|</C>");
			for(int i = 0;i <= textinfor.length-1;i ++){
				Log.i("777》》》》》","第"+i+"个"+textinfor[i]);
			}
			text = textinfor[3];
			
		}catch(Exception e){
			System.out.println(e);
			text = null;
		}
		return text;
	}
	/**
	 * 判断该账号是否重复
	 * @param URL
	 * @return
	 */
	public boolean UserExsist(String URL){
		// Reports whether the query returned at least one row. Splitting the table on "<R><C>" and
		// "</C></R>" gives more than one element only when a row is present, e.g.
		// "<R><C>7</C></R>" gives ["", "7"]. A reply without a table makes R[1] throw
		// ArrayIndexOutOfBoundsException, and a null reply throws NullPointerException; neither is
		// caught here.
		boolean exsit = false;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("更新注册信息****", W.toString());
			String[] R = W.toString().split("<T>|</T>");
			Log.i("更新注册信息****", String.valueOf(R.length));
			for(int i=0;i<=R.length-1;i++){
				Log.i("更新注册信息****", R[i]);
			}
			if(R[1].length() !=0){
				R = R[1].split("<R><C>|</C></R>");
				for(int i=0;i<=R.length-1;i++){
					Log.i("更新注册信息****", R[i]);
				}if(R.length>1){
					exsit = true;}else{
						exsit = false;}
			}else{
				exsit = false;}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return exsit;
	}
	/**
	 * 获取用户ID
	 * @param URL
	 * @return
	 */
	public int GetTouristID(String URL){
		// The result depends on the reply. No table section gives -1, and an empty table gives 0.
		// If the first row has exactly two cells and the second is not 1, the result is -2.
		// Otherwise it is the first cell as an integer. Example: "<R><C>15</C><C>1</C></R>" splits
		// to ["", "15", "", "1"], length 4 with "1", so 15 is returned; with "0" instead of "1"
		// the result is -2.
		int touristID = 0;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.e("注册-接收到的XML：", W.toString());
			String[] R = W.toString().split("<T>|</T>");
			Log.i("注册-接收到的XML（切割T）", String.valueOf(R.length));
			if(R.length > 1){
				// Empty cells become the text "null" here, so an empty ID cell later fails
				// parseInt with a NumberFormatException that this method does not catch.
				R[1] = R[1].replace("<C></C>", "<C>null</C>");
			}else{
				return -1;
			}if(R[1].length() !=0){
				R = R[1].split("<R>|</R>");
				for(int i=0;i<=R.length-1;i++){
					Log.i("注册-接收到的XML（切割R）" + i, R[i]);
				}
				R = R[1].split("<C>|</C>");
				for(int i=0;i<=R.length-1;i++){
					Log.i("注册-接收到的XML（切割C）" + i, R[i]);
				}
				// Length 4 means exactly two cells; rows with one cell or more than two skip this
				// check and go straight to parsing the first cell.
				if((R.length == 4)&&(Integer.parseInt(R[3]) != 1)){
					return -2;
				}
				Log.i("注册-接收到的XML（结果）", R[1]);
				touristID = Integer.parseInt(R[1]);
			}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return touristID;
	}
	/**
	 * 更新验证码
	 * @param URL
	 * @return
	 */
	public boolean UpdateCode(String URL){
		// Sends through the SetData operation. When the reply has a non-empty table, success means
		// its first single-cell row holds "1"; otherwise the whole reply text must be exactly "1".
		// A null reply throws NullPointerException to the caller.
		boolean isupdate = false;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "SetData", 1, URL, new String[] { "str" });
			String[] R = W.toString().split("<T>|</T>");
			// Checking both the part count and its length keeps a missing or empty table from
			// being indexed.
			if(R.length > 1 && R[1].length() !=0){
				R = R[1].split("<R><C>|</C></R>");
				if(R.length > 1 && "1".equals(R[1])){
					isupdate = true;}else{
						isupdate =false;}
			}else{
				isupdate = "1".equals(W.toString());}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return isupdate;
	}
	/**
	 * 游客提交状态
	 * @param URL
	 * @return
	 */
	public boolean SubmiteStatus(String URL){
		// Gives true whenever a non-null reply arrives without IOException or
		// XmlPullParserException. split always returns at least one element, so the length test
		// passes for any reply and the content is only logged.
		boolean isS = false;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("游客反馈信息", W.toString());
			String[] str = W.toString().split("<T>|</T>");
			if(str.length >= 1){
				isS = true;}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return isS;
	}
	/**
	 * 更新状态
	 * @param URL
	 * @return
	 */
	public boolean updataStatus(String URL){
		// Same rule as SubmiteStatus: true once a non-null reply arrives, whatever it says; false
		// only on IOException or XmlPullParserException.
		boolean isS = false;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("下载反馈", W.toString());
			String[] str = W.toString().split("<T>|</T>");
			if(str.length >= 1){
				isS = true;}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return isS;
	}
	/**
	 * 注册群组
	 * @param URL
	 * @return 请求是否成功
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean RegisterGroup(String URL){
		// Starts true and turns false only on IOException or XmlPullParserException from the
		// SetData call. The reply is logged but not examined, and a null reply throws
		// NullPointerException.
		boolean stat = true;
		String str = " ";
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "SetData", 1, URL, new String[] { "str" });
			str = W.toString();
			Log.i("游客反馈信息group", str);
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
			stat = false;
		}
		return stat;
	}
	/**
	 * 发送群聊
	 * @param URL
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean SendMessage(String URL){
		// True only when the SetData reply text is exactly "1"; any other reply, or a transport or
		// XML error, gives false.
		boolean isExpre = false;
		String str = " ";
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "SetData", 1, URL, new String[] { "str" });
			str = W.toString();
			Log.i("游客反馈信息group", str);
			if(str.equals("1")){
				isExpre = true;}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return isExpre;
	}
	/**
	 * Returns the first cell of the first row of a one-column result: "<R><C>42</C></R>" splits to
	 * ["", "42"], giving "42". With several cells per row, f[1] keeps the inner tags, e.g.
	 * "a</C><C>b". It returns null when the table section is missing; an empty table makes f[1]
	 * throw ArrayIndexOutOfBoundsException, which is not caught.
	 */
	public String getGroupID(String URL){
		String groupid = null;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("群组的ID:", W.toString());
			String[] f = W.toString().split("<T>|</T>");
			if(f.length >= 2){
				f = f[1].split("<R><C>|</C></R>");
				Log.i("群组的ID2:", f[1]);
				groupid = f[1];
			}
			}catch (IOException | XmlPullParserException e) {
				e.printStackTrace();
			}
		return groupid;
	}
	/**
	 * 登录获取个人信息
	 * @param URL
	 * @return
	 */
	public String LoginUser(String URL , PersonalProfile pp){
		// Returns "ok" and fills the given profile in place when text follows "<T><R>"; otherwise
		// it returns "no". R[1] is the text after "<T><R>", and the cell split reads its first
		// five cells (indexes 1, 3, 5, 7, 9) into nickname, signature, sex, birth date and
		// category.
		String isou = "no";
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] R = W.toString().split("<T><R>|</T></R>");
			if(R.length>1){
				if(R[1].length() != 0){
					isou = "ok";
					String[] rr = R[1].split("<C>|</C>");
					for(int i=0;i<=rr.length-1;i++){
						Log.i("更新注册信息****", rr[i]);
					}
					
					pp.setmNickName(rr[1]);
					pp.setmSignature(rr[3]);
					pp.setmSex(rr[5]);
					pp.setmBornDate(rr[7]);
					pp.setmCategory(rr[9]);
				}
			}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return isou;
	}
	/**
	 * 文本写入到评价表中 
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public String upevaluationdateData(String URL){
		
		// Extracts the value of a one-row, one-cell table: "<T><R><C>v</C></R></T>" yields "v".
		// With several cells the result keeps the tags between them; with no row, the index 1
		// access throws and the method returns null.
		String jstr=null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			
			String[] mtext = W.toString().split("<T><R><C>");
			String[] mtext1 = mtext[1].split("</C></R></T>");
			jstr=mtext1[0];
		}catch(Exception e){
		System.out.println(e);
		jstr=null;
		}
		return jstr;
		
		
	}
	/**
	 * 文本图片名写入到评价表中 
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public String upevaluationbitmapname(String URL){
		
		// Returns "ok" whenever the request completes without throwing and null otherwise; the
		// reply is never read.
		String jstr=null;
		
		try{
			
			getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			
			
			jstr="ok";
		}catch(Exception e){
		System.out.println(e);
		jstr=null;
		}
		return jstr;
		
		
	}
	/**
	 * 文本图片名写入到评价表中 
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public String upevaluationbitmapname1(String URL){
		
		// Returns "ok" followed directly by the reply text, so a reply "1" gives "ok1". A null
		// reply throws inside the try and gives null.
		String jstr=null;
		
		try{
			
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			
			
			jstr="ok"+W.toString();
			
			
		}catch(Exception e){
		System.out.println(e);
		jstr=null;
		}
		return jstr;
		
		
	}
	/**
	 * 获取景区信息
	 * @param URL
	 */
	public void getSencenIssue(String URL){
		// Only logs the single-cell row values of the reply; nothing is returned or stored. A
		// missing table makes RR[1] throw ArrayIndexOutOfBoundsException, which is not caught
		// here.
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] RR = W.toString().split("<T>|</T>");
			if(RR[1].length() != 0){
				RR = RR[1].split("<R><C>|</C></R>");
				for(int i=0;i<=RR.length-1;i++){
					Log.i("***注册信息ID****", RR[i]);
				}
			}
		}catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取聊天信息
	 * @param URL
	 * @return
	 */
	public List<ChatMessage> getMessages(String URL){
		// Always returns a list, empty when the reply has no table. IO and XML errors are printed
		// and leave the list empty, while a null reply or a row with fewer than eight cells throws
		// to the caller.
		List<ChatMessage> lcms = new ArrayList<ChatMessage>();
		ChatMessage MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			// A reply of one character or less, such as an empty string, is treated as no
			// messages.
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					Log.i("取聊天信息中1", list[1]);
					int sLENGTH=list.length;
					// Rows sit at odd indexes; the bound sLENGTH-1 stops at the last one.
					for(int i = 1;i <= sLENGTH-1;i +=2){
						list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new ChatMessage();
						// A non-numeric ID skips the remaining numeric setters in this block, but
						// the text fields below are still filled and the message is still added.
						try {
							MSG.setSendstaffID(Integer.parseInt(mScence[1]));
							MSG.setGroupID(Integer.parseInt(mScence[3]));
							MSG.setSendtouristID(Integer.parseInt(mScence[5]));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						MSG.setRecordID(mScence[7]);
						MSG.setContent(mScence[9]);
						MSG.setNickname(mScence[11]);
						MSG.setTpic(mScence[13]);
						MSG.setRecordTime(mScence[15]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	
	/**
	 * 获取群组的成员信息
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public List<GroupStaff> getAllGroupStaffs(String URL){
		// Builds one GroupStaff per row from ten cells. Eight are parsed as integers, the fourth
		// is the name, and the sixth is a date converted by Function.dataFormat. The list is
		// returned from inside the table branch; every other path, including a caught IOException,
		// XmlPullParserException or ParseException, ends in null.
		List<GroupStaff> mystaffs = new ArrayList<GroupStaff>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length()>1){
			
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					GroupStaff staff = new GroupStaff();
					for(int i = 1;i <= sLENGTH;i +=2){		
						if(list[i] != ""){
							list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
							String[] mScence = list[i].split("<C>|</C>");
							staff = new GroupStaff();
							staff.setStaffID(Integer.parseInt(mScence[1]));
							staff.setTID(Integer.parseInt(mScence[3]));
							staff.setGroupID(Integer.parseInt(mScence[5]));
							staff.setStaffName((mScence[7]));
							staff.setStaffRole(Integer.parseInt(mScence[9]));
							Function function = new Function();
							staff.setAddDate(function.dataFormat(mScence[11]));
							staff.setIsPositionShare(Integer.parseInt(mScence[13]));
							staff.setIsSpeakAllow(Integer.parseInt(mScence[15]));
							staff.setIsGuide(Integer.parseInt(mScence[17]));
							staff.setStaffStatus(Integer.parseInt(mScence[19]));	
							}
						mystaffs.add(staff);
						}
					return mystaffs;
				}else{
					mystaffs = null;
				}
			}else{
				mystaffs = null;
			}
		} catch (IOException | XmlPullParserException | ParseException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 解析服务器返回的区域消息列表
	 * 
	 * @param URL
	 * @return
	 */
	public List<Areasmassage> getCheDataList(String URL) {
		// Reads fifteen cells per row, in order, into Areasmassage. Returns null when the table is
		// empty or on any exception, such as a row with fewer cells.
		List<Areasmassage> objs = new ArrayList<Areasmassage>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			// Empty cells become "0" before the split, which keeps the per-cell split("</C>")[0]
			// from failing on an empty token.
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			// An empty table leaves R[1] as exactly "</T>", so the method returns null rather than
			// an empty list.
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			// Splitting on "<R>" alone leaves an empty R[0], so rows start at index 1. Each R[i]
			// still ends with "</R>" (plus "</T>" for the last row), which the per-cell
			// split("</C>")[0] ignores.
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				Areasmassage vehicleBean=new Areasmassage();				
				// R[i].split("<C>")[k] is the text after the k-th opening tag; the part before
				// "</C>" is cell k. Example: "<C>5</C><C>x</C></R>" gives cell 1 "5" and cell 2
				// "x".
				vehicleBean.setIID(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setAID(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setIType(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setIInfo(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setITime(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setIScope(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setIMan(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setITimeLimit(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setIsEffective(R[i].split("<C>")[9].split("</C>")[0]);
				vehicleBean.setILNG(R[i].split("<C>")[10].split("</C>")[0]);	
				vehicleBean.setILAT(R[i].split("<C>")[11].split("</C>")[0]);
				vehicleBean.setDel(R[i].split("<C>")[12].split("</C>")[0]);
				vehicleBean.setNotice_ID(R[i].split("<C>")[13].split("</C>")[0]);
				vehicleBean.setID(R[i].split("<C>")[14].split("</C>")[0]);
				vehicleBean.setIName(R[i].split("<C>")[15].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * Returns the first four cells as doubles. Every row writes into the same array, so with
	 * several rows the last one wins. If the table has content but no <R>, all four stay 0.0. An
	 * empty table or an unparsable number gives null.
	 */
	public double[] getRangeDataList(String URL) {
		double[] objs = new double[4];
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				objs[0]=Double.valueOf(R[i].split("<C>")[1].split("</C>")[0]);
				objs[1]=Double.valueOf(R[i].split("<C>")[2].split("</C>")[0]);
				objs[2]=Double.valueOf(R[i].split("<C>")[3].split("</C>")[0]);
				objs[3]=Double.valueOf(R[i].split("<C>")[4].split("</C>")[0]);
				
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * Reads cells 1–20, 22 and 23 of each row into AreaBean, skipping cell 21. Returns null on an
	 * empty table or any exception, e.g. a row shorter than 23 cells.
	 */
	public List<AreaBean> getAreaDataList(String URL) {
		List<AreaBean> objs = new ArrayList<AreaBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				AreaBean vehicleBean=new AreaBean();				
				vehicleBean.setAid(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setAname(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setAsimpleRemark(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setAintroduction(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setaEname(R[i].split("<C>")[5].split("</C>")[0]);	
				vehicleBean.setaEsimpleRemark(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setaEintroduction(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setApic(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setAlng(R[i].split("<C>")[9].split("</C>")[0]);
				vehicleBean.setAlat(R[i].split("<C>")[10].split("</C>")[0]);	
				vehicleBean.setAmax(R[i].split("<C>")[11].split("</C>")[0]);				
				vehicleBean.setAmin(R[i].split("<C>")[12].split("</C>")[0]);
				vehicleBean.setAstarLevel(R[i].split("<C>")[13].split("</C>")[0]);
				vehicleBean.setAtourType(R[i].split("<C>")[14].split("</C>")[0]);
				vehicleBean.setAaddress(R[i].split("<C>")[15].split("</C>")[0]);
				vehicleBean.setAtickets(R[i].split("<C>")[16].split("</C>")[0]);
				vehicleBean.setAopenTime(R[i].split("<C>")[17].split("</C>")[0]);				
				vehicleBean.setAhotSeason(R[i].split("<C>")[18].split("</C>")[0]);
				vehicleBean.setAisHot(R[i].split("<C>")[19].split("</C>")[0]);
				vehicleBean.setaMustplaylist(R[i].split("<C>")[20].split("</C>")[0]);
				vehicleBean.setAisResources(R[i].split("<C>")[22].split("</C>")[0]);
				vehicleBean.setTrafficRoutes(R[i].split("<C>")[23].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	
	/**
	 * 解析服务器返回的群组列表
	 * 
	 * @param URL
	 * @return
	 */
	public List<Group> getAlMyGroups(String URL) {
		// Builds a Group per row from nine cells, parsing cells 1, 2 and 9 as integers. The "0"
		// that replaces an empty cell parses as zero, while other non-numeric text makes the
		// result null.
		List<Group> objs = new ArrayList<Group>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				Group vehicleBean=new Group();				
				vehicleBean.setQunzhutid(Integer.valueOf(R[i].split("<C>")[1].split("</C>")[0]));
				vehicleBean.setmGroupID(Integer.valueOf(R[i].split("<C>")[2].split("</C>")[0]));
				vehicleBean.setGroupname(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setmGroupKey(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setGroupInfo(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setCreateTime(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setHXGroupid(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setEffecitiveTimeLimit(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setmMemberNumber(Integer.parseInt(R[i].split("<C>")[9].split("</C>")[0]));
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 景区资源包大集合
	 * @param URL
	 * @return
	 */
	public List<Resources> getCityRess(String URL){
		// Builds Resources from the first six cells of each row. Returns null when the reply is
		// one character or less, has no table, or any exception occurs.
		List<Resources> ress_List= new ArrayList<Resources>();
		try{
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("群组信息取回中：", W.toString());
			if(W.toString().length() > 1){
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					Log.i("取景区信息中XXXXXX", list[1]);
					int sLENGTH=list.length;
					Resources ress = new Resources();
					for(int i = 1;i <= sLENGTH;i +=2){		
						if(list[i] != ""){
							list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
							String[] mRess = list[i].split("<C>|</C>");
							ress = new Resources();
							ress.setRid(mRess[1]);
							ress.setAid(mRess[3]);
							ress.setRname(mRess[5]);
							ress.setRIntroduction(mRess[7]);
							ress.setRVersionInfo(mRess[9]);
							ress.setRFilepath(mRess[11]);
						}
					    ress_List.add(ress);
					}
				}else{
					ress_List = null;
				}
			}else{
				ress_List = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			ress_List = null;
		}
		return ress_List;
	}
	/**
	 * 景区资源包网络请求返回
	 * @param URL
	 * @return
	 */
	public String[] getVersionList1(String URL){
		// Returns the first two cells of the first row as a two-element array. The result is null
		// when the table is empty or that row has fewer than two cells.
		String[] ver = new String[2];
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  ver = null;
		    	  return ver;
		    }
			R = R[1].split("<R>");
			ver[0]=R[1].split("<C>")[1].split("</C>")[0];
			ver[1]=R[1].split("<C>")[2].split("</C>")[0];
		}catch(Exception e){
			System.out.println(e);
			ver =null;
		}
		return ver;
	}
	
	/**
	 * 景区资源包网络请求返回
	 * @param URL
	 * @return
	 */
	public String getVersionList(String URL){
		// Same single-value extraction as upevaluationdateData: the text between "<T><R><C>" and
		// the next "</C></R></T>", or null on any failure.
		String jstr=null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
		
			String[] mScence = W.toString().split("<T><R><C>");
		
			String[] mScence1 = mScence[1].split("</C></R></T>");
			jstr=mScence1[0];
		}catch(Exception e){
		System.out.println(e);
		jstr=null;
		}
		return jstr;
	}
	/**
	 * 景区资源包大小网络请求返回
	 * @param URL
	 * @return
	 */
	public String getsize(String URL){
		// Same single-value extraction again, returning the text of a one-row, one-cell table or
		// null on any failure.
		String jstr=null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] mScence = W.toString().split("<T><R><C>");
			String[] mScence1 = mScence[1].split("</C></R></T>");
			jstr=mScence1[0];
		}catch(Exception e){
		System.out.println(e);
		jstr=null;
		}
		return jstr;
	}
	/**
	 * 读取个人信息
	 * @param URL
	 * @return
	 */
	public PersonalProfile getAllMyfriendlist1(String URL) {
		// Fills one PersonalProfile from nine cells. The object is reused for every row, so with
		// several rows it holds the last row's values; an empty table gives null.
		PersonalProfile ll = null;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  ll = null;
		    	  return ll;
		    }
			 ll = new PersonalProfile();
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
			ll.setmNickName(R[i].split("<C>")[1].split("</C>")[0]);
			ll.setmSignature(R[i].split("<C>")[2].split("</C>")[0]);
			ll.setmSex(R[i].split("<C>")[3].split("</C>")[0]);	
			ll.setmBornDate(R[i].split("<C>")[4].split("</C>")[0]);
			ll.setmCategory(R[i].split("<C>")[5].split("</C>")[0]);
			ll.setmTname(R[i].split("<C>")[6].split("</C>")[0]);
			ll.setmIcon(R[i].split("<C>")[7].split("</C>")[0]);
			ll.setmQQ(R[i].split("<C>")[8].split("</C>")[0]);
			ll.setmWechat(R[i].split("<C>")[9].split("</C>")[0]);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			ll = null;
		}
		return ll;
	}
	/**
	 * 上传资料
	 * @param URL
	 * @return
	 */
	public boolean insertdata(String URL){
		// True when the request completes without throwing, whatever the reply says; any exception
		// gives false.
		boolean suscess=false;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			factory.newDocumentBuilder();
			getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });

			suscess=true;
		}catch(Exception e){
		System.out.println(e);
		suscess=false;
		}
		return suscess;
		
		
	}
	/**
	 * Reads five cells into one QuiteShare, parsing cells 1, 3 and 5 as integers. Later rows
	 * overwrite earlier ones, and an empty table or any exception gives null.
	 */
	public QuiteShare getQuiteShare(String URL){
		QuiteShare ll = null;
		 try {
				Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
	    
				String[] R = W.toString().split("<T>");
				R[1] = R[1].replace("<C></C>", "<C>0</C>");
				if(R[1].equals("</T>")){
			    	  ll = null;
			    	  return ll;
			    }
				 ll = new QuiteShare();
				R = R[1].split("<R>");
	
				for(int i=1;i<R.length;i++){		
				ll.setTid(Integer.valueOf(R[i].split("<C>")[1].split("</C>")[0]));
				ll.setGroupName(R[i].split("<C>")[2].split("</C>")[0]);
				ll.setIsSpeakAllow(Integer.valueOf(R[i].split("<C>")[3].split("</C>")[0]));	
				ll.setStaffName(R[i].split("<C>")[4].split("</C>")[0]);
				ll.setIsPositionShare(Integer.valueOf(R[i].split("<C>")[5].split("</C>")[0]));
				}
			} catch (Exception e) {
				System.out.println(e);
				ll = null;
			}
			return ll;
	}
	/**
	 * Reads the first two cells, name and picture, into one QunzhuBean with the last row winning;
	 * null on an empty table or any exception.
	 */
	public QunzhuBean getQunzhuBean(String URL){
		QunzhuBean ll = null;
		 try {
				Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
		        Log.e("qunzhubean", W.toString());
				String[] R = W.toString().split("<T>");
				R[1] = R[1].replace("<C></C>", "<C>0</C>");
				if(R[1].equals("</T>")){
			    	  ll = null;
			    	  return ll;
			    }
				 ll = new QunzhuBean();
				R = R[1].split("<R>");
	
				for(int i=1;i<R.length;i++){		
				ll.setStaffname(R[i].split("<C>")[1].split("</C>")[0]);
				ll.setTPIC(R[i].split("<C>")[2].split("</C>")[0]);
				}
			} catch (Exception e) {
				System.out.println(e);
				ll = null;
			}
			return ll;
	}
	/**
	 * Builds a Locationmanager per row from four text cells in order: longitude, latitude,
	 * elevation and user id.
	 */
	public List<Locationmanager> getpoiInfo(String URL) {
		List<Locationmanager> objs = new ArrayList<Locationmanager>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			Log.e("detail", W.toString());
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				
				Locationmanager locationmanager = new Locationmanager();
				locationmanager.setLongitude(R[i].split("<C>")[1].split("</C>")[0]);
				locationmanager.setLatitude(R[i].split("<C>")[2].split("</C>")[0]);
				locationmanager.setElevation(R[i].split("<C>")[3].split("</C>")[0]);
				locationmanager.setUsertid(R[i].split("<C>")[4].split("</C>")[0]);
				objs.add(locationmanager);
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 解析服务器返回的群成员位置及基本信息，群主排在最前
	 * 
	 * @param URL
	 * @return
	 */
	public List<TouristBaseInfo> getpoiInfohe(String URL) {
		// Reads fifteen cells per row into TouristBaseInfo, converting the ninth to a date and
		// parsing the thirteenth as an integer; any failure makes the whole result null.
		List<TouristBaseInfo> objs = new ArrayList<TouristBaseInfo>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				TouristBaseInfo vehicleBean=new TouristBaseInfo();				
				vehicleBean.setLongitude(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setLatitude(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setElevation(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setTName(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setTPIC(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setStaffname(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setSignature(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setSex(R[i].split("<C>")[8].split("</C>")[0]);
				Function function = new Function();
				vehicleBean.setAddDate(function.dataFormat(R[i].split("<C>")[9].split("</C>")[0]));
				vehicleBean.setCategories(R[i].split("<C>")[10].split("</C>")[0]);
				vehicleBean.setQQ(R[i].split("<C>")[11].split("</C>")[0]);
				vehicleBean.setWX(R[i].split("<C>")[12].split("</C>")[0]);
				vehicleBean.setTID(Integer.valueOf(R[i].split("<C>")[13].split("</C>")[0]));
				vehicleBean.setPhonenumber(R[i].split("<C>")[14].split("</C>")[0]);
				vehicleBean.setMaingroup(R[i].split("<C>")[15].split("</C>")[0]);
				// Rows whose fifteenth cell is "1" go to the front. If several carry it, the last
				// of them ends up first: rows A(1), B(0), C(1) give [C, A, B].
				if(R[i].split("<C>")[15].split("</C>")[0].equals("1")){
					objs.add(0,vehicleBean);}else{
				objs.add(vehicleBean);}
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * public List<TouristBaseInfo> getPeopleTime(String URL)
	 * @param URL
	 * @return
	 */
	public List<TouristBaseInfo> getPeopleTime(String URL) {
		// Builds one TouristBaseInfo per row from id, picture, phone and nickname, then places it
		// by the fifth cell, a timestamp.
		List<TouristBaseInfo> objs = new ArrayList<TouristBaseInfo>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			 R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				TouristBaseInfo vehicleBean=new TouristBaseInfo();				
				vehicleBean.setTID(Integer.valueOf(R[i].split("<C>")[1].split("</C>")[0]));
				vehicleBean.setTPIC(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setPhonenumber(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setNickname(R[i].split("<C>")[4].split("</C>")[0]);   
				boolean timedifference;
				String  string=R[i].split("<C>")[5].split("</C>")[0];
			

				

				// Elements from split are never null, so only the length decides. A value of one
				// character or less, including the "0" written for an empty cell, is appended
				// without parsing.
				if(string!=null)
				{
					
					if(string.length()>1)
					{
						// Slashes become dashes so a value shaped like "yyyy/MM/dd HH:mm:ss"
						// matches the pattern below. A value that still doesn't match throws
						// ParseException, and the catch then returns null for the whole list.
						string=string.replace("/", "-");
						
				        DateFormat		df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	vehicleBean.setBirthday(df.parse(string));
					    	timedifference =timedifference(vehicleBean.getBirthday());
					    	// Entries within five minutes of now go to the front, so recent ones
					    	// come before older ones and, among themselves, in reverse reply
					    	// order.
					    	if(timedifference){
								objs.add(0,vehicleBean);}else{
						    		objs.add(vehicleBean);
								}
						
					}else{
						objs.add(vehicleBean);
					}
					
				}else{
					objs.add(vehicleBean);
				}
				
				
			}
		} catch (Exception e) {
			Log.e("错误", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}

	/**
	 * 判断时间是否在当前时间5分钟以内
	 */
	private boolean timedifference(Date  date ){
		
		// Splits the elapsed milliseconds into whole days, remaining hours and remaining minutes,
		// and accepts only when days and hours are 0 and minutes at most 5. Example: 5 min 59 s is
		// 359000 ms, giving 0, 0, 5 and true; 6 minutes gives 6 and false. A date under an hour in
		// the future gives 0, 0 and a negative minute count, so it also returns true.
		Date  date1 = new Date(System.currentTimeMillis());
		long l = date1.getTime() -date.getTime();
		
		long day = l/(24*60*60*1000);

		long hour = (l/(60*60*1000)-day*24);

		long min = ((l/(60*1000))-day*24*60-hour*60);
		
		if((day==0)&&(hour==0)&&(min<=5)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 解析服务器返回的群主轨迹点
	 * 
	 * @param URL
	 * @return
	 */
	public List<TouristBaseInfo> getmainpoiInfohe(String URL) {
		// Builds points with latitude from cell 1, longitude from cell 2 and elevation from cell
		// 4; cell 3 is not read.
		List<TouristBaseInfo> objs = new ArrayList<TouristBaseInfo>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				TouristBaseInfo vehicleBean=new TouristBaseInfo();				
				vehicleBean.setLongitude(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setLatitude(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setElevation(R[i].split("<C>")[4].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("下载群主轨迹报错", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 解析服务器返回的好友列表
	 * 
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public List<TouristBaseInfo> getAllMyfriendlist(String URL) {
		// Reads nine cells per row, converting the sixth to a date with Function.dataFormat.
		// Returns null on an empty table or any exception, such as an unparsable date.
		List<TouristBaseInfo> objs = new ArrayList<TouristBaseInfo>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				
				TouristBaseInfo vehicleBean=new TouristBaseInfo();				
				vehicleBean.setTName(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setTPIC(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setStaffname(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setSignature(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setSex(R[i].split("<C>")[5].split("</C>")[0]);
				Function function = new Function();
				vehicleBean.setAddDate(function.dataFormat(R[i].split("<C>")[6].split("</C>")[0]));
				vehicleBean.setCategories(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setQQ(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setWX(R[i].split("<C>")[9].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 解析服务器返回的好友列表，以TID为键
	 * 
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public HashMap<String, TouristBaseInfo> getAllMyfriendlist2(String URL) {
		// Maps each row's fourth cell, parsed as an integer and turned back into text, to a
		// TouristBaseInfo holding name, picture and staff name. A repeated id keeps the later row,
		// and the key is the plain decimal form, so "007" is stored under "7".
		List<TouristBaseInfo> objs = new ArrayList<TouristBaseInfo>();
		HashMap<String, TouristBaseInfo> map = new HashMap<String, TouristBaseInfo>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  map = null;
		    	  return map;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				
				TouristBaseInfo vehicleBean=new TouristBaseInfo();				
				vehicleBean.setTName(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setTPIC(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setStaffname(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setTID(Integer.valueOf(R[i].split("<C>")[4].split("</C>")[0]));
				map.put(""+vehicleBean.getTID(), vehicleBean);
				Log.e("11111111111", ""+vehicleBean.getTID());
				
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			map = null;
		}
		return map;
	}
	/**
	 * 获取群组的ID
	 * @param URL
	 * @return
	 */
	public String getdeleteID(String URL){
		// Same extraction as getGroupID: the first cell of the first row of a one-column table, or
		// null when the reply has no table section.
		String groupid = null;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("群组的ID:", W.toString());
			String[] f = W.toString().split("<T>|</T>");
			if(f.length >= 2){
				f = f[1].split("<R><C>|</C></R>");
				Log.i("群组的ID2:", f[1]);
				groupid = f[1];
			}
			}catch (IOException | XmlPullParserException e) {
				e.printStackTrace();
			}
		return groupid;
	}
	
	/**
	 * 获取群组成员的ID
	 * @param URL
	 * @return
	 */
	public String getGroupStaffTid(String URL){
		// Same extraction as getGroupID, returning the single cell of the first row or null when
		// no table section is present.
		String groupid = null;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("群组的TID:", W.toString());
			String[] f = W.toString().split("<T>|</T>");
			if(f.length >= 2){
				f = f[1].split("<R><C>|</C></R>");
				Log.i("群组的TID2:", f[1]);
				groupid = f[1];
			}
			}catch (IOException | XmlPullParserException e) {
				e.printStackTrace();
			}
		return groupid;
	}
	/**
	 * Same extraction, but it checks that a row exists and catches every exception. An empty
	 * table, a null reply or a transport error all give null instead of throwing.
	 */
	public String getqunzhuTid(String URL){
		String groupid = null;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			Log.i("群主的TID:", W.toString());
			String[] f = W.toString().split("<T>|</T>");
			if(f.length >= 2){
				f = f[1].split("<R><C>|</C></R>");
				
				if((f!=null)&&(f.length>1)){
					groupid = f[1];
				}
			}
			}catch (Exception e) {
				Log.e("e", e+"e");
				
			}
		return groupid;
	}
	/**
	 * 获取群组公告信息
	 * @param URL
	 * @return
	 */
	public List<Qungonggao> getQungonggao(String URL) {
		// Each row supplies announcement text and its record time from the first two cells.
		List<Qungonggao> objs = new ArrayList<Qungonggao>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				
				Qungonggao vehicleBean=new Qungonggao();				
				vehicleBean.setQungonggao(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setRecordtime(R[i].split("<C>")[2].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取群组集合信息
	 * @param URL
	 * @return
	 */
	public List<JiheBean> getjiheList(String URL) {
		// Reads eight cells per row and parses the eighth as an integer record id. The "0" written
		// for an empty cell becomes 0, while other text makes the whole result null.
		List<JiheBean> objs = new ArrayList<JiheBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				
				JiheBean vehicleBean=new JiheBean();				
				vehicleBean.setJiherecordinfo(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setJiherecordtime(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setGpsLongitude(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setGpsLatitude(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setBdLongitude(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setBdLatitude(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setJihesetTime(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setRecordid(Integer.valueOf(R[i].split("<C>")[8].split("</C>")[0]));
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取群组公告集合信息
	 * @param URL
	 * @return
	 */
	public List<JiheBean> getgonggaoList(String URL) {
		// Uses only the first two cells of each row: text and an integer record id.
		List<JiheBean> objs = new ArrayList<JiheBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");
			for(int i=1;i<R.length;i++){		
				
				JiheBean vehicleBean=new JiheBean();				
				vehicleBean.setJiherecordinfo(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setRecordid(Integer.valueOf(R[i].split("<C>")[2].split("</C>")[0]));
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取群组的成员信息
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public GroupStaff getGroupStaff(String URL) {
		// Same ten-cell layout as getAllGroupStaffs, read with the opening-tag split into one
		// GroupStaff that each row overwrites. Returns null on an empty table or any exception.
		GroupStaff ll = null;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  ll = null;
		    	  return ll;
		    }
			ll = new GroupStaff();
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				ll.setStaffID(Integer.valueOf(R[i].split("<C>")[1].split("</C>")[0]));
				ll.setTID(Integer.valueOf(R[i].split("<C>")[2].split("</C>")[0]));
				ll.setGroupID(Integer.valueOf(R[i].split("<C>")[3].split("</C>")[0]));
				ll.setStaffName(R[i].split("<C>")[4].split("</C>")[0]);
				ll.setStaffRole(Integer.valueOf(R[i].split("<C>")[5].split("</C>")[0]));
				Function function = new Function();
				ll.setAddDate(function.dataFormat(R[i].split("<C>")[6].split("</C>")[0]));
				ll.setIsPositionShare(Integer.valueOf(R[i].split("<C>")[7].split("</C>")[0]));
				ll.setIsSpeakAllow(Integer.valueOf(R[i].split("<C>")[8].split("</C>")[0]));
				ll.setIsGuide(Integer.valueOf(R[i].split("<C>")[9].split("</C>")[0]));
				ll.setStaffStatus(Integer.valueOf(R[i].split("<C>")[10].split("</C>")[0]));
			}
		} catch (Exception e) {
			System.out.println(e);
			ll = null;
		}
		return ll;
	}
	/**
	 * 获取距离用户周围的景区
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<ScenceInfo> getscenceinfo(String URL) {
		// Five cells per row: id, name, image, then latitude before longitude.
		List<ScenceInfo> objs = new ArrayList<ScenceInfo>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				ScenceInfo vehicleBean=new ScenceInfo();				
				vehicleBean.setSid(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setSpotname(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setImgUri(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setLattitude(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setLongtitude(R[i].split("<C>")[5].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取广告信息
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<AdvertisementBean> getAdvertisement(String URL) {
		// Four cells per row: link, picture, HTML and type.
		List<AdvertisementBean> objs = new ArrayList<AdvertisementBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				AdvertisementBean vehicleBean=new AdvertisementBean();				
				vehicleBean.setAdvURL(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setAdvPubPic(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setAdvPubHtml(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setAdvPubType(R[i].split("<C>")[4].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取推荐景区信息
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<SpotLightBean> getXInBdscence(String URL) {
		// Reads cells 1, 3–14 and 16–22 into SpotLightBean, skipping cells 2 and 15, so each row
		// needs at least 22 cells.
		List<SpotLightBean> objs = new ArrayList<SpotLightBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				SpotLightBean vehicleBean=new SpotLightBean();				
				vehicleBean.setSid(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setSname(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setSsimpleRemark(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setSintroduction(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setSlng(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setSlat(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setSmax(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setSmin(R[i].split("<C>")[9].split("</C>")[0]);
				vehicleBean.setSstarLevel(R[i].split("<C>")[10].split("</C>")[0]);
				vehicleBean.setStickets(R[i].split("<C>")[11].split("</C>")[0]);
				vehicleBean.setSopenTime(R[i].split("<C>")[12].split("</C>")[0]);
				vehicleBean.setShotSeason(R[i].split("<C>")[13].split("</C>")[0]);
				vehicleBean.setSisHot(R[i].split("<C>")[14].split("</C>")[0]);
				vehicleBean.setSWAV(R[i].split("<C>")[16].split("</C>")[0]);
				vehicleBean.setSnation(R[i].split("<C>")[17].split("</C>")[0]);
				vehicleBean.setSlanguage(R[i].split("<C>")[18].split("</C>")[0]);
				vehicleBean.setShoworder(R[i].split("<C>")[19].split("</C>")[0]);
				vehicleBean.setIsincludesub(R[i].split("<C>")[20].split("</C>")[0]);
				vehicleBean.setSelv(R[i].split("<C>")[21].split("</C>")[0]);
				vehicleBean.setIsFreeAudition(R[i].split("<C>")[22].split("</C>")[0]);

				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取推荐设施信息
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<FacilitiesLightBean> getXInBdf(String URL) {
		// Reads cells 1, 3–12 and 16 into FacilitiesLightBean, skipping 2 and 13–15. A row with
		// fewer than 16 cells makes the result null.
		List<FacilitiesLightBean> objs = new ArrayList<FacilitiesLightBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				FacilitiesLightBean vehicleBean=new FacilitiesLightBean();				
				vehicleBean.setFid(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setFname(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setFintroduction(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setfEname(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setfEintroduction(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setFlng(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setFlat(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setFstarLevel(R[i].split("<C>")[9].split("</C>")[0]);
				vehicleBean.setFtickets(R[i].split("<C>")[10].split("</C>")[0]);
				vehicleBean.setFopenTime(R[i].split("<C>")[11].split("</C>")[0]);
				vehicleBean.setFaddress(R[i].split("<C>")[12].split("</C>")[0]);
				vehicleBean.setFtype(R[i].split("<C>")[16].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取推荐线路点信息
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<LinePointBean> getXInBdlp(String URL) {
		// Reads cells 2–5 and parses cell 2 as an integer; cell 1 is not used.
		List<LinePointBean> objs = new ArrayList<LinePointBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				LinePointBean vehicleBean=new LinePointBean();				
				vehicleBean.setRPID(Integer.valueOf(R[i].split("<C>")[2].split("</C>")[0]));
				vehicleBean.setRTID(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setRLongitude(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setRLatitude(R[i].split("<C>")[5].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	
	/**
	 * 获取，推荐景区信息
	 * 
	 * @param URL
	 * @return
	 */
	public List<XinMainScenceBean> getXinAreaDataList(String URL) {
		// Reads the first 28 cells of each row, in order, into XinMainScenceBean; a shorter row
		// makes the whole result null.
		List<XinMainScenceBean> objs = new ArrayList<XinMainScenceBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
    
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
				XinMainScenceBean vehicleBean=new XinMainScenceBean();				
				vehicleBean.setAid(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setAname(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setAsimpleRemark(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setAintroduction(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setaEname(R[i].split("<C>")[5].split("</C>")[0]);	
				vehicleBean.setaEsimpleRemark(R[i].split("<C>")[6].split("</C>")[0]);
				vehicleBean.setaEintroduction(R[i].split("<C>")[7].split("</C>")[0]);
				vehicleBean.setApic(R[i].split("<C>")[8].split("</C>")[0]);
				vehicleBean.setAlng(R[i].split("<C>")[9].split("</C>")[0]);
				vehicleBean.setAlat(R[i].split("<C>")[10].split("</C>")[0]);	
				vehicleBean.setAmax(R[i].split("<C>")[11].split("</C>")[0]);				
				vehicleBean.setAmin(R[i].split("<C>")[12].split("</C>")[0]);
				vehicleBean.setAstarLevel(R[i].split("<C>")[13].split("</C>")[0]);
				vehicleBean.setAtourType(R[i].split("<C>")[14].split("</C>")[0]);
				vehicleBean.setAaddress(R[i].split("<C>")[15].split("</C>")[0]);
				vehicleBean.setAtickets(R[i].split("<C>")[16].split("</C>")[0]);
				vehicleBean.setAopenTime(R[i].split("<C>")[17].split("</C>")[0]);				
				vehicleBean.setAhotSeason(R[i].split("<C>")[18].split("</C>")[0]);
				vehicleBean.setAisHot(R[i].split("<C>")[19].split("</C>")[0]);
				vehicleBean.setaMustplaylist(R[i].split("<C>")[20].split("</C>")[0]);
				vehicleBean.setAreacode(R[i].split("<C>")[21].split("</C>")[0]);
				vehicleBean.setIscooperation(R[i].split("<C>")[22].split("</C>")[0]);
				vehicleBean.setRecommend(R[i].split("<C>")[23].split("</C>")[0]);
				vehicleBean.setAreasort(R[i].split("<C>")[24].split("</C>")[0]);
				vehicleBean.setAisResources(R[i].split("<C>")[25].split("</C>")[0]);
				vehicleBean.setAlanguage(R[i].split("<C>")[26].split("</C>")[0]);
				vehicleBean.setAnation(R[i].split("<C>")[27].split("</C>")[0]);
				vehicleBean.setAisheavy(R[i].split("<C>")[28].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 获取国别代码
	 * @param URL
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<NationCodeBean> getnationcode(String URL) {
		// Two cells per row: code and nation name.
		List<NationCodeBean> objs = new ArrayList<NationCodeBean>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){	
				
				NationCodeBean  vehicleBean=new NationCodeBean();				
				vehicleBean.setCode(R[i].split("<C>")[1].split("</C>")[0]);
				vehicleBean.setNation(R[i].split("<C>")[2].split("</C>")[0]);
			
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			Log.e("exception", ""+e);
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * 取热门城市信息
	 * @param URL
	 * @return
	 */
	public List<HotCityInfo> getHotCity(Context context,String URL){
		List<HotCityInfo> hotcity_List= new ArrayList<HotCityInfo>();
		String hotCityDetail;
		try{
			// Online, the reply is fetched and saved under "hotCityDetail" before parsing, so even
			// a reply that later fails to parse replaces the stored copy. Offline, the stored
			// reply is parsed instead, or "" when none exists, which has no table and gives null.
			if(NetWorkUtils.isNetConnected(context)) {
				Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
				hotCityDetail = W.toString();
				SpUtil.saveString(context,"hotCityDetail",hotCityDetail);
			}else{
				hotCityDetail = SpUtil.getString(context,"hotCityDetail","");
			}
			String[] gethotCityDetailInfo = hotCityDetail.split("<T>|</T>");
			if(gethotCityDetailInfo.length >= 2){
				gethotCityDetailInfo = gethotCityDetailInfo[1].split("<R>|</R>");
				int sLENGTH=gethotCityDetailInfo.length;
				HotCityInfo hotcityinfo =null;
				for(int i = 1;i <= sLENGTH;i +=2){		
					
					if(gethotCityDetailInfo[i] != ""){
						gethotCityDetailInfo[i] = gethotCityDetailInfo[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = gethotCityDetailInfo[i].split("<C>|</C>");
						// A row of two cells splits to ["", "a", "", "b"], length 4, and fills
						// only the first two fields, leaving the rest null. Any longer row must
						// carry all ten cells.
						if (mScence.length > 4){
							hotcityinfo = new HotCityInfo(mScence[1],mScence[3],mScence[5],mScence[7],mScence[9],
									mScence[11],mScence[13],mScence[15],mScence[17],mScence[19]);
						}else{
							hotcityinfo = new HotCityInfo(mScence[1],mScence[3],null,null,null,
									null,null,null,null,null);
						}
					}
				    hotcity_List.add(hotcityinfo);
				}
			}else{
				hotcity_List = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			hotcity_List = null;
		}
		return hotcity_List;
	}
	/**
	 * Like getHotCity, but each area code stores its own reply under the code as the preference
	 * key, so offline use shows that area's last fetched data. Rows must carry ten cells.
	 */
	public  List<HotCityDetailInfo> getHotCityDetail(Context context,String URL,String Areacode){
		List<HotCityDetailInfo> hotcitydetail_List= new ArrayList<HotCityDetailInfo>();
		String hotCityDetail;
		// A null or empty code falls back to the one shared key "tv_hotycity".
		if (Areacode == null || Areacode.isEmpty()){
			Areacode = "tv_hotycity";
		}
		try{
			if(NetWorkUtils.isNetConnected(context)) {
				Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
				hotCityDetail = W.toString();
				SpUtil.saveString(context,Areacode,hotCityDetail);
			}else{
				hotCityDetail = SpUtil.getString(context,Areacode,"");
			}
			String[] gethotCityDetailInfo = hotCityDetail.split("<T>|</T>");
			if(gethotCityDetailInfo.length >= 2){
				gethotCityDetailInfo = gethotCityDetailInfo[1].split("<R>|</R>");
				int sLENGTH=gethotCityDetailInfo.length;
				HotCityDetailInfo hotcityinfo =null;
				for(int i = 1;i <= sLENGTH;i +=2){
					if(gethotCityDetailInfo[i] != ""){
						gethotCityDetailInfo[i] = gethotCityDetailInfo[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = gethotCityDetailInfo[i].split("<C>|</C>");
						hotcityinfo = new HotCityDetailInfo(mScence[1],mScence[3],mScence[5],mScence[7],mScence[9],
								mScence[11],mScence[13],mScence[15],mScence[17],mScence[19]);
					}
					hotcitydetail_List.add(hotcityinfo);
				}
			}else{
				hotcitydetail_List = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			hotcitydetail_List = null;
		}
		return hotcitydetail_List;
	}
	/**
	 * 快速登录信息返回
	 * @param URL
	 * @return
	 */
	public PersonalProfile fastLogin(Context context,String URL){
		// Online it fetches the reply; offline it reads the string stored under "fastUserDetail".
		// Either way getFastUserInfo1 parses it, and the reply fetched here is not saved. A
		// missing table gives a null profile, the log call on it then throws, and the catch also
		// turns that into null.
		PersonalProfile personalProfile;
		String fastUserDetail = null;
		try{
			if(NetWorkUtils.isNetConnected(context)) {
				Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[]{"str"});
				fastUserDetail = W.toString();
			}else{
				fastUserDetail = SpUtil.getString(context,"fastUserDetail","");
			}
			personalProfile = getFastUserInfo1(fastUserDetail);
			Log.e("打印", ""+personalProfile.getmID());
		}catch(Exception e){
			Log.e("错误", ""+e);
			e.printStackTrace();
			personalProfile = null;
		}
		return personalProfile;
	}
	/**
	 * Builds a FastUserInfo from the first fourteen cells of a row. With several rows each
	 * replaces the previous one, so the last row wins; a reply without a table gives null.
	 */
	public static FastUserInfo getFastUserInfo(String fastUserDetail){
		FastUserInfo fastUserInfo = null;
		String[] getfastUserDetailInfo = fastUserDetail.split("<T>|</T>");
		if(getfastUserDetailInfo.length >= 2){
			getfastUserDetailInfo = getfastUserDetailInfo[1].split("<R>|</R>");
			int sLENGTH=getfastUserDetailInfo.length;
			for(int i = 1;i <= sLENGTH;i +=2){
				if(getfastUserDetailInfo[i] != ""){
					getfastUserDetailInfo[i] = getfastUserDetailInfo[i].replace("<C></C>", "<C>无数据</C>");
					String[] mScence = getfastUserDetailInfo[i].split("<C>|</C>");
					fastUserInfo = new FastUserInfo(mScence[1],mScence[3],mScence[5],mScence[7],mScence[9],
							mScence[11],mScence[13],mScence[15],mScence[17],mScence[19],
							mScence[21],mScence[23],mScence[25],mScence[27]);
				}
			}
		}else{
			fastUserInfo = null;
		}
		return fastUserInfo;
	}
	/**
	 * 判断登录后是否支付
	 * @param URL
	 * @return
	 */
	public String isPayed(String URL) throws Exception{
		// Joins the first two cells of the first row with a comma, e.g. "12" and "A" give "12,A".
		// Though declared to throw Exception, it catches every exception itself and returns null,
		// as it does for an empty table.
		String jstr=null;
		try{
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  jstr = null;
		    	  return jstr;
		    }
			R = R[1].split("<R>");
			String rid=R[1].split("<C>")[1].split("</C>")[0];
			String deadline=R[1].split("<C>")[2].split("</C>")[0];
			jstr=rid+","+deadline;
		}catch(Exception e){
			Log.e("exception", ""+e);
		System.out.println(e);
			jstr=null;
		}
		return jstr;
	}
	/**
	 * Fills a PersonalProfile from one row, with cell k at split index 2k-1. It reads the id from
	 * cell 1 as an integer, the phone from cell 3, email 4 and password 5. The check code comes
	 * from cell 7, the HX password from 9, and cells 16–24 cover nickname through WeChat. Rows
	 * need 24 cells, the last row wins, and no table gives null.
	 */
	public static PersonalProfile getFastUserInfo1(String fastUserDetail){
		PersonalProfile fastUserInfo = null;
		String[] getfastUserDetailInfo = fastUserDetail.split("<T>|</T>");
		if(getfastUserDetailInfo.length >= 2){
			getfastUserDetailInfo = getfastUserDetailInfo[1].split("<R>|</R>");
			int sLENGTH=getfastUserDetailInfo.length;
			for(int i = 1;i <= sLENGTH;i +=2){
				if(getfastUserDetailInfo[i] != ""){
					getfastUserDetailInfo[i] = getfastUserDetailInfo[i].replace("<C></C>", "<C>无数据</C>");
					String[] mScence = getfastUserDetailInfo[i].split("<C>|</C>");
					
					fastUserInfo = new PersonalProfile();
					fastUserInfo.setmID(Integer.valueOf(mScence[1]));
					Log.e("打印", mScence[1]);
					fastUserInfo.setmPhoneNumber(mScence[5]);
					fastUserInfo.setmEmail(mScence[7]);
					fastUserInfo.setmPassword(mScence[9]);
					fastUserInfo.setmCheckCode(mScence[13]);
					fastUserInfo.setmHXPassword(mScence[17]);
					Log.e("打印名称",mScence[31]+mScence[33]);
					fastUserInfo.setmNickName(mScence[31]);
					fastUserInfo.setmSignature(mScence[33]);
					fastUserInfo.setmSex(mScence[35]);
					fastUserInfo.setmBornDate(mScence[37]);
					fastUserInfo.setmCategory(mScence[39]);
					fastUserInfo.setmTname(mScence[41]);
					fastUserInfo.setmIcon(mScence[43]);
					fastUserInfo.setmQQ(mScence[45]);
					fastUserInfo.setmWechat(mScence[47]);
				}
			}
		}else{
			fastUserInfo = null;
		}
		return fastUserInfo;
	}
	/**
	 * 邀请的人集合信息
	 * @param URL
	 * @return
	 */
	public List<PersonalProfile> getinviteDate(String URL) {
		// Six cells per row, the first parsed as an integer id.
		List<PersonalProfile> objs = new ArrayList<PersonalProfile>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			
			String[] R = W.toString().split("<T>");
			R[1] = R[1].replace("<C></C>", "<C>0</C>");
			if(R[1].equals("</T>")){
		    	  objs = null;
		    	  return objs;
		    }
			R = R[1].split("<R>");

			for(int i=1;i<R.length;i++){		
					
				PersonalProfile vehicleBean=new PersonalProfile();				
				vehicleBean.setmID(Integer.valueOf(R[i].split("<C>")[1].split("</C>")[0]));
				vehicleBean.setmPhoneNumber(R[i].split("<C>")[2].split("</C>")[0]);
				vehicleBean.setmTname(R[i].split("<C>")[3].split("</C>")[0]);
				vehicleBean.setmNickName(R[i].split("<C>")[4].split("</C>")[0]);
				vehicleBean.setmIcon(R[i].split("<C>")[5].split("</C>")[0]);
				vehicleBean.setmBornDate(R[i].split("<C>")[6].split("</C>")[0]);
				objs.add(vehicleBean);
			}
		} catch (Exception e) {
			System.out.println(e);
			objs = null;
		}
		return objs;
	}
	/**
	 * Reads seven cells per row into PeopleReviewBean. A short reply or missing table gives an
	 * empty list rather than null.
	 */
	public List<PeopleReviewBean> getPeopleReview(String URL){
		List<PeopleReviewBean> lcms = new ArrayList<PeopleReviewBean>();
		PeopleReviewBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new PeopleReviewBean();
						MSG.setRelatedD((mScence[1]));
						MSG.setTID(mScence[3]);
						MSG.setReviewType(mScence[5]);
						MSG.setReviewInfo(mScence[7]);
						MSG.setReviewLevel(mScence[9]);
						MSG.setNickname(mScence[11]);
						MSG.setTPIC(mScence[13]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Same as getPeopleReview plus an eighth cell for the review place.
	 */
	public List<PeopleReviewBean> getMyPeopleReview(String URL){
		List<PeopleReviewBean> lcms = new ArrayList<PeopleReviewBean>();
		PeopleReviewBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new PeopleReviewBean();
						MSG.setRelatedD((mScence[1]));
						MSG.setTID(mScence[3]);
						MSG.setReviewType(mScence[5]);
						MSG.setReviewInfo(mScence[7]);
						MSG.setReviewLevel(mScence[9]);
						MSG.setNickname(mScence[11]);
						MSG.setTPIC(mScence[13]);
						MSG.setRrviewplace(mScence[15]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Eight cells per row into PeopleSpotReviewBean; empty cells become placeholder text so a
	 * trailing empty cell keeps its index.
	 */
	public List<PeopleSpotReviewBean> getPeopleSpotReview(String URL){
		List<PeopleSpotReviewBean> lcms = new ArrayList<PeopleSpotReviewBean>();
		PeopleSpotReviewBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						list[i] = list[i].replace("<C></C>", "<C>无数据</C>");
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new PeopleSpotReviewBean();
						MSG.setIID((mScence[1]));
						MSG.setSID(mScence[3]);
						MSG.setIInfo(mScence[5]);
						MSG.setITime(mScence[7]);
						MSG.setTID(mScence[9]);
						MSG.setTName(mScence[11]);
						MSG.setImages(mScence[13]);
						MSG.setTPIC(mScence[15]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			Log.e("下周错误", ""+e);
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Eight cells per row. Without the empty-cell rewrite, an empty last cell is dropped by split,
	 * and reading index 15 throws ArrayIndexOutOfBoundsException, which is not caught here.
	 */
	public List<CityRaidersBean> getCityRaiders(String URL){
		List<CityRaidersBean> lcms = new ArrayList<CityRaidersBean>();
		CityRaidersBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new CityRaidersBean();
						MSG.setRCode(mScence[1]);
						MSG.setRTitle(mScence[3]);
						MSG.setRContent(mScence[5]);
						MSG.setRPic(mScence[7]);
						MSG.setRPTime(mScence[9]);
						MSG.setRAuthor(mScence[11]);
						MSG.setRFromUrl(mScence[13]);
						MSG.setRType(mScence[15]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**获取签到点的值
	 * 
	 * @return
	 */
	public int getQiandaoValue(){
		// Returns the constant 1 without contacting the service.
		int int_value = 1;
		return int_value;
	}
	/**
	 * Two cells per row: schedule time and status.
	 */
	public List<SettingOrderBean> getOrderList(String URL){
		List<SettingOrderBean> lcms = new ArrayList<SettingOrderBean>();
		SettingOrderBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new SettingOrderBean();
						MSG.setScheduleTime(mScence[1]);
						MSG.setStatus(mScence[3]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * 获取导游信息
	 * @param URL
	 * @return
	 */
	public List<GuideInformationBean> getGuideInformationList(String URL){
		// Reads twenty cells per row, with an optional twenty-first for a second picture.
		List<GuideInformationBean> lcms = new ArrayList<GuideInformationBean>();
		GuideInformationBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new GuideInformationBean();
						MSG.setTID(mScence[1]);
						MSG.setTGName(mScence[3]);
						MSG.setTGSex(mScence[5]);
						MSG.setTGAge(mScence[7]);
						MSG.setTGServiceYears(mScence[9]);
						MSG.setTGCarModel(mScence[11]);
						MSG.setTGCarPrice(mScence[13]);
						MSG.setTGLevel(mScence[15]);
						MSG.setTGAreaCode(mScence[17]);
						MSG.setTGLanguages(mScence[19]);
						MSG.setTGExperience(mScence[21]);
						MSG.setTGSpeciality(mScence[23]);
						MSG.setTGStars(mScence[25]);
						MSG.setTGNation(mScence[27]);
						MSG.setTGServiceCitys(mScence[29]);
						MSG.setTGPic(mScence[31]);
						MSG.setTGPrice(mScence[33]);
						MSG.setIsCheckStatus(mScence[35]);
						MSG.setTGIDNum(mScence[37]);
						MSG.setIssueNum(mScence[39]);
						// split drops trailing empty strings, so the array ends on a cell value
						// and a length above 40 means a non-empty 21st cell; otherwise "0" is
						// stored. With no empty-cell rewrite here, an empty 21st cell also counts
						// as absent.
						if(mScence.length >40)
						{
							MSG.setTGPic1(mScence[41]);
						}else{
							MSG.setTGPic1("0");
						}
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * 游客预约导游信息返回
	 * @param URL
	 * @return
	 */
	public List<TouristDemandBean> getTouristDemandList(String URL){
		// Fifteen cells are required. Cells 16 and 17, nickname and picture, are optional and
		// become null when absent or empty, by the same trailing-drop rule.
		List<TouristDemandBean> lcms = new ArrayList<TouristDemandBean>();
		TouristDemandBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new TouristDemandBean();
						MSG.setTJID(mScence[1]);
						MSG.setTID(mScence[3]);
						MSG.setTJInfo(mScence[5]);
						MSG.setTJCity(mScence[7]);
						MSG.setTJLanguages(mScence[9]);
						MSG.setTJStartDate(mScence[11]);
						MSG.setTJEndDate(mScence[13]);
						MSG.setTJDays(mScence[15]);
						MSG.setTJPersons(mScence[17]);
						MSG.setTJScenicAreas(mScence[19]);
						MSG.setTJAddress(mScence[21]);
						MSG.setTJTime(mScence[23]);
						MSG.setTJStatus(mScence[25]);
						MSG.setTJPubTime(mScence[27]);
						MSG.setTJCarModel(mScence[29]);
						if(mScence.length > 30)
						{
							MSG.setNickname(mScence[31]);
						}else{
							MSG.setNickname(null);
						}
						if(mScence.length > 32)
						{
							MSG.setTPIC(mScence[33]);
						}else{
							MSG.setTPIC(null);
						}
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Collects the first cell of each row as plain strings.
	 */
	public List<String> getCitySpotName(String URL){
		List<String> lcms = new ArrayList<String>();
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						lcms.add(mScence[1]);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		
		return lcms;
	}
	/**
	 * Twenty required cells plus an optional 21st mobile number, which is null when absent.
	 */
	public List<GuideReserveBean> getGuideAppointmentInformation(String URL){
		List<GuideReserveBean> lcms = new ArrayList<GuideReserveBean>();
		GuideReserveBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new GuideReserveBean();
						MSG.setTJID(mScence[1]);
						MSG.setTID(mScence[3]);
						MSG.setTJInfo(mScence[5]);
						MSG.setTJCity(mScence[7]);
						MSG.setTJLanguages(mScence[9]);
						MSG.setTJStartDate(mScence[11]);
						MSG.setTJEndDate(mScence[13]);
						MSG.setTJDays(mScence[15]);
						MSG.setTJPersons(mScence[17]);
						MSG.setTJScenicAreas(mScence[19]);
						MSG.setTJAddress(mScence[21]);
						MSG.setTJTime(mScence[23]);
						MSG.setTJCarModel(mScence[25]);
						MSG.setTTID(mScence[27]);
						MSG.setTName(mScence[29]);
						MSG.setTGID(mScence[31]);
						MSG.setTGName(mScence[33]);
						MSG.setStatus(mScence[35]);
						MSG.setTTStatus(mScence[37]);
						MSG.setTMobilePhone(mScence[39]);
						if(mScence.length > 40){
							MSG.setTGMobilePhone(mScence[41]);
						}else{
							MSG.setTGMobilePhone(null);
						}
						// The time field is the text before the first space of cell 7, the same
						// value given to setTJEndDate, so a date-and-time value keeps only its
						// first part.
						MSG.setTime(mScence[13].split(" ")[0]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * 导游服务评价信息返回
	 * @param URL
	 * @return
	 */
	public List<ServerEvaluateBean> getGuideServerEvaluate(String URL){
		// Five cells per row, with an optional sixth star count that defaults to "0".
		List<ServerEvaluateBean> lcms = new ArrayList<ServerEvaluateBean>();
		ServerEvaluateBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new ServerEvaluateBean();
						MSG.setTGIID(mScence[1]);
						MSG.setIInfo(mScence[3]);
						MSG.setITime(mScence[5]);
						MSG.setTID(mScence[7]);
						MSG.setTName(mScence[9]);
						if(mScence.length > 10)
						{
							MSG.setStars(mScence[11]);
						}else{
							MSG.setStars("0");
						}
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Eleven cells per row plus an optional answer. Because empty cells are first rewritten to
	 * "0", an empty twelfth cell still exists and is read as "0"; null is stored only when the row
	 * has eleven cells.
	 */
	public List<QustionBean> getQuestionList(String URL){
		List<QustionBean> lcms = new ArrayList<QustionBean>();
		QustionBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list[1] = list[1].replace("<C></C>", "<C>0</C>");
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new QustionBean();
						MSG.setID(mScence[1]);
						MSG.setTID(mScence[3]);
						MSG.setQAContent(mScence[5]);
						MSG.setQATime(mScence[7]);
						MSG.setNickname(mScence[9]);
						MSG.setTPIC(mScence[11]);
						MSG.setQALevel(mScence[13]);
						MSG.setLongitude(mScence[15]);
						MSG.setLatitude(mScence[17]);
						MSG.setImages(mScence[19]);
						MSG.setTapes(mScence[21]);
						if(mScence.length > 22)
						{
							MSG.setAnswerContent(mScence[23]);
						}else{
							MSG.setAnswerContent(null);
						}
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Same layout as getQuestionList, but the optional twelfth cell is stored as the question id
	 * instead of answer content.
	 */
	public List<QustionBean> getQuestionListqid(String URL){
		List<QustionBean> lcms = new ArrayList<QustionBean>();
		QustionBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list[1] = list[1].replace("<C></C>", "<C>0</C>");
					
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new QustionBean();
						MSG.setID(mScence[1]);
						MSG.setTID(mScence[3]);
						MSG.setQAContent(mScence[5]);
						MSG.setQATime(mScence[7]);
						MSG.setNickname(mScence[9]);
						MSG.setTPIC(mScence[11]);
						MSG.setQALevel(mScence[13]);
						MSG.setLongitude(mScence[15]);
						MSG.setLatitude(mScence[17]);
						MSG.setImages(mScence[19]);
						MSG.setTapes(mScence[21]);
						if(mScence.length > 22)
						{
							MSG.setQuestionid(mScence[23]);
						}else{
							MSG.setQuestionid(null);
						}
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Thirteen cells are required: the question fields plus answer content and answer id. A
	 * shorter row throws ArrayIndexOutOfBoundsException to the caller.
	 */
	public List<QustionBean> getQuestionListid(String URL){
		List<QustionBean> lcms = new ArrayList<QustionBean>();
		QustionBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list[1] = list[1].replace("<C></C>", "<C>0</C>");
					
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new QustionBean();
						MSG.setID(mScence[1]);
						MSG.setTID(mScence[3]);
						MSG.setQAContent(mScence[5]);
						MSG.setQATime(mScence[7]);
						MSG.setNickname(mScence[9]);
						MSG.setTPIC(mScence[11]);
						MSG.setQALevel(mScence[13]);
						MSG.setLongitude(mScence[15]);
						MSG.setLatitude(mScence[17]);
						MSG.setImages(mScence[19]);
						MSG.setTapes(mScence[21]);
						MSG.setAnswerContent(mScence[23]);
						MSG.setAnswerid(mScence[25]);
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
	/**
	 * Same layout as getQuestionList, producing AnwserBean; the optional twelfth cell becomes the
	 * last content and defaults to placeholder text.
	 */
	public List<AnwserBean> getQuestionList1(String URL){
		List<AnwserBean> lcms = new ArrayList<AnwserBean>();
		AnwserBean MSG;
		try {
			Object W = getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, URL, new String[] { "str" });
			if(W.toString().length() > 1){
				
				String[] list = W.toString().split("<T>|</T>");
				if(list.length >= 2){
					list[1] = list[1].replace("<C></C>", "<C>0</C>");
					
					list = list[1].split("<R>|</R>");
					int sLENGTH=list.length;
					for(int i = 1;i <= sLENGTH-1;i +=2){
						String[] mScence = list[i].split("<C>|</C>");
						MSG = new AnwserBean();
						MSG.setID(mScence[1]);
						MSG.setTID(mScence[3]);
						MSG.setQAContent(mScence[5]);
						MSG.setQATime(mScence[7]);
						MSG.setNickname(mScence[9]);
						MSG.setTPIC(mScence[11]);
						MSG.setQALevel(mScence[13]);
						MSG.setLongitude(mScence[15]);
						MSG.setLatitude(mScence[17]);
						MSG.setImages(mScence[19]);
						MSG.setTapes(mScence[21]);
						if(mScence.length > 22)
						{
							MSG.setLastContent(mScence[23]);
						}else{
							MSG.setLastContent("无");
						}
						lcms.add(MSG);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		return lcms;
	}
}
