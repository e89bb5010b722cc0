package replacement.webservice;

import org.h2.tools.SimpleResultSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stored procedures of the web-service replacement: one H2 alias per procedure that the app
 * calls with exec (procedures.sql registers them; WebServiceServer turns exec into CALL). Each
 * method gets the database connection from H2 and the procedure's arguments, reads and writes the
 * tables of schema.sql and procedures.sql, and answers a result set whose columns stand in the
 * order that the app's parser reads them.
 * H2 calls a function that gives a result set once or twice more while it prepares the CALL, with
 * a connection whose URL is jdbc:columnlist:connection, only to learn the columns; the procedures
 * that write do so only on the real call.
 */
public class Procedures {
    /** Gold coins that one coin-giving action brings (sign-in, review, track, invitation). */
    static final int COINS_PER_ACTION = 10;
    /** Radius around a coordinate within which a scenic area counts as near, in metres. */
    static final double NEAR_METRES = 5000;
    /** The object server's bucket that the app uploads its photos to (spot reviews, questions). */
    static final String PHOTO_BUCKET = "photo-jq-hb2";

    private static final String GUIDE_COLUMNS = "v.TID, v.TGName, v.TGSex, v.TGAge, v.TGServiceYears, v.TGCarModel,"
            + " v.TGCarPrice, v.TGLevel, v.TGAreaCode, v.TGLanguages, v.TGExperience, v.TGSpeciality, v.TGStars,"
            + " v.TGNation, v.TGServiceCitys, v.TGPic, v.TGPrice, v.IsCheckStatus, v.TGIDNum, v.IssueNum, v.TPIC";
    private static final String JOURNEY_COLUMNS = "j.TJID, j.TID, j.TJInfo, j.TJCity, j.TJLanguages, j.TJStartDate,"
            + " j.TJEndDate, j.TJDays, j.TJPersons, j.TJScenicAreas, j.TJAddress, j.TJTime, j.TJStatus, j.TJPubTime,"
            + " j.TJCarModel, b.Nickname, b.TPIC FROM TG_JourneyInfo j LEFT JOIN TouristBaseInfo b ON b.TID = j.TID";
    /** A demand that guides may still take: it starts later and no transaction holds it. */
    private static final String JOURNEY_OPEN = " j.TID > 0 AND j.TJStartDate > CURRENT_TIMESTAMP AND j.TJID NOT IN"
            + " (SELECT t.TJID FROM TG_TransactionRecord t WHERE t.TTTYpe = 0 OR t.TTStatus > 0)";
    private static final String SPOT_REVIEW_COLUMNS = "SELECT a.IID, a.SID, a.IInfo, a.ITime, a.TID, a.TName,"
            + " (SELECT LISTAGG(m.FilePathName, ';') FROM IssueReviewAttachment m WHERE m.RelatedD = a.IID"
            + " AND m.RelatedType = 'SSII' AND m.AttachmentType = 'Image') AS images, b.TPIC"
            + " FROM ScenicSpotsIssue a LEFT JOIN TouristBaseInfo b ON b.TID = a.TID WHERE a.Stus = 1 AND ";
    private static final String QA_COLUMNS = "SELECT q.ID, q.TID, q.QAContent, q.QATime, b.Nickname, b.TPIC,"
            + " FLOOR(b.QALevel) AS QALevel, q.Longitude, q.Latitude,"
            + " (SELECT LISTAGG(m.FilePathName, ';') FROM QA_Material m WHERE m.QAID = q.ID AND m.MaterialType = 'Image') AS Images,"
            + " (SELECT LISTAGG(m.FilePathName, ';') FROM QA_Material m WHERE m.QAID = q.ID AND m.MaterialType = 'Tape') AS Tapes, ";
    private static final String QA_FROM = " FROM QA_Info q LEFT JOIN TouristBaseInfo b ON b.TID = q.TID WHERE ";

    // ---- Me: sign-in, gold coins, guide status, athlete login ----

    /** Sign-in: records today's sign-in with its coins and answers them, or "1" when today's is already there. */
    public static ResultSet pTouristSignIn(Connection conn, String tid) throws SQLException {
        if (listOnly(conn)) {
            return cell("Result", null);
        }
        if (signedToday(conn, tid)) {
            return cell("Result", "1");
        }
        return cell("Result", String.valueOf(addCoins(conn, tid, "QD")));
    }

    /** With a second argument ('0'), only asks: "1" when the tourist signed in today, else "0". */
    public static ResultSet pTouristSignIn(Connection conn, String tid, String ask) throws SQLException {
        return cell("Result", listOnly(conn) ? null : signedToday(conn, tid) ? "1" : "0");
    }

    /**
     * Coin record: each action type (US review, UT track upload, SH invitation) gives
     * COINS_PER_ACTION coins once a day; answers the coins given, "0" when today's were given.
     */
    public static ResultSet pGoldCoinRecord(Connection conn, String tid, String type) throws SQLException {
        if (listOnly(conn)) {
            return cell("GoldCoin", null);
        }
        if (exists(conn, "SELECT 1 FROM GoldCoin_Record WHERE TID = ? AND RecordType = ? AND RecordTime >= CURRENT_DATE",
                tid, type)) {
            return cell("GoldCoin", "0");
        }
        return cell("GoldCoin", String.valueOf(addCoins(conn, tid, type)));
    }

    /** The tourist's coin balance. */
    public static ResultSet pGoldCoinNumGet(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT GoldCoinNum FROM TouristBaseInfo WHERE TID = ?", tid);
    }

    /** The tourist's coin records, newest first; the last cell is 1 for income, 0 for expense. */
    public static ResultSet pGoldCoinRecordGet(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT CoinType, CoinDescribe, RecordTime, CoinNum, OperateType FROM GoldCoin_Record"
                + " WHERE TID = ? ORDER BY RecordTime DESC, RecordID DESC", tid);
    }

    /** The tourist's guide check status (0 waiting, 1 passed, 2 refused); no row when never applied. */
    public static ResultSet pTGCheckStatusGet(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT IsCheckStatus FROM TG_BaseInfo WHERE TID = ?", tid);
    }

    /** Athlete login ('1'): the phone must be an athlete's in QY_Personnel; answers the login row (see below). */
    public static ResultSet pIsQYPersonnel(Connection conn, String phone, String kind) throws SQLException {
        return pIsQYPersonnel(conn, phone, kind, phone);
    }

    /**
     * Athlete ('1') or family ('2') login: the athlete's phone (the third argument for family) must
     * stand in QY_Personnel; then the phone's tourist, made when missing (as a phone login does),
     * is answered in FastLoginActivity's 24-column login layout. No row when the check fails.
     */
    public static ResultSet pIsQYPersonnel(Connection conn, String phone, String kind, String athletePhone)
            throws SQLException {
        boolean known = ("1".equals(kind) || "2".equals(kind))
                && exists(conn, "SELECT 1 FROM QY_Personnel WHERE MobilePhone = ?", athletePhone);
        if (known && !listOnly(conn)) {
            Object tid = value(conn, "SELECT TID FROM TouristRegistrateInfo WHERE MobilePhone = ? ORDER BY TID DESC"
                    + " FETCH FIRST 1 ROWS ONLY", phone);
            if (tid == null) {
                tid = insert(conn, "INSERT INTO TouristRegistrateInfo (MobilePhone, TPAreaCode, HXPassword) VALUES (?, '0086', ?)",
                        phone, phone);
            }
            update(conn, "INSERT INTO TouristBaseInfo (TID) SELECT ? WHERE NOT EXISTS (SELECT 1 FROM TouristBaseInfo WHERE TID = ?)",
                    tid, tid);
        }
        return query(conn, "SELECT a.TID, a.RegistrateTime, a.MobilePhone, a.Email, a.Password, a.IsEffective, a.CheckCode,"
                + " a.CheckTime, a.HXPassword, a.AID, a.ANAME, a.AreaCode, a.TPAreaCode, a.TLongitude, a.TLatitude,"
                + " b.Nickname, b.Signature, b.Sex, b.Birthday, b.Categories, b.TName, b.TPIC, b.QQ, b.WX"
                + " FROM TouristRegistrateInfo a, TouristBaseInfo b WHERE a.TID = b.TID AND a.MobilePhone = ? AND ?"
                + " ORDER BY a.TID DESC FETCH FIRST 1 ROWS ONLY", phone, known);
    }

    /** The tourists that this tourist invited (their RTID), as ID, phone, name, nickname, picture, birthday. */
    public static ResultSet pTouristInviteinfo(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT a.TID, a.MobilePhone, b.TName, b.Nickname, b.TPIC, b.Birthday"
                + " FROM TouristRegistrateInfo a LEFT JOIN TouristBaseInfo b ON b.TID = a.TID WHERE a.RTID = ?"
                + " ORDER BY a.RegistrateTime DESC", tid);
    }

    /** The VIP rules, year card first, then month card; the app shows the third cell (the price). */
    public static ResultSet pPayVipRule(Connection conn) throws SQLException {
        return query(conn, "SELECT RuleID, VipType, Price, Days FROM PayVip_Rule ORDER BY RuleID");
    }

    // ---- Scenic areas, spots, city guides ----

    /**
     * The areas of a city ('1': AREACODE equals the code) or of a wider code ('0': AREACODE starts
     * with it) in one language, in V_ScenicAreasAll's 33-column order.
     */
    public static ResultSet pScenicAreasAllGet(Connection conn, String code, String exact, String language)
            throws SQLException {
        return query(conn, "SELECT AID, ANAME, ASIMPLEREMARK, APIC, ALNG, ALAT, Recommend, AreaSort, IsResources, isShowElv,"
                + " PlayDistance, IsFreeAudition, ASTARLEVEL, ATOURTYPE, AADDRESS, ATICKETS, AOPENTIME, AHOTSEASON, AISHOT,"
                + " AMUSTPLAYLIST, AREACODE, IsCooperation, AINTRODUCTION, AENAME, AESIMPLEREMARK, AEINTRODUCTION, AMAX, AMIN,"
                + " ALanguage, ANation, SpotNum, SportWavNum, IsSpeekRestaurant FROM V_ScenicAreasAll"
                + " WHERE (AREACODE = ? OR ? <> '1' AND AREACODE LIKE ?) AND ALanguage = ? ORDER BY AreaSort, AID",
                code, exact, likePrefix(code), language);
    }

    /** The names of the (Chinese) areas of the city of that name, as V_AreaCodeAll names it. */
    public static ResultSet getScenicByCity(Connection conn, String city) throws SQLException {
        return query(conn, "SELECT a.ANAME, a.AID FROM ScenicAreas a WHERE a.ALanguage = 'Chinese' AND a.AREACODE IN"
                + " (SELECT c.AreaCode FROM V_AreaCodeAll c WHERE c.AreaName = ?) ORDER BY a.AreaSort, a.AID", city);
    }

    /** The AIDs of the areas near a coordinate (see getAreaByCoordinates1), nearest first. */
    public static ResultSet getAreaByCoordinates(Connection conn, double lng, double lat) throws SQLException {
        return nearAreas(conn, "AID", lng, lat);
    }

    /**
     * The areas near a coordinate, nearest first: those whose centre (ALNG, ALAT) lies within
     * NEAR_METRES, measured on a flat map around the point; as AID, name, picture, latitude, longitude.
     */
    public static ResultSet getAreaByCoordinates1(Connection conn, double lng, double lat) throws SQLException {
        return nearAreas(conn, "AID, ANAME, APIC, ALAT, ALNG", lng, lat);
    }

    /**
     * City guide articles of a language, nation and city code; an empty type means all types. The
     * last argument is read as the IsEffective flag the articles must have.
     */
    public static ResultSet pRaiders(Connection conn, String language, String nation, String city, String type,
            int effective) throws SQLException {
        return query(conn, "SELECT RCode, RTitle, RContent, RPic, RPTime, RAuthor, RFromUrl, RType FROM Raiders"
                + " WHERE RLanguage = ? AND RNation = ? AND RAreaCode = ? AND (? = '' OR RType = ?) AND IsEffective = ?"
                + " ORDER BY RType, RPTime DESC", language, nation, city, nonNull(type), nonNull(type), effective);
    }

    /** The visible reviews of one spot, newest first, with their pictures joined by ';'. */
    public static ResultSet pScenicSpotsIssueGet(Connection conn, String sid) throws SQLException {
        return query(conn, SPOT_REVIEW_COLUMNS + "a.SID = ? ORDER BY a.ITime DESC, a.IID DESC", sid);
    }

    /** The visible spot reviews of one tourist, newest first. */
    public static ResultSet pScenicSpotsIssueGetForOne(Connection conn, String tid) throws SQLException {
        return query(conn, SPOT_REVIEW_COLUMNS + "a.TID = ? ORDER BY a.ITime DESC, a.IID DESC", tid);
    }

    /** Writes a spot review (visible at once) and answers its new IID. */
    public static ResultSet pScenicSpotsIssuePut(Connection conn, String tid, String sid, String text, String nick)
            throws SQLException {
        if (listOnly(conn)) {
            return cell("IID", null);
        }
        return cell("IID", String.valueOf(insert(conn,
                "INSERT INTO ScenicSpotsIssue (SID, IInfo, ITime, TID, TName, Stus) VALUES (?, ?, CURRENT_TIMESTAMP, ?, ?, 1)",
                sid, text, tid, nick)));
    }

    /** Attaches the comma-separated picture names to a spot review, as their addresses; answers how many it stored. */
    public static ResultSet pScenicSpotsIssuePutImage(Connection conn, String iid, String names) throws SQLException {
        return attach(conn, "INSERT INTO IssueReviewAttachment (RelatedD, RelatedType, AttachmentType, FilePathName)"
                + " VALUES (?, 'SSII', 'Image', ?)", iid, names, true);
    }

    // ---- Groups, positions, athletes' notices ----

    /**
     * The members of a group (not left) as TID, picture, phone, nickname and the time of their
     * current position (empty when they never sent one).
     */
    public static ResultSet pGetGroupStaff(Connection conn, String groupId) throws SQLException {
        return query(conn, "SELECT a.TID, b.TPIC, d.MobilePhone, b.Nickname,"
                + " (SELECT MAX(c.OrientationTime) FROM TouristCurrentInfo c WHERE c.TID = CAST(a.TID AS VARCHAR(8))) AS PositionTime"
                + " FROM GroupStaff a LEFT JOIN TouristBaseInfo b ON b.TID = a.TID"
                + " LEFT JOIN TouristRegistrateInfo d ON d.TID = a.TID WHERE a.GroupID = ? AND a.IsDel = 0"
                + " ORDER BY a.StaffRole DESC, a.AddTime", groupId);
    }

    /** Writes one group chat record (sender staff and tourist, receivers, group, text, type, file); answers 1. */
    public static ResultSet pGroupChatRecordPut(Connection conn, String staffId, String tid, String receiveStaffId,
            String receiveTid, String groupId, String text, String chatType, String filePath) throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        return count(update(conn, "INSERT INTO GroupChatRecord (SendStaffID, SendTouristID, ReceiveStaffID, ReceiveTouristID,"
                + " GroupID, RecordInfo, ChatType, FilePath, RecordTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                staffId, tid, receiveStaffId, receiveTid, groupId, text, chatType, filePath));
    }

    /**
     * Position upload: stores the point in the tourist's history and makes it the current position;
     * the time is the one sent, or now when it can't be read.
     */
    public static ResultSet pTouristUploadPosition(Connection conn, String tid, String time, String lng, String lat,
            String elevation) throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        Timestamp at = time(time);
        if (at == null) {
            at = new Timestamp(System.currentTimeMillis());
        }
        update(conn, "INSERT INTO TouristHistoryInfo (TID, OrientationTime, Longitude, Latitude, Elevation) VALUES (?, ?, ?, ?, ?)",
                tid, at, number(lng), number(lat), number(elevation));
        update(conn, "DELETE FROM TouristCurrentInfo WHERE TID = ?", tid);
        return count(update(conn, "INSERT INTO TouristCurrentInfo (TID, OrientationTime, Longitude, Latitude, Elevation)"
                + " VALUES (?, ?, ?, ?, ?)", tid, at, number(lng), number(lat), number(elevation)));
    }

    /** Track upload: records that the tourist walked a track in an area from start to end; answers 1. */
    public static ResultSet pTouristUploadTrack(Connection conn, String tid, String aid, String start, String end)
            throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        return count(update(conn, "INSERT INTO TouristTrack (TID, AID, StartTime, EndTime, UploadTime)"
                + " VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)", tid, aid, time(start), time(end)));
    }

    /** The newest effective broadcast of the given type; every athlete gets the same one, whatever the TID. */
    public static ResultSet pBroadcastMessageGet(Connection conn, String tid, String type) throws SQLException {
        return query(conn, "SELECT BMContent FROM Broadcast_Message WHERE BMType = ? AND IsEffective = 1"
                + " ORDER BY BMTime DESC, BMID DESC FETCH FIRST 1 ROWS ONLY", type);
    }

    // ---- Tour guides: profiles, schedules, reviews, messages ----

    /** Applies as a guide or changes the profile; a new or refused application waits for the check (IsCheckStatus 0). */
    public static ResultSet pTGBaseInfoRegister(Connection conn, String tid, String name, String sex, String age,
            String years, String carModel, String carPrice, String level, String areaCode, String languages,
            String experience, String speciality, String stars, String nation, String serviceCitys, String pic,
            String price, String idNum) throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        Object[] values = {name, sex, age, years, carModel, carPrice, level, areaCode, languages, experience, speciality,
                stars, nation, serviceCitys, pic, price, idNum, tid};
        int changed = update(conn, "UPDATE TG_BaseInfo SET TGName = ?, TGSex = ?, TGAge = ?, TGServiceYears = ?,"
                + " TGCarModel = ?, TGCarPrice = ?, TGLevel = ?, TGAreaCode = ?, TGLanguages = ?, TGExperience = ?,"
                + " TGSpeciality = ?, TGStars = ?, TGNation = ?, TGServiceCitys = ?, TGPic = ?, TGPrice = ?, TGIDNum = ?,"
                + " IsCheckStatus = CASE IsCheckStatus WHEN 2 THEN 0 ELSE IsCheckStatus END WHERE TID = ?", values);
        if (changed == 0) {
            changed = update(conn, "INSERT INTO TG_BaseInfo (TGName, TGSex, TGAge, TGServiceYears, TGCarModel, TGCarPrice,"
                    + " TGLevel, TGAreaCode, TGLanguages, TGExperience, TGSpeciality, TGStars, TGNation, TGServiceCitys,"
                    + " TGPic, TGPrice, TGIDNum, TID, IsCheckStatus, IssueNum)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0)", values);
        }
        return count(changed);
    }

    /** '0': every guide who passed the check; a TID: that guide's profile whatever its status. */
    public static ResultSet pTGBaseInfoRegisterGet(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT " + GUIDE_COLUMNS + " FROM V_TG_BaseInfo v WHERE "
                + ("0".equals(tid) ? "v.IsCheckStatus = 1 AND ? = '0'" : "v.TID = ?") + " ORDER BY v.TID", tid);
    }

    /** The checked guides whose service cities name the city (text match). The first argument is '0' (all). */
    public static ResultSet pTGBaseInfoRegisterGetByPlace(Connection conn, String tid, String city) throws SQLException {
        return query(conn, "SELECT " + GUIDE_COLUMNS + " FROM V_TG_BaseInfo v WHERE v.IsCheckStatus = 1"
                + " AND (v.TGServiceCitys LIKE ? OR v.TGAreaCode = ?) ORDER BY v.TID", "%" + likeText(city) + "%", city);
    }

    /**
     * The checked guides who are free from the first to the last of the given dates: none of their
     * schedule days marked busy (Status '1') falls in that span. No readable date: all checked guides.
     */
    public static ResultSet pTGBaseInfoRegisterGetbyTime(Connection conn, String... dates) throws SQLException {
        Timestamp first = null;
        Timestamp last = null;
        for (String date : dates) {
            Timestamp day = time(date);
            if (day != null) {
                first = first == null || day.before(first) ? day : first;
                last = last == null || day.after(last) ? day : last;
            }
        }
        return query(conn, "SELECT " + GUIDE_COLUMNS + " FROM V_TG_BaseInfo v WHERE v.IsCheckStatus = 1 AND NOT EXISTS"
                + " (SELECT 1 FROM TG_Schedule s WHERE s.TID = v.TID AND s.Status = '1'"
                + " AND CAST(s.ScheduleTime AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)) ORDER BY v.TID", first, last);
    }

    /** A guide's schedule days as day and status ('1' busy, '0' free). */
    public static ResultSet pTGScheduleGet(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT ScheduleTime, Status FROM TG_Schedule WHERE TID = ? ORDER BY ScheduleTime", tid);
    }

    /** Sets the status of one of the guide's days, replacing that day's earlier status; answers 1 (0 for an unreadable day). */
    public static ResultSet pTGSchedulePut(Connection conn, String tid, String day, String status) throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        Timestamp at = time(day);
        if (at == null) {
            return count(0);
        }
        update(conn, "DELETE FROM TG_Schedule WHERE TID = ? AND CAST(ScheduleTime AS DATE) = CAST(? AS DATE)", tid, at);
        return count(update(conn, "INSERT INTO TG_Schedule (TID, ScheduleTime, Status) VALUES (?, CAST(CAST(? AS DATE) AS TIMESTAMP), ?)",
                tid, at, status));
    }

    /** The reviews of a guide, newest first, as TGIID, text, time, reviewer TID, reviewer name, stars. */
    public static ResultSet pTGIssueGet(Connection conn, String tgid) throws SQLException {
        return query(conn, "SELECT TGIID, IInfo, ITime, TID, TName, Stars FROM TG_Issue WHERE TGID = ?"
                + " ORDER BY ITime DESC, TGIID DESC", tgid);
    }

    /** Writes a review of a guide; the guide's IssueNum becomes the review count and TGStars their mean stars, rounded to whole stars. */
    public static ResultSet pTGIssuePut(Connection conn, String tgid, String tid, String text, String nick, String stars)
            throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        int added = update(conn, "INSERT INTO TG_Issue (TGID, TID, IInfo, ITime, TName, Stars) VALUES (?, ?, ?, CURRENT_TIMESTAMP, ?, ?)",
                tgid, tid, text, nick, number(stars));
        update(conn, "UPDATE TG_BaseInfo SET IssueNum = (SELECT COUNT(*) FROM TG_Issue WHERE TGID = ?),"
                + " TGStars = (SELECT CAST(CAST(ROUND(AVG(CAST(Stars AS DOUBLE)), 0) AS INT) AS VARCHAR) FROM TG_Issue"
                + " WHERE TGID = ? AND Stars IS NOT NULL) WHERE TID = ?", tgid, tgid, tgid);
        return count(added);
    }

    /** The guide-service messages to a tourist, newest first, as TGMID, text, time, status (0 unread). */
    public static ResultSet pTGMessageGet(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT TGMID, MInfo, MTime, Status FROM TG_Message WHERE TID = ? ORDER BY MTime DESC, TGMID DESC", tid);
    }

    /** Marks a message read; answers the number of messages changed. */
    public static ResultSet pTGMessagePut(Connection conn, String mid) throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        return count(update(conn, "UPDATE TG_Message SET Status = 1 WHERE TGMID = ?", mid));
    }

    // ---- Tour guides: demands and orders ----

    /** Publishes a tourist's travel demand and answers its new TJID. */
    public static ResultSet pTGJourneyInfoRegister(Connection conn, String tid, String info, String city, String languages,
            String start, String end, String days, String persons, String spots, String address, String time, String car)
            throws SQLException {
        if (listOnly(conn)) {
            return cell("TJID", null);
        }
        return cell("TJID", String.valueOf(insert(conn, "INSERT INTO TG_JourneyInfo (TID, TJInfo, TJCity, TJLanguages,"
                + " TJStartDate, TJEndDate, TJDays, TJPersons, TJScenicAreas, TJAddress, TJTime, TJStatus, TJPubTime, TJCarModel)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, CURRENT_TIMESTAMP, ?)",
                tid, info, city, languages, time(start), time(end), days, persons, spots, address, time, car)));
    }

    /** '0': the demands that guides may still take, newest first; a TID: all of that tourist's demands. */
    public static ResultSet pTGJourneyInfoGetHavePic(Connection conn, String tid) throws SQLException {
        return query(conn, "SELECT " + JOURNEY_COLUMNS + " WHERE "
                + ("0".equals(tid) ? JOURNEY_OPEN + " AND ? = '0'" : "j.TID = ?") + " ORDER BY j.TJPubTime DESC", tid);
    }

    /** The open demands (first argument '0') whose travel days overlap the span from start to end. */
    public static ResultSet pTGJourneyInfoGetByTime(Connection conn, String tid, String start, String end)
            throws SQLException {
        return query(conn, "SELECT " + JOURNEY_COLUMNS + " WHERE " + JOURNEY_OPEN
                + " AND j.TJStartDate <= ? AND j.TJEndDate >= ? ORDER BY j.TJPubTime DESC", time(end), time(start));
    }

    /** The open demands (first argument '0') for the named city. */
    public static ResultSet pTGJourneyInfoGetByPlace(Connection conn, String tid, String city) throws SQLException {
        return query(conn, "SELECT " + JOURNEY_COLUMNS + " WHERE " + JOURNEY_OPEN
                + " AND j.TJCity = ? ORDER BY j.TJPubTime DESC", city);
    }

    /**
     * Books a demand: type '0' a tourist books a guide, '1' a guide offers to take a tourist's
     * demand. Inserts the order (TTStatus 0, waiting for the other side), tells the other side and
     * answers the new TTID; answers -1 when the demand is taken already (an order past waiting, a
     * tourist's own booking) or this guide has booked it before.
     */
    public static ResultSet pTGJourneyInfoReservation(Connection conn, String tjid, String tid, String nick, String tgid,
            String tgName, String type) throws SQLException {
        if (listOnly(conn)) {
            return cell("TTID", null);
        }
        if (exists(conn, "SELECT 1 FROM TG_TransactionRecord WHERE TJID = ? AND (TTStatus > 0 OR TTTYpe = 0 OR TGID = ?)",
                tjid, tgid)) {
            return cell("TTID", "-1");
        }
        int ttid = insert(conn, "INSERT INTO TG_TransactionRecord (TJID, TID, TName, TGID, TGName, TTTYpe, TTStatus, TTTime)"
                + " VALUES (?, ?, ?, ?, ?, ?, 0, CURRENT_TIMESTAMP)", tjid, tid, nick, tgid, tgName, type);
        if ("0".equals(type)) {
            message(conn, tgid, "游客" + nonNull(nick) + "预约了您的导游服务，订单号" + ttid);
        } else {
            message(conn, tid, "导游" + nonNull(tgName) + "预约了您的出行需求，订单号" + ttid);
        }
        return cell("TTID", String.valueOf(ttid));
    }

    /**
     * The orders of a tourist ('0') or of a guide ('1'), newest first, with the demand, the status
     * as text, the order type (0 booked by the tourist, 1 by a guide) and both phones.
     */
    public static ResultSet pTGJourneyInfoReservationGetHavePhone(Connection conn, String tid, String asGuide)
            throws SQLException {
        return query(conn, "SELECT j.TJID, j.TID, j.TJInfo, j.TJCity, j.TJLanguages, j.TJStartDate, j.TJEndDate, j.TJDays,"
                + " j.TJPersons, j.TJScenicAreas, j.TJAddress, j.TJTime, j.TJCarModel, t.TTID, t.TName, t.TGID, t.TGName,"
                + " CASE WHEN t.TTStatus = 0 AND EXISTS (SELECT 1 FROM TG_TransactionRecord o WHERE o.TJID = t.TJID"
                + " AND o.TTID <> t.TTID AND o.TTStatus > 0) THEN '其他导游已抢单'"
                + " WHEN t.TTStatus = 0 AND t.TTTYpe = 0 THEN '待导游确认' WHEN t.TTStatus = 0 THEN '待游客确认'"
                + " WHEN t.TTStatus = 1 THEN '待付费' WHEN t.TTStatus = 2 THEN '已付费' WHEN t.TTStatus = 3 THEN '结算款项给导游'"
                + " WHEN t.TTStatus = 4 THEN '未成行退款' WHEN t.TTStatus = 5 THEN '退款完成' END AS Status,"
                + " t.TTTYpe AS TTStatus, r.MobilePhone AS TMobilePhone, g.MobilePhone AS TGMobilePhone"
                + " FROM TG_TransactionRecord t JOIN TG_JourneyInfo j ON j.TJID = t.TJID"
                + " LEFT JOIN TouristRegistrateInfo r ON r.TID = t.TID LEFT JOIN TouristRegistrateInfo g ON g.TID = t.TGID"
                + " WHERE " + ("1".equals(asGuide) ? "t.TGID" : "t.TID") + " = ? ORDER BY t.TTTime DESC, t.TTID DESC", tid);
    }

    /**
     * Confirms an order: the side that did not book it (tourist '0' for a guide's offer, guide '1'
     * for a tourist's booking) moves it from waiting (0) to be paid (1), which takes the demand.
     * Answers the order's status afterwards; no row for an unknown order.
     */
    public static ResultSet pTGJourneyInfoConfrim(Connection conn, String ttid, String side) throws SQLException {
        return confirm(conn, ttid, side, null);
    }

    /** Sets an order to the given status ('3': the tourist finished the trip) and answers it. */
    public static ResultSet pTGJourneyInfoConfrim(Connection conn, String ttid, String side, String status)
            throws SQLException {
        return confirm(conn, ttid, side, status);
    }

    /** A refund request: the order becomes 未成行退款 (4) with the reason kept; answers the new status. */
    public static ResultSet pTGJourneyInfoCancel(Connection conn, String ttid, String reason) throws SQLException {
        if (listOnly(conn)) {
            return cell("TTStatus", null);
        }
        Object tgid = value(conn, "SELECT TGID FROM TG_TransactionRecord WHERE TTID = ?", ttid);
        if (tgid == null) {
            return cell("TTStatus", null, false);
        }
        update(conn, "UPDATE TG_TransactionRecord SET TTStatus = 4 WHERE TTID = ?", ttid);
        update(conn, "UPDATE TG_JourneyInfo SET TJStatus = 4 WHERE TJID = (SELECT TJID FROM TG_TransactionRecord WHERE TTID = ?)", ttid);
        update(conn, "INSERT INTO TG_TransactionCancel (TTID, CancelInfo, CancelTime) VALUES (?, ?, CURRENT_TIMESTAMP)", ttid, reason);
        message(conn, tgid, "订单" + ttid + "申请退款：" + nonNull(reason));
        return cell("TTStatus", "4");
    }

    // ---- Questions and answers ----

    /**
     * Questions, newest first, each with its newest answer's text as the last cell. The first two
     * arguments, when not empty, keep the questions of that asker TID and of that area AID; the
     * third, when given, keeps the question with that ID.
     */
    public static ResultSet pQAQuestionOneAnswerGet(Connection conn, String tid, String aid) throws SQLException {
        return pQAQuestionOneAnswerGet(conn, tid, aid, null);
    }

    public static ResultSet pQAQuestionOneAnswerGet(Connection conn, String tid, String aid, String id)
            throws SQLException {
        return query(conn, QA_COLUMNS + "(SELECT n.QAContent FROM QA_Info n WHERE n.QAType = 'A' AND n.QuestionID = q.ID"
                + " ORDER BY n.QATime DESC, n.ID DESC FETCH FIRST 1 ROWS ONLY) AS AnswerContent" + QA_FROM
                + "q.QAType = 'Q' AND (? IS NULL OR q.TID = ?) AND (? IS NULL OR q.AID = ?) AND (? IS NULL OR q.ID = ?)"
                + " ORDER BY q.QATime DESC, q.ID DESC", given(tid), given(tid), given(aid), given(aid), given(id), given(id));
    }

    /** A tourist's own entries of one type ('A' answers, 'Q' questions), newest first, with the question ID last. */
    public static ResultSet pQAOwnGet(Connection conn, String tid, String type) throws SQLException {
        return query(conn, QA_COLUMNS + "q.QuestionID" + QA_FROM + "q.TID = ? AND q.QAType = ?"
                + " ORDER BY q.QATime DESC, q.ID DESC", tid, type);
    }

    /** The answers to a question, newest first, with the question's text as the last cell. */
    public static ResultSet pQAAnswerGet(Connection conn, String id) throws SQLException {
        return query(conn, QA_COLUMNS + "(SELECT p.QAContent FROM QA_Info p WHERE p.ID = q.QuestionID) AS LastContent"
                + QA_FROM + "q.QAType = 'A' AND q.QuestionID = ? ORDER BY q.QATime DESC, q.ID DESC", id);
    }

    /** Asks a question at an area (AID, area code) and place; answers its new ID. */
    public static ResultSet pQAQuestionPut(Connection conn, String tid, String text, String aid, String areaCode,
            String lng, String lat) throws SQLException {
        if (listOnly(conn)) {
            return cell("ID", null);
        }
        return cell("ID", String.valueOf(insert(conn, "INSERT INTO QA_Info (TID, QAType, QAContent, QATime, AID, AreaCode,"
                + " Longitude, Latitude) VALUES (?, 'Q', ?, CURRENT_TIMESTAMP, ?, ?, ?, ?)", tid, text, aid, areaCode, lng, lat)));
    }

    /** Answers a question (qustion.AddAnswerActivity) at a place, under the question's area; answers the new ID. */
    public static ResultSet pQAAnswerPut(Connection conn, String questionId, String tid, String text, String lng,
            String lat) throws SQLException {
        if (listOnly(conn)) {
            return cell("ID", null);
        }
        return cell("ID", String.valueOf(insert(conn, "INSERT INTO QA_Info (TID, QAType, QuestionID, QAContent, QATime,"
                + " AID, AreaCode, Longitude, Latitude) SELECT ?, 'A', ID, ?, CURRENT_TIMESTAMP, AID, AreaCode, ?, ?"
                + " FROM QA_Info WHERE ID = ? AND QAType = 'Q'", tid, text, lng, lat, questionId)));
    }

    /** Attaches the comma-separated file names of one type ('Image', 'Tape') to a question or answer; pictures as their addresses. */
    public static ResultSet pQAMaterialPut(Connection conn, String id, String type, String names) throws SQLException {
        boolean tape = "Tape".equalsIgnoreCase(type);
        return attach(conn, "INSERT INTO QA_Material (QAID, MaterialType, FilePathName) VALUES (?, '"
                + (tape ? "Tape" : "Image") + "', ?)", id, names, !tape);
    }

    // ---- helpers ----

    private static ResultSet confirm(Connection conn, String ttid, String side, String target) throws SQLException {
        if (listOnly(conn)) {
            return cell("TTStatus", null);
        }
        PreparedStatement read = conn.prepareStatement(
                "SELECT TTStatus, TTTYpe, TJID, TID, TGID FROM TG_TransactionRecord WHERE TTID = ?");
        int status;
        int type;
        Object tjid;
        Object tid;
        Object tgid;
        try {
            read.setObject(1, ttid);
            ResultSet row = read.executeQuery();
            if (!row.next()) {
                return cell("TTStatus", null, false);
            }
            status = row.getInt(1);
            type = row.getInt(2);
            tjid = row.getObject(3);
            tid = row.getObject(4);
            tgid = row.getObject(5);
        } finally {
            read.close();
        }
        int next = status;
        if (target != null) {
            next = Integer.parseInt(target.trim());
        } else if (status == 0 && ("0".equals(side) && type == 1 || "1".equals(side) && type == 0)) {
            next = 1;
        }
        if (next != status) {
            update(conn, "UPDATE TG_TransactionRecord SET TTStatus = ? WHERE TTID = ?", next, ttid);
            if (next == 1 || next == 3) {
                update(conn, "UPDATE TG_JourneyInfo SET TJStatus = ? WHERE TJID = ?", next, tjid);
            }
            message(conn, "0".equals(side) ? tgid : tid, "订单" + ttid + (next == 1 ? "已确认，等待付费" : next == 3 ? "已完成" : "状态已更新"));
        }
        return cell("TTStatus", String.valueOf(next));
    }

    private static boolean signedToday(Connection conn, String tid) throws SQLException {
        return exists(conn, "SELECT 1 FROM GoldCoin_Record WHERE TID = ? AND RecordType = 'QD' AND RecordTime >= CURRENT_DATE", tid);
    }

    /** Adds COINS_PER_ACTION coins of an action to the tourist, with their record; answers the coins. */
    private static int addCoins(Connection conn, String tid, String type) throws SQLException {
        String name = "QD".equals(type) ? "签到" : "US".equals(type) ? "景点体验" : "UT".equals(type) ? "上传轨迹"
                : "SH".equals(type) ? "邀请好友" : type;
        update(conn, "INSERT INTO GoldCoin_Record (TID, RecordType, CoinType, CoinDescribe, RecordTime, CoinNum, OperateType)"
                + " VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?, 1)", tid, type, name, name + "获得金币", COINS_PER_ACTION);
        update(conn, "UPDATE TouristBaseInfo SET GoldCoinNum = COALESCE(GoldCoinNum, 0) + ? WHERE TID = ?", COINS_PER_ACTION, tid);
        return COINS_PER_ACTION;
    }

    private static ResultSet nearAreas(Connection conn, String columns, double lng, double lat) throws SQLException {
        String distance = "POWER((ALNG - ?) * 111320 * COS(RADIANS(?)), 2) + POWER((ALAT - ?) * 110540, 2)";
        return query(conn, "SELECT " + columns + " FROM ScenicAreas WHERE ALanguage = 'Chinese' AND " + distance
                + " <= ? ORDER BY " + distance + ", AID", lng, lat, lat, NEAR_METRES * NEAR_METRES, lng, lat, lat);
    }

    private static ResultSet attach(Connection conn, String insert, String id, String names, boolean photos)
            throws SQLException {
        if (listOnly(conn)) {
            return count(null);
        }
        int added = 0;
        for (String name : nonNull(names).split(",")) {
            if (name.trim().length() > 0) {
                added += update(conn, insert, id, photos ? photoAddress(name.trim()) : name.trim());
            }
        }
        return count(added);
    }

    /**
     * The address of an uploaded photo at the object server that the setting mytu2.oss.endpoint
     * names (as for the app), in path style /bucket/name, which the app's screens load as they
     * are; the name alone when the setting is not given.
     */
    static String photoAddress(String name) {
        String endpoint = System.getProperty("mytu2.oss.endpoint");
        return endpoint == null ? name : endpoint.replaceAll("/+$", "") + "/" + PHOTO_BUCKET + "/" + name;
    }

    private static void message(Connection conn, Object tid, String text) throws SQLException {
        update(conn, "INSERT INTO TG_Message (TID, MInfo, MTime, Status) VALUES (?, ?, CURRENT_TIMESTAMP, 0)", tid, text);
    }

    /** True while H2 only asks for the columns (see the class comment). */
    private static boolean listOnly(Connection conn) throws SQLException {
        return conn.getMetaData().getURL().startsWith("jdbc:columnlist:");
    }

    private static PreparedStatement prepare(Connection conn, String sql, int keys, Object... values) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(sql, keys);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    /** Runs a query; its statement closes once H2 has read the rows and closed them. */
    private static ResultSet query(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement statement = prepare(conn, sql, Statement.NO_GENERATED_KEYS, values);
        statement.closeOnCompletion();
        return statement.executeQuery();
    }

    private static int update(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement statement = prepare(conn, sql, Statement.NO_GENERATED_KEYS, values);
        try {
            return statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    /** Runs an INSERT and answers the identity it gave. */
    private static int insert(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement statement = prepare(conn, sql, Statement.RETURN_GENERATED_KEYS, values);
        try {
            statement.executeUpdate();
            ResultSet keys = statement.getGeneratedKeys();
            keys.next();
            return keys.getInt(1);
        } finally {
            statement.close();
        }
    }

    private static Object value(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement statement = prepare(conn, sql, Statement.NO_GENERATED_KEYS, values);
        try {
            ResultSet row = statement.executeQuery();
            return row.next() ? row.getObject(1) : null;
        } finally {
            statement.close();
        }
    }

    private static boolean exists(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement statement = prepare(conn, sql, Statement.NO_GENERATED_KEYS, values);
        try {
            return statement.executeQuery().next();
        } finally {
            statement.close();
        }
    }

    /** One text cell; no row when only the columns are asked for (value null). */
    private static ResultSet cell(String name, String value) {
        return cell(name, value, value != null);
    }

    private static ResultSet cell(String name, String value, boolean row) {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn(name, Types.VARCHAR, 200, 0);
        if (row) {
            result.addRow(value);
        }
        return result;
    }

    /** The number of rows written, as one cell; no row when only the columns are asked for. */
    private static ResultSet count(Integer rows) {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("Rows", Types.INTEGER, 10, 0);
        if (rows != null) {
            result.addRow(rows);
        }
        return result;
    }

    /** A date or date-time sent as text, with '-' or '/' between its parts; null when unreadable. */
    static Timestamp time(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim().replace('/', '-');
        for (String pattern : new String[] {"yyyy-M-d H:m:s.S", "yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(t, position);
            if (date != null && position.getIndex() == t.length()) {
                return new Timestamp(date.getTime());
            }
        }
        return null;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The text, or null when it is empty. */
    private static String given(String text) {
        return text == null || text.length() == 0 ? null : text;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static String likeText(String text) {
        return nonNull(text).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private static String likePrefix(String text) {
        return likeText(text) + "%";
    }
}
