/**
 * Fills the placeholders {0}, {1} ... of a Strings.itemTexts template. The text markup (%n%, %p%,
 * %c1% ... %c%) is left for the screen that draws the text.
 */
public class Formatter
{
    public static String format(String template, String[] args)
    {
        StringBuffer text = new StringBuffer();
        int i = 0;
        while (i < template.length())
        {
            char c = template.charAt(i);
            int close = template.indexOf('}', i);
            // Only one-digit placeholders are filled, so "{10}" is copied as it stands. The digit
            // must index args.
            if (c == '{' && close == i + 2 && Character.isDigit(template.charAt(i + 1)))
            {
                text.append(args[template.charAt(i + 1) - '0']);
                i = close + 1;
            }
            else
            {
                text.append(c);
                i++;
            }
        }
        return text.toString();
    }
}
