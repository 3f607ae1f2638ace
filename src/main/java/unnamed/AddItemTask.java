/*
 * Adds a user as a friend in the background and, if that succeeds, appends them to the followers
 * list. run shows a banner, calls createFriendship, then updates the owner's name vector and list
 * rows. In every outcome it then clears the banner and marks the screen loadable again.
 */
package unnamed;

import java.io.IOException;

final class AddItemTask
implements Runnable
{

    AddItemTask(FollowersScreen followersscreen, String s)
    {
        owner = followersscreen;
        userName = s;
    }

    public final void run()
    {
        try
        {
            owner.setBanner("正在添加...");
            FriendEntry serviceentry = FollowersScreen.getClient(owner).createFriendship(userName);
            // The name-vector check stops a second row for a user who is already listed. A null
            // entry from the client adds nothing.
            if(FollowersScreen.getFollowers(owner).indexOf(userName) == -1 && serviceentry != null)
            {
                FollowersScreen.getFollowers(owner).addElement(userName);
                UserItem followeritem;
                (followeritem = new UserItem(serviceentry.userId)).screenName = serviceentry.name;
                owner.addItem(followeritem);
                owner.scrollToItem(FollowersScreen.getPageLimit(owner));
            }
        }
        catch(IOException ioexception)
        {
            // A network failure is only logged, and the list is left unchanged.
            FollowersScreen.getLog().log(ioexception.toString());
        }
        finally
        {
            owner.clearBanner();
            FollowersScreen.setLoadable(owner, true);
        }
    }

    private FollowersScreen owner;
    private final String userName;
}
