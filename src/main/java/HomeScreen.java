/*
 * Main menu canvas for a MIDP phone application. The left column holds four category buttons; the
 * area to its right shows either a grid of feature buttons or a settings page for the chosen
 * category. Each build method lays out its category from the screen size, creates buttons and
 * icons on first use and links them into a focus chain through the four neighbor fields. Keys and
 * taps move focus between categories while focusedButton is null, or along that chain otherwise.
 * FIRE or a tap passes the focused button to openSelectedItem, which makes the next screen
 * current. goBack later drops the field that held that screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class HomeScreen extends MenuCanvas {
    
    /**
     * Width in pixels of the category column on the left. It starts at 33 and is recomputed from
     * the frame images once they load; every layout and hit test for the right-hand area is offset
     * by it.
     */
    private int categoryWidth = 33;

    /**
     * Category icons and the nine pieces of the category column frame: four corners, four edges
     * and a background tile. All are loaded in the constructor, and paint dereferences the frame
     * pieces on every frame.
     */
    private Image entertainmentIcon;
    private Image toolsIcon;
    private Image commonIcon;
    private Image settingsIcon;
    private Image cornerTopLeft;
    private Image edgeTop;
    private Image cornerTopRight;
    private Image edgeLeft;
    private Image edgeRight;
    private Image cornerBottomLeft;
    private Image cornerBottomRight;
    private Image edgeBottom;
    private Image backgroundTile;

    /**
     * Item icons load lazily and are shared between buttons, even across categories. For example,
     * dubaoIcon backs the read-news, train and knowledge buttons, so whichever build method runs
     * first loads it and the others reuse it.
     */
    private Image caipiaoIcon;
    private Image dianhuaIcon;
    private Image dianyingIcon;
    private Image dubaoIcon;
    private Image fanyiIcon;
    private Image guishuIcon;
    private Image gupiaoIcon;
    private Image hangbanIcon;
    private Image huilvIcon;
    private Image lingyinIcon;
    private Image lvyouIcon;
    private Image qicheIcon;
    private Image retieIcon;
    private Image shenfengzhengIcon;
    private Image tianqiIcon;
    private Image xiaoshuoIcon;
    private Image xiaoxiaoIcon;
    private Image zhutiIcon;
    /**
     * Strip tiled horizontally behind the current category button to mark it as selected.
     */
    private Image selectHighlight;

    private ImageButton entertainmentButton;
    private ImageButton toolsButton;
    private ImageButton commonButton;
    private ImageButton settingsButton;
    /**
     * One of the four category buttons, never null after the constructor. paint, focusItemAt and
     * the key handlers all compare it by identity to decide which category's buttons exist and
     * respond.
     */
    private ImageButton currentCategory;

    /**
     * Feature buttons for the three grid categories. Each is created once, the first time its
     * category is built, and later builds only move it.
     */
    private ImageButton readNewsButton;
    private ImageButton jokeButton;
    private ImageButton novelButton;
    private ImageButton themeButton;
    private ImageButton gameButton;
    private ImageButton forumButton;
    private ImageButton horoscopeButton;
    private ImageButton ringtoneButton;
    private ImageButton microblogButton;
    private ImageButton stockButton;
    private ImageButton lotteryButton;
    private ImageButton exchangeRateButton;
    private ImageButton flightButton;
    private ImageButton trainButton;
    private ImageButton weatherButton;
    private ImageButton regionButton;
    private ImageButton postalCodeButton;
    private ImageButton translateButton;
    private ImageButton idCardButton;
    private ImageButton areaCodeButton;
    private ImageButton plateButton;
    private ImageButton programPreviewButton;
    private ImageButton phoneNumbersButton;
    private ImageButton contactsButton;
    private ImageButton transitButton;
    private ImageButton nearbySearchButton;
    private ImageButton smsButton;
    private ImageButton knowledgeButton;
    private ImageButton englishButton;
    private ImageButton websiteButton;

    /**
     * Settings page controls. The ImageButtons take focus and respond; the MaskedTextFields only
     * display values and are left out of both the focus chain and hit testing.
     */
    private ImageButton autoBufferNextButton;
    private ImageButton fontSelectButton;
    private ImageButton provinceButton;
    private ImageButton cityButton;
    private MaskedTextField fontSizeText;
    private ImageButton leftKeyButton;
    private MaskedTextField locationText;
    private ImageButton confirmKeyButton;
    private ImageButton rightKeyButton;
    private MaskedTextField timeoutText;
    private ImageButton timeoutButton;
    private ImageButton displayModeButton;

    /**
     * Item that has focus in the right-hand area. Null means focus is in the category column,
     * where UP and DOWN change category rather than item.
     */
    private ImageButton focusedButton;
    private MaskedTextField helpText;
    private MaskedTextField leftKeyValueText;
    private MaskedTextField rightKeyValueText;

    /**
     * References to screens opened from here, kept so goBack can match the screen handing control
     * back and drop that reference.
     */
    private ListScreen listScreen;
    private QueryFormScreen queryScreen;
    private StockListScreen stockScreen;

    protected ChoiceList choiceList;

    /**
     * Feedback input box created by menu entry 4; it is told to return to this screen.
     */
    protected InputBox inputBox;

    private ReaderScreen helpScreen;

    private ContactSyncCanvas contactScreen;

    private LoginCanvas loginScreen;

    private BusRouteScreen busQueryScreen;

    private ItemDetailScreen weiboScreen;

    /**
     * Only the entertainment category is laid out during construction; the other three are built
     * when first selected or painted. AppContext.font must already be usable because categoryWidth
     * and the button sizes are measured with it.
     */
    public HomeScreen() {
        this.choiceList = null;
        this.listScreen = null;
        this.queryScreen = null;
        this.stockScreen = null;
        this.inputBox = null;
        this.helpScreen = null;
        this.contactScreen = null;
        this.loginScreen = null;
        this.busQueryScreen = null;
        this.weiboScreen = null;
        this.entertainmentIcon = null;
        this.toolsIcon = null;
        this.commonIcon = null;
        this.settingsIcon = null;
        this.cornerTopLeft = null;
        this.edgeTop = null;
        this.cornerTopRight = null;
        this.edgeLeft = null;
        this.edgeRight = null;
        this.cornerBottomLeft = null;
        this.cornerBottomRight = null;
        this.edgeBottom = null;
        this.backgroundTile = null;
        this.caipiaoIcon = null;
        this.dianhuaIcon = null;
        this.dianyingIcon = null;
        this.dubaoIcon = null;
        this.fanyiIcon = null;
        this.guishuIcon = null;
        this.gupiaoIcon = null;
        this.hangbanIcon = null;
        this.huilvIcon = null;
        this.lingyinIcon = null;
        this.lvyouIcon = null;
        this.qicheIcon = null;
        this.retieIcon = null;
        this.shenfengzhengIcon = null;
        this.tianqiIcon = null;
        this.xiaoshuoIcon = null;
        this.xiaoxiaoIcon = null;
        this.zhutiIcon = null;
        this.selectHighlight = null;
        this.entertainmentButton = null;
        this.toolsButton = null;
        this.commonButton = null;
        this.settingsButton = null;
        this.currentCategory = null;
        this.readNewsButton = null;
        this.jokeButton = null;
        this.novelButton = null;
        this.themeButton = null;
        this.gameButton = null;
        this.forumButton = null;
        this.horoscopeButton = null;
        this.ringtoneButton = null;
        this.microblogButton = null;
        this.stockButton = null;
        this.lotteryButton = null;
        this.exchangeRateButton = null;
        this.flightButton = null;
        this.trainButton = null;
        this.weatherButton = null;
        this.regionButton = null;
        this.postalCodeButton = null;
        this.translateButton = null;
        this.idCardButton = null;
        this.areaCodeButton = null;
        this.plateButton = null;
        this.programPreviewButton = null;
        this.phoneNumbersButton = null;
        this.contactsButton = null;
        this.transitButton = null;
        this.nearbySearchButton = null;
        this.smsButton = null;
        this.knowledgeButton = null;
        this.englishButton = null;
        this.websiteButton = null;
        this.autoBufferNextButton = null;
        this.fontSelectButton = null;
        this.provinceButton = null;
        this.cityButton = null;
        this.fontSizeText = null;
        this.leftKeyButton = null;
        this.locationText = null;
        this.confirmKeyButton = null;
        this.rightKeyButton = null;
        this.timeoutText = null;
        this.timeoutButton = null;
        this.displayModeButton = null;
        this.focusedButton = null;
        this.helpText = null;
        this.leftKeyValueText = null;
        this.rightKeyValueText = null;
        this.categoryWidth = 33;
        setFullScreenMode(true);
        this.topBarVisible = false;
        this.contentHeight = 0;
        // onMenuSelect handles indices 0 to 5, one per entry here, so the two must stay in the same
        // order.
        this.softMenu.items = (new String[] {
            "\u5173\u4e8e", "\u6ce8\u518c/\u767b\u5f55", "\u8f6f\u4ef6\u66f4\u65b0", "\u6062\u590d\u8bbe\u7f6e", "\u53cd\u9988\u5efa\u8bae", "\u9000\u51fa"
        });
        this.softMenu.backLabel = "\u5e2e\u52a9";
        // Index 5 is the last entry; onMenuSelect case 5 saves settings and exits.
        this.softMenu.selectedIndex = 5;
        // Configuration is loaded before the check, so saved soft-key codes skip detection.
        // Detection runs only when both codes are still 0.
        AppContext.loadConfig();
        if(AppContext.leftSoftKey == 0 && AppContext.rightSoftKey == 0)
            NetUtil.detectSoftKeys(this);
        // Everything loads in one try block, so a missing image stops the rest from loading.
        // categoryWidth then stays at 33, and the images left null are dereferenced later in this
        // constructor and in paint.
        try {
            this.normalBarImage = Image.createImage("/ui/menubar1.png");
            this.altBarImage = Image.createImage("/ui/menubar2.png");
            this.entertainmentIcon = Image.createImage("/yule.png");
            this.toolsIcon = Image.createImage("/gongju.png");
            this.commonIcon = Image.createImage("/changyong.png");
            this.settingsIcon = Image.createImage("/shezhi.png");
            this.cornerTopLeft = Image.createImage("/ui/con1.png");
            this.edgeTop = Image.createImage("/ui/con2.png");
            this.cornerTopRight = Image.createImage("/ui/con3.png");
            this.edgeLeft = Image.createImage("/ui/con4.png");
            this.edgeRight = Image.createImage("/ui/con6.png");
            this.cornerBottomLeft = Image.createImage("/ui/con7.png");
            this.cornerBottomRight = Image.createImage("/ui/con9.png");
            this.edgeBottom = Image.createImage("/ui/con8.png");
            this.backgroundTile = Image.createImage("/ui/con5.png");
            this.selectHighlight = Image.createImage("/ui/select.png");
            // Column width is both frame edges plus the width of the two-character label, minus
            // 12. For example, 8 px edges and a 24 px label give 8 + 8 + 24 - 12 = 28.
            this.categoryWidth = (edgeLeft.getWidth() + edgeRight.getWidth() + AppContext.font.stringWidth("\u5DE5\u5177")) - 12;
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        // Each category button is tall enough for its icon, one line of text and 8 px padding.
        // With a 24 px icon and 16 px font that is 48, so the four buttons stack 4 px apart at
        // tops 6, 58, 110 and 162.
        int buttonHeight = entertainmentIcon.getHeight() + AppContext.font.getHeight() + 8;
        entertainmentButton = new ImageButton("\u5A31\u4E50");
        entertainmentButton.icon = entertainmentIcon;
        entertainmentButton.setNormalColor(0);
        entertainmentButton.setFocusColor(0xff8000);
        entertainmentButton.bounds.left = 4;
        entertainmentButton.bounds.right = categoryWidth - 4;
        entertainmentButton.bounds.top = 6;
        entertainmentButton.bounds.bottom = entertainmentButton.bounds.top + buttonHeight;
        toolsButton = new ImageButton("\u5DE5\u5177");
        toolsButton.icon = toolsIcon;
        toolsButton.setNormalColor(0);
        toolsButton.setFocusColor(0xff8000);
        toolsButton.bounds.left = entertainmentButton.bounds.left;
        toolsButton.bounds.right = entertainmentButton.bounds.right;
        toolsButton.bounds.top = entertainmentButton.bounds.bottom + 4;
        toolsButton.bounds.bottom = toolsButton.bounds.top + buttonHeight;
        commonButton = new ImageButton("\u5E38\u7528");
        commonButton.icon = commonIcon;
        commonButton.setNormalColor(0);
        commonButton.setFocusColor(0xff8000);
        commonButton.bounds.left = toolsButton.bounds.left;
        commonButton.bounds.right = toolsButton.bounds.right;
        commonButton.bounds.top = toolsButton.bounds.bottom + 4;
        commonButton.bounds.bottom = commonButton.bounds.top + buttonHeight;
        settingsButton = new ImageButton("\u8BBE\u7F6E");
        settingsButton.icon = settingsIcon;
        settingsButton.setNormalColor(0);
        settingsButton.setFocusColor(0xff8000);
        settingsButton.bounds.left = commonButton.bounds.left;
        settingsButton.bounds.right = commonButton.bounds.right;
        settingsButton.bounds.top = commonButton.bounds.bottom + 4;
        settingsButton.bounds.bottom = settingsButton.bounds.top + buttonHeight;
        // Start state: entertainment is selected and marked, and focusedButton stays null, so the
        // first RIGHT press enters the grid at its first item.
        currentCategory = entertainmentButton;
        entertainmentButton.setFocused(true);
        showCurrentMenu();
    }

    // upNeighbor: next item, downNeighbor: previous item in the same row,
    // rightNeighbor: item below, leftNeighbor: item above
    private static void linkButtons(ImageButton[] buttons, int columns) {
        // Index order in the array is the focus order. With 9 buttons in 3 columns, index 4 gets
        // upNeighbor 5, downNeighbor 3, rightNeighbor 7 and leftNeighbor 1. Index 2 still gets
        // upNeighbor 3, so RIGHT at the end of a row continues on the next row.
        for(int index = 0; index < buttons.length; index++) {
            if(index < buttons.length - 1)
                buttons[index].upNeighbor = buttons[index + 1];
            else
                buttons[index].upNeighbor = null;
            // A first-column item has no previous item, so LEFT from it returns focus to the
            // category column; see the LEFT case in keyPressed.
            if(index % columns == 0)
                buttons[index].downNeighbor = null;
            else
                buttons[index].downNeighbor = buttons[index - 1];
            // Any item with no full row below it stops DOWN. For 9 items in 2 columns, indices 7
            // and 8 both stop, because 7 + 2 = 9 is already past the end.
            if(index + columns >= buttons.length)
                buttons[index].rightNeighbor = null;
            else
                buttons[index].rightNeighbor = buttons[index + columns];
            if(index - columns < 0)
                buttons[index].leftNeighbor = null;
            else
                buttons[index].leftNeighbor = buttons[index - columns];
        }
    }

    /**
     * Places a button in row-major order to the right of the category column. For example, index 4
     * with 3 columns and 60x70 cells lands at column 1 and row 1: left = categoryWidth + 60, top =
     * 70. Tops are content coordinates with no offset for a top bar.
     */
    private void layoutButton(ImageButton button, int columns, int index, int cellWidth, int cellHeight) {
        button.bounds.left = categoryWidth + (index % columns) * cellWidth;
        button.bounds.right = button.bounds.left + cellWidth;
        button.bounds.top = (index / columns) * cellHeight;
        button.bounds.bottom = button.bounds.top + cellHeight;
    }

    /**
     * Each call resets contentHeight and scrollable first, so a menu that fits does not keep the
     * scrolling set by a previously built category.
     */
    private void buildEntertainmentMenu() {
        this.contentHeight = 0;
        this.scrollable = false;
        int availWidth = getWidth() - categoryWidth;
        int availHeight = getHeight() - computeBarHeight();
        int rows = 3;
        int columns = 3;
        int cellWidth = availWidth / 3;
        int cellHeight = availHeight / 3;
        // Minimum cell width is the label sample width plus 8, never under 40. Minimum height is
        // one text line plus 8 for padding plus 32 for the icon, never under 54.
        int minCellWidth = AppContext.font.stringWidth("\u6309\u94ae") + 8;
        if(minCellWidth < 40)
            minCellWidth = 40;
        int minCellHeight = (AppContext.font.getHeight() + 8) + 32;
        if(minCellHeight < 54)
            minCellHeight = 54;
        // Narrow screens fall back to 2 columns and 5 rows, enough for all 9 items (the last row
        // holds only one). For example, availWidth 110 gives 36 px per third, which is under 40,
        // so cells become 55 px wide.
        if(cellWidth < minCellWidth) {
            columns = 2;
            rows = 5;
            cellWidth = availWidth / 2;
            cellHeight = availHeight / 5;
        }
        // Short screens keep the minimum height and scroll instead. Continuing the example,
        // availHeight 190 / 5 = 38 < 54, so cells are 54 high, contentHeight = 5 * 54 = 270 and
        // cellWidth = (110 - 4) / 2 = 53. The 4 px seem to leave room beside the cells for the
        // scrollbar.
        if(cellHeight < minCellHeight) {
            cellHeight = minCellHeight;
            this.scrollable = true;
            this.contentHeight = rows * minCellHeight;
            cellWidth = (availWidth - 4) / columns;
        }
        // Tall cells are made square when more than 1.5 cells of height would still be left over.
        // On 240x320 with categoryWidth 40 and a 20 px bar, cells start 66x100; since 300 - 3 * 66
        // = 102 > 99, the height becomes 66.
        if(cellHeight > cellWidth && (getHeight() - computeBarHeight()) - cellWidth * rows > cellWidth * 1.5D)
            cellHeight = cellWidth;
        try {
            // The null check makes creation happen once; layout runs on every call, so a resized
            // screen moves existing buttons without recreating them.
            if(readNewsButton == null) {
                readNewsButton = new ImageButton("\u8bfb\u62a5");
                if(dubaoIcon == null)
                    dubaoIcon = Image.createImage("/dubao.png");
                readNewsButton.icon = dubaoIcon;
            }
            layoutButton(readNewsButton, columns, 0, cellWidth, cellHeight);
            if(jokeButton == null) {
                jokeButton = new ImageButton("\u7B11\u7B11");
                if(xiaoxiaoIcon == null)
                    xiaoxiaoIcon = Image.createImage("/xiaoxiao.png");
                jokeButton.icon = xiaoxiaoIcon;
            }
            layoutButton(jokeButton, columns, 1, cellWidth, cellHeight);
            if(forumButton == null) {
                forumButton = new ImageButton("\u8BBA\u575B");
                if(retieIcon == null)
                    retieIcon = Image.createImage("/retie.png");
                forumButton.icon = retieIcon;
            }
            layoutButton(forumButton, columns, 2, cellWidth, cellHeight);
            if(novelButton == null) {
                novelButton = new ImageButton("\u5C0F\u8BF4");
                if(xiaoshuoIcon == null)
                    xiaoshuoIcon = Image.createImage("/xiaoshuo.png");
                novelButton.icon = xiaoshuoIcon;
            }
            layoutButton(novelButton, columns, 3, cellWidth, cellHeight);
            if(gameButton == null) {
                gameButton = new ImageButton("\u6E38\u620F");
                if(caipiaoIcon == null)
                    caipiaoIcon = Image.createImage("/caipiao.png");
                gameButton.icon = caipiaoIcon;
            }
            layoutButton(gameButton, columns, 4, cellWidth, cellHeight);
            if(horoscopeButton == null) {
                horoscopeButton = new ImageButton("\u661F\u5EA7");
                if(dianyingIcon == null)
                    dianyingIcon = Image.createImage("/dianying.png");
                horoscopeButton.icon = dianyingIcon;
            }
            layoutButton(horoscopeButton, columns, 5, cellWidth, cellHeight);
            if(microblogButton == null) {
                microblogButton = new ImageButton("My\u5FAE\u535A");
                if(lvyouIcon == null)
                    lvyouIcon = Image.createImage("/lvyou.png");
                microblogButton.icon = lvyouIcon;
            }
            layoutButton(microblogButton, columns, 6, cellWidth, cellHeight);
            if(ringtoneButton == null) {
                ringtoneButton = new ImageButton("\u94C3\u58F0");
                if(lingyinIcon == null)
                    lingyinIcon = Image.createImage("/lingyin.png");
                ringtoneButton.icon = lingyinIcon;
            }
            layoutButton(ringtoneButton, columns, 7, cellWidth, cellHeight);
            if(themeButton == null) {
                themeButton = new ImageButton("\u4E3B\u9898");
                if(zhutiIcon == null)
                    zhutiIcon = Image.createImage("/zhuti.png");
                themeButton.icon = zhutiIcon;
            }
            layoutButton(themeButton, columns, 8, cellWidth, cellHeight);
            // This array order sets the arrow-key order and must match the layout indices above;
            // otherwise focus would jump between cells that are not adjacent on screen.
            ImageButton[] buttons = {
                readNewsButton, jokeButton, forumButton, novelButton, gameButton, horoscopeButton, 
                microblogButton, ringtoneButton, themeButton
            };
            linkButtons(buttons, columns);
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Same sizing rules as buildEntertainmentMenu, but for 12 items: 3x4 cells, falling back to
     * 2x6 on narrow screens.
     */
    private void buildToolsMenu() {
        this.contentHeight = 0;
        this.scrollable = false;
        int availWidth = getWidth() - categoryWidth;
        int availHeight = getHeight() - computeBarHeight();
        int rows = 4;
        int columns = 3;
        int cellWidth = availWidth / 3;
        int cellHeight = availHeight / 4;
        int minCellWidth = AppContext.font.stringWidth("\u6309\u94ae") + 8;
        if(minCellWidth < 40)
            minCellWidth = 40;
        int minCellHeight = (AppContext.font.getHeight() + 8) + 32;
        if(minCellHeight < 54)
            minCellHeight = 54;
        if(cellWidth < minCellWidth) {
            columns = 2;
            rows = 6;
            cellWidth = availWidth / 2;
            cellHeight = availHeight / 6;
        }
        if(cellHeight < minCellHeight) {
            cellHeight = minCellHeight;
            this.scrollable = true;
            this.contentHeight = rows * minCellHeight;
            cellWidth = (availWidth - 4) / columns;
        }
        if(cellHeight > cellWidth && (getHeight() - computeBarHeight()) - cellWidth * rows > cellWidth * 1.5D)
            cellHeight = cellWidth;
        try {
            if(stockButton == null) {
                stockButton = new ImageButton("\u80A1\u7968");
                if(gupiaoIcon == null)
                    gupiaoIcon = Image.createImage("/gupiao.png");
                stockButton.icon = gupiaoIcon;
            }
            layoutButton(stockButton, columns, 0, cellWidth, cellHeight);
            if(lotteryButton == null) {
                lotteryButton = new ImageButton("\u5F69\u7968");
                // caipiaoIcon is shared with the entertainment game button. If that menu was built
                // first, its .png is kept and this .jpg load is skipped, so which file shows
                // depends on build order.
                if(caipiaoIcon == null)
                    caipiaoIcon = Image.createImage("/caipiao.jpg");
                lotteryButton.icon = caipiaoIcon;
            }
            layoutButton(lotteryButton, columns, 1, cellWidth, cellHeight);
            if(flightButton == null) {
                flightButton = new ImageButton("\u822A\u73ED");
                if(hangbanIcon == null)
                    hangbanIcon = Image.createImage("/hangban.png");
                flightButton.icon = hangbanIcon;
            }
            layoutButton(flightButton, columns, 2, cellWidth, cellHeight);
            if(trainButton == null) {
                trainButton = new ImageButton("\u5217\u8F66");
                if(dubaoIcon == null)
                    dubaoIcon = Image.createImage("/dubao.png");
                trainButton.icon = dubaoIcon;
            }
            layoutButton(trainButton, columns, 3, cellWidth, cellHeight);
            if(weatherButton == null) {
                weatherButton = new ImageButton("\u5929\u6C14");
                if(tianqiIcon == null)
                    tianqiIcon = Image.createImage("/tianqi.png");
                weatherButton.icon = tianqiIcon;
            }
            layoutButton(weatherButton, columns, 4, cellWidth, cellHeight);
            if(regionButton == null) {
                regionButton = new ImageButton("\u5F52\u5C5E\u5730");
                if(guishuIcon == null)
                    guishuIcon = Image.createImage("/guishu.png");
                regionButton.icon = guishuIcon;
            }
            layoutButton(regionButton, columns, 5, cellWidth, cellHeight);
            if(areaCodeButton == null) {
                areaCodeButton = new ImageButton("\u533A\u53F7");
                if(dianhuaIcon == null)
                    dianhuaIcon = Image.createImage("/dianhua.png");
                areaCodeButton.icon = dianhuaIcon;
            }
            layoutButton(areaCodeButton, columns, 6, cellWidth, cellHeight);
            if(postalCodeButton == null) {
                postalCodeButton = new ImageButton("\u90AE\u7F16");
                if(lvyouIcon == null)
                    lvyouIcon = Image.createImage("/lvyou.png");
                postalCodeButton.icon = lvyouIcon;
            }
            layoutButton(postalCodeButton, columns, 7, cellWidth, cellHeight);
            if(translateButton == null) {
                translateButton = new ImageButton("\u7FFB\u8BD1");
                if(fanyiIcon == null)
                    fanyiIcon = Image.createImage("/fanyi.png");
                translateButton.icon = fanyiIcon;
            }
            layoutButton(translateButton, columns, 8, cellWidth, cellHeight);
            if(exchangeRateButton == null) {
                exchangeRateButton = new ImageButton("\u6C47\u7387");
                if(huilvIcon == null)
                    huilvIcon = Image.createImage("/huilv.png");
                exchangeRateButton.icon = huilvIcon;
            }
            layoutButton(exchangeRateButton, columns, 9, cellWidth, cellHeight);
            if(idCardButton == null) {
                idCardButton = new ImageButton("\u8EAB\u4EFD\u8BC1");
                if(shenfengzhengIcon == null)
                    shenfengzhengIcon = Image.createImage("/shenfengzheng.png");
                idCardButton.icon = shenfengzhengIcon;
            }
            layoutButton(idCardButton, columns, 10, cellWidth, cellHeight);
            if(plateButton == null) {
                plateButton = new ImageButton("\u8F66\u724C");
                if(qicheIcon == null)
                    qicheIcon = Image.createImage("/qiche.png");
                plateButton.icon = qicheIcon;
            }
            layoutButton(plateButton, columns, 11, cellWidth, cellHeight);
            // Focus order and layout order are the same 12-button sequence, so for 3 columns index
            // 9 (exchangeRateButton) starts the fourth row.
            ImageButton[] buttons = {
                stockButton, lotteryButton, flightButton, trainButton, weatherButton, regionButton, areaCodeButton, postalCodeButton, translateButton, exchangeRateButton, 
                idCardButton, plateButton
            };
            linkButtons(buttons, columns);
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Same sizing rules and 9-item grid as buildEntertainmentMenu, including the 2x5 fallback.
     */
    private void buildCommonMenu() {
        this.contentHeight = 0;
        this.scrollable = false;
        int availWidth = getWidth() - categoryWidth;
        int availHeight = getHeight() - computeBarHeight();
        int rows = 3;
        int columns = 3;
        int cellWidth = availWidth / 3;
        int cellHeight = availHeight / 3;
        int minCellWidth = AppContext.font.stringWidth("\u6309\u94ae") + 8;
        if(minCellWidth < 40)
            minCellWidth = 40;
        int minCellHeight = (AppContext.font.getHeight() + 8) + 32;
        if(minCellHeight < 54)
            minCellHeight = 54;
        if(cellWidth < minCellWidth) {
            columns = 2;
            rows = 5;
            cellWidth = availWidth / 2;
            cellHeight = availHeight / 5;
        }
        if(cellHeight < minCellHeight) {
            cellHeight = minCellHeight;
            this.scrollable = true;
            this.contentHeight = rows * minCellHeight;
            cellWidth = (availWidth - 4) / columns;
        }
        if(cellHeight > cellWidth && (getHeight() - computeBarHeight()) - cellWidth * rows > cellWidth * 1.5D)
            cellHeight = cellWidth;
        try {
            if(contactsButton == null) {
                contactsButton = new ImageButton("\u901A\u8BAF\u5F55");
                if(fanyiIcon == null)
                    fanyiIcon = Image.createImage("/fanyi.png");
                contactsButton.icon = fanyiIcon;
            }
            layoutButton(contactsButton, columns, 0, cellWidth, cellHeight);
            if(programPreviewButton == null) {
                programPreviewButton = new ImageButton("\u8282\u76EE\u5355");
                if(dianyingIcon == null)
                    dianyingIcon = Image.createImage("/dianying.png");
                programPreviewButton.icon = dianyingIcon;
            }
            layoutButton(programPreviewButton, columns, 1, cellWidth, cellHeight);
            if(phoneNumbersButton == null) {
                phoneNumbersButton = new ImageButton("\u7535\u8BDD");
                if(dianhuaIcon == null)
                    dianhuaIcon = Image.createImage("/dianhua.png");
                phoneNumbersButton.icon = dianhuaIcon;
            }
            layoutButton(phoneNumbersButton, columns, 2, cellWidth, cellHeight);
            if(transitButton == null) {
                transitButton = new ImageButton("\u67E5\u4EA4\u901A");
                if(qicheIcon == null)
                    qicheIcon = Image.createImage("/qiche.png");
                transitButton.icon = qicheIcon;
            }
            layoutButton(transitButton, columns, 3, cellWidth, cellHeight);
            if(nearbySearchButton == null) {
                nearbySearchButton = new ImageButton("\u5468\u8FB9\u641C");
                if(guishuIcon == null)
                    guishuIcon = Image.createImage("/guishu.png");
                nearbySearchButton.icon = guishuIcon;
            }
            layoutButton(nearbySearchButton, columns, 4, cellWidth, cellHeight);
            if(smsButton == null) {
                smsButton = new ImageButton("\u77ED\u4FE1");
                if(retieIcon == null)
                    retieIcon = Image.createImage("/retie.png");
                smsButton.icon = retieIcon;
            }
            layoutButton(smsButton, columns, 5, cellWidth, cellHeight);
            if(knowledgeButton == null) {
                knowledgeButton = new ImageButton("\u77e5\u8bc6");
                if(dubaoIcon == null)
                    dubaoIcon = Image.createImage("/dubao.png");
                knowledgeButton.icon = dubaoIcon;
            }
            layoutButton(knowledgeButton, columns, 6, cellWidth, cellHeight);
            if(englishButton == null) {
                englishButton = new ImageButton("\u5B66\u82F1\u8BED");
                if(hangbanIcon == null)
                    hangbanIcon = Image.createImage("/hangban.png");
                englishButton.icon = hangbanIcon;
            }
            layoutButton(englishButton, columns, 7, cellWidth, cellHeight);
            if(websiteButton == null) {
                websiteButton = new ImageButton("\u7F51\u7AD9");
                if(shenfengzhengIcon == null)
                    shenfengzhengIcon = Image.createImage("/shenfengzheng.png");
                websiteButton.icon = shenfengzhengIcon;
            }
            layoutButton(websiteButton, columns, 8, cellWidth, cellHeight);
            // contactsButton comes first, which matches the RIGHT case in keyPressed that enters
            // this category at contactsButton.
            ImageButton[] buttons = {
                contactsButton, programPreviewButton, phoneNumbersButton, transitButton, nearbySearchButton, smsButton, knowledgeButton, englishButton, websiteButton
            };
            linkButtons(buttons, columns);
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Lays the settings page out as a vertical stack of rows, each placed below the previous
     * bottom, and makes the page scroll only if the last row ends below the visible area.
     */
    private void buildSettingsMenu() {
        this.contentHeight = 0;
        this.scrollable = false;
        int left = categoryWidth + 4;
        int barHeight = computeBarHeight();
        int width = getWidth();
        int height = getHeight();
        int visibleHeight = height - barHeight;
        int lineHeight = AppContext.font.getHeight();
        // A new listener is made on every build, but only controls created in this call receive
        // it; controls kept from an earlier call keep the listener they were given then.
        SettingsListener settingsListener = new SettingsListener(this);
        settingsListener.returnScreen = this;
        if(autoBufferNextButton == null) {
            autoBufferNextButton = new ImageButton("\u81EA\u52A8\u7F13\u51B2\u4E0B\u4E00\u6761");
            autoBufferNextButton.setListener(settingsListener);
            // The checked state is read from AppContext only at creation; refreshSettingsMenu
            // updates it later.
            autoBufferNextButton.select(AppContext.autoBufferNext);
        }
        // With a 16 px font, the first rows come out as: the first button 4 to 26, the location text
        // 29 to 49, and the province and city buttons 52 to 74.
        int bottom = lineHeight + 4 + 6;
        autoBufferNextButton.bounds.set(left, 4, (width - 2) - 4, bottom);
        if(locationText == null) {
            String title = AppContext.province;
            if(AppContext.city.length() > 0)
                title = (new StringBuffer()).append(title).append(" ").append(AppContext.city).toString();
            locationText = new MaskedTextField(title);
        }
        int top = bottom + 3;
        bottom = (top + lineHeight) + 4;
        locationText.bounds.set(left, top, (width - 2) - 4, bottom);
        if(provinceButton == null) {
            provinceButton = new ImageButton("\u9009\u62E9\u7701\u4EFD");
            provinceButton.setListener(settingsListener);
        }
        // Buttons are sized to their caption plus 6 px. With a 64 px caption and left =
        // categoryWidth + 4, the button is 70 px wide.
        int right = left + AppContext.font.stringWidth(provinceButton.caption) + 6;
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        provinceButton.bounds.set(left, top, right, bottom);
        if(cityButton == null) {
            cityButton = new ImageButton("\u9009\u62E9\u57CE\u5E02");
            cityButton.setListener(settingsListener);
        }
        // The city button shares the province row, starting 6 px to the right of it.
        int nextLeft = right + 6;
        right = nextLeft + AppContext.font.stringWidth(cityButton.caption) + 6;
        cityButton.bounds.set(nextLeft, top, right, bottom);
        if(fontSizeText == null)
            fontSizeText = new MaskedTextField(AppContext.getFontSizeName());
        left = categoryWidth + 4;
        top = bottom + 4;
        bottom = (top + lineHeight) + 4;
        fontSizeText.bounds.set(left, top, (width - 2) - 4, bottom);
        if(fontSelectButton == null) {
            fontSelectButton = new ImageButton("\u9009\u62E9\u5B57\u4F53");
            fontSelectButton.setListener(settingsListener);
        }
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        right = left + AppContext.font.stringWidth(fontSelectButton.caption) + 6;
        fontSelectButton.bounds.set(left, top, right, bottom);
        if(helpText == null) {
            helpText = new MaskedTextField("\u5982\u5de6\u53f3\u529f\u80fd\u952e\u4e0d\u54cd\u5e94\uff0c\u53ef\u5c06\u5149\u6807\u7f6e\u4e8e\u5de6\u529f\u80fd\u952e\u6309\u94ae\uff0c\u6309\u4e0b\u4ee3\u66ff\u5de6\u529f\u80fd\u952e\u7684\u952e\uff0c\u540c\u7406\u8bbe\u7f6e\u53f3\u529f\u80fd\u952e,\u8bbe\u7f6e\u5b8c\u540e\u70b9\u786e\u5b9a\u4fee\u6539\u5de6\u53f3\u529f\u80fd\u952e\u503c\u6309\u94ae\u3002");
            helpText.multiline = true;
        }
        left = categoryWidth + 4;
        top = bottom + 6;
        // The multiline help text gets five lines of lineHeight + 4 plus 8 px padding: 108 px with
        // a 16 px font.
        bottom = (top + (lineHeight + 4) * 5) + 8;
        helpText.bounds.set(left, top, (width - 2) - 4, bottom);
        if(leftKeyButton == null) {
            leftKeyButton = new ImageButton("\u5DE6\u529F\u80FD\u952E");
            leftKeyButton.setListener(settingsListener);
        }
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        right = left + AppContext.font.stringWidth(leftKeyButton.caption) + 6;
        leftKeyButton.bounds.set(left, top, right, bottom);
        if(leftKeyValueText == null)
            leftKeyValueText = new MaskedTextField((new StringBuffer()).append("").append(AppContext.leftSoftKey).toString());
        nextLeft = right + 6;
        // Value fields are sized to fit the sample string " -127 " plus 10 px, so key codes up to
        // that width display without being cut off.
        int valueRight = (nextLeft + AppContext.font.stringWidth(" -127 ")) + 10;
        leftKeyValueText.bounds.set(nextLeft, top, valueRight, bottom - 2);
        if(rightKeyButton == null) {
            rightKeyButton = new ImageButton("\u53F3\u529F\u80FD\u952E");
            rightKeyButton.setListener(settingsListener);
        }
        left = categoryWidth + 4;
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        right = left + AppContext.font.stringWidth(rightKeyButton.caption) + 6;
        rightKeyButton.bounds.set(left, top, right, bottom);
        if(rightKeyValueText == null)
            rightKeyValueText = new MaskedTextField((new StringBuffer()).append("").append(AppContext.rightSoftKey).toString());
        nextLeft = right + 6;
        valueRight = (nextLeft + AppContext.font.stringWidth(" -127 ")) + 10;
        rightKeyValueText.bounds.set(nextLeft, top, valueRight, bottom - 2);
        if(confirmKeyButton == null) {
            confirmKeyButton = new ImageButton("\u786E\u5B9A\u4FEE\u6539\u5DE6\u53F3\u529F\u80FD\u952E\u503C");
            confirmKeyButton.setListener(settingsListener);
        }
        left = categoryWidth + 4;
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        right = left + AppContext.font.stringWidth(confirmKeyButton.caption) + 6;
        confirmKeyButton.bounds.set(left, top, right, bottom);
        if(timeoutText == null)
            timeoutText = new MaskedTextField((new StringBuffer()).append("").append(AppContext.timeout).toString());
        top = bottom + 6;
        bottom = (top + lineHeight) + 6;
        left = categoryWidth + 4;
        timeoutText.bounds.set(left, top, (width - 2) - 4, bottom);
        if(timeoutButton == null) {
            timeoutButton = new ImageButton("\u8bbe\u7f6e\u8d85\u65f6\u65f6\u95f4\uff08\u79d2\uff09");
            timeoutButton.setListener(settingsListener);
        }
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        right = left + AppContext.font.stringWidth(timeoutButton.caption) + 6;
        timeoutButton.bounds.set(left, top, right, bottom);
        if(displayModeButton == null) {
            displayModeButton = new ImageButton((new StringBuffer()).append("\u663E\u793A\u6A21\u5F0F\uFF1A").append(AppContext.getThemeName()).toString());
            displayModeButton.setListener(settingsListener);
        }
        top = bottom + 3;
        bottom = (top + lineHeight) + 6;
        right = left + AppContext.font.stringWidth(displayModeButton.caption) + 6;
        displayModeButton.bounds.set(left, top, right, bottom);
        // contentHeight is the bottom of the last row, so the scroll range ends exactly at the
        // display-mode button.
        if(bottom > visibleHeight) {
            this.contentHeight = bottom;
            this.scrollable = true;
        }
        // The links follow the same key mapping as linkButtons: upNeighbor serves RIGHT,
        // rightNeighbor DOWN, leftNeighbor UP and downNeighbor LEFT. Both RIGHT and DOWN walk
        // forward through the buttons in page order, and only buttons appear in the chain.
        autoBufferNextButton.upNeighbor = provinceButton;
        autoBufferNextButton.rightNeighbor = provinceButton;
        provinceButton.upNeighbor = cityButton;
        provinceButton.leftNeighbor = autoBufferNextButton;
        provinceButton.rightNeighbor = fontSelectButton;
        cityButton.downNeighbor = provinceButton;
        cityButton.upNeighbor = fontSelectButton;
        cityButton.leftNeighbor = autoBufferNextButton;
        cityButton.rightNeighbor = fontSelectButton;
        fontSelectButton.upNeighbor = leftKeyButton;
        fontSelectButton.leftNeighbor = provinceButton;
        fontSelectButton.rightNeighbor = leftKeyButton;
        leftKeyButton.upNeighbor = rightKeyButton;
        leftKeyButton.leftNeighbor = fontSelectButton;
        leftKeyButton.rightNeighbor = rightKeyButton;
        leftKeyButton.upNeighbor = rightKeyButton;
        rightKeyButton.leftNeighbor = leftKeyButton;
        rightKeyButton.upNeighbor = confirmKeyButton;
        rightKeyButton.rightNeighbor = confirmKeyButton;
        confirmKeyButton.leftNeighbor = rightKeyButton;
        confirmKeyButton.upNeighbor = timeoutButton;
        confirmKeyButton.rightNeighbor = timeoutButton;
        timeoutButton.leftNeighbor = confirmKeyButton;
        timeoutButton.downNeighbor = confirmKeyButton;
        timeoutButton.upNeighbor = displayModeButton;
        timeoutButton.rightNeighbor = displayModeButton;
        displayModeButton.downNeighbor = timeoutButton;
        displayModeButton.leftNeighbor = timeoutButton;
    }

    /**
     * The settings controls are created once and keep what they showed, so after 恢复设置 they are
     * set again from AppContext: the page then shows the defaults, and the city list is built from
     * the same (empty) province that the city choice reads.
     */
    private void refreshSettingsMenu() {
        if(autoBufferNextButton == null)
            return;
        autoBufferNextButton.select(AppContext.autoBufferNext);
        String title = AppContext.province;
        if(AppContext.city.length() > 0)
            title = (new StringBuffer()).append(title).append(" ").append(AppContext.city).toString();
        locationText.text = title;
        fontSizeText.text = AppContext.getFontSizeName();
        leftKeyValueText.text = (new StringBuffer()).append("").append(AppContext.leftSoftKey).toString();
        rightKeyValueText.text = (new StringBuffer()).append("").append(AppContext.rightSoftKey).toString();
        timeoutText.text = (new StringBuffer()).append("").append(AppContext.timeout).toString();
        displayModeButton.caption = (new StringBuffer()).append("\u663E\u793A\u6A21\u5F0F\uFF1A").append(AppContext.getThemeName()).toString();
    }

    /**
     * Rebuilds the layout for whichever category is current, chosen by identity.
     */
    private void showCurrentMenu() {
        if(currentCategory == entertainmentButton) {
            buildEntertainmentMenu();
            return;
        }
        if(currentCategory == toolsButton) {
            buildToolsMenu();
            return;
        }
        if(currentCategory == commonButton) {
            buildCommonMenu();
            return;
        }
        if(currentCategory == settingsButton)
            buildSettingsMenu();
    }

    /**
     * Draws in layers: background, the framed category column, the selection strip, category
     * labels, the current category's items, the focus overlay, and finally the scrollbar, bottom
     * bar and any dialog on top.
     */
    protected final void paint(Graphics g) {
        g.setFont(AppContext.font);
        g.setColor(barColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        int barHeight = computeBarHeight();
        // Coordinates are content positions minus scrollOffset, so the column scrolls with the
        // page. When content is taller than the view, the frame runs to contentHeight: with
        // contentHeight 400 at offset 50, it spans -50 to 350.
        int clipBottom = -scrollOffset.y + getHeight() - barHeight;
        if(contentHeight > getHeight() - barHeight)
            clipBottom = -scrollOffset.y + contentHeight;
        // The clip confines the frame and its tiles to the category column, cutting off a last
        // tile that would overhang its right edge.
        Rect clip = new Rect(-scrollOffset.x, -scrollOffset.y, -scrollOffset.x + categoryWidth, clipBottom);
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(clip.left, clip.top, clip.width(), clip.height());
        Rect rect = new Rect();
        rect.left = clip.left + edgeLeft.getWidth();
        rect.top = clip.top + edgeTop.getHeight();
        rect.right = clip.right - edgeRight.getWidth();
        rect.bottom = clip.bottom - edgeBottom.getHeight();
        int tileX = rect.left;
        int tileY = rect.top;
        // Fills the frame interior row by row from its top-left, wrapping to the next row once x
        // passes the right edge and stopping when y reaches the bottom. Tiles overhanging the
        // interior are covered by the edges drawn next.
        do {
            if(tileX >= rect.right || tileY >= rect.bottom)
                break;
            g.drawImage(backgroundTile, tileX, tileY, 0);
            tileX += backgroundTile.getWidth();
            if(tileX >= rect.right && tileY <= rect.bottom) {
                tileX = rect.left;
                tileY += backgroundTile.getHeight();
            }
        } while(true);
        // Edges are drawn after the tiles so they sit over any overhang. Each side repeats its
        // image along its full length.
        int leftX = clip.left;
        for(int y = clip.top; y < clip.bottom; y += edgeLeft.getHeight())
            g.drawImage(edgeLeft, leftX, y, 0);
        int rightX = clip.right - edgeRight.getWidth();
        for(int y = clip.top; y < clip.bottom; y += edgeRight.getHeight())
            g.drawImage(edgeRight, rightX, y, 0);
        int topX = clip.left;
        for(int topY = clip.top; topX < clip.right; topX += edgeTop.getWidth())
            g.drawImage(edgeTop, topX, topY, 0);
        int bottomX = clip.left;
        int bottomY = clip.bottom - edgeBottom.getHeight();
        for(; bottomX < clip.right; bottomX += edgeBottom.getWidth())
            g.drawImage(edgeBottom, bottomX, bottomY, 0);
        // Corners go last so they cover the ends of the edge strips.
        g.drawImage(cornerTopLeft, clip.left, clip.top, 0);
        g.drawImage(cornerTopRight, clip.right - cornerTopRight.getWidth(), clip.top, 0);
        g.drawImage(cornerBottomLeft, clip.left, clip.bottom - cornerBottomLeft.getHeight(), 0);
        g.drawImage(cornerBottomRight, clip.right - cornerBottomRight.getWidth(), clip.bottom - cornerBottomRight.getHeight(), 0);
        // The strip is centered vertically on the current category: a 48 px button with a 40 px
        // strip gives a 4 px inset. The clip holds the strip to the button's width while it is
        // tiled across.
        int highlightX = currentCategory.bounds.left - scrollOffset.x;
        int highlightY = (currentCategory.bounds.top + ((currentCategory.bounds.height() - selectHighlight.getHeight()) / 2)) - scrollOffset.y;
        g.setClip(highlightX, highlightY, currentCategory.bounds.width(), selectHighlight.getHeight());
        for(; highlightX < currentCategory.bounds.right - scrollOffset.x; highlightX += selectHighlight.getWidth())
            g.drawImage(selectHighlight, highlightX, highlightY, 0);

        // The original clip is restored so the labels and the right-hand area are not cut off at
        // the column.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        entertainmentButton.paintLabel(g, scrollOffset);
        toolsButton.paintLabel(g, scrollOffset);
        commonButton.paintLabel(g, scrollOffset);
        settingsButton.paintLabel(g, scrollOffset);
        // Each branch builds its category if the sentinel button is still null, so painting never
        // dereferences a button that has not been created.
        if(currentCategory == entertainmentButton) {
            if(readNewsButton == null)
                buildEntertainmentMenu();
            readNewsButton.paint(g, scrollOffset);
            jokeButton.paint(g, scrollOffset);
            forumButton.paint(g, scrollOffset);
            novelButton.paint(g, scrollOffset);
            gameButton.paint(g, scrollOffset);
            horoscopeButton.paint(g, scrollOffset);
            microblogButton.paint(g, scrollOffset);
            ringtoneButton.paint(g, scrollOffset);
            themeButton.paint(g, scrollOffset);
        } else
        if(currentCategory == toolsButton) {
            if(stockButton == null)
                buildToolsMenu();
            stockButton.paint(g, scrollOffset);
            lotteryButton.paint(g, scrollOffset);
            flightButton.paint(g, scrollOffset);
            trainButton.paint(g, scrollOffset);
            weatherButton.paint(g, scrollOffset);
            regionButton.paint(g, scrollOffset);
            areaCodeButton.paint(g, scrollOffset);
            postalCodeButton.paint(g, scrollOffset);
            translateButton.paint(g, scrollOffset);
            exchangeRateButton.paint(g, scrollOffset);
            idCardButton.paint(g, scrollOffset);
            plateButton.paint(g, scrollOffset);
        } else
        if(currentCategory == commonButton) {
            if(phoneNumbersButton == null)
                buildCommonMenu();
            contactsButton.paint(g, scrollOffset);
            programPreviewButton.paint(g, scrollOffset);
            phoneNumbersButton.paint(g, scrollOffset);
            transitButton.paint(g, scrollOffset);
            nearbySearchButton.paint(g, scrollOffset);
            smsButton.paint(g, scrollOffset);
            knowledgeButton.paint(g, scrollOffset);
            englishButton.paint(g, scrollOffset);
            websiteButton.paint(g, scrollOffset);
        } else
        if(currentCategory == settingsButton) {
            if(autoBufferNextButton == null)
                buildSettingsMenu();
            autoBufferNextButton.paint(g, scrollOffset);
            fontSizeText.paint(g, scrollOffset);
            fontSelectButton.paint(g, scrollOffset);
            locationText.paint(g, scrollOffset);
            provinceButton.paint(g, scrollOffset);
            cityButton.paint(g, scrollOffset);
            helpText.paint(g, scrollOffset);
            leftKeyValueText.paint(g, scrollOffset);
            leftKeyButton.paint(g, scrollOffset);
            rightKeyValueText.paint(g, scrollOffset);
            rightKeyButton.paint(g, scrollOffset);
            confirmKeyButton.paint(g, scrollOffset);
            timeoutButton.paint(g, scrollOffset);
            timeoutText.paint(g, scrollOffset);
            displayModeButton.paint(g, scrollOffset);
        }
        // The focused button's overlay is drawn after every button so that neighbors painted later
        // cannot hide it.
        if(focusedButton != null && focusedButton.isFocused())
            focusedButton.drawOverlay(g, scrollOffset);
        paintScrollbar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

    /**
     * Scroll is reset before the rebuild so the new category opens at its top. The orange focus
     * color shows that focus is in the category column.
     */
    private void switchCategory(ImageButton category) {
        scrollOffset.x = 0;
        scrollOffset.y = 0;
        currentCategory.setFocused(false);
        currentCategory = category;
        currentCategory.setFocused(true);
        currentCategory.setFocusColor(0xff8000);
        showCurrentMenu();
        scrollToRect(currentCategory.bounds);
        repaint();
    }

    /**
     * The new screen is kept in listScreen so goBack can recognize it and drop the reference. A
     * second open replaces the first reference.
     */
    private void openSearchPage(String title, String listUrl, String itemUrl, String searchUrl, int mode, int option) {
        // startSearch runs after setCurrent, so the list screen is already showing while its
        // search begins.
        listScreen = new ListScreen(this, title);
        AppContext.midlet.display.setCurrent(listScreen);
        listScreen.startSearch(listUrl, itemUrl, searchUrl, mode, option);
    }

    /**
     * Each call replaces queryScreen, so goBack only recognizes the most recently opened query
     * form.
     */
    private void openPage(String title, int queryType) {
        queryScreen = new QueryFormScreen(this, title, queryType);
        AppContext.midlet.display.setCurrent(queryScreen);
    }

    /**
     * Only one field can match per call, and the order of checks does not matter because each
     * field holds a different screen. A screen held in no field, such as NovelMenu, simply gives
     * control back here.
     */
    public final void goBack(MenuCanvas screen, int code) {
        AppContext.midlet.display.setCurrent(this);
        // Full-screen mode is set again on return, since the screen that was showing may have
        // changed the display mode.
        setFullScreenMode(true);
        if(screen == listScreen) {
            listScreen = null;
            System.gc();
            return;
        }
        if(screen == queryScreen) {
            queryScreen = null;
            System.gc();
            return;
        }
        if(screen == stockScreen) {
            stockScreen = null;
            System.gc();
            return;
        }
        if(screen == helpScreen) {
            helpScreen = null;
            System.gc();
            return;
        }
        if(screen == contactScreen) {
            contactScreen = null;
            System.gc();
            return;
        }
        if(screen == loginScreen) {
            loginScreen = null;
            System.gc();
            return;
        }
        if(screen == busQueryScreen) {
            busQueryScreen = null;
            System.gc();
            return;
        }
        if(screen == weiboScreen) {
            weiboScreen = null;
            System.gc();
        }
    }

    /**
     * The focused grid button is the one whose label the periodic tick scrolls.
     */
    protected ImageButton getFocusedButton() {
        return focusedButton;
    }

    /**
     * Maps the focused button to the screen it opens, by identity. The numbers passed to openPage
     * and openSearchPage are handed to those screens unchanged and are not interpreted here.
     */
    private void openSelectedItem() {
        if(focusedButton == null) {
            return;
        }
        if(focusedButton == readNewsButton) {
            openSearchPage("\u61d2\u4eba\u8bfb\u62a5", "http://www.portal.example/query4.aspx?&id=alllist&path=yule/dubao/alllist.txt","http://www.portal.example/query4.aspx?&id=file&path=yule/dubao", "http://www.portal.example/query4.aspx?&id=search&path=yule/dubao/alllist.txt&cond=", ListScreen.MODE_NONE, 6);
        } else if(focusedButton == jokeButton) {
            openSearchPage("\u7b11\u8bdd\u5e7d\u9ed8", "http://www.portal.example/query4.aspx?&id=alllist&path=yule/xiaoxiao/alllist.txt", "http://www.portal.example/query4.aspx?&id=file&path=yule/xiaoxiao","http://www.portal.example/query4.aspx?&id=search&path=yule/xiaoxiao/alllist.txt&cond=", ListScreen.MODE_NONE, 6);
        } else if(focusedButton == forumButton) {
            openSearchPage("\u8bba\u575b\u4ea4\u6d41", "http://www.portal.example/Query5.aspx?&id=forumsgetindexlist","http://www.portal.example/Query5.aspx?&id=forumsgetindexlist", "", ListScreen.MODE_DETAIL, -1);
        } else if(focusedButton == microblogButton) {
            // Kept in weiboScreen so goBack can release it; goBack matches the screen by identity.
            weiboScreen = new ItemDetailScreen(this, "\u6211\u7684\u5fae\u535a", 2, "", 0);
            AppContext.midlet.display.setCurrent(weiboScreen);
        } else if(focusedButton == horoscopeButton) {
            openPage("\u661f\u5ea7\u8fd0\u52bf", 85);
        } else if(focusedButton == novelButton) {
            // NovelMenu is not stored in a field, so goBack has nothing to clear when it returns.
            AppContext.midlet.display.setCurrent(new NovelMenu(this, "\u5c0f\u8bf4"));
        } else if(focusedButton == ringtoneButton) {
            openSearchPage("\u70ed\u95e8\u94c3\u58f0", "http://www.portal.example/query4.aspx?&id=alllist&path=yule/lingsheng/alllist.txt", "http://www.portal.example/mobile/yule/lingsheng","http://www.portal.example/query4.aspx?&id=search&path=yule/lingsheng/alllist.txt&cond=", ListScreen.MODE_FOLDER, 6);
        } else if(focusedButton == gameButton) {
            openSearchPage("\u70ed\u95e8\u6e38\u620f", "http://www.portal.example/query4.aspx?&id=alllist&path=yule/youxi/alllist.txt", "http://www.portal.example/mobile/yule/youxi","http://www.portal.example/query4.aspx?&id=search&path=yule/youxi/alllist.txt&cond=", ListScreen.MODE_FOLDER, 6);
        } else if(focusedButton == themeButton) {
            openSearchPage("\u624b\u673a\u4e3b\u9898", "http://www.portal.example/query4.aspx?&id=alllist&path=yule/zhuti/alllist.txt", "http://www.portal.example/mobile/yule/zhuti","http://www.portal.example/query4.aspx?&id=search&path=yule/zhuti/alllist.txt&cond=", ListScreen.MODE_FOLDER, 0);
        } else if(focusedButton == phoneNumbersButton) {
            openSearchPage("\u5e38\u7528\u7535\u8bdd", "http://www.portal.example/query4.aspx?&id=alllist&path=changyong/dianhua/alllist.txt","http://www.portal.example/query4.aspx?&id=file&path=changyong/dianhua","http://www.portal.example/query4.aspx?&id=search&path=changyong/dianhua/alllist.txt&cond=", ListScreen.MODE_NONE, 6);
        } else if(focusedButton == transitButton) {
            // The transit and nearby-search buttons share busQueryScreen and differ only in the
            // mode number passed, 3 or 0.
            busQueryScreen = new BusRouteScreen(this, 3, "\u516c\u4ea4\u6362\u4e58\u67e5\u8be2");
            AppContext.midlet.display.setCurrent(busQueryScreen);
        } else if(focusedButton == nearbySearchButton) {
            busQueryScreen = new BusRouteScreen(this, 0, "\u5468\u8fb9\u641c\u7d22");
            AppContext.midlet.display.setCurrent(busQueryScreen);
        } else if(focusedButton == smsButton) {
            openSearchPage("\u5e38\u7528\u77ed\u4fe1", "http://www.portal.example/query4.aspx?&id=alllist&path=changyong/duanxin/alllist.txt","http://www.portal.example/query4.aspx?&id=file&path=changyong/duanxin","http://www.portal.example/query4.aspx?&id=search&path=changyong/duanxin/alllist.txt&cond=", ListScreen.MODE_NONE, 0);
        } else if(focusedButton == knowledgeButton) {
            openSearchPage("\u751f\u6d3b\u77e5\u8bc6", "http://www.portal.example/query4.aspx?&id=alllist&path=changyong/zhishi/alllist.txt","http://www.portal.example/query4.aspx?&id=file&path=changyong/zhishi","http://www.portal.example/query4.aspx?&id=search&path=changyong/zhishi/alllist.txt&cond=", ListScreen.MODE_NONE, 6);
        } else if(focusedButton == englishButton) {
            openSearchPage("\u5b66\u82f1\u8bed", "http://www.portal.example/query4.aspx?&id=alllist&path=changyong/xueyingyu/alllist.txt","http://www.portal.example/query4.aspx?&id=file&path=changyong/xueyingyu","http://www.portal.example/query4.aspx?&id=search&path=changyong/xueyingyu/alllist.txt&cond=", ListScreen.MODE_NONE, 6);
        } else if(focusedButton == websiteButton) {
            openSearchPage("\u70ed\u95e8\u624b\u673a\u7f51\u7ad9", "http://www.portal.example/query4.aspx?&id=alllist&path=changyong/wangzhan/alllist.txt", "", "", ListScreen.MODE_FOLDER, 7);
        } else if(focusedButton == lotteryButton) {
            openPage("\u5f69\u7968\u4fe1\u606f", 1);
        } else if(focusedButton == areaCodeButton) {
            openPage("\u533a\u53f7\u67e5\u8be2", 50);
        } else if(focusedButton == postalCodeButton) {
            openPage("\u90ae\u653f\u7f16\u7801", 51);
        } else if(focusedButton == regionButton) {
            openPage("\u624b\u673a\u5f52\u5c5e\u5730", 52);
        } else if(focusedButton == weatherButton) {
            openPage("\u5929\u6c14\u67e5\u8be2", 53);
        } else if(focusedButton == flightButton) {
            openPage("\u822a\u73ed\u67e5\u8be2", 54);
        } else if(focusedButton == trainButton) {
            openPage("\u5217\u8f66\u67e5\u8be2", 55);
        } else if(focusedButton == translateButton) {
            openPage("\u7ffb\u8bd1", 70);
        } else if(focusedButton == idCardButton) {
            openPage("\u8eab\u4efd\u8bc1\u67e5\u8be2", 71);
        } else if(focusedButton == exchangeRateButton) {
            openPage("\u6c47\u7387\u67e5\u8be2", 72);
        } else if(focusedButton == plateButton) {
            openPage("\u8f66\u724c\u67e5\u8be2", 76);
        } else if(focusedButton == programPreviewButton) {
            openPage("\u8282\u76ee\u9884\u544a", 77);
        } else if(focusedButton == contactsButton) {
            contactScreen = new ContactSyncCanvas(this, "\u901a\u8baf\u5f55\u7ba1\u7406");
            AppContext.midlet.display.setCurrent(contactScreen);
        } else if(focusedButton == stockButton) {
            // A new stock screen replaces any earlier one; start() runs before it becomes current.
            if(stockScreen != null)
                stockScreen = null;
            stockScreen = new StockListScreen(this, "\u80a1\u7968\u884c\u60c5");
            stockScreen.start();
            AppContext.midlet.display.setCurrent(stockScreen);
        } else if(focusedButton.listener != null) {
            focusedButton.refresh();
        }
    }

    /**
     * An open soft menu takes every key. Next come the two soft keys, and only after them the
     * game-action switch, so a key code equal to a configured soft key never reaches the switch.
     */
    protected final void keyPressed(int keyCode) {
        if(softMenu.open) {
            softMenu.handleKey(keyCode, this);
            repaint();
            return;
        }
        // While a dialog is showing, the left soft key does not open the menu and is passed on to
        // the game-action switch below. The right soft key always returns, either closing the
        // dialog or showing help.
        if(keyCode == AppContext.leftSoftKey) {
            if(dialog == null || !dialog.visible) {
                softMenu.setOpen(true);
                repaint();
                return;
            }
        } else if(keyCode == AppContext.rightSoftKey) {
            if(dialog != null && dialog.visible) {
                dismissDialog();
                repaint();
                return;
            }
            showHelp();
            return;
        }
        // Item navigation follows the neighbor mapping set up by linkButtons and
        // buildSettingsMenu. With no focused item, UP and DOWN change category and RIGHT enters
        // the current one.
        switch(getGameAction(keyCode)) {
        // With an item focused, UP goes to the item above and does nothing in the top row. With no
        // item focused, it selects the previous category; entertainment is first, so UP there does
        // nothing.
        case UP:
            if(focusedButton != null) {
                if(focusedButton.leftNeighbor != null) {
                    focusedButton.setFocused(false);
                    focusedButton = (ImageButton)focusedButton.leftNeighbor;
                    focusedButton.setFocused(true);
                    scrollToRect(focusedButton.bounds);
                    repaint();
                }
            } else
            if(currentCategory == toolsButton) {
                switchCategory(entertainmentButton);
            } else
            if(currentCategory == commonButton) {
                switchCategory(toolsButton);
            } else
            if(currentCategory == settingsButton) {
                switchCategory(commonButton);
            }
            return;

        // LEFT goes to the previous item in the row. At a row start, focus returns to the category
        // column and the category regains its orange focus color.
        case LEFT:
            if(focusedButton != null) {
                focusedButton.setFocused(false);
                if(focusedButton.downNeighbor != null) {
                    focusedButton = (ImageButton)focusedButton.downNeighbor;
                    focusedButton.setFocused(true);
                    scrollToRect(focusedButton.bounds);
                } else {
                    currentCategory.setFocusColor(0xff8000);
                    scrollToRect(currentCategory.bounds);
                    focusedButton = null;
                }
                repaint();
            }
            return;

        // RIGHT goes to the next item and stops at the last one without repainting. From the
        // category column it enters the first item of that category and sets the category's focus
        // color to 0, showing that focus has moved away.
        case RIGHT:
            if(focusedButton != null) {
                if(focusedButton.upNeighbor == null)
                    return;
                focusedButton.setFocused(false);
                focusedButton = (ImageButton)focusedButton.upNeighbor;
                focusedButton.setFocused(true);
                scrollToRect(focusedButton.bounds);
            } else
            if(currentCategory == entertainmentButton) {
                focusedButton = readNewsButton;
                focusedButton.setFocused(true);
                currentCategory.setFocusColor(0);
                scrollToRect(focusedButton.bounds);
            } else
            if(currentCategory == toolsButton) {
                focusedButton = stockButton;
                focusedButton.setFocused(true);
                currentCategory.setFocusColor(0);
                scrollToRect(focusedButton.bounds);
            } else
            if(currentCategory == commonButton) {
                focusedButton = contactsButton;
                focusedButton.setFocused(true);
                currentCategory.setFocusColor(0);
                scrollToRect(focusedButton.bounds);
            } else
            if(currentCategory == settingsButton) {
                focusedButton = autoBufferNextButton;
                focusedButton.setFocused(true);
                currentCategory.setFocusColor(0);
                scrollToRect(focusedButton.bounds);
            }
            repaint();
            return;

        // DOWN goes to the item below. From the category column it selects the next category;
        // settings is last, so DOWN there does nothing.
        case DOWN:
            if(focusedButton != null) {
                if(focusedButton.rightNeighbor != null) {
                    focusedButton.setFocused(false);
                    focusedButton = (ImageButton)focusedButton.rightNeighbor;
                    focusedButton.setFocused(true);
                    scrollToRect(focusedButton.bounds);
                    repaint();
                }
            } else
            if(currentCategory == entertainmentButton) {
                switchCategory(toolsButton);
            } else
            if(currentCategory == toolsButton) {
                switchCategory(commonButton);
            } else
            if(currentCategory == commonButton) {
                switchCategory(settingsButton);
            }
            return;

        case FIRE:
            openSelectedItem();
            return;

        // Keys with no handled game action are captured for the soft-key settings: while the left
        // or right key button is focused, the raw key code is shown in its value field, for
        // example "-6". AppContext is not changed here.
        default:
            if(leftKeyButton != null && focusedButton == leftKeyButton) {
                leftKeyValueText.text = (new StringBuffer()).append("").append(keyCode).toString();
                repaint();
            } else if(rightKeyButton != null && focusedButton == rightKeyButton) {
                rightKeyValueText.text = (new StringBuffer()).append("").append(keyCode).toString();
                repaint();
            }
            break;
        }
    }

    /**
     * Held keys repeat navigation and key capture exactly as separate presses would.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * helpScreen also holds the about screen opened from onMenuSelect, so goBack releases whichever of
     * the two is open.
     */
    private void showHelp() {
        String helpContent = "\u3010\u754c\u9762\u64cd\u4f5c\u3011\r\n\u7cfb\u7edf\u4e3b\u754c\u9762\u5206\u4e3a\u4e24\u90e8\u5206\uff0c\u5de6\u8fb9\u7ad6\u6392\u7684\u6309\u94ae\u4e3a\u5206\u7c7b\u6309\u94ae\uff0c\u5982\u201c\u5a31\u4e50\u201d\u3001\u201c\u5de5\u5177\u201d\u3001\u201c\u5e38\u7528\u201d\u7b49\uff0c\u53f3\u8fb9\u533a\u57df\u4e3a\u4e0e\u5206\u7c7b\u5bf9\u5e94\u7684\u529f\u80fd\u6309\u94ae,\u7528\u65b9\u5411\u952e\u53ef\u4ee5\u9009\u4e2d\u6240\u9700\u8981\u7684\u529f\u80fd\u6309\u94ae,\u6ce8\uff1a\u8981\u4ece\u529f\u80fd\u6309\u94ae\u8fd4\u56de\u5230\u5206\u7c7b\u6309\u94ae\uff0c\u53ef\u4ee5\u8fde\u7eed\u6309\u5de6\u65b9\u5411\u952e\u3002\r\n\r\n\u3010\u6309\u952e\u8bf4\u660e\u3011\r\n1.\u529f\u80fd\u6309\u94ae\r\n  \u4e0a\u4e0b\u5de6\u53f3\u952e\uff1a\u6309\u94ae\u95f4\u5207\u6362\u9009\u62e9\u3002\r\n  OK\u952e\uff1a\u6267\u884c\u9009\u4e2d\u7684\u529f\u80fd\u6309\u94ae\u3002\r\n2.\u65b0\u95fb\u5c0f\u8bf4\r\n  \u4e0a\u952e\uff1a\u5411\u4e0a\u6eda\u52a8\u3002\r\n  \u4e0b\u952e\uff1a\u5411\u4e0b\u6eda\u52a8\u3002\r\n  \u5de6\u952e\uff1a\u4e0a\u4e00\u6761\u4fe1\u606f\u3002\r\n  \u53f3\u952e\uff1a\u4e0b\u4e00\u6761\u4fe1\u606f\u3002\r\n  \u6570\u5b57\u952e1\uff1a\u5411\u4e0b\u7ffb\u9875\uff0c\u6570\u5b57\u952e3\uff1a\u5411\u4e0b\u7ffb\u9875\r\n\r\n\u3010\u8054\u7f51\u8bf4\u660e\u3011\r\n\u672c\u8f6f\u4ef6\u9700\u8981\u7f51\u7edc\u8fde\u63a5\u4ee5\u83b7\u53d6\u5404\u7c7b\u4fe1\u606f\uff0c\u7f51\u7edc\u8fde\u63a5\u4f1a\u4ea7\u751f\u4e00\u5b9a\u7684\u6d41\u91cf\u8d39\u7528\uff0c\u7531\u7535\u4fe1\u8fd0\u8425\u5546\u6536\u53d6\uff0c\u672c\u8f6f\u4ef6\u4e0d\u9644\u52a0\u6536\u53d6\u4efb\u4f55\u8d39\u7528\u3002\r\n";
        helpScreen = new ReaderScreen(this, "\u5E2E\u52A9\u8BF4\u660E");
        AppContext.midlet.display.setCurrent(helpScreen);
        // Content is set after the reader becomes current, following the same order as the about
        // screen in onMenuSelect.
        helpScreen.setContent("", "", helpContent);
    }

    /**
     * Indices match the order of softMenu.items set in the constructor. Entries 1 and 3 break out
     * of the switch, which ends the method just as the returns do.
     */
    public final void onMenuSelect(int index) {
        switch(index) {
        case 0:
            // The about reader's title carries AppContext.version, and its body is
            // RegionData.promoText.
            helpScreen = new ReaderScreen(this, (new StringBuffer()).append("\u5173\u4E8E\u61D2\u4EBA\u5B9D\u5178").append(AppContext.version).toString());
            AppContext.midlet.display.setCurrent(helpScreen);
            helpScreen.setContent("", "", RegionData.promoText);
            return;

        case 1:
            loginScreen = new LoginCanvas(this, "\u6CE8\u518C\u767B\u5F55");
            AppContext.midlet.display.setCurrent(loginScreen);
            break;

        case 2:
            openSearchPage("\u8f6f\u4ef6\u66f4\u65b0", "http://www.portal.example/query4.aspx?&id=alllist&path=update/alllist.txt","http://www.portal.example/mobile/update", "", ListScreen.MODE_UPGRADE, -1);
            return;

        case 3:
            // Unlike the constructor, this path re-runs soft-key detection every time.
            // refreshSettingsMenu returns early if the settings page was never built, since a
            // later build reads AppContext directly.
            AppContext.reset();
            NetUtil.detectSoftKeys(this);
            refreshSettingsMenu();
            break;

        case 4:
        {
            // The input box returns to this screen, and the typed text goes to InputListener.
            InputListener inputListener = new InputListener(this);
            inputBox = new InputBox("\u8BF7\u8F93\u5165\u5EFA\u8BAE", "", TextField.ANY);
            inputBox.setReturnScreen(this);
            inputBox.setHandler(inputListener);
            AppContext.midlet.display.setCurrent(inputBox);
            return;
        }

        case 5:
            // Settings are saved before shutdown. In MIDP, notifyDestroyed does not call
            // destroyApp, so the application calls destroyApp itself first.
            AppContext.saveConfig();
            AppContext.midlet.destroyApp(false);
            AppContext.midlet.notifyDestroyed();
            return;

        default:
            return;
        }
    }

    /**
     * Returns true for any tap inside either soft-key zone, even when nothing changes, so
     * handleTap does not also hit-test items under the bar.
     */
    protected final boolean handleSoftKeyTap(int x, int y) {
        int height = getHeight();
        int width = getWidth();
        int barHeight = computeBarHeight();
        // Each zone is as wide as the menu label plus 4 px and as tall as the bottom bar. With a
        // 24 px label on a 240x320 screen with a 20 px bar, the left zone is x 0 to 28 and the
        // right zone x 212 to 240, both at y 300 to 320.
        int keyWidth = AppContext.font.stringWidth("\u83DC\u5355") + 4;
        if(x >= 0 && x <= keyWidth && y >= height - barHeight && y <= height) {
            softMenu.setOpen(!softMenu.open);
            repaint();
            return true;
        }
        // With the soft menu open, the right zone only closes the menu, and only when no dialog is
        // showing. With the menu closed, it closes a visible dialog or otherwise shows help,
        // matching the right soft key.
        if(x <= width && x >= width - keyWidth && y >= height - barHeight && y <= height) {
            if(softMenu.open) {
                if(dialog == null || !dialog.visible) {
                    softMenu.setOpen(false);
                    repaint();
                }
            } else {
                if(dialog != null && dialog.visible) {
                    dialog.close();
                    repaint();
                    return true;
                }
                showHelp();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A category tap moves the highlight, builds that category's menu from the top as the keys do,
     * and clears focus from the right-hand area. An item tap focuses the item and opens it in one
     * step.
     */
    private void selectItem(ImageButton button) {
        if(button == entertainmentButton || button == toolsButton || button == commonButton || button == settingsButton) {
            scrollOffset.x = 0;
            scrollOffset.y = 0;
            currentCategory.setFocused(false);
            currentCategory = button;
            currentCategory.setFocused(true);
            currentCategory.setFocusColor(0xff8000);
            showCurrentMenu();
            scrollToRect(currentCategory.bounds);
            if(focusedButton != null)
                focusedButton.setFocused(false);
            focusedButton = null;
        } else {
            if(focusedButton != null)
                focusedButton.setFocused(false);
            focusedButton = button;
            focusedButton.setFocused(true);
            currentCategory.setFocusColor(0);
            scrollToRect(focusedButton.bounds);
            openSelectedItem();
        }
        repaint();
    }

    /**
     * Categories are tested first, then only the items of the current category; intersects
     * receives scrollOffset to map the screen point to content. Value fields and other text fields
     * are never tested, so taps on them do nothing.
     */
    protected final void focusItemAt(int x, int y) {
        Point point = new Point(x, y);
        if(entertainmentButton.intersects(point, scrollOffset)) {
            selectItem(entertainmentButton);
            return;
        }
        if(toolsButton.intersects(point, scrollOffset)) {
            selectItem(toolsButton);
            return;
        }
        if(commonButton.intersects(point, scrollOffset)) {
            selectItem(commonButton);
            return;
        }
        if(settingsButton.intersects(point, scrollOffset)) {
            selectItem(settingsButton);
            return;
        }
        // The current category has been built by the constructor or by selectItem, so its buttons
        // exist before they are tested here.
        if(currentCategory == entertainmentButton) {
            if(readNewsButton.intersects(point, scrollOffset)) {
                selectItem(readNewsButton);
            } else
            if(jokeButton.intersects(point, scrollOffset)) {
                selectItem(jokeButton);
            } else
            if(forumButton.intersects(point, scrollOffset)) {
                selectItem(forumButton);
            } else
            if(novelButton.intersects(point, scrollOffset)) {
                selectItem(novelButton);
            } else
            if(themeButton.intersects(point, scrollOffset)) {
                selectItem(themeButton);
            } else
            if(gameButton.intersects(point, scrollOffset)) {
                selectItem(gameButton);
            } else
            if(horoscopeButton.intersects(point, scrollOffset)) {
                selectItem(horoscopeButton);
            } else
            if(ringtoneButton.intersects(point, scrollOffset)) {
                selectItem(ringtoneButton);
            } else
            if(microblogButton.intersects(point, scrollOffset))
                selectItem(microblogButton);
        } else
        if(currentCategory == toolsButton) {
            if(stockButton.intersects(point, scrollOffset)) {
                selectItem(stockButton);
            } else
            if(lotteryButton.intersects(point, scrollOffset)) {
                selectItem(lotteryButton);
            } else
            if(exchangeRateButton.intersects(point, scrollOffset)) {
                selectItem(exchangeRateButton);
            } else
            if(flightButton.intersects(point, scrollOffset)) {
                selectItem(flightButton);
            } else
            if(trainButton.intersects(point, scrollOffset)) {
                selectItem(trainButton);
            } else
            if(weatherButton.intersects(point, scrollOffset)) {
                selectItem(weatherButton);
            } else
            if(regionButton.intersects(point, scrollOffset)) {
                selectItem(regionButton);
            } else
            if(postalCodeButton.intersects(point, scrollOffset)) {
                selectItem(postalCodeButton);
            } else
            if(translateButton.intersects(point, scrollOffset)) {
                selectItem(translateButton);
            } else
            if(idCardButton.intersects(point, scrollOffset)) {
                selectItem(idCardButton);
            } else
            if(areaCodeButton.intersects(point, scrollOffset)) {
                selectItem(areaCodeButton);
            } else
            if(plateButton.intersects(point, scrollOffset))
                selectItem(plateButton);
        } else
        if(currentCategory == commonButton) {
            if(phoneNumbersButton.intersects(point, scrollOffset)) {
                selectItem(phoneNumbersButton);
            } else
            if(transitButton.intersects(point, scrollOffset)) {
                selectItem(transitButton);
            } else
            if(nearbySearchButton.intersects(point, scrollOffset)) {
                selectItem(nearbySearchButton);
            } else
            if(smsButton.intersects(point, scrollOffset)) {
                selectItem(smsButton);
            } else
            if(knowledgeButton.intersects(point, scrollOffset)) {
                selectItem(knowledgeButton);
            } else
            if(englishButton.intersects(point, scrollOffset)) {
                selectItem(englishButton);
            } else
            if(websiteButton.intersects(point, scrollOffset)) {
                selectItem(websiteButton);
            } else
            if(programPreviewButton.intersects(point, scrollOffset)) {
                selectItem(programPreviewButton);
            } else
            if(contactsButton.intersects(point, scrollOffset))
                selectItem(contactsButton);
        } else
        if(currentCategory == settingsButton) {
            if(autoBufferNextButton.intersects(point, scrollOffset)) {
                selectItem(autoBufferNextButton);
            } else
            if(provinceButton.intersects(point, scrollOffset)) {
                selectItem(provinceButton);
            } else
            if(cityButton.intersects(point, scrollOffset)) {
                selectItem(cityButton);
            } else
            if(fontSelectButton.intersects(point, scrollOffset)) {
                selectItem(fontSelectButton);
            } else
            if(leftKeyButton.intersects(point, scrollOffset)) {
                selectItem(leftKeyButton);
            } else
            if(rightKeyButton.intersects(point, scrollOffset)) {
                selectItem(rightKeyButton);
            } else
            if(confirmKeyButton.intersects(point, scrollOffset)) {
                selectItem(confirmKeyButton);
            } else
            if(timeoutButton.intersects(point, scrollOffset)) {
                selectItem(timeoutButton);
            } else
            if(displayModeButton.intersects(point, scrollOffset))
                selectItem(displayModeButton);
        }
    }

    /**
     * Soft-key zones come first. An open soft menu then takes any other tap, bounded by the area
     * above the bottom bar, so the items beneath it ignore the tap.
     */
    protected final void handleTap(int x, int y) {
        if(!handleSoftKeyTap(x, y)) {
            if(softMenu.open) {
                softMenu.handlePointer(this, x, y, 0, getHeight() - computeBarHeight());
                return;
            }
            focusItemAt(x, y);
        }
    }

    /**
     * Static getters hand the private settings controls to other classes in the package. Each
     * returns null until buildSettingsMenu has run once, because the constructor nulls these
     * fields and only that method assigns them.
     */
    static ImageButton getProvinceButton(HomeScreen homescreen) {
        return homescreen.provinceButton;
    }

    static MaskedTextField getLocationText(HomeScreen homescreen) {
        return homescreen.locationText;
    }

    static ImageButton getCityButton(HomeScreen homescreen) {
        return homescreen.cityButton;
    }

    static ImageButton getFontButton(HomeScreen homescreen) {
        return homescreen.fontSelectButton;
    }

    static MaskedTextField getFontSizeText(HomeScreen homescreen) {
        return homescreen.fontSizeText;
    }

    static ImageButton getTimeoutButton(HomeScreen homescreen) {
        return homescreen.timeoutButton;
    }

    static MaskedTextField getTimeoutText(HomeScreen homescreen) {
        return homescreen.timeoutText;
    }

    static ImageButton getAutoBufferButton(HomeScreen homescreen) {
        return homescreen.autoBufferNextButton;
    }

    static ImageButton getConfirmButton(HomeScreen homescreen) {
        return homescreen.confirmKeyButton;
    }

    static MaskedTextField getLeftKeyText(HomeScreen homescreen) {
        return homescreen.leftKeyValueText;
    }

    static ImageButton getDisplayModeButton(HomeScreen homescreen) {
        return homescreen.displayModeButton;
    }

    static MaskedTextField getRightKeyText(HomeScreen homescreen) {
        return homescreen.rightKeyValueText;
    }
}
