/**
 * A map exit (object type 103), or the shape of an actor: ids from the map's attributes, the size
 * and the offset from the owner's position.
 */
public class Transition
{
    public short id;
    public short target;
    public short link;
    public byte style;
    public int width;
    public int height;
    /**
     * Used by actor shapes; the offset from the owner's position.
     */
    public int offsetX;
    public int offsetY;
}
