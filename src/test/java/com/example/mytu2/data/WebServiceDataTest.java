package com.example.mytu2.data;

import static com.example.mytu2.data.Calls.call;
import static com.example.mytu2.data.Calls.tourist;
import static com.example.mytu2.data.Calls.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.ContactsButton.GroupStaff;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.PeopleSpotReviewBean;
import com.example.mytu2.tourguide.GuideInformationBean;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.webservice.WebServiceServer;

/**
 * The web service as WebserviceUtiler's parsers read it: an account, a group and a review written
 * and read back with the app's own SQL, and what the parsers give when the service faults or is silent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceDataTest {
    private static WebServiceServer web;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
    }

    @Test
    public void registrationAndLoginReadTheAccountBack() throws Exception {
        String url = WebserviceUtiler.WEBDATABASE;
        String phone = "139" + unique();
        String known = "select * from dbo.TouristRegistrateInfo where mobilephone='" + phone + "'"
                + "and [HXPassword]!='null' and [HXPassword]!=''";
        assertEquals(-1, call(known).GetTouristID(url));
        // FastLoginActivity.sendSms for a new phone
        assertTrue(call("DELETE FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] WHERE MobilePhone = '" + phone + "';"
                + "insert into TouristRegistrateInfo (MobilePhone,HXPassword,TPAreaCode,[TLongitude],[TLatitude]) VALUES"
                + " ('" + phone + "','" + phone + "','0086','117.2','39.13')").insertdata(url));
        int tid = call(known).GetTouristID(url);
        assertTrue(tid > 0);
        // the SMS gateway stores the code that the user is sent
        web.execute("UPDATE TouristRegistrateInfo SET CheckCode = ? WHERE MobilePhone = ?", "5678", phone);
        // RegisterNextPage: the code checks out, then the password and the nickname are set in the same batch
        assertEquals(tid, call("SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + phone + "'and [CheckCode]='5678' order by [RegistrateTime] desc;"
                + "UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] set [Password] ='pw1234',[HXPassword]='pw1234',"
                + "[TLongitude]='117.2',[TLatitude]='39.13',[RTID]='' WHERE [MobilePhone] ='" + phone + "' and [CheckCode]='5678';"
                + "UPDATE [ScenicAreasGuide].[dbo].[TouristBaseInfo]   SET [Nickname] = '小明' WHERE TID=(SELECT [TID] "
                + "FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone] ='" + phone + "' and [CheckCode]='5678')")
                .GetTouristID(url));

        // Login with phone and password, then the profile
        String[] idAndChat = call("SELECT [TID],[HXPassword] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + phone + "' and [Password]='pw1234'").getVersionList1(url);
        assertEquals(String.valueOf(tid), idAndChat[0]);
        assertEquals("pw1234", idAndChat[1]);
        PersonalProfile pp = new PersonalProfile();
        assertEquals("ok", call("SELECT [Nickname],[Signature],[Sex],[Birthday],[Categories],[TName] FROM "
                + "[ScenicAreasGuide].[dbo].[TouristBaseInfo] where [TID]='" + tid + "'").LoginUser(url, pp));
        assertEquals("小明", pp.getmNickName());

        // Login with phone and SMS code: the 24-column row of FastLoginActivity
        PersonalProfile fast = call("select a.[TID],a.[RegistrateTime],a.[MobilePhone],a.[Email],a.[Password],a.[IsEffective],"
                + "a.[CheckCode],a.[CheckTime],a.[HXPassword],a.[AID],a.[ANAME],a.[AreaCode],a.[TPAreaCode],a.[TLongitude],"
                + "a.[TLatitude],b.[Nickname],b.[Signature],b.[Sex],b.[Birthday],b.[Categories],b.[TName],b.[TPIC],b.[QQ],b.[WX]"
                + " from TouristRegistrateInfo a,[TouristBaseInfo] b where MobilePhone = '" + phone + "' and CheckCode = '5678'"
                + " and a.TID=b.TID").fastLogin(RuntimeEnvironment.getApplication(), url);
        assertNotNull(fast);
        assertEquals(tid, fast.getmID());
        assertEquals(phone, fast.getmPhoneNumber());
        assertEquals("pw1234", fast.getmHXPassword());
        assertEquals("小明", fast.getmNickName());
    }

    @Test
    public void groupIsCreatedJoinedListedAndLeft() throws Exception {
        String url = WebserviceUtiler.WEBDATABASE;
        int owner = Integer.parseInt("7" + unique().substring(1));
        int member = owner + 1;
        String key = unique();
        Calendar now = Calendar.getInstance();
        String time = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + " "
                + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND);
        // GroupBuilding: insert, then the new id from the same batch
        String groupId = call(String.format("INSERT INTO  [ScenicAreasGuide].[dbo].[Group](GroupName,Groupkey,CreateTime,Tid,"
                + "EffectiveTimeLimit,IsPositionShare,GroupInfo,isgag,hxgroupid,isdel,ispublish) VALUES ('%s','%s','%s','%d','%s',"
                + "'%d','%s','%s','%s','%s','%s')", "没有我的爱", key, time, owner, time, 1, "天津", 0, 0, 0, 0)
                + ";SELECT GroupID from  [ScenicAreasGuide].[dbo].[Group] where Tid= '" + owner + "'and GroupName = '没有我的爱'"
                + " and CreateTime = '" + time + "'").getGroupID(url);
        assertNotNull(groupId);
        assertTrue(call("UPDATE [ScenicAreasGuide].[dbo].[Group] SET [GroupName] = '群(" + key + ")',[TID]='" + owner
                + "',[HXGroupID]='hx" + key + "' where [GroupID]='" + groupId + "';"
                + String.format("INSERT INTO  [ScenicAreasGuide].[dbo].[GroupStaff](TID,GroupID,StaffName,StaffRole,AddTime,"
                + "IsPositionShare,IsSpeakAllow,IsGuide,StaffStaus,isdel)VALUES ('%s','%s','%s','%s','%s','%d','%d','%d','%s','%s')",
                owner, groupId, "群主", 1, time, 1, 1, 1, 1, 0)).RegisterGroup(url));

        // GroupOverView: join by the group's code
        assertEquals(groupId, call("SELECT GroupID FROM [Group] WHERE GroupKey= '" + key + "'").getGroupID(url));
        String membership = "SELECT * FROM [GroupStaff] WHERE GroupId= '" + groupId + "'and TID='" + member + "' and [IsDel] ='0'";
        assertNull(call(membership).getGroupStaff(url));
        call(String.format("INSERT INTO [GroupStaff]([TID],[GroupID],[StaffName],[StaffRole],[isdel])  VALUES  ('%s','%s','%s' ,'%s','%s')",
                member, groupId, "游客", 0, 0)).getGroupStaff(url);
        GroupStaff staff = call(membership).getGroupStaff(url);
        assertNotNull(staff);
        assertEquals(member, staff.getTID());
        assertEquals(0, staff.getStaffRole());
        assertNotNull(staff.getAddDate());

        String mine = "select a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID,a.EffectiveTimeLimit,"
                + "(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] where [GroupID]=a.GroupID  and [isdel]=0) AS c1 from  "
                + "[ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b where a.GroupID=b.GroupID and b.TID= '";
        List<Group> groups = call(mine + member + "' and b.[isdel]=0 order by b.[addtime] desc ").getAlMyGroups(url);
        assertEquals(1, groups.size());
        assertEquals(Integer.parseInt(groupId), groups.get(0).getmGroupID());
        assertEquals(owner, groups.get(0).getQunzhutid());
        assertEquals("群(" + key + ")", groups.get(0).getGroupname());
        assertEquals("hx" + key, groups.get(0).getHXGroupid());
        assertEquals(2, groups.get(0).getmMemberNumber());

        // FriendsList: the member leaves
        call("update [ScenicAreasGuide].[dbo].[GroupStaff] SET [Isdel]=1 WHERE GroupId='" + groupId + "' and tid='" + member + "'")
                .getdeleteID(url);
        assertNull(call(membership).getGroupStaff(url));
        assertNull(call(mine + member + "' and b.[isdel]=0 order by b.[addtime] desc ").getAlMyGroups(url));
        assertEquals(1, call(mine + owner + "' and b.[isdel]=0 order by b.[addtime] desc ").getAlMyGroups(url).get(0).getmMemberNumber());
    }

    @Test
    public void spotReviewWithPhotosAndFreeGuidesReadThroughTheRewrittenStatements() throws Exception {
        String url = WebserviceUtiler.WEBDATABASE;
        String spot = "990001-" + unique();
        int tid = tourist("134" + unique());
        // OneScenicspotevaluationActivity: the review, then its photos
        String iid = call("exec dbo.P_ScenicSpotsIssuePut '" + tid + "','" + spot + "-1','好看','小明'").upevaluationdateData(url);
        assertEquals("ok", call("exec dbo.P_ScenicSpotsIssuePutImage '" + iid + "','SSIIa.png,SSIIb.png'").upevaluationbitmapname(url));
        // AreaScenicSpotFragment: STUFF(... FOR XML PATH('')) joins the photo names
        List<PeopleSpotReviewBean> reviews = call("SELECT a.[IID],a.[SID],a.[IInfo],a.[ITime],a.[TID],a.[TName],(SELECT STUFF((SELECT"
                + " ';'+[FilePathName] FROM [dbo].[IssueReviewAttachment]where [RelatedD]=a.[IID] and [RelatedType]='SSII' and"
                + " [AttachmentType]='Image' for xml path('')),1,1,'')) [images],b.[TPIC]\n  FROM  [dbo].[ScenicSpotsIssue] a,"
                + "[dbo].[TouristBaseInfo] b where a.[TID]=b.[TID] and a.SID like '" + spot + "%' and a.[Stus]=1 order by a.[ITime] desc")
                .getPeopleSpotReview(url);
        assertEquals(1, reviews.size());
        assertEquals(iid, reviews.get(0).getIID());
        assertEquals("好看", reviews.get(0).getIInfo());
        assertEquals("SSIIa.png;SSIIb.png", reviews.get(0).getImages());

        // FilterFragment4: CONVERT(varchar(100), date, 23) keeps the guides who are free on the chosen day
        int busy = Integer.parseInt("8" + unique().substring(1));
        int free = busy + 1;
        web.execute("INSERT INTO TG_BaseInfo (TID, TGName, TGAge, TGServiceYears, TGStars, TGPrice, TGServiceCitys, IsCheckStatus)"
                + " VALUES (?, '忙导', '30', '3', '4', '100', '', 1), (?, '闲导', '30', '3', '4', '100', '', 1)", busy, free);
        web.execute("INSERT INTO TG_Schedule (TID, ScheduleTime, Status) VALUES (?, '2027-05-02 00:00:00', '1')", busy);
        List<GuideInformationBean> guides = call("SELECT [TID],[TGName],[TGSex],[TGAge],[TGServiceYears],[TGCarModel],[TGCarPrice],"
                + "[TGLevel],[TGAreaCode],[TGLanguages],[TGExperience],\n[TGSpeciality],[TGStars],[TGNation] ,[TGServiceCitys],[TGPic],"
                + "[TGPrice],[IsCheckStatus],[TGIDNum],\nIssueNum,TPIC\nFROM  [dbo].[V_TG_BaseInfo]\nwhere [TID] in (SELECT a.[TID]\n"
                + "FROM  [dbo].[TG_BaseInfo] a left  join [dbo].[TG_Schedule] b\non  a.TID=b.TID \nwhere CONVERT(varchar(100), "
                + "b.[ScheduleTime], 23) not in ('2027-05-02') or b.[ScheduleTime] is null)").getGuideInformationList(url);
        boolean busyListed = false;
        boolean freeListed = false;
        for (GuideInformationBean guide : guides) {
            busyListed |= String.valueOf(busy).equals(guide.getTID());
            freeListed |= String.valueOf(free).equals(guide.getTID());
        }
        assertFalse(busyListed);
        assertTrue(freeListed);
    }

    @Test
    public void faultOrSilenceGivesEachParsersFailureValue() throws Exception {
        String bad = "SELECT [TID] FROM [ScenicAreasGuide].[dbo].[NoSuchTable] where [MobilePhone]='1'";
        String url = WebserviceUtiler.WEBDATABASE;
        assertEquals(0, call(bad).GetTouristID(url));
        assertNull(call(bad).getGroupID(url));
        assertNull(call(bad).getAlMyGroups(url));
        assertFalse(call(bad).insertdata(url));
        assertFalse(call("INSERT INTO [NoSuchTable] VALUES (1)").SendMessage(url));

        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "//LHWebServiceJQ/Service.asmx";
        socket.close();
        String fine = "SELECT GroupID FROM [Group] WHERE GroupKey='1'";
        assertNull(call(fine).getGroupID(closed));
        assertFalse(call(fine).insertdata(closed));
        assertNull(call(fine).fastLogin(RuntimeEnvironment.getApplication(), closed));
    }

    @Test
    public void emptyAndDisabledRepliesGiveTheirOwnCodes() throws Exception {
        String url = WebserviceUtiler.WEBDATABASE;
        String phone = "138" + unique();
        String check = "SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + phone + "'and [CheckCode]='1111' order by [RegistrateTime] desc";
        assertEquals(-1, call(check).GetTouristID(url));
        assertNull(call("SELECT [TID],[HXPassword] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + phone + "' and [Password]='x'").getVersionList1(url));
        web.execute("INSERT INTO TouristRegistrateInfo (MobilePhone, CheckCode, IsEffective) VALUES (?, '1111', 0)", phone);
        assertEquals(-2, call(check).GetTouristID(url));
        // statements without a result set: no table, yet the writes count as done
        assertTrue(call("UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] SET [JGID]='j' WHERE [MobilePhone]='" + phone + "'")
                .updataStatus(url));
        // ChatWindow's gathering point, its time written with slashes
        assertTrue(call("INSERT INTO  [ScenicAreasGuide].[dbo].[GroupChatRecord](SendStaffID,SendTouristID,ReceiveStaffID,"
                + "ReceiveTouristID,GroupID,RecordInfo,ChatType,FilePath,Longitude,Latitude,BLongitude,BLatitude,setTime) VALUES "
                + "('1','2','0','0','3','2026-12-17 09:00:00','4','null','117.200000','39.130000','117.210000','39.140000',"
                + "'2026/12/17 9:30:00')").SendMessage(url));
    }
}
