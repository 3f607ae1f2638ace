/*
 * A login page action that copies the trimmed account and password inputs into AccountStore. It
 * shows a banner and stops if either is empty; otherwise it verifies them on a new LoginTask
 * thread.
 */
package unnamed;

final class LoginCommand extends MenuAction
{
  final LoginPage page;
  
  LoginCommand(LoginPage page, String label)
  {
    super(label);
    this.page = page;
  }
  
  public final void execute()
  {
    AccountStore.setUserName(LoginPage.getAccountInput(page).getText().trim());
    AccountStore.setPassword(LoginPage.getPasswordInput(page).getText().trim());
    

    if ((AccountStore.getUserName().length() == 0) || (AccountStore.getPassword().length() == 0)) {
      page.setBanner("请输入用户名和密码");
      return;
    }
    new Thread(new LoginTask(this)).start();
  }
}
