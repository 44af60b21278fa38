package unnamed;

/**
 * A screen transition: how the next screen replaces the current one. A slide moves the new screen
 * in horizontally or vertically (reverse from the other side); a fade blends it in; the patterned
 * kinds (dotted, striped, checked, waved) uncover it through a pattern; a blank transition swaps at
 * once. duration is in ms.
 */
public class Icon2 {
	public static final int SLIDE_HORIZONTAL = 0;
	public static final int SLIDE_VERTICAL = 1;
	public static final int FADE = 2;
	public static final int DOTTED = 3;
	public static final int STRIPED = 4;
	public static final int CHECKED = 5;
	public static final int WAVED = 6;
	public static final int BLANK = 7;

	private final int kind;
	private final boolean reverse;
	private final int duration;

	public Icon2(int kind, boolean reverse, int duration) {
		this.kind = kind;
		this.reverse = reverse;
		this.duration = duration;
	}

	public final int getKind() {
		return this.kind;
	}

	public final boolean isReverse() {
		return this.reverse;
	}

	public final int getDuration() {
		return this.duration;
	}

	/** Whether the swap happens at once, with nothing shown in between. */
	public final boolean isBlank() {
		return this.kind == BLANK || this.duration <= 0;
	}
}
