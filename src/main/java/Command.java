/**
 * One item of the game: a quest item, a material, a potion or a piece of equipment. A wanted item
 * (a quest requirement) may use element -10, modifier -20 and level -10 for "any".
 */
public class Command
{
    public short type;
    public byte element;
    public byte modifier;
    public byte level;
    public int count;
    /**
     * Picks the name tables of GameRules.describeItem: 0 for materials and potions (types below
     * 36), 1 for the graded items and the equipment (types 36 and up).
     */
    public byte variant;

    public Command(short type, byte element, byte modifier, byte level, int count)
    {
        this.type = type;
        this.element = element;
        this.modifier = modifier;
        this.level = level;
        this.count = count;
        // Types 36 and up take name table 1, lower types table 0.
        this.variant = (byte)(type >= 36 ? 1 : 0);
    }

    /**
     * Returns 0 when owned is the item that wanted asks for. The count is not compared, and a null
     * owned entry matches nothing.
     */
    public static int compare(Command owned, Command wanted)
    {
        // A null owned entry never matches.
        if (owned == null)
            return -1;
        // The result is the first differing field's difference, so its sign orders items by type,
        // then element, modifier and level. An "any" field in wanted is skipped.
        if (owned.type != wanted.type)
            return owned.type - wanted.type;
        if (wanted.element != -10 && owned.element != wanted.element)
            return owned.element - wanted.element;
        if (wanted.modifier != -20 && owned.modifier != wanted.modifier)
            return owned.modifier - wanted.modifier;
        if (wanted.level != -10 && owned.level != wanted.level)
            return owned.level - wanted.level;
        return 0;
    }
}
