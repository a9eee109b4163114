import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class LoginCanvas extends MenuCanvas implements Runnable {
    private Thread worker;
    private MenuCanvas parent = null;
    private ImageButton userField = null;
    private MaskedTextField userBox = null;
    private ImageButton passwordField = null;
    private MaskedTextField passwordBox = null;
    private InputBox textBox = null;
    private boolean loginMode = true;
    private boolean loggedIn = false;

    public LoginCanvas(MenuCanvas parentScreen, String s) {
        parent = parentScreen;
        title = s;
        worker = new Thread(this);
        worker.start();
        setFullScreenMode(true);
        int i = computeBarHeight() + 6;
        int j = getWidth() - 4;
        userBox = new MaskedTextField(AppContext.userName);
        int k = i + AppContext.font.getHeight() + 4;
        userBox.bounds.set(2, i, j - 4, k);
        userField = new ImageButton("输入用户名...");
        int l = k + 3 + AppContext.font.getHeight() + 6;
        int i1 = 2 + AppContext.font.stringWidth(userField.caption) + 6;
        userField.bounds.set(2, k + 3, i1, l);
        passwordBox = new MaskedTextField(AppContext.password);
        passwordBox.masked = true;
        int j1 = l + 6 + AppContext.font.getHeight() + 4;
        passwordBox.bounds.set(2, l + 6, j - 4, j1);
        passwordField = new ImageButton("输入密码...");
        int k1 = j1 + 3 + AppContext.font.getHeight() + 6;
        int l1 = 2 + AppContext.font.stringWidth(passwordField.caption) + 6;
        passwordField.bounds.set(2, j1 + 3, l1, k1);
        userField.setFocused(true);
        userField.upNeighbor = passwordField;
        userField.rightNeighbor = passwordField;
        passwordField.downNeighbor = userField;
        passwordField.leftNeighbor = userField;
        softMenu.items = new String[2];
        softMenu.items[0] = "登录";
        softMenu.items[1] = "注册";
        softMenu.backLabel = "返回";
    }

    // Waits for onIdle to request a login or registration attempt.
    @Override
	public final synchronized void run() {
        do {
            try {
                wait();
            } catch (InterruptedException e) {
            }
            if (loginMode) {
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
                    showNetworkWait("", "取消");
                    String s = (new StringBuffer()).append(
                            "http://www.mapservice.example/Query5.aspx?&id=login&user=")
                            .append(AppContext.urlEncode(userBox.text)).append("&pwd=").append(
                                    AppContext.urlEncode(passwordBox.text)).toString();
                    if (AppContext.resultParser.login(s, AppContext.timeout)) {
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
                String s1 = (new StringBuffer()).append(
                        "http://www.mapservice.example/Query5.aspx?&id=register&user=")
                        .append(AppContext.urlEncode(userBox.text)).append("&pwd=").append(
                                AppContext.urlEncode(passwordBox.text)).append("&email=").toString();
                if (AppContext.resultParser.register(s1, AppContext.timeout)) {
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

    private synchronized void wakeWorker() {
        notify();
    }

    @Override
	protected final void onSelect() {
        if (userField.isFocused()) {
            textBox = new InputBox("输入用户名", userBox.text, TextField.ANY);
            textBox.setReturnScreen(this);
            textBox.setTextTarget(userBox);
            AppContext.midlet.display.setCurrent(textBox);
        } else if (passwordField.isFocused()) {
            textBox = new InputBox("输入密码", passwordBox.text, TextField.ANY);
            textBox.setReturnScreen(this);
            textBox.setTextTarget(passwordBox);
            AppContext.midlet.display.setCurrent(textBox);
        }
    }

    @Override
	protected final void keyPressed(int i) {
        if (softMenu.open) {
            softMenu.handleKey(i, this);
            repaint();
            return;
        }
        if (i == AppContext.leftSoftKey) {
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
        } else if (i == AppContext.rightSoftKey) {
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.buffer.setCancelled(false);
                dialog.close();
                repaint();
            } else {
                parent.goBack(this, 0);
            }
        } else {
            switch (getGameAction(i)) {
            case UP:
            case LEFT:
                if (passwordField.isFocused()) {
                    passwordField.setFocused(false);
                    userField.setFocused(true);
                    repaint();
                }
                break;
            case RIGHT:
            case DOWN:
                if (userField.isFocused()) {
                    passwordField.setFocused(true);
                    userField.setFocused(false);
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
	protected final void keyRepeated(int i) {
        keyPressed(i);
    }

    @Override
	protected final boolean handleSoftKeyTap(int i, int j) {
        int k = getHeight();
        int l = getWidth();
        int i1 = computeBarHeight();
        int j1 = AppContext.font.stringWidth("菜单") + 4;
        if (i >= 0 && i <= j1 && j >= k - i1 && j <= k) {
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
        if (i <= l && i >= l - j1 && j >= k - i1 && j <= k) {
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.buffer.setCancelled(false);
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
	protected final void handleTap(int i, int j) {
        if (!handleSoftKeyTap(i, j)) {
            if (softMenu.open) {
                softMenu.handlePointer(this, i, j, 0, getHeight()
                        - computeBarHeight());
            } else {
                focusItemAt(i, j);
            }
        }
    }

    protected final void focusItemAt(int i, int j) {
        Point point = new Point(i, j);
        if (userField != null && userField.intersects(point, scrollOffset)) {
            userField.setFocused(true);
            passwordField.setFocused(false);
            repaint();
            onSelect();
        } else if (passwordField != null
                && passwordField.intersects(point, scrollOffset)) {
            passwordField.setFocused(true);
            userField.setFocused(false);
            repaint();
            onSelect();
        }
    }

    @Override
	public final void onIdle(int i) {
        switch (i) {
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
        g.setColor(barColor);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g
                .getClipHeight());
        g.setFont(AppContext.font);
        userField.paint(g, scrollOffset);
        passwordField.paint(g, scrollOffset);
        userBox.paint(g, scrollOffset);
        passwordBox.paint(g, scrollOffset);
        if (userField.isFocused())
            userField.drawOverlay(g, scrollOffset);
        else if (passwordField.isFocused())
            passwordField.drawOverlay(g, scrollOffset);
        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

}
