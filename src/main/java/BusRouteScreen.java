/*
 * Builds a query form in one of five layouts and turns keys and taps into focus moves, menu
 * actions and network queries. initLayout builds the shared region row and then one mode-specific
 * block; each block fills items, links its buttons as neighbours and sets focusedItem, which
 * keyPressed, focusItemAt and paint then use. Queries that need no lookup are built as URLs in
 * submitQuery and handed to a new ReaderScreen. Address lookups, the area search and line lookups
 * go through pendingTask to the worker thread, which stores results in matchNames, matchLocations
 * or lineNames for SearchOptionListener to read through the accessors. goBack drops the finished
 * child screen and shows this one again.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Query form screen with five layouts, chosen by mode: 0 has center, radius and keyword; 1 and 2
 * have a keyword; 3 has start and destination; 4 adds a drive plan. Address lookups run on a
 * worker thread that sleeps until wakeWorker().
 */
public final class BusRouteScreen extends MenuCanvas implements Runnable {
    /**
     * Assigned only in the constructor and never replaced; its run() loop lasts as long as the
     * thread.
     */
    private Thread worker;
    /**
     * Both the owner of any candidate list this screen opens and the screen that takes over when
     * the right soft key is pressed with no dialog or menu open.
     */
    private MenuCanvas parent = null;
    /**
     * Appended unchanged as the type parameter of the drive query; starts at 0 and changes only
     * through setDrivePlan.
     */
    private int drivePlan = 0;
    private String[] drivePlanNames = {"\u6700\u5feb\u8def\u7ebf", "\u6700\u77ed\u8def\u7ebf", "\u4e0d\u8d70\u9ad8\u901f", "\u7efc\u5408\u8003\u8651"};
    /**
     * Read by run() after each wake-up: 0, 1 and 2 look up the text of the start, destination or
     * center field, 3 runs the area search and 6 runs the line lookup; any other value does
     * nothing.
     */
    private int pendingTask = 0;
    /**
     * Sent as the range parameter of the area search when a center is resolved; changes only
     * through setSearchRadius.
     */
    private int searchRadius = 3000;
    private MaskedTextField regionField = null;
    private ImageButton provinceButton = null;
    private ImageButton cityButton = null;
    private MaskedTextField startField = null;
    private MaskedTextField destinationField = null;
    private ImageButton startButton = null;
    private ImageButton destinationButton = null;
    private MaskedTextField centerField = null;
    private ImageButton centerButton = null;
    private MaskedTextField keywordField = null;
    private ImageButton keywordButton = null;
    private ImageButton drivePlanButton = null;
    private ImageButton radiusButton = null;
    /**
     * Every assignment stores an ImageButton, and each layout sets it, so it is non-null after the
     * constructor.
     */
    private ImageButton focusedItem = null;
    /**
     * Filled from matchLocations by readMatches or setStartCoord; task 2 also writes the resolved
     * center here, so the area search reads the center from this field.
     */
    private String startLocation = "";
    private String endLocation = "";
    /**
     * Parallel to matchLocations: entry k of each belongs to the same match, so both arrays are
     * always rebuilt together.
     */
    private String[] matchNames = null;
    private String[] matchLocations = null;
    private String[] lineNames = null;
    /**
     * Paint order and tap hit-testing both walk this array from index 0.
     */
    private Widget[] items = null;
    private int mode = 0;
    /**
     * Set only when a lookup returns more than one match; goBack clears it once that list hands
     * control back.
     */
    protected ChoiceList candidateList = null;
    protected InputBox inputBox = null;
    private ReaderScreen readerScreen = null;

    /**
     * Mode 0 gets a single soft label, so the left soft key submits directly. Other modes get a
     * five-entry menu that onMenuSelect maps to modes 1 to 4 and submit, with the submit entry
     * preselected.
     */
    public BusRouteScreen(MenuCanvas parentScreen, int startMode, String screenTitle) {
        parent = parentScreen;
        title = screenTitle;
        mode = startMode;
        // The worker is started before any form item exists. This is only harmless because run()
        // begins with wait() and touches no item until wakeWorker() is called.
        worker = new Thread(this);
        worker.start();
        if(startMode == 0) {
            // With one label, handleLeftSoftKey submits at once instead of opening a menu.
            softMenu.items = new String[1];
            softMenu.items[0] = "\u67E5\u8BE2";
        } else {
            softMenu.items = new String[5];
            softMenu.items[0] = "\u67E5\u516C\u4EA4\u7AD9";
            softMenu.items[1] = "\u67E5\u516C\u4EA4\u7EBF\u8DEF";
            softMenu.items[2] = "\u516C\u4EA4\u6362\u4E58";
            softMenu.items[3] = "\u81EA\u9A7E\u7EBF\u8DEF";
            softMenu.items[4] = "\u5F00\u59CB\u67E5\u8BE2";
            softMenu.selectedIndex = 4;
        }
        softMenu.backLabel = "\u8FD4\u56DE";
        // title, mode and the soft labels must be set first, since initLayout overwrites the title
        // and reads the mode.
        initLayout();
        setFullScreenMode(true);
    }

    private void initLayout() {
        // Clearing both locations means a mode switch discards earlier lookups, so modes 3 and 4
        // need fresh ones before they can submit.
        startLocation = "";
        endLocation = "";
        items = null;
        regionField = null;
        provinceButton = null;
        cityButton = null;
        startField = null;
        destinationField = null;
        startButton = null;
        destinationButton = null;
        centerField = null;
        centerButton = null;
        keywordField = null;
        keywordButton = null;
        drivePlanButton = null;
        // Content starts 2 pixels below the height computeBarHeight returns.
        int y = 2 + super.computeBarHeight();
        int fontHeight = AppContext.font.getHeight();
        int width = getWidth();
        // One listener instance serves every button of the current layout.
        SearchOptionListener listener = new SearchOptionListener(this);
        listener.screen = this;
        String region = AppContext.province;
        // Province "P" and city "C" give "P C"; with an empty city the text is just "P", so the
        // later split finds no space and sends the whole text as the city.
        if(AppContext.city.length() > 0) {
            region = (new StringBuffer()).append(region).append(" ").append(AppContext.city).toString();
        }
        regionField = new MaskedTextField(region);
        // A text row is one font height plus 4 and its button sits 3 below. With fontHeight = 16 and y =
        // 20, the field spans 20 to 40 and the buttons span 43 to 65.
        int regionBottom = y + fontHeight + 4;
        regionField.bounds.set(2, y, width - 2 - 4, regionBottom);
        provinceButton = new ImageButton("\u9009\u62e9\u7701\u4efd");
        provinceButton.setListener(listener);
        // Right edge of the province button is the caption width plus 8: with a 64-pixel caption
        // it spans 2 to 72, and the city button then starts at 78.
        int x = 2 + AppContext.font.stringWidth(provinceButton.caption) + 6;
        int buttonTop = regionBottom + 3;
        int buttonBottom = buttonTop + fontHeight + 6;
        provinceButton.bounds.set(2, buttonTop, x, buttonBottom);
        cityButton = new ImageButton("\u9009\u62e9\u57ce\u5E02");
        cityButton.setListener(listener);
        x += 6;
        int cityRight = x + AppContext.font.stringWidth(cityButton.caption) + 6;
        cityButton.bounds.set(x, buttonTop, cityRight, buttonBottom);
        switch(mode) {
        case 0:
            title = "\u5468\u8FB9\u641C\u7D22";
            // Each later block starts 4 below the previous row; the keyword block starts 6 below
            // the radius row.
            int top = buttonBottom + 4;
            centerField = new MaskedTextField("\u53EF\u4EE5\u4E3A\u7A7A");
            int centerFieldBottom = top + fontHeight + 4;
            centerField.bounds.set(2, top, width - 2 - 4, centerFieldBottom);
            centerButton = new ImageButton("\u8f93\u5165\u641c\u7d22\u4e2d\u5fc3\u5730\u5740");
            int centerButtonRight = 2 + AppContext.font.stringWidth(centerButton.caption) + 6;
            int centerButtonTop = centerFieldBottom + 3;
            int centerButtonBottom = centerButtonTop + fontHeight + 6;
            centerButton.bounds.set(2, centerButtonTop, centerButtonRight, centerButtonBottom);
            centerButton.setListener(listener);
            radiusButton = new ImageButton("\u641c\u7d22\u534a\u5f84\uff1a3\u516c\u91cc ");
            int radiusRight = 2 + AppContext.font.stringWidth(radiusButton.caption) + 6;
            int radiusTop = centerButtonBottom + 3;
            int radiusBottom = radiusTop + fontHeight + 6;
            radiusButton.bounds.set(2, radiusTop, radiusRight, radiusBottom);
            radiusButton.setListener(listener);
            keywordField = new MaskedTextField("");
            int keywordTop = radiusBottom + 6;
            int keywordFieldBottom = keywordTop + fontHeight + 4;
            keywordField.bounds.set(2, keywordTop, width - 2 - 4, keywordFieldBottom);
            keywordButton = new ImageButton("\u8F93\u5165\u641C\u7D22\u5173\u952E\u8BCD  ");
            int keywordButtonRight = 2 + AppContext.font.stringWidth(keywordButton.caption) + 6;
            int keywordButtonTop = keywordFieldBottom + 3;
            int bottom = keywordButtonTop + fontHeight + 6;
            keywordButton.bounds.set(2, keywordButtonTop, keywordButtonRight, bottom);
            keywordButton.setListener(listener);
            items = new Widget[8];
            items[0] = regionField;
            items[1] = provinceButton;
            items[2] = cityButton;
            items[3] = centerField;
            items[4] = centerButton;
            items[5] = radiusButton;
            items[6] = keywordField;
            items[7] = keywordButton;
            // Only buttons are linked as neighbours, and only buttons get a listener. keyPressed
            // and focusItemAt cast the target to ImageButton, so a text item must never be linked
            // or given a listener.
            provinceButton.rightNeighbor = cityButton;
            provinceButton.downNeighbor = centerButton;
            cityButton.leftNeighbor = provinceButton;
            cityButton.downNeighbor = centerButton;
            cityButton.rightNeighbor = centerButton;
            centerButton.leftNeighbor = cityButton;
            centerButton.upNeighbor = cityButton;
            centerButton.rightNeighbor = radiusButton;
            centerButton.downNeighbor = radiusButton;
            radiusButton.leftNeighbor = centerButton;
            radiusButton.upNeighbor = centerButton;
            radiusButton.rightNeighbor = keywordButton;
            radiusButton.downNeighbor = keywordButton;
            keywordButton.leftNeighbor = radiusButton;
            keywordButton.upNeighbor = radiusButton;
            // Focus starts on the last button, so the form can be submitted without any
            // navigation.
            keywordButton.setFocused(true);
            focusedItem = keywordButton;
            // Scrolling is reset on every rebuild. It turns on only when the last row ends below
            // the area above the bottom bar: with height 320 and bar 20, a bottom of 310 makes it
            // scrollable with contentHeight 310.
            scrollOffset.x = 0;
            scrollOffset.y = 0;
            scrollable = false;
            if(bottom > getHeight() - computeBarHeight()) {
                scrollable = true;
                contentHeight = bottom;
            }
            break;

        case 1:
            title = "\u516C\u4EA4\u7AD9\u70B9\u67E5\u8BE2";
            layoutKeywordItems(buttonBottom + 4, "\u8BF7\u8F93\u5165\u516C\u4EA4\u7AD9\u540D...", listener);
            break;

        case 2:
            title = "\u516C\u4EA4\u7EBF\u8DEF\u67E5\u8BE2";
            layoutKeywordItems(buttonBottom + 4, "\u8BF7\u8F93\u5165\u516C\u4EA4\u7EBF\u8DEF...", listener);
            break;

        case 3:
            title = "\u516C\u4EA4\u6362\u4E58\u67E5\u8BE2";
            layoutRouteItems(buttonBottom + 4, true, listener);
            break;

        case 4:
            title = "\u81EA\u9A7E\u7EBF\u8DEF\u67E5\u8BE2";
            layoutRouteItems(buttonBottom + 4, false, listener);
            break;
        }
        repaint();
    }

    // Start/destination form; the drive plan button is added only when not in transit mode.
    private void layoutRouteItems(int top, boolean transit, SearchOptionListener listener) {
        int fontHeight = AppContext.font.getHeight();
        int width = getWidth();
        startField = new MaskedTextField("");
        int startFieldBottom = top + fontHeight + 4;
        startField.bounds.set(2, top, width - 2 - 4, startFieldBottom);
        startButton = new ImageButton("\u8F93\u5165\u51FA\u53D1\u5730...");
        int x = 2 + AppContext.font.stringWidth(startButton.caption) + 6;
        int y = startFieldBottom + 3;
        int startButtonBottom = y + fontHeight + 6;
        startButton.bounds.set(2, y, x, startButtonBottom);
        startButton.setListener(listener);
        destinationField = new MaskedTextField("");
        int destinationTop = startButtonBottom + 6;
        int destinationFieldBottom = destinationTop + fontHeight + 4;
        destinationField.bounds.set(2, destinationTop, width - 2 - 4, destinationFieldBottom);
        destinationButton = new ImageButton("\u8F93\u5165\u76EE\u7684\u5730...");
        x = 2 + AppContext.font.stringWidth(destinationButton.caption) + 6;
        y = destinationFieldBottom + 3;
        int bottom = y + fontHeight + 6;
        destinationButton.bounds.set(2, y, x, bottom);
        destinationButton.setListener(listener);
        // Seven items for transit, eight when the drive plan button is added at index 7 below.
        if(transit) {
            items = new Widget[7];
        } else {
            drivePlanButton = new ImageButton("\u81EA\u9A7E\u65B9\u6848\uFF1A\u6700\u5FEB\u8DEF\u7EBF");
            x = 2 + AppContext.font.stringWidth(drivePlanButton.caption) + 6;
            y = bottom + 3;
            bottom = y + fontHeight + 6;
            drivePlanButton.bounds.set(2, y, x, bottom);
            drivePlanButton.setListener(listener);
            items = new Widget[8];
        }
        items[0] = regionField;
        items[1] = provinceButton;
        items[2] = cityButton;
        items[3] = startField;
        items[4] = startButton;
        items[5] = destinationField;
        items[6] = destinationButton;
        provinceButton.rightNeighbor = cityButton;
        provinceButton.downNeighbor = startButton;
        cityButton.leftNeighbor = provinceButton;
        cityButton.downNeighbor = startButton;
        cityButton.rightNeighbor = startButton;
        startButton.leftNeighbor = cityButton;
        startButton.upNeighbor = cityButton;
        startButton.rightNeighbor = destinationButton;
        startButton.downNeighbor = destinationButton;
        destinationButton.leftNeighbor = startButton;
        destinationButton.upNeighbor = startButton;
        if(!transit) {
            items[7] = drivePlanButton;
            destinationButton.rightNeighbor = drivePlanButton;
            destinationButton.downNeighbor = drivePlanButton;
            drivePlanButton.leftNeighbor = destinationButton;
            drivePlanButton.upNeighbor = destinationButton;
        }
        // Focus starts on the start button, since both locations must be resolved before
        // submitting.
        startButton.setFocused(true);
        focusedItem = startButton;
        scrollOffset.x = 0;
        scrollOffset.y = 0;
        scrollable = false;
        if(bottom > getHeight() - computeBarHeight()) {
            scrollable = true;
            contentHeight = bottom;
        }
    }

    /**
     * Builds one keyword field and its button under the region row; the button's caption comes
     * from the caller and is the only mode-specific part.
     */
    private void layoutKeywordItems(int top, String buttonLabel, SearchOptionListener listener) {
        int fontHeight = AppContext.font.getHeight();
        int width = getWidth();
        keywordField = new MaskedTextField("");
        int y = top + fontHeight + 4;
        keywordField.bounds.set(2, top, width - 2 - 4, y);
        keywordButton = new ImageButton(buttonLabel);
        int x = 2 + AppContext.font.stringWidth(keywordButton.caption) + 6;
        int buttonTop = y + 3;
        int bottom = buttonTop + fontHeight + 6;
        keywordButton.bounds.set(2, buttonTop, x, bottom);
        keywordButton.setListener(listener);
        items = new Widget[5];
        items[0] = regionField;
        items[1] = provinceButton;
        items[2] = cityButton;
        items[3] = keywordField;
        items[4] = keywordButton;
        provinceButton.rightNeighbor = cityButton;
        provinceButton.downNeighbor = keywordButton;
        cityButton.leftNeighbor = provinceButton;
        cityButton.downNeighbor = keywordButton;
        cityButton.rightNeighbor = keywordButton;
        keywordButton.leftNeighbor = cityButton;
        keywordButton.upNeighbor = cityButton;
        keywordButton.setFocused(true);
        focusedItem = keywordButton;
        scrollOffset.x = 0;
        scrollOffset.y = 0;
        scrollable = false;
        if(bottom > getHeight() - computeBarHeight()) {
            scrollable = true;
            contentHeight = bottom;
        }
    }

    /**
     * Runs one pending task per wake-up. The monitor is held for the whole task, so a concurrent
     * wakeWorker() blocks until the worker is back in wait().
     */
    public final synchronized void run() {
        while(true) {
            try {
                // Any interrupt is ignored and treated as a wake-up, so the current pendingTask
                // runs once either way.
                wait();
            }
            catch(InterruptedException e) { }
            switch(pendingTask) {
            case 0:
            case 1:
            case 2:
            {
                // The wait display appears before the request, so the user sees progress while
                // isSuccess blocks this thread.
                showNetworkWait("", "\u53D6\u6D88");
                repaint();
                // the region text is "province city"; only the city goes into the query
                String city = regionField.text;
                int space = city.indexOf(" ");
                if(space > 0) {
                    city = city.substring(space + 1);
                }
                String query;
                // Task 0 reads the start field, 1 the destination field and 2 the center field;
                // the outer switch lets only these three values reach here.
                switch(pendingTask) {
                case 0:
                    query = startField.text;
                    break;

                case 1:
                    query = destinationField.text;
                    break;

                case 2:
                    query = centerField.text;
                    break;

                default:
                    query = "";
                    break;
                }
                query = (new StringBuffer()).append("http://www.cityguide.example/Query2.aspx?&id=poi&type=1&city=").append(AppContext.urlEncode(city)).append("&key=").append(AppContext.urlEncode(query)).append("&all=0").toString();
                // Cleared before the request, so a failed lookup leaves no stale matches for the
                // listener to read.
                matchNames = null;
                matchLocations = null;
                // isSuccess decides from the parser's result for this URL; on failure an error
                // dialog is shown and the loop goes back to waiting.
                if(!AppContext.resultParser.isSuccess(query)) {
                    showDialog("\u9519\u8BEF\u63D0\u793A", "\u67E5\u8BE2\u5730\u5740\u5931\u8D25\uFF0C\u670D\u52A1\u7AEF\u672A\u627E\u5230\u5339\u914D\u7684\u7ED3\u679C\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u662F\u5426\u6B63\u5E38\u6216\u8005\u91CD\u65B0\u8F93\u5165\u5173\u952E\u5B57\u3002", "\u786E\u5B9A", "");
                    repaint();
                    continue;
                }
                // readField reads the parser's stored result, so this must follow a successful
                // isSuccess on the same parser.
                readMatches();
                continue;
            }

            case 3:
            {
                String city = regionField.text;
                int space = city.indexOf(" ");
                if(space > 0) {
                    city = city.substring(space + 1);
                }
                // An empty keyword stops here, before any screen change or request.
                String keyword = keywordField.text.trim();
                if(keyword.length() == 0) {
                    showDialog("\u9519\u8BEF\u63D0\u793A", "\u8BF7\u8F93\u5165\u5173\u952E\u5B57\u3002", "\u786E\u5B9A", "");
                    repaint();
                    continue;
                }
                // A resolved center switches to the search around startLocation within
                // searchRadius; without one the same keyword is searched city-wide.
                if(startLocation.length() > 0) {
                    String url = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=poi&type=2&city=").append(AppContext.urlEncode(city)).append("&center=").append(startLocation).append("&range=").append(searchRadius).append("&key=").append(AppContext.urlEncode(keyword)).append("&all=1").toString();
                    // The reader screen is shown before startLoad, and each query kind passes its
                    // own code to startLoad: 80 here and 79 for the city-wide search.
                    readerScreen = new ReaderScreen(this, "\u4FE1\u606F\u67E5\u8BE2");
                    AppContext.midlet.display.setCurrent(readerScreen);
                    readerScreen.startLoad(url, 80);
                    continue;
                }
                String url = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=poi&type=1&city=").append(AppContext.urlEncode(city)).append("&key=").append(AppContext.urlEncode(keyword)).append("&all=1").toString();
                readerScreen = new ReaderScreen(this, "\u4FE1\u606F\u67E5\u8BE2");
                AppContext.midlet.display.setCurrent(readerScreen);
                readerScreen.startLoad(url, 79);
                continue;
            }

            case 6:
                queryLines();
                continue;

            // Codes 4 and 5 and any other value skip straight back to wait().
            default:
                continue;
            }
        }
    }

    public final synchronized void wakeWorker() {
        notify();
    }

    // Reads the matched names and locations of the last address query; the count is at offset 7.
    private void readMatches() {
        // Each field read moves the offset by 6 plus its text length. Count "2" read at 7 puts the
        // first name at 14; a 3-character name puts its location at 23, and a 5-character location
        // puts the next name at 34.
        String countText = AppContext.resultParser.readField(7);
        int offset = 7 + (6 + countText.length());
        // parseCount turns a bad or negative count into 0, so the loop and arrays never go
        // negative.
        int count = parseCount(countText);
        matchLocations = null;
        matchNames = null;
        matchNames = new String[count];
        matchLocations = new String[count];
        for(int k = 0; k < count; k++) {
            matchNames[k] = AppContext.resultParser.readField(offset);
            int next = offset + (6 + matchNames[k].length());
            matchLocations[k] = AppContext.resultParser.readField(next);
            offset = next + (6 + matchLocations[k].length());
        }

        // One match fills the field and location directly. More than one opens a choice list. Zero
        // changes nothing and only closes the wait dialog.
        if(matchNames.length == 1) {
            switch(pendingTask) {
            case 0:
                startField.text = matchNames[0];
                startLocation = matchLocations[0];
                break;

            case 1:
                destinationField.text = matchNames[0];
                endLocation = matchLocations[0];
                break;

            case 2:
                centerField.text = matchNames[0];
                startLocation = matchLocations[0];
                break;
            }
        } else
        if(matchNames.length > 1) {
            // The list is shown over the parent screen, and the listener reads the chosen entry
            // through getCandidateNames and getCandidateCoords.
            candidateList = new ChoiceList(parent, "\u8BF7\u9009\u62E9\u5339\u914D\u7684\u5730\u5740", matchNames, false, false);
            SearchOptionListener listener = new SearchOptionListener(this);
            listener.screen = this;
            candidateList.setHandler(listener);
            AppContext.midlet.display.setCurrent(candidateList);
        }
        // Closes the wait dialog opened in run() even when a candidate list took the display.
        dismissDialog();
        repaint();
    }

    /**
     * Runs on the worker for task 6: looks up bus lines matching the keyword in the city, then
     * fills the keyword field with a single match or offers several in a choice list.
     */
    private void queryLines() {
        showNetworkWait("", "\u53D6\u6D88");
        repaint();
        String city = regionField.text;
        int space = city.indexOf(" ");
        if(space > 0) {
            city = city.substring(space + 1);
        }
        String keyword = keywordField.text.trim();
        String url = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=bus&type=1&city=").append(AppContext.urlEncode(city)).append("&key=").append(AppContext.urlEncode(keyword)).append("&begin=&end=").toString();
        if(!AppContext.resultParser.isSuccess(url)) {
            showDialog("\u9519\u8BEF\u63D0\u793A", "\u67E5\u8BE2\u7EBF\u8DEF\u5931\u8D25\uFF0C\u670D\u52A1\u7AEF\u672A\u627E\u5230\u5339\u914D\u7684\u7ED3\u679C\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u662F\u5426\u6B63\u5E38\u6216\u8005\u91CD\u65B0\u8F93\u5165\u5173\u952E\u5B57\u3002", "\u786E\u5B9A", "");
            repaint();
            return;
        }
        String count = AppContext.resultParser.readField(7);
        int offset = 7 + (6 + count.length());
        int lineCount = parseCount(count);
        lineNames = null;
        lineNames = new String[lineCount];
        for(int i = 0; i < lineCount; i++) {
            lineNames[i] = AppContext.resultParser.readField(offset);
            // Each entry is a single field, so the offset advances by one name only: count "2" at
            // 7 puts names at 14, then at 20 plus the first name's length.
            offset += 6 + lineNames[i].length();
        }
        // As in readMatches, the wait dialog is closed on every path.
        dismissDialog();
        repaint();

        // A single match replaces the typed keyword; zero matches leave the field as typed.
        if(lineCount == 1) {
            keywordField.text = lineNames[0];
            repaint();
            return;
        }
        if(lineCount > 1) {
            candidateList = new ChoiceList(parent, "\u8BF7\u9009\u62E9\u5339\u914D\u7684\u7EBF\u8DEF", lineNames, false, false);
            SearchOptionListener listener = new SearchOptionListener(this);
            listener.screen = this;
            candidateList.setHandler(listener);
            AppContext.midlet.display.setCurrent(candidateList);
        }
    }

    /**
     * Returns 0 for text that is not a number and for negative values: "5" gives 5, "-3" gives 0,
     * "abc" gives 0, and null also gives 0, since Integer.parseInt throws NumberFormatException
     * for null.
     */
    private static int parseCount(String s) {
        int n;
        try {
            n = Integer.parseInt(s);
        }
        catch(NumberFormatException e) {
            return 0;
        }
        return n < 0 ? 0 : n;
    }

    /**
     * Clears the clip to barColor, then draws the items, the focused item's overlay above them,
     * and the scrollbar and bars; paintDialog runs last so any dialog covers everything.
     */
    protected final void paint(Graphics g) {
        g.setColor(barColor);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setFont(AppContext.font);
        for(int i = 0; i < items.length; i++) {
            items[i].paint(g, scrollOffset);
        }
        if(focusedItem != null) {
            focusedItem.drawOverlay(g, scrollOffset);
        }

        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

    /**
     * Refresh is passed on only for a focused item with a listener; in these layouts every
     * focusable button has one.
     */
    protected final void onSelect() {
        if(focusedItem != null && focusedItem.listener != null) {
            focusedItem.refresh();
        }
    }

    /**
     * Entries 0 to 3 switch to modes 1 to 4 and rebuild the form, dropping typed text and resolved
     * locations; entry 4 submits. No entry leads back to mode 0.
     */
    public final void onMenuSelect(int entry) {
        switch(entry) {
        case 0:
            mode = 1;
            initLayout();
            break;

        case 1:
            mode = 2;
            initLayout();
            break;

        case 2:
            mode = 3;
            initLayout();
            break;

        case 3:
            mode = 4;
            initLayout();
            break;

        case 4:
            submitQuery();
            break;
        }
    }

    private void submitQuery() {
        // Mode 0 hands the work to the worker as task 3; modes 1 and 2 check the keyword and load
        // at once; modes 3 and 4 need both locations already resolved by the lookups.
        switch(mode) {
        case 0:
            pendingTask = 3;
            wakeWorker();
            return;

        case 1:
            // The city is the text after the first space, as in run(); text with no space, or with
            // a space at index 0, is used whole.
            String stationCity = regionField.text;
            int stationSpace = stationCity.indexOf(" ");
            if(stationSpace > 0) {
                stationCity = stationCity.substring(stationSpace + 1);
            }
            String station = keywordField.text.trim();
            if(station.length() == 0) {
                showDialog("\u9519\u8BEF\u63D0\u793A", "\u8BF7\u8F93\u5165\u516C\u4EA4\u7AD9\u70B9\u540D\u79F0\u3002", "\u786E\u5B9A", "");
                repaint();
                return;
            }
            // City and keyword are URL-encoded; this query kind passes 81 to startLoad.
            String stationUrl = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=bus&type=4&city=").append(AppContext.urlEncode(stationCity)).append("&key=").append(AppContext.urlEncode(station)).append("&begin=&end=").toString();
            readerScreen = new ReaderScreen(this, "\u4FE1\u606F\u67E5\u8BE2");
            AppContext.midlet.display.setCurrent(readerScreen);
            readerScreen.startLoad(stationUrl, 81);
            return;

        case 2:
            String lineCity = regionField.text;
            int lineSpace = lineCity.indexOf(" ");
            if(lineSpace > 0) {
                lineCity = lineCity.substring(lineSpace + 1);
            }
            String line = keywordField.text.trim();
            if(line.length() == 0) {
                showDialog("\u9519\u8BEF\u63D0\u793A", "\u8BF7\u8F93\u5165\u516C\u4EA4\u7AD9\u70B9\u540D\u79F0\u3002", "\u786E\u5B9A", "");
                repaint();
                return;
            }
            // Same form as the station query, with a different type and load code 82.
            String lineUrl = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=bus&type=2&city=").append(AppContext.urlEncode(lineCity)).append("&key=").append(AppContext.urlEncode(line)).append("&begin=&end=").toString();
            readerScreen = new ReaderScreen(this, "\u4FE1\u606F\u67E5\u8BE2");
            AppContext.midlet.display.setCurrent(readerScreen);
            readerScreen.startLoad(lineUrl, 82);
            return;

        case 3:
            String transferCity = regionField.text;
            int transferSpace = transferCity.indexOf(" ");
            if(transferSpace > 0) {
                transferCity = transferCity.substring(transferSpace + 1);
            }
            // Both locations must be non-empty; each missing one stops the submit with a dialog
            // before any screen change.
            if(startLocation.length() == 0) {
                showDialog("\u9519\u8BEF\u63D0\u793A", "\u627E\u4E0D\u5230\u4E0E\u8D77\u70B9\u5339\u914D\u7684\u5730\u7406\u4F4D\u7F6E", "\u786E\u5B9A", "");
                repaint();
                return;
            }
            if(endLocation.length() == 0) {
                showDialog("\u9519\u8BEF\u63D0\u793A", "\u627E\u4E0D\u5230\u4E0E\u8D77\u70B9\u5339\u914D\u7684\u5730\u7406\u4F4D\u7F6E", "\u786E\u5B9A", "");
                repaint();
                return;
            }
            // Locations are appended as stored, without urlEncode, and the key parameter is left
            // empty.
            String transferUrl = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=bus&type=3&city=").append(AppContext.urlEncode(transferCity)).append("&key=&begin=").append(startLocation).append("&end=").append(endLocation).toString();
            readerScreen = new ReaderScreen(this, "\u4FE1\u606F\u67E5\u8BE2");
            AppContext.midlet.display.setCurrent(readerScreen);
            readerScreen.startLoad(transferUrl, 83);
            return;

        case 4:
            String driveCity = regionField.text;
            int driveSpace = driveCity.indexOf(" ");
            if(driveSpace > 0) {
                driveCity.substring(driveSpace + 1);
            }
            if(startLocation.length() == 0) {
                showDialog("\u9519\u8BEF\u63D0\u793A", "\u627E\u4E0D\u5230\u4E0E\u8D77\u70B9\u5339\u914D\u7684\u5730\u7406\u4F4D\u7F6E", "\u786E\u5B9A", "");
                repaint();
                return;
            }
            if(endLocation.length() == 0) {
                showDialog("\u9519\u8BEF\u63D0\u793A", "\u627E\u4E0D\u5230\u4E0E\u8D77\u70B9\u5339\u914D\u7684\u5730\u7406\u4F4D\u7F6E", "\u786E\u5B9A", "");
                repaint();
                return;
            }
            // The drive query sends the plan index as its type plus both locations, with no city
            // parameter.
            String driveUrl = new StringBuffer().append("http://www.cityguide.example/Query2.aspx?&id=drive&type=").append(drivePlan).append("&begin=").append(startLocation).append("&end=").append(endLocation).toString();
            readerScreen = new ReaderScreen(this, "\u4FE1\u606F\u67E5\u8BE2");
            AppContext.midlet.display.setCurrent(readerScreen);
            readerScreen.startLoad(driveUrl, 84);
            return;
        }
    }

    /**
     * With a dialog open, the left key only closes it when it has a left label; otherwise the
     * key is swallowed. With no dialog, it toggles the menu, or submits when there is only one
     * label.
     */
    protected final void handleLeftSoftKey() {
        if(dialog != null && dialog.visible) {
            // A dialog without a left label keeps the key from reaching the menu or submit.
            if(dialog.leftText.length() > 0) {
                dismissDialog();
                repaint();
                return;
            }
        } else if(softMenu.items.length > 1) {
            softMenu.setOpen(!softMenu.open);
            repaint();
        } else {
            submitQuery();
        }
    }

    /**
     * With a visible dialog that has a right label, the network's cancelled flag is set to false
     * and the dialog closed; otherwise the key closes an open menu, or with neither open returns
     * control to the parent.
     */
    protected final void handleRightSoftKey() {
        if(dialog != null && dialog.visible) {
            if(dialog.rightText.length() > 0) {
                AppContext.resultParser.net.setCancelled(false);
                dialog.close();
                repaint();
            }
        } else if(softMenu.open) {
            softMenu.setOpen(false);
            repaint();
        } else {
            parent.goBack(this, 0);
        }
    }

    /**
     * An open menu takes every key first; then the two soft keys; then game actions. FIRE
     * activates the focused button and arrows follow its neighbour links, doing nothing where a
     * link is null.
     */
    protected final void keyPressed(int keyCode) {
        if(softMenu.open) {
            softMenu.handleKey(keyCode, this);
            repaint();
        } else if(keyCode == AppContext.leftSoftKey) {
            handleLeftSoftKey();
        } else if(keyCode == AppContext.rightSoftKey) {
            handleRightSoftKey();
        } else {
            switch(getGameAction(keyCode)) {
            case FIRE:
                onSelect();
                return;

            case RIGHT:
                if(focusedItem != null && focusedItem.rightNeighbor != null) {
                    focusedItem.setFocused(false);
                    // The cast holds because only ImageButtons are ever linked as neighbours.
                    focusedItem = (ImageButton) focusedItem.rightNeighbor;
                    focusedItem.setFocused(true);
                    repaint();
                }
                return;

            case DOWN:
                if(focusedItem != null && focusedItem.downNeighbor != null) {
                    focusedItem.setFocused(false);
                    focusedItem = (ImageButton) focusedItem.downNeighbor;
                    focusedItem.setFocused(true);
                    repaint();
                }
                return;

            case UP:
                if(focusedItem != null && focusedItem.upNeighbor != null) {
                    focusedItem.setFocused(false);
                    focusedItem = (ImageButton) focusedItem.upNeighbor;
                    focusedItem.setFocused(true);
                    repaint();
                }
                return;

            case LEFT:
                if(focusedItem != null && focusedItem.leftNeighbor != null) {
                    focusedItem.setFocused(false);
                    focusedItem = (ImageButton) focusedItem.leftNeighbor;
                    focusedItem.setFocused(true);
                    repaint();
                }
                return;
            }
        }
    }

    /**
     * A held key repeats the press handling, so focus moves one button per repeat.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Both hit zones sit in the bottom bar and are as wide as a fixed label plus 4: with a
     * 24-pixel label, x 0 to 28 hits the left key and width minus 28 to width hits the right one.
     * The left zone is tested first.
     */
    protected final boolean handleSoftKeyTap(int x, int y) {
        int height = getHeight();
        int width = getWidth();
        int barHeight = computeBarHeight();
        int keyWidth = AppContext.font.stringWidth("\u83DC\u5355") + 4;
        if(x >= 0 && x <= keyWidth && y >= height - barHeight && y <= height) {
            handleLeftSoftKey();
            return true;
        }
        if(x <= width && x >= width - keyWidth && y >= height - barHeight && y <= height) {
            handleRightSoftKey();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first item with a listener under the point takes focus and is refreshed, as FIRE would
     * do; text fields have no listener and are skipped, and a tap on nothing changes nothing.
     */
    protected final void focusItemAt(int x, int y) {
        Point point = new Point(x, y);
        for(int k = 0; k < items.length; k++) {
            if(items[k].listener != null && items[k].intersects(point, scrollOffset)) {
                // No null check is needed, since every layout sets focusedItem before any tap can
                // arrive.
                focusedItem.setFocused(false);
                focusedItem = (ImageButton) items[k];
                focusedItem.setFocused(true);
                items[k].refresh();
                return;
            }
        }

    }

    /**
     * Soft key zones win over everything; an open menu then takes the tap, and only with the menu
     * closed does it reach the form items.
     */
    protected final void handleTap(int x, int y) {
        if(!handleSoftKeyTap(x, y)) {
            if(softMenu.open) {
                softMenu.handlePointer(this, x, y, 0, getHeight() - computeBarHeight());
            } else {
                focusItemAt(x, y);
            }
        }
    }

    /**
     * Drops the reference to whichever child screen finished so it can be collected, then shows
     * this screen again in full-screen mode; any other caller just gets the redisplay.
     */
    public final void goBack(MenuCanvas screen, int reason) {
        if(screen == readerScreen) {
            readerScreen = null;
            System.gc();
        } else if(screen == candidateList) {
            candidateList = null;
            System.gc();
        }
        AppContext.midlet.display.setCurrent(this);
        setFullScreenMode(true);
    }

    /**
     * Accessors give SearchOptionListener access to private state. Each setter
     * returns the value it stored.
     */
    ImageButton getFocusedItem() {
        return focusedItem;
    }

    ImageButton getProvinceItem() {
        return provinceButton;
    }

    MaskedTextField getRegionField() {
        return regionField;
    }

    ImageButton getCityItem() {
        return cityButton;
    }

    ImageButton getRadiusItem() {
        return radiusButton;
    }

    /**
     * The static forms take the screen explicitly and act on that instance rather than this one.
     */
    static int setSearchRadius(BusRouteScreen screen, int searchRadius) {
        screen.searchRadius = searchRadius;
        return searchRadius;
    }

    static int getSearchRadius(BusRouteScreen screen) {
        return screen.searchRadius;
    }

    ImageButton getKeywordItem() {
        return keywordButton;
    }

    static int getMode(BusRouteScreen screen) {
        return screen.mode;
    }

    MaskedTextField getKeywordField() {
        return keywordField;
    }

    int setPendingTask(int pendingTask) {
        this.pendingTask = pendingTask;
        return pendingTask;
    }

    static String[] getLineNames(BusRouteScreen screen) {
        return screen.lineNames;
    }

    ImageButton getFromItem() {
        return startButton;
    }

    /**
     * Stores the location without touching the start field; the caller fills the field text
     * separately.
     */
    String setStartCoord(String startLocation) {
        this.startLocation = startLocation;
        return startLocation;
    }

    MaskedTextField getFromField() {
        return startField;
    }

    /**
     * Returns the array itself, so entry k lines up with entry k of getCandidateNames from the
     * same lookup.
     */
    String[] getCandidateCoords() {
        return matchLocations;
    }

    String[] getCandidateNames() {
        return matchNames;
    }

    ImageButton getToItem() {
        return destinationButton;
    }

    String setEndCoord(String endLocation) {
        this.endLocation = endLocation;
        return endLocation;
    }

    MaskedTextField getToField() {
        return destinationField;
    }

    ImageButton getCenterItem() {
        return centerButton;
    }

    MaskedTextField getCenterField() {
        return centerField;
    }

    ImageButton getDrivePlanItem() {
        return drivePlanButton;
    }

    static int setDrivePlan(BusRouteScreen screen, int drivePlan) {
        screen.drivePlan = drivePlan;
        return drivePlan;
    }

    /**
     * Returns the four plan names as stored, in the order the plan index counts them.
     */
    String[] getRouteOptions() {
        return drivePlanNames;
    }

}
