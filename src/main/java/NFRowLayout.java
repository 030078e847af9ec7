import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Stacks a container's components top to bottom at their preferred sizes, each placed "Left",
 * "Center" or "Right" by the name it was added with; hgap and vgap space them from the edges and
 * from each other.
 */
public class NFRowLayout implements LayoutManager {

    private int hgap, vgap;
    private Hashtable<Component, String> aligns = new Hashtable<>();

    public NFRowLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
	aligns.put(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
	aligns.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
	Insets in = parent.getInsets();
	int w = 0, h = vgap;
	for (Component c : parent.getComponents()) {
	    Dimension d = c.getPreferredSize();
	    w = Math.max(w, d.width);
	    h += d.height + vgap;
	}
	return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	int width = parent.getWidth() - in.left - in.right;
	int y = in.top + vgap;
	for (Component c : parent.getComponents()) {
	    Dimension d = c.getPreferredSize();
	    String align = aligns.getOrDefault(c, "Center");
	    int x = align.equals("Left") ? hgap
		: align.equals("Right") ? width - hgap - d.width : (width - d.width) / 2;
	    c.setBounds(in.left + x, y, d.width, d.height);
	    y += d.height + vgap;
	}
    }
}
