/*
 * Checks GameRules' hero figures, skill training, training slots and alignment against fixed
 * numbers, and that training messages reach the game screen. Each test starts from a new hero,
 * cleared option flags, an empty message list and a fresh player Actor of sprite 0. That reset
 * matters because training writes the player's fields and posts into BattleScreen.messages, a
 * static list that the tests read back through lastElement. Only the last test builds a
 * BattleScreen, so only it loads the game's descriptor through Phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/** The hero's figures, skill training, training slots and alignment. */
public class HeroTest
{
    @Before
    public void newHero()
    {
        Globals.newHero();
        GameOptions.flags = new byte[8];
        BattleScreen.messages.removeAllElements();
        Globals.player = new Actor((short)0);
    }

    @Test
    public void theFiguresFollowLevelSkillsTrendAndEquipment()
    {
        // Level 10 with the sword (type 42, level 2) equipped in slot 0 and the armour (type 45,
        // level 1) in slot 1.
        Globals.levels[0] = 10;
        Globals.inventory = new Command[] {new Command((short)42, (byte)0, (byte)15, (byte)2, 1), new Command((short)45, (byte)0, (byte)10, (byte)1, 1)};
        Globals.equipped[0] = 0;
        Globals.equipped[1] = 1;
        assertEquals(28, GameRules.calcAttack((byte)0));
        assertEquals(86, GameRules.calcAttackPower((byte)0));
        assertEquals(22, GameRules.calcDefense((byte)0));
        assertEquals(60, GameRules.calcDefensePower((byte)0));
        assertEquals(230, GameRules.calcMaxHealth((byte)0));
        assertEquals(16, GameRules.calcSpecialChance((byte)0));
        assertEquals(19, GameRules.calcDodgeChance((byte)0));
        // Alignment 80 raises attack from 28 to 32 and max health from 230 to 240.
        Globals.alignment[0] = 80;
        assertEquals(32, GameRules.calcAttack((byte)0));
        assertEquals(18, GameRules.calcMorale((byte)0));
        assertEquals(24, GameRules.calcHealth((byte)0));
        assertEquals(240, GameRules.calcMaxHealth((byte)0));
        // With nothing equipped, attack power falls from 86 to 52 and defense power from 60 to 48,
        // so the two items add 34 and 12.
        Globals.equipped[0] = -1;
        Globals.equipped[1] = -1;
        assertEquals(52, GameRules.calcAttackPower((byte)0));
        assertEquals(48, GameRules.calcDefensePower((byte)0));
        assertEquals(0, GameRules.streakBonus(Globals.player));
        assertEquals(0, GameRules.mainHandType(Globals.player));
    }

    @Test
    public void trainingPastALevelBoundaryRaisesTheSkillAndRefreshesTheHero()
    {
        // Water at 38 points: the call returns 1 and leaves 40 points. That crosses into skill
        // level 2, as the message and slotIds[2] show. The player is refreshed: level 3, the
        // computed max health, attack power 22 and the computed defense power.
        Globals.levels[0] = 3;
        Globals.skillPoints[0][2] = 38;
        assertEquals(1, GameRules.trainSkill((byte)0, (byte)2, (byte)0, 1));
        assertEquals(40, Globals.skillPoints[0][2]);
        assertEquals("Магия воды (уровень) теперь : 2", BattleScreen.messages.lastElement());
        assertEquals(2, Globals.player.slotIds[2]);
        assertEquals(3, Globals.player.level);
        assertEquals(GameRules.calcMaxHealth((byte)0), Globals.player.maxHealth);
        assertEquals(22, Globals.player.attackPower);
        assertEquals(GameRules.calcDefensePower((byte)0), Globals.player.defensePower);

        // Fire and water share 200 points: water's gain is taken from fire.
        Globals.skillPoints[0][1] = 120;
        // With fire at 120 and water at 79, one water training takes a point from fire, leaving it
        // at 119, and the message reports fire's level, now 3 in slotIds[1].
        Globals.skillPoints[0][2] = 79;
        GameRules.trainSkill((byte)0, (byte)2, (byte)0, 1);
        assertEquals(119, Globals.skillPoints[0][1]);
        assertEquals(3, Globals.player.slotIds[1]);
        assertEquals("Магия огня (уровень) теперь : 3", BattleScreen.messages.lastElement());

        BattleScreen.messages.removeAllElements();
        // Earth at 30: the training message reports +2 experience.
        Globals.skillPoints[0][0] = 30;
        GameRules.trainSkill((byte)0, (byte)0, (byte)0, 1);
        assertEquals("Тренировка: Магия земли — опыт +2", BattleScreen.messages.lastElement());
        // With flags[5] set, training earth by 3 still leaves 32 points and posts no message at
        // all.
        GameOptions.flags[5] = 1;
        BattleScreen.messages.removeAllElements();
        GameRules.trainSkill((byte)0, (byte)0, (byte)0, 3);
        assertEquals(32, Globals.skillPoints[0][0]);
        assertTrue(BattleScreen.messages.isEmpty());
        // Training skill 5 by 2 returns a random total, so only the range 6 to 8 is checked.
        int total = GameRules.trainSkill((byte)0, (byte)5, (byte)0, 2);
        assertTrue(total >= 6 && total <= 8);
    }

    @Test
    public void aTrainingSlotLevelsUpWithItsExperience()
    {
        // A new hero's slot 0 holds 8 xp. advanceSkill with 10 brings slot 0 to level 1 with 12
        // xp; a further call with 0 reports +2 and leaves 10.
        assertEquals(8, Globals.trainingXp[0]);
        GameRules.advanceSkill((byte)0, (byte)10);
        assertEquals(1, Globals.trainingLevels[0]);
        assertEquals(12, Globals.trainingXp[0]);
        assertEquals("Тренировка (уровень) теперь : 1", BattleScreen.messages.lastElement());
        GameRules.advanceSkill((byte)0, (byte)0);
        assertEquals("Опыт тренировки +2", BattleScreen.messages.lastElement());
        assertEquals(10, Globals.trainingXp[0]);

        // Slot 1 at level 10 stays at 10 after advanceSkill with 20 and posts nothing.
        Globals.trainingLevels[1] = 10;
        BattleScreen.messages.removeAllElements();
        GameRules.advanceSkill((byte)1, (byte)20);
        assertEquals(10, Globals.trainingLevels[1]);
        assertTrue(BattleScreen.messages.isEmpty());

        // rollSkillGain on slot 2, still at level 0, returns -1 and leaves its 8 xp alone. Slot 3
        // at level 4 gains 2 or 3.
        assertEquals(-1, GameRules.rollSkillGain((byte)2, (byte)1));
        assertEquals(8, Globals.trainingXp[2]);
        Globals.trainingLevels[3] = 4;
        int gain = GameRules.rollSkillGain((byte)3, (byte)1);
        assertTrue(gain == 2 || gain == 3);
    }

    @Test
    public void alignmentMovesBetweenBracketsWithinItsBounds()
    {
        // Alignment 38 trained once becomes 42, a change of 4, and the player's rank becomes 1.
        // From 198 a larger step stops at the bound of 200.
        Globals.alignment[0] = 38;
        GameRules.applyTraining((byte)0, (byte)0, 1);
        assertEquals(42, Globals.alignment[0]);
        assertEquals(1, Globals.player.rank);
        assertEquals("Мировоззрение изменилось на 4", BattleScreen.messages.lastElement());
        Globals.alignment[0] = 198;
        GameRules.applyTraining((byte)0, (byte)4, 2);
        assertEquals(200, Globals.alignment[0]);

        // Fatigue of 10 from 0 gives -40 and rank -1. fatigueDelta returns -3 at 3, -4 at 100 and
        // -2 at -198, and that last call leaves alignment at the lower bound of -200.
        Globals.alignment[0] = 0;
        GameRules.trainingFatigue((byte)0, (byte)0, 10);
        assertEquals(-40, Globals.alignment[0]);
        assertEquals(-1, Globals.player.rank);
        assertEquals("Мировоззрение изменилось на 40", BattleScreen.messages.lastElement());
        Globals.alignment[0] = 3;
        assertEquals(-3, GameRules.fatigueDelta((byte)0, (byte)0));
        Globals.alignment[0] = 100;
        assertEquals(-4, GameRules.fatigueDelta((byte)0, (byte)0));
        Globals.alignment[0] = -198;
        assertEquals(-2, GameRules.fatigueDelta((byte)0, (byte)0));
        assertEquals(-200, Globals.alignment[0]);
    }

    @Test
    public void bothMessagesOfOneCallStayOnTheGameScreen() throws Exception
    {
        // The BattleScreen constructor reads the game descriptor, so Phone.withGameJad must come
        // first.
        Phone.withGameJad();
        BattleScreen screen = new BattleScreen(new Engine());
        // The list starts with two messages and the fatigue call adds two more, yet only three
        // remain: the oldest one, "старое", is dropped.
        BattleScreen.showMessage("старое");
        BattleScreen.showMessage("прежнее");
        Globals.alignment[0] = -36;
        GameRules.trainingFatigue((byte)0, (byte)0, 3);
        assertEquals("[прежнее, Мировоззрение теперь Тьма: 1, Мировоззрение изменилось на 14]", BattleScreen.messages.toString());

        // Three lines of text under the map, the newest at the bottom.
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        // Each of the three one-font-line bands above a 2-pixel bottom margin must contain white
        // text pixels.
        screen.paint(image.getGraphics());
        int line = image.getGraphics().getFont().getHeight();
        for (int i = 1; i <= 3; i++)
            assertTrue(hasWhite(image, screen.getHeight() - 2 - i * line, screen.getHeight() - 2 - (i - 1) * line));
    }

    // Whether a white pixel stands in the rows top to bottom - 1 of the image.
    private static boolean hasWhite(Image image, int top, int bottom)
    {
        // Returns at the first white pixel found; an empty row range gives false.
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (Phone.pixel(image, x, y) == 0xffffff)
                    return true;
        return false;
    }
}
