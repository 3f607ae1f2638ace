/*
 * Posts the text through the form's client under a sending banner and logs any IOException; the
 * finally block clears the banner and pops the screen either way.
 */
package unnamed;

import java.io.IOException;

final class SendMessageTask implements Runnable {
	
	private final String text;
	private SubmitCommand composer;

	SendMessageTask(SubmitCommand composer, String text) {
		this.composer = composer;
		this.text = text;
	}
	
	public void run() {
		try {
			this.composer.chat.setBanner("正在发送...");
			NewMessageForm.getClient(this.composer.chat).postStatus(this.text);
		} catch (IOException e) {
			NewMessageForm.getLog().error(e.toString());
			return;
		} finally {
			this.composer.chat.clearBanner();
			ScreenManager.pop();
		}
	}
}
