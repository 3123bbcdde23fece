import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/** Actors on the started stage: animations, state machines, the hero's combo, boxes, painting. */
public class ActorTest
{
    private BattleScreen screen;
    private Actor hero;
    private Actor enemy;

    @Before
    public void startTheStage() throws Exception
    {
        Phone.withGameJad();
        this.screen = new BattleScreen(new Engine());
        this.hero = Globals.player;
        // The stage's kind-2 actor at level 3, standing at 240, 112.
        this.enemy = this.screen.map.sprites[4];
    }

    /**
     * At most 100 ticks, so a state that never ends fails the assertion instead of hanging the
     * test.
     */
    private void tickUntilStateIsNot(Actor actor, int state)
    {
        for (int i = 0; i < 100 && actor.state == state; i++)
            this.screen.tick();
    }

    @Test
    public void anAnimationRunsToItsLastFrameAndTheStateMachineMovesOn()
    {
        // The stage's kind-12 actor starts idle in animation 0, which runs its frames too.
        Actor idle = this.screen.map.sprites[1];
        idle.state = 13;
        this.screen.tick();
        assertEquals(13, idle.state);

        this.enemy.state = 13;
        this.enemy.setAnim(13);
        this.screen.tick();
        assertEquals(13, this.enemy.state);
        tickUntilStateIsNot(this.enemy, 13);
        assertEquals(2, this.enemy.state);
        // Animations come per direction: a base number plus the actor's direction.
        assertEquals(1 + this.enemy.direction, this.enemy.anim);

        // Power 8 holds state 26 for 96 / 8 + 1 = 13 ticks; the screen lowers the countdown
        // after each update, the first time in the tick that sets it.
        this.enemy.state = 25;
        tickUntilStateIsNot(this.enemy, 25);
        assertEquals(26, this.enemy.state);
        // 13 less the one step taken in the tick that set the state.
        assertEquals(12, this.enemy.countdown);
        for (int i = 0; i < 12; i++)
            this.screen.tick();
        assertEquals(26, this.enemy.state);
        // The thirteenth tick ends state 26.
        this.screen.tick();
        assertEquals(18, this.enemy.state);
        assertEquals(37 + this.enemy.direction, this.enemy.anim);
    }

    @Test
    public void fireDuringAnAttackChainsTheComboAsFarAsTheWeaponAllows()
    {
        // A level-5 sword allows a combo of 5 / 5 + 2 = 3 hits.
        Globals.inventory = new Command[] {new Command((short)42, (byte)0, (byte)15, (byte)5, 1)};
        Globals.equipped[0] = 0;
        this.screen.attack();
        int direction = this.hero.direction;
        assertEquals(13 + direction, this.hero.anim);
        // A second fire while the first hit plays queues the next hit of the combo.
        this.screen.attack();
        for (int i = 0; i < 100 && this.hero.anim == 13 + direction; i++)
            this.screen.tick();
        assertEquals(33 + direction, this.hero.anim);
        assertEquals(1, Globals.comboCount);
        this.screen.attack();
        for (int i = 0; i < 100 && this.hero.anim == 33 + direction; i++)
            this.screen.tick();
        // The third hit is the last one a level-5 weapon allows, so the hero ends the attack in
        // state 7.
        assertEquals(37 + direction, this.hero.anim);
        assertEquals(7, this.hero.state);
        tickUntilStateIsNot(this.hero, 7);
        assertEquals(2, this.hero.state);
        assertEquals(1 + direction, this.hero.anim);

        // Without a weapon there is no combo: the attack ends and the count starts over.
        Globals.equipped[0] = -1;
        this.screen.attack();
        this.screen.attack();
        tickUntilStateIsNot(this.hero, 7);
        assertEquals(1 + direction, this.hero.anim);
        assertEquals(0, Globals.comboCount);
    }

    @Test
    public void boxesComeFromTheFrameOrFromTheFixedSizes()
    {
        int[] body = this.hero.getBounds(51);
        // A fixed 16 x 16 body, whatever frame is shown.
        assertEquals("40 56 16 16", body[0] + " " + body[1] + " " + body[2] + " " + body[3]);
        // Box 50, the effect point, is only in the attack's second frame, shown from tick 2.
        assertNull(this.hero.getBounds(50));
        this.screen.attack();
        this.screen.tick();
        assertNull(this.hero.getBounds(50));
        this.screen.tick();
        int[] point = this.hero.getBounds(50);
        assertEquals("60 52 0 0", point[0] + " " + point[1] + " " + point[2] + " " + point[3]);
        // Sprite 121 has no fixed body: it comes from the frame, 16 x 16 above the foot point.
        Backdrop sprites = new Backdrop();
        sprites.preload(1, new short[] {121});
        Actor lever = new Actor((short)121);
        lever.startX = 100;
        lever.startY = 100;
        // The map preloaded sprite 121, whose frame gives the lever's body.
        lever.setMap(sprites);
        body = lever.getBounds(51);
        // 100 - 8 = 92 and 100 - 16 = 84: the box is centred on x and sits above y.
        assertEquals("92 84 16 16", body[0] + " " + body[1] + " " + body[2] + " " + body[3]);
        Actor signpost = this.screen.map.sprites[3];
        assertEquals(16, signpost.getWidth());
        assertEquals(16, signpost.getHeight());
    }

    @Test
    public void paintDrawsTheActorsFrameAtItsFootPoint()
    {
        Image image = Image.createImage(320, 240);
        this.enemy.paint(image.getGraphics(), 0, 0);
        // A new mutable image is white, so grey at 240, 100 is the enemy's frame and white at 240,
        // 80 lies above it.
        assertEquals(0x808080, Phone.pixel(image, 240, 100));
        assertEquals(0xffffff, Phone.pixel(image, 240, 80));
        image = Image.createImage(320, 240);
        this.enemy.state = 0;
        this.enemy.paint(image.getGraphics(), 0, 0);
        // In state 0 nothing is drawn at that point.
        assertEquals(0xffffff, Phone.pixel(image, 240, 100));
    }
}
