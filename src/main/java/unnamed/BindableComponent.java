/*
 * Contract a control fulfils so FieldBinding can read, write, validate and change-check it through
 * isEmpty, isReadOnly and getName.
 */
package unnamed;

public interface BindableComponent {

    public void setValue(Object obj);
    public void refresh();
    public void repaint();
    public void reset();
    public FieldBinding getBinding();
    public String getDescription();
    public boolean isEmpty();
    public String getName();
    public boolean isReadOnly();
    public boolean isEnabled();

}
