/*
 * Paints a colored rectangle, optionally filled with a tiled or stretched image, with one of
 * several border styles, onto an AWT Graphics. Geometry and style live in instance fields set by
 * constructors or setters, and every instance draw overload forwards to the static synchronized
 * draw, which does the painting and can also be called without an instance. The define methods
 * register five named parameters with an NFParam parser, and loadParams reads the resulting values
 * back in that same order to build a region. getBorder turns a border style into per-side insets
 * that draw uses to place the fill inside the border.
 */
package branorel.graphics;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Hashtable;
import java.util.Vector;

import branorel.util.NFParam;
import branorel.util.NFParamDef;

/**
 * A class to display a region as a rectangle of color possibly with a border.
 */

public class NFRegion extends Canvas {

  /**
   * Border styles that getBorder and draw branch on; NONE and BOX reserve no insets, so the fill
   * covers the whole rectangle and BOX lines are then drawn over it.
   */
  public static final int NONE=0;
  public static final int BOX=1;
  public static final int SHADOW=2;
  public static final int RAISED=3;
  public static final int RECESS=4;

  /**
   * Image placement modes: TILE repeats the image, and draw stretches it for any other value.
   */
  public static final int TILE=0;
  public static final int SIZE=1;

  /**
   * Graphics used by the no-argument draw(); while it is null, that call paints nothing.
   */
  private Graphics g;
  private java.awt.Image im;
  private int x;
  private int y;
  private int width=100;
  private int height=100;
  private Color color=Color.red;
  private int borderType=SHADOW;
  /**
   * Stays 0, which is TILE, unless setImageType is called.
   */
  private int imageType;
  private int borderWidth=4;
  private Color borderColor=Color.black;

  public NFRegion(Graphics g, 
			   int x, int y, int width, int height, 
			   Color color, int borderType, int borderWidth,
			   Color borderColor)
  {
    this.g=g;
    this.x=x;
    this.y=y;
    this.width=width;
    this.height=height;
    this.color=color;
    this.borderType=borderType;
    this.borderWidth=borderWidth;
    this.borderColor=borderColor;
  }  

  public NFRegion(Graphics g, int x,int y, int width, int height) {
    this.g=g;
    this.x=x;
    this.y=y;
    this.width=width;
    this.height=height;
  }   
    
  public NFRegion(Graphics g) {
    this.g=g;
  }

  public NFRegion() {}

  /**
   * Maps style names to their constants so a parameter value can be written by name, with def
   * boxed as the default.
   */
  public static NFParamDef defineBorderType(NFParam parser, String name, int def) {
    Hashtable symbols = new Hashtable();
    symbols.put("NONE",new Integer(NONE));
    symbols.put("BOX",new Integer(BOX));
    symbols.put("SHADOW",new Integer(SHADOW));
    symbols.put("RAISED",new Integer(RAISED));
    symbols.put("RECESS",new Integer(RECESS));
    return parser.defineSymbol(name,symbols,new Integer(def));
  }
  
  public static NFParamDef defineImageType(NFParam parser, String name, int def) {
    Hashtable symbols = new Hashtable();
    symbols.put("TILE",new Integer(TILE));
    symbols.put("SIZE",new Integer(SIZE));
    return parser.defineSymbol(name,symbols,new Integer(def));
  }

  public static NFParamDef defineRegion(NFParam parser, String name) {
    Vector region = new Vector();
    NFRegion.defineRegion(parser,name,region);
    return parser.defineTuple(name,region);
  }
  
  /**
   * Appends five definitions in a fixed order (color, border type, width, image, image type) and
   * returns that count so callers can place further items after them; loadParams reads values back
   * by these same offsets.
   */
  public static int defineRegion(NFParam parser, String name, Vector region) {
    region.addElement(parser.defineColor(name+"-color",null));
    region.addElement(NFRegion.defineBorderType(parser,name+"-type",NFRegion.NONE));
    region.addElement(parser.defineNumber(name+"-width",new Integer(4)));
    region.addElement(parser.defineImage(name+"-imageURL"));
    region.addElement(NFRegion.defineImageType(parser,name+"-imageType",NFRegion.TILE));
    return 5;  // how many items.
  }

  public static NFRegion loadParams(NFParam parser, Object regionVector) {
    return loadParams(parser,regionVector,0);
  }
  /**
   * Reads five consecutive values starting at offset, in defineRegion's order; for example offset
   * 5 reads elements 5 through 9. It returns null when the vector is null or holds no element at
   * offset. The border color is set to black here.
   */
  public static NFRegion loadParams(NFParam parser, 
				    Object regionVec,
				    int offset) 
  {
    NFRegion region = new NFRegion();
    Vector regionVector = (Vector)regionVec;
    if ((regionVector==null) || (regionVector.size()<=offset)) 
      return null;
    region.setColor((Color)regionVector.elementAt(offset));
    region.setBorder(((Number)regionVector.elementAt(offset+1)).intValue(),
		     ((Number)regionVector.elementAt(offset+2)).intValue(),
		     Color.black);
    region.setImage((Image)regionVector.elementAt(offset+3));
    region.setImageType(((Number)regionVector.elementAt(offset+4)).intValue());

    return region;
  }

  public void setGraphics(Graphics newg) {
    g=newg;
  }



  public void setImage(java.awt.Image im) {
    this.im = im;
  }

  public void setColor(Color color) {
    this.color=color;
  }

  public Color getColor(){
    return color;
  }

  public void setPos(int x, int y) {
    this.x=x;
    this.y=y;
  }

  public void setSize(int width, int height) {
    this.width=width;
    this.height=height;
  }

  public void setBorder(int borderType) {
    this.borderType=borderType;
  }
  
  public void setBorder(int borderType, int borderWidth, Color borderColor) {
    this.borderType=borderType;
    this.borderWidth=borderWidth;
    this.borderColor=borderColor;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor=borderColor;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setBorderType(int borderType) {
    this.borderType=borderType;
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth=borderWidth;
  }

  public void setImageType(int imageType) {
    this.imageType=imageType;
  }

  public int getBorderType() {
    return borderType;
  }

  public NFRegionBorder getBorder() {
    return getBorder(borderType,borderWidth);
  }

  /**
   * SHADOW reserves borderWidth on the right and bottom only, RAISED and RECESS on all four sides,
   * and any other style nothing. For example RAISED with width 4 on a 100x100 region leaves a
   * 92x92 fill at (x+4, y+4).
   */
  public static NFRegionBorder getBorder(int borderType, int borderWidth) {
    NFRegionBorder border = new NFRegionBorder();
    border.top=0;
    border.bottom=0;
    border.left=0;
    border.right=0;
    switch (borderType) {
    case SHADOW:
      border.bottom=borderWidth;
      border.right=borderWidth;
      break;

    case RAISED:
    case RECESS:
      border.top=borderWidth;
      border.left=borderWidth;
      border.bottom=borderWidth;
      border.right=borderWidth;
      break;
    }
    return border;
  }

  public void draw() {
    draw(g,x,y,width,height,color,borderType,borderWidth,borderColor,im);
  }

  public void draw(Graphics g) {
    draw(g,x,y,width,height,color,borderType,borderWidth,borderColor,im);
  }

  public void draw(Graphics g, int x, int y) {
    draw(g,x,y,width,height,color,borderType,borderWidth,borderColor,im);
  }

  public void draw(Graphics g, int x, int y, int width, int height) {
    draw(g,x,y,width,height,color,borderType,borderWidth,borderColor,im);
  }

  public void draw(Graphics g, int x, int y, int width, int height, 
		   Color color, int borderType, int borderWidth, Color borderColor,
		   Image im) {
    draw(g,x,y,width,height,color,borderType,borderWidth,
	 borderColor,im,imageType);
  }

  /**
   * Returns at once if g or color is null, so a region with no fill color draws nothing, not even
   * its border. The caller's Graphics color is restored at the end.
   */
  public static synchronized void draw(Graphics g, int x, int y, 
					 int width, int height, 
					 Color color, 
					 int borderType,
					 int borderWidth,
					 Color borderColor,
					 Image im,
					 int imageType) {
    if (g==null) return;
    if (color==null) return;
    Color oldColor = g.getColor();

    // Draw border color first, then adjust region to sit inside.
    if (borderType==SHADOW) {
      // Offset by borderWidth so the fill drawn next, at (x, y) and smaller by borderWidth, covers
      // all but the right and bottom strips; width 4 on 100x100 leaves a 4-pixel shadow.
      g.setColor(borderColor);
      g.fillRect(x+borderWidth,y+borderWidth,
		 width-borderWidth,height-borderWidth);
    }

    NFRegionBorder border = getBorder(borderType,borderWidth);
    g.setColor(color);
    // getWidth returns -1 while the image's width is not yet known, so an image still loading
    // falls back to the plain color fill.
    if ((im!=null) && (im.getWidth(null)!=-1)) {
      if (imageType==TILE) {
	NFImage tile = new NFImage();
	tile.tileImage(g,im,x+border.left,y+border.top,
		       width-borderWidth,height-borderWidth);
      } else {
	// Blocks until the image, scaled to the target size, is loaded so drawImage paints it in one
	// pass; an interruption or other exception is ignored and drawing goes ahead.
	java.awt.MediaTracker bm = new java.awt.MediaTracker(new Canvas());
	bm.addImage(im,0,width-borderWidth,height-borderWidth);
	try { bm.waitForID(0); } catch (Exception e) {};
	g.drawImage(im, x+border.left, y+border.top, 
		    width-borderWidth, height-borderWidth, null);
      }
    } else {
      // The fill is shrunk by the insets, so for SHADOW it stays clear of the strips painted
      // above.
      g.fillRect(x+border.left,y+border.top,
		 width-border.left-border.right,
		 height-border.top-border.bottom);
    }
    if (borderType==BOX) {
      g.setColor(borderColor);
      // BOX draws borderWidth nested one-pixel outlines, each one pixel further in; drawRect
      // covers width+1 pixels, hence the -1. Width 2 on 100x100 gives 99x99 at (x, y) and 97x97 at
      // (x+1, y+1).
      for (int i=0;i<borderWidth; i++){
	g.drawRect(x+i,y+i,width-i-i-1,height-i-i-1);
      }
    } else {
      // drawBorder paints only RAISED and RECESS, and takes its bevel shades from the fill color
      // rather than borderColor.
      drawBorder(g,x,y,width,height,borderType,borderWidth,color);
    }
    
    g.setColor(oldColor);
  }

  private static void drawBorder(Graphics g, 
				 int x, 
				 int y, 
				 int width, 
				 int height, 
				 int borderType, 
				 int borderWidth, 
				 Color color) 
  {
    // Each channel moves by 40 and is clamped to 0..255: red 200 gives 240 brighter and 160
    // darker, while red 230 gives 255 brighter.
    int colorDiff=40;
    Polygon pgonUR=new Polygon();
    Polygon pgonBL=new Polygon();

    if ((borderType!=NONE) && (borderType!=SHADOW)) 
    {
      Color oldColor = g.getColor();
      int red=color.getRed();
      int green=color.getGreen();
      int blue=color.getBlue();
	
      Color brighterColor = new Color((red<(255-colorDiff))?(red+colorDiff):255,
				      (green<(255-colorDiff))?(green+colorDiff):255, 
				      (blue<(255-colorDiff))?(blue+colorDiff):255);

      Color darkerColor = new Color((red>colorDiff)?(red-colorDiff):0,
				    (green>colorDiff)?(green-colorDiff):0, 
				    (blue>colorDiff)?(blue-colorDiff):0);
      Color topColor,bottomColor;
      // RAISED lights the top-left bevel and darkens the bottom-right; RECESS swaps them so the
      // region looks sunken.
      if (borderType==RAISED) {
	topColor=brighterColor;
	bottomColor=darkerColor;
      } else {
	topColor=darkerColor;
	bottomColor=brighterColor;
      }
      // Top-left bevel: from the outer top-left corner down the left edge, diagonally in to the
      // inner corners, along the top, and out to the outer top-right corner.
      pgonUR.addPoint(x,y);
      pgonUR.addPoint(x,y+height);
      pgonUR.addPoint(x+borderWidth,y+height-borderWidth);
      pgonUR.addPoint(x+borderWidth,y+borderWidth);
      pgonUR.addPoint(x+width-borderWidth,y+borderWidth);
      pgonUR.addPoint(x+width,y);
      pgonUR.addPoint(x,y);

      // Bottom-right bevel, the mirror of the first; it is filled second, so it paints over the
      // shared diagonal edges.
      pgonBL.addPoint(x+width,y+height);
      pgonBL.addPoint(x,y+height);
      pgonBL.addPoint(x+borderWidth,y+height-borderWidth);
      pgonBL.addPoint(x+width-borderWidth,y+height-borderWidth);
      pgonBL.addPoint(x+width-borderWidth,y+borderWidth);
      pgonBL.addPoint(x+width,y);
      pgonBL.addPoint(x+width,y+height);

      g.setColor(topColor);
      g.fillPolygon(pgonUR);
      g.setColor(bottomColor);
      g.fillPolygon(pgonBL);
      g.setColor(oldColor);
    }
  }
}
