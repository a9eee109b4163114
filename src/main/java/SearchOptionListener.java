/**
 * Drives the pickers and text entries of a route search form owned by another screen. A button
 * press opens either a single-choice list (province, city, radius, drive plan) or a text entry
 * (from, to, centre, keyword), each reporting back here. onConfirm then finds the control meant
 * from the owner's focused item and writes the choice into its field. For typed place text it also
 * sets a pending task number and wakes the owner's worker. The owner's candidateList and inputBox
 * carry the open picker between the two calls, and screen starts null and must be assigned before
 * any of them, since each path passes or shows it.
 */
final class SearchOptionListener extends ScreenHandler {
    private final BusRouteScreen owner;
    /**
     * Screen shown again when a picker closes; also handed to each ChoiceList and InputBox.
     */
    public MenuCanvas screen;

    SearchOptionListener(BusRouteScreen owner) {
        this.owner = owner;
        this.screen = null;
    }

    protected final void onConfirm(MenuCanvas parent) {
        if (owner.getFocusedItem() == owner.getProvinceItem()) {
            AppContext.midlet.display.setCurrent(screen);
            int selected[] = owner.candidateList.selectedIndexes();
            // Only the first selected index is used; the region field then holds just the province
            // name.
            owner.getRegionField().text = RegionData.provinceNames[selected[0]];
        } else if (owner.getFocusedItem() == owner.getCityItem()) {
            int space;
            String province = owner.getRegionField().text;
            // The province is the text before the first space, e.g. "P C" gives "P"; with no space
            // the whole text is used. The field becomes "P", a space and the picked city.
            if ((space = owner.getRegionField().text.indexOf(" ")) > 0)
                province = owner.getRegionField().text.substring(0, space);
            AppContext.midlet.display.setCurrent(screen);
            int selected[] = owner.candidateList.selectedIndexes();
            String cities[] = RegionData.citiesOf(province);
            owner.getRegionField().text = (new StringBuffer()).append(province)
                    .append(" ").append(cities[selected[0]]).toString();
        } else if (owner.getFocusedItem() == owner.getRadiusItem()) {
            AppContext.midlet.display.setCurrent(screen);
            int selected[] = owner.candidateList.selectedIndexes();
            // Indexes 0, 1 and 2 give 1000, 3000 and 5000 metres, matching the 1, 3 and 5 km
            // choices; the caption shows the radius divided by 1000.
            BusRouteScreen.setSearchRadius(owner, 1000 + 2000 * selected[0]);
            owner.getFocusedItem().caption = (new StringBuffer())
                    .append("搜索半径：").append(BusRouteScreen.getSearchRadius(owner) / 1000)
                    .append("公里 ").toString();
            owner.repaint();
        } else if (owner.getFocusedItem() == owner.getKeywordItem()
                && BusRouteScreen.getMode(owner) == 2) {
            // A non-null inputBox means text was typed: it is copied, task 6 is set and the worker
            // woken. Otherwise the confirm came from a list of line names.
            if (owner.inputBox != null) {
                owner.getKeywordField().text = owner.inputBox.getString();
                owner.setPendingTask(6);
                owner.inputBox = null;
                owner.wakeWorker();
            } else {
                int selected[] = owner.candidateList.selectedIndexes();
                owner.getKeywordField().text = BusRouteScreen.getLineNames(owner)[selected[0]];
                owner.candidateList = null;
                screen.dismissDialog();
                AppContext.midlet.display.setCurrent(screen);
            }
        } else if (owner.getFocusedItem() == owner.getFromItem()) {
            if (owner.inputBox != null) {
                // Typed text clears the stored start coordinate before task 0 is set, so an
                // earlier pick's coordinate no longer goes with the new text; a list pick stores
                // the coordinate and name at the same index.
                owner.setStartCoord("");
                owner.getFromField().text = owner.inputBox.getString();
                owner.setPendingTask(0);
                owner.inputBox = null;
                owner.wakeWorker();
            } else {
                int selected[] = owner.candidateList.selectedIndexes();
                owner.setStartCoord(owner.getCandidateCoords()[selected[0]]);
                owner.getFromField().text = owner.getCandidateNames()[selected[0]];
                owner.candidateList = null;
                screen.dismissDialog();
                AppContext.midlet.display.setCurrent(screen);
            }
        } else if (owner.getFocusedItem() == owner.getToItem()) {
            if (owner.inputBox != null) {
                // Same pattern for the destination, using the end coordinate and task 1.
                owner.setEndCoord("");
                owner.getToField().text = owner.inputBox.getString();
                owner.setPendingTask(1);
                owner.inputBox = null;
                owner.wakeWorker();
            } else {
                int selected[] = owner.candidateList.selectedIndexes();
                owner.setEndCoord(owner.getCandidateCoords()[selected[0]]);
                owner.getToField().text = owner.getCandidateNames()[selected[0]];
                owner.candidateList = null;
                screen.dismissDialog();
                AppContext.midlet.display.setCurrent(screen);
            }
        } else if (owner.getFocusedItem() == owner.getCenterItem()) {
            if (owner.inputBox != null) {
                // The centre search shares the start coordinate and uses task 2.
                owner.setStartCoord("");
                owner.getCenterField().text = owner.inputBox.getString();
                owner.setPendingTask(2);
                owner.inputBox = null;
                owner.wakeWorker();
            } else {
                int selected[] = owner.candidateList.selectedIndexes();
                owner.setStartCoord(owner.getCandidateCoords()[selected[0]]);
                owner.getCenterField().text = owner.getCandidateNames()[selected[0]];
                owner.candidateList = null;
                screen.dismissDialog();
                AppContext.midlet.display.setCurrent(screen);
            }
        } else if (owner.getFocusedItem() == owner.getDrivePlanItem()) {
            int selected[] = owner.candidateList.selectedIndexes();
            // The plan index is stored and the caption shows the option text at that index.
            BusRouteScreen.setDrivePlan(owner, selected[0]);
            owner.getFocusedItem().caption = (new StringBuffer()).append("自驾方案：").append(owner.getRouteOptions()[selected[0]]).toString();
            owner.candidateList = null;
            AppContext.midlet.display.setCurrent(screen);
        }
        // Runs after every branch, including none matching, so the owner keeps no list once a
        // confirm is handled.
        owner.candidateList = null;
        owner.repaint();
    }

    protected final void onCancel() {
        // Cancelling shows the form again and drops the list; any inputBox is left as it was.
        AppContext.midlet.display.setCurrent(screen);
        owner.candidateList = null;
    }

    protected final void onButtonPressed(ImageButton item) {
        if (item == owner.getProvinceItem()) {
            owner.candidateList = new ChoiceList(screen, "请选择省份",
                    RegionData.provinceNames, false, false);
            owner.candidateList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.candidateList);
            return;
        }
        if (item == owner.getCityItem()) {
            // Province is found as in onConfirm; a province whose city list is null opens nothing.
            int space = 0;
            String province = owner.getRegionField().text;
            if ((space = owner.getRegionField().text.indexOf(" ")) > 0)
                province = owner.getRegionField().text.substring(0, space);
            String cities[] = RegionData.citiesOf(province);
            if (cities != null) {
                owner.candidateList = new ChoiceList(screen, "请选择城市", cities,
                        false, false);
                owner.candidateList.setHandler(this);
                AppContext.midlet.display.setCurrent(owner.candidateList);
            }
            return;
        }
        if (item == owner.getRadiusItem()) {
            // The order of these labels must match the 1000 + 2000 * index formula in onConfirm.
            String radii[] = { "1公里", "3公里", "5公里" };
            owner.candidateList = new ChoiceList(screen, "请选择搜索半径", radii,
                    false, false);
            owner.candidateList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.candidateList);
            return;
        }
        // Each entry starts from its field's current text, except the centre entry, which starts
        // empty; each writes to its field, returns to screen and reports to this handler.
        if (item == owner.getFromItem()) {
            owner.inputBox = new InputBox("请输入出发地",
                    owner.getFromField().text, 0);
            owner.inputBox.setTextTarget(owner.getFromField());
            owner.inputBox.setReturnScreen(screen);
            owner.inputBox.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.inputBox);
            return;
        }
        if (item == owner.getToItem()) {
            owner.inputBox = new InputBox("请输入目的地",
                    owner.getToField().text, 0);
            owner.inputBox.setTextTarget(owner.getToField());
            owner.inputBox.setReturnScreen(screen);
            owner.inputBox.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.inputBox);
            return;
        }
        if (item == owner.getCenterItem()) {
            owner.inputBox = new InputBox("请输入搜索中心地址", "", 0);
            owner.inputBox.setTextTarget(owner.getCenterField());
            owner.inputBox.setReturnScreen(screen);
            owner.inputBox.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.inputBox);
            return;
        }
        if (item == owner.getKeywordItem()) {
            owner.inputBox = new InputBox("请输入关键字",
                    owner.getKeywordField().text, 0);
            owner.inputBox.setTextTarget(owner.getKeywordField());
            owner.inputBox.setReturnScreen(screen);
            owner.inputBox.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.inputBox);
            return;
        }
        if (item == owner.getDrivePlanItem()) {
            owner.candidateList = new ChoiceList(screen, "请选择自驾方式",
                    owner.getRouteOptions(), false, false);
            owner.candidateList.setHandler(this);
            AppContext.midlet.display.setCurrent(owner.candidateList);
        }
    }
}
