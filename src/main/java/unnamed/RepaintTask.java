package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Timer tick: update hook, scene update, repaint, then the after hook, in that order.
 */
final class RepaintTask extends TimerTask {
  private GameScreen owner;

  public RepaintTask(GameScreen gameScreen1, GameScreen gameScreen2) {
    owner = gameScreen1;
  }

  public final void run() {
    owner.beforeUpdate();
    owner.getScene().update();
    ((Canvas) owner.canvas).repaint();
    owner.afterUpdate();
  }
}
