/**
 * The hero's state. Index 0 of the per-character arrays is the hero.
 */
public class Globals
{
    /** [0] the hero's level. */
    public static byte[] levels;
    /** The bag; may be null. */
    public static Command[] inventory;
    /** [0] weapon, [1] armour: indexes of inventory, -1 when empty. */
    public static byte[] equipped;
    /** -200 (dark) to 200 (light); GameRules.getTrend turns it into the bracket -5 .. 5. */
    public static short[] alignment;
    /** [who][skill], 0 to 200 points per skill. */
    public static short[][] skillPoints;
    /** Per training slot: level 0 to 10, and the points still missing for the next level. */
    public static byte[] trainingLevels;
    public static int[] trainingXp;
    /** Drop pools of GameRules.randomDrop; null until something fills them. */
    public static Command[] commonDrops;
    public static Command[] bandDrops;
    public static Command[] tierDrops;
    public static Command[] lowTierDrops;
    public static Actor player;
    public static int comboCount;
    public static byte[] speedBonus;
    public static boolean released;

    /**
     * Every array exists before first use, even before a screen calls newHero.
     */
    static
    {
        newHero();
    }

    /**
     * A hero at level 1 with an empty bag, nothing equipped and every skill, training and the
     * alignment at their start.
     */
    public static void newHero()
    {
        levels = new byte[] {1};
        inventory = new Command[0];
        equipped = new byte[] {-1, -1};
        alignment = new short[1];
        skillPoints = new short[1][4];
        trainingLevels = new byte[4];
        trainingXp = new int[4];
        // Each training slot starts owing the full cost of its first level.
        for (byte i = 3; i >= 0; i--)
            trainingXp[i] = GameRules.xpToNextLevel(i);
        comboCount = 0;
        speedBonus = new byte[1];
        released = false;
    }

    /** Level, health and the skill levels kept in the hero's slots. */
    public static void refreshStats()
    {
        // Globals.player must be set before any refresh call.
        player.level = levels[0];
        player.maxHealth = GameRules.calcMaxHealth((byte)0);
        for (int i = 3; i >= 0; i--)
            player.slotIds[i] = GameRules.getSkillLevel(0, i);
    }

    /** Damage and the chance of a special hit. */
    public static void refreshCombat()
    {
        player.attackPower = GameRules.calcAttackPower((byte)0);
        player.specialChance = GameRules.calcSpecialChance((byte)0);
    }

    /** Armour and the dodge that GameRules.rollAttackHit subtracts. */
    public static void refreshDefense()
    {
        player.defensePower = GameRules.calcDefensePower((byte)0);
        player.dodgeChance = GameRules.calcDodgeChance((byte)0);
    }

    /** The alignment bracket the hero shows. */
    public static void refreshAlignment()
    {
        player.rank = GameRules.getTrend(0);
    }

    /** The power that TileMap gives a hero carried to a new map: sprite 0 adds its armour's extra. */
    public static void refreshEquipment()
    {
        // Stage 54 gets a fixed power of 3 whatever the armour.
        if (BattleScreen.stage == 54)
        {
            player.power = 3;
        }
        else
        {
            player.power = 7;
            if (player.spriteId == 0)
                player.power = (byte)(player.power + GameRules.shieldExtra());
        }
    }
}
