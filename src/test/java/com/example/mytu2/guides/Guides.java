package com.example.mytu2.guides;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.squareup.timessquare.CalendarCellView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import replacement.webservice.WebServiceServer;

/** What the tests of the guide marketplace and Q&A share: rows, the logged-in user, waiting, reading lists. */
final class Guides {
    private Guides() {
    }

    /** Runs the main looper until the condition holds (the app's requests run in their own threads). */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(40);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The user as the app's login leaves it: id and nickname in MyApplication's user. */
    static MyApplication login(int tid, String nickname, boolean guide) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getUser_2().setmID(tid);
        app.getUser_2().setmNickName(nickname);
        app.setGuider(guide);
        return app;
    }

    /**
     * Closes the tab screen once the loads its fragments started have come back (their handlers
     * touch the screen, and a reply that came after the close would reach a detached fragment).
     */
    static void close(org.robolectric.android.controller.ActivityController<?> screen) throws InterruptedException {
        final long drained = System.currentTimeMillis() + 500;
        waitUntil("the pending loads", () -> System.currentTimeMillis() > drained);
        screen.pause().stop().destroy();
    }

    /** A checked guide (IsCheckStatus 1) with an economy car. */
    static void guide(WebServiceServer web, int tid, String name, String city, String age, String years, String price)
            throws Exception {
        web.execute("INSERT INTO TG_BaseInfo (TID, TGName, TGSex, TGAge, TGServiceYears, TGCarModel, TGCarPrice, TGLevel,"
                + " TGAreaCode, TGLanguages, TGExperience, TGSpeciality, TGStars, TGNation, TGServiceCitys, TGPic, TGPrice,"
                + " IsCheckStatus, TGIDNum, IssueNum) VALUES (?, ?, '男', ?, ?, '经济', '100', '2', '110000', '中文,英语',"
                + " ?, '讲解', '4', '中国', ?, '', ?, 1, '110101199001011234', 0)",
                tid, name, age, years, name + "的经验", city, price);
        registered(web, tid);
    }

    static void tourist(WebServiceServer web, int tid, String nickname) throws Exception {
        registered(web, tid);
        web.execute("MERGE INTO TouristBaseInfo (TID, Nickname) KEY (TID) VALUES (?, ?)", tid, nickname);
    }

    /** A registered user (every user logs in with a phone): the order lists show both phones. */
    static void registered(WebServiceServer web, int tid) throws Exception {
        web.execute("MERGE INTO TouristRegistrateInfo (TID, MobilePhone) KEY (TID) VALUES (?, ?)", tid, "139" + tid);
    }

    /** A busy (status 1) day of a guide's schedule. */
    static void busy(WebServiceServer web, int tid, Date day) throws Exception {
        web.execute("INSERT INTO TG_Schedule (TID, ScheduleTime, Status) VALUES (?, ?, '1')", tid,
                new java.sql.Timestamp(day.getTime()));
    }

    /** A tourist's demand (TG_JourneyInfo) from start for days days; answers its TJID. */
    static String demand(WebServiceServer web, int tid, String info, String city, Date start, int days) throws Exception {
        registered(web, tid);
        web.execute("UPDATE TouristBaseInfo SET Nickname = COALESCE(Nickname, ?) WHERE TID = ?", "游客" + tid, tid);
        web.execute("INSERT INTO TG_JourneyInfo (TID, TJInfo, TJCity, TJLanguages, TJStartDate, TJEndDate, TJDays, TJPersons,"
                + " TJScenicAreas, TJAddress, TJTime, TJStatus, TJCarModel) VALUES (?, ?, ?, '中文', ?, ?, ?, '2', '故宫',"
                + " '北京站', '2026-01-01 09:00:00', 0, '')", tid, info, city, new java.sql.Timestamp(start.getTime()),
                new java.sql.Timestamp(day(start, days - 1).getTime()), String.valueOf(days));
        return ask("SELECT MAX(TJID) FROM TG_JourneyInfo WHERE TID = " + tid);
    }

    /** An order (TG_TransactionRecord) of a tourist's demand with a guide; answers its TTID. */
    static String order(WebServiceServer web, String tjid, int tourist, int guide, String guideName, int type, int status)
            throws Exception {
        web.execute("INSERT INTO TG_TransactionRecord (TJID, TID, TName, TGID, TGName, TTTYpe, TTStatus)"
                + " VALUES (?, ?, '游客', ?, ?, ?, ?)", Integer.valueOf(tjid), tourist, guide, guideName, type, status);
        return ask("SELECT MAX(TTID) FROM TG_TransactionRecord WHERE TJID = " + tjid);
    }

    /** The fragment of that type among those of the manager, null when there is none yet. */
    static <T> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The first cell of a one-column answer of the web service, read as the app reads one. */
    static String ask(String sql) {
        return new WebserviceUtiler(new String[]{sql}).getqunzhuTid(CustomSqlString.WEBDATABASE);
    }

    /** Midnight of today plus n days. */
    static Date days(int n) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, n);
        return c.getTime();
    }

    static Date day(Date from, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.add(Calendar.DATE, n);
        return c.getTime();
    }

    /** The rows a list shows (its header left out), each made by its adapter. */
    static List<View> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<View> rows = new ArrayList<View>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The text of one view of each row. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps a day of a times-square calendar as the user does (the calendar is scrolled to it first). */
    static void tapDay(ListView calendar, Date day) throws Exception {
        CalendarCellView cell = show(calendar, day);
        assertTrue("no cell for " + day, cell != null);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calendar scrolled to the day and laid out; answers the day's cell. */
    static CalendarCellView show(ListView calendar, Date day) throws Exception {
        ((com.squareup.timessquare.CalendarPickerView) calendar).scrollToDate(day);
        shadowOf(Looper.getMainLooper()).idle();
        calendar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 720, 1280);
        return cell(calendar, day);
    }

    /** A private field of a screen that the user only sees through its effects (a list loaded in the background). */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static CalendarCellView cell(View view, Date day) throws Exception {
        Object tag = view.getTag();
        if (view instanceof CalendarCellView && tag != null) {
            Method date = tag.getClass().getMethod("getDate");
            date.setAccessible(true);
            return ((CalendarCellView) view).isCurrentMonth() && day.equals(date.invoke(tag)) ? (CalendarCellView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView found = cell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
