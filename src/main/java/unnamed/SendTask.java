/*
 * Sends or replies with the given text through the compose screen's client, showing a banner
 * meanwhile. A false result opens a close-only dialog, and an IOException is logged. The banner is
 * always cleared, and the screen is popped only when the send succeeded.
 */
package unnamed;

import java.io.IOException;

final class SendTask implements Runnable {
  private SendCommand command;
  private final String text;

  SendTask(SendCommand sendCommand, String string) {
    super();
    command = sendCommand;
    text = string;
  }

  public final void run() {
    // Starts true; a false from sendMessage or replyMessage, or a failed request, keeps the compose screen open.
    boolean bIsSendSuccess = true;
    try {
      command.screen.setBanner("正在发送...");
      String id = ComposeScreen.getReplyToId(command.screen);
      // With no reply-to id the text goes out as a new message; otherwise it goes out as a reply
      // to that id.
      if (id == null) {
        bIsSendSuccess = ComposeScreen.getClient(command.screen).sendMessage(ComposeScreen.getRecipient(command.screen), text);
      } else {
        bIsSendSuccess = ComposeScreen.getClient(command.screen).replyMessage(ComposeScreen.getRecipient(command.screen), id, text);
      }

      if (!bIsSendSuccess) {
        MessageDialog messagedialog = new MessageDialog("您不是对方好友，\n或者对方设定了隐私，\n不能发送私信！",null, "关闭");
        command.screen.setDialog(messagedialog);
      }
    } catch (IOException ex) {
      ComposeScreen.getLogger().log(ex.toString());
      bIsSendSuccess = false;
    } finally {
      command.screen.clearBanner();
      // On failure the compose screen stays open with its text, so the user can retry.
      if (bIsSendSuccess) {
        ScreenManager.pop();
      }
    }
  }
}
