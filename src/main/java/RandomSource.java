import javax.microedition.lcdui.Graphics;

public class RandomSource
{
    /**
     * Draws a burst centred at x, y whose rings grow with frame (0 to 11). The third argument is
     * not used.
     */
    public static void drawEffect(Graphics g, int x, int unused, int y, int frame)
    {
        // Frame 0 gives radius 4 and frame 11 gives 26.
        int radius = 4 + (frame << 1);
        g.setColor(0xffd040);
        g.fillArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
        // The white core is half the radius, drawn over the yellow disc.
        radius >>= 1;
        g.setColor(0xffffff);
        g.fillArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
    }
}
