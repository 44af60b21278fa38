/*
 * Builds an information screen with three pages of label/value rows. Page 0 holds the upper-cased
 * application name, a scale-dependent logo and rows for version, build, device, platform and
 * language data. It can also hold a preference-based entry, rows the display listener adds, and
 * WEB and EMAIL links. Page 1 shows free and total memory, and page 2 states for five platform
 * features whether each is present. One pair of parallel StringLists is filled, turned into rows,
 * cleared and reused per page, then released. Back closes and disposes the controller and swaps
 * display entries.
 */
package unnamed;

public final class InfoScreen extends MultiItemForm {
    private MenuItem titleLabel;
    private MenuItem logoLabel;

    public InfoScreen(short s) {
        super((short) 9, (short) 1180, true);
    }

    @Override
    public final void onEnter(Task task) {
        Panel panel;
        int i = 0;
        // The three sections are added in this order, so page indices 0, 1 and 2 below refer to
        // them.
        super.getPanel().addSection((short) -1, (short) 1102);
        super.getPanel().addSection((short) -1, (short) 1254);
        super.getPanel().addSection((short) -1, (short) 1255);
        super.getPanel().getPagePanel(0).addItem(DialogBuilder.createHeader((short) 1747));
        super.getPanel().getPagePanel(1).addItem(DialogBuilder.createHeader((short) 1748));
        super.getPanel().getPagePanel(2).addItem(DialogBuilder.createHeader((short) 1749));
        // Parallel lists: each row loop reads both at the same index, so every label needs a value
        // at the same position.
        StringList values = new StringList();
        StringList labels = new StringList();
        labels.add(Resources.lookupString((short) 1179));
        values.add(AppContext.getInstance().getAppVersionText());
        labels.add(Resources.lookupString((short) 1693));
        values.add(AppContext.getInstance().getBuildId());
        labels.add(Resources.lookupString((short) 1060));
        values.add(AppContext.getDeviceInfo());
        if (AppContext.getInstance().isMenuEnabled()) {
            labels.add(Language.format(AppContext.getInstance().getResourceLoader(), (short) 5));
            // The empty value turns this label into a heading-like row; the row below it appears
            // only when the preference holds a DateTime, showing its first line.
            values.add("");
            DateTime address = AppContext.getInstance().getPreferences().getValue(AppContext.getInstance().resourceKeys[1], (DateTime) null);
            if (address != null) {
                labels.add(Resources.lookupString((short) 1178));
                values.add(address.getLine(0));
            }
        }
        labels.add(Resources.lookupString((short) 1008));
        values.add(AppContext.getDeviceInfo());
        labels.add(Resources.lookupString((short) 1351));
        values.add(AppContext.getInstance().getPlatformVersion().toString());
        labels.add(Resources.lookupString((short) 1245));
        values.add(AppContext.getLanguage2());
        // The display listener gets both lists at this point, so any rows it appends come after
        // language and before WEB and EMAIL.
        AppContext.getInstance().getDisplayListener().update(labels, values);
        if (AppContext.getInstance().getHomeUrl() != null) {
            labels.add("WEB");
            values.add(AppContext.getInstance().getHomeUrl());
        }
        if (AppContext.getInstance().getUpdateUrl() != null) {
            labels.add("EMAIL");
            values.add(AppContext.getInstance().getUpdateUrl());
        }
        // Title and logo go into section 0 directly, ahead of the label/value rows added to page
        // panel 0 below.
        this.titleLabel = new MenuItem();
        ComponentStyler.applyStyle(this.titleLabel, (short) 47);
        this.titleLabel.setWrapping(true);
        this.titleLabel.setSelectable(false);
        this.titleLabel.setFilter((FilterPredicate) super.getPanel());
        panel = new Panel(new BorderLayout());
        this.titleLabel.setText(AppContext.getInstance().getAppName().toUpperCase());
        panel.add((Object) "Center", (Component) this.titleLabel);
        super.getPanel().getSection(0).addItem(panel);
        this.logoLabel = new MenuItem();
        this.logoLabel.setWrapping(true);
        this.logoLabel.setSelectable(false);
        ComponentStyler.setFontSize(this.logoLabel, 4);
        this.logoLabel.setFilter((FilterPredicate) super.getPanel());
        panel = new Panel(new BorderLayout());
        // UI scales up to 1.0 take the image keyed by the suite name; larger scales take the one
        // keyed by the contact info.
        if (Locale2.getUiScale() <= 1.0d) {
            this.logoLabel.setImage(ResourceManager.getCachedImage(AppContext.getInstance().getSuiteName()));
        } else {
            this.logoLabel.setImage(ResourceManager.getCachedImage(AppContext.getInstance().getContactInfo()));
        }
        panel.add((Object) "Center", (Component) this.logoLabel);
        super.getPanel().getSection(0).addItem(panel);
        for (int row = 0; row < labels.size(); row++) {
            super.getPanel().getPagePanel(0).addItem(DialogBuilder.createRow(labels.get(row), values.get(row), super.getPanel()));
        }
        // Lists are emptied and reused for page 1.
        values.clear();
        labels.clear();
        // A char plus a String concatenates, so s is never null and the memory row is always
        // added, led by a space.
        String s = ' ' + AppContext.getFreeTotalMemory();
        if (s != null) {
            labels.add(Resources.lookupString((short) 1246));
            values.add(s);
        }
        for (int row = 0; row < labels.size(); row++) {
            super.getPanel().getPagePanel(1).addItem(DialogBuilder.createRow(labels.get(row), values.get(row), super.getPanel()));
        }
        values.clear();
        labels.clear();
        // Each feature gets string 1035 when its AppContext getter returns non-null and 1036
        // otherwise; LOCATION checks getCommandListener and MEDIA checks getViewport.
        labels.add("BLUETOOTH");
        if (AppContext.getInstance().getBluetoothSupport() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        labels.add("WMA");
        if (AppContext.getInstance().getMessagingSupport() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        labels.add("PIM");
        if (AppContext.getInstance().getPimSupport() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        labels.add("MEDIA");
        if (AppContext.getInstance().getViewport() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        labels.add("LOCATION");
        if (AppContext.getInstance().getCommandListener() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        // i has been 0 since the start of onEnter and serves as the page 2 row index.
        while (i < labels.size()) {
            super.getPanel().getPagePanel(2).addItem(DialogBuilder.createRow(labels.get(i), values.get(i), super.getPanel()));
            i++;
        }
        // Released only after the last page's rows are built from them.
        values.release();
        labels.release();
    }

    @Override
    public final void showForm(Task task, NavigationState displayContext) {
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        // Only Back reacts: it runs the garbage collector and marks the controller closed and
        // disposed. It then swaps the controller's type id with this screen's id.
        if (command == DefinitionTable.backCommand()) {
            System.gc();
            super.getController().setClosed(true);
            super.getController().setDisposed(true);
            ObjectAccess.swapEntries(super.getController().getTypeId(), super.getScreenId());
        }
    }

    @Override
    public final void onRefresh() {
        // Back sits at position 0 with the main window as host.
        super.getController().addItemWithHost(DefinitionTable.backCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        super.dispose(task);
    }
}
