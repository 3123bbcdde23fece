/**
 * Game switches, one byte each, read as on when nonzero.
 */
public class GameOptions
{
    /**
     * Switches read by GameRules: [3] skips item requirements, [5] stops skill gain, [6] makes
     * costs four times higher. All start off.
     */
    public static byte[] flags = new byte[8];
}
