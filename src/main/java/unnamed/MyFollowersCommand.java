package unnamed;

final class MyFollowersCommand extends MenuAction {

    MyFollowersCommand(ScrollableScreen owner, String label) {
        super(label);
    }

    public final void execute() {

        // A new FollowersScreen is created and pushed on every call.
        FollowersScreen listScreen = new FollowersScreen();

        ScreenManager.push(listScreen);
    }
}
