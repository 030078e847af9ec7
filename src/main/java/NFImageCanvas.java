/*
 * A Canvas that shows one image, loaded from a URL or file name and placed within its bounds by a
 * justify mode. The image is fetched through the applet when one is given, otherwise through the
 * default Toolkit, and preparation starts at once with this canvas as observer. paint shows a
 * message until every bit has arrived; when imageUpdate reports completion, each ancestor is laid
 * out again so preferredSize, which then returns the image size instead of 300 by 100, takes
 * effect, and the canvas repaints.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

public class NFImageCanvas extends Canvas  implements ImageObserver {

/* NOTE: this Canvas displays a single image, loaded from a URL or
   file name and justified within the canvas bounds.

*/

private Image im;
/**
 * URL of the current image, shown in the loading message; null after a failed load.
 */
private URL url;
/**
 * Left, Right, Top, Bottom or Fill; any other value centers the image.
 */
private String justify="Center";
private Applet app;

// CONSTRUCTORS
public 
NFImageCanvas(Applet a) 
{
   app=a;
}

public 
NFImageCanvas(Applet a, URL u) 
{
   this(a);
   getImage(u);
}

public 
NFImageCanvas(Applet a, String filename) 
{
   this(a);
   getImage(filename);
}


public void
setJustify(String mode)
{
   justify=mode;
}

public void
getImage(URL url) 
{
   
   try {
      if (app!=null) im=app.getImage(url);
      else           im=Toolkit.getDefaultToolkit().getImage(url);

      prepareImage(im, this);

      this.url=url;
   }

   catch (Exception e) {
      System.out.println("Unable to load " + url);
      im=null;
      this.url=null;
   }
}

public void
getImage(String filename)
{
   try {
      // Any failure here only prints a message and keeps the previous image.
      String urlstr=JDBCGlobal.getFileURL(app, filename);
      getImage(new URL(urlstr));
   } 
   catch (Exception e) { 
      System.out.println("Unable to construct URL for " + filename);
   }
}

public void 
paint(Graphics g) {
   Dimension dim=size();

   if (im==null) {
      g.drawString("No image defined",10,dim.height/2);
   }
   else if ((checkImage(im,null) & ImageObserver.ALLBITS)==0) {
	   g.drawString("Loading " + url,10,dim.height/2);
   }
   else {
      int w=im.getWidth(null);
      int h=im.getHeight(null);
      int x,y;
   
      if (justify.equals("Left")) {
         x = 0;
	 // With a canvas height of 500 and an image height of 100, y is 200.
	 y = (dim.height-h)/2;
      }
      else if (justify.equals("Right")) {
         x = dim.width - w;
	 y = (dim.height-h)/2;
      }
      else if (justify.equals("Top")) {
         x = (dim.width - w)/2;
	 y = 0;
      }
      else if (justify.equals("Bottom")) {
         x = (dim.width - w)/2;
	 y = dim.height - h;
      }
      else if (justify.equals("Fill")) {
         // Fill stretches the image to the full canvas size.
         x = y = 0;
	 w=dim.width;
	 h=dim.height;
      }
      else {  /* Center */
         x = (dim.width - w)/2;
	 y = (dim.height-h)/2;
      }
   
      g.drawImage(im,x,y,w,h,this);
   }
}

public boolean
imageUpdate(Image img, int infoflags, int x, int y, int w, int h) 
{
   if ((infoflags & ImageObserver.ALLBITS)>0) {
      /* redo layout of parents to deal with new size */
      Component p=getParent();
      while (p != null) {
         if (p instanceof Container) {
            ((Container)p).layout();
         }
         p=p.getParent();
      }
      repaint();
      // Returning false tells AWT no further updates are needed for this image.
      return false;
   }
   return true;
}

public 
Dimension preferredSize()
{
   if (im==null) return new Dimension(300,100);
   else if ((checkImage(im,null) & ImageObserver.ALLBITS)>0) 
   {
      int w=im.getWidth(null);
      int h=im.getHeight(null);
      return new Dimension(w,h);
   }
   else {
      return new Dimension(300,100);
   }
}


public static void
main(String arg[]) {


  Frame f=new Frame("Image Canvas Test");
  NFImageCanvas ic=new NFImageCanvas(null,
               "../../../carnet/src/client/carnet.gif");
  // The justify mode comes from the first command-line argument, so one argument is required.
  ic.setJustify(arg[0]);
  f.setLayout(new BorderLayout());
  f.add("North",new Label("Image Canvas Test"));
  f.add("South",ic);

  f.resize(500,500);
  f.show();

}

}  /* end NFImageCanvas class */
