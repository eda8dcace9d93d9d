/*
 * Checks two game objects on their own: an EffectPlayer over the loaded effects sheet, whose
 * active time must grow with its number of cells, and a Trajectory started at y 200 whose highest
 * point must lie 100 above that start, within 2, and which must end right of x 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class GameObjectsTest {
	/** Frames an effect of the given number of cells stays active while drawn. */
	private static int activeFrames(AnimationData sheet, int cells) {
		EffectPlayer effect = new EffectPlayer(cells, 0, 0, 20, 20, sheet);
		Graphics g = Image.createImage(240, 320).getGraphics();
		int frames = 0;
		// The 500-frame cap ends the loop should an effect stay active.
		while (frames < 500 && effect.isActive()) {
			effect.draw(g);
			frames++;
		}
		return frames;
	}

	@Test
	public void anEffectOfSeveralCellsLastsUntilItsLastCellEnds() {
		GameDriver.start();
		AnimationData sheet = new AnimationData();
		sheet.load(AnimationData.loadResource("/effects.GT"), true);
		assertTrue(activeFrames(sheet, 3) > activeFrames(sheet, 1));
	}

	@Test
	public void aSlantedThrowReachesTheGivenHeight() {
		Trajectory path = new Trajectory();
		path.launch(0, 200, 100, 45);
		int top = 200;
		while (!path.isFinished()) {
			path.update();
			top = Math.min(top, path.getY());
		}
		assertEquals(100, 200 - top, 2);
		assertTrue(path.getX() > 0);
	}
}
