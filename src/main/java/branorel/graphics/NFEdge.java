/*
 * Plain data holder linking one NFNode to another, with its colour and arrowhead settings.
 */
package branorel.graphics;

import java.awt.Color;

class NFEdge {
    NFNode from, to;
    Color color;
    int arrowStyle;
    NFArrow arrow;
}
