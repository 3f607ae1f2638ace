package unnamed;

import java.io.IOException;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 定时查看关注者中是否有新加的饭友，有则显示在NewFriendsScreen中
 */
final class FetchNewFollowersTask extends TimerTask {

    private HomePage owner;

    FetchNewFollowersTask(HomePage owner) {
        this.owner = owner;
    }

    public final void run() {

        HomePage.getLog().debug("keep alive timer task start executing");
        try {

            Vector followers = HomePage.getApi(owner).getFollowersPage(1, 20);
            Vector known = HomePage.getCachedItems(owner);

            // 首次执行时只记录当前的关注者，作为之后比较的起点
            if (!HomePage.hasResult(owner)) {
                for (int i = 0; i < followers.size(); i++) {
                    known.addElement(followers.elementAt(i));
                }
                HomePage.markResultReady(owner, true);
                return;
            }

            // Later runs keep the followers not seen before, stamped with the time they were found.
            Vector newFriends = new Vector();
            long now = System.currentTimeMillis();
            for (int i = 0; i < followers.size(); i++) {
                FriendEntry follower = (FriendEntry) followers.elementAt(i);
                if (!known.contains(follower)) {
                    follower.timestamp = now;
                    known.addElement(follower);
                    newFriends.addElement(follower);
                }
            }

            if (newFriends.size() <= 0) {
                return;
            }

            NewFriendsScreen friendsScreen = null;

            // The screen is reused when already on top, so it is not pushed twice.
            if (ScreenManager.peek() instanceof NewFriendsScreen) {
                friendsScreen = (NewFriendsScreen) ScreenManager.peek();
            } else {
                friendsScreen = NewFriendsScreen.getInstance();
                ScreenManager.push(friendsScreen);
            }

            friendsScreen.showFriends(newFriends);
            friendsScreen.repaint();

        } catch (IOException ex) {
            // On failure nothing is recorded, so the next run compares against the same list.
            HomePage.getLog().error(ex.toString());
        }
    }

}
