/*
 * Collects static helpers for a MIDP client plus one stateful HTTP transport. An instance's
 * postRequest and downloadFile pick an access mode (direct, or one of two fixed gateway addresses
 * with the real host in X-Online-Host), open the connection and stream the body. They remember the
 * mode that answered in preferredMode and the static serverIndex, add byte counts to
 * AppContext.transferred and close their streams in finally. The static methods wrap and draw
 * text, format dates, send SMS, dial and find soft-key codes.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class NetUtil {
	private HttpConnection connection = null;
	private DataOutputStream outStream = null;
	private InputStream inStream = null;
	/**
	 * Mode tried while this instance has no success: 0 opens the url directly, 1 and 2 open its
	 * path on fixed gateways. Static, so new instances start from the last mode that worked.
	 */
	public static int serverIndex = 0;
	/**
	 * -1 until a request on this instance opens its response stream; after that the same mode is
	 * always used and nextServer does nothing.
	 */
	private int preferredMode = -1;
	public String response = "";
	public int timeout = 15;
	/**
	 * Millisecond start of the current connection attempt; reset to 0 once the response stream is
	 * open and again in every finally, so nonzero means an open is pending.
	 */
	public long connectStartTime = 0;
	public boolean cancelled = false;

	/**
	 * Draws s in lines no wider than w, splitting at CRLF and then at the width, and returns lines
	 * times (font height + 2). A line is drawn only while y is below h minus font height, h being
	 * compared to absolute y, but hidden lines still count: with a 12-pixel font three lines
	 * return 42.
	 */
	public static int drawWrappedText(Graphics g, String s, int x, int y,
			int w, int h) {
		int ptr = 0;
		int top = y;
		int SPACE = 2;
		int lh = g.getFont().getHeight();
		lh += SPACE;
		int strLen = s.length();
		Font f = g.getFont();

		int maxY = h - f.getHeight();

		while (ptr < strLen) {
			int end = s.indexOf("\r\n", ptr);
			String line;
			if (end >= 0) {
				line = s.substring(ptr, end);
				ptr = end + 2;
			} else {
				line = s.substring(ptr);
				ptr = strLen;
			}
			int lineLen = line.length();
			int start = 0;
			end = 0;
			// end runs one past the line so the tail is flushed; a break is taken at the first end
			// where start..end fits but start..end+1 does not.
			for (end = 0; end <= lineLen; end++) {//确保最后一个字符也输出
				//剩余字符不足以填满一行时
				if (end >= line.length()) {
					String strLine = line.substring(start, end);
					if (y < maxY) {
						g.drawString(strLine, x, y, 0);
					}
					y += lh;
					break;
				} else if (f.stringWidth(line.substring(start, end)) <= w
						&& f.stringWidth(line.substring(start, end + 1)) > w) {//接近一行了
					// Break-anywhere characters: from the CJK literal upward, 0x00–0x40 except
					// space, 0x5B–0x60 and 0x7B–0x7F; letters and spaces go to the word search
					// instead.
					if (line.charAt(end - 1)>='一' && line.charAt(end - 1)<= 0x29FA5
					|| (line.charAt(end - 1)>= 0x0 && line.charAt(end - 1)<= 0x40 && line.charAt(end - 1)!= ' ')
					|| (line.charAt(end - 1)>= 0x5B && line.charAt(end - 1)<= 0x60)
					|| (line.charAt(end - 1)>= 0x7B && line.charAt(end - 1)<= 0x7F)){//最后一个字符是汉字或符号,不需要找空格
						String strLine = line.substring(start, end);
						if (y < maxY) {
							g.drawString(strLine, x, y, 0);
						}
						y += lh;
						start = end;
					} else {//英文
						int orgEnd = end;//找不到空格时按原位置断行
						// Example: with 'hello world' where 'hello wor' fits, this stops at end 6
						// because the character before 'w' is a space; the else branch then draws
						// 'hello ' and the next line starts at 'world'.
						while (line.charAt(end) != ' '
								&& line.charAt(end - 1) != ' ') {
							end -= 1;
							if (end <= start) {
								end = orgEnd;
								break;
							}
						}
						if(line.charAt(end) == ' '){//定位到了文字后的空格,清除之
							String strLine = line.substring(start, end);
							if (y < maxY) {
								g.drawString(strLine, x, y, 0);
							}
							y += lh;
							end ++;
							start = end;
						}else{//定位到了文字后一个非空格字符,保留之
							String strLine = line.substring(start, end);
							if (y < maxY) {
								g.drawString(strLine, x, y, 0);
							}
							y += lh;
							start = end;
						}
					}
				} // if
			} // for
		} // while
		return y - top;
	}

	/**
	 * Splits s into lines for font within width and returns them in a Vector, or null for null or
	 * empty s. Each CRLF paragraph is cut at width over one CJK glyph's width, grown while
	 * leftover room allows narrow characters, then pulled back so an ASCII word stays whole. Blank
	 * paragraphs and all-blank lines are dropped.
	 */
	public static Vector wrapText(String s, Font font, int width) {
		Vector elements = new Vector(50, 20);
		String currStr = "";
		int FONT_WIDTH = font.stringWidth("一"); // width of Chinese character
		int MAX_ZH_CHARS_ONE_LINE = width / FONT_WIDTH; // Max number of Chinese characters in one line
		int end = 0;

		if ((s == null) || (s.length() == 0)) {
			return null;
		}

		currStr = s;
		do {
			end = currStr.indexOf("\r\n", 0);
			if (end < 0) {
				s = currStr;
				currStr = "";
			} else {
				s = currStr.substring(0, end);
				currStr = currStr.substring(end + 2);
				if (s.trim().equals("")) {
					continue;
				}//跳过空行
			}

			do {
				end = 0;
				int enChars = 0;
				int count = 0;
				String lineStr;
				if (MAX_ZH_CHARS_ONE_LINE < s.length()) {//超过一行最多汉字数
					lineStr = s.substring(0, MAX_ZH_CHARS_ONE_LINE);
					// Example with width 176, a 16-pixel CJK glyph and 8-pixel letters: 11 letters
					// leave 88 pixels, then adding 5, 3 and 1 letters gives 20 letters at 160
					// pixels, where the 16-pixel gap ends the loop.
					while ((width - font.stringWidth(lineStr) > FONT_WIDTH)
							&& (font.stringWidth(lineStr) < width)) {
						enChars += (width - font.stringWidth(lineStr)) / FONT_WIDTH;
						if (MAX_ZH_CHARS_ONE_LINE + enChars >= s.length()) {
							lineStr = s;
							break;
						}
						lineStr = s.substring(0, MAX_ZH_CHARS_ONE_LINE + enChars);

						if ((font.stringWidth(lineStr)) > width) {
							enChars -= 1;
							lineStr = s.substring(0, MAX_ZH_CHARS_ONE_LINE + enChars);
							break;
						}
						if ((width - font.stringWidth(lineStr)) <= FONT_WIDTH) {
							break;
						}
					} // while
					// When the next character is an ASCII letter, the letters at the end of the
					// cut are counted and the cut moves back by that count, so 'a quick bro'
					// followed by 'wn' gives count 3 and 'bro' moves down.
					if ((lineStr.length() < s.length())
                            && (((s.charAt(lineStr.length()) >= 'A') && (s.charAt(lineStr.length()) <= 'Z')) || ((s.charAt(lineStr.length()) >= 'a') && (s.charAt(lineStr.length()) <= 'z')))) {
						char c = lineStr.charAt(lineStr.length() - 1);
						count = 0;
						while (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
							count += 1;
							// A row of letters only is one word longer than the row: it is cut at the width.
							if (count == lineStr.length()) {
								count = 0;
								break;
							}
							c = lineStr.charAt(lineStr.length() - 1 - count);
						}

						if (count > 0) {
							lineStr = s.substring(0, (MAX_ZH_CHARS_ONE_LINE + enChars) - count);
						}

					}
				} else //不足一行
				{
					lineStr = s;
				}
				if (!lineStr.trim().equals("")) {
					elements.addElement(lineStr);
				}

				// end is the number of characters this line consumed; when the whole rest was
				// taken it is at least s.length(), which ends the inner loop.
				end += MAX_ZH_CHARS_ONE_LINE + enChars - count;

			} while ((end < s.length()) && ((s = s.substring(end)).length() > 0));

		} while (currStr.length() > 0);
		return elements;
	}

	/**
	 * POSTs the part of url after '?' as a UTF-8 form body to the part before it, leaves the
	 * answer in response and returns true only if it is non-empty; any exception gives an empty
	 * response and false. A success stores the mode used and copies it to
	 * AppContext.savedServerIndex, setting settingsChanged, when they differ.
	 */
	public final boolean postRequest(String url, int timeoutSecs) {
		response = "";
		timeout = timeoutSecs;
		try {
			//以?号划分
			int i = url.indexOf("?");
			String addr = url;
			if (i > 0)
				addr = addr.substring(0, i);

			String msg = url.substring(i + 1);

			i = addr.indexOf("://");
			int j = -1;
			if (i < 0) {
				j = addr.indexOf("/");
			} else {
				j = addr.indexOf("/", i + 3);
			}
			// Rejects a url with no path slash after the host, or one that starts with '/', before
			// any connection is opened.
			if (j <= 0) {
				return false;
			}
			String server = addr.substring(0, j);
			String file = addr.substring(j);

			if (serverIndex < 0) {
				serverIndex = 0;
			}
			int mode = serverIndex;
			if (preferredMode >= 0) {
				mode = preferredMode;
			}
			connectStartTime = System.currentTimeMillis();
			switch (mode) {
			// Any mode other than 1 or 2 falls through to the direct open.
			default:
			case 0:
				connection = (HttpConnection) Connector.open(addr,
						Connector.READ_WRITE, true);
				connection.setRequestProperty("Content-Length", Integer
						.toString(msg.getBytes("UTF-8").length));
				break;
			case 1:
				connection = (HttpConnection) Connector.open("http://"
						+ "10.0.0.172" + ":" + 80 + file);
				connection.setRequestProperty("X-Online-Host", "www.server.example");
				connection.setRequestProperty("Accept", "*/*");
				break;
			case 2:
				connection = (HttpConnection) Connector.open("http://"
						+ "10.0.0.200" + ":" + 80 + file);
				connection.setRequestProperty("X-Online-Host", "www.server.example");
				connection.setRequestProperty("Accept", "*/*");
				break;
			}

			// Set the request method and headers
			connection.setRequestMethod(HttpConnection.POST);
			connection
					.setRequestProperty("User-Agent",
							"Profile/MIDP-2.0 Configuration/CLDC-1.1");
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Connection", "Keep-Alive");
			// Getting the output stream may flush the headers
			outStream = connection.openDataOutputStream();
			// The form body is the query's UTF-8 bytes as they are, with no length before them.
			outStream.write(msg.getBytes("UTF-8"));

			// Open an input stream to read in the response from the server
			inStream = connection.openInputStream();

			// Reached only after the response stream opened, so only a mode that answered is
			// remembered.
			connectStartTime = 0;
			preferredMode = mode;
			serverIndex = mode;
			int available = (int) connection.getLength();
			int count = 0;
			int total = 0;
			// Known length: fill an exact-size buffer. Unknown length (-1): read byte by byte
			// after resetting AppContext.transferred.
			if (available != -1) // -1表示用chunked协议传送不知长度
			{
				byte[] data = new byte[available];
				while ((total != available) && (count != -1)) {
					count = inStream.read(data, total, available - total);
					total += count;
					AppContext.transferred += count;
				}

				// Convert the contents of the response to a String
				response = new String(data, "UTF-8");
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int readChar;
			    AppContext.transferred = 0;
				while ((readChar = inStream.read()) != -1) {
					baos.write(readChar);
					AppContext.transferred++;
				}
				response = new String(baos.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			connectStartTime = 0;
			response = "";
		} finally {
			connectStartTime = 0;
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				inStream = null;
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				outStream = null;
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				connection = null;
			}
		}
		//保持当前连接成功的服务器
		if (response.length() > 0 && preferredMode != AppContext.savedServerIndex) {
			AppContext.savedServerIndex = preferredMode;
			AppContext.settingsChanged = true;
		}
		if (response.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Saves urlStr as dir plus its last path segment, resuming an existing file through a Range
	 * header. Returns false for a url without '/', a status other than 200 or 206, or any
	 * exception; dir must end with its own separator because the two are joined as they are.
	 */
	public final boolean downloadFile(String urlStr, String dir,
			int timeoutSecs) {
		timeout = 80 * 1000;
		FileConnection fc = null;
		long fileLength = 0;
		OutputStream out = null;
		boolean result = true;
		try {
			int i = urlStr.lastIndexOf('/');
			if (i < 0) {
				return false;
			}
			String file = urlStr.substring(i + 1);

			if (serverIndex < 0) {
				serverIndex = 0;
			}
			int mode = serverIndex;
			if (preferredMode >= 0) {
				mode = preferredMode;
			}
			connectStartTime = System.currentTimeMillis();
			switch (mode) {
			default:
			case 0:
				connection = (HttpConnection) Connector.open(urlStr,
						Connector.READ_WRITE, true);
				break;
			// Modes 1 and 2 open the file's path on a fixed address.
			case 1:
				connection = (HttpConnection) Connector.open("http://"
						+ "10.0.0.172" + ":" + 80 + urlStr.substring(urlStr.indexOf('/', urlStr.indexOf("://") + 3)));
				connection.setRequestProperty("X-Online-Host", urlStr);
				connection.setRequestProperty("Accept", "*/*");
				break;
			case 2:
				connection = (HttpConnection) Connector.open("http://"
						+ "10.0.0.200" + ":" + 80 + urlStr.substring(urlStr.indexOf('/', urlStr.indexOf("://") + 3)));
				connection.setRequestProperty("X-Online-Host", urlStr);
				connection.setRequestProperty("Accept", "*/*");
				break;
			}

			// Opened before the request goes out so the existing size can go into the Range
			// header.
			fc = (FileConnection) Connector.open(dir + file,
					Connector.READ_WRITE);
			if (fc.exists()) {   // 文件存在，则继续下载
				fileLength = fc.fileSize();
			}

			// Example: an existing 3000-byte file asks for 'bytes=3000-', a new file for
			// 'bytes=0-'.
			connection.setRequestProperty("RANGE", "bytes=" + fileLength
					+ "-");
			inStream = connection.openInputStream();
			// Only 200 and 206 carry file bytes; an error answer writes nothing and fails. A 200
			// answer is the whole file, so it is written from the start.
			int status = connection.getResponseCode();
			if (status != HttpConnection.HTTP_OK && status != HttpConnection.HTTP_PARTIAL) {
				return false;
			}
			if (status == HttpConnection.HTTP_OK) {
				fileLength = 0;
			}

			int count = 0;

			connectStartTime = 0;
			preferredMode = mode;
			serverIndex = mode;

			byte[] readBuffer = new byte[1024];
			// An existing file is truncated to fileLength, which is 0 after a 200, and written
			// from there; a new file is created and written from its start.
			if (!fc.exists()) {
				fc.create();
				out = fc.openOutputStream();
			} else {
				fc.truncate(fileLength);
				out = fc.openOutputStream(fileLength);
			}

			while ((count = inStream.read(readBuffer)) != -1) {
				out.write(readBuffer, 0, count);
				AppContext.transferred += count;
			}
		} catch (Exception e) {
			connectStartTime = 0;
			return false;
		} finally {
			connectStartTime = 0;
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException io) {
					io.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				out = null;
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				inStream = null;
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				outStream = null;
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				connection = null;
			}
		}
		return result;
	}

	/**
	 * Cycles serverIndex 0, 1, 2, 0 for the next attempt, but only while this instance has had no
	 * success.
	 */
	public final void nextServer() {
		if (preferredMode >= 0) {
			return;
		}
		serverIndex++;
		if (serverIndex > 2) {
			serverIndex = 0;
		}
	}

	public final void setCancelled(boolean b) {
		cancelled = b;
		connection = null;
	}

	/**
	 * Current local time as HH:mm; the hour is padded when 'hour:' is only two characters, so 7:05
	 * gives '07:05'.
	 */
	public static String getTimeString() {
		TimeZone timezone = TimeZone.getDefault();
		String time = null;
		Calendar calendar = Calendar.getInstance(timezone);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		if ((time = hour + ":").length() == 2)
			time = "0" + time;
		int minute = calendar.get(Calendar.MINUTE);
		String strminute = minute + "";
		if (strminute.length() == 1)
			strminute = "0" + strminute;
		time += strminute;
		return time;
	}

	/**
	 * Current local date as yyyyMMdd; Calendar.MONTH counts from 0, hence the +1, so month index 2
	 * and day 5 give the year followed by '0305'.
	 */
	public static String getDateString() {
		TimeZone timezone = TimeZone.getDefault();
		String strdate = null;
		Calendar calendar = Calendar.getInstance(timezone);
		int year = calendar.get(Calendar.YEAR);
		strdate = year + "";
		String strmonth = "";
		int month = calendar.get(Calendar.MONTH);
		strmonth = (month + 1) + "";
		if (strmonth.length() == 1)
			strmonth = "0" + strmonth;
		strdate += strmonth;
		String strday = "";
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		strday = day + "";
		if (strday.length() == 1)
			strday = "0" + strday;
		strdate += strday;

		return strdate;
	}

	/**
	 * Formats epoch milliseconds in the default time zone as year, month and day without padding,
	 * each followed by the unit character in the literal.
	 */
	public static String formatDate(long time) {
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return String.valueOf(calendar.get(Calendar.YEAR)) + "年"
				+ String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月"
				+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "日";
	}

	public static void dial(String number) {
		try {
			AppContext.midlet.platformRequest("tel:" + number);
		} catch (ConnectionNotFoundException e) {
		}
	}

	public static String boolToString(boolean b) {
		String r = "0"; //默认为0
		if (b) {
		    r = "1";
		}
		return r;
	}

	public static boolean stringToBool(String s) {
		boolean r = false;//默认为false
		if (s.compareTo("1") == 0) {
		    r = true;
		}
		return r;
	}

	public static boolean sendSms(String number, String body) {
		try {
			String addr = "sms://" + number;
			MessageConnection messageConnection = (MessageConnection)
			        Connector.open(addr);
			TextMessage textMessage = (TextMessage)
			    messageConnection.newMessage("text");

			textMessage.setAddress(addr);
			textMessage.setPayloadText(body);

			messageConnection.send(textMessage);
			messageConnection.close();
		} catch (Exception e) {
		    return false;
		}
		return true;
	}
	/**
	 * Left-pads with zeros to total characters; (7, 3) gives '007', and values already that long
	 * come back as they are.
	 */
	public static String padNumber(int number, int total) {
		String value = Integer.toString(number);
		for (int i = value.length(); i < total; i++) {
			value = "0" + value;
		}
		return value;
	}

	private static boolean hasDeviceControl() {
		try {
			Class.forName("com.nokia.mid.ui.DeviceControl");
		} catch (Exception ignored) {
			return false; // Not a Nokia device
		}
		return true;
	}
	/**
	 * Stores soft-key codes in AppContext.leftSoftKey and rightSoftKey. Two vendor classes are
	 * probed in turn for fixed codes; failing those, a third vendor class is probed, and when it
	 * is also absent, key names containing 'SOFT' are searched.
	 */
	public static void detectSoftKeys(Canvas canvas) {
		// Nokia
		if (hasDeviceControl()) {
			AppContext.leftSoftKey = -6;
			AppContext.rightSoftKey = -7;
			return;
		}
		// 西门子
		try {
			Class.forName("com.siemens.mp.lcdui.Image");
			AppContext.leftSoftKey = -1;
			AppContext.rightSoftKey = -4;
			return;
		} catch (ClassNotFoundException e) {
		}

		// 摩托罗拉
		try {
			Class.forName("com.motorola.phonebook.PhoneBookRecord");
			if (canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
				AppContext.leftSoftKey = -21;
				AppContext.rightSoftKey = -22;
			} else {
				AppContext.leftSoftKey = 21;
				AppContext.rightSoftKey = 22;
			}
		} catch (ClassNotFoundException e) {
			// 一些手机需要这些消息..
			try {
				String keyName1 = canvas.getKeyName(21);
				if (keyName1.toUpperCase().indexOf("SOFT") >= 0) {
					AppContext.leftSoftKey = 21;
					AppContext.rightSoftKey = 22;
				}
				String keyName0 = canvas.getKeyName(-6);
				if (keyName0.toUpperCase().indexOf("SOFT") >= 0) {
					AppContext.leftSoftKey = -6;
					AppContext.rightSoftKey = -7;
				}
			} catch (Exception e2) {
			}

			// 遍历键码查找软键
			for (int i = -127; i < 127; i++) {
				try {
					String keyName = canvas.getKeyName(i);
					if (keyName.toUpperCase().indexOf("SOFT") >= 0) {
						if (canvas.getKeyName(i).indexOf("1") >= 0) {
							AppContext.leftSoftKey = i;
						}
						if (canvas.getKeyName(i).indexOf("2") >= 0) {
							AppContext.rightSoftKey = i;
						}
					}
				} catch (Exception e2) {
					// Defaults only for a key not found yet, so codes found earlier are kept.
					if (AppContext.leftSoftKey == 0)
						AppContext.leftSoftKey = -6;
					if (AppContext.rightSoftKey == 0)
						AppContext.rightSoftKey = -7;
				}
			}
		}
	}

	/**
	 * Draws text, or when it is wider than size and ellipsize is set, the longest prefix that fits
	 * with '...' added. Example: size 50, a 12-pixel '...' and 8-pixel letters stop at i 5 (52
	 * pixels) and draw 4 letters plus '...'.
	 */
	public static void drawEllipsized(Graphics g, String text, int x, int y,
			int size, boolean ellipsize) {
		Font f = g.getFont();
		int length = 0;
		int w = f.stringWidth(text);
		if (w > size && ellipsize) {
			int c = f.stringWidth("...");
			length = text.length();
			int i;
			for (i = 1; i < length; i++) {
				w = f.stringWidth(text.substring(0, i));
				if (w + c > size) {
					break;
				}
			}
			g.drawString(text.substring(0, i - 1) + "...", x, y, 0);
			return;
		}
		g.drawString(text, x, y, 0);
	}

    /**
     * With the one-argument setCurrent, MIDP returns to the previously current screen once the
     * alert is dismissed.
     */
    public static void showAlert(String title, String text){
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        AppContext.midlet.display.setCurrent(alert);
    }

}
