/*
 * Builds and runs one of fourteen query forms on a full-screen canvas, picked by the numeric form
 * type given to the constructor. The constructor lays out text fields, labels and command buttons
 * at pixel positions derived from font metrics, and wires each form's commands to one
 * form-specific listener. Arrow keys and taps move focus only among the command buttons, following
 * neighbor links set at build time, and FIRE or a tap calls refresh on the focused command. With
 * no dialog showing, the left soft key or a tap on its bar area runs submitQuery, which checks the
 * field texts, builds a query URL and opens a ReaderScreen or PriceListScreen; goBack releases
 * that page when it returns. The static package-level helpers expose private indices and open
 * input boxes and choice lists bound to this form's fields.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Fields such as firstItem and firstInput are reused by every form with a different meaning in
 * each, and which of them are non-null depends entirely on formType. Code that touches them must
 * either know the form or null-check, as onSelect and focusItemAt do.
 */
public final class QueryFormScreen extends MenuCanvas {

  /**
   * Selects the layout built in the constructor and the branch taken in submitQuery and paint. A
   * value with no case leaves formItems null, so no form items are drawn.
   */
  private int     formType;
  /**
   * Both sizes are read once in the constructor after full-screen mode is on. Only the hotel form
   * uses them; the other layouts call getWidth and getHeight directly.
   */
  private int     screenWidth;
  private int     screenHeight;

  /**
   * Command buttons, up to seven. In this class only these are ever given focus: the key and tap
   * handlers cast focusedItem to ImageButton and test these fields in this order.
   */
  protected ImageButton firstItem = null;
  protected ImageButton secondItem = null;
  protected ImageButton thirdItem = null;
  protected ImageButton fourthItem = null;
  protected ImageButton fifthItem = null;
  protected ImageButton sixthItem = null;
  protected ImageButton seventhItem = null;

  /**
   * Text fields holding the values that submitQuery sends. showInputPage opens an InputBox with
   * one of them as its text target, and this class never gives them focus.
   */
  protected MaskedTextField  firstInput = null;
  protected MaskedTextField  secondInput = null;
  protected MaskedTextField  thirdInput = null;
  protected MaskedTextField  fourthInput = null;
  protected MaskedTextField  fifthInput = null;
  protected MaskedTextField  sixthInput = null;

  /**
   * Each is replaced by the next call of showChoiceList or showInputPage, so only the most recent
   * one is referenced.
   */
  protected ChoiceList choiceList = null;
  protected InputBox infoBox = null;

  //查询结果页面
  private ReaderScreen resultPage = null;
  /**
   * Pages opened by submitQuery are kept so goBack can tell which one is returning and drop the
   * reference. forexPage holds only the rate list of form 72; resultPage holds every other result
   * page.
   */
  private PriceListScreen forexPage = null;

  //酒店查询表单的选择处理
  private ScreenHandler hotelFormHandler = null;

  //彩票种类
  protected int     lotteryIndex =   0;
  /**
   * Eleven names whose positions 0 to 10 match the codes returned by lotteryCodeOf. lotteryIndex
   * points into both, so an entry can only be added or moved together with its code.
   */
  private static final String[]  lotteryNames = {
      "福彩双色球", "福彩3D",     "足彩胜负彩",    "足彩进球彩",    "足彩半全场",    "体彩排列3",
      "体彩排列5",  "体彩七星彩", "体彩22选5",     "体彩超级大乐透", "福彩七乐彩"};

  //表单中的所有项目
  private Widget[]  formItems = null;

  /**
   *  运势查询类别
   */
  private int     categoryIndex =  1;
  /**
   *  星座序号
   */
  private int     starIndex     =  0;
  /**
   *  其他选项序号
   */
  private int     otherIndex    =  1;


  /**************************************************************************
   *   构造函数，根据表单类型初始化表单项目
   **************************************************************************/
  public QueryFormScreen(MenuCanvas parentCanvas, String title, int formType) {
    this.title = title;
    this.topBarVisible = true;
    this.bottomBarVisible = true;

    //表单类型
    this.formType = formType;
    //父对象
    this.parentCanvas = parentCanvas;

    //软功能菜单
    softMenu.items = new String[1];  //左边软功能菜单项目
    // A single left soft-key entry. keyPressed and handleSoftKeyTap send the left key, or a tap on
    // its bar area, to submitQuery, and the back key to parentCanvas.goBack.
    softMenu.items[0] = "查询";
    softMenu.backLabel = "返回";

    // Full-screen mode is switched on before the sizes are read, so getWidth and getHeight report
    // the whole display that the form is laid out on.
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();


    switch(formType) {
    //彩票查询表单
    case 1:
      // itemTop and the other locals declared in this case stay in scope for every later case of
      // the switch, which is why those cases assign them without declaring them. Each case assigns
      // them before reading them, as Java requires. Trace with a font height of 16 and a bar
      // height of 20: the field runs from 22 to 42, the first command from 45 to 67, the second
      // field from 73 to 93, the second command from 96 to 118, the label from 126 to 146 and the
      // last row from 148 to 170.
      int     itemTop = computeBarHeight() + 2;
      int     itemBottom;
      int     itemRight;
      int     itemLeft;

      // One listener receives every command of this form, and it is given this screen both as its
      // constructor argument and as its back screen.
      LotteryMenuListener   lotteryListener = new LotteryMenuListener(this);
      lotteryListener.backScreen = this;

      formItems = new Widget[7];

      // The category field starts with the name at index 0, which matches the default lotteryIndex
      // of 0 that submitQuery sends.
      firstInput = new MaskedTextField(getLotteryNames()[0]);
      // Fields are the font height plus 4 pixels tall. The command row starts 3 pixels below a
      // field and is the font height plus 6 tall. Bounds are given as left, top, right and bottom
      // edges.
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);     //彩票类别输入框

      firstItem = new ImageButton("选择彩票类别...");
      firstItem.setListener(lotteryListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      // A command is only as wide as its caption plus 2 pixels of margin and 6 of padding. A
      // caption 96 pixels wide gives a right edge of 104.
      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);          //选择彩票类别

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      // The issue field starts empty, and submitQuery refuses to send while it is empty.
      secondInput = new MaskedTextField("");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);     //期号输入框

      secondItem = new ImageButton("输入彩票期号...");
      secondItem.setListener(lotteryListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(secondItem.caption) + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom);          //输入彩票期号

      formItems[2] = secondInput;
      formItems[3] = secondItem;

      // The quick-search hint is a plain ListItem. It is drawn but never linked as a neighbor, so
      // it cannot take focus.
      itemTop = itemBottom + 8;
      itemBottom = itemTop +  AppContext.font.getHeight() + 4;
      ListItem   quickLabel = new ListItem("快速查找(不用输期号)：");
      quickLabel.bounds.set(2, itemTop, getWidth() - 8, itemBottom);     //快速查找提示

      // thirdItem and fourthItem share one row. fourthItem keeps the same itemTop and starts 6
      // pixels right of thirdItem's right edge, and both use 12 pixels of padding instead of 6.
      thirdItem = new ImageButton("最近1期");
      thirdItem.setListener(lotteryListener);
      itemTop = itemBottom + 2;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(thirdItem.caption) + 12;
      thirdItem.bounds.set(2, itemTop, itemRight, itemBottom);          //最近1期

      fourthItem = new ImageButton("最近5期");
      fourthItem.setListener(lotteryListener);
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemLeft = itemRight + 6;
      itemRight = itemLeft + AppContext.font.stringWidth(fourthItem.caption) + 12;
      fourthItem.bounds.set(itemLeft, itemTop, itemRight, itemBottom);      //最近5期

      formItems[4] = quickLabel;
      formItems[5] = thirdItem;
      formItems[6] = fourthItem;

      // The form scrolls if the last row ends below the area above the bottom bar; contentHeight
      // then becomes the last bottom minus the bar height. With the trace above on a 160-pixel
      // screen, 170 > 140, so contentHeight is 150.
      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      // The first command starts focused. The key handlers cast focusedItem to ImageButton, so it
      // must always hold a command, never an input field.
      focusedItem = firstItem;
      firstItem.setFocused(true);

      //将子项目在各个方向上关联起来。
      firstItem.upNeighbor = secondItem;
      // Neighbor names do not match the keys. moveFocusRight follows upNeighbor, moveFocusDown
      // follows rightNeighbor, moveFocusLeft follows downNeighbor and moveFocusUp follows
      // leftNeighbor. Here RIGHT or DOWN steps from first to second to third to fourth, and LEFT
      // or UP steps back. UP from fourthItem jumps to secondItem because thirdItem sits on the
      // same row.
      firstItem.rightNeighbor = secondItem;

      secondItem.downNeighbor = firstItem;
      secondItem.upNeighbor = thirdItem;
      secondItem.leftNeighbor = firstItem;
      secondItem.rightNeighbor = thirdItem;

      thirdItem.downNeighbor = secondItem;
      thirdItem.upNeighbor = fourthItem;
      thirdItem.leftNeighbor = secondItem;
      thirdItem.rightNeighbor = fourthItem;

      fourthItem.downNeighbor = thirdItem;
      fourthItem.leftNeighbor = secondItem;
      break;

    //区号查询
    case 50:
      // The area code form, like the postcode form (51) and the plate form (76), pairs two fields
      // with two commands. submitQuery decides which field to send by which of the two commands
      // holds focus when the query key is pressed.
      itemTop = computeBarHeight() + 6;

      CommandListenerForm   areaListener = new CommandListenerForm(this);
      areaListener.previousScreen = this;

      formItems = new Widget[4];

      // Both fields start empty. Only the field above the focused command is checked for emptiness
      // on submit.
      firstInput = new MaskedTextField("");
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);    //区号输入框

      firstItem = new ImageButton("输入区号查地址...");
      firstItem.setListener(areaListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入区号

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      secondInput = new MaskedTextField("");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);   //地址输入框

      secondItem = new ImageButton("输入地址查区号...");
      secondItem.setListener(areaListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(secondItem.caption) + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom); //输入地址

      formItems[2] = secondInput;
      formItems[3] = secondItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      // RIGHT or DOWN moves from firstItem to secondItem, and LEFT or UP moves back.
      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;
      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      break;

    //邮编查询
    case 51:
      itemTop = computeBarHeight() + 6;

      // Same layout and focus rule as the area code form, with its own listener.
      AddressInputListener   zipListener = new AddressInputListener(this);
      zipListener.backScreen = this;

      formItems = new Widget[4];

      firstInput = new MaskedTextField("");
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);    //邮编输入框

      firstItem = new ImageButton("输入邮编查地址...");
      firstItem.setListener(zipListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入邮编

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      secondInput = new MaskedTextField("");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);   //地址输入框

      secondItem = new ImageButton("输入地址查邮编...");
      secondItem.setListener(zipListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(secondItem.caption) + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom); //输入地址

      formItems[2] = secondInput;
      formItems[3] = secondItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;
      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      break;

    //手机归属地查询
    case 52:
      // A single field and a single command. No neighbor links are set, so the arrow keys leave
      // focus where it is.
      itemTop = computeBarHeight() + 10;

      PhoneNumberListener   phoneAction = new PhoneNumberListener(this);
      phoneAction.returnScreen = this;

      formItems = new Widget[2];

      firstInput = new MaskedTextField("");
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);    //手机号码输入框

      firstItem = new ImageButton("输入手机号码...");
      firstItem.setListener(phoneAction);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);
      break;

    //天气查询
    case 53:
      itemTop = computeBarHeight() + 2;

      ProvinceCityListener province = new ProvinceCityListener(this);
      province.parentScreen = this;

      formItems = new Widget[4];

      // The province and city fields start from the values held in AppContext. submitQuery sends
      // both without checking whether they are empty.
      firstInput = new MaskedTextField(AppContext.province);
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);    //省份输入框

      firstItem = new ImageButton("请选择省份...");
      firstItem.setListener(province);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);     //请选择省份

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      secondInput = new MaskedTextField(AppContext.city);
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);   //城市输入框

      secondItem = new ImageButton("请选择城市...");
      secondItem.setListener(province);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(secondItem.caption) + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom);     //请选择城市

      formItems[2] = secondInput;
      formItems[3] = secondItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);
      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;
      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      break;

    //机票查询
    case 54:
      itemTop = computeBarHeight() + 2;

      ScheduleListener     schedule = new ScheduleListener(this);
      schedule.returnScreen = this;

      // Flight form laid out in two columns. The first row holds the date and period fields and
      // the second holds the start and end fields, each with its command below. The airline field
      // and its command span a row at the bottom.
      formItems = new Widget[10];

      //出发日期
      firstInput = new MaskedTextField(NetUtil.getDateString());
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      // Column split: on a 176-pixel screen, inputWidth is (176 - 6) / 2 - 4 = 81. The left field
      // spans 2 to 81, and the right column starts at 85 and ends at 176 - 8 = 168. inputWidth is
      // the right edge of the left column and, plus 4, the left edge of the right column.
      int inputWidth = (getWidth() - 4 - 2)/2 - 4;
      firstInput.bounds.set(2, itemTop, inputWidth, itemBottom);
      //出发时段
      secondInput = new MaskedTextField("全天");
      secondInput.bounds.set(inputWidth + 4, itemTop, getWidth() - 8, itemBottom);

      //创建命令项
      firstItem = new ImageButton("输入日期...");
      firstItem.setListener(schedule);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;

      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入日期

      secondItem = new ImageButton("选择时段...");
      secondItem.setListener(schedule);
      // secondItem starts at the right column's edge, inputWidth + 4, and is as wide as its
      // caption plus 6.
      secondItem.bounds.set(inputWidth + 4, itemTop, inputWidth + 4 + AppContext.font.stringWidth(secondItem.caption) + 6, itemBottom);    //选择时段

      // Both city fields start with a hint text. submitQuery treats that exact text like an empty
      // field, so changing the hint here needs the same change there.
      thirdInput = new MaskedTextField("输入中文或拼音");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      thirdInput.bounds.set(2, itemTop, inputWidth, itemBottom);

      fourthInput = new MaskedTextField("输入中文或拼音");
      fourthInput.bounds.set(inputWidth + 4, itemTop, getWidth() - 8, itemBottom);

      thirdItem = new ImageButton("输入起点...");
      thirdItem.setListener(schedule);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      thirdItem.bounds.set(2, itemTop, 2 + AppContext.font.stringWidth(thirdItem.caption) + 6, itemBottom);    //输入起点

      fourthItem = new ImageButton("输入终点...");
      fourthItem.setListener(schedule);
      fourthItem.bounds.set(inputWidth + 4, itemTop, inputWidth + 4 + AppContext.font.stringWidth(fourthItem.caption) + 6, itemBottom);

      // This starting text is passed to RegionData.airlineCodeOf on submit like any airline name.
      fifthInput = new MaskedTextField("所有航空公司");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      fifthInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      fifthItem = new ImageButton("选择航空公司...");
      fifthItem.setListener(schedule);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(fifthItem.caption) + 6;
      fifthItem.bounds.set(2, itemTop, itemRight, itemBottom);


      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      // Fields are stored first and commands after them. formItems order is paint order and is not
      // tied to the neighbor links.
      formItems[0] = firstInput;
      formItems[1] = secondInput;
      formItems[2] = thirdInput;
      formItems[3] = fourthInput;
      formItems[4] = fifthInput;

      formItems[5] = firstItem;
      formItems[6] = secondItem;
      formItems[7] = thirdItem;
      formItems[8] = fourthItem;
      formItems[9] = fifthItem;

      focusedItem = firstItem;
      firstItem.setFocused(true);

      // RIGHT goes from first to second, and DOWN goes from first to third. From thirdItem, UP
      // returns to firstItem and RIGHT goes to fourthItem. From fourthItem, UP reaches secondItem.
      // RIGHT or DOWN from the third or fourth command reaches fifthItem, whose LEFT and UP lead
      // back to the fourth and third commands.
      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = thirdItem;
      secondItem.downNeighbor = firstItem;
      secondItem.rightNeighbor = fourthItem;
      secondItem.upNeighbor = thirdItem;

      thirdItem.downNeighbor = secondItem;
      thirdItem.upNeighbor = fourthItem;
      thirdItem.leftNeighbor = firstItem;
      thirdItem.rightNeighbor = fifthItem;

      fourthItem.downNeighbor = thirdItem;
      fourthItem.upNeighbor = fifthItem;
      fourthItem.leftNeighbor = secondItem;
      fourthItem.rightNeighbor = fifthItem;

      fifthItem.downNeighbor = fourthItem;
      fifthItem.leftNeighbor = thirdItem;
      break;

    //火车车次查询
    case 55:
      // Train form: one condition field with its command, three mode options and a multi-line hint
      // field.
      itemTop = computeBarHeight() + 2;

      ConditionMenuListener     condition = new ConditionMenuListener(this);
      condition.parentScreen = this;

      formItems = new Widget[6];

      firstInput = new MaskedTextField("");
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      //创建命令项
      firstItem = new ImageButton("输入查询条件...");
      firstItem.setListener(condition);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;

      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入查询条件

      // The three query modes are commands whose highlight marks the chosen mode. secondItem
      // starts highlighted, and submitQuery reads getHighlighted on all three to pick the query
      // type.
      secondItem = new ImageButton("查询指定站点所有车次");
      secondItem.select(true);

      thirdItem = new ImageButton("查询车次详细信息");
      thirdItem.select(false);

      fourthItem = new ImageButton("从A站到B站可乘坐的车次");
      fourthItem.select(false);

      //三个选项都按最长的文字确定宽度
      secondItem.setListener(condition);
      itemTop = itemBottom + 10;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      secondItem.bounds.set(2, itemTop, 2 + AppContext.font.stringWidth(fourthItem.caption) + 24, itemBottom);

      thirdItem.setListener(condition);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      thirdItem.bounds.set(2, itemTop, 2 + AppContext.font.stringWidth(fourthItem.caption) + 24, itemBottom);

      fourthItem.setListener(condition);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      fourthItem.bounds.set(2, itemTop, 2 + AppContext.font.stringWidth(fourthItem.caption) + 24, itemBottom);

      // This field carries a usage hint for the A-to-B mode. For this form submitQuery reads
      // firstInput only.
      secondInput = new MaskedTextField("提示：查从A站到B站可乘坐的车次时输入出发站+空格+目的站，如“深圳 武昌”");
      itemTop = itemBottom + 3;
      // Three font heights plus 6 give the wrapped hint text room.
      itemBottom = itemTop + AppContext.font.getHeight()*3 + 6;
      secondInput.multiline = true;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      formItems[0] = firstInput;
      formItems[1] = firstItem;
      formItems[2] = secondItem;
      formItems[3] = thirdItem;
      formItems[4] = fourthItem;
      formItems[5] = secondInput;

      focusedItem = firstItem;
      firstItem.setFocused(true);

      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;

      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      secondItem.upNeighbor = thirdItem;
      secondItem.rightNeighbor = thirdItem;

      thirdItem.downNeighbor = secondItem;
      thirdItem.upNeighbor = fourthItem;
      thirdItem.leftNeighbor = secondItem;
      thirdItem.rightNeighbor = fourthItem;

      fourthItem.downNeighbor = thirdItem;
      fourthItem.leftNeighbor = thirdItem;
      break;

    //在线翻译
    case 70:
      itemTop = computeBarHeight() + 2;

      TranslateListener     translate = new TranslateListener(this);
      translate.returnScreen = this;

      formItems = new Widget[5];

      // The text to translate gets a three-line field: three font heights plus 6.
      firstInput = new MaskedTextField("");
      firstInput.multiline = true;
      itemBottom = itemTop + AppContext.font.getHeight()*3 + 6;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      //创建命令项
      firstItem = new ImageButton("输入待翻译内容...");
      firstItem.setListener(translate);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;

      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入待翻译内容

      //源语言
      secondItem = new ImageButton("英语");
      secondItem.setListener(translate);
      itemTop = itemBottom + 8;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemLeft = 2;
      // Both language commands get a fixed width from a five-character sample string plus 6, so
      // their width does not depend on which language they show. submitQuery turns their captions
      // into language codes.
      itemRight = itemLeft + AppContext.font.stringWidth("默认五个字") + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom);

      // The arrow between the languages is a ListItem with the bar color as background. It is
      // never linked as a neighbor, so it takes no focus.
      ListItem languageArrow = new ListItem(">>");
      languageArrow.backgroundColor = barColor;
      itemLeft = itemRight + 3;
      itemRight = itemLeft + AppContext.font.stringWidth(">>>");
      languageArrow.bounds.set(itemLeft, itemTop, itemRight, itemBottom);
      languageArrow.setNormalColor(textColor);

      //目标语言
      thirdItem = new ImageButton("中文(简体)");
      thirdItem.setListener(translate);
      itemLeft = itemRight + 3;
      itemRight = itemLeft + AppContext.font.stringWidth("默认五个字") + 6;
      thirdItem.bounds.set(itemLeft, itemTop, itemRight, itemBottom);

      formItems[0] = firstInput;
      formItems[1] = firstItem;
      formItems[2] = secondItem;
      formItems[3] = thirdItem;
      formItems[4] = languageArrow;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      // RIGHT or DOWN goes from first to second, and RIGHT from secondItem goes to thirdItem. UP
      // from either language command returns to firstItem.
      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;

      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      secondItem.upNeighbor = thirdItem;

      thirdItem.downNeighbor = secondItem;
      thirdItem.leftNeighbor = firstItem;

      break;

    //身份证查询
    case 71:
      // ID card form: one three-line field and one command, with no scroll check and no neighbor
      // links.
      itemTop = computeBarHeight() + 12;

      IdNumberListener     idcard = new IdNumberListener(this);
      idcard.returnScreen = this;

      formItems = new Widget[2];

      firstInput = new MaskedTextField("");
      firstInput.multiline = true;
      itemBottom = itemTop + AppContext.font.getHeight()*3 + 6;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      //创建命令项
      firstItem = new ImageButton("输入身份证号码...");
      firstItem.setListener(idcard);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;

      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入身份证号码

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      focusedItem = firstItem;
      firstItem.setFocused(true);
      break;

    //汇率查询
    case 72:
      itemTop = computeBarHeight() + 4;

      ForexHandler   forex = new ForexHandler(this);
      forex.screen = this;

      // firstItem and secondItem are the two modes, and firstItem starts highlighted. thirdItem
      // and fourthItem show the from and to currencies, and submitQuery sends their captions.
      // fifthItem belongs to the amount in firstInput, which starts at 1.
      formItems = new Widget[7];

      //创建命令项
      firstItem = new ImageButton("外汇牌价查询");
      firstItem.select(true);
      firstItem.setListener(forex);
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      firstItem.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      //创建命令项
      secondItem = new ImageButton("币种兑换查询");
      secondItem.select(false);
      secondItem.setListener(forex);
      itemTop = itemBottom + 10;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      secondItem.bounds.set(2, itemTop, getWidth() - 8, itemBottom);


      thirdItem = new ImageButton("美元");
      thirdItem.setListener(forex);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      // The currency commands start 10 pixels in and have a fixed width from a five-character
      // sample plus 6.
      itemRight = 10 + AppContext.font.stringWidth("五个字符宽") + 6;
      thirdItem.bounds.set(10, itemTop, itemRight, itemBottom);

      ListItem currencyArrow = new ListItem(">>");
      currencyArrow.backgroundColor = barColor;
      // The arrow sits 6 pixels after the first currency command and is as wide as ">>>".
      currencyArrow.bounds.set(itemRight + 6, itemTop, itemRight + 6 + AppContext.font.stringWidth(">>>"), itemBottom);

      // itemLeft, the second currency's left edge, is 6 pixels past the arrow's right edge.
      itemLeft = itemRight + 6 + AppContext.font.stringWidth(">>>") + 6;
      currencyArrow.setNormalColor(textColor);

      fourthItem = new ImageButton("人民币");
      fourthItem.setListener(forex);
      fourthItem.bounds.set(itemLeft, itemTop, itemLeft + AppContext.font.stringWidth("五个字符宽") + 6, itemBottom);

      // The field is created after the commands but stored at index 0, so it is painted first.
      firstInput = new MaskedTextField("1");
      itemTop = itemBottom+3;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(10, itemTop, getWidth() - 8, itemBottom);

      fifthItem = new ImageButton("输入兑换数额...");
      fifthItem.setListener(forex);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      // The amount command uses the same 10-pixel indent as the field above it.
      fifthItem.bounds.set(10, itemTop, 10 + AppContext.font.stringWidth(fifthItem.caption) + 6, itemBottom);


      formItems[0] = firstInput;
      formItems[1] = firstItem;
      formItems[2] = secondItem;
      formItems[3] = thirdItem;
      formItems[4] = currencyArrow;
      formItems[5] = fourthItem;
      formItems[6] = fifthItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      // From thirdItem, RIGHT reaches fourthItem and DOWN reaches fifthItem. From either currency
      // command, UP returns to secondItem.
      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;

      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      secondItem.upNeighbor = thirdItem;
      secondItem.rightNeighbor = thirdItem;

      thirdItem.downNeighbor = secondItem;
      thirdItem.leftNeighbor = secondItem;
      thirdItem.upNeighbor = fourthItem;
      thirdItem.rightNeighbor = fifthItem;

      fourthItem.downNeighbor = thirdItem;
      fourthItem.upNeighbor = fifthItem;
      fourthItem.leftNeighbor = secondItem;
      fourthItem.rightNeighbor = fifthItem;

      fifthItem.downNeighbor = fourthItem;
      fifthItem.leftNeighbor = thirdItem;
      break;

    //车牌号码查询
    case 76:
      // Plate form: two field and command pairs, laid out like forms 50 and 51.
      itemTop = computeBarHeight() + 6;

      InputPromptHandler   plateListener = new InputPromptHandler(this);
      plateListener.returnScreen = this;

      formItems = new Widget[4];

      firstInput = new MaskedTextField("");
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);    //车牌输入框

      firstItem = new ImageButton("输入车牌查地区...");
      firstItem.setListener(plateListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      secondInput = new MaskedTextField("");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);   //地区输入框

      secondItem = new ImageButton("输入地区查车牌...");
      secondItem.setListener(plateListener);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(secondItem.caption) + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom);

      formItems[2] = secondInput;
      formItems[3] = secondItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;
      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      break;

    //节目预告查询
    case 77:
      itemTop = computeBarHeight() + 6;

      ChannelPickListener     channel = new ChannelPickListener(this);
      channel.parentScreen = this;

      formItems = new Widget[4];

      // The date field starts with the date string from NetUtil and the channel field with a
      // default channel. Both must be non-empty to submit.
      firstInput = new MaskedTextField(NetUtil.getDateString());
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      firstInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);

      //创建命令项
      firstItem = new ImageButton("输入查询日期...");
      firstItem.setListener(channel);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;

      itemRight = 2 + AppContext.font.stringWidth(firstItem.caption) + 6;
      firstItem.bounds.set(2, itemTop, itemRight, itemBottom);    //输入查询日期

      formItems[0] = firstInput;
      formItems[1] = firstItem;

      //频道输入框
      secondInput = new MaskedTextField("CCTV-5");
      itemTop = itemBottom + 6;
      itemBottom = itemTop + AppContext.font.getHeight() + 4;
      secondInput.bounds.set(2, itemTop, getWidth() - 8, itemBottom);


      //创建命令项
      secondItem = new ImageButton("选择其他频道...");
      secondItem.setListener(channel);
      itemTop = itemBottom + 3;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      itemRight = 2 + AppContext.font.stringWidth(secondItem.caption) + 6;
      secondItem.bounds.set(2, itemTop, itemRight, itemBottom);    //选择其他频道

      formItems[2] = secondInput;
      formItems[3] = secondItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      //设置四个方向上的关联项目
      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;
      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      break;

    //星座运势查询
    case 85:
      // Fortune form: three full-width commands and no fields. Their captions are built from the
      // RegionData entries at categoryIndex and starIndex, so they start from the defaults 1 and
      // 0.
      itemTop = computeBarHeight() + 4;

      SignQueryListener   signListener = new SignQueryListener(this);
      signListener.backScreen = this;

      formItems = new Widget[3];
      firstItem = new ImageButton("查询类别："+RegionData.fortuneMenuItems[categoryIndex]);
      firstItem.setStyle(ImageButton.iconLeftStyle);
      firstItem.setListener(signListener);
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      firstItem.bounds.set(2, itemTop, getWidth() - 8, itemBottom);     //查询类别

      secondItem = new ImageButton("选择星座："+RegionData.zodiacSigns[starIndex]);
      secondItem.setStyle(ImageButton.iconLeftStyle);
      secondItem.setListener(signListener);
      itemTop = itemBottom + 4;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      secondItem.bounds.set(2, itemTop, getWidth() - 8, itemBottom);     //选择星座

      thirdItem = new ImageButton("其他选项：无");
      thirdItem.setStyle(ImageButton.iconLeftStyle);
      thirdItem.setListener(signListener);
      itemTop = itemBottom + 4;
      itemBottom = itemTop + AppContext.font.getHeight() + 6;
      thirdItem.bounds.set(2, itemTop, getWidth() - 8, itemBottom);     //其他选项


      formItems[0] = firstItem;
      formItems[1] = secondItem;
      formItems[2] = thirdItem;

      if(itemBottom > getHeight() - computeBarHeight()) {
        this.contentHeight = itemBottom - computeBarHeight();
        scrollable = true;
      }

      focusedItem = firstItem;
      firstItem.setFocused(true);

      firstItem.upNeighbor = secondItem;
      firstItem.rightNeighbor = secondItem;

      secondItem.downNeighbor = firstItem;
      secondItem.leftNeighbor = firstItem;
      secondItem.upNeighbor = thirdItem;
      secondItem.rightNeighbor = thirdItem;

      thirdItem.downNeighbor = secondItem;
      thirdItem.leftNeighbor = secondItem;
      break;

    //酒店查询
    case 86:
      // The hotel form has its own builder, which places items through layoutItem and layoutGrid
      // instead of fixed coordinates.
      buildHotelForm();
      break;

    // Any other value builds no items. formItems stays null, and paint skips it.
    default:
      break;
    }
  }

  /**
   *	返回彩票种类对应的查询代码。
   */
  public static String lotteryCodeOf(int index) {
    // Maps a position in lotteryNames to the code sent as the type parameter. For example, index
    // 9, the tenth name, gives "dlt". Indices outside 0 to 10 give an empty string.
    switch(index) {
    case 0:
      return "ssq";
    case 1:
      return "sd";
    case 2:
      return "sfc";
    case 3:
      return "jq4";
    case 4:
      return "zc6";
    case 5:
      return "pls";
    case 6:
      return "plw";
    case 7:
      return "qxc";
    case 8:
      return "eexw";
    case 9:
      return "dlt";
    case 10:
      return "qlc";
    default:
      return "";
    }
  }

  /**
   *	构造酒店/宾馆查询表单
   */
  private void buildHotelForm() {

    // Builds the hotel form with layoutItem and a final grid pass instead of fixed coordinates.
    // Its listener is also kept in hotelFormHandler, which showChoiceList and the submit step depend on.
    int     itemTop = computeBarHeight() + 4;
    // Commands are 6 pixels taller than the font and fields 4 pixels taller. labelWidth, the width
    // of a five-character sample plus 4, is the width given to all seven commands and to the
    // nights field.
    int     itemHeight = AppContext.font.getHeight() + 6;
    int     inputHeight = AppContext.font.getHeight() + 4;
    int     labelWidth = AppContext.font.stringWidth("四个字符宽") + 4;

    // 布局右边界。
    int     rightBound = getWidth() - 4 - 2;

    HotelFilterListener hotelListener = new HotelFilterListener(this, this);
    hotelFormHandler = hotelListener;

    formItems = new Widget[14];

    Widget[]    commandGroup = new Widget[7]; // 命令项单独组成数组，用于网格布局

    firstInput = new MaskedTextField("");    //城市输入框
    // One Rect is reused for every item, and each call sets the row area passed to layoutItem
    // along with a height and a width. Later items are positioned from earlier widgets' bounds, so
    // each widget must be laid out before anything placed from its edges.
    Rect    bounds = new Rect(0, itemTop, screenWidth, itemTop + inputHeight + 6);
    // The city field ends short of rightBound by the width of "(必填)" plus 8. That leaves room on
    // the same row for the required label, which starts 2 pixels after the field's right edge.
    layoutItem(firstInput, bounds, inputHeight, rightBound - AppContext.font.stringWidth("(必填)") - 8, 0, false);

    ListItem    requiredLabel = new ListItem("(必填)");
    requiredLabel.textColor = 15597568;
    bounds.set(firstInput.bounds.right + 2, itemTop, screenWidth, itemTop + inputHeight + 6);
    layoutItem(requiredLabel, bounds, inputHeight, AppContext.font.stringWidth("(必填)") + 4, 0, false);

    // firstItem is the only item that passes true as the last layoutItem argument.
    firstItem = new ImageButton("选择城市");
    itemTop += inputHeight + 3;
    bounds.set(0, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(firstItem, bounds, itemHeight, labelWidth, 0, true);
    firstItem.setListener(hotelListener);

    formItems[0] = firstInput;
    formItems[1] = requiredLabel;
    formItems[2] = firstItem;
    commandGroup[0] = formItems[2];

    secondInput = new MaskedTextField(NetUtil.getDateString());    //入住日期
    // Each new row starts inputHeight + 8 below the previous command row's top, and each command
    // starts inputHeight + 3 below its field's top.
    itemTop += inputHeight + 8;
    bounds.set(0, itemTop, screenWidth, itemTop + inputHeight + 6);
    layoutItem(secondInput, bounds, inputHeight, AppContext.font.stringWidth("20101102") + 10, 0, false);

    secondItem = new ImageButton("入住日期");
    itemTop += inputHeight + 3;
    bounds.set(0, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(secondItem, bounds, itemHeight, labelWidth, 0, false);
    secondItem.setListener(hotelListener);

    formItems[3] = secondInput;
    formItems[4] = secondItem;
    commandGroup[1] = formItems[4];

    //入住天数与入住日期在同一行
    thirdInput = new MaskedTextField("1");
    // The nights field and its command reuse the check-in row. rowTop is the check-in field's top,
    // and the left edge is 4 pixels past that field's right edge. itemTop is then reset to this
    // row's command top, so the next row is measured from it.
    int     rowTop = secondInput.bounds.top;
    bounds.set(secondInput.bounds.right + 4, rowTop, screenWidth, rowTop + inputHeight + 6);
    layoutItem(thirdInput, bounds, inputHeight, labelWidth, 0, false);

    thirdItem = new ImageButton("入住天数");
    itemTop = rowTop + (inputHeight + 3);
    bounds.set(secondInput.bounds.right + 4, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(thirdItem, bounds, itemHeight, labelWidth, 0, false);
    thirdItem.setListener(hotelListener);

    formItems[5] = thirdInput;
    formItems[6] = thirdItem;
    commandGroup[2] = formItems[6];

    fourthInput = new MaskedTextField("");
    itemTop += inputHeight + 8;
    bounds.set(0, itemTop, screenWidth, itemTop + inputHeight + 6);
    // The price field's width comes from a sample price range text plus 4.
    layoutItem(fourthInput, bounds, inputHeight, AppContext.font.stringWidth("500--800元") + 4, 0, false);

    fourthItem = new ImageButton("价格范围");
    itemTop += inputHeight + 3;
    bounds.set(0, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(fourthItem, bounds, itemHeight, labelWidth, 0, false);
    fourthItem.setListener(hotelListener);

    formItems[7] = fourthInput;
    formItems[8] = fourthItem;
    commandGroup[3] = formItems[8];

    //酒店星级与价格范围在同一行
    fifthInput = new MaskedTextField("");
    rowTop = fourthInput.bounds.top;
    bounds.set(fourthInput.bounds.right + 2, rowTop, screenWidth, rowTop + inputHeight + 6);
    // The star field fills the row from 2 pixels past the price field up to rightBound.
    layoutItem(fifthInput, bounds, inputHeight, rightBound - fourthInput.bounds.right - 2, 0, false);

    fifthItem = new ImageButton("酒店星级");
    itemTop = rowTop + (inputHeight + 3);
    bounds.set(fourthInput.bounds.right + 2, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(fifthItem, bounds, itemHeight, labelWidth, 0, false);
    fifthItem.setListener(hotelListener);

    formItems[9] = fifthInput;
    formItems[10] = fifthItem;
    commandGroup[4] = formItems[10];

    sixthInput = new MaskedTextField("");
    itemTop += inputHeight + 8;
    bounds.set(0, itemTop, screenWidth, itemTop + inputHeight + 6);
    // The hotel info field gets rightBound as its width.
    layoutItem(sixthInput, bounds, inputHeight, rightBound, 0, false);

    sixthItem = new ImageButton("酒店信息");
    itemTop += inputHeight + 3;
    bounds.set(0, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(sixthItem, bounds, itemHeight, labelWidth, 0, false);

    formItems[11] = sixthInput;
    formItems[12] = sixthItem;
    commandGroup[5] = formItems[12];
    sixthItem.setListener(hotelListener);

    // The last command has no field above it. Its row starts inputHeight + 8 below the previous
    // command row.
    seventhItem = new ImageButton("法律声明");
    itemTop += inputHeight + 8;
    bounds.set(0, itemTop, screenWidth, itemTop + itemHeight + 6);
    layoutItem(seventhItem, bounds, itemHeight, labelWidth, 0, false);

    formItems[13] = seventhItem;
    commandGroup[6] = formItems[13];
    seventhItem.setListener(hotelListener);

    // layoutGrid runs only after all seven commands exist, with commandGroup listing them in form
    // order. This method itself sets no neighbor links and no focused item.
    layoutGrid(commandGroup, 1);

    // The scroll test uses the last command's top plus its height, and contentHeight is set to
    // that bottom edge.
    if(itemTop + itemHeight > screenHeight - computeBarHeight()) {
      this.contentHeight = itemTop + itemHeight;
      scrollable = true;
    }
  }

  /**
   *  按表单类型提交查询
   */
  private void submitQuery() {
    // For the current form, this either shows an error dialog and repaints, leaving the form on
    // screen with nothing sent, or builds a query URL and opens a page that loads it. Each form's
    // load call passes a type number.
    String  url;
    String  title;
    String  name;
    int     index;

    switch(formType) {
    case 1:    //彩票查询
      // The issue field must be non-empty. The load type is lotteryIndex + 2, so the first lottery
      // (index 0, code "ssq") loads with type 2 and the last (index 10, "qlc") with type 12.
      if(secondInput.text.length() > 0) {
        url = "http://www.lookup.example/Query2.aspx?&id=lottery&type="+
          lotteryCodeOf(lotteryIndex)+"&issue="+secondInput.text;

        // Each submit creates a new page and overwrites resultPage, so goBack only recognizes the
        // newest page.
        resultPage = new ReaderScreen(this, "彩票查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, lotteryIndex + 2);
        return;
      } else {
        // The error path keeps this form current. repaint draws the dialog through paintDialog.
        showDialog("出错啦", "\r\n请填写要查询的彩票期号或期数。", "确定", "");
        repaint();
        return;
      }

    case 50:    //区号查询
      index = 0;
      name = "";

      // The field sent is the one above the focused command: index 0 sends firstInput, index 1
      // sends secondInput, and the index goes out as type. If neither command has focus, name
      // stays empty and the error dialog appears.
      if(firstItem.isFocused()) {
        index = 0;
        name = this.firstInput.text;
      } else if(secondItem.isFocused()) {
        index = 1;
        name = this.secondInput.text;
      }

      if(name.length() > 0) {
        url = "http://www.lookup.example/Query2.aspx?&id=areacode&type=" + index + "&code=" + AppContext.urlEncode(name);

        resultPage = new ReaderScreen(this, "区号地址查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, 50);
        return;
      } else {
        showDialog("出错啦", "\r\n请填写区号或者地址。", "确定", "");
        repaint();
        return;
      }

    case 51:    //邮编查询
      index = 0;
      name = "";

      if(firstItem.isFocused()) {
        index = 0;
        name = this.firstInput.text;
      } else if(secondItem.isFocused()) {
        index = 1;
        name = this.secondInput.text;
      }

      if(name.length() > 0) {
        url = "http://www.lookup.example/Query2.aspx?&id=zipcode&type=" + index + "&code=" + AppContext.urlEncode(name);

        resultPage = new ReaderScreen(this, "邮编地址查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, 51);
        return;
      } else {
        showDialog("出错啦", "\r\n请填写邮编或者地址。", "确定", "");
        repaint();
        return;
      }


    case 52:    //手机归属地查询
      name = this.firstInput.text;

      if(name.length() > 0) {
        url = "http://www.lookup.example/Query2.aspx?&id=mobile&num=" + name;

        resultPage = new ReaderScreen(this, "手机归属地查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, 52);
        return;
      } else {
        showDialog("出错啦", "\r\n请填写手机号码。", "确定", "");
        repaint();
        return;
      }

    case 53:    //天气查询
      // There is no empty check here: both fields are sent percent-encoded, even when blank.
      url = "http://www.lookup.example/Query2.aspx?&id=weather&province=" + AppContext.urlEncode(firstInput.text) + "&city=" + AppContext.urlEncode(secondInput.text);

      resultPage = new ReaderScreen(this, "天气查询");
      AppContext.midlet.display.setCurrent(resultPage);
      resultPage.startLoad(url, 53);
      return;

    case 54:    //机票查询
      String start = thirdInput.text;
      String end = fourthInput.text;
      String date = firstInput.text;
      String time = secondInput.text;
      String period;

      // Any period other than "全天" has its last four characters cut off before sending, so a
      // ten-character period sends its first six. The period text must therefore have at least
      // four characters here, or substring throws StringIndexOutOfBoundsException.
      if(time.compareTo("全天") == 0) {
        period = "";
      } else {
        period = time.substring(0, time.length()-4);
      }

      String corpName = fifthInput.text;
      // The airline name shown in the field is turned into the code sent as corp.
      String corp = RegionData.airlineCodeOf(corpName);

      // The hint text set in the constructor counts as empty. The checks run in the order start,
      // end, date, and only the first failing one is reported.
      if(start.length() == 0 || start.compareTo("输入中文或拼音") == 0) {
        showDialog("出错啦", "\r\n请输入出发城市的中文名称或者拼音。", "确定", "");
        repaint();
        return;
      } else if(end.length() == 0 || end.compareTo("输入中文或拼音") == 0) {
        showDialog("出错啦", "\r\n请输入到达城市的中文名称或者拼音。", "确定", "");
        repaint();
        return;
      } else if(date.length() == 0) {
        showDialog("出错啦", "\r\n请填写出发日期。", "确定", "");
        repaint();
        return;
      }

      // Start and end are percent-encoded; date, period and airline code are appended as they are.
      url = "http://www.lookup.example/Query3.aspx?&id=flight&start=" + AppContext.urlEncode(start) + "&end=" + AppContext.urlEncode(end) +
            "&date=" + date + "&time=" + period + "&corp=" + corp;

      title = start + " -> " + end;
      resultPage = new ReaderScreen(this, title);
      AppContext.midlet.display.setCurrent(resultPage);
      resultPage.startLoad(url, 54);
      return;

    case 55:    //火车车次查询
      url = "";

      name = this.firstInput.text;

      if(name.length() == 0) {
        //如果输入框中没有填写
        showDialog("出错啦", "\r\n请填写查询条件。", "确定", "");
        repaint();
        return;
      }

      index = 0;

      title = "";

      // The three checks run in order, and each later highlighted option overwrites the earlier
      // one, so the last highlighted option wins. If none is highlighted, index stays 0.
      if(secondItem.getHighlighted()) {
        index = 0;
      }
      if(thirdItem.getHighlighted()) {
        index = 1;
      }
      if(fourthItem.getHighlighted()) {
        index = 2;
      }

      if(index == 0) {
        url = "http://www.lookup.example/Query2.aspx?&id=train&type=" + index +
              "&station=" + AppContext.urlEncode(name) +
              "&train=&begin=&end=";
        title = "车站：" + name;
      } else if(index == 1) {
        url = "http://www.lookup.example/Query2.aspx?&id=train&type=" + index +
              "&station=&train=" + AppContext.urlEncode(name) +
              "&begin=&end=";
        title = "车次：" + name;
      } else if(index == 2) {
        // In mode 2 the text is split at the first space: "深圳 武昌" gives begin "深圳" and end "武昌".
        // Any further spaces stay in the end part.
        int spacePos = name.indexOf(" ");

        if(spacePos < 0) {
          spacePos = name.indexOf(" ");
        }

        if(spacePos < 0) {
          showDialog("出错啦", "\r\n请以空格区分出发地与目的地。", "确定", "");
          repaint();
          return;
        }
        String begin = name.substring(0, spacePos);
        String endStation = name.substring(spacePos + 1);

        url = "http://www.lookup.example/Query2.aspx?&id=train&type=" + index +
              "&station=&train=&begin=" + AppContext.urlEncode(begin) +
              "&end=" + AppContext.urlEncode(endStation);
        title = begin + " -> " + endStation;
      }

      resultPage = new ReaderScreen(this, title);
      AppContext.midlet.display.setCurrent(resultPage);
      // The load type is index + 56: 56 for a station query, 57 for a train number and 58 for a
      // trip between two stations.
      resultPage.startLoad(url, index + 56);
      return;

    case 70:    //在线翻译
      name = this.firstInput.text;

      if(name.length() == 0) {
        //如果输入框中没有填写
        showDialog("出错啦", "\r\n请填写待翻译的文本。", "确定", "");
        repaint();
        return;
      }

      // The captions shown on the two language commands are turned into codes, so whatever sets
      // those captions decides the languages sent.
      String from = RegionData.languageCodeOf(secondItem.caption);
      String to = RegionData.languageCodeOf(thirdItem.caption);

      title = secondItem.caption + " >> " + thirdItem.caption;

      url = "http://www.lookup.example/Query2.aspx?&id=translate&from=" + from +
            "&to=" + to + "&text=" + AppContext.urlEncode(name);

      resultPage = new ReaderScreen(this, title);
      AppContext.midlet.display.setCurrent(resultPage);
      resultPage.startLoad(url, 70);
      return;

    case 71:    //身份证查询
      name = this.firstInput.text;

      if(name.length() == 0) {
        //如果输入框中没有填写
        showDialog("出错啦", "\r\n请输入身份证号码。", "确定", "");
        repaint();
        return;
      }

      url = "http://www.lookup.example/Query2.aspx?&id=idcard&code="+name;
      resultPage = new ReaderScreen(this, "身份证查询");
      AppContext.midlet.display.setCurrent(resultPage);
      resultPage.startLoad(url, 71);
      return;

    case 72:    //外汇牌价与汇率查询
      // Rate-list mode needs no input. The PriceListScreen is loaded and then made current, and
      // the switch breaks to the end of the method.
      if(firstItem.getHighlighted()) {
        url = "http://www.lookup.example/Query3.aspx?&id=forex&code=";

        forexPage = new PriceListScreen(this, "外汇牌价");
        forexPage.load(url);
        AppContext.midlet.display.setCurrent(forexPage);
      } else {
        name = this.firstInput.text;

        if(name.length() == 0) {
          //如果输入框中没有填写
          showDialog("出错啦", "\r\n请输入兑换数额。", "确定", "");
          repaint();
          return;
        }

        // The currency labels shown on the two commands are sent, percent-encoded, as the from and
        // to values.
        url = "http://www.lookup.example/Query3.aspx?&id=exchange&from=" + AppContext.urlEncode(thirdItem.caption) +
               "&to=" + AppContext.urlEncode(fourthItem.caption) + "&count=" + name;

        resultPage = new ReaderScreen(this, "汇率查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, 72);
        return;
      }
      break;

    case 76:    //车牌号码查询
      url = "";
      name = "";

      // Same focus rule as forms 50 and 51: type 0 sends the plate from firstInput and type 1
      // sends the area from secondInput. The URL is built before the empty check.
      if(firstItem.isFocused()) {
        url = "http://www.lookup.example/Query2.aspx?&id=carplate&type=0&code="+AppContext.urlEncode(firstInput.text)+"&area=";
        name = firstInput.text;
      } else if(secondItem.isFocused()) {
        url = "http://www.lookup.example/Query2.aspx?&id=carplate&type=1&code=&area="+AppContext.urlEncode(secondInput.text);
        name = secondInput.text;
      }

      if(name.length() > 0) {
        resultPage = new ReaderScreen(this, "车牌号码查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, 76);
        return;
      } else {
        showDialog("出错啦", "\r\n请填写车牌号或者地区名。", "确定", "");
        repaint();
        return;
      }

    case 77:    //节目预告查询
      // Both the date and the channel must be non-empty. The channel is percent-encoded, and the
      // date is sent as typed.
      if(firstInput.text.length() > 0 && secondInput.text.length() > 0) {
        url = "http://www.lookup.example/Query2.aspx?&id=tvspot&tv="+AppContext.urlEncode(secondInput.text)+"&date="+firstInput.text;

        resultPage = new ReaderScreen(this, "节目预告查询");
        AppContext.midlet.display.setCurrent(resultPage);
        resultPage.startLoad(url, 77);
        return;
      } else {
        showDialog("出错啦", "\r\n频道和日期不能为空。", "确定", "");
        repaint();
        return;
      }

    // The three indices are zero-based and are sent plus one. With the defaults starIndex 0,
    // categoryIndex 1 and otherIndex 1, the URL carries astro=1, type=2 and other=2.
    case 85:
      //星座运势查询
      url = "http://www.lookup.example/Query2.aspx?&id=astro&astro=" + (starIndex+1) + "&type=" + (categoryIndex+1) + "&other=" + (otherIndex+1);

      resultPage = new ReaderScreen(this, "星座运势");
      AppContext.midlet.display.setCurrent(resultPage);
      resultPage.startLoad(url, 85);
      return;

    case 86:    //酒店查询
      if(firstInput.text.length() > 0) {
        // A filled-in city does not build a URL here. The hotel listener's onSubmit is called to
        // carry on with the request.
        hotelFormHandler.onSubmit();
      } else {
        showDialog("出错啦", "\r\n请输入城市。", "确定", "");
        repaint();
      }
      return;

    default:
      break;
    }
  }

  /**************************************************************************
   *   重写绘图函数
   **************************************************************************/
  protected final void paint(Graphics g) {
    //填充背景
    g.setColor(barColor);
    // Only the clip rectangle is filled with the bar color, so only the area being repainted is
    // cleared.
    g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

    g.setFont(AppContext.font);


    // The hotel branch differs only in snapping the scroll back to the top. Both branches then
    // draw the items in formItems order, put the focused item's overlay on top, and draw the
    // scrollbar, bars and dialog last so they cover the content.
    if(formType == 86) {    //如果是查询周边酒店
      //焦点在城市选择项时滚动回顶部
      if(focusedItem == firstItem) {
        // Resetting scrollOffset.y on every paint keeps the top rows visible whenever the city
        // command has focus, whatever scroll was in effect.
        scrollOffset.y = 0;
      }

      if(formItems != null) {
        for(int i=0; i<formItems.length; i++) {
          formItems[i].paint(g, scrollOffset);
        }
      }

      //重绘焦点项目
      if(focusedItem != null && focusedItem.isFocused()) {
        focusedItem.drawOverlay(g, scrollOffset);
      }

      paintScrollbar(g);
      paintTitleBar(g);
      paintBottomBar(g);
      paintDialog(g);

    } else {
      if(formItems != null) {
        for(int i=0; i<formItems.length; i++) {
          formItems[i].paint(g, scrollOffset);
        }
      }

      //重绘焦点项目
      if(focusedItem != null && focusedItem.isFocused()) {
        focusedItem.drawOverlay(g, scrollOffset);
      }

      paintScrollbar(g);
      paintTitleBar(g);
      paintBottomBar(g);
      paintDialog(g);
    }
  }	// paint()

  /**************************************************************************
   *   左移焦点
   **************************************************************************/
  protected final void moveFocusLeft() {
    // LEFT follows downNeighbor. The cast assumes a command holds focus. With no link in that
    // direction nothing changes; otherwise focus moves, the view scrolls to the new command's
    // bounds and the screen repaints.
    ImageButton item = (ImageButton)focusedItem;

    if(item.downNeighbor != null) {
      item.setFocused(false);
      focusedItem = item.downNeighbor;
      item.downNeighbor.setFocused(true);
      scrollToRect(item.downNeighbor.bounds);
      repaint();
    }
  }	// moveFocusLeft()


  /**************************************************************************
   *   右移焦点
   **************************************************************************/
  protected final void moveFocusRight() {
    // RIGHT follows upNeighbor, with the same steps as moveFocusLeft.
    ImageButton item = (ImageButton)focusedItem;

    if(item.upNeighbor != null) {
      item.setFocused(false);
      focusedItem = item.upNeighbor;
      item.upNeighbor.setFocused(true);
      scrollToRect(item.upNeighbor.bounds);
      repaint();
    }
  }	// moveFocusRight()

  /**************************************************************************
   *   上移焦点
   **************************************************************************/
  protected final void moveFocusUp() {
    // UP follows leftNeighbor, with the same steps as moveFocusLeft.
    ImageButton   item = (ImageButton)focusedItem;

    if(item.leftNeighbor != null) {
      item.setFocused(false);
      focusedItem = item.leftNeighbor;
      item.leftNeighbor.setFocused(true);
      scrollToRect(item.leftNeighbor.bounds);
      repaint();
    }
  }	// moveFocusUp()

  /**************************************************************************
   *   下移焦点
   **************************************************************************/
  protected final void moveFocusDown() {
    // DOWN follows rightNeighbor, with the same steps as moveFocusLeft.
    ImageButton   item = (ImageButton)focusedItem;

    if(item.rightNeighbor != null) {
      item.setFocused(false);
      focusedItem = item.rightNeighbor;
      item.rightNeighbor.setFocused(true);
      scrollToRect(item.rightNeighbor.bounds);
      repaint();
    }
  }

  /**
   * Calls refresh, the call that acts on a command, on the first focused command in order from
   * first to seventh. Nothing happens when no command is focused. focusItemAt makes the same call
   * after a tap.
   */
  protected final void onSelect() {
    if(firstItem != null && firstItem.isFocused()) {
      firstItem.refresh();
      return;
    } else if(secondItem != null && secondItem.isFocused()) {
      secondItem.refresh();
      return;
    } else if(thirdItem != null && thirdItem.isFocused()) {
      thirdItem.refresh();
      return;
    } else if(fourthItem != null && fourthItem.isFocused()) {
      fourthItem.refresh();
      return;
    } else if(fifthItem != null && fifthItem.isFocused()) {
      fifthItem.refresh();
      return;
    } else if(sixthItem != null && sixthItem.isFocused()) {
      sixthItem.refresh();
      return;
    } else if(seventhItem != null && seventhItem.isFocused()) {
      seventhItem.refresh();
      return;
    }
  }


  /**************************************************************************
   *   键盘响应函数
   **************************************************************************/
  protected final void keyPressed(int keyCode) {
    // A visible dialog is closed first, so an error dialog from submitQuery is dismissed without
    // submitting again. Only when no dialog is showing does the key submit.
    if(keyCode == AppContext.leftSoftKey) {
      if(dialog != null && dialog.visible) {
        dismissDialog();
        repaint();
        return;
      }

      //提交查询
      submitQuery();
    } else if(keyCode == AppContext.rightSoftKey && (dialog == null || !dialog.visible)) {
      //按下右软功能键返回到上一级目录。
      parentCanvas.goBack(this, 0);
    } else {
      // A right soft key pressed while a dialog is visible does not go back; it falls into this
      // game-action switch instead. Arrow keys only move focus between commands, and FIRE acts on
      // the focused one.
      switch(getGameAction(keyCode)) {
      case UP:    //上
        moveFocusUp();
        return;
      case LEFT:    //左
        moveFocusLeft();
        return;
      case RIGHT:    //右
        moveFocusRight();
        return;
      case DOWN:    //下
        moveFocusDown();
        return;
      case FIRE:    //确认
        onSelect();
        break;
      default:
        break;
      }
    }
  }

  /**
   * Held keys repeat as presses, so an arrow keeps moving focus. When the form fails its check, a
   * held left soft key alternates between submitting and closing the error dialog.
   */
  protected final void keyRepeated(int keycode) {
    keyPressed(keycode);
  }	// keyRepeated


  /**
   * Tests the tap point against each command, offset by scrollOffset, in order from first to
   * seventh. The first hit takes focus from the previous command and is refreshed at once, so one
   * tap both focuses and activates it. Taps on fields, labels or empty space change nothing. The
   * previous focus is cast to ImageButton, so a command must already hold focus.
   */
  protected final void focusItemAt(int x, int y) {
    Point    pointer = new Point(x, y);

    if(firstItem != null && firstItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = firstItem;
      firstItem.setFocused(true);
      firstItem.refresh();
      return;
    } else if(secondItem != null && secondItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = secondItem;
      secondItem.setFocused(true);
      secondItem.refresh();
      return;
    } else if(thirdItem != null && thirdItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = thirdItem;
      thirdItem.setFocused(true);
      thirdItem.refresh();
      return;
    } else if(fourthItem != null && fourthItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = fourthItem;
      fourthItem.setFocused(true);
      fourthItem.refresh();
      return;
    } else if(fifthItem != null && fifthItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = fifthItem;
      fifthItem.setFocused(true);
      fifthItem.refresh();
      return;
    } else if(sixthItem != null && sixthItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = sixthItem;
      sixthItem.setFocused(true);
      sixthItem.refresh();
      return;
    } else if(seventhItem != null && seventhItem.intersects(pointer, scrollOffset)) {
      ImageButton previous = (ImageButton)focusedItem;

      previous.setFocused(false);
      focusedItem = seventhItem;
      seventhItem.setFocused(true);
      seventhItem.refresh();
      return;
    }
  }

  /**
   * The hit areas are corners of the bottom bar, each as wide as "菜单" plus 4 pixels. On a 176x208
   * screen with a 20-pixel bar and a 24-pixel text width, the left area is x 0 to 28 and y 188 to
   * 208, and the right area is x 148 to 176.
   */
  protected final boolean handleSoftKeyTap(int x, int y) {
    int     height = getHeight();
    int     width = getWidth();
    int     barHeight = computeBarHeight();
    int     menuWidth = AppContext.font.stringWidth("菜单") + 4;

    //点击左下角的查询
    if(x >= 0 && x <= menuWidth && y >= height - barHeight && y <= height) {
      // A left tap closes a visible dialog through dialog.close instead of submitting.
      if(dialog != null && dialog.visible) {
        dialog.close();
        repaint();
        return true;
      }

      submitQuery();
      return true;
    } else if(x <= width && x >= width - menuWidth && y >= height - barHeight && y <= height) {
      // A right tap goes back only when no dialog is visible. It is reported as handled either
      // way, so it never reaches the items below.
      if(dialog == null || !dialog.visible) {
        parentCanvas.goBack(this, 0);
      }
      return true;
    }

    return false;
  }

  /**
   * The soft-key areas are checked first, so a tap on the bottom bar never focuses a command lying
   * under it.
   */
  protected final void handleTap(int x, int y) {
    //先处理底部软功能键区域的点击
    if(!handleSoftKeyTap(x, y)) {
      focusItemAt(x, y);
    }
  }

  /**
   * Makes this form current again in full-screen mode. If the returning page is the stored result
   * or rate page, its reference is dropped so it can be collected; any other subForm only restores
   * the display.
   */
  public final void goBack(MenuCanvas subForm, int messageID) {
    //设置父窗口为现在的可视窗口
    AppContext.midlet.display.setCurrent(this);
    setFullScreenMode(true);

    if(subForm == resultPage) {
      resultPage = null;

      //主动进行垃圾回收。
      System.gc();
    } else if(subForm == forexPage) {
      forexPage = null;

      //主动进行垃圾回收。
      System.gc();
    }
  }

  /**
   * Static package-level accessors expose the private lottery names, result page and fortune
   * indices. Each setter returns the value it stored.
   */
  static String[] getLotteryNames() {
    return lotteryNames;
  }

  /**
   * goBack compares the returning page with this field, so a page stored here is released when it
   * comes back.
   */
  static ReaderScreen setResultPage(QueryFormScreen form, ReaderScreen page) {
    form.resultPage = page;
    return page;
  }

  static ReaderScreen getResultPage(QueryFormScreen form) {
    return form.resultPage;
  }

  /**
   * submitQuery sends these fortune indices plus one. The captions built in the constructor are
   * not changed by these setters.
   */
  static int setCategoryIndex(QueryFormScreen form, int newIndex) {
    return form.categoryIndex = newIndex;
  }

  static int getCategoryIndex(QueryFormScreen form) {
    return form.categoryIndex;
  }

  static int getStarIndex(QueryFormScreen form) {
    return form.starIndex;
  }

  static int getOtherIndex(QueryFormScreen form) {
    return form.otherIndex;
  }

  static int setStarIndex(QueryFormScreen form, int newIndex) {
    return form.starIndex = newIndex;
  }

  static int setOtherIndex(QueryFormScreen form, int newIndex) {
    return form.otherIndex = newIndex;
  }

  /**
   * Opens an InputBox titled with title and prefilled with the field's current text, with flags
   * always 0. The box is given this form as its return screen and the field as its text target.
   * Any earlier InputBox reference is replaced.
   */
  static void showInputPage(QueryFormScreen form, String title, MaskedTextField item, int number) {
    int     flags = 0;
    if(form.infoBox != null)
      form.infoBox = null;
    form.infoBox = new InputBox(title, item.text, flags);
    form.infoBox.setReturnScreen(form);
    form.infoBox.setTextTarget(item);

    AppContext.midlet.display.setCurrent(form.infoBox);
  }

  /**
   * The list's listener is hotelFormHandler, and only the hotel form assigns it. On every other form the
   * list is built with a null listener.
   */
  static void showChoiceList(QueryFormScreen form, String title, String[] items) {
    if(form.choiceList != null) {
      form.choiceList = null;
    }

    // Each call builds a new list and shows it at once, replacing the earlier reference.
    form.choiceList = new ChoiceList(form, title, items, false, false);
    form.choiceList.setHandler(form.hotelFormHandler);
    AppContext.midlet.display.setCurrent(form.choiceList);
  }
}
