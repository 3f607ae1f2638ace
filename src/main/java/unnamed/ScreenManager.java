/*
 * A static navigation stack over the MIDlet's Display. push shows a screen and records it, pop
 * returns to the one beneath, and resetTo drops back to the bottom screen. init must run before
 * push, pop or resetTo, because they use the Display it obtains.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScreenManager
{
  private static Stack stack = new Stack();
  
  private static MIDlet midlet = null;
  
  private static Display display = null;
  

  public static void init(MIDlet midlet)
  {
    ScreenManager.midlet = midlet;
    display = Display.getDisplay(midlet);
  }
  

  public static MIDlet getMidlet()
  {
    return midlet;
  }
  

  public static void playAlert(AlertType type)
  {
    if (display != null) {
      type.playSound(display);
    }
  }
  

  public static void push(Displayable displayable)
  {
    stack.push(displayable);
    display.setCurrent(displayable);
  }
  

  public static void pop()
  {
    // Popping the last screen empties the stack but leaves the display as it is, since there is
    // nothing beneath to show.
    if (!stack.empty()) {
      stack.pop();
      if (!stack.empty()) {
        Displayable displayable = (Displayable)stack.peek();
        display.setCurrent(displayable);
      }
    }
  }
  

  public static Displayable peek()
  {
    Displayable displayable = null;
    if (!stack.empty()) {
      displayable = (Displayable)stack.peek();
    }
    return displayable;
  }
  

  public static void resetTo()
  {
    Displayable displayable = null;
    while (!stack.empty())
      displayable = (Displayable)stack.pop();
    display.setCurrent(displayable);
    stack.push(displayable);
  }
  

  public static void clear()
  {
    // Only empties the stack; what is shown stays until the next push.
    stack.removeAllElements();
  }
  

  public static void openUrl(String url)
  {
    try
    {
      // A URL the platform cannot handle is ignored without notice.
      midlet.platformRequest(url);
    } catch (ConnectionNotFoundException e) {}
  }
}
