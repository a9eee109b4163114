/**
 * Holds fixed Chinese display lists and three lookup methods that turn a chosen entry into a code
 * or a sub-list. provinceNames goes with citiesOf, which maps each province name to one of the
 * private per-province city arrays. airlineNames goes with airlineCodeOf, and languageNames goes
 * with languageCodeOf; the TV, time-slot, currency, zodiac, fortune-menu and blood-type lists have
 * no lookup method. All matching is an exact, first-match chain of String.compareTo tests, and a
 * null argument throws NullPointerException. Every field is public or private static and none is
 * final, so any caller that reassigns or writes into a shared array changes what every later
 * caller sees.
 */
public final class RegionData {

	/**
	 * Has 34 entries, in the same order as the branches of citiesOf, and each entry matches
	 * exactly one of those branches, so citiesOf returns a non-null array for every value taken
	 * from here. A province added only here, without a branch and city array, would make citiesOf
	 * return null for it.
	 */
	public static String[] provinceNames = new String[] {
		"安徽", "澳门",
		"北京", "重庆",
		"福建", "甘肃", "广东", "广西", "贵州",
		"海南",
		"河北", "河南", "黑龙江", "湖北", "湖南",
		"吉林", "江苏", "江西",
		"辽宁", "内蒙古", "宁夏",
		"青海",
		"山东", "山西", "陕西", "上海", "四川",
		"台湾", "天津",
		"西藏", "香港",
		"新疆", "云南",
		"浙江",
	};

	/**
	 * Private, and reachable only through citiesOf("安徽"). That method hands back this same array
	 * object, not a copy, so a caller that writes into the result changes it for every later
	 * lookup. 黄山, 黄山市 and 黄山区 are three separate entries.
	 */
	private static String[] anhuiCities = new String[] {
		"安庆", "蚌埠", "亳州", "长丰", "巢湖", "滁州", "砀山", "当涂", "定远", "东至", "繁昌", "肥东", "肥西", "凤台", "凤阳", "阜南", "阜阳", "广德", "池州", "固镇", "含山", "合肥", "和县", "淮北", "淮南", "怀宁", "怀远", "黄山", "霍邱", "霍山", "明光", "界首", "泾县", "金寨", "九华山", "绩溪", "来安", "郎溪", "灵璧", "临泉", "六安", "利辛", "庐江", "马鞍山", "蒙城", "南陵", "宁国", "潜山", "祁门", "旌德", "青阳", "全椒", "歙县", "石台", "寿县", "舒城", "泗县", "濉溪", "宿松", "宿州", "太和", "太湖", "天长", "桐城", "铜陵", "屯溪", "望江", "涡阳", "五河", "芜湖", "芜湖县", "无为", "休宁", "宣城", "颍上", "黟县", "岳西", "枞阳", "萧县", "黄山市", "黄山区"
	};

	/**
	 * Has a single entry, which is the same string as its province name, so a city picker for this
	 * province always offers exactly one choice.
	 */
	private static String[] macauCities = new String[] {
		"澳门"
	};

	/**
	 * Contains 朝阳, which also appears in liaoningCities, and 通州, which also appears in
	 * jiangsuCities. A city string alone does not identify its province, so code that stores a
	 * selection has to keep the province with it.
	 */
	private static String[] beijingCities = new String[] {
		"八达岭", "昌平", "朝阳", "大兴", "房山", "丰台", "佛爷顶", "海淀", "怀柔", "门头沟", "密云", "北京", "平谷", "密云上甸子", "石景山", "顺义", "汤河口", "通州", "霞云岭", "延庆", "斋堂"
	};
	
	/**
	 * citiesOf returns the entries in exactly this order, because nothing in this class sorts any
	 * city array. 万州天城 and 万州龙宝 are distinct entries that share a prefix, so matching has to use
	 * the whole string.
	 */
	private static String[] chongqingCities = new String[] {
		"巴南","北碚","璧山","长寿","城口","重庆","大足","垫江","丰都","奉节","涪陵","合川","渝北","江津","金佛山","开县","梁平","南川","彭水","黔江","綦江","荣昌","石柱","铜梁","潼南","万盛","万州天城","万州龙宝","武隆","巫山","巫溪","秀山","永川","酉阳","云阳","忠县","沙坪坝"
	};
	
	/**
	 * Like the other city arrays, it is filled once during class initialization and is never
	 * changed by this class afterwards.
	 */
	private static String[] fujianCities = new String[] {
		"安溪","长乐","长汀","崇武","大田","德化","东山","福安","福鼎","福清","福州","光泽","古田","华安","将乐","建宁","建瓯","建阳","晋江","九仙山","连城","连江","龙海","龙岩","罗源","明溪","闽侯","闽清","泉州","南靖","南平","宁德","宁化","平和","屏南","平潭","浦城","莆田","清流","三明","上杭","邵武","沙县","寿宁","顺昌","松溪","泰宁","同安","武平","厦门","仙游","霞浦","秀屿港","永安","永春","永定","尤溪","漳平","漳浦","漳州","诏安","政和","柘荣","周宁","永泰","南安","长泰","云霄","武夷山"
	};
	
	/**
	 * 东乡 also appears in jiangxiCities, which is another case where one city name belongs to two
	 * provinces.
	 */
	private static String[] gansuCities = new String[] {
		"安西","白银","北道区","成县","崇信","宕昌","迭部","定西","鼎新","东乡","敦煌","甘谷","高台","广河","古浪","合水","和政","合作","华池","华家岭","环县","华亭","会宁","徽县","金昌","泾川","静宁","景泰","靖远","金塔","酒泉","康乐","康县","兰州","两当","灵台","临潭","临洮","临夏","临泽","礼县","陇西","碌曲","玛曲","马鬃山","民乐","民勤","岷县","宁县","平凉","秦安","清水","山丹","肃北","肃南","天水","通渭","渭源","文县","武都","武山","乌鞘岭","武威","夏河","庆阳","西和","永昌","永登","永靖","玉门","榆中","张家川","漳县","张掖","正宁","镇原","舟曲","庄浪","卓尼","西峰","瓜州","皋兰","嘉峪关","麦积","崆峒","庆城"
	};
	
	/**
	 * Not in strict order (惠州 comes first), so Arrays.binarySearch on this array or on the other
	 * city arrays would give wrong results. Search these arrays linearly.
	 */
	private static String[] guangdongCities = new String[] {
		"惠州","潮阳","潮州","从化","大埔","澄海","德庆","电白","东莞","东沙岛","恩平","封开","丰顺","佛冈","佛山","肇庆","高州","广宁","广州","海丰","雷州","和平","江门","河源","花都","怀集","化州","惠东","惠来","惠阳","蕉岭","揭西","揭阳","开平","乐昌","廉江","连南","连平","连山","龙川","龙门","陆丰","罗定","茂名","梅县","南澳","南海","南澎岛","南雄","番禺","平远","普宁","清远","饶平","仁化","乳源","三水","汕头","汕尾","韶关","深圳","始兴","顺德","四会","遂溪","台山","翁源","吴川","五华","新丰","兴宁","新会","新兴","信宜","徐闻","阳春","阳江","阳山","英德","郁南","云浮","增城","湛江","遮浪","中山","珠海","紫金","鹤山","博罗","梅州","斗门","高要","连州"
	};
	
	/**
	 * 东兴 also appears in sichuanCities.
	 */
	private static String[] guangxiCities = new String[] {
		"百色","巴马","北海","北流","宾阳","博白","苍梧","岑溪","崇左","大新","德保","东兰","东兴","都安","防城","防城港","凤山","富川","扶绥","恭城","灌阳","桂林","桂平","贵港","河池","横县","合浦","贺州","环江","靖西","金秀","来宾","乐业","灵川","灵山","临桂","凌云","荔浦","柳城","柳江","柳州","隆安","隆林","龙胜","龙州","鹿寨","陆川","罗城","马山","蒙山","南丹","南宁","那坡","宁明","平果","平乐","平南","凭祥","浦北","钦州","全州","融安","融水","容县","三江","上林","上思","藤县","天等","田东","天峨","田林","田阳","涠洲岛","武鸣","武宣","梧州","象州","西林","忻城","兴安","阳朔","宜州","永福","邕宁","玉林","昭平","钟山","资源"
	};
	
	/**
	 * 遵义 and 遵义县 are separate entries. The exact compareTo matching used in this class keeps them
	 * apart, where a prefix or contains test would match both.
	 */
	private static String[] guizhouCities = new String[] {
		"安龙","安顺","白云","毕节","册亨","岑巩","长顺","赤水","从江","大方","丹寨","道真","德江","独山","都匀","凤冈","福泉","关岭","贵定","贵阳","赫章","花溪","惠水","江口","剑河","锦屏","金沙","凯里","开阳","雷山","荔波","黎平","六枝","龙里","罗甸","炉山","麻江","湄潭","纳雍","盘县","平坝","平塘","普安","普定","黔西","晴隆","清镇","仁怀","榕江","三都","三穗","施秉","石阡","水城","思南","松桃","绥阳","台江","天柱","铜仁","桐梓","望谟","万山","威宁","瓮安","务川","乌当","息烽","兴仁","兴义","习水","修文","沿河","印江","玉屏","余庆","贞丰","正安","镇宁","镇远","织金","紫云","遵义","遵义县","六盘水","黄平","汇川"
	};
	
	/**
	 * Reached through the 海南 branch of citiesOf. The same string 海南 also appears as a city inside
	 * qinghaiCities.
	 */
	private static String[] hainanCities = new String[] {
		"白沙","保亭","昌江","澄迈","定安","东方","海口","乐东","临高","陵水","南沙岛","清兰","琼海","琼山","琼中","珊瑚岛","三亚","儋州","通什","屯昌","万宁","文昌","西沙","五指山"
	};
	
	/**
	 * 晋州 and 晋洲 are different strings, and both are kept as separate entries.
	 */
	private static String[] hebeiCities = new String[] {
		"安国","安平","安新","保定","霸州","泊头","柏乡","沧州","昌黎","成安","承德","承德县","赤城","崇礼","磁县","大厂","大城","大名","定州","东光","肥乡","峰峰","丰南","丰宁","丰润","阜城","抚宁","阜平","高碑店","藁城","高阳","高邑","固安","广平","广宗","馆陶","故城","沽源","海兴","邯郸","河间","衡水","怀安","怀来","黄骅","晋州","景县","井陉","鸡泽","巨鹿","康保","宽城","涞源","廊坊","乐亭","临城","灵寿","临西","临漳","隆化","隆尧","栾城","滦南","滦平","滦县","卢龙","满城","孟村","南宫","南和","南皮","宁晋","平泉","平山","平乡","迁安","迁西","清河","青龙","青县","秦皇岛","邱县","曲阳","曲周","饶阳","任丘","任县","容城","三河","沙河","尚义","深泽","涉县","石家庄","肃宁","唐海","唐山","唐县","望都","万全","顺平","围场","魏县","威县","蔚县","文安","武安","无极","武强","吴桥","武邑","香河","献县","兴隆","邢台","行唐","新河","辛集","新乐","雄县","宣化","徐水","阳原","盐山","易县","永年","永清","元氏","玉田","赞皇","枣强","张北","张家口","赵县","正定","涿鹿","涿州","紫荆关","遵化","蠡县","深州","冀州","晋洲","内丘","北戴河","曹妃甸"
	};
	
	/**
	 * 黑河 and 七台河 appear early and out of order, which is one more reason not to treat these arrays
	 * as sorted.
	 */
	private static String[] heilongjiangCities = new String[] {
		"阿城","阿木尔","黑河","安达","拜泉","宝清","巴彦","北安","宾县","七台河","大兴安岭","大庆","方正","富锦","富裕","甘南","海林","海伦","哈尔滨","鹤岗","桦川","桦南","呼兰","虎林","呼玛","呼中","佳木斯","嘉荫","鸡东","鸡西","集贤","克东","克山","兰西","林甸","林口","龙江","萝北","明水","密山","漠河","牡丹江","木兰","穆棱","讷河","嫩江","宁安","庆安","青冈","齐齐哈尔","饶河","尚志","双城","双鸭山","绥滨","绥芬河","绥化","绥棱","孙吴","塔河","泰来","汤原","铁力","通河","同江","望奎","五常","乌伊岭","五营","新林","逊克","延寿","依安","伊春","依兰","肇东","肇源","肇州","东宁","勃利","抚远","五大连池","加格达奇"
	};
	
	/**
	 * 襄樊 and 襄阳 are both present, as are 宜昌 and 宜昌县, and each is its own entry.
	 */
	private static String[] hubeiCities = new String[] {
		"安陆","巴东","保康","长阳","崇阳","当阳","丹江口","大悟","大冶","恩施","鄂州","房县","公安","老河口","广水","谷城","汉川","红安","洪湖","黄冈","黄梅","黄陂","黄石","鹤峰","江陵","监利","建始","嘉鱼","荆门","京山","荆州","来凤","绿葱坡","利川","罗田","麻城","南漳","赤壁","潜江","蕲春","三峡","神农架","石首","十堰","松滋","随州","天门","通城","通山","江夏","五峰","武汉","武穴","咸丰","襄樊","咸宁","仙桃","孝感","兴山","新洲","浠水","宣恩","阳新","宜昌","夷陵","宜城","应城","英山","远安","云梦","郧西","郧县","枣阳","宜都","枝江","钟祥","竹山","竹溪","秭归","蔡甸","襄阳","宜昌县"
	};
	
	/**
	 * Declared after hubeiCities although citiesOf tests 河南 before 湖北. Static initializers run in
	 * textual order, but citiesOf can only run after class initialization has finished, so every
	 * array is set by the time any branch returns it.
	 */
	private static String[] henanCities = new String[] {
		"安阳","宝丰","博爱","长葛","长垣","郸城","登封","邓州","方城","范县","封丘","扶沟","巩义","光山","固始","淮滨","淮阳","潢川","黄泛区","滑县","辉县","鹤壁","焦作","郏县","鸡公山","济源","浚县","开封","兰考","灵宝","林州","临颍","栾川","漯河","洛宁","罗山","洛阳","鲁山","卢氏","鹿邑","孟津","孟州","渑池","民权","泌阳","南乐","南阳","南召","内黄","内乡","宁陵","平顶山","平舆","濮阳","清丰","沁阳","杞县","淇县","确山","汝南","汝阳","汝州","三门峡","上蔡","商城","商丘","商水","沈丘","社旗","嵩县","遂平","睢县","太康","台前","唐河","汤阴","桐柏","通许","卫辉","尉氏","温县","武陟","舞钢","舞阳","项城","襄城","夏邑","淅川","西华","新安","新蔡","新县","新乡","信阳","新野","新郑","西平","修武","西峡","息县","许昌","延津","鄢陵","偃师","叶县","伊川","荥阳","宜阳","永城","原阳","虞城","禹州","柘城","正阳","郑州","镇平","中牟","周口","驻马店","新密","获嘉"
	};
	
	/**
	 * 衡阳/衡阳县, 邵阳/邵阳县 and 株洲/株洲县 are each pairs of distinct entries.
	 */
	private static String[] hunanCities = new String[] {
		"安化","安仁","安乡","保靖","茶陵","常德","常宁","长沙","城步","辰溪","郴州","慈利","道县","张家界","东安","洞口","凤凰","桂东","桂阳","古丈","汉寿","衡东","衡南","衡山","衡阳","衡阳县","洪江","怀化","华容","花垣","会同","嘉禾","江华","江永","靖州","吉首","耒阳","冷水江","冷水滩","涟源","醴陵","临湘","临澧","临武","浏阳","澧县","隆回","龙山","娄底","泸溪","麻阳","南县","南岳","宁乡","宁远","平江","桥口","祁东","祁阳","汝城","桑植","邵东","韶山","邵阳","邵阳县","石门","双峰","双牌","绥宁","桃江","桃源","通道","武冈","湘潭","湘乡","湘阴","新化","新晃","新宁","新邵","新田","溆浦","赫山区","宜章","永顺","永兴","攸县","沅江","沅陵","岳阳","芷江","鹤城区","株洲","株洲县","资兴","汨罗","炎陵","黔阳","永州","蓝山","马坡岭","益阳"
	};
	
	/**
	 * Contains 吉林, the same string as its own province name. Passing that city value to citiesOf
	 * therefore returns this array again.
	 */
	private static String[] jilinCities = new String[] {
		"安图","白城","长白","长春","长岭","大安","德惠","东丰","东岗","敦化","扶余","公主岭","孤家子","和龙","桦甸","珲春","辉南","白山","集安","蛟河","吉林","靖宇","九台","辽源","临江","梨树","柳河","龙井","罗子沟","梅河口","农安","磐石","乾安","松原","双辽","双阳","舒兰","四平","洮南","通化","通化县","通榆","图们","汪清","延吉","烟筒山","伊通","永吉","榆树","镇赉","松江","前郭","二道","延边"
	};
	
	/**
	 * 淮阴 and 淮阴县 are both present, along with 淮安.
	 */
	private static String[] jiangsuCities = new String[] {
		"宝应","滨海","常熟","常州","大丰","丹徒","丹阳","东海","东台","丰县","阜宁","赣榆","高淳","高邮","灌南","灌云","海安","海门","邗江","洪泽","淮阴","江都","江宁","江浦","江阴","建湖","靖江","金湖","金坛","句容","昆山","涟水","连云港","溧水","六合","溧阳","吕泗","南京","南通","通州","沛县","邳州","启东","楚州","如东","如皋","射阳","沭阳","泗洪","泗阳","睢宁","宿迁","苏州","太仓","姜堰","泰兴","泰州","吴江","无锡","吴县","吴县东山","响水","西连岛","兴化","新沂","盱眙","徐州","盐城","扬中","扬州","燕尾港","宜兴","仪征","张家港","镇江","淮阴县","淮安","浦口"
	};
	
	/**
	 * 东乡 here duplicates an entry in gansuCities.
	 */
	private static String[] jiangxiCities = new String[] {
		"安福","安义","安远","崇仁","崇义","大余","德安","德兴","定南","东乡","都昌","丰城","奉新","分宜","抚州","赣州","高安","广昌","广丰","贵溪","横峰","会昌","湖口","吉安","吉安县","靖安","景德镇","井冈山","进贤","金溪","吉水","九江","乐安","乐平","莲花","黎川","龙南","庐山","南昌","南昌县","南城","南丰","南康","宁都","宁冈","彭泽","萍乡","铅山","全南","瑞昌","瑞金","上高","上饶","上饶县","上犹","石城","遂川","泰和","棠荫","铜鼓","万安","万年","万载","武宁","婺源","峡江","信丰","新干","兴国","星子","新建","新余","修水","寻乌","宜春","宜丰","宜黄","鹰潭","弋阳","永丰","永新","永修","于都","余干","余江","玉山","樟树","资溪","波阳"
	};
	
	/**
	 * 朝阳 here duplicates an entry in beijingCities.
	 */
	private static String[] liaoningCities = new String[] {
		"鞍山","北票","北镇","本溪","本溪县","草河口","长海","昌图","朝阳","大连","丹东","大洼","灯塔","法库","凤城","阜新","海城","海洋岛","黑山","桓仁","葫芦岛","建昌","建平县","锦州","金州","开原","康平","喀左","宽甸","辽阳","辽阳县","辽中","凌源","旅顺","盘锦","皮口","清原","沈阳","绥中","苏家屯","台安","铁岭","瓦房店","西丰","抚顺","新城子","兴城","新民","熊岳","岫岩","羊山","营口","义县","于洪","章党","彰武","庄河","普兰店","凌海","北宁","盖州","大石桥","盘山"
	};
	
	/**
	 * Contains 河南, which is also an entry of provinceNames. If this city value were passed to
	 * citiesOf, it would return henanCities instead of null. 清水河 also appears in qinghaiCities.
	 */
	private static String[] innerMongoliaCities = new String[] {
        "阿巴嘎旗", "阿尔山", "阿拉善右旗", "阿拉善左旗", "敖汉旗", "阿鲁科尔沁旗", "阿荣旗", "巴林右旗", "白日乌拉", "八里罕", "巴林左旗", "宝过图", "包头", "巴雅尔吐胡硕", "巴彦诺尔贡", "白云鄂博", "博克图", "朝克乌拉", "陈巴尔虎旗", "赤峰", "达拉特旗", "达尔罕茂明安联合旗", "大佘太", "磴口", "东胜", "东乌珠穆沁旗", "多伦", "额尔古纳", "伊金霍洛旗", "额济纳旗", "根河", "二连浩特", "鄂温克旗", "丰镇", "岗子", "高力板", "拐子湖", "固阳", "海拉尔", "海力素", "杭锦后旗", "杭锦旗", "浩尔吐", "河南", "呼和浩特", "和林格尔", "科尔沁右翼中旗", "科尔沁左翼后旗", "化德", "胡尔勒", "扎鲁特旗", "吉兰太", "集宁", "准格尔旗", "朱日和", "开鲁", "喀喇沁旗", "克什克腾旗", "库伦旗", "凉城", "临河", "林西", "满都拉", "满洲里", "莫力达瓦旗", "奈曼旗", "那仁宝力格", "宁城", "鄂伦春旗", "鄂托克旗", "鄂托克前旗", "察哈尔右翼前旗", "察哈尔右翼中旗", "通辽钱家店", "青龙山", "清水河", "察哈尔右翼后旗", "商都", "舍伯吐", "石拐", "四子王旗", "苏尼特右旗", "苏尼特左旗", "索伦", "托克托", "通辽", "头道湖", "图里河", "土默特右旗", "土默特左旗", "突泉", "乌拉特后旗", "乌拉特前旗", "翁牛特旗", "武川", "乌海", "乌拉盖", "乌兰浩特", "乌拉特中旗", "乌审旗", "乌审召", "五原", "新巴尔虎左旗", "镶黄旗", "小二沟", "希拉穆仁", "锡林高勒", "锡林浩特", "新巴尔虎右旗", "兴和", "西乌珠穆沁旗", "牙克石", "伊和郭勒", "伊克乌素", "扎赉特旗", "扎兰屯", "正兰旗", "正镶白旗", "中泉子", "卓资", "科尔沁左翼中旗", "霍林郭勒", "太仆寺旗"
	};

	/**
	 * Reached only through the 宁夏 branch of citiesOf.
	 */
	private static String[] ningxiaCities = new String[] {
		"固原", "贺兰", "惠农", "泾源", "灵武", "六盘山", "隆德", "麻黄山", "平罗", "青铜峡", "石炭井", "陶乐", "同心", "韦州", "吴忠", "西吉", "盐池", "银川", "永宁", "中宁", "中卫", "石嘴山", "海原", "大武口", "彭阳"
	};

	/**
	 * Contains 河南 and 海南, both of which are also province names, so a city value from this array
	 * can make citiesOf return another province's list.
	 */
	private static String[] qinghaiCities = new String[] {
		"班玛", "茶卡", "察尔汉", "大柴旦", "达日", "大通", "德令哈", "都兰", "甘德", "刚察", "格尔木", "贵德", "贵南", "果洛", "海东", "海晏", "河卡", "河南", "化隆", "湟源", "湟中", "互助", "尖扎", "江西沟", "久治", "乐都", "冷湖", "玛多", "茫崖", "门源", "民和", "囊谦", "诺木洪", "祁连", "清水河", "曲麻莱", "天峻", "铁卜加", "同德", "托勒", "托托河", "乌兰", "五道梁", "香日德", "小灶火", "兴海", "西宁", "循化", "野牛沟", "玉树", "杂多", "泽库", "治多", "中心站", "共和", "海南", "海北", "海西", "黄南"
	};
	
	/**
	 * 河口 also appears in yunnanCities.
	 */
	private static String[] shandongCities = new String[] {
		"安丘","博山","博兴","苍山","曹县","长岛","昌乐","长清","昌邑","朝城","成山头","成武","茌平","德州","定陶","东阿","东明","东平","肥城","费县","福山","高密","高青","高唐","广饶","冠县","海阳","河口","菏泽","桓台","滨州","胶南","胶州","嘉祥","即墨","济南","济宁","金乡","济阳","鄄城","莒南","莒县","巨野","垦利","莱芜","莱西","莱阳","莱州","崂山","乐陵","梁山","聊城","利津","陵县","临清","临朐","临沭","临沂","临邑","临淄","龙口","马站","蒙阴","牟平","宁津","宁阳","蓬莱","平度","平邑","平阴","平原","千里岩","齐河","青岛","庆云","青州","栖霞","曲阜","日照","荣成","乳山","商河","单县","石岛","寿光","泗水","泰安","台儿庄","泰山","郯城","滕州","潍坊","威海","微山","文登","汶上","武城","无棣","五莲","夏津","新泰","薛城","阳谷","东营","阳信","烟台","兖州","峄城","沂南","沂水","沂源","禹城","郓城","鱼台","枣庄","章丘","沾化","招远","周村","诸城","淄博","淄川","邹平","邹城","惠民"
	};
	
	/**
	 * Returned for 山西. The one-letter-different shaanxiCities is returned for 陕西, so when editing
	 * either list, check which branch of citiesOf points to it.
	 */
	private static String[] shanxiCities = new String[] {
		"安泽","保德","长治","长子","代县","大宁","大同","大同县","定襄","方山","繁峙","汾西","汾阳","浮山","高平","广灵","古县","河津","河曲","和顺","洪洞","侯马","怀仁","壶关","浑源","霍州","绛县","交城","交口","介休","晋城","静乐","吉县","岢岚","岚县","黎城","临汾","陵川","灵丘","灵石","临县","临猗","离石","柳林","娄烦","潞城","宁武","偏关","平定","平鲁","平陆","平顺","平遥","蒲县","清徐","沁水","沁县","沁源","祁县","曲沃","芮城","山阴","神池","石楼","寿阳","朔州","太谷","太原","天镇","屯留","万荣","文水","闻喜","五台山","五台县","武乡","五寨","襄汾","乡宁","襄垣","孝义","夏县","兴县","新绛","忻州","隰县","昔阳","阳城","阳高","阳泉","翼城","应县","永和","永济","右玉","原平","垣曲","榆次","运城","榆社","盂县","中阳","左权","左云","太原南郊","太原古交区","太原北郊","晋中","阳曲","古交区","稷山","吕梁"
	};
	
	/**
	 * Returned for 陕西. Both 宝鸡 and 宝鸡县 are present, as are 吴旗 and 吴起.
	 */
	private static String[] shaanxiCities = new String[] {
		"安康","安塞","白河","白水","宝鸡","彬县","长安","长武","城固","淳化","大荔","丹凤","澄城","定边","凤翔","凤县","佛坪","扶风","府谷","富平","富县","甘泉","高陵","韩城","汉阴","汉中","横山","合阳","黄陵","黄龙","华山","华县","华阴","户县","佳县","靖边","泾阳","岚皋","临潼","麟游","礼泉","留坝","陇县","略阳","洛川","洛南","眉县","勉县","米脂","南郑","宁强","宁陕","平利","蒲城","乾县","千阳","清涧","岐山","三原","商南","商州","山阳","神木","石泉","绥德","太白","铜川","潼关","渭南","吴堡","武功","吴旗","西安","咸阳","兴平","西乡","旬阳","旬邑","延安","延长","延川","洋县","耀县","宜川","宜君","永寿","榆林","柞水","镇安","镇巴","镇坪","志丹","周至","子长","紫阳","子洲","蓝田","宝鸡县","商洛","杨凌","吴起"
	};
	
	/**
	 * Contains 上海 itself as one of its entries.
	 */
	private static String[] shanghaiCities = new String[] {
		"陈家镇","崇明","浦东","奉贤","嘉定","金山","南汇","青浦","上海","闵行","引水船","松江","宝山","徐家汇"
	};
	
	/**
	 * 蓬安/篷安 and 蓬溪/篷溪 differ by one character, so exact matching treats each pair as two different
	 * entries. 东兴 also appears in guangxiCities.
	 */
	private static String[] sichuanCities = new String[] {
		"阿坝","安县","安岳","白玉","宝兴","马尔康","巴塘","巴中","北川","苍溪","长宁","成都","丹巴","丹棱","稻城","道孚","达州","大邑","大竹","德昌","德格","得荣","德阳","都江堰","峨边","峨眉","峨眉山","富顺","甘洛","甘孜","高县","珙县","广安","广汉","广元","古蔺","汉源","黑水","合江","洪雅","红原","会东","会理","夹江","江安","剑阁","江油","简阳","金川","井研","金堂","金阳","九龙","九寨沟","筠连","开江","康定","阆中","雷波","乐山","乐至","邻水","理塘","理县","隆昌","龙泉驿","泸定","炉霍","芦山","泸县","泸州","马边","茂县","美姑","眉山","冕宁","绵阳","绵竹","名山","米易","沐川","木里","南部","南充","南江","南溪","内江","东兴","宁南","攀枝花","篷安","彭山","篷溪","彭州","平昌","屏山","平武","郫县","普格","蒲江","犍为","青川","青神","邛崃","渠县","壤塘","仁和","仁寿","荣经","荣县","若尔盖","三台","色达","射洪","什邡","石棉","石渠","双流","松潘","遂宁","天全","通江","旺苍","万源","威远","汶川","温江","武胜","乡城","小金","西昌","西充","喜德","新都","兴文","新津","新龙","宣汉","叙永","雅安","雅江","盐边","盐亭","盐源","宜宾","宜宾县","仪陇","营山","岳池","越西","昭觉","中江","自贡","梓潼","资阳","资中","崇州","蓬安","达川","蓬溪","纳溪","布拖","凉山","南坪","华蓥山","罗江","崇庆","彭县"
	};
	
	/**
	 * Has three entries.
	 */
	private static String[] taiwanCities = new String[] {
		"台北","高雄","台中"
	};
	
	/**
	 * Contains 天津 itself as one of its entries.
	 */
	private static String[] tianjinCities = new String[] {
		"宝坻","北辰","大港","东丽","汉沽","津南","静海","蓟县","宁河","塘沽","天津","武清","西青"
	};
	
	/**
	 * Has two entries.
	 */
	private static String[] hongKongCities = new String[] {
		"香港","新界"
	};
	
	/**
	 * Reached only through the 西藏 branch of citiesOf.
	 */
	private static String[] tibetCities = new String[] {
		"安多","班戈","八宿","比如","波密","昌都","错那","当雄","丁青","定日","加查","江孜","嘉黎","拉萨","拉孜","隆子","米林","墨竹工卡","浪卡子","那曲","南木林","聂拉木","尼木","帕里","琼结","日喀则","类乌齐","狮泉河","索县","申扎","察隅","泽当","左贡","芒康","洛隆","阿里","山南","林芝","普兰","改则"
	};
	
	/**
	 * 伊宁 and 伊宁县 are both present.
	 */
	private static String[] xinjiangCities = new String[] {
		"阿合奇","阿克苏","阿克陶","阿拉尔","阿拉山口","阿勒泰","安德河","阿图什","阿瓦提","拜城","巴仑台","巴里坤","巴音布鲁克","北塔山","博乐","布尔津","蔡家湖","策勒","察布查尔","昌吉","额敏","福海","阜康","富蕴","巩留","黑山头","和静","和布克赛尔","红柳河","和田","和硕","霍城","霍尔果斯","呼图壁","吉木乃","吉木萨尔","精河","哈巴河","柯坪","叶城","喀什","克拉玛依","库尔勒","库车","库米什","哈密","轮台","洛浦","麦盖提","玛纳斯","巴楚","民丰","米泉","莫索湾","墨玉","木垒","尼勒克","淖毛湖","伽师","炮台","皮山","泽普","且末","沁城","青河","奇台","若羌","沙湾","鄯善","沙雅","石河子","塔城","塔中","特克斯","天池","铁干里克","托里","托克逊","吐鲁番","乌鲁木齐","温泉","温宿","乌兰乌苏","乌恰","乌什","乌苏","小渠子","新和","新源","焉耆","莎车","英吉沙","伊宁","伊宁县","伊吾","尉犁","裕民","岳普湖","于田","昭苏","塔什库尔干","和丰","乌鲁木齐牧试站"
	};
	
	/**
	 * 河口 here duplicates an entry in shandongCities.
	 */
	private static String[] yunnanCities = new String[] {
		"安宁","保山","宾川","沧源","昌宁","呈贡","澄江","楚雄","大关","大理","大勐龙","大姚","德钦","东川","洱源","峨山","福贡","富民","富宁","富源","个旧","耿马","贡山","广南","河口","鹤庆","红河","华宁","华坪","会泽","剑川","江城","江川","建水","景东","景谷","景洪","晋宁","金平","开远","昆明","澜沧","兰坪","梁河","丽江","临沧","陇川","龙陵","绿春","鲁甸","禄丰","禄劝","陆良","石林","罗平","泸水","泸西","马关","麻栗坡","马龙","勐海","勐腊","孟连","蒙自","弥勒","墨江","牟定","南华","南涧","宁蒗","怒江","屏边","普洱","巧家","邱北","曲靖","瑞丽","施甸","石屏","师宗","双柏","双江","思茅","嵩明","绥江","太华山","腾冲","通海","巍山","维西","威信","武定","祥云","西畴","西盟","新平","宣威","寻甸","漾鼻","盐津","砚山","姚安","宜良","彝良","易门","盈江","永德","永平","永仁","永善","永胜","元江","元谋","元阳","云龙","云县","玉溪","沾益","昭通","镇康","镇雄","镇源","中甸","潞西","弥渡","文山","镇沅","凤庆","六库","丘北","香格里拉","德宏","宁洱"
	};
	
	/**
	 * 鄞县 and 鄞州 are both present.
	 */
	private static String[] zhejiangCities = new String[] {
		"安吉","昌化","常山","长兴","淳安","慈溪","大陈","岱山","德清","舟山","洞头","东阳","奉化","富阳","海宁","海盐","杭州","洪家","湖州","建德","江山","嘉善","嘉兴","金华","缙云","开化","括苍山","兰溪","临安","临海","丽水","龙泉","龙游","宁波","宁海","平湖","平阳","浦江","普陀","青田","庆元","衢州","瑞安","三门","上虞","绍兴","嵊山","嵊泗","嵊州","石浦","遂昌","泰顺","台州","天台","桐庐","桐乡","文成","温岭","温州","武义","象山","仙居","萧山","新昌","义乌","永嘉","永康","乐清","玉环","云和","余姚","诸暨","余杭","鄞县","苍南","北仑","路桥","鄞州","定海"
	};

	/**
	 * No lookup method uses this array. Some names appear twice, so a search by value finds only
	 * the first position, and the array length counts the repeats.
	 */
	public static String[] tvChannelNames = new String[] {
		"CCTV-1", "CCTV-2", "CCTV-5", "CCTV-6", "湖南卫视", "凤凰中文台", "凤凰资讯台", "凤凰电影台", "风云足球", "TVB8", "TVB星河", "星空卫视", "华娱卫视", "阳光卫视", "CCTV-3", "CCTV-高清", "CCTV-新闻", "CCTV-少儿", "CCTV-4亚洲", "CCTV-4欧洲", "CCTV-4美洲", "CCTV-7", "CCTV-8", "CCTV-9", "CCTV-10", "CCTV-11", "CCTV-12", "CCTV-音乐", "CCTV-E", "CCTV-F", "CCTV-العربية", "CCTVPусский", "CCTV-高清", "风云足球", "风云音乐", "第一剧场", "风云剧场", "世界地理", "电视指南", "怀旧剧场", "国防军事", "女性时尚", "CCTV-娱乐", "CCTV-戏曲", "CCTV-电影", "高尔夫•网球", "央视精品", "中视购物", "彩民在线", "法律服务", "高尔夫", "CCTV-靓妆", "CCTV-梨园", "CCTV-气象", "CCTV-汽摩", "CCTV-老年福", "留学世界", "青年学苑", "摄影频道", "天元围棋", "先锋记录", "现代女性", "英语辅导", "游戏竞技", "孕育指南", "早期教育", "CCTV证券资讯", "中学生频道", "北京卫视", "东方卫视", "黑龙江卫视", "江苏卫视", "山东卫视", "山西卫视", "四川卫视", "教育一台", "教育二台", "教育三台", "重庆卫视", "福建东南卫视", "BTV影视", "广东卫视", "河北卫视", "河南卫视", "湖北卫视", "江西卫视", "辽宁卫视", "陕西卫视", "天津卫视", "云南卫视", "浙江卫视", "安徽卫视", "天津一台", "天津二台", "广西卫视", "甘肃卫视", "内蒙古卫视", "吉林卫视", "旅游卫视", "贵州卫视", "西藏卫视", "青海卫视", "宁夏卫视", "新疆卫视", "厦门卫视", "Channel[V]", "天映频道", "新闻综合", "生活", "经济", "文化娱乐", "电影", "电视剧", "科技", "教育", "军事", "青少", "体育健身", "戏曲", "音乐", "农业"
	};

	/**
	 * Has the same 14 entries, in the same order, as the branches of airlineCodeOf. Entry 0 stands
	 * for all carriers, and airlineCodeOf maps it to the same value it returns for a name it does
	 * not know.
	 */
	public static String[] airlineNames = new String[] {
		"所有航空公司", "中国国际航空", "东方航空公司", "南方航空公司", "海南航空公司", "上海航空公司", "厦门航空公司", "深圳航空公司", "四川航空公司", "山东航空公司", "奥凯航空公司", "鹰联航空公司", "东星航空公司", "祥鹏航空公司"
	};

	/**
	 * Has 17 entries. Index 0 means the whole day. For any index i from 1 to 16, the entry reads
	 * (i+6):00 followed by "以后", so index 3 gives "9:00以后" and index 16 gives "22:00以后". The hours
	 * are not zero-padded.
	 */
	public static String[] timeSlots = new String[] {
		"全天", "7:00以后", "8:00以后", "9:00以后", "10:00以后", "11:00以后", "12:00以后", "13:00以后",
		"14:00以后", "15:00以后", "16:00以后", "17:00以后", "18:00以后", "19:00以后", "20:00以后",
		"21:00以后", "22:00以后"
	};
	
	/**
	 * Tests the name against each language in turn and returns the code of the first match. Each
	 * name appears once, so the order of the tests affects only speed. The two Chinese variants
	 * return region-tagged codes of five characters; every other match returns two letters. Any
	 * other input, including blank entries, falls through to the final branch.
	 */
	public static String languageCodeOf(String languageName) {
		// compareTo == 0 holds only when both strings have the same characters, so it behaves like
		// equals for non-null input. Nothing is trimmed or case-folded, so a trailing space makes
		// the match fail.
		if (languageName.compareTo("阿尔巴尼亚文") == 0)
			return "sq";
		else if (languageName.compareTo("阿拉伯文") == 0)
			return "ar";
		else if (languageName.compareTo("爱尔兰文") == 0)
			return "ga";
		else if (languageName.compareTo("爱沙尼亚语") == 0)
			return "et";
		else if (languageName.compareTo("白俄罗斯语") == 0)
			return "be";
		else if (languageName.compareTo("保加利亚文") == 0)
			return "bg";
		else if (languageName.compareTo("冰岛语") == 0)
			return "is";
		else if (languageName.compareTo("波兰语") == 0)
			return "pl";
		else if (languageName.compareTo("波斯语") == 0)
			return "fa";
		else if (languageName.compareTo("布尔文(南非洲的荷兰文)") == 0)
			return "af";
		else if (languageName.compareTo("朝鲜语") == 0)
			return "ko";
		else if (languageName.compareTo("丹麦语") == 0)
			return "da";
		else if (languageName.compareTo("德语") == 0)
			return "de";
		else if (languageName.compareTo("俄语") == 0)
			return "ru";
		else if (languageName.compareTo("法语") == 0)
			return "fr";
		else if (languageName.compareTo("非洲的斯瓦希里文") == 0)
			return "sw";
		else if (languageName.compareTo("菲律宾文") == 0)
			return "tl";
		else if (languageName.compareTo("芬兰语") == 0)
			return "fi";
		else if (languageName.compareTo("荷兰语") == 0)
			return "nl";
		else if (languageName.compareTo("加利西亚语") == 0)
			return "gl";
		else if (languageName.compareTo("加泰罗尼亚语") == 0)
			return "ca";
		else if (languageName.compareTo("捷克语") == 0)
			return "cs";
		else if (languageName.compareTo("克罗地亚文") == 0)
			return "hr";
		else if (languageName.compareTo("拉脱维亚语") == 0)
			return "lv";
		else if (languageName.compareTo("立陶宛语") == 0)
			return "lt";
		else if (languageName.compareTo("罗马尼亚语") == 0)
			return "ro";
		else if (languageName.compareTo("马耳他文") == 0)
			return "mt";
		else if (languageName.compareTo("马来文") == 0)
			return "ms";
		else if (languageName.compareTo("马其顿文") == 0)
			return "mk";
		else if (languageName.compareTo("挪威语") == 0)
			return "no";
		else if (languageName.compareTo("葡萄牙语") == 0)
			return "pt";
		else if (languageName.compareTo("日语") == 0)
			return "ja";
		else if (languageName.compareTo("瑞典语") == 0)
			return "sv";
		else if (languageName.compareTo("塞尔维亚文") == 0)
			return "sr";
		else if (languageName.compareTo("斯洛伐克文") == 0)
			return "sk";
		else if (languageName.compareTo("斯洛文尼亚文") == 0)
			return "sl";
		else if (languageName.compareTo("泰文") == 0)
			return "th";
		else if (languageName.compareTo("土耳其文") == 0)
			return "tr";
		else if (languageName.compareTo("威尔士语") == 0)
			return "cy";
		else if (languageName.compareTo("乌克兰文") == 0)
			return "uk";
		else if (languageName.compareTo("西班牙语") == 0)
			return "es";
		else if (languageName.compareTo("希伯来语") == 0)
			return "iw";
		else if (languageName.compareTo("希腊语") == 0)
			return "el";
		else if (languageName.compareTo("匈牙利语") == 0)
			return "hu";
		else if (languageName.compareTo("意大利语") == 0)
			return "it";
		else if (languageName.compareTo("意第绪语") == 0)
			return "yi";
		else if (languageName.compareTo("印度文") == 0)
			return "hi";
		else if (languageName.compareTo("印尼文") == 0)
			return "id";
		else if (languageName.compareTo("英语") == 0)
			return "en";
		else if (languageName.compareTo("越南文") == 0)
			return "vi";
		else if (languageName.compareTo("中文(繁体)") == 0)
			return "zh-TW";
		else if (languageName.compareTo("中文(简体)") == 0)
			return "zh-CN";
		else
			return "";
	}

	// Returns null when the province is not known.
	public static String[] citiesOf(String province) {
		// Returns the shared private array itself. Example: citiesOf("山西") returns shanxiCities
		// and citiesOf("陕西") returns shaanxiCities. Every value in provinceNames reaches a
		// non-null branch.
		if (province.compareTo("安徽") == 0)
			return anhuiCities;
		else if (province.compareTo("澳门") == 0)
			return macauCities;
		else if (province.compareTo("北京") == 0)
			return beijingCities;
		else if (province.compareTo("重庆") == 0)
			return chongqingCities;
		else if (province.compareTo("福建") == 0)
			return fujianCities;
		else if (province.compareTo("甘肃") == 0)
			return gansuCities;
		else if (province.compareTo("广东") == 0)
			return guangdongCities;
		else if (province.compareTo("广西") == 0)
			return guangxiCities;
		else if (province.compareTo("贵州") == 0)
			return guizhouCities;
		else if (province.compareTo("海南") == 0)
			return hainanCities;
		else if (province.compareTo("河北") == 0)
			return hebeiCities;
		else if (province.compareTo("河南") == 0)
			return henanCities;
		else if (province.compareTo("黑龙江") == 0)
			return heilongjiangCities;
		else if (province.compareTo("湖北") == 0)
			return hubeiCities;
		else if (province.compareTo("湖南") == 0)
			return hunanCities;
		else if (province.compareTo("吉林") == 0)
			return jilinCities;
		else if (province.compareTo("江苏") == 0)
			return jiangsuCities;
		else if (province.compareTo("江西") == 0)
			return jiangxiCities;
		else if (province.compareTo("辽宁") == 0)
			return liaoningCities;
		else if (province.compareTo("内蒙古") == 0)
			return innerMongoliaCities;
		else if (province.compareTo("宁夏") == 0)
			return ningxiaCities;
		else if (province.compareTo("青海") == 0)
			return qinghaiCities;
		else if (province.compareTo("山东") == 0)
			return shandongCities;
		else if (province.compareTo("山西") == 0)
			return shanxiCities;
		else if (province.compareTo("陕西") == 0)
			return shaanxiCities;
		else if (province.compareTo("上海") == 0)
			return shanghaiCities;
		else if (province.compareTo("四川") == 0)
			return sichuanCities;
		else if (province.compareTo("台湾") == 0)
			return taiwanCities;
		else if (province.compareTo("天津") == 0)
			return tianjinCities;
		else if (province.compareTo("西藏") == 0)
			return tibetCities;
		else if (province.compareTo("香港") == 0)
			return hongKongCities;
		else if (province.compareTo("新疆") == 0)
			return xinjiangCities;
		else if (province.compareTo("云南") == 0)
			return yunnanCities;
		else if (province.compareTo("浙江") == 0)
			return zhejiangCities;
		else
			return null;
	}

	/**
	 * Maps a display name from airlineNames to its two-character code. Some codes begin with a
	 * digit (3U, 8C, 8L), so they have to stay strings and cannot be parsed as numbers.
	 */
	public static String airlineCodeOf(String airline) {
		// The all-carriers entry and an unknown name both return the same value, so a caller
		// cannot tell them apart from the result alone.
		if (airline.compareTo("所有航空公司") == 0)
			return "";
		else if (airline.compareTo("中国国际航空") == 0)
			return "CA";
		else if (airline.compareTo("东方航空公司") == 0)
			return "MU";
		else if (airline.compareTo("南方航空公司") == 0)
			return "CZ";
		else if (airline.compareTo("海南航空公司") == 0)
			return "HU";
		else if (airline.compareTo("上海航空公司") == 0)
			return "FM";
		else if (airline.compareTo("厦门航空公司") == 0)
			return "MF";
		else if (airline.compareTo("深圳航空公司") == 0)
			return "ZH";
		else if (airline.compareTo("四川航空公司") == 0)
			return "3U";
		else if (airline.compareTo("山东航空公司") == 0)
			return "SC";
		else if (airline.compareTo("奥凯航空公司") == 0)
			return "BK";
		else if (airline.compareTo("鹰联航空公司") == 0)
			return "EU";
		else if (airline.compareTo("东星航空公司") == 0)
			return "8C";
		else if (airline.compareTo("祥鹏航空公司") == 0)
			return "8L";
		else
			return "";
	}

	/**
	 * Has 55 entries, and three of them are blank. Every non-blank entry has its own branch in
	 * languageCodeOf, and the blank ones reach that method's final branch. The first six entries
	 * come before the rest, which otherwise roughly follows the order of the branches.
	 */
	public static String[] languageNames = new String[] {
		"英语", "中文(简体)", "中文(繁体)",
		"法语", "日语", "德语",
		"阿尔巴尼亚文", "阿拉伯文", "爱尔兰文", "爱沙尼亚语", "白俄罗斯语", "保加利亚文", "冰岛语",
		"波兰语", "波斯语", "布尔文(南非洲的荷兰文)",
		"朝鲜语", "丹麦语", "俄语", "", "越南文", "非洲的斯瓦希里文", "菲律宾文",
		"芬兰语", "荷兰语", "加利西亚语", "加泰罗尼亚语", "捷克语", "克罗地亚文", "",
		"", "拉脱维亚语", "立陶宛语", "罗马尼亚语", "马耳他文", "马来文", "马其顿文",
		"挪威语", "葡萄牙语", "瑞典语", "塞尔维亚文", "斯洛伐克文",
		"斯洛文尼亚文", "泰文", "土耳其文", "威尔士语", "乌克兰文", "西班牙语",
		"希伯来语", "希腊语", "匈牙利语", "意大利语", "意第绪语", "印度文", "印尼文"
	};

	/**
	 * Has 29 entries. The last six are per-ounce metal price labels rather than currencies. No
	 * method here maps these names to codes, so callers work with the display text or the index.
	 */
	public static String[] currencyNames = new String[] {
		"人民币", "港元", "台币", "欧元", "美元", "英镑", "澳元",
		"韩元", "日元", "新加坡元", "瑞士法郎",
		"瑞典克朗", "加拿大元", "法国法郎", "德国马克",
		"俄罗斯卢布", "澳门元", "阿根廷比索", "泰国铢",
		"越南盾", "新西兰元", "印度卢比", "意大利里拉",
		"铝价盎司", "铜价盎司", "金价盎司", "钯价盎司",
		"铂价盎司", "银价盎司"
	};

	/**
	 * Has 12 entries. No lookup method uses it, so callers work with the index or the text
	 * directly.
	 */
	public static String[] zodiacSigns = new String[] {
		"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"
	};

	/**
	 * Has 10 entries: yesterday, today and tomorrow, then week, month and year, then four
	 * sign-detail items.
	 */
	public static String[] fortuneMenuItems = new String[] {
		"昨日运势", "今日运势", "明日运势", "本周运势", "本月运势", "本年运势", "星座详解", "星座+血型", "星座速配", "星座互动"
	};

	/**
	 * Has four entries, ordered O, A, B, AB.
	 */
	public static String[] bloodTypes = new String[] {
		"O型", "A型", "B型", "AB型"
	};

	/**
	 * Joined from two literals. Paragraphs are separated by \r\n pairs, with a single space after
	 * the first blank line. It holds no placeholders, so it can be shown exactly as stored.
	 */
	public static String promoText = "懒人的最高境界 - 自己的事情让别人做去吧！懒人宝典帮你收集每天经典的新闻、娱乐信息，提供便利的生活搜索工具，让生活变得如此简单。\r\n\r\n "
		+ "懒人宝典网址：\r\nwww.lazyguide.example";

};
