/*
 * The text form of a user entry: the nickname with its link wrapper removed and line breaks
 * stripped.
 */
package unnamed;

public final class LabelItem extends UserInfo
{
  public final String toString() {
    return TextUtil.stripLineBreaks(

      TextUtil.unwrapLink(nickname));
  }
}
