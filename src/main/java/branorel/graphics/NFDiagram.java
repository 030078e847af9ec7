/*
 * Draws a diagram of named boxes joined by edges, both read from the Nodes and Edges vector
 * parameters. defineParams lays out the tuple items, takeParams turns each tuple into NFNode and
 * NFEdge objects, and drawChart paints them. Edges hold references to node objects, so they are
 * rebuilt whenever the nodes are. Nodes are painted first and edges over them; border cuts each
 * edge at its boxes' edges.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import branorel.util.NFParam;
import branorel.util.NFUtil;

/**
 * A diagram: nodes (Nodes) drawn as regions with their labels centred, and edges (Edges) from
 * node to node, each cut at the borders of its nodes, with its arrow head at the node it goes to.
 * An edge naming an unknown node is reported and skipped.
 */
public class NFDiagram extends NFChart {

	protected Vector nodes = new Vector();
	protected Vector edges = new Vector();
	protected Font labelFont = NFUtil.getFont("TimesRoman", Font.PLAIN, 12);

	public NFDiagram(Applet app) {
		super(app);
	}

	protected void defineParams() {
		super.defineParams();
		Vector v = new Vector();
		v.addElement(param.defineString("NodeName", ""));
		v.addElement(param.defineString("NodeLabel", ""));
		v.addElement(param.defineNumber("NodeX", new Integer(0)));
		v.addElement(param.defineNumber("NodeY", new Integer(0)));
		v.addElement(param.defineNumber("NodeWidth", new Integer(80)));
		v.addElement(param.defineNumber("NodeHeight", new Integer(40)));
		// The region's own items follow the six node items, which is why takeParams reads the
		// region from index 6.
		NFRegion.defineRegion(param, "Node", v);
		param.defineVector("Nodes", param.defineTuple("NodesTuple", v));

		v = new Vector();
		v.addElement(param.defineString("EdgeFrom", ""));
		v.addElement(param.defineString("EdgeTo", ""));
		v.addElement(param.defineColor("EdgeColor", Color.black));
		NFArrow.defineArrow(param, "Edge", v);
		param.defineVector("Edges", param.defineTuple("EdgesTuple", v));
	}

	protected synchronized void takeParams() throws Exception {
		super.takeParams();
		boolean nodesChanged = param.changed("Nodes");
		if (nodesChanged) {
			Vector v = (Vector) param.get("Nodes");
			nodes = new Vector();
			for (int i = 0; i < v.size(); i++) {
				Vector t = (Vector) v.elementAt(i);
				NFNode n = new NFNode();
				n.name = (String) t.elementAt(0);
				n.label = (String) t.elementAt(1);
				int w = ((Number) t.elementAt(4)).intValue();
				int h = ((Number) t.elementAt(5)).intValue();
				// NodeX and NodeY give the centre, so the corner is shifted back by half the size:
				// X 100 with width 80 gives x 60.
				n.bounds = new Rectangle(((Number) t.elementAt(2)).intValue() - w / 2,
						((Number) t.elementAt(3)).intValue() - h / 2, w, h);
				n.region = NFRegion.loadParams(param, t, 6);
				nodes.addElement(n);
			}
		}
		// The edges are joined to the nodes again when either changes.
		if (nodesChanged || param.changed("Edges")) {
			Vector v = (Vector) param.get("Edges");
			edges = new Vector();
			for (int i = 0; i < v.size(); i++) {
				Vector t = (Vector) v.elementAt(i);
				NFEdge e = new NFEdge();
				e.from = node((String) t.elementAt(0));
				e.to = node((String) t.elementAt(1));
				if (e.from == null || e.to == null) {
					NFParam.printError("NFDiagram: edge from '" + t.elementAt(0) + "' to '"
							+ t.elementAt(1) + "' names an unknown node");
					continue;
				}
				e.color = (Color) t.elementAt(2);
				// Index 3 is read both as the arrow style here and as the start of the arrow's own
				// items below.
				e.arrowStyle = ((Number) t.elementAt(3)).intValue();
				e.arrow = NFArrow.loadParams(param, t, 3);
				edges.addElement(e);
			}
		}
	}

	/** The node of that name, or null. */
	protected NFNode node(String name) {
		// Linear search: with duplicate names the first node in the vector wins.
		for (int i = 0; i < nodes.size(); i++)
			if (((NFNode) nodes.elementAt(i)).name.equals(name))
				return (NFNode) nodes.elementAt(i);
		return null;
	}

	protected void drawChart(Graphics g, Rectangle area) {
		g.setFont(labelFont);
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < nodes.size(); i++) {
			NFNode n = (NFNode) nodes.elementAt(i);
			Rectangle r = n.bounds;
			if (n.region != null)
				n.region.draw(g, r.x, r.y, r.width, r.height);
			g.setColor(Color.black);
			// Centres the text: x adds half the spare width, and the baseline sits half the spare
			// height down plus the ascent.
			g.drawString(n.label, r.x + (r.width - fm.stringWidth(n.label)) / 2,
					r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent());
		}
		for (int i = 0; i < edges.size(); i++) {
			NFEdge e = (NFEdge) edges.elementAt(i);
			// Each end is cut at its own box, so the line runs between box edges rather than
			// centres.
			Point a = border(e.from.bounds, e.to.bounds);
			Point b = border(e.to.bounds, e.from.bounds);
			g.setColor(e.color);
			// A null colour keeps the edge colour set just above.
			NFLine.draw(g, a.x, a.y, b.x, b.y, 1, NFLine.SOLID, null);
			if (e.arrowStyle != NFArrow.NONE)
				e.arrow.draw(g, a.x, a.y, b.x, b.y);
		}
	}

	/** Where the line from the centre of r to the centre of other leaves r. */
	static Point border(Rectangle r, Rectangle other) {
		int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
		double dx = other.x + other.width / 2 - cx, dy = other.y + other.height / 2 - cy;
		// t scales the centre-to-centre vector; it is the smallest of 1, the half width over |dx|
		// and the half height over |dy|. For r at (0,0,80,40), centre (40,20), and another centre
		// at (240,20): dx 200, t = 40/200 = 0.2, giving (80,20) on the right edge. When the other
		// centre lies inside r, t stays 1 and that centre is returned.
		double t = 1;
		if (dx != 0)
			t = Math.min(t, r.width / 2.0 / Math.abs(dx));
		if (dy != 0)
			t = Math.min(t, r.height / 2.0 / Math.abs(dy));
		return new Point(cx + (int) Math.round(t * dx), cy + (int) Math.round(t * dy));
	}
}
