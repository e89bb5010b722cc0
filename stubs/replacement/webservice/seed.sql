-- Start data of the web-service replacement, loaded by WebServiceServer.main after schema.sql:
-- one advertisement (AdvPubType 0 = a picture, given as a local path so that nothing is fetched),
-- one city and two scenic areas in it.
INSERT INTO AppAdvertisings (AdvURL, AdvPubPic, AdvPubHtml, AdvPubType, AdvTimeLimit, AdvEffective)
VALUES ('http://127.0.0.1/', '/sdcard/tjlhyh/adv.jpg', '', '0', '2099-12-31 00:00:00', 1);

INSERT INTO AreaCode (AreaCode, AreaName, IsHot, AreaLanguage, ANation, ParentsAreaCode, IsLevel, ACPic)
VALUES ('120100', '天津市', 1, 'Chinese', 'China', '120000', 1, '');

INSERT INTO ScenicAreas (AID, ANAME, ASIMPLEREMARK, APIC, ALNG, ALAT, Recommend, AreaSort, IsResources, isShowElv,
    PlayDistance, IsFreeAudition, ASTARLEVEL, ATOURTYPE, AADDRESS, ATICKETS, AOPENTIME, AHOTSEASON, AISHOT,
    AMUSTPLAYLIST, AREACODE, IsCooperation, AINTRODUCTION, AENAME, AESIMPLEREMARK, AEINTRODUCTION, AMAX, AMIN,
    ALanguage, ANation, IsSpeekRestaurant)
VALUES ('120100-1', '海河公园', '沿河步道与桥梁', '', 117.2, 39.13, 1, 1, 1, 0,
    50, 1, '4', '公园', '天津市河北区', '免费', '全天', '春秋', 1,
    '', '120100', 1, '沿河的城市公园。', 'Haihe Park', 'Riverside walk', 'A city park along the river.', 19, 12,
    'Chinese', 'China', 0),
       ('120100-2', '北山景区', '山林步道', '', 117.41, 40.05, 0, 2, 1, 1,
    100, 0, '5', '山岳', '天津市蓟州区', '60元', '8:00-17:00', '夏秋', 1,
    '', '120100', 1, '城北的山岳景区。', 'North Hill', 'Forest trails', 'A hill area north of the city.', 18, 11,
    'Chinese', 'China', 0);
