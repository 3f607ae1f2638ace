/*
 * Handles the OK and cancel commands of a full-screen TextBox used to edit a TextInputField. OK
 * copies the typed text into the field and pops the TextBox, while cancel pops screens without
 * changing the field.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxListener
implements CommandListener
{

    TextBoxListener(TextInputField edittextfield, Command command, TextBox textbox, Command command1)
    {
        owner = edittextfield;
        okCommand = command;
        textBox = textbox;
        cancelCommand = command1;
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Commands are matched by identity against the two passed to the constructor; any other
        // command does nothing.
        if(command == okCommand)
        {
            owner.setText(textBox.getString());
            ScreenManager.pop();
        }
        if(command == cancelCommand)
        {
            if(textBox.getString().length() == 0)
                ScreenManager.pop();
            else if(owner.editor.getText().length() == 0)
                ScreenManager.pop();
            ScreenManager.pop();
        }
    }

    private TextInputField owner;
    private final Command okCommand;
    private final TextBox textBox;
    private final Command cancelCommand;
}
