package unnamed;

/**
 * A whole number that its holder keeps and others set: a count shown on a label, or the tab row a
 * menu belongs to. Subclasses may act on each new value.
 */
public class Counter
{
    private int value;

    public int getValue()
    {
        return this.value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
}
