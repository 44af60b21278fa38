package unnamed;

/**
 * Single callback that receives a Panel.
 */
public interface TextListener {
    void onText(Panel panel);
}
