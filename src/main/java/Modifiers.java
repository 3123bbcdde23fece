/**
 * One of the sixteen render slots that TileMap makes when a map is finished.
 */
public class Modifiers
{
    /**
     * The map that made this slot when it was finished.
     */
    public TileMap map;

    public Modifiers(TileMap map)
    {
        this.map = map;
    }
}
