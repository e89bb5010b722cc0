package com.example.mytu2.data;

import static com.example.mytu2.data.Calls.call;
import static com.example.mytu2.data.Calls.tourist;
import static com.example.mytu2.data.Calls.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.TestServers;
import com.example.mytu2.bean.GuideReserveBean;
import java.util.Calendar;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.webservice.WebServiceServer;

/** The stored procedures as the app's callers send and parse them. */
@RunWith(RobolectricTestRunner.class)
public class ProceduresDataTest {
    private static WebServiceServer web;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
    }

    /** SettingActivity's single-cell reply. */
    private static String cell(String sql) throws Exception {
        Object detail = call(sql).getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1,
                CustomSqlString.WEBDATABASE, new String[] {"str"});
        return detail.toString().split("<T><R><C>|</C></R></T>")[1];
    }

    @Test
    public void signInGivesCoinsOnceADay() throws Exception {
        int tid = tourist("137" + unique());
        assertEquals("0", cell("exec dbo.P_TouristSignIn'" + tid + "','0'"));
        String coins = cell("exec dbo.P_TouristSignIn'" + tid + "'");
        assertNotEquals("1", coins);
        assertEquals("1", cell("exec dbo.P_TouristSignIn'" + tid + "','0'"));
        assertEquals("1", cell("exec dbo.P_TouristSignIn'" + tid + "'"));
        assertEquals(coins, cell("exec dbo.P_GoldCoin_NumGet'" + tid + "'"));

        // a spot review's coins (OneScenicspotevaluationActivity) come once a day as well, "0" after
        String review = call("exec dbo.P_GoldCoin_Record '" + tid + "','US'").upevaluationdateData(CustomSqlString.WEBDATABASE);
        assertTrue(Integer.parseInt(review) > 0);
        assertEquals("0", call("exec dbo.P_GoldCoin_Record '" + tid + "','US'").upevaluationdateData(CustomSqlString.WEBDATABASE));
        assertEquals(String.valueOf(Integer.parseInt(coins) + Integer.parseInt(review)),
                cell("exec dbo.P_GoldCoin_NumGet'" + tid + "'"));
    }

    @Test
    public void reservationAnswersItsIdAndFollowsItsStatusInTheOrderLists() throws Exception {
        String touristPhone = "136" + unique();
        String guidePhone = "135" + unique();
        int tid = tourist(touristPhone);
        int guide = tourist(guidePhone);
        web.execute("INSERT INTO TG_BaseInfo (TID, TGName, TGAge, TGServiceYears, TGStars, TGPrice, TGServiceCitys, IsCheckStatus)"
                + " VALUES (?, '王导', '30', '3', '4', '100', '', 1)", guide);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

        // AppointmentDetailActivity: the demand, then the booking of the guide
        Object detail = call("exec P_TGJourneyInfoRegister'" + tid + "','看海河','天津','中文','" + year + "-5-1','" + year
                + "-5-3','3','2','海河公园','天津站','9:00','轿车'").getWebServicesReturner("http://www.service.example/",
                "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[] {"str"});
        String[] split = detail.toString().split("<T>|</T>")[1].split("<R><C>|</C></R>");
        String tjid = split[split.length - 1];
        String ttid = cell("exec P_TG_JourneyInfoReservation'" + tjid + "','" + tid + "','小红','" + guide + "','王导','0'");

        GuideReserveBean order = only(call("exec P_TG_JourneyInfoReservationGetHavePhone '" + tid + "','0'")
                .getGuideAppointmentInformation(CustomSqlString.WEBDATABASE), ttid);
        assertEquals(tjid, order.getTJID());
        assertEquals("天津", order.getTJCity());
        assertEquals(String.valueOf(guide), order.getTGID());
        assertEquals("待导游确认", order.getStatus());
        assertEquals(touristPhone, order.getTMobilePhone());
        assertEquals(guidePhone, order.getTGMobilePhone());
        assertEquals("待导游确认", only(call("exec P_TG_JourneyInfoReservationGetHavePhone '" + guide + "','1'")
                .getGuideAppointmentInformation(CustomSqlString.WEBDATABASE), ttid).getStatus());

        // another guide can't take the booked demand (VisitorOrderDetailsActivity)
        String other = call("exec P_TG_JourneyInfoReservation '" + tjid + "','" + tid + "', '小红','" + (guide + 100000)
                + "', '李导','1'").upevaluationbitmapname1(CustomSqlString.WEBDATABASE);
        assertTrue(other.startsWith("ok") && other.contains("-1"));

        // MySingleGroupAdapter: the guide accepts; then the tourist is asked to pay
        assertEquals("1", call("exec P_TG_JourneyInfoConfrim '" + ttid + "','1'").getqunzhuTid(CustomSqlString.WEBDATABASE));
        assertEquals("待付费", only(call("exec P_TG_JourneyInfoReservationGetHavePhone '" + tid + "','0'")
                .getGuideAppointmentInformation(CustomSqlString.WEBDATABASE), ttid).getStatus());
    }

    private static GuideReserveBean only(List<GuideReserveBean> orders, String ttid) {
        GuideReserveBean found = null;
        for (GuideReserveBean order : orders) {
            if (ttid.equals(order.getTTID())) {
                assertEquals(null, found);
                found = order;
            }
        }
        assertTrue("order " + ttid + " listed", found != null);
        return found;
    }
}
