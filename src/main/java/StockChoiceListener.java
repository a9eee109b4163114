/**
 * Handles the owner's stock choice list: confirm and cancel both switch the display back to
 * returnScreen and clear the owner's choiceMenu so it can be collected. On confirm, the first
 * selected entry, in the "name code" form built by showChoices, is split at its first space into a
 * name and a lowercased code. That pair is added through addStock, with a repaint only when it was
 * new.
 */
final class StockChoiceListener extends ScreenHandler {
   public MenuCanvas returnScreen;
   private final StockListScreen owner;

   StockChoiceListener(StockListScreen owner) {
      this.owner = owner;
      this.returnScreen = null;
   }

   protected final void onConfirm(MenuCanvas screen) {
      AppContext.midlet.display.setCurrent(this.returnScreen);
      int[] chosen = this.owner.choiceMenu.selectedIndexes();
      String text = this.owner.choiceMenu.items[chosen[0]].text;
      int space = text.indexOf(" ");
      String name = text.substring(0, space);
      String code = text.substring(space + 1).toLowerCase();
      if (this.owner.addStock(code, name)) {
         this.owner.repaint();
      }

      this.owner.choiceMenu = null;
      System.gc();
   }

   protected final void onCancel() {
      AppContext.midlet.display.setCurrent(this.returnScreen);
      this.owner.choiceMenu = null;
      System.gc();
   }
}
