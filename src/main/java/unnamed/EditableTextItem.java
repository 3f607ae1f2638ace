/*
 * A single-line text field painted on a canvas. It draws a bordered box with the buffer text, or
 * one mask character per character, and tracks the caret x while focused. On the select key it
 * hands editing to a native TextBox whose listener receives this item. handleKey moves the caret
 * or deletes through the TextInput buffer and repaints the owner only when the buffer reports a
 * change. Each key first cancels the pending commit and schedules it again at the end.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class EditableTextItem
  extends TextInputMode
{
  private TextInput buffer;
  /**
   * When nonzero, painting shows this character in place of every text character, and a '*' here
   * makes the select key open a password TextBox.
   */
  public char maskChar = '\000';
  private int textOffset = 0;
  
  public String title;
  
  private int caret;
  
  private int caretX;

  private int textLength;

  private int marginX;

  private int marginY;
  
  public EditableTextItem()
  {
    this(10);
  }
  
  private EditableTextItem(int size)
  {
    this(10, 255);
  }
  
  public EditableTextItem(int size, int limit)
  {
    super(limit);
    // The width stays 10 pixels under the canvas width, which leaves room for the border drawn
    // from x 5.
    width = (BaseCanvas.width - 10);
    
    marginX = 0; marginY = 0;
    setFont(Fonts.titleFont);
    if (size > 0)
      buffer = new CharBuffer(size);
    setText(null);
  }
  
  public final String getText()
  {
    return buffer.getText();
  }
  
  public final void setText(String text)
  {
    buffer.setText(text);
  }
  
  protected final TextInput getInput()
  {
    return buffer;
  }
  
  public final void paint(Graphics graphics)
  {
    paintBackground(graphics);
    

    int itemHeight = getHeight();
    int boxWidth = width;
    graphics.setColor(6257042);
    graphics.drawRect(5, itemY, boxWidth, itemHeight - 1);
    

    paintFocus(graphics);
    

    boolean focused = isFocused();
    

    textLength = buffer.getLength();
    

    char[] chars = null;
    if (maskChar != 0) {
      chars = new char[textLength];
      for (int index = 0; index < textLength; index++) {
        chars[index] = maskChar;
      }
    }
    else {
      chars = buffer.getChars();
    }
    
    if (focused)
    {
      caret = buffer.getCaret();
      if (maskChar != 0) {
        // Every mask glyph has the same width, so the caret x is 3 plus glyph width times caret.
        // For example, a 6-pixel '*' with caret 4 gives 27.
        caretX = (3 + getFont().charWidth(maskChar) * caret);
      }
      else {
        caretX = (3 + getFont().charsWidth(chars, 0, caret));
      }
    }
    
    if (chars.length != 0)
    {
      int textY = itemY + 3;
      // The clip keeps text inside the border. It is reset to the whole canvas at the end so later
      // painting is not cut off.
      graphics.setClip(8, itemY, boxWidth - 3 - 10, itemHeight - 1);
      // Right or centre alignment applies only when the field is not focused; while editing, text
      // is always left-aligned from x 8. Anchors 24, 17 and 20 are TOP|RIGHT, TOP|HCENTER and
      // TOP|LEFT.
      if (alignment != 0 && !isFocused())
      {
        if (alignment == 2) {
          graphics.drawChars(chars, 0, textLength, boxWidth - 8, textY, 24);
        } else if (alignment == 1) {
          graphics.drawChars(chars, 0, textLength, boxWidth / 2 - 8, textY, 17);
        }
      }
      else
      {
        graphics.drawChars(chars, 0, textLength, 8, textY, 20);
      }
    }
    

    graphics.setClip(0, 0, BaseCanvas.width, BaseCanvas.height);
  }
  
  protected final void paintBackground(Graphics graphics)
  {
    if (backgroundColor() != -1)
    {
      graphics.setColor(backgroundColor());
      graphics.drawRect(6, itemY + 1, width - 2, getHeight() - 3);
    }
  }
  
  protected final void updateHeight()
  {
    // One font line plus three 2-pixel gaps, covering top padding, bottom padding and the border.
    height = (font.getHeight() + 2 + 2 + 2);
  }
  
  public final synchronized boolean handleKey(int key)
  {
    boolean changed = false;
    
    cancelCommit();
    

    // On an editable item, an input key advances the caret before any other handling, and that
    // move does not count as a change.
    if ((!readOnly) && (isInputKey(key))) {
      buffer.moveRight();
    }
    
    if (key == BaseCanvas.keyLeft)
    {
      changed = buffer.moveLeft();
    }
    
    if (key == BaseCanvas.keyRight)
    {
      changed = buffer.moveRight();
    }
    

    // Clear and select take effect only while the item is active.
    if (active)
    {
      if (key == BaseCanvas.keyClear)
      {
        changed = buffer.backspace();
      }
      
      // edit the text in a native text box
      if (key == BaseCanvas.keySelect) {
        owner.clearBanner();
        int constraints = 0;
        // The '*' mask selects the PASSWORD constraint so the native box hides input too. The box
        // accepts at most 200 characters.
        if (maskChar == '*') {
          constraints = TextField.PASSWORD;
        }
        
        TextBox textBox = new TextBox(title, getText(), 200, constraints);
        Command okCommand = new Command("确定", Command.OK, 1);
        
        Command cancelCommand = new Command("取消", Command.CANCEL, 1);
        
        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(new TextBoxCommandListener(this, okCommand, textBox));
        

        ScreenManager.push(textBox);
      }
    }
    
    if (changed)
    {
      owner.repaint();
    }
    
    scheduleCommit();
    
    // The key is kept in mode for the next call.
    mode = key; return changed;
  }
}
