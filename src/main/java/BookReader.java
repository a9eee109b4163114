/*
 * Displays a text book one fixed-size page at a time on a full-screen canvas, with a worker thread
 * doing the file reads. openBook starts the worker, whose run loop calls loadPages and then waits;
 * page turns, reloads and uploads change fields and call wakeWorker. loadPages reads raw 2048-byte
 * pages through readPageInto, which rejoins multi-byte characters split across page edges, and
 * loadPage wraps that text into the line vectors that paint draws. Three line vectors hold the
 * previous, shown and next page, so a turn swaps vectors at once and the worker then preloads the
 * new neighbour. Soft keys, menu choices and pointer gestures drive bookmarks, page jumps, upload
 * to the share service and timed auto reading.
 */
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class BookReader extends MenuCanvas implements Runnable {

	private int screenHeight;
	private int screenWidth;
	/**
	 * Holds the book; the worker reads and seeks it, while UI handlers also read its config, name
	 * and path and close it on exit.
	 */
	private FileAndRecordStore bookStream;
	private Thread worker;
	/**
	 * Number of pageSize chunks in the book, rounded up; 0 until loadPages has sized a file.
	 */
	private int pageCount = 0;
	/**
	 * 1-based number of the page on screen once loaded; for a bookmark on a page boundary,
	 * loadPages and the turn methods keep readOffset equal to (currentPage - 1) * pageSize.
	 */
	private int currentPage = 0;

	/**
	 * Size returned by openFile; -1 makes loadPages skip paging and only rebuild the title, and
	 * uploadBook does nothing unless it is above 0.
	 */
	private long totalSize = 0;
	/**
	 * Set by the constructor; 0 adds the bookmark-shelf menu item and selects the first switch in
	 * onMenuSelect.
	 */
	private int mode = 0;
	/**
	 * Byte offset loadPages opens at; 0 means the first page. The upload path stores readOffset
	 * here so the reload after an upload returns to the same page.
	 */
	private long bookmarkOffset = 0;
	private int pageSize = 2048;
	/**
	 * Byte offset of the page on screen; each turn moves it by pageSize before the worker uses it
	 * to seek the neighbour.
	 */
	private long readOffset = 0;
	private String bookUrl = "";

	private Vector prevLines = null;
	private Vector currentLines = null;
	private Vector nextLines = null;
	/**
	 * uploadRequested is a one-shot signal consumed by run; uploading keeps the chunk loop going
	 * until the cancel key clears it.
	 */
	private boolean uploadRequested = false;
	private boolean uploading = false;
	/**
	 * paint draws text lines only while this is true.
	 */
	private boolean drawing = false;
	private boolean painted = false;
	/**
	 * False from a page turn or upload request until the worker finishes loadPages, so turns
	 * cannot overlap a load.
	 */
	private boolean pageReady = false;
	/**
	 * True makes the next loadPages reset and read from bookmarkOffset; it starts true so the
	 * worker's first pass loads the book.
	 */
	private boolean needsLoad = true;
	private boolean needsLogin = false;

	/**
	 * Lines moved per key scroll, where 0 moves a whole screen; showMenu sets 3 for manual reading
	 * and 0 for auto reading.
	 */
	private int scrollStep = 3;
	/**
	 * Tells readPageInto where to seek and which buffer slot the page fills: -1 page before a
	 * bookmark, 0 shown page, 1 first next page, 2 after a forward turn, -2 after a backward turn.
	 */
	private int direction = 0;

	/**
	 * Per slot (previous, shown, next) the leading bytes of a character split at the start of that
	 * page; tailBuffers hold the trailing bytes cut at its end.
	 */
	private byte[][] pageBuffers = new byte[3][];
	private byte[][] tailBuffers = new byte[3][];

	private MaskedTextField inputText = new MaskedTextField("");
	private boolean dragActive = false;
	private int dragAction = 0;
	/**
	 * 0 manual reading, 1 auto reading running, 2 auto reading paused; it also indexes backLabels.
	 */
	private int readMode = 0;
	/**
	 * Lines passed by key scrolling or auto reading on the shown page; every turn resets it to 0.
	 */
	private int lineIndex = 0;
	private int readTime = 0;
	private int visibleHeight;
	private int lineHeight;
	private int linesPerScreen = 0;

	/**
	 * Runs ScrollTask while auto reading; a cancelled java.util.Timer cannot be scheduled again,
	 * so each start creates a new one.
	 */
	private Timer autoTimer = null;
	private String[] backLabels = new String[] {
			"\u8FD4\u56DE", "\u6682\u505C", "\u7EE7\u7EED"
	};

	public BookReader(MenuCanvas parentCanvas, String title, int mode) {
		this.parentCanvas = parentCanvas;
		this.title = title;
		setFullScreenMode(true);
		screenHeight = getHeight();
		screenWidth = getWidth();
		this.bookStream = new FileAndRecordStore();
		// The text area is the screen less each visible bar, the same band paint draws into.
		visibleHeight = screenHeight;
		if (topBarVisible) {
			visibleHeight -= computeBarHeight();
		}
		if (bottomBarVisible) {
			visibleHeight -= computeBarHeight();
		}
		lineHeight = AppContext.font.getHeight() + 2;
		this.mode = mode;
		// Rounding up counts a partly visible last line: visibleHeight 300 and lineHeight 14 give
		// 21 remainder 6, so 22 lines.
		if (visibleHeight % lineHeight == 0) {
			linesPerScreen = visibleHeight / lineHeight;
		} else {
			linesPerScreen = visibleHeight / lineHeight + 1;
		}
		showMenu(readMode);
		repaint();
	}

	/**
	 * The menu indices must match the switch in onMenuSelect(int). Mode 0 adds one item at index 1 that
	 * opens the bookmark shelf, which shifts every later index by one. backLabels[readMode] means
	 * readMode can only be 0, 1 or 2.
	 */
	private void showMenu(int readMode) {
		softMenu.items = null;
		if (readMode == 0) {
			if (this.mode == 0) {
				softMenu.items = new String[9];
				softMenu.items[0] = "\u6DFB\u52A0\u4E66\u7B7E";
				softMenu.items[1] = "\u5B9A\u4F4D\u4E66\u7B7E";
				softMenu.items[2] = "\u4E66\u7C4D\u5171\u4EAB";
				softMenu.items[3] = "\u5728\u7EBF\u8BC4\u4E66";
				softMenu.items[4] = "\u4E0A\u4E00\u9875";
				softMenu.items[5] = "\u4E0B\u4E00\u9875";
				softMenu.items[6] = "\u8F6C\u5230..";
				softMenu.items[7] = "\u81EA\u52A8\u9605\u8BFB";
				softMenu.items[8] = "\u8BBE\u7F6E";
			} else {
				softMenu.items = new String[8];
				softMenu.items[0] = "\u6DFB\u52A0\u4E66\u7B7E";
				softMenu.items[1] = "\u4E66\u7C4D\u5171\u4EAB";
				softMenu.items[2] = "\u5728\u7EBF\u8BC4\u4E66";
				softMenu.items[3] = "\u4E0A\u4E00\u9875";
				softMenu.items[4] = "\u4E0B\u4E00\u9875";
				softMenu.items[5] = "\u8F6C\u5230..";
				softMenu.items[6] = "\u81EA\u52A8\u9605\u8BFB";
				softMenu.items[7] = "\u8BBE\u7F6E";
			}
			scrollStep = 3;
		} else if (readMode == 1 || readMode == 2) {
			softMenu.items = new String[1];
			softMenu.items[0] = "\u9000\u51FA\u81EA\u52A8\u9605\u8BFB";
			scrollStep = 0;
		}
		softMenu.backLabel = backLabels[readMode];
	}

	protected final void paint(Graphics g) {
		// Only the clip area is cleared, so the partial repaints from the scroll keys redraw just
		// the text band.
		g.setColor(AppContext.colorOf(0));
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(),
				g.getClipHeight());
		g.setFont(AppContext.font);
		if (drawing) {
			// Lines start above the top by the scroll offset and below the title bar when it is
			// shown; clipTop lets a line whose top is up to one font height above the text area
			// still be drawn in part.
			int startY = -scrollOffset.y;
			int clipBottom = getHeight();
			int clipTop = -AppContext.font.getHeight();
			int barHeight = computeBarHeight();
			if (topBarVisible) {
				startY += barHeight;
				clipTop += barHeight;
			}
			if (bottomBarVisible) {
				clipBottom -= barHeight;
			}
			if (currentLines != null) {
				for (int i = 0; i < currentLines.size(); i++) {
					if (startY >= clipTop && startY <= clipBottom) {
						// In auto modes the line before lineIndex is drawn in red as the reading
						// position.
						if ((readMode == 1 || readMode == 2)
								&& i == lineIndex - 1) {
							g.setColor(166, 0, 0);
						} else {
							g.setColor(AppContext.colorOf(1));
						}
						g.drawString((String) currentLines.elementAt(i), 2, startY,
								0);
					}
					startY += AppContext.font.getHeight() + 2;
					// Lines are stepped downward in order, so once one passes the bottom edge no
					// later line can be visible.
					if (startY > clipBottom) {
						break;
					}
				}
			}
		}

		paintScrollbar(g);
		paintTitleBar(g);
		paintBottomBar(g);
		paintDialog(g);
		// Set after each full paint; setPainted lets other code clear it and isPainted then tells
		// whether a frame has been drawn since.
		painted = true;
	}

	public final void setBookmark(long offset) {
		bookmarkOffset = offset;
	}

	public final void openBook(String url) {
		bookUrl = url;
		showLoading("\u8BF7\u7A0D\u540E...", "", "");
		repaint();
		// Page loading runs on this thread; run begins with loadPages and needsLoad starts true,
		// so the book is read as soon as the thread starts.
		worker = new Thread(this);
		worker.start();
	}

	public final void reloadAt(long offset) {
		showLoading("\u8BF7\u7A0D\u540E...", "", "");
		repaint();
		bookmarkOffset = offset;
		// needsLoad makes the worker reopen at the new offset rather than only preload a
		// neighbour.
		needsLoad = true;
		wakeWorker();
	}

	private void loadPages() {
		if (needsLoad) {
			needsLoad = false;
			String fileUrl = bookUrl;
			drawing = false;
			for (int idx = 0; idx < 3; idx++) {
				pageBuffers[idx] = null;
				tailBuffers[idx] = null;
			}
			if (!bookStream.isFileOpen()) {
          totalSize = bookStream.openFile(fileUrl, 1);
			} else {
          // An already open file is only rewound, and totalSize keeps its earlier value.
          bookStream.seek(0, false);
			}
			if (totalSize == -1) {
				title =
						"\u7B2C" + Integer.toString(currentPage)
								+ "\u9875(\u5171"
								+ Integer.toString(pageCount)
								+ "\u9875)";
			} else {
				// Page count rounds up: 5000 bytes give 2 remainder 904, so 3 pages; 4096 gives 2;
				// anything under 2048, 0 included, gives 1.
				if ((totalSize > pageSize)
						&& (((totalSize % pageSize) > 0))) {
					pageCount =
							(int) (totalSize / pageSize) + 1;
				} else if (totalSize < pageSize) {
					pageCount = 1;
				} else {
					pageCount =
							(int) (totalSize / pageSize);
				}
				readOffset = 0;
				currentPage = 0;
				if (bookmarkOffset != 0) {
					// Direction -1 reads the page before the bookmark into slot 0 so its tail
					// bytes can join the shown page. Example: bookmarkOffset 6144 seeks 4096, sets
					// currentPage to 2 and loads that page, then the shown page is read and
					// currentPage ends at 4.
					direction = -1;
					bookStream.seek(bookmarkOffset
							- pageSize, true);
					currentPage = (int) (bookmarkOffset - pageSize)
							/ pageSize;
					prevLines =
							loadPage(currentPage++);
					readOffset = bookmarkOffset;
				}
				// Reads continue where the stream stopped, so the shown page follows the previous
				// one without another seek.
				direction = 0;
				currentLines =
						loadPage(currentPage++);
				// Direction 1 makes the preload below fill slot 2 with the page after the shown
				// one.
				direction = 1;
				title =
						"\u7B2C" + Integer.toString(currentPage)
								+ "\u9875(\u5171"
								+ Integer.toString(pageCount)
								+ "\u9875)";
			}
		}

		drawing = false;
		int lineCount = 0;
		// Scroll state belongs to the shown page: 30 lines of 14 pixels make 420, which exceeds a
		// 300-pixel text area, so the page becomes scrollable with contentHeight 420.
		scrollOffset.y = 0;
		scrollable = false;
		if (currentLines != null) {
			lineCount = currentLines.size();
			if (lineCount * lineHeight > visibleHeight) {
				scrollable = true;
				contentHeight = lineCount * lineHeight;
			}
			drawing = true;
		}
		dismissDialog();
		repaint();
		drawing = true;
		dismissDialog();
		repaint();
		// Preload the neighbouring page in the direction of travel
		if (direction == -2 && currentPage <= 1) {
			// Page 1 reached by a backward turn has no earlier page, so readOffset returns to 0
			// and the stream is placed at byte 2 * pageSize.
			readOffset = 0;
			bookStream.seek(2 * pageSize, false);
		} else if (currentPage < pageCount) {
			if (direction == -2) {
				prevLines =
						loadPage(currentPage);
			} else {
				nextLines =
						loadPage(currentPage);
			}
		}

		// Page turns check this flag, so a turn cannot start while the worker is still reading.
		pageReady = true;
	}

	/**
	 * run holds this monitor except while inside wait(), so a caller blocks until the worker
	 * finishes its current load or upload, and the notify cannot be missed once the worker is
	 * running.
	 */
	public final synchronized void wakeWorker() {
		notify();
	}

	/**
	 * Under the reader's monitor the worker handles a pending upload, runs loadPages and waits for
	 * wakeWorker; an interrupt only restarts the loop.
	 */
	public final synchronized void run() {
		while (true) {
			try {
				while (true) {
					if (uploadRequested) {
						uploadRequested = false;
						// The reload after the upload opens at the page now shown, since the
						// upload moves the stream.
						bookmarkOffset = readOffset;

						try {
							StringBuffer buffer = new StringBuffer();
							String baseUrl =
									new StringBuffer()
											.append(
													"http://www.reader.example/sharebook.aspx?&username=")
											.append(AppContext.urlEncode(AppContext.userName))
											.toString();
							String recordUrl =
									new StringBuffer().append(baseUrl)
											.append("&bookname=").append(
													AppContext.urlEncode(bookStream.getFileName()))
											.toString();
							int firstChunk = 1;

							// The upload starts at byte 0 and takes chunks through
							// readText(buffer, 256) until it returns -1 or the cancel key clears
							// uploading.
							bookStream.seek(0, false);
							// Send the book in chunks; the first chunk is marked type=0
							while (uploading
									&& bookStream.readText(buffer, 256) != -1) {
								String requestUrl;
								if (firstChunk == 1) {
									requestUrl =
											new StringBuffer().append(
													recordUrl).append("&type=0")
													.toString();
								} else {
									requestUrl =
											new StringBuffer().append(
													recordUrl).append("&type=1")
													.toString();
								}
								requestUrl =
										new StringBuffer().append(requestUrl)
												.append("&content=")
												.append(
														AppContext
																.urlEncode(buffer
																		.toString().trim()))
												.toString();

								AppContext.resultParser.net.postRequest(
										requestUrl,
										AppContext.timeout);

								// Later chunks go with type=1, and the buffer is emptied so each
								// request carries only its own chunk.
								firstChunk = 0;
								buffer.delete(0, buffer.length());
								buffer.setLength(0);
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}

						// The reload is set even when the upload throws, so loadPages rebuilds the
						// view from bookmarkOffset.
						needsLoad = true;
					}
					loadPages();
					wait();
				}
			} catch (InterruptedException interruptedException) {
				continue;
			}
		}
	}

	/**
	 * Reads one raw page at the stream position chosen by direction and wraps it to the screen
	 * width less 6 pixels, text being drawn from x = 2; returns null when no bytes were read.
	 */
	private Vector loadPage(int pageIndex) {
		String content;
		StringBuffer pageBuffer;
		Vector lines = null;
		pageBuffer = new StringBuffer();
		if (readPageInto(pageBuffer, pageIndex) > 0) {
			content = pageBuffer.toString();
			lines =
					NetUtil.wrapText(content, AppContext.font, getWidth() - 2 - 4);
		}
		return lines;
	}

	/**
	 * Fills pageBuffer with the decoded text of up to pageSize bytes read at the position set by
	 * direction and returns the count readBytes reported, which loadPage treats as a page only
	 * above 0.
	 */
	private int readPageInto(StringBuffer pageBuffer, int pageIndex) {

		byte[] rawData = new byte[pageSize];
		int bytesRead = 0;

		try {
			// After a backward turn readOffset is already the start of the shown page, so the page
			// before it starts pageSize lower.
			if (direction == -2) {
				bookStream.seek(readOffset - pageSize, false);
			} else if (direction == 2) {
				// A backward turn left the stream before the page now shown, so a forward turn
				// always reads from the start of the page after it.
				bookStream.seek(readOffset + pageSize, false);
			}
			bytesRead = bookStream.readBytes(rawData);
			if (bytesRead > 0) {
				int dir = direction;
				int start = 0;
				int end = bytesRead - 1;
				String charset;
				int headSize = 0;
				int tailSize = 0;
				// The spare bytes hold a neighbour's split piece of up to 2 bytes joined to this
				// page.
				byte[] merged = new byte[bytesRead + 4];
				byte[] headBuf = null;
				byte[] tailBuf = null;

				// Bytes of a multi-byte character cut at either page edge are kept
				// aside and joined with the neighbouring page
				while (start < rawData.length && rawData[start] <= 0) {
					start++;
				}
				// A Java byte is 0 or negative for zero and for every value of 128 or more, so
				// start counts the leading non-ASCII bytes. UTF-8 characters are taken as three
				// bytes, so 5 leading bytes give 5 % 3 = 2 head bytes ending a character begun on
				// the previous page, then one whole character. Other charsets take two-byte
				// characters, so an odd run leaves 1 head byte.
				if (start > 0) {
					charset = bookStream.getCharset();
					if (charset.equals("UTF-8")) {
						headSize = start % 3 != 0 ? start % 3 : 0;
					} else {
						headSize = start % 2 != 0 ? 1 : 0;
					}
					if (headSize > 0) {
						headBuf = new byte[headSize];
						System.arraycopy(rawData, 0, headBuf, 0, headSize);
					}
				}
				while (end > 0 && rawData[end] <= 0) {
					end--;
				}
				// The same count at the end: a trailing run of 4 non-ASCII UTF-8 bytes is one
				// whole character plus 4 % 3 = 1 byte starting the next, kept in tailBuf.
				if (end < bytesRead - 1) {
					charset = bookStream.getCharset();
					if (charset.equals("UTF-8")) {
						tailSize =
								(bytesRead - end - 1) % 3 != 0 ? (bytesRead - end - 1) % 3
										: 0;
					} else {
						tailSize = (bytesRead - end - 1) % 2 != 0 ? 1 : 0;
					}
					if (tailSize > 0) {
						tailBuf = new byte[tailSize];
						System.arraycopy(rawData, bytesRead - tailSize, tailBuf, 0, tailSize);
					}
				}
				// Slots 0, 1 and 2 of pageBuffers and tailBuffers belong to the previous, current
				// and next page. Direction -1 is the page before a bookmark, 0 the current page
				// and 1 the first next page. Directions 2 and -2 shift the three slots one way
				// before the new page takes the free end.
				// Only the bytes copied in below are decoded, never the spare zero bytes.
				int mergedLen = bytesRead - headSize - tailSize;
				switch (dir) {
				case -2:
					pageBuffers[2] = pageBuffers[1];
					pageBuffers[1] = pageBuffers[0];
					pageBuffers[0] = headBuf;
					tailBuffers[2] = tailBuffers[1];
					tailBuffers[1] = tailBuffers[0];
					tailBuffers[0] = tailBuf;
					// Joins this page's tail with the head saved for the page after it, now in
					// slot 1, keeping this page's own tail: a 1-byte tail and a 2-byte head
					// rebuild one 3-byte character at the end. Without both pieces the split bytes
					// at both edges are dropped.
					if (tailBuf == null || pageBuffers[1] == null) {
						System.arraycopy(rawData, headSize, merged, 0, bytesRead
								- headSize - tailSize);
					} else {
						System.arraycopy(rawData, headSize, merged, 0, bytesRead
								- headSize);
						System.arraycopy(pageBuffers[1], 0, merged, bytesRead
								- headSize, pageBuffers[1].length);
						mergedLen = bytesRead - headSize + pageBuffers[1].length;
					}
					break;
				case -1:
					// The page before a bookmark is not joined to anything here; its edges are
					// dropped and its tail stays in slot 0 for the shown page.
					pageBuffers[0] = headBuf;
					tailBuffers[0] = tailBuf;
					System.arraycopy(rawData, headSize, merged, 0, bytesRead
							- tailSize - headSize);
					break;
				case 0:
					pageBuffers[1] = headBuf;
					tailBuffers[1] = tailBuf;
					// Prepends the previous page's saved tail to the whole raw page, keeping this
					// page's head and dropping its tail: a 1-byte tail and 2-byte head form one
					// character at the start, and mergedLen is 1 + bytesRead - tailSize.
					if (headBuf == null || tailBuffers[0] == null) {
						System.arraycopy(rawData, headSize, merged, 0, bytesRead
								- tailSize - headSize);
					} else {
						System.arraycopy(tailBuffers[0], 0, merged, 0, tailBuffers[0].length);
						System.arraycopy(rawData, 0, merged, tailBuffers[0].length, bytesRead - tailSize);
						mergedLen = tailBuffers[0].length + bytesRead - tailSize;
					}
					break;
				case 1:
					pageBuffers[2] = headBuf;
					tailBuffers[2] = tailBuf;
					// The same join as the shown page, using the shown page's tail in slot 1.
					if (headBuf == null || tailBuffers[1] == null) {
						System.arraycopy(rawData, headSize, merged, 0, bytesRead
								- tailSize - headSize);
					} else {
						System.arraycopy(tailBuffers[1], 0, merged, 0, tailBuffers[1].length);
						System.arraycopy(rawData, 0, merged, tailBuffers[1].length, bytesRead - tailSize);
						mergedLen = tailBuffers[1].length + bytesRead - tailSize;
					}
					break;
				case 2:
					pageBuffers[0] = pageBuffers[1];
					pageBuffers[1] = pageBuffers[2];
					pageBuffers[2] = headBuf;
					tailBuffers[0] = tailBuffers[1];
					tailBuffers[1] = tailBuffers[2];
					tailBuffers[2] = tailBuf;
					// After the shift, slot 1 holds the page just before the new one, so its tail
					// is the piece prepended.
					if (pageBuffers[2] == null || tailBuffers[1] == null) {
						System.arraycopy(rawData, headSize, merged, 0, bytesRead
								- tailSize - headSize);
					} else {
						System.arraycopy(tailBuffers[1], 0, merged, 0, tailBuffers[1].length);
						System.arraycopy(rawData, 0, merged, tailBuffers[1].length, bytesRead - tailSize);
						mergedLen = tailBuffers[1].length + bytesRead - tailSize;
					}
					break;
				default:
					break;
				}
				// An unknown charset name throws into the catch below, so nothing is appended.
				pageBuffer.append(new String(merged, 0, mergedLen, bookStream.getCharset()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytesRead;
	}

	// Advances to the next page
	protected final void nextPage() {

		// Blocked while a load runs and on the last page. The preloaded vector becomes current at
		// once and the worker then resets scrolling and preloads the following page; readOffset
		// 2048 on page 2 becomes 4096 and the worker seeks 6144. A null neighbour leaves the shown
		// lines in place.
		if (pageReady && currentPage < pageCount) {
			lineIndex = 0;
			pageReady = false;
			if (currentLines != null) {
				prevLines = currentLines;
			}
			if (nextLines != null) {
				currentLines = nextLines;
			}
			currentPage++;
			title =
					"\u7B2C" + Integer.toString(currentPage) + "\u9875(\u5171"
							+ Integer.toString(pageCount) + "\u9875)";
			direction = 2;
			readOffset += pageSize;
			wakeWorker();
		}
	}

	private void prevPage() {
		// Page 1 is the lower limit; readOffset drops by pageSize and the worker reads the page
		// before the new one, so readOffset 4096 becomes 2048 and it seeks 0.
		if (pageReady && currentPage > 1) {
			lineIndex = 0;
			pageReady = false;
			if (currentLines != null) {
				nextLines = currentLines;
			}
			if (prevLines != null) {
				currentLines = prevLines;
			}
			currentPage--;
			title =
					"\u7B2C" + Integer.toString(currentPage) + "\u9875(\u5171"
							+ Integer.toString(pageCount) + "\u9875)";
			direction = -2;
			readOffset -= pageSize;
			wakeWorker();
		}
	}

	protected final void moveFocusUp() {
		int topBarBottom;
		// Key scrolling works only in manual mode on a page taller than the text area. With
		// scrollStep 3 and lineHeight 14 the view moves 42 pixels up and lineIndex 3 lines back,
		// both stopping at 0.
		if (scrollable && readMode == 0) {
			topBarBottom = computeBarHeight();
			if (lineIndex == 0) {
				return;
			}
			if (scrollStep == 0) {
				scrollOffset.y -= visibleHeight;
				if (lineIndex - linesPerScreen > 0) {
					lineIndex -= linesPerScreen;
				} else {
					lineIndex = 0;
				}
			} else {
				scrollOffset.y -=
						(AppContext.font.getHeight() + 2) * scrollStep;
				if (lineIndex - scrollStep > 0) {
					lineIndex -= scrollStep;
				} else {
					lineIndex = 0;
				}
			}
			if (scrollOffset.y < 0) {
				scrollOffset.y = 0;
			}
			// Repaints just the band below the title bar.
			repaint(0, topBarBottom, getWidth(), screenHeight
					- computeBarHeight());
		}
	}

	protected final void moveFocusDown() {
		int topBarBottom;
		if (scrollable && readMode == 0) {
			topBarBottom = computeBarHeight();
			if (scrollStep == 0) {
				scrollOffset.y += visibleHeight;
				if (lineIndex + linesPerScreen < currentLines.size()) {
					lineIndex += linesPerScreen;
				} else {
					lineIndex = currentLines.size();
				}
			} else {
				scrollOffset.y +=
						(AppContext.font.getHeight() + 2) * scrollStep;
				if (lineIndex + scrollStep < currentLines.size()) {
					lineIndex += scrollStep;
				} else {
					lineIndex = currentLines.size();
				}
			}
			// Clamped so the last line rests at the bottom of the text area: contentHeight 420 and
			// visibleHeight 300 cap the offset at 120.
			if (scrollOffset.y > contentHeight - visibleHeight) {
				scrollOffset.y = contentHeight - visibleHeight;
			}
			repaint(0, topBarBottom, getWidth(), screenHeight
					- computeBarHeight());
		}
	}

	public final void goBack(MenuCanvas sourceCanvas, int command) {
		if (sourceCanvas != null) {
			System.gc();
		}
		// Shows the reader again when a screen opened from here returns.
		AppContext.midlet.display.setCurrent(this);
		setFullScreenMode(true);
	}

	protected final void moveFocusLeft() {
		if (readMode == 0) {
			prevPage();
		}
	}

	protected final void moveFocusRight() {
		if (readMode == 0) {
			nextPage();
		}
	}

	protected final void pointerReleased(int x, int y) {
		// A release within 4 pixels of the press on both axes counts as a tap unless a drag has
		// set ignoreRelease.
		if (Math.abs(x - pressPoint.x) < 4 && Math.abs(y - pressPoint.y) < 4
				&& !ignoreRelease) {
			handleTap(x, y);
		}

		// A swipe recorded by pointerDragged turns the page now: 1 back, 2 forward.
		if (dragActive && readMode == 0) {
			switch (dragAction) {
			case 1:
				prevPage();
				break;
			case 2:
				nextPage();
				break;
			}
		}
		// Gesture state is cleared for the next press.
		ignoreRelease = false;
		dragActive = false;
		dragAction = 0;
	}

	protected final void pointerDragged(int x, int y) {
		int topBarBottom;
		// Vertical moves of 8 pixels or more scroll with the finger and mark the gesture as a drag
		// so the release is no tap; a 20-pixel downward move raises scrollOffset.y by 20, showing
		// later lines, clamped between 0 and contentHeight less the text height.
		if (Math.abs(y - lastPoint.y) >= 8 && scrollable) {
			ignoreRelease = true;
			topBarBottom = computeBarHeight();
			int viewHeight = getHeight();
			if (topBarVisible) {
				viewHeight -= topBarBottom;
			}
			if (bottomBarVisible) {
				viewHeight -= topBarBottom;
			}

			scrollOffset.y += y - lastPoint.y;
			if (scrollOffset.y < 0) {
				scrollOffset.y = 0;
			}
			if (scrollOffset.y > contentHeight - viewHeight) {
				scrollOffset.y = contentHeight - viewHeight;
			}

			lastPoint.y = y;
			repaint();
		}
		// A long horizontal swipe turns the page on release
		if (x - lastPoint.x >= 150) {
			// 150 pixels to the right records a forward turn, to the left a backward one;
			// lastPoint.x moves so a further swipe is measured from here.
			dragActive = true;
			dragAction = 2;
			lastPoint.x = x;
		} else if (lastPoint.x - x >= 150) {
			dragActive = true;
			dragAction = 1;
			lastPoint.x = x;
			return;
		}
	}

	protected final void handleLeftSoftKey() {
		// With a dialog up, its left button closes it, and after the not-logged-in upload message
		// it opens the login screen.
		if (dialog != null && dialog.visible) {
			if (dialog.leftText.length() > 0) {
				dismissDialog();
				repaint();
				if (needsLogin) {
					LoginCanvas loginCanvas =
							new LoginCanvas(this, "\u6CE8\u518C\u767B\u5F55");
					AppContext.midlet.display.setCurrent(loginCanvas);
					needsLogin = false;
				}
			}
		} else {
			// Outside a dialog the left key stops auto reading, running or paused, and restores
			// the manual menu; in manual mode it opens the soft menu.
			if (readMode != 0) {
				if (autoTimer != null) {
					autoTimer.cancel();
				}
				autoTimer = null;
				showMenu(0);
				readMode = 0;
			} else {
				softMenu.setOpen(true);
			}
			repaint();
		}
	}

	protected final void handleRightSoftKey() {
		if (dialog != null && dialog.visible) {
			if (dialog.rightText.length() > 0) {
				// With uploading set, the right button cancels: clearing uploading ends the chunk
				// loop after the request in progress, and pageReady lets turns resume.
				if (!needsLogin && uploading) {
					uploading = false;
					AppContext.resultParser.net.setCancelled(false);
					needsLoad = true;
					pageReady = true;
				}
				dismissDialog();
				repaint();
			}
		} else {
			if (softMenu.open) {
				softMenu.setOpen(false);
				repaint();
			} else if (readMode == 0) {
				scrollStep = 3;
				if (bookStream != null) {
					bookStream.closeFile();
				}
				parentCanvas.goBack(this, 0);
			} else if (readMode == 1) {
				scrollStep = 3;
				readMode = 2;
				showMenu(readMode);
				repaint();
				if (autoTimer != null) {
					autoTimer.cancel();
				}
				autoTimer = null;
			} else if (readMode == 2) {
				// Paused auto reading resumes, with the stored READTIME as the period in
				// milliseconds or 800 when none is saved.
				readMode = 1;
				showMenu(readMode);
				repaint();
				autoTimer = new Timer();
				byte[] configData;
				if ((configData = bookStream.readConfig("READTIME")) != null) {
					autoTimer.schedule(new ScrollTask(this), 0, Integer
							.parseInt(AppContext.bytesToString(configData)));
				} else {
					autoTimer.schedule(new ScrollTask(this), 0, 800);
				}
			}
		}
	}

	private void addBookmark() {
		// The first line of the current page is the suggested bookmark name; a book that did not
		// open, or an empty one, has no line.
		String currentName = currentLines == null || currentLines.isEmpty() ? ""
				: currentLines.elementAt(0).toString().trim();
		int inputMode = TextField.ANY;
		InputBox inputBox =
				new InputBox(
						"\u8BF7\u8F93\u5165\u4E66\u7B7E\u540D\u79F0\uFF1A",
						currentName.length() > 0 ? currentName : "\u65E0",
						inputMode);
		inputBox.setHandler(new BookNameHandler(this, this));
		inputBox.setReturnScreen(this);
		inputBox.setTextTarget(inputText);
		AppContext.midlet.display.setCurrent(inputBox);
	}

	private void uploadBook() {
		// An empty userId means no login: a dialog is shown and needsLogin makes its left button
		// open the login screen.
		if (AppContext.userId.equals("")) {
			showDialog("\u4E0A\u4F20\u5931\u8D25",
					"\u5931\u8D25\u539F\u56E0:\u60A8\u6CA1\u6709\u767B\u5F55\uFF0C\u8BF7\u767B\u5F55\uFF01",
					"\u786E\u5B9A",
					"\u53D6\u6D88");
			needsLogin = true;
			repaint();
		} else if (totalSize > 0) {
			// The worker does the upload; pageReady false blocks turns until the reload after it
			// finishes.
			uploadRequested = true;
			uploading = true;
			pageReady = false;
			showLoading("\u6B63\u5728\u53D1\u9001...", "", "\u53D6\u6D88");
			repaint();
			wakeWorker();
		}
	}

	private void showPageDialog() {
		// Asks for a page number; the entry goes to inputText and PageJumpAction handles it.
		int inputMode = TextField.NUMERIC;
		InputBox pageInput =
				new InputBox("\u8BF7\u8F93\u5165\u9875\u7801", "", inputMode);
		pageInput.setHandler(new PageJumpAction(this, this));
		pageInput.setReturnScreen(this);
		pageInput.setTextTarget(inputText);
		AppContext.midlet.display.setCurrent(pageInput);
	}

	private void openComments() {
		String bookTitle = "\u5728\u7EBF\u8BC4\u4E66";
		int kind = ItemDetailScreen.KIND_FORUM;
		String forumId = "13";
		int returnTag = -1;
		ItemDetailScreen detailScreen =
				new ItemDetailScreen(this, bookTitle, kind,
						forumId, returnTag);
		AppContext.midlet.display.setCurrent(detailScreen);
	}

	public final void onMenuSelect(int commandIndex) {
		// Mode 0 returns from its own switch, so the second switch runs only for other modes,
		// where every index from 1 on is one lower.
		if (mode == 0) {
			switch (commandIndex) {
			case 0:
				addBookmark();
				return;
			case 1: {
				String fileName = bookStream.getFileName();
				String bookPath = bookStream.getPath();
				String bookTitle = "\u4E66\u7B7E";
				int shelfMode = 3;
				ShelfScreen shelf =
						new ShelfScreen(bookTitle, this,
								shelfMode, fileName, bookPath);
				AppContext.midlet.display.setCurrent(shelf);
				return;
			}
			case 2:
				uploadBook();
				return;
			case 3:
				openComments();
				return;
			case 4:
				prevPage();
				return;
			case 5:
				nextPage();
				return;
			case 6:
				showPageDialog();
				return;
			case 7:
				toggleAutoRead();
				return;
			case 8:
				setReadInterval();
				return;
			default:
				return;
			}
		}
		switch (commandIndex) {
		case 0:
			addBookmark();
			break;
		case 1:
			uploadBook();
			break;
		case 2:
			openComments();
			break;
		case 3:
			prevPage();
			break;
		case 4:
			nextPage();
			break;
		case 5:
			showPageDialog();
			break;
		case 6:
			toggleAutoRead();
			break;
		case 7:
			setReadInterval();
			break;
		}
	}

	private void setReadInterval() {
		// Pre-fills the stored READTIME value, or nothing when none is saved; ReadTimeSaver
		// handles the entered number.
		String defaultInterval = "";
		byte[] storedInterval;
		if ((storedInterval = bookStream.readConfig("READTIME")) != null) {
			defaultInterval = AppContext.bytesToString(storedInterval);
		}
		String prompt = "\u8BF7\u8F93\u5165\u9605\u8BFB\u95F4\u9694\u65F6\u95F4(\u9ED8\u8BA4800\u6BEB\u79D2)";
		int inputMode = TextField.NUMERIC;
		InputBox intervalInput =
				new InputBox(prompt, defaultInterval, inputMode);
		intervalInput.setHandler(new ReadTimeSaver(this, this));
		intervalInput.setReturnScreen(this);
		intervalInput.setTextTarget(inputText);
		AppContext.midlet.display.setCurrent(intervalInput);
	}

	private void toggleAutoRead() {
		// Starts auto reading with ScrollTask run at once and then every READTIME milliseconds,
		// 800 when none is stored; otherwise stops the timer and returns to manual reading.
		if (readMode == 0) {
			readMode = 1;
			showMenu(readMode);
			repaint();
			autoTimer = new Timer();
			byte[] storedInterval;
			if ((storedInterval = bookStream.readConfig("READTIME")) == null) {
				autoTimer.schedule(new ScrollTask(this), 0, 800);
			} else {
				autoTimer.schedule(new ScrollTask(this), 0, Integer
						.parseInt(AppContext.bytesToString(storedInterval)));
			}
		} else {
			readMode = 0;
			autoTimer.cancel();
			autoTimer = null;
			showMenu(readMode);
			repaint();
		}
	}

	protected final FileAndRecordStore getBookStream() {
		return bookStream;
	}

	protected final void setReadTime(int value) {
		readTime = value;
	}

	protected final int getReadTime() {
		return readTime;
	}

	/**
	 * Package-level accessors let other classes in the package read and set the reader's private
	 * state.
	 */
	static MaskedTextField getInputText(BookReader reader) {
		return reader.inputText;
	}

	static int getPageCount(BookReader reader) {
		return reader.pageCount;
	}

	static void setNeedsLoad(BookReader reader, boolean value) {
		reader.needsLoad = value;
	}

	static int getPageSize(BookReader reader) {
		return reader.pageSize;
	}

	static long getReadOffset(BookReader reader) {
		return reader.readOffset;
	}

	static int getReadMode(BookReader reader) {
		return reader.readMode;
	}

	static boolean isPainted(BookReader reader) {
		return reader.painted;
	}

	static void setPainted(BookReader reader, boolean value) {
		reader.painted = value;
	}

	/**
	 * Moves the auto-reading highlight one line down and returns the new index. The line drawn in
	 * red is the one before the index.
	 */
	static int nextLineIndex(BookReader reader) {
		return ++reader.lineIndex;
	}

	static Vector getCurrentLines(BookReader reader) {
		return reader.currentLines;
	}

	static void resetLineIndex(BookReader reader, int value) {
		reader.lineIndex = value;
	}

	static int getLineIndex(BookReader reader) {
		return reader.lineIndex;
	}

	static int getLineHeight(BookReader reader) {
		return reader.lineHeight;
	}

	static int getScrollStep(BookReader reader) {
		return reader.scrollStep;
	}

	static int getVisibleHeight(BookReader reader) {
		return reader.visibleHeight;
	}

	static int getScreenWidth(BookReader reader) {
		return reader.screenWidth;
	}

	static int getScreenHeight(BookReader reader) {
		return reader.screenHeight;
	}
}
