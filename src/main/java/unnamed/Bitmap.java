package unnamed;

/**
 * An image as the account and message code holds one: Icon extends it, and the static
 * factories decode to an Icon.
 */
public abstract class Bitmap {

	public static Icon decode(byte[] data, int offset, int length) {
		return Icon.fromBytes(data, offset, length);
	}

	public static Icon fromBytes(byte[] data, int offset, int length) {
		return Icon.fromBytes(data, offset, length);
	}

	public abstract int getWidth();

	public abstract int getHeight();
}
