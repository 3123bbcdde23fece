/*
 * Starts the game when the platform launches the MIDlet: startApp builds one BattleScreen, shows
 * it and starts its loop thread, while pauseApp and destroyApp stop that loop. exit runs
 * destroyApp before notifyDestroyed, and requestImage fills the shared Images table from
 * resources.
 */
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone (or MicroEmulator) starts: it shows the game screen.
 */
public class Engine extends MIDlet
{
    public static Engine instance;

    private BattleScreen screen;

    public Engine()
    {
        instance = this;
    }

    protected void startApp()
    {
        // Built only on the first start, so a resume after pauseApp keeps the same game.
        if (this.screen == null)
            this.screen = new BattleScreen(this);
        Display.getDisplay(this).setCurrent(this.screen);
        this.screen.start();
    }

    protected void pauseApp()
    {
        this.screen.stop();
    }

    protected void destroyApp(boolean unconditional)
    {
        if (this.screen != null)
            this.screen.stop();
    }

    public void exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    /** Loads image index of the Images table from "/img<index>.png". */
    public void requestImage(int index)
    {
        try
        {
            Images.images[index] = Image.createImage("/img" + index + ".png");
        }
        catch (IOException e)
        {
            // A missing image leaves a null entry, which Grid.paint skips.
            Images.images[index] = null;
        }
    }
}
