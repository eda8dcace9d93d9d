/*
 * Creates one FrameAnimation per sequence of an AnimationData resource up front, indexed by
 * sequence number. getSprite returns that shared instance, and an index outside 0 to count - 1
 * throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class SpriteSet {
	private FrameAnimation[] sprites;
	
	public SpriteSet(AnimationData resource) {
		this.sprites = new FrameAnimation[resource.getCount()];
		for (int index = 0; index < this.sprites.length; index++) {
			this.sprites[index] = new FrameAnimation(resource, index);
		}
	}
	
	public final FrameAnimation getSprite(int sequence) {
		return this.sprites[sequence];
	}
	
}
