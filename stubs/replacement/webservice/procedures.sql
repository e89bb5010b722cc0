-- The stored procedures of the web-service replacement: the app's exec calls become CALLs of
-- these aliases (WebServiceServer runs this file after schema.sql). Each is a Java method of
-- Procedures; the tables below are those that the procedures need and the app never names.

-- Coin records: RecordType QD sign-in, US spot review, UT track upload, SH invitation;
-- OperateType 1 income, 0 expense.
CREATE TABLE IF NOT EXISTS GoldCoin_Record (
    RecordID INT IDENTITY(1,1) PRIMARY KEY,
    TID INT,
    RecordType VARCHAR(10),
    CoinType VARCHAR(50),
    CoinDescribe VARCHAR(200),
    RecordTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    CoinNum INT,
    OperateType INT DEFAULT 1
);

-- Athletes (their phones) who may log in on the athlete screens.
CREATE TABLE IF NOT EXISTS QY_Personnel (
    MobilePhone VARCHAR(50),
    PName VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS PayVip_Rule (
    RuleID INT PRIMARY KEY,
    VipType VARCHAR(20),
    Price VARCHAR(20),
    Days INT
);

-- City guide articles; RType GK overview, RM hot, JD sights, CY food, YL fun, GW shopping.
CREATE TABLE IF NOT EXISTS Raiders (
    RCode VARCHAR(50),
    RTitle VARCHAR(200),
    RContent VARCHAR(4000),
    RPic VARCHAR(300),
    RPTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    RAuthor VARCHAR(100),
    RFromUrl VARCHAR(300),
    RType VARCHAR(10),
    RLanguage VARCHAR(20),
    RNation VARCHAR(50),
    RAreaCode VARCHAR(20),
    IsEffective INT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS Broadcast_Message (
    BMID INT IDENTITY(1,1) PRIMARY KEY,
    BMType VARCHAR(10),
    BMContent VARCHAR(4000),
    BMTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    IsEffective INT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS TouristTrack (
    TID INT,
    AID VARCHAR(50),
    StartTime DATETIME,
    EndTime DATETIME,
    UploadTime DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS TG_Issue (
    TGIID INT IDENTITY(1,1) PRIMARY KEY,
    TGID INT,
    TID INT,
    IInfo VARCHAR(2000),
    ITime DATETIME DEFAULT CURRENT_TIMESTAMP,
    TName VARCHAR(100),
    Stars INT
);

-- Status 0 unread, 1 read.
CREATE TABLE IF NOT EXISTS TG_Message (
    TGMID INT IDENTITY(1,1) PRIMARY KEY,
    TID INT,
    MInfo VARCHAR(1000),
    MTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    Status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS TG_TransactionCancel (
    TTID INT,
    CancelInfo VARCHAR(1000),
    CancelTime DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Questions (QAType Q) and answers (QAType A, QuestionID the question's ID).
CREATE TABLE IF NOT EXISTS QA_Info (
    ID INT IDENTITY(1,1) PRIMARY KEY,
    TID INT,
    QAType VARCHAR(2),
    QuestionID INT,
    QAContent VARCHAR(2000),
    QATime DATETIME DEFAULT CURRENT_TIMESTAMP,
    AID VARCHAR(50),
    AreaCode VARCHAR(20),
    Longitude VARCHAR(30),
    Latitude VARCHAR(30)
);

-- Pictures (Image) and recordings (Tape) of a question or answer.
CREATE TABLE IF NOT EXISTS QA_Material (
    QAID INT,
    MaterialType VARCHAR(20),
    FilePathName VARCHAR(300)
);

-- The two VIP cards that the VIP screens price: row 1 the year card, row 2 the month card.
MERGE INTO PayVip_Rule (RuleID, VipType, Price, Days) KEY (RuleID) VALUES (1, '年卡', '199', 365), (2, '月卡', '29', 30);

CREATE ALIAS IF NOT EXISTS P_TouristSignIn FOR "replacement.webservice.Procedures.pTouristSignIn";
CREATE ALIAS IF NOT EXISTS P_GoldCoin_Record FOR "replacement.webservice.Procedures.pGoldCoinRecord";
CREATE ALIAS IF NOT EXISTS P_GoldCoin_NumGet FOR "replacement.webservice.Procedures.pGoldCoinNumGet";
CREATE ALIAS IF NOT EXISTS P_GoldCoin_RecordGet FOR "replacement.webservice.Procedures.pGoldCoinRecordGet";
CREATE ALIAS IF NOT EXISTS P_TGCheckStatusGet FOR "replacement.webservice.Procedures.pTGCheckStatusGet";
CREATE ALIAS IF NOT EXISTS P_IsQYPersonnel FOR "replacement.webservice.Procedures.pIsQYPersonnel";
CREATE ALIAS IF NOT EXISTS PTourist_Inviteinfo FOR "replacement.webservice.Procedures.pTouristInviteinfo";
CREATE ALIAS IF NOT EXISTS P_PayVip_Rule FOR "replacement.webservice.Procedures.pPayVipRule";
CREATE ALIAS IF NOT EXISTS P_ScenicAreasAllGet FOR "replacement.webservice.Procedures.pScenicAreasAllGet";
CREATE ALIAS IF NOT EXISTS GetScenicByCity FOR "replacement.webservice.Procedures.getScenicByCity";
CREATE ALIAS IF NOT EXISTS GetAreaByCoordinates FOR "replacement.webservice.Procedures.getAreaByCoordinates";
CREATE ALIAS IF NOT EXISTS GetAreaByCoordinates1 FOR "replacement.webservice.Procedures.getAreaByCoordinates1";
CREATE ALIAS IF NOT EXISTS P_Raiders FOR "replacement.webservice.Procedures.pRaiders";
CREATE ALIAS IF NOT EXISTS P_ScenicSpotsIssueGet FOR "replacement.webservice.Procedures.pScenicSpotsIssueGet";
CREATE ALIAS IF NOT EXISTS P_ScenicSpotsIssueGetForOne FOR "replacement.webservice.Procedures.pScenicSpotsIssueGetForOne";
CREATE ALIAS IF NOT EXISTS P_ScenicSpotsIssuePut FOR "replacement.webservice.Procedures.pScenicSpotsIssuePut";
CREATE ALIAS IF NOT EXISTS P_ScenicSpotsIssuePutImage FOR "replacement.webservice.Procedures.pScenicSpotsIssuePutImage";
CREATE ALIAS IF NOT EXISTS P_GetGroupStaff FOR "replacement.webservice.Procedures.pGetGroupStaff";
CREATE ALIAS IF NOT EXISTS P_GroupChatRecordPut FOR "replacement.webservice.Procedures.pGroupChatRecordPut";
CREATE ALIAS IF NOT EXISTS PTourist_UploadPosition FOR "replacement.webservice.Procedures.pTouristUploadPosition";
CREATE ALIAS IF NOT EXISTS PTourist_UploadTrack FOR "replacement.webservice.Procedures.pTouristUploadTrack";
CREATE ALIAS IF NOT EXISTS P_Broadcast_MessageGet FOR "replacement.webservice.Procedures.pBroadcastMessageGet";
CREATE ALIAS IF NOT EXISTS P_TGBaseInfoRegister FOR "replacement.webservice.Procedures.pTGBaseInfoRegister";
CREATE ALIAS IF NOT EXISTS P_TGBaseInfoRegisterGet FOR "replacement.webservice.Procedures.pTGBaseInfoRegisterGet";
CREATE ALIAS IF NOT EXISTS P_TGBaseInfoRegisterGetByPlace FOR "replacement.webservice.Procedures.pTGBaseInfoRegisterGetByPlace";
CREATE ALIAS IF NOT EXISTS P_TGBaseInfoRegisterGetbyTime FOR "replacement.webservice.Procedures.pTGBaseInfoRegisterGetbyTime";
CREATE ALIAS IF NOT EXISTS P_TGScheduleGet FOR "replacement.webservice.Procedures.pTGScheduleGet";
CREATE ALIAS IF NOT EXISTS P_TGSchedulePut FOR "replacement.webservice.Procedures.pTGSchedulePut";
CREATE ALIAS IF NOT EXISTS P_TGIssueGet FOR "replacement.webservice.Procedures.pTGIssueGet";
CREATE ALIAS IF NOT EXISTS P_TGIssuePut FOR "replacement.webservice.Procedures.pTGIssuePut";
CREATE ALIAS IF NOT EXISTS P_TGMessageGet FOR "replacement.webservice.Procedures.pTGMessageGet";
CREATE ALIAS IF NOT EXISTS P_TGMessagePut FOR "replacement.webservice.Procedures.pTGMessagePut";
CREATE ALIAS IF NOT EXISTS P_TGJourneyInfoRegister FOR "replacement.webservice.Procedures.pTGJourneyInfoRegister";
CREATE ALIAS IF NOT EXISTS P_TGJourneyInfoGetHavePic FOR "replacement.webservice.Procedures.pTGJourneyInfoGetHavePic";
CREATE ALIAS IF NOT EXISTS P_TGJourneyInfoGetByTime FOR "replacement.webservice.Procedures.pTGJourneyInfoGetByTime";
CREATE ALIAS IF NOT EXISTS P_TGJourneyInfoGetByPlace FOR "replacement.webservice.Procedures.pTGJourneyInfoGetByPlace";
CREATE ALIAS IF NOT EXISTS P_TG_JourneyInfoReservation FOR "replacement.webservice.Procedures.pTGJourneyInfoReservation";
CREATE ALIAS IF NOT EXISTS P_TG_JourneyInfoReservationGetHavePhone FOR "replacement.webservice.Procedures.pTGJourneyInfoReservationGetHavePhone";
CREATE ALIAS IF NOT EXISTS P_TG_JourneyInfoConfrim FOR "replacement.webservice.Procedures.pTGJourneyInfoConfrim";
CREATE ALIAS IF NOT EXISTS P_TG_JourneyInfoCancel FOR "replacement.webservice.Procedures.pTGJourneyInfoCancel";
CREATE ALIAS IF NOT EXISTS P_QA_QuestionOneAnswerGet FOR "replacement.webservice.Procedures.pQAQuestionOneAnswerGet";
CREATE ALIAS IF NOT EXISTS P_QA_OwnGet FOR "replacement.webservice.Procedures.pQAOwnGet";
CREATE ALIAS IF NOT EXISTS P_QA_AnswerGet FOR "replacement.webservice.Procedures.pQAAnswerGet";
CREATE ALIAS IF NOT EXISTS P_QA_QuestionPut FOR "replacement.webservice.Procedures.pQAQuestionPut";
CREATE ALIAS IF NOT EXISTS P_QA_AnswerPut FOR "replacement.webservice.Procedures.pQAAnswerPut";
CREATE ALIAS IF NOT EXISTS P_QA_MaterialPut FOR "replacement.webservice.Procedures.pQAMaterialPut";
