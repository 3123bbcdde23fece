/*
 * Exercises the quest rules against shared static game state. Each test starts from a fresh quest
 * tree and hero, then sets node statuses, hero level and inventory directly. It then asks UnitData
 * and GameRules whether a quest can start, whether it can be handed in, and what its screens list.
 * UnitData, Globals and Events hold static fields, so the reset before each test keeps one test's
 * statuses and pending events out of the next. The assertions pin down which item type, element,
 * modifier, level and count each quest accepts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The quest log: which quests start and can be handed in, and what the quest screens show. */
public class QuestTest
{
    /**
     * Runs before every test. The tree is rebuilt before any status is edited. Events.pending is
     * cleared so that the lookupId test sees only the events its own calls record.
     */
    @Before
    public void newGame()
    {
        UnitData.initTree();
        Globals.newHero();
        Events.pending = null;
    }

    /**
     * Narrows the int arguments to the short and byte widths Command takes. Negative values such
     * as -10 and -20 stay negative after the cast, while count stays an int.
     */
    private static Command item(int type, int element, int modifier, int level, int count)
    {
        return new Command((short)type, (byte)element, (byte)modifier, (byte)level, count);
    }

    @Test
    public void aQuestWantingAnyElementTakesEveryElementButNoOtherTypeOrLevel()
    {
        // Quest 53, taken, wants a rune of type 3 and modifier 0 of any element and level.
        UnitData.nodes[52].status = 4;
        UnitData.nodes[53].status = 2;
        for (int element = 0; element < 4; element++)
        {
            // The null first slot checks that an empty slot is passed over rather than ending the
            // search.
            Globals.inventory = new Command[] {null, item(3, element, 0, 1, 1)};
            assertTrue(UnitData.canUse(53));
            // hasPending(3, 1) turns true together with canUse(53), so that person's pending mark
            // follows the same item check.
            assertTrue(GameRules.hasPending(3, 1));
        }
        // Neither stack matches: the first has type 4 and the second has modifier 1. The element
        // wildcard therefore does not widen type or modifier.
        Globals.inventory = new Command[] {item(4, 1, 0, 1, 1), item(3, 1, 1, 1, 1)};
        assertFalse(UnitData.canUse(53));
        assertFalse(GameRules.hasPending(3, 1));
        // A null inventory counts as holding nothing rather than failing.
        Globals.inventory = null;
        assertFalse(UnitData.canUse(53));

        // Quest 57 wants five herbs of level 0.
        UnitData.nodes[3].status = 4;
        // Five herbs of level 1 fail, so the level is matched exactly.
        Globals.inventory = new Command[] {item(36, 0, 0, 1, 5)};
        assertFalse(UnitData.canUse(57));
        // Four level-0 herbs fail on count alone. Raising the same stack to five then passes even
        // with element 2 and modifier 1, so this quest ignores element and modifier.
        Globals.inventory = new Command[] {item(36, 2, 1, 0, 4)};
        assertFalse(UnitData.canUse(57));
        Globals.inventory[0].count = 5;
        assertTrue(UnitData.canUse(57));
    }

    @Test
    public void aQuestNeedsAllItsItemsOrOneWhenItsFlagIsZero()
    {
        // With node 3 done, quest 52 needs crystals of elements 0 to 3. Three stacks fail and the
        // fourth completes the set. The stacks' levels differ (1, 2, 0, 0), so level is not
        // checked here.
        UnitData.nodes[3].status = 4;
        Globals.inventory = new Command[] {item(0, 0, 0, 1, 1), item(0, 1, 0, 2, 1), item(0, 3, 0, 0, 1)};
        assertFalse(UnitData.canUse(52));
        Globals.inventory = new Command[] {item(0, 0, 0, 1, 1), item(0, 1, 0, 2, 1), item(0, 3, 0, 0, 1), item(0, 2, 0, 0, 1)};
        assertTrue(UnitData.canUse(52));
        // Once the quest's own node is done, it can no longer be handed in.
        UnitData.nodes[52].status = 4;
        assertFalse(UnitData.canUse(52));

        // Quest 73 takes any one of four level-2 books, from level 20 on.
        UnitData.nodes[72].status = 4;
        Globals.levels[0] = 20;
        // Type 25 with element -10 and modifier -20 fails on its own. Adding one level-2 book
        // passes, because one matching item is enough.
        Globals.inventory = new Command[] {item(25, -10, -20, 1, 1)};
        assertFalse(UnitData.canUse(73));
        Globals.inventory = new Command[] {item(25, -10, -20, 1, 1), item(25, 0, 0, 2, 1)};
        assertTrue(UnitData.canUse(73));
        // Level 19 fails again, so the floor of 20 includes 20 itself.
        Globals.levels[0] = 19;
        assertFalse(UnitData.canUse(73));

        // A quest of status 3 without items is ready once its parent is done.
        Globals.levels[0] = 20;
        // Quest 56 stays closed at level 20 until node 55 is done.
        assertFalse(UnitData.canUse(56));
        UnitData.nodes[55].status = 4;
        assertTrue(UnitData.canUse(56));
    }

    @Test
    public void aQuestStartsWhenItsParentIsDoneAndTheLevelIsReached()
    {
        // Level 10 is the threshold for quest 54: 9 fails and 10 passes. Once its status is 2,
        // canStart is false again, so a quest already taken is not offered twice.
        UnitData.nodes[53].status = 4;
        Globals.levels[0] = 9;
        assertFalse(UnitData.canStart(54));
        Globals.levels[0] = 10;
        assertTrue(UnitData.canStart(54));
        UnitData.nodes[54].status = 2;
        assertFalse(UnitData.canStart(54));

        // Quest 107 needs node 34 done as well as node 106.
        UnitData.nodes[106].status = 4;
        assertFalse(UnitData.canStart(107));
        UnitData.nodes[34].status = 4;
        assertTrue(UnitData.canStart(107));

        // Finishing node 17 closes quest 100 again, and the check leaves its stored status at 0.
        UnitData.nodes[99].status = 4;
        assertTrue(UnitData.canStart(100));
        UnitData.nodes[17].status = 4;
        assertFalse(UnitData.canStart(100));
        assertEquals(0, UnitData.nodes[100].status);
    }

    @Test
    public void lookupIdMovesTheStoryOnAndRecordsItsEvents()
    {
        // The first lookup returns 19 and, as a side effect, sets node 3 to 4. The same call then
        // returns 29 because the story has moved on.
        assertEquals(19, GameRules.lookupId(4, 1));
        assertEquals(4, UnitData.nodes[3].status);
        assertEquals(29, GameRules.lookupId(4, 1));
        // With node 36 done and node 37 at status 1, nothing is found and the result is -1.
        UnitData.nodes[36].status = 4;
        UnitData.nodes[37].status = 1;
        assertEquals(-1, GameRules.lookupId(4, 1));

        UnitData.nodes[41].status = 4;
        // This lookup consumes flag 45: it resets the flag to 0 and leaves the pair {1, 9} in
        // Events.pending, while the call itself returns -1.
        UnitData.flags[45] = 1;
        assertEquals(-1, GameRules.lookupId(29, 60));
        assertEquals(0, UnitData.flags[45]);
        assertArrayEquals(new int[] {1, 9}, Events.pending);

        // Other indexes of person 29 and index 2 of person 34 map to fixed ids; index 34 has none.
        assertEquals(105, GameRules.lookupId(29, 20));
        assertEquals(116, GameRules.lookupId(29, 32));
        assertEquals(-1, GameRules.lookupId(29, 34));
        assertEquals(170, GameRules.lookupId(34, 2));
    }

    @Test
    public void aPersonListsTheQuestsItOffersAndHands()
    {
        // Results come in an eight-slot array padded with zeros. Finishing node 3 changes the
        // contents from {1} to {3, 79, 121}.
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 0, 0}, GameRules.listLinked(2, 6));
        UnitData.nodes[3].status = 4;
        assertArrayEquals(new int[] {3, 79, 121, 0, 0, 0, 0, 0}, GameRules.listLinked(2, 6));
        // Before quest 79 is touched, this person has something ready and nothing pending. Setting
        // its status to 3 swaps the two marks.
        assertTrue(GameRules.hasReady(2, 6));
        assertFalse(GameRules.hasPending(2, 6));
        UnitData.nodes[79].status = 3;
        assertTrue(GameRules.hasPending(2, 6));
        assertFalse(GameRules.hasReady(2, 6));

        // Finishing node 23 brings the first slot back to 1.
        UnitData.nodes[23].status = 4;
        assertEquals(1, GameRules.listLinked(2, 6)[0]);
    }

    @Test
    public void theRequirementsShowWhatTheBagHoldsAndTheRewards()
    {
        // A single stack of three element-2 crystals fills only the second line, shown as 1/1. The
        // count shown is therefore capped at the amount needed.
        Globals.inventory = new Command[] {item(0, 2, 0, 1, 3)};
        assertEquals(Strings.nodeTexts[2] + "%n%Вам нужны:"
                + "%n%Воздушный Мутный Кристалл  0/1"
                + "%n%Водный Мутный Кристалл  1/1"
                + "%n%Огненный Мутный Кристалл  0/1"
                + "%n%Земляной Мутный Кристалл  0/1"
                + "%n%%n%Награда:%n% — золото +    16%n% — опыт +    100", GameRules.describeRequirements(52));
        // Quest 54's text ends with four element runes listed under a choose-one heading.
        String rewards = GameRules.describeRequirements(54);
        assertTrue(rewards, rewards.endsWith("%n% — предметы:%n%(на выбор один)%n%Воздушный Мутный Руна стихии×1"
                + "%n%Водный Мутный Руна стихии×1%n%Огненный Мутный Руна стихии×1%n%Земляной Мутный Руна стихии×1"));
        // Each quest's text speaks of the item that it asks for.
        assertTrue(GameRules.describeRequirements(101).startsWith("Принесите звёздный камень.%n%Вам нужны:%n%Звёздный камень  0/1"));
    }
}
