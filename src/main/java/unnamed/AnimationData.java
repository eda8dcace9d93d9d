package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet (.GT): palette images, modules, frames, animations; a bitmap font is one too.
 *
 * .GT byte layout (big-endian, as DataInputStream reads it):
 * <pre>
 *   u8  P                                    palettes
 *   P x { s32 n, n bytes of PNG }            one image per palette, all with the same layout
 *   u16 M                                    modules
 *   M x { u16 x, u16 y, u16 w, u16 h }       rectangle of the palette image
 *   u16 F                                    frames
 *   F x { u16 n, n x { u16 module, s16 dx, s16 dy } }   modules drawn at (x + dx, y + dy)
 *   u16 A                                    animations
 *   A x { u16 n, n x { u16 frame, u8 delay } }          steps; delay in ticks
 *   s16 metrics[0]                           fonts: twice the space width (0 in sheets)
 *   s16 lineHeight                           fonts: line height (0 in sheets)
 * </pre>
 * A font's frame 0 holds one module per character of its char map, in char-map order;
 * palette 0 is the normal text colour, palette 1 the highlight.
 */
public final class AnimationData {

	/** Steps per animation. */
	public int[] frameCounts;
	/** Frame drawn at each step of an animation. */
	public int[][] frameIndices;
	/** Ticks each step of an animation lasts. */
	public byte[][] frameDelays;

	/** Modules per frame. */
	public int[] moduleCounts;
	/** Module id of each entry of a frame. */
	public int[][] frameModules;
	private int[][] frameModuleX;
	private int[][] frameModuleY;

	private int[] moduleX;
	private int[] moduleY;
	public int[] moduleWidths;
	public int[] moduleHeights;

	private int[] frameWidths;
	private int[] frameHeights;

	public int[] metrics;
	public int lineHeight;

	private Image[] images;
	private byte[] data;
	private int[] imageOffsets;
	private int[] imageLengths;
	private int palette;

	public static byte[] loadResource(String path) {
		try {
			InputStream in = AnimationData.class.getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(path + ": " + e);
		}
	}

	/** Reads a .GT; with cache the palette images are decoded now, else on first draw. */
	public final void load(byte[] bytes, boolean cache) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			int palettes = in.readUnsignedByte();
			images = new Image[palettes];
			imageOffsets = new int[palettes];
			imageLengths = new int[palettes];
			int offset = 1;
			for (int p = 0; p < palettes; p++) {
				imageLengths[p] = in.readInt();
				imageOffsets[p] = offset + 4;
				in.skipBytes(imageLengths[p]);
				offset += 4 + imageLengths[p];
			}
			data = bytes;
			if (cache) {
				for (int p = 0; p < palettes; p++) {
					getImage(p);
				}
				data = null;
			}

			int modules = in.readUnsignedShort();
			moduleX = new int[modules];
			moduleY = new int[modules];
			moduleWidths = new int[modules];
			moduleHeights = new int[modules];
			for (int m = 0; m < modules; m++) {
				moduleX[m] = in.readUnsignedShort();
				moduleY[m] = in.readUnsignedShort();
				moduleWidths[m] = in.readUnsignedShort();
				moduleHeights[m] = in.readUnsignedShort();
			}

			int frames = in.readUnsignedShort();
			moduleCounts = new int[frames];
			frameModules = new int[frames][];
			frameModuleX = new int[frames][];
			frameModuleY = new int[frames][];
			frameWidths = new int[frames];
			frameHeights = new int[frames];
			for (int f = 0; f < frames; f++) {
				int n = in.readUnsignedShort();
				moduleCounts[f] = n;
				frameModules[f] = new int[n];
				frameModuleX[f] = new int[n];
				frameModuleY[f] = new int[n];
				int left = 0, top = 0, right = 0, bottom = 0;
				for (int i = 0; i < n; i++) {
					int m = in.readUnsignedShort();
					int dx = in.readShort();
					int dy = in.readShort();
					frameModules[f][i] = m;
					frameModuleX[f][i] = dx;
					frameModuleY[f][i] = dy;
					if (i == 0 || dx < left) {
						left = dx;
					}
					if (i == 0 || dy < top) {
						top = dy;
					}
					if (i == 0 || dx + moduleWidths[m] > right) {
						right = dx + moduleWidths[m];
					}
					if (i == 0 || dy + moduleHeights[m] > bottom) {
						bottom = dy + moduleHeights[m];
					}
				}
				frameWidths[f] = right - left;
				frameHeights[f] = bottom - top;
			}

			int anims = in.readUnsignedShort();
			frameCounts = new int[anims];
			frameIndices = new int[anims][];
			frameDelays = new byte[anims][];
			for (int a = 0; a < anims; a++) {
				int n = in.readUnsignedShort();
				frameCounts[a] = n;
				frameIndices[a] = new int[n];
				frameDelays[a] = new byte[n];
				for (int s = 0; s < n; s++) {
					frameIndices[a][s] = in.readUnsignedShort();
					frameDelays[a][s] = in.readByte();
				}
			}

			metrics = new int[] { in.readShort() };
			lineHeight = in.readShort();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private Image getImage(int p) {
		if (images[p] == null) {
			images[p] = Image.createImage(data, imageOffsets[p], imageLengths[p]);
		}
		return images[p];
	}

	public final void release() {
		images = null;
		data = null;
	}

	/** Selects the palette the next draws use (fonts: 0 normal, 1 highlight). */
	public final void setColor(int palette) {
		this.palette = palette;
	}

	public final int getCount() {
		return frameCounts.length;
	}

	public final int getFrameWidth(int frame) {
		return frameWidths[frame];
	}

	public final int getFrameHeight(int frame) {
		return frameHeights[frame];
	}

	/** Draws the frame at step {@code step} of animation {@code anim}. */
	public final void paintFrame(Graphics g, int anim, int step, int x, int y, int flags) {
		draw(g, frameIndices[anim][step], x, y, flags);
	}

	/** Draws every module of a frame; flags is the Sprite transform each module is drawn with. */
	public final void draw(Graphics g, int frame, int x, int y, int flags) {
		for (int i = 0; i < moduleCounts[frame]; i++) {
			drawFrameModule(g, frame, i, x, y, flags);
		}
	}

	/** Draws entry i of a frame (a font's glyph i when frame is 0). */
	public final void drawFrameModule(Graphics g, int frame, int i, int x, int y, int flags) {
		int m = frameModules[frame][i];
		g.drawRegion(getImage(palette), moduleX[m], moduleY[m], moduleWidths[m], moduleHeights[m], flags,
				x + frameModuleX[frame][i], y + frameModuleY[frame][i], Graphics.TOP | Graphics.LEFT);
	}
}
