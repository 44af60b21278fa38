/*
 * Keeps one lazily created instance that caches the marker, start, end, line, arrow, shadow and
 * route commands. Each command is built by DefinitionTable.createSlot on its first request and the
 * same object is returned afterwards, so all callers of getInstance share these Command objects.
 */
package unnamed;

public final class SharedSprites {
    private static SharedSprites instance;
    private Command markerSprite;
    private Command startSprite;
    private Command endSprite;
    private Command arrowSprite;
    private Command shadowSprite;
    private Command lineSprite;
    private Command routeSprite;

    public static SharedSprites getInstance() {
        // Created on the first call and kept from then on; nothing in this class resets it.
        if (instance == null) {
            instance = new SharedSprites();
        }
        return instance;
    }

    public final Command getMarkerSprite() {
        if (markerSprite == null) {
            markerSprite = DefinitionTable.createSlot((short) 5018, (short) 1527);
        }
        return markerSprite;
    }

    public final Command getEndSprite() {
        if (endSprite == null) {
            endSprite = DefinitionTable.createSlot((short) 5034, (short) 1529);
        }
        return endSprite;
    }

    public final Command getStartSprite() {
        if (startSprite == null) {
            startSprite = DefinitionTable.createSlot((short) 5011, (short) 1360);
        }
        return startSprite;
    }

    public final Command getLineSprite() {
        // This getter caches its command in the arrowSprite field, while getArrowSprite caches in
        // lineSprite. Each getter checks only its own field, so each still returns one stable
        // object.
        if (arrowSprite == null) {
            arrowSprite = DefinitionTable.createSlot((short) 5022, (short) 1360);
        }
        return arrowSprite;
    }

    public final Command getArrowSprite() {
        if (lineSprite == null) {
            lineSprite = DefinitionTable.createSlot((short) 5009, (short) 1528);
        }
        return lineSprite;
    }

    public final Command getShadowSprite() {
        if (shadowSprite == null) {
            shadowSprite = DefinitionTable.createSlot((short) 5039, (short) 1360);
        }
        return shadowSprite;
    }

    public final Command getRouteSprite() {
        if (routeSprite == null) {
            routeSprite = DefinitionTable.createSlot((short) 5044, (short) 1664);
        }
        return routeSprite;
    }
}
