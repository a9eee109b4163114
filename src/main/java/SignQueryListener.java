/**
 * Handles the horoscope form. Each of the three items opens a list: the query category, the star
 * sign, and the other option, whose choices depend on the category (blood types for 星座+血型,
 * a second sign for 星座速配 and 星座互动, none otherwise). The chosen indexes are kept in the
 * owner through its static accessors, and the item labels show the chosen names. The lists
 * return to backScreen, which stays null unless the caller assigns it.
 */
final class SignQueryListener extends ScreenHandler {
    public MenuCanvas backScreen;

    private final QueryFormScreen owner;

    SignQueryListener(QueryFormScreen owner) {
        this.owner = owner;
        this.backScreen = null;
    }

    /**
     * The choices of the other option for a query category, or null when the category has none.
     * Index 7 of RegionData.fortuneMenuItems is 星座+血型, 8 and 9 are 星座速配 and 星座互动.
     */
    private static String[] otherOptionsOf(int category) {
        switch (category) {
        case 7:
            return RegionData.bloodTypes;
        case 8:
        case 9:
            return RegionData.zodiacSigns;
        default:
            return null;
        }
    }

    /**
     * Copies the first selected entry into the index and label of the focused item, so that item
     * must still be the one whose popup opened the list. A new category starts its other option
     * from the first choice, or shows 无 when it has none.
     */
    protected final void onConfirm(MenuCanvas canvas) {
        AppContext.midlet.display.setCurrent(backScreen);
        int index = owner.choiceList.selectedIndexes()[0];
        if (owner.focusedItem == owner.firstItem) {
            QueryFormScreen.setCategoryIndex(owner, index);
            owner.firstItem.caption = "查询类别：" + RegionData.fortuneMenuItems[index];
            String[] options = otherOptionsOf(index);
            if (options != null) {
                QueryFormScreen.setOtherIndex(owner, 0);
                owner.thirdItem.caption = "其他选项：" + options[0];
            } else {
                owner.thirdItem.caption = "其他选项：无";
            }
        } else if (owner.focusedItem == owner.secondItem) {
            QueryFormScreen.setStarIndex(owner, index);
            owner.secondItem.caption = "选择星座：" + RegionData.zodiacSigns[index];
        } else if (owner.focusedItem == owner.thirdItem) {
            String[] options = otherOptionsOf(QueryFormScreen.getCategoryIndex(owner));
            if (options != null) {
                QueryFormScreen.setOtherIndex(owner, index);
                owner.thirdItem.caption = "其他选项：" + options[index];
            }
        }
        owner.choiceList = null;
        owner.repaint();
    }

    /**
     * Cancel path: returns to the form and drops the list.
     */
    protected final void onCancel() {
        AppContext.midlet.display.setCurrent(backScreen);
        owner.choiceList = null;
    }

    protected final void onButtonPressed(ImageButton item) {
        if (item == owner.firstItem) {
            owner.choiceList = new ChoiceList(backScreen, "请选择查询类别",
                RegionData.fortuneMenuItems, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        } else if (item == owner.secondItem) {
            owner.choiceList = new ChoiceList(backScreen, "请选择星座",
                RegionData.zodiacSigns, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        } else if (item == owner.thirdItem) {
            String[] options = otherOptionsOf(QueryFormScreen.getCategoryIndex(owner));
            if (options == null) {
                owner.showDialog("提示", "\r\n当前查询类别没有其他选项。", "确定", "");
                owner.repaint();
                return;
            }
            owner.choiceList = new ChoiceList(backScreen, "请选择其他选项",
                options, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        }
    }
}
