/*
 * Checks GameRules' item text and figures. describeItem builds names from prefix words, and
 * describeDetails fills templates whose lines are split by %n%. An unmet requirement is wrapped in
 * %c1% and %c%, while a met one ends with %p%. canUse and canUseLoose check requirements, and
 * baseValue, bonusPercent and priceOf give values. Each test starts from a new hero, cleared
 * option flags and a player whose stats are refreshed, because the requirement checks read the
 * hero's level, alignment and skills.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Items: their names, details, requirements and values. */
public class ItemTest
{
    @Before
    public void newHero()
    {
        Globals.newHero();
        GameOptions.flags = new byte[8];
        Globals.player = new Actor((short)0);
        Globals.refreshStats();
    }

    private static Command item(int type, int element, int modifier, int level, int count)
    {
        return new Command((short)type, (byte)element, (byte)modifier, (byte)level, count);
    }

    @Test
    public void aNameIsElementModifierAndLevelPrefixesBeforeTheTypesName()
    {
        // Not every field adds a word. Element 5, modifier 15, the values -10 and -20, and level 2
        // on type 36 all leave the name without a prefix, while level 4 on type 37 adds one.
        assertEquals("Огненный Разящий Хороший Меч", GameRules.describeItem(item(42, 1, 9, 1, 1)));
        assertEquals("Легендарный Кинжал", GameRules.describeItem(item(44, 5, 15, 4, 1)));
        assertEquals("Хаотичный Бронзовый Щит", GameRules.describeItem(item(46, 4, 15, 3, 1)));
        assertEquals("Малый Латы", GameRules.describeItem(item(45, 5, 15, 0, 1)));
        assertEquals("Женьшень", GameRules.describeItem(item(36, -10, -20, 2, 1)));
        assertEquals("Тайный Шкура", GameRules.describeItem(item(37, -10, -20, 4, 1)));
        assertEquals("Средний Зелье здоровья", GameRules.describeItem(item(8, -10, -20, 1, 1)));
        assertEquals("Водный Сияющий Кристалл", GameRules.describeItem(item(0, 2, 2, -10, 1)));
        assertEquals("Коготь тролля", GameRules.describeItem(item(49, -10, -20, -10, 1)));
        assertEquals("Осколок звезды", GameRules.describeItem(item(71, -10, -20, -10, 1)));
    }

    @Test
    public void theDetailsFillTheirTemplateWithTheItemsFigures()
    {
        // The fresh hero meets neither of the ice item's requirements, so both are highlighted.
        assertEquals("Сила: 3 (лёд)%n%Запас: 200%n%Вода: 2%n%Цена: x2%n%Требования:%n%%c1%Тьма: 1 и больше%c%%n%"
                + "%c1%Вода: 2 и больше%n%%c%", GameRules.describeDetails(item(20, -10, -20, 1, 1)));
        assertEquals("Стихия: Огонь%n%Качество: Хороший ", GameRules.describeDetails(item(0, 1, 1, -10, 1)));
        assertEquals("Восстанавливает 200 здоровья.%n%Цена: x6",
                GameRules.describeDetails(item(8, -10, -20, 1, 1)));
        assertEquals("Атака +10% до конца боя.%n%Цена: x10%n%Требования:%n%%c1%Тьма: 2 и больше%c%%n%",
                GameRules.describeDetails(item(11, -10, -20, 0, 1)));
        assertEquals("Урон: +10%n%Скорость: +1%n%Стихия: Земля%n%Боевой дух: +10%", GameRules.describeDetails(item(42, 0, 7, 0, 1)));
        String armour = GameRules.describeDetails(item(45, 4, 10, 1, 1));
        assertTrue(armour, armour.startsWith("Защита: +16%n%Выносливость +20%n%Атака +4%n%Сопротивление: Все стихии%n%"));
        assertEquals("Мутный Руна стихии любого вида.", GameRules.describeDetails(item(3, -10, 0, -10, 1)));
        assertEquals("Сила руны: средняя%n%Даёт оружию или доспеху стихию: Вода", GameRules.describeDetails(item(3, 2, 1, -10, 1)));
        assertEquals("Сила руны: средняя%n%Усиливает оружие или доспех по стихии руны (Вода): Земля — защиту, Огонь — боевой дух,"
                + " Вода — атаку, Воздух — здоровье.", GameRules.describeDetails(item(4, 2, 1, -10, 1)));
        // The sixth line of type 21's details is its price, x1.5, so a price multiplier need not
        // be whole.
        assertEquals("Цена: x1.5", GameRules.describeDetails(item(21, -10, -20, 0, 1)).split("%n%")[5]);
    }

    @Test
    public void requirementsAreHighlightedAndCheckedUntilTheHeroMeetsThem()
    {
        // A level-5 sword asks for level 25 and light 3, and the new hero fails both. Once level
        // 25 and alignment 120 are set, the same stats are printed with %p% and canUse passes. At
        // alignment 240 canUse fails again.
        Command sword = item(42, 0, 15, 5, 1);
        assertEquals("%c1%Уровень: 25 и больше%c%%n%%c1%Свет: 3 и больше%c%%n%", GameRules.describeStats(GameRules.statsOf(sword), false));
        assertFalse(GameRules.canUse(sword));
        Globals.levels[0] = 25;
        Globals.refreshStats();
        Globals.alignment[0] = 120;
        assertEquals("Уровень: 25 и больше%p%Свет: 3 и больше%p%", GameRules.describeStats(GameRules.statsOf(sword), true));
        assertTrue(GameRules.canUse(sword));
        Globals.alignment[0] = 240;
        assertFalse(GameRules.canUse(sword));

        // canUseLoose passes the level-1 sword that canUse rejects, but not the ring, which needs
        // water at 160. Option flag 3 lets canUse pass even a level-7 sword.
        Globals.newHero();
        Globals.refreshStats();
        Command light = item(42, 0, 15, 1, 1);
        assertFalse(GameRules.canUse(light));
        assertTrue(GameRules.canUseLoose(light));
        Command ring = item(30, -10, -20, 2, 1);
        assertFalse(GameRules.canUseLoose(ring));
        Globals.skillPoints[0][2] = 160;
        assertTrue(GameRules.canUse(ring));
        GameOptions.flags[3] = 1;
        assertTrue(GameRules.canUse(item(42, 0, 15, 7, 1)));
    }

    @Test
    public void valuesAndPricesFallThroughToTheNextRow()
    {
        // The expected base values are 1750 and 1300. The bonus is 10% for type 8, 40% for type 12
        // and none for a level-0 sword. priceOf(14, 0) returns -1 where there is no price.
        assertEquals(1750, GameRules.baseValue(item(42, 1, 4, 2, 1)));
        assertEquals(1300, GameRules.baseValue(item(44, 5, 15, 2, 1)));
        assertEquals(10, GameRules.bonusPercent(item(8, -10, -20, 4, 1)));
        assertEquals(40, GameRules.bonusPercent(item(12, -10, -20, 3, 1)));
        assertEquals(0, GameRules.bonusPercent(item(42, 0, 15, 0, 1)));
        assertEquals(400, GameRules.priceOf((byte)1, (byte)3));
        assertEquals(20, GameRules.priceOf((byte)2, (byte)0));
        assertEquals(-1, GameRules.priceOf((byte)14, (byte)0));
    }
}
