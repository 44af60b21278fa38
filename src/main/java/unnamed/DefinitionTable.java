/*
 * Builds, once per slot, the ImageSlot objects that the rest of the program fetches by name: each
 * pairs a label looked up by text id through ResourceManager.lookupString with an optional icon
 * from ResourceManager.getImage. Every numbered getter checks its own private static field, builds
 * the slot on the first call, and returns that same object on later calls. Most getters build
 * through createSlot, and some through createSlotVariantE, createFlaggedSlot or
 * createFallbackSlot, while an image id of -1 gives a slot with no icon. The named methods at the
 * end map meaning-based names onto the numbered getters or onto FocusStates. Names that share a
 * getter return the identical object, but two getters built from the same ids return distinct
 * objects. No call order is needed, since each getter initialises itself on demand.
 */
package unnamed;

/**
 * All state is static, so a built slot is shared by the whole program while the class is loaded.
 * Anything a caller changes on a returned slot, such as enabling animation, is seen by every other
 * caller of the same getter or alias.
 */
public final class DefinitionTable {
    /**
     * Cache for getSlot1 to getSlot109, matched by number: slot7 belongs to getSlot7. Each field
     * is null until its getter's first call, and only that getter assigns it. A null field
     * therefore means not yet built, and nothing here sets a field back to null. The getters below
     * are not in field order.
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
     * Uses the same ids as getSlot101 (text 1014, image 1466), but the two fields hold separate
     * objects. confirm(), getOkCommand() and okCommand() return this one, and none of them is ==
     * to accept() or getOkButtonCommand(), which return getSlot101. A screen that tests a command
     * by identity must use an alias from the same group as the screen that added it.
     */
    public static final ImageSlot getSlot100() {
        if (slot100 == null) {
            slot100 = createSlot((short)1014, (short)1466);
        }
        return slot100;
    }

    /**
     * The second object built from ids 1014 and 1466, returned by accept() and
     * getOkButtonCommand(). Because it is a separate instance from getSlot100, one screen can hold
     * both and tell them apart by reference, even though label and icon come from the same ids.
     */
    public static final ImageSlot getSlot101() {
        if (slot101 == null) {
            slot101 = createSlot((short)1014, (short)1466);
        }
        return slot101;
    }

    /**
     * Built by createSlot's image branch, so its icon is ResourceManager.getImage(1484, 17, false)
     * and its text code is 1017, the same value that is looked up for the label.
     */
    public static final ImageSlot getSlot102() {
        if (slot102 == null) {
            slot102 = createSlot((short)1017, (short)1484);
        }
        return slot102;
    }

    /**
     * Text 1201 with image 1485; getSlot107 uses the next ids in both series, 1202 and 1486, and
     * each getter loads its own icon through getImage.
     */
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

    /**
     * Returned by primaryCommand() and getDefaultPrimary(), so both names give the identical
     * object. Built as createSlot(1018, 1463): label from lookupString(1018), icon from
     * getImage(1463, 17, false), image id 1463, and text code 1018.
     */
    public static final ImageSlot getSlot1() {
        if (slot1 == null) {
            slot1 = createSlot((short)1018, (short)1463);
        }
        return slot1;
    }

    /**
     * Returned by secondaryCommand() and getDefaultSecondary(). Image 1464 is also used by
     * getSlot24 and getSlot57, but each of the three calls getImage on its own and keeps its own
     * slot.
     */
    public static final ImageSlot getSlot2() {
        if (slot2 == null) {
            slot2 = createSlot((short)1019, (short)1464);
        }
        return slot2;
    }

    /**
     * Built by createSlotVariantE, which sets the constructor's fourth flag to true and, unlike
     * createSlot, never calls setTextCode. So this slot gets no text code here, unlike the
     * createSlot-built slots around it.
     */
    public static final ImageSlot getSlot73() {
        if (slot73 == null) {
            slot73 = createSlotVariantE((short)1413, (short)1491);
        }
        return slot73;
    }

    /**
     * getSlot7 and getSlot6 take text ids in the reverse order of their numbers (1024 for slot7,
     * 1025 for slot6). The field number does not follow the text id, so look a slot up by getter,
     * not by id order.
     */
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

    /**
     * Returned by send() and sendCommand(). getSendCommand() returns getSlot453 instead, which
     * uses the same image 1510 but a different text id and object. Comparing a command taken from
     * one of these names with one from the other by == is false.
     */
    public static final ImageSlot getSlot8() {
        if (slot8 == null) {
            slot8 = createSlot((short)1026, (short)1510);
        }
        return slot8;
    }

    /**
     * Returned by menuCommand(). It is built by plain createSlot, so it gets a text code, unlike
     * the variant-E slots that helpMenu() and imageMenuCommand() return.
     */
    public static final ImageSlot getSlot103() {
        if (slot103 == null) {
            slot103 = createSlot((short)1132, (short)1646);
        }
        return slot103;
    }

    /**
     * getSlot23 to getSlot26 take text ids 1145, 1144, 1356 and 1146, which are not in getter
     * order. getSlot24 shares image 1464 with getSlot2 and getSlot57, and getSlot25 shares image
     * 1517 with getSlot58.
     */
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

    /**
     * Returned by firstTabCommand(). The other tab aliases point at unrelated getters:
     * secondTabCommand at getSlot69, thirdTabCommand at getSlot79 and fourthTabCommand at
     * getSlot55. Tab order therefore cannot be derived from slot numbers.
     */
    public static final ImageSlot getSlot54() {
        if (slot54 == null) {
            slot54 = createSlot((short)1147, (short)1502);
        }
        return slot54;
    }

    /**
     * Returned by fourthTabCommand(); text 1148 and image 1487 sit next to getSlot56's 1149 and
     * 1488.
     */
    public static final ImageSlot getSlot55() {
        if (slot55 == null) {
            slot55 = createSlot((short)1148, (short)1487);
        }
        return slot55;
    }

    /**
     * Returned by getNextPageCommand(). Its counterpart getPreviousPageCommand() returns
     * getSlot33, which is built from quite different ids (1347, 1512).
     */
    public static final ImageSlot getSlot56() {
        if (slot56 == null) {
            slot56 = createSlot((short)1149, (short)1488);
        }
        return slot56;
    }

    /**
     * Text 1150 with image 1464, the third getter to load image 1464, after getSlot2 and
     * getSlot24.
     */
    public static final ImageSlot getSlot57() {
        if (slot57 == null) {
            slot57 = createSlot((short)1150, (short)1464);
        }
        return slot57;
    }

    /**
     * Returned by getYesCommand(). getSlot64, which getYesButtonCommand() returns, uses the same
     * ids 1035 and 1466 but is a separate object, so the two yes names never compare == to each
     * other.
     */
    public static final ImageSlot getSlot62() {
        if (slot62 == null) {
            slot62 = createSlot((short)1035, (short)1466);
        }
        return slot62;
    }

    /**
     * Returned by getNoCommand(). It pairs with getSlot65 (getNoButtonCommand), which is built
     * from the same ids 1036 and 1563 into a separate object, the same split as the yes pair in
     * getSlot62 and getSlot64.
     */
    public static final ImageSlot getSlot63() {
        if (slot63 == null) {
            slot63 = createSlot((short)1036, (short)1563);
        }
        return slot63;
    }

    /**
     * The button-named yes: returned by getYesButtonCommand(). Its ids 1035 and 1466 match
     * getSlot62, but the instance is its own.
     */
    public static final ImageSlot getSlot64() {
        if (slot64 == null) {
            slot64 = createSlot((short)1035, (short)1466);
        }
        return slot64;
    }

    /**
     * Returned by getExtraCommand(). getSlot99 (getExtraButtonCommand) is built from the same ids
     * 1389 and 1483 into a distinct object.
     */
    public static final ImageSlot getSlot66() {
        if (slot66 == null) {
            slot66 = createSlot((short)1389, (short)1483);
        }
        return slot66;
    }

    /**
     * The button-named no, returned by getNoButtonCommand(); a separate instance from getSlot63
     * despite equal ids.
     */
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
     * Every slot from this factory gets its label from lookupString(textId) and its image id
     * stored unchanged, and the constructor's three boolean flags are all false. The -1 check
     * picks the branch: createSlot(12015, -1) gives a null icon with image id -1 kept, while
     * createSlot(1018, 1463) gives getImage(1463, 17, false). Each call returns a new object, and
     * only the getSlotN callers cache it. The (short) casts at the call sites keep every id here
     * unchanged, since the values lie between -1 and 14337, inside short's upper bound of 32767.
     */
    public static final ImageSlot createSlot(short textId, short imageId) {
        ImageSlot slot;
        // An image id of -1 skips getImage entirely, so no icon lookup is made for the text-only
        // slots that fill most of getSlot110 to getSlot451.
        if (imageId == -1) {
            slot = new ImageSlot(ResourceManager.lookupString(textId), (Icon)null, imageId, false, false, false);
        } else {
            // The second argument 17 and the false third argument are the same for every
            // createSlot call. Changing them here changes the icon of every slot built through
            // createSlot.
            slot = new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, false, false, false);
        }

        // The text id is kept too, so a list can show the command as a row (getTextCode).
        slot.setTextCode(textId);
        return slot;
    }

    /**
     * Returns a new ImageSlot on every call and keeps none itself; getSlot93 is the caller here
     * that caches the result. Unlike createSlot it never calls setTextCode, so that slot gets no
     * text code from this class.
     */
    public static final ImageSlot createFlaggedSlot(short textId, short imageId, boolean flag) {
        return new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage((short)1204, (short)16, (boolean)false), (short)1204, false, false, true);
    }

    /**
     * Returned by status(). Image 1495 is shared with getSlot92 and getSlot104, each loading it
     * separately.
     */
    public static final ImageSlot getSlot78() {
        if (slot78 == null) {
            slot78 = createSlot((short)1333, (short)1495);
        }
        return slot78;
    }

    /**
     * Returned by thirdTabCommand(). Its image 1516 is also used by getSlot28 (getHideCommand),
     * with a different text id.
     */
    public static final ImageSlot getSlot79() {
        if (slot79 == null) {
            slot79 = createSlot((short)1335, (short)1516);
        }
        return slot79;
    }

    /**
     * Returned by optionsCommand(). options() returns getSlot444, a separate text-only slot, so
     * the two option names do not give the same object.
     */
    public static final ImageSlot getSlot58() {
        if (slot58 == null) {
            slot58 = createSlot((short)1244, (short)1517);
        }
        return slot58;
    }

    /**
     * Returned by getSaveCommand() and saveCommand(), so both names give the identical object.
     * saveAsCommand() and savePictureCommand() go to getSlot381 and getSlot382 instead.
     */
    public static final ImageSlot getSlot4() {
        if (slot4 == null) {
            slot4 = createSlot((short)1595, (short)1596);
        }
        return slot4;
    }

    /**
     * Returned by copy(), copyTextItem() and inputCommand(); the last delegates through
     * copyTextItem, so all three give the same object. Its image 1598 is also used by getSlot454
     * and getSlot456.
     */
    public static final ImageSlot getSlot5() {
        if (slot5 == null) {
            slot5 = createSlot((short)1597, (short)1598);
        }
        return slot5;
    }

    /**
     * getSlot89 and getSlot90 use consecutive text ids 1256 and 1257 with the same image 1511, so
     * they show different labels under one icon.
     */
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

    /**
     * Image 1508 is shared with getSlot86. getSlot91's text id 1259 follows getSlot90's 1257,
     * skipping 1258, which getSlot381 uses without an image.
     */
    public static final ImageSlot getSlot91() {
        if (slot91 == null) {
            slot91 = createSlot((short)1259, (short)1508);
        }
        return slot91;
    }

    /**
     * Text 1457 with image 1495, the same image as getSlot78 and getSlot104.
     */
    public static final ImageSlot getSlot92() {
        if (slot92 == null) {
            slot92 = createSlot((short)1457, (short)1495);
        }
        return slot92;
    }

    /**
     * getSlot108 and getSlot109 use images 1498 and 1499; getSlot23 also loads 1498, under a
     * different label.
     */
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

    /**
     * Returned by both about() and info(), so those two names give the identical object. getSlot46
     * shares image 1664 but uses text 1278 and is a separate slot.
     */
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

    /**
     * Returned by getShowCommand(). getHideCommand() returns getSlot28, built from unrelated ids,
     * so show and hide are not paired by slot number.
     */
    public static final ImageSlot getSlot71() {
        if (slot71 == null) {
            slot71 = createSlot((short)1306, (short)1519);
        }
        return slot71;
    }

    /**
     * Built by createSlotVariantE (fourth constructor flag true, no setTextCode). Its image 1471
     * is not used by any other getter in this class.
     */
    public static final ImageSlot getSlot72() {
        if (slot72 == null) {
            slot72 = createSlotVariantE((short)1355, (short)1471);
        }
        return slot72;
    }

    /**
     * getSlot20, getSlot21 and getSlot22 all come from createSlotVariantE with text ids 1312, 1313
     * and 1316. getSlot22's image id 1254 is lower than its neighbours' 1520 and 1521.
     */
    public static final ImageSlot getSlot20() {
        if (slot20 == null) {
            slot20 = createSlotVariantE((short)1312, (short)1520);
        }
        return slot20;
    }

    /**
     * getSlot452 builds another object from these exact ids (1313, 1521) through the same factory,
     * so the two are equal in content but never ==.
     */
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

    /**
     * Variant-E slot with image 1522. getSlot61 loads the same image through plain createSlot and
     * then animates it; this slot is unaffected, since the two are separate objects.
     */
    public static final ImageSlot getSlot43() {
        if (slot43 == null) {
            slot43 = createSlotVariantE((short)1307, (short)1522);
        }
        return slot43;
    }

    /**
     * Variant-E slot, text 1349 and image 1523; no text code is set on it.
     */
    public static final ImageSlot getSlot44() {
        if (slot44 == null) {
            slot44 = createSlotVariantE((short)1349, (short)1523);
        }
        return slot44;
    }

    /**
     * getSlot49 to getSlot53 are plain createSlot results with text ids 1370, 1372, 1387, 1445 and
     * 1446. Only getSlot50's image 1493 and getSlot52's image 1472 fall outside the 1524 to 1525
     * run.
     */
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

    /**
     * getSlot67 to getSlot70 take text ids 1119, 1120, 1124 and 1126 with images 1504 to 1507 in
     * step. The middle two back getSearchCommand() (getSlot68) and secondTabCommand() (getSlot69).
     */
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

    /**
     * Returned by getSelectCommand(). selectCommand() returns getSlot378 through
     * removePictureCommand(), a different object, so the two select names do not compare ==.
     */
    public static final ImageSlot getSlot70() {
        if (slot70 == null) {
            slot70 = createSlot((short)1126, (short)1507);
        }
        return slot70;
    }

    /**
     * Shares image 1508 with getSlot91; text id 1122 sits between getSlot68's 1120 and getSlot69's
     * 1124.
     */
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

    /**
     * Returned by addFolder(). removeFolder() returns the text-only getSlot376, so the folder pair
     * differs in having an icon.
     */
    public static final ImageSlot getSlot88() {
        if (slot88 == null) {
            slot88 = createSlot((short)1213, (short)1212);
        }
        return slot88;
    }

    /**
     * getSlot74 to getSlot76 run text ids 1108 to 1110 alongside images 1116 to 1118. getSlot105
     * reuses image 1116 under text 1411.
     */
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
     * Returned by openUrlCommand(). getSlot31 and getSlot33 share image 1512, and getSlot32 and
     * getSlot34 share 1513, so these four form two pairs of icons under four labels.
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

    /**
     * Returned by getPreviousPageCommand(). It has the same image 1512 as getSlot31 but text 1347,
     * and it is a separate object.
     */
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

    /**
     * Returned by both cmdStop() and getStopCommand(), so the media controls and other stop users
     * share one object.
     */
    public static final ImageSlot getSlot35() {
        if (slot35 == null) {
            slot35 = createSlot((short)1222, (short)1340);
        }
        return slot35;
    }

    /**
     * getSlot36 to getSlot42 pair text ids 1221 to 1229 with images 1339 to 1346. getSlot35 and
     * getSlot36 have swapped text order (1222 for slot35, 1221 for slot36).
     */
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

    /**
     * Returned by clipboardItem().
     */
    public static final ImageSlot getSlot38() {
        if (slot38 == null) {
            slot38 = createSlot((short)1224, (short)1342);
        }
        return slot38;
    }

    /**
     * Returned by exportCommand(); importCommand() returns the text-only getSlot367.
     */
    public static final ImageSlot getSlot39() {
        if (slot39 == null) {
            slot39 = createSlot((short)1225, (short)1343);
        }
        return slot39;
    }

    /**
     * Returned by speakFieldItem() and, through it, textSoundCommand(), so both names give this
     * one object.
     */
    public static final ImageSlot getSlot40() {
        if (slot40 == null) {
            slot40 = createSlot((short)1227, (short)1344);
        }
        return slot40;
    }

    /**
     * Returned by speakTextItem() and, through it, inputSoundCommand(). It is separate from
     * getSlot40 even though its ids follow on by one (1228, 1345 against 1227, 1344).
     */
    public static final ImageSlot getSlot41() {
        if (slot41 == null) {
            slot41 = createSlot((short)1228, (short)1345);
        }
        return slot41;
    }

    /**
     * Returned by textServiceItem().
     */
    public static final ImageSlot getSlot42() {
        if (slot42 == null) {
            slot42 = createSlot((short)1229, (short)1346);
        }
        return slot42;
    }

    /**
     * getSlot29 and getSlot30 use text 1232 and 1233 with images 1514 and 1515; getSlot28 follows
     * from text 1231 with image 1516.
     */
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

    /**
     * Returned by getHideCommand(); image 1516 is also loaded by getSlot79.
     */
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

    /**
     * Returned by getRefreshCommand() and getRefreshTag(), so both names reach the one animated
     * object.
     */
    public static final ImageSlot getSlot61() {
        if (slot61 == null) {
            slot61 = createSlot((short)1730, (short)1522);
            // Animation is enabled once, inside the null check, so it applies only when the slot
            // is first built. Any later change made through a returned reference stays on the
            // shared object for every caller.
            slot61.enableAnimation(true);
        }
        return slot61;
    }

    /**
     * Returned by both getRecordCommand() and recordCommand().
     */
    public static final ImageSlot getSlot60() {
        if (slot60 == null) {
            slot60 = createSlot((short)1198, (short)1526);
        }
        return slot60;
    }

    /**
     * Shares image 1473 with getSlot16, which infoCommand() returns; the two differ in text id
     * (1028 and 1128).
     */
    public static final ImageSlot getSlot9() {
        if (slot9 == null) {
            slot9 = createSlot((short)1028, (short)1473);
        }
        return slot9;
    }

    /**
     * Image 1495, shared with getSlot78 and getSlot92; getSlot105 after it uses text 1411 with
     * image 1116.
     */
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

    /**
     * Image 1476 is also used by getSlot458, a separate object under text 14337.
     */
    public static final ImageSlot getSlot19() {
        if (slot19 == null) {
            slot19 = createSlot((short)1412, (short)1476);
        }
        return slot19;
    }

    /**
     * Returned by settingsCommand(). settingsExtraCommand() returns the text-only getSlot384.
     * Image 1477 is shared by getSlot11, getSlot12, getSlot15 and getSlot18.
     */
    public static final ImageSlot getSlot11() {
        if (slot11 == null) {
            slot11 = createSlot((short)1030, (short)1477);
        }
        return slot11;
    }

    /**
     * Returned by pasteTextItem(). Image 1478 is also loaded by getSlot13 and getSlot17.
     */
    public static final ImageSlot getSlot10() {
        if (slot10 == null) {
            slot10 = createSlot((short)1029, (short)1478);
        }
        return slot10;
    }

    /**
     * Returned by standardCommand(); its image 1477 is the same as getSlot11's, under text 1558.
     */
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

    /**
     * Returned by detailsCommand(), and built from ids 1642 and 1643 that no other getter here
     * uses.
     */
    public static final ImageSlot getSlot14() {
        if (slot14 == null) {
            slot14 = createSlot((short)1642, (short)1643);
        }
        return slot14;
    }

    /**
     * Returned by getApplyCommand(); image 1477 again, under text 1302.
     */
    public static final ImageSlot getSlot12() {
        if (slot12 == null) {
            slot12 = createSlot((short)1302, (short)1477);
        }
        return slot12;
    }

    /**
     * Returned by infoCommand(). It is not the same object as info() or about(), which return
     * getSlot45.
     */
    public static final ImageSlot getSlot16() {
        if (slot16 == null) {
            slot16 = createSlot((short)1128, (short)1473);
        }
        return slot16;
    }

    /**
     * Returned by moreCommand(). getSlot16 to getSlot18 use consecutive text ids 1128 to 1130, but
     * slot17 and slot18 swap their images 1478 and 1477 relative to that order.
     */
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

    /**
     * Returned by back(), backCommand(), getBackCommand() and getAcceptTag(), so all four names
     * give the same object. The object comes from createFlaggedSlot rather than createSlot.
     */
    public static final ImageSlot getSlot93() {
        if (slot93 == null) {
            slot93 = createFlaggedSlot((short)1016, (short)1204, true);
        }
        return slot93;
    }

    /**
     * Back (1016) as getSlot93 reads, under an image of its own (1204, 16): image id 1204 with a
     * final true flag match createFlaggedSlot.
     */
    public static final ImageSlot getSlot27() {
        // This builds its own object instead of calling createFlaggedSlot, so getRootState(),
        // which returns this slot, is never == to back() or the other getSlot93 names. It also
        // gets no text code.
        if (slot27 == null) {
            slot27 = new ImageSlot(ResourceManager.lookupString((short)1016), ResourceManager.getImage((short)1204, (short)16, (boolean)false), (short)1204, false, false, true);
        }
        return slot27;
    }

    /**
     * Text 1357 with image 1479, ids no other getter here uses.
     */
    public static final ImageSlot getSlot48() {
        if (slot48 == null) {
            slot48 = createSlot((short)1357, (short)1479);
        }
        return slot48;
    }

    /**
     * Returned by close(), closeCommand() and getCloseCommand(). getSlot457 loads the same image
     * 1480 under a different label and is a separate object, so it never matches these names by
     * ==.
     */
    public static final ImageSlot getSlot3() {
        if (slot3 == null) {
            slot3 = createSlot((short)1031, (short)1480);
        }
        return slot3;
    }

    /**
     * Returned by cancel(), cancelCommand() and getCancelCommand(). getSlot95 and getSlot96 call
     * createFallbackSlot with the same arguments but cache separate objects. So
     * getCancelButtonCommand() and getCancelTag() are not == to these names, or to each other.
     */
    public static final ImageSlot getSlot94() {
        if (slot94 == null) {
            slot94 = createFallbackSlot((short)1015, (short)1467);
        }
        return slot94;
    }

    /**
     * Returned by getCancelButtonCommand(); a second, independent object from the same
     * createFallbackSlot call as getSlot94.
     */
    public static final ImageSlot getSlot95() {
        if (slot95 == null) {
            slot95 = createFallbackSlot((short)1015, (short)1467);
        }
        return slot95;
    }

    /**
     * Returned by getCancelTag(); the third independent object from the same createFallbackSlot
     * arguments.
     */
    public static final ImageSlot getSlot96() {
        if (slot96 == null) {
            slot96 = createFallbackSlot((short)1015, (short)1467);
        }
        return slot96;
    }

    /**
     * Text 1033 with image 1482.
     */
    public static final ImageSlot getSlot98() {
        if (slot98 == null) {
            slot98 = createSlot((short)1033, (short)1482);
        }
        return slot98;
    }

    /**
     * Returned by helpMenu() and support(), so both names give the same object. It is built
     * through createSlotVariantE with ids 1577 and 1578, so it gets no text code.
     */
    public static final ImageSlot getSlot97() {
        if (slot97 == null) {
            slot97 = createSlotVariantE((short)1577, (short)1578);
        }
        return slot97;
    }

    /**
     * Returned by getExtraButtonCommand(); its ids 1389 and 1483 match getSlot66, but it is a
     * separate instance.
     */
    public static final ImageSlot getSlot99() {
        if (slot99 == null) {
            slot99 = createSlot((short)1389, (short)1483);
        }
        return slot99;
    }

    /**
     * A new object on each call, with getImage's second argument 16 and the constructor's fifth
     * flag true. There is no -1 branch, so the image id always goes to getImage, and no text code
     * is set.
     */
    public static final ImageSlot createSlotVariantB(short textId, short imageId) {
        return new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)16, (boolean)false), imageId, false, true, false);
    }

    /**
     * Same as createSlotVariantB except that getImage's second argument is 17, the value
     * createSlot uses; the fifth constructor flag is still true.
     */
    public static final ImageSlot createSlotVariantC(short textId, short imageId) {
        return new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, false, true, false);
    }

    /**
     * Two paths, chosen by the image id. Image -1 gives the same slot as createSlot's no-icon
     * branch, with the text always looked up. A real image gives fifth flag true, an icon with
     * argument 17, and a primary image loaded again with argument 19. No text code is set on
     * either path.
     */
    public static final ImageSlot createSlotWithText(short textId, short imageId) {
        Object slot;
        if (imageId == -1) {
            slot = new ImageSlot(ResourceManager.lookupString(textId), (Icon)null, imageId, false, false, false);
        } else {
            // Only this branch checks textId for -1 and puts an empty string in its place, so
            // createSlotWithText(-1, 1510) gives an icon with an empty label. In the -1 image
            // branch above, the text id is always looked up.
            slot = new ImageSlot(textId != -1 ? ResourceManager.lookupString(textId) : "", ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, false, true, false);
            ((ImageSlot)slot).setPrimaryImage(ResourceManager.getImage(imageId, (short)19, (boolean)false));
        }

        // The local is declared Object, and both branches assign an ImageSlot, so this cast always
        // succeeds.
        return (ImageSlot)slot;
    }

    /**
     * Same two branches as createSlot, except that the constructor's fourth flag is true and
     * setTextCode is not called. Used by getSlot20 to getSlot22, getSlot43, getSlot44, getSlot72,
     * getSlot73, getSlot97, getSlot452 and a few text-only getters past getSlot110.
     */
    public static final ImageSlot createSlotVariantE(short textId, short imageId) {
        ImageSlot slot;
        // With image -1 no icon is loaded, as in createSlot. getSlot174, getSlot177, getSlot207,
        // getSlot265, getSlot278, getSlot336, getSlot339, getSlot366 and getSlot421 take this
        // path.
        if (imageId == -1) {
            slot = new ImageSlot(ResourceManager.lookupString(textId), (Icon)null, imageId, true, false, false);
        } else {
            slot = new ImageSlot(ResourceManager.lookupString(textId), ResourceManager.getImage(imageId, (short)17, (boolean)false), imageId, true, false, false);
        }

        return slot;
    }

    /**
     * A new object on each call. It is the only factory here that passes true as getImage's third
     * argument, with 17 as the second. getSlot94, getSlot95 and getSlot96 each cache their own
     * result.
     */
    private static ImageSlot createFallbackSlot(short textId, short imageId) {
        return new ImageSlot(ResourceManager.lookupString((short)1015), ResourceManager.getImage((short)1467, (short)17, (boolean)true), (short)1467, false, false, false);
    }

    /**
     * Text 1682 with image 1681; here the image id is one lower than the text id, as in getSlot84
     * and getSlot85 (1728 and 1727).
     */
    public static final ImageSlot getSlot83() {
        if (slot83 == null) {
            slot83 = createSlot((short)1682, (short)1681);
        }
        return slot83;
    }

    /**
     * Returned by confirmAlternate() and getAlternativeCommand(); getSlot85 has the same ids but
     * is a separate object.
     */
    public static final ImageSlot getSlot84() {
        if (slot84 == null) {
            slot84 = createSlot((short)1728, (short)1727);
        }
        return slot84;
    }

    /**
     * Returned by acceptAlternate() and getAlternativeButtonCommand(). It is built from the same
     * ids as getSlot84 but kept apart, in the same way as getSlot100 and getSlot101.
     */
    public static final ImageSlot getSlot85() {
        if (slot85 == null) {
            slot85 = createSlot((short)1728, (short)1727);
        }
        return slot85;
    }

    /**
     * Text 1600 with image 1601, ids that no other getter here uses.
     */
    public static final ImageSlot getSlot82() {
        if (slot82 == null) {
            slot82 = createSlot((short)1600, (short)1601);
        }
        return slot82;
    }

    /**
     * Returned by switchView().
     */
    public static final ImageSlot getSlot81() {
        if (slot81 == null) {
            slot81 = createSlot((short)1447, (short)1500);
        }
        return slot81;
    }

    // Slots added for the commands the screens ask for by name. Each getter caches its own
    // instance, like the getters above; the text id carries the label in the string tables.
    private static ImageSlot slot110;
    private static ImageSlot slot111;
    private static ImageSlot slot112;
    private static ImageSlot slot113;
    private static ImageSlot slot114;
    private static ImageSlot slot115;
    private static ImageSlot slot116;
    private static ImageSlot slot117;
    private static ImageSlot slot118;
    private static ImageSlot slot119;
    private static ImageSlot slot120;
    private static ImageSlot slot121;
    private static ImageSlot slot122;
    private static ImageSlot slot123;
    private static ImageSlot slot124;
    private static ImageSlot slot125;
    private static ImageSlot slot126;
    private static ImageSlot slot127;
    private static ImageSlot slot128;
    private static ImageSlot slot129;
    private static ImageSlot slot130;
    private static ImageSlot slot131;
    private static ImageSlot slot132;
    private static ImageSlot slot133;
    private static ImageSlot slot134;
    private static ImageSlot slot135;
    private static ImageSlot slot136;
    private static ImageSlot slot137;
    private static ImageSlot slot138;
    private static ImageSlot slot139;
    private static ImageSlot slot140;
    private static ImageSlot slot141;
    private static ImageSlot slot142;
    private static ImageSlot slot143;
    private static ImageSlot slot144;
    private static ImageSlot slot145;
    private static ImageSlot slot146;
    private static ImageSlot slot147;
    private static ImageSlot slot148;
    private static ImageSlot slot149;
    private static ImageSlot slot150;
    private static ImageSlot slot151;
    private static ImageSlot slot152;
    private static ImageSlot slot153;
    private static ImageSlot slot154;
    private static ImageSlot slot155;
    private static ImageSlot slot156;
    private static ImageSlot slot157;
    private static ImageSlot slot158;
    private static ImageSlot slot159;
    private static ImageSlot slot160;
    private static ImageSlot slot161;
    private static ImageSlot slot162;
    private static ImageSlot slot163;
    private static ImageSlot slot164;
    private static ImageSlot slot165;
    private static ImageSlot slot166;
    private static ImageSlot slot167;
    private static ImageSlot slot168;
    private static ImageSlot slot169;
    private static ImageSlot slot170;
    private static ImageSlot slot171;
    private static ImageSlot slot172;
    private static ImageSlot slot173;
    private static ImageSlot slot174;
    private static ImageSlot slot175;
    private static ImageSlot slot176;
    private static ImageSlot slot177;
    private static ImageSlot slot178;
    private static ImageSlot slot179;
    private static ImageSlot slot180;
    private static ImageSlot slot181;
    private static ImageSlot slot182;
    private static ImageSlot slot183;
    private static ImageSlot slot184;
    private static ImageSlot slot185;
    private static ImageSlot slot186;
    private static ImageSlot slot187;
    private static ImageSlot slot188;
    private static ImageSlot slot189;
    private static ImageSlot slot190;
    private static ImageSlot slot191;
    private static ImageSlot slot192;
    private static ImageSlot slot193;
    private static ImageSlot slot194;
    private static ImageSlot slot195;
    private static ImageSlot slot196;
    private static ImageSlot slot197;
    private static ImageSlot slot198;
    private static ImageSlot slot199;
    private static ImageSlot slot200;
    private static ImageSlot slot201;
    private static ImageSlot slot202;
    private static ImageSlot slot203;
    private static ImageSlot slot204;
    private static ImageSlot slot205;
    private static ImageSlot slot206;
    private static ImageSlot slot207;
    private static ImageSlot slot208;
    private static ImageSlot slot209;
    private static ImageSlot slot210;
    private static ImageSlot slot211;
    private static ImageSlot slot212;
    private static ImageSlot slot213;
    private static ImageSlot slot214;
    private static ImageSlot slot215;
    private static ImageSlot slot216;
    private static ImageSlot slot217;
    private static ImageSlot slot218;
    private static ImageSlot slot219;
    private static ImageSlot slot220;
    private static ImageSlot slot221;
    private static ImageSlot slot222;
    private static ImageSlot slot223;
    private static ImageSlot slot224;
    private static ImageSlot slot225;
    private static ImageSlot slot226;
    private static ImageSlot slot227;
    private static ImageSlot slot228;
    private static ImageSlot slot229;
    private static ImageSlot slot230;
    private static ImageSlot slot231;
    private static ImageSlot slot232;
    private static ImageSlot slot233;
    private static ImageSlot slot234;
    private static ImageSlot slot235;
    private static ImageSlot slot236;
    private static ImageSlot slot237;
    private static ImageSlot slot238;
    private static ImageSlot slot239;
    private static ImageSlot slot240;
    private static ImageSlot slot241;
    private static ImageSlot slot242;
    private static ImageSlot slot243;
    private static ImageSlot slot244;
    private static ImageSlot slot245;
    private static ImageSlot slot246;
    private static ImageSlot slot247;
    private static ImageSlot slot248;
    private static ImageSlot slot249;
    private static ImageSlot slot250;
    private static ImageSlot slot251;
    private static ImageSlot slot252;
    private static ImageSlot slot253;
    private static ImageSlot slot254;
    private static ImageSlot slot255;
    private static ImageSlot slot256;
    private static ImageSlot slot257;
    private static ImageSlot slot258;
    private static ImageSlot slot259;
    private static ImageSlot slot260;
    private static ImageSlot slot261;
    private static ImageSlot slot262;
    private static ImageSlot slot263;
    private static ImageSlot slot264;
    private static ImageSlot slot265;
    private static ImageSlot slot266;
    private static ImageSlot slot267;
    private static ImageSlot slot268;
    private static ImageSlot slot269;
    private static ImageSlot slot270;
    private static ImageSlot slot271;
    private static ImageSlot slot272;
    private static ImageSlot slot273;
    private static ImageSlot slot274;
    private static ImageSlot slot275;
    private static ImageSlot slot276;
    private static ImageSlot slot277;
    private static ImageSlot slot278;
    private static ImageSlot slot279;
    private static ImageSlot slot280;
    private static ImageSlot slot281;
    private static ImageSlot slot282;
    private static ImageSlot slot283;
    private static ImageSlot slot284;
    private static ImageSlot slot285;
    private static ImageSlot slot286;
    private static ImageSlot slot287;
    private static ImageSlot slot288;
    private static ImageSlot slot289;
    private static ImageSlot slot290;
    private static ImageSlot slot291;
    private static ImageSlot slot292;
    private static ImageSlot slot293;
    private static ImageSlot slot294;
    private static ImageSlot slot295;
    private static ImageSlot slot296;
    private static ImageSlot slot297;
    private static ImageSlot slot298;
    private static ImageSlot slot299;
    private static ImageSlot slot300;
    private static ImageSlot slot301;
    private static ImageSlot slot302;
    private static ImageSlot slot303;
    private static ImageSlot slot304;
    private static ImageSlot slot305;
    private static ImageSlot slot306;
    private static ImageSlot slot307;
    private static ImageSlot slot308;
    private static ImageSlot slot309;
    private static ImageSlot slot310;
    private static ImageSlot slot311;
    private static ImageSlot slot312;
    private static ImageSlot slot313;
    private static ImageSlot slot314;
    private static ImageSlot slot315;
    private static ImageSlot slot316;
    private static ImageSlot slot317;
    private static ImageSlot slot318;
    private static ImageSlot slot319;
    private static ImageSlot slot320;
    private static ImageSlot slot321;
    private static ImageSlot slot322;
    private static ImageSlot slot323;
    private static ImageSlot slot324;
    private static ImageSlot slot325;
    private static ImageSlot slot326;
    private static ImageSlot slot327;
    private static ImageSlot slot328;
    private static ImageSlot slot329;
    private static ImageSlot slot330;
    private static ImageSlot slot331;
    private static ImageSlot slot332;
    private static ImageSlot slot333;
    private static ImageSlot slot334;
    private static ImageSlot slot335;
    private static ImageSlot slot336;
    private static ImageSlot slot337;
    private static ImageSlot slot338;
    private static ImageSlot slot339;
    private static ImageSlot slot340;
    private static ImageSlot slot341;
    private static ImageSlot slot342;
    private static ImageSlot slot343;
    private static ImageSlot slot344;
    private static ImageSlot slot345;
    private static ImageSlot slot346;
    private static ImageSlot slot347;
    private static ImageSlot slot348;
    private static ImageSlot slot349;
    private static ImageSlot slot350;
    private static ImageSlot slot351;
    private static ImageSlot slot352;
    private static ImageSlot slot353;
    private static ImageSlot slot354;
    private static ImageSlot slot355;
    private static ImageSlot slot356;
    private static ImageSlot slot357;
    private static ImageSlot slot358;
    private static ImageSlot slot359;
    private static ImageSlot slot360;
    private static ImageSlot slot361;
    private static ImageSlot slot362;
    private static ImageSlot slot363;
    private static ImageSlot slot364;
    private static ImageSlot slot365;
    private static ImageSlot slot366;
    private static ImageSlot slot367;
    private static ImageSlot slot368;
    private static ImageSlot slot369;
    private static ImageSlot slot370;
    private static ImageSlot slot371;
    private static ImageSlot slot372;
    private static ImageSlot slot373;
    private static ImageSlot slot374;
    private static ImageSlot slot375;
    private static ImageSlot slot376;
    private static ImageSlot slot377;
    private static ImageSlot slot378;
    private static ImageSlot slot379;
    private static ImageSlot slot380;
    private static ImageSlot slot381;
    private static ImageSlot slot382;
    private static ImageSlot slot383;
    private static ImageSlot slot384;
    private static ImageSlot slot385;
    private static ImageSlot slot386;
    private static ImageSlot slot387;
    private static ImageSlot slot388;
    private static ImageSlot slot389;
    private static ImageSlot slot390;
    private static ImageSlot slot391;
    private static ImageSlot slot392;
    private static ImageSlot slot393;
    private static ImageSlot slot394;
    private static ImageSlot slot395;
    private static ImageSlot slot396;
    private static ImageSlot slot397;
    private static ImageSlot slot398;
    private static ImageSlot slot399;
    private static ImageSlot slot400;
    private static ImageSlot slot401;
    private static ImageSlot slot402;
    private static ImageSlot slot403;
    private static ImageSlot slot404;
    private static ImageSlot slot405;
    private static ImageSlot slot406;
    private static ImageSlot slot407;
    private static ImageSlot slot408;
    private static ImageSlot slot409;
    private static ImageSlot slot410;
    private static ImageSlot slot411;
    private static ImageSlot slot412;
    private static ImageSlot slot413;
    private static ImageSlot slot414;
    private static ImageSlot slot415;
    private static ImageSlot slot416;
    private static ImageSlot slot417;
    private static ImageSlot slot418;
    private static ImageSlot slot419;
    private static ImageSlot slot420;
    private static ImageSlot slot421;
    private static ImageSlot slot422;
    private static ImageSlot slot423;
    private static ImageSlot slot424;
    private static ImageSlot slot425;
    private static ImageSlot slot426;
    private static ImageSlot slot427;
    private static ImageSlot slot428;
    private static ImageSlot slot429;
    private static ImageSlot slot430;
    private static ImageSlot slot431;
    private static ImageSlot slot432;
    private static ImageSlot slot433;
    private static ImageSlot slot434;
    private static ImageSlot slot435;
    private static ImageSlot slot436;
    private static ImageSlot slot437;
    private static ImageSlot slot438;
    private static ImageSlot slot439;
    private static ImageSlot slot440;
    private static ImageSlot slot441;
    private static ImageSlot slot442;
    private static ImageSlot slot443;
    private static ImageSlot slot444;
    private static ImageSlot slot445;
    private static ImageSlot slot446;
    private static ImageSlot slot447;
    private static ImageSlot slot448;
    private static ImageSlot slot449;
    private static ImageSlot slot450;
    private static ImageSlot slot451;
    private static ImageSlot slot452;
    private static ImageSlot slot453;
    private static ImageSlot slot454;
    private static ImageSlot slot455;
    private static ImageSlot slot456;
    private static ImageSlot slot457;
    private static ImageSlot slot458;

    /**
     * Image -1 sends this through createSlot's no-icon branch: the slot holds only the label for
     * text 12015, image id -1 and text code 12015. Most getters from here to getSlot451 follow
     * this pattern, differing only in text id.
     */
    public static final ImageSlot getSlot110() {
        if (slot110 == null) {
            slot110 = createSlot((short)12015, (short)-1);
        }
        return slot110;
    }

    /**
     * Text-only like getSlot110. The text ids in this block rise with the slot number but skip
     * values, as 12016 here is followed by 12022 in getSlot112.
     */
    public static final ImageSlot getSlot111() {
        if (slot111 == null) {
            slot111 = createSlot((short)12016, (short)-1);
        }
        return slot111;
    }

    public static final ImageSlot getSlot112() {
        if (slot112 == null) {
            slot112 = createSlot((short)12022, (short)-1);
        }
        return slot112;
    }

    public static final ImageSlot getSlot113() {
        if (slot113 == null) {
            slot113 = createSlot((short)12030, (short)-1);
        }
        return slot113;
    }

    public static final ImageSlot getSlot114() {
        if (slot114 == null) {
            slot114 = createSlot((short)12040, (short)-1);
        }
        return slot114;
    }

    public static final ImageSlot getSlot115() {
        if (slot115 == null) {
            slot115 = createSlot((short)12043, (short)-1);
        }
        return slot115;
    }

    public static final ImageSlot getSlot116() {
        if (slot116 == null) {
            slot116 = createSlot((short)12050, (short)-1);
        }
        return slot116;
    }

    public static final ImageSlot getSlot117() {
        if (slot117 == null) {
            slot117 = createSlot((short)12051, (short)-1);
        }
        return slot117;
    }

    public static final ImageSlot getSlot118() {
        if (slot118 == null) {
            slot118 = createSlot((short)12059, (short)-1);
        }
        return slot118;
    }

    public static final ImageSlot getSlot119() {
        if (slot119 == null) {
            slot119 = createSlot((short)12060, (short)-1);
        }
        return slot119;
    }

    public static final ImageSlot getSlot120() {
        if (slot120 == null) {
            slot120 = createSlot((short)12062, (short)-1);
        }
        return slot120;
    }

    public static final ImageSlot getSlot121() {
        if (slot121 == null) {
            slot121 = createSlot((short)12066, (short)-1);
        }
        return slot121;
    }

    public static final ImageSlot getSlot122() {
        if (slot122 == null) {
            slot122 = createSlot((short)12075, (short)-1);
        }
        return slot122;
    }

    public static final ImageSlot getSlot123() {
        if (slot123 == null) {
            slot123 = createSlot((short)12087, (short)-1);
        }
        return slot123;
    }

    public static final ImageSlot getSlot124() {
        if (slot124 == null) {
            slot124 = createSlot((short)12088, (short)-1);
        }
        return slot124;
    }

    public static final ImageSlot getSlot125() {
        if (slot125 == null) {
            slot125 = createSlot((short)12089, (short)-1);
        }
        return slot125;
    }

    public static final ImageSlot getSlot126() {
        if (slot126 == null) {
            slot126 = createSlot((short)12090, (short)-1);
        }
        return slot126;
    }

    public static final ImageSlot getSlot127() {
        if (slot127 == null) {
            slot127 = createSlot((short)12091, (short)-1);
        }
        return slot127;
    }

    public static final ImageSlot getSlot128() {
        if (slot128 == null) {
            slot128 = createSlot((short)12117, (short)-1);
        }
        return slot128;
    }

    public static final ImageSlot getSlot129() {
        if (slot129 == null) {
            slot129 = createSlot((short)12125, (short)-1);
        }
        return slot129;
    }

    public static final ImageSlot getSlot130() {
        if (slot130 == null) {
            slot130 = createSlot((short)12131, (short)-1);
        }
        return slot130;
    }

    public static final ImageSlot getSlot131() {
        if (slot131 == null) {
            slot131 = createSlot((short)12132, (short)-1);
        }
        return slot131;
    }

    public static final ImageSlot getSlot132() {
        if (slot132 == null) {
            slot132 = createSlot((short)12133, (short)-1);
        }
        return slot132;
    }

    public static final ImageSlot getSlot133() {
        if (slot133 == null) {
            slot133 = createSlot((short)12134, (short)-1);
        }
        return slot133;
    }

    public static final ImageSlot getSlot134() {
        if (slot134 == null) {
            slot134 = createSlot((short)12135, (short)-1);
        }
        return slot134;
    }

    public static final ImageSlot getSlot135() {
        if (slot135 == null) {
            slot135 = createSlot((short)12136, (short)-1);
        }
        return slot135;
    }

    public static final ImageSlot getSlot136() {
        if (slot136 == null) {
            slot136 = createSlot((short)12138, (short)-1);
        }
        return slot136;
    }

    public static final ImageSlot getSlot137() {
        if (slot137 == null) {
            slot137 = createSlot((short)12139, (short)-1);
        }
        return slot137;
    }

    public static final ImageSlot getSlot138() {
        if (slot138 == null) {
            slot138 = createSlot((short)12140, (short)-1);
        }
        return slot138;
    }

    public static final ImageSlot getSlot139() {
        if (slot139 == null) {
            slot139 = createSlot((short)12141, (short)-1);
        }
        return slot139;
    }

    public static final ImageSlot getSlot140() {
        if (slot140 == null) {
            slot140 = createSlot((short)12145, (short)-1);
        }
        return slot140;
    }

    public static final ImageSlot getSlot141() {
        if (slot141 == null) {
            slot141 = createSlot((short)12148, (short)-1);
        }
        return slot141;
    }

    public static final ImageSlot getSlot142() {
        if (slot142 == null) {
            slot142 = createSlot((short)12155, (short)-1);
        }
        return slot142;
    }

    public static final ImageSlot getSlot143() {
        if (slot143 == null) {
            slot143 = createSlot((short)12163, (short)-1);
        }
        return slot143;
    }

    public static final ImageSlot getSlot144() {
        if (slot144 == null) {
            slot144 = createSlot((short)12169, (short)-1);
        }
        return slot144;
    }

    public static final ImageSlot getSlot145() {
        if (slot145 == null) {
            slot145 = createSlot((short)12171, (short)-1);
        }
        return slot145;
    }

    public static final ImageSlot getSlot146() {
        if (slot146 == null) {
            slot146 = createSlot((short)12172, (short)-1);
        }
        return slot146;
    }

    public static final ImageSlot getSlot147() {
        if (slot147 == null) {
            slot147 = createSlot((short)12180, (short)-1);
        }
        return slot147;
    }

    public static final ImageSlot getSlot148() {
        if (slot148 == null) {
            slot148 = createSlot((short)12181, (short)-1);
        }
        return slot148;
    }

    public static final ImageSlot getSlot149() {
        if (slot149 == null) {
            slot149 = createSlot((short)12182, (short)-1);
        }
        return slot149;
    }

    public static final ImageSlot getSlot150() {
        if (slot150 == null) {
            slot150 = createSlot((short)12183, (short)-1);
        }
        return slot150;
    }

    public static final ImageSlot getSlot151() {
        if (slot151 == null) {
            slot151 = createSlot((short)12184, (short)-1);
        }
        return slot151;
    }

    public static final ImageSlot getSlot152() {
        if (slot152 == null) {
            slot152 = createSlot((short)12185, (short)-1);
        }
        return slot152;
    }

    public static final ImageSlot getSlot153() {
        if (slot153 == null) {
            slot153 = createSlot((short)12186, (short)-1);
        }
        return slot153;
    }

    public static final ImageSlot getSlot154() {
        if (slot154 == null) {
            slot154 = createSlot((short)12210, (short)-1);
        }
        return slot154;
    }

    public static final ImageSlot getSlot155() {
        if (slot155 == null) {
            slot155 = createSlot((short)12211, (short)-1);
        }
        return slot155;
    }

    public static final ImageSlot getSlot156() {
        if (slot156 == null) {
            slot156 = createSlot((short)12230, (short)-1);
        }
        return slot156;
    }

    public static final ImageSlot getSlot157() {
        if (slot157 == null) {
            slot157 = createSlot((short)12232, (short)-1);
        }
        return slot157;
    }

    public static final ImageSlot getSlot158() {
        if (slot158 == null) {
            slot158 = createSlot((short)12238, (short)-1);
        }
        return slot158;
    }

    public static final ImageSlot getSlot159() {
        if (slot159 == null) {
            slot159 = createSlot((short)12242, (short)-1);
        }
        return slot159;
    }

    public static final ImageSlot getSlot160() {
        if (slot160 == null) {
            slot160 = createSlot((short)12245, (short)-1);
        }
        return slot160;
    }

    public static final ImageSlot getSlot161() {
        if (slot161 == null) {
            slot161 = createSlot((short)12251, (short)-1);
        }
        return slot161;
    }

    public static final ImageSlot getSlot162() {
        if (slot162 == null) {
            slot162 = createSlot((short)12257, (short)-1);
        }
        return slot162;
    }

    public static final ImageSlot getSlot163() {
        if (slot163 == null) {
            slot163 = createSlot((short)12258, (short)-1);
        }
        return slot163;
    }

    public static final ImageSlot getSlot164() {
        if (slot164 == null) {
            slot164 = createSlot((short)12261, (short)-1);
        }
        return slot164;
    }

    public static final ImageSlot getSlot165() {
        if (slot165 == null) {
            slot165 = createSlot((short)12262, (short)-1);
        }
        return slot165;
    }

    public static final ImageSlot getSlot166() {
        if (slot166 == null) {
            slot166 = createSlot((short)12267, (short)-1);
        }
        return slot166;
    }

    public static final ImageSlot getSlot167() {
        if (slot167 == null) {
            slot167 = createSlot((short)12284, (short)-1);
        }
        return slot167;
    }

    public static final ImageSlot getSlot168() {
        if (slot168 == null) {
            slot168 = createSlot((short)12293, (short)-1);
        }
        return slot168;
    }

    public static final ImageSlot getSlot169() {
        if (slot169 == null) {
            slot169 = createSlot((short)12297, (short)-1);
        }
        return slot169;
    }

    public static final ImageSlot getSlot170() {
        if (slot170 == null) {
            slot170 = createSlot((short)12298, (short)-1);
        }
        return slot170;
    }

    public static final ImageSlot getSlot171() {
        if (slot171 == null) {
            slot171 = createSlot((short)12301, (short)-1);
        }
        return slot171;
    }

    public static final ImageSlot getSlot172() {
        if (slot172 == null) {
            slot172 = createSlot((short)12304, (short)-1);
        }
        return slot172;
    }

    public static final ImageSlot getSlot173() {
        if (slot173 == null) {
            slot173 = createSlot((short)12316, (short)-1);
        }
        return slot173;
    }

    /**
     * One of the few text-only slots built through createSlotVariantE: fourth constructor flag
     * true, null icon, and no text code. getSlot177, getSlot207, getSlot265 and getSlot278 are the
     * others in this run.
     */
    public static final ImageSlot getSlot174() {
        if (slot174 == null) {
            slot174 = createSlotVariantE((short)12317, (short)-1);
        }
        return slot174;
    }

    public static final ImageSlot getSlot175() {
        if (slot175 == null) {
            slot175 = createSlot((short)12319, (short)-1);
        }
        return slot175;
    }

    public static final ImageSlot getSlot176() {
        if (slot176 == null) {
            slot176 = createSlot((short)12320, (short)-1);
        }
        return slot176;
    }

    /**
     * Variant-E, text-only, text 12321. Its neighbours getSlot176 and getSlot178 are plain
     * createSlot results with text codes set.
     */
    public static final ImageSlot getSlot177() {
        if (slot177 == null) {
            slot177 = createSlotVariantE((short)12321, (short)-1);
        }
        return slot177;
    }

    public static final ImageSlot getSlot178() {
        if (slot178 == null) {
            slot178 = createSlot((short)12322, (short)-1);
        }
        return slot178;
    }

    public static final ImageSlot getSlot179() {
        if (slot179 == null) {
            slot179 = createSlot((short)12323, (short)-1);
        }
        return slot179;
    }

    public static final ImageSlot getSlot180() {
        if (slot180 == null) {
            slot180 = createSlot((short)12324, (short)-1);
        }
        return slot180;
    }

    public static final ImageSlot getSlot181() {
        if (slot181 == null) {
            slot181 = createSlot((short)12325, (short)-1);
        }
        return slot181;
    }

    public static final ImageSlot getSlot182() {
        if (slot182 == null) {
            slot182 = createSlot((short)12326, (short)-1);
        }
        return slot182;
    }

    public static final ImageSlot getSlot183() {
        if (slot183 == null) {
            slot183 = createSlot((short)12327, (short)-1);
        }
        return slot183;
    }

    public static final ImageSlot getSlot184() {
        if (slot184 == null) {
            slot184 = createSlot((short)12328, (short)-1);
        }
        return slot184;
    }

    public static final ImageSlot getSlot185() {
        if (slot185 == null) {
            slot185 = createSlot((short)12338, (short)-1);
        }
        return slot185;
    }

    public static final ImageSlot getSlot186() {
        if (slot186 == null) {
            slot186 = createSlot((short)12339, (short)-1);
        }
        return slot186;
    }

    public static final ImageSlot getSlot187() {
        if (slot187 == null) {
            slot187 = createSlot((short)12342, (short)-1);
        }
        return slot187;
    }

    public static final ImageSlot getSlot188() {
        if (slot188 == null) {
            slot188 = createSlot((short)12344, (short)-1);
        }
        return slot188;
    }

    public static final ImageSlot getSlot189() {
        if (slot189 == null) {
            slot189 = createSlot((short)12355, (short)-1);
        }
        return slot189;
    }

    public static final ImageSlot getSlot190() {
        if (slot190 == null) {
            slot190 = createSlot((short)12372, (short)-1);
        }
        return slot190;
    }

    public static final ImageSlot getSlot191() {
        if (slot191 == null) {
            slot191 = createSlot((short)12373, (short)-1);
        }
        return slot191;
    }

    public static final ImageSlot getSlot192() {
        if (slot192 == null) {
            slot192 = createSlot((short)12378, (short)-1);
        }
        return slot192;
    }

    public static final ImageSlot getSlot193() {
        if (slot193 == null) {
            slot193 = createSlot((short)12382, (short)-1);
        }
        return slot193;
    }

    public static final ImageSlot getSlot194() {
        if (slot194 == null) {
            slot194 = createSlot((short)12390, (short)-1);
        }
        return slot194;
    }

    public static final ImageSlot getSlot195() {
        if (slot195 == null) {
            slot195 = createSlot((short)12393, (short)-1);
        }
        return slot195;
    }

    public static final ImageSlot getSlot196() {
        if (slot196 == null) {
            slot196 = createSlot((short)12394, (short)-1);
        }
        return slot196;
    }

    public static final ImageSlot getSlot197() {
        if (slot197 == null) {
            slot197 = createSlot((short)12395, (short)-1);
        }
        return slot197;
    }

    public static final ImageSlot getSlot198() {
        if (slot198 == null) {
            slot198 = createSlot((short)12397, (short)-1);
        }
        return slot198;
    }

    public static final ImageSlot getSlot199() {
        if (slot199 == null) {
            slot199 = createSlot((short)12399, (short)-1);
        }
        return slot199;
    }

    public static final ImageSlot getSlot200() {
        if (slot200 == null) {
            slot200 = createSlot((short)12400, (short)-1);
        }
        return slot200;
    }

    public static final ImageSlot getSlot201() {
        if (slot201 == null) {
            slot201 = createSlot((short)12401, (short)-1);
        }
        return slot201;
    }

    public static final ImageSlot getSlot202() {
        if (slot202 == null) {
            slot202 = createSlot((short)12402, (short)-1);
        }
        return slot202;
    }

    public static final ImageSlot getSlot203() {
        if (slot203 == null) {
            slot203 = createSlot((short)12408, (short)-1);
        }
        return slot203;
    }

    public static final ImageSlot getSlot204() {
        if (slot204 == null) {
            slot204 = createSlot((short)12410, (short)-1);
        }
        return slot204;
    }

    public static final ImageSlot getSlot205() {
        if (slot205 == null) {
            slot205 = createSlot((short)12412, (short)-1);
        }
        return slot205;
    }

    public static final ImageSlot getSlot206() {
        if (slot206 == null) {
            slot206 = createSlot((short)12417, (short)-1);
        }
        return slot206;
    }

    public static final ImageSlot getSlot207() {
        if (slot207 == null) {
            // Variant-E, text-only, text 12420; no text code is set, unlike getSlot206 and
            // getSlot208 on either side.
            slot207 = createSlotVariantE((short)12420, (short)-1);
        }
        return slot207;
    }

    public static final ImageSlot getSlot208() {
        if (slot208 == null) {
            slot208 = createSlot((short)12422, (short)-1);
        }
        return slot208;
    }

    public static final ImageSlot getSlot209() {
        if (slot209 == null) {
            slot209 = createSlot((short)12424, (short)-1);
        }
        return slot209;
    }

    public static final ImageSlot getSlot210() {
        if (slot210 == null) {
            slot210 = createSlot((short)12433, (short)-1);
        }
        return slot210;
    }

    public static final ImageSlot getSlot211() {
        if (slot211 == null) {
            slot211 = createSlot((short)12435, (short)-1);
        }
        return slot211;
    }

    public static final ImageSlot getSlot212() {
        if (slot212 == null) {
            slot212 = createSlot((short)12436, (short)-1);
        }
        return slot212;
    }

    public static final ImageSlot getSlot213() {
        if (slot213 == null) {
            slot213 = createSlot((short)12437, (short)-1);
        }
        return slot213;
    }

    public static final ImageSlot getSlot214() {
        if (slot214 == null) {
            slot214 = createSlot((short)12445, (short)-1);
        }
        return slot214;
    }

    public static final ImageSlot getSlot215() {
        if (slot215 == null) {
            slot215 = createSlot((short)12455, (short)-1);
        }
        return slot215;
    }

    public static final ImageSlot getSlot216() {
        if (slot216 == null) {
            slot216 = createSlot((short)12457, (short)-1);
        }
        return slot216;
    }

    public static final ImageSlot getSlot217() {
        if (slot217 == null) {
            slot217 = createSlot((short)12464, (short)-1);
        }
        return slot217;
    }

    public static final ImageSlot getSlot218() {
        if (slot218 == null) {
            slot218 = createSlot((short)12465, (short)-1);
        }
        return slot218;
    }

    public static final ImageSlot getSlot219() {
        if (slot219 == null) {
            slot219 = createSlot((short)12469, (short)-1);
        }
        return slot219;
    }

    public static final ImageSlot getSlot220() {
        if (slot220 == null) {
            slot220 = createSlot((short)12475, (short)-1);
        }
        return slot220;
    }

    public static final ImageSlot getSlot221() {
        if (slot221 == null) {
            slot221 = createSlot((short)12480, (short)-1);
        }
        return slot221;
    }

    public static final ImageSlot getSlot222() {
        if (slot222 == null) {
            slot222 = createSlot((short)12482, (short)-1);
        }
        return slot222;
    }

    public static final ImageSlot getSlot223() {
        if (slot223 == null) {
            slot223 = createSlot((short)12495, (short)-1);
        }
        return slot223;
    }

    public static final ImageSlot getSlot224() {
        if (slot224 == null) {
            slot224 = createSlot((short)12497, (short)-1);
        }
        return slot224;
    }

    public static final ImageSlot getSlot225() {
        if (slot225 == null) {
            slot225 = createSlot((short)12501, (short)-1);
        }
        return slot225;
    }

    public static final ImageSlot getSlot226() {
        if (slot226 == null) {
            slot226 = createSlot((short)12502, (short)-1);
        }
        return slot226;
    }

    public static final ImageSlot getSlot227() {
        if (slot227 == null) {
            slot227 = createSlot((short)12504, (short)-1);
        }
        return slot227;
    }

    public static final ImageSlot getSlot228() {
        if (slot228 == null) {
            slot228 = createSlot((short)12505, (short)-1);
        }
        return slot228;
    }

    public static final ImageSlot getSlot229() {
        if (slot229 == null) {
            slot229 = createSlot((short)12506, (short)-1);
        }
        return slot229;
    }

    public static final ImageSlot getSlot230() {
        if (slot230 == null) {
            slot230 = createSlot((short)12507, (short)-1);
        }
        return slot230;
    }

    public static final ImageSlot getSlot231() {
        if (slot231 == null) {
            slot231 = createSlot((short)12510, (short)-1);
        }
        return slot231;
    }

    public static final ImageSlot getSlot232() {
        if (slot232 == null) {
            slot232 = createSlot((short)12512, (short)-1);
        }
        return slot232;
    }

    public static final ImageSlot getSlot233() {
        if (slot233 == null) {
            slot233 = createSlot((short)12517, (short)-1);
        }
        return slot233;
    }

    public static final ImageSlot getSlot234() {
        if (slot234 == null) {
            slot234 = createSlot((short)12521, (short)-1);
        }
        return slot234;
    }

    public static final ImageSlot getSlot235() {
        if (slot235 == null) {
            slot235 = createSlot((short)12522, (short)-1);
        }
        return slot235;
    }

    public static final ImageSlot getSlot236() {
        if (slot236 == null) {
            slot236 = createSlot((short)12534, (short)-1);
        }
        return slot236;
    }

    public static final ImageSlot getSlot237() {
        if (slot237 == null) {
            slot237 = createSlot((short)12542, (short)-1);
        }
        return slot237;
    }

    public static final ImageSlot getSlot238() {
        if (slot238 == null) {
            slot238 = createSlot((short)12543, (short)-1);
        }
        return slot238;
    }

    public static final ImageSlot getSlot239() {
        if (slot239 == null) {
            slot239 = createSlot((short)12544, (short)-1);
        }
        return slot239;
    }

    public static final ImageSlot getSlot240() {
        if (slot240 == null) {
            slot240 = createSlot((short)12545, (short)-1);
        }
        return slot240;
    }

    public static final ImageSlot getSlot241() {
        if (slot241 == null) {
            slot241 = createSlot((short)12548, (short)-1);
        }
        return slot241;
    }

    public static final ImageSlot getSlot242() {
        if (slot242 == null) {
            slot242 = createSlot((short)12553, (short)-1);
        }
        return slot242;
    }

    public static final ImageSlot getSlot243() {
        if (slot243 == null) {
            slot243 = createSlot((short)12556, (short)-1);
        }
        return slot243;
    }

    public static final ImageSlot getSlot244() {
        // Returned by getDefaultCommand(). defaultCommand() returns getSlot346 instead, so the two
        // default names are different objects with different text ids (1047 and 1166).
        if (slot244 == null) {
            slot244 = createSlot((short)1047, (short)-1);
        }
        return slot244;
    }

    /**
     * Returned by getLowCommand(); like getSlot244 it breaks the run of 12xxx text ids, using
     * 1065.
     */
    public static final ImageSlot getSlot245() {
        if (slot245 == null) {
            slot245 = createSlot((short)1065, (short)-1);
        }
        return slot245;
    }

    public static final ImageSlot getSlot246() {
        if (slot246 == null) {
            slot246 = createSlot((short)12557, (short)-1);
        }
        return slot246;
    }

    public static final ImageSlot getSlot247() {
        if (slot247 == null) {
            slot247 = createSlot((short)12558, (short)-1);
        }
        return slot247;
    }

    public static final ImageSlot getSlot248() {
        if (slot248 == null) {
            slot248 = createSlot((short)12559, (short)-1);
        }
        return slot248;
    }

    public static final ImageSlot getSlot249() {
        if (slot249 == null) {
            slot249 = createSlot((short)12562, (short)-1);
        }
        return slot249;
    }

    public static final ImageSlot getSlot250() {
        if (slot250 == null) {
            slot250 = createSlot((short)12565, (short)-1);
        }
        return slot250;
    }

    public static final ImageSlot getSlot251() {
        if (slot251 == null) {
            slot251 = createSlot((short)12568, (short)-1);
        }
        return slot251;
    }

    public static final ImageSlot getSlot252() {
        if (slot252 == null) {
            slot252 = createSlot((short)12577, (short)-1);
        }
        return slot252;
    }

    public static final ImageSlot getSlot253() {
        if (slot253 == null) {
            slot253 = createSlot((short)12579, (short)-1);
        }
        return slot253;
    }

    public static final ImageSlot getSlot254() {
        if (slot254 == null) {
            slot254 = createSlot((short)12581, (short)-1);
        }
        return slot254;
    }

    public static final ImageSlot getSlot255() {
        if (slot255 == null) {
            slot255 = createSlot((short)12582, (short)-1);
        }
        return slot255;
    }

    public static final ImageSlot getSlot256() {
        if (slot256 == null) {
            slot256 = createSlot((short)12583, (short)-1);
        }
        return slot256;
    }

    public static final ImageSlot getSlot257() {
        if (slot257 == null) {
            slot257 = createSlot((short)12586, (short)-1);
        }
        return slot257;
    }

    public static final ImageSlot getSlot258() {
        if (slot258 == null) {
            slot258 = createSlot((short)12588, (short)-1);
        }
        return slot258;
    }

    public static final ImageSlot getSlot259() {
        if (slot259 == null) {
            slot259 = createSlot((short)12592, (short)-1);
        }
        return slot259;
    }

    public static final ImageSlot getSlot260() {
        if (slot260 == null) {
            slot260 = createSlot((short)12594, (short)-1);
        }
        return slot260;
    }

    public static final ImageSlot getSlot261() {
        if (slot261 == null) {
            slot261 = createSlot((short)12610, (short)-1);
        }
        return slot261;
    }

    public static final ImageSlot getSlot262() {
        if (slot262 == null) {
            slot262 = createSlot((short)12612, (short)-1);
        }
        return slot262;
    }

    public static final ImageSlot getSlot263() {
        if (slot263 == null) {
            slot263 = createSlot((short)12620, (short)-1);
        }
        return slot263;
    }

    public static final ImageSlot getSlot264() {
        if (slot264 == null) {
            slot264 = createSlot((short)12648, (short)-1);
        }
        return slot264;
    }

    public static final ImageSlot getSlot265() {
        // Variant-E, text-only, text 12649, set between plain createSlot neighbours 12648 and
        // 12650.
        if (slot265 == null) {
            slot265 = createSlotVariantE((short)12649, (short)-1);
        }
        return slot265;
    }

    public static final ImageSlot getSlot266() {
        if (slot266 == null) {
            slot266 = createSlot((short)12650, (short)-1);
        }
        return slot266;
    }

    public static final ImageSlot getSlot267() {
        if (slot267 == null) {
            slot267 = createSlot((short)12651, (short)-1);
        }
        return slot267;
    }

    public static final ImageSlot getSlot268() {
        if (slot268 == null) {
            slot268 = createSlot((short)12652, (short)-1);
        }
        return slot268;
    }

    public static final ImageSlot getSlot269() {
        if (slot269 == null) {
            slot269 = createSlot((short)12653, (short)-1);
        }
        return slot269;
    }

    public static final ImageSlot getSlot270() {
        if (slot270 == null) {
            slot270 = createSlot((short)12655, (short)-1);
        }
        return slot270;
    }

    public static final ImageSlot getSlot271() {
        if (slot271 == null) {
            slot271 = createSlot((short)12656, (short)-1);
        }
        return slot271;
    }

    public static final ImageSlot getSlot272() {
        if (slot272 == null) {
            slot272 = createSlot((short)12657, (short)-1);
        }
        return slot272;
    }

    public static final ImageSlot getSlot273() {
        if (slot273 == null) {
            slot273 = createSlot((short)12658, (short)-1);
        }
        return slot273;
    }

    public static final ImageSlot getSlot274() {
        if (slot274 == null) {
            slot274 = createSlot((short)12659, (short)-1);
        }
        return slot274;
    }

    public static final ImageSlot getSlot275() {
        if (slot275 == null) {
            slot275 = createSlot((short)12660, (short)-1);
        }
        return slot275;
    }

    public static final ImageSlot getSlot276() {
        if (slot276 == null) {
            slot276 = createSlot((short)12661, (short)-1);
        }
        return slot276;
    }

    public static final ImageSlot getSlot277() {
        if (slot277 == null) {
            slot277 = createSlot((short)12662, (short)-1);
        }
        return slot277;
    }

    public static final ImageSlot getSlot278() {
        // Variant-E, text-only, text 12663; getSlot277 and getSlot279 around it get text codes,
        // and this one does not.
        if (slot278 == null) {
            slot278 = createSlotVariantE((short)12663, (short)-1);
        }
        return slot278;
    }

    public static final ImageSlot getSlot279() {
        if (slot279 == null) {
            slot279 = createSlot((short)12664, (short)-1);
        }
        return slot279;
    }

    public static final ImageSlot getSlot280() {
        if (slot280 == null) {
            slot280 = createSlot((short)12665, (short)-1);
        }
        return slot280;
    }

    public static final ImageSlot getSlot281() {
        if (slot281 == null) {
            slot281 = createSlot((short)12666, (short)-1);
        }
        return slot281;
    }

    public static final ImageSlot getSlot282() {
        if (slot282 == null) {
            slot282 = createSlot((short)12667, (short)-1);
        }
        return slot282;
    }

    public static final ImageSlot getSlot283() {
        if (slot283 == null) {
            slot283 = createSlot((short)12668, (short)-1);
        }
        return slot283;
    }

    public static final ImageSlot getSlot284() {
        if (slot284 == null) {
            slot284 = createSlot((short)12669, (short)-1);
        }
        return slot284;
    }

    public static final ImageSlot getSlot285() {
        if (slot285 == null) {
            slot285 = createSlot((short)12670, (short)-1);
        }
        return slot285;
    }

    public static final ImageSlot getSlot286() {
        if (slot286 == null) {
            slot286 = createSlot((short)12672, (short)-1);
        }
        return slot286;
    }

    public static final ImageSlot getSlot287() {
        if (slot287 == null) {
            slot287 = createSlot((short)12673, (short)-1);
        }
        return slot287;
    }

    public static final ImageSlot getSlot288() {
        if (slot288 == null) {
            slot288 = createSlot((short)12674, (short)-1);
        }
        return slot288;
    }

    public static final ImageSlot getSlot289() {
        if (slot289 == null) {
            slot289 = createSlot((short)12675, (short)-1);
        }
        return slot289;
    }

    public static final ImageSlot getSlot290() {
        if (slot290 == null) {
            slot290 = createSlot((short)12676, (short)-1);
        }
        return slot290;
    }

    public static final ImageSlot getSlot291() {
        if (slot291 == null) {
            slot291 = createSlot((short)12678, (short)-1);
        }
        return slot291;
    }

    public static final ImageSlot getSlot292() {
        if (slot292 == null) {
            slot292 = createSlot((short)12679, (short)-1);
        }
        return slot292;
    }

    public static final ImageSlot getSlot293() {
        if (slot293 == null) {
            slot293 = createSlot((short)12680, (short)-1);
        }
        return slot293;
    }

    public static final ImageSlot getSlot294() {
        if (slot294 == null) {
            slot294 = createSlot((short)12681, (short)-1);
        }
        return slot294;
    }

    public static final ImageSlot getSlot295() {
        if (slot295 == null) {
            slot295 = createSlot((short)12682, (short)-1);
        }
        return slot295;
    }

    public static final ImageSlot getSlot296() {
        if (slot296 == null) {
            slot296 = createSlot((short)12683, (short)-1);
        }
        return slot296;
    }

    public static final ImageSlot getSlot297() {
        if (slot297 == null) {
            slot297 = createSlot((short)12684, (short)-1);
        }
        return slot297;
    }

    public static final ImageSlot getSlot298() {
        if (slot298 == null) {
            slot298 = createSlot((short)12685, (short)-1);
        }
        return slot298;
    }

    public static final ImageSlot getSlot299() {
        if (slot299 == null) {
            slot299 = createSlot((short)12686, (short)-1);
        }
        return slot299;
    }

    public static final ImageSlot getSlot300() {
        if (slot300 == null) {
            slot300 = createSlot((short)12691, (short)-1);
        }
        return slot300;
    }

    public static final ImageSlot getSlot301() {
        if (slot301 == null) {
            slot301 = createSlot((short)12694, (short)-1);
        }
        return slot301;
    }

    public static final ImageSlot getSlot302() {
        if (slot302 == null) {
            slot302 = createSlot((short)12695, (short)-1);
        }
        return slot302;
    }

    public static final ImageSlot getSlot303() {
        if (slot303 == null) {
            slot303 = createSlot((short)12696, (short)-1);
        }
        return slot303;
    }

    public static final ImageSlot getSlot304() {
        if (slot304 == null) {
            slot304 = createSlot((short)12697, (short)-1);
        }
        return slot304;
    }

    public static final ImageSlot getSlot305() {
        if (slot305 == null) {
            slot305 = createSlot((short)12699, (short)-1);
        }
        return slot305;
    }

    public static final ImageSlot getSlot306() {
        if (slot306 == null) {
            slot306 = createSlot((short)12700, (short)-1);
        }
        return slot306;
    }

    public static final ImageSlot getSlot307() {
        if (slot307 == null) {
            slot307 = createSlot((short)12704, (short)-1);
        }
        return slot307;
    }

    public static final ImageSlot getSlot308() {
        if (slot308 == null) {
            slot308 = createSlot((short)12705, (short)-1);
        }
        return slot308;
    }

    public static final ImageSlot getSlot309() {
        if (slot309 == null) {
            slot309 = createSlot((short)12706, (short)-1);
        }
        return slot309;
    }

    public static final ImageSlot getSlot310() {
        if (slot310 == null) {
            slot310 = createSlot((short)12707, (short)-1);
        }
        return slot310;
    }

    public static final ImageSlot getSlot311() {
        if (slot311 == null) {
            slot311 = createSlot((short)12708, (short)-1);
        }
        return slot311;
    }

    public static final ImageSlot getSlot312() {
        if (slot312 == null) {
            slot312 = createSlot((short)12709, (short)-1);
        }
        return slot312;
    }

    public static final ImageSlot getSlot313() {
        if (slot313 == null) {
            slot313 = createSlot((short)12710, (short)-1);
        }
        return slot313;
    }

    public static final ImageSlot getSlot314() {
        if (slot314 == null) {
            slot314 = createSlot((short)12711, (short)-1);
        }
        return slot314;
    }

    public static final ImageSlot getSlot315() {
        if (slot315 == null) {
            slot315 = createSlot((short)12712, (short)-1);
        }
        return slot315;
    }

    public static final ImageSlot getSlot316() {
        if (slot316 == null) {
            slot316 = createSlot((short)12713, (short)-1);
        }
        return slot316;
    }

    public static final ImageSlot getSlot317() {
        if (slot317 == null) {
            slot317 = createSlot((short)12714, (short)-1);
        }
        return slot317;
    }

    public static final ImageSlot getSlot318() {
        if (slot318 == null) {
            slot318 = createSlot((short)12715, (short)-1);
        }
        return slot318;
    }

    public static final ImageSlot getSlot319() {
        if (slot319 == null) {
            slot319 = createSlot((short)12716, (short)-1);
        }
        return slot319;
    }

    public static final ImageSlot getSlot320() {
        if (slot320 == null) {
            slot320 = createSlot((short)12717, (short)-1);
        }
        return slot320;
    }

    public static final ImageSlot getSlot321() {
        if (slot321 == null) {
            slot321 = createSlot((short)12718, (short)-1);
        }
        return slot321;
    }

    public static final ImageSlot getSlot322() {
        if (slot322 == null) {
            slot322 = createSlot((short)12719, (short)-1);
        }
        return slot322;
    }

    /**
     * Returned by aQ(). From here to getSlot354 the text ids drop back to the 1071 to 1174 range,
     * still with no image.
     */
    public static final ImageSlot getSlot323() {
        if (slot323 == null) {
            slot323 = createSlot((short)1071, (short)-1);
        }
        return slot323;
    }

    /**
     * Returned by aY().
     */
    public static final ImageSlot getSlot324() {
        if (slot324 == null) {
            slot324 = createSlot((short)1072, (short)-1);
        }
        return slot324;
    }

    /**
     * Returned by aZ(); its text id 1097 follows after a gap from getSlot324's 1072.
     */
    public static final ImageSlot getSlot325() {
        if (slot325 == null) {
            slot325 = createSlot((short)1097, (short)-1);
        }
        return slot325;
    }

    /**
     * Returned by addItemCommand(); removeItemCommand() returns getSlot377.
     */
    public static final ImageSlot getSlot326() {
        if (slot326 == null) {
            slot326 = createSlot((short)1098, (short)-1);
        }
        return slot326;
    }

    /**
     * Returned by alertToggle().
     */
    public static final ImageSlot getSlot327() {
        if (slot327 == null) {
            slot327 = createSlot((short)1099, (short)-1);
        }
        return slot327;
    }

    /**
     * Returned by ba().
     */
    public static final ImageSlot getSlot328() {
        if (slot328 == null) {
            slot328 = createSlot((short)1100, (short)-1);
        }
        return slot328;
    }

    public static final ImageSlot getSlot329() {
        if (slot329 == null) {
            slot329 = createSlot((short)1106, (short)-1);
        }
        return slot329;
    }

    /**
     * Returned by choosePictureCommand(). pictureChosenCommand() and removePictureCommand() return
     * getSlot372 and getSlot378, separate text-only slots.
     */
    public static final ImageSlot getSlot330() {
        if (slot330 == null) {
            slot330 = createSlot((short)1112, (short)-1);
        }
        return slot330;
    }

    /**
     * Returned by cmdAudioOff(); cmdAudioOn() returns getSlot332, the next text id, 1114.
     */
    public static final ImageSlot getSlot331() {
        if (slot331 == null) {
            slot331 = createSlot((short)1113, (short)-1);
        }
        return slot331;
    }

    public static final ImageSlot getSlot332() {
        if (slot332 == null) {
            slot332 = createSlot((short)1114, (short)-1);
        }
        return slot332;
    }

    /**
     * Returned by cmdHideControls(); cmdShowControls() returns getSlot341.
     */
    public static final ImageSlot getSlot333() {
        if (slot333 == null) {
            slot333 = createSlot((short)1127, (short)-1);
        }
        return slot333;
    }

    /**
     * Returned by cmdPause(). cmdPlay() returns getSlot335, and cmdStop() returns the icon-bearing
     * getSlot35 from the first block.
     */
    public static final ImageSlot getSlot334() {
        if (slot334 == null) {
            slot334 = createSlot((short)1137, (short)-1);
        }
        return slot334;
    }

    /**
     * Returned by cmdPlay().
     */
    public static final ImageSlot getSlot335() {
        if (slot335 == null) {
            slot335 = createSlot((short)1152, (short)-1);
        }
        return slot335;
    }

    /**
     * Returned by cmdPlaybackMenu(). It is built through createSlotVariantE, as the one returned
     * by cmdSeekMenu() is, so neither gets a text code.
     */
    public static final ImageSlot getSlot336() {
        if (slot336 == null) {
            slot336 = createSlotVariantE((short)1153, (short)-1);
        }
        return slot336;
    }

    /**
     * getSlot337 to getSlot340 back cmdSeekBack(), cmdSeekForward(), cmdSeekMenu() and
     * cmdSeekStart(), with text ids 1154, 1155, 1157 and 1160.
     */
    public static final ImageSlot getSlot337() {
        if (slot337 == null) {
            slot337 = createSlot((short)1154, (short)-1);
        }
        return slot337;
    }

    public static final ImageSlot getSlot338() {
        if (slot338 == null) {
            slot338 = createSlot((short)1155, (short)-1);
        }
        return slot338;
    }

    /**
     * Returned by cmdSeekMenu(); a variant-E slot.
     */
    public static final ImageSlot getSlot339() {
        if (slot339 == null) {
            slot339 = createSlotVariantE((short)1157, (short)-1);
        }
        return slot339;
    }

    public static final ImageSlot getSlot340() {
        if (slot340 == null) {
            slot340 = createSlot((short)1160, (short)-1);
        }
        return slot340;
    }

    /**
     * Returned by cmdShowControls().
     */
    public static final ImageSlot getSlot341() {
        if (slot341 == null) {
            slot341 = createSlot((short)1161, (short)-1);
        }
        return slot341;
    }

    /**
     * Returned by cmdVideoOff(); cmdVideoOn() returns getSlot343, text 1163.
     */
    public static final ImageSlot getSlot342() {
        if (slot342 == null) {
            slot342 = createSlot((short)1162, (short)-1);
        }
        return slot342;
    }

    public static final ImageSlot getSlot343() {
        if (slot343 == null) {
            slot343 = createSlot((short)1163, (short)-1);
        }
        return slot343;
    }

    /**
     * Returned by composeTo().
     */
    public static final ImageSlot getSlot344() {
        if (slot344 == null) {
            slot344 = createSlot((short)1164, (short)-1);
        }
        return slot344;
    }

    /**
     * Returned by debugCommand().
     */
    public static final ImageSlot getSlot345() {
        if (slot345 == null) {
            slot345 = createSlot((short)1165, (short)-1);
        }
        return slot345;
    }

    /**
     * Returned by defaultCommand(), not by getDefaultCommand(), which returns getSlot244.
     */
    public static final ImageSlot getSlot346() {
        if (slot346 == null) {
            slot346 = createSlot((short)1166, (short)-1);
        }
        return slot346;
    }

    /**
     * getSlot347 to getSlot350 back filterCommand(), fitToScreenCommand(), foregroundCommand() and
     * freeMemory(), with text ids 1167 to 1170.
     */
    public static final ImageSlot getSlot347() {
        if (slot347 == null) {
            slot347 = createSlot((short)1167, (short)-1);
        }
        return slot347;
    }

    public static final ImageSlot getSlot348() {
        if (slot348 == null) {
            slot348 = createSlot((short)1168, (short)-1);
        }
        return slot348;
    }

    public static final ImageSlot getSlot349() {
        if (slot349 == null) {
            slot349 = createSlot((short)1169, (short)-1);
        }
        return slot349;
    }

    public static final ImageSlot getSlot350() {
        if (slot350 == null) {
            slot350 = createSlot((short)1170, (short)-1);
        }
        return slot350;
    }

    /**
     * Returned by getActionCommand(); getSlot352 to getSlot354 back getCloseAllCommand(),
     * getClosePageCommand() and getDoneCommand().
     */
    public static final ImageSlot getSlot351() {
        if (slot351 == null) {
            slot351 = createSlot((short)1171, (short)-1);
        }
        return slot351;
    }

    public static final ImageSlot getSlot352() {
        if (slot352 == null) {
            slot352 = createSlot((short)1172, (short)-1);
        }
        return slot352;
    }

    public static final ImageSlot getSlot353() {
        if (slot353 == null) {
            slot353 = createSlot((short)1173, (short)-1);
        }
        return slot353;
    }

    public static final ImageSlot getSlot354() {
        if (slot354 == null) {
            slot354 = createSlot((short)1174, (short)-1);
        }
        return slot354;
    }

    /**
     * Returned by getFirstCommand(). Its text id 14335 breaks the 11xx run, where getSlot354 and
     * getSlot356 use 1174 and 1176.
     */
    public static final ImageSlot getSlot355() {
        if (slot355 == null) {
            slot355 = createSlot((short)14335, (short)-1);
        }
        return slot355;
    }

    public static final ImageSlot getSlot356() {
        if (slot356 == null) {
            slot356 = createSlot((short)1176, (short)-1);
        }
        return slot356;
    }

    /**
     * getSlot357 backs getPagingCommand(); getSlot358 to getSlot361 back getRemoveTag(),
     * getRetryCommand(), getSnapshotCommand() and getSubmitCommand().
     */
    public static final ImageSlot getSlot357() {
        if (slot357 == null) {
            slot357 = createSlot((short)1177, (short)-1);
        }
        return slot357;
    }

    public static final ImageSlot getSlot358() {
        if (slot358 == null) {
            slot358 = createSlot((short)1181, (short)-1);
        }
        return slot358;
    }

    public static final ImageSlot getSlot359() {
        if (slot359 == null) {
            slot359 = createSlot((short)1182, (short)-1);
        }
        return slot359;
    }

    public static final ImageSlot getSlot360() {
        if (slot360 == null) {
            slot360 = createSlot((short)1183, (short)-1);
        }
        return slot360;
    }

    public static final ImageSlot getSlot361() {
        if (slot361 == null) {
            slot361 = createSlot((short)1184, (short)-1);
        }
        return slot361;
    }

    public static final ImageSlot getSlot362() {
        if (slot362 == null) {
            slot362 = createSlot((short)1185, (short)-1);
        }
        return slot362;
    }

    public static final ImageSlot getSlot363() {
        if (slot363 == null) {
            slot363 = createSlot((short)1187, (short)-1);
        }
        return slot363;
    }

    /**
     * getSlot364 and getSlot365 back imageActionCommand() and imageCommand(), both text-only plain
     * createSlot results.
     */
    public static final ImageSlot getSlot364() {
        if (slot364 == null) {
            slot364 = createSlot((short)1189, (short)-1);
        }
        return slot364;
    }

    public static final ImageSlot getSlot365() {
        if (slot365 == null) {
            slot365 = createSlot((short)1192, (short)-1);
        }
        return slot365;
    }

    /**
     * Returned by imageMenuCommand(); built through createSlotVariantE, so it has no text code,
     * unlike getSlot365 (imageCommand).
     */
    public static final ImageSlot getSlot366() {
        if (slot366 == null) {
            slot366 = createSlotVariantE((short)1206, (short)-1);
        }
        return slot366;
    }

    /**
     * Returned by importCommand().
     */
    public static final ImageSlot getSlot367() {
        if (slot367 == null) {
            slot367 = createSlot((short)1210, (short)-1);
        }
        return slot367;
    }

    public static final ImageSlot getSlot368() {
        if (slot368 == null) {
            slot368 = createSlot((short)1218, (short)-1);
        }
        return slot368;
    }

    public static final ImageSlot getSlot369() {
        if (slot369 == null) {
            slot369 = createSlot((short)1230, (short)-1);
        }
        return slot369;
    }

    /**
     * Returned by lockAll(); releaseAll() returns getSlot375, and unlock() returns getSlot387.
     */
    public static final ImageSlot getSlot370() {
        if (slot370 == null) {
            slot370 = createSlot((short)1237, (short)-1);
        }
        return slot370;
    }

    public static final ImageSlot getSlot371() {
        if (slot371 == null) {
            slot371 = createSlot((short)1239, (short)-1);
        }
        return slot371;
    }

    /**
     * getSlot371 to getSlot374 back originalSizeCommand(), pictureChosenCommand(), pluginCommand()
     * and previewCommand().
     */
    public static final ImageSlot getSlot372() {
        if (slot372 == null) {
            slot372 = createSlot((short)1240, (short)-1);
        }
        return slot372;
    }

    /**
     * Returned by pluginCommand() and, through it, getOpenCommand(), so those two names give the
     * same object.
     */
    public static final ImageSlot getSlot373() {
        if (slot373 == null) {
            slot373 = createSlot((short)1241, (short)-1);
        }
        return slot373;
    }

    public static final ImageSlot getSlot374() {
        if (slot374 == null) {
            slot374 = createSlot((short)1242, (short)-1);
        }
        return slot374;
    }

    public static final ImageSlot getSlot375() {
        if (slot375 == null) {
            slot375 = createSlot((short)1247, (short)-1);
        }
        return slot375;
    }

    /**
     * getSlot376 to getSlot380 back removeFolder(), removeItemCommand(), removePictureCommand(),
     * rendererCommand() and rotateCommand().
     */
    public static final ImageSlot getSlot376() {
        if (slot376 == null) {
            slot376 = createSlot((short)1248, (short)-1);
        }
        return slot376;
    }

    public static final ImageSlot getSlot377() {
        if (slot377 == null) {
            slot377 = createSlot((short)1249, (short)-1);
        }
        return slot377;
    }

    /**
     * Returned by removePictureCommand() and by selectCommand(), which delegates to it.
     */
    public static final ImageSlot getSlot378() {
        if (slot378 == null) {
            slot378 = createSlot((short)1250, (short)-1);
        }
        return slot378;
    }

    public static final ImageSlot getSlot379() {
        if (slot379 == null) {
            slot379 = createSlot((short)1251, (short)-1);
        }
        return slot379;
    }

    public static final ImageSlot getSlot380() {
        if (slot380 == null) {
            slot380 = createSlot((short)1252, (short)-1);
        }
        return slot380;
    }

    /**
     * Returned by saveAsCommand(). saveCommand() returns getSlot4, which has an icon; this slot is
     * text-only.
     */
    public static final ImageSlot getSlot381() {
        if (slot381 == null) {
            slot381 = createSlot((short)1258, (short)-1);
        }
        return slot381;
    }

    public static final ImageSlot getSlot382() {
        if (slot382 == null) {
            slot382 = createSlot((short)1261, (short)-1);
        }
        return slot382;
    }

    /**
     * Returned by sendRow(); getSlot384 after it backs settingsExtraCommand().
     */
    public static final ImageSlot getSlot383() {
        if (slot383 == null) {
            slot383 = createSlot((short)1264, (short)-1);
        }
        return slot383;
    }

    public static final ImageSlot getSlot384() {
        if (slot384 == null) {
            slot384 = createSlot((short)1265, (short)-1);
        }
        return slot384;
    }

    public static final ImageSlot getSlot385() {
        if (slot385 == null) {
            slot385 = createSlot((short)1266, (short)-1);
        }
        return slot385;
    }

    /**
     * Returned by u(). getSlot387 backs unlock(); getSlot390 and getSlot391 back zoomInCommand()
     * and zoomOutCommand().
     */
    public static final ImageSlot getSlot386() {
        if (slot386 == null) {
            slot386 = createSlot((short)1268, (short)-1);
        }
        return slot386;
    }

    public static final ImageSlot getSlot387() {
        if (slot387 == null) {
            slot387 = createSlot((short)1269, (short)-1);
        }
        return slot387;
    }

    public static final ImageSlot getSlot388() {
        if (slot388 == null) {
            slot388 = createSlot((short)1270, (short)-1);
        }
        return slot388;
    }

    public static final ImageSlot getSlot389() {
        if (slot389 == null) {
            slot389 = createSlot((short)1271, (short)-1);
        }
        return slot389;
    }

    public static final ImageSlot getSlot390() {
        if (slot390 == null) {
            slot390 = createSlot((short)1272, (short)-1);
        }
        return slot390;
    }

    public static final ImageSlot getSlot391() {
        if (slot391 == null) {
            slot391 = createSlot((short)1276, (short)-1);
        }
        return slot391;
    }

    public static final ImageSlot getSlot392() {
        if (slot392 == null) {
            slot392 = createSlot((short)1281, (short)-1);
        }
        return slot392;
    }

    public static final ImageSlot getSlot393() {
        if (slot393 == null) {
            slot393 = createSlot((short)1282, (short)-1);
        }
        return slot393;
    }

    public static final ImageSlot getSlot394() {
        if (slot394 == null) {
            slot394 = createSlot((short)1283, (short)-1);
        }
        return slot394;
    }

    public static final ImageSlot getSlot395() {
        if (slot395 == null) {
            slot395 = createSlot((short)1284, (short)-1);
        }
        return slot395;
    }

    public static final ImageSlot getSlot396() {
        if (slot396 == null) {
            slot396 = createSlot((short)1285, (short)-1);
        }
        return slot396;
    }

    public static final ImageSlot getSlot397() {
        if (slot397 == null) {
            slot397 = createSlot((short)1286, (short)-1);
        }
        return slot397;
    }

    public static final ImageSlot getSlot398() {
        if (slot398 == null) {
            slot398 = createSlot((short)1287, (short)-1);
        }
        return slot398;
    }

    public static final ImageSlot getSlot399() {
        if (slot399 == null) {
            slot399 = createSlot((short)1288, (short)-1);
        }
        return slot399;
    }

    public static final ImageSlot getSlot400() {
        if (slot400 == null) {
            slot400 = createSlot((short)1289, (short)-1);
        }
        return slot400;
    }

    public static final ImageSlot getSlot401() {
        if (slot401 == null) {
            slot401 = createSlot((short)1290, (short)-1);
        }
        return slot401;
    }

    public static final ImageSlot getSlot402() {
        if (slot402 == null) {
            slot402 = createSlot((short)1291, (short)-1);
        }
        return slot402;
    }

    public static final ImageSlot getSlot403() {
        if (slot403 == null) {
            slot403 = createSlot((short)1292, (short)-1);
        }
        return slot403;
    }

    public static final ImageSlot getSlot404() {
        if (slot404 == null) {
            slot404 = createSlot((short)1293, (short)-1);
        }
        return slot404;
    }

    public static final ImageSlot getSlot405() {
        if (slot405 == null) {
            slot405 = createSlot((short)1294, (short)-1);
        }
        return slot405;
    }

    public static final ImageSlot getSlot406() {
        if (slot406 == null) {
            slot406 = createSlot((short)1295, (short)-1);
        }
        return slot406;
    }

    public static final ImageSlot getSlot407() {
        if (slot407 == null) {
            slot407 = createSlot((short)1298, (short)-1);
        }
        return slot407;
    }

    public static final ImageSlot getSlot408() {
        if (slot408 == null) {
            slot408 = createSlot((short)1299, (short)-1);
        }
        return slot408;
    }

    public static final ImageSlot getSlot409() {
        if (slot409 == null) {
            slot409 = createSlot((short)1300, (short)-1);
        }
        return slot409;
    }

    public static final ImageSlot getSlot410() {
        if (slot410 == null) {
            slot410 = createSlot((short)1301, (short)-1);
        }
        return slot410;
    }

    public static final ImageSlot getSlot411() {
        if (slot411 == null) {
            slot411 = createSlot((short)1303, (short)-1);
        }
        return slot411;
    }

    public static final ImageSlot getSlot412() {
        if (slot412 == null) {
            slot412 = createSlot((short)1308, (short)-1);
        }
        return slot412;
    }

    public static final ImageSlot getSlot413() {
        if (slot413 == null) {
            slot413 = createSlot((short)1309, (short)-1);
        }
        return slot413;
    }

    public static final ImageSlot getSlot414() {
        if (slot414 == null) {
            slot414 = createSlot((short)1310, (short)-1);
        }
        return slot414;
    }

    public static final ImageSlot getSlot415() {
        if (slot415 == null) {
            slot415 = createSlot((short)1315, (short)-1);
        }
        return slot415;
    }

    public static final ImageSlot getSlot416() {
        if (slot416 == null) {
            slot416 = createSlot((short)1319, (short)-1);
        }
        return slot416;
    }

    public static final ImageSlot getSlot417() {
        if (slot417 == null) {
            slot417 = createSlot((short)1321, (short)-1);
        }
        return slot417;
    }

    public static final ImageSlot getSlot418() {
        if (slot418 == null) {
            slot418 = createSlot((short)1350, (short)-1);
        }
        return slot418;
    }

    public static final ImageSlot getSlot419() {
        if (slot419 == null) {
            slot419 = createSlot((short)1353, (short)-1);
        }
        return slot419;
    }

    public static final ImageSlot getSlot420() {
        if (slot420 == null) {
            slot420 = createSlot((short)1369, (short)-1);
        }
        return slot420;
    }

    /**
     * Variant-E, text-only, text 1371; the only createSlotVariantE call between getSlot367 and
     * getSlot451.
     */
    public static final ImageSlot getSlot421() {
        if (slot421 == null) {
            slot421 = createSlotVariantE((short)1371, (short)-1);
        }
        return slot421;
    }

    public static final ImageSlot getSlot422() {
        if (slot422 == null) {
            slot422 = createSlot((short)1373, (short)-1);
        }
        return slot422;
    }

    public static final ImageSlot getSlot423() {
        if (slot423 == null) {
            slot423 = createSlot((short)1374, (short)-1);
        }
        return slot423;
    }

    public static final ImageSlot getSlot424() {
        if (slot424 == null) {
            slot424 = createSlot((short)1375, (short)-1);
        }
        return slot424;
    }

    public static final ImageSlot getSlot425() {
        if (slot425 == null) {
            slot425 = createSlot((short)1376, (short)-1);
        }
        return slot425;
    }

    public static final ImageSlot getSlot426() {
        if (slot426 == null) {
            slot426 = createSlot((short)1377, (short)-1);
        }
        return slot426;
    }

    public static final ImageSlot getSlot427() {
        if (slot427 == null) {
            slot427 = createSlot((short)1378, (short)-1);
        }
        return slot427;
    }

    public static final ImageSlot getSlot428() {
        if (slot428 == null) {
            slot428 = createSlot((short)1388, (short)-1);
        }
        return slot428;
    }

    public static final ImageSlot getSlot429() {
        if (slot429 == null) {
            slot429 = createSlot((short)1391, (short)-1);
        }
        return slot429;
    }

    public static final ImageSlot getSlot430() {
        if (slot430 == null) {
            slot430 = createSlot((short)1392, (short)-1);
        }
        return slot430;
    }

    public static final ImageSlot getSlot431() {
        if (slot431 == null) {
            slot431 = createSlot((short)1393, (short)-1);
        }
        return slot431;
    }

    public static final ImageSlot getSlot432() {
        if (slot432 == null) {
            slot432 = createSlot((short)1398, (short)-1);
        }
        return slot432;
    }

    public static final ImageSlot getSlot433() {
        if (slot433 == null) {
            slot433 = createSlot((short)1400, (short)-1);
        }
        return slot433;
    }

    public static final ImageSlot getSlot434() {
        if (slot434 == null) {
            slot434 = createSlot((short)1402, (short)-1);
        }
        return slot434;
    }

    public static final ImageSlot getSlot435() {
        if (slot435 == null) {
            slot435 = createSlot((short)1407, (short)-1);
        }
        return slot435;
    }

    public static final ImageSlot getSlot436() {
        if (slot436 == null) {
            slot436 = createSlot((short)1414, (short)-1);
        }
        return slot436;
    }

    public static final ImageSlot getSlot437() {
        if (slot437 == null) {
            slot437 = createSlot((short)1417, (short)-1);
        }
        return slot437;
    }

    public static final ImageSlot getSlot438() {
        if (slot438 == null) {
            slot438 = createSlot((short)1418, (short)-1);
        }
        return slot438;
    }

    /**
     * Returned by advancedCommand(). getSlot441 backs timeAndSecurity(), getSlot443 backs
     * getAltAcceptTag(), and getSlot444 backs options().
     */
    public static final ImageSlot getSlot439() {
        if (slot439 == null) {
            slot439 = createSlot((short)1420, (short)-1);
        }
        return slot439;
    }

    public static final ImageSlot getSlot440() {
        if (slot440 == null) {
            slot440 = createSlot((short)1421, (short)-1);
        }
        return slot440;
    }

    public static final ImageSlot getSlot441() {
        if (slot441 == null) {
            slot441 = createSlot((short)1422, (short)-1);
        }
        return slot441;
    }

    public static final ImageSlot getSlot442() {
        if (slot442 == null) {
            slot442 = createSlot((short)1423, (short)-1);
        }
        return slot442;
    }

    public static final ImageSlot getSlot443() {
        if (slot443 == null) {
            slot443 = createSlot((short)1424, (short)-1);
        }
        return slot443;
    }

    public static final ImageSlot getSlot444() {
        if (slot444 == null) {
            slot444 = createSlot((short)1430, (short)-1);
        }
        return slot444;
    }

    public static final ImageSlot getSlot445() {
        if (slot445 == null) {
            slot445 = createSlot((short)1431, (short)-1);
        }
        return slot445;
    }

    /**
     * getSlot446 to getSlot448 and getSlot450 return to the 12720 to 12723 text ids, which
     * continue getSlot322's 12719. getSlot449 (signOff) uses 1432 in between.
     */
    public static final ImageSlot getSlot446() {
        if (slot446 == null) {
            slot446 = createSlot((short)12720, (short)-1);
        }
        return slot446;
    }

    public static final ImageSlot getSlot447() {
        if (slot447 == null) {
            slot447 = createSlot((short)12721, (short)-1);
        }
        return slot447;
    }

    public static final ImageSlot getSlot448() {
        if (slot448 == null) {
            slot448 = createSlot((short)12722, (short)-1);
        }
        return slot448;
    }

    public static final ImageSlot getSlot449() {
        if (slot449 == null) {
            slot449 = createSlot((short)1432, (short)-1);
        }
        return slot449;
    }

    public static final ImageSlot getSlot450() {
        if (slot450 == null) {
            slot450 = createSlot((short)12723, (short)-1);
        }
        return slot450;
    }

    /**
     * Text 14320 with no image, the last text-only getter before the icon-bearing getSlot452 to
     * getSlot458.
     */
    public static final ImageSlot getSlot451() {
        if (slot451 == null) {
            slot451 = createSlot((short)14320, (short)-1);
        }
        return slot451;
    }

    /** Attach as getSlot21, a separate instance: the one-to-one chat's own attach menu (TransferPanel). */
    public static final ImageSlot getSlot452() {
        if (slot452 == null) {
            // Because this goes through createSlotVariantE, like getSlot21, it sets no text code.
            // Built from ids 1313 and 1521.
            slot452 = createSlotVariantE((short)1313, (short)1521);
        }
        return slot452;
    }

    /** The share popup's row that keeps a shared file in the app's clipboard (EmtlManager.handleAction). */
    public static final ImageSlot getSlot453() {
        if (slot453 == null) {
            // Returned by getSendCommand(). It uses the same image 1510 as getSlot8 and getSlot455
            // under another label, so send() and sendCommand() never match it by ==.
            slot453 = createSlot((short)14330, (short)1510);
        }
        return slot453;
    }

    /** The share popup's row that uploads the file to Dropbox and adds its link (EmtlManager.handleAction). */
    public static final ImageSlot getSlot454() {
        if (slot454 == null) {
            // Image 1598, shared with getSlot5 and getSlot456.
            slot454 = createSlot((short)14331, (short)1598);
        }
        return slot454;
    }

    /** The share popup's row that hands its text to another app through the system's chooser (EmtlManager.handleAction). */
    public static final ImageSlot getSlot455() {
        if (slot455 == null) {
            // Returned by getShareOutCommand(); text 14333, image 1510.
            slot455 = createSlot((short)14333, (short)1510);
        }
        return slot455;
    }

    /** The share popup's row that keeps its text in the app's clipboard (EmtlManager.handleAction). */
    public static final ImageSlot getSlot456() {
        if (slot456 == null) {
            // Returned by getShareCommand(); text 14334, image 1598.
            slot456 = createSlot((short)14334, (short)1598);
        }
        return slot456;
    }

    /** The share popup's row that sends its text or line by e-mail (EmtlManager.handleAction; was the shared Close, slot 3). */
    public static final ImageSlot getSlot457() {
        if (slot457 == null) {
            // Returned by getMailOutCommand(). It loads image 1480 as getSlot3 does, but as its
            // own object, so close() and the other getSlot3 names do not compare == to it.
            slot457 = createSlot((short)14336, (short)1480);
        }
        return slot457;
    }

    /** The share popup's row that opens the post form 599 with its text (EmtlManager.handleAction; was the shared Open, slot 19). */
    public static final ImageSlot getSlot458() {
        if (slot458 == null) {
            // Returned by getPostOutCommand(); image 1476 is also loaded by getSlot19, under text
            // 1412.
            slot458 = createSlot((short)14337, (short)1476);
        }
        return slot458;
    }

    // Commands by meaning. Names that mean the same command return the same slot, so screens
    // can compare what they get with ==.

    public static final ImageSlot about() {
        // Returns the same object as info(), so a screen that adds about() will match a test
        // against info() by ==.
        return getSlot45();
    }

    /**
     * Same object as getOkButtonCommand(), but not the object confirm() and okCommand() return
     * (getSlot100).
     */
    public static final ImageSlot accept() {
        return getSlot101();
    }

    /**
     * Same object as getAlternativeButtonCommand() (getSlot85), not the one confirmAlternate()
     * returns.
     */
    public static final ImageSlot acceptAlternate() {
        return getSlot85();
    }

    public static final ImageSlot addFolder() {
        return getSlot88();
    }

    /**
     * Pairs with removeItemCommand(), which returns getSlot377, a separate text-only slot.
     */
    public static final ImageSlot addItemCommand() {
        return getSlot326();
    }

    public static final ImageSlot advancedCommand() {
        return getSlot439();
    }

    public static final ImageSlot alertToggle() {
        return getSlot327();
    }

    /**
     * aQ, aY, aZ and ba return getSlot323, getSlot324, getSlot325 and getSlot328, all text-only
     * createSlot results.
     */
    public static final ImageSlot aQ() {
        return getSlot323();
    }

    public static final ImageSlot aY() {
        return getSlot324();
    }

    public static final ImageSlot aZ() {
        return getSlot325();
    }

    public static final ImageSlot ba() {
        return getSlot328();
    }

    /**
     * back, backCommand, getBackCommand and getAcceptTag all return getSlot93. getRootState
     * returns getSlot27, a separately built object.
     */
    public static final ImageSlot back() {
        return getSlot93();
    }

    public static final ImageSlot backCommand() {
        return getSlot93();
    }

    /**
     * The slot comes from FocusStates.getSelectAction, not from a field of this class, so whether
     * it is cached and shared is decided there.
     */
    public static final ImageSlot buttonCommand() {
        return FocusStates.getSelectAction();
    }

    /**
     * cancel, cancelCommand and getCancelCommand share getSlot94. getCancelButtonCommand and
     * getCancelTag return the separate getSlot95 and getSlot96.
     */
    public static final ImageSlot cancel() {
        return getSlot94();
    }

    public static final ImageSlot cancelCommand() {
        return getSlot94();
    }

    public static final ImageSlot choosePictureCommand() {
        return getSlot330();
    }

    public static final ImageSlot clipboardItem() {
        return getSlot38();
    }

    /**
     * close, closeCommand and getCloseCommand all return getSlot3.
     */
    public static final ImageSlot close() {
        return getSlot3();
    }

    public static final ImageSlot closeCommand() {
        return getSlot3();
    }

    /**
     * The media names map as follows: audio off/on to getSlot331/332, hide/show controls to
     * 333/341, pause/play to 334/335, seek back/forward/menu/start to 337/338/339/340, and video
     * off/on to 342/343. Stop is the exception, going to getSlot35.
     */
    public static final ImageSlot cmdAudioOff() {
        return getSlot331();
    }

    public static final ImageSlot cmdAudioOn() {
        return getSlot332();
    }

    public static final ImageSlot cmdHideControls() {
        return getSlot333();
    }

    public static final ImageSlot cmdPause() {
        return getSlot334();
    }

    public static final ImageSlot cmdPlay() {
        return getSlot335();
    }

    public static final ImageSlot cmdPlaybackMenu() {
        return getSlot336();
    }

    public static final ImageSlot cmdSeekBack() {
        return getSlot337();
    }

    public static final ImageSlot cmdSeekForward() {
        return getSlot338();
    }

    public static final ImageSlot cmdSeekMenu() {
        return getSlot339();
    }

    public static final ImageSlot cmdSeekStart() {
        return getSlot340();
    }

    public static final ImageSlot cmdShowControls() {
        return getSlot341();
    }

    /**
     * The same object as getStopCommand(), built in the first block with an icon, unlike the
     * text-only media slots around it.
     */
    public static final ImageSlot cmdStop() {
        return getSlot35();
    }

    public static final ImageSlot cmdVideoOff() {
        return getSlot342();
    }

    public static final ImageSlot cmdVideoOn() {
        return getSlot343();
    }

    public static final ImageSlot composeTo() {
        return getSlot344();
    }

    /**
     * confirm, getOkCommand and okCommand return getSlot100.
     */
    public static final ImageSlot confirm() {
        return getSlot100();
    }

    /**
     * Same object as getAlternativeCommand() (getSlot84); acceptAlternate() returns getSlot85
     * instead.
     */
    public static final ImageSlot confirmAlternate() {
        return getSlot84();
    }

    /**
     * copy, copyTextItem and, through it, inputCommand all return getSlot5.
     */
    public static final ImageSlot copy() {
        return getSlot5();
    }

    public static final ImageSlot copyTextItem() {
        return getSlot5();
    }

    public static final ImageSlot debugCommand() {
        return getSlot345();
    }

    /**
     * defaultCommand returns getSlot346, while getDefaultCommand returns getSlot244, so these are
     * two different objects despite the similar names.
     */
    public static final ImageSlot defaultCommand() {
        return getSlot346();
    }

    public static final ImageSlot detailsCommand() {
        return getSlot14();
    }

    public static final ImageSlot exportCommand() {
        return getSlot39();
    }

    public static final ImageSlot filterCommand() {
        return getSlot347();
    }

    /**
     * The tab names map to getSlot54, 69, 79 and 55, in tab order.
     */
    public static final ImageSlot firstTabCommand() {
        return getSlot54();
    }

    public static final ImageSlot fitToScreenCommand() {
        return getSlot348();
    }

    public static final ImageSlot foregroundCommand() {
        return getSlot349();
    }

    public static final ImageSlot fourthTabCommand() {
        return getSlot55();
    }

    public static final ImageSlot freeMemory() {
        return getSlot350();
    }

    /**
     * The item forms' Back (AbstractItemPanel: their slot-0 command, which leaves the form after
     * asking to save changes): the back command, as the map screen 5000 offers it.
     */
    public static final ImageSlot getAcceptTag() {
        return getSlot93();
    }

    public static final ImageSlot getActionCommand() {
        return getSlot351();
    }

    /**
     * Returns getSlot443, a text-only slot, while getAcceptTag returns getSlot93. The two tag
     * names never give the same object.
     */
    public static final ImageSlot getAltAcceptTag() {
        return getSlot443();
    }

    public static final ImageSlot getAlternativeButtonCommand() {
        return getSlot85();
    }

    public static final ImageSlot getAlternativeCommand() {
        return getSlot84();
    }

    /**
     * Returns getSlot12, which is built with image 1477 and text 1302.
     */
    public static final ImageSlot getApplyCommand() {
        return getSlot12();
    }

    public static final ImageSlot getBackCommand() {
        return getSlot93();
    }

    /**
     * Returns getSlot95, separate from cancel()'s getSlot94, although both come from
     * createFallbackSlot with the same arguments.
     */
    public static final ImageSlot getCancelButtonCommand() {
        return getSlot95();
    }

    public static final ImageSlot getCancelCommand() {
        return getSlot94();
    }

    /**
     * Returns getSlot96, the third separate fallback-built object.
     */
    public static final ImageSlot getCancelTag() {
        return getSlot96();
    }

    public static final ImageSlot getCloseAllCommand() {
        return getSlot352();
    }

    public static final ImageSlot getCloseCommand() {
        return getSlot3();
    }

    public static final ImageSlot getClosePageCommand() {
        return getSlot353();
    }

    /**
     * Returns getSlot244, text 1047, not the getSlot346 that defaultCommand() returns.
     */
    public static final ImageSlot getDefaultCommand() {
        return getSlot244();
    }

    /**
     * Same object as primaryCommand(); getDefaultSecondary and secondaryCommand share getSlot2.
     */
    public static final ImageSlot getDefaultPrimary() {
        return getSlot1();
    }

    public static final ImageSlot getDefaultSecondary() {
        return getSlot2();
    }

    public static final ImageSlot getDoneCommand() {
        return getSlot354();
    }

    /**
     * Returns getSlot99, separate from getExtraCommand()'s getSlot66 although both use ids 1389
     * and 1483.
     */
    public static final ImageSlot getExtraButtonCommand() {
        return getSlot99();
    }

    public static final ImageSlot getExtraCommand() {
        return getSlot66();
    }

    /**
     * Returns getSlot355, which is built from text 14335.
     */
    public static final ImageSlot getFirstCommand() {
        return getSlot355();
    }

    public static final ImageSlot getHideCommand() {
        return getSlot28();
    }

    /** The log viewers' name for the line's View message (the message view 581, as ChatPanel's composeMessageCommand). */
    public static final ImageSlot getLoadCommand() {
        return FocusStates.composeMessageCommand();
    }

    /**
     * Returns getSlot245, which is built from text 1065.
     */
    public static final ImageSlot getLowCommand() {
        return getSlot245();
    }

    public static final ImageSlot getNextPageCommand() {
        return getSlot56();
    }

    /**
     * The button-named no is getSlot65 and the plain no is getSlot63. They are built from equal
     * ids but are separate objects.
     */
    public static final ImageSlot getNoButtonCommand() {
        return getSlot65();
    }

    public static final ImageSlot getNoCommand() {
        return getSlot63();
    }

    /**
     * Returns getSlot101, the same object as accept(); getOkCommand below returns getSlot100.
     */
    public static final ImageSlot getOkButtonCommand() {
        return getSlot101();
    }

    public static final ImageSlot getOkCommand() {
        return getSlot100();
    }

    /**
     * The archive view's open of a message text in the translator app (ChatArchivePanel): the
     * translator plugin's command (pluginCommand), which the text fields offer while the translator
     * is there. Not the IM module's open (CommandIds.getCommandOpen), which EmtlManager.handleAction
     * takes before the archive sees it.
     */
    public static final ImageSlot getOpenCommand() {
        return pluginCommand();
    }

    /**
     * Returns getSlot357, text-only.
     */
    public static final ImageSlot getPagingCommand() {
        return getSlot357();
    }

    public static final ImageSlot getPreviousPageCommand() {
        return getSlot33();
    }

    public static final ImageSlot getRecordCommand() {
        return getSlot60();
    }

    /**
     * getRefreshCommand and getRefreshTag both return getSlot61, the one slot here with animation
     * enabled.
     */
    public static final ImageSlot getRefreshCommand() {
        return getSlot61();
    }

    public static final ImageSlot getRefreshTag() {
        return getSlot61();
    }

    public static final ImageSlot getRemoveTag() {
        return getSlot358();
    }

    public static final ImageSlot getRetryCommand() {
        return getSlot359();
    }

    /**
     * Returns getSlot27. It is built directly in its getter rather than through createFlaggedSlot,
     * so it is not the object back() returns.
     */
    public static final ImageSlot getRootState() {
        return getSlot27();
    }

    public static final ImageSlot getSaveCommand() {
        return getSlot4();
    }

    public static final ImageSlot getSearchCommand() {
        return getSlot68();
    }

    /**
     * Returns getSlot70. selectCommand() returns getSlot378 instead, so these two names never
     * compare ==.
     */
    public static final ImageSlot getSelectCommand() {
        return getSlot70();
    }

    /**
     * Returns getSlot453, not the getSlot8 that send() and sendCommand() return.
     */
    public static final ImageSlot getSendCommand() {
        return getSlot453();
    }

    /**
     * getShareCommand, getShareOutCommand, getMailOutCommand and getPostOutCommand return
     * getSlot456, 455, 457 and 458, one object per name.
     */
    public static final ImageSlot getShareCommand() {
        return getSlot456();
    }

    public static final ImageSlot getShareOutCommand() {
        return getSlot455();
    }

    public static final ImageSlot getMailOutCommand() {
        return getSlot457();
    }

    public static final ImageSlot getPostOutCommand() {
        return getSlot458();
    }

    public static final ImageSlot getShowCommand() {
        return getSlot71();
    }

    public static final ImageSlot getSnapshotCommand() {
        return getSlot360();
    }

    public static final ImageSlot getStopCommand() {
        return getSlot35();
    }

    public static final ImageSlot getSubmitCommand() {
        return getSlot361();
    }

    /**
     * getYesButtonCommand gives getSlot64 and getYesCommand gives getSlot62: equal ids, separate
     * objects.
     */
    public static final ImageSlot getYesButtonCommand() {
        return getSlot64();
    }

    public static final ImageSlot getYesCommand() {
        return getSlot62();
    }

    /**
     * Same object as support(), a variant-E slot with no text code.
     */
    public static final ImageSlot helpMenu() {
        return getSlot97();
    }

    /**
     * Delegates to FocusStates.getPreviewAction; previewCommand() below returns this class's
     * getSlot374, which is a different source.
     */
    public static final ImageSlot iconCommand() {
        return FocusStates.getPreviewAction();
    }

    public static final ImageSlot iconModeCommand() {
        return getSlot363();
    }

    public static final ImageSlot imageActionCommand() {
        return getSlot364();
    }

    public static final ImageSlot imageCommand() {
        return getSlot365();
    }

    /**
     * Returns getSlot366, built through createSlotVariantE.
     */
    public static final ImageSlot imageMenuCommand() {
        return getSlot366();
    }

    public static final ImageSlot importCommand() {
        return getSlot367();
    }

    /**
     * Returns getSlot45, the same object as about(). infoCommand() below returns getSlot16, a
     * different one.
     */
    public static final ImageSlot info() {
        return getSlot45();
    }

    public static final ImageSlot infoCommand() {
        return getSlot16();
    }

    /**
     * Delegates to copyTextItem, so it returns getSlot5, the same object as copy().
     */
    public static final ImageSlot inputCommand() {
        return copyTextItem();
    }

    /**
     * Delegates to speakTextItem, so it returns getSlot41. textSoundCommand goes to
     * speakFieldItem, which returns getSlot40, a different object.
     */
    public static final ImageSlot inputSoundCommand() {
        return speakTextItem();
    }

    public static final ImageSlot lockAll() {
        return getSlot370();
    }

    /**
     * Returns getSlot103, built by plain createSlot with image 1646.
     */
    public static final ImageSlot menuCommand() {
        return getSlot103();
    }

    public static final ImageSlot moreCommand() {
        return getSlot18();
    }

    /**
     * Same getSlot100 as confirm() and getOkCommand().
     */
    public static final ImageSlot okCommand() {
        return getSlot100();
    }

    public static final ImageSlot openUrlCommand() {
        return getSlot31();
    }

    /**
     * Returns getSlot444, text-only, while optionsCommand() returns getSlot58, which has an icon.
     * The two option names give different objects.
     */
    public static final ImageSlot options() {
        return getSlot444();
    }

    public static final ImageSlot optionsCommand() {
        return getSlot58();
    }

    public static final ImageSlot originalSizeCommand() {
        return getSlot371();
    }

    public static final ImageSlot pasteTextItem() {
        return getSlot10();
    }

    public static final ImageSlot pictureChosenCommand() {
        return getSlot372();
    }

    /**
     * Returns getSlot373, the same object getOpenCommand() gives.
     */
    public static final ImageSlot pluginCommand() {
        return getSlot373();
    }

    public static final ImageSlot previewCommand() {
        return getSlot374();
    }

    public static final ImageSlot primaryCommand() {
        return getSlot1();
    }

    /**
     * Same getSlot60 as getRecordCommand().
     */
    public static final ImageSlot recordCommand() {
        return getSlot60();
    }

    public static final ImageSlot releaseAll() {
        return getSlot375();
    }

    public static final ImageSlot removeFolder() {
        return getSlot376();
    }

    public static final ImageSlot removeItemCommand() {
        return getSlot377();
    }

    public static final ImageSlot removePictureCommand() {
        return getSlot378();
    }

    public static final ImageSlot rendererCommand() {
        return getSlot379();
    }

    public static final ImageSlot rotateCommand() {
        return getSlot380();
    }

    public static final ImageSlot saveAsCommand() {
        return getSlot381();
    }

    /**
     * Same getSlot4 as getSaveCommand().
     */
    public static final ImageSlot saveCommand() {
        return getSlot4();
    }

    public static final ImageSlot savePictureCommand() {
        return getSlot382();
    }

    public static final ImageSlot secondaryCommand() {
        return getSlot2();
    }

    public static final ImageSlot secondTabCommand() {
        return getSlot69();
    }

    /**
     * Delegates to removePictureCommand, so it returns getSlot378, not getSelectCommand()'s
     * getSlot70.
     */
    public static final ImageSlot selectCommand() {
        return removePictureCommand();
    }

    /**
     * send and sendCommand return getSlot8; getSendCommand returns getSlot453.
     */
    public static final ImageSlot send() {
        return getSlot8();
    }

    public static final ImageSlot sendCommand() {
        return getSlot8();
    }

    public static final ImageSlot sendRow() {
        return getSlot383();
    }

    /**
     * Returns getSlot11, which has an icon; settingsExtraCommand returns the text-only getSlot384.
     */
    public static final ImageSlot settingsCommand() {
        return getSlot11();
    }

    public static final ImageSlot settingsExtraCommand() {
        return getSlot384();
    }

    public static final ImageSlot signOff() {
        return getSlot449();
    }

    /**
     * Returns getSlot40, which textSoundCommand also reaches through this method.
     */
    public static final ImageSlot speakFieldItem() {
        return getSlot40();
    }

    public static final ImageSlot speakTextItem() {
        return getSlot41();
    }

    /**
     * The command that ends the main menu on every tab: Exit, which the command popup answers
     * for any menu (FocusStates.exitCommand, the quit prompt).
     */
    public static final ImageSlot standardCommand() {
        return getSlot15();
    }

    /**
     * Returns getSlot78, text 1333 with image 1495.
     */
    public static final ImageSlot status() {
        return getSlot78();
    }

    /**
     * The same getSlot97 as helpMenu().
     */
    public static final ImageSlot support() {
        return getSlot97();
    }

    public static final ImageSlot switchView() {
        return getSlot81();
    }

    public static final ImageSlot textServiceItem() {
        return getSlot42();
    }

    /**
     * Delegates to speakFieldItem, so it returns getSlot40.
     */
    public static final ImageSlot textSoundCommand() {
        return speakFieldItem();
    }

    /**
     * Returns getSlot79, whose image 1516 is shared with getHideCommand()'s getSlot28.
     */
    public static final ImageSlot thirdTabCommand() {
        return getSlot79();
    }

    public static final ImageSlot timeAndSecurity() {
        return getSlot441();
    }

    /**
     * Returns getSlot386, a text-only createSlot result.
     */
    public static final ImageSlot u() {
        return getSlot386();
    }

    public static final ImageSlot unlock() {
        return getSlot387();
    }

    /**
     * Delegates to FocusStates.getInsertVersion; the slot is not held in this class's fields.
     */
    public static final ImageSlot versionCommand() {
        return FocusStates.getInsertVersion();
    }

    /**
     * Delegates to FocusStates.getInsertAtCursor, so caching and identity are decided there.
     */
    public static final ImageSlot versionInfoCommand() {
        return FocusStates.getInsertAtCursor();
    }

    /**
     * zoomInCommand and zoomOutCommand return getSlot390 and getSlot391, text ids 1272 and 1276.
     */
    public static final ImageSlot zoomInCommand() {
        return getSlot390();
    }

    public static final ImageSlot zoomOutCommand() {
        return getSlot391();
    }
}
