/**
 * Story events. GameRules.lookupId starts them in the middle of a query, so they are only recorded
 * here, in the order they came, for the game to run when the query is done.
 */
public class Events
{
    public static int[] pending = null;

    public static void trigger(int id)
    {
        // Ids are kept in arrival order, duplicates included.
        pending = Utils.append(pending, id);
    }
}
