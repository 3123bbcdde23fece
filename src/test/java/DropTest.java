/*
 * Checks GameRules.rollDrop against quest progress, the cell type and the three drop pools, and
 * checks how makeItem, combineItems and makeVariant build items. Each test starts from a fresh
 * skill tree and hero, with every pool null and cell type 0, so a drop can only come from what the
 * test itself sets up. Drops are random, so results are sampled hundreds of times and assertions
 * claim only "none in all rolls" or "at least one".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Drops, and the items that people give and that runes make. */
public class DropTest
{
    /**
     * The pools and the cell type are static, so they must be cleared here; otherwise entries left
     * by one test could turn up in another test's rolls.
     */
    @Before
    public void newGame()
    {
        UnitData.initTree();
        Globals.newHero();
        Globals.commonDrops = null;
        Globals.bandDrops = null;
        Globals.tierDrops = null;
        BattleScreen.cellType = 0;
    }

    /**
     * Builds an item with a count of 1, narrowing the int arguments to the constructor's short and
     * byte types.
     */
    private static Command item(int type, int element, int modifier, int level)
    {
        return new Command((short)type, (byte)element, (byte)modifier, (byte)level, 1);
    }

    /**
     * Rolls 300 drops and counts those of the given type. Zero means the type never dropped; a
     * positive count shows only that it can drop, not how often.
     */
    private static int drops(int enemy, int level, int type)
    {
        int found = 0;
        for (int i = 0; i < 300; i++)
        {
            Command drop = GameRules.rollDrop((short)enemy, (byte)level);
            if (drop != null && drop.type == type)
                found++;
        }
        return found;
    }

    @Test
    public void aTakenQuestDropsItsItemUntilTheQuestCanBeHandedIn()
    {
        // With node 108 not yet at status 2, enemy 25 at level 10 never drops type 66; once the
        // node is at 2 it does.
        assertEquals(0, drops(25, 10, 66));
        UnitData.nodes[108].status = 2;
        assertTrue(drops(25, 10, 66) > 0);
        // Node 107 at status 4 plus ten of type 66 in the inventory stops the drop again.
        UnitData.nodes[107].status = 4;
        Globals.inventory = new Command[] {new Command((short)66, (byte)0, (byte)0, (byte)0, 10)};
        assertEquals(0, drops(25, 10, 66));

        // For type 49 from enemy 23, taking node 82 is not enough on its own; the cell type must
        // also be 12.
        UnitData.nodes[82].status = 2;
        assertEquals(0, drops(23, 10, 49));
        BattleScreen.cellType = 12;
        assertTrue(drops(23, 10, 49) > 0);
    }

    @Test
    public void otherDropsComeFromThePoolsThatMatchTheLevel()
    {
        Globals.commonDrops = new Command[] {item(44, 5, 15, 1), item(44, 5, 15, 2), item(44, 5, 15, 3)};
        Globals.bandDrops = new Command[] {item(46, 5, 15, 0), item(46, 5, 15, 1)};
        // Below level 15 the tier pool's level-0 entries fit.
        Globals.tierDrops = new Command[] {item(45, 5, 15, 1), item(45, 5, 15, 0)};
        // Type-0 drops are counted as crystals and must have modifier 0 and a count of 1 or 2.
        // Every other drop must be the very pool entry (compared with ==) at commonDrops[1],
        // bandDrops[0] or tierDrops[1], the entries the test treats as fitting level 10.
        int crystals = 0;
        int pool = 0;
        for (int i = 0; i < 300; i++)
        {
            Command drop = GameRules.rollDrop((short)0, (byte)10);
            if (drop == null)
                continue;
            if (drop.type == 0)
            {
                crystals++;
                assertEquals(0, drop.modifier);
                assertTrue(drop.count == 1 || drop.count == 2);
            }
            else
            {
                pool++;
                assertTrue(drop == Globals.commonDrops[1] || drop == Globals.bandDrops[0] || drop == Globals.tierDrops[1]);
            }
        }
        assertTrue(crystals > 0 && pool > 0);

        // Below level 5 the common pool's level-0 entries fit; a pool with no fitting entry gives
        // no drop.
        Globals.commonDrops = new Command[] {item(44, 5, 15, 1), item(44, 5, 15, 0)};
        // At level 3 the band pool's only entry is level 1 and the tier pool is null, so the
        // single expected pool drop is commonDrops[1]; 1000 rolls give it room to appear.
        Globals.bandDrops = new Command[] {item(46, 5, 15, 1)};
        Globals.tierDrops = null;
        pool = 0;
        for (int i = 0; i < 1000; i++)
        {
            Command drop = GameRules.rollDrop((short)0, (byte)3);
            if (drop != null && drop.type != 0)
            {
                assertTrue(drop == Globals.commonDrops[1]);
                pool++;
            }
        }
        assertTrue(pool > 0);
    }

    @Test
    public void peopleAndRunesMakeItems()
    {
        // makeItem(18, 1) follows alignment[0]: 0 gives type 43, 80 gives 42 and -80 gives 44;
        // with a second argument of 2 it gives null.
        assertEquals(43, GameRules.makeItem(18, 1).type);
        Globals.alignment[0] = 80;
        assertEquals(42, GameRules.makeItem(18, 1).type);
        Globals.alignment[0] = -80;
        assertEquals(44, GameRules.makeItem(18, 1).type);
        assertEquals(69, GameRules.makeItem(29, 7).type);
        assertNull(GameRules.makeItem(18, 2));

        // A type-3 rune with element 1 turns the sword's element to 1 and keeps modifier 15 and
        // level 3. Type-4 runes set the modifier instead, to 10 for rune modifier 1 and to 15 for
        // 3. A type-6 item makes no combination.
        Command sword = item(42, 5, 15, 3);
        Command fire = GameRules.combineItems(new Command[] {sword, item(3, 1, 0, -10)});
        assertEquals("42 1 15 3", fire.type + " " + fire.element + " " + fire.modifier + " " + fire.level);
        assertEquals(10, GameRules.combineItems(new Command[] {sword, item(4, 2, 1, -10)}).modifier);
        assertEquals(15, GameRules.combineItems(new Command[] {sword, item(4, 2, 3, -10)}).modifier);
        assertNull(GameRules.combineItems(new Command[] {sword, item(6, -10, -20, -10)}));

        // For type 4, makeVariant returns the mask's type-4 rune figures; type 6 yields element
        // -10 and type 5 yields null.
        Command[] mask = {sword, item(4, 3, 2, -10)};
        Command variant = GameRules.makeVariant(0, (short)4, mask);
        assertEquals("4 3 2 -10", variant.type + " " + variant.element + " " + variant.modifier + " " + variant.level);
        assertEquals(-10, GameRules.makeVariant(0, (short)6, mask).element);
        assertNull(GameRules.makeVariant(0, (short)5, mask));
    }
}
