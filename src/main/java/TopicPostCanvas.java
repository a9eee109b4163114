/*
 * A screen for writing a new forum topic or a reply, with a title field and a multi-line content
 * field. Each field is edited in an InputBox opened from its prompt button. The 发表 menu item
 * checks login, content and (for new topics) the title, then notifies a worker thread that the
 * constructor starts. The worker builds a query URL, posts it through the shared network object,
 * and either returns to the parent screen or shows an error and waits again. Leaving the screen
 * interrupts the worker, and login results arrive through goBack, which refreshes the title bar.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final
class
  TopicPostCanvas
  extends MenuCanvas
  implements Runnable
{
  public static int MODE_CREATE = 0;
  public static int MODE_REPLY  = 1;
  private int mode = MODE_CREATE;
  
  private LoginCanvas loginScreen = null;
  
  /**
   * Set true only after a successful post, just before control returns to the parent screen.
   */
  boolean posted = false;
  // Set while the worker sends a post, so that 发表 is not taken again meanwhile.
  private boolean posting = false;
  private Thread worker;
  private MenuCanvas parentScreen = null;
  
  private String topicId = "";
  private String forumId = "";
  
  private MaskedTextField titleField  = null;
  
  private ImageButton        titlePrompt  = null;
  
  private MaskedTextField contentField = null;
  
  private ImageButton        contentPrompt  = null;
  
  private InputBox inputScreen = null;
  
  public
  TopicPostCanvas(MenuCanvas parent, int mode, String forumId, String topicId, String tip)
  {
    parentScreen = parent;
    
    this.topicId = topicId;
    this.forumId = forumId;
    this.mode    = mode;
    
    if(AppContext.userName.length() == 0)
      title = "您尚未登录，请先登录";
    else
      title = AppContext.userName + " 已登录";
    
    // The worker immediately blocks in run's wait(), so it does not touch the fields built below
    // until woken.
    worker = new Thread(this);
    worker.start();
    
    softMenu.items = new String[2];
    softMenu.items[0] = "登录/注册";
    softMenu.items[1] = "发表";
    softMenu.backLabel = "返回";
    softMenu.selectedIndex = 1;
    
    int lineHeight = AppContext.font.getHeight();
    
    // Controls stack down from just below the title bar. With lineHeight 20 and a bar height of
    // 30, the tops are 32 (title field), 59 (title prompt), 91 (three-line content field) and 164
    // (content prompt).
    int top = computeBarHeight() + 2;
    int width  = getWidth() - 4;

    if(mode == MODE_CREATE)
      titleField = new MaskedTextField("");
    else
      titleField = new MaskedTextField("可为空");
    
    titleField.bounds.set(2, top, width - 4, top + lineHeight + 4);
    
    top += lineHeight + 4 + 3;
    
    titlePrompt = new ImageButton("输入标题...");
    
    int titlePromptWidth = AppContext.font.stringWidth(titlePrompt.caption) + 6;
    titlePrompt.bounds.set(2, top, 2 + titlePromptWidth, top + lineHeight + 6);

    top += lineHeight + 6;
    
    top += 6;
    contentField = new MaskedTextField("");
    contentField.multiline = true;
    
    contentField.bounds.set(2, top, width - 4, top + (lineHeight + 2) * 3 + 4);
    
    top += (lineHeight + 2) * 3 + 4 + 3;
    
    contentPrompt = new ImageButton("输入内容...");
    
    int contentPromptWidth = AppContext.font.stringWidth(contentPrompt.caption) + 6;
    contentPrompt.bounds.set(2, top, 2 + contentPromptWidth, top + lineHeight + 6);
    
    // Exactly one prompt is focused; the focused one decides which overlay paint draws and which
    // field onSelect edits.
    titlePrompt.setFocused(true);
    
    setFullScreenMode(true);
  }

  /**
   * Holds the monitor and waits until wakeWorker notifies. The InterruptedException raised by
   * worker.interrupt when the screen is left ends the thread. Each wake sends one post.
   */
  public
  synchronized
  void
  run()
  {
    while(true)
    {
      try
      {
        wait();
      }
      catch(InterruptedException e)
      {
        // the screen was left
        return;
      }
      
      posting = true;
      showNetworkWait("", "取消");
      
      String requestText = "";
      
      if(mode == TopicPostCanvas.MODE_CREATE)
      {
        // Title and message are URL-encoded, and a marker line is prefixed to the message; the
        // user and forum ids are inserted as they are.
        requestText = "http://www.forum-host.example/Query5.aspx?&id=topiccreate&uid=" + AppContext.userId + 
                      "&fid=" + forumId + 
                      "&title=" + AppContext.urlEncode(titleField.text) + 
                      "&message=" + AppContext.urlEncode("<手机发布>\r\n" + contentField.text);
      }
      else if(mode == TopicPostCanvas.MODE_REPLY)
      {
        String topicTitle = titleField.text;
        if(topicTitle.compareTo("可为空") == 0)
          topicTitle = "";
        requestText = "http://www.forum-host.example/Query5.aspx?&id=topicreply&uid=" + AppContext.userId + 
                      "&user=" + AppContext.urlEncode(AppContext.userName) + 
                      "&fid=" + forumId + 
                      "&tid=" + topicId + 
                      "&title=" + AppContext.urlEncode(topicTitle) + 
                      "&topictitle=" + AppContext.urlEncode(topicTitle) + 
                      "&message=" + AppContext.urlEncode("<手机回复>\r\n" + contentField.text);
      }
      
      // 取消 on the wait box clears cancelled: the post may have arrived, so it is not sent again
      AppContext.resultParser.net.cancelled = true;
      boolean success = AppContext.resultParser.net.postRequest(requestText, AppContext.timeout);
      
      // Retries exactly once, and only when the first attempt failed and cancelled is still set,
      // meaning the user did not press 取消.
      if(!success && AppContext.resultParser.net.cancelled)
      {
        success = AppContext.resultParser.net.postRequest(requestText, AppContext.timeout);
      }
      
      dismissDialog();
      
      if(!success)
      {
        showDialog("错误提示", "网络访问出错，请重试或者返回。", "确定", "");
        // Clearing posting lets 发表 wake the worker again after it returns to wait().
        posting = false;
        continue;
      }
      
      posted = true;
      parentScreen.goBack(this, 0);
      return;
    }
  }
  
  /**
   * notify needs this object's monitor. A notify sent while the worker is posting is lost, which
   * is why onMenuSelect ignores 发表 while posting is set.
   */
  private
  synchronized
  void
  wakeWorker()
  {
    notify();
  }
  
  protected
  final
  void
  paint(Graphics g)
  {
    // The background is filled first and the dialog drawn last, so the dialog covers the fields
    // and bars.
    g.setColor(barColor);
    
    g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    
    g.setFont(AppContext.font);
    titleField.paint(g, scrollOffset);
    titlePrompt.paint(g, scrollOffset);
    contentField.paint(g, scrollOffset);
    contentPrompt.paint(g, scrollOffset);
    
    if(titlePrompt.isFocused())
    {
      titlePrompt.drawOverlay(g, scrollOffset);
    }
    else
    {
      contentPrompt.drawOverlay(g, scrollOffset);
    }
    paintScrollbar(g);

    paintTitleBar(g);
    paintBottomBar(g);
    
    paintDialog(g);
  }
  
  /**
   * Opens a new InputBox that writes into the focused field and returns to this screen.
   */
  protected
  final
  void
  onSelect()
  {
    if(titlePrompt.isFocused())
    {
      inputScreen = new InputBox("请输入标题","",0);
      inputScreen.setTextTarget(titleField);
    }
    else
    {
      inputScreen = new InputBox("请输入内容","",0);
      inputScreen.setTextTarget(contentField);
    }
    
    inputScreen.setReturnScreen(this);
    AppContext.midlet.display.setCurrent(inputScreen);
  }
  
  public
  final
  void
  onMenuSelect(int index)
  {
    
    switch(index)
    {
      case 0:
        // The login result is handled in goBack, which refreshes the title bar.
        loginScreen = new LoginCanvas(this, "注册登录");
        AppContext.midlet.display.setCurrent(loginScreen);
        break;
      case 1:
        if(posting)
          return;
        
        if(AppContext.userName.length() == 0)
        {
          showDialog("错误提示", "您尚未登录，无法进行该操作，请点击菜单栏《注册/登录》项进行注册或登录。", "确定", "");
          repaint();
          return;
        }
        
        if(contentField.text.length() == 0)
        {
          showDialog("错误提示", "内容不能为空，请输入内容", "确定", "");
          repaint();
          return;
        }
        
        
        if(mode == TopicPostCanvas.MODE_CREATE)
        {
          // The title is trimmed in place, so a title of only spaces is rejected and the field
          // shows the trimmed text.
          titleField.text = titleField.text.trim();
          if(titleField.text.length() == 0)
          {
            showDialog("错误提示", "标题不能为空，请输入标题", "确定", "");
            repaint();
            return;
          }
        }
        
        wakeWorker();
        break;
    }
  }
  
  protected
  final
  void
  handleLeftSoftKey()
  {
    // With a dialog showing, the left key only dismisses it, and only if it has a left label;
    // otherwise it opens the soft menu.
    if(dialog != null && dialog.visible)
    {
      if(dialog.leftText.length() > 0)
      {
        dismissDialog();
        repaint();
      }
    }
    else
    {
      softMenu.setOpen(true);
      repaint();
    }
  }
  
  protected
  final
  void
  handleRightSoftKey()
  {
    if(dialog != null && dialog.visible)
    {
      if(dialog.rightText.length() > 0)
      {
        // Clearing cancelled tells run not to retry the post.
        AppContext.resultParser.net.setCancelled(false);
        dialog.close();
        repaint();
      }
    }
    else
    {
      if(softMenu.open)
      {
        softMenu.setOpen(false);
        repaint();
      }
      else
      {
        // Interrupting ends the worker's wait, so the thread does not outlive the screen.
        worker.interrupt();
        parentScreen.goBack(this, 0);
      }
    }
  }

  protected
  final
  void
  keyPressed(int keyCode)
  {
    // While the soft menu is open it takes every key. Up/left focuses the title prompt, right/down
    // the content prompt, and fire edits the focused field.
    if(softMenu.open)
    {
      softMenu.handleKey(keyCode, this);
      repaint();
    }
    else if(keyCode == AppContext.leftSoftKey)
    {
      handleLeftSoftKey();
    }
    else if(keyCode == AppContext.rightSoftKey)
    {
      handleRightSoftKey();
    }
    else
    {
      switch(getGameAction(keyCode))
      {
        case Canvas.UP:
        case Canvas.LEFT:
          if(contentPrompt.isFocused())
          {
            contentPrompt.setFocused(false);
            titlePrompt.setFocused(true);
            repaint();
            break;
          }
          break;
        case Canvas.RIGHT:
        case Canvas.DOWN:
          if(titlePrompt.isFocused())
          {
            contentPrompt.setFocused(true);
            titlePrompt.setFocused(false);
            repaint();
            break;
          }
          break;
        case Canvas.FIRE:
          onSelect();
          break;
      }
    }
  }
  
  protected
  final
  void
  keyRepeated(int keyCode)
  {
    keyPressed(keyCode);
  }
  
  protected
  final
  boolean
  handleSoftKeyTap(int gx, int gy)
  {
    int panelY = getHeight();
    int panelWidth = getWidth();
    
    int panelHeight = computeBarHeight();
    
    // Each soft-key hit area is as wide as "菜单" plus 4 pixels and as tall as the bottom bar. For
    // example, on a 240x320 screen with a 30-pixel bar and a 24-pixel label, left taps hit at x
    // 0–28, y 290–320, and right taps at x 212–240.
    int menuAreaWidth = AppContext.font.stringWidth("菜单") + 4;
    
    if(gx >= 0 && gx <= menuAreaWidth && gy >= panelY - panelHeight && gy <= panelY)
    {
      handleLeftSoftKey();
      return true;
    }
    else if(gx <= panelWidth && gx >= panelWidth - menuAreaWidth && gy >= panelY - panelHeight && gy <= panelY)
    {
      handleRightSoftKey();
      return true;
    }
    
    return false;
  }

  protected
  final
  void
  focusItemAt(int gx, int gy)
  {
    Point point = new Point(gx, gy);
    if(titlePrompt.intersects(point, scrollOffset))
    {
      titlePrompt.setFocused(true);
      contentPrompt.setFocused(false);
      repaint();
      // Tapping a prompt focuses it and opens its editor at once.
      onSelect();
    }
    else if(contentPrompt.intersects(point, scrollOffset))
    {
      titlePrompt.setFocused(false);
      contentPrompt.setFocused(true);
      repaint();
      onSelect();
    }
  }
  
  protected
  final
  void
  handleTap(int gx, int gy)
  {
    // Soft-key areas take priority, then an open menu, then the prompt buttons.
    if(!handleSoftKeyTap(gx, gy))
    {
      if(softMenu.open)
      {
        softMenu.handlePointer(this, gx, gy, 0, getHeight() - computeBarHeight());
      }
      else
      {
        focusItemAt(gx, gy);
      }
    }
  }
  
  /**
   * Any returning screen makes this screen current again. Only the login screen also refreshes the
   * title and is dropped.
   */
  public
  final
  void
  goBack(MenuCanvas screen, int returnValue)
  {
    if(screen == loginScreen)
    {
      if(AppContext.userName.length() == 0)
        title = "您尚未登录，请先登录";
      else
        title = AppContext.userName + " 已登录";
      
      loginScreen = null;
      System.gc();
    }
    
    AppContext.midlet.display.setCurrent(this);
    setFullScreenMode(true);
  }
}
