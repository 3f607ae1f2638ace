package unnamed;

import java.util.Vector;

public class ReplyScreen
  extends Form
{
  private static Logger log = Logger.getLogger(ReplyScreen.class);
  
  private MenuItem refreshCommand;
  
  private MenuItem newMessageCommand;
  
  private MenuItem actionMenu;
  
  private MenuItem replyCommand;
  
  private MenuItem sendMessageCommand;
  
  private MenuItem viewMenu;
  
  private MenuItem mySpaceCommand;
  
  private MenuItem myFriendsCommand;
  
  private MenuItem myFollowersCommand;
  
  private MenuItem myMessagesCommand;
  
  private MenuItem optionCommand;
  
  private MenuItem backCommand;
  
  private Vector replies = new Vector();
  private int page = 1;
  private LanmelixClient loader = LanmelixClient.create();
  private boolean canLoad = true;
  
  public ReplyScreen()
  {
    super("给我的回复");
    
    refreshCommand = new ReplyRefreshCommand(this, "刷新");
    newMessageCommand = new NewMessageCommand(true);
    newMessageCommand.priority = 50;
    actionMenu = new ReplyActionMenu(this, "操作");
    viewMenu = new ReplyViewMenu(this, "查看");
    optionCommand = new OptionCommand(true);
    backCommand = new CloseHelpCommand();
    replyCommand = new ReplyToReplyCommand(this, "回复");
    sendMessageCommand = new ReplySendMessageCommand(this, "发私信");
    actionMenu.add(replyCommand);
    actionMenu.add(sendMessageCommand);
    mySpaceCommand = new MySpaceCommand(this, "我的空间");
    myFriendsCommand = new MyFriendsCommand(this, "我的好友");
    myFollowersCommand = new MyFollowersCommand(this, "我的关注者");
    myMessagesCommand = new MyMessagesCommand(this, "我的私信");
    viewMenu.add(mySpaceCommand);
    viewMenu.add(myFriendsCommand);
    viewMenu.add(myFollowersCommand);
    viewMenu.add(myMessagesCommand);
    addMenuItem(refreshCommand);
    addMenuItem(newMessageCommand);
    addMenuItem(actionMenu);
    addMenuItem(viewMenu);
    addMenuItem(optionCommand);
    setBackItem(backCommand);
    

    reload();
  }
  
  private void reload()
  {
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
    int focus = getFocusIndex();
    if (processMenuKey(key)) {
      return;
    }
    // on the last item, load the next page
    if ((key == BaseCanvas.keyCancel) && (focus == getLastIndex()))
    {
      if (!canLoad) {
        return;
      }
      ++page;
      
      startLoading(false);
    }
    if (key == BaseCanvas.keyPageUp)
    {
      int visibleHeight = BaseCanvas.height - headerHeight - footerHeight;
      int scrolled = 0;
      int target = focusIndex;
      while (((focusIndex = previousIndex()) != -1) && (scrolled < visibleHeight))
      {
        scrolled += ((Item)items.elementAt(focusIndex)).getHeight();
        target = focusIndex;
      }
      focusIndex = focus;
      scrollTo(target, -scrolled);
    }
    if (key == BaseCanvas.keyPageDown)
    {
      int visibleHeight = BaseCanvas.height - headerHeight - footerHeight;
      int scrolled = 0;
      int target = focusIndex;
      int lastIndex = 0;
      while (((focusIndex = nextIndex()) != -1) && (scrolled < visibleHeight))
      {
        scrolled += ((Item)items.elementAt(focusIndex)).getHeight();
        target = focusIndex;
      }
      lastIndex = focusIndex;
      focusIndex = focus;
      scrollTo(target, scrolled);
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
    screen.canLoad = true;
  }
  
  static void resetPage(ReplyScreen screen, int value)
  {
    screen.page = 1; }
  
  static int getPage(ReplyScreen screen) { return screen.page; }
  
  static LanmelixClient getLoader(ReplyScreen screen)
  {
    return screen.loader;
  }
  
  static Vector getItems(ReplyScreen screen) { return screen.replies; }
  
  static void clearSelection(ReplyScreen screen, int value)
  {
    screen.focusIndex = -1;
  }
  
  static void refreshList(ReplyScreen screen) { screen.layoutItems(); }
  
  static Logger getLog() {
    return log;
  }
}
