package unnamed;

/**
 * An action offered on a form: a label and an optional icon. A form lists its commands in the
 * soft-key menu bar; choosing one hands it to the form's handleCommand. The owner is the form the
 * command was added to, and null while it is on none.
 */
public class Command {
    private String label;
    private Icon icon;
    private PanelConfig owner;
    private boolean enabled;
    private boolean modified;

    public Command(String label) {
        this(label, (Icon) null);
    }

    public Command(String label, Icon icon) {
        this.label = label;
        this.icon = icon;
        this.enabled = true;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Icon getIcon() {
        return this.icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public final PanelConfig getOwner() {
        return this.owner;
    }

    final void setOwner(PanelConfig owner) {
        this.owner = owner;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Marks that the value the command stands for was changed and not yet saved. */
    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    public final boolean isModified() {
        return this.modified;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
