/*
 * Drives the translate form. The first item opens a text box that writes the source text into
 * firstInput, and the second and third items both open the same language list. On confirm, the
 * chosen language name becomes the caption of whichever of those two items has focus, so one
 * handler serves both lists.
 */
import javax.microedition.lcdui.TextField;

// 翻译页选择完成后的处理
final class TranslateListener extends ScreenHandler {
    private final QueryFormScreen owner;
    public MenuCanvas returnScreen;
    TranslateListener(QueryFormScreen owner) {
        this.owner = owner;
        returnScreen = null;
    }
    protected final void onConfirm(MenuCanvas menuScreen) {
        AppContext.midlet.display.setCurrent(returnScreen);
        // Only the first selected index is used, and focus decides which item's caption receives
        // the name.
        if (owner.focusedItem == owner.secondItem) {
            int[] selected = owner.choiceList.selectedIndexes();
            owner.secondItem.caption = RegionData.languageNames[selected[0]];
        } else if (owner.focusedItem == owner.thirdItem) {
            int[] selected = owner.choiceList.selectedIndexes();
            owner.thirdItem.caption = RegionData.languageNames[selected[0]];
        }
        owner.repaint();
    }
    /**
     * Cancel drops the list, while confirm leaves owner.choiceList set.
     */
    protected final void onCancel() {
        AppContext.midlet.display.setCurrent(returnScreen);
        owner.choiceList = null;
    }
    protected final void onButtonPressed(ImageButton popupItem) {
        if (popupItem == owner.firstItem) {
            // The box opens with the text already entered, so the user goes on editing it.
            owner.infoBox = new InputBox("输入待翻译内容", owner.firstInput.text, TextField.ANY);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.firstInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        } else if (popupItem == owner.secondItem) {
            owner.choiceList = new ChoiceList(returnScreen, "请选择语言",
                RegionData.languageNames, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        } else if (popupItem == owner.thirdItem) {
            owner.choiceList = new ChoiceList(returnScreen, "请选择语言",
                RegionData.languageNames, false, false);
            owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.choiceList);
        }
    }
}
