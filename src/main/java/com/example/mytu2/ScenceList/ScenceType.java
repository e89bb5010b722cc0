/*
 * Holds one scene's data as strings: id, name, intro, picture URI, coordinates, flags, counts,
 * play distance and free-audition and restaurant markers. Two constructors fill it; the short one
 * sets only id, name, intro, picture, coordinates and the two counts, and leaves the rest null.
 * Every other field is read and written through plain getters and setters, except the two counts,
 * which are public.
 */
package com.example.mytu2.ScenceList;

public class ScenceType {

	private String ScenceID;
	private String ScenceName;
	private String ScenceInfo;
	/**
	 * No constructor sets ScenceText or SenceMusicPlay, so both stay null until their setters are
	 * called.
	 */
	private String ScenceText;
	private String SencePicUri;
	/**
	 * Coordinates are kept as text; both constructors take longitude (senceloc) before latitude
	 * (senceley).
	 */
	private String SenceLongtitude;
	private String SenceLatitude;
	private String SenceMusicPlay;
	
	private String SenceRecommend;
	private String SenceAreasort;
	private String Senceisrecource;
	private String Senceisshowelv;
	//上栏景点数目
	public String Jingdian_count;
	public String Jingdian_talk_count;
	private String PlayDistance;
	private String IsFreeAudition;
	private String IsSpeekRestaurant;
	/**
	 * Leaves recommend, area sort, both flags, play distance, free audition and restaurant null,
	 * so their getters return null for objects built this way.
	 */
	public ScenceType(String id,String scencename,String scenceinfo,String sencepicurl,String senceloc,String senceley,String info1,String info2)
	{
		ScenceID = id;
		ScenceName = scencename;
		ScenceInfo = scenceinfo;
		SencePicUri = sencepicurl;
		SenceLongtitude = senceloc;
		SenceLatitude = senceley;
		Jingdian_count=info1;
		Jingdian_talk_count=info2;
		
	}
	/**
	 * Sets every field except ScenceText and SenceMusicPlay; the argument order must match the
	 * field order shown, since all arguments are Strings and a swap would not fail to compile.
	 */
	public ScenceType(String id,String scencename,String scenceinfo,String sencepicurl,String senceloc,String senceley,String recommend,String areaSort,String isrecource,String Isshowelv,String info1,String info2,String playDistance,String isFreeAudition,String isSpeekRestaurant)
	{
		ScenceID = id;
		ScenceName = scencename;
		ScenceInfo = scenceinfo;
		SencePicUri = sencepicurl;
		SenceLongtitude = senceloc;
		SenceLatitude = senceley;
		SenceRecommend = recommend;
		SenceAreasort = areaSort;
		Senceisrecource = isrecource;
		Senceisshowelv = Isshowelv;
		Jingdian_count=info1;
		Jingdian_talk_count=info2;
		PlayDistance=playDistance;
		IsFreeAudition=isFreeAudition;
		IsSpeekRestaurant=isSpeekRestaurant;
		
	}
	public String getScenceID() 
	{
		return ScenceID;
	}
	public String getScenceName() 
	{
		return ScenceName;
	}
	public String getScenceInfo() 
	{
		return ScenceInfo;
	}
	public String getScenceText() 
	{
		return ScenceText;
	}
	public String getSenceLongtitude() 
	{
		return SenceLongtitude;
	}
	public String getSenceLatitude() 
	{
		return SenceLatitude;
	}
	public String getSenceMusicPlay()
	{
		return SenceMusicPlay;
	}
	
	
	//get
	public String getSencePicUri() 
	{
		return SencePicUri;
	}
	public String getSenceRecommend() {
		return SenceRecommend;
	}
	public String getSenceAreasort() {
		return SenceAreasort;
	}
	public String getSenceisrecource() {
		return Senceisrecource;
	}
	public String getSenceisshowelv() {
		return Senceisshowelv;
	}
	public String getJingdian_count() {
		return Jingdian_count;
	}
	public String getJingdian_talk_count() {
		return Jingdian_talk_count;
	}
	//set
	public void setScenceID(String scenceID)
	{
		ScenceID = scenceID;
	}
	public void setScenceName(String scenceName)
	{
		ScenceName = scenceName;
	}
	public void setScenceInfo(String scenceInfo)
	{
		ScenceInfo = scenceInfo;
	}
	public void setScenceText(String scenceText)
	{
		ScenceText = scenceText;
	}
	public void setSencePicUri(String sencePicUri)
	{
		SencePicUri = sencePicUri;
	}
	public void setSenceLongtitude(String senceLongtitude)
	{
		SenceLongtitude = senceLongtitude;
	}
	public void setSenceLatitude(String senceLatitude)
	{
		SenceLatitude = senceLatitude;
	}
	public void setSenceMusicPlay(String senceMusicPlay)
	{
		SenceMusicPlay = senceMusicPlay;
	}
	public void setSenceRecommend(String senceRecommend) {
		SenceRecommend = senceRecommend;
	}
	public void setSenceAreasort(String senceAreasort) {
		SenceAreasort = senceAreasort;
	}
	public void setSenceisrecource(String senceisrecource) {
		Senceisrecource = senceisrecource;
	}
	public void setSenceisshowelv(String senceisshowelv) {
		Senceisshowelv = senceisshowelv;
	}
	
	public String getPlayDistance() {
		return PlayDistance;
	}
	public void setPlayDistance(String playDistance) {
		PlayDistance = playDistance;
	}
	public String getIsFreeAudition() {
		return IsFreeAudition;
	}
	public void setIsFreeAudition(String isFreeAudition) {
		IsFreeAudition = isFreeAudition;
	}
	public String getIsSpeekRestaurant() {
		return IsSpeekRestaurant;
	}
	public void setIsSpeekRestaurant(String isSpeekRestaurant) {
		IsSpeekRestaurant = isSpeekRestaurant;
	}
	
}
