package unnamed;

/**
 * What paints a component's border and the background under it. StyleBorder is the painter the
 * toolkit uses; a style takes any SkinPainter that is a StyleBorder.
 */
public abstract class SkinPainter {
}
