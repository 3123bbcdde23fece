/**
 * Static tables shared by the game rules. With the offsets below, range 1 runs from stage 7 to 11.
 */
public class Config
{
    /**
     * Ascending bounds of the stage id ranges that GameRules.buildRangeFromOffsets lists; range i
     * runs from offsets[i] up to offsets[i + 1], exclusive.
     */
    public static int[] offsets = {0, 7, 12, 17, 23, 29, 34, 39, 52, 60, 65, 72, 76};
    /** One entry per action of an object's menu; GameRules.flagsFor marks which apply. */
    public static String[] actions = new String[10];
    /** The most distinct sprite types that one map may preload. */
    public static short[] typeTable = new short[64];
}
