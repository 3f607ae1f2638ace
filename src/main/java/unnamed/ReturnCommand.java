/*
 * A menu action that calls ScreenManager.pop; the ComposeScreen argument is not kept.
 */
package unnamed;

final class ReturnCommand extends MenuAction {
    ReturnCommand(ComposeScreen is, String string) {
        super(string);
    }
    
    public final void execute() {
        ScreenManager.pop();
    }
}
