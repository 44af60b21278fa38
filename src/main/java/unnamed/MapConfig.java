/*
 * Static map settings: initMapParams must run before getMapParams returns anything but null. The
 * index is a plain shared value, set and read with no checks.
 */
package unnamed;

public final class MapConfig {
	private static int index;
	private static ParamStore mapParams;
	public static final String[] mapNames = new String[7];

	public static void initMapParams() {
		mapParams = new ParamStore("mapparams");

		// Fills all seven slots in order, for example "mapt_0" up to "mapt_6".
		for(int i = 0; i < 7; ++i) {
			mapNames[i] = "mapt_" + i;
		}

	}

	public static void setIndex(int value) {
		index = value;
	}

	public static ParamStore getMapParams() {
		return mapParams;
	}

	public static int getIndex() {
		return index;
	}
}
