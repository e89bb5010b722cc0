/*
 * Holds one scenic area's descriptive, location and status data as plain strings, with no parsing
 * or checks, so numbers, coordinates and flags reach callers as text. Each of the three data
 * constructors fills a different set of fields and leaves the rest null. The no-argument
 * constructor and the setters let a caller build the object one field at a time. Each getter and
 * setter only reads or writes its matching field.
 */
package com.example.mytu2.tools;

public class AreaBean {
    /**
     * id and aid are separate fields. Every data constructor sets both, and neither is derived
     * from the other.
     */
    private String id;//ID,景点ID
    private String aid;//ID,景点ID
    private String aname;//中文简称
    private String asimpleRemark;//中文简介
    private String aintroduction;//详细简介
    private String aEname;//英文简称
    private String aEsimpleRemark;//英文简介
    private String aEintroduction;//英文详细简介
    private String apic;//封面
    /**
     * Coordinates are kept as text, so a caller that needs numbers must parse them.
     * Double.parseDouble throws on null or on non-numeric text.
     */
    private String alng;//景点入口所在经度
    private String alat;//景点入口所处纬度
    /**
     * Stored as text like the entrance coordinates, with no check that amin is below amax.
     */
    private String amax;//最大纬度  周边位置边界
    private String amin;//最小纬度
    private String astarLevel;//A级。。。
    /**
     * The type is a code string, so a match must compare text such as "11", not the number 11.
     */
    private String atourType;//1:人文古迹;2:避暑消夏;3:遗址遗迹;4:海岛风光;5:乡村休闲;6:森林生态;7:都市风情;8:休闲娱乐;9:宗教朝圣;10:购物娱乐;11:自然风光;
    private String aaddress;//景区地址
    private String atickets;//门票信息
    private String aopenTime;
    private String ahotSeason;//热门季节
    private String aisHot;//是否最热景点
    private String aMustplaylist;//必玩
    private String aversion;//版本号
    /**
     * Set by the first two constructors and by setAisResources. The 28-argument constructor leaves
     * it null.
     */
    private String aisResources;//是否有路线
    /**
     * Capitalised field. Only the 24-argument constructor and setTrafficRoutes assign it, so
     * objects built any other way return null from getTrafficRoutes until it is set.
     */
    private String TrafficRoutes;//到达路线
    /**
     * These six upper-case fields are assigned only by the 28-argument constructor and stay null
     * otherwise.
     */
    private String AENAME;
    private String AESIMPLEREMARK;
    private String AEINTRODUCTION;
    private String ALNAME;
    private String ALSIMPLEREMARK;
    private String ALINTRODUCTION;

    public String getAisResources() {
        return aisResources;
    }

    public void setAisResources(String aisResources) {
        this.aisResources = aisResources;
    }

    /**
     * Fills every lower-case field and leaves TrafficRoutes null. All 23 parameters are String, so
     * swapping two arguments, for example alng and alat, compiles and silently stores each value
     * in the other's field.
     */
    public AreaBean(String id, String aid, String aname, String asimpleRemark, String aintroduction, String aEname, String aEsimpleRemark, String aEintroduction, String apic, String alng, String alat, String amax, String amin, String astarLevel, String atourType, String aaddress, String atickets, String aopenTime, String ahotSeason, String aisHot, String aMustplaylist, String aversion, String aisResources) {
        this.id = id;
        this.aid = aid;
        this.aname = aname;
        this.asimpleRemark = asimpleRemark;
        this.aintroduction = aintroduction;
        this.aEname = aEname;
        this.aEsimpleRemark = aEsimpleRemark;
        this.aEintroduction = aEintroduction;
        this.apic = apic;
        this.alng = alng;
        this.alat = alat;
        this.amax = amax;
        this.amin = amin;
        this.astarLevel = astarLevel;
        this.atourType = atourType;
        this.aaddress = aaddress;
        this.atickets = atickets;
        this.aopenTime = aopenTime;
        this.ahotSeason = ahotSeason;
        this.aisHot = aisHot;
        this.aMustplaylist = aMustplaylist;
        this.aversion = aversion;
        this.aisResources = aisResources;
    }

    /**
     * Same as the 23-argument constructor, plus trafficRoutes as the 24th argument.
     */
    public AreaBean(String id, String aid, String aname, String asimpleRemark, String aintroduction, String aEname, String aEsimpleRemark, String aEintroduction, String apic, String alng, String alat, String amax, String amin, String astarLevel, String atourType, String aaddress, String atickets, String aopenTime, String ahotSeason, String aisHot, String aMustplaylist, String aversion, String aisResources, String trafficRoutes) {
        this.id = id;
        this.aid = aid;
        this.aname = aname;
        this.asimpleRemark = asimpleRemark;
        this.aintroduction = aintroduction;
        this.aEname = aEname;
        this.aEsimpleRemark = aEsimpleRemark;
        this.aEintroduction = aEintroduction;
        this.apic = apic;
        this.alng = alng;
        this.alat = alat;
        this.amax = amax;
        this.amin = amin;
        this.astarLevel = astarLevel;
        this.atourType = atourType;
        this.aaddress = aaddress;
        this.atickets = atickets;
        this.aopenTime = aopenTime;
        this.ahotSeason = ahotSeason;
        this.aisHot = aisHot;
        this.aMustplaylist = aMustplaylist;
        this.aversion = aversion;
        this.aisResources = aisResources;
        // No this. prefix is needed because the parameter's lower-case t makes it a different name
        // from the field.
        TrafficRoutes = trafficRoutes;
    }

    /**
     * Takes the same 22 leading arguments as the other constructors, then the six upper-case
     * fields in place of aisResources and TrafficRoutes, which stay null.
     */
    public AreaBean(String id, String aid, String aname, String asimpleRemark, String aintroduction, String aEname, String aEsimpleRemark, String aEintroduction, String apic, String alng, String alat, String amax, String amin, String astarLevel, String atourType, String aaddress, String atickets, String aopenTime, String ahotSeason, String aisHot, String aMustplaylist, String aversion, String AENAME, String AESIMPLEREMARK, String AEINTRODUCTION, String ALNAME, String ALSIMPLEREMARK, String ALINTRODUCTION) {
        this.id = id;
        this.aid = aid;
        this.aname = aname;
        this.asimpleRemark = asimpleRemark;
        this.aintroduction = aintroduction;
        this.aEname = aEname;
        this.aEsimpleRemark = aEsimpleRemark;
        this.aEintroduction = aEintroduction;
        this.apic = apic;
        this.alng = alng;
        this.alat = alat;
        this.amax = amax;
        this.amin = amin;
        this.astarLevel = astarLevel;
        this.atourType = atourType;
        this.aaddress = aaddress;
        this.atickets = atickets;
        this.aopenTime = aopenTime;
        this.ahotSeason = ahotSeason;
        this.aisHot = aisHot;
        this.aMustplaylist = aMustplaylist;
        this.aversion = aversion;
        // These parameters share the fields' names, so this. is required. Without it each line
        // would assign the parameter to itself and leave the field null.
        this.AENAME = AENAME;
        this.AESIMPLEREMARK = AESIMPLEREMARK;
        this.AEINTRODUCTION = AEINTRODUCTION;
        this.ALNAME = ALNAME;
        this.ALSIMPLEREMARK = ALSIMPLEREMARK;
        this.ALINTRODUCTION = ALINTRODUCTION;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Leaves every field null, so callers then fill the object through the setters.
     */
    public AreaBean() {
        super();
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAsimpleRemark() {
        return asimpleRemark;
    }

    public void setAsimpleRemark(String asimpleRemark) {
        this.asimpleRemark = asimpleRemark;
    }

    public String getAintroduction() {
        return aintroduction;
    }

    public void setAintroduction(String aintroduction) {
        this.aintroduction = aintroduction;
    }

    /**
     * Accessors for the English fields keep the field's lower-case first letter after get or set
     * (getaEname, not getAEname), so callers must use these exact names.
     */
    public String getaEname() {
        return aEname;
    }

    public void setaEname(String aEname) {
        this.aEname = aEname;
    }

    public String getaEsimpleRemark() {
        return aEsimpleRemark;
    }

    public void setaEsimpleRemark(String aEsimpleRemark) {
        this.aEsimpleRemark = aEsimpleRemark;
    }

    public String getaEintroduction() {
        return aEintroduction;
    }

    public void setaEintroduction(String aEintroduction) {
        this.aEintroduction = aEintroduction;
    }

    public String getApic() {
        return apic;
    }

    public void setApic(String apic) {
        this.apic = apic;
    }

    public String getAlng() {
        return alng;
    }

    public void setAlng(String alng) {
        this.alng = alng;
    }

    public String getAlat() {
        return alat;
    }

    public void setAlat(String alat) {
        this.alat = alat;
    }

    public String getAmax() {
        return amax;
    }

    public void setAmax(String amax) {
        this.amax = amax;
    }


    public String getAmin() {
        return amin;
    }

    public void setAmin(String amin) {
        this.amin = amin;
    }

    public String getAstarLevel() {
        return astarLevel;
    }

    public void setAstarLevel(String astarLevel) {
        this.astarLevel = astarLevel;
    }

    public String getAtourType() {
        return atourType;
    }

    public void setAtourType(String atourType) {
        this.atourType = atourType;
    }

    public String getAaddress() {
        return aaddress;
    }

    public void setAaddress(String aaddress) {
        this.aaddress = aaddress;
    }

    public String getAtickets() {
        return atickets;
    }

    public void setAtickets(String atickets) {
        this.atickets = atickets;
    }

    public String getAopenTime() {
        return aopenTime;
    }

    public void setAopenTime(String aopenTime) {
        this.aopenTime = aopenTime;
    }

    public String getAhotSeason() {
        return ahotSeason;
    }

    public void setAhotSeason(String ahotSeason) {
        this.ahotSeason = ahotSeason;
    }

    public String getAisHot() {
        return aisHot;
    }

    public void setAisHot(String aisHot) {
        this.aisHot = aisHot;
    }

    /**
     * Same lower-case-after-get naming as getaEname.
     */
    public String getaMustplaylist() {
        return aMustplaylist;
    }

    public void setaMustplaylist(String aMustplaylist) {
        this.aMustplaylist = aMustplaylist;
    }

    public String getAversion() {
        return aversion;
    }

    public void setAversion(String aversion) {
        this.aversion = aversion;
    }

    public String getTrafficRoutes() {
        return TrafficRoutes;
    }

    /**
     * Adds routes to an object built by the 23- or 28-argument constructor, which leave this field
     * null.
     */
    public void setTrafficRoutes(String trafficRoutes) {
        TrafficRoutes = trafficRoutes;
    }

}
