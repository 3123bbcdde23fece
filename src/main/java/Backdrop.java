import javax.microedition.lcdui.Graphics;

/**
 * The sprites of the loaded map. The art is missing, so one placeholder definition, the text
 * resource "/sprite.txt", serves every sprite id, and a frame is drawn as a rectangle in a colour
 * picked by the sprite id. The resource holds whole numbers ('#' starts a comment to the end of the
 * line):
 * <pre>
 * frameCount, then per frame: x y width height boxCount (boxId x y width height)...
 * animationCount, then per animation: id frameCount (frame duration)...
 * </pre>
 * Positions are offsets from the actor's foot point; box 51 is the body, box 50 the effect point.
 */
public class Backdrop
{
    /**
     * Indexed by the sprite id's low three bits in drawFrame, so this table needs exactly eight
     * entries; id 13 gives index 5.
     */
    private static final int[] COLORS = {0x3060ff, 0xe03030, 0x30b040, 0xe0a020, 0xa040c0, 0x20b0b0, 0xe070a0, 0x808080};

    private short[] ids;
    // The frames' rectangles, the frames' boxes ({id, x, y, width, height} each), the animation
    // ids, and per animation the frame indexes and their durations in ticks.
    private int[][] frames;
    private int[][][] boxes;
    private int[] animIds;
    private int[][] animFrames;
    private int[][] durations;

    private int[] numbers;
    private int position;

    public void preload(int count, short[] spriteIds)
    {
        this.ids = new short[count];
        // Only the first count ids are kept, and findSprite indexes into this copy; count above
        // spriteIds.length throws.
        System.arraycopy(spriteIds, 0, this.ids, 0, count);
        // readNumbers returns null when the resource is absent, and the first next() then throws
        // NullPointerException.
        this.numbers = Grid.readNumbers("/sprite.txt");
        this.position = 0;
        // Each next() takes the following number, so the reads below must keep the resource's
        // order.
        this.frames = new int[next()][4];
        this.boxes = new int[this.frames.length][][];
        for (int f = 0; f < this.frames.length; f++)
        {
            for (int i = 0; i < 4; i++)
                this.frames[f][i] = next();
            // The box count comes after the frame's four rectangle numbers.
            this.boxes[f] = new int[next()][5];
            for (int b = 0; b < this.boxes[f].length; b++)
                for (int i = 0; i < 5; i++)
                    this.boxes[f][b][i] = next();
        }
        this.animIds = new int[next()];
        this.animFrames = new int[this.animIds.length][];
        this.durations = new int[this.animIds.length][];
        for (int a = 0; a < this.animIds.length; a++)
        {
            this.animIds[a] = next();
            this.animFrames[a] = new int[next()];
            this.durations[a] = new int[this.animFrames[a].length];
            for (int f = 0; f < this.animFrames[a].length; f++)
            {
                this.animFrames[a][f] = next();
                this.durations[a][f] = next();
            }
        }
        // The parsed tables hold everything needed from here on.
        this.numbers = null;
    }

    /**
     * There is no bounds check; a resource with too few numbers throws
     * ArrayIndexOutOfBoundsException.
     */
    private int next()
    {
        return this.numbers[this.position++];
    }

    public void unload()
    {
        this.ids = null;
        this.frames = null;
        this.boxes = null;
        this.animIds = null;
        this.animFrames = null;
        this.durations = null;
    }

    /** The index of a preloaded sprite id, or -1. */
    public int findSprite(short id)
    {
        // Searching from the end returns the last index when an id was preloaded twice.
        for (int s = this.ids.length - 1; s >= 0; s--)
            if (this.ids[s] == id)
                return s;
        return -1;
    }

    /** The index of an animation id within a sprite, or -1. */
    public int findAnim(int sprite, int anim)
    {
        for (int a = this.animIds.length - 1; a >= 0; a--)
            if (this.animIds[a] == anim)
                return a;
        return -1;
    }

    public int frameCount(int sprite, int anim)
    {
        return this.animFrames[anim].length;
    }

    /**
     * The frame shown at a tick counted from the start of the animation; past the end, the last.
     */
    public short frameAt(int sprite, int anim, short tick)
    {
        int end = 0;
        int last = this.durations[anim].length - 1;
        // The loop stops before the last frame, whose duration is never read, so the last frame
        // holds forever. With durations {3, 2, 4}, ticks 0-2 give frame 0, ticks 3-4 frame 1, and
        // tick 5 on frame 2. An animation with no frames returns -1.
        for (short f = 0; f < last; f++)
        {
            end += this.durations[anim][f];
            if (tick < end)
                return f;
        }
        return (short)last;
    }

    /** The index of a box id in a frame, or -1 when the frame has none. */
    public int findBox(int sprite, int anim, short frame, int boxId)
    {
        // Boxes belong to the frame table entry that the animation's frame index points at.
        int[][] frameBoxes = this.boxes[this.animFrames[anim][frame]];
        for (int b = frameBoxes.length - 1; b >= 0; b--)
            if (frameBoxes[b][0] == boxId)
                return b;
        return -1;
    }

    public int boxX(int sprite, int anim, short frame, int box)
    {
        return this.boxes[this.animFrames[anim][frame]][box][1];
    }

    public int boxY(int sprite, int anim, short frame, int box)
    {
        return this.boxes[this.animFrames[anim][frame]][box][2];
    }

    public int boxWidth(int sprite, int anim, short frame, int box)
    {
        return this.boxes[this.animFrames[anim][frame]][box][3];
    }

    public int boxHeight(int sprite, int anim, short frame, int box)
    {
        return this.boxes[this.animFrames[anim][frame]][box][4];
    }

    /** Draws a frame with its foot point at x, y. */
    public void drawFrame(Graphics g, int x, int y, int sprite, int anim, short frame)
    {
        int[] rect = this.frames[this.animFrames[anim][frame]];
        // The mask keeps the index within 0 to 7, negative ids included.
        g.setColor(COLORS[this.ids[sprite] & 7]);
        g.fillRect(x + rect[0], y + rect[1], rect[2], rect[3]);
        g.setColor(0);
        // drawRect covers width + 1 pixels, so the -1 lines the outline up with the filled area.
        g.drawRect(x + rect[0], y + rect[1], rect[2] - 1, rect[3] - 1);
    }
}
