package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Level runtime: reads /level1.rd, scrolls its objects past the rider, finds
 * what the rider touches and tells the GameScreen.
 *
 * /level1.rd, read with LevelUtil (little endian; string = u8 length +
 * one byte per char; bool = u8, 1 = true):
 * <pre>
 * u16 T                     template count
 * T x { u8 type; object }   templates; object = LevelObject header (u16 id,
 *                           u8 type again, str name, bool inert = false)
 *                           + the type's own fields; type 0/1/2/4/5 =
 *                           ItemFactory.createItem (LineShape, CircleShape,
 *                           BlankPainter, ElementList, BlockShape), any other
 *                           = createEntity (22 Coin, 23 RotatingIcon,
 *                           24 SpikeHazard, 28 IconButton, 10-21 MedalItem).
 *                           Templates only refer to templates read before.
 * u16 L                     story level count (31, levels 0..30)
 * L x list                  one ElementList per level
 * list x n                  endless segments; loadSegments(in, n) reads n
 * list = ElementList record without the type byte: header, u16 count,
 *        count x Slot (i32 x, i32 y, u16 template id, u16 kind, str label)
 * </pre>
 * Slot x is the track distance in px, y the screen y (0 top, groundY =
 * ground). A segment's length is its ElementList width (computeWidth), so a
 * segment ends with a BlankPainter marker. Each slot gets its own copy of an
 * entity or coin group (entities keep per-slot state); shapes are shared.
 * Template names: drum, box, airmine crash; bike, ship, gravity, shield are
 * power-ups; end finishes a story level. Named objects with a bitmap are drawn
 * with it over their shape.
 */
public final class LevelRuntime {

	private static LevelRuntime instance;

	private Hashtable templates = new Hashtable();

	private Hashtable images = new Hashtable();

	// slots of the track not yet passed, by distance
	private Vector slots = new Vector();

	// slots near the screen
	private Vector entities = new Vector();

	// endless mode: segments to pick from
	private Vector segments = new Vector();

	private int segmentEnd;

	private int added;

	private Random random = new Random();

	private GameScreen listener;

	private int offsetX;

	private LevelRuntime() {
		// Both arrays are paired by index; paint draws a slot whose drawable has one of these
		// names with the bitmap in place of its own paint.
		String[] names = { "drum", "box", "end", "bike", "ship", "gravity", "shield" };
		Bitmap[] bitmaps = { GameResources.drumImage, GameResources.boxImage, GameResources.endImage,
				GameResources.bikeImage, GameResources.shipImage, GameResources.gravityImage,
				GameResources.shieldImage };
		for (int i = 0; i < names.length; i++) {
			images.put(names[i], bitmaps[i]);
		}
	}

	public static LevelRuntime getInstance() {
		if (instance == null) {
			instance = new LevelRuntime();
		}
		return instance;
	}

	public final void setListener(GameScreen listener) {
		this.listener = listener;
	}

	public final LevelObject lookup(int id) {
		return (LevelObject) templates.get(new Integer(id));
	}

	/** Story level: the slots of list number level. */
	public final void loadLevel(int level, InputStream in) throws IOException {
		readTemplates(in);
		// Skips the level count; lists 0..level are read and only the last kept, so level must be
		// below that count.
		LevelUtil.readInt(in, 2);
		ElementList list = null;
		for (int i = 0; i <= level; i++) {
			list = readList(in);
		}
		// The stream is closed here; callers must not read from it afterwards.
		in.close();
		// Cleared only after all reads succeed, so an IOException leaves the previous track in
		// place.
		clear();
		append(list, 0);
	}

	/** Endless mode: n segments, appended at random as the run goes on. */
	public final void loadSegments(InputStream in, int n) throws IOException {
		readTemplates(in);
		// Story levels are read and dropped only to reach the endless segments behind them.
		for (int i = LevelUtil.readInt(in, 2); i > 0; i--) {
			readList(in);
		}
		// clear() also empties segments, so it must run before they are added.
		clear();
		for (int i = 0; i < n; i++) {
			ElementList segment = readList(in);
			// update() advances segmentEnd by this width, so it has to be computed before the
			// first append.
			segment.computeWidth();
			segments.addElement(segment);
		}
		in.close();
	}

	private void readTemplates(InputStream in) throws IOException {
		templates.clear();
		for (int i = LevelUtil.readInt(in, 2); i > 0; i--) {
			LevelObject w = create(LevelUtil.readInt(in, 1));
			w.read(in);
			// Sizes computed once here because update() reads getWidth and getHeight of each
			// drawable every frame.
			if (w instanceof ElementList) {
				((ElementList) w).computeWidth();
				((ElementList) w).computeHeight();
			}
			// A template with a repeated id replaces the earlier one.
			templates.put(new Integer(w.getId()), w);
		}
	}

	private static ElementList readList(InputStream in) throws IOException {
		ElementList list = new ElementList();
		list.read(in);
		return list;
	}

	private static LevelObject create(int type) {
		LevelObject w = ItemFactory.createItem(type);
		if (w == null) {
			w = ItemFactory.createEntity(type);
		}
		return w;
	}

	/** A fresh copy of an entity or coin group for one slot; shapes are shared. */
	private static LevelObject copyFor(LevelObject d) {
		LevelObject w = d;
		// Coin groups are copied recursively so each slot owns its members.
		if (d instanceof ElementList) {
			w = ((ElementList) d).copy();
			Vector v = ((ElementList) w).getElements();
			for (int i = 0; i < v.size(); i++) {
				Slot s = (Slot) v.elementAt(i);
				s.setDrawable(copyFor(s.getDrawable()));
			}
		} else if (d instanceof Entity) {
			// A fresh entity of the same type; only type, name and inert carry over from the
			// template.
			w = create(d.type);
			((Entity) w).layout();
		}
		w.name = d.name;
		w.inert = d.inert;
		return w;
	}

	private void clear() {
		slots.removeAllElements();
		entities.removeAllElements();
		segments.removeAllElements();
		segmentEnd = 0;
		added = 0;
	}

	/** Puts the slots of list on the track, base px further. */
	private void append(ElementList list, int base) {
		Vector v = list.getElements();
		for (int i = 0; i < v.size(); i++) {
			// The slot is copied so shifting x leaves the segment's own slots unchanged for later
			// reuse.
			Slot s = ((Slot) v.elementAt(i)).copy();
			s.setX(s.getX() + base);
			s.setDrawable(copyFor(s.getDrawable()));
			slots.addElement(s);
		}
	}

	public final Vector getEntities() {
		return entities;
	}

	public final void remove(Slot slot) {
		slots.removeElement(slot);
		entities.removeElement(slot);
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final void update(int offX, int offY, int viewW, int viewH, int px, int py, int pw, int ph) {
		offsetX = offX;
		// Keeps the track filled to two view widths past the offset. The pick is among the first
		// 'added' segments after incrementing, so the first append always takes segment 0, the
		// second one of 0..1, and so on in file order.
		while (segments.size() > 0 && segmentEnd < offX + (viewW << 1)) {
			ElementList segment = (ElementList) segments.elementAt(random.nextInt(Math.min(segments.size(), ++added)));
			append(segment, segmentEnd);
			segmentEnd += segment.getWidth();
		}
		entities.removeAllElements();
		// Runs backwards so removeElementAt skips nothing; inserting at 0 keeps entities in track
		// order.
		for (int i = slots.size() - 1; i >= 0; i--) {
			Slot s = (Slot) slots.elementAt(i);
			LevelObject d = s.getDrawable();
			// Slots a whole view width behind the left edge are dropped for good; the visibility
			// test uses strict bounds, so touching an edge does not count.
			if (s.getX() + d.getWidth() < offX - viewW) {
				slots.removeElementAt(i);
			} else if (s.getX() < offX + viewW && s.getX() + d.getWidth() > offX
					&& s.getY() < offY + viewH && s.getY() + d.getHeight() > offY) {
				entities.insertElementAt(s, 0);
			}
		}
		// Iterates over a copy because the listener callbacks may call remove() and change
		// entities.
		Slot[] near = new Slot[entities.size()];
		entities.copyInto(near);
		for (int i = 0; i < near.length; i++) {
			if (!near[i].getDrawable().inert) {
				Slot hit = near[i].getDrawable().dispatch(px, py, pw, ph, near[i]);
				if (hit != null) {
					// Only a drawable named "end" goes to onEndEntity; every other hit goes to
					// onEntity.
					if ("end".equals(hit.getDrawable().getName())) {
						listener.onEndEntity(hit);
					} else {
						listener.onEntity(hit);
					}
				}
			}
		}
	}

	public final void paint(Graphics g) {
		// Slot x is a track distance, so the origin moves left by the offset and is restored after
		// drawing.
		g.translate(-offsetX, 0);
		for (int i = 0; i < entities.size(); i++) {
			Slot s = (Slot) entities.elementAt(i);
			if (s.getDrawable().isActive() && s.isEnabled()) {
				Bitmap image = (Bitmap) images.get(s.getDrawable().getName());
				if (image != null) {
					g.drawImage(image.getImage(), s.getX(), s.getY(), Graphics.TOP | Graphics.LEFT);
				} else {
					s.paint(g);
				}
			}
		}
		g.translate(offsetX, 0);
	}
}
