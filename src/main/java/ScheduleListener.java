/*
 * Drives the schedule query form. onButtonPressed opens one of five popups: a numeric date box, a
 * time-slot list, two text boxes for start and end, or an airline list, and each one returns to
 * returnScreen. The input boxes write straight into their target inputs. The two lists report back
 * here, and onConfirm copies the chosen name into the input of whichever item has focus.
 */
import javax.microedition.lcdui.TextField;

final class ScheduleListener extends ScreenHandler {
    private final QueryFormScreen owner;
    /**
     * The screen every popup goes back to, and the one that confirm and cancel show again.
     */
    public MenuCanvas returnScreen;
    ScheduleListener(QueryFormScreen owner) {
        this.owner = owner;
        returnScreen = null;
    }
    protected final void onConfirm(MenuCanvas menuScreen) {
        AppContext.midlet.display.setCurrent(returnScreen);
        // The branch is picked by which item has focus, so focus has to stay on the item that
        // opened the list. Only the first selected index is used.
        if (owner.focusedItem == owner.secondItem) {
            int[] selected = owner.choiceList.selectedIndexes();
            owner.secondInput.text = RegionData.timeSlots[selected[0]];
        } else if (owner.focusedItem == owner.fifthItem) {
            int[] selected = owner.choiceList.selectedIndexes();
            owner.fifthInput.text = RegionData.airlineNames[selected[0]];
        }
        owner.repaint();
    }
    protected final void onCancel() {
        AppContext.midlet.display.setCurrent(returnScreen);
        owner.choiceList = null;
    }
    protected final void onButtonPressed(ImageButton popupItem) {
        if (popupItem == owner.firstItem) {
            // The date box opens with the current date text, while the start and end boxes open
            // empty.
            owner.infoBox = new InputBox("输入日期", owner.firstInput.text, TextField.NUMERIC);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.firstInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        } else if (popupItem == owner.secondItem) {
            owner.choiceList = new ChoiceList(returnScreen, "请选择时段",
                RegionData.timeSlots, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        } else if (popupItem == owner.thirdItem) {
            owner.infoBox = new InputBox("输入起点", "", TextField.ANY);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.thirdInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        } else if (popupItem == owner.fourthItem) {
            owner.infoBox = new InputBox("输入终点", "", TextField.ANY);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.fourthInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        } else if (popupItem == owner.fifthItem) {
            owner.choiceList = new ChoiceList(returnScreen, "选择航空公司",
                RegionData.airlineNames, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        }
    }
}
