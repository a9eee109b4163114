/**
 * Holds the items, colours and open state of a pop-up list on a MenuCanvas and turns touches and
 * keys into calls to the canvas's onMenuSelect with the chosen index. Each input path that picks
 * an item also closes the menu and repaints; the key handler keeps selectedIndex within the item
 * range.
 */
public final class PopupMenu {
    protected boolean open = false;
    public int textColor = 0xFFFFFF;
    public int bgColor = 0x313131;
    public int selectedTextColor = 0xffffff;
    public int highlightColor = 0x808000;
    public int borderColor = 0x555555;
    public String[] items = null;
    public String backLabel = null;
    public int selectedIndex=0;

    public final void setOpen(boolean open) {
    	this.open = open;
    }

    /**
     * The menu sits above menuBottom: top = menuBottom - total height, first row 4 below that, rows font height +
     * 2 apart. Width is at least that of the default-text sample. A touch outside every row leaves
     * the menu shown.
     */
    protected final void handlePointer(MenuCanvas canvas, int pointerX, int pointerY, int unused, int menuBottom) {
        if (items == null || items.length == 0)
      return;
        int index=0;
        int w = 0;
        int h = 0;
        h = 4;

        for(int i = 0;i<items.length;i++){
            if(w<AppContext.font.stringWidth(items[i])){
                w = AppContext.font.stringWidth(items[i]);
            }
            h += AppContext.font.getHeight()+2;
        }

        if(w < AppContext.font.stringWidth("默认菜单宽度")){
             w = AppContext.font.stringWidth("默认菜单宽度");
        }

        // Width adds a numbering sample and 8 pixels of padding; the hit rectangles start at x 4
        // and are 8 pixels narrower than this.
        int totalWidth = w  + 0 + AppContext.font.stringWidth("2.") + 8;
        int totalHeight = h;
        index = menuBottom-totalHeight;
        int y = index;

        int x = 0;
        x = 4;
        y += 4;

        // Example: font height 14 and 3 items give totalHeight 4 + 3 × 16 = 52; with menuBottom
        // 300 the first row spans y 252 to 266 and each next row starts 16 lower.
        Rect popRect = new Rect(x, y, x + totalWidth - 4*2, y + AppContext.font.getHeight());
        Point event = new Point(pointerX, pointerY);
        for(int i=0;i<items.length;i++){
        	if (popRect.contains(event)) {
        		index = i;
        		open = false;
                canvas.onMenuSelect(index);
                canvas.repaint();
                return;
    	    }else{
    	    	popRect.top += AppContext.font.getHeight() + 2;
            	popRect.bottom += AppContext.font.getHeight()+2;
    	    }
    	}
    }

    public final void handleKey(int pKeyCode, MenuCanvas canvas) {
    	int actionMenu = -1;
    	int gameAction = 0;
    	// The left soft key chooses the highlighted item, and the right soft key closes with no
    	// choice.
    	if (pKeyCode == AppContext.leftSoftKey) {
    		actionMenu = selectedIndex;
    		canvas.onMenuSelect(actionMenu);
    		open = false;
    		canvas.repaint();
    		return;
        } else if (pKeyCode == AppContext.rightSoftKey) {
        	open = false;
        	canvas.repaint();
            return;
        } else {
            gameAction = canvas.getGameAction(pKeyCode);
        	switch (gameAction) {
        	// LEFT acts as UP and RIGHT as DOWN; selectedIndex stops at 0 and at the last item
        	// instead of wrapping.
        	case MenuCanvas.UP:
        	case MenuCanvas.LEFT:
	            selectedIndex -= 1;
	            if(selectedIndex<0)
	                selectedIndex = 0;
	            canvas.repaint();
        		break;
	        case MenuCanvas.FIRE:
	            actionMenu = selectedIndex;
	            canvas.onMenuSelect(actionMenu);
	            open = false;
	            canvas.repaint();
	        	break;
	        case MenuCanvas.RIGHT:
	        case MenuCanvas.DOWN:
	            selectedIndex += 1;
	            if(selectedIndex>=items.length)
	            	selectedIndex = items.length-1;
	            canvas.repaint();
	            break;
	       }
        }
    }
}
