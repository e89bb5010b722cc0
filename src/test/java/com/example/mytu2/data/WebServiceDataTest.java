/*
 * Drives WebserviceUtiler's parsers against the test web service in three situations: a statement
 * the server rejects, a port with nothing listening, and replies that are empty or mark a row as
 * not effective. Each call wraps one SQL statement in a fresh client through Calls.call, and the
 * assertions pin the value each parser returns in that case, such as 0, -1, -2, null or false.
 * Rows are seeded straight into the server's database with execute. Phones and ids come from
 * Calls.unique, so one test's rows never match another's lookups.
 */
package com.example.mytu2.data;

import static com.example.mytu2.data.Calls.call;
import static com.example.mytu2.data.Calls.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.mytu2.ContactsButton.ChatMessage;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.WebserviceUtiler;
import java.net.ServerSocket;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.webservice.WebServiceServer;

/** The web service as WebserviceUtiler's parsers read it: what they give when it faults, is silent or answers empty. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceDataTest {
    /**
     * Set once in serve and used by the tests to seed rows directly, bypassing the app's client.
     */
    private static WebServiceServer web;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
    }

    @Test
    public void faultOrSilenceGivesEachParsersFailureValue() throws Exception {
        // The table does not exist, so the server answers with a fault; every parser below gets
        // this same statement.
        String bad = "SELECT [TID] FROM [ScenicAreasGuide].[dbo].[NoSuchTable] where [MobilePhone]='1'";
        String url = WebserviceUtiler.WEBDATABASE;
        // On a fault GetTouristID gives 0, which stays distinct from the -1 and -2 that the next
        // test gets for valid replies.
        assertEquals(0, call(bad).GetTouristID(url));
        assertNull(call(bad).getGroupID(url));
        assertNull(call(bad).getAlMyGroups(url));
        assertFalse(call(bad).insertdata(url));
        assertFalse(call("INSERT INTO [NoSuchTable] VALUES (1)").SendMessage(url));

        // Binding port 0 takes a free port, and closing it at once leaves a port with nothing
        // listening, so the calls below fail to connect instead of getting a fault.
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "//LHWebServiceJQ/Service.asmx";
        socket.close();
        String fine = "SELECT GroupID FROM [Group] WHERE GroupKey='1'";
        assertNull(call(fine).getGroupID(closed));
        assertFalse(call(fine).insertdata(closed));
        // fastLogin also takes the application context; like the other parsers it gives its
        // failure value, null, when the server cannot be reached.
        assertNull(call(fine).fastLogin(RuntimeEnvironment.getApplication(), closed));
    }

    @Test
    public void emptyAndDisabledRepliesGiveTheirOwnCodes() throws Exception {
        String url = WebserviceUtiler.WEBDATABASE;
        // "138" plus the eight digits from unique makes an eleven-digit phone that no row has yet,
        // so the first lookup finds nothing.
        String phone = "138" + unique();
        String check = "SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + phone + "'and [CheckCode]='1111' order by [RegistrateTime] desc";
        // No row for the phone and check code gives -1.
        assertEquals(-1, call(check).GetTouristID(url));
        assertNull(call("SELECT [TID],[HXPassword] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + phone + "' and [Password]='x'").getVersionList1(url));
        // After this row exists with IsEffective 0, the same query gives -2 instead of -1.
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

    @Test
    public void chatRowWithoutAStaffIdStillGivesItsMessage() throws Exception {
        // unique always has eight digits, so the value fits in an int.
        int tid = Integer.parseInt(unique());
        int group = Integer.parseInt(unique());
        web.execute("INSERT INTO TouristBaseInfo (TID, Nickname) VALUES (?, '游客')", tid);
        web.execute("INSERT INTO GroupChatRecord (SendTouristID, GroupID, RecordInfo, ChatType) VALUES (?, ?, '你好', 1)", tid, group);
        // Only this second row has a SendStaffID; the first row leaves it empty.
        web.execute("INSERT INTO GroupChatRecord (SendStaffID, SendTouristID, GroupID, RecordInfo, ChatType) VALUES (1, ?, ?, '集合', 1)", tid, group);
        // MessageService's statement
        List<ChatMessage> messages = call("SELECT dbo.GroupChatRecord.sendstaffid, dbo.GroupChatRecord.groupid, dbo.GroupChatRecord.SendtouristID, "
                + "dbo.GroupChatRecord.RecordID, dbo.GroupChatRecord.RecordInfo, dbo.TouristBaseInfo.Nickname, dbo.TouristBaseInfo.TPIC,"
                + "dbo.GroupChatRecord.recordTime FROM dbo.GroupChatRecord INNER JOIN dbo.TouristBaseInfo ON dbo.GroupChatRecord.SendTouristID = "
                + "dbo.TouristBaseInfo.TID where dbo.GroupChatRecord.chattype='1' and dbo.GroupChatRecord.GroupID = '" + group + "'"
                + "and dbo.GroupChatRecord.RecordID > '0'").getMessages(WebserviceUtiler.WEBDATABASE);
        // Both rows come back, so a row without a staff id is neither dropped nor ends the parse,
        // and the messages keep their insertion order.
        assertEquals(2, messages.size());
        assertEquals("你好", messages.get(0).getContent());
        assertEquals("集合", messages.get(1).getContent());
    }
}
