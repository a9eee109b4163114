/**
 * 彩票等查询结果解析
 */
public final class LotteryResultParser {
	/**
	 * Parses length-prefixed responses held in net.response. Every response starts with a
	 * 7-character status: "0000011" means success. In parseResponse, register and login, "0000010"
	 * is also recognised as a failure whose message is the field at offset 7. Results go to title,
	 * subtitle and text, or to keys and values for parseRecords.
	 */
	public NetUtil		net		 	= new NetUtil();
	/**
	 * Filled by parseRecords in step with keys, so values[i] is the field that follows keys[i] in
	 * the reply. Both arrays are set to null at the start of parseRecords and isSuccess. They stay
	 * null unless the record count parses.
	 */
	public String[]		values			= null;
	/**
	 * Keys read by parseRecords, one per record, in reply order. An entry is the empty string when
	 * the server sent a zero length or when the field runs past the end of the reply, since
	 * readField returns "" in both cases.
	 */
	public String[]		keys			= null;
	/**
	 * Number of empty strings among keys after the last parseRecords call. Only parseRecords
	 * resets it, so isSuccess and parseResponse leave the previous count in place.
	 */
	public int			blankKeyCount	= 0;
	/**
	 * Cleared at the start of parseResponse, register and login. parseSummary fills it from the
	 * field at offset 7.
	 */
	public	String		title			= "";	// 标题
	/**
	 * Only parseSummary puts a non-empty value here. Every other path in this class that sets it
	 * sets it to the empty string.
	 */
	public	String		subtitle		= "";	// 副标题
	/**
	 * Built by the parsers as lines ending in "\r\n". On a non-success status, parseResponse,
	 * register and login put the field at offset 7 here instead, which holds the server's message
	 * for the failure status.
	 */
	public	String		text			= "";	// 解析结果(要显示的内容)

	/**
	 * 解析数据
	 * 
	 * @param request
	 */
	public final boolean parseRecords(String request) {
		// Starts true and becomes false only in the catch. The early status returns below report
		// failure directly without touching it.
		boolean ok = true;
		try {
			// 清空变量
			this.values 			= null;
			// Nulling both arrays first means a call that fails before the count is known leaves
			// no earlier result in keys and values.
			this.keys   			= null;
			this.blankKeyCount 		= 0;
			// The length and status checks below read net.response directly, so it must not hold
			// an earlier reply when the posts begin.
			this.net.response 	= "";

            // 联网获取数据
            this.net.cancelled = true;
            // Retry ladder: one post; if it fails and net.cancelled is true, one repeat to the
            // same server; then up to two more posts, each after nextServer. It stops as soon as a
            // post returns true or net.cancelled is false. That makes at most four posts, all
            // using AppContext.timeout.
            boolean bRet;
            // The assignment inside the condition keeps the first result in bRet. The following
            // loop then only runs when both the first post and its repeat have failed.
            if (!(bRet = this.net.postRequest(request, AppContext.timeout))) {
                if (this.net.cancelled)
                    bRet = this.net.postRequest(request, AppContext.timeout);
            }

            // The counter limits server switches to two. The break leaves the loop without
            // switching as soon as net.cancelled is false after a failed post.
            for (int i = 0; !bRet && i < 2; i++) {
                if (!this.net.cancelled) {
                    break;
                }
                
                // The server changes before each of these repeats. The request string itself is
                // sent unchanged.
                this.net.nextServer();
                bRet = this.net.postRequest(request, AppContext.timeout);
            }

			// 响应数据不足7个字节
			if (this.net.response.length() < 7) {
				// A reply shorter than the 7-character status cannot be judged, so the call fails
				// here. This return skips the clearing of net.response at the end of the method.
				return false;
			}

			// 响应头不是成功标志时重新请求一次
			if (this.net.response.substring(0,7).compareTo("0000011") != 0) {
			    // Here any status other than success, including the failure status "0000010",
			    // earns one more post while net.cancelled is true. Its return value is ignored,
			    // and the status is read again below.
			    if (this.net.cancelled) {
			        this.net.postRequest(request, AppContext.timeout);
			    }
			}
			
			// 解析返回的数据
			String ret = "";
            // The length is checked again because net.response is read afresh after the possible
            // extra post. A reply shorter than 7 leaves ret empty, which leads to the failure
            // return.
            if (this.net.response.length() >= 7)
                ret = this.net.response.substring(0, 7);
            if (ret.compareTo("0000011") == 0) {
                // 说明请求成功
            }
            else {
                // Like the short-reply return above, this return skips clearing net.response, so
                // the rejected reply stays in net after the call.
                return false;
            }

            // 记录的数量
            String s_count = this.readField(7);
            // The record count is itself a length-prefixed field at offset 7, and next points just
            // past it. For a reply beginning "0000011" + "000001" + "3", s_count is "3" and next
            // is 7 + 6 + 1 = 14.
            int    next    = 7 + 6 + s_count.length();
            // 每条记录的内容
            int count = Integer.parseInt(s_count);
            // An empty or non-numeric count makes Integer.parseInt throw, and a negative count
            // makes this allocation throw. Both end in the catch and return false. A count of 0
            // yields two empty arrays and a true result.
            this.values = new String[count];
            this.keys   = new String[count];

            // Records alternate key and value, each a 6-digit length followed by that many
            // characters. After each read the cursor moves by 6 plus the field length. Example: a
            // key "ab" at 14 spans 14 to 21, moving next to 22; a value "xyz" there moves it to
            // 31.
            for (int i = 0; i < this.values.length; i++) {
                // key 字段
                this.keys[i] = this.readField(next);
                // An empty key still takes its slot and is only counted, so keys and values always
                // match the parsed count in length.
                if (this.keys[i].length() == 0)
                    blankKeyCount++;
                // An empty field moves the cursor by exactly 6, the header width. A zero-length
                // entry therefore keeps the following fields aligned.
                next += 6 + this.keys[i].length();
                // Value 字段
                this.values[i] = this.readField(next);
                next += 6 + this.values[i].length();
            }
		}
		catch (Exception e) { 
			// Any exception ends parsing, including NumberFormatException from a bad length header
			// inside readField. keys and values may then hold a partly filled result.
			ok = false;
		}
		// 清空响应数据
		this.net.response = "";
		// Both normal completion and a caught exception clear net.response before reaching here.
		// False at this point means an exception was thrown somewhere inside the try block.
		return ok;
	}

	/**
	 * The method sends request with the same retry ladder as parseRecords. After a success status
	 * it builds title, subtitle and text for the given protocol number. Protocol 0 goes to
	 * parseSummary, which does its own posting. Unlike parseRecords, net.cancelled is not set to
	 * true first, so the retries depend on whatever value it already holds.
	 */
	public final boolean parseResponse(String request, int protocol) {
        // Stays false for any protocol without a case in the switch, such as 55. Such protocols
        // report false even after a success status.
        boolean retVal = false;
		// 如果是概述信息，则保存 title, subtitle, text 三个字段
		if (protocol == 0)
			return this.parseSummary(request);
		
		// Protocols 54 and 55 get 40 as timeout. This value is used only for the extra post after
		// an unrecognised status; every other post here uses AppContext.timeout.
		int timeOut  = AppContext.timeout;
		if (protocol == 54 ||      // 航班查询
	        protocol == 55 )
	        timeOut  = 40;
			
		try {
			// Cleared before posting, so a call that fails or throws does not leave the previous
			// result in these fields.
			this.title    = "";
			this.subtitle = "";
			this.text     = "";
			
            // 发送数据请求
            boolean bRet;
            // Same ladder as parseRecords: at most four posts with AppContext.timeout, the last
            // two after nextServer, continuing only while net.cancelled is true.
            if (!(bRet = this.net.postRequest(request, AppContext.timeout))) {
                if (this.net.cancelled)
                    bRet = this.net.postRequest(request, AppContext.timeout);
            }
            
            for (int j = 0; !bRet && j < 2; j++) {
                if (!this.net.cancelled) {
                    break;
                }
                
                this.net.nextServer();
                bRet = this.net.postRequest(request, AppContext.timeout);
            }
            
            // 响应数据不足7个字节
            if (this.net.response.length() < 7)
                return false;

            // 响应头既不是成功也不是失败标志时重新请求一次
            String head = this.net.response.substring(0, 7);
            // Only a status that is neither success nor the failure code earns the extra post. A
            // known failure goes straight to the message read below.
            if (head.compareTo("0000011") != 0 && head.compareTo("0000010") != 0) {
                if (this.net.cancelled) {
                    this.net.postRequest(request, timeOut);
                }
            }
            
            // 解析返回的数据
            String ret = "";
            // The status is re-read here because the extra post may have run. The length guard
            // keeps substring from throwing on a short reply.
            if (this.net.response.length() >= 7)
                ret = this.net.response.substring(0, 7);
            // Every non-success status ends here. For the failure status, text receives the
            // server's message at offset 7. For any other status it gets whatever readField finds
            // there, possibly empty.
            if (ret.compareTo("0000011") != 0) {
                // 说明请求失败
                this.title    = "";
    			this.subtitle = "";
                this.text     = this.readField(7);
                return false;
            }

            // 请求成功后解析数据
			switch (protocol) {
			// The helpers and inline blocks below reset title to empty before filling text, so the
			// title set in each case is replaced. Only protocols 73 and 74 return with a non-empty
			// title. A NumberFormatException from any helper reaches the catch at the end.
			case 2:    // 双色球开奖信息
				this.title = "福彩双色球中奖信息";
				retVal = this.parseSsqDraws();
				break;
			case 3:    // 3D 开奖信息
				this.title = "福彩3D中奖信息";
				retVal = this.parse3dDraws();
				break;
			case 4:    // 足彩胜负彩开奖信息
				this.title = "足彩胜负彩中奖信息";
				retVal = this.parseFootballScores();
				break;
			case 5:    // 足彩进球彩开奖信息
				this.title = "足彩进球彩中奖信息";
				retVal = this.parseFootballGoals();
				break;
			case 6:    // 足彩半全场开奖信息
				this.title = "足彩半全场中奖信息";
				retVal = this.parseFootballHalfFull();
				break;
			case 7:    // 体彩排列3开奖信息
			    {
    				this.title = "体彩排列3中奖信息";
    				this.title    = "";
                    this.subtitle = "";
                    this.text     = "";
    
                    // 期数
                    String s_count   = this.readField(7);
                    // Each period has the same eleven-field layout as parse3dDraws, parsed inline
                    // here. The count field at offset 7 sets next to 13 plus the count's own
                    // length.
                    int    next      = 7 + 6 + s_count.length();
                    // 每期中奖数据
                    int    count     = Integer.parseInt(s_count);
                    // text is non-empty from the first period on. So a blank line goes before each
                    // later period, and none before the first.
                    for (int i = 0; i < count; i++) {
                        if (this.text.length() > 0)
                            this.text = this.text + "\r\n";
                        // 期号
                        String s_season  = this.readField(next);
                        next  += 6 + s_season.length();
                        this.text += "[期号：" + s_season + "]\r\n";
                        // 中奖号码
                        String s_number  = this.readField(next);
                        next  += 6 + s_number.length();
                        this.text += "中奖号码: " + s_number + "\r\n";
                        // 号码总和
                        String s_sum     = this.readField(next);
                        next  += 6 + s_sum.length();
                        this.text += "号码总和: " + s_sum + "\r\n";
                        // 总销售额
                        String s_total   = this.readField(next);
                        next  += 6 + s_total.length();
                        this.text += "总销售额（元）: " + s_total + "\r\n";
                        // 直选注数
                        String s_betDir  = this.readField(next);
                        next  += 6 + s_betDir.length();
                        this.text += "直选注数: " + s_betDir + "\r\n";
                        // 直选奖金
                        String s_odds1   = this.readField(next);
                        next  += 6 + s_odds1.length();
                        this.text += "直选奖金（元）: " + s_odds1 + "\r\n";
                        // 组选3注数
                        String s_betGrp3 = this.readField(next);
                        next  += 6 + s_betGrp3.length();
                        this.text += "组选3注数: " + s_betGrp3 + "\r\n";
                        // 组选3奖金
                        String s_odds3   = this.readField(next);
                        next  += 6 + s_odds3.length();
                        this.text += "组选3奖金（元）: " + s_odds3 + "\r\n";
                        // 组选6注数
                        String s_betGrp6 = this.readField(next);
                        next  += 6 + s_betGrp6.length();
                        this.text += "组选6注数: " + s_betGrp6 + "\r\n";
                        // 组选6奖金
                        String s_odds6   = this.readField(next);
                        next  += 6 + s_odds6.length();
                        this.text += "组选6奖金（元）: " + s_odds6 + "\r\n";
                        // 开奖时间
                        String s_time    = this.readField(next);
                        next  += 6 + s_time.length();
                        this.text += "开奖时间: " + s_time + "\r\n";
                    }
    				// Returns true even when count is 0, leaving text empty.
    				retVal = true;
			    }
				break;
			case 8:    // 体彩排列5开奖信息
				this.title = "体彩排列5中奖信息";
				retVal = this.parsePl5Draws();
				break;
			case 9:    // 体彩七星彩开奖信息
				this.title = "体彩七星彩中奖信息";
				retVal = this.parseQxcDraws();
				break;
			case 10:    // 体彩22选5开奖信息
				this.title = "体彩22选5中奖信息";
				retVal = this.parseTwentyTwoFiveDraws();
				break;
			case 11:    // 体彩超级大乐透开奖信息
				this.title = "体彩超级大乐透中奖信息";
				retVal = this.parseSuperLottoDraws();
				break;
			case 12:    // 福彩七乐彩开奖信息
				this.title = "福彩七乐彩中奖信息";
				retVal = this.parseQlcDraws();
				break;
			// Protocols 50 and 51 share one reply layout: a count followed by that many
			// single-field lines.
			case 50:
				this.title = "电话区号<->地址";
				retVal = this.parseCodeLookup();
				break;
			case 51:
				this.title = "邮政编码<->地址";
				retVal = this.parseCodeLookup();
				break;
			case 52:
			    {
    			    this.title = "手机归属地查询";
    				this.title = "";
                    this.subtitle = "";
                    this.text = "";

                    // 手机号码
                    String s_mobile   = this.readField(7);
                    // Seven fields follow in fixed order with no count: number, province, city,
                    // area code, postcode, operator and card type. For an 11-character number, the
                    // province field starts at 7 + 6 + 11 = 24.
                    int    next = 7 + 6 + s_mobile.length();
                    this.text += "号码：" + s_mobile + "\r\n";
                    // 省份
                    String s_prov   = this.readField(next);
                    next += 6 + s_prov.length();
                    this.text += "省份：" + s_prov + "\r\n";
                    // 城市
                    String s_city   = this.readField(next);
                    next += 6 + s_city.length();
                    this.text += "城市：" + s_city + "\r\n";
                    // 区号
                    String s_area   = this.readField(next);
                    next += 6 + s_area.length();
                    this.text += "区号：" + s_area + "\r\n";
                    // 邮编
                    String s_zip    = this.readField(next);
                    next += 6 + s_zip.length();
                    this.text += "邮编：" + s_zip + "\r\n";
                    // 运营商
                    String s_ops    = this.readField(next);
                    next += 6 + s_ops.length();
                    this.text += "运营商：" + s_ops + "\r\n";  
                    // 卡类型
                    String s_cType  = this.readField(next);
                    next += 6 + s_cType.length();
                    this.text += "卡类型：" + s_cType + "\r\n";
                    // Reports true whatever the fields hold. A missing field shows as an empty
                    // value after its label.
                    retVal  = true;
			    }
				break;
			case 53:
				this.title = "天气预报";
				retVal = this.parseWeather();
				break;
			case 54:
				this.title = "航班查询";
				retVal = this.parseFlights();
				break;
			// Protocols 56, 57 and 58 share one title but have different reply layouts, each
			// handled by its own parser.
			case 56:
				this.title = "列车查询";
				retVal = this.parseTrains();
				break;
			case 57:
				this.title = "列车查询";
				retVal = this.parseTrainTransfers();
				break;
			case 58:
				this.title = "列车查询";
				retVal = this.parseTrainRoute();
				break;
			case 70:
			    {
    				this.title = "翻译";
    				this.title    = "";
    				this.subtitle = "";
    				this.text 	  = "";
    
    				// 翻译内容如下：
    				this.text = "翻译内容如下：" + "\r\n";
    				// 翻译内容
    				this.text += this.readField(7);
    				// Only the field at offset 7 is read. The heading line before it is always
    				// present, so text is never empty here.
    				retVal     = true;
			    }
				break;
			case 71:
    			{
    			    this.title = "身份证查询";
    				this.title = "";
                    this.subtitle = "";
                    this.text = "";

                    // 该身份证号对应信息如下：
                    this.text = "该身份证号对应信息如下：" + "\r\n";
                    // 性别
                    String s_gender   = this.readField(7);
                    // Three fixed fields follow offset 7, in the order gender, birth date and
                    // issuing place. Each is appended as a labelled line.
                    int    next = 7 + 6 + s_gender.length();
                    this.text += "性别：" + s_gender + "\r\n";
                    // 出生日期
                    String s_bdate   = this.readField(next);
                    next += 6 + s_bdate.length();
                    this.text += "出生日期：" + s_bdate + "\r\n";
                    // 发证地
                    String s_iloc   = this.readField(next);
                    next += 6 + s_iloc.length();
                    this.text += "发证地：" + s_iloc + "\r\n";
                    retVal  = true;
    			}
				break;
			case 72:	// 汇率查询
				this.title = "汇率查询";
				this.title    = "";
                this.subtitle = "";
                this.text     = "";

                // 兑换结果如下：
                this.text = "兑换结果如下：" + "\r\n\r\n";
                // The single field holding the conversion result goes after a heading and an empty
                // line, with no trailing line break.
                String s_rate = this.readField(7);
                this.text += s_rate;
                retVal  = true;
				break;
			case 73:	// 股市行情
				this.title = "股市行情";
				// No body is parsed for protocols 73 and 74. text stays empty from the reset
				// before posting, and the call reports success.
				retVal = true;
				break;
			case 74:	// 股票代码
				this.title = "股票代码";
				retVal = true;
				break;
			case 75:	// 详细行情数据
				this.title = "详细行情数据";
				retVal = this.parseStockDetail();
				break;
			case 76:
				this.title = "车牌查询";
				retVal     = this.parseCarPlates();
				break;
			case 77:
				this.title = "节目预告";
				retVal = this.parseProgramGuide();
				break;
			case 79:
				this.title = "查询结果";
				// false leaves out the distance field. true, used for protocol 80, expects that
				// field between the first skipped field and the address.
				retVal = this.parseAddresses(false);
				break;
			case 80:
				this.title = "查询结果";
				retVal = this.parseAddresses(true);
				break;
			case 81:
				this.title = "查询结果";
				retVal = this.parseBusLines();
				break;
			case 82:
				this.title = "查询结果";
				retVal = this.parseBusRoute();
				break;
			case 83:
				this.title = "查询结果";
				retVal = this.parseSeatPlans();
				break;
			case 84:
				this.title = "查询结果";
				retVal     = this.parseRouteTotal();
				break;
			case 85:
			    {
    				this.title = "星座运势查询结果";
    				this.title    = "";
                    this.subtitle = "";
                    this.text     = "";
                    // Reads through AppContext.resultParser rather than this, so the field comes
                    // from that parser's net.response. It matches this reply only when that
                    // reference is this instance.
                    this.text     = AppContext.resultParser.readField(7);
                    
                    retVal        = true;
			    }
				break;
			}
			
			// retVal is the helper's result. The helpers return true once their loops complete, so
			// parse errors surface only as exceptions caught below.
			return retVal;
		}
		catch (Exception e) { 
			// Here title, subtitle and text keep whatever was assigned before the exception,
			// possibly a partly built text.
			return false;
		}
	}
	
	/**
	 * Same request, retry and status handling as parseRecords, but nothing is parsed. Returns true
	 * only when the final status is success. keys and values become null, and the response is left
	 * in the net.
	 */
	public final boolean isSuccess(String request) {
		// Unlike parseRecords, blankKeyCount is not reset, and the status reply stays in
		// net.response on every path. readField can still read its fields afterwards.
		try {
			// 清空变量
			this.values 			= null;
			this.keys   			= null;
			this.net.response 	= "";

            // 联网获取数据
            this.net.cancelled = true;
            boolean bRet;
            // Same retry ladder: up to four posts, two of them after nextServer, continuing only
            // while net.cancelled stays true.
            if (!(bRet = this.net.postRequest(request, AppContext.timeout))) {
                if (this.net.cancelled)
                    bRet = this.net.postRequest(request, AppContext.timeout);
            }

            for (int i = 0; !bRet && i < 2; i++) {
                if (!this.net.cancelled) {
                    break;
                }
                
                this.net.nextServer();
                bRet = this.net.postRequest(request, AppContext.timeout);
            }

			// 响应数据不足7个字节
			if (this.net.response.length() < 7) {
				return false;
			}

			// 响应头不是成功标志时重新请求一次
			if (this.net.response.substring(0,7).compareTo("0000011") != 0) {
			    // Only success is recognised here, so even the failure status triggers this extra
			    // post.
			    if (this.net.cancelled) {
			        this.net.postRequest(request, AppContext.timeout);
			    }
			}
			
			// 解析返回的数据
			String ret = "";
            if (this.net.response.length() >= 7)
                ret = this.net.response.substring(0, 7);
            if (ret.compareTo("0000011") == 0) {
                // 说明请求成功
            }
            else {
                return false;
            }
			
			// Reached only with a success status. The body after the status is not examined.
			return true;
		}
		catch (Exception e) { 
			return false;
		}
	}

	/**
	 * 读取数据段
	 * 
	 * @param idx
	 */
	protected final String readField(int idx) {
		// The full 6-character length header must be present. A reply that ends sooner yields an
		// empty string instead of an exception.
		if (this.net.response.length() < idx + 6)
			return "";

		// The header is parsed as decimal by Integer.parseInt. A header that is not a number
		// throws NumberFormatException to the caller, and every caller relies on its own catch. A
		// leading minus sign parses to a negative length.
		int length = Integer.parseInt(this.net.response.substring(idx, idx + 6));
		// A zero or negative length gives an empty string, as does a body that would run past the
		// end. Example: for the reply "0000011000003abc" and idx 7, header "000003" gives 3, and 7
		// + 6 + 3 = 16 equals the length, so "abc" is returned.
		return (length > 0) ? (this.net.response.length() < idx + 6 + length) ? ""
				: this.net.response.substring(idx + 6, idx + 6 + length) : "";
	}

	// 解析概述信息
	private boolean parseSummary(String request) {
		// Posting and status handling match parseRecords, except that net.cancelled is not preset.
		// The method then reads three consecutive fields into title, subtitle and text.
		try {
			this.title    = "";
			this.subtitle = "";
			this.text 	  = "";
			
            // 发送数据请求
            boolean bRet;
            if (!(bRet = this.net.postRequest(request, AppContext.timeout))) {
                if (this.net.cancelled)
                    bRet = this.net.postRequest(request, AppContext.timeout);
            }
            
            for (int j = 0; !bRet && j < 2; j++) {
                if (!this.net.cancelled) {
                    break;
                }
                
                this.net.nextServer();
                bRet = this.net.postRequest(request, AppContext.timeout);
            }
            
            // 响应数据不足7个字节
            if (this.net.response.length() < 7)
                return false;

            // 响应头不是成功标志时重新请求一次
            if (this.net.response.substring(0, 7).compareTo("0000011") != 0) {
                if (this.net.cancelled) {
                    this.net.postRequest(request, AppContext.timeout);
                }
            }
            
            // 解析返回的数据
            String ret = "";
            if (this.net.response.length() >= 7)
                ret = this.net.response.substring(0, 7);
            // Unlike parseResponse, a non-success status leaves text empty. The server's message
            // at offset 7 is not read.
            if (ret.compareTo("0000011") != 0) {
                // 说明请求失败
                return false;
            }

			// 标题
			this.title = this.readField(7);

			// 副标题
			int next   = 7 + 6 + this.title.length();
			// The offsets chain together. A title "AB" puts the subtitle at 7 + 6 + 2 = 15, and a
			// subtitle "C" puts the text at 15 + 6 + 1 = 22, the offset computed on the next
			// statement.
			this.subtitle = this.readField(next);
			
			// 内容
			this.text     = this.readField(7 + 6 + this.title.length() + 6 + this.subtitle.length());
			if (this.text.length() == (-1))
			    return false;
			
			// Empty fields are accepted. Once the status is success and the reads do not throw,
			// the call reports true.
			return true;
		}
		catch (Exception e) { 
			// Catches any exception thrown by the posting calls or by readField, since all of them
			// sit in the same try block.
			return false;
		}
	}
	
	// 解析排列5开奖信息
	private boolean parsePl5Draws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has five fields in this order: season, number, sum, sales total and draw
        // time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        // A blank line goes between periods, none before the first. A count of 0 leaves text empty
        // but still returns true.
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_number  = this.readField(next);
            next  += 6 + s_number.length();
            this.text += "中奖号码: " + s_number + "\r\n";
            // 号码总和
            String s_sum     = this.readField(next);
            next  += 6 + s_sum.length();
            this.text += "号码总和: " + s_sum + "\r\n";
            // 总销售额
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "总销售额（元）: " + s_total + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
		
		return true;
	}
	
	// 解析QXC开奖信息
	private boolean parseQxcDraws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Same five-field period layout as parsePl5Draws, with identical output lines.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_number  = this.readField(next);
            next  += 6 + s_number.length();
            this.text += "中奖号码: " + s_number + "\r\n";
            // 号码总和
            String s_sum     = this.readField(next);
            next  += 6 + s_sum.length();
            this.text += "号码总和: " + s_sum + "\r\n";
            // 总销售额
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "总销售额（元）: " + s_total + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析22选5开奖信息
	private boolean parseTwentyTwoFiveDraws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has six fields: the five of parsePl5Draws, with a prize pool field between
        // the sales total and the draw time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_number  = this.readField(next);
            next  += 6 + s_number.length();
            this.text += "中奖号码: " + s_number + "\r\n";
            // 号码总和
            String s_sum     = this.readField(next);
            next  += 6 + s_sum.length();
            this.text += "号码总和: " + s_sum + "\r\n";
            // 总销售额
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "总销售额（元）: " + s_total + "\r\n";
            // 奖池
            String s_odds1   = this.readField(next);
            next  += 6 + s_odds1.length();
            this.text += "奖池（元）: " + s_odds1 + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析超级大乐透开奖信息
	private boolean parseSuperLottoDraws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has ten fields: season, front and back numbers, prize pool, first-prize
        // count and amount, second-prize count and amount, bet total and draw time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_prizeNum1  = this.readField(next);
            next  += 6 + s_prizeNum1.length();
            this.text += "前区号码: " + s_prizeNum1 + "\r\n";
            String s_prizeNum2  = this.readField(next);
            next  += 6 + s_prizeNum2.length();
            this.text += "后区号码: " + s_prizeNum2 + "\r\n";
            // 奖池奖金
            String s_prizePool   = this.readField(next);
            next  += 6 + s_prizePool.length();
            this.text += "奖池奖金（元）: " + s_prizePool + "\r\n";
            // 一等奖注数
            String s_odds7   = this.readField(next);
            next  += 6 + s_odds7.length();
            this.text += "一等奖注数: " + s_odds7 + "\r\n";
            // 一等奖奖金
            String s_betNum7 = this.readField(next);
            next  += 6 + s_betNum7.length();
            this.text += "一等奖奖金（元）: " + s_betNum7 + "\r\n";
            // 二等奖注数
            String s_betNum8 = this.readField(next);
            next  += 6 + s_betNum8.length();
            this.text += "二等奖注数: " + s_betNum8 + "\r\n";
            // 二等奖奖金
            String s_odds8   = this.readField(next);
            next  += 6 + s_odds8.length();
            this.text += "二等奖奖金（元）: " + s_odds8 + "\r\n";
            // 总投注额
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "总投注额（元）: " + s_total + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析双色球开奖信息
	private boolean parseSsqDraws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has eleven fields: season, red balls, blue ball, the 快乐星期天 field, prize
        // pool, first-prize count and amount, second-prize count and amount, bet total and draw
        // time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_redBall = this.readField(next);
            next  += 6 + s_redBall.length();
            this.text += "红球: " + s_redBall + "\r\n";
            String s_buleBall = this.readField(next);
            next  += 6 + s_buleBall.length();
            this.text += "蓝球: " + s_buleBall + "\r\n";
            // 快乐星期天
            String s_happySun = this.readField(next);
            next  += 6 + s_happySun.length();
            this.text += "快乐星期天: " + s_happySun + "\r\n";
            // 奖池奖金
            String s_odds7   = this.readField(next);
            next  += 6 + s_odds7.length();
            this.text += "奖池奖金（元）: " + s_odds7 + "\r\n";
            // 一等奖注数
            String s_betNum7 = this.readField(next);
            next  += 6 + s_betNum7.length();
            this.text += "一等奖注数: " + s_betNum7 + "\r\n";
            // 一等奖奖金
            String s_odds6   = this.readField(next);
            next  += 6 + s_odds6.length();
            this.text += "一等奖奖金（元）: " + s_odds6 + "\r\n";
            // 二等奖注数
            String s_betNum6 = this.readField(next);
            next  += 6 + s_betNum6.length();
            this.text += "二等奖注数: " + s_betNum6 + "\r\n";
            // 二等奖奖金
            String s_odds5   = this.readField(next);
            next  += 6 + s_odds5.length();
            this.text += "二等奖奖金（元）: " + s_odds5 + "\r\n";
            // 总投注额
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "总投注额（元）: " + s_total + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析3D开奖信息
	private boolean parse3dDraws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has eleven fields. After season, number, sum and sales, three bet-count and
        // prize pairs follow in the order direct, group 3, group 6, then the draw time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_number  = this.readField(next);
            next  += 6 + s_number.length();
            this.text += "中奖号码: " + s_number + "\r\n";
            // 号码总和
            String s_sum     = this.readField(next);
            next  += 6 + s_sum.length();
            this.text += "号码总和: " + s_sum + "\r\n";
            // 总销售额
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "总销售额（元）: " + s_total + "\r\n";
            // 直选注数
            String s_betDir  = this.readField(next);
            next  += 6 + s_betDir.length();
            this.text += "直选注数: " + s_betDir + "\r\n";
            // 直选奖金
            String s_odds1   = this.readField(next);
            next  += 6 + s_odds1.length();
            this.text += "直选奖金（元）: " + s_odds1 + "\r\n";
            // 组选3注数
            String s_betGrp3 = this.readField(next);
            next  += 6 + s_betGrp3.length();
            this.text += "组选3注数: " + s_betGrp3 + "\r\n";
            // 组选3奖金
            String s_odds3   = this.readField(next);
            next  += 6 + s_odds3.length();
            this.text += "组选3奖金（元）: " + s_odds3 + "\r\n";
            // 组选6注数
            String s_betGrp6 = this.readField(next);
            next  += 6 + s_betGrp6.length();
            this.text += "组选6注数: " + s_betGrp6 + "\r\n";
            // 组选6奖金
            String s_odds6   = this.readField(next);
            next  += 6 + s_odds6.length();
            this.text += "组选6奖金（元）: " + s_odds6 + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析七乐彩开奖信息
	private boolean parseQlcDraws() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has seven fields: season, numbers, special number, sum, sales, pool and draw
        // time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 中奖号码
            String s_redBall = this.readField(next);
            next  += 6 + s_redBall.length();
            this.text += "中奖号码: " + s_redBall + "\r\n";
            // 特别号
            String s_blueBall = this.readField(next);
            next  += 6 + s_blueBall.length();
            this.text += "特别号: " + s_blueBall + "\r\n";
            // 号码总和
            String s_total   = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "号码总和: " + s_total + "\r\n";
            // 销量
            String s_reTotal = this.readField(next);
            next  += 6 + s_reTotal.length();
            this.text += "销量（元）: " + s_reTotal + "\r\n";
            // 奖池
            String s_odds6   = this.readField(next);
            next  += 6 + s_odds6.length();
            this.text += "奖池（元）: " + s_odds6 + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析足彩胜负彩开奖信息
	private boolean parseFootballScores() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has twenty-two fields: season, fourteen match results, a hot/cold summary,
        // sales, first and second prize, a second sales figure, its first prize and the draw time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        // Fields are strictly positional. Adding or removing a read here shifts every later field,
        // including the next period's season.
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 每场比赛
            String s_r1 = this.readField(next);
            next  += 6 + s_r1.length();
            this.text += "第1场: " + s_r1 + "\r\n";
            String s_r2 = this.readField(next);
            next  += 6 + s_r2.length();
            this.text += "第2场: " + s_r2 + "\r\n";
            String s_r3 = this.readField(next);
            next  += 6 + s_r3.length();
            this.text += "第3场: " + s_r3 + "\r\n";
            String s_r4 = this.readField(next);
            next  += 6 + s_r4.length();
            this.text += "第4场:" + s_r4 + "\r\n";
            String s_r5 = this.readField(next);
            next  += 6 + s_r5.length();
            this.text += "第5场:" + s_r5 + "\r\n";
            String s_r6 = this.readField(next);
            next  += 6 + s_r6.length();
            this.text += "第6场:" + s_r6 + "\r\n";
            String s_r7 = this.readField(next);
            next  += 6 + s_r7.length();
            this.text += "第7场:" + s_r7 + "\r\n";
            String s_r8 = this.readField(next);
            next  += 6 + s_r8.length();
            this.text += "第8场:" + s_r8 + "\r\n";
            String s_r9 = this.readField(next);
            next  += 6 + s_r9.length();
            this.text += "第9场:" + s_r9 + "\r\n";
            String s_r10 = this.readField(next);
            next  += 6 + s_r10.length();
            this.text += "第10场:" + s_r10 + "\r\n";
            String s_r11 = this.readField(next);
            next  += 6 + s_r11.length();
            this.text += "第11场:" + s_r11 + "\r\n";
            String s_r12 = this.readField(next);
            next  += 6 + s_r12.length();
            this.text += "第12场:" + s_r12 + "\r\n";
            String s_r13 = this.readField(next);
            next  += 6 + s_r13.length();
            this.text += "第13场:" + s_r13 + "\r\n";
            String s_r14 = this.readField(next);
            next  += 6 + s_r14.length();
            this.text += "第14场:" + s_r14 + "\r\n";
            // 赛果冷热统计
            String s_hot = this.readField(next);
            next  += 6 + s_hot.length();
            this.text += "赛果冷热统计：" + s_hot + "\r\n";
            // 足彩销量
            String s_total = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "足彩销量（元）:" + s_total + "\r\n";
            // 一等奖
            String s_s1 = this.readField(next);
            next  += 6 + s_s1.length();
            this.text += "一等奖：" + s_s1 + "\r\n";
            // 二等奖
            String s_s2 = this.readField(next);
            next  += 6 + s_s2.length();
            this.text += "二等奖:" + s_s2 + "\r\n";
            // 任九销量
            String s_total2 = this.readField(next);
            next  += 6 + s_total2.length();
            this.text += "任九销量（元）：" + s_total2 + "\r\n";
            // 任九一等奖
            String s_s3 = this.readField(next);
            next  += 6 + s_s3.length();
            this.text += "任九一等奖:" + s_s3 + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析足彩进球彩开奖信息
	private boolean parseFootballGoals() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has twenty-one fields: season, home and away entries for four matches, four
        // home and four away goal-band counts, a hot/cold summary, sales, first prize and draw
        // time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 每场比赛
            String s_r1 = this.readField(next);
            next  += 6 + s_r1.length();
            this.text += "第1场主队: " + s_r1 + "\r\n";
            String s_r2 = this.readField(next);
            next  += 6 + s_r2.length();
            this.text += "第1场客队: " + s_r2 + "\r\n";
            String s_r3 = this.readField(next);
            next  += 6 + s_r3.length();
            this.text += "第2场主队: " + s_r3 + "\r\n";
            String s_r4 = this.readField(next);
            next  += 6 + s_r4.length();
            this.text += "第2场客队:" + s_r4 + "\r\n";
            String s_r5 = this.readField(next);
            next  += 6 + s_r5.length();
            this.text += "第3场主队:" + s_r5 + "\r\n";
            String s_r6 = this.readField(next);
            next  += 6 + s_r6.length();
            this.text += "第3场客队:" + s_r6 + "\r\n";
            String s_r7 = this.readField(next);
            next  += 6 + s_r7.length();
            this.text += "第4场主队:" + s_r7 + "\r\n";
            String s_r8 = this.readField(next);
            next  += 6 + s_r8.length();
            this.text += "第4场客队:" + s_r8 + "\r\n";
            // 进球数据
            String s_h0 = this.readField(next);
            next  += 6 + s_h0.length();
            this.text += "进0球主队场数:" + s_h0 + "\r\n";
            String s_h1 = this.readField(next);
            next  += 6 + s_h1.length();
            this.text += "进1球主队场数:" + s_h1 + "\r\n";
            String s_h2 = this.readField(next);
            next  += 6 + s_h2.length();
            this.text += "进2球主队场数:" + s_h2 + "\r\n";
            String s_h3 = this.readField(next);
            next  += 6 + s_h3.length();
            this.text += "进3球或以上主队场数:" + s_h3 + "\r\n";
            String s_g0 = this.readField(next);
            next  += 6 + s_g0.length();
            this.text += "进0球客队场数:" + s_g0 + "\r\n";
            String s_g1 = this.readField(next);
            next  += 6 + s_g1.length();
            this.text += "进1球客队场数:" + s_g1 + "\r\n";
            String s_g2 = this.readField(next);
            next  += 6 + s_g2.length();
            this.text += "进2球客队场数：" + s_g2 + "\r\n";
            String s_g3 = this.readField(next);
            next  += 6 + s_g3.length();
            this.text += "进3球或以上客队场数:" + s_g3 + "\r\n";
            // 赛果冷热统计
            String s_hot = this.readField(next);
            next  += 6 + s_hot.length();
            this.text += "赛果冷热统计：" + s_hot + "\r\n";
            // 足彩销量
            String s_total = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "销量（元）：" + s_total + "\r\n";
            // 一等奖
            String s_s1 = this.readField(next);
            next  += 6 + s_s1.length();
            this.text += "一等奖：" + s_s1 + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
	// 解析足彩半全场开奖信息
	private boolean parseFootballHalfFull() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 期数
        String s_count   = this.readField(7);
        // Each period has twenty-three fields: season, half-time and full-time entries for six
        // matches, three half-time and three full-time counts, a hot/cold summary, sales, first
        // prize and draw time.
        int    next      = 7 + 6 + s_count.length();
        // 每期中奖数据
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 期号
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += "[期号：" + s_season + "]\r\n";
            // 每场比赛
            String s_r1 = this.readField(next);
            next  += 6 + s_r1.length();
            this.text += "第1场半场: " + s_r1 + "\r\n";
            String s_r2 = this.readField(next);
            next  += 6 + s_r2.length();
            this.text += "第1场全场: " + s_r2 + "\r\n";
            String s_r3 = this.readField(next);
            next  += 6 + s_r3.length();
            this.text += "第2场半场: " + s_r3 + "\r\n";
            String s_r4 = this.readField(next);
            next  += 6 + s_r4.length();
            this.text += "第2场全场:" + s_r4 + "\r\n";
            String s_r5 = this.readField(next);
            next  += 6 + s_r5.length();
            this.text += "第3场半场:" + s_r5 + "\r\n";
            String s_r6 = this.readField(next);
            next  += 6 + s_r6.length();
            this.text += "第3场全场:" + s_r6 + "\r\n";
            String s_r7 = this.readField(next);
            next  += 6 + s_r7.length();
            this.text += "第4场半场:" + s_r7 + "\r\n";
            String s_r8 = this.readField(next);
            next  += 6 + s_r8.length();
            this.text += "第4场全场:" + s_r8 + "\r\n";
            String s_r9 = this.readField(next);
            next  += 6 + s_r9.length();
            this.text += "第5场半场:" + s_r9 + "\r\n";
            String s_r10 = this.readField(next);
            next  += 6 + s_r10.length();
            this.text += "第5场全场:" + s_r10 + "\r\n";
            String s_r11 = this.readField(next);
            next  += 6 + s_r11.length();
            this.text += "第6场半场:" + s_r11 + "\r\n";
            String s_r12 = this.readField(next);
            next  += 6 + s_r12.length();
            this.text += "第6场全场:" + s_r12 + "\r\n";
            // 半场/全场统计
            String s_h3 = this.readField(next);
            next  += 6 + s_h3.length();
            this.text += "半场3:" + s_h3 + "\r\n";
            String s_h1 = this.readField(next);
            next  += 6 + s_h1.length();
            this.text += "半场1:" + s_h1 + "\r\n";
            String s_h0 = this.readField(next);
            next  += 6 + s_h0.length();
            this.text += "半场0：" + s_h0 + "\r\n";
            String s_g3 = this.readField(next);
            next  += 6 + s_g3.length();
            this.text += "全场3:" + s_g3 + "\r\n";
            String s_g1 = this.readField(next);
            next  += 6 + s_g1.length();
            this.text += "全场1：" + s_g1 + "\r\n";
            String s_g0 = this.readField(next);
            next  += 6 + s_g0.length();
            this.text += "全场0：" + s_g0 + "\r\n";
            // 赛果冷热统计
            String s_hot = this.readField(next);
            next  += 6 + s_hot.length();
            this.text += "赛果冷热统计：" + s_hot + "\r\n";
            // 足彩销量
            String s_total = this.readField(next);
            next  += 6 + s_total.length();
            this.text += "销量（元）：" + s_total + "\r\n";
            // 一等奖
            String s_s1 = this.readField(next);
            next  += 6 + s_s1.length();
            this.text += "一等奖：" + s_s1 + "\r\n";
            // 开奖时间
            String s_time    = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "开奖时间: " + s_time + "\r\n";
        }
        
        return true;
	}
	
    // 解析车牌查询信息
    private boolean parseCarPlates() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = this.readField(7);
        // Each record is a pair of fields printed as one "first - second" line, with a blank line
        // between records.
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            String s_season  = this.readField(next);
            next  += 6 + s_season.length();
            this.text += s_season + " - ";
            String s_number  = this.readField(next);
            next  += 6 + s_number.length();
            this.text += s_number + "\r\n";
        }
        
        return true;
    }
    
    // 解析节目预告
    private boolean parseProgramGuide() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = this.readField(7);
        // Field pairs are printed as "first  second", one line each. Unlike the other list
        // parsers, no blank line separates records.
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            String s_arr  = this.readField(next);
            next  += 6 + s_arr.length();
            this.text += s_arr + "  ";
            String s_lvc  = this.readField(next);
            next  += 6 + s_lvc.length();
            this.text += s_lvc + "\r\n";
        }
        
        return true;
    }
    
    // 解析区号/邮编地址查询信息
    private boolean parseCodeLookup() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = this.readField(7);
        // Protocols 50 and 51 both land here. Each record holds one field, and a blank line
        // separates it from the next.
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            String s_time  = this.readField(next);
            next  += 6 + s_time.length();
            this.text += s_time + "\r\n";
        }
        
        return true;
    }
    
    // 解析天气预报
    private boolean parseWeather() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = this.readField(7);
        // Each day has four fields: the date in brackets on its own line, then temperature,
        // weather and wind on one line.
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            String s_date  = this.readField(next);
            next  += 6 + s_date.length();
            this.text += "[" + s_date + "]\r\n";
            String s_tmp  = this.readField(next);
            next  += 6 + s_tmp.length();
            this.text += s_tmp + " ";
            // 以下两项为空时不显示
            String s_weather  = this.readField(next);
            next  += 6 + s_weather.length();
            // Empty weather or wind fields are left out of the text but still consumed, since next
            // always advances by 6 plus the length.
            if (s_weather.length() > 0)
                this.text += s_weather + " ";
            String s_wind  = this.readField(next);
            next  += 6 + s_wind.length();
            // When wind is empty, the line gets no break of its own. The separator before the next
            // day ends it, and after the last day the line is left open.
            if (s_wind.length() > 0)
                this.text += s_wind + "\r\n";    
        }

        return true;
    }
    
    // 解析航班查询
    private boolean parseFlights() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 航班数量
        String s_count   = this.readField(7);
        // The header line is built from the raw count field, so it shows whatever text the server
        // sent before the count is parsed.
        int    next      = 7 + 6 + s_count.length();
        this.text    += "共有 " + s_count + " 个航班\r\n";
        // 每个航班
        int    count     = Integer.parseInt(s_count);
        // Each flight has seven fixed fields (date, number, aircraft, departure time and place,
        // arrival time and place), then a nested count and that many free-text lines. Each flight
        // block ends with an empty line.
        for (int i = 0; i < count; i++) {
            String s_date  = this.readField(next);
            next  += 6 + s_date.length();
            this.text  += "[" + s_date + "]\r\n";
            // 航班号
            String s_fno  = this.readField(next);
            next  += 6 + s_fno.length();
            this.text  += "航班号：" + s_fno + "\r\n";
            // 机型
            String s_ptype  = this.readField(next);
            next  += 6 + s_ptype.length();
            this.text  += "机型：" + s_ptype + "\r\n";
            // 出发
            String s_btime  = this.readField(next);
            next  += 6 + s_btime.length();
            this.text  += "出发：" + s_btime;
            String s_bafs   = this.readField(next);
            next  += 6 + s_bafs.length();
            this.text  += " " + s_bafs + "\r\n";
            // 到达
            String s_ftime  = this.readField(next);
            next  += 6 + s_ftime.length();
            this.text  += "到达：" + s_ftime;
            String s_fafs   = this.readField(next);
            next  += 6 + s_fafs.length();
            this.text  += " " + s_fafs + "\r\n";
            // 附加信息行数及内容
            String s_totalte  = this.readField(next);
            next  += 6 + s_totalte.length();
            // An empty or non-numeric line count throws here. parseResponse then returns false,
            // with the flights formatted so far left in text.
            int total  = Integer.parseInt(s_totalte);
            for (int m = 0; m < total; m++) {
                String s_st  = this.readField(next);
                next  += 6 + s_st.length();
                this.text  += s_st + "\r\n";
            }
            this.text  += "\r\n";
        }

        return true;
    }
    
    // 解析列车查询
    private boolean parseTrains() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 列车数量
        String s_count   = this.readField(7);
        int    next      = 7 + 6 + s_count.length();
        this.text    += "共 " + s_count + " 次列车\r\n";
        // 每次列车
        int    count     = Integer.parseInt(s_count);
        // Each train has nine fields: number, type, origin and its departure time, a stop with its
        // arrival and departure times, then terminus and its arrival time.
        for (int i = 0; i < count; i++) {
            // The header line already makes text non-empty, so a blank line is added before the
            // first train as well.
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 车次
            String s_fno  = this.readField(next);
            next  += 6 + s_fno.length();
            this.text  += "车次: " + s_fno + "\r\n";
            // 列车类型
            String s_ptype  = this.readField(next);
            next  += 6 + s_ptype.length();
            this.text  += "列车类型: " + s_ptype + "\r\n";
            // 起点
            String s_btime  = this.readField(next);
            next  += 6 + s_btime.length();
            this.text  += "起点: " + s_btime + "\r\n";
            // 起点发车时间
            String s_bafs   = this.readField(next);
            next  += 6 + s_bafs.length();
            this.text  += "起点发车时间: " + s_bafs + "\r\n";
            // 经停站
            String s_sstation   = this.readField(next);
            next  += 6 + s_sstation.length();
            this.text  += "经停站: " + s_sstation + "\r\n";
            // 经停站到达时间
            String s_fbtime  = this.readField(next);
            next  += 6 + s_fbtime.length();
            this.text  += "经停站到达时间: " + s_fbtime + "\r\n";
            // 经停站发车时间
            String s_fstime   = this.readField(next);
            next  += 6 + s_fstime.length();
            this.text  += "经停站发车时间: " + s_fstime + "\r\n";
            // 终点
            String s_ftime  = this.readField(next);
            next  += 6 + s_ftime.length();
            this.text  += "终点: " + s_ftime + "\r\n";
            // 终点到达时间
            String s_fafs  = this.readField(next);
            next  += 6 + s_fafs.length();
            this.text  += "终点到达时间: " + s_fafs + "\r\n";
        }
        
        return true;
    }
    
    // 解析中转站
    private boolean parseTrainTransfers() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 列车数量
        String s_count   = this.readField(7);
        int    next      = 7 + 6 + s_count.length();
        this.text    += "共 " + s_count + " 次列车\r\n";
        // 每次列车
        int    count     = Integer.parseInt(s_count);
        // Each train has six fixed fields (number, start, end, type and two unlabelled fields),
        // then a nested count of transfer entries.
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 车次
            String s_fno  = this.readField(next);
            next  += 6 + s_fno.length();
            this.text  += "[车次: " + s_fno + "]\r\n";
            // 起点站
            String s_bstation  = this.readField(next);
            next  += 6 + s_bstation.length();
            this.text  += "起点: " + s_bstation + "\r\n";
            // 终点站
            String s_fstation  = this.readField(next);
            next  += 6 + s_fstation.length();
            this.text  += "终点: " + s_fstation + "\r\n";
            // 列车类型
            String s_ptype  = this.readField(next);
            next  += 6 + s_ptype.length();
            this.text  += "列车类型: " + s_ptype + "\r\n";
            // These two fields are printed bare, each on its own line, with no label.
            String s_bcode  = this.readField(next);
            next  += 6 + s_bcode.length();
            this.text  += s_bcode + "\r\n";
            String s_fcode  = this.readField(next);
            next  += 6 + s_fcode.length();
            this.text  += s_fcode + "\r\n";
            // 中转站
            String s_sc   = this.readField(next);
            next  += 6 + s_sc.length();
            // Each transfer entry holds six fields, and the first is consumed without being shown.
            // The other five form one line: station, arrival and departure in brackets, then hours
            // and kilometres run.
            int sc = Integer.parseInt(s_sc);
            for (int j = 0; j < sc; j++) {
                // 跳过一个字段
                next  += 6 + this.readField(next).length();
                // 中转站名称
                String s_tstation      = this.readField(next);
                next  += 6 + s_tstation.length();
                // Unqualified text is the same field as this.text. Transfer lines are appended
                // directly after the train's fixed lines.
                text  += s_tstation;
                // 中转站到达时间
                String s_tatime    = this.readField(next);
                next  += 6 + s_tatime.length();
                text  += "(" + s_tatime + "-";
                // 中转站发车时间
                String s_tbtime    = this.readField(next);
                next  += 6 + s_tbtime.length();
                text  += s_tbtime + ") ";
                // 已运行小时
                String s_rhour    = this.readField(next);
                next  += 6 + s_rhour.length();
                text  += "已" + s_rhour + "小时";
                // 已运行公里
                String s_km    = this.readField(next);
                next  += 6 + s_km.length();
                text  += s_km + "公里\r\n";
            }
        }
        
        return true;
    }

    // 解析列车查询（出发地/目的地）
    private boolean parseTrainRoute() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 列车数量
        String s_count   = this.readField(7);
        // Header and blank-line behaviour match parseTrains. Each train has nine labelled fields,
        // ending with the journey time.
        int    next      = 7 + 6 + s_count.length();
        this.text    += "共 " + s_count + " 次列车\r\n";
        // 每次列车
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 车次
            String s_fno  = this.readField(next);
            next  += 6 + s_fno.length();
            this.text  += "[车次: " + s_fno + "]\r\n";
            // 发车起点
            String s_bstation  = this.readField(next);
            next  += 6 + s_bstation.length();
            this.text  += "发车起点: " + s_bstation + "\r\n";
            // 到达终点
            String s_fstation  = this.readField(next);
            next  += 6 + s_fstation.length();
            this.text  += "到达终点: " + s_fstation + "\r\n";
            // 列车类型
            String s_ptype  = this.readField(next);
            next  += 6 + s_ptype.length();
            this.text  += "列车类型: " + s_ptype + "\r\n";
            // 出发地
            String s_bcode  = this.readField(next);
            next  += 6 + s_bcode.length();
            this.text  += "出发地: " + s_bcode + "\r\n";
            // 出发地发车时间
            String s_fcode  = this.readField(next);
            next  += 6 + s_fcode.length();
            this.text  += "出发地发车时间: " + s_fcode + "\r\n";
            // 目的地
            String s_sc   = this.readField(next);
            next  += 6 + s_sc.length();
            this.text  += "目的地: " + s_sc + "\r\n";
            // 目的地到达时间
            String s_tatime    = this.readField(next);
            next  += 6 + s_tatime.length();
            this.text  += "目的地到达时间: " + s_tatime + "\r\n";
            // 耗时
            String s_rhour    = this.readField(next);
            next  += 6 + s_rhour.length();
            this.text  += "耗时: " + s_rhour + "\r\n";
        }
        
        return true;
    }

    // 解析股票详细行情
    private boolean parseStockDetail() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = this.readField(7);
        // Each record has fifteen single fields followed by five bid and five ask price/volume
        // pairs, thirty-five fields in all. Name and code share the first line.
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            if (this.text.length() > 0)
                this.text += "\r\n";
            // 名称
            String s_name  = this.readField(next);
            next  += 6 + s_name.length();
            this.text += s_name;
            // 代码
            String s_code  = this.readField(next);
            next  += 6 + s_code.length();
            this.text += " " + s_code + "\r\n";
            // 行情时间
            String s_time  = this.readField(next);
            next  += 6 + s_time.length();
            this.text += "行情时间：" + s_time + "\r\n";
            // 当前价
            String s_nOpen  = this.readField(next);
            next  += 6 + s_nOpen.length();
            this.text += "当前价：" + s_nOpen + "\r\n";
            // 昨收价
            String s_yOpen  = this.readField(next);
            next  += 6 + s_yOpen.length();
            this.text += "昨收价：" + s_yOpen + "\r\n";
            // 今开价
            String s_tOpen  = this.readField(next);
            next  += 6 + s_tOpen.length();
            this.text += "今开价：" + s_tOpen + "\r\n";
            // 涨跌额
            String s_risehigh  = this.readField(next);
            next  += 6 + s_risehigh.length();
            this.text += "涨跌额：" + s_risehigh + "\r\n";
            // 最低价
            String s_minPrice  = this.readField(next);
            next  += 6 + s_minPrice.length();
            this.text += "最低价：" + s_minPrice + "\r\n";
            // 最高价
            String s_maxPrice  = this.readField(next);
            next  += 6 + s_maxPrice.length();
            this.text += "最高价：" + s_maxPrice + "\r\n";
            // 涨跌幅
            String s_diff  = this.readField(next);
            next  += 6 + s_diff.length();
            this.text += "涨跌幅：" + s_diff + "\r\n";
            // 成交量
            String s_totalnum  = this.readField(next);
            next  += 6 + s_totalnum.length();
            this.text += "成交量：" + s_totalnum + "\r\n";
            // 成交额
            String s_totalmoney  = this.readField(next);
            next  += 6 + s_totalmoney.length();
            this.text += "成交额：" + s_totalmoney + "\r\n";
            // 竞买价
            String s_nmmPriceBuy  = this.readField(next);
            next  += 6 + s_nmmPriceBuy.length();
            this.text += "竞买价：" + s_nmmPriceBuy + "\r\n";
            // 竞卖价
            String s_nmmPriceSell  = this.readField(next);
            next  += 6 + s_nmmPriceSell.length();
            this.text += "竞卖价：" + s_nmmPriceSell + "\r\n";
            // 委比
            String s_entrust  = this.readField(next);
            next  += 6 + s_entrust.length();
            this.text += "委比：" + s_entrust + "\r\n";
            // 申买1
            String s_priceBuy1  = this.readField(next);
            next  += 6 + s_priceBuy1.length();
            // Each bid or ask level is printed as price and volume on one line, separated by two
            // spaces.
            this.text += "申买1：" + s_priceBuy1 + "";
            String s_numsBuy1  = this.readField(next);
            next  += 6 + s_numsBuy1.length();
            this.text += "  " + s_numsBuy1 + "\r\n";
            // 申买2
            String s_priceBuy2  = this.readField(next);
            next  += 6 + s_priceBuy2.length();
            this.text += "申买2：" + s_priceBuy2 + "";
            String s_numsBuy2  = this.readField(next);
            next  += 6 + s_numsBuy2.length();
            this.text += "  " + s_numsBuy2 + "\r\n";
            // 申买3
            String s_priceBuy3  = this.readField(next);
            next  += 6 + s_priceBuy3.length();
            this.text += "申买3：" + s_priceBuy3 + "";
            String s_numsBuy3  = this.readField(next);
            next  += 6 + s_numsBuy3.length();
            this.text += "  " + s_numsBuy3 + "\r\n";
            // 申买4
            String s_priceBuy4  = this.readField(next);
            next  += 6 + s_priceBuy4.length();
            this.text += "申买4：" + s_priceBuy4 + "";
            String s_numsBuy4  = this.readField(next);
            next  += 6 + s_numsBuy4.length();
            this.text += "  " + s_numsBuy4 + "\r\n";
            // 申买5
            String s_priceBuy5  = this.readField(next);
            next  += 6 + s_priceBuy5.length();
            this.text += "申买5：" + s_priceBuy5 + "";
            String s_numsBuy5  = this.readField(next);
            next  += 6 + s_numsBuy5.length();
            this.text += "  " + s_numsBuy5 + "\r\n";
            // 申卖1
            String s_priceSell1  = this.readField(next);
            next  += 6 + s_priceSell1.length();
            this.text += "申卖1：" + s_priceSell1 + "";
            String s_numsSell1  = this.readField(next);
            next  += 6 + s_numsSell1.length();
            this.text += "  " + s_numsSell1 + "\r\n";
            // 申卖2
            String s_priceSell2  = this.readField(next);
            next  += 6 + s_priceSell2.length();
            this.text += "申卖2：" + s_priceSell2 + "";
            String s_numsSell2  = this.readField(next);
            next  += 6 + s_numsSell2.length();
            this.text += "  " + s_numsSell2 + "\r\n";
            // 申卖3
            String s_priceSell3  = this.readField(next);
            next  += 6 + s_priceSell3.length();
            this.text += "申卖3：" + s_priceSell3 + "";
            String s_numsSell3  = this.readField(next);
            next  += 6 + s_numsSell3.length();
            this.text += "  " + s_numsSell3 + "\r\n";
            // 申卖4
            String s_priceSell4  = this.readField(next);
            next  += 6 + s_priceSell4.length();
            this.text += "申卖4：" + s_priceSell4 + "";
            String s_numsSell4  = this.readField(next);
            next  += 6 + s_numsSell4.length();
            this.text += "  " + s_numsSell4 + "\r\n";
            // 申卖5
            String s_priceSell5  = this.readField(next);
            next  += 6 + s_priceSell5.length();
            this.text += "申卖5：" + s_priceSell5 + "";
            String s_numsSell5  = this.readField(next);
            next  += 6 + s_numsSell5.length();
            this.text += "  " + s_numsSell5 + "\r\n";
        }
        
        return true;
    }
	
    // 注册
	public final boolean register(String request, int timeOut) {
		// Posts only to the current server, without nextServer, using the caller's timeOut. A
		// failure status returns at once, and anything else is classified after at most one extra
		// post.
		try {
			this.title 		= "";
			this.subtitle 	= "";
			this.text 		= "";

			boolean bRet;
            // The condition posts before it checks i, so the loop makes at most four posts,
            // stopping when i reaches 3 after the fourth failure. A false net.cancelled after a
            // failed post ends the retries early.
            for (int i = 0; (!(bRet = this.net.postRequest(request, timeOut))) && i < 3; i++) {
                if (!this.net.cancelled) {
                    break;
                }
            }
			
			// 解析返回的数据
			String ret = "";
			// There is no minimum-length return here. A short or empty reply leaves ret empty and
			// goes to the extra-post branch.
			if (this.net.response.length() >= 7)
			    ret = this.net.response.substring(0, 7);
			// 注册失败
			if (ret.compareTo("0000010") == 0) {
				// The failure status returns at once with the server's message, skipping the extra
				// post.
				this.text = this.readField(7);
				return false;
			}
			else if (ret.compareTo("0000011") != 0) {
                // This extra post uses AppContext.timeout, not the timeOut passed in.
                if (this.net.cancelled) 
                    this.net.postRequest(request, AppContext.timeout);
            }
			
            // The status is re-read after the possible extra post, and the same classification
            // runs on whichever reply is now current.
            ret = "";
            if (this.net.response.length() >= 7) {
                ret = this.net.response.substring(0, 7);
            }
			
            if (ret.compareTo("0000011") == 0) { // 注册成功
                this.text = this.readField(7);// 读取返回信息
                return true;
            }
            else if (ret.compareTo("0000010") == 0) { // 注册失败
                this.text = this.readField(7);
                return false;
            }
            else {
                // A fixed message is used for a reply that is neither success nor failure,
                // including an empty one.
                this.text = "因网络连接异常，注册失败！";
                return false;
            }
		}
		catch (Exception e) { 
			// On an exception the result is false, and text is either empty or holds what was set
			// before the throw.
			return false;
		}
	}
	
	// 登陆协议
	public final boolean login(String request, int timeOut) {
		// Same flow as register: up to four posts to the same server with timeOut, an immediate
		// return on the failure status, and one extra post with AppContext.timeout for an
		// unrecognised status.
		try {
			this.title 		= "";
			this.subtitle 	= "";
			this.text 		= "";

			boolean bRet;
            for (int i = 0; (!(bRet = this.net.postRequest(request, timeOut))) && i < 3; i++) {
                if (!this.net.cancelled) {
                    break;
                }
            }
				
			// 解析返回的数据
			String ret = "";
            if (this.net.response.length() >= 7)
                ret = this.net.response.substring(0, 7);
			if (ret.compareTo("0000010") == 0) { // 登陆失败
				this.text = this.readField(7);
				return false;
			}
			else if (ret.compareTo("0000011") != 0) {
                if (this.net.cancelled)
                    this.net.postRequest(request, AppContext.timeout);
            }
			
            ret = "";
            if (this.net.response.length() >= 7) {
                ret = this.net.response.substring(0, 7);
            }
            
            // On success, text holds the field at offset 7 rather than being left empty. The
            // caller gets the server's reply message either way.
            if (ret.compareTo("0000011") == 0) { // 登陆成功
                this.text = this.readField(7);// 读取返回信息
                return true;
            }
            else if (ret.compareTo("0000010") == 0) { // 登陆失败
                this.text = this.readField(7);
                return false;
            }
            else {
                // Same fallback as register, with the login wording, for any unrecognised or
                // missing status.
                this.text = "因网络连接异常，登录失败！";
                return false;
            }
		}
		catch (Exception e) { 
			return false;
		}
	}
	
    // 解析地址查询
    private boolean parseAddresses(boolean bSearch) {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = AppContext.resultParser.readField(7);
        // All reads go through AppContext.resultParser, so the fields come from that parser's
        // net.response. The text built here belongs to this instance.
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        // Each record holds a name, a skipped field, an optional distance, the address, another
        // skipped field and the telephone. A blank line closes each record.
        for (int i = 0; i < count; i++) {
            // 名称
            String s_name  = AppContext.resultParser.readField(next);
            next          += 6 + s_name.length();
            this.text     += s_name + "\r\n";
            // 跳过一个字段
            next  += 6 + AppContext.resultParser.readField(next).length();
            // 距离搜索中心
            if (bSearch) {
                // The distance field is part of the layout only when bSearch is true. Reading it
                // for protocol 79 would shift every later field by one.
                String s_distance  = AppContext.resultParser.readField(next);
                if (s_distance.length() > 0)
                    this.text += "距离搜索中心：" + s_distance + " 米\r\n";
                next  += 6 + s_distance.length();
            }
            // 地址
            String s_add  = AppContext.resultParser.readField(next);
            // An empty address or telephone is left out of the text, but its 6-character header is
            // still skipped.
            if (s_add.length() > 0)
                this.text += "地址：" + s_add + "\r\n";
            next  += 6 + s_add.length();
            // 跳过一个字段
            next  += 6 + AppContext.resultParser.readField(next).length();
            // 电话
            String s_tel  = AppContext.resultParser.readField(next);
            if (s_tel.length() > 0)
                this.text += "电话：" + s_tel + "\r\n";
            next  += 6 + s_tel.length();
            this.text     += "\r\n";
        }
        
        return true;
    }
    
    // 解析公交线路检索
    private boolean parseBusLines() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = AppContext.resultParser.readField(7);
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        // Each record holds a line name, a nested count that reuses s_count, and that many entries
        // on their own lines, closed by a blank line.
        for (int i = 0; i < count; i++) {
            // 线路名称
            String s_name  = AppContext.resultParser.readField(next);
            next          += 6 + s_name.length();
            this.text     += s_name + "\r\n";
            // 线路条数
            s_count         = AppContext.resultParser.readField(next);
            next           += 6 + s_count.length();
            // An empty or non-numeric nested count throws NumberFormatException, ending the whole
            // call with false.
            int    m        = Integer.parseInt(s_count);
            this.text      += "共 " + m + " 条线路:\r\n";
            
            for (int j = 0; j < m; j++) {
                String s_line  = AppContext.resultParser.readField(next);
                next          += 6 + s_line.length();
                this.text     += s_line + "\r\n";
            }
            this.text     += "\r\n";
        }
        
        return true;
    }
    
    // 解析公交路线查询
    private boolean parseBusRoute() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";
        String s_com  = "";
        // 站点数量
        String s_count   = AppContext.resultParser.readField(7);
        int    next      = 7 + 6 + s_count.length();
        // 每个站点
        int    count     = Integer.parseInt(s_count);
        // Station names are collected into s_com, joined with 、 between names but not after the
        // last. Each station carries one more field, which is skipped.
        for (int i = 0; i < count; i++) {
            // 站名
            String s_name   = AppContext.resultParser.readField(next);
            s_com          += s_name;
            next           += 6 + s_name.length();
            if (i < count - 1)
                s_com      += "、";
            
            // 跳过一个字段
            next           += 6 + AppContext.resultParser.readField(next).length();
        }
        // Two more fields follow the stations. The first becomes the body's first line, and the
        // second is the total length, which is prepended above it.
        String s_name   = AppContext.resultParser.readField(next);
        next           += 6 + s_name.length();
        this.text       = s_name + "\r\n";
        // 线路总长度
        s_name          = AppContext.resultParser.readField(next);
        next           += 6 + s_name.length();
        this.text       = "线路总长度：" + s_name + "公里\r\n" + this.text;

        // The final order is the length line, the field read after the stations, then the station
        // list with no trailing break. With a count of 0, nothing follows the label.
        this.text      += "经过站点：" + s_com;
        
        return true;
    }
    
    // 解析乘坐方案
    private boolean parseSeatPlans() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 方案数量
        String s_count   = AppContext.resultParser.readField(7);
        int    next      = 7 + 6 + s_count.length();
        // The count is parsed twice. An empty count field throws on this line before any plan is
        // read.
        this.text       += "共 " + Integer.parseInt(s_count) + " 种乘坐方案：\r\n";
        // 每个方案
        int    count     = Integer.parseInt(s_count);
        for (int i = 0; i < count; i++) {
            // 方案内容
            String s_name  = AppContext.resultParser.readField(next);
            next          += 6 + s_name.length();
            // Plans are numbered from 1, and each is followed by an empty line.
            this.text     += "[方案" + (i + 1) + "]\r\n" + s_name + "\r\n\r\n";
        }
        
        return true;
    }
	
	// 解析全程路线
    private boolean parseRouteTotal() {
        this.title    = "";
        this.subtitle = "";
        this.text     = "";

        // 记录数量
        String s_count   = AppContext.resultParser.readField(7);
        int    next      = 7 + 6 + s_count.length();
        // 每条记录
        int    count     = Integer.parseInt(s_count);
        // One line per record. The field after the records is the total distance, prepended as the
        // first line, so next is not advanced after it.
        for (int i = 0; i < count; i++) {
            String s_name  = AppContext.resultParser.readField(next);
            next          += 6 + s_name.length();
            this.text     += s_name + "\r\n";
        }
        // 全程公里数
        String s_name  = AppContext.resultParser.readField(next);
        this.text       = "全程 " + s_name + "公里\r\n" + this.text;

        return true;
    }

}
