/*
 * Checks the fixed tables in GameRules against a fresh quest tree and hero. They cover the title
 * chosen from finished nodes and flags, stage categories and groups, special items, rank bonuses,
 * per-person action masks, and id ranges and indexes. Several results read shared static state, so
 * each test sets node statuses, flags or alignment itself after the reset.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Titles and the tables of stages and people. */
public class TablesTest
{
    /**
     * Rebuilds the static tree and hero so statuses and flags set in one test do not shift another
     * test's expected titles or masks.
     */
    @Before
    public void newGame()
    {
        UnitData.initTree();
        Globals.newHero();
    }

    @Test
    public void theTitleFollowsTheStory()
    {
        // Each finished node moves the title further along Strings.titles. Flag 16 alone moves it
        // from index 10 to 11.
        assertEquals(Strings.titles[0], GameRules.currentTitle());
        UnitData.nodes[3].status = 4;
        assertEquals(Strings.titles[1], GameRules.currentTitle());
        UnitData.nodes[79].status = 4;
        assertEquals(Strings.titles[2], GameRules.currentTitle());
        UnitData.nodes[10].status = 4;
        assertEquals(Strings.titles[10], GameRules.currentTitle());
        UnitData.flags[16] = 1;
        assertEquals(Strings.titles[11], GameRules.currentTitle());
        UnitData.nodes[27].status = 4;
        assertEquals(Strings.titles[31], GameRules.currentTitle());
    }

    @Test
    public void stagesFallIntoCategoriesAndGroups()
    {
        // Paired arrays: categories[i] is the expected category of ids[i], and -1 marks a stage
        // with none.
        byte[] ids = {7, 16, 2, 5, 17, 29, 30, 33, 34, 52, 56, 65, 39, 60};
        byte[] categories = {9, 9, 8, -1, 7, 5, 0, 0, 3, 5, -1, 6, 2, 1};
        for (int i = 0; i < ids.length; i++)
            assertEquals("stage " + ids[i], categories[i], GameRules.categoryOf(ids[i]));
        assertEquals(0, GameRules.groupOf((byte)23));
        assertEquals(-1, GameRules.groupOf((byte)24));
        assertEquals(2, GameRules.groupOf((byte)40));
        assertEquals(3, GameRules.groupOf((byte)56));
        // Item 1 is special on stage 22 but item 2 is not, while item 2 is special on stage 55.
        assertTrue(GameRules.isSpecialItem((byte)22, (short)1));
        assertFalse(GameRules.isSpecialItem((byte)22, (short)2));
        assertTrue(GameRules.isSpecialItem((byte)55, (short)2));

        Actor treasure = new Actor((short)52);
        treasure.kind = 12;
        // A kind-12 actor gets level 6 on stage 60. On stage 12 the result varies between 2 and 3,
        // so only that range is asserted.
        GameRules.applyRankBonus((byte)60, treasure);
        assertEquals(6, treasure.level);
        GameRules.applyRankBonus((byte)12, treasure);
        assertTrue(treasure.level == 2 || treasure.level == 3);
        Actor enemy = new Actor((short)23);
        enemy.kind = 2;
        // A kind-2 actor on the same stage stays at level 1, so the bonus depends on kind.
        GameRules.applyRankBonus((byte)60, enemy);
        assertEquals(1, enemy.level);
    }

    @Test
    public void theActionsOfAPersonDependOnTheStory()
    {
        boolean[] mask = GameRules.flagsFor(2, 0);
        // The mask has one entry per action in Config.actions. Action 9 opens once node 3 is done.
        assertEquals(Config.actions.length, mask.length);
        assertTrue(mask[8]);
        assertFalse(mask[9]);
        UnitData.nodes[3].status = 4;
        assertTrue(GameRules.flagsFor(2, 0)[9]);
        mask = GameRules.flagsFor(29, 2);
        assertTrue(mask[5]);
        assertFalse(mask[7]);
        assertFalse(mask[6]);
        // For person 29 at index 2, actions 6 and 7 open only after nodes 8 and 27 are both done.
        UnitData.nodes[8].status = 4;
        UnitData.nodes[27].status = 4;
        mask = GameRules.flagsFor(29, 2);
        assertTrue(mask[7]);
        assertTrue(mask[6]);
    }

    @Test
    public void idRangesAndIndexes()
    {
        assertArrayEquals(new int[] {7, 8, 9, 10, 11}, GameRules.buildIdRange(1));
        // Alignment -40 trims the range for 1 from 7..11 to 9..11. An index with no range returns
        // null.
        Globals.alignment[0] = -40;
        assertArrayEquals(new int[] {9, 10, 11}, GameRules.buildIdRange(1));
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, GameRules.buildIdRange(0));
        assertNull(GameRules.buildIdRange(3));
        // A range built from offsets need not be contiguous, as the gaps at 2 and 37 show.
        assertArrayEquals(new int[] {0, 1, 3, 4, 5, 6, 35, 36, 38}, GameRules.buildRangeFromOffsets(0));
        assertArrayEquals(new int[] {60, 61, 62, 63, 64}, GameRules.buildRangeFromOffsets(9));
        assertNull(GameRules.buildRangeFromOffsets(6));

        assertEquals(3, GameRules.lookupIndex(29, 10));
        assertEquals(5, GameRules.lookupIndex(29, 2));
        assertEquals(6, GameRules.lookupIndex(32, 3));
        // lookupIndex returns -1 for an absent pair. lookupSmall uses its own table, in which the
        // pair 29, 1 is absent.
        assertEquals(-1, GameRules.lookupIndex(3, 4));
        assertEquals(-1, GameRules.lookupIndex(5, 1));
        assertEquals(2, GameRules.lookupSmall(32, 1));
        assertEquals(-1, GameRules.lookupSmall(29, 1));
    }
}
