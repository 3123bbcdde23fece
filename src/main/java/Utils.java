import java.util.Random;

public class Utils
{
    private static final Random generator = new Random();

    /**
     * A number from 0 to n - 1.
     */
    public static int random(int n)
    {
        // Random.nextInt throws IllegalArgumentException when n is zero or negative.
        return generator.nextInt(n);
    }

    /**
     * A copy of a with v added at the end; a null array counts as empty.
     */
    public static int[] append(int[] a, int v)
    {
        int length = a == null ? 0 : a.length;
        // Always one longer than a; a null a gives a one-element array holding v.
        int[] grown = new int[length + 1];
        if (a != null)
            System.arraycopy(a, 0, grown, 0, length);
        grown[length] = v;
        return grown;
    }
}
