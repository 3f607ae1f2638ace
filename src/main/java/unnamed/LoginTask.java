/*
 * Runs the credential check off the UI thread and shows a banner while the request is in progress.
 * On success it saves both credentials or only the user name, depending on the save-password
 * option, and then makes the home page the only screen.
 */
package unnamed;

import java.io.IOException;

final class LoginTask implements Runnable
{
  private LoginCommand command;
  
  LoginTask(LoginCommand command)
  {
    this.command = command;
  }
  
  public final void run()
  {
    boolean success = false;
    // False when the request itself failed: the network error screen tells of that.
    boolean answered = true;
    try
    {
      command.page.setBanner("正在登录...");
      success = LoginPage.getApi(command.page).verifyCredentials();
    } catch (IOException e) {
      LoginPage.getLog().log(e.toString());
      answered = false;
    } finally {
      command.page.clearBanner();
    }
    if (success) {
      if (LoginPage.getSavePasswordOption(command.page).checked)
        AccountStore.save();
      else {
        AccountStore.saveUserName();
      }
      

      // Clearing before the push leaves the home page alone on the stack, so going back cannot
      // return to the login page.
      ScreenManager.clear();
      ScreenManager.push(HomePage.getInstance());
    }
    else {
      if (answered) {
        command.page.setBanner("错误的用户名或密码");
      }
      // A failed attempt keeps the typed user name but replaces any stored record with a user-only
      // one, dropping a saved password.
      AccountStore.saveUserName();
    }
  }
}
