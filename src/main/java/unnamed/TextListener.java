package unnamed;

/**
 * Single callback that receives the text area whose text changed.
 */
public interface TextListener {
    void onText(Renderer field);
}
