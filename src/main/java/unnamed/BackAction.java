/*
 * Menu action that, when executed, pops the top screen through ScreenManager.
 */
package unnamed;

final class BackAction extends MenuAction {


    BackAction(NewMessageForm owner, String label) {
        super(label);
    }

    public final void execute() {
        ScreenManager.pop();
    }
}
