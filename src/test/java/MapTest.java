/*
 * Loads /map.txt into a fresh TileMap as the game screen does: reset, then load, then
 * updateVisible for every index from 0 to lastIndex inclusive. Phone.withGameJad runs first
 * because the Engine reads the descriptor, and the skill tree and a new hero are prepared before
 * loading. The tests check that the map's objects become sorted actors, linked groups and one
 * exit. They also check that clipMove shortens moves at walls and water, and that the drawing
 * methods paint the expected tile colours per layer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/** The stage map, loaded through TileMap as the game screen loads it. */
public class MapTest
{
    private TileMap map;

    @Before
    public void loadTheStage() throws Exception
    {
        Phone.withGameJad();
        new Engine();
        UnitData.initTree();
        Globals.newHero();
        this.map = new TileMap();
        this.map.reset();
        this.map.load("/map.txt");
        for (int i = 0; i <= this.map.lastIndex; i++)
            this.map.updateVisible(i);
    }

    @Test
    public void theObjectsBecomeSortedActorsGroupsAndAnExit()
    {
        // The second hero start has entrance 1, not BattleScreen.entrance, and makes nothing.
        assertEquals(6, this.map.count);
        // Expected positions, kinds and sprite ids of the six actors, in their sorted order.
        int[] x = {48, 80, 120, 176, 240, 272};
        int[] y = {64, 200, 96, 208, 112, 200};
        int[] kinds = {0, 12, 3, 9, 2, 10};
        int[] sprites = {0, 52, 5, 98, 23, 104};
        for (int i = 0; i < 6; i++)
        {
            assertEquals(x[i], this.map.sprites[i].posX);
            assertEquals(y[i], this.map.sprites[i].posY);
            assertEquals(kinds[i], this.map.sprites[i].kind);
            assertEquals(sprites[i], this.map.sprites[i].spriteId);
        }
        assertEquals(1, this.map.sprites[2].triggerId);
        assertEquals(3, this.map.sprites[4].level);
        // The exit zone is 32 wide and 16 high: its left edge is 272 - 16 = 256, so it is centred
        // on x, and its top is 200 - 16 = 184, above the foot point.
        int[] zone = this.map.sprites[5].getBounds(51);
        assertEquals("256 184 32 16", zone[0] + " " + zone[1] + " " + zone[2] + " " + zone[3]);
        // Slots past count hold an empty actor with sprite id -1.
        assertEquals(-1, this.map.sprites[6].spriteId);
        assertEquals(1, this.map.sprites[55].solid);

        // After linking, each group's link is the other group's index, 1 and 0. The one exit was
        // moved into TransitionTable, and the registry is empty again.
        assertEquals(2, this.map.groupCount);
        assertEquals(1, this.map.groups[0].link);
        assertEquals(0, this.map.groups[1].link);
        assertEquals(32, this.map.groups[0].width);
        assertEquals(1, TransitionTable.transitions.length);
        assertEquals(7, TransitionTable.transitions[0].id);
        assertEquals(5, TransitionTable.transitions[0].link);
        assertEquals(0, TransitionRegistry.transitions.size());

        // The kind-12 actor at index 1 is the only special one, and its level is randomly 1 or 2.
        assertEquals(1, this.map.specialCount);
        assertEquals(1, this.map.specialIndices[0]);
        int bonus = this.map.sprites[1].level;
        assertTrue(bonus == 1 || bonus == 2);
        assertEquals(0, this.map.selectedIndex);
        assertEquals(0, this.map.selectionIndices[0]);
        assertEquals(0, this.map.sprites[0].triggerId);
    }

    @Test
    public void clipMoveStopsAtWallsAndShieldTilesUnlessShielded()
    {
        // The inner wall fills column 8 (x 128 to 143) from row 3 to row 8.
        assertEquals(8, this.map.clipMove(0, new int[] {100, 60, 16, 16}, 1, 8, 0));
        // A box at x 100 is 16 wide, so its right edge is 116; moving right by 8 stays clear of
        // the wall at 128 and keeps all 8. From 108 the edge is at 124 and only 4 remain; from 112
        // it touches and gets 0. Moving left from 147 stops at 144, which gives 3.
        assertEquals(4, this.map.clipMove(0, new int[] {108, 60, 16, 16}, 1, 8, 0));
        assertEquals(0, this.map.clipMove(0, new int[] {112, 60, 16, 16}, 1, 8, 0));
        assertEquals(3, this.map.clipMove(0, new int[] {147, 60, 16, 16}, 3, 8, 0));
        // Water (code 2) fills columns 12 to 14 of rows 9 to 11.
        assertEquals(0, this.map.clipMove(0, new int[] {176, 150, 16, 16}, 1, 8, 0));
        // With the last argument 1 the same move into water keeps its full 8.
        assertEquals(8, this.map.clipMove(0, new int[] {176, 150, 16, 16}, 1, 8, 1));
        // Direction 2 moves down: the box's bottom at 142 meets water row 9 at 144, giving 2.
        // Direction 0 moves up and is stopped after 6.
        assertEquals(2, this.map.clipMove(0, new int[] {200, 126, 16, 16}, 2, 8, 0));
        assertEquals(6, this.map.clipMove(0, new int[] {40, 22, 16, 16}, 0, 8, 0));
        // A column outside the map reads as tile 1.
        assertEquals(1, this.map.getTile(-1, 40));
    }

    @Test
    public void layersDrawTheirTilesWhileVisibleOrShown()
    {
        // The last tile image has been loaded.
        assertNotNull(Images.images[Images.maxIndex]);
        assertEquals(1, this.map.getLayerValue(1));
        assertEquals(1, this.map.getLayerIndex(1));
        Image image = Image.createImage(160, 160);
        // Layer 0 draws green at (40, 120) and grey at (8, 8). The hidden layer 1 leaves the green
        // until showLayer lets it paint water.
        this.map.drawLayer(image.getGraphics(), 0, 0, 0);
        assertEquals(0x3c8c3c, Phone.pixel(image, 40, 120));
        assertEquals(0x6e6e6e, Phone.pixel(image, 8, 8));
        // Layer 1 is hidden; its water cells lie on row 7, columns 2 to 5.
        this.map.drawLayer(image.getGraphics(), 1, 0, 0);
        assertEquals(0x3c8c3c, Phone.pixel(image, 40, 120));
        this.map.showLayer(1);
        this.map.drawLayer(image.getGraphics(), 1, 0, 0);
        assertEquals(0x2850c8, Phone.pixel(image, 40, 120));
        // A clipped paint draws a layer only for its own type.
        this.map.hideLayer();
        // After hideLayer, clipping to type 1 leaves the new image's white in place, while
        // clipping to type 0 paints layer 0's grey.
        image = Image.createImage(160, 160);
        this.map.drawLayerClip(image.getGraphics(), 0, 0, 0, 1);
        assertEquals(0xffffff, Phone.pixel(image, 8, 8));
        this.map.drawLayerClip(image.getGraphics(), 0, 0, 0, 0);
        assertEquals(0x6e6e6e, Phone.pixel(image, 8, 8));
    }
}
