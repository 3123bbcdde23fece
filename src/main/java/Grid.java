import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

/**
 * One map: tile layers drawn from the Images table, a collision code per cell, the map's properties
 * and its objects. A map is a text resource of whole numbers, in this order ('#' starts a comment
 * that runs to the end of the line):
 * <pre>
 * columns rows originX originY
 * propertyCount property...
 * layerCount, then per layer: type visible(0/1) and one image index per cell (-1 for none)
 * one collision code per cell
 * objectCount, then per object: type x y attributeCount (attributeId value)...
 * </pre>
 * Cells are 16 pixels square and listed row by row.
 */
public class Grid
{
    /**
     * A cell is 1 << 4 = 16 pixels, so x 37 is in column 2.
     */
    private static final int SHIFT = 4;

    private int viewWidth;
    private int viewHeight;
    private int columns;
    private int rows;
    private int[] properties;
    private int[] layerTypes;
    private boolean[] layerVisible;
    private short[][] layerTiles;
    private byte[] collision;
    private int shownLayer = -1;

    /** The text that applyProperty was given. */
    public String propertyText;

    public int width;
    public int height;
    public int originX;
    public int originY;
    public int layerCount;

    public int objectCount;
    public short[] objectTypes;
    public int[] objectX;
    public int[] objectY;
    public int[] attributeCounts;
    public short[][] attributeIds;
    public short[][] refValues;
    public byte[][] flagValues;
    public int[][] dimValues;

    private int[] numbers;
    private int position;

    public Grid(int viewWidth, int viewHeight)
    {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void load(String name)
    {
        this.numbers = readNumbers(name);
        this.position = 0;
        this.columns = next();
        this.rows = next();
        // Pixel size of the map: 20 columns give 320.
        this.width = this.columns << SHIFT;
        this.height = this.rows << SHIFT;
        this.originX = next();
        this.originY = next();
        this.properties = new int[next()];
        for (int i = 0; i < this.properties.length; i++)
            this.properties[i] = next();
        this.layerCount = next();
        this.layerTypes = new int[this.layerCount];
        this.layerVisible = new boolean[this.layerCount];
        // Every layer holds one tile per cell, indexed row * columns + col.
        this.layerTiles = new short[this.layerCount][this.columns * this.rows];
        for (int layer = 0; layer < this.layerCount; layer++)
        {
            this.layerTypes[layer] = next();
            // Any nonzero value counts as visible.
            this.layerVisible[layer] = next() != 0;
            for (int i = 0; i < this.columns * this.rows; i++)
                this.layerTiles[layer][i] = (short)next();
        }
        this.collision = new byte[this.columns * this.rows];
        for (int i = 0; i < this.collision.length; i++)
            this.collision[i] = (byte)next();
        this.objectCount = next();
        this.objectTypes = new short[this.objectCount];
        this.objectX = new int[this.objectCount];
        this.objectY = new int[this.objectCount];
        this.attributeCounts = new int[this.objectCount];
        this.attributeIds = new short[this.objectCount][];
        this.refValues = new short[this.objectCount][];
        this.flagValues = new byte[this.objectCount][];
        this.dimValues = new int[this.objectCount][];
        for (int i = 0; i < this.objectCount; i++)
        {
            this.objectTypes[i] = (short)next();
            this.objectX[i] = next();
            this.objectY[i] = next();
            int count = next();
            this.attributeCounts[i] = count;
            this.attributeIds[i] = new short[count];
            this.refValues[i] = new short[count];
            this.flagValues[i] = new byte[count];
            this.dimValues[i] = new int[count];
            // The value is kept in each of the three widths, so TileMap.applyAttribute finds it in
            // whichever array it reads for that attribute.
            for (int j = 0; j < count; j++)
            {
                this.attributeIds[i][j] = (short)next();
                this.dimValues[i][j] = next();
                // The casts keep only the low bits: 300 stays 300 as a short but becomes 44 as a
                // byte.
                this.refValues[i][j] = (short)this.dimValues[i][j];
                this.flagValues[i][j] = (byte)this.dimValues[i][j];
            }
        }
        this.numbers = null;
    }

    /**
     * The whole numbers of a text resource, skipping white space and '#' comments that run to the
     * end of the line; null when there is no such resource.
     */
    static int[] readNumbers(String name)
    {
        // A missing resource gives null here, which the method passes on.
        InputStream in = Grid.class.getResourceAsStream(name);
        if (in == null)
            return null;
        // The buffer starts at 256 numbers and doubles when full.
        int[] numbers = new int[256];
        int count = 0;
        StringBuffer token = new StringBuffer();
        boolean comment = false;
        try
        {
            int c;
            do
            {
                // The last read returns -1, which is not above ' ', so it ends the final token
                // before the loop exits.
                c = in.read();
                if (c == '#')
                    comment = true;
                else if (c == '\n')
                    comment = false;
                // Space, tab, CR and other control characters all separate numbers.
                if (!comment && c > ' ')
                {
                    token.append((char)c);
                }
                else if (token.length() > 0)
                {
                    if (count == numbers.length)
                    {
                        int[] grown = new int[count << 1];
                        System.arraycopy(numbers, 0, grown, 0, count);
                        numbers = grown;
                    }
                    // A token that is not a whole number throws NumberFormatException, which this
                    // method does not catch.
                    numbers[count++] = Integer.parseInt(token.toString());
                    token.setLength(0);
                }
            }
            while (c != -1);
            in.close();
        }
        catch (IOException e)
        {
            return null;
        }
        // The result is trimmed to the numbers actually read.
        int[] result = new int[count];
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }

    private int next()
    {
        // There is no bounds check; a short resource throws ArrayIndexOutOfBoundsException.
        return this.numbers[this.position++];
    }

    public int getProperty(int index)
    {
        return this.properties[index];
    }

    public void applyProperty(String value)
    {
        this.propertyText = value;
    }

    /**
     * Drops the object tables once TileMap has built its actors from them.
     */
    public void finishLoad()
    {
        this.objectTypes = null;
        this.objectX = null;
        this.objectY = null;
        this.attributeCounts = null;
        this.attributeIds = null;
        this.refValues = null;
        this.flagValues = null;
        this.dimValues = null;
    }

    /**
     * The collision code of a cell: 0 open, 1 wall, 2 wall unless shielded, 8 closed to sprite 70.
     * Cells outside the map are walls.
     */
    public int tileAt(int col, int row)
    {
        // Outside the map counts as a wall, so movement stops at the border.
        if (col < 0 || row < 0 || col >= this.columns || row >= this.rows)
            return 1;
        return this.collision[row * this.columns + col];
    }

    /**
     * Draws the cells of a layer that fall inside the view whose top left corner is camX, camY.
     * A hidden layer is drawn only while it is the shown layer.
     */
    public void paint(Graphics g, int layer, int camX, int camY)
    {
        if (!this.layerVisible[layer] && layer != this.shownLayer)
            return;
        // The cells the view overlaps: camX 40 with a 176-wide view gives columns 2 to 13.
        int firstCol = Math.max(0, camX >> SHIFT);
        int lastCol = Math.min(this.columns - 1, (camX + this.viewWidth - 1) >> SHIFT);
        int firstRow = Math.max(0, camY >> SHIFT);
        int lastRow = Math.min(this.rows - 1, (camY + this.viewHeight - 1) >> SHIFT);
        for (int row = firstRow; row <= lastRow; row++)
        {
            for (int col = firstCol; col <= lastCol; col++)
            {
                int tile = this.layerTiles[layer][row * this.columns + col];
                // A negative tile means no image, and missing images are skipped.
                if (tile >= 0 && Images.images[tile] != null)
                    g.drawImage(Images.images[tile], (col << SHIFT) - camX, (row << SHIFT) - camY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** Paints the layer only when its type is layerType. */
    public void paintClipped(Graphics g, int layer, int camX, int camY, int layerType)
    {
        if (this.layerTypes[layer] == layerType)
            paint(g, layer, camX, camY);
    }

    public int queryLayer(int layer)
    {
        return this.layerTypes[layer];
    }

    /** The first layer of the given type, or -1. */
    public int layerIndex(int type)
    {
        for (int layer = 0; layer < this.layerCount; layer++)
            if (this.layerTypes[layer] == type)
                return layer;
        return -1;
    }

    public void setLayerVisible(int layer, boolean visible)
    {
        this.layerVisible[layer] = visible;
    }

    /** Shows one layer even while it is hidden; false clears it. */
    public void setLayerShown(boolean shown, int layer)
    {
        // Only one layer can be shown this way at a time.
        this.shownLayer = shown ? layer : -1;
    }

    public void clear()
    {
        // Also drops the object tables if TileMap has not yet.
        finishLoad();
        this.properties = null;
        this.layerTypes = null;
        this.layerVisible = null;
        this.layerTiles = null;
        this.collision = null;
        this.layerCount = 0;
        this.objectCount = 0;
    }
}
