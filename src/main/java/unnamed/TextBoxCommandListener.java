/*
 * Handles commands from a TextBox that edits an EditableTextItem. Only the command given at
 * construction copies the box's text into the item, and every command then pops the screen through
 * ScreenManager.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener {
    private EditableTextItem item;
    private final Command command;
    private final TextBox textBox;

    TextBoxCommandListener(EditableTextItem item, Command command, TextBox textBox) {
        super();
        this.item = item;
        this.command = command;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The comparison is by reference, so only that exact Command instance saves the text.
        if (command == this.command) {
            this.item.setText(this.textBox.getString());
        }
        ScreenManager.pop();
    }
}
