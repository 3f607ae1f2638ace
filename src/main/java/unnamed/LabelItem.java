package unnamed;

public final class LabelItem extends UserInfo
{
  public final String toString() {
    return TextUtil.format(

      TextUtil.unescape(text));
  }
}
