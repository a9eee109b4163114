/**
 * Handles a query form's two buttons. The first opens an input box for a date that writes into the
 * form's first input. The second opens a list of TV channel names with this handler attached.
 * Confirming the list copies the name at the first selected index into the second input, then
 * drops the list and repaints. Cancelling only drops the list. Both return the display to
 * parentScreen, which the constructor leaves null, so it must be set before the buttons are used.
 */
final
class
  ChannelPickListener
  extends ScreenHandler
{
  public MenuCanvas parentScreen;
  
  private final QueryFormScreen owner;
  
  ChannelPickListener(QueryFormScreen owner)
  {
    this.owner = owner;
    parentScreen = null;
  }
  
  protected
  final
  void
  onConfirm(MenuCanvas parent)
  {
    AppContext.midlet.display.setCurrent(parentScreen);
    int [] selected = owner.choiceList.selectedIndexes();
    owner.secondInput.text = RegionData.tvChannelNames[selected[0]];
    owner.choiceList = null;
    owner.repaint();
  }
  
  protected
  final
  void
  onCancel()
  {
    AppContext.midlet.display.setCurrent(parentScreen);
    owner.choiceList = null;
  }
  
  protected
  final
  void
  onButtonPressed(ImageButton sender)
  {
    if(sender == owner.firstItem)
    {
      owner.infoBox = new InputBox("输入查询日期", "", 2);
      owner.infoBox.setReturnScreen(parentScreen);
      owner.infoBox.setTextTarget(owner.firstInput);
      AppContext.midlet.display.setCurrent(owner.infoBox);

    }
    else if(sender == owner.secondItem)
    {
      owner.choiceList = new ChoiceList(parentScreen, "请选择电视频道", RegionData.tvChannelNames, false, false);
      owner.choiceList.setHandler(this);
      AppContext.midlet.display.setCurrent(owner.choiceList);
    }
  }
}
