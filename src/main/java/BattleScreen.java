import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

/**
 * The game screen: it runs one stage. The arrow keys walk the hero, fire attacks, and fire again
 * during an attack chains the next hit of the combo. The menu offers the more-games links.
 */
public class BattleScreen extends Canvas implements Runnable, CommandListener
{
    /**
     * Globals.refreshEquipment gives stage 54 its own power.
     */
    public static byte stage = 7;
    /** The hero's sprite id. */
    public static short heroSprite = 0;
    /** The entrance that the hero comes in by; a map's start (type 102) must match it. */
    public static int entrance = 0;
    public static int screenRotation = 0;
    public static int cellType = 0;
    public static boolean busy = false;
    /** Set when fire is pressed again during an attack; Actor turns it into the next hit. */
    public static boolean attackQueued = false;
    public static boolean canMove = true;
    /** The latest messages for the player (String), oldest first, shown under the map. */
    public static Vector messages = new Vector();

    private static final int SPEED = 4;
    private static final int MESSAGE_LINES = 3;

    public TileMap map = new TileMap();
    public int cameraX;
    public int cameraY;
    /** The direction of the arrow key held down (0 up, 1 right, 2 down, 3 left), or -1. */
    public int heldDirection = -1;

    private Engine engine;
    private WapLinks links;
    private volatile boolean running;
    private javax.microedition.lcdui.Command moreGames;
    private javax.microedition.lcdui.Command linkList;
    private javax.microedition.lcdui.Command exit;
    private javax.microedition.lcdui.Command yes;
    private javax.microedition.lcdui.Command no;
    private javax.microedition.lcdui.Command back;
    private List linkMenu;

    /** Keeps the text among the latest MESSAGE_LINES messages; the oldest one is dropped. */
    public static void showMessage(String text)
    {
        // paint reads the list on the UI thread while the game thread may add to it, so both lock
        // it.
        synchronized (messages)
        {
            messages.addElement(text);
            if (messages.size() > MESSAGE_LINES)
                messages.removeElementAt(0);
        }
    }

    /**
     * Starts a new game: the quest log, a new hero and the stage map, whose start becomes the hero.
     */
    public BattleScreen(Engine engine)
    {
        this.engine = engine;
        UnitData.initTree();
        Globals.newHero();
        this.map.reset();
        this.map.load("/map.txt");
        // lastIndex is inclusive.
        for (int i = 0; i <= this.map.lastIndex; i++)
            this.map.updateVisible(i);
        // The hero is the map's selected actor. The refresh calls below write into Globals.player,
        // so it must be set first.
        Globals.player = this.map.sprites[this.map.selectedIndex];
        Globals.refreshStats();
        Globals.refreshCombat();
        Globals.refreshDefense();
        Globals.refreshAlignment();
        Globals.refreshEquipment();

        this.links = new WapLinks(engine);
        this.yes = new javax.microedition.lcdui.Command(Strings.uiTexts[3], javax.microedition.lcdui.Command.OK, 1);
        this.no = new javax.microedition.lcdui.Command(Strings.uiTexts[4], javax.microedition.lcdui.Command.CANCEL, 1);
        this.back = new javax.microedition.lcdui.Command(Strings.uiTexts[5], javax.microedition.lcdui.Command.BACK, 1);
        this.exit = new javax.microedition.lcdui.Command(Strings.uiTexts[2], javax.microedition.lcdui.Command.EXIT, 3);
        // Commands are added only for the links there are, so commandAction may see moreGames or
        // linkList still null.
        if (this.links.hasMoreGamesUrl())
        {
            this.moreGames = new javax.microedition.lcdui.Command(Strings.uiTexts[0], javax.microedition.lcdui.Command.SCREEN, 1);
            addCommand(this.moreGames);
        }
        if (this.links.getLinkCount() > 0)
        {
            this.linkList = new javax.microedition.lcdui.Command(Strings.uiTexts[1], javax.microedition.lcdui.Command.SCREEN, 2);
            addCommand(this.linkList);
        }
        addCommand(this.exit);
        setCommandListener(this);
    }

    public void start()
    {
        this.running = true;
        // Each call starts a new loop thread; stop only clears the flag, which the loop checks
        // once per tick.
        new Thread(this).start();
    }

    public void stop()
    {
        this.running = false;
    }

    public void run()
    {
        while (this.running)
        {
            tick();
            repaint();
            // This waits for paint to finish, so the next tick never changes actors while they are
            // being drawn.
            serviceRepaints();
            try
            {
                // With the 50 ms pause the game runs at most about 20 ticks a second.
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * One step of the game: the hero walks while an arrow key is held, every actor of the map is
     * updated and its countdown lowered, and the view follows the hero.
     */
    public void tick()
    {
        Actor hero = Globals.player;
        // Walking starts only from standing (2) or walking (3), so a key held during an attack
        // does not break it.
        if (this.heldDirection != -1 && (hero.state == 2 || hero.state == 3))
        {
            hero.direction = (byte)this.heldDirection;
            hero.state = 3;
            // Walk animations are 5 to 8, one per direction; standing is 1 to 4 and attacks 13 to
            // 16.
            hero.setAnim(5 + hero.direction);
            int step = this.map.clipMove(this.map.selectedIndex, hero.getBounds(51), this.heldDirection, SPEED, 0);
            // Direction 0 is up, so it lowers y.
            if (this.heldDirection == 0)
                hero.posY -= step;
            else if (this.heldDirection == 1)
                hero.posX += step;
            else if (this.heldDirection == 2)
                hero.posY += step;
            else
                hero.posX -= step;
        }
        else if (this.heldDirection == -1 && hero.state == 3)
        {
            hero.state = 2;
            hero.setAnim(1 + hero.direction);
        }
        for (int i = this.map.count - 1; i >= 0; i--)
        {
            this.map.sprites[i].update();
            if (this.map.sprites[i].countdown > 0)
                this.map.sprites[i].countdown--;
        }
        // The view centres the hero, clamped to the map. Math.max comes last, so a map narrower
        // than the screen pins it at 0. With a 176-wide screen and a hero at x 100 the camera x is
        // 12; on a 400-wide map it never passes 224.
        this.cameraX = Math.max(0, Math.min(hero.posX - (getWidth() >> 1), this.map.viewWidth - getWidth()));
        this.cameraY = Math.max(0, Math.min(hero.posY - (getHeight() >> 1), this.map.viewHeight - getHeight()));
    }

    protected void keyPressed(int keyCode)
    {
        int action = getGameAction(keyCode);
        if (action == FIRE)
            attack();
        else if (direction(action) != -1)
            this.heldDirection = direction(action);
    }

    /** Releasing an arrow key stops the walk only when it is the one held. */
    protected void keyReleased(int keyCode)
    {
        // Releasing any other arrow key leaves the held walk going.
        if (direction(getGameAction(keyCode)) == this.heldDirection)
            this.heldDirection = -1;
    }

    // The walking direction of a game action: 0 up, 1 right, 2 down, 3 left, -1 for others.
    private static int direction(int action)
    {
        if (action == UP)
            return 0;
        if (action == RIGHT)
            return 1;
        if (action == DOWN)
            return 2;
        if (action == LEFT)
            return 3;
        return -1;
    }

    /**
     * Fire starts an attack (state 7) from standing or walking, with a new combo count; during an
     * attack it asks for the next hit.
     */
    public void attack()
    {
        Actor hero = Globals.player;
        // During an attack fire only queues the next hit; Actor consumes attackQueued.
        if (hero.state == 7)
        {
            attackQueued = true;
        }
        else if (hero.state == 2 || hero.state == 3)
        {
            // Each fresh attack restarts the combo count.
            Globals.comboCount = 0;
            hero.state = 7;
            hero.setAnim(13 + hero.direction);
        }
    }

    protected void paint(Graphics g)
    {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int layer = 0; layer < this.map.layerCount; layer++)
            this.map.drawLayer(g, layer, this.cameraX, this.cameraY);
        for (int i = 0; i < this.map.count; i++)
            this.map.sprites[i].paint(g, this.cameraX, this.cameraY);
        // Set again so the messages are not cut by a clip left by the layer or sprite drawing.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        synchronized (messages)
        {
            // The newest message at the bottom, the older ones above it.
            int y = getHeight() - 2;
            for (int i = messages.size() - 1; i >= 0; i--)
            {
                g.drawString((String)messages.elementAt(i), 2, y, Graphics.BOTTOM | Graphics.LEFT);
                // Lines step up by the current font's height.
                y -= g.getFont().getHeight();
            }
        }
    }

    public void commandAction(javax.microedition.lcdui.Command command, Displayable displayable)
    {
        Display display = Display.getDisplay(this.engine);
        if (command == this.moreGames)
        {
            Alert confirm = new Alert(Strings.uiTexts[0], this.links.getConfirmMessage(), null, AlertType.CONFIRMATION);
            // The alert stays until yes or no is chosen.
            confirm.setTimeout(Alert.FOREVER);
            confirm.addCommand(this.yes);
            confirm.addCommand(this.no);
            confirm.setCommandListener(this);
            display.setCurrent(confirm);
        }
        else if (command == this.yes)
        {
            this.links.openMoreGames();
            display.setCurrent(this);
        }
        else if (command == this.linkList)
        {
            this.linkMenu = new List(Strings.uiTexts[1], List.IMPLICIT);
            for (int i = 0; i < this.links.getLinkCount(); i++)
                this.linkMenu.append(this.links.getLinkTitle(i) + " - " + this.links.getLinkDesc(i), null);
            this.linkMenu.addCommand(this.back);
            this.linkMenu.setCommandListener(this);
            display.setCurrent(this.linkMenu);
        }
        else if (command == List.SELECT_COMMAND)
        {
            // An IMPLICIT List sends SELECT_COMMAND when an entry is chosen.
            this.links.openLink(this.linkMenu.getSelectedIndex());
            display.setCurrent(this);
        }
        else if (command == this.exit)
        {
            this.engine.exit();
        }
        else
        {
            // No, back and any other command return to the game screen.
            display.setCurrent(this);
        }
    }
}
