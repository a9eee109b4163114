import javax.microedition.lcdui.TextField;

// 设置项修改后的处理
final class SettingsListener extends ScreenHandler {
    private final HomeScreen owner;
    public MenuCanvas returnScreen;
    SettingsListener(HomeScreen owner) {
        this.owner = owner;
        returnScreen = null;
    }
    /**
     * Applies the completed choice to whichever settings button is focused. Every branch that
     * changes a value sets settingsChanged. At least one entry must be selected.
     */
    protected final void onConfirm(MenuCanvas menuScreen) {
        AppContext.midlet.display.setCurrent(returnScreen);
        if (HomeScreen.getProvinceButton(owner).focused) {
            int[] selected = owner.choiceList.selectedIndexes();
            HomeScreen.getLocationText(owner).text = RegionData.provinceNames[selected[0]];
            // The bare province name is stored here. The city branch looks up its city list from
            // it.
            AppContext.province = HomeScreen.getLocationText(owner).text;
            AppContext.settingsChanged = true;
        } else if (HomeScreen.getCityButton(owner).focused) {
            int[] selected = owner.choiceList.selectedIndexes();
            // The city list is taken from selectedProvince, while the popup built its list from
            // the location text. Both must name the same province, or the indexes point into
            // different arrays.
            String[] cities = RegionData.citiesOf(AppContext.province);
            // The location text becomes "province city", which is why the city popup cuts it at the
            // first space.
            HomeScreen.getLocationText(owner).text = AppContext.province +
                " " + cities[selected[0]];
            AppContext.city = cities[selected[0]];
            AppContext.settingsChanged = true;
        } else if (HomeScreen.getFontButton(owner).focused) {
            int[] selected = owner.choiceList.selectedIndexes();
            // The size is stored as the list index: 0 small, 1 medium, 2 large.
            AppContext.fontSizeIndex = selected[0];
            HomeScreen.getFontSizeText(owner).text = AppContext.getFontSizeName();
            AppContext.settingsChanged = true;
        } else if (HomeScreen.getTimeoutButton(owner).focused) {
            // The text comes from a NUMERIC box. Empty text, text that is no number and values of
            // zero or less are ignored.
            int seconds = 0;
            try {
                seconds = Integer.parseInt(HomeScreen.getTimeoutText(owner).text);
            } catch (NumberFormatException e) {
            }
            if (seconds > 0) {
                AppContext.timeout = seconds;
                AppContext.settingsChanged = true;
            }
            // The box wrote its text into the field; it shows the timeout in use again, so an
            // ignored entry leaves the page as it was.
            HomeScreen.getTimeoutText(owner).text = Integer.toString(AppContext.timeout);
        } else if (HomeScreen.getDisplayModeButton(owner).focused) {
            int[] selected = owner.choiceList.selectedIndexes();
            // The mode is stored as the list index: 0 automatic, 1 night, 2 day.
            AppContext.theme = selected[0];
            AppContext.settingsChanged = true;
            HomeScreen.getDisplayModeButton(owner).caption = "显示模式：" + AppContext.getThemeName();
        }
        // The list is dropped after every completion, so each popup builds a fresh one.
        owner.choiceList = null;
        owner.repaint();
    }
    protected final void onCancel() {
        AppContext.midlet.display.setCurrent(returnScreen);
        owner.choiceList = null;
    }
    protected final void onButtonPressed(ImageButton popupItem) {
        // Auto-buffer toggles in place with no list. The flag copies the new highlight state.
        if (popupItem == HomeScreen.getAutoBufferButton(owner)) {
            HomeScreen.getAutoBufferButton(owner).setHighlighted(
                !HomeScreen.getAutoBufferButton(owner).getHighlighted());
            AppContext.autoBufferNext = HomeScreen.getAutoBufferButton(owner).getHighlighted();
            AppContext.settingsChanged = true;
        } else if (popupItem == HomeScreen.getProvinceButton(owner)) {
            owner.choiceList = new ChoiceList(returnScreen, "请选择省份",
                RegionData.provinceNames,
                false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        } else if (popupItem == HomeScreen.getCityButton(owner)) {
            String province = HomeScreen.getLocationText(owner).text;
            // Removes the " city" part added by onConfirm. Text with no space, or a space at
            // index 0, is used whole.
            int idx = province.indexOf(" ");
            if (idx > 0) {
                province = province.substring(0, idx);
            }
            String[] cities = RegionData.citiesOf(province);
            // No list opens when the province has no city array.
            if (cities != null) {
                owner.choiceList = new ChoiceList(returnScreen, "请选择城市",
                    cities, false, false);
                owner.choiceList.setHandler(this);
                AppContext.midlet.display.setCurrent(owner.choiceList);
            }
        } else if (popupItem == HomeScreen.getFontButton(owner)) {
            String[] sizes = new String[]{"小号字体", "中号字体", "大号字体"};
            owner.choiceList = new ChoiceList(returnScreen,
                "请选择字体", sizes, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        } else if (popupItem == HomeScreen.getConfirmButton(owner)) {
            // These key codes are compared against raw key codes in ReaderScreen.keyPressed.
            // Non-numeric text makes parseInt throw.
            AppContext.leftSoftKey = Integer.parseInt(HomeScreen.getLeftKeyText(owner).text);
            AppContext.rightSoftKey = Integer.parseInt(HomeScreen.getRightKeyText(owner).text);
            AppContext.settingsChanged = true;
        } else if (popupItem == HomeScreen.getTimeoutButton(owner)) {
            // The timeout box reports back to this listener. The timeout branch of onConfirm then
            // reads the text it wrote, so the timeout button must still be focused.
            owner.inputBox = new InputBox("输入网络超时时间(秒)", "", TextField.NUMERIC);
            owner.inputBox.setTextTarget(HomeScreen.getTimeoutText(owner));
            owner.inputBox.setReturnScreen(returnScreen);
            owner.inputBox.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.inputBox);
        } else if (popupItem == HomeScreen.getDisplayModeButton(owner)) {
            String[] modes = new String[]{"自动选择", "夜间模式", "白天模式"};
            owner.choiceList = new ChoiceList(returnScreen,
                "请选择显示模式", modes, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        }
    }
}
