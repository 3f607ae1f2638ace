package unnamed;

import java.util.TimerTask;


/**
 * Commits the waiting multi-tap character: ends the tap, moves the caret past it, repaints and
 * stops the timer.
 */
final class RepaintTask extends TimerTask {
  private TextInputMode owner;

  public RepaintTask(TextInputMode mode, TextInputMode unused) {
    owner = mode;
  }

  public final void run() {
    owner.resetTapState();
    owner.getInput().moveRight();
    owner.owner.repaint();
    owner.cancelCommit();
  }
}
