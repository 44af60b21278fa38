package unnamed;

/**
 * <p>Describes how the border of a component is drawn. Borders are created through
 * the static factory methods; {@link #paintPieces} paints the parts that lie under
 * the component content and {@link #paintBorder} paints the outline.</p>
 *
 * <p>Borders in paint mode derive their colors from the component style instead
 * of using fixed colors.</p>
 *
 * @see Component
 * @see Style
 */
final public class StyleBorder extends Border {
    
  private static StyleBorder instance = null;    

    /**
     * This holds one of the TYPE_ constants. A plain constructor leaves 0, which matches no case,
     * so such a border paints nothing and resolves to itself.
     */
    private int type;

    /**
     * Rectangles drawn inside each other, one per pixel of thickness
     */
    private final static int TYPE_SOLID_BORDER = 1;

    /**
     * Rounded rectangle
     */
    private final static int TYPE_ROUNDED = 2;

    /**
     * Rounded rectangle inset by one pixel on every side
     */
    private final static int TYPE_ROUNDED_PRESSED = 3;
    
    /**
     * Etched border, lowered
     */
    private final static int TYPE_ETCHED_LOWERED = 4;
    
    /**
     * Etched border, raised
     */
    private final static int TYPE_ETCHED_RAISED = 5;
    
    /**
     * Bevel border, lowered
     */
    private final static int TYPE_BEVEL_LOWERED = 6;
    
    /**
     * Bevel border, raised
     */
    private final static int TYPE_BEVEL_RAISED = 7;
    
    /**
     * Two images at the ends with a tiled image between them, horizontally
     */
    private final static int TYPE_HORIZONTAL_BAR = 10;
    
    /**
     * Two images at the ends with a tiled image between them, vertically
     */
    private final static int TYPE_VERTICAL_BAR = 11;

    /**
     * Bars hold {first end, second end, center}. Nine piece borders use the PIECE_ indices.
     * Outline types leave this null, which getWidth and getHeight report as 0.
     */
    private Icon[] pieces;
    
    /**
     * Nine images: four corners, tiled edges and a tiled center
     */
    private final static int TYPE_NINE_PIECE = 8;

    /**
     * Nine images with the center drawn once and the edges drawn stretched
     */
    private final static int TYPE_NINE_PIECE_STRETCHED = 19;

    /**
     * Dashed lines of the given thickness
     */
    private final static int TYPE_DASHED = 12;

    /**
     * Dotted lines of the given thickness
     */
    private final static int TYPE_DOTTED = 13;

    /**
     * Nested rectangles leaving out the middle third of the thickness
     */
    private final static int TYPE_DOUBLE = 14;

    /**
     * Halves of the thickness drawn with a darker color
     */
    private final static int TYPE_GROOVE = 15;

    /**
     * Halves of the thickness drawn with a lighter color
     */
    private final static int TYPE_RIDGE = 16;

    /**
     * Bottom and right lines drawn with a darker color
     */
    private final static int TYPE_INSET = 17;

    /**
     * Bottom and right lines drawn with a lighter color
     */
    private final static int TYPE_OUTSET = 18;

    
    /**
     * Border type that paints no outline of its own
     */
    private final static int TYPE_FADE = 9; 

    /**
     * Indices of the images of a nine piece border
     */
    private final static int PIECE_TOP = 0;
    private final static int PIECE_BOTTOM = 1;
    private final static int PIECE_LEFT = 2;
    private final static int PIECE_RIGHT = 3;
    /**
     * The corners follow the four edges. createNinePiece and createRotatedNinePiece fill the array
     * in exactly this order, so renumbering means changing both.
     */
    private final static int PIECE_TOP_LEFT = 4;
    private final static int PIECE_TOP_RIGHT = 5;
    private final static int PIECE_BOTTOM_LEFT = 6;
    private final static int PIECE_BOTTOM_RIGHT = 7;
    private final static int PIECE_CENTER = 8;

    /**
     * Creates a lowered etched border
     * 
     * @param left the color of the inner lines
     * @param top the color of the outer rectangle
     * @return the new border
     */
    public static StyleBorder createFrame(int left, int top) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_ETCHED_LOWERED;
        b.pixelMode = false;
        b.colorTop = top;
        b.colorLeft = left;        
        return b;
    }

    /**
     * Creates a lowered etched border in paint mode
     * @return the new border
     */
    public static StyleBorder createFramePaint() {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_ETCHED_LOWERED;
        b.pixelMode = true;
        return b;
    }
    

    /**
     * @see #createVerticalBar
     */    
    public static StyleBorder createHorizontalBar(Icon left, Icon right, Icon center) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_HORIZONTAL_BAR;
        b.pieces = new Icon[]{left, right, center};
        return b;
    }
    
    /**
     * @see #createHorizontalBar
     */
    public static StyleBorder createVerticalBar(Icon top, Icon bottom, Icon center) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_VERTICAL_BAR;
        b.pieces = new Icon[]{top, bottom, center};
        return b;
    }
    
    /**
     * Creates a nine piece border out of edges, corners and center image
     */
    public static StyleBorder createNinePiece(Icon top, Icon bottom,
        Icon left, Icon right, Icon topLeft, Icon topRight,
        Icon bottomLeft, Icon bottomRight, Icon center) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_NINE_PIECE;
        b.pieces = new Icon[]{top, bottom, left, right,
            topLeft, topRight, bottomLeft, bottomRight, center};
        return b;
    }

    /**
     * Creates a nine piece border, the other edges and corners are rotations
     * of the given top edge and top left corner
     */
    public static StyleBorder createRotatedNinePiece(Icon top, Icon topLeft, Icon center) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_NINE_PIECE;
        // The top edge becomes the bottom at 180 degrees, the left at 270 and the right at 90. The
        // top left corner becomes the top right at 90, the bottom left at 270 and the bottom right
        // at 180. The array order must match the PIECE_ indices. top and topLeft must not be null
        // since they are rotated here.
        b.pieces = new Icon[]{top, top.rotate(180), top.rotate(270), top.rotate(90),
            topLeft, topLeft.rotate(90), topLeft.rotate(270), topLeft.rotate(180), center};
        return b;
    }

    /**
     * Paint mode: colors are derived from the component style instead of the fixed colors
     */
    private boolean pixelMode;

    /**
     * Returns the shared empty border
     */
    public static StyleBorder getInstance() {
        // The border is created on the first call and returned on every later one. It has type 0,
        // so it paints nothing.
        if (instance == null)
            instance = new StyleBorder();
        return instance;
    }    
    
    /**
     * Creates a lowered bevel border.
     * 
     * @param colorTop the color of the outer top and left lines
     * @param colorLeft the color of the inner top and left lines
     * @param colorBottom the color of the outer bottom and right lines
     * @param colorRight the color of the inner bottom and right lines
     * @return a new border with the parameters set.
     */
    public static StyleBorder createBevelOut(int colorTop, int colorLeft, int colorBottom, int colorRight) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_BEVEL_LOWERED;
        b.pixelMode = false;
        b.colorTop = colorTop;
        b.colorLeft = colorLeft;
        b.colorBottom = colorBottom;
        b.colorRight = colorRight;
        b.thickness = 2;
        return b;
    }
    
    /**
     * Creates a lowered bevel border in paint mode.
     * 
     * @return a new border with the parameters set.
     */
    public static StyleBorder createBevelOutPaint() {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_BEVEL_LOWERED;
        b.pixelMode = true;
        b.thickness = 2;
        return b;
    }    

    /**
     * Creates a raised bevel border.
     * 
     * @param colorTop the color of the inner bottom and right lines
     * @param colorLeft the color of the border, kept for comparison and resolving
     * @param colorBottom the color of the inner top and left lines and the outer bottom and right lines
     * @param colorRight the color of the outer top and left lines
     * @return a new border with the parameters set.
     */
    public static StyleBorder createBevel(int colorTop, int colorLeft, int colorBottom, int colorRight) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_BEVEL_RAISED;
        b.pixelMode = false;
        b.colorTop = colorTop;
        b.colorLeft = colorLeft;
        b.colorBottom = colorBottom;
        b.colorRight = colorRight;
        b.thickness = 2;
        return b;
    }

    /**
     * Creates a raised bevel border in paint mode.
     * 
     * @return a new border with the parameters set.
     */
    public static StyleBorder createBevelPaint() {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_BEVEL_RAISED;
        b.pixelMode = true;
        b.thickness = 2;
        return b;
    }

    
    /**
     * Creates a raised etched border in paint mode.
     * 
     * @return a new border with the parameters set.
     */
    public static StyleBorder createShadowPaint() {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_ETCHED_RAISED;
        b.pixelMode = true;
        b.thickness = 2;
        return b;
    }

    /**
     * Creates a raised etched border.
     * 
     * @return a new border with the parameters set.
     */
    public static StyleBorder createShadow(int top, int left) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_ETCHED_RAISED;
        b.pixelMode = false;
        b.colorTop = top;
        b.colorLeft = left;
        b.thickness = 2;
        return b;
    }

    /**
     * Creates a rounded rect border in paint mode
     * 
     * @param arcWidth the horizontal diameter of the arc at the four corners
     * @param arcHeight the vertical diameter of the arc at the four corners
     * @return a new border with the parameters set.
     */
    public static StyleBorder createRoundedPaint(int arcWidth, int arcHeight) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_ROUNDED;
        b.pixelMode = true;
        b.arcHeight = arcHeight;
        b.arcWidth = arcWidth;
        return b;
    }
    
    /**
     * Creates a rounded rect border
     * 
     * @param arcWidth the horizontal diameter of the arc at the four corners
     * @param arcHeight the vertical diameter of the arc at the four corners
     * @param color the color of the border.
     * @return a new border with the parameters set.
     */
    public static StyleBorder createRoundedColor(int arcWidth, int arcHeight, int color) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_ROUNDED;
        b.pixelMode = false;
        b.colorTop = color;
        b.arcHeight = arcHeight;
        b.arcWidth = arcWidth;
        return b;
    }

    /**
     * Creates a line border in paint mode with the given thickness
     * @param thickness the thickness of the border in pixels
     * @return the line border
     */
    public static StyleBorder createStepped(int thickness) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_SOLID_BORDER;
        b.pixelMode = true;
        b.thickness = thickness;
        return b;
    }
    
    /**
     * Creates a line border with the given thickness and color
     * @param thickness the thickness of the border in pixels
     * @param color the color of the border in the format 0xRRGGBB
     * @return the line border
     */
    public static StyleBorder createSteppedColor(int thickness, int color) {
        StyleBorder b = new StyleBorder();
        b.type = TYPE_SOLID_BORDER;
        b.pixelMode = false;
        b.thickness = thickness;
        b.colorTop = color;
        return b;
    }

    /**
     * The border is built once when the class loads and shared by every getDefault caller. An
     * override set on it applies everywhere it is used.
     */
    private static StyleBorder defaultBorder = createShadow(0x020202, 0xbbbbbb);

    /**
     * Returns the default border
     * 
     * @return default border instance
     */
    public static StyleBorder getDefault() {
        return defaultBorder;
    }

    /**
     * Colors used by the outline types
     */
    private int colorTop, colorBottom, colorRight, colorLeft;

    private int arcWidth, arcHeight;

    /**
     * The rounded and lowered etched factories leave this at 0. A solid border of thickness 0
     * draws no ring.
     */
    private int thickness = 0;

    /**
     * Whether the rounded outline is drawn
     */
    private boolean enabled = true;

    /**
     * @return Returns the thickness.
     */
    public final int getThickness() {
        return thickness;
    }

    /**
     * Returns the vertical space taken by the border images
     * 
     * @return the height taken by the border in pixels
     */
    public final int getHeight() {
        // Bars hold three images. A horizontal bar is as tall as its first image. A vertical bar
        // adds its top and bottom images, so 4 px and 6 px give 10. Nine piece borders add the top
        // left and bottom right corners.
        if(pieces != null) {
            if(pieces.length < 4) {
                if(type == TYPE_HORIZONTAL_BAR) {
                    return pieces[0].getHeight();
                }
                return pieces[0].getHeight() + pieces[1].getHeight();
            }
            Icon topLeft = pieces[PIECE_TOP_LEFT];
            Icon bottomRight = pieces[PIECE_BOTTOM_RIGHT];
            return topLeft.getHeight() + bottomRight.getHeight();
        }
        return 0;
    }
    
    /**
     * Returns the horizontal space taken by the border images
     * 
     * @return the width taken by the border in pixels
     */
    public final int getWidth() {
        // A horizontal bar adds both end widths, and a vertical bar is as wide as its first image.
        // Nine piece borders add the two top corners.
        if(pieces != null) {
            if(pieces.length < 4) {
                if(type == TYPE_HORIZONTAL_BAR) {
                    return pieces[0].getWidth() + pieces[1].getWidth();
                }
                return pieces[0].getWidth();
            }
            Icon topLeft = pieces[PIECE_TOP_LEFT];
            Icon topRight = pieces[PIECE_TOP_RIGHT];
            return topLeft.getWidth() + topRight.getWidth();
        }
        return 0;
    }
    

    /**
     * All fields start at their defaults; the factories set them afterwards.
     */
    protected StyleBorder() {        
    }

    /**
     * Draws the part of an edge between the corners stretched to the available width
     */
    private static void drawHorizontalEdgeScaled(Canvas g, Icon left, Icon right, Icon center, int x, int y, int width) {
        // The stretch width is the component width less the right corner only. With width 100 and
        // a 10 px right corner, the center is stretched to 90 px starting at x plus the left
        // corner width. Nothing is drawn when the right corner is at least as wide as the
        // component.
        int drawWidth = width - right.getWidth();
        if(drawWidth > 0) {
            g.drawImage(center, x + left.getWidth(), y, drawWidth, center.getHeight());
        }
    }

    /**
     * Draws the part of an edge between the corners tiled, with an optional image on top of it
     */
    private static void drawHorizontalEdge(Canvas g, Icon left, Icon right, Icon center, int x, int y, int width, Icon arrow, int arrowPosition) {
        int drawWidth = width - right.getWidth();
        if(drawWidth > 0) {
            int drawX = left.getWidth() + x;
            int end = drawX + drawWidth;
            // The clip width works out to width minus both corner widths, which is exactly the
            // span between the corners. With width 100 and 10 px corners, tiles start at x+10 and
            // are cut off at x+90. The clip is intersected with the current one, so callers reset
            // it first.
            g.clipRect(drawX, y, drawWidth - left.getWidth(), center.getHeight());
            int centerWidth = center.getWidth();
            // The center image width must be positive, or this loop never ends. The same holds for
            // every tiling loop in this class.
            for(; drawX < end; drawX += centerWidth) {
                g.drawImage(center, drawX, y);
            }
            if(arrow != null) {
                // The image is kept between the corners. With width 100, 10 px corners and an 8 px
                // image, its offset from x is clamped to the range 10 to 82.
                g.drawImage(arrow, Math.min(Math.max(arrowPosition, left.getWidth()), end - x - arrow.getWidth() - right.getWidth()) + x, y);
            }
        }
    }

    /**
     * Draws the center image of a vertical edge once below the top corner
     */
    private static void drawVerticalEdgeScaled(Canvas g, Icon top, Icon bottom, Icon center, int x, int y, int height) {
        // Nothing is drawn when the bottom corner is at least as tall as the component.
        if(height - bottom.getHeight() > 0) {
            int drawY = y + top.getHeight();
            int centerHeight = center.getHeight();
            g.drawImage(center, x, drawY, center.getWidth(), centerHeight);
        }
    }

    /**
     * Draws the part of a vertical edge between the corners tiled, with an optional image on top of it
     */
    private static void drawVerticalEdge(Canvas g, Icon top, Icon bottom, Icon center, int x, int y, int height, Icon arrow, int arrowPosition) {
        int drawHeight = height - bottom.getHeight();
        if(drawHeight > 0) {
            int drawY = top.getHeight() + y;
            int end = drawY + drawHeight;
            // This is the vertical mirror of drawHorizontalEdge. The clip height is height minus
            // both corner heights.
            g.clipRect(x, drawY, center.getWidth(), drawHeight - top.getHeight());
            int centerHeight = center.getHeight();
            for(; drawY < end; drawY += centerHeight) {
                g.drawImage(center, x, drawY);
            }
            if(arrow != null) {
                g.drawImage(arrow, x, Math.min(Math.max(arrowPosition, top.getHeight()), end - y - arrow.getHeight() - bottom.getHeight()) + y);
            }
        }
    }

    
    /**
     * Paints the outline of the border on top of the component
     */
    public final void paintBorder(Canvas g, Component c) {
        int currentPaint = 0;
        // Painting is skipped unless borders are globally on, the component is a special menu, or
        // the component asks for its border.
        if(Config.paintBorders == false && isSpecialWidget(c) == false && c.shouldPaintBorder() == false) {
            return;
        }
        int pX = c.getX();
        int pY = c.getY();
        int pWidth = c.getWidth();
        int pHeight = c.getHeight();
        
        int oldColor = g.getColor();
        // In paint mode the canvas color set by the caller is the base for all shades.
        if(pixelMode == false) {
            g.setColor(colorTop);
        }
        // Special menus ignore this border's type and use the menu colors and size from Config.
        // They get a bottom line plus side strips, then return with the color restored.
        if(isSpecialWidget(c)){
            int size;
            if(c.hasFocus()){
                g.setColor(Config.focusedMenuBorderColor);
                size = Config.focusedMenuBorderSize;
            }else{
                g.setColor(Config.menuBorderColor);
                size = Config.menuBorderSize;
            }
            g.fillRect(pX, pY+pHeight-size, pWidth, size);
            int sizchange = 0;
            if(!Config.flatMenuBorders){
                // With height 30 the side strips cover the bottom 10 px. With flat menu borders
                // sizchange stays 0, so only the bottom line shows.
                sizchange = pHeight/3;
            }
            g.fillRect(pX, pY+pHeight-sizchange, size, sizchange);
            g.fillRect(pX+pWidth - size, pHeight + pY-sizchange, size, sizchange);
            g.setColor(oldColor);
            return;
        }
        switch(type) {
            case TYPE_SOLID_BORDER: {
                // drawRect with w-1 covers exactly pWidth pixels. Each ring is inset by 1 and
                // shrinks by 2. For 50x20 with thickness 2, the rectangles are (0,0,49,19) and
                // (1,1,47,17).
                int paintW = pWidth - 1;
                int paintH = pHeight - 1;
                while(currentPaint < thickness) {
                    g.drawRect(currentPaint + pX, currentPaint + pY, paintW, paintH);
                    paintW -= 2;
                    paintH -= 2;
                    currentPaint++;
                }
                break;
            }
            case TYPE_ROUNDED_PRESSED:
                // This inset matches the one in paintPieces, so the outline and the background
                // stay aligned.
                pX++;
                pY++;
                pHeight -= 2;
                pWidth -= 2;
                // falls through to the rounded outline
            case TYPE_ROUNDED:
                if(enabled) {
                    g.drawRoundRect(pX, pY, pWidth - 1, pHeight - 1, arcWidth, arcHeight);
                }
                break;
            case TYPE_ETCHED_LOWERED:
            case TYPE_ETCHED_RAISED:
                // The outer rectangle is two pixels short so the second color can take the far
                // bottom and right pixels. In paint mode that color is 40 darker (lowered) or 40
                // lighter (raised) than the current one.
                g.drawRect(pX, pY, pWidth - 2, pHeight - 2);
                if(pixelMode) {
                    if(type == TYPE_ETCHED_LOWERED) {
                        g.darkerColor(40);
                    }else {
                        g.lighterColor(40);
                    }
                } else {
                    g.setColor(colorLeft);
                }
                
                g.drawLine(pX+1, pY+pHeight - 3, pX + 1, pY+1);
                g.drawLine(pX+1, pY+1, pX + pWidth - 3, pY+1);
                g.drawLine(pX, pY+pHeight - 1, pX + pWidth - 1, pY+pHeight - 1);
                g.drawLine(pX+pWidth - 1, pY+pHeight - 1, pX + pWidth - 1, pY);
                break;
            case TYPE_BEVEL_LOWERED:
                // In paint mode every later shade is a cumulative shift of the canvas color set
                // here. Reordering these steps changes every color after them.
                if(pixelMode) {
                    g.setColor(c.getStyle().getBgColor());
                    g.darkerColor(50);
                } else {
                    g.setColor(colorTop);
                }
                g.drawLine(pX, pY, pX, pY + pHeight - 2);
                g.drawLine(pX + 1, pY, pX + pWidth - 2, pY);
                if(pixelMode) {
                    g.lighterColor(25);
                } else {
                    g.setColor(colorLeft);
                }
                g.drawLine(pX + 1, pY + 1, pX + 1, pY + pHeight - 3);
                g.drawLine(pX + 2, pY + 1, pX + pWidth - 3, pY + 1);
                if(pixelMode) {
                    g.lighterColor(50);
                } else {
                    g.setColor(colorBottom);
                }
                g.drawLine(pX, pY + pHeight - 1, pX + pWidth - 1, pY + pHeight - 1);
                g.drawLine(pX + pWidth - 1, pY, pX + pWidth - 1, pY + pHeight - 2);
                if(pixelMode) {
                    g.lighterColor(25);
                } else {
                    g.setColor(colorRight);
                }
                g.drawLine(pX + 1, pY + pHeight - 2, pX + pWidth - 2, pY + pHeight - 2);
                g.drawLine(pX + pWidth - 2, pY + 1, pX + pWidth - 2, pHeight + pY - 3);
                break;
            case TYPE_BEVEL_RAISED:
                // This is the raised counterpart: it starts 50 lighter than the background and
                // then darkens step by step.
                if(pixelMode) {
                    g.setColor(c.getStyle().getBgColor());
                    g.lighterColor(50);
                } else {
                    g.setColor(colorRight);
                }
                g.drawLine(pX, pY, pX, pY + pHeight - 1);
                g.drawLine(pX + 1, pY, pX + pWidth - 1, pY);
                if(pixelMode) {
                    g.darkerColor(25);
                } else {
                    g.setColor(colorBottom);
                }
                g.drawLine(pX + 1, pY + 1, pX + 1, pY + pHeight - 2);
                g.drawLine(pX + 2, pY + 1, pX + pWidth - 2, pY + 1);
                if(pixelMode) {
                    g.darkerColor(50);
                } else {
                    g.setColor(colorBottom);
                }
                g.drawLine(pX + 1, pY + pHeight - 1, pX + pWidth - 1, pY + pHeight - 1);
                g.drawLine(pX + pWidth - 1, pY + 1, pX + pWidth - 1, pY + pHeight - 2);
                if(pixelMode) {
                    g.darkerColor(25);
                } else {
                    g.setColor(colorTop);
                }
                g.drawLine(pX + 2, pY + pHeight - 2, pX + pWidth - 2, pY + pHeight - 2);
                g.drawLine(pX + pWidth - 2, pY + 2, pX + pWidth - 2, pHeight + pY - 3);
                break;
            case TYPE_FADE:
                c.getStyle();
                break;
            case TYPE_DASHED:
            case TYPE_DOTTED: {
                // A dot is as long as the thickness and a dash three times that. The step doubles
                // the segment length, so gaps equal segments: thickness 2 dashed gives 6 px dashes
                // and 6 px gaps.
                int xDiff = thickness;
                if(type == TYPE_DASHED) {
                    xDiff = thickness * 3;
                }
                int rightX = pX + pWidth;
                int bottomY = pY + pHeight;
                int x = pX;
                while(x < rightX) {
                    g.fillRect(x, pY, xDiff, thickness);
                    g.fillRect(x, pY + pHeight - thickness, xDiff, thickness);
                    x += xDiff << 1;
                }
                // After the loop, x is the first segment start at or past the right edge. If the
                // last gap ends before that edge, it is filled to the corner. With width 20 and
                // xDiff 6, segments cover 0 to 6 and 12 to 18, then 18 to 20 is filled.
                if(x - xDiff < rightX) {
                    g.fillRect(x - xDiff, pY, rightX - (x - xDiff), thickness);
                    g.fillRect(x - xDiff, pY + pHeight - thickness, rightX - (x - xDiff), thickness);
                }
                int yCoord = pY;
                while(yCoord < bottomY) {
                    g.fillRect(pX, yCoord, thickness, xDiff);
                    g.fillRect(pX + pWidth - thickness, yCoord, thickness, xDiff);
                    yCoord += xDiff << 1;
                }
                if(yCoord - xDiff < bottomY) {
                    g.fillRect(pX, yCoord - xDiff, thickness, bottomY - (yCoord - xDiff));
                    g.fillRect(pX + pWidth - thickness, yCoord - xDiff, thickness, bottomY - (yCoord - xDiff));
                }
                break;
            }
            case TYPE_DOUBLE: {
                int paintW = pWidth - 1;
                int paintH = pHeight - 1;
                while(currentPaint < thickness) {
                    // the middle third of the thickness is left out
                    if(currentPaint * 100 / thickness <= 33 || currentPaint * 100 / thickness >= 66) {
                        g.drawRect(pX + currentPaint, pY + currentPaint, paintW, paintH);
                    }
                    paintW -= 2;
                    paintH -= 2;
                    currentPaint++;
                }
                break;
            }
            case TYPE_GROOVE:
            case TYPE_RIDGE:
                // The top and left take the first half of the rings in the current color, and the
                // bottom and right take the rest. With thickness 1, the first loop does nothing.
                // An odd thickness gives the second half one extra ring.
                for(currentPaint = 0; currentPaint < thickness / 2; currentPaint++) {
                    g.drawLine(pX + currentPaint, pY + currentPaint, pX + currentPaint, pY + pHeight - currentPaint);
                    g.drawLine(pX + currentPaint, pY + currentPaint, pX + pWidth - currentPaint, pY + currentPaint);
                }
                for(currentPaint = thickness / 2; currentPaint < thickness; currentPaint++) {
                    g.drawLine(pX + currentPaint, pY + pHeight - currentPaint, pX + pWidth - currentPaint, pY + pHeight - currentPaint);
                    g.drawLine(pX + pWidth - currentPaint, pY + currentPaint, pX + pWidth - currentPaint, pY + pHeight - currentPaint);
                }
                
                // The shift applies to the current canvas color, and the opposite halves are then
                // drawn over in the new shade.
                if(type == TYPE_GROOVE) {
                    g.darkerColor(50);                
                }else {
                    g.lighterColor(50);                
                }
                for(currentPaint = 0; currentPaint < thickness / 2; currentPaint++) {
                    g.drawLine(pX + currentPaint, pY + pHeight - currentPaint, pX + pWidth - currentPaint, pY + pHeight - currentPaint);
                    g.drawLine(pX + pWidth - currentPaint, pY + currentPaint, pX + pWidth - currentPaint, pY + pHeight - currentPaint);
                }            
                
                for(currentPaint = thickness / 2; currentPaint < thickness; currentPaint++) {
                    g.drawLine(pX + currentPaint, pY + currentPaint, pX + currentPaint, pY + pHeight - currentPaint);
                    g.drawLine(pX + currentPaint, pY + currentPaint, pX + pWidth - currentPaint, pY + currentPaint);
                }
                break;
            case TYPE_INSET:
            case TYPE_OUTSET:
                for(currentPaint = 0; currentPaint < thickness; currentPaint++) {
                    g.drawLine(pX + currentPaint, pY + currentPaint, pX + currentPaint, pY + pHeight - currentPaint);
                    g.drawLine(pX + currentPaint, pY + currentPaint, pX + pWidth - currentPaint, pY + currentPaint);
                }
                if(type == TYPE_INSET) {
                    g.darkerColor(50);
                }else {
                    g.lighterColor(50);
                }
                for(currentPaint = 0; currentPaint < thickness; currentPaint++) {
                    g.drawLine(pX + currentPaint, pY + pHeight - currentPaint, pX + pWidth - currentPaint, pY + pHeight - currentPaint);
                    g.drawLine(pX + pWidth - currentPaint, pY + currentPaint, pX + pWidth - currentPaint, pY + pHeight - currentPaint);
                }
                break;
        }
        
        // The caller's color is restored so painting leaves the canvas color unchanged.
        g.setColor(oldColor);
    }

    /**
     * Returns true for border types that paint the background of the component
     */
    public final boolean isComposite() {
        // These types paint the component background themselves in paintPieces.
        switch(type) {
            case TYPE_ROUNDED:
            case TYPE_ROUNDED_PRESSED:
            case TYPE_NINE_PIECE:
            case TYPE_HORIZONTAL_BAR:
            case TYPE_VERTICAL_BAR:
            case TYPE_NINE_PIECE_STRETCHED:
                return true;
        }
        return false;
    }

    /**
     * Paints the background parts of the border under the component content
     * 
     * @param g the graphics context
     * @param c the component placed within this border
     */
    public final void paintPieces(Canvas g, Component c) {
        int x = c.getX();
        int y = c.getY();
        int width = c.getWidth();
        int height = c.getHeight();
        
        int oldColor = g.getColor();
        switch(type) {
            case TYPE_ROUNDED_PRESSED:
                y++;
                width -= 2;
                height -= 2;
                x++;
                // falls through to the rounded background
            case TYPE_ROUNDED: {
                Style style = c.getStyle();
                // By operator precedence this reads as (image set and background type 1) or type
                // above 1. Both cases build a masked image. Every other case fills with the
                // background color.
                if(style.getBgImage() != null && style.getBackgroundType() == 1 || style.getBackgroundType() > 1) {
                    Object currentKey = style.backgroundCacheKey;
                    Icon background = null;
                    if(currentKey != null) {
                        background = (Icon)Config.getInstance().getCachedObject(currentKey);
                    }
                    // The cached image is reused only while its size still equals the component
                    // size. After a resize it is rebuilt and the style key is replaced.
                    if(background != null && background.getWidth() == width && background.getHeight() == height) {
                        g.drawImage(background, x, y);
                    } else {
                        // mask of the rounded shape, pixels outside it keep the corner color
                        Icon mask = Icon.createImage(width, height, 0xffffffff);
                        Canvas gr = mask.getGraphics();
                        gr.setColor(0);
                        gr.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
                        int[] maskRGB = mask.getRGB();
                        int backgroundRGB = maskRGB[0];
                        int[] imgRGB;
                        if(style.getBackgroundType() == 1) {
                            imgRGB = style.getBgImage().scaled(width, height).getRGB();
                        } else {
                            Icon painted = Icon.createImage(width, height, 0xffffffff);
                            BackgroundPainter painter = style.getBackgroundPainter();
                            if(painter == null) {
                                return;
                            }
                            painter.paint(painted.getGraphics(), new Rectangle(0, 0, width, height));
                            imgRGB = painted.getRGBData();
                        }
                        for(int iter = 0 ; iter < maskRGB.length ; iter++) {
                            if(maskRGB[iter] == backgroundRGB) {
                                imgRGB[iter] = 0;
                            }
                        }
                        background = Icon.createImage(imgRGB, width, height);
                        // The key is kept on the style, so later paints of any component sharing
                        // that style find this image.
                        style.backgroundCacheKey = Config.getInstance().putCachedObject(background);
                        g.drawImage(background, x, y);
                    }
                } else {
                    int previousColor = g.getColor();
                    g.setColor(style.getBgColor());
                    // The value -1 takes the direct opaque fill. Any other value is masked with
                    // 0xff and used as an alpha level.
                    if(style.getBgTransparency() == -1) {
                        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
                    } else {
                        if(g.isAlphaSupported()) {
                            int alpha = g.getAlpha();
                            g.setAlpha(style.getBgTransparency() & 0xff);
                            g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
                            g.setAlpha(alpha);
                        } else {
                            // Without canvas alpha support, a transparency of 0 draws nothing at
                            // all.
                            if(style.getBgTransparency() != 0x00) {
                                Icon i = Icon.createImage(width, height, 0xffffffff);
                                int imgRGB[];
                                // The image starts white. A white fill would then match the corner
                                // pixel and be cleared entirely, so in that case the image is
                                // first filled black, making the corners differ from the shape.
                                if(g.getColor() != 0x00ffffff) {
                                    Canvas gr = i.getGraphics();
                                    gr.setColor(g.getColor());
                                    gr.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
                                    imgRGB = i.getRGB();
                                } else {
                                    Canvas gr = i.getGraphics();
                                    gr.setColor(0x00);
                                    gr.fillRect(0, 0, width, height);
                                    gr.setColor(g.getColor());
                                    gr.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
                                    imgRGB = i.getRGB();
                                }
                                int backgroundRGB = imgRGB[0];
                                int size = width * height;
                                // The transparency is moved into the top byte. For example 0x80
                                // becomes 0x80000000, which replaces the alpha of every shape
                                // pixel that is not already fully transparent.
                                int alpha = (style.getBgTransparency() & 0xff) << 24;
                                alpha &=0xff000000;
                                for(int iter = 0 ; iter < size ; iter++) {
                                    if(backgroundRGB == imgRGB[iter]) {
                                        imgRGB[iter] = 0;
                                    } else {
                                        if((imgRGB[iter] & 0xff000000) != 0) {
                                            imgRGB[iter] = imgRGB[iter] & 0xffffff | alpha;
                                        }
                                    }
                                }
                                Icon img = new Icon(imgRGB, width, height);
                                g.drawImage(img, x, y);
                            }
                        }
                    }
                    g.setColor(previousColor);
                }
                break;
            }
            case TYPE_HORIZONTAL_BAR: {
                int oldX = g.getClipX();
                int oldY = g.getClipY();
                int oldW = g.getClipWidth();
                int oldH = g.getClipHeight();
                
                Icon left = pieces[0];
                Icon right = pieces[1];
                Icon center = pieces[2];
                // The vertical offset is half the height difference. With height 40 and a 10 px
                // tall center, the bar moves down 15. The max keeps a taller bar from moving up.
                if(c.getAttributes().getBoolean("centerAlignHBorderBool", false)) {
                    // center the bar vertically within the component
                    y = y + Math.max(0, height / 2 - center.getHeight() / 2);
                }
                g.drawImage(left, x, y);
                g.drawImage(right, x + width - right.getWidth(), y);
                int drawX = left.getWidth() + x;
                // The span excludes both end images. The clip trims the last tile, and the clip is
                // restored afterwards.
                int drawWidth = width - (left.getWidth() + right.getWidth());
                g.clipRect(drawX, y, drawWidth, height);
                int centerWidth = center.getWidth();
                for(int dx = drawX ; dx < drawX + drawWidth ; dx += centerWidth) {
                    g.drawImage(center, dx, y);
                }
                g.setClip(oldX, oldY, oldW, oldH);
                break;
            }
                
            case TYPE_VERTICAL_BAR: {
                int oldX = g.getClipX();
                int oldY = g.getClipY();
                int oldW = g.getClipWidth();
                int oldH = g.getClipHeight();
                
                Icon top = pieces[0];
                Icon bottom = pieces[1];
                Icon center = pieces[2];
                g.drawImage(top, x, y);
                g.drawImage(bottom, x, y + height - bottom.getHeight());
                int drawY = top.getHeight() + y;
                int drawHeight = height - (top.getHeight() + bottom.getHeight());
                g.clipRect(x, drawY, width, drawHeight);
                int centerHeight = center.getHeight();
                for(int dy = drawY ; dy < drawY + drawHeight ; dy += centerHeight) {
                    g.drawImage(center, x, dy);
                }
                g.setClip(oldX, oldY, oldW, oldH);
                break;
            }
                
            case TYPE_NINE_PIECE: {
                int oldX = g.getClipX();
                int oldY = g.getClipY();
                int oldW = g.getClipWidth();
                int oldH = g.getClipHeight();
                
                Icon topLeft = pieces[PIECE_TOP_LEFT];
                Icon topRight = pieces[PIECE_TOP_RIGHT];
                Icon bottomLeft = pieces[PIECE_BOTTOM_LEFT];
                Icon center = pieces[PIECE_CENTER];
                int drawX = x + topLeft.getWidth();
                int drawY = y + topLeft.getHeight();
                int drawHeight = height - (topLeft.getHeight() + bottomLeft.getHeight());
                int drawWidth = width - (topLeft.getWidth() + topRight.getWidth());
                // Edge sizes come from the top left, bottom left and top right corners. The center
                // is tiled both ways inside this clip.
                g.clipRect(drawX, drawY, drawWidth, drawHeight);
                if(center != null) {
                    // Center is painted before everything to enable layering
                    int cW = center.getWidth();
                    int cH = center.getHeight();
                    for(int dx = drawX ; dx < drawX + drawWidth ; dx = dx + cW) {
                        for(int dy = drawY ; dy < drawY + drawHeight ; dy = dy + cH) {
                            g.drawImage(center, dx, dy);
                        }
                    }
                }
                Icon top = pieces[PIECE_TOP];
                Icon bottom = pieces[PIECE_BOTTOM];                
                Icon left = pieces[PIECE_LEFT];
                Icon right = pieces[PIECE_RIGHT];
                Icon bottomRight = pieces[PIECE_BOTTOM_RIGHT];
                
                // The clip is reset before the corners so they are not cut by the center clip.
                // clipRect only narrows the current clip, so each edge call below also needs a
                // fresh reset, or the previous edge's clip would hide the next edge.
                g.setClip(oldX, oldY, oldW, oldH);
                g.drawImage(topLeft, x, y);
                g.drawImage(bottomLeft, x, y + height - bottomLeft.getHeight());
                g.drawImage(topRight, x + width - topRight.getWidth(), y);
                g.drawImage(bottomRight, x + width - bottomRight.getWidth(), y + height - bottomRight.getHeight());
                
                g.setClip(oldX, oldY, oldW, oldH);
                drawHorizontalEdge(g, topLeft, topRight, top, x, y, width, null, 0);
                g.setClip(oldX, oldY, oldW, oldH);
                drawHorizontalEdge(g, bottomLeft, bottomRight, bottom, x, y + height - bottom.getHeight(), width, null, 0);
                g.setClip(oldX, oldY, oldW, oldH);
                drawVerticalEdge(g, topLeft, bottomLeft, left, x, y, height, null, 0);
                g.setClip(oldX, oldY, oldW, oldH);
                drawVerticalEdge(g, topRight, bottomRight, right, x + width - right.getWidth(), y, height, null, 0);
                
                g.setClip(oldX, oldY, oldW, oldH);
                break;
            }

            case TYPE_NINE_PIECE_STRETCHED: {
                int oldX = g.getClipX();
                int oldY = g.getClipY();
                int oldW = g.getClipWidth();
                int oldH = g.getClipHeight();
                
                Icon topLeft = pieces[PIECE_TOP_LEFT];
                Icon topRight = pieces[PIECE_TOP_RIGHT];
                Icon bottomLeft = pieces[PIECE_BOTTOM_LEFT];
                Icon center = pieces[PIECE_CENTER];
                int drawX = x + topLeft.getWidth();
                int drawY = y + topLeft.getHeight();
                int drawHeight = height - (topLeft.getHeight() + bottomLeft.getHeight());
                // The stretched variant draws the center once at its own size, cut by this clip.
                g.clipRect(drawX, drawY, width - (topLeft.getWidth() + topRight.getWidth()), drawHeight);
                if(center != null) {
                    g.drawImage(center, drawX, drawY, center.getWidth(), center.getHeight());
                }
                Icon top = pieces[PIECE_TOP];
                Icon bottom = pieces[PIECE_BOTTOM];
                Icon left = pieces[PIECE_LEFT];
                Icon right = pieces[PIECE_RIGHT];
                Icon bottomRight = pieces[PIECE_BOTTOM_RIGHT];
                
                g.setClip(oldX, oldY, oldW, oldH);
                g.drawImage(topLeft, x, y);
                g.drawImage(bottomLeft, x, y + height - bottomLeft.getHeight());
                g.drawImage(topRight, x + width - topRight.getWidth(), y);
                g.drawImage(bottomRight, x + width - bottomRight.getWidth(), y + height - bottomRight.getHeight());
                
                // The scaled edge helpers set no clip, so no reset is needed between these calls.
                drawHorizontalEdgeScaled(g, topLeft, topRight, top, x, y, width);
                drawHorizontalEdgeScaled(g, bottomLeft, bottomRight, bottom, x, y + height - bottom.getHeight(), width);
                drawVerticalEdgeScaled(g, topLeft, bottomLeft, left, x, y, height);
                drawVerticalEdgeScaled(g, topRight, bottomRight, right, x + width - right.getWidth(), y, height);
                
                g.setClip(oldX, oldY, oldW, oldH);
                break;
            }
        }
        
        g.setColor(oldColor);
    }
    
    /**
     * Sets the override border which will be returned by the resolve() method.
     */
    public final void setOverride(StyleBorder override) {
        // resolve returns this border in place of its own variant while it is set.
        this.override = override;
    }

    @Override
    public final boolean equals(Object o) {
        // The class is final, so comparing classes matches an instanceof check. null is never
        // equal.
        if(o == null || o.getClass() != getClass()) {
            return false;
        }
        
        StyleBorder b2 = (StyleBorder)o;
        // Two fade borders are equal whatever their other fields hold.
        if(b2.type == TYPE_FADE && this.type == TYPE_FADE) {
            for(int iter = 0 ; iter <= 3 ; iter++) {
                if(!objectsEqual(null, null)) {
                    return false;
                }
            }
            return true;
        }
        
        boolean colorMatch = pixelMode == b2.pixelMode && type == b2.type && 
            thickness == b2.thickness && colorTop == b2.colorTop && 
            colorLeft == b2.colorLeft && colorBottom == b2.colorBottom && 
            colorRight == b2.colorRight && arcWidth == b2.arcWidth && 
            arcHeight == b2.arcHeight && enabled == b2.enabled && 
            objectsEqual(null, null) && 
            objectsEqual(null, null);

        // Image borders compare their pieces by reference, not with equals. Matching types come
        // from the same factory shape, so both arrays have the same length: 3 for bars and 9 for
        // nine piece.
        if(colorMatch && (type == TYPE_NINE_PIECE || type == TYPE_HORIZONTAL_BAR ||
                type == TYPE_VERTICAL_BAR || type == TYPE_NINE_PIECE_STRETCHED)) {
            for(int iter = 0 ; iter < pieces.length ; iter++) {
                if(pieces[iter] != b2.pieces[iter]) {
                    return false;
                }
            }
        }
        return colorMatch;
    }

    /**
     * Equality is null safe: two nulls are equal, and one null is not.
     */
    private static boolean objectsEqual(Object o1, Object o2) {
        if(o1 == null) {
            return o2 == null;
        }
        if(o2 == null) {
            return o1 == null;
        }
        return o1.equals(o2);
    }

    /**
     * Only panels qualify, and only while Config.menuBorders is on. An empty menu without focus is
     * excluded and gets the normal border.
     */
    private static boolean isSpecialWidget(Component c){
        if(c instanceof Panel && Config.menuBorders){
            Panel p = (Panel)c;
            boolean menu = p.isMenu() && (p.getMenuStyle() == 1 || p.isSideMenu() || p instanceof SelectableList);
            if(menu && !c.hasFocus() && p.isEmpty()){
                return false;
            }
            return menu;
        }
        return false;
    }

    private StyleBorder override = null;
    
    /**
     * Returns the border to use in place of this one: the override if one is set,
     * otherwise a variant of this border for the changed state where the type has one.
     * @return the border to paint
     */
    public final StyleBorder resolve() {
        // An override always wins. Otherwise the pairs flip on each call: rounded and pressed,
        // etched lowered and raised, bevel lowered and raised. A solid border instead grows by one
        // pixel per call, so thickness 2 resolves to 3, and that result resolves to 4. Types not
        // listed return this border itself.
        if(override != null) {
            return override;
        }
        StyleBorder b;
        switch(type) {
            case TYPE_SOLID_BORDER:
                return createSteppedColor(thickness + 1, colorTop);
            case TYPE_ROUNDED:
                b = createRoundedColor(arcWidth, arcHeight, colorTop);
                // createRoundedColor always clears paint mode, so it is copied back here. The
                // etched and bevel cases below do the same.
                b.pixelMode = pixelMode;
                b.type = TYPE_ROUNDED_PRESSED;
                return b;
            case TYPE_ROUNDED_PRESSED:
                b = createRoundedColor(arcWidth, arcHeight, colorTop);
                b.pixelMode = pixelMode;
                return b;
            case TYPE_ETCHED_LOWERED:
                b = createShadow(colorTop, colorLeft);
                b.pixelMode = pixelMode;
                return b;
            case TYPE_ETCHED_RAISED:
                b = createFrame(colorTop, colorLeft);
                b.pixelMode = pixelMode;
                return b;
            case TYPE_BEVEL_LOWERED:
                b = createBevel(colorTop, colorLeft, colorBottom, colorRight);
                b.pixelMode = pixelMode;
                return b;
            case TYPE_BEVEL_RAISED:
                b = createBevelOut(colorTop, colorLeft, colorBottom, colorRight);
                b.pixelMode = pixelMode;
                return b;
        }
        return this;
    }

    /**
     * @return the thickness of the border
     */
    public final int k() {
        // This returns the same value as getThickness.
        return thickness;
    }

    /**
     * Releases the underlying pieces in this border
     */
    public final void releasePieces() {
        // Null slots are skipped, such as a missing nine piece center. Outline types have no
        // pieces and do nothing here.
        if(pieces != null) {
            for(int iter = 0 ; iter < pieces.length ; iter++) {
                if(pieces[iter] != null){
                    pieces[iter].release();
                }
            }
        }
    }
    /**
     * Prepares the pieces within the border
     */
    public final void preparePieces() {
        if(pieces != null) {
            for(int iter = 0 ; iter < pieces.length ; iter++) {
                if(pieces[iter] != null){
                    pieces[iter].prepare();
                }
            }
        }
    }
    
}
