/*
 * Shows a scrollable list of rows fetched through the shared result parser and sends selections to
 * sub-lists, a reader, a detail screen, a download screen or an upgrade prompt. startSearch stores
 * the address, level and mode, then starts a worker whose run loop calls loadEntries, which turns
 * the parser's parallel keys and values into laid-out rows; showResults builds rows from an
 * existing list instead. A blank key marks a category row, and a key holding ":0" after its first
 * character marks a leaf. Each leaf's tag is its position among the leaves, which reader history,
 * bookmarks and goBack all rely on.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListScreen extends MenuCanvas implements Runnable {

	/**
	 * searchMode values set by startSearch; onSelect uses them to decide what opening a leaf does,
	 * and MODE_NONE, like any other unlisted value, opens the reader.
	 */
	public static int MODE_NONE = 0;	//阅读、查询
	public static int MODE_FOLDER = 1;	//选择目录
	public static int MODE_DETAIL = 2;	//显示信息
	public static int MODE_UPGRADE = 3;	//升级提示
	
	private int screenHeight;			//屏幕高度
	private int screenWidth;			//屏幕宽度
	/**
	 * -1 means baseUrl is fetched as given; any other value is sent as the page parameter, and 0
	 * also turns blank-key rows into plain buttons and keeps the query entry out of the menu.
	 */
	private int level = 10;				//当前查询级别(0~)
	private int searchMode;  			//查询模式(0:显示模式、1:选则模式、2:详细模式)
	/**
	 * When false, loadEntries skips blank-key rows; sub-lists opened from such a row set it false.
	 */
	private boolean showParent = true;	//是否显示父级别
	/**
	 * paint draws rows only while this is true; loadEntries clears it first and sets it after
	 * layout, so a failed parse leaves the list blank.
	 */
	private boolean loaded = false;		//是否装载
	
	private String typeKey = "type";	//级别参数关键字
	private String pageKey = "page";	//页码参数关键字
	private String baseUrl = "";		//基础URL
	private String currentPath = "";	//当前目录
	private String queryParam = "";		//查询条件
	private boolean searchPending = false;	//按钮选择
	private boolean upgradePending = false;	//免费升级按钮
	private MaskedTextField searchField = new MaskedTextField("");	//查询关键字
	private Thread worker = null;			//装载线程
	private ReaderScreen reader = null;	//目录选取界面
	/**
	 * Tag of the row that matched the bookmark path, or -1; openBookmark does nothing while it is
	 * negative and otherwise passes it to the reader as the history index.
	 */
	private int selectedIndex = -1;	//目的子目录顺序

	private ListScreen subScreen = null;	//转入屏界面
	private DownloadScreen downloadScreen = null;			//新建目录或文件界面
	private ItemDetailScreen detailScreen = null;			//下载详细信息界面
	
	/**
	 * 构造屏
	 * @param parent 	父屏句柄
	 */
	public ListScreen(MenuCanvas parent, String value) {
		title = value;
		parentCanvas = parent;
		setFullScreenMode(true);
		screenHeight = this.getHeight();
		screenWidth = this.getWidth();
		softMenu.backLabel = "返回";
	}
	
    /**
     * 搜索子记录
     */
	public synchronized void run() {
		// Each notify on this screen triggers one more load. Any exception ends the loop and the
		// thread; leaving the screen interrupts the wait, and so ends it.
		try {
		    while (true) {
		        loadEntries();
		        this.wait();
		    }
		} catch (Exception e) {
		}
	}

    /**
     * 绘制屏幕
     * @param g 画笔
     */
	protected final void paint(Graphics g) {
		g.setFont(AppContext.font);
		g.setColor(barColor);
		// Only the clip region is cleared, so a partial repaint leaves the rest of the screen as
		// it was.
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		
		//显示目录	
		if (loaded) {
			int clipTop = g.getClipY();
			int clipBottom = clipTop + g.getClipHeight();
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					int top = items[i].bounds.top - scrollOffset.y;
					int bottom = items[i].bounds.bottom - scrollOffset.y;
					//只绘制与剪切区域相交的条目
					if (top >= clipTop && top <= clipBottom || top <= clipTop && bottom >= clipTop) {
						items[i].paint(g, scrollOffset);
					}
				}
			}
		}
		
		//焦点对象后绘
		if (focusedItem != null)
			focusedItem.drawOverlay(g, scrollOffset);
		
		//绘制滚动条
		paintScrollbar(g);
		
		//绘制标题
		paintTitleBar(g);
		
		//绘制系统菜单栏
		paintBottomBar(g);
		
		//绘制错误及状态信息
		paintDialog(g);
	}

    /**
     * 装载查询条目
     */
	private synchronized void loadEntries() {
	    int i = 0, j = 0, s =0;
	    int height = 69;
	    
	    String url = "";
	    
		loaded = false;
		
		// For example, base "u?a=1" at level 2 gives "u?a=1&page=2", while level -1 fetches
		// "u?a=1" itself.
		if (level == -1) {
			url = baseUrl;
			AppContext.resultParser.parseRecords(url);
		} else {
			url = baseUrl + "&" + pageKey + "=" + Integer.toString(level); 
			AppContext.resultParser.parseRecords(url);
		}
		
		// A parse without values or without keys ends the load with the wait dialog dismissed and
		// loaded still false, so no rows are drawn.
		if (AppContext.resultParser.values == null) {
			this.dismissDialog();
			this.repaint();
			return;
		}
		if (AppContext.resultParser.keys == null) {
			this.dismissDialog();
			this.repaint();
			return;
		}
		
		// Each row is the font height plus 6 pixels.
		height = AppContext.font.getHeight() + 6;
		int topHeight = computeBarHeight();
		int shrink = 0;
		int tag = 0;
		
		i = 0;
		s = 0;
		// Row count is the blank-key rows, only when parents are shown, plus every non-blank key;
		// e.g. 3 keys with 1 blank give 3 rows with showParent and 2 without, which sizes items
		// exactly.
		if (AppContext.resultParser.blankKeyCount > 0 && showParent) s += AppContext.resultParser.blankKeyCount;
		if (AppContext.resultParser.keys.length > 0) {
			i += AppContext.resultParser.keys.length - AppContext.resultParser.blankKeyCount;
		}
		items = new Widget[s + i];
		
		contentHeight = height * (s + i); 	//总高度
		// When the rows don't fit between two bar heights, rows are narrowed by 4 pixels and
		// scrolling is turned on.
		if (contentHeight > screenHeight -  (topHeight << 1)) {
			shrink = 4;
			scrollable = true;
		}
		//焦点默认值
		String current = "";
		// The bookmark text after currentPath and "/" gets ":0" added so it can equal a leaf's
		// directory: currentPath "lib" and bookmark "lib/book" give "book:0". The cut is made at
		// currentPath's length, so that path is expected at the bookmark's start.
		if (AppContext.bookmarkUrl.length() > 0 && (j = AppContext.bookmarkUrl.indexOf(currentPath + "/")) >= 0) {
			current = AppContext.bookmarkUrl.substring(currentPath.length() + 1) + ":0";
		}
	    
		Rect area = new Rect();
		s = AppContext.resultParser.values.length;
		i = 0;
		// The layout area is one row taller than all value rows together.
		area.set(0, topHeight, screenWidth - shrink, topHeight + (s * height) + height);
		//创建控件条目
		for (j=0; j<s; j++) {
			String directory = AppContext.resultParser.keys[j];
			if (directory.length() == 0) {
				//显示查询列表
				if (showParent) {
					// At level 0 a category is a plain button whose label is the list address with
					// the URL-encoded caption as the type parameter, a link onSelect can open.
					if (level == 0) {
						//显示一级目录
						ImageButton entry = new ImageButton();
						entry.caption = AppContext.resultParser.values[j];	//显示字符
						entry.setStyle(ImageButton.iconLeftStyle);
						entry.label = baseUrl + "&" + typeKey + "=" + AppContext.urlEncode(entry.caption);
						items[i++] = entry;
					} else {
						CategoryItem entry = new CategoryItem(AppContext.resultParser.values[j]);
						// The label, and so the link, is set only for positive levels; items was
						// just assigned and is not null here.
						if (level > 0 && items != null) {
							if (level > 0) entry.moreLabel = "更多..";
							entry.label = baseUrl + "&" + typeKey + "=" + AppContext.urlEncode(entry.name);
						}
						items[i++] = entry;
					}
				}
			} else {
				//显示内容列表
				ImageButton entry = new ImageButton();
				entry.setStyle(ImageButton.iconLeftStyle);
				entry.caption = AppContext.resultParser.values[j];
				entry.directory = directory;
				// A leaf's tag is its place among the leaves, the reader's history index; a
				// subfolder row shares the number of the leaf after it.
				entry.tag = directory.indexOf(":0") > 0 ? tag++ : tag;
				// Example: directories "x", "a:0", "b:0", "y", "c:0" get tags 0, 0, 1, 2, 2.
				items[i] = entry; 
				items[i++].tag = entry.tag;
				//设置目标子目录焦点
				if (current.compareTo(directory) == 0) {
					selectedIndex = entry.tag;
					softMenu.items = null;
				    if (queryParam.equals("") || level == 0) {
				        softMenu.items = new String[2];
				        softMenu.items[0] = "确定";
				        softMenu.items[1] = "书签";		        
			        } else {
			            softMenu.items = new String[3];
			            softMenu.items[0] = "确定";
			            softMenu.items[1] = "查询";
			            softMenu.items[2] = "书签";		            
			        }
				}
			}
		}
		
		if (items != null && items.length > 0) {
		    // An existing focus is kept across reloads; only a screen with no focus gets its first
		    // row focused.
		    if (focusedItem == null) {
		        focusedItem = items[0];
		        focusedItem.setFocused(true);
		    }
		    layoutItemsInRect(items, area, height - 1, screenWidth - shrink, 1, 0, 1, 0);
		    layoutGrid(items, 1);
		}
		
		loaded = true;
		this.dismissDialog();
		this.repaint();
	}

 	/**
  	 * 查询子记录
  	 * @param url		查询地址
  	 * @param current	当前目录
  	 * @param param		查询条件
  	 * @param mode		查询方式
  	 * @param lvl		查询级别
  	 */
	public final void startSearch(String url, String current, String param, int mode, int lvl) {
	    int i = 0;
	    
	    // A one-entry menu makes the left soft key select at once; a query parameter at a level
	    // other than 0 adds the query entry.
	    if (param.equals("") || lvl == 0) {
	        softMenu.items = new String[1];
	        softMenu.items[i++] = "确定";
	    } else {
	        softMenu.items = new String[2];
	        softMenu.items[0] = "确定";
	        softMenu.items[1] = "查询";	        	        
	    }
	    
		searchMode = mode;
		baseUrl = url;
		currentPath = current;
		queryParam = param;
		level = lvl;
		// The wait dialog is shown before the thread starts; each normal return of loadEntries
		// dismisses it.
		showNetworkWait("", "取消");
		this.repaint();
		worker = new Thread(this);
		worker.start();
	}
	
	/**
	 * Shows already-found items without any network load. Level becomes -1 and tags are renumbered
	 * as loadEntries numbers them: a leaf's tag is its place among the leaves.
	 */
	private void showResults(Vector entries, String path, int mode) {
	    int height = 69;
	    int leaves = 0;
        int topHeight = 0;
        int shrink = 0;
        Rect area = new Rect();

	    currentPath = path;
         searchMode = mode;
		 level = -1;
		  
		 softMenu.items = new String[1];
		 softMenu.items[0] = "确定";
         
		// An empty list returns before loaded is set, so a new screen draws no rows.
		if (entries == null || entries.size() == 0) {
			this.dismissDialog();
			this.repaint();
			return;
		}
		loaded = false;
		height = AppContext.font.getHeight() + 6;
		topHeight = computeBarHeight();
		shrink = 0;
		items = new Widget[entries.size()];
		contentHeight = height * entries.size(); 	//总高度
		if (contentHeight > screenHeight - (topHeight << 1)) {
			shrink = 4;
			scrollable = true;
		}
		area.set(0, topHeight, screenWidth - shrink, topHeight + (entries.size() * height) + height);
		//创建控件条目
		for (int i=0; i<entries.size(); i++) {
			// Every entry must be an ImageButton with a directory. Fresh buttons get their own
			// tags and layout, so the source rows keep theirs.
			ImageButton src = (ImageButton) entries.elementAt(i);
			ImageButton entry = new ImageButton();
			entry.setStyle(ImageButton.iconLeftStyle);
			entry.caption = src.caption;
			entry.directory = src.directory;
			// Example: found rows "a:0", "y", "c:0" get tags 0, 1, 1, whatever their tags were in
			// the source list.
			entry.tag = src.directory.indexOf(":0") > 0 ? leaves++ : leaves;
			items[i] = entry;
		}

		if (items != null && items.length > 0) {
			if (focusedItem == null) {
				focusedItem = items[0];
				focusedItem.setFocused(true);
			}
			layoutItemsInRect(items, area, height - 1, screenWidth - shrink, 1, 0, 1, 0);
			layoutGrid(items, 1);
		}
		
		loaded = true;
		this.dismissDialog();
		this.repaint();
	}
	
	/**
	 * Acts only when a row matched the saved path. The reader gets the full paths of leaf rows,
	 * meaning those whose directory contains ":0" after its first character, and the saved scroll
	 * position.
	 */
	private void openBookmark() {
        //该界面是完成查询结果定位
        if (selectedIndex >= 0) {
        	int id = 0;
	        if (reader != null) {
	            reader = null;
	        }
	        // A new reader replaces any earlier one and is shown before its history and position
	        // are set.
	        reader = new ReaderScreen(this, "");
	        AppContext.midlet.display.setCurrent(reader);
            Vector path = new Vector(10, 10);
	        // Leaves are collected in row order, so the n-th path belongs to the leaf tagged n and
	        // selectedIndex points at the bookmarked one.
	        for (int i=0; i < items.length; i++) {
	        	if (items[i].tag != -1) {	//非其他显示项
	        		ImageButton item = (ImageButton) items[i];
		        	if ((id = item.directory.indexOf(":0")) > 0) {
		        		path.addElement(currentPath + "/" + item.directory.substring(0, id));	//子目录名称
		        	}
	        	}
	        }
	        reader.setHistory(path, selectedIndex);
	        // The saved scroll offset is applied before startLoad begins loading the bookmark
	        // address.
	        reader.scrollOffset.y = AppContext.bookmarkOffset;
	        reader.setPosition(reader.scrollOffset);
	        reader.startLoad(AppContext.bookmarkUrl, 0);
        }
	}
	
	protected final void handleLeftSoftKey() {
	    if (this.dialog == null || !this.dialog.visible) {
			// With at most one menu entry the key selects the focused row directly.
			if (this.softMenu.items.length <= 1) this.onSelect();
			else {
		    	//显示查询或模式化选择菜单
		        this.softMenu.setOpen(true);
		        this.repaint();
			}
		} else {
			//消息回复
			if (dialog.leftText.length() > 0) {
				this.dismissDialog();
				this.repaint();
				// While a keyword search is pending, the left key sends it to the server: a level
				// -1 sub-list fetches queryParam followed by the encoded keyword as its full
				// address.
				if (searchPending) {
				    //按项选择处理
				    this.subScreen = new ListScreen(this, "查询列表");
				    AppContext.midlet.display.setCurrent(this.subScreen);
				    String param = this.queryParam + AppContext.urlEncode(searchField.text);
				    this.subScreen.startSearch(param, currentPath, "", searchMode, -1); //定位查询条件
				    searchPending = false;
				} else {
				    if (upgradePending) {
					    //免费升级产品下载服务
				        upgradePending = false;
					    
					    // The upgrade link goes to the platform, any failure is ignored, and the
					    // application then ends itself.
					    try {
					        AppContext.midlet.platformRequest("http://www.download.example/mobile/update/Myabc.jar");
					    } catch (Exception e) {
					    }
					    AppContext.midlet.pauseApp();
					    AppContext.midlet.notifyDestroyed();
				    }
				}
			}
		}
	}
	
	protected final void handleRightSoftKey() {
	    if (dialog == null || !dialog.visible) {
	        if (!this.softMenu.open) {
	    	    //返回上级屏
	            if (worker != null) worker.interrupt();
	            this.parentCanvas.goBack(this, 0);
	        } else {
	            //关闭菜单
	            this.softMenu.setOpen(false);
	            this.repaint();
	        }
	    } else {
	        if (dialog.rightText.length() > 0) {
	            // The right key on any visible dialog with right text clears the shared network
	            // cancel flag, whichever dialog it is.
	            AppContext.resultParser.net.setCancelled(false);
	            this.dismissDialog();
	            if (searchPending) {
		            Vector found = new Vector(10, 10);
		        	// The right key filters locally. It keeps rows with a tag other than -1 whose
		        	// caption contains the keyword; the match is case-sensitive, and an empty
		        	// keyword keeps them all.
		        	for (int i=0; i < items.length; i++) {
		        		if (items[i].tag != -1) {	//非其他显示项
		        			int tag = ((ImageButton) items[i]).tag;
		        			if (tag != -1 && ((ImageButton) items[i]).caption.indexOf(searchField.text) >= 0) found.addElement(items[i]);
		        		}
		        	}
		        	if (found.size() == 0) {
		        		// This dialog has no right text and searchPending is cleared below, so its
		        		// left key only dismisses it.
		        		this.showDialog("查询失败", "没有查询到相关的符合记录,请重新输入查询条件!", "确定", "");
		        	} else {
		        	    this.subScreen = new ListScreen(this, "查询列表");
		        	    AppContext.midlet.display.setCurrent(this.subScreen);
		        	    // The rows keep their directories, which are relative to this list's address.
		        	    this.subScreen.baseUrl = baseUrl;
		        	    subScreen.showResults(found, currentPath, searchMode);
		        	}
		            searchPending = false;
	            } else {
	                if (upgradePending) {
		                upgradePending = false;
	                }
	            }
	            this.repaint();
	        }
	    }
	}
	
	/**
	 * Returns the focused row as a button, or null when nothing is focused or its tag is -1.
	 */
	protected final ImageButton getFocusedButton() {
		if (this.focusedItem != null && focusedItem.tag != -1) {
			return (ImageButton) focusedItem;
		} else {
			return null;
		}
	}
	
    /**
     * 从查看界面或新建目录/文件界面返回
     * @param screen	子返回屏
     * @param data			上级保留数据 
     */
	public final void goBack(MenuCanvas screen, int data) {
	    int i = 0;
	    
	    // A child returns the leaf tag it ended on. The search starts at index data because a leaf
	    // tagged n has n leaves before it and cannot sit earlier; e.g. data 3 scans from row 3.
	    // Data 0, or the tag already focused, leaves focus alone.
	    if (data > 0 && focusedItem != null && data != focusedItem.tag) {
			ImageButton item = null;
			//定位选则节点
			for (i = data; i < items.length; i++) {
				if (items[i].tag != -1 && ((ImageButton) items[i]).tag == data && ((ImageButton) items[i]).directory.indexOf(":0") > 0) {
					item = (ImageButton) items[i];
					break;
				}
			}
			if (item != null) {
				focusedItem.setFocused(false);
				focusedItem = item;
				focusedItem.setFocused(true);
			}
		}

		AppContext.midlet.display.setCurrent(this);
		setFullScreenMode(true);
		// The returning child's reference is dropped so that screen can be collected.
		if (screen == subScreen) {
			subScreen = null;
			System.gc();
		} else if (screen == downloadScreen) {
			//新建目录文件界面
			downloadScreen = null;
			System.gc();
		} else if (screen == detailScreen) {
			//下载详细信息界面
			detailScreen = null;
			System.gc();
		}
	}
	
    protected final void onSelect() {
        if (focusedItem == null) return;
        // A row with tag -1 and a URL in its label opens a sub-list from that URL with parent rows
        // hidden. At level 0 the title comes from caption, otherwise the row must be a
        // CategoryItem.
        if (focusedItem.tag == -1 && !focusedItem.label.equals("")) {
        	String s = "";
            if (level == 0) s = ((ImageButton) focusedItem).caption;
            else s = ((CategoryItem) focusedItem).name;
        	subScreen = new ListScreen(this, s);
            AppContext.midlet.display.setCurrent(subScreen);
            subScreen.showParent = false; //不显示父级别	        
	        subScreen.startSearch(focusedItem.label, currentPath, queryParam, searchMode, -1); //定位查询条件
	        return;
        }

        if (focusedItem != null) {
        	ImageButton item = (ImageButton) this.focusedItem;
        	String directory = item.directory;
        	// A row with an empty directory does nothing.
        	if (directory.length() > 0) {
				int	id = 1;
				int pos = 0;
        		// A leaf is cut at its first ":0", so "book:0" becomes "book"; any other row is a
        		// subfolder.
        		if ((pos = directory.indexOf(":0")) > 0) {
        			id = 0;
        		} else {
        			id = 1;
        		}
				if (id == 0 && (pos = directory.indexOf(":0")) > 0) {
					directory = directory.substring(0, pos);
				}
				if (id != 0) {
	        		//转入下级目录
	        		if (this.subScreen != null) this.subScreen = null;
			        this.subScreen = new ListScreen(this, item.caption);
			        AppContext.midlet.display.setCurrent(this.subScreen);
			        // The sub-list address replaces everything from "alllist.txt" in baseUrl with
			        // the directory: "h/alllist.txt" and "s" give "h/s". baseUrl must contain that
			        // name.
			        pos = this.baseUrl.indexOf("alllist.txt");
			        directory = this.baseUrl.substring(0, pos) + directory;
					this.subScreen.startSearch(directory, this.currentPath, this.queryParam, searchMode, -1);
				} else {
    	            if (searchMode == MODE_DETAIL) {
                        detailScreen = new ItemDetailScreen(this, item.caption, ItemDetailScreen.KIND_FORUM, directory, item.tag);
                        AppContext.midlet.display.setCurrent(detailScreen);
    	            } else if (searchMode == MODE_UPGRADE) {
    	                showDialog("信息提示", "点击确定免费升级或输入http://www.download.example/mobile/update/Myabc.jar下载", "确定", "取消");
    	                // The flag makes the dialog's left key open the link and exit, while its
    	                // right key only clears the flag.
    	                upgradePending = true;
    	                this.repaint();
    	            } else if (searchMode == MODE_FOLDER) {
	                	String path = "";
	                	
	                	//显示目录选择
	                	if (this.currentPath.length() > 0) path = this.currentPath + "/" + directory;
	                	else path = directory;
		                this.downloadScreen = new DownloadScreen("", this, path);
	            	    AppContext.midlet.display.setCurrent(this.downloadScreen);	                	
	                } else {
	                	int index = 0;
	                	
	                	//完成查询结果定位
                        if (this.reader != null) {
                            this.reader = null;
                        }
                        this.reader = new ReaderScreen(this, "");
                        AppContext.midlet.display.setCurrent(this.reader);
                        // Builds the same leaf list as openBookmark, but the index is the focused
                        // leaf's tag and the reader loads the leaf's own path.
                        Vector path = new Vector(10, 10);
                        for (int i=0; i < this.items.length; i++) {
                        	if (this.items[i].tag != -1) {	//非其他显示项
                        		ImageButton newItem = (ImageButton) this.items[i];
                        		if ((index = newItem.directory.indexOf(":0")) > 0){
                        			path.addElement(this.currentPath + "/" + newItem.directory.substring(0, index));	//子目录名称
                        		}
                        	}
                        }
                		// The focused row's tag is used as the history index: a leaf's tag is its
                		// place among the leaves.
                		this.reader.setHistory(path, this.focusedItem.tag);
                        this.reader.startLoad(this.currentPath + "/" + directory, 0);
	                }
				}
        	}
        }
	}
	
	public final void onMenuSelect(int type) {
		switch (type) {
		case 0: //用法一: 按确定键
			this.onSelect();
			break;
		case 1: //用法二: 按键
		    // Without a query parameter, or at level 0, this opens the bookmark, otherwise it asks for a keyword.
		    // The keyword handler receives this screen as its parent.
		    if (queryParam.equals("") || level == 0) {
		        openBookmark();
		    } else {
                InputBox d;
                d = new InputBox("请输入查询条件:", this.searchField.text, 0);
                d.setTextTarget(this.searchField);
                d.setReturnScreen(this);
                d.setHandler(new SearchInputHandler(this, this));
                AppContext.midlet.display.setCurrent(d);		        
		    }
			break;		    
		// Index 2 exists only in the three-entry menu, whose last entry is the bookmark.
		case 2: //用法三: 按键
		    openBookmark();
			break;
		}
	}

	/**
	 * Accessor for the keyword field, used by classes outside this one.
	 */
	static MaskedTextField getSearchField(ListScreen screen) {
		return screen.searchField;
	}

	/**
	 * Sets the flag that makes the next soft key on a visible dialog act on the keyword; both
	 * soft-key handlers clear it after acting.
	 */
	static boolean setSearchPending(ListScreen screen, boolean pending) {
		screen.searchPending = true;
		return true;
	}
}
