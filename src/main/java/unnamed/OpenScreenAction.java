package unnamed;

final class OpenScreenAction extends MenuAction {

    OpenScreenAction(ScrollableScreen owner, String label) {
        super(label);
    }

    public final void execute() {

        // A new FriendsScreen is created and pushed on every call.
        FriendsScreen listScreen = new FriendsScreen();

        ScreenManager.push(listScreen);
    }
}
