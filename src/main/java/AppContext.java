/*
 * Holds the application's global state in static fields and stores the settings on the device as
 * one length-prefixed string. loadConfig reads the CONFIG_BD record through readRecord and
 * bytesToString and parses each field. It then picks fonts and loads the frame images. saveConfig
 * builds the same string again and writes it through encodeUtf and writeRecord, but only while
 * settingsChanged is set, so its field order must match the parse order in loadConfig exactly. The
 * class also provides theme colours, percent-encoding of text for URLs and two string-splitting
 * helpers.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * 应用程序上下文与通用工具类。负责保存与加载本地配置，
 * 以及提供通用的工具方法。
 */
public final class AppContext {
    /**
     * Null until assigned; other classes reach the display through it, as ForexHandler does with
     * midlet.display.
     */
    public static Myabc midlet = null;

    /**
     * Chosen by loadConfig from fontSizeIndex; it stays null if loadConfig never runs with an
     * index from 0 to 2.
     */
    public static Font font;
    public static Font titleFont;
    public static int leftSoftKey = 0;
    public static int rightSoftKey = 0;
    /**
     * loadConfig maps 0, 1 and 2 to small, medium and large system fonts.
     */
    public static int fontSizeIndex = 0;
    public static String province = "";
    public static String city = "";
    public static boolean autoBufferNext = true;
    /**
     * Stored server choice; loadConfig also copies it into NetUtil.serverIndex.
     */
    public static int savedServerIndex = -1;
    public static String version = "1.26";
    public static long transferred = 0L;
    public static int bookmarkOffset = 0;
    public static String bookmarkUrl = "";
    public static int timeout = 15;
    public static String userName = "";
    public static String password = "";
    public static String userId = "";
    public static boolean directDownload = true;
    public static String downloadPath = "";
    /**
     * Dirty flag: saveConfig writes only while it is true, and clears it only after a successful
     * write.
     */
    public static boolean settingsChanged = false;
    public static boolean loggedIn = false;

    public static LotteryResultParser resultParser = new LotteryResultParser();

    /**
     * The nine pieces of a framed panel, all loaded in loadConfig; each stays null until then.
     */
    public static Image frameLeftTop = null;
    public static Image frameTop = null;
    public static Image frameRightTop = null;
    public static Image frameLeft = null;
    public static Image frameRight = null;
    public static Image frameLeftBottom = null;
    public static Image frameRightBottom = null;
    public static Image frameBottom = null;
    public static Image frameCenter = null;

    /**
     * Loaded lazily by getCheckedIcon and getUncheckedIcon on first use.
     */
    private static Image checkedIcon = null;
    private static Image uncheckedIcon = null;

    public static int margin = 10;
    /**
     * In colorOf, 0 follows the time of day and 2 selects the second palette; 1, or any other
     * value, keeps the default palette.
     */
    public static int theme = 1;

    /**
     * 重置全局状态
     */
    public static void reset() {
        // Restores display and network preferences only; credentials, bookmark, download settings
        // and server index keep their current values.
        leftSoftKey = 0;
        rightSoftKey = 0;
        fontSizeIndex = 0;
        province = "";
        city = "";
        autoBufferNext = true;
        timeout = 15;
        theme = 1;
        // Marks the defaults as unsaved so that the next saveConfig writes them.
        settingsChanged = true;
    }

    /**
     * 将所有的设定参数装载到程序执行区间
     */
    public static void loadConfig() {
        // Each field is a two-digit decimal length followed by that many characters, in the order
        // saveConfig writes them. For example, a leftSoftKey of -6 is stored as "02-6": len
        // becomes 2, the value comes from characters 2 and 3, and the next field starts at offset
        // 4. An empty string means there is no record yet, and every field keeps its default.
        String config = readRecord("CONFIG_BD", 1);
        if (config.length() > 0) {
            int len = Integer.parseInt(config.substring(0, 2));
            leftSoftKey = Integer.parseInt(config.substring(2, len + 2));
            int offset = len + 2;

            len = Integer.parseInt(config.substring(offset, offset + 2));
            int rightKeyPos = offset + 2;
            rightSoftKey = Integer.parseInt(config.substring(rightKeyPos, rightKeyPos + len));
            int autoBufferPos = rightKeyPos + len;

            len = Integer.parseInt(config.substring(autoBufferPos, autoBufferPos + 2));
            int autoBufferValPos = autoBufferPos + 2;
            // The flag is stored as "011" or "010", a length of 1 followed by the digit; only "1"
            // means true.
            if (config.substring(autoBufferValPos, autoBufferValPos + len).compareTo("1") == 0) {
                autoBufferNext = true;
            } else {
                autoBufferNext = false;
            }
            int fontPos = autoBufferValPos + len;

            len = Integer.parseInt(config.substring(fontPos, fontPos + 2));
            int fontValPos = fontPos + 2;
            fontSizeIndex = Integer.parseInt(config.substring(fontValPos, fontValPos + len));
            int provincePos = fontValPos + len;

            len = Integer.parseInt(config.substring(provincePos, provincePos + 2));
            int provinceValPos = provincePos + 2;
            province = config.substring(provinceValPos, provinceValPos + len);
            int cityPos = provinceValPos + len;

            len = Integer.parseInt(config.substring(cityPos, cityPos + 2));
            int cityValPos = cityPos + 2;
            city = config.substring(cityValPos, cityValPos + len);
            int serverIndexPos = cityValPos + len;

            len = Integer.parseInt(config.substring(serverIndexPos, serverIndexPos + 2));
            int serverIndexValPos = serverIndexPos + 2;
            savedServerIndex = Integer.parseInt(config.substring(serverIndexValPos, serverIndexValPos + len));
            // Keeps the network layer on the stored server choice.
            NetUtil.serverIndex = savedServerIndex;
            int sectionPos = serverIndexValPos + len;

            // Each later group is read only if characters remain, so a shorter record still loads
            // and the remaining fields keep their defaults.
            if (sectionPos < config.length()) {
                len = Integer.parseInt(config.substring(sectionPos, sectionPos + 2));
                int bookmarkOffsetPos = sectionPos + 2;
                bookmarkOffset = Integer.parseInt(config.substring(bookmarkOffsetPos, bookmarkOffsetPos + len));
                int bookmarkUrlLenPos = bookmarkOffsetPos + len;

                // The bookmark URL can pass 99 characters, so its length takes three digits.
                len = Integer.parseInt(config.substring(bookmarkUrlLenPos, bookmarkUrlLenPos + 3));
                int bookmarkUrlPos = bookmarkUrlLenPos + 3;
                // A zero length skips the read, so the field keeps its current value instead of
                // becoming empty; userName, password, userId and downloadPath below work the same
                // way.
                if (len > 0) {
                    bookmarkUrl = config.substring(bookmarkUrlPos, bookmarkUrlPos + len);
                    bookmarkUrlPos += len;
                }
                sectionPos = bookmarkUrlPos;
            }

            if (sectionPos < config.length()) {
                len = Integer.parseInt(config.substring(sectionPos, sectionPos + 2));
                int timeoutPos = sectionPos + 2;
                timeout = Integer.parseInt(config.substring(timeoutPos, timeoutPos + len));
                int userNameLenPos = timeoutPos + len;

                len = Integer.parseInt(config.substring(userNameLenPos, userNameLenPos + 2));
                int userNamePos = userNameLenPos + 2;
                if (len > 0) {
                    userName = config.substring(userNamePos, userNamePos + len);
                    userNamePos += len;
                }

                len = Integer.parseInt(config.substring(userNamePos, userNamePos + 2));
                int passwordPos = userNamePos + 2;
                if (len > 0) {
                    password = config.substring(passwordPos, passwordPos + len);
                    passwordPos += len;
                }

                len = Integer.parseInt(config.substring(passwordPos, passwordPos + 2));
                int userIdPos = passwordPos + 2;
                if (len > 0) {
                    userId = config.substring(userIdPos, userIdPos + len);
                    userIdPos += len;
                }
                sectionPos = userIdPos;
            }

            if (sectionPos < config.length()) {
                len = Integer.parseInt(config.substring(sectionPos, sectionPos + 2));
                int directDownloadPos = sectionPos + 2;
                // Unlike autoBufferNext, this flag is parsed as a number before the comparison
                // with 1.
                if (Integer.parseInt(config.substring(directDownloadPos, directDownloadPos + len)) == 1) {
                    directDownload = true;
                } else {
                    directDownload = false;
                }
                int downloadPathLenPos = directDownloadPos + len;

                len = Integer.parseInt(config.substring(downloadPathLenPos, downloadPathLenPos + 2));
                int downloadPathPos = downloadPathLenPos + 2;
                if (len > 0) {
                    downloadPath = config.substring(downloadPathPos, downloadPathPos + len);
                    downloadPathPos += len;
                }
                sectionPos = downloadPathPos;
            }

            if (sectionPos < config.length()) {
                // The theme group is the last one parsed; nothing after it is read.
                len = Integer.parseInt(config.substring(sectionPos, sectionPos + 2));
                int themePos = sectionPos + 2;
                theme = Integer.parseInt(config.substring(themePos, themePos + len));
            }
        }

        // 根据字号决定界面字体
        if (fontSizeIndex == 0) {
            // An index outside 0 to 2 matches no branch and leaves font and titleFont as they
            // were.
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else if (fontSizeIndex == 1) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else if (fontSizeIndex == 2) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }

        // All nine images load in one try block, so a missing resource leaves that image and every
        // image after it in this list null.
        try {
            frameLeftTop = Image.createImage("/ui/lefttop.png");
            frameTop = Image.createImage("/ui/top.png");
            frameRightTop = Image.createImage("/ui/righttop.png");
            frameLeft = Image.createImage("/ui/left.png");
            frameRight = Image.createImage("/ui/right.png");
            frameRightBottom = Image.createImage("/ui/rightbottom.png");
            frameBottom = Image.createImage("/ui/bottom.png");
            frameCenter = Image.createImage("/ui/center.png");
            frameLeftBottom = Image.createImage("/ui/leftbottom.png");
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * 获取已选标记图案
     */
    public static Image getCheckedIcon() {
        // Loads on the first call; a failed load returns null, leaves the field null and is tried
        // again on the next call.
        if (checkedIcon == null) {
            try {
                checkedIcon = Image.createImage("/ui/checked.png");
            } catch (IOException err) {
                err.printStackTrace();
            }
        }
        return checkedIcon;
    }

    /**
     * 获取当前字号的名称
     */
    public static String getFontSizeName() {
        String prefix = "";
        if (fontSizeIndex == 1) {
            prefix = "";
        } else if (fontSizeIndex == 2) {
            prefix = "";
        }
        return prefix;
    }

    /**
     * 获取未选标记图案
     */
    public static Image getUncheckedIcon() {
        // Same lazy load as getCheckedIcon, with the same retry after a failure.
        if (uncheckedIcon == null) {
            try {
                uncheckedIcon = Image.createImage("/ui/unchecked.png");
            } catch (IOException err) {
                err.printStackTrace();
            }
        }
        return uncheckedIcon;
    }

    /**
     * 保存参数
     */
    public static void saveConfig() {
        // Nothing is written unless some setting was marked as changed.
        if (!settingsChanged) {
            return;
        }
        String leftKeyText = Integer.toString(leftSoftKey);
        // Builds the string that loadConfig parses: each value is preceded by NetUtil.padNumber of
        // its length, with width 2, or 3 for the bookmark URL, matching the digit counts
        // loadConfig reads.
        String leftKeyPart = NetUtil.padNumber(leftKeyText.length(), 2) + leftKeyText;

        String rightKeyText = Integer.toString(rightSoftKey);
        String softKeysPart = leftKeyPart + NetUtil.padNumber(rightKeyText.length(), 2) + rightKeyText;

        String body;
        if (autoBufferNext) {
            body = softKeysPart + "011";
        } else {
            body = softKeysPart + "010";
        }

        String fontText = Integer.toString(fontSizeIndex);
        body = body + NetUtil.padNumber(fontText.length(), 2) + fontText;

        // An empty province is replaced by the first RegionData province and its first city, and
        // the static fields keep the replacement too.
        if (province.length() == 0) {
            province = RegionData.provinceNames[0];
            city = RegionData.citiesOf(RegionData.provinceNames[0])[0];
        }
        body = body + NetUtil.padNumber(province.length(), 2) + province;

        body = body + NetUtil.padNumber(city.length(), 2) + city;

        String serverIndexText = Integer.toString(savedServerIndex);
        body = body + NetUtil.padNumber(serverIndexText.length(), 2) + serverIndexText;

        String bookmarkOffsetText = Integer.toString(bookmarkOffset);
        body = body + NetUtil.padNumber(bookmarkOffsetText.length(), 2) + bookmarkOffsetText
             + NetUtil.padNumber(bookmarkUrl.length(), 3) + bookmarkUrl;

        String timeoutText = Integer.toString(timeout);
        // Credentials get two-digit lengths like most fields, so each must stay under 100
        // characters to be read back by loadConfig.
        body = body + NetUtil.padNumber(timeoutText.length(), 2) + timeoutText
             + NetUtil.padNumber(userName.length(), 2) + userName
             + NetUtil.padNumber(password.length(), 2) + password
             + NetUtil.padNumber(userId.length(), 2) + userId;

        if (directDownload) {
            body = body + "011";
        } else {
            body = body + "010";
        }
        // theme is written after a fixed length of "01", so only single-digit themes are read back
        // correctly.
        body = body + NetUtil.padNumber(downloadPath.length(), 2) + downloadPath
             + "01" + theme;

        // A failed write keeps the flag, so the next save tries again.
        if (writeRecord("CONFIG_BD", body)) {
            settingsChanged = false;
        }
    }

    /**
     * 保存登录后的用户名、密码与用户编号，即使其他设置没有变化
     */
    public static void saveCredentials() {
        // Setting the flag first is what makes saveConfig write; credentials go into the same
        // CONFIG_BD string as every other setting.
        settingsChanged = true;
        saveConfig();
    }

    /**
     * 保存默认记录内容
     */
    public static void saveDefaultRecord(String data) {
        // Uses the same single-record write as saveConfig, under its own store name.
        writeRecord("", data);
    }

    /**
     * 读取默认记录内容
     */
    public static String readDefaultRecord() {
        return readRecord("", 1);
    }

    /**
     * 当前主题的 key
     */
    public static String getThemeName() {
        String name = "";
        switch (theme) {
            case 0:
                name = "";
                break;
            case 1:
                name = "";
                break;
            case 2:
                name = "";
                break;
        }
        return name;
    }

    /**
     * 计算主题色并且返回该颜色值
     */
    public static int colorOf(int which) {
        // Default palette, used for theme 1 and for any value other than 0 or 2.
        int first = 3223857;
        int second = 11908352;
        int baseTheme = theme;
        // Theme 0 follows the clock: hours 7 to 18 inclusive use the theme 2 palette and all other
        // hours use theme 1. At 18:59 the hour is 18, so theme 2 applies; at 19:00 it switches
        // back.
        if (baseTheme == 0) {
            TimeZone tz = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance(tz);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if (hour >= 7 && hour <= 18) {
                baseTheme = 2;
            } else {
                baseTheme = 1;
            }
        }
        if (baseTheme == 2) {
            first = 16644831;
            second = 5393225;
        }
        // A which of 0 asks for the first colour; any other value returns the second.
        if (which == 0) {
            return first;
        }
        return second;
    }

    /**
     * 通过 UTF 数据流将字符编码
     */
    public static byte[] encodeUtf(String text) {
        // writeUTF puts a two-byte length before the encoded text, which readUTF in bytesToString
        // expects; any exception makes the result null.
        byte[] result = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteOut);
            out.writeUTF(text);
            result = byteOut.toByteArray();
            byteOut.close();
            out.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * 解码 UTF
     */
    public static String bytesToString(byte[] data) {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(byteIn);
        String result = null;
        try {
            // Reads one length-prefixed string from the start of data; any bytes after it are
            // ignored, and a failure returns null.
            result = in.readUTF();
            byteIn.close();
            in.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * URL 编码
     */
    public static String urlEncode(String source) {
        // Works one char at a time: the listed ASCII punctuation, space and line breaks become %XX
        // escapes, other ASCII passes through, and chars from 128 up are written as escaped UTF-8
        // bytes.
        try {
            String result = "";
            int i = 0;
            int len = source.length();
            StringBuffer buffer = new StringBuffer();
            while (i < len) {
                int x = source.charAt(i);
                if (x >= 0 && x < 128) {
                    switch (source.charAt(i)) {
                        case ' ':
                            buffer.append("%20");
                            break;
                        case '\n':
                            buffer.append("%0A");
                            break;
                        case '\r':
                            buffer.append("%0D");
                            break;
                        case '#':
                            buffer.append("%23");
                            break;
                        case '%':
                            buffer.append("%25");
                            break;
                        case '&':
                            buffer.append("%26");
                            break;
                        case '\'':
                            buffer.append("%27");
                            break;
                        case '+':
                            buffer.append("%2B");
                            break;
                        case '.':
                            buffer.append("%2E");
                            break;
                        case '/':
                            buffer.append("%2F");
                            break;
                        case '<':
                            buffer.append("%3C");
                            break;
                        case '=':
                            buffer.append("%3D");
                            break;
                        case '>':
                            buffer.append("%3E");
                            break;
                        case '[':
                            buffer.append("%5B");
                            break;
                        case '\\':
                            buffer.append("%5C");
                            break;
                        case ']':
                            buffer.append("%5D");
                            break;
                        case '^':
                            buffer.append("%5E");
                            break;
                        case '{':
                            buffer.append("%7B");
                            break;
                        case '}':
                            buffer.append("%7D");
                            break;
                        case '~':
                            buffer.append("%7E");
                            break;
                        default:
                            buffer.append(source.charAt(i));
                            break;
                    }
                    result = buffer.toString();
                } else if (x > 127 && x < 2048) {
                    buffer.append("%");
                    // Two-byte form: é (233) gives 0xC0|3 and 0x80|41, written as %C3%A9.
                    byte[] bytes = {(byte) (0xC0 | (x >> 6))};
                    buffer.append(toHex(bytes));
                    buffer.append("%");
                    bytes = new byte[] {(byte) (0x80 | (x & 0x3F))};
                    buffer.append(toHex(bytes));
                } else if (x > 2047 && x < 65536) {
                    buffer.append("%");
                    // Three-byte form: 中 (0x4E2D) gives the bytes 0xE4, 0xB8 and 0xAD, written as
                    // %E4%B8%AD.
                    byte[] bytes = {(byte) (0xE0 | (x >> 12))};
                    buffer.append(toHex(bytes));
                    buffer.append("%");
                    bytes = new byte[] {(byte) (0x80 | ((x >> 6) & 0x3F))};
                    buffer.append(toHex(bytes));
                    buffer.append("%");
                    bytes = new byte[] {(byte) (0x80 | (x & 0x3F))};
                    buffer.append(toHex(bytes));
                } else if (x > 65535 && x < 1048575) {
                    buffer.append("%");
                    byte[] bytes = new byte[0];
                    buffer.append(toHex(bytes));
                    buffer.append("%");
                    bytes = new byte[0];
                    buffer.append(toHex(bytes));
                    buffer.append("%");
                    bytes = new byte[0];
                    buffer.append(toHex(bytes));
                    buffer.append("%");
                    bytes = new byte[0];
                    buffer.append(toHex(bytes));
                }
                i++;
            }
            result = buffer.toString();
            return result;
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    private static String toHex(byte[] data) {
        // Each byte becomes two uppercase hex digits, high nibble first, so 0xC3 gives "C3"; null
        // or empty input returns null.
        if (data != null && data.length > 0) {
            String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
            StringBuffer sb = new StringBuffer(data.length << 1);
            for (int i = 0; i < data.length; i++) {
                byte high = (byte) (data[i] & 0xF0);
                // A negative byte stays negative after the first mask, so the final & 0xF is what
                // keeps the index between 0 and 15.
                sb.append(digits[(byte) (high >>> 4) & 0xF]);
                sb.append(digits[(byte) (data[i] & 0xF)]);
            }
            String result = new String(sb);
            return result;
        }
        return null;
    }

    /**
     * 读取对应键的本地配置内容
     */
    private static String readRecord(String key, int index) {
        RecordStore store = null;
        String result = "";
        try {
            // Opens the named store, creating it if absent, and decodes only the first record the
            // enumeration returns; an empty store or any failure gives an empty string.
            store = RecordStore.openRecordStore(key, true, RecordStore.AUTHMODE_ANY, true);
            RecordEnumeration enu = store.enumerateRecords(null, null, false);
            if (enu.hasNextElement()) {
                byte[] data = enu.nextRecord();
                result = bytesToString(data);
            }
            store.closeRecordStore();
            return result;
        } catch (Exception err) {
            // store is still null if opening failed; this inner catch absorbs that case as well as
            // any error from closing.
            try {
                store.closeRecordStore();
            } catch (Exception x) {
            }
            return "";
        }
    }

    /**
     * 把配置写入本地存储
     */
    private static boolean writeRecord(String key, String value) {
        RecordStore store = null;
        boolean success = false;
        try {
            // Overwrites the first record when one exists and adds one otherwise, so the store
            // holds the single record that readRecord reads back.
            store = RecordStore.openRecordStore(key, true, RecordStore.AUTHMODE_ANY, true);
            byte[] data = encodeUtf(value);
            RecordEnumeration enu = store.enumerateRecords(null, null, false);
            if (enu.hasNextElement()) {
                store.setRecord(enu.nextRecordId(), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
            // Reached only after the write and the close have both succeeded.
            success = true;
        } catch (Exception err) {
            try {
                store.closeRecordStore();
            } catch (Exception x) {
            }
            success = false;
        }
        return success;
    }

    /**
     * 分割文本
     */
    public static Vector split(String source, String delimiter) {
        // Cuts at each occurrence of delimiter. Consecutive delimiters give empty pieces, but a
        // trailing one adds none, so split("a,,b,", ",") yields "a", "" and "b"; an empty source
        // yields an empty Vector.
        String remainder = source;
        Vector result = new Vector();
        while (remainder.length() > 0) {
            String rest;
            String piece;
            int pos;
            if ((pos = remainder.indexOf(delimiter)) >= 0) {
                piece = remainder.substring(0, pos);
                rest = remainder.substring(pos + delimiter.length());
            } else {
                piece = remainder;
                rest = "";
            }
            remainder = rest;
            result.addElement(piece);
        }
        return result;
    }

    /**
     * 长度编码拆分
     */
    public static Vector splitLengthPrefixed(String remainder) {
        // Each piece is preceded by a six-digit decimal length, so "000003abc000002hi" yields
        // "abc" and then "hi"; a length that runs past the end throws
        // StringIndexOutOfBoundsException.
        Vector pieces = new Vector(1, 1);
        while (remainder.length() > 0) {
            int len = Integer.parseInt(remainder.substring(0, 6));
            String piece = remainder.substring(6, len + 6);
            remainder = remainder.substring(len + 6);
            pieces.addElement(piece);
        }
        return pieces;
    }
}
