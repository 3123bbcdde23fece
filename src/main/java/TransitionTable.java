/**
 * The exits of the loaded map. dispatchCase runs once the map's objects are built: it takes the
 * exits collected by TransitionRegistry and empties the registry for the next map.
 */
public class TransitionTable
{
    public static Transition[] transitions = new Transition[0];

    public static void dispatchCase()
    {
        // Sized from the registry so the table holds exactly this map's exits.
        transitions = new Transition[TransitionRegistry.transitions.size()];
        TransitionRegistry.transitions.copyInto(transitions);
        // Emptied after the copy so the next map's exits do not join these.
        TransitionRegistry.transitions.removeAllElements();
    }
}
