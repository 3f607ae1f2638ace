/*
 * Sends the trimmed compose text. Empty or all-blank input only sets a banner; otherwise a
 * SendTask runs on a new thread.
 */
package unnamed;

final class SendCommand extends MenuAction {
    /**
     * Package-visible so that SendTask can reach the compose screen.
     */
    final ComposeScreen screen;

    SendCommand(ComposeScreen screen, String string) {
        super(string);
        this.screen = screen;
    }

    public final void execute() {
        String string;
        if ((string = ComposeScreen.getInputPanel(this.screen).editor
                .getText().trim()).length() == 0) {
            screen.setBanner("输入不能为空");
        } else {
            SendTask sb = new SendTask(this, string);
            new Thread(sb).start();
        }
    }
}
