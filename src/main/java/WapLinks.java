/*
 * Reads link settings from the MIDlet's application properties when it is constructed and opens
 * them with platformRequest. The constructor reads WAP_MORE_GAMES into moreGamesUrl and then the
 * numbered Tj<n>Url properties into linkUrls. Missing values are reported through the static
 * errorMessage instead of by throwing. Titles and descriptions come from Strings arrays that use
 * the same index as linkUrls, and linkCount is the only bound checked.
 */
import javax.microedition.midlet.MIDlet;

public class WapLinks
{
  private final String wapKey = "WAP_MORE_GAMES";

  private MIDlet midlet = null;
  private int linkCount = 0;
  private String[] linkUrls = null;

  private String moreGamesUrl = null;

  /**
   * Static and shared by every instance: a later failure overwrites the message, and nothing here
   * sets it back to null.
   */
  public static String errorMessage = null;

  public WapLinks(MIDlet midlet)
  {
    this.midlet = midlet;
    loadMoreGamesUrl();
    loadLinks();
  }

  public void clearUrl()
  {
    // Afterwards hasMoreGamesUrl returns false, and the property is not read again.
    this.moreGamesUrl = null;
  }

  private void loadMoreGamesUrl()
  {
    try
    {
      // An exception leaves the URL null, which the check below reports.
      this.moreGamesUrl = this.midlet.getAppProperty(this.wapKey);
    }
    catch (Exception e)
    {
    }
    if (this.moreGamesUrl == null)
      errorMessage = "JAD中的 WAP_MORE_GAMES 数据错误";
  }

  public boolean hasMoreGamesUrl()
  {
    return this.moreGamesUrl != null;
  }

  public String getConfirmMessage()
  {
    return "是否关闭游戏软件进入QQ的Wap网站？";
  }

  public void openMoreGames()
  {
    try
    {
      // Exceptions are swallowed, and the boolean that platformRequest returns is ignored.
      this.midlet.platformRequest(this.moreGamesUrl);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Reads Tj1Url, Tj2Url and so on until the first one that is missing, so a gap in the numbering
   * hides every later link. When Tj1Url is absent, linkUrls stays null and linkCount stays 0; only
   * that case is reported, since every list ends at a missing number.
   */
  private void loadLinks()
  {
    int i = 1;

    String url = null;
    this.linkCount = 0;
    this.linkUrls = null;
    do
    {
      try
      {
        // Clearing url before the call means a thrown exception leaves it null, which ends the
        // loop.
        url = null;

        // Builds the property name from the counter: i = 2 reads Tj2Url.
        url = this.midlet.getAppProperty(new StringBuffer().append("Tj").append(i).append("Url").toString());

        if (url == null)
        {
          if (i == 1)
            errorMessage = new StringBuffer().append("JAD中缺少 Tj").append(i).append("Url").append(" 信息").toString();
        }
        else
        {
          // The array grows by exactly one slot per URL through a copy, so the third URL produces
          // a new array of length 3.
          if (this.linkUrls == null) {
            this.linkCount = 1;
            this.linkUrls = new String[this.linkCount];
            this.linkUrls[0] = url;
          } else {
            String[] grown = new String[this.linkCount + 1];
            System.arraycopy(this.linkUrls, 0, grown, 0, this.linkCount);
            grown[this.linkCount] = url;
            this.linkCount += 1;
            this.linkUrls = grown;
          }
          // The counter advances only after a URL is stored, and the first null ends the loop.
          i++;
        }
      }
      catch (Exception e)
      {
        errorMessage = new StringBuffer().append("JAD中缺少 Tj").append(i).append("Url").append(" 信息").toString();
      }
    }

    while (url != null);
  }

  public int getLinkCount()
  {
    return this.linkCount;
  }

  public String getLinkTitle(int index)
  {
    // Only indices at or above linkCount return null; with linkCount 0, every call returns null.
    if (index >= this.linkCount) {
      return null;
    }
    return Strings.linkTitles[index];
  }

  public String getLinkDesc(int index) {
    if (index >= this.linkCount) {
      return null;
    }
    return Strings.linkDescriptions[index];
  }

  public void openLink(int index)
  {
    if (index >= this.linkCount)
      return;
    try
    {
      // Failures from platformRequest are swallowed, so a bad URL opens nothing and reports
      // nothing.
      this.midlet.platformRequest(this.linkUrls[index]);
    }
    catch (Exception e)
    {
    }
  }
}
