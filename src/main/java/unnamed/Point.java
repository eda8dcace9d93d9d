/*
 * A mutable pair of integer coordinates, (0, 0) by default, with a padded debug string from
 * toString.
 */
package unnamed;

public final class Point {
	private int x,y;

	public Point()
	{	
	}
	
	public Point(int x1,int y1)
	{
		x=x1;
		y=y1;
	}
	
	public final int getX()
	{
		return x;
	}
	
	
	public final int getY()
	{
		return y;
	}
	
	
	public final void setX(int x1)
	{
		x=x1;
	}
	
	public final void  setY(int y1)
	{
		y=y1;
	}
	
	public final String toString() {
		return  "Point "+
				"   {  " +
				"_x=  " +x+
				", "  +
				"  _y=  "+y +
				"}.....................";
	}
}
