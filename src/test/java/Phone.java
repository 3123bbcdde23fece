import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: the phone that the game runs on. It sets up MicroEmulator's default device, as the
 * emulator does at its start, so that images and Graphics work, and it answers the MIDlet's
 * descriptor properties and URL requests itself.
 */
public class Phone implements MicroEmulator
{
    /**
     * Static so the emulator's device is set up only once for all tests.
     */
    private static boolean deviceReady = false;

    public Hashtable properties = new Hashtable();
    public Vector requests = new Vector();

    /** A phone whose descriptor holds these "key: value" lines; it becomes the current one. */
    public static Phone with(String[] lines) throws Exception
    {
        if (!deviceReady)
        {
            Headless headless = new Headless();
            // Headless keeps its emulator in a private field, reached by reflection.
            Field emulator = Headless.class.getDeclaredField("emulator");
            emulator.setAccessible(true);
            ((Common)emulator.get(headless)).initParams(new ArrayList(), new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            deviceReady = true;
        }
        Phone phone = new Phone();
        for (int i = 0; i < lines.length; i++)
        {
            int colon = lines[i].indexOf(':');
            // The key must not be empty; the value runs from the first colon on, so it may itself
            // hold colons.
            if (colon > 0)
                phone.properties.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
        }
        // The newest phone replaces any earlier one as the bridge's emulator.
        MIDletBridge.setMicroEmulator(phone);
        return phone;
    }

    /** A phone with the game's own descriptor, game.jad. */
    public static Phone withGameJad() throws Exception
    {
        Vector lines = new Vector();
        BufferedReader in = new BufferedReader(new FileReader("game.jad"));
        for (String line = in.readLine(); line != null; line = in.readLine())
            lines.addElement(line);
        in.close();
        String[] array = new String[lines.size()];
        lines.copyInto(array);
        return with(array);
    }

    /** The colour of one pixel of an image, without alpha. */
    public static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    public String getAppProperty(String key)
    {
        return (String)this.properties.get(key);
    }

    public boolean platformRequest(String url)
    {
        this.requests.addElement(url);
        // The URL is recorded for tests; false tells the MIDlet it need not exit before the
        // request.
        return false;
    }

    public InputStream getResourceAsStream(String name)
    {
        // Resources come from the test classpath.
        return Phone.class.getResourceAsStream(name);
    }

    public RecordStoreManager getRecordStoreManager()
    {
        // No record store is offered.
        return null;
    }

    public Launcher getLauncher()
    {
        return null;
    }

    public void notifyDestroyed(MIDletContext context)
    {
    }

    public void destroyMIDletContext(MIDletContext context)
    {
    }

    public int checkPermission(String permission)
    {
        // 1 grants every permission.
        return 1;
    }
}
