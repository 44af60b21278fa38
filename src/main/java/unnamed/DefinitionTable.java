package unnamed;

/**
 * Static table of lazily built ImageSlot instances. Each getSlotN builds its slot on the first
 * call and returns that same object on every later call. The shown code assigns these fields only
 * inside the null checks, so a cached slot is never replaced. Getters that pass identical
 * arguments still cache separate objects, so code comparing slots by identity sees them as
 * different.
 */
public final class DefinitionTable {
    /**
     * There is one field per getter. The number in a field name matches its getter, not its
     * position here or the order in which slots are created.
     */
    private static ImageSlot slot1;
    private static ImageSlot slot2;
    private static ImageSlot slot3;
    private static ImageSlot slot4;
    private static ImageSlot slot5;
    private static ImageSlot slot6;
    private static ImageSlot slot7;
    private static ImageSlot slot8;
    private static ImageSlot slot9;
    private static ImageSlot slot10;
    private static ImageSlot slot11;
    private static ImageSlot slot12;
    private static ImageSlot slot13;
    private static ImageSlot slot14;
    private static ImageSlot slot15;
    private static ImageSlot slot16;
    private static ImageSlot slot17;
    private static ImageSlot slot18;
    private static ImageSlot slot19;
    private static ImageSlot slot20;
    private static ImageSlot slot21;
    private static ImageSlot slot22;
    private static ImageSlot slot23;
    private static ImageSlot slot24;
    private static ImageSlot slot25;
    private static ImageSlot slot26;
    private static ImageSlot slot27;
    private static ImageSlot slot28;
    private static ImageSlot slot29;
    private static ImageSlot slot30;
    private static ImageSlot slot31;
    private static ImageSlot slot32;
    private static ImageSlot slot33;
    private static ImageSlot slot34;
    private static ImageSlot slot35;
    private static ImageSlot slot36;
    private static ImageSlot slot37;
    private static ImageSlot slot38;
    private static ImageSlot slot39;
    private static ImageSlot slot40;
    private static ImageSlot slot41;
    private static ImageSlot slot42;
    private static ImageSlot slot43;
    private static ImageSlot slot44;
    private static ImageSlot slot45;
    private static ImageSlot slot46;
    private static ImageSlot slot47;
    private static ImageSlot slot48;
    private static ImageSlot slot49;
    private static ImageSlot slot50;
    private static ImageSlot slot51;
    private static ImageSlot slot52;
    private static ImageSlot slot53;
    private static ImageSlot slot54;
    private static ImageSlot slot55;
    private static ImageSlot slot56;
    private static ImageSlot slot57;
    private static ImageSlot slot58;
    private static ImageSlot slot59;
    private static ImageSlot slot60;
    private static ImageSlot slot61;
    private static ImageSlot slot62;
    private static ImageSlot slot63;
    private static ImageSlot slot64;
    private static ImageSlot slot65;
    private static ImageSlot slot66;
    private static ImageSlot slot67;
    private static ImageSlot slot68;
    private static ImageSlot slot69;
    private static ImageSlot slot70;
    private static ImageSlot slot71;
    private static ImageSlot slot72;
    private static ImageSlot slot73;
    private static ImageSlot slot74;
    private static ImageSlot slot75;
    private static ImageSlot slot76;
    private static ImageSlot slot77;
    private static ImageSlot slot78;
    private static ImageSlot slot79;
    private static ImageSlot slot80;
    private static ImageSlot slot81;
    private static ImageSlot slot82;
    private static ImageSlot slot83;
    private static ImageSlot slot84;
    private static ImageSlot slot85;
    private static ImageSlot slot86;
    private static ImageSlot slot87;
    private static ImageSlot slot88;
    private static ImageSlot slot89;
    private static ImageSlot slot90;
    private static ImageSlot slot91;
    private static ImageSlot slot92;
    private static ImageSlot slot93;
    private static ImageSlot slot94;
    private static ImageSlot slot95;
    private static ImageSlot slot96;
    private static ImageSlot slot97;
    private static ImageSlot slot98;
    private static ImageSlot slot99;
    private static ImageSlot slot100;
    private static ImageSlot slot101;
    private static ImageSlot slot102;
    private static ImageSlot slot103;
    private static ImageSlot slot104;
    private static ImageSlot slot105;
    private static ImageSlot slot106;
    private static ImageSlot slot107;
    private static ImageSlot slot108;
    private static ImageSlot slot109;

    /**
     * Uses the same text and image ids as getSlot101, yet it is a distinct cached instance.
     */
    public static final ImageSlot getSlot100() {
        if (slot100 == null) {
            slot100 = createSlot((short)1014, (short)1466);
        }
        return slot100;
    }

    public static final ImageSlot getSlot101() {
        if (slot101 == null) {
            slot101 = createSlot((short)1014, (short)1466);
        }
        return slot101;
    }

    public static final ImageSlot getSlot102() {
        if (slot102 == null) {
            slot102 = createSlot((short)1017, (short)1484);
        }
        return slot102;
    }

    public static final ImageSlot getSlot106() {
        if (slot106 == null) {
            slot106 = createSlot((short)1201, (short)1485);
        }
        return slot106;
    }

    public static final ImageSlot getSlot107() {
        if (slot107 == null) {
            slot107 = createSlot((short)1202, (short)1486);
        }
        return slot107;
    }

    public static final ImageSlot getSlot1() {
        if (slot1 == null) {
            slot1 = createSlot((short)1018, (short)1463);
        }
        return slot1;
    }

    public static final ImageSlot getSlot2() {
        if (slot2 == null) {
            slot2 = createSlot((short)1019, (short)1464);
        }
        return slot2;
    }

    /**
     * Built with createSlotVariantE, so the fourth constructor flag is true, unlike the createSlot
     * getters around it.
     */
    public static final ImageSlot getSlot73() {
        if (slot73 == null) {
            slot73 = createSlotVariantE((short)1413, (short)1491);
        }
        return slot73;
    }

    public static final ImageSlot getSlot7() {
        if (slot7 == null) {
            slot7 = createSlot((short)1024, (short)1492);
        }
        return slot7;
    }

    public static final ImageSlot getSlot6() {
        if (slot6 == null) {
            slot6 = createSlot((short)1025, (short)1494);
        }
        return slot6;
    }

    public static final ImageSlot getSlot8() {
        if (slot8 == null) {
            slot8 = createSlot((short)1026, (short)1510);
        }
        return slot8;
    }

    public static final ImageSlot getSlot103() {
        if (slot103 == null) {
            slot103 = createSlot((short)1132, (short)1646);
        }
        return slot103;
    }

    public static final ImageSlot getSlot23() {
        if (slot23 == null) {
            slot23 = createSlot((short)1145, (short)1498);
        }
        return slot23;
    }

    public static final ImageSlot getSlot24() {
        if (slot24 == null) {
            slot24 = createSlot((short)1144, (short)1464);
        }
        return slot24;
    }

    public static final ImageSlot getSlot25() {
        if (slot25 == null) {
            slot25 = createSlot((short)1356, (short)1517);
        }
        return slot25;
    }

    public static final ImageSlot getSlot26() {
        if (slot26 == null) {
            slot26 = createSlot((short)1146, (short)1501);
        }
        return slot26;
    }

    public static final ImageSlot getSlot54() {
        if (slot54 == null) {
            slot54 = createSlot((short)1147, (short)1502);
        }
        return slot54;
    }

    public static final ImageSlot getSlot55() {
        if (slot55 == null) {
            slot55 = createSlot((short)1148, (short)1487);
        }
        return slot55;
    }

    public static final ImageSlot getSlot56() {
        if (slot56 == null) {
            slot56 = createSlot((short)1149, (short)1488);
        }
        return slot56;
    }

    public static final ImageSlot getSlot57() {
        if (slot57 == null) {
            slot57 = createSlot((short)1150, (short)1464);
        }
        return slot57;
    }

    /**
     * Uses the same arguments as getSlot64, but the two fields never share an instance.
     */
    public static final ImageSlot getSlot62() {
        if (slot62 == null) {
            slot62 = createSlot((short)1035, (short)1466);
        }
        return slot62;
    }

    /**
     * Uses the same arguments as getSlot65 and is cached separately.
     */
    public static final ImageSlot getSlot63() {
        if (slot63 == null) {
            slot63 = createSlot((short)1036, (short)1563);
        }
        return slot63;
    }

    public static final ImageSlot getSlot64() {
        if (slot64 == null) {
            slot64 = createSlot((short)1035, (short)1466);
        }
        return slot64;
    }

    /**
     * Uses the same arguments as getSlot99 and is cached separately.
     */
    public static final ImageSlot getSlot66() {
        if (slot66 == null) {
            slot66 = createSlot((short)1389, (short)1483);
        }
        return slot66;
    }

    public static final ImageSlot getSlot65() {
        if (slot65 == null) {
            slot65 = createSlot((short)1036, (short)1563);
        }
        return slot65;
    }

    public static final ImageSlot getSlot80() {
        if (slot80 == null) {
            slot80 = createSlot((short)1096, (short)1503);
        }
        return slot80;
    }

    public static final ImageSlot getSlot59() {
        if (slot59 == null) {
            slot59 = createSlot((short)1197, (short)1470);
        }
        return slot59;
    }

    /**
     * Builds a slot from a looked-up string and an image id, with all three trailing constructor
     * flags false. Images are requested with second argument 17 and third argument false. The text
     * id is always looked up, with no check for -1.
     */
    public static final ImageSlot createSlot(short textId, short imageId) {
        ImageSlot slot;
        // An image id of -1 skips the image load and passes null. The -1 is still stored as the
        // slot's id, so anything that reads that id must accept -1.
        if (imageId == -1) {
            slot = new ImageSlot(ResourceManager.lookupString(textId), (Object)null, imageId, false, false, false);
        } else {
            slot = new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, false, false, false);
        }

        return slot;
    }

    /**
     * Produces the same image id, image arguments and final true flag as getSlot27. Only the
     * caption differs: here it comes from the string lookup of textId.
     */
    public static final ImageSlot createFlaggedSlot(short textId, short imageId, boolean flag) {
        return new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage((short)1204, (short)16, (boolean)false), (short)1204, false, false, true);
    }

    public static final ImageSlot getSlot78() {
        if (slot78 == null) {
            slot78 = createSlot((short)1333, (short)1495);
        }
        return slot78;
    }

    public static final ImageSlot getSlot79() {
        if (slot79 == null) {
            slot79 = createSlot((short)1335, (short)1516);
        }
        return slot79;
    }

    public static final ImageSlot getSlot58() {
        if (slot58 == null) {
            slot58 = createSlot((short)1244, (short)1517);
        }
        return slot58;
    }

    public static final ImageSlot getSlot4() {
        if (slot4 == null) {
            slot4 = createSlot((short)1595, (short)1596);
        }
        return slot4;
    }

    public static final ImageSlot getSlot5() {
        if (slot5 == null) {
            slot5 = createSlot((short)1597, (short)1598);
        }
        return slot5;
    }

    public static final ImageSlot getSlot89() {
        if (slot89 == null) {
            slot89 = createSlot((short)1256, (short)1511);
        }
        return slot89;
    }

    public static final ImageSlot getSlot90() {
        if (slot90 == null) {
            slot90 = createSlot((short)1257, (short)1511);
        }
        return slot90;
    }

    public static final ImageSlot getSlot91() {
        if (slot91 == null) {
            slot91 = createSlot((short)1259, (short)1508);
        }
        return slot91;
    }

    public static final ImageSlot getSlot92() {
        if (slot92 == null) {
            slot92 = createSlot((short)1457, (short)1495);
        }
        return slot92;
    }

    public static final ImageSlot getSlot108() {
        if (slot108 == null) {
            slot108 = createSlot((short)1005, (short)1498);
        }
        return slot108;
    }

    public static final ImageSlot getSlot109() {
        if (slot109 == null) {
            slot109 = createSlot((short)1188, (short)1499);
        }
        return slot109;
    }

    public static final ImageSlot getSlot45() {
        if (slot45 == null) {
            slot45 = createSlot((short)1277, (short)1664);
        }
        return slot45;
    }

    public static final ImageSlot getSlot46() {
        if (slot46 == null) {
            slot46 = createSlot((short)1278, (short)1664);
        }
        return slot46;
    }

    public static final ImageSlot getSlot71() {
        if (slot71 == null) {
            slot71 = createSlot((short)1306, (short)1519);
        }
        return slot71;
    }

    /**
     * getSlot72, 20, 21, 22, 43, 44, 73 and 97 are the only getters built through
     * createSlotVariantE. Switching one to createSlot changes its fourth constructor flag.
     */
    public static final ImageSlot getSlot72() {
        if (slot72 == null) {
            slot72 = createSlotVariantE((short)1355, (short)1471);
        }
        return slot72;
    }

    public static final ImageSlot getSlot20() {
        if (slot20 == null) {
            slot20 = createSlotVariantE((short)1312, (short)1520);
        }
        return slot20;
    }

    public static final ImageSlot getSlot21() {
        if (slot21 == null) {
            slot21 = createSlotVariantE((short)1313, (short)1521);
        }
        return slot21;
    }

    public static final ImageSlot getSlot22() {
        if (slot22 == null) {
            slot22 = createSlotVariantE((short)1316, (short)1254);
        }
        return slot22;
    }

    public static final ImageSlot getSlot47() {
        if (slot47 == null) {
            slot47 = createSlot((short)1320, (short)1475);
        }
        return slot47;
    }

    public static final ImageSlot getSlot43() {
        if (slot43 == null) {
            slot43 = createSlotVariantE((short)1307, (short)1522);
        }
        return slot43;
    }

    public static final ImageSlot getSlot44() {
        if (slot44 == null) {
            slot44 = createSlotVariantE((short)1349, (short)1523);
        }
        return slot44;
    }

    public static final ImageSlot getSlot49() {
        if (slot49 == null) {
            slot49 = createSlot((short)1370, (short)1524);
        }
        return slot49;
    }

    public static final ImageSlot getSlot50() {
        if (slot50 == null) {
            slot50 = createSlot((short)1372, (short)1493);
        }
        return slot50;
    }

    public static final ImageSlot getSlot51() {
        if (slot51 == null) {
            slot51 = createSlot((short)1387, (short)1525);
        }
        return slot51;
    }

    public static final ImageSlot getSlot52() {
        if (slot52 == null) {
            slot52 = createSlot((short)1445, (short)1472);
        }
        return slot52;
    }

    public static final ImageSlot getSlot53() {
        if (slot53 == null) {
            slot53 = createSlot((short)1446, (short)1496);
        }
        return slot53;
    }

    public static final ImageSlot getSlot67() {
        if (slot67 == null) {
            slot67 = createSlot((short)1119, (short)1504);
        }
        return slot67;
    }

    public static final ImageSlot getSlot68() {
        if (slot68 == null) {
            slot68 = createSlot((short)1120, (short)1505);
        }
        return slot68;
    }

    public static final ImageSlot getSlot69() {
        if (slot69 == null) {
            slot69 = createSlot((short)1124, (short)1506);
        }
        return slot69;
    }

    public static final ImageSlot getSlot70() {
        if (slot70 == null) {
            slot70 = createSlot((short)1126, (short)1507);
        }
        return slot70;
    }

    public static final ImageSlot getSlot86() {
        if (slot86 == null) {
            slot86 = createSlot((short)1122, (short)1508);
        }
        return slot86;
    }

    public static final ImageSlot getSlot87() {
        if (slot87 == null) {
            slot87 = createSlot((short)1196, (short)1509);
        }
        return slot87;
    }

    public static final ImageSlot getSlot88() {
        if (slot88 == null) {
            slot88 = createSlot((short)1213, (short)1212);
        }
        return slot88;
    }

    public static final ImageSlot getSlot74() {
        if (slot74 == null) {
            slot74 = createSlot((short)1108, (short)1116);
        }
        return slot74;
    }

    public static final ImageSlot getSlot75() {
        if (slot75 == null) {
            slot75 = createSlot((short)1109, (short)1117);
        }
        return slot75;
    }

    public static final ImageSlot getSlot76() {
        if (slot76 == null) {
            slot76 = createSlot((short)1110, (short)1118);
        }
        return slot76;
    }

    /**
     * getSlot31 and getSlot33 share image 1512, and getSlot32 and getSlot34 share 1513. Each pair
     * differs only in text id.
     */
    public static final ImageSlot getSlot31() {
        if (slot31 == null) {
            slot31 = createSlot((short)1219, (short)1512);
        }
        return slot31;
    }

    public static final ImageSlot getSlot32() {
        if (slot32 == null) {
            slot32 = createSlot((short)1220, (short)1513);
        }
        return slot32;
    }

    public static final ImageSlot getSlot33() {
        if (slot33 == null) {
            slot33 = createSlot((short)1347, (short)1512);
        }
        return slot33;
    }

    public static final ImageSlot getSlot34() {
        if (slot34 == null) {
            slot34 = createSlot((short)1348, (short)1513);
        }
        return slot34;
    }

    public static final ImageSlot getSlot35() {
        if (slot35 == null) {
            slot35 = createSlot((short)1222, (short)1340);
        }
        return slot35;
    }

    public static final ImageSlot getSlot36() {
        if (slot36 == null) {
            slot36 = createSlot((short)1221, (short)1339);
        }
        return slot36;
    }

    public static final ImageSlot getSlot37() {
        if (slot37 == null) {
            slot37 = createSlot((short)1223, (short)1341);
        }
        return slot37;
    }

    public static final ImageSlot getSlot38() {
        if (slot38 == null) {
            slot38 = createSlot((short)1224, (short)1342);
        }
        return slot38;
    }

    public static final ImageSlot getSlot39() {
        if (slot39 == null) {
            slot39 = createSlot((short)1225, (short)1343);
        }
        return slot39;
    }

    public static final ImageSlot getSlot40() {
        if (slot40 == null) {
            slot40 = createSlot((short)1227, (short)1344);
        }
        return slot40;
    }

    public static final ImageSlot getSlot41() {
        if (slot41 == null) {
            slot41 = createSlot((short)1228, (short)1345);
        }
        return slot41;
    }

    public static final ImageSlot getSlot42() {
        if (slot42 == null) {
            slot42 = createSlot((short)1229, (short)1346);
        }
        return slot42;
    }

    public static final ImageSlot getSlot29() {
        if (slot29 == null) {
            slot29 = createSlot((short)1232, (short)1514);
        }
        return slot29;
    }

    public static final ImageSlot getSlot30() {
        if (slot30 == null) {
            slot30 = createSlot((short)1233, (short)1515);
        }
        return slot30;
    }

    public static final ImageSlot getSlot28() {
        if (slot28 == null) {
            slot28 = createSlot((short)1231, (short)1516);
        }
        return slot28;
    }

    public static final ImageSlot getSlot77() {
        if (slot77 == null) {
            slot77 = createSlot((short)1334, (short)1211);
        }
        return slot77;
    }

    public static final ImageSlot getSlot61() {
        if (slot61 == null) {
            slot61 = createSlot((short)1730, (short)1522);
            // Only this slot turns animation on. The call sits inside the null check, so it runs
            // once, on the instance that is then cached. Slots from createSlot elsewhere do not
            // get it.
            slot61.enableAnimation(true);
        }
        return slot61;
    }

    public static final ImageSlot getSlot60() {
        if (slot60 == null) {
            slot60 = createSlot((short)1198, (short)1526);
        }
        return slot60;
    }

    public static final ImageSlot getSlot9() {
        if (slot9 == null) {
            slot9 = createSlot((short)1028, (short)1473);
        }
        return slot9;
    }

    public static final ImageSlot getSlot104() {
        if (slot104 == null) {
            slot104 = createSlot((short)1410, (short)1495);
        }
        return slot104;
    }

    public static final ImageSlot getSlot105() {
        if (slot105 == null) {
            slot105 = createSlot((short)1411, (short)1116);
        }
        return slot105;
    }

    public static final ImageSlot getSlot19() {
        if (slot19 == null) {
            slot19 = createSlot((short)1412, (short)1476);
        }
        return slot19;
    }

    public static final ImageSlot getSlot11() {
        if (slot11 == null) {
            slot11 = createSlot((short)1030, (short)1477);
        }
        return slot11;
    }

    public static final ImageSlot getSlot10() {
        if (slot10 == null) {
            slot10 = createSlot((short)1029, (short)1478);
        }
        return slot10;
    }

    public static final ImageSlot getSlot15() {
        if (slot15 == null) {
            slot15 = createSlot((short)1558, (short)1477);
        }
        return slot15;
    }

    public static final ImageSlot getSlot13() {
        if (slot13 == null) {
            slot13 = createSlot((short)1553, (short)1478);
        }
        return slot13;
    }

    public static final ImageSlot getSlot14() {
        if (slot14 == null) {
            slot14 = createSlot((short)1642, (short)1643);
        }
        return slot14;
    }

    public static final ImageSlot getSlot12() {
        if (slot12 == null) {
            slot12 = createSlot((short)1302, (short)1477);
        }
        return slot12;
    }

    public static final ImageSlot getSlot16() {
        if (slot16 == null) {
            slot16 = createSlot((short)1128, (short)1473);
        }
        return slot16;
    }

    public static final ImageSlot getSlot18() {
        if (slot18 == null) {
            slot18 = createSlot((short)1130, (short)1477);
        }
        return slot18;
    }

    public static final ImageSlot getSlot17() {
        if (slot17 == null) {
            slot17 = createSlot((short)1129, (short)1478);
        }
        return slot17;
    }

    public static final ImageSlot getSlot93() {
        if (slot93 == null) {
            slot93 = createFlaggedSlot((short)1016, (short)1204, true);
        }
        return slot93;
    }

    /**
     * The only slot whose caption is a literal rather than a looked-up string. Image id 1204 with
     * second argument 16 and a final true flag match createFlaggedSlot, so this slot and getSlot93
     * differ only in where the caption comes from.
     */
    public static final ImageSlot getSlot27() {
        if (slot27 == null) {
            slot27 = new ImageSlot("BackGeneric", ResourceManager.getImage((short)1204, (short)16, (boolean)false), (short)1204, false, false, true);
        }
        return slot27;
    }

    public static final ImageSlot getSlot48() {
        if (slot48 == null) {
            slot48 = createSlot((short)1357, (short)1479);
        }
        return slot48;
    }

    public static final ImageSlot getSlot3() {
        if (slot3 == null) {
            slot3 = createSlot((short)1031, (short)1480);
        }
        return slot3;
    }

    /**
     * getSlot94, 95 and 96 all build through createFallbackSlot with the same arguments. Each
     * keeps its own instance.
     */
    public static final ImageSlot getSlot94() {
        if (slot94 == null) {
            slot94 = createFallbackSlot((short)1015, (short)1467);
        }
        return slot94;
    }

    public static final ImageSlot getSlot95() {
        if (slot95 == null) {
            slot95 = createFallbackSlot((short)1015, (short)1467);
        }
        return slot95;
    }

    public static final ImageSlot getSlot96() {
        if (slot96 == null) {
            slot96 = createFallbackSlot((short)1015, (short)1467);
        }
        return slot96;
    }

    public static final ImageSlot getSlot98() {
        if (slot98 == null) {
            slot98 = createSlot((short)1033, (short)1482);
        }
        return slot98;
    }

    public static final ImageSlot getSlot97() {
        if (slot97 == null) {
            slot97 = createSlotVariantE((short)1577, (short)1578);
        }
        return slot97;
    }

    public static final ImageSlot getSlot99() {
        if (slot99 == null) {
            slot99 = createSlot((short)1389, (short)1483);
        }
        return slot99;
    }

    /**
     * Like createSlotVariantC, except the image is requested with second argument 16 instead of
     * 17. Both set the fifth constructor flag true. Neither checks for -1, so every image id, -1
     * included, goes to getImage.
     */
    public static final ImageSlot createSlotVariantB(short textId, short imageId) {
        return new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)16, (boolean)false), imageId, false, true, false);
    }

    public static final ImageSlot createSlotVariantC(short textId, short imageId) {
        return new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, false, true, false);
    }

    /**
     * For image id -1 this matches createSlot exactly, and the text is looked up unconditionally.
     * Otherwise a text id of -1 gives an empty caption string instead of a lookup, and the fifth
     * flag is true. setCaption then receives a second image of the same id, requested with
     * argument 19. Example: (-1, 1500) yields text "" with images for 1500 at arguments 17 and 19.
     */
    public static final ImageSlot createSlotWithText(short textId, short imageId) {
        Object slot;
        if (imageId == -1) {
            slot = new ImageSlot(ResourceManager.lookupString(textId), (Object)null, imageId, false, false, false);
        } else {
            slot = new ImageSlot(textId != -1 ? ResourceManager.lookupString(textId) : "", ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, false, true, false);
            ((ImageSlot)slot).setCaption(ResourceManager.getImage(imageId, (short)19, (boolean)false));
        }

        return (ImageSlot)slot;
    }

    /**
     * Same as createSlot, including the -1 handling, except that the fourth constructor flag is
     * true.
     */
    public static final ImageSlot createSlotVariantE(short textId, short imageId) {
        ImageSlot slot;
        if (imageId == -1) {
            slot = new ImageSlot(ResourceManager.lookupString(textId), (Object)null, imageId, true, false, false);
        } else {
            slot = new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, true, false, false);
        }

        return slot;
    }

    /**
     * The only image request in this class with third argument true. Its text id 1015 and image id
     * 1467 are the same values its callers pass.
     */
    private static ImageSlot createFallbackSlot(short textId, short imageId) {
        return new ImageSlot(ResourceManager.lookupString((short)1015), ResourceManager.getImage((short)1467, (short)17, (boolean)true), (short)1467, false, false, false);
    }

    public static final ImageSlot getSlot83() {
        if (slot83 == null) {
            slot83 = createSlot((short)1682, (short)1681);
        }
        return slot83;
    }

    /**
     * Uses the same arguments as getSlot85, but the two are separate instances.
     */
    public static final ImageSlot getSlot84() {
        if (slot84 == null) {
            slot84 = createSlot((short)1728, (short)1727);
        }
        return slot84;
    }

    public static final ImageSlot getSlot85() {
        if (slot85 == null) {
            slot85 = createSlot((short)1728, (short)1727);
        }
        return slot85;
    }

    public static final ImageSlot getSlot82() {
        if (slot82 == null) {
            slot82 = createSlot((short)1600, (short)1601);
        }
        return slot82;
    }

    public static final ImageSlot getSlot81() {
        if (slot81 == null) {
            slot81 = createSlot((short)1447, (short)1500);
        }
        return slot81;
    }
}
