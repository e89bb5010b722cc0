-- Schema of the web-service replacement (database ScenicAreasGuide, schema dbo) for H2 in
-- MODE=MSSQLServer. It holds the 25 tables and 4 views that the app's SQL names, with the columns
-- in the order that the app's parsers read them (SELECT * and positional cells). Two base tables
-- that the app never names, ScenicSpots and AreaCode, hold the rows behind the views
-- V_ScenicSpotsAll and V_AreaCodeAll. WebServiceServer runs this file first.

CREATE TABLE TouristRegistrateInfo (
    TID INT IDENTITY(1,1) PRIMARY KEY,
    RegistrateTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    MobilePhone VARCHAR(50),
    Email VARCHAR(100),
    Password VARCHAR(100),
    IsEffective INT DEFAULT 1,
    CheckCode VARCHAR(20),
    CheckTime DATETIME,
    HXPassword VARCHAR(100),
    AID VARCHAR(50),
    ANAME VARCHAR(100),
    AreaCode VARCHAR(20),
    TPAreaCode VARCHAR(20),
    TLongitude VARCHAR(30),
    TLatitude VARCHAR(30),
    JGID VARCHAR(100),
    RTID VARCHAR(50)
);

CREATE TABLE TouristBaseInfo (
    TID INT PRIMARY KEY,
    Nickname VARCHAR(100),
    Signature VARCHAR(300),
    Sex VARCHAR(10),
    Birthday DATETIME,
    Categories INT,
    TName VARCHAR(100),
    TPIC VARCHAR(300),
    QQ VARCHAR(50),
    WX VARCHAR(50),
    GoldCoinNum INT DEFAULT 0,
    IsVip INT DEFAULT 0,
    Deadline DATETIME,
    VipType VARCHAR(20),
    QALevel DECIMAL(10, 2) DEFAULT 0
);

-- Every new tourist gets a TouristBaseInfo row: registration UPDATEs that row right after the
-- INSERT into TouristRegistrateInfo, and login joins the two tables on TID.
CREATE TRIGGER NewTouristBaseInfo AFTER INSERT ON TouristRegistrateInfo FOR EACH ROW
    CALL 'replacement.webservice.WebServiceServer$NewTourist';

CREATE TABLE TG_BaseInfo (
    TID INT PRIMARY KEY,
    TGName VARCHAR(100),
    TGSex VARCHAR(10),
    TGAge VARCHAR(10),
    TGServiceYears VARCHAR(10),
    TGCarModel VARCHAR(100),
    TGCarPrice VARCHAR(20),
    TGLevel VARCHAR(20),
    TGAreaCode VARCHAR(50),
    TGLanguages VARCHAR(100),
    TGExperience VARCHAR(1000),
    TGSpeciality VARCHAR(1000),
    TGStars VARCHAR(10),
    TGNation VARCHAR(50),
    TGServiceCitys VARCHAR(300),
    TGPic VARCHAR(300),
    TGPrice VARCHAR(20),
    IsCheckStatus INT DEFAULT 0,
    TGIDNum VARCHAR(30),
    IssueNum INT DEFAULT 0
);

CREATE TABLE TG_Schedule (
    TID INT,
    ScheduleTime DATETIME,
    Status VARCHAR(10)
);

CREATE TABLE TG_JourneyInfo (
    TJID INT IDENTITY(1,1) PRIMARY KEY,
    TID INT,
    TJInfo VARCHAR(2000),
    TJCity VARCHAR(100),
    TJLanguages VARCHAR(100),
    TJStartDate DATETIME,
    TJEndDate DATETIME,
    TJDays VARCHAR(10),
    TJPersons VARCHAR(10),
    TJScenicAreas VARCHAR(1000),
    TJAddress VARCHAR(300),
    TJTime VARCHAR(50),
    TJStatus INT DEFAULT 0,
    TJPubTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    TJCarModel VARCHAR(100)
);

CREATE TABLE TG_TransactionRecord (
    TTID INT IDENTITY(1,1) PRIMARY KEY,
    TJID INT,
    TID INT,
    TName VARCHAR(100),
    TGID INT,
    TGName VARCHAR(100),
    TTTYpe INT DEFAULT 0,
    TTStatus INT DEFAULT 0,
    TTTime DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE [Group] (
    GroupID INT IDENTITY(1,1) PRIMARY KEY,
    GroupName VARCHAR(100),
    GroupKey VARCHAR(50),
    CreateTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    TID INT,
    EffectiveTimeLimit DATETIME,
    IsPositionShare INT DEFAULT 1,
    GroupInfo VARCHAR(1000),
    isgag INT DEFAULT 0,
    HXGroupID VARCHAR(50),
    IsDel INT DEFAULT 0,
    ispublish INT DEFAULT 0
);

CREATE TABLE GroupStaff (
    StaffID INT IDENTITY(1,1) PRIMARY KEY,
    TID INT,
    GroupID INT,
    StaffName VARCHAR(100),
    StaffRole INT DEFAULT 0,
    AddTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    IsPositionShare INT DEFAULT 1,
    IsSpeakAllow INT DEFAULT 1,
    IsGuide INT DEFAULT 0,
    StaffStaus INT DEFAULT 1,
    IsDel INT DEFAULT 0
);

CREATE TABLE GroupChatRecord (
    RecordID INT IDENTITY(1,1) PRIMARY KEY,
    SendStaffID INT,
    SendTouristID INT,
    ReceiveStaffID INT,
    ReceiveTouristID INT,
    GroupID INT,
    RecordInfo VARCHAR(2000),
    ChatType INT,
    FilePath VARCHAR(300),
    Longitude FLOAT,
    Latitude FLOAT,
    BLongitude FLOAT,
    BLatitude FLOAT,
    SetTime DATETIME,
    RecordTime DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE TouristHistoryInfo (
    TID INT,
    OrientationTime DATETIME,
    Longitude FLOAT,
    Latitude FLOAT,
    Elevation FLOAT
);

CREATE TABLE TouristCurrentInfo (
    TID VARCHAR(8),
    OrientationTime DATETIME,
    Longitude FLOAT,
    Latitude FLOAT,
    Elevation FLOAT
);

-- The chat map uploads positions into TouristHistoryInfo only; each one becomes the tourist's
-- current position, as the area map's PTourist_UploadPosition keeps it.
CREATE TRIGGER CurrentPositionFromHistory AFTER INSERT ON TouristHistoryInfo FOR EACH ROW
    CALL 'replacement.webservice.CurrentPosition';

CREATE TABLE QY_TouristHistoryInfo (
    TID INT,
    Longitude FLOAT,
    Latitude FLOAT,
    Elevation FLOAT
);

CREATE TABLE QY_AlarmHistoryInfo (
    TID INT,
    Longitude FLOAT,
    Latitude FLOAT,
    Elevation FLOAT,
    AName VARCHAR(100),
    AMobilePhone VARCHAR(50),
    IsQY INT
);

CREATE TABLE QY_ContactTelephone (
    MobilePhone VARCHAR(50),
    MobileName VARCHAR(100),
    MType VARCHAR(20)
);

CREATE TABLE ScenicAreas (
    AID VARCHAR(50),
    ANAME VARCHAR(100),
    ASIMPLEREMARK VARCHAR(500),
    APIC VARCHAR(300),
    ALNG FLOAT,
    ALAT FLOAT,
    Recommend INT DEFAULT 0,
    AreaSort INT DEFAULT 0,
    IsResources INT DEFAULT 0,
    isShowElv INT DEFAULT 0,
    PlayDistance INT DEFAULT 0,
    IsFreeAudition INT DEFAULT 0,
    ASTARLEVEL VARCHAR(10),
    ATOURTYPE VARCHAR(50),
    AADDRESS VARCHAR(300),
    ATICKETS VARCHAR(300),
    AOPENTIME VARCHAR(300),
    AHOTSEASON VARCHAR(100),
    AISHOT INT DEFAULT 0,
    AMUSTPLAYLIST VARCHAR(1000),
    AREACODE VARCHAR(20),
    IsCooperation INT DEFAULT 0,
    AINTRODUCTION VARCHAR(4000),
    AENAME VARCHAR(200),
    AESIMPLEREMARK VARCHAR(1000),
    AEINTRODUCTION VARCHAR(4000),
    AMAX INT,
    AMIN INT,
    ALanguage VARCHAR(20),
    ANation VARCHAR(50),
    IsSpeekRestaurant INT DEFAULT 0
);

-- Base table of V_ScenicSpotsAll (not named by the app).
CREATE TABLE ScenicSpots (
    SID VARCHAR(50),
    AID VARCHAR(50),
    SNAME VARCHAR(100),
    SSIMPLEREMARK VARCHAR(500),
    SINTRODUCTION VARCHAR(4000),
    SLNG FLOAT,
    SLAT FLOAT,
    SMAX INT,
    SMIN INT,
    SPIC VARCHAR(300),
    SWAV VARCHAR(300),
    SNation VARCHAR(50),
    SLanguage VARCHAR(20),
    ShowOrder INT DEFAULT 0,
    IsIncludeSub INT DEFAULT 0,
    SELV FLOAT,
    IsFreeAudition INT DEFAULT 0
);

-- Base table of V_AreaCodeAll (not named by the app).
CREATE TABLE AreaCode (
    AreaCode VARCHAR(20),
    AreaName VARCHAR(100),
    IsHot INT DEFAULT 0,
    AreaLanguage VARCHAR(20),
    ANation VARCHAR(50),
    ParentsAreaCode VARCHAR(20),
    IsLevel INT DEFAULT 0,
    ACPic VARCHAR(300)
);

CREATE TABLE TPAreaCode (
    TPAreaCode VARCHAR(10),
    StateName VARCHAR(100),
    StateLanguage VARCHAR(20),
    TAreaCode VARCHAR(20),
    SANum INT DEFAULT 0
);

CREATE TABLE ScenicAreasIssue (
    IID INT IDENTITY(1,1) PRIMARY KEY,
    AID VARCHAR(50),
    IType VARCHAR(50),
    IInfo VARCHAR(2000),
    ITime DATETIME DEFAULT CURRENT_TIMESTAMP,
    IScope VARCHAR(100),
    IMan VARCHAR(100),
    ITimeLimit DATETIME,
    IsEffective INT DEFAULT 1,
    ILNG FLOAT,
    ILAT FLOAT,
    Del INT DEFAULT 0,
    Notice_ID VARCHAR(50),
    ID VARCHAR(50),
    IName VARCHAR(100)
);

CREATE TABLE ScenicSpotsIssue (
    IID INT IDENTITY(1,1) PRIMARY KEY,
    SID VARCHAR(50),
    IInfo VARCHAR(2000),
    ITime DATETIME DEFAULT CURRENT_TIMESTAMP,
    TID INT,
    TName VARCHAR(100),
    Stus INT DEFAULT 1
);

CREATE TABLE IssueReviewAttachment (
    RelatedD INT,
    RelatedType VARCHAR(20),
    AttachmentType VARCHAR(20),
    FilePathName VARCHAR(300)
);

CREATE TABLE TouristReview (
    TID INT,
    RelatedD VARCHAR(50),
    ReviewType VARCHAR(20),
    ReviewInfo VARCHAR(2000),
    ReviewTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    ReviewLevel VARCHAR(10)
);

CREATE TABLE TouristIssue (
    AID VARCHAR(50),
    TID INT,
    IType VARCHAR(50),
    IInfo VARCHAR(2000),
    ITime DATETIME DEFAULT CURRENT_TIMESTAMP,
    IsPhoneOpen INT,
    IsPositionOpen INT,
    ILNG VARCHAR(30),
    ILAT VARCHAR(30),
    IElevation VARCHAR(30),
    AreaName VARCHAR(100),
    UserName VARCHAR(100)
);

CREATE TABLE Resources (
    RID INT IDENTITY(1,1) PRIMARY KEY,
    AID VARCHAR(50),
    RNAME VARCHAR(100),
    RINTRODUCTION VARCHAR(1000),
    VERSIONNO VARCHAR(20),
    FILEPATH VARCHAR(300),
    MAKETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
    IsEffective INT DEFAULT 1,
    FileSize VARCHAR(20)
);

CREATE TABLE TouristDownloadRecord (
    TID INT,
    Rname VARCHAR(100),
    VersionNo VARCHAR(20),
    DownloadTime DATETIME,
    EquipmentType VARCHAR(10)
);

CREATE TABLE EntryProgramLog (
    tid VARCHAR(20),
    [time] DATETIME,
    type VARCHAR(10),
    deviceId VARCHAR(100),
    model VARCHAR(100),
    release VARCHAR(50)
);

CREATE TABLE AppAdvertisings (
    AdvURL VARCHAR(300),
    AdvPubPic VARCHAR(300),
    AdvPubHtml VARCHAR(300),
    AdvPubType VARCHAR(10),
    AdvTimeLimit DATETIME,
    AdvEffective INT DEFAULT 1
);

CREATE VIEW V_TG_BaseInfo AS
SELECT g.TID, g.TGName, g.TGSex, g.TGAge, g.TGServiceYears, g.TGCarModel, g.TGCarPrice, g.TGLevel,
       g.TGAreaCode, g.TGLanguages, g.TGExperience, g.TGSpeciality, g.TGStars, g.TGNation,
       g.TGServiceCitys, g.TGPic, g.TGPrice, g.IsCheckStatus, g.TGIDNum, g.IssueNum, b.TPIC
FROM TG_BaseInfo g LEFT JOIN TouristBaseInfo b ON b.TID = g.TID;

-- SpotNum counts an area's spots, SportWavNum those with an audio guide.
CREATE VIEW V_ScenicAreasAll AS
SELECT a.AID, a.ANAME, a.ASIMPLEREMARK, a.APIC, a.ALNG, a.ALAT, a.Recommend, a.AreaSort, a.IsResources,
       a.isShowElv, a.PlayDistance, a.IsFreeAudition, a.ASTARLEVEL, a.ATOURTYPE, a.AADDRESS, a.ATICKETS,
       a.AOPENTIME, a.AHOTSEASON, a.AISHOT, a.AMUSTPLAYLIST, a.AREACODE, a.IsCooperation, a.AINTRODUCTION,
       a.AENAME, a.AESIMPLEREMARK, a.AEINTRODUCTION, a.AMAX, a.AMIN, a.ALanguage, a.ANation,
       (SELECT COUNT(*) FROM ScenicSpots s WHERE s.AID = a.AID AND s.SLanguage = a.ALanguage) AS SpotNum,
       (SELECT COUNT(*) FROM ScenicSpots s WHERE s.AID = a.AID AND s.SLanguage = a.ALanguage
            AND s.SWAV IS NOT NULL AND s.SWAV <> '') AS SportWavNum,
       a.IsSpeekRestaurant
FROM ScenicAreas a;

CREATE VIEW V_ScenicSpotsAll AS
SELECT s.SID, s.AID, s.SNAME, s.SSIMPLEREMARK, s.SINTRODUCTION, s.SLNG, s.SLAT, s.SMAX, s.SMIN,
       a.ASTARLEVEL, a.ATICKETS, a.AOPENTIME, a.AHOTSEASON, a.AISHOT, s.SPIC, s.SWAV, s.SNation,
       s.SLanguage, s.ShowOrder, s.IsIncludeSub, s.SELV, s.IsFreeAudition
FROM ScenicSpots s LEFT JOIN ScenicAreas a ON a.AID = s.AID AND a.ALanguage = s.SLanguage;

-- SANum counts the scenic areas of a city or of the cities under it, ExplainNum their spots.
CREATE VIEW V_AreaCodeAll AS
SELECT c.AreaCode, c.AreaName, c.IsHot, c.AreaLanguage, c.ANation, c.ParentsAreaCode, c.IsLevel, c.ACPic,
       (SELECT COUNT(*) FROM ScenicAreas a WHERE a.ALanguage = c.AreaLanguage
            AND (a.AREACODE = c.AreaCode
                 OR a.AREACODE IN (SELECT k.AreaCode FROM AreaCode k WHERE k.ParentsAreaCode = c.AreaCode))) AS SANum,
       (SELECT COUNT(*) FROM ScenicSpots s, ScenicAreas a WHERE s.AID = a.AID AND s.SLanguage = a.ALanguage
            AND a.ALanguage = c.AreaLanguage
            AND (a.AREACODE = c.AreaCode
                 OR a.AREACODE IN (SELECT k.AreaCode FROM AreaCode k WHERE k.ParentsAreaCode = c.AreaCode))) AS ExplainNum
FROM AreaCode c;
