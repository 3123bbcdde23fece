/**
 * Keeps a fixed progression tree of 129 TechNode entries in one shared static array and answers
 * whether an entry may be started or used. initTree must run before either check: it replaces
 * every slot with a default node, marks slots 115 to 128, completes slot 0, then applies the
 * settings for entries 52 to 114. Each entry names a parent by array index; canStart and canUse
 * both require that parent to hold STATE_DONE and Globals.levels[0] to reach the entry's tier.
 * canStart also needs status 1 and applies two entry-specific rules, while canUse matches the
 * entry's prerequisite Command list against Globals.inventory. All state is static, so a second
 * initTree call discards every status change made since the first.
 */
public class UnitData {

    /**
     * Added to FIRST_UNIT_ID in resetStates: 65 + 50 = 115 is the first slot it marks.
     */
    public static final int BUILDING_BASE_ID = 65;
    /**
     * Number of slots resetStates marks; 115 + 14 - 1 = 128 is exactly the last valid index of
     * nodes.
     */
    public static final int SPAWN_LIMIT = 14;
    public static final int FIRST_UNIT_ID = 50;
    /**
     * Length of flags, which initTree zeroes; it is separate from the 129-slot nodes array.
     */
    public static final int NODE_COUNT = 80;
    public static final byte RESOURCE_GOLD = 0;
    public static final byte RESOURCE_WOOD = 1;
    public static final byte RESOURCE_STONE = 2;
    public static final byte RESOURCE_FOOD = 3;
    /**
     * Status of a completed node: both checks require a parent to hold it, and canUse rejects a
     * node that already holds it.
     */
    public static final byte STATE_DONE = 4;
    public static final byte LEVEL_BASIC = 0;
    public static final byte LEVEL_ADVANCED = 1;
    public static final byte LEVEL_ELITE = 2;
    /**
     * canUse compares a node's status, not a level, with this value, so status 3 lets a node
     * without prerequisites pass.
     */
    public static final byte LEVEL_MASTER = 3;
    public static final byte SIDE_PLAYER = 0;
    public static final byte SIDE_ENEMY = 1;

    /**
     * Mutable per-entry record whose public fields the initializers write directly; after setup,
     * canStart can also change status.
     */
    public static class TechNode {
        /**
         * -1 means no parent; any other value is an index into nodes whose status must be
         * STATE_DONE before either check accepts this node.
         */
        public short parentIndex = -1;
        /**
         * Minimum value of Globals.levels[0]; node 54 has tier 10, so at level 9 both checks
         * reject it.
         */
        public short tier = 1;
        /**
         * Defaults to 1; resetStates sets -1 on slots 115 to 128, and the initializers for nodes
         * 84 and 85 do the same.
         */
        public byte index = 1;
        /**
         * canStart accepts only 1; 3 lets canUse pass a node with no prerequisites, 4 means done,
         * and canStart writes 0 to retire node 100.
         */
        public byte status = 1;
        /**
         * Filled only on nodes 105 and 110.
         */
        public Command[] levelUnits;
        /**
         * Checked by canUse against Globals.inventory; when null, the inventory is skipped and
         * status alone decides.
         */
        public Command[] prerequisites;
        public byte kind = 0;
        public int experience = 0;
        public int gold = 0;
        /**
         * Every node that sets unlocks also sets kind to 2 or 3, and no node sets one without the
         * other.
         */
        public Command[] unlocks;
        /**
         * Selects the canUse mode: nonzero requires every prerequisite, 0 accepts any one; nodes
         * 69, 71, 72 and 73 use 0.
         */
        public byte flag = 1;
    }

    /**
     * Indexed by node number from 0 to 128; the array starts with null entries and initTree fills
     * every slot.
     */
    public static TechNode[] nodes = new TechNode[129];
    /**
     * Zeroed on each initTree call, so a second initialization starts from a cleared array.
     */
    public static byte[] flags = new byte[NODE_COUNT];

    /**
     * Fresh TechNode objects replace every slot first, which wipes any earlier status changes.
     * resetStates must follow that loop, or the new default nodes would overwrite its -1 marks.
     * Each initNode method writes only its own slot and reads no other node, so their order does
     * not change the result. Slots 1 to 51 and 115 to 128 keep the TechNode defaults, apart from
     * the index marks.
     */
    public static void initTree() {
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = new TechNode();
        for (int i = 0; i < NODE_COUNT; i++)
            flags[i] = 0;
        resetStates();
        initRoot();
        initNode52();
        initNode53();
        initNode54();
        initNode55();
        initNode56();
        initNode57();
        initNode58();
        initNode59();
        initNode60();
        initNode61();
        initNode62();
        initNode63();
        initNode64();
        initNode65();
        initNode66();
        initNode67();
        initNode68();
        initNode69();
        initNode70();
        initNode71();
        initNode72();
        initNode73();
        initNode74();
        initNode75();
        initNode76();
        initNode77();
        initNode78();
        initNode79();
        initNode80();
        initNode81();
        initNode82();
        initNode83();
        initNode84();
        initNode85();
        initNode86();
        initNode87();
        initNode88();
        initNode89();
        initNode90();
        initNode91();
        initNode92();
        initNode93();
        initNode94();
        initNode95();
        initNode96();
        initNode97();
        initNode98();
        initNode99();
        initNode100();
        initNode101();
        initNode102();
        initNode103();
        initNode104();
        initNode105();
        initNode106();
        initNode107();
        initNode108();
        initNode109();
        initNode110();
        initNode111();
        initNode112();
        initNode113();
        initNode114();
    }

    // A node can start only while its status is 1, its parent is done and
    // the current level reaches the node's tier.
    public static boolean canStart(int idx) {
        // Status 3 or 4 fails here, so a node that starts at status 3 is never accepted by this
        // method while it keeps that status.
        if (nodes[idx].status != 1)
            return false;
        // Example: node 53 names 52 as parent, so it is rejected until node 52 reaches status 4.
        // No prerequisites are checked in this method.
        if (nodes[idx].parentIndex != -1 && nodes[nodes[idx].parentIndex].status != STATE_DONE)
            return false;
        if (Globals.levels[0] < nodes[idx].tier)
            return false;
        // Node 107 stays blocked while node 34 still has status 1; any other status on node 34,
        // including 3, lifts the block.
        if (idx == 107 && nodes[34].status == 1)
            return false;
        // Once node 17 is done, node 100 is set to status 0 and refused. Later calls then fail the
        // first check, so node 100 stays closed until its status is set back to 1. The same
        // completion of node 17 opens node 114, whose parent is 17.
        if (idx == 100 && nodes[17].status == STATE_DONE) {
            nodes[idx].status = 0;
            return false;
        }
        return true;
    }

    public static void reset() {
    }

    // With flag != 0 every prerequisite must be in stock; otherwise one suffices.
    public static boolean canUse(int idx) {
        // Unlike canStart, every status except 4 passes here, which lets status-3 nodes reach the
        // final test.
        if (nodes[idx].status == STATE_DONE)
            return false;
        if (nodes[idx].parentIndex != -1 && nodes[nodes[idx].parentIndex].status != STATE_DONE)
            return false;
        if (Globals.levels[0] < nodes[idx].tier)
            return false;
        // With no prerequisites the inventory is never consulted, and only the status test at the
        // end decides.
        if (nodes[idx].prerequisites != null) {
            // A node that lists prerequisites fails outright when there is no inventory array,
            // whatever its status.
            if (Globals.inventory == null)
                return false;
            if (nodes[idx].flag != 0) {
                // Both loops run from the end of their arrays. For each prerequisite, the first
                // inventory entry found backwards that Command.compare reports as equal decides
                // the case: a count that is too small fails at once, even if an earlier entry also
                // matches with enough.
                for (int i = nodes[idx].prerequisites.length - 1; i >= 0; i--) {
                    boolean found = false;
                    for (int j = Globals.inventory.length - 1; j >= 0; j--) {
                        if (Command.compare(Globals.inventory[j], nodes[idx].prerequisites[i]) == 0) {
                            if (Globals.inventory[j].count < nodes[idx].prerequisites[i].count)
                                return false;
                            found = true;
                            break;
                        }
                    }
                    // A prerequisite without any matching inventory entry fails the node; for node
                    // 52, missing any one of its four entries returns false.
                    if (!found)
                        return false;
                }
                // Reached only when every prerequisite matched with a sufficient count; an empty
                // prerequisite array also ends here with true.
                return true;
            }
            // Any-one mode: the first matching pair with a sufficient count returns true. Node 71
            // passes if the inventory holds enough of just one of its four entries.
            for (int i = nodes[idx].prerequisites.length - 1; i >= 0; i--) {
                for (int j = Globals.inventory.length - 1; j >= 0; j--) {
                    if (Command.compare(Globals.inventory[j], nodes[idx].prerequisites[i]) == 0
                            && Globals.inventory[j].count >= nodes[idx].prerequisites[i].count)
                        return true;
                }
            }
        }
        // Fallback for nodes without prerequisites, or in any-one mode when nothing matched: only
        // status 3 passes. Node 56, at status 3, is usable once node 55 is done and the level is
        // 20 or more; node 67, at status 1 with no prerequisites, always gets false here.
        if (nodes[idx].status == LEVEL_MASTER)
            return true;
        return false;
    }

    private static void initRoot() {
        // Node 0 counts as a completed parent.
        nodes[0].status = STATE_DONE;
    }

    /**
     * i runs from 13 down to 0, and 13 + 50 + 65 = 128, the last slot of the array; a larger
     * SPAWN_LIMIT or base id would index past the end.
     */
    private static void resetStates() {
        for (int i = SPAWN_LIMIT - 1; i >= 0; i--)
            nodes[i + FIRST_UNIT_ID + BUILDING_BASE_ID].index = -1;
    }

    /**
     * Hangs under node 3, which no initializer sets up, so node 52 waits until node 3's status
     * becomes 4. Its four prerequisites differ only in the second constructor argument, 0 to 3,
     * and the default flag requires all four.
     */
    private static void initNode52() {
        {
            int n = 52;
            nodes[n].parentIndex = 3;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 0, (byte) 0, (byte) 0, (byte) -10, 1);
            nodes[n].prerequisites[1] = new Command((short) 0, (byte) 1, (byte) 0, (byte) -10, 1);
            nodes[n].prerequisites[2] = new Command((short) 0, (byte) 2, (byte) 0, (byte) -10, 1);
            nodes[n].prerequisites[3] = new Command((short) 0, (byte) 3, (byte) 0, (byte) -10, 1);
            nodes[n].experience = 100;
            nodes[n].gold = 16;
        }
    }

    /**
     * Second link of the chain 3, 52, 53, 54, 55, 56, in which each node needs the one before it
     * done.
     */
    private static void initNode53() {
        {
            int n = 53;
            nodes[n].parentIndex = 52;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 3, (byte) -10, (byte) 0, (byte) -10, 1);
            nodes[n].experience = 200;
            nodes[n].gold = 32;
        }
    }

    /**
     * First node of that chain with a raised tier: it needs Globals.levels[0] of at least 10 in
     * addition to a completed node 53.
     */
    private static void initNode54() {
        {
            int n = 54;
            nodes[n].parentIndex = 53;
            nodes[n].tier = 10;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 6, (byte) -10, (byte) -20, (byte) -10, 1);
            nodes[n].experience = 400;
            nodes[n].gold = 350;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[4];
            nodes[n].unlocks[0] = new Command((short) 3, (byte) 0, (byte) 0, (byte) -10, 1);
            nodes[n].unlocks[1] = new Command((short) 3, (byte) 1, (byte) 0, (byte) -10, 1);
            nodes[n].unlocks[2] = new Command((short) 3, (byte) 2, (byte) 0, (byte) -10, 1);
            nodes[n].unlocks[3] = new Command((short) 3, (byte) 3, (byte) 0, (byte) -10, 1);
        }
    }

    /**
     * Tier 20, with the chain's highest experience value, 1500.
     */
    private static void initNode55() {
        {
            int n = 55;
            nodes[n].parentIndex = 54;
            nodes[n].tier = 20;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 4, (byte) -10, (byte) 0, (byte) -10, 1);
            nodes[n].experience = 1500;
            nodes[n].gold = 2000;
        }
    }

    /**
     * Starts at status 3 with no prerequisites, so canStart refuses it while canUse accepts it
     * once node 55 is done and the level is at least 20.
     */
    private static void initNode56() {
        {
            int n = 56;
            nodes[n].parentIndex = 55;
            nodes[n].tier = 20;
            nodes[n].status = 3;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[4];
            nodes[n].unlocks[0] = new Command((short) 3, (byte) 0, (byte) 2, (byte) -10, 1);
            nodes[n].unlocks[1] = new Command((short) 3, (byte) 1, (byte) 2, (byte) -10, 1);
            nodes[n].unlocks[2] = new Command((short) 3, (byte) 2, (byte) 2, (byte) -10, 1);
            nodes[n].unlocks[3] = new Command((short) 3, (byte) 3, (byte) 2, (byte) -10, 1);
        }
    }

    /**
     * Heads four branches: nodes 58, 62, 71 and 75 all name 57 as parent.
     */
    private static void initNode57() {
        {
            int n = 57;
            nodes[n].parentIndex = 3;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 36, (byte) -10, (byte) -20, (byte) 0, 5);
            nodes[n].experience = 100;
            nodes[n].gold = 16;
        }
    }

    /**
     * Branch 57, 58, 59, 60, 61, whose tiers run 1, 1, 10, 20 and 20.
     */
    private static void initNode58() {
        {
            int n = 58;
            nodes[n].parentIndex = 57;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 9, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].experience = 100;
            nodes[n].gold = 32;
        }
    }

    private static void initNode59() {
        {
            int n = 59;
            nodes[n].parentIndex = 58;
            nodes[n].tier = 10;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 14, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].experience = 400;
            nodes[n].gold = 350;
        }
    }

    private static void initNode60() {
        {
            int n = 60;
            nodes[n].parentIndex = 59;
            nodes[n].tier = 20;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 18, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].experience = 1000;
            nodes[n].gold = 2000;
        }
    }

    /**
     * Ends that branch with status 3 and no prerequisites, so it passes canUse but not canStart.
     */
    private static void initNode61() {
        {
            int n = 61;
            nodes[n].parentIndex = 60;
            nodes[n].tier = 20;
            nodes[n].status = 3;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 19, (byte) -10, (byte) -20, (byte) 1, 1);
        }
    }

    /**
     * Branch 57, 62, 63, 64, 65, 66; 62 and 63 keep the default tier 1, so only 64 onward needs
     * level 10 or 20.
     */
    private static void initNode62() {
        {
            int n = 62;
            nodes[n].parentIndex = 57;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 37, (byte) -10, (byte) -20, (byte) 0, 5);
            nodes[n].experience = 200;
            nodes[n].gold = 32;
        }
    }

    private static void initNode63() {
        {
            int n = 63;
            nodes[n].parentIndex = 62;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 38, (byte) -10, (byte) -20, (byte) 0, 5);
            nodes[n].experience = 400;
            nodes[n].gold = 64;
        }
    }

    /**
     * Its prerequisite and node 65's differ only in the fourth constructor argument, 2 against 4.
     */
    private static void initNode64() {
        {
            int n = 64;
            nodes[n].parentIndex = 63;
            nodes[n].tier = 10;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 42, (byte) 5, (byte) 15, (byte) 2, 1);
            nodes[n].experience = 500;
            nodes[n].gold = 350;
        }
    }

    private static void initNode65() {
        {
            int n = 65;
            nodes[n].parentIndex = 64;
            nodes[n].tier = 20;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 42, (byte) 5, (byte) 15, (byte) 4, 1);
            nodes[n].experience = 1000;
            nodes[n].gold = 2000;
        }
    }

    /**
     * Closes the branch in the same way as node 61: status 3 and no prerequisites.
     */
    private static void initNode66() {
        {
            int n = 66;
            nodes[n].parentIndex = 65;
            nodes[n].tier = 20;
            nodes[n].status = 3;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 42, (byte) 1, (byte) 15, (byte) 6, 1);
        }
    }

    /**
     * Second child of node 52, next to 53. With neither prerequisites nor status 3, canUse returns
     * false for it, so it can only advance through canStart.
     */
    private static void initNode67() {
        {
            int n = 67;
            nodes[n].parentIndex = 52;
            nodes[n].experience = 200;
            nodes[n].gold = 32;
        }
    }

    private static void initNode68() {
        {
            int n = 68;
            nodes[n].parentIndex = 67;
            nodes[n].tier = 10;
            nodes[n].experience = 200;
            nodes[n].gold = 350;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 43, (byte) 5, (byte) 15, (byte) 2, 1);
        }
    }

    /**
     * Any-one mode (flag 0): a sufficient count of just one of the four listed entries satisfies
     * canUse.
     */
    private static void initNode69() {
        {
            int n = 69;
            nodes[n].parentIndex = 68;
            nodes[n].tier = 20;
            nodes[n].flag = 0;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 28, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[1] = new Command((short) 29, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[2] = new Command((short) 30, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[3] = new Command((short) 31, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].experience = 1000;
            nodes[n].gold = 2000;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 43, (byte) 5, (byte) 15, (byte) 4, 1);
        }
    }

    /**
     * Closes branch 67, 68, 69, 70 with a status-3 node that has no prerequisites.
     */
    private static void initNode70() {
        {
            int n = 70;
            nodes[n].parentIndex = 69;
            nodes[n].tier = 20;
            nodes[n].status = 3;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 43, (byte) 1, (byte) 15, (byte) 6, 1);
        }
    }

    /**
     * Any-one mode. Nodes 71 and 72 list the same first arguments, 20, 22, 24 and 26, and differ
     * only in the fourth, 0 against 2; node 73 switches to 21, 23, 25 and 27.
     */
    private static void initNode71() {
        {
            int n = 71;
            nodes[n].parentIndex = 57;
            nodes[n].flag = 0;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 20, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].prerequisites[1] = new Command((short) 22, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].prerequisites[2] = new Command((short) 24, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].prerequisites[3] = new Command((short) 26, (byte) -10, (byte) -20, (byte) 0, 1);
            nodes[n].experience = 200;
            nodes[n].gold = 16;
        }
    }

    private static void initNode72() {
        {
            int n = 72;
            nodes[n].parentIndex = 71;
            nodes[n].tier = 10;
            nodes[n].flag = 0;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 20, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[1] = new Command((short) 22, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[2] = new Command((short) 24, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[3] = new Command((short) 26, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].experience = 200;
            nodes[n].gold = 350;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 44, (byte) 5, (byte) 15, (byte) 2, 1);
        }
    }

    private static void initNode73() {
        {
            int n = 73;
            nodes[n].parentIndex = 72;
            nodes[n].tier = 20;
            nodes[n].flag = 0;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 21, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[1] = new Command((short) 23, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[2] = new Command((short) 25, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].prerequisites[3] = new Command((short) 27, (byte) -10, (byte) -20, (byte) 2, 1);
            nodes[n].experience = 1000;
            nodes[n].gold = 2000;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 44, (byte) 5, (byte) 15, (byte) 4, 1);
        }
    }

    /**
     * Closes branch 71 to 74 with a status-3 node that has no prerequisites.
     */
    private static void initNode74() {
        {
            int n = 74;
            nodes[n].parentIndex = 73;
            nodes[n].tier = 20;
            nodes[n].status = 3;
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 44, (byte) 1, (byte) 15, (byte) 6, 1);
        }
    }

    /**
     * Branch 57, 75, 76, 77, 78 has no prerequisites at all, so 75 to 77 advance only through
     * canStart and 78, at status 3, only through canUse.
     */
    private static void initNode75() {
        {
            int n = 75;
            nodes[n].parentIndex = 57;
            nodes[n].experience = 200;
            nodes[n].gold = 32;
        }
    }

    private static void initNode76() {
        {
            int n = 76;
            nodes[n].parentIndex = 75;
            nodes[n].tier = 10;
            nodes[n].experience = 200;
            nodes[n].gold = 350;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[2];
            nodes[n].unlocks[0] = new Command((short) 45, (byte) 2, (byte) 15, (byte) 2, 1);
            nodes[n].unlocks[1] = new Command((short) 46, (byte) 1, (byte) 15, (byte) 2, 1);
        }
    }

    /**
     * Same two unlocks as node 76, with the fourth argument raised from 2 to 4; node 78 raises it
     * again to 6.
     */
    private static void initNode77() {
        {
            int n = 77;
            nodes[n].parentIndex = 76;
            nodes[n].tier = 20;
            nodes[n].experience = 1000;
            nodes[n].gold = 2000;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[2];
            nodes[n].unlocks[0] = new Command((short) 45, (byte) 2, (byte) 15, (byte) 4, 1);
            nodes[n].unlocks[1] = new Command((short) 46, (byte) 1, (byte) 15, (byte) 4, 1);
        }
    }

    private static void initNode78() {
        {
            int n = 78;
            nodes[n].parentIndex = 77;
            nodes[n].tier = 20;
            nodes[n].status = 3;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[2];
            nodes[n].unlocks[0] = new Command((short) 45, (byte) 2, (byte) 15, (byte) 6, 1);
            nodes[n].unlocks[1] = new Command((short) 46, (byte) 1, (byte) 15, (byte) 6, 1);
        }
    }

    /**
     * Third child of node 3, next to 52 and 57; the chain 79, 80, 81 raises its tier in small
     * steps of 1, 3 and 4 instead of 10 and 20.
     */
    private static void initNode79() {
        {
            int n = 79;
            nodes[n].parentIndex = 3;
            nodes[n].tier = 1;
            nodes[n].experience = 100;
            nodes[n].gold = 16;
        }
    }

    private static void initNode80() {
        {
            int n = 80;
            nodes[n].parentIndex = 79;
            nodes[n].tier = 3;
            nodes[n].experience = 100;
            nodes[n].gold = 32;
        }
    }

    private static void initNode81() {
        {
            int n = 81;
            nodes[n].parentIndex = 80;
            nodes[n].tier = 4;
            nodes[n].experience = 100;
            nodes[n].gold = 64;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[3];
            nodes[n].unlocks[0] = new Command((short) 42, (byte) 5, (byte) 15, (byte) 1, 1);
            nodes[n].unlocks[1] = new Command((short) 43, (byte) 5, (byte) 15, (byte) 1, 1);
            nodes[n].unlocks[2] = new Command((short) 44, (byte) 5, (byte) 15, (byte) 1, 1);
        }
    }

    /**
     * Child of node 7, like node 83; 82 is gated by an inventory entry and 83 by a tier of 7.
     */
    private static void initNode82() {
        {
            int n = 82;
            nodes[n].parentIndex = 7;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 49, (byte) -10, (byte) -20, (byte) -10, 1);
            nodes[n].experience = 100;
            nodes[n].gold = 200;
        }
    }

    private static void initNode83() {
        {
            int n = 83;
            nodes[n].parentIndex = 7;
            nodes[n].tier = 7;
            nodes[n].experience = 100;
            nodes[n].gold = 200;
        }
    }

    /**
     * Child of node 8. It sets index to -1, like the slots resetStates marks, and has no gold
     * value, so gold stays 0.
     */
    private static void initNode84() {
        {
            int n = 84;
            nodes[n].parentIndex = 8;
            nodes[n].index = -1;
            nodes[n].experience = 1000;
        }
    }

    /**
     * No parent and the default tier, so canStart accepts it whenever its status is 1 and the
     * level is at least 1.
     */
    private static void initNode85() {
        {
            int n = 85;
            nodes[n].index = -1;
            nodes[n].experience = 1000;
        }
    }

    /**
     * This node sets only gold. With no parent and the default tier of 1, it is open as soon as
     * the level reaches 1. It also heads the chain running from 87 to 97.
     */
    private static void initNode86() {
        nodes[86].gold = 80;
    }

    private static void initNode87() {
        {
            int n = 87;
            nodes[n].parentIndex = 86;
            nodes[n].gold = 80;
        }
    }

    private static void initNode88() {
        {
            int n = 88;
            nodes[n].parentIndex = 87;
            nodes[n].gold = 80;
        }
    }

    /**
     * Status 3 makes canStart refuse node 89, yet nodes 90 and 91 both name it as parent and so
     * wait for its status to become 4.
     */
    private static void initNode89() {
        {
            int n = 89;
            nodes[n].parentIndex = 88;
            nodes[n].status = 3;
            nodes[n].gold = 80;
        }
    }

    /**
     * A status-3 side branch of node 89, with gold 780 where most of nodes 86 to 96 carry 80.
     */
    private static void initNode90() {
        {
            int n = 90;
            nodes[n].parentIndex = 89;
            nodes[n].status = 3;
            nodes[n].gold = 780;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[2];
            nodes[n].unlocks[0] = new Command((short) 42, (byte) 2, (byte) 9, (byte) 3, 1);
            nodes[n].unlocks[1] = new Command((short) 43, (byte) 0, (byte) 3, (byte) 3, 1);
        }
    }

    /**
     * The chain continues from 89 through 91 on to 97, leaving node 90 aside.
     */
    private static void initNode91() {
        {
            int n = 91;
            nodes[n].parentIndex = 89;
            nodes[n].gold = 80;
        }
    }

    private static void initNode92() {
        {
            int n = 92;
            nodes[n].parentIndex = 91;
            nodes[n].gold = 80;
        }
    }

    private static void initNode93() {
        {
            int n = 93;
            nodes[n].parentIndex = 92;
            nodes[n].gold = 80;
        }
    }

    private static void initNode94() {
        {
            int n = 94;
            nodes[n].parentIndex = 93;
            nodes[n].gold = 80;
        }
    }

    private static void initNode95() {
        {
            int n = 95;
            nodes[n].parentIndex = 94;
            nodes[n].gold = 80;
        }
    }

    private static void initNode96() {
        {
            int n = 96;
            nodes[n].parentIndex = 95;
            nodes[n].gold = 80;
        }
    }

    /**
     * Ends the chain at status 3 with gold 300 and two unlocks.
     */
    private static void initNode97() {
        {
            int n = 97;
            nodes[n].parentIndex = 96;
            nodes[n].status = 3;
            nodes[n].gold = 300;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[2];
            nodes[n].unlocks[0] = new Command((short) 44, (byte) 1, (byte) 6, (byte) 3, 1);
            nodes[n].unlocks[1] = new Command((short) 43, (byte) 3, (byte) 12, (byte) 3, 1);
        }
    }

    /**
     * Child of node 47; nodes 98, 99 and 100 carry identical prerequisites, and canUse checks them
     * separately for each node.
     */
    private static void initNode98() {
        {
            int n = 98;
            nodes[n].parentIndex = 47;
            nodes[n].gold = 500;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 69, (byte) -10, (byte) -20, (byte) -10, 1);
        }
    }

    private static void initNode99() {
        {
            int n = 99;
            nodes[n].parentIndex = 98;
            nodes[n].gold = 600;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 69, (byte) -10, (byte) -20, (byte) -10, 1);
        }
    }

    /**
     * This is the node canStart sets to status 0 once node 17 is done; canUse does not test for
     * status 0, so only its parent, tier and inventory checks still apply.
     */
    private static void initNode100() {
        {
            int n = 100;
            nodes[n].parentIndex = 99;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 69, (byte) -10, (byte) -20, (byte) -10, 1);
        }
    }

    /**
     * No parent; besides its prerequisite, its only gate is tier 22, the highest tier in the tree.
     */
    private static void initNode101() {
        {
            int n = 101;
            nodes[n].tier = 22;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 70, (byte) -10, (byte) -20, (byte) -10, 1);
            nodes[n].experience = 2000;
            nodes[n].gold = 4000;
        }
    }

    /**
     * Child of node 22 and head of the chain 102 through 111.
     */
    private static void initNode102() {
        {
            int n = 102;
            nodes[n].parentIndex = 22;
            nodes[n].gold = 500;
        }
    }

    /**
     * Nodes 103 and 104 each list one prerequisite whose last constructor argument is 10, where
     * most nodes use 1.
     */
    private static void initNode103() {
        {
            int n = 103;
            nodes[n].parentIndex = 102;
            nodes[n].gold = 2000;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 64, (byte) -10, (byte) -20, (byte) -10, 10);
        }
    }

    private static void initNode104() {
        {
            int n = 104;
            nodes[n].parentIndex = 103;
            nodes[n].gold = 2000;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 65, (byte) -10, (byte) -20, (byte) -10, 10);
        }
    }

    /**
     * One of only two nodes that fill levelUnits; node 110 uses the same constructor arguments.
     */
    private static void initNode105() {
        {
            int n = 105;
            nodes[n].parentIndex = 104;
            nodes[n].gold = 500;
            nodes[n].levelUnits = new Command[1];
            nodes[n].levelUnits[0] = new Command((short) 68, (byte) -10, (byte) -20, (byte) -10, 1);
        }
    }

    private static void initNode106() {
        {
            int n = 106;
            nodes[n].parentIndex = 105;
            nodes[n].status = 3;
            nodes[n].experience = 5000;
            nodes[n].gold = 4000;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[3];
            nodes[n].unlocks[0] = new Command((short) 42, (byte) 2, (byte) 15, (byte) 5, 1);
            nodes[n].unlocks[1] = new Command((short) 43, (byte) 0, (byte) 15, (byte) 5, 1);
            nodes[n].unlocks[2] = new Command((short) 44, (byte) 1, (byte) 15, (byte) 5, 1);
        }
    }

    /**
     * canStart keeps this node blocked while node 34 has status 1, in addition to the usual parent
     * and tier checks.
     */
    private static void initNode107() {
        {
            int n = 107;
            nodes[n].parentIndex = 106;
            nodes[n].gold = 500;
        }
    }

    /**
     * Nodes 108 and 109 repeat the pattern of 103 and 104 for the second half of the chain, 107
     * through 111.
     */
    private static void initNode108() {
        {
            int n = 108;
            nodes[n].parentIndex = 107;
            nodes[n].gold = 5000;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 66, (byte) -10, (byte) -20, (byte) -10, 10);
        }
    }

    private static void initNode109() {
        {
            int n = 109;
            nodes[n].parentIndex = 108;
            nodes[n].gold = 5000;
            nodes[n].prerequisites = new Command[1];
            nodes[n].prerequisites[0] = new Command((short) 67, (byte) -10, (byte) -20, (byte) -10, 10);
        }
    }

    private static void initNode110() {
        {
            int n = 110;
            nodes[n].parentIndex = 109;
            nodes[n].gold = 500;
            nodes[n].levelUnits = new Command[1];
            nodes[n].levelUnits[0] = new Command((short) 68, (byte) -10, (byte) -20, (byte) -10, 1);
        }
    }

    /**
     * Ends the chain at status 3 with the largest experience and gold in the tree, 10000 each.
     */
    private static void initNode111() {
        {
            int n = 111;
            nodes[n].parentIndex = 110;
            nodes[n].status = 3;
            nodes[n].experience = 10000;
            nodes[n].gold = 10000;
            nodes[n].kind = 2;
            nodes[n].unlocks = new Command[2];
            nodes[n].unlocks[0] = new Command((short) 45, (byte) 5, (byte) 15, (byte) 7, 1);
            nodes[n].unlocks[1] = new Command((short) 46, (byte) 5, (byte) 15, (byte) 7, 1);
        }
    }

    /**
     * Child of node 45. Its four prerequisites match node 52's in every argument except the last,
     * 5 instead of 1, and all four are required.
     */
    private static void initNode112() {
        {
            int n = 112;
            nodes[n].parentIndex = 45;
            nodes[n].gold = 400;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 0, (byte) 0, (byte) 0, (byte) -10, 5);
            nodes[n].prerequisites[1] = new Command((short) 0, (byte) 1, (byte) 0, (byte) -10, 5);
            nodes[n].prerequisites[2] = new Command((short) 0, (byte) 2, (byte) 0, (byte) -10, 5);
            nodes[n].prerequisites[3] = new Command((short) 0, (byte) 3, (byte) 0, (byte) -10, 5);
        }
    }

    /**
     * The default flag requires all four prerequisites; three end in 5 and the last ends in 1.
     */
    private static void initNode113() {
        {
            int n = 113;
            nodes[n].parentIndex = 112;
            nodes[n].gold = 400;
            nodes[n].prerequisites = new Command[4];
            nodes[n].prerequisites[0] = new Command((short) 36, (byte) -10, (byte) -20, (byte) 0, 5);
            nodes[n].prerequisites[1] = new Command((short) 36, (byte) -10, (byte) -20, (byte) 1, 5);
            nodes[n].prerequisites[2] = new Command((short) 36, (byte) -10, (byte) -20, (byte) 2, 5);
            nodes[n].prerequisites[3] = new Command((short) 36, (byte) -10, (byte) -20, (byte) 3, 1);
            nodes[n].kind = 3;
            nodes[n].unlocks = new Command[1];
            nodes[n].unlocks[0] = new Command((short) 54, (byte) -10, (byte) -20, (byte) -10, 1);
        }
    }

    /**
     * Child of node 17: completing 17 opens this status-3 node to canUse, and the same completion
     * makes canStart retire node 100.
     */
    private static void initNode114() {
        {
            int n = 114;
            nodes[n].parentIndex = 17;
            nodes[n].status = 3;
            nodes[n].experience = 5000;
            nodes[n].gold = 1000;
        }
    }
}
