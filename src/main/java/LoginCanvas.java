/*
 * Shows a form with a user-name field, a masked password field and a button under each that opens
 * a text entry for it, and logs in or registers from the soft menu. A menu choice only sets
 * loginMode and notifies a background thread started in the constructor. That thread checks
 * lengths, sends the request through the shared result parser and shows the outcome in a dialog.
 * On success the name, id and password go into the app-wide context and are saved. Keys and taps
 * move focus between the two buttons, open the menu or close dialogs, and back returns to the
 * parent screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class LoginCanvas extends MenuCanvas implements Runnable {
    /**
     * Runs the login or registration request; it sleeps on this object's monitor until
     * onMenuSelect wakes it.
     */
    private Thread worker;
    private MenuCanvas parent = null;
    private ImageButton userButton = null;
    private MaskedTextField userBox = null;
    private ImageButton passwordButton = null;
    private MaskedTextField passwordBox = null;
    private InputBox textBox = null;
    /**
     * Set by onMenuSelect before waking the worker: true for menu item 0 (login), false for item 1
     * (registration).
     */
    private boolean loginMode = true;
    /**
     * Set only after a successful login; it makes the left soft key on the result dialog leave
     * this screen instead of just closing the dialog.
     */
    private boolean loggedIn = false;

    public LoginCanvas(MenuCanvas parentScreen, String caption) {
        parent = parentScreen;
        title = caption;
        // The thread starts before the controls below exist, but run blocks in wait() at once, so
        // it reads them only after a menu choice notifies it.
        worker = new Thread(this);
        worker.start();
        setFullScreenMode(true);
        // Rows stack down from the title bar: text rows are font height plus 4, button rows font
        // height plus 6, with gaps of 3 and 6; with a 20-pixel bar and 16-pixel font the user
        // field spans y 26 to 46, its button 49 to 71, and the password field starts at 77.
        int userTop = computeBarHeight() + 6;
        int rowWidth = getWidth() - 4;
        userBox = new MaskedTextField(AppContext.userName);
        int userBottom = userTop + AppContext.font.getHeight() + 4;
        userBox.bounds.set(2, userTop, rowWidth - 4, userBottom);
        userButton = new ImageButton("输入用户名...");
        int userButtonBottom = userBottom + 3 + AppContext.font.getHeight() + 6;
        int userButtonRight = 2 + AppContext.font.stringWidth(userButton.caption) + 6;
        userButton.bounds.set(2, userBottom + 3, userButtonRight, userButtonBottom);
        passwordBox = new MaskedTextField(AppContext.password);
        passwordBox.masked = true;
        int passwordBottom = userButtonBottom + 6 + AppContext.font.getHeight() + 4;
        passwordBox.bounds.set(2, userButtonBottom + 6, rowWidth - 4, passwordBottom);
        passwordButton = new ImageButton("输入密码...");
        int passwordButtonBottom = passwordBottom + 3 + AppContext.font.getHeight() + 6;
        int passwordButtonRight = 2 + AppContext.font.stringWidth(passwordButton.caption) + 6;
        passwordButton.bounds.set(2, passwordBottom + 3, passwordButtonRight, passwordButtonBottom);
        // The user button starts focused, so the first FIRE opens the user-name entry.
        userButton.setFocused(true);
        userButton.upNeighbor = passwordButton;
        userButton.rightNeighbor = passwordButton;
        passwordButton.downNeighbor = userButton;
        passwordButton.leftNeighbor = userButton;
        // onMenuSelect treats index 0 as login and 1 as registration, so this order matters.
        softMenu.items = new String[2];
        softMenu.items[0] = "登录";
        softMenu.items[1] = "注册";
        softMenu.backLabel = "返回";
    }

    // Waits for onMenuSelect to request a login or registration attempt.
    @Override
	public final synchronized void run() {
        do {
            try {
                // wait releases the monitor held by this synchronized method until wakeWorker
                // calls notify; an interruption is ignored and the attempt still runs.
                wait();
            } catch (InterruptedException e) {
            }
            if (loginMode) {
                // A name shorter than 3 characters or a password shorter than 6 is rejected
                // without any request, and focus moves to the field to correct.
                if (userBox.text.length() < 3) {
                    showDialog("错误提示", "用户名至少要输入3位长度。", "确定", "");
                    userBox.setFocused(true);
                    passwordBox.setFocused(false);
                    repaint();
                } else if (passwordBox.text.length() < 6) {
                    showDialog("错误提示", "密码至少要输入6位长度。", "确定", "");
                    userBox.setFocused(false);
                    passwordBox.setFocused(true);
                    repaint();
                } else {
                    // A wait dialog with a cancel label is shown while the blocking request runs.
                    showNetworkWait("", "取消");
                    String url = (new StringBuffer()).append(
                            "http://www.mapservice.example/Query5.aspx?&id=login&user=")
                            .append(AppContext.urlEncode(userBox.text)).append("&pwd=").append(
                                    AppContext.urlEncode(passwordBox.text)).toString();
                    // On success the parser's text holds the user id; on failure it holds the
                    // reason, shown after the failure prefix.
                    if (AppContext.resultParser.login(url, AppContext.timeout)) {
                        AppContext.userName = userBox.text;
                        AppContext.userId = AppContext.resultParser.text;
                        AppContext.password = passwordBox.text;
                        AppContext.loggedIn = true;
                        AppContext.saveCredentials();
                        loggedIn = true;
                        showDialog("提示", "您已成功登录！", "确定", "");
                        repaint();
                    } else {
                        showDialog(
                                "登录失败",
                                (new StringBuffer()).append("失败原因:").append(
                                        AppContext.resultParser.text).toString(),
                                "确定", "");
                        repaint();
                    }
                }
            } else if (userBox.text.length() < 3) {
                showDialog("错误提示", "用户名至少要输入3位长度。", "确定", "");
                userBox.setFocused(true);
                passwordBox.setFocused(false);
                repaint();
            } else if (passwordBox.text.length() < 6) {
                showDialog("错误提示", "密码至少要输入6位长度。", "确定", "");
                userBox.setFocused(false);
                passwordBox.setFocused(true);
                repaint();
            } else {
                showNetworkWait("", "取消");
                String url = (new StringBuffer()).append(
                        "http://www.mapservice.example/Query5.aspx?&id=register&user=")
                        .append(AppContext.urlEncode(userBox.text)).append("&pwd=").append(
                                AppContext.urlEncode(passwordBox.text)).append("&email=").toString();
                // A successful registration stores the returned id and the credentials but leaves
                // loggedIn false, so the left soft key on its dialog only closes it.
                if (AppContext.resultParser.register(url, AppContext.timeout)) {
                    AppContext.userName = userBox.text;
                    AppContext.userId = AppContext.resultParser.text;
                    AppContext.password = passwordBox.text;
                    AppContext.saveCredentials();
                    showDialog(
                            "提示",
                            "注册成功，您在手机上注册的账号同时可以登录www.mapservice.example，参加论坛讨论。",
                            "确定", "");
                    repaint();
                } else {
                    showDialog(
                            "注册失败",
                            (new StringBuffer()).append("失败原因:").append(
                                    AppContext.resultParser.text).toString(), "确定",
                            "");
                    repaint();
                }
            }
        } while (true);
    }

    /**
     * Must be synchronized: notify needs the same monitor that run waits on, or it throws
     * IllegalMonitorStateException.
     */
    private synchronized void wakeWorker() {
        notify();
    }

    @Override
	protected final void onSelect() {
        // Gives the entry screen this screen and the matching field, then displays it; with
        // neither button focused nothing happens.
        if (userButton.isFocused()) {
            textBox = new InputBox("输入用户名", userBox.text, TextField.ANY);
            textBox.setReturnScreen(this);
            textBox.setTextTarget(userBox);
            AppContext.midlet.display.setCurrent(textBox);
        } else if (passwordButton.isFocused()) {
            textBox = new InputBox("输入密码", passwordBox.text, TextField.ANY);
            textBox.setReturnScreen(this);
            textBox.setTextTarget(passwordBox);
            AppContext.midlet.display.setCurrent(textBox);
        }
    }

    @Override
	protected final void keyPressed(int keyCode) {
        // An open soft menu takes every key and stops the rest of the handling.
        if (softMenu.open) {
            softMenu.handleKey(keyCode, this);
            repaint();
            return;
        }
        // The left soft key closes a visible dialog that has text, or leaves after a login;
        // otherwise it toggles the menu. A visible dialog without text ignores it.
        if (keyCode == AppContext.leftSoftKey) {
            if (dialog != null && dialog.visible) {
                if (dialog.text.length() > 0)
                    if (loggedIn)
                        parent.goBack(this, 0);
                    else {
                        dialog.close();
                        repaint();
                    }
            } else {
                softMenu.setOpen(!softMenu.open);
                repaint();
            }
        } else if (keyCode == AppContext.rightSoftKey) {
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.net.setCancelled(false);
                dialog.close();
                repaint();
            } else {
                parent.goBack(this, 0);
            }
        } else {
            // UP and LEFT move focus to the user button, RIGHT and DOWN to the password button,
            // and FIRE opens entry for the focused one.
            switch (getGameAction(keyCode)) {
            case UP:
            case LEFT:
                if (passwordButton.isFocused()) {
                    passwordButton.setFocused(false);
                    userButton.setFocused(true);
                    repaint();
                }
                break;
            case RIGHT:
            case DOWN:
                if (userButton.isFocused()) {
                    passwordButton.setFocused(true);
                    userButton.setFocused(false);
                    repaint();
                }
                break;
            case FIRE:
                onSelect();
                break;
            }
        }
    }

    @Override
	protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    @Override
	protected final boolean handleSoftKeyTap(int x, int y) {
        int height = getHeight();
        int width = getWidth();
        int barHeight = computeBarHeight();
        // Both soft-key zones are as wide as the menu label plus 4 pixels and as tall as the
        // bottom bar: the left spans x 0 to keyWidth, the right width minus keyWidth to width.
        int keyWidth = AppContext.font.stringWidth("菜单") + 4;
        if (x >= 0 && x <= keyWidth && y >= height - barHeight && y <= height) {
            if (dialog != null && dialog.visible) {
                if (dialog.text.length() > 0)
                    if (loggedIn)
                        parent.goBack(this, 0);
                    else {
                        dialog.close();
                        repaint();
                    }
            } else {
                softMenu.setOpen(!softMenu.open);
                repaint();
            }
            return true;
        }
        if (x <= width && x >= width - keyWidth && y >= height - barHeight && y <= height) {
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.net.setCancelled(false);
                dialog.close();
                repaint();
            } else {
                parent.goBack(this, 0);
            }
            return true;
        }
        return false;
    }

    @Override
	protected final void handleTap(int x, int y) {
        // Soft-key taps come first; otherwise an open menu gets the tap with its area ending above
        // the bottom bar, or the tap may focus a button.
        if (!handleSoftKeyTap(x, y)) {
            if (softMenu.open) {
                softMenu.handlePointer(this, x, y, 0, getHeight()
                        - computeBarHeight());
            } else {
                focusItemAt(x, y);
            }
        }
    }

    protected final void focusItemAt(int x, int y) {
        Point point = new Point(x, y);
        // A hit focuses that button and at once opens its text entry, as FIRE would; a tap on
        // neither button does nothing.
        if (userButton != null && userButton.intersects(point, scrollOffset)) {
            userButton.setFocused(true);
            passwordButton.setFocused(false);
            repaint();
            onSelect();
        } else if (passwordButton != null
                && passwordButton.intersects(point, scrollOffset)) {
            passwordButton.setFocused(true);
            userButton.setFocused(false);
            repaint();
            onSelect();
        }
    }

    @Override
	public final void onMenuSelect(int index) {
        // Only records which request to make and notifies the worker, so the network call runs on
        // the worker thread, not here.
        switch (index) {
        case 0:
            loginMode = true;
            wakeWorker();
            break;

        case 1:
            loginMode = false;
            wakeWorker();
            break;

        default:
            break;
        }
    }

    @Override
	protected final void paint(Graphics g) {
        // Fills the clip area with the bar colour before drawing the controls.
        g.setColor(barColor);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g
                .getClipHeight());
        g.setFont(AppContext.font);
        userButton.paint(g, scrollOffset);
        passwordButton.paint(g, scrollOffset);
        userBox.paint(g, scrollOffset);
        passwordBox.paint(g, scrollOffset);
        if (userButton.isFocused())
            userButton.drawOverlay(g, scrollOffset);
        else if (passwordButton.isFocused())
            passwordButton.drawOverlay(g, scrollOffset);
        // Scrollbar, bars and dialog are drawn last so they sit over the form.
        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

}
