import java.util.Vector;

/**
 * Collects the exits (object type 103) of the map being built.
 */
public class TransitionRegistry
{
    /**
     * Shared by all maps; TransitionTable.dispatchCase empties it once a map's objects are built.
     */
    public static Vector transitions = new Vector();

    public static void add(Transition transition)
    {
        transitions.addElement(transition);
    }
}
