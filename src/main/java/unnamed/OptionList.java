package unnamed;

/**
 * The choices a provider offers for one setting, in order. Each row is {label, icon, value}; the
 * stored setting is the position of the chosen row.
 */
public class OptionList extends RowTable {
}
