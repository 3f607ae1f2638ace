package unnamed;

import java.util.Vector;

public class ProfileScreen
  extends Form
{
  private static Logger log = Logger.getLogger(ProfileScreen.class);
  
  private MenuItem refreshCommand;
  
  private MenuItem newMessageCommand;
  
  private MenuItem actionMenu;
  
  private MenuItem replyCommand;
  
  private MenuItem sendMessageCommand;
  
  private MenuItem optionCommand;
  
  private MenuItem backCommand;
  
  private String userId;
  
  private String userName;
  
  private Vector messages = new Vector();
  private int page = 1;
  private LanmelixClient loader = LanmelixClient.create();
  private boolean canLoad = true;
  
  public ProfileScreen(String title, String userId)
  {
    super(title);
    this.userId = userId;
    refreshCommand = new ProfileRefreshCommand(this, "刷新");
    newMessageCommand = new NewMessageCommand(true);
    newMessageCommand.priority = 50;
    actionMenu = new ProfileActionMenu(this, "操作");
    optionCommand = new OptionCommand(true);
    backCommand = new CloseHelpCommand();
    replyCommand = new ProfileReplyCommand(this, "回复");
    sendMessageCommand = new ProfileSendMessageCommand(this, "发私信");
    actionMenu.add(replyCommand);
    actionMenu.add(sendMessageCommand);
    addMenuItem(refreshCommand);
    addMenuItem(newMessageCommand);
    addMenuItem(actionMenu);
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
  
  private void startLoading(boolean firstPage)
  {
    canLoad = false;
    Thread thread = new Thread(new ProfileLoadTask(this, firstPage));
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
  
  static void refresh(ProfileScreen screen)
  {
    screen.reload();
  }
  
  static String getUserId(ProfileScreen screen) { return screen.userId; }
  
  static String getUserName(ProfileScreen screen) {
    return screen.userName;
  }
  
  static void enableLoading(ProfileScreen screen, boolean enabled)
  {
    screen.canLoad = true;
  }
  
  static void resetPage(ProfileScreen screen, int value)
  {
    screen.page = 1; }
  
  static int getPage(ProfileScreen screen) { return screen.page; }
  
  static LanmelixClient getLoader(ProfileScreen screen)
  {
    return screen.loader;
  }
  
  static Vector getItems(ProfileScreen screen) { return screen.messages; }
  
  static void clearSelection(ProfileScreen screen, int value)
  {
    screen.focusIndex = -1;
  }
  
  static void setUserName(ProfileScreen screen, String name) { screen.userName = name; }
  
  static void refreshList(ProfileScreen screen) { screen.layoutItems(); }
  
  static Logger getLog() {
    return log;
  }
}
