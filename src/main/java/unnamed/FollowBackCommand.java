/*
 * Follows the user selected in a FollowersScreen, or shows a prompt dialog when no row is
 * selected.
 */
package unnamed;

final class FollowBackCommand extends MenuAction
{

    FollowBackCommand(FollowersScreen followersscreen, String s)
    {
        super(s);
        owner = followersscreen;
    }

    public final void execute()
    {
        UserItem followeritem;
        if((followeritem = (UserItem)owner.getSelectedItem()) == null)
        {
            MessageDialog alertdialogscreen = new MessageDialog("\u8BF7\u9009\u4E2D\u4E00\u9879");
            owner.setDialog(alertdialogscreen);
        } else
        {
            // Only the selected row's screenName is passed on, not its userId.
            FollowersScreen.follow(owner, followeritem.screenName);
        }
    }

    private FollowersScreen owner;
}
