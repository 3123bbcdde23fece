/**
 * A group of a map (object type 100). TileMap.linkGroups turns link from a group id into an index
 * of TileMap.groups.
 */
public class Group
{
    public int x;
    public int y;
    public short id;
    public short target;
    /**
     * A group id as read from the map; an index of TileMap.groups once linked.
     */
    public short link;
    public byte style;
    public int width;
    public int height;
}
