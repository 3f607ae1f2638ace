/*
 * Loads one page of inbox summaries into a MailboxScreen on a background thread. With clearFirst
 * set, the page key resets to 1 and the old rows are replaced; otherwise the fetched rows are
 * appended. The owner's threads vector holds every key already shown and is used to skip
 * duplicates.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;


final class LoadInboxTask
implements Runnable
{

    LoadInboxTask(MailboxScreen privatebox, boolean flag)
    {
        owner = privatebox;
        clearFirst = flag;
    }

    public final void run()
    {
        try
        {
            if(clearFirst)
                MailboxScreen.resetPage(owner, 1);
            int j;
            // A negative page key falls back to page 1, and pages above 10 are not fetched.
            // Returning here still runs the finally block but skips the empty-hint update at the
            // end.
            if((j = MailboxScreen.getPageNumber(owner)) < 0)
                j = 1;
            if(j > 10)
                return;
            owner.setBanner("加载中...");
            Vector vector = MailboxScreen.getSettings(owner).getInbox(j, 20);
            // Old rows are cleared only after getInbox has returned, so a failed refresh keeps the
            // previous list on screen.
            if(clearFirst)
            {
                MailboxScreen.getThreads(owner).removeAllElements();
                owner.clearItems();
                MailboxScreen.clearSelection(owner, -1);
            }
            // k counts newly added rows. For example, 20 summaries of which 5 keys are already
            // shown give k = 15 and one repaint.
            int k = 0;
            for(int i = 0; i < vector.size(); i++)
            {
                MessageSummary privatemessagesummary = (MessageSummary)vector.elementAt(i);
                if(!MailboxScreen.getThreads(owner).contains(privatemessagesummary.key))
                {
                    MailboxScreen.getThreads(owner).addElement(privatemessagesummary.key);
                    // The row's title is the nickname (through toString), its subtitle is the
                    // avatar value after a prefix, and its time is formatted from remark. itemId
                    // carries the key that the reply and delete commands read later.
                    ContactItem privatemessage;
                    (privatemessage = new ContactItem(privatemessagesummary.toString(), (new StringBuffer()).append("从 ").append(privatemessagesummary.avatar).toString(), DateUtil.formatTime(privatemessagesummary.remark))).itemId = privatemessagesummary.key;
                    privatemessage.nickname = privatemessagesummary.avatar;
                    privatemessage.userId = privatemessagesummary.userId;
                    owner.addItem(privatemessage);
                    k++;
                }
            }

            if(clearFirst)
                MailboxScreen.repaintList(owner);
            if(k > 0)
                owner.repaint();
        }
        catch(IOException ioexception)
        {
            MailboxScreen.getLogger().log(ioexception.toString());
            // the page key moved on before the fetch: step back so the next press asks for this page again
            if(!clearFirst)
                MailboxScreen.resetPage(owner, MailboxScreen.getPageNumber(owner) - 1);
        }
        finally
        {
            owner.clearBanner();
            MailboxScreen.setLoading(owner, true);
        }

        // The hint follows the threads vector, which keeps its old keys when a fetch fails.
        if(MailboxScreen.getThreads(owner).size() == 0)
            owner.showEmptyHint();
        else
            owner.hideEmptyHint();
    }

    private MailboxScreen owner;
    private final boolean clearFirst;
}
