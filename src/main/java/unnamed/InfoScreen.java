package unnamed;

/**
 * About screen with three sections: app and device rows, runtime info, and feature support.
 */
public final class InfoScreen extends FocusTarget {
    private RangeModel titleLabel;
    private RangeModel logoLabel;

    public InfoScreen(short s) {
        super((short) 9, (short) 1180, true);
    }

    @Override
    public final void onEnter(Task task) {
        FormField panel;
        int i = 0;
        // Sections must exist before getSection(0..2) below, and their order fixes those indices.
        super.getPanel().addSection((short) -1, (short) 1102);
        super.getPanel().addSection((short) -1, (short) 1254);
        super.getPanel().addSection((short) -1, (short) 1255);
        super.getPanel().getSection(0).addItem(ComponentStyler.createHeader((short) 1747));
        super.getPanel().getSection(1).addItem(ComponentStyler.createHeader((short) 1748));
        super.getPanel().getSection(2).addItem(ComponentStyler.createHeader((short) 1749));
        // labels and values are parallel lists. Every add to one needs a matching add to the
        // other, or createRow pairs the wrong entries.
        StringList values = new StringList();
        StringList labels = new StringList();
        labels.add(Resources.lookupString((short) 1179));
        values.add(AppContext.getInstance().getAppVersionText());
        labels.add(Resources.lookupString((short) 1693));
        values.add(AppContext.getInstance().getBuildId());
        labels.add(Resources.lookupString((short) 1060));
        values.add(AppContext.getInstance().getPlatformName());
        if (AppContext.getInstance().isRegistered()) {
            // The registration line is a label with an empty value.
            labels.add(VersionText.format(AppContext.getInstance().getRegistrationInfo(), (short) 5));
            values.add("");
            // This row appears only when an address is stored, and only its first line is shown.
            Address address = AppContext.getInstance().getSettings().getAddress(AppContext.getInstance().settingKeys[1], (Address) null);
            if (address != null) {
                labels.add(Resources.lookupString((short) 1178));
                values.add(address.getLine(0));
            }
        }
        labels.add(Resources.lookupString((short) 1008));
        values.add(AppContext.getDeviceName());
        labels.add(Resources.lookupString((short) 1351));
        values.add(AppContext.getPlatformVersion());
        labels.add(Resources.lookupString((short) 1245));
        values.add(AppContext.getLocaleCode());
        // The display listener may append its own pairs here, which must keep both lists the same
        // length.
        AppContext.getInstance().getDisplayListener().appendInfo(labels, values);
        if (AppContext.getInstance().getWebAddress() != null) {
            labels.add("WEB");
            values.add(AppContext.getInstance().getWebAddress());
        }
        if (AppContext.getInstance().getEmailAddress() != null) {
            labels.add("EMAIL");
            values.add(AppContext.getInstance().getEmailAddress());
        }
        this.titleLabel = new RangeModel();
        ComponentStyler.applyStyle(this.titleLabel, (short) 47);
        this.titleLabel.setWrapping(true);
        this.titleLabel.setSelectable(false);
        // The panel must implement FilterPredicate or this cast throws ClassCastException.
        this.titleLabel.setFilter((FilterPredicate) super.getPanel());
        panel = new FormField(new BorderLayout());
        this.titleLabel.setText(AppContext.getInstance().getAppName().toUpperCase());
        panel.add((Object) "Center", (Widget) this.titleLabel);
        super.getPanel().getSection(0).addItem(panel);
        this.logoLabel = new RangeModel();
        this.logoLabel.setWrapping(true);
        this.logoLabel.setSelectable(false);
        ComponentStyler.setFontSize(this.logoLabel, 4);
        this.logoLabel.setFilter((FilterPredicate) super.getPanel());
        panel = new FormField(new BorderLayout());
        // The logo is picked by UI scale: 1.0 or below uses the small logo.
        if (Locale2.getUiScale() <= 1.0d) {
            this.logoLabel.setImage(Resources.loadImage(AppContext.getInstance().getSmallLogo()));
        } else {
            this.logoLabel.setImage(Resources.loadImage(AppContext.getInstance().getLargeLogo()));
        }
        panel.add((Object) "Center", (Widget) this.logoLabel);
        super.getPanel().getSection(0).addItem(panel);
        // Info rows follow the title and logo in section 0.
        for (int row = 0; row < labels.size(); row++) {
            super.getPanel().getSection(0).addItem(ComponentStyler.createRow(labels.get(row), values.get(row), super.getPanel()));
        }
        // Both lists are cleared and reused for the next section.
        values.clear();
        labels.clear();
        String s = ' ' + AppContext.getRuntimeInfo();
        if (s != null) {
            labels.add(Resources.lookupString((short) 1246));
            values.add(s);
        }
        for (int row = 0; row < labels.size(); row++) {
            super.getPanel().getSection(1).addItem(ComponentStyler.createRow(labels.get(row), values.get(row), super.getPanel()));
        }
        values.clear();
        labels.clear();
        // Each feature shows string 1035 when its support object exists and 1036 when it is null.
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
        if (AppContext.getInstance().getMediaSupport() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        labels.add("LOCATION");
        if (AppContext.getInstance().getLocationSupport() != null) {
            values.add(Resources.lookupString((short) 1035));
        } else {
            values.add(Resources.lookupString((short) 1036));
        }
        while (i < labels.size()) {
            super.getPanel().getSection(2).addItem(ComponentStyler.createRow(labels.get(i), values.get(i), super.getPanel()));
            i++;
        }
        values.release();
        labels.release();
    }

    @Override
    public final void showForm(Task task, DisplayContext displayContext) {
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        // Marks the controller closed and disposed before returning to the owner screen.
        if (command == DisplayStates.backCommand()) {
            System.gc();
            super.getController().setClosed(true);
            super.getController().setDisposed(true);
            ScreenNavigator.goTo(super.getController().getOwnerScreen(), super.getScreenId());
        }
    }

    @Override
    public final void onRefresh() {
        super.getController().addCommand(DisplayStates.backCommand(), 0, AppHost.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        super.dispose(task);
    }
}
