/*
 * Menu action that builds a new FriendsScreen on each execution and pushes it through
 * ScreenManager.
 */
package unnamed;

final class MyFriendsCommand extends MenuAction {

    MyFriendsCommand(ScrollableScreen owner, String label) {
        super(label);
    }

    public final void execute() {

        FriendsScreen listScreen = new FriendsScreen();

        ScreenManager.push(listScreen);
    }
}
