/**
 * Listens for the events of one TileMap.
 */
public class Listener
{
    public TileMap map;

    public Listener(TileMap map)
    {
        // The map whose events this listener receives.
        this.map = map;
    }
}
