package branorel.graphics;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

import branorel.util.NFParam;
import branorel.util.NFParamDef;

/**Class for drawing various kinds of arrowheads at the end
 * of a line, etc.
 *
 */
public class NFArrow 
{
    /**Draw no arrowhead*/
    static public final int NONE=0;
    /**Draw an arrowhead made of two lines*/
    static public final int LINE=1;
    /**Draw a block-style arrowhead (filled in triangle)*/
    static public final int BLOCK=2;
    /**Draw a sharp arrowhead*/
    static public final int SHARP=3;
    /**Draw a round end*/
    static public final int ROUND=4;

    private Graphics g;
    private int x1, y1, x2, y2;
    private int length=20;
    private int width=10;
    private int thickness=1;
    private int style =LINE;

    /**Default constructor*/
    public NFArrow () 
    {
    }

    /**Constructor that allows graphics to be specified
     */
    public NFArrow (Graphics g) 
    {
	this.g=g;
    }

    /**Convenience constructor, allows graphics and endpoints of
     * line to be specified.
     */
    public NFArrow (Graphics g, 
		    int x1, int y1, int x2, int y2)
    {
	this.g=g;
	this.x1=x1;
	this.y1=y1;
	this.x2=x2;
	this.y2=y2;
    }

    /**Set style (Lines, Block, Sharp, Round, or None)
     */
    public void setStyle (int val) 
    {
	switch (val) {
	case  NONE:
	case LINE:
	case BLOCK:
	case SHARP:
	case ROUND:
	    style=val;
	    break;
	default:
	    // Any code outside NONE..ROUND is rejected, so style always holds a known value.
	    throw new IllegalArgumentException();
	}
    }
    /**Set arrowhead length
     */

    public void setLength (int val) 
    {
	// Values below 1 are clamped to 1. The same rule applies to width and thickness.
	if (val <1) val=1;
	length=val;
    }

    /**Set arrowhead width
     */
    
    public void setWidth (int val) 
    {
	if (val <1) val=1;
	width=val;
    }
    
    /**Set line thickness
     */

    public void setThickness (int val) 
    {
	if (val <1) val=1;
	thickness=val;
    }

    /**Compute the actual length of the head for a given thickness setting
     */

    public int getHeadSize (int thick)
    {
	// Example: with length 20, a thickness of 5 gives 10 and a thickness of 25 gives 20. LINE with
	// thickness 1 gives 0.
	switch (style) {
	case ROUND:
	case NONE:
	    return 0;
	case LINE:
	    return 2*thick -2;
	case BLOCK:
	case SHARP:
	    if (thick < length)  return length/2;
	    if (2*thick >length) 
		return length; 
	    return 2*thick;
	}
	return 0;
    }

    /**Convenience function to draw the arrowhead using
     * the constructor-specified points as end points.  */
    public void draw () 
    {
	draw (g, x1, y1, x2, y2, style, length, width, thickness);
	
    }

    /**Convenience function to draw the arrowhead using
     * the constructor-specified graphics context as 
     * the drawing target.
     * 
     */
    public void draw (int x1, int y1, int x2, int y2) 
    {
	draw (g, x1, y1, x2, y2, style, length, width, thickness);
    }

    /**Convenience function to draw the arrowhead on the given
     * graphics context using this arrow's settings.
     */
    public void draw (Graphics g, int x1, int y1, int x2, int y2) 
    {
	draw (g, x1, y1, x2, y2, style, length, width, thickness);
    }

    /**Full-function static method to allow the arrowhead to
     * be drawn at any size to any target, at any end of a line.
     * 
     * @param g Graphics context to be drawn on
     * @param x1 x-coord of starting point of line that the arrow attaches to.
     * This point is needed to compute direction.
     * @param y1 y-coord of starting point of line that the arrow attaches to.
     * This point is needed to compute direction.
     * @param x2 x-coord of end of line which is where arrowhead gets drawn.
     * @param y2 y-coord of end of line which is where arrowhead gets drawn.
     * @param style Style of arrowhead - one of the arrowhead statics.(NONE, LINE, BLOCK, SHARP, ROUND)
     * @param length  Length of the arrowhead (in pixels).
     * @param width Width (across line) in pixels of arrowhead.
     * @param thickness  Line thickness/ size
     */


    static public void draw (Graphics g, int x1, int y1, int x2, int y2, 
			     int style, int length, int width, int thickness) 
    {
	double DX, DY;
	double angle;
	double [] matrix = new double[4];
    
	// DX and DY point from the tip back toward the start, so the head opens back along the line.
	DX=x1-x2;
	DY=y1-y2;

	if( style == NONE ) return;

	if( style == ROUND ) {
	    drawRoundEnd (g, x2, y2, thickness);
	    return;
	}
	// Compute angle of slope

	if ((DX == 0) && (DY== 0)) 
	    angle=0.0;
	else 
	    angle =Math.atan2(DY, DX);
	// Normalises atan2's result into the range 0 to 2*PI.
	if (angle < 0) angle+=2*Math.PI;
	
	double correction, slopeRev;
	correction=1.0;
	slopeRev=1.0;


	// Vertical lines get an exact quarter-turn matrix instead of cos and sin. When both points
	// coincide, DY>0 is false, so the head opens toward negative y.
	if (DX==0) {
	    matrix[0]=0;
	    matrix[1]=(DY>0)? correction :-correction;
	    matrix[2]=(DY>0)? -slopeRev: slopeRev;
	    matrix[3]=0;
	}
	else {
	    // This is a rotation matrix: local x runs along the line away from the tip, local y runs
	    // across it.
	    matrix[0]=correction *Math.cos(angle);
	    matrix[1]=correction * Math.sin(angle);
	    matrix[2]=slopeRev * (-Math.sin(angle));
	    matrix[3]=slopeRev * Math.cos(angle);
	}


	// The two barbs sit at the same distance along the line, one on each side of it.
	Point seg1 = transform (matrix, length, width, x2, y2);
	Point seg2 = transform (matrix, length, -width, x2, y2);
	int[] X = new int[4];
	int[] Y = new int[4];



	switch (style) {
	case LINE:
	    NFLine.draw (g, x2, y2, seg1.x, seg1.y, thickness, NFLine.SOLID, null);
	    NFLine.draw (g, x2, y2, seg2.x, seg2.y, thickness, NFLine.SOLID, null);

	    // The round caps fill the corners where thick strokes meet.
	    drawRoundEnd (g, seg1.x, seg1.y, thickness);
	    drawRoundEnd (g, seg2.x, seg2.y, thickness);
	    drawRoundEnd (g, x2, y2, thickness);
	    break;
	case BLOCK:
	    X[0]=x2; Y[0]=y2;
	    X[1]=seg1.x; Y[1]=seg1.y;
	    X[2]=seg2.x; Y[2]=seg2.y;
	    g.fillPolygon (X, Y, 3);
	    break;
	case SHARP:
	    // The fourth vertex sits on the axis at half length, which notches the back of the head.
	    Point mid = transform (matrix, length/2, 0, x2, y2);
	    X[0]=x2; Y[0]=y2;
	    X[1]=seg1.x; Y[1]=seg1.y;
	    X[2]=mid.x; Y[2]=mid.y;
	    X[3]=seg2.x; Y[3]=seg2.y;
	    g.fillPolygon (X, Y, 4);
	    break;
	}
	return;
    }

    static private void drawRoundEnd (Graphics g, int x, int y, int sz)
    {
	// Draws a filled circle of radius sz, which is 2*sz across, centred on the point.
	g.fillOval (x-sz, y-sz, sz+sz, sz+sz);
    }
    

    static private Point transform (double[] MX, 
				    int X, int Y, int ox, int oy) 
    {
	Point result = new Point (0, 0);
	result.x =round (MX[0]*X + MX[2]*Y +ox);
	result.y =round (MX[1]*X + MX[3]*Y + oy);
	return result;
    }

    static private int round (double X) 
    {
	// The 0.01 nudge away from zero makes exact halves round outward instead of to even. For
	// example, 2.5 becomes 3 rather than 2, and -2.5 becomes -3.
	if (X>0) return (int) Math.rint(X+0.01);
	return (int)Math.rint (X-0.01);
    }


    static public NFParamDef defineArrow (NFParam param, String label) 
    {
	Vector defs = new Vector();
	defineArrow (param,label,defs);
	return param.defineTuple (label, defs);
    }

    static public int defineArrow (NFParam param, String label, Vector defs) 
    {
	Hashtable<String,Object> symbols = new Hashtable<String,Object>();
	symbols.put ("NONE", new Integer (NONE));
	symbols.put ("LINE", new Integer (LINE));
	symbols.put ("BLOCK", new Integer (BLOCK));
	symbols.put ("SHARP", new Integer (SHARP));
	symbols.put ("ROUND", new Integer (ROUND));
	defs.addElement (param.defineSymbol (label+"-arrow-style", symbols, new
					     Integer (LINE)));
	defs.addElement (param.defineNumber(label+"-arrow-length", new
					     Integer (10)));
	defs.addElement (param.defineNumber(label+"-arrow-width", new
					     Integer (5)));
	// Returns the number of definitions appended. Their order (style, length, width) must match
	// the offsets read in loadParams.
	return 3;
    }

    static public NFArrow loadParams(NFParam param, Object value) 
    {
	return loadParams (param, value, 0);
    }
    static public NFArrow loadParams(NFParam param, 
				     Object value, int offset) 
    {
	Vector t = (Vector)value;

	if (t== null || t.size() <= offset) return null;
	// Length and width are expected at offset+1 and offset+2.
	int style= ((Number)t.elementAt(offset)).intValue();
	if (style == NONE) return null;
	// The arrow has no Graphics, so callers must use a draw overload that takes one.
	NFArrow arrow =new NFArrow (null);
	arrow.setStyle (style);
	arrow.setLength (((Number)t.elementAt(offset+1)).intValue());
	arrow.setWidth (((Number)t.elementAt(offset+2)).intValue());
	return arrow;
    }
}
