/*
 * Drives the MIDlet on a stubbed phone. Phone.withGameJad or Phone.with installs the descriptor
 * entries, then each test builds a BattleScreen or WapLinks on a new Engine. Direction keys take
 * effect on the next tick, while fire changes the hero's state at once. Opened links are recorded
 * in phone.requests in call order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** The start: the MIDlet's game screen, its keys, and the more-games links of the descriptor. */
public class StartTest
{
    @Test
    public void theGameStartsOnTheStageAndTheHeroWalksUntilAWall() throws Exception
    {
        Phone.withGameJad();
        BattleScreen screen = new BattleScreen(new Engine());
        // The hero is read from Globals only after the screen has been built.
        Actor hero = Globals.player;
        assertEquals(0, hero.spriteId);
        assertEquals(48, hero.posX);
        assertEquals(64, hero.posY);

        // One tick after pressing right moves the hero 4 pixels, from 48 to 52, and sets state 3.
        screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
        screen.tick();
        assertEquals(3, hero.state);
        assertEquals(5 + 1, hero.anim);
        assertEquals(52, hero.posX);
        // Forty more ticks would carry the hero 160 pixels further. It stops at 120 because half
        // its box, 8, puts its right edge at the wall: 120 + 8 = 128.
        for (int i = 0; i < 40; i++)
            screen.tick();
        // The inner wall starts at x = 128 and the hero's box is 16 wide, centred on posX.
        assertEquals(120, hero.posX);
        // Pressing down while releasing right moves only vertically, from 64 to 68.
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        screen.keyReleased(screen.getKeyCode(Canvas.RIGHT));
        screen.tick();
        assertEquals(68, hero.posY);
        screen.keyReleased(screen.getKeyCode(Canvas.DOWN));
        screen.tick();
        // With no key held, the hero returns to state 2.
        assertEquals(2, hero.state);
        assertEquals(1 + 2, hero.anim);

        // Fire changes state and animation without waiting for a tick.
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        assertEquals(7, hero.state);
        assertEquals(13 + 2, hero.anim);

        // Paints into an offscreen image and samples the pixel 4 above the hero. The camera offset
        // converts the world position to screen coordinates.
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        assertEquals(0x3060ff, Phone.pixel(image, hero.posX - screen.cameraX, hero.posY - 4 - screen.cameraY));
    }

    @Test
    public void theDescriptorsLinksReachThePhone() throws Exception
    {
        Phone phone = Phone.withGameJad();
        WapLinks links = new WapLinks(new Engine());
        assertTrue(links.hasMoreGamesUrl());
        links.openMoreGames();
        assertEquals(3, links.getLinkCount());
        for (int i = 0; i < 3; i++)
        {
            assertEquals(Strings.linkTitles[i], links.getLinkTitle(i));
            assertEquals(Strings.linkDescriptions[i], links.getLinkDesc(i));
            links.openLink(i);
        }
        // An index past the count adds no request. That leaves four requests in all: the
        // more-games URL, then the three games in order.
        links.openLink(3);
        assertEquals("[http://localhost/more, http://localhost/game1, http://localhost/game2, http://localhost/game3]", phone.requests.toString());
    }

    @Test
    public void withoutTj1UrlThereAreNoLinks() throws Exception
    {
        // Only Tj2Url is present, so there is no first link. The count is 0, titles come back
        // null, and the static errorMessage is set.
        Phone.with(new String[] {"Tj2Url: http://localhost/b"});
        WapLinks links = new WapLinks(new Engine());
        assertFalse(links.hasMoreGamesUrl());
        assertEquals(0, links.getLinkCount());
        assertNull(links.getLinkTitle(0));
        assertEquals("JAD中缺少 Tj1Url 信息", WapLinks.errorMessage);
    }

    @Test
    public void aGapInTheNumberingHidesTheLaterLinks() throws Exception
    {
        // Tj3Url is ignored because Tj2Url is missing. The count stops at 1, and index 1 gives
        // null.
        Phone phone = Phone.with(new String[] {"WAP_MORE_GAMES: http://localhost/m", "Tj1Url: http://localhost/a", "Tj3Url: http://localhost/c"});
        WapLinks links = new WapLinks(new Engine());
        assertEquals(1, links.getLinkCount());
        assertNull(links.getLinkDesc(1));
        links.openLink(0);
        assertEquals("[http://localhost/a]", phone.requests.toString());
    }
}
