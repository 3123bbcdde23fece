/**
 * Holds the hero between maps.
 */
public class GC
{
    /** The hero actor carried from one map to the next; null on the first map. */
    public static Actor savedActor = null;
}
