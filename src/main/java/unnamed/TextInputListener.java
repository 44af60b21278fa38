package unnamed;

/**
 * The chat screen as listener of its panel's input fields: told when the single-line or the
 * multi-line field gains and loses the focus, so the screen's commands follow the input.
 */
public interface TextInputListener extends InputListener {
}
