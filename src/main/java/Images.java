import javax.microedition.lcdui.Image;

/**
 * The game's image table. Images 0 to maxIndex are the tile images, loaded one at a time by
 * Engine.requestImage while a map is prepared.
 */
public class Images
{
    public static int maxIndex = 2;
    /**
     * Sized from maxIndex when the class loads, so a later change to maxIndex does not grow it.
     */
    public static Image[] images = new Image[maxIndex + 1];
}
