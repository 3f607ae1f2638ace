/*
 * A scrollable list of replies addressed to the current user, loaded a page at a time on
 * background ReplyLoadTask threads. A menu offers refresh, new message, reply or private message
 * to the selected entry, and a view submenu for the user's space, friends, followers and inbox.
 * canLoad blocks new loads from when startLoading clears it until enableLoading sets it. The page
 * number rises for each next-page load, and the static helpers let the load task and commands
 * reach the private state.
 */
package unnamed;

import java.util.Vector;

public class ReplyScreen
  extends ScrollableScreen
{
  private static Logger log = Logger.getLogger(ReplyScreen.class);
  
  private MenuAction refreshCommand;
  
  private MenuAction newMessageCommand;
  
  private MenuAction actionMenu;
  
  private MenuAction replyCommand;
  
  private MenuAction sendMessageCommand;
  
  private MenuAction viewMenu;
  
  private MenuAction mySpaceCommand;
  
  private MenuAction myFriendsCommand;
  
  private MenuAction myFollowersCommand;
  
  private MenuAction myMessagesCommand;
  
  private MenuAction exitCommand;
  
  private MenuAction backCommand;
  
  private Vector replies = new Vector();
  private int page = 1;
  /**
   * This client is reused by every load this screen starts.
   */
  private LanmelixClient loader = LanmelixClient.create();
  private boolean canLoad = true;
  
  public ReplyScreen()
  {
    super("给我的回复");
    
    refreshCommand = new ReplyRefreshCommand(this, "刷新");
    newMessageCommand = new NewMessageCommand(true);
    newMessageCommand.order = KEY_NUM2;
    actionMenu = new SubmenuCommand(this, "操作");
    viewMenu = new SubmenuCommand(this, "查看");
    exitCommand = new ExitMenuCommand(true);
    backCommand = new BackCommand();
    replyCommand = new AtMentionCommand(this, "回复", true);
    sendMessageCommand = new PrivateMessageAction(this, "发私信");
    actionMenu.addChild(replyCommand);
    actionMenu.addChild(sendMessageCommand);
    mySpaceCommand = new OpenSpaceCommand(this, "我的空间");
    myFriendsCommand = new MyFriendsCommand(this, "我的好友");
    myFollowersCommand = new MyFollowersCommand(this, "我的关注者");
    myMessagesCommand = new OpenInboxCommand(this, "我的私信");
    viewMenu.addChild(mySpaceCommand);
    viewMenu.addChild(myFriendsCommand);
    viewMenu.addChild(myFollowersCommand);
    // Submenu children must be added before the submenu is placed in the menu by addMenuItem
    // below.
    viewMenu.addChild(myMessagesCommand);
    addMenuItem(refreshCommand);
    addMenuItem(newMessageCommand);
    addMenuItem(actionMenu);
    addMenuItem(viewMenu);
    addMenuItem(exitCommand);
    setBackCommand(backCommand);
    

    // The constructor starts loading the first page right away.
    reload();
  }
  
  private void reload()
  {
    // A refresh during a pending load does nothing, so threads never overlap.
    if (!canLoad) {
      return;
    }
    startLoading(true);
  }
  
  private void startLoading(boolean firstPage) {
    canLoad = false;
    Thread thread = new Thread(new ReplyLoadTask(this, firstPage));
    thread.start();
  }
  
  protected void keyPressed(int key)
  {
    // The selection before handleKey is kept to test for the last item and to restore focus once
    // scrolling is done.
    int focus = getSelectedIndex();
    if (handleKey(key)) {
      return;
    }
    // on the last item, load the next page
    if ((key == BaseCanvas.keyDown) && (focus == findLastSelectable()))
    {
      if (!canLoad) {
        return;
      }
      ++page;
      
      startLoading(false);
    }
    if (key == BaseCanvas.keyLeft)
    {
      // Left scrolls up about one view: it sums heights of earlier selectable items until the
      // total reaches the visible height, scrolls by minus that total, and leaves the selection
      // unchanged. With a 180-pixel view and 50-pixel rows, it moves 4 rows, 200 pixels.
      int visibleHeight = BaseCanvas.height - headerHeight - footerHeight;
      int scrolled = 0;
      int target = selectedIndex;
      while (((selectedIndex = findPreviousSelectable()) != -1) && (scrolled < visibleHeight))
      {
        scrolled += ((ListItem)items.elementAt(selectedIndex)).getHeight();
        target = selectedIndex;
      }
      selectedIndex = focus;
      scrollToItem(target, -scrolled);
    }
    if (key == BaseCanvas.keyRight)
    {
      int visibleHeight = BaseCanvas.height - headerHeight - footerHeight;
      int scrolled = 0;
      int target = selectedIndex;
      int lastIndex = 0;
      while (((selectedIndex = findNextSelectable()) != -1) && (scrolled < visibleHeight))
      {
        scrolled += ((ListItem)items.elementAt(selectedIndex)).getHeight();
        target = selectedIndex;
      }
      // A -1 here means the walk ran off the end of the loaded replies before covering a full
      // view.
      lastIndex = selectedIndex;
      selectedIndex = focus;
      scrollToItem(target, scrolled);
      // paged past the end, load the next page
      if ((lastIndex == -1) && (canLoad))
      {
        ++page;
        startLoading(false);
      }
    }
  }
  
  static void refresh(ReplyScreen screen)
  {
    screen.reload();
  }
  
  static void enableLoading(ReplyScreen screen, boolean enabled)
  {
    // Allows the next load once the current one has finished.
    screen.canLoad = true;
  }
  
  static void resetPage(ReplyScreen screen, int value)
  {
    screen.page = value; }
  
  static int getPage(ReplyScreen screen) { return screen.page; }
  
  static LanmelixClient getLoader(ReplyScreen screen)
  {
    return screen.loader;
  }
  
  static Vector getItems(ReplyScreen screen) { return screen.replies; }
  
  static void clearSelection(ReplyScreen screen, int value)
  {
    // Sets the selection to none.
    screen.selectedIndex = -1;
  }
  
  static void refreshList(ReplyScreen screen) { screen.selectFirst(); }
  
  static Logger getLog() {
    return log;
  }
}
