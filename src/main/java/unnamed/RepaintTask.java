package unnamed;

import java.util.TimerTask;


/**
 * Timer tick: update hook, scene update, repaint, then the after hook, in that order.
 */
final class RepaintTask extends TimerTask {
  private TextInputMode owner;

  public RepaintTask(TextInputMode gameScreen1, TextInputMode gameScreen2) {
    owner = gameScreen1;
  }

  public final void run() {
    owner.resetTapState();
    owner.getInput().moveRight();
    owner.owner.repaint();
    owner.cancelCommit();
  }
}
