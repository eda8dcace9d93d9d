/*
 * Arranges a container's children in a grid of equal cells sized to the widest and tallest
 * non-floating child. computeMetrics derives the cell size and column count, either the fixed
 * count or as many as fit the content width. layout then places children row by row according to
 * the alignment, and measureHeight totals rows and spacing. load reads the column mode, alignment,
 * gap and vertical space.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class GridLayoutManager implements Layout{

	private int maxItemWidth;
	private int maxItemHeight;
	private int columns;
	private int fixedCols=-1;
	private int gap;
	private int hSpacing;
	private int vSpace;
	// 0 left, 1 right, 2 centred, 3 evenly spread
	private int alignment=0;
	private boolean scaleGap;
	private boolean scaleVSpace;
	

	public final void layout(Control container)
	{
		if(false == (container instanceof ContainerItem ) )
			throw new RuntimeException("GridArrangerLayout can be applied only on Container");
		
		if(fixedCols==0)
			fixedCols=1;
		
		ContainerItem cont = (ContainerItem)container;
		
		computeMetrics(cont);
		
		int x = 0;
		int y = vSpace;
		int cols=0;
		int prevX = 0;
		
		
		// With fewer children than columns the row shrinks, so centring and spreading count only
		// the filled cells.
		if(columns > cont.getChildCount() )
			columns = cont.getChildCount();
		
		if(alignment==3)
		{
			// Evenly spread: with inner width 100 and three columns of 20, spacing is (100-60)/4 =
			// 10 and the start x is (100-60-20)/2 = 10.
			hSpacing = ( cont.getInnerWidth() - (columns * maxItemWidth) ) / (columns+1) ;
			
			x = ( ( cont.getInnerWidth() - (columns * maxItemWidth) -  (hSpacing*(columns-1)) ) >> 1 ) ;
			prevX = x;
		}
		else if (alignment==0)
		{
			x =  hSpacing;
			prevX = x; 
		}
		else if(alignment==1)
		{
			// Right alignment fills leftward from the inner edge, subtracting each cell's width
			// before placing it.
			x = cont.getInnerWidth() - (hSpacing) ; 
			prevX = x;
		}
		else if(alignment==2)
		{
			x = ( ( cont.getInnerWidth() - (columns * maxItemWidth) -  (hSpacing*(columns-1)) ) >> 1 ) ;
			prevX = x; 
		}

		for( int i =0 ; i < cont.getChildCount() ; ++i)
		{
			Control widget = cont.getChild(i);
			
			// Children that carry layout data are skipped and take no grid cell.
			if(widget.getLayoutData() == null)
			{	
				if(alignment==1)
					x = x - maxItemWidth;
				
				widget.setPosition(x, y);
						
				if(alignment==1)
					x = x - (hSpacing) ; 
				else
					x += maxItemWidth + (hSpacing) ;
								
				if ( cols == columns - 1 ) //shift to next row
				{
					x = prevX;
					y = y + vSpace + maxItemHeight;
					cols  = 0;
				}
				else
				{
					cols++;
				}
			}
		}	
	}
	public final void scaleToScreen()
	{
		int percentX = MenuUtil.getScaleX();
		int percentY = MenuUtil.getScaleY();

		if(scaleGap)
			gap = GameUtil.applyPercent(gap, percentX);
		if(scaleVSpace)
			vSpace = GameUtil.applyPercent(vSpace, percentY);
	}
	
	public final int measureWidth(ContainerItem cont)
	{
		return cont.getInnerWidth();
	}
	
	private void computeMetrics(ContainerItem cont)
	{
		int maxW=0,maxH=0;
		
		maxItemWidth = 0;
		maxItemHeight = 0;
		
		for( int i = 0; i < cont.getChildCount(); ++i)
		{
			int curW = MenuUtil.measureWidth(cont.getChild(i)); 
			int curH = MenuUtil.measureHeight(cont.getChild(i));
			
			if(!cont.getChild(i).isFloating() )
			{	
				if(curW>maxW )
					maxW=curW;
				if(curH>maxH )
					maxH=curH;
			}
		}//compute maxWidth
		
		maxItemWidth=maxW;
		maxItemHeight=maxH;
		
		if(fixedCols == -1)
		{	
			int columnWidth=maxW+gap;
			if(columnWidth==0)
				columnWidth=1;
			
			// Columns are how many cells of width plus gap fit after one leading gap; for example,
			// content 100, widest 20 and gap 5 give (100-5)/25 = 3.
			columns = (MenuUtil.measureContentWidth(cont) - gap )  / columnWidth;
			hSpacing = gap ;
		}
		else
		{
			columns = fixedCols;			
			hSpacing = gap ;
		}
		
		if(columns == 0)
			columns = 1;
	}

	public final int measureHeight(ContainerItem cont)
	{
		computeMetrics(cont);
		
		int rows = cont.getChildCount()/columns;
		
		if(cont.getChildCount()%columns != 0)
			++rows;
		
		// Each row has a vertical space above it, plus one more below the last row: 5 children in
		// 2 columns give 3 rows and 4 spaces.
		return rows * maxItemHeight + (rows+1) * vSpace;
	}

	 
	public final ByteArrayInputStream load(ByteArrayInputStream parser) throws IOException
	{
		fixedCols = MenuUtil.readSigned(parser, 2);

		alignment = MenuUtil.readUnsigned(parser, 1);
		gap = MenuUtil.readSigned(parser, 2);
		vSpace = MenuUtil.readSigned(parser, 2);
		scaleGap = MenuUtil.readBoolean(parser);
		scaleVSpace = MenuUtil.readBoolean(parser);
		parser.close();
		return null;
	}
}
