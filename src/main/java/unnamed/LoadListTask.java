/*
 * Fetches one page of up to 20 followers for a FollowersScreen off the UI thread. refresh restarts
 * at page 1 and replaces the whole list, while otherwise new entries are appended. Names already
 * in the owner's followers vector are skipped, so a repeated page adds no duplicate rows.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;


final class LoadListTask
implements Runnable
{

    LoadListTask(FollowersScreen followersscreen, boolean flag)
    {
        owner = followersscreen;
        refresh = flag;
    }

    public final void run()
    {
        try
        {
            if(refresh)
                FollowersScreen.resetPage(owner, 1);
            int j;
            // Page keys below 0 become 1, and beyond 10 nothing is fetched. This early return
            // still clears the banner and re-enables loading in the finally block.
            if((j = FollowersScreen.getPageNumber(owner)) < 0)
                j = 1;
            if(j > 10)
                return;
            owner.setBanner("\u52A0\u8F7D\u4E2D...");
            Vector vector = FollowersScreen.getClient(owner).getFollowersPage(j, 20);
            // Clearing happens after the fetch, so a failed refresh leaves the old rows visible.
            if(refresh)
            {
                FollowersScreen.getFollowers(owner).removeAllElements();
                owner.clearItems();
                FollowersScreen.clearSelection(owner, -1);
            } 
            int k = 0;
            for(int i = 0; i < vector.size(); i++)
            {
                FriendEntry serviceentry = (FriendEntry)vector.elementAt(i);
                if(!FollowersScreen.getFollowers(owner).contains(serviceentry.name))
                {
                    FollowersScreen.getFollowers(owner).addElement(serviceentry.name);
                    // Each row is keyed by the entry's userId, shows its name as screenName, and
                    // also gets the userId as text.
                    UserItem followeritem;
                    (followeritem = new UserItem(serviceentry.userId)).screenName = serviceentry.name;
                    followeritem.text = serviceentry.userId;
                    owner.addItem(followeritem);
                    k++;
                }
            }

            if(refresh)
                FollowersScreen.refreshList(owner);
            if(k > 0)
                owner.repaint();
        }
        catch(IOException ioexception)
        {
            FollowersScreen.getLog().log(ioexception.toString());
            // the page key moved on before the fetch: step back so the next press asks for this page again
            if(!refresh)
                FollowersScreen.resetPage(owner, FollowersScreen.getPageNumber(owner) - 1);
        }
        finally
        {
            owner.clearBanner();
            FollowersScreen.setLoadable(owner, true);
        }
        // Not reached after the early page-limit return, so the hint keeps its previous state in
        // that case.
        if(FollowersScreen.getFollowers(owner).size() == 0)
            owner.showEmptyHint();
        else
            owner.hideEmptyHint();
    }

    private FollowersScreen owner;
    private final boolean refresh;
}
