/*
 * Empties the message vector shared by PrivateMessageListScreen, then runs the inherited back
 * action.
 */
package unnamed;

final class ClearListCommand extends BackCommand
{

    ClearListCommand(PrivateMessageListScreen privatemessagelistscreen)
    {
    }

    public final void execute()
    {
        PrivateMessageListScreen.getMessages().removeAllElements();
        super.execute();
    }
}
