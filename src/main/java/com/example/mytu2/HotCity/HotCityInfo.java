/*
 * Serializable record of one city held as ten strings: code, name, hot flag, languages, country,
 * parent code, a sub-city flag, picture, scenic-area count and explanation count. Every field is
 * public and also has a getter and setter. The only constructor takes all ten in declaration
 * order, and toString prints each field by name.
 */
package com.example.mytu2.HotCity;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be put into Intent extras or Bundles, and every field
 * is a String, so every field is written along with the object.
 */
public class HotCityInfo implements Serializable{
	/**
	 * Fields are public, so code can read or change them without the accessors; flags and counts
	 * are kept as raw strings and are never parsed here.
	 */
	public String AreaCode;//城市代码
	public String AreaName;//城市名称
	public String isHot;//是否热门
	public String AreaLanguage;//可用语言
	public String ANation;//所属国家
	public String ParentAreaCode;//上级城市代码
	public String isLeve;//是否有下级城市
	public String ACPic;//演示照片
	public String SANum;//景区个数
	public String ExplainNum;//讲解的数量
	public String getAreaCode() {
		return AreaCode;
	}
	@Override
	public String toString() {
		return "HotCityInfo{" +
				"AreaCode='" + AreaCode + '\'' +
				", AreaName='" + AreaName + '\'' +
				", isHot='" + isHot + '\'' +
				", AreaLanguage='" + AreaLanguage + '\'' +
				", ANation='" + ANation + '\'' +
				", ParentAreaCode='" + ParentAreaCode + '\'' +
				", isLeve='" + isLeve + '\'' +
				", ACPic='" + ACPic + '\'' +
				", SANum='" + SANum + '\'' +
				", ExplainNum='" + ExplainNum + '\'' +
				'}';
	}

	/**
	 * Parameters map one to one onto fields in declaration order; this is the only constructor, so
	 * every instance starts with all ten values supplied, any of which may be null.
	 */
	public HotCityInfo(String areaCode, String areaName, String isHot, String areaLanguage, String ANation, String parentAreaCode, String isLeve, String ACPic, String SANum, String explainNum) {
		AreaCode = areaCode;
		AreaName = areaName;
		this.isHot = isHot;
		AreaLanguage = areaLanguage;
		this.ANation = ANation;
		ParentAreaCode = parentAreaCode;
		this.isLeve = isLeve;
		this.ACPic = ACPic;
		this.SANum = SANum;
		ExplainNum = explainNum;
	}

	public String getAreaLanguage() {
		return AreaLanguage;
	}

	public void setAreaLanguage(String areaLanguage) {
		AreaLanguage = areaLanguage;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getIsHot() {
		return isHot;
	}
	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
	public String getANation() {
		return ANation;
	}
	public void setANation(String aNation) {
		ANation = aNation;
	}
	public String getParentAreaCode() {
		return ParentAreaCode;
	}
	public void setParentAreaCode(String parentAreaCode) {
		ParentAreaCode = parentAreaCode;
	}
	public String getIsLeve() {
		return isLeve;
	}
	public void setIsLeve(String isLeve) {
		this.isLeve = isLeve;
	}
	public String getACPic() {
		return ACPic;
	}
	public void setACPic(String aCPic) {
		ACPic = aCPic;
	}
	public String getSANum() {
		return SANum;
	}
	public void setSANum(String sANum) {
		SANum = sANum;
	}
	public String getExplainNum() {
		return ExplainNum;
	}
	public void setExplainNum(String explainNum) {
		ExplainNum = explainNum;
	}

}
